/*
 * Shows a weekly timetable grid built from the UH rows returned by BBDD.consultarUH, with an
 * editor panel for one UH at a time. actualizarHorario rebuilds the table and a parallel id
 * matrix, idHorario. A click on a day cell reads that matrix and passes the id to
 * actualizarUHsLista, which refills the UH list, selects the id and loads the UH's fields into the
 * combos through actualizarUHDatos. Each combo handler validates the edited values, writes them
 * with BBDD.modificarUH and rebuilds both the table and the list. The editors stay disabled until
 * a UH is selected.
 */
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Horario extends Composite {

	private Table tableHorario;
	private Button btnUHNuevo;
	private Button btnUHBorrar;
	private ComboConId comboConIdMateriaClase;
	private ComboConId comboConIdDiaSemana;
	private ListConId listConIdUHs;
	private HoraCombo horaComboInicio;
	private MinutoCombo minutoComboInicio;
	private HoraCombo horaComboFin;
	private MinutoCombo minutoComboFin;

	/**
	 * Row-for-row copy of the table: column 0 is always "" and each day column holds the UH id
	 * shown in that cell, or "" when the cell is empty. The mouse handler indexes it by table row
	 * and column, so it must be rebuilt whenever the table rows change. It is null until
	 * actualizarHorario first runs.
	 */
	private Vector<Vector<String>> idHorario;

	/**
	 * Only builds the widgets. The table, the UH list and the materia combo stay empty until
	 * actualizar is called.
	 */
	public Horario(Composite parent, int style) {
		super(parent, style);
		initialize();
	}

	/**
	 * Pins the hour column at 100 and shares the rest of the client width equally among the day
	 * columns, falling back to 80 when a share would be under 100. With a client width of 600 and
	 * five day columns, (600-100)/5 gives 100 each; with 560 it gives 92, so each day column gets
	 * 80. The divisor is never zero, because initialize always creates at least one day column.
	 */
	private void redimensiona() {
		tableHorario.getColumns()[0].setWidth(100);
		int anchura = (tableHorario.getClientArea().width - tableHorario.getColumns()[0].getWidth())/(tableHorario.getColumnCount()-1);
		if (anchura<100) {
			anchura=80;
		}
		for (int i=1; i< tableHorario.getColumnCount(); i++) {
			tableHorario.getColumn(i).setWidth(anchura);
		}
		// Se repite el ajuste con el área cliente ya recalculada tras el primero.
		anchura = (tableHorario.getClientArea().width - tableHorario.getColumns()[0].getWidth())/(tableHorario.getColumnCount()-1);
		if (anchura<100) {
			anchura=80;
		}
		for (int i=1; i< tableHorario.getColumnCount(); i++) {
			tableHorario.getColumn(i).setWidth(anchura);
		}
	}

	/**
	 * Order matters: the materia combo is refilled first so that actualizarUHDatos can select the
	 * stored materia id. The table is rebuilt next, and the list is refilled last with no UH
	 * selected.
	 */
	public void actualizar(){
		comboConIdMateriaClase.rellenarMateriaClase(false);
		actualizarHorario();
		actualizarUHsLista(null);
	}

	private void initialize() {
		final GridLayout gridLayoutHorario = new GridLayout();
		gridLayoutHorario.horizontalSpacing = 2;
		gridLayoutHorario.verticalSpacing = 2;
		gridLayoutHorario.marginWidth = 2;
		gridLayoutHorario.marginHeight = 2;
		final GridData gridDataHorario = new GridData();
		gridDataHorario.grabExcessHorizontalSpace = true;
		gridDataHorario.grabExcessVerticalSpace = true;
		gridDataHorario.horizontalAlignment = GridData.FILL;
		gridDataHorario.verticalAlignment = GridData.FILL;
		this.setLayoutData(gridDataHorario);
		this.setLayout(gridLayoutHorario);
		this.setSize(new Point(685, 340));
		final GridData gridDataTableHorario = new GridData();
		gridDataTableHorario.grabExcessVerticalSpace = true;
		gridDataTableHorario.heightHint = 200;
		gridDataTableHorario.horizontalAlignment = GridData.FILL;
		gridDataTableHorario.grabExcessHorizontalSpace = true;
		gridDataTableHorario.verticalAlignment = GridData.FILL;
		tableHorario = new Table(this, SWT.BORDER | SWT.READ_ONLY);
		tableHorario.setHeaderVisible(true);
		tableHorario.setLayoutData(gridDataTableHorario);
		tableHorario.setLinesVisible(true);
		tableHorario.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_TableHorario_ToolTip"));
		// Hit test for a click. The handler walks rows from the first visible one, checking each
		// cell's bounds against the click point. A hit in any column after the hour column loads
		// that cell's UH id from idHorario.
		tableHorario.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				int columna;
				boolean visible;
				Rectangle area = tableHorario.getClientArea();
				Point punto = new Point(event.x, event.y);
				int fila = tableHorario.getTopIndex();
				while (fila < tableHorario.getItemCount()) {
					visible = false;
					TableItem item = tableHorario.getItem(fila);
					columna=0;
					while (columna <tableHorario.getColumnCount()){
						Rectangle rect = item.getBounds(columna);
						if (rect.contains(punto)) {
							if ((columna>0)&&(fila>=0)){
								actualizarUHsLista(idHorario.get(fila).get(columna));
							}
						}
						// A row with no cell touching the client area lies below the visible
						// region, so the scan stops at the first such row instead of walking every
						// item.
						if (!visible && rect.intersects(area)) {
							visible = true;
						}
						columna++;
					}
					if (!visible) {
						return;
					}
					fila++;
				}
			}
		});

		final TableColumn tableColumnHoras = new TableColumn(tableHorario,SWT.RIGHT);
		tableColumnHoras.setText("Hora");
		tableColumnHoras.setWidth(100);
		tableColumnHoras.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_TableColumnHoras_ToolTip"));
		tableColumnHoras.setAlignment(SWT.RIGHT);
		// Adds one column per working day, starting at Fecha.PrimerDiaSemanaLaboral and wrapping
		// from NDiasSemana-1 back to 0, until PrimerDiaSemanaFestivo is reached. The header is the
		// day name in the default locale. Because this is a do-while, at least one day column is
		// always added. actualizarHorario writes NDiasSemanaLaborales+1 texts per row, so the
		// number of columns made here has to match that count.
		int i=Fecha.PrimerDiaSemanaLaboral;
		do {
			TableColumn cabeceraDia = new TableColumn(tableHorario,SWT.CENTER);
			cabeceraDia.setAlignment(SWT.LEFT);
			Calendar fecha=Calendar.getInstance();
			fecha.set(Calendar.DAY_OF_WEEK,i);
			cabeceraDia.setText(fecha.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG,Locale.getDefault()));
			if (i < Fecha.NDiasSemana - 1) {
				i++;
			} else {
				i=0;
			}
		} while (i != Fecha.PrimerDiaSemanaFestivo);

		// Re-shares the column widths whenever the table itself is resized.
		tableHorario.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				redimensiona();
			}
		});

		final Group grpUHs = new Group(this, SWT.NONE);
		final GridLayout gl_grpUHs = new GridLayout(4, false);
		gl_grpUHs.verticalSpacing = 2;
		gl_grpUHs.marginWidth = 2;
		gl_grpUHs.marginHeight = 2;
		gl_grpUHs.horizontalSpacing = 2;
		grpUHs.setLayout(gl_grpUHs);
		final GridData gd_grpUHs = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_grpUHs.heightHint = 130;
		grpUHs.setLayoutData(gd_grpUHs);
		grpUHs.setText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_grpUHs_Text"));

		final Group groupUHNuevaBorrar = new Group(grpUHs, SWT.NONE);
		groupUHNuevaBorrar.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 4));
		final GridLayout gl_groupUHNuevaBorrar = new GridLayout(1, false);
		gl_groupUHNuevaBorrar.verticalSpacing = 2;
		gl_groupUHNuevaBorrar.marginWidth = 2;
		gl_groupUHNuevaBorrar.marginHeight = 2;
		gl_groupUHNuevaBorrar.horizontalSpacing = 2;
		groupUHNuevaBorrar.setLayout(gl_groupUHNuevaBorrar);

		btnUHNuevo = new Button(groupUHNuevaBorrar, SWT.NONE);
		btnUHNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_BtnUHNueva_ToolTip"));
		// With a UH selected, the new UH uses the currently chosen materia and day. With none
		// selected, the first entry of each combo is used instead; if either combo is empty, the
		// user is told and nothing is inserted. The id returned by insertarUHsiguiente is selected
		// after the refresh, so the new UH opens in the editor.
		btnUHNuevo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				String id;
				tableHorario.deselectAll();
				if (listConIdUHs.idSeleccionado()!=null){
					id=BBDD.insertarUHsiguiente(comboConIdMateriaClase.idSeleccionado(),comboConIdDiaSemana.idSeleccionado());
					actualizarHorario();
					actualizarUHsLista(id);
				} else {
					id=comboConIdMateriaClase.primerId();
					String idDiaSemana=comboConIdDiaSemana.primerId();
					if ((id==null)||(idDiaSemana==null)){
						PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_BtnUHNueva_Info_NoClaseMateria"));
					} else {
						id=BBDD.insertarUHsiguiente(id,idDiaSemana);
						actualizarHorario();
						actualizarUHsLista(id);
					}
				}
			}
		});
		btnUHNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_BtnUHNueva_Text"));

		btnUHBorrar = new Button(groupUHNuevaBorrar, SWT.NONE);
		btnUHBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_BtnUHNueva_ToolTip"));
		// After an OK, the selected UH is deleted first. The list selection is then moved to a
		// neighbour, and only after that are the table and list rebuilt with no explicit id.
		btnUHBorrar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				tableHorario.deselectAll();
				String m = PCuaderno.MiPCuaderno.mensajes.getString("Horario_BtnUHBorrar_Preg_Seguro");
				int buttonID = PCuaderno.MiPCuaderno.pregunta(m);
				// Deletion happens only after an explicit OK.
				if(buttonID == SWT.OK){
					BBDD.borrarUH(listConIdUHs.idSeleccionado());
					listConIdUHs.seleccionarSiguienteOAnterior();
					actualizarHorario();
					actualizarUHsLista(null);
				}
			}
		});
		btnUHBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_BtnUHBorrar_Text"));

		final List listUHs = new List(grpUHs, SWT.BORDER | SWT.V_SCROLL);
		listUHs.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ListUHs_ToolTip"));
		final GridData gd_listUHs = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4);
		gd_listUHs.widthHint = 200;
		gd_listUHs.heightHint = 50;
		listUHs.setLayoutData(gd_listUHs);

		listConIdUHs = new ListConId(listUHs);


		// Picking a UH in the list loads its fields into the editors. It also clears any table
		// selection so the grid does not suggest a different UH.
		listUHs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				tableHorario.deselectAll();
				actualizarUHDatos();
			}
		});

		final Label lblMateriaclase = new Label(grpUHs, SWT.NONE);
		lblMateriaclase.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		lblMateriaclase.setText("MateriaClase:");

		new Label(grpUHs, SWT.NONE);

		final Combo comboMateriaClase = new Combo(grpUHs, SWT.READ_ONLY);
		comboMateriaClase.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMateriaClase_ToolTip"));
		final GridData gd_comboMateriaClase = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		gd_comboMateriaClase.widthHint = 150;
		comboMateriaClase.setLayoutData(gd_comboMateriaClase);

		comboConIdMateriaClase = new ComboConId(comboMateriaClase);

		// If BBDD.consultarEvaluableConUHvacio reports false for the selected UH, the change is
		// refused: an error is shown and the combo is put back to the materia stored in column 1
		// of the UH row. Otherwise every editor value is written at once. Unlike the day and time
		// handlers, this path writes without checking the time range or overlaps.
		comboMateriaClase.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				if (!BBDD.consultarEvaluableConUHvacio(listConIdUHs.idSeleccionado())){
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMateriaClase_Error_Evaluable"));
					Vector<Vector<String>> tabla = BBDD.consultarUH(null, listConIdUHs.idSeleccionado(), false);
					comboConIdMateriaClase.seleccionarId(tabla.get(0).get(1));
				} else {
					tableHorario.deselectAll();
					BBDD.modificarUH(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),comboConIdMateriaClase.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada());
					actualizarHorario();
					actualizarUHsLista(null);
				}
			}
		});

		final Label lblDiaSemana = new Label(grpUHs, SWT.NONE);
		lblDiaSemana.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblDiaSemana.setText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_LblDiaSemana_Text"));

		final Combo comboDiaSemana = new Combo(grpUHs, SWT.READ_ONLY);
		comboDiaSemana.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboDiaSemana_ToolTip"));
		final GridData gd_comboDiaSemana = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		gd_comboDiaSemana.widthHint = 150;
		comboDiaSemana.setLayoutData(gd_comboDiaSemana);

		comboConIdDiaSemana = new ComboConId(comboDiaSemana);

		// Same validation used by all four time combos. Fecha.hora turns each hour and minute pair
		// into a Calendar. A start strictly after the end, for example 10:30 to 10:00, marks only
		// the four time combos invalid; equal times pass. An overlap found by consultarUHsolapada
		// also marks the day combo invalid. In both failing cases nothing is written, so the
		// stored UH keeps its old values while the combos show the rejected ones. On success the
		// marks are cleared and the whole UH is saved.
		comboDiaSemana.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				tableHorario.deselectAll();
				Calendar inicio = Fecha.hora(horaComboInicio.horaSeleccionada(), minutoComboInicio.minutoSeleccionada());
				Calendar fin = Fecha.hora(horaComboFin.horaSeleccionada(), minutoComboFin.minutoSeleccionada());
				if (inicio.after(fin)){
					tramoValido(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboDiaSemana_Info_Fin"));
				} else if (BBDD.consultarUHsolapada(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada())){
					uHValida(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboDiaSemana_Info_Solapada"));
				} else {
					uHValida(true);
					BBDD.modificarUH(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),comboConIdMateriaClase.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada());
					actualizarHorario();
					actualizarUHsLista(null);
				}

			}
		});

		final Group groupInicioFin = new Group(grpUHs, SWT.NONE);
		final GridData gd_groupInicioFin = new GridData(SWT.FILL, SWT.BOTTOM, true, false, 2, 1);
		gd_groupInicioFin.widthHint = 200;
		groupInicioFin.setLayoutData(gd_groupInicioFin);
		final GridLayout gl_groupInicioFin = new GridLayout(7, false);
		gl_groupInicioFin.verticalSpacing = 2;
		gl_groupInicioFin.marginWidth = 2;
		gl_groupInicioFin.marginHeight = 2;
		gl_groupInicioFin.horizontalSpacing = 2;
		groupInicioFin.setLayout(gl_groupInicioFin);

		final Combo comboHoraInicio = new Combo(groupInicioFin, SWT.READ_ONLY);
		comboHoraInicio.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboHoraInicio_ToolTip"));
		GridData gd_comboHoraInicio = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboHoraInicio.widthHint = 60;
		comboHoraInicio.setLayoutData(gd_comboHoraInicio);
		comboHoraInicio.setText("99");

		horaComboInicio = new HoraCombo(comboHoraInicio);

		// Same check-then-save pattern as the day combo, run after the start hour changes.
		comboHoraInicio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				tableHorario.deselectAll();
				Calendar inicio = Fecha.hora(horaComboInicio.horaSeleccionada(), minutoComboInicio.minutoSeleccionada());
				Calendar fin = Fecha.hora(horaComboFin.horaSeleccionada(), minutoComboFin.minutoSeleccionada());
				if (inicio.after(fin)){
					tramoValido(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboHoraInicio_Info_Fin"));
				} else if (BBDD.consultarUHsolapada(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada())){
					uHValida(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboHoraInicio_Info_Solapada"));
				} else {
					uHValida(true);
					BBDD.modificarUH(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),comboConIdMateriaClase.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada());
					actualizarHorario();
					actualizarUHsLista(null);
				}
			}
		});

		final Label labelDosPuntosInicio = new Label(groupInicioFin, SWT.NONE);
		labelDosPuntosInicio.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		labelDosPuntosInicio.setBounds(0, 0, 68, 17);
		labelDosPuntosInicio.setText(":");

		final Combo comboMinutoInicio = new Combo(groupInicioFin, SWT.READ_ONLY);
		comboMinutoInicio.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMinutoInicio_ToolTip"));
		GridData gd_comboMinutoInicio = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboMinutoInicio.widthHint = 60;
		comboMinutoInicio.setLayoutData(gd_comboMinutoInicio);
		comboMinutoInicio.setText("99");

		minutoComboInicio = new MinutoCombo(comboMinutoInicio);

		// Same check-then-save pattern, run after the start minute changes.
		comboMinutoInicio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				tableHorario.deselectAll();
				Calendar inicio = Fecha.hora(horaComboInicio.horaSeleccionada(), minutoComboInicio.minutoSeleccionada());
				Calendar fin = Fecha.hora(horaComboFin.horaSeleccionada(), minutoComboFin.minutoSeleccionada());
				if (inicio.after(fin)){
					tramoValido(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMinutoInicio_Info_Fin"));
				} else if (BBDD.consultarUHsolapada(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada())){
					uHValida(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMinutoInicio_Info_Solapada"));
				} else {
					uHValida(true);
					BBDD.modificarUH(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),comboConIdMateriaClase.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada());
					actualizarHorario();
					actualizarUHsLista(null);
				}
			}
		});

		final Label labelGuion = new Label(groupInicioFin, SWT.NONE);
		labelGuion.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		labelGuion.setText("-");

		final Combo comboHoraFin = new Combo(groupInicioFin, SWT.READ_ONLY);
		comboHoraFin.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboHoraFin_ToolTip"));
		GridData gd_comboHoraFin = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboHoraFin.widthHint = 60;
		comboHoraFin.setLayoutData(gd_comboHoraFin);

		comboHoraFin.setText("99");

		horaComboFin = new HoraCombo(comboHoraFin);

		// Same check-then-save pattern, run after the end hour changes.
		comboHoraFin.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				tableHorario.deselectAll();
				Calendar inicio = Fecha.hora(horaComboInicio.horaSeleccionada(), minutoComboInicio.minutoSeleccionada());
				Calendar fin = Fecha.hora(horaComboFin.horaSeleccionada(), minutoComboFin.minutoSeleccionada());
				if (inicio.after(fin)){
					tramoValido(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboHoraFin_Info_Fin"));
				} else if (BBDD.consultarUHsolapada(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada())){
					uHValida(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboHoraFin_Info_Solapada"));
				} else {
					uHValida(true);
					BBDD.modificarUH(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),comboConIdMateriaClase.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada());
					actualizarHorario();
					actualizarUHsLista(null);
				}
			}
		});

		final Label labelDosPuntosFin = new Label(groupInicioFin, SWT.NONE);
		labelDosPuntosFin.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		labelDosPuntosFin.setText(":");

		final Combo comboMinutoFin = new Combo(groupInicioFin, SWT.READ_ONLY);
		comboMinutoFin.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMinutoFin_ToolTip"));
		GridData gd_comboMinutoFin = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_comboMinutoFin.widthHint = 60;
		comboMinutoFin.setLayoutData(gd_comboMinutoFin);
		comboMinutoFin.setText("99");

		minutoComboFin = new MinutoCombo(comboMinutoFin);

		// Same check-then-save pattern, run after the end minute changes.
		comboMinutoFin.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				tableHorario.deselectAll();
				Calendar inicio = Fecha.hora(horaComboInicio.horaSeleccionada(), minutoComboInicio.minutoSeleccionada());
				Calendar fin = Fecha.hora(horaComboFin.horaSeleccionada(), minutoComboFin.minutoSeleccionada());
				if (inicio.after(fin)){
					tramoValido(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMinutoFin_Info_Fin"));
				} else if (BBDD.consultarUHsolapada(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada())){
					uHValida(false);
					PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ComboMinutoFin_Info_Solapada"));
				} else {
					uHValida(true);
					BBDD.modificarUH(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),comboConIdMateriaClase.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada());
					actualizarHorario();
					actualizarUHsLista(null);
				}
			}
		});

		// The day and time combos are filled only after every listener is attached. The materia
		// combo is not filled here; actualizar fills it.
		comboConIdDiaSemana.rellenarDiasSemana();
		horaComboInicio.rellenaComboLaborales();
		horaComboFin.rellenaComboLaborales();
		minutoComboInicio.rellena();
		minutoComboFin.rellena();
	}

	/**
	 * Marks the day combo and all four time combos together. This is used for overlaps, where the
	 * day is part of the conflict.
	 */
	public void uHValida(boolean valido){
		comboConIdDiaSemana.valido(valido);
		tramoValido(valido);
	}

	/**
	 * Marks only the four time combos. This is used when the start falls after the end, where the
	 * day is not at fault.
	 */
	public void tramoValido(boolean valido){
		horaComboInicio.valido(valido);
		minutoComboInicio.valido(valido);
		horaComboFin.valido(valido);
		minutoComboFin.valido(valido);
	}

	/**
	 * Rebuilds the grid from every UH row. Columns 3 to 6 form the time range string, which
	 * becomes the row key; columns 7 to 10 form the cell text; column 2 gives the day; column 0 is
	 * the id. Rows appear in the order their range is first met in the query result. Two UHs with
	 * the same range and day share one cell, and the later row overwrites the earlier one in both
	 * matrices.
	 */
	public void actualizarHorario() {
		tableHorario.removeAll();
		while (tableHorario.getItems().length >0){
			tableHorario.getItems()[0].dispose();
		}
		Vector<String> horas = new Vector<String>();
		Vector<Vector<String>> horario = new Vector<Vector<String>>();
		idHorario = new Vector<Vector<String>>();
		Vector<Vector<String>> uhs = BBDD.consultarUH(null,null,false);
		// A null or empty result leaves the table with no rows and idHorario empty.
		if (uhs!=null && uhs.size()>0) {
			for (int i=0; i<uhs.size(); i++){
				String tramo = Fecha.formaUHoraria(uhs.get(i).get(3), uhs.get(i).get(4), uhs.get(i).get(5), uhs.get(i).get(6));
				String materiaClase = uhs.get(i).get(7)+" "+uhs.get(i).get(8)+PCuaderno.MiPCuaderno.mensajes.getString("Ordinal")+uhs.get(i).get(9)+" "+uhs.get(i).get(10);
				// A range string not seen before creates a new row in both matrices, pre-filled
				// with "", and puts the range text in column 0.
				int fila = horas.indexOf(tramo);
				if (fila<0){
					horas.addElement(tramo);
					fila = horas.size() -1;
					idHorario.add(new Vector<String>());
					for (int j=0;j<Fecha.NDiasSemanaLaborales+1;j++) {
						idHorario.get(fila).add("");
					}
					horario.add(new Vector<String>());
					for (int j=0;j<Fecha.NDiasSemanaLaborales+1;j++) {
						horario.get(fila).add("");
					}
					horario.get(fila).set(0, tramo);
				}
				int dia = Integer.parseInt(uhs.get(i).get(2));
				int columna;
				// Maps a week-day number to a table column, counting from the first working day
				// and wrapping past the end of the week. If PrimerDiaSemanaLaboral were 2 and
				// NDiasSemana 7, day 2 would go to column 1, day 6 to column 5, and day 0 to
				// 0+1+7-2 = 6.
				if (dia >= Fecha.PrimerDiaSemanaLaboral) {
					columna = dia + 1 - Fecha.PrimerDiaSemanaLaboral;
				} else {
					columna = dia + 1 + Fecha.NDiasSemana - Fecha.PrimerDiaSemanaLaboral;
				}
				horario.get(fila).set(columna, materiaClase);
				idHorario.get(fila).set(columna, uhs.get(i).get(0));
			}
		}
		// Every row has the same length, NDiasSemanaLaborales+1, so using the first row's size as
		// the column count holds for all rows.
		for (int i=0; i<horario.size(); i++){
			TableItem item = new TableItem(tableHorario, SWT.NONE);
			for(int j=0; j<horario.get(0).size(); j++){
				item.setText(j, horario.get(i).get(j));
			}
		}
		// Widths are recomputed because adding rows can change the client area, for example when a
		// vertical scrollbar appears.
		redimensiona();
	}

	/**
	 * Reloads the list before selecting, so an id just inserted or changed can be found. The
	 * chosen UH's data is then pushed into the editors.
	 */
	public void actualizarUHsLista(String id) {
		listConIdUHs.rellenarUHs();
		listConIdUHs.seleccionarId(id);
		actualizarUHDatos();
	}

	/**
	 * With no selected UH, the validity marks are cleared and every editor and the delete button
	 * are disabled. Otherwise the first row of consultarUH for the id fills the combos: materia
	 * from column 1, day from column 2, and the times from columns 3 to 6. The same range and
	 * overlap checks as the edit handlers are then run, but here they only mark and inform the
	 * user and never write anything.
	 */
	public void actualizarUHDatos() {
		if (listConIdUHs.idSeleccionado()==null){
			uHValida(true);
			comboConIdMateriaClase.deshabilitar();
			comboConIdDiaSemana.deshabilitar();
			horaComboInicio.deshabilitar();
			minutoComboInicio.deshabilitar();
			horaComboFin.deshabilitar();
			minutoComboFin.deshabilitar();
			btnUHBorrar.setEnabled(false);
		} else {
			Vector<Vector<String>> uh = BBDD.consultarUH(null, listConIdUHs.idSeleccionado(), false);
			comboConIdMateriaClase.seleccionarId(uh.get(0).get(1));
			comboConIdMateriaClase.habilitar();
			comboConIdDiaSemana.seleccionarId(uh.get(0).get(2));
			comboConIdDiaSemana.habilitar();
			horaComboInicio.seleccionarHora(uh.get(0).get(3));
			minutoComboInicio.seleccionarMinuto(uh.get(0).get(4));
			horaComboFin.seleccionarHora(uh.get(0).get(5));
			minutoComboFin.seleccionarMinuto(uh.get(0).get(6));
			horaComboInicio.habilitar();
			minutoComboInicio.habilitar();
			horaComboFin.habilitar();
			minutoComboFin.habilitar();
			// The validation reads the values back from the combos after they were selected, not
			// from the raw row, so it checks exactly what the editors show.
			Calendar inicio = Fecha.hora(horaComboInicio.horaSeleccionada(), minutoComboInicio.minutoSeleccionada());
			Calendar fin = Fecha.hora(horaComboFin.horaSeleccionada(), minutoComboFin.minutoSeleccionada());
			if (inicio.after(fin)){
				tramoValido(false);
				PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ActualizarUHDatos_Info_Fin"));
			} else if (BBDD.consultarUHsolapada(listConIdUHs.idSeleccionado(),comboConIdDiaSemana.idSeleccionado(),horaComboInicio.horaSeleccionada(),minutoComboInicio.minutoSeleccionada(),horaComboFin.horaSeleccionada(),minutoComboFin.minutoSeleccionada())){
				uHValida(false);
				PCuaderno.MiPCuaderno.informacion(PCuaderno.MiPCuaderno.mensajes.getString("Horario_ActualizarUHDatos_Info_Solapa"));
			} else {
				uHValida(true);
			}
			// Deletion is enabled only while a UH is loaded, so the delete handler always has a
			// selected id.
			btnUHBorrar.setEnabled(true);
		}
	}
}
