import java.util.Calendar;
import java.util.Vector;

/**
 * Holds the working subject-class combination in static fields, so every caller shares one
 * selection. The fijar methods always set or clear all six ids together.
 */
public class MateriaClase 
{
	//DATOS
	// "Clase de trabajo"
	private static String idMateriaClaseDeTrabajo;
	private static String idMateriaDeTrabajo;
	private static String idClaseDeTrabajo;
	private static String idEnsenanzaDeTrabajo;
	private static String idTituloDeTrabajo;
	private static String idNivelDeTrabajo;
	
	// MÉTODOS
	// Fijo la materia clase de trabajo
	public static void inicializar() {
		String idMateriaClase;
		// Every branch ends in fijarMateriaClase, so the partials and non-teaching days are
		// refreshed even when the chosen id yields no row.
		if (BBDD.consultarUHvacio(null)) {
			// Si no hay datos tomo la primera combinación materia clase
			fijarMateriaClase(BBDD.consultarIdMateriaClasePrimera());
		} else {
			// Si hay datos intento tomar la combinación de la fecha de trabajo
			idMateriaClase = BBDD.consultarIdMateriaClaseParaFechaHora(Fecha.fechaDeTrabajo);
			if (idMateriaClase != null) {
				// Todo correcto
				fijarMateriaClase(idMateriaClase);
			} else {
				// Si no hay datos consistentes tomo la primera combinación
				fijarMateriaClase(BBDD.consultarIdMateriaClasePrimera());
			}
		}
	}
	
	// Id de la combinación materia clase de trabajo
	public static String getIdMateriaClaseDeTrabajo() {
		return idMateriaClaseDeTrabajo;
	}

	// Id de la materia de trabajo
	public static String getIdMateriaDeTrabajo() {
		return idMateriaDeTrabajo;
	}

	// Id de la clase de trabajo
	public static String getIdClaseDeTrabajo() {
		return idClaseDeTrabajo;
	}
	
	// Id de la enseñanza de trabajo
	public static String getIdEnsenanzaDeTrabajo() {
		return idEnsenanzaDeTrabajo;
	}
	
	// Id del título de trabajo
	public static String getIdTituloDeTrabajo() {
		return idTituloDeTrabajo;
	}
	
	// Id del nivel de trabajo
	public static String getIdNivelDeTrabajo() {
		return idNivelDeTrabajo;
	}
	
	// Id de una combinación materia clase
	public static String getIdMateriaClase(String idMateria, String idClase ) {
		String resultado = null;
		
		// Returns null when either id is null or the query gives no row. Only the first column of
		// the first row is used.
		if (idMateria != null && idClase != null) {
			Vector<String> registro;
			registro = BBDD.consultarIdMateriaClase(idMateria, idClase);
			if (registro!=null && registro.size()>0) {
				resultado = registro.get(0);
			}
		}
		return resultado;
	}
	
	// Forma una descripción de la clase con sus campos en la BB.DD.
	public static String formaClase(String idClase) {
		String resultado = null;
		// A null or empty id, or no matching row, gives null. Otherwise the result is column 1,
		// then the Ordinal message, then column 2, a space and column 3.
		if (idClase!=null && !idClase.isEmpty()) {
			Vector<Vector<String>> tabla = BBDD.consultarClase(null, idClase);
			if (tabla!=null && tabla.size()>0) {
				resultado = 
					tabla.get(0).get(1)
					+PCuaderno.MiPCuaderno.mensajes.getString("Ordinal")+ 
					tabla.get(0).get(2)
					+" "+
					tabla.get(0).get(3);
			}
		}
		return resultado;
	}
	
	// Fijo como materia clase de trabajo una concreta pasada en cadena
	public static void fijarMateriaClase(String idMateriaClase) {
		Vector<String> mc;
		mc = BBDD.consultarIdMateriaClase(idMateriaClase);
		// An absent or empty row clears all six ids. The two refresh calls run on both branches,
		// after the fields change.
		if (mc==null || mc.size()==0) {
			// Si no hay datos pongo todo a nulo
			idMateriaClaseDeTrabajo 	= null;
			idMateriaDeTrabajo 			= null;
			idClaseDeTrabajo 			= null;
			idNivelDeTrabajo			= null;
			idTituloDeTrabajo			= null;
			idEnsenanzaDeTrabajo		= null;
	    	Parcial.defParciales();
			Fecha.actualizarDiasNoLectivosClase();
		}
		else {
			// The row order is id, subject, class, level, title, teaching, which differs from the
			// field declaration order. A row with fewer than six columns throws
			// ArrayIndexOutOfBoundsException.
			idMateriaClaseDeTrabajo 	= mc.get(0);
			idMateriaDeTrabajo 			= mc.get(1);
			idClaseDeTrabajo 			= mc.get(2);
			idNivelDeTrabajo			= mc.get(3);
			idTituloDeTrabajo			= mc.get(4);
			idEnsenanzaDeTrabajo		= mc.get(5);
			Parcial.defParciales();
			Fecha.actualizarDiasNoLectivosClase();
		}
	}
	
