import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Calendario: Composite que muestra el calendario completo del curso academico actual. Usa un grid
 * de 5 columnas para distribuir los meses, cada uno con su nombre y aJno, y una etiqueta por cada
 * dia del mes. Conforme se va creando el calendario se recogen las fechas en un vector con la misma
 * ordenacion que las etiquetas.
 */

public class Calendario extends Composite {
	/**
	 * The three vectors are parallel: index i in etiquetas, fechas and idsEvento describes the
	 * same day, in course order. Only real days are added, never the blank padding cells. Every
	 * lookup goes through fechas.indexOf, and a result of -1 means the date is not on the grid.
	 */
	private Vector<Label> etiquetas = new Vector<Label>(); // etiquetas con los distintos días del curso
	private Vector<Integer> fechas = new Vector<Integer>(); // vector con las fechas del curso
	private Vector<String> idsEvento = new Vector<String>(); // vector con los ids de los eventos

	private Calendar fechaHoyCalendario = null; // Día actual
	private Calendar fechaTrabajoCalendario = null; // Día de trabajo
	private Calendar fInicioParcial = null;
	private Calendar fFinParcial = null;

	/**
	 * Composite constructor
	 * 
	 * @param parent
	 * @param style
	 */
	public Calendario(Composite parent, int style) {
		super(parent, style);
		initialize();
	}

	/**
	 * Actualiza todas las etiquetas del calendario.
	 */
	public void actualizar() {
		// Class non-instructional days are reapplied first. The today, work-day and partial
		// colours are then painted over them.
		actualizarDiasNoLectivosClase();
		actualizarEtiquetaDiaHoyParcial();
	}

