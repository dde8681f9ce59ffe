/*
 * Builds an SWT panel for editing the evaluables of the working subject-class. It holds a
 * selection area with subject-class, partial and evaluable lists, start and end date and slot
 * pickers, content fields, and an area that groups students' evaluations and edits grade and
 * observations. Most handlers write straight through BBDD and then re-read what they changed,
 * usually via actualizarListaEvaluables, which refills the evaluable list and then calls
 * actualizarDatosEvaluable to reload every dependent widget from the selected row. Partial numbers
 * are the comboParcial index plus one throughout. Working subject-class, partial and date live in
 * static fields of MateriaClase, Parcial and Fecha, which handlers both read and set.
 */
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
 * SWT Composite whose constructor only creates widgets and attaches listeners; nothing is read
 * from BBDD until actualizar is called.
 */
public class Evaluable extends org.eclipse.swt.widgets.Composite {

	/**
	 * Raw SWT widgets; the layout code configures these directly, while most handlers read
	 * selections through the wrapper fields declared further down.
	 */
	private Label labelGrupo;
	private Label labelParcial;
	private Label labelTipo;
	private Label labelReferencia;
	private Label labelEnunciado;
	private Label labelPeso;
	private Label labelInicioHora;
	private Label labelFinHora;
	private Text textReferencia;
	private Text textPeso;
	private Text textAreaEnunciado;
	private List listEvaluables;
	private Combo comboParcial;
	private Combo comboTipo;
	private Combo comboInicioFecha;
	private Combo comboInicioHora;
	private Combo comboFinHora;
	private Combo comboFinFecha;
	private Composite compositeSeleccion;
	private Composite compositeAcciones;
	private Group groupContenido;
	private Group groupCuando;
	private Group groupInicio;
	private Group groupFin;
	private Group groupEvaluaciones;
	private Button buttonNuevo;
	private Button buttonBorrar;
	private List listEvaluacionesEstudiantes;
	private List listEvaluacionesGrupos;
	private Label labelEvaluacionesNota;
	private Text textEvaluacionesNota;
	private Label labelEvaluacionesObservaciones;
	private Label labelEvaluacionesMoverA;
	private Text textAreaEvaluacionesObservaciones;
	private Group groupEvaluacionesGrupo;
	private Group groupEvaluacionesEstudiantes;
	private Button buttonEvaluacionesNuevoGrupo;
	private Button buttonEvaluacionesBorrarGrupo;
	private Combo comboEvaluacionesMoverA;

	/**
	 * Wrappers, each built around one raw widget right after it is created; handlers ask them for
	 * the selected id (idSeleccionado), date (fechaSeleccionada) or slot id (idSelecionado), and
	 * call their rellenar methods to refill the widget underneath.
	 */
	private ComboConId comboConIdMateriaClase;
	private ListConId listConIdEvaluables;
	private ComboConId comboConIdTipo;
	private FechaCombo fechaComboFin;
	private FechaCombo fechaComboInicio;
	private UHCombo uHComboInicio;
	private UHCombo uHComboFin;
	private ListConId listConIdEvaluacionesEstudiantes;
	private ListConId listConIdEvaluacionesGrupos;
	/**
	 * These accessors hand out the live Text widgets themselves, so a caller can read or change
	 * what this panel shows.
	 */
	public Text getTextReferencia() { return textReferencia;}
	public Text getTextPeso() { return textPeso;}
	public Text getTextAreaEnunciado() { return textAreaEnunciado;}
	public Text getTextEvaluacionesNota() { return textEvaluacionesNota;}
	public Text getTextAreaEvaluacionesObservaciones() {
		return textAreaEvaluacionesObservaciones;
	}
	/**
	 * comboConIdEvaluableEsRecuperado wraps comboRecupera; comboMoverA offers the other partials
	 * as move targets, filled by rellenarParcialesMoverA.
	 */
	private Label labelReferenciaGrupo = null;
	private Text textEvaluacionGrupoNombre;
	private ComboConId comboConIdEvaluacionesMoverA;
	private Composite composite;
	private Label lblRecupera;
	private Combo comboRecupera;
	private ComboConId comboConIdEvaluableEsRecuperado;
	private Composite compositeRecupera;
	private Label lblMoverA;
	private Combo comboMoverA;
	public Text getTextEvaluacionGrupoNombre() { return textEvaluacionGrupoNombre;}

