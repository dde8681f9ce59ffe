import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Eventos: trabajos 11 a 14
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EventoTest extends PruebaBase {

	@BeforeAll
	static void preparar() {
		matricular("Eva", "Luis");
		// Una fecha de trabajo dentro del curso, sea cual sea el día en que se corre
		Fecha.fechaDeTrabajo = lunes(3);
		p.evento.actualizar();
	}

	// Elige un tipo en el combo de tipos como lo hace una persona
	private static void elegirTipo(int tipo) throws Exception {
		ComboConId tipos = campo(p.evento, "comboConIdTipo");
		tipos.seleccionarId(String.valueOf(tipo));
		pulsar(campo(p.evento, "comboTipo"));
	}

	// Pulsa sobre el evento de la lista
	private static void elegirEvento(String id) throws Exception {
		ListConId eventos = campo(p.evento, "listConIdEventos");
		eventos.seleccionarId(id);
		pulsar(campo(p.evento, "listEventos"));
	}

	private static String idEvento() throws Exception {
		return ((ListConId) campo(p.evento, "listConIdEventos")).idSeleccionado();
	}

	// Teclea en un texto y sale de él: el guardado demorado se hace al perder el foco
	private static void escribir(String texto, String valor) throws Exception {
		Text t = campo(p.evento, texto);
		t.setText(valor);
		t.notifyListeners(SWT.FocusOut, new Event());
	}

	private static String dato(String sql) {
		return BBDD.consultaSQL(sql).get(0).get(0);
	}

	private static String entrada() throws Exception {
		return ((ListConId) campo(p.evento, "listConIdEventos")).elementoSeleccionado();
	}

	// Fecha, hora y minutos, sumario, preparativos y conclusión
	@Test
	@Order(1)
	void cambiaFechaHoraYTextosDelEvento() throws Exception {
		elegirTipo(5);
		pulsar(campo(p.evento, "buttonNuevo"));
		String id = idEvento();

		Combo fecha = campo(p.evento, "comboFecha");
		fecha.select(5);
		Calendar elegida = p.evento.getFechaComboFecha().fechaSeleccionada();
		pulsar(fecha);
		assertEquals(Fecha.bbddSoloDia(elegida), dato("SELECT DIA FROM EVENTOS WHERE ID=" + id));
		assertEquals(Fecha.bbddSoloDia(elegida), Fecha.bbddSoloDia(Fecha.fechaDeTrabajo));

		Combo horas = campo(p.evento, "comboHoras");
		horas.select(horas.indexOf("17"));
		pulsar(horas);
		Combo minutos = campo(p.evento, "comboMinutos");
		minutos.select(minutos.indexOf("35"));
		pulsar(minutos);
		assertEquals("17:35:00", dato("SELECT HORA FROM EVENTOS WHERE ID=" + id));
		assertTrue(entrada().contains("17:35"), entrada());

		escribir("textAreaSumario", "Orden del dia");
		escribir("textAreaPreparativos", "Actas");
		escribir("textAreaConclusion", "Parents' feedback");
		// Un sumario de más de 1024 caracteres no es válido y no se guarda
		escribir("textAreaSumario", "x".repeat(1025));
		assertEquals("Orden del dia", dato("SELECT SUMARIO FROM EVENTOS WHERE ID=" + id));
		assertEquals("Actas", dato("SELECT PREPARATIVOS FROM EVENTOS WHERE ID=" + id));
		assertEquals("Parents' feedback", dato("SELECT CONCLUSION FROM EVENTOS WHERE ID=" + id));
		// Un punto y coma en el texto no corta la sentencia
		escribir("textAreaPreparativos", "Actas; firmas");
		assertEquals("Actas; firmas", dato("SELECT PREPARATIVOS FROM EVENTOS WHERE ID=" + id));

		// Otro evento vacía los campos; volver al primero los muestra como se guardaron
		pulsar(campo(p.evento, "buttonNuevo"));
		assertEquals("", p.evento.getTextAreaSumario().getText());
		// Lo tecleado se guarda al cambiar de evento, y perder luego el foco no lo pisa
		String nuevo = idEvento();
		p.evento.getTextAreaSumario().setText("Nuevo");
		elegirEvento(id);
		p.evento.getTextAreaSumario().notifyListeners(SWT.FocusOut, new Event());
		assertEquals("Nuevo", dato("SELECT SUMARIO FROM EVENTOS WHERE ID=" + nuevo));
		assertEquals("Orden del dia", p.evento.getTextAreaSumario().getText());
		assertEquals("Parents' feedback", p.evento.getTextAreaConclusion().getText());
		assertEquals("17", horas.getText());
		assertEquals("35", minutos.getText());
		assertEquals(Fecha.formaFechaDia(elegida), fecha.getText());
	}

	// Filtro por tipo y por pasados, nuevo, selección y borrado
	@Test
	@Order(2)
	void filtraCreaSeleccionaYBorra() throws Exception {
		List lista = campo(p.evento, "listEventos");
		Button nuevo = campo(p.evento, "buttonNuevo");
		Button borrar = campo(p.evento, "buttonBorrar");
		Button pasado = campo(p.evento, "checkBoxPasado");
		Group claustro = campo(p.evento, "groupCCEscolar");

		elegirTipo(6);
		assertEquals(0, lista.getItemCount());
		assertFalse(borrar.getEnabled());
		pulsar(nuevo);
		String otro = idEvento();
		assertEquals(1, lista.getItemCount());
		assertTrue(borrar.getEnabled());
		assertEquals("6", dato("SELECT TIPO FROM EVENTOS WHERE ID=" + otro));
		assertEquals(1, BBDD.consultaSQL("SELECT ID FROM OTROS_EVENTOS WHERE ID=" + otro + ";").size());

		elegirTipo(2);
		assertEquals(0, lista.getItemCount());
		pulsar(nuevo);
		String reunion = idEvento();
		assertTrue(entrada().contains(BBDD.expOrdinario), entrada());

		// "Todos" lista los de cualquier tipo y no crea
		elegirTipo(0);
		assertFalse(nuevo.getEnabled());
		elegirEvento(reunion);
		assertEquals(reunion, idEvento());
		assertTrue(claustro.getEnabled());
		elegirEvento(otro);
		assertEquals(otro, idEvento());
		assertFalse(claustro.getEnabled());

		// Con pasados, el otro evento puede ir al inicio del curso; sin ellos deja de verse
		elegirTipo(6);
		pasado.setSelection(true);
		pulsar(pasado);
		Combo fecha = campo(p.evento, "comboFecha");
		fecha.select(0);
		pulsar(fecha);
		assertEquals(Fecha.bbddSoloDia(Fecha.inicioCurso), dato("SELECT DIA FROM EVENTOS WHERE ID=" + otro));
		// (antes de empezar el curso no ha pasado ningún día suyo)
		pasado.setSelection(false);
		pulsar(pasado);
		assertEquals(Fecha.inicioCurso.before(Fecha.fechaHoraCero(Calendar.getInstance())) ? 0 : 1, lista.getItemCount());
		// Uno nuevo en la fecha de trabajo, si ya pasó, marca pasados para que se vea
		boolean yaPaso = Fecha.fechaDeTrabajo.before(Calendar.getInstance());
		pulsar(nuevo);
		assertEquals(yaPaso, pasado.getSelection());
		assertEquals(2, lista.getItemCount());

		// Borrar quita el evento y su registro de tipo, y selecciona el vecino
		elegirEvento(otro);
		pulsar(borrar);
		assertEquals(0, BBDD.consultaSQL("SELECT ID FROM EVENTOS WHERE ID=" + otro + ";").size());
		assertEquals(0, BBDD.consultaSQL("SELECT ID FROM OTROS_EVENTOS WHERE ID=" + otro + ";").size());
		assertEquals(1, lista.getItemCount());
		assertNotEquals(otro, idEvento());
		// Un id vacío que no es el literal "" no forma SQL roto
		assertDoesNotThrow(() -> BBDD.borrarEvento(new String()));
	}

	// Datos propios de evaluación, cita con tutores, claustro/consejo y otro evento
	@Test
	@Order(3)
	void datosPropiosDeCadaTipo() throws Exception {
		Button nuevo = campo(p.evento, "buttonNuevo");
		Group evaluacion = campo(p.evento, "groupEvaluacion");

		// Sesión de evaluación: clase de trabajo al crearla, cambio de clase y descripción
		elegirTipo(1);
		pulsar(nuevo);
		String sesion = idEvento();
		assertEquals(idClase, dato("SELECT CLASE FROM EVALUACIONES WHERE ID=" + sesion));
		assertTrue(evaluacion.getEnabled());
		String claseB = BBDD.insertarClase(dato("SELECT NIVEL FROM CLASES WHERE ID=" + idClase), "B");
		p.evento.actualizar();
		ComboConId clases = campo(p.evento, "comboConIdClase");
		assertEquals(idClase, clases.idSeleccionado());
		clases.seleccionarId(claseB);
		pulsar(campo(p.evento, "comboEvaluacionClase"));
		assertEquals(claseB, dato("SELECT CLASE FROM EVALUACIONES WHERE ID=" + sesion));
		escribir("textAreaEvaluacionDescripcion", "Primera");
		assertEquals("Primera", dato("SELECT DESCRIPCION FROM EVALUACIONES WHERE ID=" + sesion));

		// Cita con tutores: estudiantes de la tutoría y relación; borrarla quita sus estudiantes
		elegirTipo(4);
		pulsar(nuevo);
		String cita = idEvento();
		List estudiantes = campo(p.evento, "listCitaTutoresEstudiantes");
		assertEquals(2, estudiantes.getItemCount());
		estudiantes.selectAll();
		pulsar(estudiantes);
		assertEquals(2, BBDD.consultaSQL("SELECT * FROM ESTUDIANTES_CITATUTORES WHERE EVENTO_CITATUTORES=" + cita + ";").size());
		assertTrue(entrada().endsWith("(Eva, Apellido Eva;...)"), entrada());
		estudiantes.setSelection(1);
		pulsar(estudiantes);
		assertTrue(entrada().endsWith("(Luis, Apellido Luis)"), entrada());
		escribir("textCitaTutoresRelacion", "Madre");
		assertEquals("Madre", dato("SELECT RELACION FROM CITAS_TUTORES WHERE ID=" + cita));
		pulsar(campo(p.evento, "buttonBorrar"));
		assertEquals(0, BBDD.consultaSQL("SELECT * FROM ESTUDIANTES_CITATUTORES WHERE EVENTO_CITATUTORES=" + cita + ";").size());
		assertEquals(0, BBDD.consultaSQL("SELECT * FROM CITAS_TUTORES WHERE ID=" + cita + ";").size());

		// Consejo escolar: ordinario al crearlo; pulsar Extraordinario deselecciona Ordinario
		elegirTipo(3);
		pulsar(nuevo);
		String consejo = idEvento();
		Button ordinario = campo(p.evento, "radioButtonCCEOrdinario");
		Button extraordinario = campo(p.evento, "radioButtonCCEExtraordinario");
		assertTrue(ordinario.getSelection());
		extraordinario.setSelection(true);
		ordinario.setSelection(false);
		pulsar(ordinario);
		assertEquals("FALSE", dato("SELECT ORDINARIO FROM C_ESCOLARES WHERE ID=" + consejo));
		assertTrue(entrada().contains(BBDD.expExtraordinario), entrada());

		// Otro evento: descripción; al elegirlo se vacía y apaga el grupo de evaluación
		elegirTipo(6);
		pulsar(nuevo);
		String otro = idEvento();
		escribir("textAreaOtroDescripcion", "Excursion");
		assertEquals("Excursion", dato("SELECT DESCRIPCION FROM OTROS_EVENTOS WHERE ID=" + otro));
		elegirTipo(0);
		elegirEvento(sesion);
		assertEquals("Primera", p.evento.getTextAreaEvaluacionDescripcion().getText());
		elegirEvento(otro);
		assertFalse(evaluacion.getEnabled());
		assertEquals("", p.evento.getTextAreaEvaluacionDescripcion().getText());
		assertEquals("Excursion", p.evento.getTextAreaOtroDescripcion().getText());
	}
}
