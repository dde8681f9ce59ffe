import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Reglas de Fecha sobre las que descansan los trabajos 9, 13, 16, 18 y 26
class FechaTest extends PruebaBase {

	@BeforeAll
	static void preparar() {
		matricular("Eva");
	}

	static Calendar dia(Calendar base, int dias, int hora, int minuto) {
		Calendar d = (Calendar) base.clone();
		d.add(Calendar.DATE, dias);
		d.set(Calendar.HOUR_OF_DAY, hora);
		d.set(Calendar.MINUTE, minuto);
		return d;
	}

	static void mismoInstante(Calendar esperado, Calendar real) {
		assertNotNull(real);
		assertEquals(0, esperado.compareTo(real), () -> Fecha.formaFechaDiaHora(esperado) + " <> " + Fecha.formaFechaDiaHora(real));
	}

	// Los límites del curso salen de la configuración, a medianoche
	@Test
	void limitesDelCursoSegunLaConfiguracion() {
		int mes = Fecha.MesInicioCurso, meses = Fecha.MesesLectivosCurso, agno = Fecha.AgnoInicioCurso;
		try {
			Fecha.MesInicioCurso = Calendar.FEBRUARY;
			Fecha.MesesLectivosCurso = 3;
			Fecha.AgnoInicioCurso = 2024;
			Fecha.inicializar();
			mismoInstante(Fecha.fecha("1", "2", "2024"), Fecha.inicioCurso);
			assertEquals(0, Fecha.inicioCurso.get(Calendar.MILLISECOND));
			mismoInstante(Fecha.fecha("30", "4", "2024"), Fecha.finCurso);
			assertNotNull(Fecha.fechaDeTrabajo);

			// Un curso que cruza el año acaba en el último día de su último mes (año bisiesto)
			Fecha.MesInicioCurso = Calendar.NOVEMBER;
			Fecha.MesesLectivosCurso = 4;
			Fecha.AgnoInicioCurso = 2023;
			Fecha.inicializar();
			mismoInstante(Fecha.fecha("1", "11", "2023"), Fecha.inicioCurso);
			mismoInstante(Fecha.fecha("29", "2", "2024"), Fecha.finCurso);
		} finally {
			Fecha.MesInicioCurso = mes;
			Fecha.MesesLectivosCurso = meses;
			Fecha.AgnoInicioCurso = agno;
			Fecha.inicializar();
		}
	}

	// El diálogo de configuración propone el año en que empezó el curso de hoy; de
	// septiembre y 10 meses, hasta junio es el del año anterior, también un día 31
	@Test
	void configuracionProponeElAgnoDelCursoDeHoy() throws Exception {
		Configuracion configuracion = new Configuracion(p.shellPrincipal);
		invocar(configuracion, "createContents");
		Calendar hoy = Calendar.getInstance();
		int agno = hoy.get(Calendar.YEAR) - (hoy.get(Calendar.MONTH) < Calendar.JULY ? 1 : 0);
		assertEquals(String.valueOf(agno), ((Combo) campo(configuracion, "comboAgnoInicioCurso")).getText());
		((Shell) campo(configuracion, "shlConfiguracion")).dispose();
	}

	// Días no lectivos de toda la escuela y de la clase de trabajo
	@Test
	void diaLaboralConDiasNoLectivosDeEscuelaYDeClase() {
		Calendar lunes = lunes(4);
		Calendar martes = dia(lunes, 1, 0, 0), miercoles = dia(lunes, 2, 0, 0);
		BBDD.insertarDiaNoLectivo(martes, null, "Fiesta");
		BBDD.insertarDiaNoLectivo(miercoles, idClase, "Excursion");
		Fecha.actualizarDiasNoLectivosCompletos();
		Fecha.actualizarDiasNoLectivosClase();

		assertTrue(Fecha.diaLaboral(dia(lunes, 0, 10, 30), true));
		assertFalse(Fecha.diaLaboral(dia(lunes, 5, 10, 0), false), "sábado");
		assertFalse(Fecha.diaLaboral(dia(lunes, 6, 0, 0), false), "domingo");
		assertFalse(Fecha.diaLaboral(dia(martes, 0, 12, 0), false));
		assertFalse(Fecha.diaLaboral(martes, true));
		assertTrue(Fecha.diaLaboral(miercoles, false), "un día de la clase no cierra la escuela");
		assertFalse(Fecha.diaLaboral(dia(miercoles, 0, 9, 0), true));
		assertTrue(Fecha.diaNoLaboral(martes, false));
		assertTrue(Fecha.diaNoLaboral(miercoles, true));
		assertFalse(Fecha.diaNoLaboral(miercoles, false));

		// Sin clase de trabajo no cuenta ningún día de clase
		MateriaClase.fijarMateriaClase(null);
		try {
			assertTrue(Fecha.diaLaboral(miercoles, true));
		} finally {
			MateriaClase.fijarMateriaClase(idMateriaClase);
		}
		assertFalse(Fecha.diaLaboral(miercoles, true));
	}

