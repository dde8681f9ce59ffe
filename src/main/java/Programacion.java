/*
 * Lays out an SWT panel for editing a subject's syllabus as a tree of nodes stored through BBDD,
 * and for showing how the syllabus time fits the time available to a class. The subject combo
 * fills the class combo and the tree. Each structural button makes one BBDD change and then
 * rebuilds the whole tree with ponerArbol, which reloads it through the recursive ponerNodo and
 * then refreshes the buttons and fields for the selected node through actualizarDatosNodo.
 * treeConIdIndice is the shared map from tree items to database ids and leaf durations.
 * disponibleTotal must be computed, by actualizarClase or the class combo, before
 * actualizarPorImpartir reads it. Content appears only once actualizar has been called, since that
 * is where the subject combo is filled.
 */
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Programacion extends Composite {
	private Label labelMateria;
	private Combo comboMateria;
	private Tree treeIndice;
	private Button btnAdelantarNodo;
	private Button btnSubirNodo;
	private Button btnCrearNodoHijo;
	private Button btnBorrarNodo;
	private Button btnBajarNodo;
	private Button btnRetrasarNodo;
	private Text textSumario;
	private Text textDuracion;
	private Group grpSumario;
	/**
	 * Wraps comboMateria so the selected subject can be read and set by database id rather than by
	 * text.
	 */
	private ComboConId comboConIdMateria;
	private Label lblClase;
	private Combo comboClase;
	/**
	 * Wraps comboClase the same way; when no class is selected, durations, summary and import stay
	 * unavailable.
	 */
	private ComboConId comboConIdClase;
	/**
	 * Wraps treeIndice, pairing each TreeItem with its node id and, for leaves, a duration; every
	 * BBDD call in this class gets node ids through it.
	 */
	private TreeConId treeConIdIndice;
	private Group grpDistTemporal;
	private Group grpPorImpartir;
	private Group grpNodo;
	private Label lblDisponible;
	private Label lblTermina;
	private Label lblRequerido;
	/**
	 * Total time available to the working subject and class, from
	 * MateriaClase.disponibleMateriaClase(null). actualizarPorImpartir subtracts with it as an
	 * int, so it must be assigned first; initialize makes sure of this by ending with
	 * actualizarClase.
	 */
	private Integer disponibleTotal;
	private Button btnCrearHermano;
	private Button btnImportar;
	
	public Text getTextSumario() {
		return textSumario;
	}
	public Text getTextDuracion() {
		return textDuracion;
	}
	public TreeConId getTreeConIdIndice() {
		return treeConIdIndice;
	}
	/**
	 * Only builds widgets; no subject is loaded until actualizar runs.
	 */
	public Programacion(Composite parent, int style) {
		super(parent, style);
		initialize();
	}
	/**
	 * Restores the working subject and class, then rebuilds the tree. The class combo is refilled
	 * for the subject before the working class is selected in it. actualizarClase runs after
	 * ponerArbol, so the availability labels are computed after the class combo is refilled.
	 */
	public void actualizar() {
		comboConIdMateria.rellenarMaterias(false);
		comboConIdMateria.seleccionarId(MateriaClase.getIdMateriaDeTrabajo());
		comboConIdClase.rellenarClases(comboConIdMateria.idSeleccionado(), null, null);
		comboConIdClase.seleccionarId(MateriaClase.getIdClaseDeTrabajo());
		// With a null argument, ponerArbol keeps the node already selected if it still exists, and
		// otherwise picks one from the time already taught.
		ponerArbol(null);
		actualizarClase();
		
		// Import works on the working subject but is offered only when a class is selected, the
		// same rule actualizarDatosNodo applies.
		btnImportar.setEnabled(comboConIdClase.idSeleccionado() != null);
	}
	private void initialize() {
		// Two-column grid. The order of creation below decides the cells: subject row and button
		// group on row one, with the button group spanning three rows on the right; then the tree;
		// then the duration group under it on the left; and finally the summary spanning both
		// columns.
		GridLayout gridLayoutProgramacion = new GridLayout();
		gridLayoutProgramacion.numColumns = 2;
		gridLayoutProgramacion.horizontalSpacing = 2;
		gridLayoutProgramacion.verticalSpacing = 2;
		gridLayoutProgramacion.marginWidth = 2;
		gridLayoutProgramacion.marginHeight = 2;
		GridData gridDataProgramacion = new GridData();
		gridDataProgramacion.grabExcessHorizontalSpace = true;
		gridDataProgramacion.grabExcessVerticalSpace = true;
		gridDataProgramacion.horizontalAlignment = GridData.FILL;
		gridDataProgramacion.verticalAlignment = GridData.FILL;
		this.setLayoutData(gridDataProgramacion);
		this.setSize(new Point(685, 340));
		this.setLayout(gridLayoutProgramacion);

		creaCompositeMateriaGrupo();
		creaGrupoContenido();
		
		// Selecting a node only refreshes the side panel and button states; nothing is written to
		// the database.
		treeIndice = new Tree(this, SWT.BORDER);
		treeIndice.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosNodo();
			}
		});
		GridData gd_treeIndice = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_treeIndice.heightHint = 100;
		gd_treeIndice.widthHint = 200;
		treeIndice.setLayoutData(gd_treeIndice);
		treeIndice.setLinesVisible(true);
		treeConIdIndice = new TreeConId(treeIndice);
		
		treeIndice.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_TreeIndice_ToolTip"));
		
		// The TreeEditor places a temporary Text over the selected item for in-place renaming,
		// started with F2.
		final TreeEditor editor = new TreeEditor(treeIndice);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		treeIndice.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// Renaming needs exactly one selected item, because the editor is tied to a single
				// item and its id.
				if ((event.keyCode == SWT.F2) && (treeIndice.getSelectionCount() == 1)) {
					final TreeItem nodoSeleccionado = treeIndice.getSelection()[0];
					final Text text = new Text(treeIndice, SWT.NONE);
					text.setText(nodoSeleccionado.getText());
					text.selectAll();
					text.setFocus();
					// Moving focus away also commits the edit, to both the item text and the
					// node's statement in the database, and then removes the editor.
					text.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent event) {
							nodoSeleccionado.setText(text.getText());
							BBDD.modificarProgramcionNodoEnunciado(treeConIdIndice.getId(nodoSeleccionado), text.getText());
	
							text.dispose();
						}
					});
					text.addKeyListener(new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent event) {
							switch (event.keyCode) {
							// ENTER guarda el enunciado y sigue cerrando el editor como ESC.
							case SWT.CR:
								BBDD.modificarProgramcionNodoEnunciado(treeConIdIndice.getId(nodoSeleccionado), text.getText());
								nodoSeleccionado.setText(text.getText());
							// ESC closes the editor without the explicit save that ENTER does, and
							// gives focus back to the tree so the keyboard keeps working there.
							case SWT.ESC:
								text.dispose();
								treeIndice.setFocus();
								break;
							}
						}
					});

					// The editor is attached only after both listeners are in place, so the first
					// focus change or key is already handled.
					editor.setEditor(text, nodoSeleccionado);
				}
			}
		});

		creaGrupoNodos();

		creaGrupoDuracion();

		grpSumario = new Group(this, SWT.NONE);
		grpSumario.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_GrpSumario_Text"));
		GridData gd_grpSumario = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd_grpSumario.heightHint = 80;
		grpSumario.setLayoutData(gd_grpSumario);
		grpSumario.setLayout(new GridLayout(2, false));

		textSumario = new Text(grpSumario, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		textSumario.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_TextSumario_ToolTip"));
		textSumario.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		treeIndice.setFocus();
		
		// Binds the summary text to TextoDemorado together with the tree; actualizarDatosNodo
		// later loads it through TextoDemorado.modificaSinActualizar rather than setText.
		TextoDemorado.add(textSumario, false, 1024, null, null, true, treeConIdIndice, null);

		// Sets disponibleTotal and the availability labels before any user action can reach
		// actualizarPorImpartir.
		actualizarClase();
	}

	private void creaCompositeMateriaGrupo() {
		// A margin-free inner two-column composite keeps the subject label and combo in one cell
		// of the outer grid.
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_composite = new GridLayout(2, false);
		gl_composite.marginHeight = 0;
		gl_composite.marginWidth = 0;
		composite.setLayout(gl_composite);

		labelMateria = new Label(composite, SWT.NONE);
		labelMateria.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		labelMateria.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LabelMateria_Text"));

		comboMateria = new Combo(composite, SWT.READ_ONLY);

		comboMateria.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_ComboMateria_ToolTip"));
		comboMateria.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				//	al cambiar de materia se rellenan sus clases.
				comboConIdClase.rellenarClases(comboConIdMateria.idSeleccionado(), null, null);
				// Stores the new subject and whatever class the refill left selected, which can be
				// null, as the working pair in MateriaClase before the tree is rebuilt.
				MateriaClase.fijarMateriaClaseParaMateria(comboConIdMateria.idSeleccionado(), comboConIdClase.idSeleccionado());
				// ponerArbol reloads the nodes of the new subject; actualizarClase then refills
				// the class combo again and recomputes the available totals.
				ponerArbol(null);
				actualizarClase();
			}
		});
		GridData gd_comboMateria = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_comboMateria.widthHint = 200;
		comboMateria.setLayoutData(gd_comboMateria);
		comboConIdMateria = new ComboConId(comboMateria);
	}
	private void creaGrupoContenido() {

		// Column of eight buttons spanning three grid rows. All but import give focus back to the
		// tree so that F2 keeps working after a click.
		Group grpGestorNodos = new Group(this, SWT.NONE);
		grpGestorNodos.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_GrpGestorNodos_Text"));
		GridData gd_grpGestorNodos = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 3);
		gd_grpGestorNodos.heightHint = 200;
		grpGestorNodos.setLayoutData(gd_grpGestorNodos);
		grpGestorNodos.setLayout(new GridLayout(1, false));

		btnAdelantarNodo = new Button(grpGestorNodos, SWT.NONE);
		btnAdelantarNodo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnAdelantarNodo_ToolTip"));
		btnAdelantarNodo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnAdelantarNodo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Moves the node up one place among its siblings by swapping positions with the
				// previous sibling; nothing happens for a first child or when nothing is selected.
				TreeItem nodoSeleccionado =  treeConIdIndice.selecionado();
				TreeItem nodoHermanoAnterior = treeConIdIndice.getHermanoAnterior(nodoSeleccionado);
				if ((nodoSeleccionado != null) && (nodoHermanoAnterior != null)) {
					BBDD.modificarProgramcionNodoIntercambiaPos(treeConIdIndice.getIdSeleccionado(), treeConIdIndice.getId(nodoHermanoAnterior));
					ponerArbol(null);
				}
				treeIndice.setFocus();
			}
		});
		btnAdelantarNodo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnAdelantarNodo_Text"));

		btnSubirNodo = new Button(grpGestorNodos, SWT.NONE);
		btnSubirNodo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnSubirNodo_ToolTip"));
		btnSubirNodo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnSubirNodo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Moves the node out one level. Both ids are read before the database changes,
				// since the rebuild replaces every item. When the node has no later sibling it is
				// also swapped with its former parent after being moved up. Root nodes have no
				// parent, so nothing changes for them.
				TreeItem nodoSeleccionado = treeConIdIndice.selecionado();
				TreeItem nodoPadre = treeConIdIndice.getPadre(nodoSeleccionado);
				if (nodoPadre != null) {
					TreeItem nodoHermanoPosterior = treeConIdIndice.getHermanoPosterior(nodoSeleccionado);
					String idNodoSeleccionado = treeConIdIndice.getIdSeleccionado();
					String idPadre = treeConIdIndice.getId(nodoPadre);
					BBDD.modificarProgramcionNodoSubirNodo(idNodoSeleccionado);
					if (nodoHermanoPosterior == null) {
						BBDD.modificarProgramcionNodoIntercambiaPos(idNodoSeleccionado, idPadre);
					}
					ponerArbol(null);
				}
				treeIndice.setFocus();
				
			}
		});
		btnSubirNodo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnSubirNodo_Text"));

		btnCrearNodoHijo = new Button(grpGestorNodos, SWT.NONE);
		btnCrearNodoHijo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearNodoHijo_ToolTip"));
		btnCrearNodoHijo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnCrearNodoHijo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Two separate errors: no subjects exist at all, or subjects exist but none is
				// selected.
				if (comboConIdMateria.numeroElementos().equals(0))
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearNodoHijo_Err_NoMateria"));
				else if (comboConIdMateria.idSeleccionado() == null) {
					PCuaderno.MiPCuaderno.error(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearNodoHijo_Err_NoSelMateria"));
				} else {
					boolean nodoNuevo;
					TreeItem nodoSeleccionado = treeConIdIndice.selecionado();
					Integer orden;
					String idNodo;
					String idSeleccionado = treeConIdIndice.getIdSeleccionado();
					nodoNuevo = false;
					Integer duracion = 0;
					if (nodoSeleccionado != null) {
						//	la duracion del nodo seleccionado pasa al nuevo nodo hijo.
						Vector<Vector<String>> temporal = BBDD.consultarProgramacionDuracionNodo(idSeleccionado, MateriaClase.getIdClaseDeTrabajo());
						if ((temporal != null) && (temporal.size()>0)) {
							duracion = new Integer(temporal.get(0).get(2));
						}
						nodoNuevo = true;
						// The new child goes after the existing ones: a node with 3 children gives
						// the new one order 4.
						orden = nodoSeleccionado.getItemCount() + 1;
						idNodo = BBDD.insertarProgramacionNodo(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearNodoHijo_Nuevo"), treeConIdIndice.getId(nodoSeleccionado), orden, comboConIdMateria.idSeleccionado());
						// The parent's duration row is always removed and is written to the new
						// child only when greater than 0, which keeps the rule that nodes with
						// children carry no duration.
						BBDD.borrarProgramacionDuracionNodo(idSeleccionado, MateriaClase.getIdClaseDeTrabajo());
						if (duracion > 0) {
							BBDD.insertarProgramacionDuracionNodo(idNodo, MateriaClase.getIdClaseDeTrabajo(), duracion);
						}
					} else if (treeConIdIndice.getPrimero() == null) {
						nodoNuevo = true;
						BBDD.insertarProgramacionNodo(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearNodoHijo_Nuevo"), "NULL", 1, comboConIdMateria.idSeleccionado());
					}
					
					if (nodoNuevo)
						ponerArbol(null);
					treeIndice.setFocus();
				}
			}
		});
		btnCrearNodoHijo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearNodoHijo_Text"));

		btnCrearHermano = new Button(grpGestorNodos, SWT.NONE);
		btnCrearHermano.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearHermano_ToolTip"));
		btnCrearHermano.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnCrearHermano.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem nodoSeleccionado = treeConIdIndice.selecionado();
				if (nodoSeleccionado != null) {
					// The id returned for the new sibling is passed to ponerArbol, so the new node
					// ends up selected after the rebuild.
					String idNodo = BBDD.insertarProgramacionNodoHermano(treeConIdIndice.getIdSeleccionado());
					ponerArbol(idNodo);
				}
				treeIndice.setFocus();
			}
		});
		btnCrearHermano.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearHermano_Text"));

		btnBorrarNodo = new Button(grpGestorNodos, SWT.NONE);
		btnBorrarNodo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnBorrarNodo_ToolTip"));
		btnBorrarNodo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnBorrarNodo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Confirmation is asked only when the node has children; a leaf is deleted without
				// a prompt.
				int buttonID = SWT.OK;
				if (treeConIdIndice.seleccionadoTieneHijos()) {
					String m = PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnCrearNodoHijo_Preg_Seguro");
					buttonID = PCuaderno.MiPCuaderno.pregunta(m);
				} 
				if (buttonID == SWT.OK) {
					// The neighbours are looked up before the delete because the items disappear
					// in the rebuild. Selecting one before ponerArbol(null) works because
					// ponerArbol first reads the current selection's id, so that neighbour stays
					// selected afterwards.
					TreeItem nodoSeleccionado = treeConIdIndice.selecionado();
					TreeItem padre = treeConIdIndice.getPadre(nodoSeleccionado);
					TreeItem hermanoAnterior = treeConIdIndice.getHermanoAnterior(nodoSeleccionado);
					TreeItem hermanoPosterior = treeConIdIndice.getHermanoPosterior(nodoSeleccionado);
					BBDD.borrarProgramacionNodoReOrdena(treeConIdIndice.getId(nodoSeleccionado));
					//	selecciono al padre, si no al hermano anterior, si no al posterior.
					if (padre != null)
						treeConIdIndice.seleccionar(padre);
					else if (hermanoAnterior != null)
						treeConIdIndice.seleccionar(hermanoAnterior);
					else if (hermanoPosterior != null)
						treeConIdIndice.seleccionar(hermanoPosterior);
					ponerArbol(null);
				}
				treeIndice.setFocus();
			}
		});
		btnBorrarNodo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnBorrarNodo_Text"));

		btnBajarNodo = new Button(grpGestorNodos, SWT.NONE);
		btnBajarNodo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnBajarNodo_ToolTip"));
		btnBajarNodo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnBajarNodo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Picks the sibling to move the node under: the previous sibling if there is one,
				// otherwise the next. The boolean passed to BBDD is true only in the next-sibling
				// case. An only child or an empty selection does nothing.
				TreeItem nodoSeleccionado = treeConIdIndice.selecionado();
				TreeItem nodoHermanoPosterior = treeConIdIndice.getHermanoPosterior(nodoSeleccionado);
				TreeItem nodoHermanoAnterior = treeConIdIndice.getHermanoAnterior(nodoSeleccionado);
				if ((nodoHermanoPosterior != null) || (nodoHermanoAnterior != null)) {
					String idNodo = treeConIdIndice.getId(nodoSeleccionado);
					if (nodoHermanoAnterior == null) {
						String idPosterior = treeConIdIndice.getId(nodoHermanoPosterior);
						BBDD.modificarProgramcionNodoBajarNodo(idNodo, idPosterior, true);
					}
					else {
						String idAnterior = treeConIdIndice.getId(nodoHermanoAnterior);
						BBDD.modificarProgramcionNodoBajarNodo(idNodo, idAnterior, false);
					}
					ponerArbol(null);
				}
				treeIndice.setFocus();
			}
		});
		btnBajarNodo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnBajarNodo_Text"));

		btnRetrasarNodo = new Button(grpGestorNodos, SWT.NONE);
		btnRetrasarNodo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnRetrasarNodo_ToolTip"));
		btnRetrasarNodo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnRetrasarNodo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Mirror of the move-up button: the node swaps places with its next sibling, and
				// nothing happens for a last child.
				TreeItem nodoSeleccionado = treeConIdIndice.selecionado();
				TreeItem nodoHermanoPosterior = treeConIdIndice.getHermanoPosterior(nodoSeleccionado);
				if ((nodoSeleccionado != null) && (nodoHermanoPosterior != null)) {
					BBDD.modificarProgramcionNodoIntercambiaPos(treeConIdIndice.getIdSeleccionado(), treeConIdIndice.getId(nodoHermanoPosterior));
					ponerArbol(null);
				}
				treeIndice.setFocus();
			}
		});
		btnRetrasarNodo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnRetrasarNodo_Text"));

		btnImportar = new Button(grpGestorNodos, SWT.NONE);
		btnImportar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		btnImportar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int buttonID;
				String m = PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnImportar_Preg_Seguro");
				buttonID = PCuaderno.MiPCuaderno.pregunta(m);
				// The import runs only when the answer is SWT.OK. The tree is rebuilt either
				// way.
				if (buttonID == SWT.OK) {
					// Imports into the working subject held by MateriaClase, not into the combo's
					// current value.
					BBDD.importarProgramacion(MateriaClase.getIdMateriaDeTrabajo());
				}
				ponerArbol(null);
			}
		});
		btnImportar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnImportar_Text"));
		btnImportar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_BtnImportar_ToolTip"));
	}
	private void creaGrupoNodos() {

	}
	private void creaGrupoDuracion() {
		// Four-column group: the class label, then the combo spanning the other three columns; the
		// availability and node groups below take two columns each and sit side by side.
		grpDistTemporal = new Group(this, SWT.NONE);
		grpDistTemporal.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_GrpDistTemporal_Text"));
		grpDistTemporal.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_grpDistTemporal = new GridLayout(4, false);
		gl_grpDistTemporal.verticalSpacing = 2;
		gl_grpDistTemporal.marginWidth = 2;
		gl_grpDistTemporal.marginHeight = 2;
		gl_grpDistTemporal.horizontalSpacing = 2;
		grpDistTemporal.setLayout(gl_grpDistTemporal);

		lblClase = new Label(grpDistTemporal, SWT.NONE);
		lblClase.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblClase.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblClase_Text"));

		comboClase = new Combo(grpDistTemporal, SWT.READ_ONLY);
		comboClase.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_ComboClase_ToolTip"));
		comboClase.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Changing class stores the working pair, recomputes disponibleTotal, reloads leaf
				// durations, refreshes the labels, and then selects the node reached by the time
				// already taught at the working date. The getPrimero check skips that selection
				// when the tree is empty.
				MateriaClase.fijarMateriaClaseParaClase(comboConIdMateria.idSeleccionado(), comboConIdClase.idSeleccionado());
				disponibleTotal = MateriaClase.disponibleMateriaClase(null);
				treeConIdIndice.actualizarDuracionNodos(null);
				actualizarPorImpartir();
				if (treeConIdIndice.getPrimero() != null)
					treeConIdIndice.seleccionar(treeConIdIndice.calculaNodoParaMinutos(MateriaClase.llevaMateriaClase(Fecha.fechaDeTrabajo)));
				actualizarDatosNodo();
			}
		});
		GridData gd_comboClase = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		gd_comboClase.widthHint = 200;
		comboClase.setLayoutData(gd_comboClase);
		comboConIdClase = new ComboConId(comboClase);

		grpPorImpartir = new Group(grpDistTemporal, SWT.NONE);

		GridData gd_grpPorImpartir = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd_grpPorImpartir.widthHint = 200;
		grpPorImpartir.setLayoutData(gd_grpPorImpartir);

		GridLayout gl_grpPorImpartir = new GridLayout(2, false);
		gl_grpPorImpartir.verticalSpacing = 2;
		gl_grpPorImpartir.marginWidth = 2;
		gl_grpPorImpartir.marginHeight = 2;
		gl_grpPorImpartir.horizontalSpacing = 2;
		grpPorImpartir.setLayout(gl_grpPorImpartir);
		grpPorImpartir.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_GrpPorImpartir_Text"));
		

		Label lblDisponibleEtiqueta = new Label(grpPorImpartir, SWT.NONE);
		lblDisponibleEtiqueta.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblDisponibleEtiqueta_Text"));
		
		lblDisponible = new Label(grpPorImpartir, SWT.NONE);
		lblDisponible.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblDisponible_ToolTip"));
		lblDisponible.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblDisponible.setText("99999/99999");

		Label lblRequeridoEtiqueta = new Label(grpPorImpartir, SWT.NONE);
		lblRequeridoEtiqueta.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblRequeridoEtiqueta_Text"));
		
		lblRequerido = new Label(grpPorImpartir, SWT.NONE);
		lblRequerido.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblRequerido_ToolTip"));
		lblRequerido.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblRequerido.setText("99999/99999");

		grpNodo = new Group(grpDistTemporal, SWT.NONE);

		GridLayout gl_grpNodo = new GridLayout(2, false);
		gl_grpNodo.verticalSpacing = 2;
		gl_grpNodo.marginWidth = 2;
		gl_grpNodo.marginHeight = 2;
		gl_grpNodo.horizontalSpacing = 2;
		grpNodo.setLayout(gl_grpNodo);
		
		GridData gd_grpNodo = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd_grpNodo.widthHint = 200;
		grpNodo.setLayoutData(gd_grpNodo);
		grpNodo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_GrpNodo_Text"));

		Label lblDuracion = new Label(grpNodo, SWT.NONE);
		lblDuracion.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblDuracion.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblDuracion_Text"));
		
		textDuracion = new Text(grpNodo, SWT.BORDER);
		textDuracion.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_TextDuracion_ToolTip"));
		textDuracion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// The duration field is registered with TextoDemorado together with both the tree and the
		// class combo, because a duration belongs to a node and a class together.
		TextoDemorado.add(textDuracion, true, 5, null, null, false, treeConIdIndice, comboConIdClase);
		
		Label lblTerminaEtiqueta = new Label(grpNodo, SWT.NONE);
		lblTerminaEtiqueta.setText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblTerminaEtiqueta_Text"));

		lblTermina = new Label(grpNodo, SWT.NONE);
		lblTermina.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Programacion_LblTermina_ToolTip"));
		lblTermina.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblTermina.setText("xxx 00-xxx-0000 00:00.");
	}

	public void ponerArbol(String idNodoSeleccionado) {
		
		// An explicit id wins; otherwise the id of the current selection is kept, because
		// borrarTodo removes every item and with them the selection.
		if ((idNodoSeleccionado == null) && (treeConIdIndice.selecionado() != null))
			idNodoSeleccionado = treeConIdIndice.getIdSeleccionado();
		treeConIdIndice.borrarTodo();
		// A null argument makes ponerNodo load the root nodes, and from them the whole tree.
		ponerNodo(null);
		// The remembered id may no longer exist, for example after a delete, so it is looked up
		// before it is selected.
		if ((idNodoSeleccionado != null) && (treeConIdIndice.getNodo(idNodoSeleccionado) != null))
			treeConIdIndice.seleccionar(idNodoSeleccionado);
		// If nothing ends up selected, the node matching the time already taught at the working
		// date is chosen, provided the tree has any node.
		if (treeConIdIndice.selecionado() == null && treeConIdIndice.getPrimero() != null)
			treeConIdIndice.seleccionar(treeConIdIndice.calculaNodoParaMinutos(MateriaClase.llevaMateriaClase(Fecha.fechaDeTrabajo)));
		treeConIdIndice.fijarFoco();
		// Runs last so that the button states and fields match the final selection.
		actualizarDatosNodo();
	}
	
	public void ponerNodo(TreeItem nodo) {
		// Loads the children of a parent id (null for roots) within the selected subject. Each row
		// gives the id in column 0 and the text in column 4. The recursion is depth-first, so a
		// child's whole subtree is loaded before its next sibling.
		Vector<Vector<String>> nodosHijo = BBDD.consultarProgramacionNodoHijos((nodo == null) ? null : treeConIdIndice.getId(nodo), comboConIdMateria.idSeleccionado());
		
		if (nodosHijo != null) {
	    	if (nodosHijo.size()>0) {
	        String sangria = "";
	        for (int i=0; i<nodosHijo.size(); i++){
	        	TreeItem hijo = null;
	        	if (nodo == null){
	        		hijo = new TreeItem(treeIndice, SWT.NONE);
	        	} else {
	        		hijo = new TreeItem(nodo, SWT.NONE);
	        	}
	        	hijo.setText(nodosHijo.get(i).get(4));
	        	treeConIdIndice.add(hijo, nodosHijo.get(i).get(0)); 
				ponerNodo(hijo);
	        }
	    	} else {
	    		//	al llegar a hoja me traigo la duracion para el nodo.
	    		if (nodo != null &&  comboConIdClase.idSeleccionado() != null) {
	    			Vector<Vector<String>> nodoInfo;
	    			nodoInfo = BBDD.consultarProgramacionDuracionNodo(treeConIdIndice.getId(nodo), comboConIdClase.idSeleccionado());
	    			if (nodoInfo.size()>0) {
		    			treeConIdIndice.actualizaDuracion(nodo, new Integer(nodoInfo.get(0).get(2)));
	    			} else {
	    				treeConIdIndice.actualizaDuracion(nodo, new Integer(0));
	    			}
	    		}
	    	}
		}
	}
	
	public void actualizarDatosNodo(){
		TreeItem seleccionado = treeConIdIndice.selecionado();
		
		// Button states follow the neighbours. For example, a first child with a later sibling
		// enables Retrasar and Bajar but not Adelantar, and an only child of a parent enables
		// Subir but not Bajar.
		TreeItem nodoHermanoAnterior = treeConIdIndice.getHermanoAnterior(seleccionado);
		TreeItem nodoHermanoPosterior = treeConIdIndice.getHermanoPosterior(seleccionado);
		TreeItem nodoPadre = treeConIdIndice.getPadre(seleccionado);
		btnAdelantarNodo.setEnabled (nodoHermanoAnterior != null);
		btnRetrasarNodo.setEnabled (nodoHermanoPosterior != null);
		btnBajarNodo.setEnabled (nodoHermanoPosterior != null || nodoHermanoAnterior != null);
		btnSubirNodo.setEnabled (nodoPadre != null);
		btnCrearHermano.setEnabled (seleccionado != null);
		btnBorrarNodo.setEnabled (seleccionado != null);
		// Creating a child needs only a selected subject, because with an empty tree it creates
		// the first root.
		btnCrearNodoHijo.setEnabled (comboConIdMateria.idSeleccionado() != null);
		if (seleccionado != null && comboConIdClase.idSeleccionado() != null) {
			Vector<Vector<String>> infoNodo;
			infoNodo = BBDD.consultarProgramacionNodo(treeConIdIndice.getIdSeleccionado());
			// The summary is column 5 of the node's row and is set through TextoDemorado so that
			// loading it is not taken as a user edit.
			TextoDemorado.modificaSinActualizar(textSumario, infoNodo.get(0).get(5));
			Integer duracion = treeConIdIndice.getDuracion(seleccionado);
			// A leaf the duration query did not reach shows 0 instead of null.
			if (duracion == null)
				duracion = 0;
			
			TextoDemorado.modificaSinActualizar(textDuracion, duracion.toString());
			if (treeConIdIndice.seleccionadoTieneHijos()) {
				//	los nodos con hijos no tienen duracion
				textDuracion.setEnabled(false);
			}
		} else {
			// With no node or no class selected, both fields are cleared and disabled.
			textSumario.setEnabled(false);
			textSumario.setText("");
			textDuracion.setEnabled(false);
			textDuracion.setText("");
		}
		btnImportar.setEnabled(comboConIdClase.idSeleccionado() != null);
		actualizarTerminaNodo();
	}
	/**
	 * Shows when the selected node is due to end: calculaHastaFinNodo gives the time up to the end
	 * of the node, MateriaClase turns it into a date, and Fecha formats it. An unformattable
	 * result shows as blank.
	 */
	public void actualizarTerminaNodo(){
		TreeItem seleccionado = treeConIdIndice.selecionado();
		if (seleccionado != null) {
			String fecha = Fecha.formaFechaDiaHora(MateriaClase.fechaDuracionMateriaClase(treeConIdIndice.calculaHastaFinNodo(seleccionado)));
			if (fecha == null)
				fecha = "";
			lblTermina.setText(fecha);
		} else {
			lblTermina.setText("");
		}
	}
	public void actualizarPorImpartir(){
		// Time still available from now on. Passing the current time here, rather than null as for
		// the total, gives the remaining part.
		Integer dispPorImpartir = MateriaClase.disponibleMateriaClase(Calendar.getInstance());
		lblDisponible.setText(dispPorImpartir + "/" + disponibleTotal);
		Integer requeridoTotal = treeConIdIndice.getDuracionTotal();
		// Required time left is the required total minus the time already used. For example, total
		// 100 and remaining 60 means 40 used; with 70 required, 70 - 40 = 30 gives "30/70", while
		// with 30 required the result of -10 is shown as "0/30".
		Integer requPorImpartir = requeridoTotal - (disponibleTotal - dispPorImpartir);
		lblRequerido.setText((requPorImpartir > 0 ? requPorImpartir : "0") + "/" + requeridoTotal);
	}
	/**
	 * Refills the class combo for the selected subject and recomputes the available total before
	 * the labels are redrawn, since actualizarPorImpartir depends on disponibleTotal.
	 */
	public void actualizarClase(){
		comboConIdClase.rellenarClases(comboConIdMateria.idSeleccionado(), null, null);
		disponibleTotal = MateriaClase.disponibleMateriaClase(null);
		actualizarPorImpartir();
	}
}
