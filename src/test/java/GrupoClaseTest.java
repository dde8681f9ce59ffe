import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Clase
@TestMethodOrder(OrderAnnotation.class)
class GrupoClaseTest extends PruebaBase {
	static Vector<String> est;
	static String exa, tra, e1, e2, t1, e3;
	static Table tabla;

	// Lunes 8:00-9:00, dos parciales (el 2º desde la semana 10), tipos Exa (peso 2) y Tra (peso 1),
	// evaluables E1 (peso 2), E2, T1 en el 1º y E3 en el 2º; Eva tiene 6, 9 y 4
	@BeforeAll
	static void prepararDatos() throws Exception {
		est = matricular("Eva", "Luis");
		BBDD.insertarUHsiguiente(idMateriaClase, "2");
		Calendar fin1 = lunes(10);
		fin1.add(Calendar.DATE, -3);
		BBDD.insertarParcial(idMateria, Fecha.inicioCurso, fin1);
		BBDD.insertarParcial(idMateria, lunes(10), Fecha.finCurso);
		Parcial.defParciales();
		exa = BBDD.insertarTipoEvaluable(idMateria, "Exa", "Examenes", 2, "0");
		tra = BBDD.insertarTipoEvaluable(idMateria, "Tra", "Trabajos", 1, "0");
		e1 = evaluable(exa, 1, "E1", 2);
		e2 = evaluable(exa, 2, "E2", 1);
		t1 = evaluable(tra, 3, "T1", 1);
		e3 = evaluable(exa, 12, "E3", 1);
		BBDD.insertarEvalEstudianteEvaluable(est.get(0), e1, "6");
		BBDD.insertarEvalEstudianteEvaluable(est.get(0), e2, "9");
		BBDD.insertarEvalEstudianteEvaluable(est.get(0), t1, "4");
		tabla = campo(p.grupoClase, "tableLista");
		// La celda se edita donde se pulsa: la ventana ha de estar a la vista
		p.shellPrincipal.open();
	}

	static String evaluable(String tipo, int semana, String ref, int peso) {
		Fecha.fechaDeTrabajo = lunes(semana);
		String id = BBDD.insertarEvaluable(tipo);
		BBDD.ejecutaSQL("UPDATE EVALUABLES SET REFERENCIA='" + ref + "',PESO=" + peso + " WHERE ID=" + id + ";");
		return id;
	}

	@BeforeEach
	void alPrimerParcialEnVistaNormal() throws Exception {
		Fecha.fechaDeTrabajo = lunes(1);
		MateriaClase.fijarMateriaClase(idMateriaClase);
		Combo vista = campo(p.grupoClase, "comboVista");
		if (vista.getSelectionIndex() != 0) {
			vista.select(0);
			pulsar(vista);
		}
		p.grupoClase.actualizar();
		while (p.display.readAndDispatch());
	}

	static String[] cabeceras() {
		String[] c = new String[tabla.getColumnCount()];
		for (int i = 0; i < c.length; i++) c[i] = tabla.getColumn(i).getText();
		return c;
	}

	static String celda(int fila, String cabecera) {
		return tabla.getItem(fila).getText(Arrays.asList(cabeceras()).indexOf(cabecera));
	}

	// Pulsa la celda, escribe y acaba con Intro o Escape
	static void editar(int fila, String cabecera, String texto, int tecla) {
		while (p.display.readAndDispatch());
		Rectangle r = tabla.getItem(fila).getBounds(Arrays.asList(cabeceras()).indexOf(cabecera));
		Event clic = new Event();
		clic.x = r.x + r.width / 2;
		clic.y = r.y + r.height / 2;
		tabla.notifyListeners(SWT.MouseUp, clic);
		Text editor = (Text) tabla.getChildren()[0];
		editor.setText(texto);
		Event fin = new Event();
		fin.detail = tecla;
		editor.notifyListeners(SWT.Traverse, fin);
		assertTrue(editor.isDisposed());
	}

	static Vector<Vector<String>> evaluaciones(String idEvaluable) {
		return BBDD.consultaSQL("SELECT EVALUACIONES_EVALUABLES.ID,NOTA,ESTUDIANTE FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES"
				+ " WHERE E_EVALUABLE=EVALUACIONES_EVALUABLES.ID AND EVALUABLE=" + idEvaluable + " ORDER BY ESTUDIANTE;");
	}