	// El día laboral siguiente o anterior salta el fin de semana y los días no lectivos
	@Test
	void diaLaboralSiguienteYAnteriorSaltanElFinDeSemana() {
		Calendar viernes = dia(lunes(6), 4, 10, 15);
		Calendar sabado = dia(viernes, 1, 11, 0);
		Calendar copia = (Calendar) sabado.clone();

		mismoInstante(viernes, Fecha.diaLaboralOSiguiente(viernes, false));
		mismoInstante(dia(sabado, 2, 11, 0), Fecha.diaLaboralOSiguiente(sabado, false));
		mismoInstante(dia(viernes, 0, 11, 0), Fecha.diaLaboralOAnterior(sabado, false));
		assertEquals(copia, sabado, "no cambia el argumento");

		// Con el lunes festivo, el siguiente es el martes, y desde el lunes el anterior es el viernes
		Calendar lunesFestivo = dia(sabado, 2, 0, 0);
		BBDD.insertarDiaNoLectivo(lunesFestivo, null, "Puente");
		Fecha.actualizarDiasNoLectivosCompletos();
		mismoInstante(dia(sabado, 3, 11, 0), Fecha.diaLaboralOSiguiente(sabado, true));
		mismoInstante(dia(viernes, 0, 0, 0), Fecha.diaLaboralOAnterior(lunesFestivo, false));
	}

	// La siguiente fecha y hora dentro de una UH de la materia-clase de trabajo
	@Test
	void fechaHoraLaboralOSiguienteDentroAntesYEnDiaNoLectivo() {
		// UH del miércoles de 10:00 a 11:00, como la deja Horario
		String miercolesSemana = String.valueOf(Calendar.WEDNESDAY);
		String uh = BBDD.insertarUHsiguiente(idMateriaClase, miercolesSemana);
		BBDD.modificarUH(uh, miercolesSemana, idMateriaClase, "10", "0", "11", "0");
		Calendar miercoles = dia(lunes(8), 2, 0, 0);

		Calendar dentro = dia(miercoles, 0, 10, 30);
		mismoInstante(dentro, Fecha.getFechaHoraLaboralOSiguiente(dentro, true));
		Calendar antes = dia(miercoles, 0, 8, 15);
		Calendar resultado = Fecha.getFechaHoraLaboralOSiguiente(antes, true);
		mismoInstante(dia(miercoles, 0, 10, 0), resultado);
		assertEquals(uh, BBDD.consultarIdUHoraria(resultado));
		assertEquals(8, antes.get(Calendar.HOUR_OF_DAY), "no cambia el argumento");
		// Pasada la UH, la del miércoles siguiente
		mismoInstante(dia(miercoles, 7, 10, 0), Fecha.getFechaHoraLaboralOSiguiente(dia(miercoles, 0, 11, 0), true));

		// Un día no lectivo de la clase sólo se salta cuando se pide la clase
		Calendar festivo = dia(miercoles, 14, 0, 0);
		BBDD.insertarDiaNoLectivo(festivo, idClase, "Salida");
		Fecha.actualizarDiasNoLectivosClase();
		mismoInstante(dia(festivo, 7, 10, 0), Fecha.getFechaHoraLaboralOSiguiente(dia(festivo, 0, 9, 0), true));
		mismoInstante(dia(festivo, 0, 10, 0), Fecha.getFechaHoraLaboralOSiguiente(dia(festivo, 0, 9, 0), false));

		// Sin materia-clase de trabajo vale cualquier UH
		MateriaClase.fijarMateriaClase(null);
		try {
			mismoInstante(dia(miercoles, 0, 10, 0), Fecha.getFechaHoraLaboralOSiguiente(antes, true));
			mismoInstante(dentro, Fecha.getFechaHoraLaboralOSiguiente(dentro, true));
		} finally {
			MateriaClase.fijarMateriaClase(idMateriaClase);
		}

		// La búsqueda acaba en el fin del curso
		assertNull(Fecha.getFechaHoraLaboralOSiguiente(dia(Fecha.finCurso, 0, 23, 0), true));
		assertNull(Fecha.getFechaHoraLaboralOSiguiente(null, true));
	}
}
