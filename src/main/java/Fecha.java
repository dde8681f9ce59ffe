import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * Fechas y horas del curso: límites del curso, fecha de trabajo, días lectivos y formatos.
 * Los textos de día, mes y año llegan sin ceros a la izquierda, con el mes de 1 a 12; MesInicioCurso
 * va de 0 a 11 como Calendar.MONTH. Ningún método cambia el Calendar que recibe.
 */
public class Fecha {
	// DATOS
	// Días de la semana según Calendar.DAY_OF_WEEK (1 domingo .. 7 sábado)
	public final static int NDiasSemana = 7;
	public final static int PrimerDiaSemanaLaboral = Calendar.MONDAY;
	public final static int NDiasSemanaLaborales = 5;
	// Los bucles que recorren la semana laboral acaban al llegar aquí: (6+1)%7
	public final static int PrimerDiaSemanaFestivo = (PrimerDiaSemanaLaboral + NDiasSemanaLaborales) % NDiasSemana;

	// Configuración del curso
	public static int MesInicioCurso = Calendar.SEPTEMBER;
	public static int MesesLectivosCurso = 10;
	public static int AgnoInicioCurso = agnoCursoActual();

	public static Calendar inicioCurso = null;
	public static Calendar finCurso = null;
	public static Calendar fechaDeTrabajo = null;

	// Días no lectivos de toda la escuela y de la clase de trabajo como formaFechaInt
	private static Vector<Integer> diasNoLectivosCompletos = new Vector<Integer>();
	private static Vector<Integer> diasNoLectivosClase = new Vector<Integer>();

	// MÉTODOS
	// Año en que empezó el curso en marcha, como lo propone Configuracion
	private static int agnoCursoActual() {
		Calendar hoy = Calendar.getInstance();
		int mesFin = (MesInicioCurso + MesesLectivosCurso) % 12;
		return hoy.get(Calendar.MONTH) < mesFin ? hoy.get(Calendar.YEAR) - (MesInicioCurso + MesesLectivosCurso) / 12 : hoy.get(Calendar.YEAR);
	}

	// Calcula los límites del curso, carga los días no lectivos y la fecha de trabajo
	public static void inicializar() {
		inicioCurso = Calendar.getInstance();
		inicioCurso.clear();
		inicioCurso.set(AgnoInicioCurso, MesInicioCurso, 1);
		finCurso = (Calendar) inicioCurso.clone();
		finCurso.add(Calendar.MONTH, MesesLectivosCurso);
		finCurso.add(Calendar.DATE, -1);
		actualizarDiasNoLectivosCompletos();
		Calendar ahora = Calendar.getInstance();
		fechaDeTrabajo = getFechaHoraLaboralOSiguiente(ahora, true);
		if (fechaDeTrabajo == null) fechaDeTrabajo = ahora;
	}

	private static String formatear(String patron, Calendar fecha) {
		return fecha == null ? null : new SimpleDateFormat(patron).format(fecha.getTime());
	}

	// Formatos para los literales DATE y TIME de la BBDD
	public static String bbddSoloDia(Calendar fecha) {
		return formatear("yyyy-MM-dd", fecha);
	}

	public static String bbddSoloHora(Calendar fecha) {
		return formatear("HH:mm:ss", fecha);
	}

	// Una hora sobre una fecha de referencia fija, para comparar y restar horas
	public static Calendar hora(int h, int m) {
		Calendar hora = Calendar.getInstance();
		hora.clear();
		hora.set(2000, Calendar.JANUARY, 1, h, m, 0);
		return hora;
	}

	public static Calendar hora(String h, String m) {
		return hora(Integer.parseInt(h), Integer.parseInt(m));
	}

	public static Calendar fecha(String d, String m, String a) {
		return fechaHora(d, m, a, "0", "0");
	}

	public static Calendar fechaHora(String d, String m, String a, String h, String min) {
		Calendar fecha = Calendar.getInstance();
		fecha.clear();
		fecha.set(Integer.parseInt(a), Integer.parseInt(m) - 1, Integer.parseInt(d), Integer.parseInt(h), Integer.parseInt(min), 0);
		return fecha;
	}

	// Copia de la fecha a las 00:00:00.000
	public static Calendar fechaHoraCero(Calendar fecha) {
		if (fecha == null) return null;
		Calendar cero = (Calendar) fecha.clone();
		cero.set(Calendar.HOUR_OF_DAY, 0);
		cero.set(Calendar.MINUTE, 0);
		cero.set(Calendar.SECOND, 0);
		cero.set(Calendar.MILLISECOND, 0);
		return cero;
	}

	// Un entero por día: aaaammdd
	public static Integer formaFechaInt(Calendar fecha) {
		return fecha == null ? null : fecha.get(Calendar.YEAR) * 10000 + (fecha.get(Calendar.MONTH) + 1) * 100 + fecha.get(Calendar.DAY_OF_MONTH);
	}

	// Textos para la interfaz
	public static String formaFechaDia(Calendar fecha) {
		return formatear("EEE dd-MMM-yyyy", fecha);
	}

