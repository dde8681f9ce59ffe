import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Evaluables. Las pruebas siguen en orden sobre los mismos datos.
@TestMethodOrder(OrderAnnotation.class)
class EvaluableTest extends PruebaBase {
	static Vector<String> est;
	static String uh, mcLen, exa, tra, a, b;
	static Evaluable ev;
	static Combo comboMateriaClase, comboParcial, comboTipo;
	static ComboConId materiaClase, tipo;
	static ListConId evaluables, estudiantes, grupos;
	static List listEvaluables, listEstudiantes, listGrupos;

	@BeforeAll
	static void widgets() throws Exception {
		ev = p.evaluable;
		comboParcial = campo(ev, "comboParcial");
		comboTipo = campo(ev, "comboTipo");
		materiaClase = campo(ev, "comboConIdMateriaClase");
		comboMateriaClase = campo(materiaClase, "objetoCombo");
		tipo = campo(ev, "comboConIdTipo");
		evaluables = campo(ev, "listConIdEvaluables");
		estudiantes = campo(ev, "listConIdEvaluacionesEstudiantes");
		grupos = campo(ev, "listConIdEvaluacionesGrupos");
		listEvaluables = campo(ev, "listEvaluables");
		listEstudiantes = campo(ev, "listEvaluacionesEstudiantes");
		listGrupos = campo(ev, "listEvaluacionesGrupos");
	}

	static Vector<String> evaluable(String id) {
		return BBDD.consultaSQL("SELECT DIA_INICIO,UH_INICIO,DIA_FIN,UH_FIN,REFERENCIA,ENUNCIADO,PESO,TIPO,RECUPERA FROM EVALUABLES WHERE ID=" + id + ";").get(0);
	}

	// Día y UH de inicio y de fin
	static String cuando(String id) {
		return String.join(" ", evaluable(id).subList(0, 4));
	}

	static String cuando(Calendar inicio, String uhInicio, Calendar fin, String uhFin) {
		return String.join(" ", Fecha.bbddSoloDia(inicio), uhInicio, Fecha.bbddSoloDia(fin), uhFin);
	}

	static int numEvaluables() {
		return BBDD.consultaSQL("SELECT ID FROM EVALUABLES;").size();
	}

	static void elegirMateriaClase(String id) {
		materiaClase.seleccionarId(id);
		pulsar(comboMateriaClase);
	}

	static void elegirParcial(int i) {
		comboParcial.select(i);
		pulsar(comboParcial);
	}

	static void elegirEvaluable(String id) {
		evaluables.seleccionarId(id);
		pulsar(listEvaluables);
	}

	static void elegir(Combo combo, String texto) {
		combo.select(combo.indexOf(texto));
		pulsar(combo);
	}

	static Vector<String> estudiantesDe(String idEval) {
		Vector<String> ids = new Vector<String>();
		for (Vector<String> f : BBDD.consultarEstudiantesEvalEvaluable(idEval)) ids.add(f.get(0));
		return ids;
	}

	// "Nueva" se detiene sin materia-clase, sin horario, sin parcial o sin tipo; aquí
	// se ve cada condición en la ficha (el aviso no se abre) y que no se inserta nada
	@Test
	@Order(1)
	void nuevoNecesitaMateriaClaseHorarioParcialYTipo() {
		ev.actualizar();
		assertEquals(0, materiaClase.numeroElementos());

		est = matricular("Eva", "Luis", "Ana");
		Calendar fin1 = lunes(10);
		fin1.add(Calendar.DATE, -3);
		BBDD.insertarParcial(idMateria, Fecha.inicioCurso, fin1);
		BBDD.insertarParcial(idMateria, lunes(10), Fecha.finCurso);
		Parcial.defParciales();
		ev.actualizar();
		// Sin horario la materia-clase no ofrece parciales
		elegirMateriaClase(idMateriaClase);
		assertTrue(BBDD.consultarUHvacio(idMateriaClase));
		assertEquals(0, comboParcial.getItemCount());

		uh = BBDD.insertarUHsiguiente(idMateriaClase, "2");
		// Otra materia de la clase, con horario pero sin parciales
		mcLen = MateriaClase.getIdMateriaClase(BBDD.insertarMateria(MateriaClase.getIdNivelDeTrabajo(), "LEN", "Lengua"), idClase);
		BBDD.insertarUHsiguiente(mcLen, "3");
		ev.actualizar();
		elegirMateriaClase(mcLen);
		assertEquals(0, comboParcial.getItemCount());

		elegirMateriaClase(idMateriaClase);
		assertEquals(2, comboParcial.getItemCount());
		assertEquals(0, tipo.numeroElementos());
		assertNull(BBDD.insertarEvaluable(tipo.primerId()));
		assertEquals(0, numEvaluables());
	}