	/**
	 * Hands the whole widget build to initialize; the lists and combos get their data only when
	 * actualizar runs.
	 */
	public Evaluable(Composite parent, int style) {
		super(parent, style);
		initialize();
	}
	/**
	 * Refreshes the panel from the working context, in an order that matters. The subject-class
	 * combo is refilled and pointed at the working id first, and types come from the working
	 * subject. Partials come next, then rellenarParcialesMoverA, which copies comboParcial's items
	 * and so must follow Parcial.rellenarParciales. The evaluable list comes last, because
	 * actualizarListaEvaluables needs both a subject-class and a partial selected.
	 */
	public void actualizar(){
		comboConIdMateriaClase.rellenarMateriaClase(false);
		comboConIdMateriaClase.seleccionarId(MateriaClase.getIdMateriaClaseDeTrabajo());
		comboConIdTipo.rellenarTipoEvaluable(MateriaClase.getIdMateriaDeTrabajo());
		Parcial.rellenarParciales(comboParcial);
		rellenarParcialesMoverA();
		actualizarListaEvaluables(null);

	}
	/**
	 * Rebuilds the move-to-partial combo from comboParcial: a blank first entry, which the move
	 * handler ignores, then every partial except the selected one. Example: with partials 1, 2, 3
	 * and index 1 selected, it yields "", 1, 3 with the blank selected. With zero or one partial
	 * there is nowhere to move, so the combo stays empty and disabled.
	 */
	public void rellenarParcialesMoverA(){
		comboMoverA.removeAll();
		if (comboParcial.getItemCount()>1){
			comboMoverA.setEnabled(true);
			comboMoverA.add("");
			for (int i=0; i<comboParcial.getItemCount(); i++ ){
				// Skipping the selected index keeps the current partial out of the targets; with
				// no selection the index is -1 and nothing is skipped.
				if (comboParcial.getSelectionIndex()!=i) comboMoverA.add( comboParcial.getItem(i));
			}
			comboMoverA.select(0);
		}else{
			comboMoverA.setEnabled(false);
		}

	}
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Two-column grid for the four areas. Selection and evaluations each span two rows, so the
		// cells fill as follows: selection in column 0, rows 0-1; when in column 1, row 0;
		// evaluations in column 1, rows 1-2; content in column 0, row 2.
		GridLayout gridLayoutEvaluable = new GridLayout();
		gridLayoutEvaluable.horizontalSpacing = 2;
		gridLayoutEvaluable.verticalSpacing = 2;
		gridLayoutEvaluable.marginWidth = 2;
		gridLayoutEvaluable.marginHeight = 2;
		gridLayoutEvaluable.numColumns = 2;
		GridData gridDataEvaluable = new GridData();
		gridDataEvaluable.grabExcessHorizontalSpace = true;
		gridDataEvaluable.grabExcessVerticalSpace = true;
		gridDataEvaluable.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataEvaluable.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		this.setLayoutData(gridDataEvaluable);
		this.setLayout(gridLayoutEvaluable);
		this.setSize(new org.eclipse.swt.graphics.Point(685,340));
		// The builders run in this order because later ones pass on wrappers that earlier ones
		// create. createGroupContenido gives listConIdEvaluables, made in createGroupSeleccion, to
		// TextoDemorado.add. createGroupEvaluaciones gives it listConIdEvaluacionesEstudiantes,
		// made in createGroupEvaluacionesEstudiantes. If they ran sooner, those fields would still
		// be null. The order also decides each area's grid cell.
		createGroupSeleccion();
		createGroupCuando();
		createGroupEvaluaciones();
		createGroupContenido();
	}


	/**
	 * This method initializes group	
	 */
	private void createGroupSeleccion() {
		// Three columns. The first row holds the label and the subject-class combo, which spans
		// two columns. Below it, the evaluable list spans two columns and five rows, while column
		// 2 stacks the partial label and combo, the move label and combo, and the button column.
		// The recovery row comes underneath.
		GridLayout gl_compositeSeleccion = new GridLayout();
		gl_compositeSeleccion.numColumns = 3;
		gl_compositeSeleccion.verticalSpacing = 2;
		gl_compositeSeleccion.marginWidth = 2;
		gl_compositeSeleccion.marginHeight = 2;
		gl_compositeSeleccion.horizontalSpacing = 2;
		GridData gd_compositeSeleccion = new GridData();
		gd_compositeSeleccion.widthHint = 300;
		gd_compositeSeleccion.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gd_compositeSeleccion.grabExcessVerticalSpace = true;
		gd_compositeSeleccion.grabExcessHorizontalSpace = true;
		gd_compositeSeleccion.verticalSpan = 2;
		gd_compositeSeleccion.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		compositeSeleccion = new Composite(this, SWT.NONE);
		compositeSeleccion.setToolTipText("");
		compositeSeleccion.setLayoutData(gd_compositeSeleccion);
		compositeSeleccion.setLayout(gl_compositeSeleccion);
		labelGrupo = new Label(compositeSeleccion, SWT.NONE);
		labelGrupo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		// Captions and tooltips here and below are looked up by key in
		// PCuaderno.MiPCuaderno.mensajes.
		labelGrupo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelGroup_Text"));
		labelGrupo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelGroup_ToolTip"));
		createComboGrupoMateria();
		// Single selection (no MULTI), so the wrapper's idSeleccionado names at most one
		// evaluable.
		listEvaluables = new List(compositeSeleccion, SWT.BORDER | SWT.V_SCROLL);
		listEvaluables.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ListEvaluables_ToolTip"));
		GridData gridDataListEvaluables = new GridData();
		gridDataListEvaluables.heightHint = 100;
		gridDataListEvaluables.grabExcessVerticalSpace = true;
		gridDataListEvaluables.grabExcessHorizontalSpace = true;
		gridDataListEvaluables.widthHint = 183;
		gridDataListEvaluables.minimumHeight = 50;
		gridDataListEvaluables.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataListEvaluables.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataListEvaluables.horizontalSpan = 2;
		gridDataListEvaluables.verticalSpan = 5;
		listEvaluables.setLayoutData(gridDataListEvaluables);
		// Picking another evaluable reloads every dependent field; the evaluable list itself is
		// not refilled.
		listEvaluables.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosEvaluable();
			}
		});
		// Made right after the raw list so that later builders can hand it to TextoDemorado.
		listConIdEvaluables = new ListConId(listEvaluables);
		GridData gridDataLabelParcial = new GridData();
		gridDataLabelParcial.grabExcessHorizontalSpace = false;
		gridDataLabelParcial.verticalAlignment = SWT.BOTTOM;
		gridDataLabelParcial.horizontalAlignment = SWT.LEFT;
		labelParcial = new Label(compositeSeleccion, SWT.NONE);
		labelParcial.setLayoutData(gridDataLabelParcial);
		labelParcial.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelParcial_Text"));
		labelParcial.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelParcial_ToolTip"));
		GridData gridDataComboParcial = new GridData();
		gridDataComboParcial.widthHint = 50;
		gridDataComboParcial.verticalAlignment = SWT.TOP;
		gridDataComboParcial.horizontalAlignment = SWT.LEFT;
		comboParcial = new Combo(compositeSeleccion, SWT.READ_ONLY);
		comboParcial.setText("9");
		comboParcial.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ComboParcial_ToolTip"));
		comboParcial.setLayoutData(gridDataComboParcial);
		// On a new partial, the list is refilled with nothing selected, seleccionarId gets null,
		// and details are reloaded so they show the empty state. The move targets are then rebuilt
		// to leave out the new partial. Last, the working partial is recorded as index plus one;
		// index 0 is partial 1.
		comboParcial.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				actualizarListaEvaluables(null);
				listConIdEvaluables.seleccionarId(null);
				actualizarDatosEvaluable();
				rellenarParcialesMoverA();
				Parcial.setParcialDeTrabajo(comboParcial.getSelectionIndex()+1);
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		lblMoverA = new Label(compositeSeleccion, SWT.NONE);
		lblMoverA.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		lblMoverA.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LblMoverA_Text"));
		lblMoverA.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LblMoverA_ToolTip"));
		
		// Read-only, so its items are exactly those added by rellenarParcialesMoverA: a blank,
		// then partial numbers.
		comboMoverA = new Combo(compositeSeleccion, SWT.READ_ONLY);
		GridData gd_combo = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd_combo.widthHint = 50;
		comboMoverA.setLayoutData(gd_combo);
		comboMoverA.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ComboMoverA_ToolTip"));
		comboMoverA.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// The blank first entry means no move, so choosing it changes nothing.
				if (!comboMoverA.getItem(comboMoverA.getSelectionIndex()).equals("")){
					Calendar fecha=null;
					// The item text is the target partial number, copied from comboParcial's
					// items.
					int pSeleccionado = Integer.valueOf(comboMoverA.getItem(comboMoverA.getSelectionIndex()));

					// The partial's start date is cloned, so the next call works on its own
					// Calendar rather than on the one Parcial returned. If
					// getFechaHoraLaboralOSiguiente gives null, the evaluable is not rescheduled,
					// but the view still switches partial below.
					fecha=(Calendar) Parcial.getFechaInicioParcial(pSeleccionado).clone();
					fecha = Fecha.getFechaHoraLaboralOSiguiente(fecha, true);
					if (fecha!=null){
						// These are the working subject-class's slots for that weekday. The first
						// row's first column becomes both the start and the end slot, so the
						// evaluable starts and ends in one slot on the new partial's first working
						// day. With no slots that weekday nothing is written, but the working date
						// is still set.
						Vector <Vector<String>> uhs = BBDD.consultarUHOrdenadaMateriaClase( MateriaClase.getIdMateriaClaseDeTrabajo(), fecha.get(Calendar.DAY_OF_WEEK));
						if (uhs!=null && uhs.size()>0){
							BBDD.modificarFechaHoraEvaluable( listConIdEvaluables.idSeleccionado(), fecha, uhs.get(0).get(0), fecha, uhs.get(0).get(0));
						}
						Fecha.fechaDeTrabajo=fecha;
					}
					// This selects index = partial number − 1, so it relies on comboParcial
					// listing partials 1, 2, 3… in that order. select raises no selection event,
					// so comboParcial's handler does not run. The move targets and list are
					// refreshed here instead, keeping the moved evaluable selected.
					comboParcial.select(Integer.valueOf(comboMoverA.getItem(comboMoverA.getSelectionIndex())).intValue()-1);
					rellenarParcialesMoverA();
					actualizarListaEvaluables(listConIdEvaluables.idSeleccionado());
					actualizarDatosEvaluable();
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		GridData gd_compositeAcciones = new GridData();
		gd_compositeAcciones.horizontalAlignment = org.eclipse.swt.layout.GridData.BEGINNING;
		gd_compositeAcciones.verticalAlignment = org.eclipse.swt.layout.GridData.END;
		GridLayout gl_compositeAcciones = new GridLayout();
		gl_compositeAcciones.horizontalSpacing = 2;
		gl_compositeAcciones.marginWidth = 2;
		gl_compositeAcciones.marginHeight = 2;
		gl_compositeAcciones.numColumns = 1;
		gl_compositeAcciones.verticalSpacing = 2;
		compositeAcciones = new Composite(compositeSeleccion, SWT.NONE);
		compositeAcciones.setLayout(gl_compositeAcciones);
		compositeAcciones.setLayoutData(gd_compositeAcciones);
		buttonNuevo = new Button(compositeAcciones, SWT.NONE);
		buttonNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_Text"));
		buttonNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_ToolTip"));
		buttonNuevo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Checks run in order and stop at the first failure, showing a localised error: no
				// subject-classes, none selected, no schedule for the working subject-class, no
				// partials, no partial selected, no types. A row is inserted only when all of them
				// pass.
				if( comboConIdMateriaClase.numeroElementos().equals(0) ){
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_Error_NoSubjectClass"));
				}
				else if(comboConIdMateriaClase.idSeleccionado()==null){
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_Error_NoSelSubjectClass"));
				}
				else if(  BBDD.consultarUHvacio( MateriaClase.getIdMateriaClaseDeTrabajo() )) {
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_Error_NoSchedule"));
				}
				else if(  comboParcial.getItemCount() == 0 ){
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_Error_NoPartial"));
				}
				else if ( comboParcial.getSelectionIndex() < 0 ){
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_Error_NoSelPartial"));
				}
				else if ( comboConIdTipo.numeroElementos().equals(0) ){
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonNueva_Error_NoType"));
				}
				else {
					Vector<Vector<String>> evaluable;
					String tipo,id;
					int parcial;
					Calendar fecha;
					// With no type selected, the first type is used; the earlier check rules out
					// an empty type list.
					tipo=comboConIdTipo.idSeleccionado();
					if (tipo==null) tipo=comboConIdTipo.primerId();

                    // Only the type goes to BBDD.insertarEvaluable; the new row's dates are not
                    // set here but read back from the stored row.
                    id=BBDD.insertarEvaluable(tipo);
                    evaluable=BBDD.consultarEvaluable(id);
                    // Columns 7, 6 and 5 are the end date parts, passed to Fecha.fecha in that
                    // order. Parcial.getParcial turns that date into the partial number that
                    // decides whether the combo must switch.
                    fecha=Fecha.fecha(evaluable.get(0).get(7),evaluable.get(0).get(6),evaluable.get(0).get(5));
                    parcial=Parcial.getParcial(fecha);
                    // If that date falls in another partial, the combo switches to it so the new
                    // evaluable appears; the list only shows the selected partial. select does not
                    // notify listeners, so the move targets are rebuilt here and the next call
                    // refreshes the list.
                    if ( ( comboParcial.getSelectionIndex()+1 )!=parcial){
                    	comboParcial.select(parcial-1);
                    	rellenarParcialesMoverA();
                    }
                    // Refills the list for the current partial, which may just have changed, and
                    // selects the new row; this also loads its details.
                    actualizarListaEvaluables(id);
					// Focus goes to the reference field, so typing starts there on the new
					// evaluable.
					textReferencia.setFocus();
				}
			}
		});
		buttonBorrar = new Button(compositeAcciones, SWT.NONE);
		buttonBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonBorrar_Text"));
		buttonBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonBorrar_ToolTip"));
		buttonBorrar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Before deleting, each evaluable returned as a recovery of this one has its link
				// set to "". Column 0 of each row is that evaluable's id. Those links are cleared
				// first, then this evaluable is deleted, and the list is refilled with nothing
				// selected.
				Vector<Vector<String>> recuperaciones = BBDD.consultarEvaluableRecuperacionesDe(listConIdEvaluables.idSeleccionado());
				for (int i=0; i<recuperaciones.size(); i++){
					BBDD.modificarEvaluableRecupera( recuperaciones.get(i).get(0), "");
				}
				BBDD.borrarEvaluable(listConIdEvaluables.idSeleccionado());
				actualizarListaEvaluables(null);
			}
		});
		
		compositeRecupera = new Composite(compositeSeleccion, SWT.NONE);
		compositeRecupera.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 4, 1));
		GridLayout gl_compositeRecupera = new GridLayout(2, false);
		gl_compositeRecupera.verticalSpacing = 0;
		gl_compositeRecupera.marginWidth = 0;
		gl_compositeRecupera.marginHeight = 0;
		gl_compositeRecupera.horizontalSpacing = 0;
		compositeRecupera.setLayout(gl_compositeRecupera);
		
		lblRecupera = new Label(compositeRecupera, SWT.NONE);
		lblRecupera.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblRecupera.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelRecupera_Text"));
		lblRecupera.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelRecupera_ToolTip"));
		comboRecupera = new Combo(compositeRecupera, SWT.READ_ONLY);
		GridData gd_comboRecupera = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboRecupera.widthHint = 100;
		comboRecupera.setLayoutData(gd_comboRecupera);
		comboRecupera.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ComboRecupera_ToolTip"));
		// A null id means nothing is selected, and nothing is written. A non-null id is stored as
		// the link, even "", which removes it. A non-empty id also copies the recovered
		// evaluable's start date and slot (columns 3, 2, 1 and 4) and end date and slot (columns
		// 7, 6, 5 and 8) onto the selected evaluable. The refresh then reads the link back, which
		// locks weight and type when it is set.
		comboRecupera.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (comboConIdEvaluableEsRecuperado.idSeleccionado()!=null){
					BBDD.modificarEvaluableRecupera( listConIdEvaluables.idSeleccionado(), comboConIdEvaluableEsRecuperado.idSeleccionado());
					if (!comboConIdEvaluableEsRecuperado.idSeleccionado().equals("")){
						Vector<Vector<String>> recuperado=BBDD.consultarEvaluable(comboConIdEvaluableEsRecuperado.idSeleccionado());
						if (recuperado != null && recuperado.size()>0)
							BBDD.modificarFechaHoraEvaluable(listConIdEvaluables.idSeleccionado(), 
															Fecha.fecha(recuperado.get(0).get(3),recuperado.get(0).get(2),recuperado.get(0).get(1)), 
															recuperado.get(0).get(4),
															Fecha.fecha(recuperado.get(0).get(7),recuperado.get(0).get(6),recuperado.get(0).get(5)), 
															recuperado.get(0).get(8));
			    	}
					}
				actualizarListaEvaluables(listConIdEvaluables.idSeleccionado());
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		// The wrapper is built after the listener is attached; the listener reads the field only
		// when an event fires, and by then it is set.
		comboConIdEvaluableEsRecuperado= new ComboConId( comboRecupera );

	}



	/**
	 * This method initializes combogrupomateria	
	 */
	private void createComboGrupoMateria() {
		GridData gridDataComboGrupoMateria = new GridData();
		gridDataComboGrupoMateria.horizontalSpan = 2;
		gridDataComboGrupoMateria.widthHint = 100;
		gridDataComboGrupoMateria.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataComboGrupoMateria.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		// A local combo; from here on it is reached only through comboConIdMateriaClase.
		Combo comboMateriaClase = new Combo(compositeSeleccion, SWT.READ_ONLY);
		comboMateriaClase.setText("XXXXX");
		comboMateriaClase.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ComboMateriaClase_ToolTip"));
		comboMateriaClase.setLayoutData(gridDataComboGrupoMateria);
		// The working subject-class is set first, since the calls after it read MateriaClase's
		// working ids. Partials are filled only when the subject-class has a schedule. Otherwise
		// comboParcial is emptied, which leaves no partial selected; the move combo is then
		// disabled and actualizarListaEvaluables clears the evaluable list.
		comboMateriaClase.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				MateriaClase.fijarMateriaClase(comboConIdMateriaClase.idSeleccionado());
				if(!BBDD.consultarUHvacio( comboConIdMateriaClase.idSeleccionado() )) {
				    Parcial.rellenarParciales(comboParcial);
				}
				else {
			    	comboParcial.removeAll();
				}
				rellenarParcialesMoverA();
				comboConIdTipo.rellenarTipoEvaluable(MateriaClase.getIdMateriaDeTrabajo());
				actualizarListaEvaluables(null);
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		comboConIdMateriaClase= new ComboConId( comboMateriaClase );

	}



	/**
	 * This method initializes group	
	 */
	private void createGroupContenido() {
		// Single-column grid: the type, reference and weight row, then the statement label, then
		// the statement text, which takes the remaining height.
		GridLayout gridLayoutgroupContenido = new GridLayout();
		gridLayoutgroupContenido.verticalSpacing = 2;
		gridLayoutgroupContenido.marginWidth = 2;
		gridLayoutgroupContenido.marginHeight = 2;
		gridLayoutgroupContenido.horizontalSpacing = 2;
		GridData gridDataGroupContenido = new GridData();
		gridDataGroupContenido.widthHint = 300;
		gridDataGroupContenido.minimumHeight = 50;
		gridDataGroupContenido.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataGroupContenido.grabExcessHorizontalSpace = true;
		gridDataGroupContenido.grabExcessVerticalSpace = true;
		gridDataGroupContenido.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		groupContenido = new Group(this, SWT.NONE);
		groupContenido.setText("Contenido");
		groupContenido.setLayout(gridLayoutgroupContenido);
		groupContenido.setLayoutData(gridDataGroupContenido);
		createComboTipo();
		GridData gridDataLabelEnunciado = new GridData();
		gridDataLabelEnunciado.verticalAlignment = org.eclipse.swt.layout.GridData.END;
		gridDataLabelEnunciado.horizontalAlignment = org.eclipse.swt.layout.GridData.BEGINNING;
		labelEnunciado = new Label(groupContenido, SWT.NONE);
		labelEnunciado.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEnunciado_Text"));
		labelEnunciado.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEnunciado_ToolTip"));
		labelEnunciado.setLayoutData(gridDataLabelEnunciado);
		GridData gridDataTextAreaEnunciado = new GridData();
		gridDataTextAreaEnunciado.heightHint = 15;
		gridDataTextAreaEnunciado.minimumHeight = 15;
		gridDataTextAreaEnunciado.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataTextAreaEnunciado.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataTextAreaEnunciado.grabExcessHorizontalSpace = true;
		gridDataTextAreaEnunciado.grabExcessVerticalSpace = true;
		textAreaEnunciado = new Text(groupContenido, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		textAreaEnunciado.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_TextAreaEnunciado_ToolTip"));
		textAreaEnunciado.setLayoutData(gridDataTextAreaEnunciado);
		// listConIdEvaluables must already exist here; when an evaluable is selected, this field
		// is loaded through TextoDemorado.modificaSinActualizar from column 10.
		TextoDemorado.add(textAreaEnunciado, false, 512, null, null, true, listConIdEvaluables, null);
	}



	/**
	 * This method initializes combotipo	
	 */
	private void createComboTipo() {
		// Six-column row holding three label and field pairs: type, reference and weight.
		composite = new Composite(groupContenido, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_composite = new GridLayout(6, false);
		gl_composite.verticalSpacing = 0;
		gl_composite.marginWidth = 2;
		gl_composite.marginHeight = 0;
		gl_composite.horizontalSpacing = 2;
		composite.setLayout(gl_composite);
		labelTipo = new Label(composite, SWT.NONE);
		labelTipo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		labelTipo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelTipo_Text"));
		labelTipo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelTipo_ToolTip"));
		comboTipo = new Combo(composite, SWT.READ_ONLY);
		GridData gd_comboTipo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboTipo.widthHint = 20;
		comboTipo.setLayoutData(gd_comboTipo);
		comboTipo.setText("XXX");
		comboTipo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ComboTipo_ToolTip"));
		// A new type is written for the selected evaluable and only the list is refilled; the
		// detail fields are left as they are.
		comboTipo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarTipoDeEvaluable(listConIdEvaluables.idSeleccionado(), comboConIdTipo.idSeleccionado());
				actualizarSoloListaEvaluables();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		comboConIdTipo= new ComboConId( comboTipo );

		labelReferencia = new Label(composite, SWT.NONE);
		labelReferencia.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		labelReferencia.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelReferencia_Text"));
		labelReferencia.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelReferencia_ToolTip"));

		textReferencia = new Text(composite, SWT.BORDER);
		GridData gd_textReferencia = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_textReferencia.widthHint = 20;
		textReferencia.setLayoutData(gd_textReferencia);
		textReferencia.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_TextReferencia_ToolTip"));
		// Reference and weight are registered with limits 8 and 3; they are loaded from columns 9
		// and 11.
		TextoDemorado.add(textReferencia, false, 8, null, null, false, listConIdEvaluables, null);

		labelPeso = new Label(composite, SWT.NONE);
		labelPeso.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		labelPeso.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelPeso_Text"));
		labelPeso.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelPeso_ToolTip"));

		textPeso = new Text(composite, SWT.BORDER);
		GridData gd_textPeso = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_textPeso.minimumHeight = 15;
		gd_textPeso.heightHint = 15;
		gd_textPeso.widthHint = 20;
		textPeso.setLayoutData(gd_textPeso);
		textPeso.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_TextPeso_ToolTip"));
		TextoDemorado.add(textPeso, true, 3, null, null, false, listConIdEvaluables, null);
	}



	/**
	 * This method initializes group	
	 */
	private void createGroupCuando() {
		// Two columns put the start group and the end group side by side.
		GridLayout gridLayoutGroupCuando = new GridLayout();
		gridLayoutGroupCuando.horizontalSpacing = 2;
		gridLayoutGroupCuando.marginWidth = 2;
		gridLayoutGroupCuando.marginHeight = 2;
		gridLayoutGroupCuando.numColumns = 2;
		gridLayoutGroupCuando.verticalSpacing = 2;
		GridData gridDataGroupCuando = new GridData();
		gridDataGroupCuando.widthHint = 300;
		gridDataGroupCuando.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataGroupCuando.grabExcessHorizontalSpace = true;
		gridDataGroupCuando.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		groupCuando = new Group(this, SWT.NONE);
		groupCuando.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_GroupCuando_Text"));
		createGroupInicio();
		groupCuando.setLayoutData(gridDataGroupCuando);
		groupCuando.setLayout(gridLayoutGroupCuando);
		createGroupFin();
	}



	/**
	 * This method initializes group	
	 */
	private void createGroupInicio() {
		GridData gridDataGroupInicio = new GridData();
		gridDataGroupInicio.grabExcessHorizontalSpace = true;
		gridDataGroupInicio.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataGroupInicio.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		GridLayout gridLayoutGroupInicio = new GridLayout();
		gridLayoutGroupInicio.numColumns = 2;
		gridLayoutGroupInicio.verticalSpacing = 2;
		gridLayoutGroupInicio.marginWidth = 2;
		gridLayoutGroupInicio.marginHeight = 2;
		gridLayoutGroupInicio.horizontalSpacing = 2;
		groupInicio = new Group(groupCuando, SWT.NONE);
		groupInicio.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_GroupInicio_Text"));
		groupInicio.setLayoutData(gridDataGroupInicio);
		groupInicio.setLayout(gridLayoutGroupInicio);
		createComboInicioFecha();
		labelInicioHora = new Label(groupInicio, SWT.NONE);
		labelInicioHora.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelInicioHora_Text"));
		createComboInicioHora();
	}



	/**
	 * This method initializes combofecha	
	 */
	private void createComboInicioFecha() {
		GridData gridDataComboInicioFecha = new GridData();
		gridDataComboInicioFecha.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataComboInicioFecha.grabExcessHorizontalSpace = true;
		gridDataComboInicioFecha.widthHint = 100;
		gridDataComboInicioFecha.horizontalSpan = 2;
		gridDataComboInicioFecha.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		comboInicioFecha = new Combo(groupInicio, SWT.READ_ONLY);
		comboInicioFecha.setText("00/00/0000");
		comboInicioFecha.setLayoutData(gridDataComboInicioFecha);
		// On a new start date, the start slots are refilled for that date. End dates are refilled
		// from the start date on: within the selected partial when column 15 is null, otherwise
		// with no partial bound. End slots are then refilled, with the start slot as the bound
		// only when both dates are equal. One call writes all four values, the list is refilled
		// with nothing selected, and the working date follows the end date.
		comboInicioFecha.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				uHComboInicio.rellenaUHMateriaClaseDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(),fechaComboInicio.fechaSeleccionada(),null );
				Vector<Vector<String>> evaluable = BBDD.consultarEvaluable(listConIdEvaluables.idSeleccionado());
				if ( evaluable.get(0).get(15) == null ){
					fechaComboFin.rellenarLectivosParcialDesdeFechaMateria(comboParcial.getSelectionIndex()+1,fechaComboInicio.fechaSeleccionada(),true );
				}else{
					fechaComboFin.rellenarLectivosParcialDesdeFechaMateria(null,fechaComboInicio.fechaSeleccionada(),true );
				}
				// compareTo returning 0 means both combos hold the same day.
				if (fechaComboInicio.fechaSeleccionada().compareTo( fechaComboFin.fechaSeleccionada())==0){
					uHComboFin.rellenaUHMateriaClaseDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(),fechaComboFin.fechaSeleccionada(), uHComboInicio.idSelecionado());
				}else{
					uHComboFin.rellenaUHMateriaClaseDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(),fechaComboFin.fechaSeleccionada(), null);
				}

				BBDD.modificarFechaHoraEvaluable(listConIdEvaluables.idSeleccionado(), fechaComboInicio.fechaSeleccionada(), uHComboInicio.idSelecionado(),fechaComboFin.fechaSeleccionada(), uHComboFin.idSelecionado());
				actualizarListaEvaluables(null);
				// The working date follows the end date, so later readers of Fecha.fechaDeTrabajo
				// see it.
				Fecha.fechaDeTrabajo=fechaComboFin.fechaSeleccionada();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		fechaComboInicio= new FechaCombo( comboInicioFecha );

	}



	/**
	 * This method initializes combohora	
	 */
	private void createComboInicioHora() {
		GridData gridDataComboInicioHora = new GridData();
		gridDataComboInicioHora.grabExcessHorizontalSpace = true;
		gridDataComboInicioHora.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		gridDataComboInicioHora.widthHint = 100;
		gridDataComboInicioHora.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		comboInicioHora = new Combo(groupInicio, SWT.READ_ONLY);
		comboInicioHora.setText("00:00-00:00");
		comboInicioHora.setLayoutData(gridDataComboInicioHora);
		// A new start slot affects the end slots only when both dates are the same day; then they
		// are refilled with the start slot as the bound. Afterwards all four values are written,
		// and the list is refilled with nothing selected.
		comboInicioHora.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (fechaComboInicio.fechaSeleccionada().compareTo(fechaComboFin.fechaSeleccionada())==0){//misma fecha
					uHComboFin.rellenaUHMateriaClaseDesdeHora(comboConIdMateriaClase.idSeleccionado(),
															  fechaComboFin.fechaSeleccionada(),
															  uHComboInicio.idSelecionado());
				}
				BBDD.modificarFechaHoraEvaluable(listConIdEvaluables.idSeleccionado(), fechaComboInicio.fechaSeleccionada(), uHComboInicio.idSelecionado(),fechaComboFin.fechaSeleccionada(), uHComboFin.idSelecionado());
				actualizarListaEvaluables(null);
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		uHComboInicio=new UHCombo(comboInicioHora);
	}



	/**
	 * This method initializes group	
	 */
	private void createGroupFin() {
		GridLayout gridLayoutGroupFin = new GridLayout();
		gridLayoutGroupFin.numColumns = 2;
		gridLayoutGroupFin.verticalSpacing = 2;
		gridLayoutGroupFin.marginWidth = 2;
		gridLayoutGroupFin.marginHeight = 2;
		gridLayoutGroupFin.horizontalSpacing = 2;
		GridData gridDataGroupFin = new GridData();
		gridDataGroupFin.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataGroupFin.grabExcessVerticalSpace = false;
		gridDataGroupFin.grabExcessHorizontalSpace = true;
		gridDataGroupFin.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		groupFin = new Group(groupCuando, SWT.NONE);
		groupFin.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_GroupFin_Text"));
		groupFin.setLayout(gridLayoutGroupFin);
		groupFin.setLayoutData(gridDataGroupFin);
		createComboFinFecha();
		labelFinHora = new Label(groupFin, SWT.NONE);
		labelFinHora.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelFinHora_Text"));
		createComboFinHora();
	}



	/**
	 * This method initializes combofin	
	 */
	private void createComboFinFecha() {
		GridData gridDataComboFinFecha = new GridData();
		gridDataComboFinFecha.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataComboFinFecha.grabExcessHorizontalSpace = true;
		gridDataComboFinFecha.widthHint = 100;
		gridDataComboFinFecha.horizontalSpan = 2;
		gridDataComboFinFecha.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		comboFinFecha = new Combo(groupFin, SWT.READ_ONLY);
		comboFinFecha.setText("00/00/0000");
		comboFinFecha.setLayoutData(gridDataComboFinFecha);
		// A new end date refills the end slots, bounded by the start slot only on the same day. It
		// writes all four values, refills only the list so the details stay in place, and sets the
		// working date to the new end date.
		comboFinFecha.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				String idMateria=comboConIdMateriaClase.idSeleccionado();
				if (fechaComboInicio.fechaSeleccionada().compareTo(fechaComboFin.fechaSeleccionada())==0){//misma fecha
					uHComboFin.rellenaUHMateriaClaseDesdeHora(idMateria,fechaComboFin.fechaSeleccionada(), uHComboInicio.idSelecionado());
				}else{
					uHComboFin.rellenaUHMateriaClaseDesdeHora(idMateria,fechaComboFin.fechaSeleccionada(), null);
				}
				BBDD.modificarFechaHoraEvaluable(listConIdEvaluables.idSeleccionado(), fechaComboInicio.fechaSeleccionada(), uHComboInicio.idSelecionado(),fechaComboFin.fechaSeleccionada(), uHComboFin.idSelecionado());
				actualizarSoloListaEvaluables();
				Fecha.fechaDeTrabajo=fechaComboFin.fechaSeleccionada();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		fechaComboFin= new FechaCombo( comboFinFecha );
	}



	/**
	 * This method initializes comboFinHora	
	 */
	private void createComboFinHora() {
		GridData gridDataComboFinHora = new GridData();
		gridDataComboFinHora.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataComboFinHora.grabExcessHorizontalSpace = true;
		gridDataComboFinHora.widthHint = 100;
		gridDataComboFinHora.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		comboFinHora = new Combo(groupFin, SWT.READ_ONLY);
		comboFinHora.setText("00:00-00:00");
		comboFinHora.setLayoutData(gridDataComboFinHora);
		// A new end slot needs no other combo refilled; the four values are written and only the
		// list is refilled.
		comboFinHora.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarFechaHoraEvaluable(listConIdEvaluables.idSeleccionado(), fechaComboInicio.fechaSeleccionada(), uHComboInicio.idSelecionado(),fechaComboFin.fechaSeleccionada(), uHComboFin.idSelecionado());
				actualizarSoloListaEvaluables();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		uHComboFin=new UHCombo(comboFinHora);
	}


	/**
	 * This method initializes group	
	 */
	private void createGroupEvaluaciones() {
		// Three-column grid. The group panel (one column) and the students panel (two columns)
		// share the first row. The observations label, grade label and grade field form the second
		// row, and the observations text spans all three columns in the third.
		GridData gridDataGroupEvaluaciones = new GridData();
		gridDataGroupEvaluaciones.widthHint = 300;
		gridDataGroupEvaluaciones.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataGroupEvaluaciones.grabExcessHorizontalSpace = true;
		gridDataGroupEvaluaciones.grabExcessVerticalSpace = true;
		gridDataGroupEvaluaciones.verticalSpan = 2;
		gridDataGroupEvaluaciones.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		GridLayout gridLayoutGroupEvaluaciones = new GridLayout();
		gridLayoutGroupEvaluaciones.horizontalSpacing = 2;
		gridLayoutGroupEvaluaciones.marginWidth = 2;
		gridLayoutGroupEvaluaciones.marginHeight = 2;
		gridLayoutGroupEvaluaciones.numColumns = 3;
		gridLayoutGroupEvaluaciones.verticalSpacing = 2;
		groupEvaluaciones = new Group(this, SWT.NONE);
		groupEvaluaciones.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_GroupEvaluaciones_Text"));
		groupEvaluaciones.setLayoutData(gridDataGroupEvaluaciones);
		groupEvaluaciones.setLayout(gridLayoutGroupEvaluaciones);
		createGroupEvaluacionesGrupo();
		createGroupEvaluacionesEstudiantes();
		labelEvaluacionesObservaciones = new Label(groupEvaluaciones, SWT.NONE);
		labelEvaluacionesObservaciones.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEvaluacionesObservaciones_Text"));
		labelEvaluacionesObservaciones.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEvaluacionesObservaciones_ToolTip"));
		GridData gridDataLabelEvaluacionesNota = new GridData();
		gridDataLabelEvaluacionesNota.grabExcessHorizontalSpace = true;
		gridDataLabelEvaluacionesNota.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		gridDataLabelEvaluacionesNota.horizontalAlignment = org.eclipse.swt.layout.GridData.END;
		labelEvaluacionesNota = new Label(groupEvaluaciones, SWT.NONE);
		labelEvaluacionesNota.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEvaluacionesNota_Text"));
		labelEvaluacionesNota.setLayoutData(gridDataLabelEvaluacionesNota);
		labelEvaluacionesNota.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEvaluacionesNota_ToolTip"));
		textEvaluacionesNota = new Text(groupEvaluaciones, SWT.BORDER);
		textEvaluacionesNota.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEvaluacionesNota_ToolTip"));
		// Unlike the content fields, which pass only the evaluables wrapper, this is registered
		// with the students wrapper and then the evaluables wrapper.
		TextoDemorado.add(textEvaluacionesNota, true, 1, 2, Numero.notaMax, true, listConIdEvaluacionesEstudiantes, listConIdEvaluables);
		GridData gridDataTextAreaEvaluacionesObservaciones = new GridData();
		gridDataTextAreaEvaluacionesObservaciones.minimumHeight = 15;
		gridDataTextAreaEvaluacionesObservaciones.heightHint = 15;
		gridDataTextAreaEvaluacionesObservaciones.horizontalSpan = 3;
		gridDataTextAreaEvaluacionesObservaciones.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataTextAreaEvaluacionesObservaciones.grabExcessHorizontalSpace = true;
		gridDataTextAreaEvaluacionesObservaciones.grabExcessVerticalSpace = true;
		gridDataTextAreaEvaluacionesObservaciones.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;        
		textAreaEvaluacionesObservaciones = new Text(groupEvaluaciones, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		textAreaEvaluacionesObservaciones.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_TextAreaEvaluacionesObservaciones_ToolTip"));
		textAreaEvaluacionesObservaciones.setLayoutData(gridDataTextAreaEvaluacionesObservaciones);
		TextoDemorado.add(textAreaEvaluacionesObservaciones, false, 512, null, null, true, listConIdEvaluacionesEstudiantes, listConIdEvaluables);
	}



	/**
	 * This method initializes group	
	 */
	private void createGroupEvaluacionesGrupo() {
		GridLayout gridLayoutGroupEvaluacionesGrupo = new GridLayout();
		gridLayoutGroupEvaluacionesGrupo.horizontalSpacing = 2;
		gridLayoutGroupEvaluacionesGrupo.marginWidth = 2;
		gridLayoutGroupEvaluacionesGrupo.marginHeight = 2;
		gridLayoutGroupEvaluacionesGrupo.numColumns = 3;
		gridLayoutGroupEvaluacionesGrupo.verticalSpacing = 2;
		GridData gridDataGroupEvaluacionesGrupo = new GridData();
		gridDataGroupEvaluacionesGrupo.widthHint = 100;
		gridDataGroupEvaluacionesGrupo.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataGroupEvaluacionesGrupo.verticalSpan = 1;
		gridDataGroupEvaluacionesGrupo.horizontalSpan = 1;
		gridDataGroupEvaluacionesGrupo.grabExcessHorizontalSpace = true;
		gridDataGroupEvaluacionesGrupo.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		groupEvaluacionesGrupo = new Group(groupEvaluaciones, SWT.NONE);
		groupEvaluacionesGrupo.setLayoutData(gridDataGroupEvaluacionesGrupo);
		groupEvaluacionesGrupo.setLayout(gridLayoutGroupEvaluacionesGrupo);
		groupEvaluacionesGrupo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_GroupEvaluacionesGrupo_Text"));
		groupEvaluacionesGrupo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_GroupEvaluacionesGrupo_ToolTip"));
		GridData gridDataListEvaluacionesGrupos = new GridData();
		gridDataListEvaluacionesGrupos.minimumHeight = 45;
		gridDataListEvaluacionesGrupos.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataListEvaluacionesGrupos.grabExcessVerticalSpace = true;
		gridDataListEvaluacionesGrupos.horizontalSpan = 3;
		gridDataListEvaluacionesGrupos.grabExcessHorizontalSpace = true;
		gridDataListEvaluacionesGrupos.heightHint = 45;
		gridDataListEvaluacionesGrupos.widthHint = SWT.DEFAULT;
		gridDataListEvaluacionesGrupos.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		// Single-selection list of the selected evaluable's evaluation groups, filled by
		// actualizarGrupoEvaluacion.
		listEvaluacionesGrupos = new List(groupEvaluacionesGrupo, SWT.V_SCROLL | SWT.BORDER);
		listEvaluacionesGrupos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ListEvaluacionesGrupos_ToolTip"));
		listEvaluacionesGrupos.setLayoutData(gridDataListEvaluacionesGrupos);
		// Picking a group updates the name field and buttons, then lists its students. Last, it
		// rebuilds the move targets from the group list with BBDD.expNoMoverGrupo, in the same
		// order as the other group changes below.
		listEvaluacionesGrupos.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarNombreNuevoBorrar();
				actualizarEstudiantesEvaluacion();
				comboConIdEvaluacionesMoverA.rellenarConListaSalvoSeleccionado(listConIdEvaluacionesGrupos, BBDD.expNoMoverGrupo);
			}
		});
		listConIdEvaluacionesGrupos= new ListConId(listEvaluacionesGrupos);
		labelReferenciaGrupo = new Label(groupEvaluacionesGrupo, SWT.NONE);
		labelReferenciaGrupo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelReferenciaGrupo_Text"));
		GridData gridDataTextEvaluacionGrupoNombre = new GridData();
		gridDataTextEvaluacionGrupoNombre.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataTextEvaluacionGrupoNombre.grabExcessHorizontalSpace = true;
		gridDataTextEvaluacionGrupoNombre.horizontalSpan = 2;
		gridDataTextEvaluacionGrupoNombre.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		textEvaluacionGrupoNombre = new Text(groupEvaluacionesGrupo, SWT.BORDER);
		// The widget limit of 10 matches the limit given to TextoDemorado for this field.
		textEvaluacionGrupoNombre.setTextLimit(10);
		textEvaluacionGrupoNombre.setLayoutData(gridDataTextEvaluacionGrupoNombre);
		TextoDemorado.add(textEvaluacionGrupoNombre, false, 10, null, null, false, listConIdEvaluacionesGrupos, null);
		GridData gridDataButtonEvaluacionesNuevoGrupo = new GridData();
		gridDataButtonEvaluacionesNuevoGrupo.horizontalSpan = 2;
		buttonEvaluacionesNuevoGrupo = new Button(groupEvaluacionesGrupo, SWT.NONE);
		buttonEvaluacionesNuevoGrupo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonEvaluacionesNuevoGrupo_Text"));
		buttonEvaluacionesNuevoGrupo.setLayoutData(gridDataButtonEvaluacionesNuevoGrupo);
		buttonEvaluacionesNuevoGrupo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonEvaluacionesNuevoGrupo_ToolTip"));
		buttonEvaluacionesNuevoGrupo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// The first selected student's evaluation for this evaluable becomes the new
				// group, and every other selected student gives up their own evaluation to join
				// it. Example with A, B and C selected: B's and C's evaluations are deleted. A's
				// evaluation, created if missing, gets BBDD.expNuevoGrupoEvaluacion as its group,
				// and B and C are then added to it.
				String idEval = BBDD.consultarIdEvalEstudianteEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionado(), listConIdEvaluables.idSeleccionado());
				int i, nEstudiantes = listConIdEvaluacionesEstudiantes.idSeleccionados().size();
				//Borrar las evaluaciones de todos los seleccionados, salvo el primero
				for (i=1; i<nEstudiantes; i++) BBDD.borrarEvalEvaluable(BBDD.consultarIdEvalEstudianteEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionados().get(i), listConIdEvaluables.idSeleccionado()));
				//si el primero tiene evaluación, le cambio el grupo, si no lo creo
				if (idEval != null){
					BBDD.modificarGrupoEvalEvaluable(BBDD.expNuevoGrupoEvaluacion,  idEval);
					//Poner en nuevo grupo a los demás (2..n) seleccionados
					for (i=1; i<nEstudiantes; i++) BBDD.insertarEstudianteGrupoEvalEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionados().get(i), idEval); 
				}else{
					// With no evaluation yet, one is inserted for the first student, with "0" as
					// the last argument, before its group is set.
					idEval = BBDD.insertarEvalEstudianteEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionado(), listConIdEvaluables.idSeleccionado(), "0");
					BBDD.modificarGrupoEvalEvaluable(BBDD.expNuevoGrupoEvaluacion,  idEval);
					//Poner en nuevo grupo a los demás (2..n) seleccionados
					for (i=1; i<nEstudiantes; i++) BBDD.insertarEstudianteGrupoEvalEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionados().get(i), idEval); 
				}
				// Refill the groups, select the new group by its evaluation id, then update the
				// name, buttons, students and move targets.
				actualizarGrupoEvaluacion();
				listConIdEvaluacionesGrupos.seleccionarId(idEval);
				actualizarNombreNuevoBorrar();
				actualizarEstudiantesEvaluacion();
				comboConIdEvaluacionesMoverA.rellenarConListaSalvoSeleccionado(listConIdEvaluacionesGrupos, BBDD.expNoMoverGrupo);
			}
		});
		GridData gridDataButtonEvaluacionesBorrarGrupo = new GridData();
		gridDataButtonEvaluacionesBorrarGrupo.horizontalAlignment = org.eclipse.swt.layout.GridData.END;
		gridDataButtonEvaluacionesBorrarGrupo.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		buttonEvaluacionesBorrarGrupo = new Button(groupEvaluacionesGrupo, SWT.NONE);
		buttonEvaluacionesBorrarGrupo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonEvaluacionesBorrarGrupo_Text"));
		buttonEvaluacionesBorrarGrupo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ButtonEvaluacionesBorrarGrupo_ToolTip"));
		buttonEvaluacionesBorrarGrupo.setLayoutData(gridDataButtonEvaluacionesBorrarGrupo);
		buttonEvaluacionesBorrarGrupo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Deletes the first selected student's evaluation for this evaluable, then refills
				// the group list.
				BBDD.borrarEvalEvaluable(BBDD.consultarIdEvalEstudianteEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionado(), listConIdEvaluables.idSeleccionado()));
				actualizarGrupoEvaluacion();
			}
		});
	}



	/**
	 * This method initializes group	
	 */
	private void createGroupEvaluacionesEstudiantes() {
		GridLayout gridLayoutGroupEvaluacionesEstudiantes = new GridLayout();
		gridLayoutGroupEvaluacionesEstudiantes.horizontalSpacing = 2;
		gridLayoutGroupEvaluacionesEstudiantes.marginWidth = 2;
		gridLayoutGroupEvaluacionesEstudiantes.marginHeight = 2;
		gridLayoutGroupEvaluacionesEstudiantes.numColumns = 1;
		gridLayoutGroupEvaluacionesEstudiantes.verticalSpacing = 2;
		GridData gridDataGroupEvaluacionesEstudiantes = new GridData();
		gridDataGroupEvaluacionesEstudiantes.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataGroupEvaluacionesEstudiantes.verticalSpan = 1;
		gridDataGroupEvaluacionesEstudiantes.horizontalSpan = 2;
		gridDataGroupEvaluacionesEstudiantes.grabExcessHorizontalSpace = true;
		gridDataGroupEvaluacionesEstudiantes.grabExcessVerticalSpace = true;
		gridDataGroupEvaluacionesEstudiantes.widthHint = 175;
		gridDataGroupEvaluacionesEstudiantes.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		groupEvaluacionesEstudiantes = new Group(groupEvaluaciones, SWT.NONE);
		groupEvaluacionesEstudiantes.setLayoutData(gridDataGroupEvaluacionesEstudiantes);
		groupEvaluacionesEstudiantes.setLayout(gridLayoutGroupEvaluacionesEstudiantes);
		groupEvaluacionesEstudiantes.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_GroupEvaluacionesEstudiantes_Text"));
		GridData gridDataListEvaluacionesEstudiantes = new GridData();
		gridDataListEvaluacionesEstudiantes.minimumHeight = 45;
		gridDataListEvaluacionesEstudiantes.grabExcessHorizontalSpace = true;
		gridDataListEvaluacionesEstudiantes.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataListEvaluacionesEstudiantes.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataListEvaluacionesEstudiantes.grabExcessVerticalSpace = true;
		gridDataListEvaluacionesEstudiantes.heightHint = 45;
		// MULTI, so several students can be grouped or moved at once; with more than one selected,
		// actualizarNotaObservaciones disables the grade field.
		listEvaluacionesEstudiantes = new List(groupEvaluacionesEstudiantes, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		listEvaluacionesEstudiantes.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ListEvaluacionesEstudiantes_ToolTip"));
		listEvaluacionesEstudiantes.setLayoutData(gridDataListEvaluacionesEstudiantes);
		listEvaluacionesEstudiantes.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarNotaObservaciones();
			}
		});
		listConIdEvaluacionesEstudiantes= new ListConId(listEvaluacionesEstudiantes);
		GridData gridDataLabelEvaluacionesMoverA = new GridData();
		gridDataLabelEvaluacionesMoverA.horizontalAlignment = org.eclipse.swt.layout.GridData.END;
		gridDataLabelEvaluacionesMoverA.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		labelEvaluacionesMoverA = new Label(groupEvaluacionesEstudiantes, SWT.NONE);
		labelEvaluacionesMoverA.setText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEvaluacionesMoverA_Text"));
		labelEvaluacionesMoverA.setLayoutData(gridDataLabelEvaluacionesMoverA);
		labelEvaluacionesMoverA.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_LabelEvaluacionesMoverA_ToolTip"));
		createComboEvaluacionesMoverA();
	}

	/**
	 * This method initializes combo	
	 */
	private void createComboEvaluacionesMoverA() {
		GridData gridDataComboEvaluacionesMoverA = new GridData();
		gridDataComboEvaluacionesMoverA.widthHint = 100;
		gridDataComboEvaluacionesMoverA.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridDataComboEvaluacionesMoverA.verticalAlignment = org.eclipse.swt.layout.GridData.CENTER;
		gridDataComboEvaluacionesMoverA.grabExcessHorizontalSpace = true;
		comboEvaluacionesMoverA = new Combo(groupEvaluacionesEstudiantes,SWT.READ_ONLY);
		comboEvaluacionesMoverA.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Evaluable_ComboEvaluacionesMoverA_ToolTip"));
		comboEvaluacionesMoverA.setLayoutData(gridDataComboEvaluacionesMoverA);
		// The wrapper exists before the listener is added, and the listener uses both the wrapper
		// and the raw combo.
		comboConIdEvaluacionesMoverA = new ComboConId( comboEvaluacionesMoverA);
		comboEvaluacionesMoverA.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				String idEval;
				// getSelectionIndex is -1 after select(-1) or on an empty combo, and then nothing
				// happens.
				if (comboEvaluacionesMoverA.getSelectionIndex()>=0){
					// An entry with an empty id and the BBDD.expNoMoverGrupo label is the no-move
					// choice; it is deselected, and no data changes.
					if (comboConIdEvaluacionesMoverA.idSeleccionado().equals("")&&comboConIdEvaluacionesMoverA.eSeleccionado().equals(BBDD.expNoMoverGrupo)){
						comboEvaluacionesMoverA.select(-1);
					}else{
						// The first selected student's evaluation, used below when the current
						// group has a non-empty id.
						idEval = BBDD.consultarIdEvalEstudianteEvaluable(
								listConIdEvaluacionesEstudiantes.idSeleccionado(), listConIdEvaluables.idSeleccionado());
						// The selected students leave their current group first. If the group has
						// more members than are selected, only those members are removed. If all
						// of them are moving, the whole evaluation is deleted. Example: moving 2
						// of 4 removes 2 members; moving 4 of 4 deletes the evaluation. Students with no
						// group each lose their own evaluation, as with a new group.
						if ("".equals(listConIdEvaluacionesGrupos.idSeleccionado())){
							for (String idEstudiante : listConIdEvaluacionesEstudiantes.idSeleccionados())
								BBDD.borrarEvalEvaluable(BBDD.consultarIdEvalEstudianteEvaluable(idEstudiante, listConIdEvaluables.idSeleccionado()));
						}else if (idEval!=null){
							Vector<Vector<String>> estudiantes=BBDD.consultarEstudiantesEvalEvaluable(listConIdEvaluacionesGrupos.idSeleccionado());
							int ne=listConIdEvaluacionesEstudiantes.idSeleccionados().size();
							if (estudiantes.size()>ne){
								for (int i=0; i<ne; i++)
									BBDD.borrarEstudianteGrupoEvalEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionados().get(i), listConIdEvaluacionesGrupos.idSeleccionado());
							}else{
								BBDD.borrarEvalEvaluable(idEval);
								actualizarGrupoEvaluacion();
							}
						}
						// The target group's id; null is treated like "".
						idEval = comboConIdEvaluacionesMoverA.idSeleccionado();
						if (idEval==null) idEval="";
						// Only a non-empty target gets the students added; with an empty id they
						// stay out of any group after the removal above.
						if (!idEval.equals("")){
							for(int ne=listConIdEvaluacionesEstudiantes.idSeleccionados().size(), i=0; i<ne; i++)
								BBDD.insertarEstudianteGrupoEvalEvaluable(listConIdEvaluacionesEstudiantes.idSeleccionados().get(i),  idEval);
						}
						// Selects the target and refreshes the dependent widgets in the same order
						// as a list click.
						listConIdEvaluacionesGrupos.seleccionarId(idEval);
						actualizarNombreNuevoBorrar();
						actualizarEstudiantesEvaluacion();
						comboConIdEvaluacionesMoverA.rellenarConListaSalvoSeleccionado(listConIdEvaluacionesGrupos, BBDD.expNoMoverGrupo);
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
	}
	/**
	 * Refills the list and selects idSeleccionado (null for none) only when both a subject-class
	 * and a partial are selected; otherwise it clears the list. Details are reloaded in both
	 * cases, so they match the list.
	 */
	public void actualizarListaEvaluables(String idSeleccionado){
		if (comboConIdMateriaClase.idSeleccionado()!=null &&  comboParcial.getSelectionIndex()>=0){
			actualizarSoloListaEvaluables();
			listConIdEvaluables.seleccionarId(idSeleccionado);
		} else{
			listConIdEvaluables.borrar();
		}
		actualizarDatosEvaluable();
	}
	/**
	 * The partial number is index + 1: index 2 loads partial 3, and with no partial selected the
	 * number passed is 0.
	 */
	public void actualizarSoloListaEvaluables(){
		listConIdEvaluables.rellenarEvaluables(comboConIdMateriaClase.idSeleccionado(), comboParcial.getSelectionIndex()+1);
	}
	// actualiza todos los datos del evaluable seleccionado
	private void actualizarDatosEvaluable(){
		Vector<Vector<String>> evaluable;
		Vector<Vector<String>> evaluableEsrecuperado=null;
		Vector<Vector<String>> evaluablesRecuperaciones ;
		String idEvaluableEsRecuperado, idEvaluable;

		// With nothing selected, every editor is emptied and disabled, along with the delete and
		// group buttons, so those controls cannot be used without an evaluable.
		if (listConIdEvaluables.idSeleccionado()==null) {
			comboConIdEvaluableEsRecuperado.borrar();
			comboConIdEvaluableEsRecuperado.deshabilitar();
			textReferencia.setEnabled(false);
			textReferencia.setText("");
			textPeso.setEnabled(false);
			textPeso.setText("");
			textAreaEnunciado.setEnabled(false);
			textAreaEnunciado.setText("");
			textAreaEvaluacionesObservaciones.setEnabled(false);
			textAreaEvaluacionesObservaciones.setText("");
			textEvaluacionesNota.setEnabled(false);
			textEvaluacionesNota.setText("");
			comboConIdTipo.deshabilitar();
			fechaComboInicio.seleccionarPrimera();
			fechaComboInicio.deshabilitar();
			fechaComboFin.borrar();
			uHComboInicio.getCombo().setEnabled(false);
			uHComboInicio.borrar();
			fechaComboFin.deshabilitar();
			uHComboFin.borrar();
			uHComboFin.getCombo().setEnabled(false);
			listConIdEvaluacionesEstudiantes.deshabilitar();
			listConIdEvaluacionesGrupos.borrar();
			listConIdEvaluacionesGrupos.deshabilitar();
			textEvaluacionGrupoNombre.setEnabled(false);  
			textEvaluacionGrupoNombre.setText("");  
			comboEvaluacionesMoverA.setEnabled(false);
			buttonEvaluacionesBorrarGrupo.setEnabled(false);
			buttonEvaluacionesNuevoGrupo.setEnabled(false);
			buttonBorrar.setEnabled(false); 
		} else {
			// Called before the new row is read and the fields are overwritten through
			// modificaSinActualizar.
			TextoDemorado.escribeSiHay();
			evaluable = BBDD.consultarEvaluable(listConIdEvaluables.idSeleccionado());
			// Row columns as this file reads them: 0 id, 1-3 start date parts, 4 start slot, 5-7
			// end date parts, 8 end slot, 9 reference, 10 statement, 11 weight, 12 type, 15 the
			// recovered evaluable's id, with null meaning no link.
			idEvaluable=evaluable.get(0).get(0);
		    idEvaluableEsRecuperado=evaluable.get(0).get(15);
		    if (idEvaluableEsRecuperado!=null) {
		    	evaluableEsrecuperado=BBDD.consultarEvaluable(idEvaluableEsRecuperado);
		    }
			// These are the evaluables that recover this one.
			evaluablesRecuperaciones=BBDD.consultarEvaluableRecuperacionesDe(idEvaluable);
		    
			comboConIdEvaluableEsRecuperado.borrar();
			comboConIdEvaluableEsRecuperado.deshabilitar();
			// The recovery combo is filled and enabled only when nothing recovers this evaluable,
			// so an evaluable that is already recovered cannot itself become a recovery. It then
			// shows the current link, or its first entry when there is none.
			if( evaluablesRecuperaciones==null || evaluablesRecuperaciones.size()==0) {
				comboConIdEvaluableEsRecuperado.rellenarConEvaluablesNoRecuNoSeleLista(comboConIdMateriaClase.idSeleccionado(), 
																				 comboParcial.getSelectionIndex()+1,
																				 listConIdEvaluables);
				comboConIdEvaluableEsRecuperado.habilitar();
				if (evaluableEsrecuperado==null) 
					comboConIdEvaluableEsRecuperado.seleccionarPrimero();
				else
					comboConIdEvaluableEsRecuperado.seleccionarId(idEvaluableEsRecuperado);
			}

			// For start dates, an ordinary evaluable is offered its partial's school days. A
			// recovery is offered dates from the recovered evaluable's end date, with no partial
			// bound.
			if (idEvaluableEsRecuperado==null) 
				fechaComboInicio.rellenarLectivosParcialDesdeFechaMateria(comboParcial.getSelectionIndex()+1,null,true);
			else
				fechaComboInicio.rellenarLectivosParcialDesdeFechaMateria(null,
					Fecha.fecha(evaluableEsrecuperado.get(0).get(7),evaluableEsrecuperado.get(0).get(6),evaluableEsrecuperado.get(0).get(5)),true);
			TextoDemorado.modificaSinActualizar(textReferencia, evaluable.get(0).get(9));
			// A recovery shows the recovered evaluable's weight and type and disables both fields.
			if (idEvaluableEsRecuperado==null) 
				TextoDemorado.modificaSinActualizar(textPeso, evaluable.get(0).get(11));
			else{
				TextoDemorado.modificaSinActualizar(textPeso, evaluableEsrecuperado.get(0).get(11));
				textPeso.setEnabled(false);
			}

			if (idEvaluableEsRecuperado==null) {
				comboConIdTipo.seleccionarId(evaluable.get(0).get(12));
				comboTipo.setEnabled(true);
			}else{
				comboConIdTipo.seleccionarId(evaluableEsrecuperado.get(0).get(12));
				comboTipo.setEnabled(false);
			}
			TextoDemorado.modificaSinActualizar(textAreaEnunciado, evaluable.get(0).get(10));
			textAreaEnunciado.setEnabled(true);
			// The stored start date is selected only after the date list has been filled, so it
			// can match one of the entries.
			fechaComboInicio.seleccionarFecha(Fecha.fecha(evaluable.get(0).get(3),evaluable.get(0).get(2),evaluable.get(0).get(1)));
			fechaComboInicio.habilitar();

			// Start slots depend on the chosen start date, so they are filled after it is selected
			// and before the stored slot from column 4 is picked.
			uHComboInicio.rellenaUHMateriaClaseDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(),fechaComboInicio.fechaSeleccionada(),null);
			uHComboInicio.seleccionarId(evaluable.get(0).get(4));
			uHComboInicio.getCombo().setEnabled(true);

			// End dates run from the selected start date, bounded by the partial only for an
			// ordinary evaluable.
			if (idEvaluableEsRecuperado==null) 
				fechaComboFin.rellenarLectivosParcialDesdeFechaMateria(comboParcial.getSelectionIndex()+1,fechaComboInicio.fechaSeleccionada(),true);
			else
				fechaComboFin.rellenarLectivosParcialDesdeFechaMateria(null,fechaComboInicio.fechaSeleccionada(),true);

			fechaComboFin.seleccionarFecha(Fecha.fecha(evaluable.get(0).get(7),evaluable.get(0).get(6),evaluable.get(0).get(5)));
			fechaComboFin.habilitar();

			// If either date is missing, the end slots are filled with no bound, and compareTo is
			// never called on null. Otherwise the start slot bounds them only on the same day.
			if (fechaComboInicio.fechaSeleccionada()!=null && fechaComboFin.fechaSeleccionada()!=null ){
				if (fechaComboInicio.fechaSeleccionada().compareTo(fechaComboFin.fechaSeleccionada())==0){//misma fecha
					uHComboFin.rellenaUHMateriaClaseDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(),fechaComboFin.fechaSeleccionada(), uHComboInicio.idSelecionado());
				}else{
					uHComboFin.rellenaUHMateriaClaseDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(),fechaComboFin.fechaSeleccionada(), null);
				}
			}else{
				uHComboFin.rellenaUHMateriaClaseDesdeHora(MateriaClase.getIdMateriaClaseDeTrabajo(),fechaComboFin.fechaSeleccionada(), null);
			}

			uHComboFin.seleccionarId(evaluable.get(0).get(8));
			uHComboFin.getCombo().setEnabled(true);

			// Refilling the groups also refreshes students and move targets; the grade and
			// observations are then loaded for the selected student.
			actualizarGrupoEvaluacion();
			listConIdEvaluacionesGrupos.habilitar();
			listConIdEvaluacionesEstudiantes.habilitar();

			actualizarNotaObservaciones();
			buttonBorrar.setEnabled(true); 

		}              
	}

	/**
	 * Shows the students of the selected group, or clears the list when no group is selected.
	 * Grade and observations are refreshed either way, because the student selection may have
	 * changed.
	 */
	private void actualizarEstudiantesEvaluacion(){
		if (listConIdEvaluacionesGrupos.idSeleccionado()!=null){
			listConIdEvaluacionesEstudiantes.rellenarEstudiantesGrupoEval(listConIdEvaluables.idSeleccionado(), listConIdEvaluacionesGrupos.idSeleccionado());
		}else{
			listConIdEvaluacionesEstudiantes.borrar();
		}
		actualizarNotaObservaciones();
	}
	/**
	 * Refills the group list for the selected evaluable and restores the previously selected group
	 * when there was one. It then updates the name, buttons, students and move targets. The move
	 * combo is enabled only if it ended up with entries.
	 */
	public void actualizarGrupoEvaluacion(){
		String idAntiguo = listConIdEvaluacionesGrupos.idSeleccionado();
		listConIdEvaluacionesGrupos.borrar();
		listConIdEvaluacionesGrupos.rellenarGrupoEvalEvaluable(listConIdEvaluables.idSeleccionado());
		if (idAntiguo!=null) listConIdEvaluacionesGrupos.seleccionarId(idAntiguo);
		actualizarNombreNuevoBorrar();
		actualizarEstudiantesEvaluacion();
		comboConIdEvaluacionesMoverA.rellenarConListaSalvoSeleccionado(listConIdEvaluacionesGrupos, BBDD.expNoMoverGrupo);
		if (comboConIdEvaluacionesMoverA.numeroElementos()>0){
			comboConIdEvaluacionesMoverA.habilitar();
		}else{
			comboConIdEvaluacionesMoverA.deshabilitar();
		}
	}
	/**
	 * With several students selected there is no single grade, so the field is blanked and
	 * disabled. Otherwise the selected student's grade is read. If present, it goes through
	 * Double.parseDouble, where a non-numeric value throws NumberFormatException, and is
	 * reformatted by Numero.cadenaDecimal; the observations are loaded too. With no grade, both
	 * fields are blanked and observations disabled.
	 */
	public void actualizarNotaObservaciones(){
		String nota;
		if (listConIdEvaluacionesEstudiantes.idSeleccionados().size()>1){
			TextoDemorado.modificaSinActualizar(textEvaluacionesNota, "");
			textEvaluacionesNota.setEnabled(false);
		}else{
			textEvaluacionesNota.setEnabled(true);
			nota=BBDD.consultarEvalNota(
							listConIdEvaluables.idSeleccionado(), 
							listConIdEvaluacionesEstudiantes.idSeleccionado());
			if (nota!=null){
				TextoDemorado.modificaSinActualizar(textEvaluacionesNota, Numero.cadenaDecimal(Double.parseDouble(nota)));
				TextoDemorado.modificaSinActualizar(textAreaEvaluacionesObservaciones, BBDD.consultarEvalObservaciones(
						listConIdEvaluables.idSeleccionado(), 
						listConIdEvaluacionesEstudiantes.idSeleccionado()));
			}else {
				TextoDemorado.modificaSinActualizar(textEvaluacionesNota, "");
				TextoDemorado.modificaSinActualizar(textAreaEvaluacionesObservaciones, "");
				textAreaEvaluacionesObservaciones.setEnabled(false);
			}
		}

	}
	/**
	 * A null or empty group id means no group: the name is blanked and disabled, and only
	 * buttonEvaluacionesNuevoGrupo is enabled. With a group, its displayed text fills the name,
	 * and only buttonEvaluacionesBorrarGrupo is enabled, so a new group cannot be made while one
	 * is selected.
	 */
	private void actualizarNombreNuevoBorrar(){
		if (listConIdEvaluacionesGrupos.idSeleccionado()==null || listConIdEvaluacionesGrupos.idSeleccionado().isEmpty()){
			TextoDemorado.modificaSinActualizar(textEvaluacionGrupoNombre, "");
			textEvaluacionGrupoNombre.setEnabled(false);
			buttonEvaluacionesBorrarGrupo.setEnabled(false);
			buttonEvaluacionesNuevoGrupo.setEnabled(true);
		}else{
			TextoDemorado.modificaSinActualizar(textEvaluacionGrupoNombre, listConIdEvaluacionesGrupos.elementoSeleccionado());
			buttonEvaluacionesBorrarGrupo.setEnabled(true);
			buttonEvaluacionesNuevoGrupo.setEnabled(false);
		}

	}




}