	// Fijo como materia clase de trabajo una concreta, por materia y clase, en cadena
	public static void fijarMateriaClaseParaMateria(String idMateria,String idClase) {
		Vector<String> mc;
		mc = BBDD.consultarIdMateriaClaseParaMateria(idMateria, idClase);
		// This works like fijarMateriaClase; only the query that picks the row differs.
		if (mc==null || mc.size()==0) {
			// Si no hay datos pongo todo a nulo
			idMateriaClaseDeTrabajo 	= null;
			idMateriaDeTrabajo 			= null;
			idClaseDeTrabajo 			= null;
			idNivelDeTrabajo			= null;
			idTituloDeTrabajo			= null;
			idEnsenanzaDeTrabajo		= null;
	    	Parcial.defParciales();
			Fecha.actualizarDiasNoLectivosClase();
		}
		else {
			idMateriaClaseDeTrabajo 	= mc.get(0);
			idMateriaDeTrabajo 			= mc.get(1);
			idClaseDeTrabajo 			= mc.get(2);
			idNivelDeTrabajo			= mc.get(3);
			idTituloDeTrabajo			= mc.get(4);
			idEnsenanzaDeTrabajo		= mc.get(5);
			Parcial.defParciales();
			Fecha.actualizarDiasNoLectivosClase();
		}
	}
	
	// Fijo como materia clase de trabajo una concreta, por materia y clase, en cadena
	public static void fijarMateriaClaseParaClase(String idMateria,String idClase) {
		Vector<String> mc;
		mc = BBDD.consultarIdMateriaClaseParaClase(idMateria, idClase);
		// This works like fijarMateriaClase; only the query that picks the row differs.
		if (mc==null || mc.size()==0) {
			// Si no hay datos pongo todo a nulo
			idMateriaClaseDeTrabajo 	= null;
			idMateriaDeTrabajo 			= null;
			idClaseDeTrabajo 			= null;
			idNivelDeTrabajo			= null;
			idTituloDeTrabajo			= null;
			idEnsenanzaDeTrabajo		= null;
	    	Parcial.defParciales();
			Fecha.actualizarDiasNoLectivosClase();
		}
		else {
			idMateriaClaseDeTrabajo 	= mc.get(0);
			idMateriaDeTrabajo 			= mc.get(1);
			idClaseDeTrabajo 			= mc.get(2);
			idNivelDeTrabajo			= mc.get(3);
			idTituloDeTrabajo			= mc.get(4);
			idEnsenanzaDeTrabajo		= mc.get(5);
			Parcial.defParciales();
			Fecha.actualizarDiasNoLectivosClase();
		}
	}
	
