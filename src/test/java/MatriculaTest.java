import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Matrícula desde una base de datos vacía, con sus propios botones; cada prueba sigue a la anterior
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MatriculaTest extends PruebaBase {

	// Lista SWT de un ListConId de la ficha
	private static List lista(String nombre) throws Exception {
		return campo(campo(p.matricula, nombre), "objetoList");
	}

	// Escribe en una caja como una persona y guarda sin esperar al temporizador
	private static void escribir(String caja, String texto) throws Exception {
		Text t = campo(p.matricula, caja);
		t.setText(texto);
		TextoDemorado.escribeSiHay();
	}

	private static void pulsarBoton(String nombre) throws Exception {
		pulsar((Button) campo(p.matricula, nombre));
	}

	private static String sql1(String sql) {
		Vector<Vector<String>> t = BBDD.consultaSQL(sql);
		return t.isEmpty() ? null : t.get(0).get(0);
	}

	// Enseñanza, título y nivel nuevos con referencia y descripción; borrar uno vacío
	@Test
	@Order(1)
	void ensenanzaTituloNivelNuevosYBorrar() throws Exception {
		p.matricula.actualizar();
		pulsarBoton("btnEnsenanzaNueva");
		escribir("txtEnsenanzaRef", "ESO");
		escribir("txtEnsenanza", "Secundaria");
		pulsarBoton("btnTituloNuevo");
		escribir("txtTituloRef", "GES");
		escribir("txtTitulo", "Graduado");
		pulsarBoton("btnNivelNuevo");
		escribir("txtNivelRef", "1");

		assertArrayEquals(new String[] {"ESO"}, lista("listConIdEnsenanzas").getItems());
		assertArrayEquals(new String[] {"GES"}, lista("listConIdTitulos").getItems());
		assertArrayEquals(new String[] {"1"}, lista("listConIdNiveles").getItems());
		assertEquals("[[ESO, Secundaria, GES, Graduado, 1]]", BBDD.consultaSQL("SELECT E.REFERENCIA,E.DESCRIPCION,T.REFERENCIA,T.DESCRIPCION,N.REFERENCIA"
				+ " FROM ENSENANZAS E,TITULOS T,NIVELES N WHERE T.ENSENANZA=E.ID AND N.TITULO=T.ID;").toString());

		// un segundo nivel vacío se borra y queda seleccionado el que había
		pulsarBoton("btnNivelNuevo");
		assertEquals(2, lista("listConIdNiveles").getItemCount());
		pulsarBoton("btnNivelBorrar");
		assertArrayEquals(new String[] {"1"}, lista("listConIdNiveles").getItems());
		assertEquals("1", sql1("SELECT COUNT(*) FROM NIVELES;"));
		// igual una enseñanza vacía
		pulsarBoton("btnEnsenanzaNueva");
		pulsarBoton("btnEnsenanzaBorrar");
		assertEquals("1", sql1("SELECT COUNT(*) FROM ENSENANZAS;"));
	}

	// Lo que hay tras el aviso de borrar con hijos: BBDD no borra enseñanza con títulos ni título con niveles
	@Test
	@Order(2)
	void noSeBorraLoQueTieneHijos() {
		String ensenanza = sql1("SELECT ID FROM ENSENANZAS;");
		String titulo = sql1("SELECT ID FROM TITULOS;");
		BBDD.borrarEnsenanza(ensenanza);
		BBDD.borrarTitulo(titulo);
		assertEquals("1", sql1("SELECT COUNT(*) FROM ENSENANZAS;"));
		assertEquals("1", sql1("SELECT COUNT(*) FROM TITULOS;"));
	}

	// En un nivel sin materias, una clase nueva admite un estudiante nuevo
	@Test
	@Order(3)
	void claseNuevaSinMateriasAdmiteEstudiante() throws Exception {
		pulsarBoton("btnClaseNueva");
		escribir("txtClaseRef", "A");
		String clase = sql1("SELECT ID FROM CLASES WHERE REFERENCIA='A';");
		assertArrayEquals(new String[] {"A"}, lista("listConIdClases").getItems());

		pulsarBoton("btnEstudianteNuevo");
		assertEquals(clase, MateriaClase.getIdClaseDeTrabajo());
		assertEquals("1", sql1("SELECT COUNT(*) FROM ESTUDIANTES WHERE CLASE=" + clase + ";"));
		assertEquals(1, lista("listConIdEstudiantes").getItemCount());
	}

	// Materia nueva con referencia y descripción, enlazada con la clase; tutor de la clase
	@Test
	@Order(4)
	void materiaNuevaYTutor() throws Exception {
		pulsarBoton("btnMateriaNueva");
		escribir("txtMateriaRef", "MAT");
		escribir("txtMateria", "Matematicas");
		String materia = sql1("SELECT ID FROM MATERIAS;");
		String clase = sql1("SELECT ID FROM CLASES;");
		assertArrayEquals(new String[] {"MAT"}, lista("listConIdMaterias").getItems());
		assertEquals("Matematicas", sql1("SELECT DESCRIPCION FROM MATERIAS;"));
		// la materia nueva queda enlazada con la clase del nivel y es la materia-clase de trabajo
		assertEquals(MateriaClase.getIdMateriaClase(materia, clase), MateriaClase.getIdMateriaClaseDeTrabajo());

		String profe = BBDD.insertarProfesor("Ana", "Ruiz", "");
		pulsar(lista("listConIdClases"));
		Combo tutor = campo(campo(p.matricula, "comboConIdClaseTutor"), "objetoCombo");
		assertEquals(2, tutor.getItemCount());
		tutor.select(tutor.indexOf("Ana, Ruiz"));
		pulsar(tutor);
		assertEquals(profe, sql1("SELECT TUTOR FROM CLASES;"));
	}

	// Elegir clase y materia fija la materia-clase de trabajo; borrar (tras la pregunta) clase y materia
	@Test
	@Order(5)
	void elegirYBorrarClaseYMateria() throws Exception {
		// Eva, matriculada en MAT-A; la lista de matriculados sigue a la clase y a la materia
		List matriculados = lista("listConIdMatriculados");
		BBDD.insertarEstudiantesMateriaClase(MateriaClase.getIdMateriaClaseDeTrabajo(), ((ListConId) campo(p.matricula, "listConIdEstudiantes")).idSeleccionados());
		p.matricula.actualizarMatriculados(null);
		assertEquals(1, matriculados.getItemCount());
		pulsarBoton("btnClaseNueva");
		assertEquals(0, matriculados.getItemCount());
		escribir("txtClaseRef", "B");
		pulsarBoton("btnMateriaNueva");
		escribir("txtMateriaRef", "LEN");
		String claseB = sql1("SELECT ID FROM CLASES WHERE REFERENCIA='B';");
		String lengua = sql1("SELECT ID FROM MATERIAS WHERE REFERENCIA='LEN';");
		List clases = lista("listConIdClases"), materias = lista("listConIdMaterias");
		assertArrayEquals(new String[] {"A", "B"}, clases.getItems());
		assertArrayEquals(new String[] {"LEN", "MAT"}, materias.getItems());

		clases.select(1);
		pulsar(clases);
		materias.select(0);
		pulsar(materias);
		assertEquals(MateriaClase.getIdMateriaClase(lengua, claseB), MateriaClase.getIdMateriaClaseDeTrabajo());
		assertEquals(0, lista("listConIdEstudiantes").getItemCount());

		// el botón borrar clase, contestando OK, con MAT elegida: quedan A y sus matriculados en MAT
		materias.select(1);
		pulsar(materias);
		contestar(null, SWT.OK);
		pulsarBoton("btnClaseBorrar");
		assertArrayEquals(new String[] {"A"}, clases.getItems());
		assertEquals("0", sql1("SELECT COUNT(*) FROM MATERIA_CLASE WHERE CLASE=" + claseB + ";"));
		assertEquals(1, lista("listConIdEstudiantes").getItemCount());
		assertEquals(1, matriculados.getItemCount());

		// y el de borrar materia con LEN elegida: los matriculados pasan a los de MAT
		materias.select(0);
		pulsar(materias);
		assertEquals(0, matriculados.getItemCount());
		contestar(null, SWT.OK);
		pulsarBoton("btnMateriaBorrar");
		assertEquals(1, matriculados.getItemCount());
		assertArrayEquals(new String[] {"MAT"}, materias.getItems());
		assertEquals("0", sql1("SELECT COUNT(*) FROM MATERIA_CLASE WHERE MATERIA=" + lengua + ";"));
	}

	// Nombre, apellidos y datos; matricular los elegidos, quitar uno y borrar (tras la pregunta)
	@Test
	@Order(6)
	void estudiantesDatosMatricularQuitarYBorrar() throws Exception {
		List estudiantes = lista("listConIdEstudiantes"), matriculados = lista("listConIdMatriculados");
		estudiantes.setSelection(0);
		pulsar(estudiantes);
		escribir("txtEstudianteNombre", "Eva");
		escribir("txtEstudianteApellidos", "Gil");
		escribir("txtEstudianteDatos", "tel 1");
		pulsarBoton("btnEstudianteNuevo");
		escribir("txtEstudianteNombre", "Luis");
		escribir("txtEstudianteApellidos", "Sanz");
		// elegir a otra y pasar a la ficha Eventos (que guarda lo pendiente) no reescribe lo ya guardado
		estudiantes.setSelection(0);
		pulsar(estudiantes);
		p.evento.actualizar();
		assertArrayEquals(new String[] {"Gil, Eva", "Sanz, Luis"}, estudiantes.getItems());
		assertEquals("tel 1", sql1("SELECT DATOS FROM ESTUDIANTES WHERE NOMBRE='Eva';"));

		estudiantes.selectAll();
		pulsar(estudiantes);
		pulsarBoton("btnEstudianteMatricular");
		assertArrayEquals(new String[] {"Gil, Eva", "Sanz, Luis"}, matriculados.getItems());
		assertEquals("2", sql1("SELECT COUNT(*) FROM ESTUDIANTE_MATERIACLASE WHERE MATERIACLASE=" + MateriaClase.getIdMateriaClaseDeTrabajo() + ";"));

		matriculados.setSelection(1);
		pulsarBoton("btnMatriculadoQuitar");
		assertArrayEquals(new String[] {"Gil, Eva"}, matriculados.getItems());
		assertEquals("1", sql1("SELECT COUNT(*) FROM ESTUDIANTE_MATERIACLASE;"));

		// una clase o una materia con estudiantes no se borran
		String clase = sql1("SELECT ID FROM CLASES;"), materia = sql1("SELECT ID FROM MATERIAS;");
		BBDD.borrarClase(clase);
		BBDD.borrarMateria(materia);
		assertEquals("1", sql1("SELECT COUNT(*) FROM CLASES;"));
		assertEquals("1", sql1("SELECT COUNT(*) FROM MATERIAS;"));

		// lo que hace el botón borrar tras contestar OK, con los dos elegidos
		estudiantes.selectAll();
		for (String id : ((ListConId) campo(p.matricula, "listConIdEstudiantes")).idSeleccionados()) BBDD.borrarEstudiante(id);
		p.matricula.actualizarEstudiantes(null);
		p.matricula.actualizarMatriculados(null);
		assertEquals(0, estudiantes.getItemCount());
		assertEquals(0, matriculados.getItemCount());
		assertEquals("0", sql1("SELECT COUNT(*) FROM ESTUDIANTE_MATERIACLASE;"));
	}

	// Importar "Apellidos,Nombre" en la clase de trabajo, con cabecera o sin ella; una línea mala corta la lectura
	@Test
	@Order(7)
	void importarEstudiantesCsv() throws Exception {
		File csv = File.createTempFile("estudiantes", ".csv");
		csv.deleteOnExit();
		Files.writeString(csv.toPath(), "Apellidos,Nombre\n\"Ruiz Paz\", Ana\nO'Neil,Tom\n");
		String clase = MateriaClase.getIdClaseDeTrabajo();
		// lo que hace el botón importar tras el diálogo de archivo, contestando que hay cabecera
		BBDD.importarEstudiantes(csv.getPath(), clase, true);
		// Un archivo que no se puede leer no importa nada y no rompe
		BBDD.importarEstudiantes(csv.getPath() + ".no", clase, true);
		p.matricula.actualizarEstudiantes(null);
		ListConId estudiantes = campo(p.matricula, "listConIdEstudiantes");
		estudiantes.deSeleccionarTodo();
		estudiantes.seleccionarUltimo();
		assertArrayEquals(new String[] {"ONeil, Tom", "Ruiz Paz, Ana"}, lista("listConIdEstudiantes").getItems());
		assertEquals(1, lista("listConIdEstudiantes").getSelectionIndex());

		// Con el botón, con Tom elegido: sin cabecera (Cancelar) la primera línea es un estudiante; la
		// línea con dos comas detiene la lectura. Las cajas muestran al último, el elegido
		lista("listConIdEstudiantes").setSelection(0);
		pulsar(lista("listConIdEstudiantes"));
		Files.writeString(csv.toPath(), "Diaz,Eva\nMal,Linea,Extra\nNo,Llega\n");
		contestar(csv, SWT.OK, SWT.CANCEL);
		pulsarBoton("btnImportarEstudiantes");
		assertEquals("[[Diaz, Eva], [ONeil, Tom], [Ruiz Paz, Ana]]",
				BBDD.consultaSQL("SELECT APELLIDOS,NOMBRE FROM ESTUDIANTES WHERE CLASE=" + clase + " ORDER BY APELLIDOS;").toString());
		assertEquals(2, lista("listConIdEstudiantes").getSelectionIndex());
		assertEquals("Ruiz Paz", ((Text) campo(p.matricula, "txtEstudianteApellidos")).getText());
	}
}
