/*
 * Shows a grade sheet for the selected class subject and partial in an SWT table, and lets the
 * user edit grades in place. listarEstudiantesNota rebuilds the whole table from BBDD queries: a
 * name column, one column per evaluable (left out in the summary view), one average column per
 * evaluable type, and a final Total column. While it builds, it fills TableConId's parallel lists
 * (column ids, row student ids and per-cell tooltip text), which the mouse listeners use to map a
 * pointer position to a student and an evaluable. A saved edit goes through editarNota, and then
 * actualizaGrupoEvaluableTotales repaints just the affected rows instead of rebuilding. The combo
 * listeners update the global working subject and partial and then relist.
 */
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Builds the header row of combos and the grade table, and keeps the table in step with the chosen
 * subject, partial and view.
 */
public class GrupoClase extends Composite {

	private Label	labelGrupoMateria	= null;
	private Combo	comboMateriaClase	= null;
	/**
	 * Wraps comboMateriaClase so that selections and refills work with subject ids, not with item
	 * text.
	 */
	private ComboConId	comboConIdMateriaClase	= null;
	private Label	labelParcial	= null;
	private Combo	comboParcial	= null;
	private Table	tableLista	= null;
	/**
	 * Wraps tableLista with three lists kept parallel to it: column ids ("" for the name, type and
	 * Total columns), student ids per row, and a row-by-column matrix of tooltip texts.
	 */
	private TableConId	tableConIdLista	= null;

	private Label lblVista;

	private Combo comboVista;

	/**
	 * The view indexes follow the item order added to comboVista, so a selection index can be
	 * compared with them directly.
	 */
	private final Integer Normal = 0;
	private final Integer Reducida = 1;
	private final Integer Resumen = 2;

	/**
	 * The MouseUp handler that opens a cell editor. It is kept in a field so the view combo can
	 * detach it in the reduced and summary views and attach it again for the normal view.
	 */
	private Listener EditarCelda;

	/**
	 * initialize ends by calling actualizar, so the table is filled with data as soon as the
	 * widget exists.
	 */
	public GrupoClase(Composite parent, int style) {
		super(parent, style);
		initialize();
	}

	/**
	 * Reloads the combos from the global working state and then relists. A programmatic
	 * Combo.select sends no selection event, so listarEstudiantesNota has to be called explicitly.
	 */
	public void actualizar() {
		comboConIdMateriaClase.rellenarMateriaClase(false);
		comboConIdMateriaClase.seleccionarId(MateriaClase.getIdMateriaClaseDeTrabajo());
		Parcial.rellenarParciales(comboParcial);
		// Partial numbers start at 1 and combo indexes at 0, so the partial of the working date,
		// say 2, selects index 1.
		comboParcial.select(Parcial.getParcial(Fecha.fechaDeTrabajo) - 1);
		listarEstudiantesNota();
	}