	// Cálculo de los minutos lectivos para una materia clase desde el inicio del curso hasta la fecha/hora proporcionada
	public static int llevaMateriaClase(Calendar hasta) {
		Integer 					llevo=0;
		Vector<Vector<String>>		uhorarias;
		Vector<Integer>				duracionDia;
		Calendar					fecha, fechaLimite, fi, ff;
		boolean						llegoAlDia;
		Integer						dih, dHU;
		int							minutosDia;
		
		// Returns 0 when hasta is null, when there are no partials, or when the combination has no
		// sessions.
		if (hasta!=null && Parcial.numeroParciales()>0) {
			// Consulto las UH de la materia clase con el horario para cada día
			uhorarias = BBDD.consultarUHMateriaClase(MateriaClase.getIdMateriaClaseDeTrabajo());
			if (uhorarias!=null && uhorarias.size()>0) {
				// Acumulo, para cada día de la semana, la duración de la suma de las UH
				duracionDia = new Vector<Integer>();
				// The vector is indexed by Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday), so
				// NDiasSemana must give at least 8 slots.
				for(int i=0;i<Fecha.NDiasSemana;i++) duracionDia.add(0);
				for (int i=0;i<uhorarias.size();i++) {
					// Transformo las fechas en calendar para poder calcular la duración en minutos
					// Columnas de la UH: 1 día, 2-3 hora y minuto desde, 4-5 hora y minuto hasta
					fi = Fecha.hora(uhorarias.get(i).get(2), uhorarias.get(i).get(3));
					ff = Fecha.hora(uhorarias.get(i).get(4),uhorarias.get(i).get(5));
					minutosDia = duracionDia.get(Integer.valueOf(uhorarias.get(i).get(1)));
					// The cast applies to the millisecond difference before the division, and a
					// span within one day fits in an int. Example: 09:00 to 10:30 is 5,400,000 ms,
					// which is 90 minutes.
					minutosDia += (int)(ff.getTimeInMillis() - fi.getTimeInMillis())/(60*1000);
					duracionDia.set(
							Integer.valueOf(
									uhorarias.get(i).get(1)
									), minutosDia);
				}
				// Comienzo el cálculo por el principio del curso tomando el primer parcial
				fecha = Fecha.fechaHoraCero(Parcial.getFechaInicioParcial(1));
				// Fecha límite sin hora
				fechaLimite = Fecha.fechaHoraCero(hasta);
				llegoAlDia = false;
				// Walks day by day through each partial and adds whole days strictly before
				// hasta's date. The walk stops on the first working day on or after that date and
				// leaves fecha there.
				for (int i=1; i<=Parcial.numeroParciales() && !llegoAlDia; i++) {
					// Acumulo minutos hasta la fecha y hora establecida
					while (fecha.compareTo(Parcial.getFechaFinParcial(i)) < 0 && !llegoAlDia) {
						if (Fecha.diaLaboral(fecha, true)) {
							// Si el día es laboral, sumo la duración
							if (fecha.compareTo(fechaLimite) >= 0) {
								// He llegado al día, la distancia me la calculo a boleo
								llegoAlDia=true;
							} else {
								// Sumo todo el día
								llevo += duracionDia.get(fecha.get(Calendar.DAY_OF_WEEK));
							}
						}
						if (!llegoAlDia)
							fecha.add(Calendar.DATE, 1);
					}
					// Con este parcial ha terminado, paso al que sigue
					if (i<Parcial.numeroParciales() && !llegoAlDia) {
						fecha = (Calendar) Parcial.getFechaInicioParcial(i+1).clone();
					}
				}
				// Sumo los minutos de las sesiones del día hasta la hora indicada
				for (int i=0; i<uhorarias.size(); i++) {
					// Adds the stopping day's sessions in row order and stops at the first one not
					// yet over at hasta's time, so the rows of a day must come in start-time
					// order. Example: sessions 09:00-10:00 and 11:00-12:00 with hasta at 11:30
					// give 60 + 30 = 90.
					if ( Integer.valueOf(uhorarias.get(i).get(1)) == fecha.get(Calendar.DAY_OF_WEEK) ) {
						Calendar horaHasta = Fecha.hora(hasta.get(Calendar.HOUR_OF_DAY), hasta.get(Calendar.MINUTE));
						fi = Fecha.hora(uhorarias.get(i).get(2), uhorarias.get(i).get(3));
						ff = Fecha.hora(uhorarias.get(i).get(4),uhorarias.get(i).get(5));
						if (horaHasta.compareTo(ff)<0) {
							// No ha llegado a la UH para la hora correspondiente solo cuento hasta la hora correspondiente
							dih = (int) (horaHasta.getTimeInMillis() - fi.getTimeInMillis())/(60*1000);
							if (dih > 0) llevo += dih;
							break;
						} else {
							// La UH ya ha terminado, sumo su duración completa
							dHU = (int) (ff.getTimeInMillis() - fi.getTimeInMillis())/(60*1000);
							llevo += dHU;
						}
					}
				}
			}
		}
		return llevo;
	}

