/*
 * Builds an SWT panel for browsing and editing events of one chosen type. The type combo and the
 * past checkbox filter the event list. Selecting a row loads the event's summary, preparations,
 * conclusion, date, hour and minute, and enables only the group of type-specific widgets that
 * matches its type. Setup ends with actualizarTipo, which fills the type combo and calls
 * actualizarListaEventos; that method rebuilds the list from BBDD, reselects an id and calls
 * actualizarDatosEvento. Every edit handler first writes to BBDD, then rebuilds the list, then
 * refreshes the calendar's day label. The id selected in listConIdEventos is the shared state that
 * all of these act on.
 */
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Two-column grid: the content composite fills the first column and spans four rows, and the four
 * type groups, created after it, stack down the second column in creation order.
 */
public class Evento extends Composite {
	
	/**
	 * Single-column container (GridLayout defaults to one column), so its children stack top to
	 * bottom in the order they are created: type row, event list, date/time row, then the three
	 * label and text pairs.
	 */
	private Composite  compositeContenido;
	/**
	 * These four groups start enabled; actualizarDatosEvento treats a group's enabled state as the
	 * sign that its widgets hold data and must be cleared.
	 */
	private Group      groupEvaluacion        = null;
	private Group      groupCitaTutores       = null;
	private Group      groupCCEscolar         = null;
	private Group      groupOtro              = null;

	private Label      labelTipo              = null;
	private Label      labelFecha             = null;
	private Label      labelDosPuntos         = null;
	private Label      labelSumario           = null;
	private Label      labelPreparativos      = null;
	private Label      labelConclusion        = null;
	private Label      labelEvaluacionClase   = null;
	private Label      labelCitaTutoresRelacion = null;
	/**
	 * Single-line text for the tutor appointment; like the multi-line areas, it is registered with
	 * TextoDemorado against listConIdEventos.
	 */
	private Text       textCitaTutoresRelacion = null;
	public  Text getTextCitaTutoresRelacion() {
		return textCitaTutoresRelacion;
	}

	private Text       textAreaSumario        = null;
	public  Text getTextAreaSumario() {
		return textAreaSumario;
	}

	private Text       textAreaPreparativos   = null;
	public  Text getTextAreaPreparativos() {
		return textAreaPreparativos;
	}

	private Text       textAreaConclusion     = null;
	public  Text getTextAreaConclusion() {
		return textAreaConclusion;
	}

	private Text       textAreaEvaluacionDescripcion  = null;
	public  Text getTextAreaEvaluacionDescripcion() {
		return textAreaEvaluacionDescripcion;
	}

	private Text       textAreaOtroDescripcion = null;
	public  Text getTextAreaOtroDescripcion() {
		return textAreaOtroDescripcion;
	}

	/**
	 * Read-only combo in the evaluation group; comboConIdClase wraps it, and its selected id is
	 * what gets written as the evaluation's class.
	 */
	private Combo      comboEvaluacionClase  = null;
	private Combo          comboFecha    = null; 
	private Combo          comboHoras    = null;
	private Combo          comboMinutos  = null;
	private Combo          comboTipo     = null;
	/**
	 * Wraps comboTipo; its idSeleccionado is the event type id as a string, which the handlers
	 * parse with Integer.parseInt and compare against the BBDD type constants.
	 */
	private ComboConId comboConIdTipo             = null;
	/**
	 * Wraps comboFecha; fechaSeleccionada is the date the date, hour, minute, class, student and
	 * radio handlers pass to the calendar refresh.
	 */
	private FechaCombo         fechaComboFecha    = null;
	public  FechaCombo getFechaComboFecha() {
		return fechaComboFecha;
	}

	private MinutoCombo  minutoComboMinutos     = null;
	private HoraCombo  horaComboHoras         = null;
	/**
	 * Raw list of event rows; every access by id goes through listConIdEventos.
	 */
	private List       listEventos            = null;
	private List       listCitaTutoresEstudiantes = null;
	/**
	 * Maps rows of listEventos to event ids; its selected id is the event every handler in this
	 * panel modifies or deletes.
	 */
	private ListConId  listConIdEventos               = null; 
	private Button     buttonNuevo            = null;
	private Button     buttonBorrar           = null;
	private Button     radioButtonCCEOrdinario     = null;
	private Button     radioButtonCCEExtraordinario = null;
	/**
	 * When unchecked, queries and date combos start from today at 00:00 (Fecha.fechaHoraCero of
	 * the current time); when checked, null is passed instead of that start date.
	 */
	private Button             checkBoxPasado  = null;

	private ComboConId 							comboConIdClase;
	/**
	 * Wraps the multi-select student list of the appointment group; filled by
	 * rellenaListConIdTutoria and read as a set of ids.
	 */
	private ListConId 							listConIdCitaTutoresEstudiantes;

		
	/**
	 * The parent's layout must accept GridData, because initialize sets GridData as this panel's
	 * layout data.
	 */
	public Evento(Composite parent, int style) {
		super(parent, style);
		initialize();
	}
	
	//Recarga las clases, los estudiantes de tutoria y la lista de eventos
	public void actualizar () {
		// Refills the class combo and the tutoring-student list before refreshing types, so the
		// details loaded afterwards can select ids that now exist in those widgets.
		comboConIdClase.rellenarClases(null,null,null);
		listConIdCitaTutoresEstudiantes.rellenaListConIdTutoria();

		actualizarTipo();
	}
	