	// El nuevo evaluable cae en la siguiente UH de su materia-clase y queda elegido;
	// si esa fecha es de otro parcial, la ficha pasa a ese parcial
	@Test
	@Order(2)
	void nuevoEnLaSiguienteUHDeSuMateriaClase() throws Exception {
		exa = BBDD.insertarTipoEvaluable(idMateria, "Exa", "Examenes", 2, "0");
		tra = BBDD.insertarTipoEvaluable(idMateria, "Tra", "Trabajos d'aula", 1, "0");
		assertEquals("Trabajos d'aula", BBDD.consultaSQL("SELECT DESCRIPCION FROM TIPOS_EVALUABLE WHERE ID=" + tra + ";").get(0).get(0));
		ev.actualizar();
		elegirParcial(0);
		Fecha.fechaDeTrabajo = lunes(2);
		Fecha.fechaDeTrabajo.set(Calendar.HOUR_OF_DAY, 10);
		Calendar siguiente = Fecha.getFechaHoraLaboralOSiguiente(Fecha.fechaDeTrabajo, true);
		assertEquals(Fecha.bbddSoloDia(lunes(3)), Fecha.bbddSoloDia(siguiente));

		pulsar(campo(ev, "buttonNuevo"));
		assertEquals(1, numEvaluables());
		a = evaluables.idSeleccionado();
		assertEquals(cuando(siguiente, uh, siguiente, uh), cuando(a));
		assertEquals(tipo.idSeleccionado(), evaluable(a).get(7));
		assertEquals(1, listEvaluables.getItemCount());

		Fecha.fechaDeTrabajo = lunes(12);
		pulsar(campo(ev, "buttonNuevo"));
		b = evaluables.idSeleccionado();
		assertEquals(1, comboParcial.getSelectionIndex());
		// Mover a ofrece el parcial que se deja, no el elegido
		assertArrayEquals(new String[] { "", "1" }, ((Combo) campo(ev, "comboMoverA")).getItems());
		assertEquals(cuando(lunes(12), uh, lunes(12), uh), cuando(b));
	}

	// Elegir materia-clase y parcial lista sus evaluables; elegir uno carga sus datos
	@Test
	@Order(3)
	void elegirMateriaClaseParcialYEvaluable() {
		BBDD.ejecutaSQL("UPDATE EVALUABLES SET REFERENCIA='Ref A',ENUNCIADO='Enunciado A',PESO=4,TIPO=" + tra + " WHERE ID=" + a + ";");
		elegirParcial(1);
		assertEquals(1, listEvaluables.getItemCount());
		assertEquals(b, evaluables.idSeleccionado());
		elegirParcial(0);
		assertEquals(1, listEvaluables.getItemCount());
		elegirEvaluable(a);
		assertEquals("Ref A", ev.getTextReferencia().getText());
		assertEquals("4", ev.getTextPeso().getText());
		assertEquals("Enunciado A", ev.getTextAreaEnunciado().getText());
		assertEquals(tra, tipo.idSeleccionado());

		elegirMateriaClase(mcLen);
		assertEquals(mcLen, MateriaClase.getIdMateriaClaseDeTrabajo());
		assertEquals(0, listEvaluables.getItemCount());
		elegirMateriaClase(idMateriaClase);
		assertEquals(2, comboParcial.getItemCount());
	}