	/**
	 * Widgets fill the 6-column grid in the order they are created. The subject label and combo,
	 * the partial label and combo, and the view label and combo make up the first row; the table
	 * then spans all 6 columns below them.
	 */
	private void initialize() {
		
		GridData gridDataTableLista = new GridData();
		gridDataTableLista.widthHint = 682;
		gridDataTableLista.horizontalSpan = 6;
		gridDataTableLista.verticalAlignment = GridData.FILL;
		gridDataTableLista.grabExcessHorizontalSpace = true;
		gridDataTableLista.grabExcessVerticalSpace = true;
		gridDataTableLista.horizontalAlignment = GridData.FILL;

		labelGrupoMateria = new Label(this, SWT.NONE);
		labelGrupoMateria.setText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_LabelGrupoMateria_Text"));
		labelGrupoMateria.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_LabelGrupoMateria_ToolTip"));

		GridLayout gridLayoutClase = new GridLayout();
		gridLayoutClase.horizontalSpacing = 2;
		gridLayoutClase.marginWidth = 2;
		gridLayoutClase.marginHeight = 2;
		gridLayoutClase.numColumns = 6;
		gridLayoutClase.verticalSpacing = 2;
		GridData gridDataClase = new GridData();
		gridDataClase.horizontalAlignment = GridData.FILL;
		gridDataClase.grabExcessHorizontalSpace = true;
		gridDataClase.grabExcessVerticalSpace = true;
		gridDataClase.verticalAlignment = GridData.FILL;
		this.setLayoutData(gridDataClase);

		// Has to run right after the subject label is created, so that the combo takes the second
		// grid cell.
		createComboGrupoMateria();
		this.setLayout(gridLayoutClase);
		this.setSize(new org.eclipse.swt.graphics.Point(685, 340));

		labelParcial = new Label(this, SWT.NONE);
		labelParcial.setText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_LabelParcial_Text"));
		labelParcial.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_LabelParcial_ToolTip"));

		createComboParcial();

		lblVista = new Label(this, SWT.NONE);
		lblVista.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblVista.setText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_LabelVista_Text"));
		lblVista.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_LabelVista_ToolTip"));

		// Read-only, so the selection index always names one of the three views added below.
		comboVista = new Combo(this, SWT.READ_ONLY);
		comboVista.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// Only the normal view allows editing. The view indexes match the item order: 0
				// Normal, 1 Reducida, 2 Resumen. Removing it first keeps a second choice of the
				// normal view from adding the listener twice.
				if (comboVista.getSelectionIndex() == PCuaderno.MiPCuaderno.grupoClase.Normal) {
					tableLista.removeListener(SWT.MouseUp, EditarCelda);
					tableLista.addListener(SWT.MouseUp, EditarCelda);
				} else
					tableLista.removeListener(SWT.MouseUp, EditarCelda);

				// The column set depends on the view, so a view change rebuilds the whole table.
				listarEstudiantesNota();
			}
		});
		GridData gd_comboVista = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_comboVista.widthHint = 100;
		comboVista.setLayoutData(gd_comboVista);
		comboVista.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_ComboVista_ToolTip"));

		comboVista.add(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_ComboVista_Element1"));
		comboVista.add(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_ComboVista_Element2"));
		comboVista.add(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_ComboVista_Element3"));
		// Starts in the normal view, which matches the EditarCelda listener being attached near
		// the end of initialize.
		comboVista.select(0);

		tableLista = new Table(this, SWT.BORDER);
		tableLista.setHeaderVisible(true);
		tableLista.setLayoutData(gridDataTableLista);
		tableLista.setLinesVisible(true);
		// Has to exist before any listing, because listarEstudiantesNota works through this
		// wrapper.
		tableConIdLista = new TableConId(tableLista);

		// A first listing made before actualizar has selected a subject and partial; actualizar
		// lists again at the end of initialize.
		listarEstudiantesNota();
		tableLista.update();

		// Clears the tooltip once the pointer leaves, so the text of the last cell does not
		// linger.
		tableLista.addListener(SWT.MouseExit, new Listener() {
			public void handleEvent(Event event) {
				tableLista.setToolTipText("");
			}
		});

		// Walks the rows from the first visible one and tests each cell's bounds against the
		// pointer. A match shows that cell's text from the tooltip matrix. The walk stops at the
		// first row with no cell inside the client area, meaning it lies below the visible part,
		// so off-screen rows are not scanned.
		tableLista.addListener(SWT.MouseMove, new Listener() {
			public void handleEvent(Event event) {
				Rectangle clientArea = tableLista.getClientArea();
				Point puntero = new Point(event.x, event.y);
				int fila = tableLista.getTopIndex();
				boolean visible = false;
				while (fila < tableLista.getItemCount()) {
					visible = false;
					TableItem item = tableLista.getItem(fila);
					for (int columna = 0; columna < tableLista.getColumnCount(); columna++) {
						Rectangle rect = item.getBounds(columna);
						if (rect.contains(puntero))
							tableLista.setToolTipText(tableConIdLista.getEmergente().get(fila).get(columna));
						if (!visible && rect.intersects(clientArea)) {
							visible = true;
						}
					}
					if (!visible)
						return;
					fila++;
				}
			}
		});
		
		// One shared TableEditor places the Text over the clicked cell, and grabHorizontal
		// stretches the Text to the cell's width.
		final TableEditor editor = new TableEditor(tableLista);
		editor.horizontalAlignment = SWT.CENTER;
		editor.grabHorizontal = true;

		// Uses the same visible-row walk as the tooltip handler. It opens an editor only on a cell
		// whose column id is not "", that is, an evaluable column; clicks on names, type averages
		// or Total are ignored.
		EditarCelda = new Listener() {
			public void handleEvent(final Event event) {
				Rectangle clientArea = tableLista.getClientArea();
				Point puntero = new Point(event.x, event.y);
				int fila = tableLista.getTopIndex();
				boolean visible = false;
				while (fila < tableLista.getItemCount()) {
					visible = false;
					TableItem item = tableLista.getItem(fila);
					for (int columna = 0; columna < tableLista.getColumnCount(); columna++) {
						Rectangle rect = item.getBounds(columna);
						if (rect.contains(puntero) && !tableConIdLista.getIdColumna().get(columna).equals("")) {
							final int fColumna = columna;
							final int fFila = fila;
							final String idEstudiante = tableConIdLista.getIdFila().get(fFila);
							final String idEvaluable = tableConIdLista.getIdColumna().get(fColumna);
							// Null when the student has no grade yet for this evaluable.
							final String idEvalEvaluable = BBDD.consultarIdEvalEstudianteEvaluable(idEstudiante, idEvaluable);
							// Grays the cell of every student who shares this evaluation, so the
							// user can see which rows the edit will change as well.
							if (idEvalEvaluable != null)
								coloreaGrupoEvaluable(tableConIdLista, columna, fila, idEvalEvaluable);
							final Text text = new Text(tableLista, SWT.NONE);
							text.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Text_ToolTip"));
							Listener textListener = new Listener() {
								public void handleEvent(final Event e) {
									// FocusOut and Return both save. When an evaluation exists,
									// the affected students are read before editarNota, because
									// clearing the cell can delete the evaluation and leave
									// nothing to query afterwards. When none existed, they are
									// read afterwards using the id that editarNota created.
									String idEvalNuevo = null;
									Vector<Vector<String>> estudiantesAfectados = null;
									switch (e.type) {
									case SWT.FocusOut:
										if (idEvalEvaluable != null)
											estudiantesAfectados = BBDD.consultarEstudiantesEvalEvaluable(idEvalEvaluable);
										idEvalNuevo = editarNota(text.getText(), idEvaluable, idEstudiante);
										if (idEvalEvaluable == null)
											estudiantesAfectados = BBDD.consultarEstudiantesEvalEvaluable(idEvalNuevo);									
										// If editarNota stored nothing (invalid text on an empty
										// cell), the id passed is null. The query on it then
										// returns whatever BBDD gives for null, and the repaint
										// skips work when that list is null or empty.
										actualizaGrupoEvaluableTotales(tableConIdLista, fColumna, idEvalEvaluable == null ? idEvalNuevo
												: idEvalEvaluable, estudiantesAfectados);
										// Disposing the Text ends the edit; the cell text
										// underneath was already rewritten by the repaint.
										text.dispose();
										break;
									case SWT.Traverse:
										switch (e.detail) {
										case SWT.TRAVERSE_RETURN:
											if (idEvalEvaluable != null)
												estudiantesAfectados = BBDD.consultarEstudiantesEvalEvaluable(idEvalEvaluable);
											idEvalNuevo = editarNota(text.getText(), idEvaluable, idEstudiante);
											if (idEvalEvaluable == null)
												estudiantesAfectados = BBDD.consultarEstudiantesEvalEvaluable(idEvalNuevo);									
											actualizaGrupoEvaluableTotales(tableConIdLista, fColumna,
													idEvalEvaluable == null ? idEvalNuevo : idEvalEvaluable, estudiantesAfectados);
										// TRAVERSE_RETURN has no break, so after saving it falls
										// into this case. Both Return and Escape then dispose the
										// editor and set doit to false, and only Escape leaves the
										// stored grade untouched; it repaints the grayed group cells.
										case SWT.TRAVERSE_ESCAPE:
											if (e.detail == SWT.TRAVERSE_ESCAPE && idEvalEvaluable != null)
												actualizaGrupoEvaluableTotales(tableConIdLista, fColumna, idEvalEvaluable,
														BBDD.consultarEstudiantesEvalEvaluable(idEvalEvaluable));
											text.dispose();
											// Clearing doit stops the key's default traversal, so
											// Return or Escape only close the cell editor.
											e.doit = false;
											break;
										// Other traversal keys, such as Tab or the arrows, leave
										// the editor open and keep their default handling.
										default:
											return;
										}
										break;
									}
								}
							};
							// One listener handles both events and switches on the event type.
							text.addListener(SWT.FocusOut, textListener);
							text.addListener(SWT.Traverse, textListener);
							editor.setEditor(text, item, columna);
							// Starts from the cell's current text and selects all of it, so typing
							// replaces the old grade. Giving the Text focus makes sure a later
							// FocusOut fires and saves.
							text.setText(item.getText(columna));
							text.selectAll();
							text.setFocus();
							// At most one editor is opened per click.
							return;
						}
						if (!visible && rect.intersects(clientArea)) {
							visible = true;
						}
					}
					if (!visible)
						return;
					fila++;
				}
			}
		};

		tableLista.addListener(SWT.MouseUp, EditarCelda);
		// Selects the working subject and partial in the combos and lists their grades.
		actualizar();

	}

	private void createComboGrupoMateria() {
		GridData gridDataComboGrupoMateria = new GridData();
		gridDataComboGrupoMateria.grabExcessHorizontalSpace = true;
		gridDataComboGrupoMateria.verticalAlignment = GridData.CENTER;
		gridDataComboGrupoMateria.horizontalAlignment = GridData.FILL;
		gridDataComboGrupoMateria.minimumWidth = 200;
		comboMateriaClase = new Combo(this, SWT.READ_ONLY);
		comboMateriaClase.setLayoutData(gridDataComboGrupoMateria);
		comboMateriaClase.addSelectionListener(new SelectionListener() {

			// Makes the chosen subject the working one. Its partials are then reloaded and the
			// partial of the working date is selected before the table is rebuilt.
			public void widgetSelected(SelectionEvent e) {
				MateriaClase.fijarMateriaClase(comboConIdMateriaClase.idSeleccionado());
				Parcial.rellenarParciales(comboParcial);
				comboParcial.select(Parcial.getParcial(Fecha.fechaDeTrabajo) - 1);
				listarEstudiantesNota();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});
		comboMateriaClase.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_ComboMateriaClase_ToolTip"));
		comboConIdMateriaClase = new ComboConId(comboMateriaClase);
	}

	private void createComboParcial() {
		GridData gridDataComboParcial = new GridData();
		gridDataComboParcial.widthHint = 50;
		comboParcial = new Combo(this, SWT.READ_ONLY);
		comboParcial.setLayoutData(gridDataComboParcial);
		comboParcial.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Index 0 is partial 1, so the working partial is the index plus 1.
				Parcial.setParcialDeTrabajo(comboParcial.getSelectionIndex() + 1);
				listarEstudiantesNota();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		comboParcial.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_ComboParcial_ToolTip"));
		// Fills the partials here without choosing one; actualizar makes the selection later.
		Parcial.rellenarParciales(comboParcial);
	}

	/**
	 * Returns the evaluation id that stands after the edit, or null when there is none. Empty text
	 * on an existing evaluation deletes it if field 4 of its stored row is empty or its grade is
	 * already 0, and otherwise sets the grade to "0". So a cleared grade of 7 with a non-empty
	 * field 4 becomes 0, and clearing it again deletes it.
	 */
	private String editarNota(String texto, String idEvaluable, String idEstudiante) {
		String idEvaluacion = BBDD.consultarIdEvalEstudianteEvaluable(idEstudiante, idEvaluable);
		if (texto.equals("")) {
			if (idEvaluacion != null) {
				Vector<Vector<String>> evaluacion = BBDD.consultarEval(idEvaluacion);
				if (evaluacion.get(0).get(4).equals("")) {
					BBDD.borrarEvalEvaluable(idEvaluacion);
					idEvaluacion = null;
				} else
					if (Double.parseDouble(evaluacion.get(0).get(2)) == 0) {
						BBDD.borrarEvalEvaluable(idEvaluacion);
						idEvaluacion = null;
					} else
						BBDD.modificarNotaEvalEvaluable("0", idEvaluacion);
			}
		} else {
			// A null result means the text was rejected by validarNumeroDecimal against
			// Numero.notaMax. Nothing is stored then, and the id found before is returned
			// unchanged.
			String nota = Numero.validarNumeroDecimal(texto, Numero.notaMax, true);
			if (nota != null) {
				if (idEvaluacion == null)
					idEvaluacion = BBDD.insertarEvalEstudianteEvaluable(idEstudiante, idEvaluable, nota);
				else
					BBDD.modificarNotaEvalEvaluable(nota, idEvaluacion);
			}
		}
		return (idEvaluacion);
	}

	/**
	 * Repaints one evaluable column, plus the type averages and Total, for just the students in
	 * estudiantes, using the same rules as listarEstudiantesNota. It relies on the table having
	 * been built for the current subject and partial, because table column mColumna maps to
	 * evaluables.get(mColumna - 1), column 0 being the names.
	 */
	private void actualizaGrupoEvaluableTotales(TableConId tableConIdLista, int mColumna, String idEvalEvaluable,
			Vector<Vector<String>> estudiantes) {
		Vector<Vector<String>> evaluables;
		Vector<Vector<String>> tiposEvaluable;
		// Black is kept when the evaluation no longer has a grade.
		Color color = tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_BLACK);

		if (estudiantes != null && estudiantes.size() > 0) { // hay estudiantes

			evaluables = BBDD.consultarEvaluablesMateriaClaseParcial(comboConIdMateriaClase.idSeleccionado(),
					comboParcial.getSelectionIndex() + 1);

			HashMap<String, Double> tipoMinimo = new HashMap<String, Double>();
			tiposEvaluable = BBDD.consultarTiposEvaluableMateriaClaseParcial(comboConIdMateriaClase.idSeleccionado(),
					comboParcial.getSelectionIndex() + 1);
			// map<idtipoevaluable, minimo>
			if (tiposEvaluable != null) {
				for (int i = 0; i < tiposEvaluable.size(); i++) {
					tipoMinimo.put(tiposEvaluable.get(i).get(0), Double.parseDouble(tiposEvaluable.get(i).get(4)));
				}
			}

			// Reads the grade of the first affected student and paints it for all of them, as they
			// share one evaluation.
			String notaBBDD = BBDD.consultarEvalNota(evaluables.get(mColumna - 1).get(0), estudiantes.get(0).get(0));
			String notaEditada = null;
			if (notaBBDD != null) {
				notaEditada = Numero.cadenaDecimal(Double.parseDouble(notaBBDD));
				// Grades of 5 or more are dark green and lower grades red; for example 4.5 is red.
				if (!notaEditada.isEmpty())
					color = tableConIdLista.getObjetoTable().getDisplay()
					.getSystemColor(Numero.numeroDecimal(notaEditada) >= 5.0 ? SWT.COLOR_DARK_GREEN : SWT.COLOR_RED);
			}
			else
				notaEditada = "";
			
			for (int i = 0; i < estudiantes.size(); i++) {
				// Row indexes follow the order of idFila, which is the order the rows were created
				// in.
				int nfila = tableConIdLista.getIdFila().indexOf(estudiantes.get(i).get(0));
				TableItem fila = tableConIdLista.getObjetoTable().getItem(nfila);

				// pinta la nota
				fila.setText(mColumna, notaEditada);
				fila.setForeground(mColumna,color);
				// Re-packs the column because the new text may be wider or narrower than the old
				// one.
				tableConIdLista.getObjetoTable().getColumn(mColumna).pack();
				//emergente
				if (comboVista.getSelectionIndex() != Resumen) {
					
					// emergente de evaluable
					Calendar fecha = Calendar.getInstance();
					// Calendar months count from 0, so the stored month is reduced by 1; a stored
					// 3 sets Calendar month 2, which is March.
					fecha.set(Integer.parseInt(evaluables.get(mColumna - 1).get(1)),
							Integer.parseInt(evaluables.get(mColumna - 1).get(2)) - 1,
							Integer.parseInt(evaluables.get(mColumna - 1).get(3)),
							Integer.parseInt(evaluables.get(mColumna - 1).get(4)),
							Integer.parseInt(evaluables.get(mColumna - 1).get(5)));
					// Field 12 holds the id of the evaluable that this one recovers, or null for
					// an ordinary evaluable.
					String idEvaluableEsRecuperado = evaluables.get(mColumna - 1).get(12);
					Vector<Vector<String>> evaluableEsrecuperado = null;
					Calendar fechaRecuperado = null;
					if (idEvaluableEsRecuperado != null) {
						evaluableEsrecuperado = BBDD.consultarEvaluable(idEvaluableEsRecuperado);
						fechaRecuperado = Fecha.fecha(evaluableEsrecuperado.get(0).get(7), evaluableEsrecuperado.get(0).get(6),
								evaluableEsrecuperado.get(0).get(5));
					}
					tableConIdLista.getEmergente().get(nfila).set(mColumna,
					(evaluables.get(mColumna - 1).get(12) != null ? PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteRecuperacion") + " (" +
							Fecha.formaFechaDia(fechaRecuperado) + " "  + evaluableEsrecuperado.get(0).get(9) + ")\n" : "" ) +
							PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteEstudiantes") + " " +
							estudiantes.get(i).get(1)+ "," + estudiantes.get(i).get(2) + "\n" +
							PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteFin") + " " +
							Fecha.formaFechaDiaHora(fecha) +"\n" +		
							PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteTipo") + " " +
							(idEvaluableEsRecuperado == null ? evaluables.get(mColumna - 1).get(11) : evaluableEsrecuperado.get(0).get(14)) + 
							", " + PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteReferencia") + " " + evaluables.get(mColumna -
								1).get(6) + ", " +
							PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergentePeso")+ " " + (idEvaluableEsRecuperado == null ?
								Numero.cadenaEntero(Integer.parseInt(evaluables.get(mColumna - 1).get(8))) : Numero.cadenaEntero(Integer
								.parseInt(evaluableEsrecuperado.get(0).get(11)))) + "\n" +
							PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteEnunciado") + " " + evaluables.get(mColumna -
								1).get(7));
				}				
				
				// The student's grades in this subject and partial. Field 0 of each entry is the
				// evaluation id, field 1 the evaluable id and field 2 the grade.
				Vector<Vector<String>> notas = null;
				
				notas = BBDD.consultarEvalEvaluablesPorEstudianteEnMateriaClaseParcial(estudiantes.get(i).get(0),
						comboConIdMateriaClase.idSeleccionado(), comboParcial.getSelectionIndex() + 1);

				// map<idtipoevaluable, Double> para calcular la media
				HashMap<String, Double> sumaTipoEvaluable = new HashMap<String, Double>();
				HashMap<String, Double> pesoTipoEvaluable = new HashMap<String, Double>();
				// vector de tipos con alguno menor de mínimo
				Vector<String> tipoHayMenorMinimo = new Vector<String>();

				// notas.size() is read again on every pass, so virtual entries appended inside the
				// loop are also processed in the same loop.
				for (int j = 0; j < notas.size(); j++) {
					int columna = tableConIdLista.getIdColumna().indexOf(notas.get(j).get(1));
					// pinta la nota (salvo virtuales)
					if (columna == mColumna && !notas.get(j).get(0).isEmpty()) {
						String texto = tableConIdLista.getEmergente().get(nfila).get(mColumna);
						tableConIdLista.getEmergente().get(nfila).set(
								mColumna,
								texto + "\n"
										+ PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteNota") + " "
										+ Numero.cadenaDecimal(Double.parseDouble(notas.get(j).get(2))) + " "+
								PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteGrupo") + " " + notas.get(j).get(4) + "\n" +
										PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteObservaciones") + " " + notas.get(j).get(3));
					}
												
					// miro los recuperados
					
					if (evaluables.get(columna - 1).get(12) != null) { // es un recuperado
					
						// Compruebo si consta la nota de recuperación
						boolean esta = false;
						int k = 0;
						while (k < notas.size()) {
							if (notas.get(k).get(1).equals(evaluables.get(columna - 1).get(12)))
								esta = true;
							k++;							
						}
						if (!esta) {
							// Añado una nota ficticia para que sea candidata al máximo
							Vector<String> notaVirtual = new Vector<String>();
							notaVirtual.add("");
							notaVirtual.add(evaluables.get(columna-1).get(12));
							notaVirtual.add(notas.get(j).get(2));
							notas.add(notaVirtual);
						}
					}
					else {						
						String tipo = evaluables.get(columna - 1).get(9);
						// An ordinary evaluable counts with the highest of its own grade and the
						// student's grades in every recovery of it; for example, 4 recovered with
						// 6 counts as 6.
						Double nota = new Double(notas.get(j).get(2));
						// Miro las posibles recuperaciones de esta nota
						
						Vector<Vector<String>> recuperaciones = BBDD.consultarEvaluableRecuperacionesDe(evaluables.get(columna-1).get(0)); // evaluables (idEvaluable)
						if (recuperaciones != null && recuperaciones.size() > 0) {
							for (int r = 0; r < recuperaciones.size(); r++) {
								String resultado = BBDD.consultarEvalNota(recuperaciones.get(r).get(0), estudiantes.get(i).get(0));
								if (resultado != null) {
									Double nRecuperacion = new Double(resultado);
									if (nota < nRecuperacion)
										nota = nRecuperacion;
								}	
							}
						}				
						
						// Notes a type once, the first time one of its adjusted grades falls below
						// that type's minimum.
						if (tipoHayMenorMinimo.indexOf(tipo) < 0)
							if (tipoMinimo.containsKey(tipo))
								if (nota < tipoMinimo.get(tipo))
									tipoHayMenorMinimo.add(tipo);																												
						
						// Keeps a weighted sum and a weight total per type. Grades of 6 with
						// weight 2 and 9 with weight 1 give (12 + 9) / 3 = 7.
						Double peso = new Double(evaluables.get(columna - 1).get(8));
						if (sumaTipoEvaluable.containsKey(tipo)) {
							sumaTipoEvaluable.put(tipo, sumaTipoEvaluable.get(tipo) + nota * peso);
							pesoTipoEvaluable.put(tipo, pesoTipoEvaluable.get(tipo) + peso);
						} else {
							sumaTipoEvaluable.put(tipo, nota * peso);
							pesoTipoEvaluable.put(tipo, peso);
						}
					}
				} // notas.size()

				// Rellenar columnas de promedios
				
				Double sumaTipoEvaluableTotal = new Double(0);
				Double pesoTipoEvaluableTotal = new Double(0);
				boolean tieneAlgunaNota = false;
				
				// Type columns sit just before Total. With 1 name, 4 evaluable and 2 type columns
				// plus Total there are 8 columns, and j = 0 maps to 8 - 2 - 1 + 0 = 5.
				for (int j = 0; j < tiposEvaluable.size(); j++) { // promedios

					int columna = tableConIdLista.getObjetoTable().getColumnCount() - tiposEvaluable.size() - 1 + j;
					if (sumaTipoEvaluable.containsKey(tiposEvaluable.get(j).get(0))) {
						Double nota = sumaTipoEvaluable.get(tiposEvaluable.get(j).get(0)) / pesoTipoEvaluable.get(tiposEvaluable.get(j).get(0));
						// A type with any grade below its minimum shows "-" in red, although its
						// average still feeds the total below.
						if (tipoHayMenorMinimo.indexOf(tiposEvaluable.get(j).get(0)) < 0) { // si tiene menores a mínimo aparece -
							// pinta la nota
							fila.setText(columna, Numero.cadena(nota));
							fila.setForeground(columna,
									tableConIdLista.getObjetoTable().getDisplay().getSystemColor(nota >= 5.0 ? SWT.COLOR_DARK_GREEN : SWT.COLOR_RED));
						}
						else {
							fila.setText(columna, "-");
							fila.setForeground(columna,
									tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_RED));
						}
						
						
						// Field 3 of a type is its weight in the total; averages of 7 with weight
						// 60 and 5 with weight 40 give (420 + 200) / 100 = 6.2.
						Double peso = new Double(tiposEvaluable.get(j).get(3));
						sumaTipoEvaluableTotal = sumaTipoEvaluableTotal + nota * peso;
						pesoTipoEvaluableTotal = pesoTipoEvaluableTotal + peso;
						tieneAlgunaNota = true;
					}
					else {
						fila.setText(columna, "");
						fila.setForeground(columna, tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_BLACK));					
					}
				
				}
				// promedio total
				int columna = tableConIdLista.getObjetoTable().getColumnCount() - 1;
				if (tieneAlgunaNota) {
					double notaTotal = sumaTipoEvaluableTotal / pesoTipoEvaluableTotal;
					if (tipoHayMenorMinimo.size() == 0) {
						fila.setText(columna, Numero.cadena(notaTotal));
						fila.setForeground(columna,
							tableConIdLista.getObjetoTable().getDisplay().getSystemColor(notaTotal >= 5.0 ? SWT.COLOR_DARK_GREEN : SWT.COLOR_RED));
					}
					else  {
						fila.setText(columna, "-");
						fila.setForeground(columna,
								tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_RED));
					}
				}
				else {
					fila.setText(columna, "");
					fila.setForeground(columna, tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_BLACK));					
				}	
					
			}
				
		} // hay estudiantes

	}

	/**
	 * Grays the given column for every student sharing the evaluation; the later repaint by
	 * actualizaGrupoEvaluableTotales sets the colors again.
	 */
	private void coloreaGrupoEvaluable(TableConId tableConIdLista, int columna, int fila, String idEvalEvaluable) {
		Vector<Vector<String>> tabla;
		tabla = BBDD.consultarEstudiantesEvalEvaluable(idEvalEvaluable);
		for (int i = 0; i < tabla.size(); i++) {
			int ifila = tableConIdLista.getIdFila().indexOf(tabla.get(i).get(0));
			tableConIdLista.getObjetoTable().getItem(ifila).setForeground(columna,
					tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_GRAY));
		}
	}

	/**
	 * Clears the wrapper and rebuilds every column and row from the database. Nothing is added
	 * unless a subject is selected and it has students. Columns are created in the fixed order
	 * names, evaluables, types, Total, and the column-index arithmetic here and in
	 * actualizaGrupoEvaluableTotales depends on that order.
	 */
	public void listarEstudiantesNota() {

		Integer vista =comboVista.getSelectionIndex();
		Vector<Vector<String>> estudiantes;
		Vector<Vector<String>> evaluables;

		Vector<Vector<String>> tiposEvaluable;

		TableColumn tableColumnLista = null;

		tableConIdLista.borrar();
		if (comboConIdMateriaClase.idSeleccionado() != null) {
			estudiantes = BBDD.consultarEstudiantesMateriaClase(comboConIdMateriaClase.idSeleccionado(), null);

			if (estudiantes.size() > 0) { // hay estudiantes
				tableColumnLista = new TableColumn(tableConIdLista.getObjetoTable(), SWT.NONE);
				tableColumnLista.setText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_Text"));
				// The name column gets an empty id, which keeps EditarCelda from opening an editor
				// on it.
				tableConIdLista.getIdColumna().add("");

				// columnas por cada evaluable
				evaluables = BBDD.consultarEvaluablesMateriaClaseParcial(comboConIdMateriaClase.idSeleccionado(),
						comboParcial.getSelectionIndex() + 1);
				if (evaluables != null) {
					for (int i = 0; i < evaluables.size(); i++) {
						if (vista != Resumen) {
							Calendar fecha = Calendar.getInstance();
							fecha.set(Integer.parseInt(evaluables.get(i).get(1)), Integer.parseInt(evaluables.get(i).get(2)) - 1,
									Integer.parseInt(evaluables.get(i).get(3)), Integer.parseInt(evaluables.get(i).get(4)),
									Integer.parseInt(evaluables.get(i).get(5)));

							tableColumnLista = new TableColumn(tableConIdLista.getObjetoTable(), SWT.NONE);

							// The reduced view heads a column with the first character of field
							// 10, or for a recovery with field 13 of the evaluable it recovers.
							// The normal view uses field 6, or "..." when that is empty.
							if (vista == Reducida) {
								String idEvaluableEsRecuperado = evaluables.get(i).get(12);
								if (idEvaluableEsRecuperado == null)
									tableColumnLista.setText(evaluables.get(i).get(10).substring(0, 1));
								else {
									Vector<Vector<String>> evaluableEsrecuperado = BBDD.consultarEvaluable(idEvaluableEsRecuperado);
									tableColumnLista.setText(evaluableEsrecuperado.get(0).get(13).substring(0, 1));
								}
							} else
								tableColumnLista.setText(evaluables.get(i).get(6).equals("") ? "..." : evaluables.get(i).get(6)); // abreviatura

							// Información sobre el evaluable (emergente de columna)
							
							String idEvaluableEsRecuperado = evaluables.get(i).get(12);
							Vector<Vector<String>> evaluableEsrecuperado = null;
							Calendar fechaRecuperado = null;
							if (idEvaluableEsRecuperado != null) {
								evaluableEsrecuperado = BBDD.consultarEvaluable(idEvaluableEsRecuperado);
								fechaRecuperado = Fecha.fecha(evaluableEsrecuperado.get(0).get(7), evaluableEsrecuperado.get(0).get(6),
										evaluableEsrecuperado.get(0).get(5));
							}
							tableColumnLista.setToolTipText((evaluables.get(i).get(12) != null ? PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipRecuperacion") + " (" +
									Fecha.formaFechaDia(fechaRecuperado) + " "  + evaluableEsrecuperado.get(0).get(9) + ")\n" : "" ) +
									PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipFin") + " " +
									Fecha.formaFechaDiaHora(fecha) +"\n" +		
									PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipTipo") + " " +
									(idEvaluableEsRecuperado == null ? evaluables.get(i).get(11) : evaluableEsrecuperado.get(0).get(14)) + 
									", " + PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipReferencia") + " " + evaluables.get(i).get(6) + ", " +
									PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipPesoTipo") + " " + (idEvaluableEsRecuperado == null ?
											Numero.cadenaEntero(Integer.parseInt(evaluables.get(i).get(8))) : Numero.cadenaEntero(Integer
											.parseInt(evaluableEsrecuperado.get(0).get(11)))) + "\n" +
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipEnunciado") + " " + evaluables.get(i).get(7));


							
							// pack resizes the column to fit its content, so it replaces the fixed
							// width of 80 set just before.
							tableColumnLista.setWidth(80); // 80 pixels
							tableColumnLista.pack(); // aprieta al mínimo la columna
							tableColumnLista.setAlignment(SWT.CENTER);
						}

						// id de columna
						tableConIdLista.getIdColumna().add(evaluables.get(i).get(0));
					}

				}

				// columnas por cada tipo de evaluable
				HashMap<String, Double> tipoMinimo = new HashMap<String, Double>();

				// The minimum of each type, field 4, is collected so grades can be checked against
				// it while the rows are built.
				tiposEvaluable = BBDD.consultarTiposEvaluableMateriaClaseParcial(comboConIdMateriaClase.idSeleccionado(),
						comboParcial.getSelectionIndex() + 1);
				if (tiposEvaluable != null) {
					for (int i = 0; i < tiposEvaluable.size(); i++) {
						tableColumnLista = new TableColumn(tableConIdLista.getObjetoTable(), SWT.NONE);
						tableColumnLista.setText(tiposEvaluable.get(i).get(1)); // nombre tiposEvaluable
						tableColumnLista.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipEnunciado") + " " +
								tiposEvaluable.get(i).get(2) + "\n" +
								PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipMinimo") + " " + Numero.cadenaDecimal(Double.parseDouble(tiposEvaluable.get(i).get(4))) + "\n" +
								PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_TableColumnList_ToolTipPesoTotal") + " " + Numero.cadenaEntero(Integer.parseInt(tiposEvaluable.get(i).get(3))));

						// id de columna
						tableConIdLista.getIdColumna().add("");

						tableColumnLista.setWidth(80); // 80 pixels
						tableColumnLista.pack(); // aprieta al mínimo la columna
						tableColumnLista.setAlignment(SWT.CENTER);
						tipoMinimo.put(tiposEvaluable.get(i).get(0), Double.parseDouble(tiposEvaluable.get(i).get(4)));
					}
				}

				// columna final promedio
				tableColumnLista = new TableColumn(tableConIdLista.getObjetoTable(), SWT.NONE);
				tableColumnLista.setText("Total");
				tableConIdLista.getIdColumna().add("");
				tableColumnLista.pack(); // aprieta al mínimo la columna
				tableColumnLista.setAlignment(SWT.LEFT);

				// filas por cada estudiante
				for (int i = 0; i < estudiantes.size(); i++) {
					Vector<String> emergenteFila = new Vector<String>();
					tableConIdLista.getIdFila().addElement(estudiantes.get(i).get(0));

					TableItem fila = new TableItem(tableConIdLista.getObjetoTable(), SWT.NONE);
					// One cell per column id; every cell starts as "" so cells without grades stay
					// blank.
					String[] columnas = new String[tableConIdLista.getIdColumna().size()];

					for (int j = 0; j < columnas.length; j++) {
						columnas[j] = "";
						if (j == 0) {
							// The name-column tooltip shows fields 1 and 2 of the student plus
							// field 3, or nothing when field 3 is null.
							String emergenteCelda = estudiantes.get(i).get(1) + "," + estudiantes.get(i).get(2) + "\n" + PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteDatos") + " "
									+ (estudiantes.get(i).get(3) != null ? estudiantes.get(i).get(3) : "");
							emergenteFila.addElement(emergenteCelda);
						} else {
							if (j <= (evaluables != null ? evaluables.size() : 0)) {
								if (vista != Resumen) {
									Calendar fecha = Calendar.getInstance();
									fecha.set(Integer.parseInt(evaluables.get(j - 1).get(1)),
											Integer.parseInt(evaluables.get(j - 1).get(2)) - 1,
											Integer.parseInt(evaluables.get(j - 1).get(3)),
											Integer.parseInt(evaluables.get(j - 1).get(4)),
											Integer.parseInt(evaluables.get(j - 1).get(5)));
									String idEvaluableEsRecuperado = evaluables.get(j - 1).get(12);
									Vector<Vector<String>> evaluableEsrecuperado = null;
									Calendar fechaRecuperado = null;
									if (idEvaluableEsRecuperado != null) {
										evaluableEsrecuperado = BBDD.consultarEvaluable(idEvaluableEsRecuperado);
										fechaRecuperado = Fecha.fecha(evaluableEsrecuperado.get(0).get(7), evaluableEsrecuperado.get(0).get(6),
												evaluableEsrecuperado.get(0).get(5));
									}
									emergenteFila.addElement((evaluables.get(j - 1).get(12) != null ? PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteRecuperacion") + " (" +
											Fecha.formaFechaDia(fechaRecuperado) + " "  + evaluableEsrecuperado.get(0).get(9) + ")\n" : "" ) +
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteEstudiantes") + " " +
											estudiantes.get(i).get(1)+ "," + estudiantes.get(i).get(2) + "\n" +
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteFin") + " " +
											Fecha.formaFechaDiaHora(fecha) +"\n" +		
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteTipo") + " " +
											(idEvaluableEsRecuperado == null ? evaluables.get(j - 1).get(11) : evaluableEsrecuperado.get(0).get(14)) + 
											", " + PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteReferencia") + " " + evaluables.get(j -
												1).get(6) + ", " +
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergentePeso")+ " " + (idEvaluableEsRecuperado == null ?
												Numero.cadenaEntero(Integer.parseInt(evaluables.get(j - 1).get(8))) : Numero.cadenaEntero(Integer
												.parseInt(evaluableEsrecuperado.get(0).get(11)))) + "\n" +
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteEnunciado") + " " + evaluables.get(j -
												1).get(7));
								}
							} else {
								// The Total column repeats the name-column tooltip. Type columns
								// get an empty placeholder that is replaced once their averages
								// are known.
								if (j == columnas.length - 1)
									emergenteFila.addElement(emergenteFila.get(0)); // estudiantes en última columna
								else
									emergenteFila.addElement(""); // de momento... hasta el promedio al final
							}
						}
					}

					// nombre y apellido en primera columna
					columnas[0] = estudiantes.get(i).get(1) + ", " + estudiantes.get(i).get(2);
					// seteo
					fila.setText(columnas);
					// colorea las notas y promedios
					Vector<Vector<String>> notas = null; 

					notas = BBDD.consultarEvalEvaluablesPorEstudianteEnMateriaClaseParcial(estudiantes.get(i).get(0),
							comboConIdMateriaClase.idSeleccionado(), comboParcial.getSelectionIndex() + 1);

					HashMap<String, Double> sumaTipoEvaluable = new HashMap<String, Double>();
					HashMap<String, Double> pesoTipoEvaluable = new HashMap<String, Double>();
					
					Vector<String> tipoHayMenorMinimo = new Vector<String>();

					if (notas != null) {
						for (int j = 0; j < notas.size(); j++) {

							// busco la columna
							int columna = tableConIdLista.getIdColumna().indexOf(notas.get(j).get(1));

							// pinta las notas no virtuales
							if (vista != Resumen && !notas.get(j).get(0).isEmpty()) {
								// The reduced view shows grades as whole numbers and the normal
								// view with decimals.
								if (vista == Reducida)
									fila.setText(columna, Numero.cadenaEntero(Double.parseDouble(notas.get(j).get(2))));
								else
									fila.setText(columna, Numero.cadenaDecimal(Double.parseDouble(notas.get(j).get(2))));									
								tableConIdLista.getObjetoTable().getColumn(columna).pack();

								// colorea
								fila.setForeground(columna,
										tableConIdLista
												.getObjetoTable()
												.getDisplay()
												.getSystemColor(Float.parseFloat(notas.get(j).get(2)) >= 5.0 ? SWT.COLOR_DARK_GREEN : SWT.COLOR_RED));

								emergenteFila.set(
										columna,
										emergenteFila.get(columna)
												+ "\n"
												+ PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteNota") + " "
												+ Numero.cadenaDecimal(Double.parseDouble(notas.get(j).get(2)))
												+ " "+
										PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteGrupo") + " " + notas.get(j).get(4) + "\n" +
										PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteObservaciones") + " " + notas.get(j).get(3));
							}

							// miro los recuperados
							
							if (evaluables.get(columna - 1).get(12) != null) { // es un recuperado
							
								// Compruebo si consta la nota de recuperación
								boolean esta = false;
								int k = 0;
								while (k < notas.size()) {
									if (notas.get(k).get(1).equals(evaluables.get(columna - 1).get(12)))
										esta = true;
									k++;							
								}
								// Adds a virtual entry, with an empty evaluation id so it is never
								// painted, that lets the recovered evaluable count with the
								// recovery grade.
								if (!esta) {
									// Añado una nota ficticia para ser candidata al máximo
									Vector<String> notaVirtual = new Vector<String>();
									notaVirtual.add("");
									notaVirtual.add(evaluables.get(columna-1).get(12));
									notaVirtual.add(notas.get(j).get(2));
									notas.add(notaVirtual);
								}
							}
							else {

								// The grade that counts is the highest of the original and any
								// recovery grade the student has for it.
								Double nota = new Double(notas.get(j).get(2));
								// Miro las posibles recuperaciones de esta nota									
								Vector<Vector<String>> recuperaciones = BBDD.consultarEvaluableRecuperacionesDe(evaluables.get(columna-1).get(0)); // evaluables (idEvaluable)
								if (recuperaciones != null && recuperaciones.size() > 0) {
									for (int r = 0; r < recuperaciones.size(); r++) {
										String resultado = BBDD.consultarEvalNota(recuperaciones.get(r).get(0), estudiantes.get(i).get(0));
										if (resultado != null) {
											Double nRecuperacion = new Double(resultado);
											if (nota < nRecuperacion)
												nota = nRecuperacion;
										}	
									}
								}

								// suma para el promedio
								String tipo = evaluables.get(columna - 1).get(9);
								// The first grade of a type that falls below the type's minimum
								// marks that type, and the mark then turns its average and the
								// total into "-".
								if (tipoHayMenorMinimo.indexOf(tipo) < 0)
									if (tipoMinimo.containsKey(tipo))
										if (nota < tipoMinimo.get(tipo))
											tipoHayMenorMinimo.add(tipo);
								
								// Field 8 of the evaluable is its weight within its type.
								Double peso = new Double(evaluables.get(columna - 1).get(8));
								if (sumaTipoEvaluable.containsKey(tipo)) {
									sumaTipoEvaluable.put(tipo, sumaTipoEvaluable.get(tipo) + nota * peso);
									pesoTipoEvaluable.put(tipo, pesoTipoEvaluable.get(tipo) + peso);
								} else {
									sumaTipoEvaluable.put(tipo, nota * peso);
									pesoTipoEvaluable.put(tipo, peso);
								}
							}
						} // notas.size()
					} // notas!= null

					// promedios y emergente de tipoEvaluable
					
					Double sumaTipoEvaluableTotal = new Double(0);
					Double pesoTipoEvaluableTotal = new Double(0);
					boolean tieneAlgunaNota = false;
					if (tiposEvaluable != null)
						for (int j = 0; j < tiposEvaluable.size(); j++) {

							// Same position arithmetic as in actualizaGrupoEvaluableTotales: type
							// j sits at column count minus the number of types minus 1, plus j.
							int columna = tableConIdLista.getObjetoTable().getColumnCount() - tiposEvaluable.size() - 1 + j;

							if (sumaTipoEvaluable.containsKey(tiposEvaluable.get(j).get(0))) { // clave de tipoEvaluable
								Double nota = sumaTipoEvaluable.get(tiposEvaluable.get(j).get(0)) / pesoTipoEvaluable.get(tiposEvaluable.get(j).get(0));
								if (tipoHayMenorMinimo.indexOf(tiposEvaluable.get(j).get(0)) < 0) { // si tiene menores a mínimo aparece -
									// pinta el promedio
									fila.setText(columna, Numero.cadena(nota));
									fila.setForeground(columna,
											tableConIdLista.getObjetoTable().getDisplay().getSystemColor(nota >= 5.0 ? SWT.COLOR_DARK_GREEN : SWT.COLOR_RED));
								}
								else {
									fila.setText(columna, "-");
									fila.setForeground(columna, tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_RED));
								}
									
								Double peso = new Double(tiposEvaluable.get(j).get(3));
								sumaTipoEvaluableTotal = sumaTipoEvaluableTotal + nota * peso;
								pesoTipoEvaluableTotal = pesoTipoEvaluableTotal + peso;

								tieneAlgunaNota = true;
							}
							// emergente de promedio de tipoEvaluable

							emergenteFila.set(
									columna,
									PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteEstudiantes") + " "
											+ estudiantes.get(i).get(1) + "," + estudiantes.get(i).get(2) + "\n" +
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergenteTipo") + " " + tiposEvaluable.get(j).get(2) + "\n" +
											PCuaderno.MiPCuaderno.mensajes.getString("GrupoClase_Celda_EmergentePesoTotal")+ " " + Numero.cadenaEntero(Integer.parseInt(tiposEvaluable.get(j).get(3))));

						}

					// Promedio total

					int columna =  tableConIdLista.getObjetoTable().getColumnCount() - 1;
					// With no grades at all the Total cell keeps the "" it was created with.
					if (tieneAlgunaNota) {
						double notaTotal = sumaTipoEvaluableTotal/pesoTipoEvaluableTotal;

						if (tipoHayMenorMinimo.size() == 0) {
							fila.setText(columna, Numero.cadena(notaTotal));
							fila.setForeground(columna,
									tableConIdLista.getObjetoTable().getDisplay().getSystemColor(notaTotal >= 5.0 ? SWT.COLOR_DARK_GREEN : SWT.COLOR_RED));
						}
						else {
							fila.setText(columna, "-");
							fila.setForeground(columna, tableConIdLista.getObjetoTable().getDisplay().getSystemColor(SWT.COLOR_RED));
						}
					}
					// Tooltip rows are appended in row order, so the tooltip matrix indexes match
					// the table rows.
					tableConIdLista.getEmergente().add(emergenteFila);
				}
				// The name column is packed only after all rows exist, so it fits the longest
				// name.
				tableConIdLista.getObjetoTable().getColumn(0).pack();

			} // hay estudiantes
		}
	}

}
