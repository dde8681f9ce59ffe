/*
 * Drives the maintenance form through its SWT widgets and the static BBDD calls behind it:
 * evaluable types, non-teaching days, teachers, partial terms, backup and restore, clearing
 * students and changing the password. The tests run in @Order sequence against one shared
 * database, so later tests depend on rows left by earlier ones; for example, test 2 expects the
 * EXA type from test 1 still listed, and test 10 counts the parcial left by test 5. Widgets are
 * fetched by field name with campo and changed in code, then pulsar fires their event so the
 * form's handlers write to the database. Text fields are flushed with escribir before each
 * database assertion.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Mantenimiento
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MantenimientoTest extends PruebaBase {
	/**
	 * Form under test, taken from p once in preparar and shared by every test.
	 */
	static Mantenimiento m;
	/**
	 * Ids returned by matricular for the two students, in call order; index 0 is used where a
	 * single student is needed.
	 */
	static Vector<String> estudiantes;

	@BeforeAll
	static void preparar() {
		estudiantes = matricular("Eva", "Luis");
		m = p.mantenimiento;
		// Loads the form's lists and combos before any test reads them.
		m.actualizar();
	}

	@AfterAll
	static void borrarCopias() {
		// Removes the backup zips written by test 6 and the prueba_ zips written by test 7 from
		// the working directory.
		for (File f : new File(".").listFiles())
			if (f.getName().startsWith("PCuaderno_backup_") || f.getName().startsWith("prueba_")) f.delete();
	}

	// El Combo de SWT que envuelve un ComboConId o un FechaCombo
	static Combo combo(String envoltorio) throws Exception {
		// Two lookups: first the wrapper field of m, then the SWT Combo held in the wrapper's
		// objetoCombo field.
		return campo(campo(m, envoltorio), "objetoCombo");
	}

	static Vector<Vector<String>> sql(String sql) {
		return BBDD.consultaSQL(sql);
	}

	// Escribe como una persona y guarda sin esperar al temporizador
	static void escribir(Text t, String texto) {
		t.setText(texto);
		// Each test queries the database right after writing, so the pending delayed text has to
		// be flushed before the assertion.
		TextoDemorado.escribeSiHay();
	}

	static String fecha(Vector<String> fila, int i) {
		// Reads three consecutive columns starting at i as the parts of one date. With i=2 it
		// reads columns 2, 3 and 4; with i=5 it reads 5, 6 and 7. The result can then be compared
		// with formaFechaDia of an expected Calendar.
		return Fecha.formaFechaDia(fila.get(i), fila.get(i + 1), fila.get(i + 2));
	}

	@Test
	@Order(1)
	void tiposEvaluablesNuevoEditarYFiltrarPorMateria() throws Exception {
		ComboConId materias = campo(m, "comboConIdTiposEvaluablesMateria");
		ListConId tipos = campo(m, "listConIdTiposEvaluables");
		List lista = campo(m, "listTiposEvaluables");
		// Un tipo general (sin materia) con "Todas"
		materias.seleccionarId(BBDD.idTodos);
		pulsar(combo("comboConIdTiposEvaluablesMateria"));
		pulsar(campo(m, "btnTiposEvaluablesNuevo"));
		// Creating the type while "Todas" is chosen leaves its MATERIA column NULL.
		assertNull(sql("SELECT MATERIA FROM TIPOS_EVALUABLE WHERE ID=" + tipos.idSeleccionado()).get(0).get(0));
		assertEquals(Numero.cadenaDecimal(0.0), m.getTxtTiposEvaluablesMinimo().getText());
		// Otro de la materia, editado campo a campo
		materias.seleccionarId(idMateria);
		pulsar(combo("comboConIdTiposEvaluablesMateria"));
		// The general type just created is not listed once the combo is on the subject, so the
		// list starts empty.
		assertEquals(0, lista.getItemCount());
		pulsar(campo(m, "btnTiposEvaluablesNuevo"));
		String id = tipos.idSeleccionado();
		assertEquals(idMateria, sql("SELECT MATERIA FROM TIPOS_EVALUABLE WHERE ID=" + id).get(0).get(0));
		assertEquals("Aaa", m.getTxtTiposEvaluablesReferencia().getText());
		assertEquals("1", m.getTxtTiposEvaluablesPeso().getText());
		escribir(m.getTxtTiposEvaluablesReferencia(), "EXA");
		escribir(m.getTxtTiposEvaluablesDescripcion(), "Examen");
		escribir(m.getTxtTiposEvaluablesPeso(), "60");
		escribir(m.getTxtTiposEvaluablesMinimo(), Numero.cadenaDecimal(3.5));
		// The field shows cadenaDecimal(3.5), but the MINIMO column comes back from the query as
		// "3.5".
		assertEquals(Arrays.asList("EXA", "Examen", "60", "3.5"),
				sql("SELECT REFERENCIA,DESCRIPCION,PESO,MINIMO FROM TIPOS_EVALUABLE WHERE ID=" + id).get(0));
		// List items show the reference followed by the weight in parentheses.
		assertEquals(Arrays.asList("EXA (60)"), Arrays.asList(lista.getItems()));
		// Al volver a elegirlo muestra lo guardado
		materias.seleccionarId(BBDD.idTodos);
		pulsar(combo("comboConIdTiposEvaluablesMateria"));
		materias.seleccionarId(idMateria);
		pulsar(combo("comboConIdTiposEvaluablesMateria"));
		assertEquals("Examen", m.getTxtTiposEvaluablesDescripcion().getText());
		assertEquals(Numero.cadenaDecimal(3.5), m.getTxtTiposEvaluablesMinimo().getText());
	}

	// Borrar un tipo (tras la pregunta) se lleva sus evaluables y sus notas
	@Test
	@Order(2)
	void borrarTipoEvaluableConEvaluablesYNotas() throws Exception {
		// A Monday UH for the subject-class and a working date of lunes(2) are set up before
		// insertarEvaluable, which is called only with the type.
		String tipo = BBDD.insertarTipoEvaluable(idMateria, "TRA", "", 1, "0");
		BBDD.insertarUHsiguiente(idMateriaClase, String.valueOf(Calendar.MONDAY));
		Fecha.fechaDeTrabajo = lunes(2);
		String evaluable = BBDD.insertarEvaluable(tipo);
		BBDD.insertarEvalEstudianteEvaluable(estudiantes.get(0), evaluable, "7");
		// After the delete, the four queries below check that no row of the type, its evaluables,
		// their evaluations or the student grades remains.
		BBDD.borrarTipoEvaluable(tipo);
		// borrarTipoEvaluable changes only the database, so the list is rebuilt by hand. The one
		// item left is EXA from test 1.
		m.actualizarTiposEvaluablesLista(null);
		assertEquals(0, sql("SELECT * FROM TIPOS_EVALUABLE WHERE ID=" + tipo).size());
		assertEquals(0, sql("SELECT * FROM EVALUABLES").size());
		assertEquals(0, sql("SELECT * FROM EVALUACIONES_EVALUABLES").size());
		assertEquals(0, sql("SELECT * FROM EE_ESTUDIANTES").size());
		assertEquals(1, ((List) campo(m, "listTiposEvaluables")).getItemCount());
	}

	// De una clase a toda la escuela y vuelta, fecha, descripción, borrar
	@Test
	@Order(3)
	void diaNoLectivoClaseTodaLaEscuelaFechaYBorrar() throws Exception {
		Calendar dia = lunes(3), otro = lunes(4);
		ListConId dias = campo(m, "listConIdDiasNoLectivos");
		List lista = campo(m, "listDiasNoLectivos");
		ComboConId clases = campo(m, "comboConIdDiaNoLectivoClase");
		Combo comboClase = campo(clases, "objetoCombo");
		Fecha.fechaDeTrabajo = (Calendar) dia.clone();
		// The new day takes the date of fechaDeTrabajo and starts out school-wide: a NULL class
		// column, with the combo on idDiaCompleto.
		pulsar(campo(m, "btnDiaNoLectivoNuevo"));
		String id = dias.idSeleccionado();
		assertNull(BBDD.consultarDiaNoLectivo(id).get(1));
		assertEquals(BBDD.idDiaCompleto, clases.idSeleccionado());
		assertTrue(Fecha.diaNoLaboral(dia, false));

		clases.seleccionarId(idClase);
		pulsar(comboClase);
		assertEquals(idClase, BBDD.consultarDiaNoLectivo(id).get(1));
		assertFalse(Fecha.diaNoLaboral(dia, false));
		// A class-specific day counts as non-working only when diaNoLaboral is called with true.
		assertTrue(Fecha.diaNoLaboral(dia, true));

		clases.seleccionarId(BBDD.idDiaCompleto);
		pulsar(comboClase);
		assertNull(BBDD.consultarDiaNoLectivo(id).get(1));
		assertTrue(Fecha.diaNoLaboral(dia, false));
		// Al volver a elegirlo en la lista sigue siendo de toda la escuela
		clases.seleccionarId(idClase);
		pulsar(lista);
		// The combo was set to the class without firing its event, so clicking the list reloads
		// the saved record and brings the combo back to idDiaCompleto.
		assertEquals(BBDD.idDiaCompleto, clases.idSeleccionado());

		escribir(campo(m, "txtDiaNoLectivoDescripcion"), "Fiesta");
		// Column 5 of the record holds the description, and the list item ends with it.
		assertEquals("Fiesta", BBDD.consultarDiaNoLectivo(id).get(5));
		assertTrue(lista.getItem(0).endsWith("Fiesta"));

		FechaCombo fechas = campo(m, "fechaComboDiaNoLectivoFecha");
		fechas.seleccionarFecha(otro);
		pulsar(combo("fechaComboDiaNoLectivoFecha"));
		assertEquals(Fecha.formaFechaDia(otro), fecha(BBDD.consultarDiaNoLectivo(id), 2));
		// Moving the date frees the old Monday and blocks the new one.
		assertFalse(Fecha.diaNoLaboral(dia, false));
		assertTrue(Fecha.diaNoLaboral(otro, false));

		pulsar(campo(m, "btnDiaNoLectivoBorrar"));
		// After the delete button, the record query returns null and the day counts as working
		// again.
		assertNull(BBDD.consultarDiaNoLectivo(id));
		assertFalse(Fecha.diaNoLaboral(otro, false));
		assertEquals(0, lista.getItemCount());
	}

	@Test
	@Order(4)
	void profesorNuevoEditarYBorrar() throws Exception {
		ListConId profesores = campo(m, "listConIdProfesores");
		List lista = campo(profesores, "objetoList");
		pulsar(campo(m, "btnProfesorNuevo"));
		String id = profesores.idSeleccionado();
		// A new teacher's name field starts with the text of that message-bundle key.
		assertEquals(p.mensajes.getString("Mantenimiento_BtnProfesoresNuevo_Nombre"), m.getTxtProfesorNombre().getText());
		escribir(m.getTxtProfesorNombre(), "Ana");
		escribir(m.getTxtProfesorApellidos(), "Ruiz");
		escribir(m.getTxtProfesorDatos(), "ana@instituto");
		assertEquals(Arrays.asList("Ana", "Ruiz", "ana@instituto"),
				sql("SELECT NOMBRE,APELLIDOS,DATOS FROM PROFESORES WHERE ID=" + id).get(0));
		assertTrue(Arrays.asList(lista.getItems()).contains("Ruiz, Ana"));

		// Tras la pregunta: un tutor no se borra, quien no lo es sí
		BBDD.modificarClaseTutor(idClase, id);
		BBDD.borrarProfesor(id);
		assertEquals(1, sql("SELECT * FROM PROFESORES WHERE ID=" + id).size());
		// The tutor goes back to the user's own id so that the class still has one before the
		// second delete.
		BBDD.modificarClaseTutor(idClase, BBDD.consultarIdPropio());
		BBDD.borrarProfesor(id);
		// Refreshes the list with no selection after a delete made only in the database.
		m.actualizarProfesoresLista(null);
		assertEquals(0, sql("SELECT * FROM PROFESORES WHERE ID=" + id).size());
		assertFalse(Arrays.asList(lista.getItems()).contains("Ruiz, Ana"));

		// Sin datos de contacto queda NULL; sin usuario propio se listan igual los profesores
		String sin = BBDD.insertarProfesor("Sin", "Datos", null), propio = BBDD.consultarIdPropio();
		assertNull(sql("SELECT DATOS FROM PROFESORES WHERE ID=" + sin).get(0).get(0));
		BBDD.ejecutaSQL("DELETE FROM USUARIO;");
		// The count of 2 is the user's own teacher plus "Sin", since Ana was deleted above.
		assertEquals(2, BBDD.consultarProfesor(null).size());
		// Puts the USUARIO row back so that later tests see the user again.
		BBDD.insertarUsuario(propio);
		BBDD.borrarProfesor(sin);
	}

	@Test
	@Order(5)
	void parcialesNuevoFechasSeleccionarYBorrar() throws Exception {
		ComboConId materias = campo(m, "comboConIdParcialesMateria");
		ListConId parciales = campo(m, "listConIdParciales");
		List lista = campo(m, "listParciales");
		materias.seleccionarId(idMateria);
		pulsar(combo("comboConIdParcialesMateria"));
		Button nuevo = campo(m, "btnParcialNuevo");
		pulsar(nuevo);
		Vector<String> primero = BBDD.consultarParcial(idMateria, null).get(0);
		assertEquals(Fecha.formaFechaDia(Fecha.inicioCurso), fecha(primero, 2));
		assertEquals(Fecha.formaFechaDia(Fecha.finCurso), fecha(primero, 5));
		// While the only parcial runs from inicioCurso to finCurso, Nuevo stays disabled; it is
		// enabled again once the end is moved to lunes(10).
		assertFalse(nuevo.getEnabled());

		Calendar fin = lunes(10);
		((FechaCombo) campo(m, "fechaComboParcialFin")).seleccionarFecha(fin);
		pulsar(combo("fechaComboParcialFin"));
		assertEquals(Fecha.formaFechaDia(fin), fecha(BBDD.consultarParcial(idMateria, null).get(0), 5));
		assertTrue(nuevo.getEnabled());

		pulsar(nuevo);
		Vector<Vector<String>> dos = BBDD.consultarParcial(idMateria, null);
		assertEquals(2, dos.size());
		// The second parcial starts one day after the first one ends, so the expected start is
		// lunes(10) plus one day.
		fin.add(Calendar.DATE, 1);
		assertEquals(Fecha.formaFechaDia(fin), fecha(dos.get(1), 2));
		assertEquals(2, Parcial.numeroParciales());

		lista.select(0);
		pulsar(lista);
		// Choosing a list row moves fechaDeTrabajo into that parcial; getParcial counts from 1.
		assertEquals(1, Parcial.getParcial(Fecha.fechaDeTrabajo));
		lista.select(1);
		pulsar(lista);
		assertEquals(2, Parcial.getParcial(Fecha.fechaDeTrabajo));
		// Deletes the parcial selected last, the second one.
		pulsar(campo(m, "btnParcialBorrar"));
		assertEquals(1, BBDD.consultarParcial(idMateria, null).size());
		assertEquals(1, Parcial.numeroParciales());
		assertEquals(1, parciales.numeroElementos());
	}

	// La copia se escribe junto a la carpeta de la BBDD y al restaurarla vuelven los datos
	@Test
	@Order(6)
	void copiaDeSeguridadHacerYRestaurar() throws Exception {
		String antes = BBDD.insertarProfesor("Copia", "Antes", "");
		// También lo editado tras el último alta
		m.actualizarProfesoresLista(antes);
		// This edit is flushed before the backup is taken, so the copy must hold "ext 22".
		escribir(m.getTxtProfesorDatos(), "ext 22");
		File dir = new File(".");
		// The names taken before the backup let the loop below pick out only the new zip.
		java.util.List<String> previas = Arrays.asList(dir.list());
		assertTrue(BBDD.copiaSeguridadHacer());
		File copia = null;
		for (File f : dir.listFiles())
			if (f.getName().startsWith("PCuaderno_backup_") && !previas.contains(f.getName())) copia = f;
		assertNotNull(copia);
		// The name has an 8-digit part and a 6-digit part, separated by an underscore.
		assertTrue(copia.getName().matches("PCuaderno_backup_\\d{8}_\\d{6}\\.zip"));
		// The zip sits in the same folder as the database folder, not inside it.
		assertEquals(new File(BBDD.dirBBDD).getCanonicalFile().getParentFile(), copia.getCanonicalFile().getParentFile());

		escribir(m.getTxtProfesorDatos(), "ext 23");
		// These changes come after the backup, so the restore must undo both.
		String despues = BBDD.insertarProfesor("Copia", "Despues", "");
		// Lo que hace el botón tras la pregunta, el diálogo de archivo y la clave
		BBDD.cerrarBBDD();
		assertTrue(BBDD.copiaSeguridadRestaurar(copia.getPath()));
		assertTrue(BBDD.acceso(p.md5(clave)));
		assertFalse(BBDD.Version_0_1());
		p.iniciar();
		m.actualizar();
		assertEquals("ext 22", sql("SELECT DATOS FROM PROFESORES WHERE ID=" + antes).get(0).get(0));
		assertEquals(0, sql("SELECT * FROM PROFESORES WHERE ID=" + despues).size());
	}

	// Un zip que no es copia, o que escribe fuera de la carpeta, no se restaura
	@Test
	@Order(7)
	void restaurarRechazaLoQueNoEsCopia() throws Exception {
		// Two bad archives: one holds a file that is not a database, the other an entry with a
		// "../" path. The file names use the entry length, giving prueba_8.zip and prueba_27.zip,
		// so both are removed by borrarCopias.
		for (String entrada : new String[] { "otro.txt", "../fuera/bbdd.hsqldb.script" }) {
			File zip = new File("prueba_" + entrada.length() + ".zip");
			try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
				z.putNextEntry(new ZipEntry(entrada));
				z.write("x".getBytes());
			}
			BBDD.cerrarBBDD();
			assertFalse(BBDD.copiaSeguridadRestaurar(zip.getPath()), entrada);
			// After a refused restore the database still opens with the current key.
			assertTrue(BBDD.acceso(p.md5(clave)));
		}
		assertFalse(new File("../fuera").exists());
		// No directory was created outside the working folder, and the configuration still has its
		// single row.
		assertEquals(1, sql("SELECT * FROM CONFIGURACION").size());
		// Un archivo que no existe no se da por restaurado
		BBDD.cerrarBBDD();
		assertFalse(BBDD.copiaSeguridadRestaurar("no_existe.zip"));
	}

	// "Limpiar" tras poner notas no deja estudiantes, matrículas, notas ni citas
	@Test
	@Order(8)
	void limpiarEstudiantesConNotasYCitas() {
		String tipo = BBDD.insertarTipoEvaluable(idMateria, "PRU", "", 1, "0");
		Fecha.fechaDeTrabajo = lunes(2);
		String evaluable = BBDD.insertarEvaluable(tipo);
		// Two grades are stored, one per student, which gives the 2 rows checked below.
		for (String e : estudiantes) BBDD.insertarEvalEstudianteEvaluable(e, evaluable, "6");
		String cita = BBDD.insertarEvento(BBDD.idTipoCitaConTutores, lunes(2));
		BBDD.insertarEstudianteCitaTutores(cita, estudiantes.get(0));
		assertEquals(2, sql("SELECT * FROM EE_ESTUDIANTES").size());

		// This clears students, enrolments, evaluations, grades, tutor appointments and their
		// links, and the appointment's event too. The evaluable itself stays.
		BBDD.borrarEstudiantes();
		p.calendario.actualizarCalendario();
		for (String tabla : new String[] { "ESTUDIANTES", "ESTUDIANTE_MATERIACLASE", "EVALUACIONES_EVALUABLES",
				"EE_ESTUDIANTES", "CITAS_TUTORES", "ESTUDIANTES_CITATUTORES" })
			assertEquals(0, sql("SELECT * FROM " + tabla).size(), tabla);
		assertEquals(0, sql("SELECT * FROM EVENTOS WHERE ID=" + cita).size());
		assertEquals(1, sql("SELECT * FROM EVALUABLES WHERE ID=" + evaluable).size());
	}

	// Tras cambiar la clave la BBDD abre con la nueva y no con la vieja, con sus datos
	@Test
	@Order(9)
	void cambiarClave() throws Exception {
		String id = BBDD.insertarProfesor("Clave", "Nueva", "");
		// modificarClave receives the MD5 of the new key and returns true when the change is made.
		assertTrue(BBDD.modificarClave(p.md5("otra clave")));
		m.actualizar();
		assertEquals("Clave", sql("SELECT NOMBRE FROM PROFESORES WHERE ID=" + id).get(0).get(0));
		BBDD.cerrarBBDD();
		assertFalse(BBDD.acceso(p.md5(clave)));
		assertTrue(BBDD.acceso(p.md5("otra clave")));
		assertEquals("Clave", sql("SELECT NOMBRE FROM PROFESORES WHERE ID=" + id).get(0).get(0));
		assertEquals(1, sql("SELECT * FROM USUARIO").size());
		// After the reopen the user row and the six event types are still present, not only the
		// teacher.
		assertEquals(6, sql("SELECT * FROM TIPOS_EVENTO").size());

		// Una clave que no abre la BBDD no se pone y los datos siguen con la anterior
		assertFalse(BBDD.modificarClave("no es hex"));
		assertEquals("Clave", sql("SELECT NOMBRE FROM PROFESORES WHERE ID=" + id).get(0).get(0));
		// Un volcado que quedó de antes no sustituye a los datos de ahora
		new FileOutputStream(BBDD.archivoDUMP).close();
		// Una clave cuyo MD5 empieza por un byte 0 también sirve
		assertTrue(BBDD.modificarClave(p.md5("clave 103")));
		assertEquals("Clave", sql("SELECT NOMBRE FROM PROFESORES WHERE ID=" + id).get(0).get(0));
	}

	// Sin clases que queden en el curso, elegir un parcial no cierra el programa y deja su fecha
	@Test
	@Order(10)
	void parcialSinClasesQueQueden() throws Exception {
		// With every UH of the subject-class deleted, no lesson date is left, so the search from
		// inicioCurso returns null.
		for (Vector<String> uh : BBDD.consultarUHMateriaClase(idMateria, idClase)) BBDD.borrarUH(uh.get(0));
		MateriaClase.fijarMateriaClase(idMateriaClase);
		assertNull(Fecha.getFechaHoraLaboralOSiguiente(Fecha.inicioCurso, true));
		((ComboConId) campo(m, "comboConIdParcialesMateria")).seleccionarId(idMateria);
		pulsar(combo("comboConIdParcialesMateria"));
		pulsar(campo(m, "btnParcialNuevo"));
		// The count is the parcial kept from test 5 plus the one just created.
		assertEquals(2, Parcial.numeroParciales());
		List lista = campo(m, "listParciales");
		for (int parcial = 1; parcial <= 2; parcial++) {
			// Each row is selected in turn and fechaDeTrabajo must land in parcial 1, then 2, even
			// though no lesson date exists.
			lista.select(parcial - 1);
			pulsar(lista);
			assertEquals(parcial, Parcial.getParcial(Fecha.fechaDeTrabajo));
		}
	}
}