	// Cálculo del día aproximado en el que se alcanza una cantidad de minutos
	public static Calendar fechaDuracionMateriaClase(Integer minutos) {
		Vector<Vector<String>>		uhorarias=null;
		Vector<Integer>				duracionDia;
		int 						minutosDia;
		Calendar					fi,ff, fecha=null;
		Integer						dHU;
		boolean						llegoAlDia;
		Integer		 				llevo;
		Calendar					fi2,ff2;

		// Returns null when there are no partials or no sessions. Otherwise it returns the date
		// and time at which minutos is reached.
		if (Parcial.numeroParciales()>0) {
			// Consulto las UH de la materia clase con el horario para cada día
			uhorarias = BBDD.consultarUHMateriaClase(MateriaClase.getIdMateriaClaseDeTrabajo());
			if (uhorarias!=null && uhorarias.size()>0) {
				// Acumulo, para cada día de la semana, la duración de la suma de las UH
				duracionDia = new Vector<Integer>();
				for(int i=0;i<Fecha.NDiasSemana;i++) duracionDia.add(0);
				for (int i=0;i<uhorarias.size();i++) {
					// Transformo las fechas en calendar para poder calcular la duración en minutos
					fi = Fecha.hora(uhorarias.get(i).get(2), uhorarias.get(i).get(3));
					ff = Fecha.hora(uhorarias.get(i).get(4),uhorarias.get(i).get(5));
					minutosDia = duracionDia.get(Integer.valueOf(uhorarias.get(i).get(1)));
					minutosDia += (int)(ff.getTimeInMillis() - fi.getTimeInMillis())/(60*1000);
					duracionDia.set(
							Integer.valueOf(
									uhorarias.get(i).get(1)
									), minutosDia);
				}
				// Comienzo el cálculo por el principio del curso tomando el primer parcial
				fecha = (Calendar) Parcial.getFechaInicioParcial(1).clone();
				// Pongo la hora a cero
				fecha = Fecha.fechaHoraCero(fecha);
				llevo = 0;
				llegoAlDia = false;
				// A day is taken whole only while the running total stays at or below minutos. The
				// first working day that would exceed it stops the walk. Example: with minutos
				// 120, two days worth 60 each are both consumed and the walk moves on.
				for (int i=1; i<=Parcial.numeroParciales() && !llegoAlDia; i++) {
					// Acumulo minutos hasta la duración deseada
					while (fecha.compareTo(Parcial.getFechaFinParcial(i)) < 0 && !llegoAlDia) {
						if (Fecha.diaLaboral(fecha, true)) {
							// Si el día es laboral, sumo la duración
							if (llevo + duracionDia.get(fecha.get(Calendar.DAY_OF_WEEK))>minutos) {
								// He llegado al día, la distancia me la calculo a boleo
								llegoAlDia=true;
							} else {
								// Sumo todo el día
								llevo += duracionDia.get(fecha.get(Calendar.DAY_OF_WEEK));
							}
						}
						if (!llegoAlDia)
							fecha.add(Calendar.DATE, 1);
					}
					// Con este parcial ha terminado, paso al que sigue
					if (i<Parcial.numeroParciales() && !llegoAlDia) {
						fecha = (Calendar) Parcial.getFechaInicioParcial(i+1).clone();
					}
				}
				// Busco la hora de inicio de la sesón del día
				for (int i=0; i<uhorarias.size(); i++) {
					// On the stopping day the result is the start of the session where the total
					// is crossed, plus the minutes still missing. Example: llevo 60, minutos 100
					// and a session 10:00-11:00 give 60 + 60 > 100, so the result is 10:00 + 40 =
					// 10:40.
					if ( Integer.valueOf(uhorarias.get(i).get(1)).intValue() == fecha.get(Calendar.DAY_OF_WEEK) ) {
						fi2 = Fecha.hora(uhorarias.get(i).get(2),uhorarias.get(i).get(3));
						ff2 = Fecha.hora(uhorarias.get(i).get(4),uhorarias.get(i).get(5));
						dHU = (int) (ff2.getTimeInMillis() - fi2.getTimeInMillis())/(60*1000);
						if (llevo + dHU>minutos) {
							// Llegó a la UH para la hora correspondiente
							fecha.set(Calendar.HOUR_OF_DAY, Integer.valueOf(uhorarias.get(i).get(2)));
							fecha.set(Calendar.MINUTE, Integer.valueOf(uhorarias.get(i).get(3)));
							fecha.add(Calendar.MINUTE,minutos-llevo);
							break;
						} else {
							// No se alcanza en esta UH, sumo su duración completa
							llevo += dHU;
						}
					}
				}
			}
		}
		return fecha;
	}
	