	/**
	 * Order matters: createGroupContenido creates listConIdEventos, which the group text areas
	 * then pass to TextoDemorado, and actualizarTipo runs last because it reads and clears widgets
	 * from every group.
	 */
	private void initialize() {
		GridLayout gridLayoutCompositeEvento = new GridLayout();
		gridLayoutCompositeEvento.horizontalSpacing = 2;
		gridLayoutCompositeEvento.verticalSpacing = 2;
		gridLayoutCompositeEvento.marginWidth = 2;
		gridLayoutCompositeEvento.marginHeight = 2;
		gridLayoutCompositeEvento.numColumns = 2;
		GridData gridDataCompositeEvento = new GridData();
		gridDataCompositeEvento.grabExcessHorizontalSpace = true;
		gridDataCompositeEvento.grabExcessVerticalSpace = true;
		gridDataCompositeEvento.horizontalAlignment = SWT.FILL;
		gridDataCompositeEvento.verticalAlignment = SWT.FILL;
		setLayoutData(gridDataCompositeEvento);
		setLayout(gridLayoutCompositeEvento);
		setSize(new Point(685, 340));
		createGroupContenido();
		createGroupEvaluacion();
		createGroupCitaTutores();
		createGroupClaustroCEscolar();
		createGroupOtro();
		
		actualizarTipo();
	}


	private void createGroupAcciones() {

	}