	public static String formaFechaDia(String d, String m, String a) {
		return formaFechaDia(fecha(d, m, a));
	}

	public static String formaFechaDiaHora(Calendar fecha) {
		return formatear("EEE dd-MMM-yyyy HH:mm", fecha);
	}

	public static String formaFecha(String d, String m, String a) {
		return formatear("dd/MM/yyyy", fecha(d, m, a));
	}

	public static String formaHora(String h, String m) {
		return formatear("HH:mm", hora(h, m));
	}

	public static String formaUHoraria(String hi, String mi, String hf, String mf) {
		return formaHora(hi, mi) + "-" + formaHora(hf, mf);
	}

	// Marca de tiempo para nombres de archivo
	public static String nomArchivoFecha(Calendar fecha) {
		return formatear("yyyyMMdd_HHmmss", fecha);
	}

	// Sábado y domingo: fuera de los días laborales que empiezan en PrimerDiaSemanaLaboral
	public static boolean diaSemanaFestivo(int diaSemana) {
		return (diaSemana - PrimerDiaSemanaLaboral + NDiasSemana) % NDiasSemana >= NDiasSemanaLaborales;
	}

	private static void cargarDias(Vector<Integer> dias, Vector<Vector<String>> tabla) {
		dias.clear();
		if (tabla != null)
			for (Vector<String> fila : tabla) dias.add(formaFechaInt(fecha(fila.get(2), fila.get(3), fila.get(4))));
	}

	// Recarga los días no lectivos de toda la escuela
	public static void actualizarDiasNoLectivosCompletos() {
		cargarDias(diasNoLectivosCompletos, BBDD.consultarDiasNoLectivosDiaCompletoYClase(null));
	}

	// Recarga los días no lectivos de la clase de trabajo; sin clase no hay ninguno
	public static void actualizarDiasNoLectivosClase() {
		String idClase = MateriaClase.getIdClaseDeTrabajo();
		cargarDias(diasNoLectivosClase, idClase == null ? null : BBDD.consultarDiasNoLectivosClase(idClase));
	}

	// El día es no lectivo para toda la escuela (clase false) o para la clase de trabajo (clase true)
	public static boolean diaNoLaboral(Calendar fecha, boolean clase) {
		return (clase ? diasNoLectivosClase : diasNoLectivosCompletos).contains(formaFechaInt(fecha));
	}

	public static boolean diaLaboral(Calendar fecha, boolean clase) {
		return !diaSemanaFestivo(fecha.get(Calendar.DAY_OF_WEEK)) && !diaNoLaboral(fecha, false) && !(clase && diaNoLaboral(fecha, true));
	}

	public static Calendar diaLaboralOSiguiente(Calendar fecha, boolean clase) {
		return diaLaboralPaso(fecha, clase, 1);
	}

	public static Calendar diaLaboralOAnterior(Calendar fecha, boolean clase) {
		return diaLaboralPaso(fecha, clase, -1);
	}

	// Avanza o retrocede de día en día hasta uno lectivo
	private static Calendar diaLaboralPaso(Calendar fecha, boolean clase, int paso) {
		Calendar dia = (Calendar) fecha.clone();
		while (!diaLaboral(dia, clase)) dia.add(Calendar.DATE, paso);
		return dia;
	}

	/**
	 * Primera fecha y hora desde f, hasta el fin del curso, que cae dentro de una unidad horaria
	 * de la materia-clase de trabajo (de cualquiera si no la hay) en un día lectivo.
	 * @return f si ya está dentro de una UH, el inicio de la siguiente UH o null si no hay ninguna
	 */
	public static Calendar getFechaHoraLaboralOSiguiente(Calendar f, boolean clase) {
		if (f == null) return null;
		String idMateriaClase = MateriaClase.getIdMateriaClaseDeTrabajo();
		Calendar dia = (Calendar) f.clone();
		while (fechaHoraCero(dia).compareTo(finCurso) <= 0) {
			if (diaLaboral(dia, clase)) {
				if (idMateriaClase == null ? BBDD.consultarIdUHoraria(dia) != null : dentroDeUH(BBDD.consultarUHMateriaClaseDiaDesdeHora(idMateriaClase, dia), dia)) return dia;
				Calendar siguiente = BBDD.consultarHoraSiguienteParaFechaMateriaClase(dia, idMateriaClase);
				if (siguiente != null) return siguiente;
			}
			dia = fechaHoraCero(dia);
			dia.add(Calendar.DATE, 1);
		}
		return null;
	}

	// La primera UH que acaba después de la hora ya ha empezado a esa hora
	private static boolean dentroDeUH(Vector<Vector<String>> uhs, Calendar fecha) {
		return uhs != null && uhs.size() > 0
				&& hora(uhs.get(0).get(1), uhs.get(0).get(2)).compareTo(hora(fecha.get(Calendar.HOUR_OF_DAY), fecha.get(Calendar.MINUTE))) <= 0;
	}
}