	// Columnas por evaluable, por tipo (de menor a mayor peso) y total; medias ponderadas
	@Test
	@Order(1)
	void rejillaConMediasPorTipoYTotal() {
		assertArrayEquals(new String[] { p.mensajes.getString("GrupoClase_TableColumnList_Text"), "E1", "E2", "T1", "Tra", "Exa", "Total" }, cabeceras());
		assertEquals("Apellido Eva, Eva", tabla.getItem(0).getText(0));
		// Exa: (6*2 + 9*1) / 3 = 7; Tra: 4; total: (7*2 + 4*1) / 3 = 6
		assertEquals("6 9 4 4 7 6", String.join(" ", celda(0, "E1"), celda(0, "E2"), celda(0, "T1"), celda(0, "Tra"), celda(0, "Exa"), celda(0, "Total")));
		for (int c = 1; c < 7; c++) assertEquals("", tabla.getItem(1).getText(c));
	}

	// Una nota bajo el mínimo del tipo deja "-" en su media y en el total; una
	// recuperación cuenta como la mejor nota del evaluable que recupera
	@Test
	@Order(2)
	void minimoDelTipoYRecuperacion() {
		BBDD.ejecutaSQL("UPDATE TIPOS_EVALUABLE SET MINIMO=6.5 WHERE ID=" + exa + ";");
		p.grupoClase.listarEstudiantesNota();
		assertEquals("-", celda(0, "Exa"));
		assertEquals("-", celda(0, "Total"));
		assertEquals("4", celda(0, "Tra"));
		assertEquals(p.display.getSystemColor(SWT.COLOR_RED), tabla.getItem(0).getForeground(Arrays.asList(cabeceras()).indexOf("Total")));

		String r1 = evaluable(exa, 4, "R1", 1);
		BBDD.modificarEvaluableRecupera(r1, e1);
		BBDD.insertarEvalEstudianteEvaluable(est.get(0), r1, "8");
		Fecha.fechaDeTrabajo = lunes(1);
		p.grupoClase.listarEstudiantesNota();
		assertEquals("8", celda(0, "R1"));
		// E1 cuenta 8 con su peso 2: (8*2 + 9) / 3; la recuperación no suma aparte
		assertEquals(Numero.cadena(25.0 / 3), celda(0, "Exa"));
		assertEquals(Numero.cadena((25.0 / 3 * 2 + 4) / 3), celda(0, "Total"));

		BBDD.borrarEvaluable(r1);
		BBDD.ejecutaSQL("UPDATE TIPOS_EVALUABLE SET MINIMO=0 WHERE ID=" + exa + ";");
	}

	// Elegir materia-clase, parcial y vista
	@Test
	@Order(3)
	void elegirMateriaClaseParcialYVista() throws Exception {
		Combo combo = campo(p.grupoClase, "comboMateriaClase");
		ComboConId materiaClase = campo(p.grupoClase, "comboConIdMateriaClase");
		Combo parcial = campo(p.grupoClase, "comboParcial");
		Combo vista = campo(p.grupoClase, "comboVista");
		Listener editarCelda = campo(p.grupoClase, "EditarCelda");

		// Otra materia de la misma clase, sin parciales ni matriculados
		String len = BBDD.insertarMateria(MateriaClase.getIdNivelDeTrabajo(), "LEN", "Lengua");
		String mcLen = MateriaClase.getIdMateriaClase(len, idClase);
		p.grupoClase.actualizar();
		materiaClase.seleccionarId(mcLen);
		pulsar(combo);
		assertEquals(mcLen, MateriaClase.getIdMateriaClaseDeTrabajo());
		assertEquals(0, parcial.getItemCount());
		assertEquals(0, tabla.getItemCount());
		materiaClase.seleccionarId(idMateriaClase);
		pulsar(combo);
		assertEquals(2, parcial.getItemCount());
		assertEquals(2, tabla.getItemCount());

		// Parcial 2: solo E3; la fecha de trabajo pasa a ese parcial
		parcial.select(1);
		pulsar(parcial);
		assertEquals(2, Parcial.getParcial(Fecha.fechaDeTrabajo));
		assertArrayEquals(new String[] { "E3", "Exa", "Total" }, Arrays.copyOfRange(cabeceras(), 1, 4));
		assertEquals("", celda(0, "Total"));
		parcial.select(0);
		pulsar(parcial);

		// Reducida: la inicial del tipo por cabecera, notas enteras y sin edición de celdas
		vista.select(1);
		pulsar(vista);
		assertArrayEquals(new String[] { "E", "E", "T", "Tra", "Exa", "Total" }, Arrays.copyOfRange(cabeceras(), 1, 7));
		assertEquals("6", tabla.getItem(0).getText(1));
		assertFalse(Arrays.asList(tabla.getListeners(SWT.MouseUp)).contains(editarCelda));
		// Resumen: solo medias y total
		vista.select(2);
		pulsar(vista);
		assertArrayEquals(new String[] { "Tra", "Exa", "Total" }, Arrays.copyOfRange(cabeceras(), 1, 4));
		assertEquals(4, tabla.getColumnCount());
		assertEquals("6", celda(0, "Total"));
		vista.select(0);
		pulsar(vista);
		assertEquals(7, tabla.getColumnCount());
		// Volver a elegir la vista normal no duplica la edición de celdas
		pulsar(vista);
		assertEquals(1, Arrays.stream(tabla.getListeners(SWT.MouseUp)).filter(l -> l == editarCelda).count());
	}