	// Borrar quita el evaluable y sus notas y suelta las recuperaciones que lo apuntaban
	@Test
	@Order(4)
	void borrarEvaluable() throws Exception {
		elegirParcial(0);
		Fecha.fechaDeTrabajo = lunes(5);
		pulsar(campo(ev, "buttonNuevo"));
		String x = evaluables.idSeleccionado();
		Fecha.fechaDeTrabajo = lunes(6);
		pulsar(campo(ev, "buttonNuevo"));
		String r = evaluables.idSeleccionado();
		BBDD.modificarEvaluableRecupera(r, x);
		BBDD.insertarEvalEstudianteEvaluable(est.get(0), x, "5");
		int antes = numEvaluables();

		elegirEvaluable(x);
		pulsar(campo(ev, "buttonBorrar"));
		assertEquals(antes - 1, numEvaluables());
		assertTrue(BBDD.consultaSQL("SELECT ID FROM EVALUACIONES_EVALUABLES WHERE EVALUABLE=" + x + ";").isEmpty());
		assertNull(evaluable(r).get(8));
		assertEquals(2, listEvaluables.getItemCount());
		BBDD.borrarEvaluable(r);
	}

	// Mover de parcial, marcar como recuperación, cambiar el tipo y editar referencia,
	// peso y enunciado
	@Test
	@Order(5)
	void moverRecuperarTipoYTextos() throws Exception {
		elegirParcial(0);
		elegirEvaluable(a);
		Combo moverA = campo(ev, "comboMoverA");
		assertArrayEquals(new String[] { "", "2" }, moverA.getItems());
		elegir(moverA, "2");
		Calendar primera = Fecha.getFechaHoraLaboralOSiguiente(Parcial.getFechaInicioParcial(2), true);
		assertEquals(cuando(primera, uh, primera, uh), cuando(a));
		assertEquals(1, comboParcial.getSelectionIndex());
		assertEquals(a, evaluables.idSeleccionado());
		// El primer día del parcial 2 ya no es del parcial 1
		elegirParcial(0);
		assertEquals(0, listEvaluables.getItemCount());
		elegirParcial(1);
		elegirEvaluable(a);

		// a recupera b: toma sus fechas, y su peso y tipo quedan fijados a los de b
		ComboConId recupera = campo(ev, "comboConIdEvaluableEsRecuperado");
		recupera.seleccionarId(b);
		pulsar(campo(ev, "comboRecupera"));
		assertEquals(b, evaluable(a).get(8));
		assertEquals(cuando(b), cuando(a));
		assertFalse(ev.getTextPeso().getEnabled());
		assertFalse(comboTipo.getEnabled());
		assertEquals(exa, tipo.idSeleccionado());
		elegir(campo(ev, "comboRecupera"), BBDD.expNo);
		assertNull(evaluable(a).get(8));
		assertTrue(comboTipo.getEnabled());

		tipo.seleccionarId(exa);
		pulsar(comboTipo);
		assertEquals(exa, evaluable(a).get(7));

		ev.getTextReferencia().setText("Ex1");
		TextoDemorado.escribeSiHay();
		assertEquals("Ex1", evaluable(a).get(4));
		assertTrue(listEvaluables.getItem(listEvaluables.getSelectionIndex()).endsWith("Ex1"));
		ev.getTextPeso().setText("3");
		TextoDemorado.escribeSiHay();
		assertEquals("3", evaluable(a).get(6));
		// Un peso no numérico no se guarda
		ev.getTextPeso().setText("x");
		TextoDemorado.escribeSiHay();
		assertEquals("3", evaluable(a).get(6));
		ev.getTextAreaEnunciado().setText("Resolver");
		TextoDemorado.escribeSiHay();
		assertEquals("Resolver", evaluable(a).get(5));
	}