	/**
	 * Método de inicialización del componente Calendario.
	 */
	private void initialize() {
		// Layout principal del calendario;
		GridLayout gridLayoutCalendario = new GridLayout();
		gridLayoutCalendario.horizontalSpacing = 2;
		gridLayoutCalendario.verticalSpacing = 2;
		gridLayoutCalendario.marginWidth = 2;
		gridLayoutCalendario.marginHeight = 2;
		gridLayoutCalendario.numColumns = 5;

		// Propiedades del calendario respecto a su padre (fill)
		GridData gridDataCalendario = new GridData();
		gridDataCalendario.grabExcessHorizontalSpace = true;
		gridDataCalendario.grabExcessVerticalSpace = true;
		gridDataCalendario.horizontalAlignment = GridData.FILL;
		gridDataCalendario.verticalAlignment = GridData.FILL;

		setLayoutData(gridDataCalendario);
		setLayout(gridLayoutCalendario);
		setSize(new Point(685, 340));

		// Recojo temporalmente el primer dia del curso (para pintar el calendario)
		Calendar fecha = (Calendar) Fecha.inicioCurso.clone();

		// Creo una etiqueta de prueba para recoger el tipo de fuente por defecto.
		Label labelPrueba = new Label(this, SWT.NONE);
		FontData[] fD = labelPrueba.getFont().getFontData();
		fD[0].setStyle(SWT.BOLD);
		Font fuente = new Font(PCuaderno.MiPCuaderno.display, fD[0]);
		// La fuente se libera al liberar el calendario
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				fuente.dispose();
			}
		});
		// The probe label is disposed right away so it does not take a cell in the five-column
		// grid ahead of the first month.
		labelPrueba.dispose();
		labelPrueba = null;

		// Determino el parcial en el que está el día de trabajo
		int parcialTrabajo = Parcial.getParcial(Fecha.fechaDeTrabajo);

		// Bucle principal: Se recorren los meses del curso (Fecha.MesesLectivosCurso),
		// estableciendo cada vez un Composite con GridLayout que muestre todo el mes con
		// su encabezado.
		for (int i = 0; i < Fecha.MesesLectivosCurso; i++) {
			// GridData para cada mes.
			GridData gridDataCalendarioMes = new GridData();
			gridDataCalendarioMes.grabExcessHorizontalSpace = true;
			gridDataCalendarioMes.grabExcessVerticalSpace = true;
			gridDataCalendarioMes.horizontalAlignment = GridData.FILL;
			gridDataCalendarioMes.verticalAlignment = GridData.FILL;

			// Layout de cada mes.
			GridLayout gridLayoutCalendarioMes = new GridLayout();
			gridLayoutCalendarioMes.numColumns = Fecha.NDiasSemana;
			gridLayoutCalendarioMes.horizontalSpacing = 1;
			gridLayoutCalendarioMes.verticalSpacing = 1;
			gridLayoutCalendarioMes.marginWidth = 0;
			gridLayoutCalendarioMes.marginHeight = 0;

			// Composite con el layout de un mes.
			Composite compositeCalendarioMes = new Composite(this, SWT.BORDER);
			compositeCalendarioMes.setLayout(gridLayoutCalendarioMes);
			compositeCalendarioMes.setLayoutData(gridDataCalendarioMes);
			compositeCalendarioMes.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));

			// Establezco la etiqueta con el nombre del mes.
			Label labelCalendarioMes = new Label(compositeCalendarioMes, SWT.PUSH | SWT.CENTER);
			GridData gridDataLabelCalendarioMes = new GridData(GridData.FILL_HORIZONTAL);
			gridDataLabelCalendarioMes.horizontalSpan = Fecha.NDiasSemana;
			labelCalendarioMes.setLayoutData(gridDataLabelCalendarioMes);
			labelCalendarioMes.setText(fecha.getDisplayName(Calendar.MONTH, Calendar.LONG,
					Locale.getDefault()) + " " + fecha.get(Calendar.YEAR));
			labelCalendarioMes.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
			labelCalendarioMes.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));

			// Se rellenan en blanco las casillas anteriores al primer día del mes y las
			// posteriores al último (6 filas de NDiasSemana casillas).
			boolean preRelleno = true;
			boolean postRelleno = false;
			// With seven columns, 42 cells always fit a month: at most 6 leading blanks plus 31
			// days is 37. The remaining cells stay blank once postRelleno is set.
			for (int j = 0; j < 42; j++) {
				// Para cada etiqueta, inserto un Label para un día
				GridData gridDataLabelDiaCalendario = new GridData();
				gridDataLabelDiaCalendario.grabExcessHorizontalSpace = true;
				gridDataLabelDiaCalendario.grabExcessVerticalSpace = true;
				gridDataLabelDiaCalendario.horizontalAlignment = GridData.FILL;
				gridDataLabelDiaCalendario.verticalAlignment = GridData.FILL;
				
				
				Label labelDiaCalendario = new Label(compositeCalendarioMes, SWT.CENTER);
				labelDiaCalendario.setLayoutData(gridDataLabelDiaCalendario);
				labelDiaCalendario.setFont(fuente);

				// Calculo el día de la semana correcto para saber como pintar el prerrelleno
				int columnaEtiqueta = (j) % Fecha.NDiasSemana;
				// Maps a grid column to a Calendar.DAY_OF_WEEK value, wrapping past NDiasSemana.
				// With PrimerDiaSemanaLaboral 2 (Calendar.MONDAY) and NDiasSemana 7, column 0
				// gives 2, column 5 gives 7, and column 6 gives 6 - (7 - 2) = 1 (Calendar.SUNDAY).
				int diaSemanaEtiqueta = columnaEtiqueta + Fecha.PrimerDiaSemanaLaboral <= Fecha.NDiasSemana ? columnaEtiqueta + Fecha.PrimerDiaSemanaLaboral
						: columnaEtiqueta - (Fecha.NDiasSemana - Fecha.PrimerDiaSemanaLaboral); // Utilizo constantes ajustadas a la configuración.
				// Padding stops at the first column whose weekday matches the month's first day.
				// From then on, each cell gets the next date.
				if (preRelleno && fecha.get(Calendar.DAY_OF_WEEK) == diaSemanaEtiqueta)
					preRelleno = false;
				// A partir de este momento no se prerrellena
				// El postrrelleno comienza cuando se llega al primer día del mes siguiente.
				if (!preRelleno && !postRelleno) {
					labelDiaCalendario.setText(Integer.toString(fecha.get(Calendar.DAY_OF_MONTH)));
					etiquetas.add(labelDiaCalendario);
					fechas.add(Fecha.formaFechaInt(fecha));
					idsEvento.add(""); // No tiene evento asociado.
					if (Fecha.diaSemanaFestivo(fecha.get(Calendar.DAY_OF_WEEK))) {
						labelDiaCalendario.setForeground(Display.getCurrent().getSystemColor(
								SWT.COLOR_GRAY));
						labelDiaCalendario.setBackground(Display.getCurrent().getSystemColor(
								SWT.COLOR_DARK_GRAY));
					}
					// Si el dia es entre semana, marca el parcial en el que esta.
					else {
						// With no partials defined, no weekday is marked white.
						if (Parcial.numeroParciales() > 0
								&& Parcial.getParcialEstricto(fecha) == parcialTrabajo) {
							labelDiaCalendario.setForeground(Display.getCurrent()
									.getSystemColor(SWT.COLOR_GRAY));
							labelDiaCalendario.setBackground(Display.getCurrent()
									.getSystemColor(SWT.COLOR_WHITE));
						} else {
							labelDiaCalendario.setForeground(Display.getCurrent()
									.getSystemColor(SWT.COLOR_GRAY));
							labelDiaCalendario.setBackground(Display.getCurrent()
									.getSystemColor(SWT.COLOR_BLACK));
						}
					}

					// Creo un MouseListener y se lo añado a la etiqueta actual
					// "posicionEtiqueta" guarda la posición de la etiqueta, final para poder usarlo dentro de la clase anónima.
					final String posicionEtiqueta = String.valueOf(etiquetas.size() - 1);
					labelDiaCalendario.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseUp(MouseEvent e) {
							// Se selecciona el evento, pero sólo si la etiqueta tiene un evento asociado
							if (!idsEvento.get(Integer.parseInt(posicionEtiqueta)).equals("")) {
								PCuaderno.MiPCuaderno.seleccionarFicha(PCuaderno.MiPCuaderno.tituloEventos);
								PCuaderno.MiPCuaderno.evento.seleccionarEvento(idsEvento.get(Integer.parseInt(posicionEtiqueta)));
							}
						}
					});

					// Incremento el dia y continúo
					fecha.add(Calendar.DAY_OF_MONTH, 1);
					// fecha is not reset between months. Reaching day 1 ends this month's cells,
					// and the next pass of the outer loop starts exactly at that day.
					if (fecha.get(Calendar.DAY_OF_MONTH) == 1)
						postRelleno = true;
				} else {
					labelDiaCalendario.setText("");
					labelDiaCalendario.setBackground(Display.getCurrent().getSystemColor(
							SWT.COLOR_GRAY));
				}
			}
		}

		// Establezco el resto de información ajustada a las festividades asociadas a la fecha,
		// a las clases asociadas al día y a los eventos que tengan lugar 
		ponerDiasNoLectivos();
		// Must follow ponerDiasNoLectivos: that method replaces the tooltip, while
		// actualizarEvento appends to whatever tooltip is already there.
		ponerEventosCalendario();
		// Runs last so the today, work-day and partial colours override the backgrounds set above.
		actualizarEtiquetaDiaHoyParcial();
	}

	/**
	 * Actualiza el calendario entero.
	 */
	public void actualizarCalendario() {
		// Recojo temporalmente el primer dia del curso (para pintar el calendario)
		Calendar fecha = (Calendar) Fecha.inicioCurso.clone();

		// Determino el parcial en el que está el día de trabajo
		int parcialTrabajo = Parcial.getParcial(Fecha.fechaDeTrabajo);

		// Recorro las fechas actualizando cada etiqueta según el tipo de día lectivo
		while (fecha.compareTo(Fecha.finCurso) <= 0) {
			fecha = Fecha.fechaHoraCero(fecha);
			// Every date from inicioCurso to finCurso is expected on the grid. A missing one gives
			// -1 here, and get would throw.
			int indice = fechas.indexOf(Fecha.formaFechaInt(fecha));
			Label labelDiaCalendario = etiquetas.get(indice); 
			// Clearing the id lets the first event found by ponerEventosCalendario set the id and
			// foreground colour again.
			idsEvento.set(indice,""); // No tiene evento asociado.
			labelDiaCalendario.setToolTipText("");
			if (Fecha.diaSemanaFestivo(fecha.get(Calendar.DAY_OF_WEEK))) {
				labelDiaCalendario.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
				labelDiaCalendario.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
			}
			else {
				labelDiaCalendario.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
				if (Parcial.numeroParciales() > 0 && Parcial.getParcialEstricto(fecha) == parcialTrabajo) {
					labelDiaCalendario.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
				}
				else {
					labelDiaCalendario.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
				}
			}
			
			// Paso al día siguiente
			fecha.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Establezco el resto de información ajustada a las festividades asociadas a la fecha,
		// a las clases asociadas al día y a los eventos que tengan lugar 
		ponerDiasNoLectivos();
		ponerEventosCalendario();
		// actualizarEtiquetaDia rehace desde cero los días no lectivos de la clase, con sus eventos
		actualizarDiasNoLectivosClase();

		// El día de trabajo y el día actual se vuelven a recalcular
		fechaHoyCalendario = null;
		fechaTrabajoCalendario = null;
		actualizarEtiquetaDiaHoyParcial();
	}

	/**
	 * Actualiza los parciales con sus respectivos colores.
	 */
	public void actualizarParcial() {
 		// Repaints only the union of the previous partial (fInicioParcial to fFinParcial) and the
 		// current one. It must run before those fields are overwritten, or the old range is lost
 		// and its days stay white.
 		Calendar fecha = null;
    	Calendar fFin = null;
		if (Parcial.numeroParciales() > 0) { // Si se actualiza el parcial
			Calendar actualInicioParcial = Parcial.getFechaInicioParcial(Parcial.getParcial(Fecha.fechaDeTrabajo));
			Calendar actualFinParcial = Parcial.getFechaFinParcial(Parcial.getParcial(Fecha.fechaDeTrabajo));
			if (fInicioParcial == null) {
				fecha = (Calendar) actualInicioParcial.clone();
			}
			else {
				if (fInicioParcial.compareTo(actualInicioParcial) < 0)
					fecha = (Calendar) fInicioParcial.clone();
				else
					fecha = (Calendar) actualInicioParcial.clone();
			}
			if (fFinParcial == null) {
				fFin = (Calendar) actualFinParcial.clone();
			}
			else {
				if (fFinParcial.compareTo(actualFinParcial) > 0)
					fFin = fFinParcial;
				else
					fFin = (Calendar) actualFinParcial.clone();
			}
		}
		else { // Si se deja el parcial a vacío
			if (fInicioParcial != null && fFinParcial != null) {
				fecha = (Calendar) fInicioParcial.clone();
				fFin = (Calendar) fFinParcial.clone();
			}
		}
		if (fecha != null && fFin != null) {
			int indice = 0;
			Label etiqueta; 
			while (fecha.compareTo(fFin) <= 0) {
				// Weekend and non-working days are skipped so their dark gray stays.
				if (!Fecha.diaSemanaFestivo(fecha.get(Calendar.DAY_OF_WEEK)) && 
						!Fecha.diaNoLaboral(fecha, false) && !Fecha.diaNoLaboral(fecha,true)) {
					boolean estaba = false;
					boolean esta = false;
					// Comprueba si la fecha está dentro del parcial anterior
					if (fInicioParcial != null && fFinParcial != null &&
						fecha.compareTo(fInicioParcial) >= 0 && fecha.compareTo(fFinParcial) <= 0)
						estaba = true;
					// Comprueba si la fecha está dentro del parcial actual
					if (Parcial.numeroParciales() > 0 &&
						fecha.compareTo(Parcial.getFechaInicioParcial(Parcial.getParcial(Fecha.fechaDeTrabajo))) >= 0 &&
						fecha.compareTo(Parcial.getFechaFinParcial(Parcial.getParcial(Fecha.fechaDeTrabajo))) <= 0)
						esta = true;
					// Days inside both ranges, or inside neither, keep their background. Only a
					// change of membership repaints, so labels outside the change are left alone.
					if (estaba && !esta) { // Estaba dentro del parcial anterior pero no del actual: poner negro
						indice = fechas.indexOf(Fecha.formaFechaInt(fecha));
						if (indice >= 0) {
							etiqueta = etiquetas.get(indice);
							etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
						}
					}
					else if (!estaba && esta) { // No estaba dentro del parcial anterior pero si del actual: poner blanco
						indice = fechas.indexOf(Fecha.formaFechaInt(fecha));
						if (indice >= 0) {
							etiqueta = etiquetas.get(indice);
							etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
						}
					}
				}
				// Paso al día siguiente
				fecha.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/**
	 * Ajusta los colores de los días hoy y fecha de trabajo al cambiar una de las dos fechas. 
	 */
	 public void actualizarEtiquetaDiaHoyParcial() {
		 // Order matters: restore the old work day and today, update the partial band, then paint
		 // today and the work day. The work day is painted last, so when both are the same date it
		 // shows dark red.
		 int indice = 0;
		 Label etiqueta = null;
		 // Pintado del día de trabajo viejo
		 indice = fechas.indexOf(Fecha.formaFechaInt(fechaTrabajoCalendario));
		 if (indice >= 0) {
			 etiqueta = etiquetas.get(indice);
			 // A working day goes back to white inside the previous partial and to black outside
			 // it. Any other day goes back to dark gray.
			 if (Fecha.diaLaboral(fechaTrabajoCalendario, true)) {
				 if (fInicioParcial != null && fFinParcial != null && fechaTrabajoCalendario != null) {
					 if (fechaTrabajoCalendario.compareTo(fInicioParcial) >= 0 && 
							 fechaTrabajoCalendario.compareTo(fFinParcial) <= 0) {
						 etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
					 }
					 else {
						 etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
					 }
				 }
				 else {
					 etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
				 }
			 }
			 else
				 etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		 }
		 // Pintado del dia actual viejo
		 indice = fechas.indexOf(Fecha.formaFechaInt(fechaHoyCalendario));
		 if (indice >= 0) {
			 etiqueta = etiquetas.get(indice);
			 // Como el día de trabajo viejo: blanco dentro del parcial anterior
			 if (Fecha.diaLaboral(fechaHoyCalendario, true))
				 etiqueta.setBackground(Display.getCurrent().getSystemColor(fInicioParcial != null && fFinParcial != null
						 && fechaHoyCalendario.compareTo(fInicioParcial) >= 0 && fechaHoyCalendario.compareTo(fFinParcial) <= 0
						 ? SWT.COLOR_WHITE : SWT.COLOR_BLACK));
			 else
				 etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		 }

		 // Must run while fInicioParcial and fFinParcial still hold the previous partial, because
		 // actualizarParcial uses them to find the days to turn black.
		 actualizarParcial();
		 if (Parcial.numeroParciales() > 0) {
			 fInicioParcial = Parcial.getFechaInicioParcial(Parcial.getParcial(Fecha.fechaDeTrabajo));
			 fFinParcial = Parcial.getFechaFinParcial(Parcial.getParcial(Fecha.fechaDeTrabajo));
		 }
		 else {
			 fInicioParcial = null;
			 fFinParcial = null;
		 }
			 
		 // Pintado del día de hoy
		 fechaHoyCalendario = Fecha.fechaHoraCero(Calendar.getInstance());
		 indice = fechas.indexOf(Fecha.formaFechaInt(fechaHoyCalendario));
		 if (indice >= 0) {
			 etiqueta = etiquetas.get(indice);
			 etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_YELLOW));
		 }

		 // Pintado del día de trabajo
		 fechaTrabajoCalendario = Fecha.fechaDeTrabajo;
		 indice = fechas.indexOf(Fecha.formaFechaInt(fechaTrabajoCalendario));
		 if (indice >= 0) {
			 etiqueta = etiquetas.get(indice);
			 etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED));
		 }
	 }
	
	/**
	 * Actualiza la etiqueta en el calendario asociado a un día.
	 * 
	 * @param fecha
	 */
	public void actualizarEtiquetaDia(Calendar fecha) {

		// Rebuilds one day from scratch. The tooltip is cleared, and the background is set from
		// the weekday, then the non-instructional entries, then the partial. The day's events are
		// then reapplied, since their id and tooltip text were cleared too.
		fecha = Fecha.fechaHoraCero(fecha);
		int indice = fechas.indexOf(Fecha.formaFechaInt(fecha));
		if (indice >= 0) {
			Label etiqueta = etiquetas.get(indice);
			etiqueta.setToolTipText("");
			// Establezco el fondo, primero según el día de la semana y luego por parciales
			if (Fecha.diaSemanaFestivo(fecha.get(Calendar.DAY_OF_WEEK))) {
				etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
			} else {
				boolean lectivo = true;

				// Si hay días no lectivos asociados a la fecha, se pinta de gris oscuro
				Vector<Vector<String>> diaNoLectivo = BBDD.consultarDiaNoLectivo(fecha);
				String claseNoLectivo = null;
				String clase = null;
				
				if (diaNoLectivo != null && diaNoLectivo.size() > 0) {
					String emergente = "";
					// Se miran todos los días no lectivos. Si alguno es general o de la clase de
					// trabajo, la etiqueta se marca como no lectiva y se informa en el texto emergente.
					for (int i = 0; i < diaNoLectivo.size(); i++) {
						// A null class marks a non-instructional day for all classes. It is turned
						// into "NULL" so the test below matches it.
						if (diaNoLectivo.get(i).get(1) == null) {
							claseNoLectivo = "NULL";
							clase = null;
						} else {
							claseNoLectivo = diaNoLectivo.get(i).get(1);
							clase = MateriaClase.formaClase(MateriaClase.getIdClaseDeTrabajo());
						}
						if (claseNoLectivo.equals("NULL")
								|| claseNoLectivo.equals(MateriaClase.getIdClaseDeTrabajo())) {
							etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
							// The header line is written once, before the first matching entry.
							if(emergente.isEmpty()) {
								emergente = "El dia " + Fecha.formaFechaDia(fecha) + ":";
							}
							emergente = emergente + "\n" + PCuaderno.MiPCuaderno.mensajes.getString("NoInstructionalDay")
									+ ": " + ((clase != null) ? "(" + clase + ") " : "")
									+ diaNoLectivo.get(i).get(5);
							// Como ya es no lectivo no se pinta con el color del parcial
							lectivo = false;
						}
					}
					if(!emergente.isEmpty()) {
						etiqueta.setToolTipText(emergente);
					}
				}
				// Only a lectivo day takes the partial colour. A matching non-instructional entry
				// keeps it dark gray.
				if (lectivo) {
					int parcialTrabajo = Parcial.getParcial(Fecha.fechaDeTrabajo);
					if (Parcial.numeroParciales() > 0 && Parcial.getParcialEstricto(fecha) == parcialTrabajo)
						etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
					else
						etiqueta.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
				}
				etiqueta.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
			}
			idsEvento.set(indice,""); // No tiene evento asociado.
			Vector<Vector<String>> eventos = BBDD.consultarEventosTipoDia(null, fecha);
			for (int i = 0; i < eventos.size(); i++)
				actualizarEvento(eventos.get(i));

		}
	}

	/**
	 * Establece todos los eventos programados en el calendario desde que empieza el curso.
	 */
	public void ponerEventosCalendario() {
		Vector<Vector<String>> eventos = BBDD.consultarEventosTipoDesdeFecha(null, Fecha.inicioCurso); 
		for (int i = 0; i < eventos.size(); i++)
			actualizarEvento(eventos.get(i));
	}

	/**
	 * Actualiza la etiqueta en el calendario de un evento con una fecha ya modificada en la base de
	 * datos
	 * 
	 * @param evento
	 *            con la información del evento.
	 */
	public void actualizarEvento(Vector<String> evento) {
		Calendar fecha = Fecha.fecha(evento.get(1), evento.get(2), evento.get(3));
		int indice = fechas.indexOf(Fecha.formaFechaInt(fecha));
		// Events whose date falls outside the course grid are ignored.
		Label etiqueta = indice >= 0 ? etiquetas.get(indice) : null;
		if (etiqueta != null) {
			// Only the first event on a day sets the clickable id and the foreground colour, which
			// is read from field 11 as an SWT system colour constant. Later events on the same day
			// only add tooltip lines.
			if (idsEvento.get(indice).equals("")) {
				String idEvento = evento.get(0);
				idsEvento.set(indice, idEvento);
				etiqueta.setForeground(Display.getCurrent().getSystemColor(Integer.parseInt(evento.get(11))));
			}
			// Utilizo este string para añadir info de eventos sin perderla en caso de que haya
			// varios en el mismo día
			// La info comienza por la hora y los datos específicos del evento.
			String info = "+ " + PCuaderno.MiPCuaderno.mensajes.getString("Calendario_LabelToolTips_info1") + " "
					+ Fecha.formaHora(evento.get(4), evento.get(5));
			Vector<Vector<String>> eventoTipo = BBDD.consultarEventoTipoDatos(evento.get(0), Integer.parseInt(evento.get(9)));
			if (eventoTipo != null) {
				if (eventoTipo.size() > 0) {
					switch (Integer.parseInt(evento.get(9))) {
						case BBDD.idTipoEvaluacion:
							info = info + " " + evento.get(10) + " "
									+ eventoTipo.get(0).get(3) + PCuaderno.MiPCuaderno.mensajes.getString("Ordinal") + eventoTipo.get(0).get(4)
									+ " " + eventoTipo.get(0).get(5);
							break;
						case BBDD.idTipoClaustro:
							info = info + " " + evento.get(10) + " "
									+ ((eventoTipo.get(0).get(1).equals(BBDD.verdadero)) ? BBDD.expOrdinario
											: BBDD.expExtraordinario);
							break;
						case BBDD.idTipoConsejoEscolar:
							info = info + " " + evento.get(10) + " "
									+ ((eventoTipo.get(0).get(1).equals(BBDD.verdadero)) ? BBDD.expOrdinario
											: BBDD.expExtraordinario);
							break;
						case BBDD.idTipoCitaConTutores:
							info = info + " " + evento.get(10) + " (" + eventoTipo.get(0).get(1) + "):";
							Vector<Vector<String>> estudiantes = BBDD.consultarEstudiantesCitaTutores(evento.get(0));
							for(int j = 0; j < estudiantes.size(); j++)
								info = info + "\n  -" + estudiantes.get(j).get(2) + ", " + estudiantes.get(j).get(1);
							break;
						case BBDD.idTipoETCP:
							info = info + " " + evento.get(10);
							break;
						case BBDD.idTipoOtroTipo:
							info = info + " " + evento.get(10);
							break;
						default:
							break;
					}
				}
				else { // Error de falta de tipo de evento para el evento.
					info = info + " wihtout type asosiated (Error)";
				}
			}
			// A null or empty tooltip starts with the day header. Otherwise the event line is
			// appended after the existing text, such as non-instructional notes.
			if(etiqueta.getToolTipText() == null) {
				etiqueta.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Day") + " " + Fecha.formaFechaDia(Fecha.fecha(evento.get(1), evento.get(2),
						evento.get(3))) + ":\n" + info);
			}
			else if(etiqueta.getToolTipText().equals("")) {
				etiqueta.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Day") + " " + Fecha.formaFechaDia(Fecha.fecha(evento.get(1), evento.get(2),
						evento.get(3))) + ":\n" + info);
			}
			else
				etiqueta.setToolTipText(etiqueta.getToolTipText() + "\n" + info);
			}
	}

	/**
	 * Establece los días de la base de datos marcados como no lectivos, si están en el rango del
	 * calendario.
	 */
	public void ponerDiasNoLectivos() {
		Vector<Vector<String>> dias = BBDD.consultarDiasNoLectivosDiaCompletoYClase(null);
		for (int i = 0; i < dias.size(); i++) {
			// Dates outside the course are reported through notificar instead of being painted.
			int indice = fechas.indexOf(Fecha.formaFechaInt(Fecha.fecha(dias.get(i).get(2),dias.get(i).get(3),dias.get(i).get(4))));
			Label etiquetaDia = null;
			if (indice >= 0) {
				etiquetaDia = etiquetas.get(indice);
				if (etiquetaDia != null) { 
					etiquetaDia.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
					etiquetaDia.setToolTipText("El dia " + Fecha.formaFechaDia(Fecha.fecha(dias.get(i).get(2),dias.get(i).get(3),dias.get(i).get(4))) + ":\n" 
							+ PCuaderno.MiPCuaderno.mensajes.getString("NoInstructionalDay")
							+ ": " + dias.get(i).get(5));
				} else {
					PCuaderno.MiPCuaderno.notificar("Null label (" + Fecha.formaFecha(dias.get(i).get(2),
							dias.get(i).get(3),dias.get(i).get(4)) + ")");
				}
			} else {
				PCuaderno.MiPCuaderno.notificar("Date no found in calendar of current academic course (" 
						+ Fecha.formaFecha(dias.get(i).get(2),dias.get(i).get(3),dias.get(i).get(4)) + ")");
			}
		}
	}

		

	/**
	 * Establece en el calendario los días no lectivos para la clase de trabajo actual.
	 */
	public void actualizarDiasNoLectivosClase() {
		Vector<Vector<String>> dias = BBDD.consultarDiasNoLectivosClase(null);
		for (int i = 0; i < dias.size(); i++) {
			int indice = fechas
					.indexOf(Fecha.formaFechaInt(Fecha.fecha(dias.get(i).get(2),dias.get(i).get(3),dias.get(i).get(4))));
			Label etiquetaDia = null;
			if (indice >= 0) {
				etiquetaDia = etiquetas.get(indice);
				if (etiquetaDia != null) {
					// Aprovecho para añadir día no lectivo a calendario
					Calendar fecha = Fecha.fecha(dias.get(i).get(2),dias.get(i).get(3),dias.get(i).get(4));
					// actualizarEtiquetaDia re-reads the day from the database, so the class entry
					// and the day's events are applied together.
					actualizarEtiquetaDia(fecha);
				} else {
					PCuaderno.MiPCuaderno.notificar("Null label (" + Fecha.formaFecha(dias.get(i).get(2),
							dias.get(i).get(3),dias.get(i).get(4)) + ")");
				}
			} else {
				PCuaderno.MiPCuaderno.notificar("Date no found in calendar of current academic course (" 
						+ Fecha.formaFecha(dias.get(i).get(2),dias.get(i).get(3),dias.get(i).get(4)) + ")");
			}
		}
	}
}