	// Poner, cambiar y borrar la nota de una celda; la fila se repinta con sus medias
	@Test
	@Order(4)
	void editarNotaEnCelda() {
		editar(1, "E2", "7", SWT.TRAVERSE_RETURN);
		Vector<Vector<String>> ev = evaluaciones(e2);
		assertEquals(2, ev.size());
		assertEquals(est.get(1), ev.get(1).get(2));
		assertEquals(7.0, Double.parseDouble(ev.get(1).get(1)));
		assertEquals("7 7 7", String.join(" ", celda(1, "E2"), celda(1, "Exa"), celda(1, "Total")));

		String id = ev.get(1).get(0);
		editar(1, "E2", "5", SWT.TRAVERSE_RETURN);
		assertEquals(5.0, Double.parseDouble(BBDD.consultarEvalNota(e2, est.get(1))));
		assertEquals(id, BBDD.consultarIdEvalEstudianteEvaluable(est.get(1), e2));
		assertEquals("5", celda(1, "Total"));

		// Escape y una nota fuera de rango no cambian nada
		editar(1, "E2", "3", SWT.TRAVERSE_ESCAPE);
		editar(1, "E2", "11", SWT.TRAVERSE_RETURN);
		assertEquals(5.0, Double.parseDouble(BBDD.consultarEvalNota(e2, est.get(1))));

		editar(1, "E2", "", SWT.TRAVERSE_RETURN);
		assertNull(BBDD.consultarIdEvalEstudianteEvaluable(est.get(1), e2));
		assertEquals("", celda(1, "E2"));
		assertEquals("", celda(1, "Total"));
	}

	// La nota de un grupo es de todos sus estudiantes; vaciarla la deja en 0 y vaciarla
	// otra vez borra la evaluación
	@Test
	@Order(5)
	void vaciarNotaDeGrupo() throws Exception {
		String grupo = BBDD.insertarEvalEstudianteEvaluable(est.get(0), e3, "8");
		BBDD.modificarGrupoEvalEvaluable("G1", grupo);
		BBDD.insertarEstudianteGrupoEvalEvaluable(est.get(1), grupo);
		Combo parcial = campo(p.grupoClase, "comboParcial");
		parcial.select(1);
		pulsar(parcial);
		assertEquals("8", celda(1, "E3"));
		// Escape devuelve su color a las celdas del grupo, grises durante la edición
		editar(0, "E3", "3", SWT.TRAVERSE_ESCAPE);
		assertEquals(p.display.getSystemColor(SWT.COLOR_DARK_GREEN), tabla.getItem(1).getForeground(Arrays.asList(cabeceras()).indexOf("E3")));

		editar(0, "E3", "", SWT.TRAVERSE_RETURN);
		assertEquals(0.0, Double.parseDouble(BBDD.consultarEvalNota(e3, est.get(1))));
		assertEquals("0", celda(1, "E3"));
		assertEquals("0", celda(1, "Total"));

		editar(1, "E3", "", SWT.TRAVERSE_RETURN);
		assertTrue(evaluaciones(e3).isEmpty());
		assertEquals("", celda(0, "E3"));
	}
}
