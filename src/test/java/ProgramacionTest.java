import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Programación: trabajos 21 a 24
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgramacionTest extends PruebaBase {
	static String idLengua, idClaseB;
	static Calendar ahora;

	// MAT en las clases A y B, LEN en A y B; MAT-A con un parcial de todo el curso y el lunes de 8 a 9
	@BeforeAll
	static void preparar() {
		matricular("Eva");
		String nivel = dato("SELECT NIVEL FROM MATERIAS WHERE ID=" + idMateria);
		idLengua = BBDD.insertarMateria(nivel, "LEN", "Lengua");
		idClaseB = BBDD.insertarClase(nivel, "B");
		BBDD.insertarParcial(idMateria, Fecha.inicioCurso, Fecha.finCurso);
		BBDD.insertarUHsiguiente(idMateriaClase, String.valueOf(Calendar.MONDAY));
		// Fecha de trabajo: cuarto lunes del curso a las 8:30, con 3 sesiones de 60 y media dadas
		ahora = lunes(3);
		ahora.set(Calendar.HOUR_OF_DAY, 8);
		ahora.set(Calendar.MINUTE, 30);
		Fecha.fechaDeTrabajo = ahora;
		MateriaClase.fijarMateriaClase(idMateriaClase);
		p.programacion.actualizar();
	}

	private static String dato(String sql) {
		return BBDD.consultaSQL(sql).get(0).get(0);
	}

	private static Tree arbol() throws Exception {
		return campo(p.programacion, "treeIndice");
	}

	// El árbol como texto: "A[A1,A2],B"
	private static String forma(TreeItem[] nodos) {
		StringBuilder s = new StringBuilder();
		for (TreeItem n : nodos) {
			if (s.length() > 0) s.append(",");
			s.append(n.getText());
			if (n.getItemCount() > 0) s.append("[").append(forma(n.getItems())).append("]");
		}
		return s.toString();
	}

	private static String forma() throws Exception {
		return forma(arbol().getItems());
	}

	private static TreeItem buscar(TreeItem[] nodos, String texto) {
		for (TreeItem n : nodos) {
			if (n.getText().equals(texto)) return n;
			TreeItem h = buscar(n.getItems(), texto);
			if (h != null) return h;
		}
		return null;
	}

	// Pulsa sobre un nodo del árbol
	private static void elegirNodo(String texto) throws Exception {
		arbol().setSelection(buscar(arbol().getItems(), texto));
		pulsar(arbol());
	}

	private static String seleccionado() throws Exception {
		return arbol().getSelection()[0].getText();
	}

	private static void boton(String nombre) throws Exception {
		pulsar((Button) campo(p.programacion, nombre));
	}

	private static void elegir(String combo, String id) throws Exception {
		((ComboConId) campo(p.programacion, "comboConId" + combo)).seleccionarId(id);
		pulsar(campo(p.programacion, "combo" + combo));
	}

	// F2 sobre el nodo seleccionado abre el editor; se teclea y se pulsa INTRO
	private static void renombrar(String texto) throws Exception {
		Event f2 = new Event();
		f2.keyCode = SWT.F2;
		arbol().notifyListeners(SWT.KeyDown, f2);
		Text editor = null;
		for (Control c : arbol().getChildren())
			if (c instanceof Text && !c.isDisposed()) editor = (Text) c;
		editor.setText(texto);
		Event intro = new Event();
		intro.keyCode = SWT.CR;
		editor.notifyListeners(SWT.KeyDown, intro);
		assertTrue(editor.isDisposed());
	}

	private static void escribir(Text t, String valor) {
		t.setText(valor);
		t.notifyListeners(SWT.FocusOut, new Event());
	}

	// Materia, clase, selección de nodo y renombrar con F2
	@Test
	@Order(1)
	void eligeMateriaClaseYRenombraConF2() throws Exception {
		assertEquals(idMateria, ((ComboConId) campo(p.programacion, "comboConIdMateria")).idSeleccionado());
		elegir("Materia", idLengua);
		assertEquals(idLengua, MateriaClase.getIdMateriaDeTrabajo());
		assertEquals(2, ((ComboConId) campo(p.programacion, "comboConIdClase")).numeroElementos());
		assertEquals(0, arbol().getItemCount());
		// Con el árbol vacío, nuevo hijo crea la primera raíz
		boton("btnCrearNodoHijo");
		assertEquals("1", dato("SELECT COUNT(*) FROM PROGRAMACION_NODO WHERE PADRE IS NULL AND MATERIA=" + idLengua));
		elegirNodo(p.mensajes.getString("Programacion_BtnCrearNodoHijo_Nuevo"));
		assertTrue(((Button) campo(p.programacion, "btnBorrarNodo")).getEnabled());
		assertFalse(((Button) campo(p.programacion, "btnSubirNodo")).getEnabled());
		renombrar("Tema 1");
		assertEquals("Tema 1", forma());
		assertEquals("Tema 1", dato("SELECT ENUNCIADO FROM PROGRAMACION_NODO WHERE MATERIA=" + idLengua));
		// Un punto y coma en el enunciado no corta la sentencia
		renombrar("Tema 1; lectura");
		assertEquals("Tema 1; lectura", dato("SELECT ENUNCIADO FROM PROGRAMACION_NODO WHERE MATERIA=" + idLengua));
		renombrar("Tema 1");

		// Cada materia tiene su propio índice
		elegir("Materia", idMateria);
		assertEquals(0, arbol().getItemCount());
		elegir("Clase", idClaseB);
		assertEquals(idClaseB, MateriaClase.getIdClaseDeTrabajo());
		assertEquals(idMateria, MateriaClase.getIdMateriaDeTrabajo());
		elegir("Clase", idClase);
		assertEquals(idMateriaClase, MateriaClase.getIdMateriaClaseDeTrabajo());
		elegir("Materia", idLengua);
		assertEquals("Tema 1", forma());

		// Con otra materia de trabajo, su clase de trabajo se elige entre las de esa materia
		String nivel2 = BBDD.insertarNivel(dato("SELECT TITULO FROM NIVELES"), "2");
		String fisica = BBDD.insertarMateria(nivel2, "FIS", "Fisica");
		BBDD.insertarClase(nivel2, "C");
		String claseD = BBDD.insertarClase(nivel2, "D");
		MateriaClase.fijarMateriaClase(MateriaClase.getIdMateriaClase(fisica, claseD));
		p.programacion.actualizar();
		assertEquals(claseD, ((ComboConId) campo(p.programacion, "comboConIdClase")).idSeleccionado());
	}

	// Hermano, mover arriba/abajo, meter, sacar, hijo y borrar
	@Test
	@Order(2)
	void reordenaElIndice() throws Exception {
		elegir("Materia", idLengua);
		elegirNodo("Tema 1");
		boton("btnCrearHermano");
		renombrar("B");
		boton("btnCrearHermano");
		renombrar("C");
		assertEquals("Tema 1,B,C", forma());
		boton("btnAdelantarNodo");
		assertEquals("Tema 1,C,B", forma());
		boton("btnRetrasarNodo");
		assertEquals("Tema 1,B,C", forma());
		// Meter: pasa a último hijo del hermano anterior; sacar: queda tras su antiguo padre
		elegirNodo("B");
		boton("btnBajarNodo");
		assertEquals("Tema 1[B],C", forma());
		boton("btnSubirNodo");
		assertEquals("Tema 1,B,C", forma());
		// Sin hermano anterior pasa a primer hijo del siguiente
		elegirNodo("Tema 1");
		boton("btnBajarNodo");
		assertEquals("B[Tema 1],C", forma());
		boton("btnCrearNodoHijo");
		assertEquals("B[Tema 1[" + p.mensajes.getString("Programacion_BtnCrearNodoHijo_Nuevo") + "]],C", forma());
		// Un nodo sin hijos se borra sin preguntar y se elige su hermano anterior
		elegirNodo("C");
		boton("btnBorrarNodo");
		assertEquals("B", seleccionado());
		assertEquals("1", dato("SELECT COUNT(*) FROM PROGRAMACION_NODO WHERE PADRE IS NULL AND MATERIA=" + idLengua));
		assertEquals("B[Tema 1[" + p.mensajes.getString("Programacion_BtnCrearNodoHijo_Nuevo") + "]]", forma());
	}

	// Importar el índice de un archivo con niveles marcados por tabuladores
	@Test
	@Order(3)
	void importaIndiceTabulado() throws Exception {
		elegir("Materia", idMateria);
		File archivo = File.createTempFile("indice", ".txt");
		archivo.deleteOnExit();
		// Las líneas en blanco o solo de tabuladores se saltan
		Files.writeString(archivo.toPath(), "Unidad 1\n\tLeccion 1\n\n\tLeccion 2\n\t\nUnidad 2\n");
		// Lo que hace el botón tras confirmar: importar para la materia de trabajo y rehacer el árbol
		contestar(archivo);
		BBDD.importarProgramacion(MateriaClase.getIdMateriaDeTrabajo());
		p.programacion.ponerArbol(null);
		assertEquals("Unidad 1[Leccion 1,Leccion 2],Unidad 2", forma());
		assertEquals(4, BBDD.consultaSQL("SELECT ID FROM PROGRAMACION_NODO WHERE MATERIA=" + idMateria + ";").size());
	}

	// Sumario y duración por clase (guardado demorado), nodo en curso según el horario
	@Test
	@Order(4)
	void duracionSumarioYNodoEnCurso() throws Exception {
		Text duracion = p.programacion.getTextDuracion();
		Text sumario = p.programacion.getTextSumario();
		Label requerido = campo(p.programacion, "lblRequerido");
		elegir("Materia", idMateria);
		elegir("Clase", idClase);
		String[][] duraciones = {{"Leccion 1", "120"}, {"Leccion 2", "120"}, {"Unidad 2", "600"}};
		for (String[] d : duraciones) {
			elegirNodo(d[0]);
			escribir(duracion, d[1]);
		}
		String leccion1 = dato("SELECT ID FROM PROGRAMACION_NODO WHERE ENUNCIADO='Leccion 1'");
		assertEquals("120", dato("SELECT DURACION FROM PROGRAMACION_TEMPORAL WHERE NODO=" + leccion1 + " AND CLASE=" + idClase));
		assertTrue(requerido.getText().endsWith("/840"), requerido.getText());
		// Un nodo con hijos muestra la suma y no se edita
		elegirNodo("Unidad 1");
		assertEquals("240", duracion.getText());
		assertFalse(duracion.getEnabled());
		// Recalcular un nodo con hijos no suma sus hojas sobre lo que ya tenía
		TreeConId indice = p.programacion.getTreeConIdIndice();
		indice.actualizarDuracionNodos(indice.selecionado());
		assertEquals(240, indice.getDuracion(indice.selecionado()));

		elegirNodo("Leccion 1");
		escribir(sumario, "Fracciones");
		assertEquals("Fracciones", dato("SELECT SUMARIO FROM PROGRAMACION_NODO WHERE ID=" + leccion1));
		elegirNodo("Leccion 2");
		assertEquals("", sumario.getText());
		elegirNodo("Leccion 1");
		assertEquals("Fracciones", sumario.getText());

		// Las duraciones son de cada clase: la B no tiene ninguna
		elegir("Clase", idClaseB);
		assertTrue(requerido.getText().endsWith("/0"), requerido.getText());
		// Al elegir la clase se marca el nodo que toca en la fecha de trabajo: 210 minutos dados
		elegir("Clase", idClase);
		assertEquals("Leccion 2", seleccionado());
		Calendar fin = lunes(3);
		fin.set(Calendar.HOUR_OF_DAY, 8);
		fin.set(Calendar.MINUTE, 59);
		assertEquals(Fecha.formaFechaDiaHora(fin), ((Label) campo(p.programacion, "lblTermina")).getText());
		// Un lunes antes de la sesión cuentan solo los lunes anteriores: 120 minutos, Leccion 1 dada
		Fecha.fechaDeTrabajo = lunes(2);
		Fecha.fechaDeTrabajo.set(Calendar.HOUR_OF_DAY, 7);
		elegir("Clase", idClase);
		assertEquals("Leccion 2", seleccionado());
		Fecha.fechaDeTrabajo = ahora;

		// Un hijo nuevo se lleva la duración de su padre
		elegirNodo("Unidad 2");
		boton("btnCrearNodoHijo");
		String unidad2 = dato("SELECT ID FROM PROGRAMACION_NODO WHERE ENUNCIADO='Unidad 2'");
		assertEquals(0, BBDD.consultaSQL("SELECT * FROM PROGRAMACION_TEMPORAL WHERE NODO=" + unidad2 + ";").size());
		assertEquals("600", dato("SELECT DURACION FROM PROGRAMACION_TEMPORAL,PROGRAMACION_NODO WHERE NODO=ID AND PADRE=" + unidad2));
		assertTrue(requerido.getText().endsWith("/840"), requerido.getText());
	}
}