	// Cálculo del los minutos disponibles desde una fecha/hora para una combinación materia clase hasta el final del curso
	public static Integer disponibleMateriaClase(Calendar desde) {
		Integer 					duracion = 0;
		Vector<Vector<String>>		uhs,uhorarias;
		Integer						minutosDia;
		Calendar					fecha,fi,ff;
		Calendar					hi,hf,hhi;	// Hora inicio, fin y hora hasta la que sumo de la UH
		Vector<Integer>				duracionDia;
		
		// Consulto las UH de la materia clase
		uhorarias = BBDD.consultarUHMateriaClase(MateriaClase.getIdMateriaClaseDeTrabajo());
		// Returns 0 when the combination has no sessions or there are no partials.
		if (uhorarias!=null && uhorarias.size()>0 && Parcial.numeroParciales()>0) {
			// Acumulo, para cada día de la semana, la duración de la suma de las UH
			duracionDia = new Vector<Integer>();
			for(int i=0;i<Fecha.NDiasSemana;i++) duracionDia.add(0);
			for (int i=0;i<uhorarias.size();i++) {
				// Transformo las fechas en calendar para poder calcular la duración en minutos
				fi = Fecha.hora(uhorarias.get(i).get(2), uhorarias.get(i).get(3));
				ff = Fecha.hora(uhorarias.get(i).get(4),uhorarias.get(i).get(5));
				minutosDia = duracionDia.get(Integer.valueOf(uhorarias.get(i).get(1)));
				minutosDia += (int)(ff.getTimeInMillis() - fi.getTimeInMillis())/(60*1000);
				duracionDia.set(
						Integer.valueOf(
								uhorarias.get(i).get(1)
								), minutosDia);
			}
			for(int i=0;i<duracionDia.size();i++) {
			}
			// Veo si se está tomando una fecha intermedia dentro de un parcial o el total del parcial
			if (desde!=null) {
				// These rows carry the hours in columns 1-2 and 3-4, one position earlier than the
				// rows from consultarUHMateriaClase.
				uhs = BBDD.consultarUHMateriaClaseDiaDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(), desde);
				// Me quedo con los minutos que quedan de la UH hasta el final del día
				fecha = Fecha.hora(String.valueOf(desde.get(Calendar.HOUR_OF_DAY)), String.valueOf(desde.get(Calendar.MINUTE)));
				minutosDia = 0;
				for(int i=0;i<uhs.size();i++) {
					hi = Fecha.hora(uhs.get(i).get(1), uhs.get(i).get(2));
					hf = Fecha.hora(uhs.get(i).get(3), uhs.get(i).get(4));
					// A session that has already started is counted only from desde's time.
					// Example: desde 10:15 and a session 10:00-11:00 add 45 minutes.
					if (hi.compareTo(fecha) < 0) {
						hhi = fecha;
					} else {
						hhi = hi;
					}
					minutosDia += (int)(hf.getTimeInMillis() - hhi.getTimeInMillis())/(60*1000);
				}
				duracion += minutosDia;
				// Salto al siguiente día
				fecha = (Calendar) desde.clone();
				// Cloning leaves desde unchanged. The walk then starts on the next day at hour
				// zero.
				fecha.add(Calendar.DATE, 1);
				fecha = Fecha.fechaHoraCero(fecha);
			} else {
				// Comienzo por el primer día del primer parcial
				fecha = (Calendar) Parcial.getFechaInicioParcial(1).clone();
				fecha = Fecha.fechaHoraCero(fecha);
			}
			// Starts at the partial that contains fecha and adds every working day until the last
			// partial ends.
			for (int i=Parcial.getParcial(fecha); i<=Parcial.numeroParciales(); i++) {
				// Acumulo minutos saltando los días no lectivos
				while (fecha.compareTo(Parcial.getFechaFinParcial(i)) < 0 ) {
					if (Fecha.diaLaboral(fecha,true)) {
						// Si el día es laboral, sumo la duración
						duracion += duracionDia.get(fecha.get(Calendar.DAY_OF_WEEK));
					}
					fecha.add(Calendar.DATE, 1);
				}
				// Con este parcial ha terminado, paso al que sigue
				if (i<Parcial.numeroParciales()) {
					fecha = (Calendar) Parcial.getFechaInicioParcial(i+1).clone();
				}
			}
			return duracion;
		}
		return duracion;
	}
}