	// Cambiar fecha y UH de inicio y de fin
	@Test
	@Order(6)
	void cambiarFechasYUH() throws Exception {
		String uh2 = BBDD.insertarUHsiguiente(idMateriaClase, "2");
		String uhMie = BBDD.insertarUHsiguiente(idMateriaClase, "4");
		elegirParcial(1);
		elegirEvaluable(a);
		Combo inicioHora = campo(ev, "comboInicioHora");

		// a está el lunes 12 en la 1ª UH (tomó las fechas de b); el mismo día la UH de fin no
		// puede ser anterior a la de inicio
		inicioHora.select(1);
		pulsar(inicioHora);
		assertEquals(cuando(lunes(12), uh2, lunes(12), uh2), cuando(a));
		// Un inicio posterior al fin arrastra el fin
		elegir(campo(ev, "comboInicioFecha"), Fecha.formaFechaDia(lunes(13)));
		assertEquals(cuando(lunes(13), uh2, lunes(13), uh2), cuando(a));

		Calendar miercoles = lunes(13);
		miercoles.add(Calendar.DATE, 2);
		elegir(campo(ev, "comboFinFecha"), Fecha.formaFechaDia(miercoles));
		assertEquals(cuando(lunes(13), uh2, miercoles, uhMie), cuando(a));
		elegir(campo(ev, "comboFinFecha"), Fecha.formaFechaDia(lunes(14)));
		assertEquals(cuando(lunes(13), uh2, lunes(14), uh), cuando(a));
		Combo finHora = campo(ev, "comboFinHora");
		finHora.select(1);
		pulsar(finHora);
		assertEquals(cuando(lunes(13), uh2, lunes(14), uh2), cuando(a));
		// Una UH que no está en la lista deja la primera, no la que había
		((UHCombo) campo(ev, "uHComboFin")).seleccionarId("-1");
		assertEquals(0, finHora.getSelectionIndex());
	}

	// Nota y observaciones del estudiante elegido
	@Test
	@Order(7)
	void notaYObservacionesDelEstudiante() {
		elegirParcial(1);
		elegirEvaluable(b);
		assertEquals("", grupos.idSeleccionado());
		assertEquals(3, listEstudiantes.getItemCount());
		estudiantes.seleccionarId(est.get(0));
		pulsar(listEstudiantes);
		Text nota = ev.getTextEvaluacionesNota(), obs = ev.getTextAreaEvaluacionesObservaciones();
		assertEquals("", nota.getText());
		assertFalse(obs.getEnabled());

		nota.setText("7");
		TextoDemorado.escribeSiHay();
		assertEquals(7.0, Double.parseDouble(BBDD.consultarEvalNota(b, est.get(0))));
		assertTrue(obs.getEnabled());
		obs.setText("Bien");
		TextoDemorado.escribeSiHay();
		assertEquals("Bien", BBDD.consultarEvalObservaciones(b, est.get(0)));

		nota.setText("");
		TextoDemorado.escribeSiHay();
		assertNull(BBDD.consultarIdEvalEstudianteEvaluable(est.get(0), b));
		// Con varios estudiantes elegidos no se pone nota
		listEstudiantes.selectAll();
		pulsar(listEstudiantes);
		assertFalse(nota.getEnabled());
	}

