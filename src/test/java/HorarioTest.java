import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Horario: dos materias-clase (MAT y LEN de 1º A); cada prueba sigue a la anterior
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HorarioTest extends PruebaBase {
	static String idMCLengua;

	@BeforeAll
	static void preparar() throws Exception {
		matricular("Eva");
		String lengua = BBDD.insertarMateria(MateriaClase.getIdNivelDeTrabajo(), "LEN", "Lengua");
		idMCLengua = MateriaClase.getIdMateriaClase(lengua, idClase);
		p.horario.actualizar();
		// la ficha a la vista, para que la rejilla tenga medidas donde hacer clic
		TabFolder fichas = campo(p, "tabFolderClasificador");
		fichas.setSelection(1);
		p.shellPrincipal.open();
		while (p.display.readAndDispatch());
	}

	private static Table tabla() throws Exception {
		return campo(p.horario, "tableHorario");
	}

	private static List lista() throws Exception {
		return campo(campo(p.horario, "listConIdUHs"), "objetoList");
	}

	// Combo SWT de un envoltorio (ComboConId, HoraCombo, MinutoCombo) de la ficha
	private static Combo combo(String nombre) throws Exception {
		return campo(campo(p.horario, nombre), "objetoCombo");
	}

	// Elige un elemento del combo como una persona y lanza su evento
	private static void elegir(String nombre, String texto) throws Exception {
		Combo c = combo(nombre);
		c.select(c.indexOf(texto));
		pulsar(c);
	}

	private static String idSeleccionado() throws Exception {
		return ((ListConId) campo(p.horario, "listConIdUHs")).idSeleccionado();
	}

	// Las UH guardadas: id, materia-clase, día, hora y minuto de inicio y de fin
	private static Vector<Vector<String>> uhs() {
		return BBDD.consultaSQL("SELECT ID,MATERIACLASE,DIA_SEMANA,HOUR(INICIO),MINUTE(INICIO),HOUR(FIN),MINUTE(FIN) FROM UH_SEMANA ORDER BY ID;");
	}

	// Clic del ratón en una celda de la rejilla semanal
	private static void clic(int fila, int columna) throws Exception {
		while (p.display.readAndDispatch());
		Rectangle r = tabla().getItem(fila).getBounds(columna);
		Event e = new Event();
		e.x = r.x + r.width / 2;
		e.y = r.y + r.height / 2;
		tabla().notifyListeners(SWT.MouseDown, e);
	}

	// Nueva UH (la primera con lo primero de cada combo, la siguiente tras la elegida); rejilla y lista
	@Test
	@Order(1)
	void nuevasUHsEnRejillaYLista() throws Exception {
		Button nueva = campo(p.horario, "btnUHNuevo");
		pulsar(nueva);
		pulsar(nueva);
		Vector<Vector<String>> uhs = uhs();
		assertEquals(2, uhs.size());
		// la primera materia-clase del combo (LEN) el primer día (lunes, 2) a las 8; la siguiente tras ella
		assertEquals(uhs.get(0).get(0) + idMCLengua + "2" + "8" + "0" + "9" + "0", String.join("", uhs.get(0)));
		assertEquals(uhs.get(1).get(0) + idMCLengua + "2" + "9" + "0" + "10" + "0", String.join("", uhs.get(1)));
		assertEquals(uhs.get(1).get(0), idSeleccionado());

		Table t = tabla();
		assertEquals(2, t.getItemCount());
		assertEquals("08:00-09:00", t.getItem(0).getText(0));
		assertEquals("09:00-10:00", t.getItem(1).getText(0));
		assertTrue(t.getItem(0).getText(1).startsWith("LEN 1"), t.getItem(0).getText(1));
		assertEquals("", t.getItem(0).getText(2));
		assertEquals(2, lista().getItemCount());
	}

	// Un clic en una celda o elegir en la lista carga la UH en el editor
	@Test
	@Order(2)
	void clicEnCeldaYEnLista() throws Exception {
		lista().setSelection(0);
		pulsar(lista());
		assertEquals(uhs().get(0).get(0), idSeleccionado());
		assertEquals("08", combo("horaComboInicio").getText());
		assertEquals("09", combo("horaComboFin").getText());

		clic(1, 1);
		assertEquals(uhs().get(1).get(0), idSeleccionado());
		assertEquals("09", combo("horaComboInicio").getText());
		assertEquals("10", combo("horaComboFin").getText());
		assertTrue(((Button) campo(p.horario, "btnUHBorrar")).getEnabled());
	}

	// Cambiar materia-clase, día, hora de fin e inicio de la UH elegida; se guarda y se ve en la rejilla
	@Test
	@Order(3)
	void cambiarMateriaClaseDiaEHoras() throws Exception {
		lista().setSelection(1);
		pulsar(lista());
		String id = idSeleccionado();
		((ComboConId) campo(p.horario, "comboConIdMateriaClase")).seleccionarId(idMateriaClase);
		pulsar(combo("comboConIdMateriaClase"));
		combo("comboConIdDiaSemana").select(1);
		pulsar(combo("comboConIdDiaSemana"));
		elegir("horaComboFin", "11");
		elegir("minutoComboFin", "30");
		elegir("horaComboInicio", "10");
		assertEquals(id + idMateriaClase + "3" + "10" + "0" + "11" + "30",
				String.join("", BBDD.consultaSQL("SELECT ID,MATERIACLASE,DIA_SEMANA,HOUR(INICIO),MINUTE(INICIO),HOUR(FIN),MINUTE(FIN) FROM UH_SEMANA WHERE ID=" + id + ";").get(0)));
		assertEquals(id, idSeleccionado());

		// la fila nueva 10:00-11:30 lleva MAT en la columna del martes
		Table t = tabla();
		assertEquals("10:00-11:30", t.getItem(1).getText(0));
		assertTrue(t.getItem(1).getText(2).startsWith("MAT 1"), t.getItem(1).getText(2));
		assertEquals("", t.getItem(1).getText(1));
	}

	// Comprobación de solape que hace cada combo antes de guardar (la ficha avisa con una ventana:
	// aquí las mismas llamadas), marcas en rojo y vuelta al color al guardar un cambio válido
	@Test
	@Order(4)
	void solapeEnRojoYNoSeGuarda() throws Exception {
		String lunes8a9 = uhs().get(0).get(0), otra = idSeleccionado();
		// la UH de martes 10:00-11:30 pasada al lunes choca si toca 8-9, aunque lo envuelva o empiece a la vez
		assertTrue(BBDD.consultarUHsolapada(otra, "2", "8", "30", "11", "30"));
		assertTrue(BBDD.consultarUHsolapada(otra, "2", "7", "0", "11", "30"));
		assertTrue(BBDD.consultarUHsolapada(otra, "2", "8", "0", "11", "30"));
		assertTrue(BBDD.consultarUHsolapada(otra, "2", "8", "0", "9", "0"));
		// pegada a ella, en otro día o la propia UH no chocan
		assertFalse(BBDD.consultarUHsolapada(otra, "2", "9", "0", "11", "30"));
		assertFalse(BBDD.consultarUHsolapada(otra, "3", "7", "0", "11", "30"));
		assertFalse(BBDD.consultarUHsolapada(lunes8a9, "2", "8", "0", "9", "0"));

		// con los combos en lunes 7:00 como quedarían al elegir, la ficha marca en rojo y no guarda
		combo("comboConIdDiaSemana").select(0);
		combo("horaComboInicio").select(combo("horaComboInicio").indexOf("07"));
		assertTrue(BBDD.consultarUHsolapada(idSeleccionado(), ((ComboConId) campo(p.horario, "comboConIdDiaSemana")).idSeleccionado(),
				((HoraCombo) campo(p.horario, "horaComboInicio")).horaSeleccionada(), ((MinutoCombo) campo(p.horario, "minutoComboInicio")).minutoSeleccionada(),
				((HoraCombo) campo(p.horario, "horaComboFin")).horaSeleccionada(), ((MinutoCombo) campo(p.horario, "minutoComboFin")).minutoSeleccionada()));
		p.horario.uHValida(false);
		Color rojo = p.display.getSystemColor(SWT.COLOR_RED);
		assertEquals(rojo, combo("comboConIdDiaSemana").getForeground());
		assertEquals(rojo, combo("horaComboInicio").getForeground());
		assertEquals("3", BBDD.consultaSQL("SELECT DIA_SEMANA FROM UH_SEMANA WHERE ID=" + otra + ";").get(0).get(0));

		// vuelta al martes: se guarda y se quita el rojo
		combo("comboConIdDiaSemana").select(1);
		pulsar(combo("comboConIdDiaSemana"));
		assertNotEquals(rojo, combo("comboConIdDiaSemana").getForeground());
		assertEquals("7", BBDD.consultaSQL("SELECT HOUR(INICIO) FROM UH_SEMANA WHERE ID=" + otra + ";").get(0).get(0));
	}

	// Borrar la UH elegida (lo que hace el botón tras contestar OK), con sus evaluables y notas
	@Test
	@Order(5)
	void borrarUHConSusEvaluables() throws Exception {
		String lunes8a9 = uhs().get(0).get(0);
		String tipo = BBDD.insertarTipoEvaluable(null, "EX", "Examen", 1, "0");
		String evaluable = BBDD.insertarIdSQL("EVALUABLES", "INSERT INTO EVALUABLES (DIA_INICIO,UH_INICIO,DIA_FIN,UH_FIN,REFERENCIA,ENUNCIADO,PESO,TIPO)"
				+ " VALUES ('2024-10-07'," + lunes8a9 + ",'2024-10-07'," + lunes8a9 + ",'E1','',1," + tipo + ");");
		BBDD.insertarEvalEstudianteEvaluable(BBDD.consultaSQL("SELECT ID FROM ESTUDIANTES;").get(0).get(0), evaluable, "7");
		// la fila de las 7:00 del martes va ahora antes que la de las 8:00 del lunes
		clic(1, 1);
		assertEquals(lunes8a9, idSeleccionado());

		ListConId uhs = campo(p.horario, "listConIdUHs");
		BBDD.borrarUH(uhs.idSeleccionado());
		uhs.seleccionarSiguienteOAnterior();
		p.horario.actualizarHorario();
		p.horario.actualizarUHsLista(null);

		assertEquals(1, lista().getItemCount());
		assertEquals(1, tabla().getItemCount());
		assertEquals("07:00-11:30", tabla().getItem(0).getText(0));
		assertNotEquals(lunes8a9, idSeleccionado());
		assertEquals("[[0, 0, 0, 1]]", BBDD.consultaSQL("SELECT (SELECT COUNT(*) FROM EVALUABLES),(SELECT COUNT(*) FROM EVALUACIONES_EVALUABLES),"
				+ "(SELECT COUNT(*) FROM EE_ESTUDIANTES),(SELECT COUNT(*) FROM UH_SEMANA) FROM USUARIO;").toString());
	}
}
