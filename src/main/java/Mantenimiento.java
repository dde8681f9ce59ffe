/*
 * Builds an SWT maintenance panel with five groups: evaluable types per subject, non-teaching
 * days, teachers, partial periods per subject, and a storage column for backup, restore, clearing
 * students, changing the key and an about box. Each of the four editing groups follows one cycle:
 * an actualizarXLista(id) method refills a ListConId wrapper from BBDD, reselects the given id,
 * and then calls actualizarXDatos to copy the selected row into the fields and enable or disable
 * the controls. Button and combo handlers write to BBDD first and then run that cycle again. Day
 * and partial changes also refresh shared state in Fecha, Parcial and the calendar and
 * programacion panels of PCuaderno.MiPCuaderno. initialize fills no data, so actualizar must run
 * after construction before the panel shows anything.
 */
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class Mantenimiento extends Composite {
	private Text txtDiaNoLectivoDescripcion;
	private Combo comboDiaNoLectivoFecha;
	private List listDiasNoLectivos;
	/**
	 * Pairs listDiasNoLectivos with record ids; the handlers read idSeleccionado from it, and the
	 * refill methods call rellenarDiasNoLectivos and seleccionarId on it.
	 */
	private ListConId listConIdDiasNoLectivos;
	private Button btnDiaNoLectivoBorrar;
	private Button btnDiaNoLectivoNuevo;
	/**
	 * Wraps comboDiaNoLectivoFecha as a date list; fechaSeleccionada is read by the new-day, class
	 * and date handlers, so it must hold the selected day's date when they run.
	 */
	private FechaCombo fechaComboDiaNoLectivoFecha;
	private Text txtTiposEvaluablesReferencia;
	private Text txtTiposEvaluablesPeso;
	private Text txtTiposEvaluablesMinimo;
	private Text txtTiposEvaluablesDescripcion;
	private Combo comboTiposEvaluablesGrupoMateria;
	private List listTiposEvaluables;
	private Button btnTiposEvaluablesNuevo;
	private Button btnTiposEvaluablesBorrar;
	/**
	 * Also handed to every TextoDemorado registration in the types group, which ties the four type
	 * fields to this list's selected row.
	 */
	private ListConId listConIdTiposEvaluables;
	/**
	 * Its selected id is compared with BBDD.idTodos in actualizarTiposEvaluablesLista before it is
	 * used as a filter.
	 */
	private ComboConId comboConIdTiposEvaluablesMateria;
	private Text txtProfesorNombre;
	private Text txtProfesorApellidos;
	private Text txtProfesorDatos;
	private Button btnParcialNuevo;
	private Button btnParcialBorrar;
	private Button btnProfesorNuevo;
	private Button btnProfesorBorrar;
	/**
	 * Filled in actualizar with an extra BBDD.idDiaCompleto entry, which
	 * actualizarDiaNoLectivoDatos selects when a day has no class stored.
	 */
	private ComboConId comboConIdDiaNoLectivoClase;
	private ListConId listConIdProfesores;
	/**
	 * The key-change button sits in the storage group, not in the teachers group.
	 */
	private Button btnProfesorClave;
	/**
	 * Chooses whose partials are listed; read by the new-partial handler and by both partial
	 * refill methods.
	 */
	private ComboConId comboConIdParcialesMateria;
	private ListConId listConIdParciales;
	/**
	 * The start and end date combos are refilled on each selection with ranges that keep partials
	 * in order; see actualizarParcialDatos.
	 */
	private FechaCombo fechaComboParcialInicio;
	private FechaCombo fechaComboParcialFin;
	private List listParciales;
	

	/**
	 * The getters hand out the text widgets that initialize creates during construction.
	 */
	public Text getTxtDiaNoLectivoDescripcion() {
		return txtDiaNoLectivoDescripcion;
	}

	public Text getTxtTiposEvaluablesReferencia() {
		return txtTiposEvaluablesReferencia;
	}

	public Text getTxtTiposEvaluablesPeso() {
		return txtTiposEvaluablesPeso;
	}

	public Text getTxtTiposEvaluablesMinimo() {
		return txtTiposEvaluablesMinimo;
	}

	public Text getTxtTiposEvaluablesDescripcion() {
		return txtTiposEvaluablesDescripcion;
	}

	public Text getTxtProfesorNombre() {
		return txtProfesorNombre;
	}

	public Text getTxtProfesorApellidos() {
		return txtProfesorApellidos;
	}

	public Text getTxtProfesorDatos() {
		return txtProfesorDatos;
	}

	/**
	 * Create the composite
	 */
	public Mantenimiento(Composite parent, int style) {
		// initialize only builds widgets and listeners; no combo or list is filled until
		// actualizar is called.
		super(parent, style);
		initialize();
	}

	/**
	 * Reloads every group from the database. Each combo is filled before the list that reads its
	 * selection, because the list refill methods call idSeleccionado on those combos.
	 */
	public void actualizar() {
		// Of the two subject combos, only this one is later compared against BBDD.idTodos, in
		// actualizarTiposEvaluablesLista.
		comboConIdTiposEvaluablesMateria.rellenarMaterias(true);
		actualizarTiposEvaluablesLista(null);
		// BBDD.idDiaCompleto and its label go into the class combo here, so a day stored without a
		// class can still be shown by actualizarDiaNoLectivoDatos.
		comboConIdDiaNoLectivoClase.rellenarClases(null, BBDD.idDiaCompleto, BBDD.expDiaCompleto);
		actualizarDiasNoLectivosLista(null);
		actualizarProfesoresLista(null);
		comboConIdParcialesMateria.rellenarMaterias(false);
		// The partials combo starts on the working subject from MateriaClase, so the list filled
		// on the next line shows that subject's partials.
		comboConIdParcialesMateria.seleccionarId(MateriaClase.getIdMateriaDeTrabajo());
		actualizarParcialesLista(null);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The root grid has 3 columns. Types take 1 and non-teaching days span 2, filling the
		// first row; teachers, partials and storage take 1 each on the second row.
		GridLayout gridLayoutMantener = new GridLayout();
		gridLayoutMantener.numColumns = 3;
		gridLayoutMantener.horizontalSpacing = 2;  // Horizontal del composite
		gridLayoutMantener.verticalSpacing = 2;
		gridLayoutMantener.marginWidth = 2;
		gridLayoutMantener.marginHeight = 2;
		GridData gridDataMantener = new GridData();
		gridDataMantener.grabExcessHorizontalSpace = true;
		gridDataMantener.grabExcessVerticalSpace = true;
		gridDataMantener.horizontalAlignment = GridData.FILL;
		gridDataMantener.verticalAlignment = GridData.FILL;
		this.setLayoutData(gridDataMantener);
		this.setLayout(gridLayoutMantener);
		this.setSize(new Point(685, 340));
		
		// Evaluable types group: a subject filter, a list, New/Delete buttons and the weight,
		// minimum, reference and description fields, laid out on a 6-column grid.
		Group grpTiposDeEvaluables = new Group(this, SWT.NONE);
		GridData gd_grpTiposDeEvaluables = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_grpTiposDeEvaluables.widthHint = 200;
		gd_grpTiposDeEvaluables.heightHint = 150;
		grpTiposDeEvaluables.setLayoutData(gd_grpTiposDeEvaluables);
		grpTiposDeEvaluables.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_GrpTiposDeEvaluables_ToolTip"));
		GridLayout gl_grpTiposDeEvaluables = new GridLayout(6, false);
		gl_grpTiposDeEvaluables.horizontalSpacing = 2;
		gl_grpTiposDeEvaluables.marginHeight = 2;
		gl_grpTiposDeEvaluables.marginWidth = 2;
		gl_grpTiposDeEvaluables.verticalSpacing = 2;
		grpTiposDeEvaluables.setLayout(gl_grpTiposDeEvaluables);
		
		Label lblTiposEvaluablesGrupo = new Label(grpTiposDeEvaluables, SWT.NONE);
		lblTiposEvaluablesGrupo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
		lblTiposEvaluablesGrupo.setText("Materia:");
		
		comboTiposEvaluablesGrupoMateria = new Combo(grpTiposDeEvaluables, SWT.READ_ONLY);
		comboTiposEvaluablesGrupoMateria.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ComboTiposEvaluablesGrupoMateria_ToolTip"));
		// Changing the subject refills the type list with a null id, so no particular row is asked
		// for after the filter changes.
		comboTiposEvaluablesGrupoMateria.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarTiposEvaluablesLista(null);
			}
		});
		comboTiposEvaluablesGrupoMateria.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 4, 1));
		comboConIdTiposEvaluablesMateria = new ComboConId(comboTiposEvaluablesGrupoMateria);
		
		listTiposEvaluables = new List(grpTiposDeEvaluables, SWT.BORDER | SWT.V_SCROLL);
		listTiposEvaluables.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ListTiposEvaluables_ToolTip"));
		// Selecting a type copies its stored values into the four text fields.
		listTiposEvaluables.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarTiposEvaluablesDatos();
			}
		});
		GridData gd_listTiposEvaluables = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 2);
		gd_listTiposEvaluables.widthHint = 40;
		gd_listTiposEvaluables.heightHint = 25;
		gd_listTiposEvaluables.minimumWidth = 100;
		gd_listTiposEvaluables.minimumHeight = 25;
		listTiposEvaluables.setLayoutData(gd_listTiposEvaluables);
		// The wrapper must exist before actualizar runs, because both refill methods for this
		// group go through it.
		listConIdTiposEvaluables = new ListConId(listTiposEvaluables);
		
		Composite comositeTiposEvaluablesNuevoBorrar = new Composite(grpTiposDeEvaluables, SWT.NONE);
		comositeTiposEvaluablesNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1));
		GridLayout gl_comositeTiposEvaluablesNuevoBorrar = new GridLayout(2, false);
		gl_comositeTiposEvaluablesNuevoBorrar.verticalSpacing = 2;
		gl_comositeTiposEvaluablesNuevoBorrar.marginWidth = 2;
		gl_comositeTiposEvaluablesNuevoBorrar.marginHeight = 2;
		gl_comositeTiposEvaluablesNuevoBorrar.horizontalSpacing = 2;
		comositeTiposEvaluablesNuevoBorrar.setLayout(gl_comositeTiposEvaluablesNuevoBorrar);
		
		btnTiposEvaluablesNuevo = new Button(comositeTiposEvaluablesNuevoBorrar, SWT.NONE);
		btnTiposEvaluablesNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnTiposEvaluablesNuevo_ToolTip"));
		// Inserts a type for the chosen subject with fixed starting values, reselects it by the
		// returned id, and leaves the reference field focused with its text selected so typing
		// replaces the starting value.
		btnTiposEvaluablesNuevo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String idTipo;
				idTipo=BBDD.insertarTipoEvaluable(comboConIdTiposEvaluablesMateria.idSeleccionado(),"Aaa","",1,"0");
				actualizarTiposEvaluablesLista(idTipo);
				txtTiposEvaluablesReferencia.setFocus();
				txtTiposEvaluablesReferencia.selectAll();
			}
		});
		btnTiposEvaluablesNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnTiposEvaluablesNuevo_Text"));
		
		btnTiposEvaluablesBorrar = new Button(comositeTiposEvaluablesNuevoBorrar, SWT.NONE);
		btnTiposEvaluablesBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnTiposEvaluablesBorrar_ToolTip"));
		// Deletion needs SWT.OK from the confirmation dialog. The row is deleted, the selection
		// moves to a neighbouring row, and only then is the list refilled.
		btnTiposEvaluablesBorrar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int buttonID;
				String m = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnTiposEvaluablesBorrar_Preg_Seguro");
				buttonID=PCuaderno.MiPCuaderno.pregunta(m);
	    		if (buttonID == SWT.OK) {
					BBDD.borrarTipoEvaluable(listConIdTiposEvaluables.idSeleccionado());
					listConIdTiposEvaluables.seleccionarSiguienteOAnterior();
					actualizarTiposEvaluablesLista(null);
				}	
			}
		});
		btnTiposEvaluablesBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnTiposEvaluablesBorrar_Text"));
		
		// Label above text in one column with zero spacing, so the weight caption sits directly
		// over its field.
		Composite compositePeso = new Composite(grpTiposDeEvaluables, SWT.NONE);
		compositePeso.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false, 1, 1));
		GridLayout gl_compositePeso = new GridLayout(1, false);
		gl_compositePeso.verticalSpacing = 0;
		gl_compositePeso.marginWidth = 0;
		gl_compositePeso.marginHeight = 0;
		gl_compositePeso.horizontalSpacing = 0;
		compositePeso.setLayout(gl_compositePeso);
		
		Label lblTiposEvaluablesPeso = new Label(compositePeso, SWT.NONE);
		lblTiposEvaluablesPeso.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblTiposEvaluablesPeso_Text"));
		
		txtTiposEvaluablesPeso = new Text(compositePeso, SWT.BORDER);
		txtTiposEvaluablesPeso.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_TxtTiposEvaluablesPeso_ToolTip"));
		// Shown only until the first row is loaded; actualizarTiposEvaluablesDatos clears it or
		// replaces it.
		txtTiposEvaluablesPeso.setText("000");
		// The weight field is registered against listConIdTiposEvaluables, so its edits belong to
		// whichever type is selected there.
		TextoDemorado.add(txtTiposEvaluablesPeso, true, 3, null, null, false, 
				listConIdTiposEvaluables, null);
		
		Composite compositeMinimo = new Composite(grpTiposDeEvaluables, SWT.NONE);
		compositeMinimo.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, true, 1, 1));
		GridLayout gl_compositeMinimo = new GridLayout(1, false);
		gl_compositeMinimo.verticalSpacing = 0;
		gl_compositeMinimo.marginWidth = 0;
		gl_compositeMinimo.marginHeight = 0;
		gl_compositeMinimo.horizontalSpacing = 0;
		compositeMinimo.setLayout(gl_compositeMinimo);
		
		Label lblTiposEvaluablesMinimo = new Label(compositeMinimo, SWT.NONE);
		lblTiposEvaluablesMinimo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblTiposEvaluablesMinimo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblTiposEvaluablesMinimo_Text"));
		
		txtTiposEvaluablesMinimo = new Text(compositeMinimo, SWT.BORDER);
		txtTiposEvaluablesMinimo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		txtTiposEvaluablesMinimo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_TxtTiposEvaluablesMinimo_ToolTip"));
		// Placeholder like the weight; replaced with the stored minimum, formatted by
		// Numero.cadenaDecimal, once a row is loaded.
		txtTiposEvaluablesMinimo.setText("0.0");
		// The only registration in this file that passes Numero.notaMax, and, unlike the weight,
		// it passes a non-null value in the fourth argument.
		TextoDemorado.add(txtTiposEvaluablesMinimo, true, 1, 2, Numero.notaMax, false, 
				listConIdTiposEvaluables, null);
		
		Label lblTiposEvaluablesReferencia = new Label(grpTiposDeEvaluables, SWT.NONE);
		lblTiposEvaluablesReferencia.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblTiposEvaluablesReferencia_Text"));
		lblTiposEvaluablesReferencia.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblTiposEvaluablesReferencia_ToolTip"));
		
		txtTiposEvaluablesReferencia = new Text(grpTiposDeEvaluables, SWT.BORDER);
		txtTiposEvaluablesReferencia.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		// Placeholder replaced or cleared by actualizarTiposEvaluablesDatos.
		txtTiposEvaluablesReferencia.setText("XXX");
		txtTiposEvaluablesReferencia.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_TxtTiposEvaluablesReferencia_ToolTip"));
		TextoDemorado.add(txtTiposEvaluablesReferencia, false, 3, null, null, false, 
				listConIdTiposEvaluables, null);
		
		// Spans the 3 remaining cells of the reference row so the description fills the rest of
		// the line.
		txtTiposEvaluablesDescripcion = new Text(grpTiposDeEvaluables, SWT.BORDER);
		txtTiposEvaluablesDescripcion.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_TxtTiposEvaluablesDescripcion_ToolTip"));
		txtTiposEvaluablesDescripcion.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1));
		TextoDemorado.add(txtTiposEvaluablesDescripcion, false, 256, null, null, true,
				listConIdTiposEvaluables, null);
		
		// Non-teaching days group, spanning 2 root columns so it fills the first row next to the
		// types group.
		Group grpDiasNoLectivos = new Group(this, SWT.NONE);
		GridData gd_grpDiasNoLectivos = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd_grpDiasNoLectivos.widthHint = 300;
		gd_grpDiasNoLectivos.heightHint = 150;
		grpDiasNoLectivos.setLayoutData(gd_grpDiasNoLectivos);
		grpDiasNoLectivos.setText("Dias No Lectivos:");
		GridLayout gl_grpDiasNoLectivos = new GridLayout(2, false);
		gl_grpDiasNoLectivos.horizontalSpacing = 2;
		gl_grpDiasNoLectivos.verticalSpacing = 2;
		gl_grpDiasNoLectivos.marginWidth = 2;
		gl_grpDiasNoLectivos.marginHeight = 2;
		grpDiasNoLectivos.setLayout(gl_grpDiasNoLectivos);
		
		listDiasNoLectivos = new List(grpDiasNoLectivos, SWT.BORDER | SWT.V_SCROLL);
		listDiasNoLectivos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ListDiasNoLectivos_ToolTip"));
		// Selecting a day loads its description, date and class into the controls below.
		listDiasNoLectivos.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarDiaNoLectivoDatos();
			}
		});
		listDiasNoLectivos.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		listConIdDiasNoLectivos = new ListConId(listDiasNoLectivos);
		
		Composite compositeDiaNoLectivoNuevoBorrar = new Composite(grpDiasNoLectivos, SWT.NONE);
		compositeDiaNoLectivoNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		GridLayout gl_compositeDiaNoLectivoNuevoBorrar = new GridLayout(1, false);
		gl_compositeDiaNoLectivoNuevoBorrar.horizontalSpacing = 2;
		gl_compositeDiaNoLectivoNuevoBorrar.marginHeight = 2;
		gl_compositeDiaNoLectivoNuevoBorrar.verticalSpacing = 2;
		gl_compositeDiaNoLectivoNuevoBorrar.marginWidth = 2;
		compositeDiaNoLectivoNuevoBorrar.setLayout(gl_compositeDiaNoLectivoNuevoBorrar);
		
		btnDiaNoLectivoNuevo = new Button(compositeDiaNoLectivoNuevoBorrar, SWT.NONE);
		btnDiaNoLectivoNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnDiaNoLectivoNuevo_ToolTip"));
		// The date comes from the date combo when it has a selection, otherwise from
		// Fecha.fechaDeTrabajo. Fecha.diaLaboralOSiguiente(...,false) adjusts it before insertion,
		// and the class is passed as null, which the detail view shows as the whole-day entry.
		btnDiaNoLectivoNuevo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String idNoLectivo;
				Calendar fechaNuevoNoLectivo=null;
				if (fechaComboDiaNoLectivoFecha.fechaSeleccionada()!=null) {
					fechaNuevoNoLectivo=fechaComboDiaNoLectivoFecha.fechaSeleccionada();
				} else {
					fechaNuevoNoLectivo=Fecha.fechaDeTrabajo;
				}
				idNoLectivo=BBDD.insertarDiaNoLectivo(Fecha.diaLaboralOSiguiente(
						fechaNuevoNoLectivo,false),null,"");
				// Refreshes Fecha's data on whole-day closures before anything else reads it,
				// because the new row has no class.
				Fecha.actualizarDiasNoLectivosCompletos();
				actualizarDiasNoLectivosLista(idNoLectivo);
				txtDiaNoLectivoDescripcion.setFocus();
				// By now the refill has loaded the new row, so the combo holds the stored,
				// adjusted date rather than the one picked before the click.
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboDiaNoLectivoFecha.fechaSeleccionada());
				// Both programacion updates follow each change to days, because a day added,
				// removed or moved changes the dates they work from.
				PCuaderno.MiPCuaderno.programacion.actualizarPorImpartir();
				PCuaderno.MiPCuaderno.programacion.actualizarTerminaNodo();
			}
		});
		btnDiaNoLectivoNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnDiaNoLectivoNuevo_Text"));
		
		btnDiaNoLectivoBorrar = new Button(compositeDiaNoLectivoNuevoBorrar, SWT.NONE);
		btnDiaNoLectivoBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnDiaNoLectivoBorrar_ToolTip"));
		btnDiaNoLectivoBorrar.addSelectionListener(new SelectionAdapter() {
			// Deletes without a confirmation dialog. The row is read first because its date, built
			// from columns 2 to 4, is needed after deletion to refresh that day's calendar label.
			public void widgetSelected(SelectionEvent e) {
				String id=listConIdDiasNoLectivos.idSeleccionado();
				Vector<String> noLectivo=BBDD.consultarDiaNoLectivo(id);
				Calendar f=Fecha.fecha(noLectivo.get(2),noLectivo.get(3),noLectivo.get(4));
				BBDD.borrarDiaNoLectivo(id);
				// Both Fecha refreshes run because the deleted day may have been either a
				// whole-day or a class-specific closure.
				Fecha.actualizarDiasNoLectivosCompletos();
				Fecha.actualizarDiasNoLectivosClase();
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(f);
				// The selection moves to a neighbour before the refill, and focus goes back to the
				// list afterwards.
				listConIdDiasNoLectivos.seleccionarSiguienteOAnterior();
				actualizarDiasNoLectivosLista(null);
				listConIdDiasNoLectivos.fijarFoco();
			}
		});
		btnDiaNoLectivoBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnDiaNoLectivoBorrar_Text"));
		
		// A 4-column row under the list and buttons: class label, class combo, date label, date
		// combo.
		Composite compositeDiasNoLectivosEstructural = new Composite(grpDiasNoLectivos, SWT.NONE);
		compositeDiasNoLectivosEstructural.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		GridLayout gl_compositeDiasNoLectivosEstructural = new GridLayout(4, false);
		gl_compositeDiasNoLectivosEstructural.marginWidth = 0;
		gl_compositeDiasNoLectivosEstructural.marginHeight = 0;
		compositeDiasNoLectivosEstructural.setLayout(gl_compositeDiasNoLectivosEstructural);
		
		Label lblDiaNoLectivoClase = new Label(compositeDiasNoLectivosEstructural, SWT.NONE);
		lblDiaNoLectivoClase.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblDiaNoLectivoClase.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblDiaNoLectivoClase_Text"));
		
		Combo comboDiaNoLectivoClase = new Combo(compositeDiasNoLectivosEstructural, SWT.READ_ONLY);
		comboDiaNoLectivoClase.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ComboDiaNoLectivoClase_ToolTip"));
		// Stores the chosen class id for the selected day, then refreshes both Fecha sets because
		// the day may move between whole-day and class-specific.
		comboDiaNoLectivoClase.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarDiaNoLectivoClase(listConIdDiasNoLectivos.idSeleccionado(),
						comboConIdDiaNoLectivoClase.idSeleccionado());
				Fecha.actualizarDiasNoLectivosCompletos();
				Fecha.actualizarDiasNoLectivosClase();
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fechaComboDiaNoLectivoFecha.fechaSeleccionada());
				PCuaderno.MiPCuaderno.programacion.actualizarPorImpartir();
				PCuaderno.MiPCuaderno.programacion.actualizarTerminaNodo();
			}
		});
		// The 75-pixel hint keeps the class combo from pushing the date combo off the row.
		GridData gd_lblDiaNoLectivoEstructural = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_lblDiaNoLectivoEstructural.widthHint = 75;
		comboDiaNoLectivoClase.setLayoutData(gd_lblDiaNoLectivoEstructural);
		comboConIdDiaNoLectivoClase = new ComboConId(comboDiaNoLectivoClase);
		
		Label lblDiaNoLectivoFecha = new Label(compositeDiasNoLectivosEstructural, SWT.HORIZONTAL);
		lblDiaNoLectivoFecha.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblDiaNoLectivoFecha.setText("Fecha:");
	
		comboDiaNoLectivoFecha = new Combo(compositeDiasNoLectivosEstructural, SWT.READ_ONLY);
		comboDiaNoLectivoFecha.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ComboDiaNoLectivoFecha_ToolTip"));
		GridData gd_comboDiaNoLectivoFecha = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboDiaNoLectivoFecha.widthHint = 150;
		comboDiaNoLectivoFecha.setLayoutData(gd_comboDiaNoLectivoFecha);
		// The old row is read before the update so that the calendar label of the date the day
		// leaves can be refreshed as well as the label of its new date.
		comboDiaNoLectivoFecha.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String idNoLectivo=listConIdDiasNoLectivos.idSeleccionado();
				Vector<String> antiguo=BBDD.consultarDiaNoLectivo(idNoLectivo);
				BBDD.modificarDiaNoLectivoFecha(idNoLectivo,
						fechaComboDiaNoLectivoFecha.fechaSeleccionada());
				if (comboConIdDiaNoLectivoClase.idSeleccionado()==BBDD.idDiaCompleto) {
					Fecha.actualizarDiasNoLectivosCompletos();
				} else {
					Fecha.actualizarDiasNoLectivosClase();
				}
				// The refill passes null, and the next line reselects the moved day by id.
				actualizarDiasNoLectivosLista(null);
				listConIdDiasNoLectivos.seleccionarId(idNoLectivo);
				Fecha.actualizarDiasNoLectivosCompletos();
				Fecha.actualizarDiasNoLectivosClase();
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(
						Fecha.fecha(antiguo.get(2),antiguo.get(3),antiguo.get(4)));
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(
						fechaComboDiaNoLectivoFecha.fechaSeleccionada());
				PCuaderno.MiPCuaderno.programacion.actualizarPorImpartir();
				PCuaderno.MiPCuaderno.programacion.actualizarTerminaNodo();
				// The working date follows the moved day, so a later New without a date selection
				// starts from it.
				Fecha.fechaDeTrabajo=fechaComboDiaNoLectivoFecha.fechaSeleccionada();
			}
		});
		// The listener above reads this field only when an event fires, so creating the wrapper
		// after registering it is fine.
		fechaComboDiaNoLectivoFecha = new FechaCombo(comboDiaNoLectivoFecha);
		
		txtDiaNoLectivoDescripcion = new Text(grpDiasNoLectivos, SWT.BORDER);
		txtDiaNoLectivoDescripcion.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString(
				"Mantenimiento_TxtDiaNoLectivoDescripcion_ToolTip"));
		// Spans both columns of the days group, under the list and the class/date row.
		txtDiaNoLectivoDescripcion.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		// Registered against listConIdDiasNoLectivos, so description edits belong to the selected
		// day.
		TextoDemorado.add(txtDiaNoLectivoDescripcion, false, 256, null, null, true,
				listConIdDiasNoLectivos, null);
		
		// Teachers group on a 6-column grid: the list spans 5 cells and the New/Delete button
		// column takes the sixth.
		Group grpProfesores = new Group(this, SWT.NONE);
		GridLayout gl_grpProfesores = new GridLayout(6, false);
		gl_grpProfesores.verticalSpacing = 2;
		gl_grpProfesores.marginWidth = 2;
		gl_grpProfesores.marginHeight = 2;
		gl_grpProfesores.horizontalSpacing = 2;
		grpProfesores.setLayout(gl_grpProfesores);
		GridData gd_grpProfesores = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_grpProfesores.widthHint = 200;
		gd_grpProfesores.heightHint = 150;
		grpProfesores.setLayoutData(gd_grpProfesores);
		grpProfesores.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_GrpProfesores_Text"));
		
		List listProfesores = new List(grpProfesores, SWT.BORDER | SWT.V_SCROLL);
		listProfesores.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ListProfesores_ToolTip"));
		GridData gd_list = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_list.minimumHeight = 25;
		gd_list.heightHint = 25;
		listProfesores.setLayoutData(gd_list);
		listConIdProfesores = new ListConId(listProfesores);
		// Selecting a teacher loads name, surnames and data into the fields.
		listProfesores.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarProfesorDatos();
			}
		});
		
		Composite compositeProfesoresNuevoBorrar = new Composite(grpProfesores, SWT.NONE);
		compositeProfesoresNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		GridLayout gl_compositeProfesoresNuevoBorrar = new GridLayout(1, false);
		gl_compositeProfesoresNuevoBorrar.horizontalSpacing = 2;
		gl_compositeProfesoresNuevoBorrar.marginHeight = 2;
		gl_compositeProfesoresNuevoBorrar.verticalSpacing = 2;
		gl_compositeProfesoresNuevoBorrar.marginWidth = 2;
		compositeProfesoresNuevoBorrar.setLayout(gl_compositeProfesoresNuevoBorrar);
		
		btnProfesorNuevo = new Button(compositeProfesoresNuevoBorrar, SWT.NONE);
		btnProfesorNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresNuevo_ToolTip"));
		// Inserts a teacher whose name and surnames come from the message bundle and whose data
		// field is empty, selects the new id, and selects the name text so typing replaces it.
		btnProfesorNuevo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String idProfesor;
				idProfesor=BBDD.insertarProfesor(
						PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresNuevo_Nombre"),
						PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresNuevo_Apellidos"),
						"");
				actualizarProfesoresLista(idProfesor);
				txtProfesorNombre.setFocus();
				txtProfesorNombre.selectAll();
			}
		});
		btnProfesorNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresNuevo_Text"));
		
		btnProfesorBorrar = new Button(compositeProfesoresNuevoBorrar, SWT.NONE);
		btnProfesorBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresBorrar_ToolTip"));
		// Three outcomes. The teacher returned by BBDD.consultarIdPropio is refused with a notice.
		// A teacher with a tutored class is refused with a message assembled from the first row of
		// consultarClase (columns 5, 6, 1, 2 and 3). Any other teacher is deleted after SWT.OK in
		// the confirmation dialog.
		btnProfesorBorrar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!listConIdProfesores.idSeleccionado().equals(BBDD.consultarIdPropio())) {
					int buttonID;
					String claseTutoria=BBDD.consultarIdClaseTutoria(listConIdProfesores.idSeleccionado());
					if (claseTutoria!=null) {
						Vector<Vector<String>> clase=BBDD.consultarClase(null,claseTutoria);
						PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresBorrar_Info_YaTutor1")+" "+
								clase.get(0).get(5)+" "+clase.get(0).get(6)+" "+
								PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresBorrar_Info_YaTutor2")+" "+
								clase.get(0).get(1)+PCuaderno.MiPCuaderno.mensajes.getString("Ordinal")+
								clase.get(0).get(2)+" "+clase.get(0).get(3)+". "+
								PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresBorrar_Info_YaTutor3"));
					} else {
						String m = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresBorrar_Preg_Seguro");
						buttonID=PCuaderno.MiPCuaderno.pregunta(m);
			    		if (buttonID == SWT.OK) {
							BBDD.borrarProfesor(listConIdProfesores.idSeleccionado());
							// As in the other groups, the neighbour is selected after the delete
							// and before the refill.
							listConIdProfesores.seleccionarSiguienteOAnterior();
							actualizarProfesoresLista(null);
			    		}
					}
				} else {
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresBorrar_Info_EsUsuario"));
				}
			}
		});
		btnProfesorBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesoresBorrar_Text"));
		
		Label lblProfesorNombre = new Label(grpProfesores, SWT.NONE);
		lblProfesorNombre.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		lblProfesorNombre.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblProfesorNombre_Text"));
		
		txtProfesorNombre = new Text(grpProfesores, SWT.BORDER);
		txtProfesorNombre.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_TxtProfesorNombre_ToolTip"));
		txtProfesorNombre.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		TextoDemorado.add(txtProfesorNombre, false, 256, null, null, false,
				listConIdProfesores, null);
		
		// A lone comma label between the name and surnames fields; it takes one grid cell.
		Label labelProfesorComa = new Label(grpProfesores, SWT.NONE);
		labelProfesorComa.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		labelProfesorComa.setText(",");
		
		txtProfesorApellidos = new Text(grpProfesores, SWT.BORDER);
		txtProfesorApellidos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_TxtProfesorApellidos_ToolTip"));
		// Surnames spans 2 cells, so label(2) + name(1) + comma(1) + surnames(2) fills the 6
		// columns.
		GridData gd_textProfesorApellidos = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		gd_textProfesorApellidos.widthHint = 100;
		txtProfesorApellidos.setLayoutData(gd_textProfesorApellidos);
		TextoDemorado.add(txtProfesorApellidos, false, 256, null, null, true,
				listConIdProfesores, null);
		
		Label lblProfesorDatos = new Label(grpProfesores, SWT.NONE);
		lblProfesorDatos.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblProfesoresDatos_Text"));
		
		txtProfesorDatos = new Text(grpProfesores, SWT.BORDER);
		txtProfesorDatos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_TxtProfesoresDatos_ToolTip"));
		// Spans the 5 cells after its label, completing the 6-column row.
		txtProfesorDatos.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));
		TextoDemorado.add(txtProfesorDatos, false, 256, null, null, true,
				listConIdProfesores, null);
		
		// Partials group on a 3-column grid: subject row, list, start row with the button column,
		// end row.
		Group grpParciales = new Group(this, SWT.NONE);
		grpParciales.setText("Parciales:");
		GridLayout gl_grpParciales = new GridLayout(3, false);
		gl_grpParciales.verticalSpacing = 2;
		gl_grpParciales.marginWidth = 2;
		gl_grpParciales.horizontalSpacing = 2;
		gl_grpParciales.marginHeight = 2;
		grpParciales.setLayout(gl_grpParciales);
		GridData gd_grpParciales = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_grpParciales.widthHint = 200;
		gd_grpParciales.heightHint = 150;
		grpParciales.setLayoutData(gd_grpParciales);
		
		Label lblParcialesMateriaClase = new Label(grpParciales, SWT.NONE);
		lblParcialesMateriaClase.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblParcialesMateriaClase.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblParcialesMateria_Text"));
		
		Combo comboParcialesMateria = new Combo(grpParciales, SWT.READ_ONLY);
		comboParcialesMateria.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ComboParcialesMateria_ToolTip"));
		comboParcialesMateria.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		comboConIdParcialesMateria = new ComboConId(comboParcialesMateria);
		// Changing the subject also changes the shared working subject through MateriaClase,
		// keeping the current working class, before the list is refilled for it.
		comboParcialesMateria.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				MateriaClase.fijarMateriaClaseParaMateria(comboConIdParcialesMateria.idSeleccionado(), MateriaClase.getIdClaseDeTrabajo());
				actualizarParcialesLista(null);
			}
		});
		
		listParciales = new List(grpParciales, SWT.BORDER | SWT.V_SCROLL);
		listParciales.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ListParciales_ToolTip"));
		GridData gd_listParciales = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gd_listParciales.heightHint = 50;
		listParciales.setLayoutData(gd_listParciales);
		listConIdParciales = new ListConId(listParciales);
		// The working partial number is the 1-based list position: selecting the third row (index
		// 2) sets 3. With no selection getSelectionIndex is -1, which gives 0.
		listParciales.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				actualizarParcialDatos();
				Parcial.setParcialDeTrabajo(listParciales.getSelectionIndex()+1);
			}
		});
		
		Label lblParcialInicio = new Label(grpParciales, SWT.NONE);
		lblParcialInicio.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblParcialInicio.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblParcialInicio_Text"));
		
		Combo comboParcialInicio = new Combo(grpParciales, SWT.READ_ONLY);
		comboParcialInicio.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ComboParcialInicio_ToolTip"));
		comboParcialInicio.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		fechaComboParcialInicio = new FechaCombo(comboParcialInicio);
		// Writes both dates of the selected partial, since modificarParcial takes start and end
		// together. Then it refills the list, lets Parcial.defParciales rebuild, and resets the
		// working partial from the selection index.
		comboParcialInicio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarParcial(
						listConIdParciales.idSeleccionado(),
						fechaComboParcialInicio.fechaSeleccionada(),
						fechaComboParcialFin.fechaSeleccionada());
				actualizarParcialesLista(null);
				Parcial.defParciales();
				Parcial.setParcialDeTrabajo(listParciales.getSelectionIndex()+1);
			}
		});
		
		Composite compositeParcialesNuevoBorrar = new Composite(grpParciales, SWT.NONE);
		// Spans 2 rows so the New/Delete buttons sit beside both the start and the end date rows.
		compositeParcialesNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 2));
		GridLayout gl_compositeParcialesNuevoBorrar = new GridLayout(1, false);
		gl_compositeParcialesNuevoBorrar.horizontalSpacing = 2;
		gl_compositeParcialesNuevoBorrar.marginHeight = 2;
		gl_compositeParcialesNuevoBorrar.verticalSpacing = 2;
		gl_compositeParcialesNuevoBorrar.marginWidth = 2;
		compositeParcialesNuevoBorrar.setLayout(gl_compositeParcialesNuevoBorrar);
		
		btnParcialNuevo = new Button(compositeParcialesNuevoBorrar, SWT.NONE);
		btnParcialNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnParcialNuevo_ToolTip"));
		btnParcialNuevo.addSelectionListener(new SelectionAdapter() {
			// The new partial runs to Fecha.finCurso. With no partials it starts at
			// Fecha.inicioCurso; otherwise it starts the day after the end (columns 5 to 7) of the
			// last row returned, moved by Fecha.diaLaboralOSiguiente. If the last partial already
			// ends on the course end, the start lands after finCurso, compareTo gives <= 0, and
			// only a notice is shown.
			public void widgetSelected(SelectionEvent e) {
				Vector<Vector<String>> parciales = 
					BBDD.consultarParcial(comboConIdParcialesMateria.idSeleccionado(),null); 
				Calendar inicio=null;
				Calendar fin=Fecha.finCurso;
				int i=parciales.size()-1;
				if (i<0) {
					inicio=Fecha.inicioCurso;
				} else {
					inicio=Fecha.fecha(parciales.get(i).get(5), parciales.get(i).get(6), 
							parciales.get(i).get(7));
					inicio.add(Calendar.DAY_OF_MONTH,1);
					inicio=Fecha.diaLaboralOSiguiente(inicio,true);
				}
				if (Fecha.finCurso.compareTo(inicio)<=0) {
					PCuaderno.MiPCuaderno.informacion(
							PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnParcialNuevo_Info_NoTiempo"));
				} else {
					String id=BBDD.insertarParcial(comboConIdParcialesMateria.idSeleccionado(),
							inicio, fin);
					actualizarParcialesLista(id);
					// defParciales runs only after an insert, so a refused New leaves Parcial
					// unchanged.
					Parcial.defParciales();
				}
			}
		});
		btnParcialNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnParcialNuevo_Text"));
		
		btnParcialBorrar = new Button(compositeParcialesNuevoBorrar, SWT.NONE);
		btnParcialBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnParcialNuevo_ToolTip"));
		btnParcialBorrar.addSelectionListener(new SelectionAdapter() {
			// Does nothing when no partial is selected; otherwise it deletes without a
			// confirmation dialog, moves to a neighbour, refills and rebuilds Parcial.
			public void widgetSelected(SelectionEvent e) {
				if (listConIdParciales.idSeleccionado()!=null) {
					BBDD.borrarParcial(listConIdParciales.idSeleccionado());
					listConIdParciales.seleccionarSiguienteOAnterior();
					actualizarParcialesLista(null);
					
					Parcial.defParciales();
				}
			}
		});
		btnParcialBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnParcialBorrar_Text"));
		
		Label lblParcialFin = new Label(grpParciales, SWT.NONE);
		lblParcialFin.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblParcialFin.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_LblParcialFin_Text"));
		
		Combo comboParcialFin = new Combo(grpParciales, SWT.READ_ONLY);
		comboParcialFin.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_ComboParcialFin_ToolTip"));
		comboParcialFin.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		fechaComboParcialFin = new FechaCombo(comboParcialFin);
		// Same sequence as the start combo: both dates are written together, then the list,
		// Parcial and the working partial are refreshed.
		comboParcialFin.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarParcial(
						listConIdParciales.idSeleccionado(),
						fechaComboParcialInicio.fechaSeleccionada(),
						fechaComboParcialFin.fechaSeleccionada());
				actualizarParcialesLista(null);
				Parcial.defParciales();
				Parcial.setParcialDeTrabajo(listParciales.getSelectionIndex()+1);
			}
		});
		
		// Unlike the other groups, storage does not grab extra width; with a 100-pixel hint it
		// stays a narrow button column.
		Group groupAlmacen = new Group(this, SWT.NONE);
		groupAlmacen.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_GroupAlmacen_Text"));
		GridData gd_groupAlmacen = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gd_groupAlmacen.widthHint = 100;
		gd_groupAlmacen.heightHint = 150;
		groupAlmacen.setLayoutData(gd_groupAlmacen);
		GridLayout gl_groupAlmacen = new GridLayout(1, false);
		gl_groupAlmacen.verticalSpacing = 2;
		gl_groupAlmacen.marginWidth = 2;
		gl_groupAlmacen.marginHeight = 2;
		gl_groupAlmacen.horizontalSpacing = 2;
		groupAlmacen.setLayout(gl_groupAlmacen);
		
		Button btnAlmacenHacer = new Button(groupAlmacen, SWT.NONE);
		btnAlmacenHacer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnAlmacenHacer.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenHacer_Text"));
		btnAlmacenHacer.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenHacer_ToolTip"));
		btnAlmacenHacer.addSelectionListener(new SelectionAdapter() {
			// copiaSeguridadHacer reports success as a boolean, which picks between an information
			// and an error dialog.
			public void widgetSelected(SelectionEvent e) {
				String m="";
				if (BBDD.copiaSeguridadHacer()) {
					m=PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenHacer_Inf_Backup");
					PCuaderno.MiPCuaderno.informacion(m);
				} else {
					m=PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenHacer_Err_Backup");
					PCuaderno.MiPCuaderno.error(m);
				}
			}
		});
		
		Button btnAlmacenRestaurar = new Button(groupAlmacen, SWT.NONE);
		btnAlmacenRestaurar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnAlmacenRestaurar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenRestaurar_Text"));
		btnAlmacenRestaurar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenRestaurar_ToolTip"));
		btnAlmacenRestaurar.addSelectionListener(new SelectionAdapter() {
			// After SWT.OK the database is closed before the file dialog opens, which starts in
			// BBDD.dirBBDD and offers *.zip first, then all files.
			public void widgetSelected(SelectionEvent e) {
				int buttonID;
				String m = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenRestaurar_Preg_Seguro");
				buttonID=PCuaderno.MiPCuaderno.pregunta(m);
    		    if (buttonID == SWT.OK) {
    				BBDD.cerrarBBDD();
    				 FileDialog fd = new FileDialog(PCuaderno.MiPCuaderno.shellPrincipal, SWT.OPEN);
    				 fd.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenRestaurar_Sel_Text"));
    				 fd.setFilterPath(BBDD.dirBBDD);
    				 String[] filterExt = { "*.zip", "*.*" };
    				 fd.setFilterExtensions(filterExt);
    				 String nomArchivo = fd.open();
                    if (nomArchivo!=null) {
                    	// A failed restore shows a notice. A successful one asks for the key,
                    	// hashes it with md5, and opens access through BBDD.acceso.
                    	if (!BBDD.copiaSeguridadRestaurar(nomArchivo)) {
                    		String me = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenRestaurar_Err_NoBackup");
                    		PCuaderno.MiPCuaderno.informacion(me);
                    	} else {
                    		String acceso = PCuaderno.MiPCuaderno.entrada(PCuaderno.MiPCuaderno.mensajes.getString("Key"),
                				 PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenRestaurar_Entrada_Texto"),
                				 true);
                        	acceso = PCuaderno.MiPCuaderno.md5(acceso);
                            if (acceso!=null) {
                            	if (BBDD.acceso(acceso)) {
                            		// The local key variable is set to null on both branches once
                            		// BBDD.acceso has answered.
                            		acceso = null;
                            		// BBDD.Version_0_1 returning true only adds an information
                            		// notice; the restart below runs either way.
                            		if (BBDD.Version_0_1()) {
                            			m = PCuaderno.MiPCuaderno.mensajes.getString(
                        						"Mantenimiento_BtnAlmacenRestaurar_Info_Version_0_1");
	                                	PCuaderno.MiPCuaderno.informacion(m);
                            		}
                            		// iniciar runs before actualizar so this panel's combos and
                            		// lists reload from the restored database, and then the
                            		// calendar is rebuilt.
                            		PCuaderno.MiPCuaderno.iniciar();
                            		actualizar();
                                	PCuaderno.MiPCuaderno.calendario.actualizarCalendario();
                            	} else {
                            		// If access fails, the user gets a notice and the main shell
                            		// and display are disposed, which closes the user interface.
                            		acceso = null;
                            		m = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenRestaurar_Info_NoConecto");
                            		PCuaderno.MiPCuaderno.informacion(m);
                            		PCuaderno.MiPCuaderno.shellPrincipal.dispose();
                            		PCuaderno.MiPCuaderno.display.dispose();
                            	}
                            }
                    	}
                    }
    		    }
			}
		});
		
		Button btnAlmacenLimpiar = new Button(groupAlmacen, SWT.NONE);
		btnAlmacenLimpiar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnAlmacenLimpiar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenLimpiar_Text"));
		btnAlmacenLimpiar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenLimpiar_ToolTip"));
		btnAlmacenLimpiar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int buttonID;
				String m;
				m = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAlmacenLimpiar_Preg_Seguro");
				// Uses the aviso dialog rather than pregunta; on SWT.OK students are deleted and
				// the calendar is rebuilt to drop them.
				buttonID=PCuaderno.MiPCuaderno.aviso(m);
			    if (buttonID == SWT.OK) {
			    	BBDD.borrarEstudiantes();
					PCuaderno.MiPCuaderno.calendario.actualizarCalendario();
			    }
			}
		});
		
		btnProfesorClave = new Button(groupAlmacen, SWT.CENTER);
		btnProfesorClave.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnProfesorClave.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesorClave_Text"));
		btnProfesorClave.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesorClave_ToolTip"));
		btnProfesorClave.addSelectionListener(new SelectionAdapter() {
			// After SWT.OK the entered key is hashed with md5 and passed to modificarClave.
			// Success reloads the panel; failure shows a notice and disposes the shell and
			// display.
			public void widgetSelected(SelectionEvent e) {
				int buttonID;
				String m;
				m = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesorClave_Preg_Seguro");
				buttonID=PCuaderno.MiPCuaderno.pregunta(m);
			    if (buttonID == SWT.OK) {
			    	if (BBDD.modificarClave(PCuaderno.MiPCuaderno.md5(
					PCuaderno.MiPCuaderno.entrada(
	                		PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesorClave_Entrada_Titulo"), 
	                		PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesorClave_Entrada_Texto"),
	                		true)))) {
			    		actualizar();
			    	} else {
			    		m = PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnProfesorClave_Info_NoConnect");
                		PCuaderno.MiPCuaderno.informacion(m);
                		PCuaderno.MiPCuaderno.shellPrincipal.dispose();
                		PCuaderno.MiPCuaderno.display.dispose();
			    	}
			    }
			}
		});
		
		Button btnAcercaDe = new Button(groupAlmacen, SWT.NONE);
		btnAcercaDe.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		btnAcercaDe.setText(PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAcercaDe_Text"));
		btnAcercaDe.addSelectionListener(new SelectionAdapter() {
			// Joins the program title, version, description and the usando text with blank lines,
			// followed by fixed author and licence lines, in one information dialog.
			public void widgetSelected(SelectionEvent e) {
				String m;
				m=PCuaderno.MiPCuaderno.titulo + " "+
				PCuaderno.MiPCuaderno.mensajes.getString("Mantenimiento_BtnAcercaDe_Info_Version") + " "+
				PCuaderno.MiPCuaderno.version+"\n\n"+
				PCuaderno.MiPCuaderno.descripcion+"\n\n"+
				PCuaderno.MiPCuaderno.usando+"\n\n"+
				"Autor: Pedro MARTIN SOLANA.\n"+
				"Licencia EUPLv1.1 Copyright 2012";
				PCuaderno.MiPCuaderno.informacion(m);
			}
		});
	}

	/**
	 * Refills the partials of the selected subject, reselects idSeleccionado (null when the caller
	 * asks for no specific row), and reloads the date combos.
	 */
	public void actualizarParcialesLista(String idSeleccionado) {
		listConIdParciales.rellenarParciales(comboConIdParcialesMateria.idSeleccionado());
		listConIdParciales.seleccionarId(idSeleccionado);
		actualizarParcialDatos();
	}
	
	/**
	 * Limits the date combos so the selected partial cannot overlap its neighbours or invert.
	 * Start may run from the day after the previous partial's end (or inicioCurso for the first)
	 * to the day before its own end. End may run from the day after its own start to the day
	 * before the next partial's start (or finCurso for the last). Example: with P1 ending on day B
	 * and P2 ending on day D, selecting P2 lets its start range from the working day after B to
	 * the working day before D.
	 */
	public void actualizarParcialDatos() {
		
		if (listConIdParciales.idSeleccionado()!=null) {
			Vector<Vector<String>> parciales = 
				BBDD.consultarParcial(comboConIdParcialesMateria.idSeleccionado(),null);
			Calendar linInfInicio=null;
			Calendar linSupInicio=null;
			Calendar linInfFin=null;
			Calendar linSupFin=null;
			Calendar inicio=null;
			Calendar fin=null;
			// Row columns used here: 0 is the id, 2 to 4 build the start date and 5 to 7 build the
			// end date; the loop stops at the selected id.
			for (int i=0;i<parciales.size();i++) {
				if (parciales.get(i).get(0).equals(listConIdParciales.idSeleccionado())) {
					if (i==0) {
						// Course bounds are cloned because the computed limits are later passed on
						// to the combos and must not share the Fecha objects.
						linInfInicio=(Calendar) Fecha.inicioCurso.clone();
					} else {
						linInfInicio=Fecha.fecha(parciales.get(i-1).get(5), parciales.get(i-1).get(6),
								parciales.get(i-1).get(7));
						linInfInicio.add(Calendar.DAY_OF_MONTH,1);
						linInfInicio=Fecha.diaLaboralOSiguiente(linInfInicio,true);
					}
					inicio=Fecha.fecha(parciales.get(i).get(2), parciales.get(i).get(3),
							parciales.get(i).get(4));
					// Clones before add(), because add() would otherwise move inicio, which is
					// selected in the start combo below.
					linInfFin=(Calendar) inicio.clone();
					linInfFin.add(Calendar.DAY_OF_MONTH,1);
					linInfFin=Fecha.diaLaboralOSiguiente(linInfFin,true);
					fin=Fecha.fecha(parciales.get(i).get(5), parciales.get(i).get(6),
							parciales.get(i).get(7));
					linSupInicio=(Calendar) fin.clone();
					// Steps back one day and then to a working day at or before it, keeping the
					// start strictly before the end.
					linSupInicio.add(Calendar.DAY_OF_MONTH,-1);
					linSupInicio=Fecha.diaLaboralOAnterior(linSupInicio,true);
					if (i==parciales.size()-1) {
						linSupFin=(Calendar) Fecha.finCurso.clone();
					} else {
						linSupFin=Fecha.fecha(parciales.get(i+1).get(2),parciales.get(i+1).get(3),parciales.get(i+1).get(4));
						linSupFin.add(Calendar.DAY_OF_MONTH,-1);
						linSupFin=Fecha.diaLaboralOAnterior(linSupFin,true);
					}
					break;
				}
			}
			fechaComboParcialInicio.rellenarLectivosDesdeHastaFecha(linInfInicio, linSupInicio, true);
			fechaComboParcialInicio.seleccionarFecha(inicio);
			fechaComboParcialInicio.habilitar();
			fechaComboParcialFin.rellenarLectivosDesdeHastaFecha(linInfFin, linSupFin, true);
			fechaComboParcialFin.seleccionarFecha(fin);
			fechaComboParcialFin.habilitar();
			btnParcialBorrar.setEnabled(true);
			btnParcialNuevo.setEnabled(true);
			
			// Mirrors the New handler's check: when the last partial already ends on or after
			// finCurso, New is disabled because no room is left.
			int uP=parciales.size()-1;
			if (uP>=0) {
				if (Fecha.finCurso.compareTo(Fecha.fecha(parciales.get(uP).get(5), parciales.get(uP).get(6),
						parciales.get(uP).get(7)))<=0) {
					btnParcialNuevo.setEnabled(false);
				}
			}
		} else {
			// With no partial selected, New stays available and Delete and both date combos are
			// cleared and disabled.
			btnParcialNuevo.setEnabled(true);
			btnParcialBorrar.setEnabled(false);
			fechaComboParcialInicio.borrar();
			fechaComboParcialInicio.deshabilitar();
			fechaComboParcialFin.borrar();
			fechaComboParcialFin.deshabilitar();
		}
		
		// Without a subject nothing could be inserted, so New is disabled whatever the branch
		// above did.
		if (comboConIdParcialesMateria.idSeleccionado()==null) {
			btnParcialNuevo.setEnabled(false);
		}
	}

	/**
	 * Refills all teachers, reselects idSeleccionado, and loads the selected one's fields.
	 */
	public void actualizarProfesoresLista(String idSeleccionado) {
		listConIdProfesores.rellenarProfesores();
		listConIdProfesores.seleccionarId(idSeleccionado);
		actualizarProfesorDatos();
	}

	/**
	 * With no selection the three fields are emptied through modificaSinActualizar and disabled.
	 * Otherwise the first row of consultarProfesor fills name (column 1), surnames (column 2) and
	 * data (column 3, shown as empty when null).
	 */
	public void actualizarProfesorDatos() {
		if (listConIdProfesores.idSeleccionado()==null) {
			TextoDemorado.modificaSinActualizar(txtProfesorNombre,"");
			txtProfesorNombre.setEnabled(false);
			TextoDemorado.modificaSinActualizar(txtProfesorApellidos,"");
			txtProfesorApellidos.setEnabled(false);
			TextoDemorado.modificaSinActualizar(txtProfesorDatos,"");
			txtProfesorDatos.setEnabled(false);
			btnProfesorBorrar.setEnabled(false);
		} else {
			Vector<Vector<String>> profesores= 
				BBDD.consultarProfesor(listConIdProfesores.idSeleccionado());
			TextoDemorado.modificaSinActualizar(txtProfesorNombre,profesores.get(0).get(1));
			TextoDemorado.modificaSinActualizar(txtProfesorApellidos,profesores.get(0).get(2));
			TextoDemorado.modificaSinActualizar(txtProfesorDatos,
					profesores.get(0).get(3)!=null?profesores.get(0).get(3):"");
			btnProfesorBorrar.setEnabled(true);
		}
	}

	/**
	 * BBDD.idTodos in the subject combo becomes a null filter; any other id is passed as it is.
	 * The list is then reselected and its fields reloaded.
	 */
	public void actualizarTiposEvaluablesLista(String idSeleccionado) {
		listConIdTiposEvaluables.rellenarTiposEvaluables(
				comboConIdTiposEvaluablesMateria.idSeleccionado().equals(BBDD.idTodos)?null:
					comboConIdTiposEvaluablesMateria.idSeleccionado());
		listConIdTiposEvaluables.seleccionarId(idSeleccionado);
		actualizarTiposEvaluablesDatos();
	}
	
	/**
	 * With no selection the four fields are emptied with setText and disabled. Otherwise
	 * TextoDemorado.escribeSiHay runs before the fields are overwritten with the newly selected
	 * type's values.
	 */
	public void actualizarTiposEvaluablesDatos() {
		if (listConIdTiposEvaluables.idSeleccionado()==null) {
			txtTiposEvaluablesDescripcion.setEnabled(false);
			txtTiposEvaluablesDescripcion.setText("");
			txtTiposEvaluablesReferencia.setEnabled(false);
			txtTiposEvaluablesReferencia.setText("");
			txtTiposEvaluablesPeso.setEnabled(false);
			txtTiposEvaluablesPeso.setText("");
			txtTiposEvaluablesMinimo.setEnabled(false);
			txtTiposEvaluablesMinimo.setText("");
			btnTiposEvaluablesBorrar.setEnabled(false);
		} else {
			TextoDemorado.escribeSiHay();
			Vector<Vector<String>> tipoEvaluable=
				BBDD.consultarTiposEvaluables(listConIdTiposEvaluables.idSeleccionado());
			TextoDemorado.modificaSinActualizar(txtTiposEvaluablesReferencia,tipoEvaluable.get(0).get(1));
			TextoDemorado.modificaSinActualizar(txtTiposEvaluablesDescripcion,tipoEvaluable.get(0).get(2));
			TextoDemorado.modificaSinActualizar(txtTiposEvaluablesPeso,tipoEvaluable.get(0).get(3));
			// Column 5 is parsed as a double and reformatted by Numero.cadenaDecimal; a
			// non-numeric stored value would make Double.parseDouble throw NumberFormatException.
			TextoDemorado.modificaSinActualizar(txtTiposEvaluablesMinimo,
					Numero.cadenaDecimal(Double.parseDouble(tipoEvaluable.get(0).get(5))));
			btnTiposEvaluablesBorrar.setEnabled(true);
		}
	}
	
	/**
	 * Refills all non-teaching days, reselects idSeleccionado, and loads the selected day into the
	 * controls.
	 */
	public void actualizarDiasNoLectivosLista(String idSeleccionado) {
		listConIdDiasNoLectivos.rellenarDiasNoLectivos();
		listConIdDiasNoLectivos.seleccionarId(idSeleccionado);
		actualizarDiaNoLectivoDatos();
	}			

	/**
	 * With no selection the description, date and class controls are cleared or disabled and
	 * Delete is turned off. Otherwise the date combo is filled by rellenarLectivosYDiaConcreto
	 * with the day's own date (columns 2 to 4) and that date is selected. The class combo gets
	 * column 1, or BBDD.idDiaCompleto when that column is null.
	 */
	public void actualizarDiaNoLectivoDatos() {
		if (listConIdDiasNoLectivos.idSeleccionado()==null) {
			txtDiaNoLectivoDescripcion.setEnabled(false);
			txtDiaNoLectivoDescripcion.setText("");
			fechaComboDiaNoLectivoFecha.borrar();
			fechaComboDiaNoLectivoFecha.deshabilitar();
			comboConIdDiaNoLectivoClase.deshabilitar();
			btnDiaNoLectivoBorrar.setEnabled(false);
		} else {
			// Called before the description is overwritten with the newly selected day's text.
			TextoDemorado.escribeSiHay();
			Vector<String> noLectivo=BBDD.consultarDiaNoLectivo(listConIdDiasNoLectivos.idSeleccionado());
			TextoDemorado.modificaSinActualizar(txtDiaNoLectivoDescripcion, noLectivo.get(5));
			fechaComboDiaNoLectivoFecha.rellenarLectivosYDiaConcreto(Fecha.fecha(noLectivo.get(2),
					noLectivo.get(3),noLectivo.get(4)));
			fechaComboDiaNoLectivoFecha.seleccionarFecha(Fecha.fecha(noLectivo.get(2),
					noLectivo.get(3),noLectivo.get(4)));
			comboConIdDiaNoLectivoClase.seleccionarId(noLectivo.get(1)!=null?noLectivo.get(1):
				BBDD.idDiaCompleto);
			fechaComboDiaNoLectivoFecha.habilitar();
			comboConIdDiaNoLectivoClase.habilitar();
			btnDiaNoLectivoBorrar.setEnabled(true);
		}
	}
	
}