	// Grupos: crear con los elegidos, renombrar, mover estudiantes y borrar
	@Test
	@Order(8)
	void gruposDeEvaluacion() throws Exception {
		elegirParcial(1);
		elegirEvaluable(b);
		Combo moverA = campo(ev, "comboEvaluacionesMoverA");
		listEstudiantes.deselectAll();
		estudiantes.seleccionarIds(new Vector<String>(est.subList(0, 2)));
		pulsar(listEstudiantes);
		pulsar(campo(ev, "buttonEvaluacionesNuevoGrupo"));
		String g1 = grupos.idSeleccionado();
		assertEquals(BBDD.expNuevoGrupoEvaluacion, BBDD.consultarEval(g1).get(0).get(4));
		assertEquals(est.subList(0, 2), estudiantesDe(g1));

		ev.getTextEvaluacionGrupoNombre().setText("G1");
		TextoDemorado.escribeSiHay();
		assertEquals("G1", BBDD.consultarEval(g1).get(0).get(4));
		assertEquals("G1", grupos.elementoSeleccionado());

		// Luis sale del grupo a "sin grupo"
		estudiantes.seleccionarId(est.get(1));
		pulsar(listEstudiantes);
		elegir(moverA, BBDD.expSinGrupoEvaluacion);
		assertEquals(est.subList(0, 1), estudiantesDe(g1));
		assertEquals("", grupos.idSeleccionado());

		// Ana sola forma otro grupo, y Luis entra en él
		estudiantes.seleccionarId(est.get(2));
		pulsar(listEstudiantes);
		pulsar(campo(ev, "buttonEvaluacionesNuevoGrupo"));
		String g2 = grupos.idSeleccionado();
		grupos.seleccionarId("");
		pulsar(listGrupos);
		estudiantes.seleccionarId(est.get(1));
		pulsar(listEstudiantes);
		elegir(moverA, BBDD.expNuevoGrupoEvaluacion);
		assertEquals(2, estudiantesDe(g2).size());
		assertTrue(estudiantesDe(g2).contains(est.get(1)));
		assertEquals(g2, grupos.idSeleccionado());

		grupos.seleccionarId(g1);
		pulsar(listGrupos);
		pulsar(campo(ev, "buttonEvaluacionesBorrarGrupo"));
		assertTrue(BBDD.consultarEval(g1).isEmpty());
		assertEquals(-1, listGrupos.indexOf("G1"));
		BBDD.modificarGrupoEvalEvaluable("G'2", g2);
		assertEquals("G'2", BBDD.consultarEval(g2).get(0).get(4));
	}

	// Quitar a un estudiante de una materia-clase borra solo sus evaluaciones de ella
	@Test
	@Order(10)
	void quitarDeUnaMateriaClaseDejaLasEvaluacionesDeOtra() {
		Vector<String> eva = new Vector<String>(est.subList(0, 1));
		String g = BBDD.consultarIdEvalEstudianteEvaluable(est.get(0), a);
		BBDD.insertarEstudiantesMateriaClase(mcLen, eva);
		BBDD.borrarEstudiantesMateriaClase(mcLen, eva);
		assertEquals(g, BBDD.consultarIdEvalEstudianteEvaluable(est.get(0), a));
		BBDD.borrarEstudiantesMateriaClase(idMateriaClase, eva);
		assertNull(BBDD.consultarIdEvalEstudianteEvaluable(est.get(0), a));
	}

	// De "sin grupo" a un grupo, cada elegido deja su propia nota y solo tiene la del grupo
	@Test
	@Order(9)
	void moverVariosSinGrupoAUnGrupo() throws Exception {
		elegirParcial(1);
		elegirEvaluable(a);
		estudiantes.seleccionarId(est.get(0));
		pulsar(listEstudiantes);
		pulsar(campo(ev, "buttonEvaluacionesNuevoGrupo"));
		String g = grupos.idSeleccionado();
		grupos.seleccionarId("");
		pulsar(listGrupos);
		// Luis con nota propia; Ana, primera de la lista, sin ella
		estudiantes.seleccionarId(est.get(1));
		pulsar(listEstudiantes);
		ev.getTextEvaluacionesNota().setText("9");
		TextoDemorado.escribeSiHay();
		estudiantes.seleccionarIds(new Vector<String>(est.subList(1, 3)));
		pulsar(listEstudiantes);
		elegir(campo(ev, "comboEvaluacionesMoverA"), BBDD.expNuevoGrupoEvaluacion);
		assertEquals(3, estudiantesDe(g).size());
		for (String e : est)
			assertEquals("[[" + g + "]]", BBDD.consultaSQL("SELECT V.ID FROM EE_ESTUDIANTES E,EVALUACIONES_EVALUABLES V"
					+ " WHERE E.E_EVALUABLE=V.ID AND V.EVALUABLE=" + a + " AND E.ESTUDIANTE=" + e + ";").toString());
	}
}