	private void createGroupContenido() {
		GridLayout gl_compositeContenido = new GridLayout();
		gl_compositeContenido.horizontalSpacing = 2;
		gl_compositeContenido.marginWidth = 2;
		gl_compositeContenido.marginHeight = 2;
		gl_compositeContenido.verticalSpacing = 2;
		GridData gd_compositeContenido = new GridData();
		gd_compositeContenido.verticalAlignment = SWT.FILL;
		gd_compositeContenido.grabExcessHorizontalSpace = true;
		gd_compositeContenido.grabExcessVerticalSpace = true;
		// Spanning four rows lets this column sit beside all four type groups created next.
		gd_compositeContenido.verticalSpan = 4;
		gd_compositeContenido.horizontalAlignment = SWT.FILL;
		compositeContenido = new Composite(this, SWT.NONE);
		compositeContenido.setLayoutData(gd_compositeContenido);
		compositeContenido.setLayout(gl_compositeContenido);
		
		// Creation order sets vertical order in the single-column layout, so the type row is built
		// before the list to appear above it.
		createComboTipo();
		createGroupAcciones();
		
		GridData gridDataListEventos = new GridData();
		gridDataListEventos.horizontalAlignment = SWT.FILL;
		gridDataListEventos.verticalAlignment = SWT.FILL;
		gridDataListEventos.heightHint = 75;
		gridDataListEventos.grabExcessVerticalSpace = true;
		gridDataListEventos.grabExcessHorizontalSpace = true;
		listEventos = new List(compositeContenido, SWT.V_SCROLL | SWT.BORDER);
		listEventos.setLayoutData(gridDataListEventos);
		listEventos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ListEventos_ToolTip"));
		// Picking a row reloads every detail widget for that event.
		listEventos.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosEvento();
			}
		});

		// Created before the date row and text areas so they can reference it.
		listConIdEventos = new ListConId(listEventos);
			
		// createComboFecha builds the whole date, hour and minute row; the two calls after it have
		// empty bodies.
		createComboFecha();
		createComboHora();
		createComboMinuto();
		
		GridData gridDataLabelSumario = new GridData();
		gridDataLabelSumario.horizontalAlignment = SWT.FILL;
		gridDataLabelSumario.verticalAlignment = GridData.END;
		labelSumario = new Label(compositeContenido, SWT.HORIZONTAL);
		labelSumario.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_LabelSumario_Text"));
		labelSumario.setLayoutData(gridDataLabelSumario);
		
		GridData gridDataTextAreaSumario = new GridData();
		gridDataTextAreaSumario.minimumHeight = 25;
		gridDataTextAreaSumario.horizontalAlignment = SWT.FILL;
		gridDataTextAreaSumario.grabExcessVerticalSpace = true;
		gridDataTextAreaSumario.grabExcessHorizontalSpace = true;
		gridDataTextAreaSumario.heightHint = 50;
		gridDataTextAreaSumario.verticalSpan = 1;
		gridDataTextAreaSumario.verticalAlignment = SWT.FILL;
		textAreaSumario = new Text(compositeContenido, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		textAreaSumario.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_TextAreaSumario_ToolTip"));
		textAreaSumario.setLayoutData(gridDataTextAreaSumario);
		// Registers the summary area with TextoDemorado tied to listConIdEventos; the numeric
		// argument differs per area: 1024 here, 512 for preparations and conclusion, 256 for the
		// group texts.
		TextoDemorado.add (textAreaSumario,false,1024,null,null,true, listConIdEventos,null);

		GridData gridDataLabelPreparativos = new GridData();
		gridDataLabelPreparativos.horizontalAlignment = SWT.FILL;
		gridDataLabelPreparativos.grabExcessVerticalSpace = false;
		gridDataLabelPreparativos.verticalAlignment = GridData.END;
		labelPreparativos = new Label(compositeContenido, SWT.NULL);
		labelPreparativos.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_LabelPreparitivos_Text"));
		labelPreparativos.setLayoutData(gridDataLabelPreparativos);		
		
		GridData gridDataTextAreaPreparativos = new GridData();
		gridDataTextAreaPreparativos.minimumHeight = 25;
		gridDataTextAreaPreparativos.horizontalAlignment = SWT.FILL;
		gridDataTextAreaPreparativos.grabExcessVerticalSpace = true;
		gridDataTextAreaPreparativos.grabExcessHorizontalSpace = true;
		gridDataTextAreaPreparativos.heightHint = 50;
		gridDataTextAreaPreparativos.verticalAlignment = SWT.FILL;
		textAreaPreparativos = new Text(compositeContenido, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		textAreaPreparativos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_TextAreaPreparitivos_ToolTip"));
		textAreaPreparativos.setLayoutData(gridDataTextAreaPreparativos);
 		TextoDemorado.add (textAreaPreparativos,false,512,null,null,true,listConIdEventos,null);

		GridData gridDataLabelConclusion = new GridData();
		gridDataLabelConclusion.horizontalAlignment = SWT.FILL;
		gridDataLabelConclusion.verticalAlignment = GridData.END;
		labelConclusion = new Label(compositeContenido, SWT.NULL);
		labelConclusion.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_LabelConclusion_Text")); 
		labelConclusion.setLayoutData(gridDataLabelConclusion);
		
		GridData gridDataTextAreaConclusion = new GridData();
		gridDataTextAreaConclusion.minimumHeight = 25;
		gridDataTextAreaConclusion.horizontalAlignment = SWT.FILL;
		gridDataTextAreaConclusion.grabExcessVerticalSpace = true;
		gridDataTextAreaConclusion.grabExcessHorizontalSpace = true;
		gridDataTextAreaConclusion.heightHint = 50;
		gridDataTextAreaConclusion.verticalAlignment = SWT.FILL;
		textAreaConclusion = new Text(compositeContenido, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		textAreaConclusion.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_TextAreaConclusion_ToolTip")); 
		textAreaConclusion.setLayoutData(gridDataTextAreaConclusion);
		TextoDemorado.add(textAreaConclusion,false,512,null,null,true,listConIdEventos,null);
	}

	/**
	 * Builds a five-column row: label, type combo, past checkbox, New button and Delete button,
	 * one per column in creation order.
	 */
	private void createComboTipo() {
		Composite composite = new Composite(compositeContenido, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_composite = new GridLayout(5, false);
		gl_composite.horizontalSpacing = 2;
		gl_composite.marginHeight = 2;
		gl_composite.marginWidth = 2;
		gl_composite.verticalSpacing = 2;
		composite.setLayout(gl_composite);
			
		labelTipo = new Label(composite, SWT.NONE);
		labelTipo.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		// This label text is fixed rather than taken from the messages bundle like the others.
		labelTipo.setText("Tipo:");
		
			comboTipo = new Combo (composite, SWT.READ_ONLY);
			GridData gd_comboTipo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			gd_comboTipo.widthHint = 100;
			comboTipo.setLayoutData(gd_comboTipo);
			comboTipo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ComboTipo_Text"));
			comboTipo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ComboTipo_ToolTip"));
			// Changing type rebuilds the list with null, so the previously selected id is
			// reselected if it also appears under the new type.
			comboTipo.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					actualizarListaEventos(null);
					listConIdEventos.fijarFoco();
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
			comboConIdTipo = new ComboConId(comboTipo);
		
		checkBoxPasado = new Button(composite, SWT.CHECK);
		checkBoxPasado.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_CheckBoxPasado_ToolTip"));
		checkBoxPasado.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_CheckBoxPasado_Text"));
		// Toggling the past filter rebuilds the list under the new date bound and keeps the
		// current selection when possible.
		checkBoxPasado.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarListaEventos(null);
				listConIdEventos.fijarFoco();
			}
		});

		buttonNuevo = new Button(composite, SWT.NULL);
		buttonNuevo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		buttonNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ButtonNuevo_Text"));
		// Starts disabled; actualizarListaEventos enables it whenever the type combo's selection
		// index is not 0.
		buttonNuevo.setEnabled(false);
		buttonNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ButtonNuevo_ToolTip"));
		// Checks preconditions in order: an appointment needs a tutoring class for the own id, an
		// evaluation needs at least one class, and an appointment needs at least one tutoring
		// student. The first failing check shows its error and nothing is inserted. For example,
		// an appointment with no tutoring class reports NoClassTutor even when students also
		// exist.
		buttonNuevo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String idEvento;
				String claseTutoria=BBDD.consultarIdClaseTutoria(BBDD.consultarIdPropio());
				Vector<Vector<String>> clases=BBDD.consultarClase(null,null);
				Vector<Vector<String>> estudiantes=BBDD.consultarEstudiantesTutoriaProfesor(BBDD.consultarIdPropio());
				// Empty result vectors are turned into null so each later test needs only one null
				// check.
				if (estudiantes!=null && estudiantes.size()==0) {estudiantes=null;}
				if (clases!=null && clases.size()==0) {clases=null;}
				if (Integer.parseInt(comboConIdTipo.idSeleccionado())==BBDD.idTipoCitaConTutores && claseTutoria==null) {
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ButtonNuevo_Error_NoClassTutor"));
				} else if (Integer.parseInt(comboConIdTipo.idSeleccionado())==BBDD.idTipoEvaluacion && clases==null) {
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ButtonNuevo_Error_NoClass"));
				} else if (Integer.parseInt(comboConIdTipo.idSeleccionado())==BBDD.idTipoCitaConTutores && estudiantes==null) {
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ButtonNuevo_Error_NoStudents"));
				} else {
					Calendar fecha;
					if (Integer.parseInt(comboConIdTipo.idSeleccionado())!=BBDD.idTipoOtroTipo) {
						fecha=Fecha.diaLaboralOSiguiente(Fecha.fechaDeTrabajo,false); // Si fecha no es dia lectivo se coge el dia lectivo siguiente
					} else {
						fecha=Fecha.fechaDeTrabajo;
					}
					// The insert returns the new event's id, which is passed on so the rebuilt
					// list selects the new event.
					idEvento = BBDD.insertarEvento(Integer.parseInt(comboConIdTipo.idSeleccionado()),fecha);
					// Compares against the current instant, so a date earlier today also turns the
					// past box on; this keeps a new event dated before now from being hidden by
					// the date filter.
					if (fecha.compareTo(Calendar.getInstance())<0) {
						checkBoxPasado.setSelection(true);
					}
					actualizarListaEventos(idEvento);
					// Updates the calendar label for the day the event landed on, which for
					// non-other types may be later than the working date.
					PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fecha);
					textAreaSumario.setFocus();
				}
			}
		});
		
		
		buttonBorrar = new Button(composite,SWT.NULL);
		buttonBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ButtonBorrar_Text"));
		buttonBorrar.setEnabled(false);
		buttonBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ButtonBorrar_ToolTip"));
		// Delete is enabled only while an event is selected (see actualizarDatosEvento). The
		// event's date, from columns 1 to 3 of the first row, is read before deletion so the
		// calendar label for that day can still be refreshed afterwards.
		buttonBorrar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String id;
				Vector<Vector<String>> evento;
				id=listConIdEventos.idSeleccionado();
				evento=BBDD.consultarEvento(id);
				Calendar fecha = Fecha.fecha(evento.get(0).get(1),evento.get(0).get(2),evento.get(0).get(3));
				
				BBDD.borrarEvento(id);
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fecha);
				
				// Moves the selection to a neighbouring row first, so the rebuild with null
				// reselects that neighbour instead of the deleted id.
				listConIdEventos.seleccionarSiguienteOAnterior();
				actualizarListaEventos(null);
				listConIdEventos.fijarFoco();
			}
		});
	}

	/**
	 * Seven columns: the label spans two, the date combo spans two, then hour, colon and minute
	 * take one each.
	 */
	private void createComboFecha() {
		Composite compositeFechaHora = new Composite(compositeContenido, SWT.NONE);
		compositeFechaHora.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_compositeFechaHora = new GridLayout(7, false);
		gl_compositeFechaHora.verticalSpacing = 2;
		gl_compositeFechaHora.marginWidth = 2;
		gl_compositeFechaHora.marginHeight = 2;
		gl_compositeFechaHora.horizontalSpacing = 2;
		compositeFechaHora.setLayout(gl_compositeFechaHora);
		labelFecha = new Label(compositeFechaHora, SWT.NONE);
		labelFecha.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		labelFecha.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_LabelFecha_Text"));

		comboFecha = new Combo(compositeFechaHora, SWT.READ_ONLY);
		GridData gd_comboFecha = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd_comboFecha.widthHint = 100;
		comboFecha.setLayoutData(gd_comboFecha);
		comboFecha.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ComboFecha_ToolTip"));
		comboFecha.setText("aaa 00-aaa-0000");
		// Only acts on a real selection (index 0 or above). The old event row is read before the
		// update so that both the old day's and the new day's calendar labels are refreshed.
		comboFecha.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (comboFecha.getSelectionIndex()>=0) {
					// The id is captured before the list rebuild so the same event can be
					// reselected afterwards.
					String idEvento = new String (listConIdEventos.idSeleccionado());
					Vector<Vector<String>> antiguo=BBDD.consultarEvento(idEvento);
					BBDD.modificarFechaEvento(idEvento,fechaComboFecha.fechaSeleccionada());
					actualizarListaEventos(null);
					listConIdEventos.seleccionarId(idEvento);
					PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(Fecha.fecha(
							antiguo.get(0).get(1),
							antiguo.get(0).get(2),
							antiguo.get(0).get(3)));
					PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboFecha.fechaSeleccionada());
					// Moves the working date to the event's new date; the New button uses
					// Fecha.fechaDeTrabajo for later events.
					Fecha.fechaDeTrabajo=fechaComboFecha.fechaSeleccionada();
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		fechaComboFecha = new FechaCombo(comboFecha);
		

		
		comboHoras = new Combo(compositeFechaHora, SWT.READ_ONLY);
		GridData gd_comboHoras=new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboHoras.widthHint = 10;
		comboHoras.setLayoutData(gd_comboHoras);
		comboHoras.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ComboHora_ToolTip"));
		comboHoras.setText("00");
		// Writes the hour combined with the currently selected minute through Fecha.hora; the day
		// is unchanged, so only the selected date's label is refreshed.
		comboHoras.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (comboHoras.getSelectionIndex()>=0) {
					String idEvento = new String (listConIdEventos.idSeleccionado());
					BBDD.modificarHoraEvento(idEvento, Fecha.hora(horaComboHoras.horaSeleccionada(),minutoComboMinutos.minutoSeleccionada()));
					actualizarListaEventos(null);
					listConIdEventos.seleccionarId(idEvento); 
					PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboFecha.fechaSeleccionada());
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		horaComboHoras = new HoraCombo(comboHoras);
		
		labelDosPuntos = new Label(compositeFechaHora, SWT.NULL);
		labelDosPuntos.setText(":");

		comboMinutos = new Combo(compositeFechaHora, SWT.READ_ONLY);
		comboMinutos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ComboMinuto_ToolTip"));
		GridData gd_comboMinutos=new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboMinutos.widthHint = 10;
		comboMinutos.setLayoutData(gd_comboMinutos);
		comboMinutos.setText("00");
		// The minute handler guards on minutoSeleccionada being non-null, whereas the hour handler
		// checks the selection index.
		comboMinutos.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (minutoComboMinutos.minutoSeleccionada()!=null) {
					String idEvento = new String (listConIdEventos.idSeleccionado());
					BBDD.modificarHoraEvento(idEvento, Fecha.hora(horaComboHoras.horaSeleccionada(),minutoComboMinutos.minutoSeleccionada()));
					actualizarListaEventos(null);
					listConIdEventos.seleccionarId(idEvento);
					PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboFecha.fechaSeleccionada());
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		minutoComboMinutos = new MinutoCombo(comboMinutos);
	}





	private void createComboHora() {

	}

	private void createComboMinuto() {

	}

	/**
	 * Must run after groupEvaluacion exists and after its label, so the label and this combo share
	 * the group's first row.
	 */
	private void createComboEvaluacionClase() {
		GridData gridDataComboEventosEvaluacionClase = new GridData();
		gridDataComboEventosEvaluacionClase.grabExcessHorizontalSpace = true;
		gridDataComboEventosEvaluacionClase.verticalAlignment = SWT.FILL;
		gridDataComboEventosEvaluacionClase.horizontalAlignment = SWT.FILL;
		comboEvaluacionClase = new Combo(groupEvaluacion, SWT.READ_ONLY);
		comboEvaluacionClase.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ComboEvaluacionClase_ToolTip"));
		comboEvaluacionClase.setLayoutData(gridDataComboEventosEvaluacionClase);
		comboEvaluacionClase.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Stores the chosen class id on the selected event, then rebuilds the list so the
				// row text shows the new class.
				BBDD.modificarClaseEvaluacion(listConIdEventos.idSeleccionado(),comboConIdClase.idSeleccionado());
				actualizarListaEventos(null);
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboFecha.fechaSeleccionada());
				textAreaEvaluacionDescripcion.setFocus();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		comboConIdClase = new ComboConId(comboEvaluacionClase);
		// Filled once at creation; actualizar refills it later.
		comboConIdClase.rellenarClases(null,null,null);
	}

	
	/**
	 * Two columns: class label and combo on the first row, then the description spanning both
	 * columns.
	 */
	private void createGroupEvaluacion() {
		GridLayout gridLayoutGroupEvaluacion = new GridLayout();
		gridLayoutGroupEvaluacion.numColumns = 2;
		gridLayoutGroupEvaluacion.verticalSpacing = 2;
		gridLayoutGroupEvaluacion.marginWidth = 2;
		gridLayoutGroupEvaluacion.marginHeight = 2;
		gridLayoutGroupEvaluacion.horizontalSpacing = 2;
		GridData gridDataGroupEvaluacion = new GridData();
		gridDataGroupEvaluacion.horizontalAlignment = SWT.FILL;
		gridDataGroupEvaluacion.grabExcessVerticalSpace = true;
		gridDataGroupEvaluacion.grabExcessHorizontalSpace = true;
		gridDataGroupEvaluacion.verticalAlignment = SWT.FILL;
		groupEvaluacion = new Group(this, SWT.NULL);
		groupEvaluacion.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_GroupEvaluacion_Text"));
		groupEvaluacion.setEnabled(true);
		groupEvaluacion.setLayout(gridLayoutGroupEvaluacion);
		groupEvaluacion.setLayoutData(gridDataGroupEvaluacion);
		
		GridData gridDataLabelEvaluacionClase = new GridData();
		gridDataLabelEvaluacionClase.horizontalAlignment = GridData.END;
		gridDataLabelEvaluacionClase.grabExcessHorizontalSpace = false;
		gridDataLabelEvaluacionClase.verticalAlignment = GridData.CENTER;
		labelEvaluacionClase = new Label(groupEvaluacion, SWT.NULL);
		labelEvaluacionClase.setLayoutData(gridDataLabelEvaluacionClase);
		labelEvaluacionClase.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_LabelEvaluacionClase_Text"));
		
		// This layout data is prepared before the combo is created but applied to the text created
		// after it, so the widget order stays label, combo, text.
		GridData gridDataTextAreaEvaluacionDescripcion = new GridData();
		gridDataTextAreaEvaluacionDescripcion.horizontalAlignment = SWT.FILL;
		gridDataTextAreaEvaluacionDescripcion.grabExcessHorizontalSpace = true;
		gridDataTextAreaEvaluacionDescripcion.grabExcessVerticalSpace = true;
		gridDataTextAreaEvaluacionDescripcion.heightHint = SWT.DEFAULT;
		gridDataTextAreaEvaluacionDescripcion.horizontalSpan = 2;
		gridDataTextAreaEvaluacionDescripcion.verticalAlignment = SWT.FILL;

		createComboEvaluacionClase();
		
		textAreaEvaluacionDescripcion = new Text(groupEvaluacion, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		textAreaEvaluacionDescripcion.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_TextAreaEvaluacionDescripcion_ToolTip"));
		textAreaEvaluacionDescripcion.setText("");
		textAreaEvaluacionDescripcion.setLayoutData(gridDataTextAreaEvaluacionDescripcion);
 		TextoDemorado.add (textAreaEvaluacionDescripcion,false,256,null,null,true,listConIdEventos,null);

	}

	/**
	 * The student list spans both columns; the relation label and its text share the row below it.
	 */
	private void createGroupCitaTutores() {
		GridLayout gridLayoutGroupCitaTutores = new GridLayout();
		gridLayoutGroupCitaTutores.numColumns = 2;
		gridLayoutGroupCitaTutores.verticalSpacing = 2;
		gridLayoutGroupCitaTutores.marginWidth = 2;
		gridLayoutGroupCitaTutores.horizontalSpacing = 2;
		GridData gridDataGroupCitaTutores = new GridData();
		gridDataGroupCitaTutores.grabExcessHorizontalSpace = false;
		gridDataGroupCitaTutores.grabExcessVerticalSpace = true;
		gridDataGroupCitaTutores.horizontalAlignment = SWT.FILL;
		gridDataGroupCitaTutores.verticalAlignment = SWT.FILL;
		groupCitaTutores = new Group(this, SWT.NULL);
		groupCitaTutores.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_GroupCitaTutores_Text"));
		groupCitaTutores.setLayout(gridLayoutGroupCitaTutores);
		groupCitaTutores.setLayoutData(gridDataGroupCitaTutores);
		
		GridData gridDataListCitaTutoresEstudiantes = new GridData();
		gridDataListCitaTutoresEstudiantes.horizontalAlignment = SWT.FILL;
		gridDataListCitaTutoresEstudiantes.grabExcessHorizontalSpace = true;
		gridDataListCitaTutoresEstudiantes.grabExcessVerticalSpace = true;
		gridDataListCitaTutoresEstudiantes.heightHint = 50;
		gridDataListCitaTutoresEstudiantes.horizontalSpan = 2;
		gridDataListCitaTutoresEstudiantes.verticalAlignment = SWT.FILL;
		listCitaTutoresEstudiantes = new List(groupCitaTutores, SWT.V_SCROLL | SWT.MULTI|SWT.BORDER);
		listCitaTutoresEstudiantes.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_ListCitaTutoresEstudiantes_ToolTip"));
		listCitaTutoresEstudiantes.setLayoutData(gridDataListCitaTutoresEstudiantes);
		// Each selection change writes the full set of currently selected student ids for the
		// event, not just the one clicked.
		listCitaTutoresEstudiantes.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarEstudiantesCitaTutor(listConIdEventos.idSeleccionado(),listConIdCitaTutoresEstudiantes.idSeleccionados());
				actualizarListaEventos(null);
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboFecha.fechaSeleccionada());
				listCitaTutoresEstudiantes.setFocus();
			}
		});
		listConIdCitaTutoresEstudiantes = new ListConId(listCitaTutoresEstudiantes);
		
		labelCitaTutoresRelacion = new Label(groupCitaTutores,SWT.NULL);
		labelCitaTutoresRelacion.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_LabelCitaTutoresRelacion_Text"));
		GridData gridDataTextCitaTutoresRelacion = new GridData();
		gridDataTextCitaTutoresRelacion.grabExcessHorizontalSpace = true;
		gridDataTextCitaTutoresRelacion.horizontalAlignment = SWT.FILL;
		gridDataTextCitaTutoresRelacion.verticalAlignment = SWT.FILL;
		gridDataTextCitaTutoresRelacion.grabExcessVerticalSpace = false;
		textCitaTutoresRelacion = new Text(groupCitaTutores, SWT.BORDER);
		textCitaTutoresRelacion.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_TextCitaTutoresRelacion_ToolTip"));
		textCitaTutoresRelacion.setLayoutData(gridDataTextCitaTutoresRelacion);
		TextoDemorado.add (textCitaTutoresRelacion,false,256,null,null,true,listConIdEventos,null);

	}

	/**
	 * Both radio buttons sit side by side in two columns; as SWT radios in the same parent they
	 * exclude each other.
	 */
	private void createGroupClaustroCEscolar() {
		GridLayout gridLayoutGroupCCEscolar = new GridLayout();
		gridLayoutGroupCCEscolar.numColumns = 2;
		gridLayoutGroupCCEscolar.marginWidth = 5;
		gridLayoutGroupCCEscolar.verticalSpacing = 2;
		gridLayoutGroupCCEscolar.horizontalSpacing = 2;
		gridLayoutGroupCCEscolar.marginHeight = 2;
		GridData gridDataGroupCCEscolar = new GridData();
		gridDataGroupCCEscolar.grabExcessHorizontalSpace = false;
		gridDataGroupCCEscolar.grabExcessVerticalSpace = false;
		gridDataGroupCCEscolar.horizontalAlignment = SWT.FILL;
		gridDataGroupCCEscolar.verticalAlignment = GridData.CENTER;
		groupCCEscolar = new Group(this, SWT.NULL);
		groupCCEscolar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_GroupCCEscolar_Text"));
		groupCCEscolar.setLayout(gridLayoutGroupCCEscolar);
		groupCCEscolar.setLayoutData(gridDataGroupCCEscolar);

		radioButtonCCEOrdinario = new Button(groupCCEscolar, SWT.RADIO);
		radioButtonCCEOrdinario.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_RadioButtonCCEOrdinario_Text"));
		// SWT also sends a selection event to the radio button being deselected, so choosing the
		// other button still reaches this listener, and getSelection then stores false.
		radioButtonCCEOrdinario.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarOrdinarioEvento(listConIdEventos.idSeleccionado(),radioButtonCCEOrdinario.getSelection());
				actualizarListaEventos(null);
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboFecha.fechaSeleccionada());
				listConIdEventos.fijarFoco();
			}
		});
		radioButtonCCEExtraordinario = new Button(groupCCEscolar, SWT.RADIO);
		radioButtonCCEExtraordinario.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_RadioButtonCCEExtraordinario_Text"));
	}

	
	/**
	 * One column holding only the description area, which takes all the group's space.
	 */
	private void createGroupOtro() {
		GridLayout gridLayoutGroupOtro = new GridLayout();
		gridLayoutGroupOtro.numColumns = 1;
		gridLayoutGroupOtro.verticalSpacing = 2;
		gridLayoutGroupOtro.marginWidth = 2;
		gridLayoutGroupOtro.marginHeight = 2;
		gridLayoutGroupOtro.horizontalSpacing = 2;
		GridData gridDataGroupOtro = new GridData();
		gridDataGroupOtro.verticalAlignment = SWT.FILL;
		gridDataGroupOtro.grabExcessHorizontalSpace = false;
		gridDataGroupOtro.grabExcessVerticalSpace = true;
		gridDataGroupOtro.horizontalAlignment = SWT.FILL;
		groupOtro = new Group(this, SWT.NULL);
		groupOtro.setText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_GroupOtro_Text"));
		groupOtro.setLayout(gridLayoutGroupOtro);
		groupOtro.setLayoutData(gridDataGroupOtro);
				
		
		GridData gridDataTextAreaOtroDescripcion = new GridData();
		gridDataTextAreaOtroDescripcion.minimumHeight = 25;
		gridDataTextAreaOtroDescripcion.horizontalAlignment = SWT.FILL;
		gridDataTextAreaOtroDescripcion.verticalAlignment = SWT.FILL;
		gridDataTextAreaOtroDescripcion.grabExcessHorizontalSpace = true;
		gridDataTextAreaOtroDescripcion.grabExcessVerticalSpace = true;
		gridDataTextAreaOtroDescripcion.heightHint = SWT.DEFAULT;
		textAreaOtroDescripcion = new Text(groupOtro, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		textAreaOtroDescripcion.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Eventos_TextAreaOtroDescripcion_ToolTip"));
		textAreaOtroDescripcion.setText("");
		textAreaOtroDescripcion.setLayoutData(gridDataTextAreaOtroDescripcion);
		
 		TextoDemorado.add (textAreaOtroDescripcion,false,256,null,null,true,listConIdEventos,null);
	}

	/**
	 * Refills the type combo, then rebuilds the list, keeping the current event if it is still
	 * listed.
	 */
	public void actualizarTipo() {
		comboConIdTipo.rellenarTipoEvento();
		
		actualizarListaEventos(null);
	}
	
	/**
	 * With a null argument the current selection is kept; with no selection, String.valueOf turns
	 * the null id into the text "null", which is then passed to seleccionarId.
	 */
	private void actualizarListaEventos(String idSeleccionado) {
		if (idSeleccionado==null) {
			idSeleccionado=String.valueOf(listConIdEventos.idSeleccionado());
		}
		listConIdEventos.borrar();
		// With no type selected, the list stays empty and the details are not reloaded.
		if (comboConIdTipo.idSeleccionado()!=null) {
			// Event rows are read positionally: column 0 is the id, 1 to 5 the date and time
			// parts, 9 the type id and 10 text shown in the row.
			Vector<Vector<String>> eventos=BBDD.consultarEventosTipoDesdeFecha(comboConIdTipo.idSeleccionado(),(!checkBoxPasado.getSelection())?Fecha.fechaHoraCero(Calendar.getInstance()):null);
			for (int i=0;i<eventos.size();i++) {
				Calendar fecha=null;
				fecha = Fecha.fechaHora(eventos.get(i).get(1),eventos.get(i).get(2),eventos.get(i).get(3),eventos.get(i).get(4),eventos.get(i).get(5));
				String info=Fecha.formaFechaDiaHora(fecha)+" ";

				// Type-specific data is looked up from the event id and the type id parsed from
				// column 9; its columns differ per type.
				Vector<Vector<String>> eventoTipo=BBDD.consultarEventoTipoDatos(eventos.get(i).get(0),Integer.parseInt(eventos.get(i).get(9)));
				if (eventoTipo!=null) {
					if (eventoTipo.size()>0) {
						if (Integer.parseInt(eventos.get(i).get(9))==BBDD.idTipoEvaluacion) {
							// Evaluation rows append column 10, then type columns 3 and 4 joined
							// by the Ordinal message, then column 5.
							info+=" "+eventos.get(i).get(10)+" "+eventoTipo.get(0).get(3)+PCuaderno.MiPCuaderno.mensajes.getString("Ordinal")+eventoTipo.get(0).get(4)+" "+eventoTipo.get(0).get(5);
						} else if (Integer.parseInt(eventos.get(i).get(9))==BBDD.idTipoClaustro) { 
							// Column 1 of the type data equal to BBDD.verdadero shows the ordinary
							// wording, and anything else shows the extraordinary wording; the
							// Consejo Escolar branch below does the same.
							info+=" "+eventos.get(i).get(10)+" "+((eventoTipo.get(0).get(1).equals(BBDD.verdadero))?BBDD.expOrdinario:BBDD.expExtraordinario);
						} else if (Integer.parseInt(eventos.get(i).get(9))==BBDD.idTipoConsejoEscolar) { 
							info+=" "+eventos.get(i).get(10)+" "+((eventoTipo.get(0).get(1).equals(BBDD.verdadero))?BBDD.expOrdinario:BBDD.expExtraordinario);
						} else if (Integer.parseInt(eventos.get(i).get(9))==BBDD.idTipoETCP) { 
							info+=" "+eventos.get(i).get(10);
						} else if (Integer.parseInt(eventos.get(i).get(9))==BBDD.idTipoCitaConTutores) { 
							info+=" "+eventos.get(i).get(10);
							Vector<Vector<String>> estudiantes=BBDD.consultarEstudiantesCitaTutores(eventos.get(i).get(0));
							if (estudiantes.size()>0) {
								// Only the first student's columns 1 and 2 are shown, with ";..."
								// appended when there are more; for three students the text ends
								// "(a, b;...)".
								info+=" ("+estudiantes.get(0).get(1)+", "+estudiantes.get(0).get(2)+((estudiantes.size()>1)?";...":"")+")";
							}
						} else if (Integer.parseInt(eventos.get(i).get(9))==BBDD.idTipoOtroTipo) {
							info+=" "+eventos.get(i).get(10);
						}
					} else { 
						// An empty type-data result appends an error marker, while a null result
						// appends nothing.
						info+=" wihtout type asosiated (Error)";
					}
				}
				listConIdEventos.addElemento(eventos.get(i).get(0),info);
			}
			// Reselects after refilling, then reloads details, which also sets the Delete button
			// state.
			listConIdEventos.seleccionarId(idSeleccionado);
			actualizarDatosEvento();
		}
		// Runs even when no type is selected, keeping the New button state tied to the type
		// combo's index.
		if (comboTipo.getSelectionIndex()==0) {
			buttonNuevo.setEnabled(false);
		} else {
			buttonNuevo.setEnabled(true);
		}
	}
	
	/**
	 * Calls TextoDemorado.escribeSiHay first, while the previous event's text is still in the
	 * areas, before anything is overwritten.
	 */
	private void actualizarDatosEvento() {
		TextoDemorado.escribeSiHay();
		
		// Se desactivan y vacian los grupos de datos propios de cada tipo de evento
		if (groupEvaluacion.getEnabled()) {
			// Disables every child, including labels; exact class-name comparison means subclasses
			// of Text or Combo would not be cleared.
			for (int i=0;i<groupEvaluacion.getChildren().length;i++) {
				groupEvaluacion.getChildren()[i].setEnabled(false);
				if (groupEvaluacion.getChildren()[i].getClass().getName().equals("org.eclipse.swt.widgets.Text")) {
					((Text)groupEvaluacion.getChildren() [i]).setText("");				
				}
				if (groupEvaluacion.getChildren()[i].getClass().getName().equals("org.eclipse.swt.widgets.Combo")) {
					((Combo)groupEvaluacion.getChildren() [i]).setText("");				
				}
			}
			groupEvaluacion.setEnabled(false);
		}
		if (groupCitaTutores.getEnabled()) {
			for (int i=0;i<groupCitaTutores.getChildren().length;i++) {
				groupCitaTutores.getChildren()[i].setEnabled(false);
				if (groupCitaTutores.getChildren()[i].getClass().getName().equals("org.eclipse.swt.widgets.Text")) {
					((Text)groupCitaTutores.getChildren() [i]).setText("");				
				}
				// setSelection(-1) is out of range, so the student list ends with nothing
				// selected.
				if (groupCitaTutores.getChildren()[i].getClass().getName().equals("org.eclipse.swt.widgets.List")) {
					((List)groupCitaTutores.getChildren() [i]).setSelection(-1);				
				}
			}
			groupCitaTutores.setEnabled(false);
		}
		if (groupCCEscolar.getEnabled()) {
			for (int i=0;i<groupCCEscolar.getChildren().length;i++) {
				groupCCEscolar.getChildren()[i].setEnabled(false);
				if (groupCCEscolar.getChildren()[i].getClass().getName().equals("org.eclipse.swt.widgets.Button")) {
						((Button)groupCCEscolar.getChildren() [i]).setSelection(false);					
				}
			}
			groupCCEscolar.setEnabled(false);
		}
		if (groupOtro.getEnabled()) {
			for (int i=0;i<groupOtro.getChildren().length;i++) {
				groupOtro.getChildren()[i].setEnabled(false);
				if (groupOtro.getChildren()[i].getClass().getName().equals("org.eclipse.swt.widgets.Text")) {
					((Text)groupOtro.getChildren() [i]).setText("");
				}
			}
			groupOtro.setEnabled(false);
		}
		// With no event selected, the shared fields are emptied through
		// TextoDemorado.modificaSinActualizar and the three combos are cleared.
		if (listConIdEventos.idSeleccionado()==null) {
			TextoDemorado.modificaSinActualizar(textAreaSumario, "");
			TextoDemorado.modificaSinActualizar(textAreaPreparativos, "");
			TextoDemorado.modificaSinActualizar(textAreaConclusion, "");
			fechaComboFecha.borrar();
			horaComboHoras.borrar();
			minutoComboMinutos.borrar();
		} else {
			Vector<Vector<String>> evento=BBDD.consultarEvento(listConIdEventos.idSeleccionado());
			
			// Columns 6, 7 and 8 of the event row hold the summary, preparations and conclusion
			// texts.
			TextoDemorado.modificaSinActualizar(textAreaSumario, evento.get(0).get(6));
			TextoDemorado.modificaSinActualizar(textAreaPreparativos, evento.get(0).get(7));
			TextoDemorado.modificaSinActualizar(textAreaConclusion, evento.get(0).get(8));
			
			// Other-type events may take any date from the past filter's bound and any hour; the
			// other types get lectivo dates and working hours, which matches New choosing the next
			// working day for them.
			if (Integer.parseInt(evento.get(0).get(9))==BBDD.idTipoOtroTipo) {
				fechaComboFecha.rellenarDesdeFecha(((!checkBoxPasado.getSelection())?Fecha.fechaHoraCero(Calendar.getInstance()):null));
				horaComboHoras.rellenaComboTodas();
				
			} else {
				fechaComboFecha.rellenarLectivosParcialDesdeFechaMateria(null,(!checkBoxPasado.getSelection())?Fecha.fechaHoraCero(Calendar.getInstance()):null,false);
				horaComboHoras.rellenaComboLaborales();
			}
			// Selection happens after the combos are refilled, because the refill replaces their
			// items.
			fechaComboFecha.seleccionarFecha(Fecha.fecha(evento.get(0).get(1),
				evento.get(0).get(2),
				evento.get(0).get(3)));
			horaComboHoras.seleccionarHora(evento.get(0).get(4));
			// The minute combo is refilled on every load before its minute is selected.
			minutoComboMinutos.rellena();
			minutoComboMinutos.seleccionarMinuto(evento.get(0).get(5));
			
			Vector<Vector<String>> eventoTipo=	BBDD.consultarEventoTipoDatos(evento.get(0).get(0),Integer.parseInt(evento.get(0).get(9)));

			// A type group is re-enabled only when type data exists; otherwise every group stays
			// disabled and empty from the clearing above.
			if (eventoTipo!=null && eventoTipo.size()>0) {
				if (Integer.parseInt(evento.get(0).get(9))==BBDD.idTipoEvaluacion) {
					groupEvaluacion.setEnabled(true);
					textAreaEvaluacionDescripcion.setText(eventoTipo.get(0).get(1));
					comboConIdClase.seleccionarId(eventoTipo.get(0).get(2));
					
					for (int i=0;i<groupEvaluacion.getChildren().length;i++) {
						groupEvaluacion.getChildren()[i].setEnabled(true);
					}
				} else if (Integer.parseInt(evento.get(0).get(9))==BBDD.idTipoClaustro ||
						Integer.parseInt(evento.get(0).get(9))==BBDD.idTipoConsejoEscolar) {
					groupCCEscolar.setEnabled(true);
					if (eventoTipo.get(0).get(1).equals(BBDD.verdadero)) {
						radioButtonCCEOrdinario.setSelection(true);
						radioButtonCCEExtraordinario.setSelection(false);
					} else {
						radioButtonCCEOrdinario.setSelection(false);
						radioButtonCCEExtraordinario.setSelection(true);
					}
					for (int i=0;i<groupCCEscolar.getChildren().length;i++) {
						groupCCEscolar.getChildren()[i].setEnabled(true);
					}
				} else if (Integer.parseInt(evento.get(0).get(9))==BBDD.idTipoCitaConTutores) {
					groupCitaTutores.setEnabled(true);
					textCitaTutoresRelacion.setText(eventoTipo.get(0).get(1));
					// The event's student ids are selected in the multi-select list so it shows
					// the current participants.
					Vector<String> estudiantesCita=BBDD.consultarIdEstudiantesCitaTutores(evento.get(0).get(0));
					listConIdCitaTutoresEstudiantes.seleccionarIds(estudiantesCita);
					for (int i=0;i<groupCitaTutores.getChildren().length;i++) {
						groupCitaTutores.getChildren()[i].setEnabled(true);
					}
				} else if (Integer.parseInt(evento.get(0).get(9))==BBDD.idTipoOtroTipo) {
					groupOtro.setEnabled(true);
					textAreaOtroDescripcion.setText(eventoTipo.get(0).get(1));
					
					for (int i=0;i<groupOtro.getChildren().length;i++) {
						groupOtro.getChildren()[i].setEnabled(true);
					}
				}
			}
		}
		// Delete is enabled only when an event is selected, which the delete handler relies on.
		if (listConIdEventos.idSeleccionado()==null) {
			buttonBorrar.setEnabled(false);
		} else {
			buttonBorrar.setEnabled(true);
		}
	}
	
	/**
	 * Turns on the past filter and selects the all-types id so the requested event cannot be
	 * filtered out, then rebuilds the list selecting it.
	 */
	public void seleccionarEvento(String idEvento) {
		checkBoxPasado.setSelection(true);
		comboConIdTipo.seleccionarId(String.valueOf(BBDD.idTipoTodos));
		actualizarListaEventos(idEvento);
	}
	
}
