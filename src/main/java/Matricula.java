/*
 * Builds an SWT panel for maintaining enseñanzas, títulos, niveles, clases and materias, plus the
 * students of a class and those enrolled in a materia-clase. Each list is wrapped in a ListConId
 * that reports the id of its selected row. Selection listeners and the actualizar methods refill a
 * list from BBDD for the item selected one level up, reselect an id, then load the edit boxes and
 * enable or disable buttons. Refreshes cascade downward: enseñanza, título, nivel, then clases,
 * materias, students and enrolments, so a change higher up rebuilds everything below it. Buttons
 * insert or delete rows through BBDD and refuse deletes that still have dependants, while
 * MateriaClase holds the working ids shared with the rest of the program.
 */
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

/**
 * Composite laid out on a four-column grid; every child widget is created once in initialize, and
 * the fields keep the widgets that the refresh methods later fill, clear, enable or disable.
 */
public class Matricula extends Composite {
	private Text txtEnsenanzaRef;
	private Text txtEnsenanza;
	private Text txtTituloRef;
	private Text txtTitulo;
	private Text txtNivelRef;
	private Text txtClaseRef;
	private Text txtMateriaRef;
	private Text txtMateria;
	private Text txtEstudianteNombre;
	private Text txtEstudianteApellidos;
	private Text txtEstudianteDatos;
	private Button btnEnsenanzaNueva;
	private Button btnEnsenanzaBorrar;
	private Button btnTituloNuevo;
	private Button btnTituloBorrar;
	private Button btnNivelNuevo;
	private Button btnNivelBorrar;
	private Button btnClaseNueva;
	private Button btnClaseBorrar;
	private Button btnMateriaNueva;
	private Button btnMateriaBorrar;
	private Button btnEstudianteNuevo;
	private Button btnEstudianteBorrar;
	private Button btnMatriculadoQuitar;
	private Button btnEstudianteMatricular;
	private Button btnImportarEstudiantes;
	/**
	 * The refresh methods read selections only through these wrappers, and they treat a null
	 * idSeleccionado as "nothing selected", which clears and disables the matching edit boxes.
	 */
	private ListConId listConIdEnsenanzas;
	private ListConId listConIdTitulos;
	private ListConId listConIdNiveles;
	private ListConId listConIdClases;
	private ListConId listConIdEstudiantes;
	private ListConId listConIdMaterias;
	/**
	 * Enrolled students for the selected materia and clase; it allows several selected rows so the
	 * quitar button can remove them in one call.
	 */
	private ListConId listConIdMatriculados;
	private Group grpEstudiantes;
	private Group grpMatriculados;
	/**
	 * Read-only combo of professors whose selected id is written to the database as the tutor of
	 * the selected class as soon as the user picks one.
	 */
	private ComboConId comboConIdClaseTutor;

	/**
	 * These accessors return the edit boxes created in initialize, so they are non-null once the
	 * constructor has finished.
	 */
	public Text getTxtEnsenanzaRef() {
		return txtEnsenanzaRef;
	}
	public Text getTxtEnsenanza() {
		return txtEnsenanza;
	}
	public Text getTxtTituloRef() {
		return txtTituloRef;
	}
	public Text getTxtTitulo() {
		return txtTitulo;
	}
	public Text getTxtNivelRef() {
		return txtNivelRef;
	}
	public Text getTxtClaseRef() {
		return txtClaseRef;
	}
	public Text getTxtMateriaRef() {
		return txtMateriaRef;
	}
	public Text getTxtMateria() {
		return txtMateria;
	}
	public Text getTxtEstudianteNombre() {
		return txtEstudianteNombre;
	}
	public Text getTxtEstudianteApellidos() {
		return txtEstudianteApellidos;
	}
	public Text getTxtEstudianteDatos() {
		return txtEstudianteDatos;
	}
	/**
	 * Group titles are read from the message bundle when the class is initialised, so
	 * PCuaderno.MiPCuaderno and its mensajes must exist before Matricula is first used; the
	 * refresh methods append the row count to these bases.
	 */
	private static final String TituloEstudiantes = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_Tit_Estudiantes");
	private static final String TituloMatriculados = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_Tit_Matriculados");
	private Composite composite;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public Matricula(Composite parent, int style) {
		super(parent, style);
		// initialize only creates widgets and fills no list from the database, so a caller must
		// run actualizar or one of the refresh methods before the panel shows data.
		initialize();
	}

	/**
	 * comprueba y actualiza las listas y caja de texto usando los id establecidos para trabajar
	 */
	public void actualizar() {
		// Each call refills its own list with the working id and cascades to every level below it,
		// so actualizarEnsenanzas alone already reaches títulos, niveles, clases, materias,
		// students and enrolments; the later calls redo their level and its descendants.
		actualizarEnsenanzas(MateriaClase.getIdEnsenanzaDeTrabajo());
		actualizarTitulos(MateriaClase.getIdTituloDeTrabajo());
		actualizarNiveles(MateriaClase.getIdNivelDeTrabajo());
		actualizarMaterias(MateriaClase.getIdMateriaDeTrabajo());
		actualizarClases(MateriaClase.getIdClaseDeTrabajo());


	}
	/**
	 * Initialize the contents of the composite.
	 */
	private void initialize() {
		GridLayout gridLayoutMatricula = new GridLayout();
		// With four columns and the spans set below, the cells fill like this: row 0 holds
		// Enseñanzas, Niveles, Clases and Materias, where Enseñanzas, Clases and Materias each
		// span two rows; row 1 has only column 1 free, so the import button lands under Niveles;
		// row 2 holds Títulos, then Estudiantes across two columns, then Matriculados.
		gridLayoutMatricula.numColumns = 4;
		gridLayoutMatricula.horizontalSpacing = 2;
		gridLayoutMatricula.verticalSpacing = 2;
		gridLayoutMatricula.marginWidth = 2;
		gridLayoutMatricula.marginHeight = 2;

		GridData gridDataMatricula = new GridData();
		gridDataMatricula.grabExcessHorizontalSpace = true;
		gridDataMatricula.grabExcessVerticalSpace = true;
		gridDataMatricula.horizontalAlignment = GridData.FILL;
		gridDataMatricula.verticalAlignment = GridData.FILL;

		// This GridData only takes effect when the parent composite lays out with a GridLayout; it
		// makes the panel grow in both directions to fill its cell.
		this.setLayoutData(gridDataMatricula);
		this.setLayout(gridLayoutMatricula);
		this.setSize(new Point(685, 340));

		Group grpEnsenanzas = new Group(this, SWT.NONE);
		grpEnsenanzas.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_GrpEnsenanzas_Text"));
		GridLayout gl_grpEnsenanzas = new GridLayout(2, false);
		gl_grpEnsenanzas.verticalSpacing = 2;
		gl_grpEnsenanzas.marginWidth = 2;
		gl_grpEnsenanzas.marginHeight = 2;
		gl_grpEnsenanzas.horizontalSpacing = 2;
		grpEnsenanzas.setLayout(gl_grpEnsenanzas);
		// Spans one column and two rows of the panel grid, and only grows horizontally; heightHint
		// is a preferred height in pixels.
		GridData gd_grpEnsenanzas = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2);
		gd_grpEnsenanzas.heightHint = 125;
		grpEnsenanzas.setLayoutData(gd_grpEnsenanzas);

		List listEnsenanzas = new List(grpEnsenanzas, SWT.BORDER | SWT.V_SCROLL);
		listEnsenanzas.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ListEnsenanzas_ToolTip"));
		listEnsenanzas.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosEnsenanza();
			}
		});
		// Inside the two-column group the list spans three rows of column 0, so the reference
		// label, its box and the button column stack down column 1, and the name box then takes a
		// full-width fourth row.
		GridData gd_listEnsenanzas = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		gd_listEnsenanzas.widthHint = 60;
		gd_listEnsenanzas.heightHint = 55;
		listEnsenanzas.setLayoutData(gd_listEnsenanzas);
		listConIdEnsenanzas = new ListConId(listEnsenanzas);

		Label lblEnsenanzaRef = new Label(grpEnsenanzas, SWT.NONE);
		lblEnsenanzaRef.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblEnsenanzaRef.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_LblEnsenanzaRef_Text"));

		txtEnsenanzaRef = new Text(grpEnsenanzas, SWT.BORDER);
		txtEnsenanzaRef.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtEnsenanzaRef_ToolTip"));
		// This initial text is replaced as soon as actualizarDatosEnsenanza runs, which either
		// clears the box or loads the stored reference.
		txtEnsenanzaRef.setText("XXXXX");
		GridData gd_textEnsenanzaRef = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_textEnsenanzaRef.widthHint = 55;
		txtEnsenanzaRef.setLayoutData(gd_textEnsenanzaRef);
		// Registers the box with TextoDemorado together with the enseñanza list it edits; the
		// refresh methods then load it through TextoDemorado.modificaSinActualizar instead of
		// calling setText.
		TextoDemorado.add(txtEnsenanzaRef, false, 5, null, null, false, listConIdEnsenanzas, null);

		Composite compositeEnsenanzasNuevoBorrar = new Composite(grpEnsenanzas, SWT.NONE);
		compositeEnsenanzasNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		GridLayout gl_compositeEnsenanzasNuevoBorrar = new GridLayout(1, false);
		gl_compositeEnsenanzasNuevoBorrar.verticalSpacing = 2;
		gl_compositeEnsenanzasNuevoBorrar.marginWidth = 2;
		gl_compositeEnsenanzasNuevoBorrar.marginHeight = 2;
		gl_compositeEnsenanzasNuevoBorrar.horizontalSpacing = 2;
		compositeEnsenanzasNuevoBorrar.setLayout(gl_compositeEnsenanzasNuevoBorrar);

		btnEnsenanzaNueva = new Button(compositeEnsenanzasNuevoBorrar, SWT.NONE);
		btnEnsenanzaNueva.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEnsenanzaNueva_ToolTip"));
		btnEnsenanzaNueva.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Inserts an enseñanza with a default name from the message bundle and an empty
				// second value, then refreshes selecting the returned id; focusing and selecting
				// all lets the user overwrite the reference at once.
				String id = BBDD.insertarEnsenanza(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEnsenanzaNueva_Nueva"), "");
				actualizarEnsenanzas(id);
				txtEnsenanzaRef.setFocus();
				txtEnsenanzaRef.selectAll();
			}
		});
		btnEnsenanzaNueva.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEnsenanzaNueva_Text"));

		btnEnsenanzaBorrar = new Button(compositeEnsenanzasNuevoBorrar, SWT.NONE);
		btnEnsenanzaBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEnsenanzaBorrar_ToolTip"));
		btnEnsenanzaBorrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The enseñanza is deleted only when the título query returns a non-null, empty
				// result; if any título still belongs to it an information message is shown, and a
				// null result does nothing.
				Vector<Vector<String>> titulos = BBDD.consultarTitulo(listConIdEnsenanzas.idSeleccionado(), null);
				if (titulos != null) {
					if (titulos.size() > 0) {
						String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEnsenanzaBorrar_Info_Tit");
						PCuaderno.MiPCuaderno.informacion(m);
					}
					else {
						BBDD.borrarEnsenanza(listConIdEnsenanzas.idSeleccionado());
						// Passing null reselects the working enseñanza, because the deleted id is
						// no longer in the refilled list.
						actualizarEnsenanzas(null);
					}
				}
			}
		});
		btnEnsenanzaBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEnsenanzaBorrar_Text"));

		txtEnsenanza = new Text(grpEnsenanzas, SWT.BORDER);
		txtEnsenanza.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtEnsenanza_ToolTip"));
		txtEnsenanza.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// The long-text box is registered against the same enseñanza list as the reference box, so
		// both edit the selected row.
		TextoDemorado.add(txtEnsenanza, false, 1024, null, null, true, listConIdEnsenanzas, null);

		Group grpNiveles = new Group(this, SWT.NONE);
		grpNiveles.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		grpNiveles.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_GrpNiveles_Text"));
		GridLayout gl_grpNiveles = new GridLayout(2, false);
		gl_grpNiveles.horizontalSpacing = 2;
		gl_grpNiveles.marginHeight = 2;
		gl_grpNiveles.marginWidth = 2;
		gl_grpNiveles.verticalSpacing = 2;
		grpNiveles.setLayout(gl_grpNiveles);

		List listNiveles = new List(grpNiveles, SWT.BORDER | SWT.V_SCROLL);
		listNiveles.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ListNiveles_ToolTip"));
		listNiveles.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosNivel();
			}
		});
		GridData gd_listNiveles = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		gd_listNiveles.widthHint = 50;
		gd_listNiveles.heightHint = 40;
		listNiveles.setLayoutData(gd_listNiveles);
		listConIdNiveles = new ListConId(listNiveles);

		Label lblNivelRef = new Label(grpNiveles, SWT.NONE);
		lblNivelRef.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNivelRef.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_LblNivelRef_Text"));

		txtNivelRef = new Text(grpNiveles, SWT.BORDER);
		txtNivelRef.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtNivelRef_ToolTip"));
		// Replaced by the selected nivel's reference, or cleared, when actualizarDatosNivel runs.
		txtNivelRef.setText("XXX");
		GridData gd_txtNivel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtNivel.widthHint = 40;
		txtNivelRef.setLayoutData(gd_txtNivel);
		TextoDemorado.add(txtNivelRef, false, 3, null, null, false, listConIdNiveles, null);

		Composite compositeNivelNuevoBorrar = new Composite(grpNiveles, SWT.NONE);
		compositeNivelNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		GridLayout gl_compositeNivelNuevoBorrar = new GridLayout(1, false);
		gl_compositeNivelNuevoBorrar.verticalSpacing = 2;
		gl_compositeNivelNuevoBorrar.marginWidth = 2;
		gl_compositeNivelNuevoBorrar.marginHeight = 2;
		gl_compositeNivelNuevoBorrar.horizontalSpacing = 2;
		compositeNivelNuevoBorrar.setLayout(gl_compositeNivelNuevoBorrar);

		btnNivelNuevo = new Button(compositeNivelNuevoBorrar, SWT.NONE);
		btnNivelNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnNivelNuevo_ToolTip"));
		btnNivelNuevo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The new nivel is created under the selected título with "999" as its initial
				// reference; that reference is selected after the refresh so typing replaces it.
				String id = BBDD.insertarNivel(listConIdTitulos.idSeleccionado(), "999");
				actualizarNiveles(id);
				txtNivelRef.setFocus();
				txtNivelRef.selectAll();
			}
		});
		btnNivelNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnNivelNuevo_Text"));

		btnNivelBorrar = new Button(compositeNivelNuevoBorrar, SWT.NONE);
		btnNivelBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnNivelBorrar_ToolTip"));
		btnNivelBorrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Deletion happens only when both queries return non-null, empty results; a
				// non-empty first result stops with an information message before the second is
				// checked.
				Vector<Vector<String>> clases = BBDD.consultarClase(listConIdNiveles.idSeleccionado(), null);
				Vector<Vector<String>> estudiantes = BBDD.consultarClase(listConIdNiveles.idSeleccionado(), null);
				if (clases != null) {
					if (clases.size() > 0) {
						String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnNivelBorrar_Info_Clase");
						PCuaderno.MiPCuaderno.informacion(m);
					}
					else if (estudiantes != null) {
						if (estudiantes.size() > 0) {
							String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnNivelBorrar_Info_Estudiante");
							PCuaderno.MiPCuaderno.informacion(m);
						}
						else {
							BBDD.borrarNivel(listConIdNiveles.idSeleccionado());
							actualizarNiveles(null);
						}
					}
				}
			}
		});
		btnNivelBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnNivelBorrar_Text"));

		Group grpClases = new Group(this, SWT.NONE);
		// Spans two rows of the panel grid and, unlike Enseñanzas and Materias, also grabs extra
		// vertical space.
		GridData gd_grpClases = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		gd_grpClases.heightHint = 125;
		grpClases.setLayoutData(gd_grpClases);
		grpClases.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_GrpClases_Text"));
		// Three columns: the list fills column 0 for three rows; row 0 has the label and reference
		// box, row 1 the button column across two cells, row 2 the tutor label across two cells,
		// and row 3 the tutor combo across all three.
		GridLayout gl_grpClases = new GridLayout(3, false);
		gl_grpClases.verticalSpacing = 2;
		gl_grpClases.marginWidth = 2;
		gl_grpClases.marginHeight = 2;
		gl_grpClases.horizontalSpacing = 2;
		grpClases.setLayout(gl_grpClases);

		List listClases = new List(grpClases, SWT.BORDER | SWT.V_SCROLL);
		listClases.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ListClases_ToolTip"));
		listClases.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The boxes are loaded first, then MateriaClase is given the materia and the newly
				// selected clase so the working materia-clase matches; matricular and quitar later
				// read that working id, so skipping this step would act on the previous class.
				actualizarDatosClase();
				MateriaClase.fijarMateriaClaseParaClase(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
				// Students depend only on the class, and enrolments on both class and materia, so
				// both lists are refilled with no preselected student.
				actualizarEstudiantes(null);
				actualizarMatriculados(null);
			}
		});
		GridData gd_listClases = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		gd_listClases.heightHint = 55;
		gd_listClases.widthHint = 60;
		listClases.setLayoutData(gd_listClases);
		listConIdClases = new ListConId(listClases);

		Label lblClaseRef = new Label(grpClases, SWT.NONE);
		lblClaseRef.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblClaseRef.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_LblClaseRef_Text"));

		txtClaseRef = new Text(grpClases, SWT.BORDER);
		txtClaseRef.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtClaseRef_ToolTip"));
		txtClaseRef.setText("XXXXX");
		GridData gd_txtClaseRef = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtClaseRef.widthHint = 55;
		txtClaseRef.setLayoutData(gd_txtClaseRef);
		TextoDemorado.add(txtClaseRef, false, 5, null, null, false, listConIdClases, null);

		Composite compositeClaseNuevoBorrar = new Composite(grpClases, SWT.NONE);
		compositeClaseNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1));
		GridLayout gl_compositeClaseNuevoBorrar = new GridLayout(1, false);
		gl_compositeClaseNuevoBorrar.verticalSpacing = 2;
		gl_compositeClaseNuevoBorrar.marginWidth = 2;
		gl_compositeClaseNuevoBorrar.marginHeight = 2;
		gl_compositeClaseNuevoBorrar.horizontalSpacing = 2;
		compositeClaseNuevoBorrar.setLayout(gl_compositeClaseNuevoBorrar);

		btnClaseNueva = new Button(compositeClaseNuevoBorrar, SWT.NONE);
		btnClaseNueva.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseNueva_ToolTip"));
		btnClaseNueva.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The new class goes under the selected nivel with "X" as its initial reference.
				String id = BBDD.insertarClase(listConIdNiveles.idSeleccionado(), "X");
				// A null id or one that parses below zero counts as a failed insert and only the
				// error message is shown; the comparison parses the id, so BBDD is expected to
				// return a numeric string here.
				if (id == null || Integer.valueOf(id) < 0) {
					String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseNueva_Error_Profe");
					PCuaderno.MiPCuaderno.error(m);
				}
				else {
					actualizarClases(id);
					// Same order as the class list listener: select the new class, update the
					// working materia-clase, then refill students and enrolments.
					MateriaClase.fijarMateriaClaseParaClase(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
					actualizarEstudiantes(null);
					actualizarMatriculados(null);
					txtClaseRef.setFocus();
					txtClaseRef.selectAll();
				}
			}
		});
		btnClaseNueva.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseNueva_Text"));

		btnClaseBorrar = new Button(compositeClaseNuevoBorrar, SWT.NONE);
		btnClaseBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseBorrar_ToolTip"));
		btnClaseBorrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean vacia = true;
				// Unlike the enseñanza and título guards, a null result here counts as empty, so
				// the delete can still proceed after the confirmation dialog.
				Vector<Vector<String>> estudiantes = BBDD.consultarEstudiantesClase(listConIdClases.idSeleccionado(), null);
				if (estudiantes != null && estudiantes.size() > 0) {
					String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseBorrar_Info_Estudiante");
					PCuaderno.MiPCuaderno.informacion(m);
					vacia = false;
				}
				if (vacia) {
					String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseBorrar_Preg_Seguro");
					int buttonID = PCuaderno.MiPCuaderno.pregunta(m);
					// Only the OK answer deletes; any other button returned by pregunta leaves the
					// class in place.
					if (buttonID == SWT.OK) {
						BBDD.borrarClase(listConIdClases.idSeleccionado());
						actualizarClases(null);
						// After deletion the class list selection has changed, so the working
						// materia-clase is recalculated before the students lists are refilled.
						MateriaClase.fijarMateriaClaseParaClase(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
						actualizarEstudiantes(null);
						actualizarMatriculados(null);
					}
				}
			}
		});
		btnClaseBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseBorrar_Text"));

		Label lblClaseTutor = new Label(grpClases, SWT.NONE);
		lblClaseTutor.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false, 2, 1));
		lblClaseTutor.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_lblClaseTutor_Text"));

		Combo comboClaseTutor = new Combo(grpClases, SWT.READ_ONLY);
		comboClaseTutor.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ComboClaseTutor_ToolTip"));
		GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		gd_combo.widthHint = 150;
		comboClaseTutor.setLayoutData(gd_combo);
		comboConIdClaseTutor = new ComboConId(comboClaseTutor);
		// Writes immediately on every selection; the selection made by actualizarDatosClase
		// through seleccionarId goes through ComboConId, not through this listener.
		comboClaseTutor.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				BBDD.modificarClaseTutor(listConIdClases.idSeleccionado(), comboConIdClaseTutor.idSeleccionado());
			}
		});

		Group grpMaterias = new Group(this, SWT.NONE);
		// Three columns: the list spans two rows of column 0, row 0 holds the label and reference
		// box, row 1 the button column across two cells, and row 2 the name box across all three.
		GridLayout gl_grpMaterias = new GridLayout(3, false);
		gl_grpMaterias.verticalSpacing = 2;
		gl_grpMaterias.marginWidth = 2;
		gl_grpMaterias.marginHeight = 2;
		gl_grpMaterias.horizontalSpacing = 2;
		grpMaterias.setLayout(gl_grpMaterias);
		GridData gd_grpMaterias = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2);
		gd_grpMaterias.heightHint = 125;
		grpMaterias.setLayoutData(gd_grpMaterias);
		grpMaterias.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_GrpMaterias_Text"));

		List listMaterias = new List(grpMaterias, SWT.BORDER | SWT.V_SCROLL);
		listMaterias.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ListMaterias_ToolTip"));
		listMaterias.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosMateria();
				// Uses the materia variant of the MateriaClase setter, and refills only the
				// enrolments because the students list depends on the class alone.
				MateriaClase.fijarMateriaClaseParaMateria(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
				actualizarMatriculados(null);
			}
		});
		GridData gd_listMaterias = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		gd_listMaterias.widthHint = 60;
		gd_listMaterias.heightHint = 55;
		listMaterias.setLayoutData(gd_listMaterias);
		listConIdMaterias = new ListConId(listMaterias);

		Label lblMateriaRef = new Label(grpMaterias, SWT.NONE);
		lblMateriaRef.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblMateriaRef.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_LblMateriaRef_Text"));

		txtMateriaRef = new Text(grpMaterias, SWT.BORDER);
		txtMateriaRef.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtMateriaRef_ToolTip"));
		txtMateriaRef.setText("XXXXX");
		GridData gd_txtMateriaRef = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtMateriaRef.widthHint = 55;
		txtMateriaRef.setLayoutData(gd_txtMateriaRef);
		TextoDemorado.add(txtMateriaRef, false, 5, null, null, false, listConIdMaterias, null);

		Composite compositeMateriaNuevoBorrar = new Composite(grpMaterias, SWT.NONE);
		compositeMateriaNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1));
		GridLayout gl_compositeMateriaNuevoBorrar = new GridLayout(1, false);
		gl_compositeMateriaNuevoBorrar.verticalSpacing = 2;
		gl_compositeMateriaNuevoBorrar.marginWidth = 2;
		gl_compositeMateriaNuevoBorrar.marginHeight = 2;
		gl_compositeMateriaNuevoBorrar.horizontalSpacing = 2;
		compositeMateriaNuevoBorrar.setLayout(gl_compositeMateriaNuevoBorrar);

		btnMateriaNueva = new Button(compositeMateriaNuevoBorrar, SWT.NONE);
		btnMateriaNueva.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnMateriaNueva_ToolTip"));
		btnMateriaNueva.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Creates a materia under the selected nivel with a default name taken from the
				// message bundle and an empty second value.
				String id = BBDD.insertarMateria(listConIdNiveles.idSeleccionado(), PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseNueva_Nueva"), "");
				actualizarMaterias(id);
				// After the refresh has selected the new materia, the working materia-clase is
				// recomputed so the new materia has no enrolled students shown from the old one.
				MateriaClase.fijarMateriaClaseParaMateria(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
				actualizarMatriculados(null);
				txtMateriaRef.setFocus();
				txtMateriaRef.selectAll();
		}});
		btnMateriaNueva.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseNueva_Text"));

		btnMateriaBorrar = new Button(compositeMateriaNuevoBorrar, SWT.NONE);
		btnMateriaBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnMateriaBorrar_ToolTip"));
		btnMateriaBorrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean vacia = true;
				// Both dependency checks always run, so the user can see two information messages;
				// any non-empty result sets vacia to false and skips the confirmation.
				Vector<Vector<String>> estudiantes = BBDD.consultarEstudiantesMateria(listConIdMaterias.idSeleccionado(), null);
				Vector<Vector<String>> tiposEvaluables = BBDD.consultarTiposEvaluablesParaMateria(listConIdMaterias.idSeleccionado());
				if (estudiantes != null && estudiantes.size() > 0) {
					String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnMateriaBorrar_Info_Estudiante");
					PCuaderno.MiPCuaderno.informacion(m);
					vacia = false;
				}
				if (tiposEvaluables != null && tiposEvaluables.size() > 0) {
					String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnMateriaBorrar_Info_TipoEvaluable");
					PCuaderno.MiPCuaderno.informacion(m);
					vacia = false;
				}
				if (vacia) {
					String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnMateriaBorrar_Preg_Seguro");
					int buttonID = PCuaderno.MiPCuaderno.pregunta(m);
					if (buttonID == SWT.OK) {
						BBDD.borrarMateria(listConIdMaterias.idSeleccionado());
						actualizarMaterias(null);
						// After the refresh the materia list may select a different row, so the
						// working materia-clase is recomputed before the dependent lists are
						// refilled.
						MateriaClase.fijarMateriaClaseParaMateria(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
						actualizarEstudiantes(null);
						actualizarMatriculados(null);
					}
				}
			}
		});
		btnMateriaBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnClaseBorrar_Text"));

		txtMateria = new Text(grpMaterias, SWT.BORDER);
		txtMateria.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtMateria_ToolTip"));
		txtMateria.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		TextoDemorado.add(txtMateria, false, 256, null, null, true, listConIdMaterias, null);

		// Placed straight on the panel grid, so it occupies the single free cell of row 1, under
		// the Niveles group.
		btnImportarEstudiantes = new Button(this, SWT.NONE);
		btnImportarEstudiantes.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnImportarEstudiantes_ToolTip"));
		btnImportarEstudiantes.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btnImportarEstudiantes.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnImportarEstudiantes_Text"));
		btnImportarEstudiantes.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The first question gates the whole import; the second one does not, its answer
				// is only passed to importarEstudiantes as the last flag, true when it was OK.
				String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnImportarEstudiantes_Preg_Seguro");
				int buttonID = PCuaderno.MiPCuaderno.pregunta(m);
				if (buttonID == SWT.OK) {
					m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnImportarEstudiantes_Preg_Cabecera");
					buttonID = PCuaderno.MiPCuaderno.pregunta(m);
					// The dialog opens in the database directory and offers csv, txt and all
					// files; the chosen path and the working class id go to
					// BBDD.importarEstudiantes.
					FileDialog fd = new FileDialog(PCuaderno.MiPCuaderno.shellPrincipal, SWT.OPEN);
					fd.setText("Importar estudiantes desde");
					fd.setFilterPath(BBDD.dirBBDD);
					String[] filterExt = { "*.csv", "*.txt", "*.*" };
					fd.setFilterExtensions(filterExt);
					String nomArchivo = fd.open();
					BBDD.importarEstudiantes(nomArchivo, MateriaClase.getIdClaseDeTrabajo(), buttonID == SWT.OK);
					// Refills the students of the selected class, with no student preselected,
					// before the last row is selected.
					actualizarEstudiantes(null);
					// The selection is cleared before the last element is selected, so only that
					// one stays selected in the multi-select list, and its data fill the boxes.
					listConIdEstudiantes.deSeleccionarTodo();
					listConIdEstudiantes.seleccionarUltimo();
					actualizarDatosEstudiante();
				}
			}
		});

		// Lands in column 0 of row 2, under the Enseñanzas group that spans rows 0 and 1.
		Group grpTitulos = new Group(this, SWT.NONE);
		GridData gd_grpTitulos = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_grpTitulos.heightHint = 150;
		grpTitulos.setLayoutData(gd_grpTitulos);
		grpTitulos.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_GrpTitulos_Text"));
		GridLayout gl_grpTitulos = new GridLayout(2, false);
		gl_grpTitulos.verticalSpacing = 2;
		gl_grpTitulos.marginWidth = 2;
		gl_grpTitulos.marginHeight = 2;
		gl_grpTitulos.horizontalSpacing = 2;
		grpTitulos.setLayout(gl_grpTitulos);

		List listTitulos = new List(grpTitulos, SWT.BORDER | SWT.V_SCROLL);
		listTitulos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ListTitulos_ToolTip"));
		GridData gd_listTitulos = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		gd_listTitulos.heightHint = 55;
		gd_listTitulos.widthHint = 60;
		listTitulos.setLayoutData(gd_listTitulos);
		listTitulos.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosTitulo();
			}
		});
		listConIdTitulos = new ListConId(listTitulos);

		Label lblTituloRef = new Label(grpTitulos, SWT.NONE);
		lblTituloRef.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblTituloRef.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_LblTituloRef_Text"));

		txtTituloRef = new Text(grpTitulos, SWT.BORDER);
		txtTituloRef.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtTituloRef_ToolTip"));
		txtTituloRef.setText("XXXXX");
		GridData gd_textTituloRef = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_textTituloRef.widthHint = 55;
		txtTituloRef.setLayoutData(gd_textTituloRef);
		TextoDemorado.add(txtTituloRef, false, 5, null, null, false, listConIdTitulos, null);

		Composite compositeTituloNuevoBorrar = new Composite(grpTitulos, SWT.NONE);
		compositeTituloNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1));
		GridLayout gl_compositeTituloNuevoBorrar = new GridLayout(1, false);
		gl_compositeTituloNuevoBorrar.verticalSpacing = 2;
		gl_compositeTituloNuevoBorrar.marginWidth = 2;
		gl_compositeTituloNuevoBorrar.marginHeight = 2;
		gl_compositeTituloNuevoBorrar.horizontalSpacing = 2;
		compositeTituloNuevoBorrar.setLayout(gl_compositeTituloNuevoBorrar);

		btnTituloNuevo = new Button(compositeTituloNuevoBorrar, SWT.NONE);
		btnTituloNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnTituloNuevo_ToolTip"));
		btnTituloNuevo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The new título is created under the selected enseñanza with a default name from
				// the message bundle, then selected and its reference box focused.
				String id = BBDD.insertarTitulo(listConIdEnsenanzas.idSeleccionado(), PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnTituloNuevo_Nuevo"), "");
				actualizarTitulos(id);
				txtTituloRef.setFocus();
				txtTituloRef.selectAll();
			}
		});
		btnTituloNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnTituloNuevo_Text"));

		btnTituloBorrar = new Button(compositeTituloNuevoBorrar, SWT.NONE);
		btnTituloBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnTituloBorrar_ToolTip"));
		btnTituloBorrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same guard as for enseñanzas: delete only when the nivel query returns a
				// non-null, empty result, otherwise show a message or do nothing.
				Vector<Vector<String>> niveles = BBDD.consultarNivel(listConIdTitulos.idSeleccionado(), null);
				if (niveles != null) {
					if (niveles.size() > 0) {
						String m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnTituloBorrar_Info_Nivel");
						PCuaderno.MiPCuaderno.informacion(m);
					}
					else {
						BBDD.borrarTitulo(listConIdTitulos.idSeleccionado());
						actualizarTitulos(null);
					}
				}
			}
		});
		btnTituloBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnTituloBorrar_Text"));

		txtTitulo = new Text(grpTitulos, SWT.BORDER);
		txtTitulo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtTitulo_ToolTip"));
		txtTitulo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		TextoDemorado.add(txtTitulo, false, 1024, null, null, true, listConIdTitulos, null);

		grpEstudiantes = new Group(this, SWT.NONE);
		GridLayout gl_grpEstudiantes = new GridLayout(4, false);
		gl_grpEstudiantes.verticalSpacing = 2;
		gl_grpEstudiantes.marginWidth = 2;
		gl_grpEstudiantes.marginHeight = 2;
		gl_grpEstudiantes.horizontalSpacing = 2;
		grpEstudiantes.setLayout(gl_grpEstudiantes);
		// Spans two columns of the panel grid, between Títulos and Matriculados in row 2.
		GridData gd_grpEstudiantes = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd_grpEstudiantes.heightHint = 150;
		grpEstudiantes.setLayoutData(gd_grpEstudiantes);
		grpEstudiantes.setText(TituloEstudiantes);

		// SWT.MULTI allows several students to be selected for deletion or enrolment in one
		// action; the edit boxes are disabled while more than one row is selected.
		List listEstudiantes = new List(grpEstudiantes, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		listEstudiantes.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ListEstudiantes_ToolTip"));
		GridData gd_listEstudiantes = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gd_listEstudiantes.heightHint = 30;
		gd_listEstudiantes.widthHint = 150;
		listEstudiantes.setLayoutData(gd_listEstudiantes);
		listConIdEstudiantes = new ListConId(listEstudiantes);
		listEstudiantes.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				actualizarDatosEstudiante();
			}
		});


		Composite compositeEstudianteNuevoBorrar = new Composite(grpEstudiantes, SWT.NONE);
		compositeEstudianteNuevoBorrar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		GridLayout gl_compositeEstudianteNuevoBorrar = new GridLayout(1, false);
		gl_compositeEstudianteNuevoBorrar.verticalSpacing = 2;
		gl_compositeEstudianteNuevoBorrar.marginWidth = 2;
		gl_compositeEstudianteNuevoBorrar.marginHeight = 2;
		gl_compositeEstudianteNuevoBorrar.horizontalSpacing = 2;
		compositeEstudianteNuevoBorrar.setLayout(gl_compositeEstudianteNuevoBorrar);

		btnEstudianteNuevo = new Button(compositeEstudianteNuevoBorrar, SWT.NONE);
		btnEstudianteNuevo.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteNuevo_ToolTip"));
		btnEstudianteNuevo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		btnEstudianteNuevo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The student is inserted into the working class held by MateriaClase, with
				// default first name and surnames taken from the message bundle.
				String id = BBDD.insertarEstudiante(MateriaClase.getIdClaseDeTrabajo(),
					PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteNuevo_Nombre"),
					PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteNuevo_Apellidos"));
				// Clearing the multi-selection first leaves only the new student selected after
				// actualizarEstudiantes selects its id.
				listConIdEstudiantes.deSeleccionarTodo();
				actualizarEstudiantes(id);
				txtEstudianteNombre.setFocus();
				txtEstudianteNombre.selectAll();
			}
		});
		btnEstudianteNuevo.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteNuevo_Text"));

		btnEstudianteBorrar = new Button(compositeEstudianteNuevoBorrar, SWT.NONE);
		btnEstudianteBorrar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteBorrar_ToolTip"));
		btnEstudianteBorrar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		btnEstudianteBorrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String m = null;
				// The question names the count when several rows are selected, for example three
				// rows give the first message part, " 3 ", then the second part; zero or one
				// selected row uses the single-student message.
				if (listConIdEstudiantes.idSeleccionados().size() > 1)
					m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteBorrar_Preg_SeguroVarios1") + " " +
							listConIdEstudiantes.idSeleccionados().size() + " " +
							PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteBorrar_Preg_SeguroVarios2");
				else
					m = PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteBorrar_Preg_SeguroUno");

				int buttonID = PCuaderno.MiPCuaderno.pregunta(m);
				if (buttonID == SWT.OK) {
					Vector<String> seleccionados = listConIdEstudiantes.idSeleccionados();
					// Every selected id is deleted one by one; the enrolment list is refilled too
					// so deleted students disappear from it.
					for (int i = 0; i < seleccionados.size(); i++) {
						BBDD.borrarEstudiante(seleccionados.get(i));
					}
					actualizarEstudiantes(null);
					actualizarMatriculados(null);
				} else
					return;
			}
		});
		btnEstudianteBorrar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteBorrar_Text"));

		btnEstudianteMatricular = new Button(compositeEstudianteNuevoBorrar, SWT.NONE);
		btnEstudianteMatricular.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteMatricular_ToolTip"));
		btnEstudianteMatricular.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		btnEstudianteMatricular.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Enrolls every selected student in the working materia-clase held by
				// MateriaClase, which the class and materia listeners keep in step with the list
				// selections.
				BBDD.insertarEstudiantesMateriaClase(MateriaClase.getIdMateriaClaseDeTrabajo(), listConIdEstudiantes.idSeleccionados());
				actualizarMatriculados(null);
			}
		});
		btnEstudianteMatricular.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnEstudianteMatricular_Text"));

		txtEstudianteNombre = new Text(grpEstudiantes, SWT.BORDER);
		txtEstudianteNombre.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtEstudianteNombre_ToolTip"));
		txtEstudianteNombre.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		TextoDemorado.add(txtEstudianteNombre, false, 256, null, null, false, listConIdEstudiantes, null);

		Label labelEstudianteComa = new Label(grpEstudiantes, SWT.NONE);
		labelEstudianteComa.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		labelEstudianteComa.setText(",");

		txtEstudianteApellidos = new Text(grpEstudiantes, SWT.BORDER);
		txtEstudianteApellidos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtEstudianteApellidos_ToolTip"));
		txtEstudianteApellidos.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Surnames take the two rightmost cells of the second row, after the name box and the
		// comma label.
		TextoDemorado.add(txtEstudianteApellidos, false, 256, null, null, true, listConIdEstudiantes, null);

		composite = new Composite(grpEstudiantes, SWT.NONE);
		// This inner composite spans all four columns, giving the extra-data label and box their
		// own row under the name fields.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 4, 1));
		GridLayout gl_composite = new GridLayout(2, false);
		gl_composite.verticalSpacing = 2;
		gl_composite.marginWidth = 2;
		gl_composite.marginHeight = 2;
		gl_composite.horizontalSpacing = 2;
		composite.setLayout(gl_composite);

		Label lblEstudianteDatos = new Label(composite, SWT.NONE);
		lblEstudianteDatos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblEstudianteDatos.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_LblEstudianteDatos_Text"));

		txtEstudianteDatos = new Text(composite, SWT.BORDER);
		txtEstudianteDatos.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtEstudianteDatos.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_TxtEstudianteDatos_ToolTip"));
		TextoDemorado.add(txtEstudianteDatos, false, 1024, null, null, true, listConIdEstudiantes, null);

		grpMatriculados = new Group(this, SWT.NONE);
		GridData gd_grpMatriculados = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_grpMatriculados.heightHint = 150;
		grpMatriculados.setLayoutData(gd_grpMatriculados);
		grpMatriculados.setText(TituloMatriculados);
		GridLayout gl_grpMatriculados = new GridLayout(1, false);
		gl_grpMatriculados.verticalSpacing = 2;
		gl_grpMatriculados.marginWidth = 2;
		gl_grpMatriculados.marginHeight = 2;
		gl_grpMatriculados.horizontalSpacing = 2;
		grpMatriculados.setLayout(gl_grpMatriculados);

		List listMatriculados = new List(grpMatriculados, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		listMatriculados.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_ListMatriculados_ToolTip"));
		GridData gd_listMatriculados = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_listMatriculados.heightHint = 55;
		listMatriculados.setLayoutData(gd_listMatriculados);
		listConIdMatriculados = new ListConId(listMatriculados);

		btnMatriculadoQuitar = new Button(grpMatriculados, SWT.NONE);
		btnMatriculadoQuitar.setToolTipText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnMatriculadoQuitar_ToolTip"));
		btnMatriculadoQuitar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Removes every selected enrolment from the working materia-clase, then refills
				// the list, which also updates the count shown in the group title.
				BBDD.borrarEstudiantesMateriaClase(MateriaClase.getIdMateriaClaseDeTrabajo(), listConIdMatriculados.idSeleccionados());
				actualizarMatriculados(null);
			}
		});
		btnMatriculadoQuitar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnMatriculadoQuitar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Matricula_BtnMatriculadoQuitar_Text"));
	}

	/**
	 * actualiza la lista usando como id el seleccionado, y después muestra los datos de la lista
	 * @param idEnsenanza	el elegido
	 */
	public void actualizarEnsenanzas(String idEnsenanza) {
		// se re-rellena la lista
		listConIdEnsenanzas.rellenarEnsenanzas();
		// si no hay id a seleccionar, selecciona el de trabajo
		listConIdEnsenanzas.seleccionarId(idEnsenanza != null ? idEnsenanza : MateriaClase.getIdEnsenanzaDeTrabajo());
		// Loads the boxes for the selection just made, which also starts the cascade into títulos
		// and everything below.
		actualizarDatosEnsenanza();
	}
	/**
	 * actualiza los contenidos mostrados en las cajas de texto con los seleccionados en la lista.
	 * según que se haya ensenanza seleccionada activa o desactiva widget
	 */
	public void actualizarDatosEnsenanza() {
		// With nothing selected both boxes are emptied and disabled and delete is disabled, so no
		// edit can reach a missing row.
		if (listConIdEnsenanzas.idSeleccionado() == null) {
			txtEnsenanzaRef.setEnabled(false);
			txtEnsenanzaRef.setText("");
			txtEnsenanza.setEnabled(false);
			txtEnsenanza.setText("");
			btnEnsenanzaBorrar.setEnabled(false);
		}
		else {
			Vector<Vector<String>> ensenanza = BBDD.consultarEnsenanza(listConIdEnsenanzas.idSeleccionado());
			// Only the first row of the query result is read; column 1 feeds the reference box and
			// column 2 the name box.
			TextoDemorado.modificaSinActualizar(txtEnsenanzaRef, ensenanza.get(0).get(1));
			TextoDemorado.modificaSinActualizar(txtEnsenanza, ensenanza.get(0).get(2));
			btnEnsenanzaBorrar.setEnabled(true);
		}
		// Always called, whatever the branch, so títulos are refilled for the new enseñanza or
		// emptied when there is none.
		actualizarTitulos(null);
	}
	/**
	 * actualiza la lista de titulos usando como id el seleccionado, y entonces muestra los datos
	 * @param idTitulo el elegido
	 */
	public void actualizarTitulos(String idTitulo) {
		// se re-rellena la lista
		listConIdTitulos.rellenarTitulos(listConIdEnsenanzas.idSeleccionado());
		// si no hay id a seleccionar, selecciona el de trabajo
		listConIdTitulos.seleccionarId(idTitulo != null ? idTitulo : MateriaClase.getIdTituloDeTrabajo());
		// Loads the título boxes and then cascades to niveles.
		actualizarDatosTitulo();
	}
	/**
	 * actualiza los contenidos mostrados según el titulo seleccionado en la lista
	 */
	public void actualizarDatosTitulo() {
		if (listConIdTitulos.idSeleccionado() == null) {
			txtTituloRef.setEnabled(false);
			txtTituloRef.setText("");
			txtTitulo.setEnabled(false);
			txtTitulo.setText("");
			btnTituloBorrar.setEnabled(false);
		}
		else {
			// The query takes both the enseñanza and título ids; from its first row column 2 feeds
			// the reference and column 3 the name.
			Vector<Vector<String>> titulo = BBDD.consultarTitulo(listConIdEnsenanzas.idSeleccionado(), listConIdTitulos.idSeleccionado());
			TextoDemorado.modificaSinActualizar(txtTituloRef, titulo.get(0).get(2));
			TextoDemorado.modificaSinActualizar(txtTitulo, titulo.get(0).get(3));
			btnTituloBorrar.setEnabled(true);
		}
		// A título can only be created under an enseñanza, so the nuevo button follows the
		// enseñanza selection, not the título one.
		if (listConIdEnsenanzas.idSeleccionado() == null) {
			btnTituloNuevo.setEnabled(false);
		} else {
			btnTituloNuevo.setEnabled(true);
		}
		actualizarNiveles(null);
	}
	/**
	 * actualiza la lista de nivel usando como id el seleccionado
	 * y después muestra los datos de la lista
	 * @param idNivel el elegido
	 */
	public void actualizarNiveles(String idNivel) {
		// Niveles are listed for the selected título; when none is selected the list is filled
		// with that null parent id.
		listConIdNiveles.rellenarNiveles(listConIdTitulos.idSeleccionado());
		// si no hay id a seleccionar, selecciona el de trabajo
		listConIdNiveles.seleccionarId(idNivel != null ? idNivel : MateriaClase.getIdNivelDeTrabajo());
		actualizarDatosNivel();
	}
	/**
	 * actualiza la caja de texto de la refer del nivel seleccionado en la lista
	 * y las listas que dependen del nivel
	 */
	public void actualizarDatosNivel() {
		if (listConIdNiveles.idSeleccionado() == null) {
			txtNivelRef.setEnabled(false);
			txtNivelRef.setText("");
			btnNivelBorrar.setEnabled(false);
		}
		else {
			// Column 2 of the first row of the nivel query is the reference shown in the box.
			Vector<Vector<String>> nivel = BBDD.consultarNivel(listConIdTitulos.idSeleccionado(), listConIdNiveles.idSeleccionado());
			TextoDemorado.modificaSinActualizar(txtNivelRef, nivel.get(0).get(2));
			btnNivelBorrar.setEnabled(true);
		}
		// New niveles require a selected título, matching the parent id used by btnNivelNuevo.
		if (listConIdTitulos.idSeleccionado() == null) {
			btnNivelNuevo.setEnabled(false);
		} else {
			btnNivelNuevo.setEnabled(true);
		}
		// Clases and materias both hang from the nivel, so both are refilled; the working
		// materia-clase is recomputed only after both lists have their new selections, and
		// students and enrolments are refilled last because they read those selections.
		actualizarClases(null);
		actualizarMaterias(null);
		MateriaClase.fijarMateriaClaseParaClase(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
		actualizarEstudiantes(null);
		actualizarMatriculados(null);
	}
	/**
	 * actualiza la lista de clases usando como id el seleccionado
	 * y después muestra los datos para actualizar la caja de texto
	 * @param idClase el elegido
	 */
	public void actualizarClases(String idClase) {
		// Clases are listed for the selected nivel and, when no id is given, the working class
		// from MateriaClase is reselected.
		listConIdClases.rellenarClases(listConIdNiveles.idSeleccionado());
		listConIdClases.seleccionarId(idClase != null ? idClase : MateriaClase.getIdClaseDeTrabajo());
		actualizarDatosClase();
	}

	/**
	 * actualiza la caja de texto de la clase conforme su id seleccionado
	 * y activa o desactiva los widget relacionados
	 */
	public void actualizarDatosClase() {
		if (listConIdClases.idSeleccionado() == null) {
			txtClaseRef.setEnabled(false);
			txtClaseRef.setText("");
			comboConIdClaseTutor.borrar();
			btnClaseBorrar.setEnabled(false);
		}
		else {
			// From the first row, column 2 is the class reference and column 4 the id of its
			// tutor, selected in the freshly refilled professors combo.
			Vector<Vector<String>> clase = BBDD.consultarClase(listConIdNiveles.idSeleccionado(), listConIdClases.idSeleccionado());
			TextoDemorado.modificaSinActualizar(txtClaseRef, clase.get(0).get(2));
			// rellena los profesores y selecciona el tutor de la clase
			comboConIdClaseTutor.rellenarProfesores();
			comboConIdClaseTutor.seleccionarId(clase.get(0).get(4));
			btnClaseBorrar.setEnabled(true);
		}
		// A class can only be created under a nivel, so the nuevo button follows the nivel
		// selection.
		if (listConIdNiveles.idSeleccionado() == null) {
			btnClaseNueva.setEnabled(false);
		} else {
			btnClaseNueva.setEnabled(true);
		}
	}

	/**
	 * actualiza los items de la lista y caja de texto de la materia
	 * @param idMateria el elegido
	 */
	public void actualizarMaterias(String idMateria) {
		// Materias are listed for the selected nivel; without an explicit id the working materia
		// is reselected.
		listConIdMaterias.rellenarMaterias(listConIdNiveles.idSeleccionado());
		listConIdMaterias.seleccionarId(idMateria != null ? idMateria : MateriaClase.getIdMateriaDeTrabajo());
		actualizarDatosMateria();
	}

	/**
	 * actualiza la caja de texto y los botones activos conforme la selección de la lista
	 */
	public void actualizarDatosMateria() {
		if (listConIdMaterias.idSeleccionado() == null) {
			txtMateriaRef.setEnabled(false);
			txtMateriaRef.setText("");
			txtMateria.setEnabled(false);
			txtMateria.setText("");
			btnMateriaBorrar.setEnabled(false);
		}
		else {
			// Column 1 of the first row feeds the reference box and column 2 the name box.
			Vector<Vector<String>> materia = BBDD.consultarMateria(listConIdNiveles.idSeleccionado(), listConIdMaterias.idSeleccionado());
			TextoDemorado.modificaSinActualizar(txtMateriaRef, materia.get(0).get(1));
			TextoDemorado.modificaSinActualizar(txtMateria, materia.get(0).get(2));
			btnMateriaBorrar.setEnabled(true);
		}
		if (listConIdNiveles.idSeleccionado() == null) {
			btnMateriaNueva.setEnabled(false);
		} else {
			btnMateriaNueva.setEnabled(true);
		}
	}

	/**
	 * actualiza la lista de estudiantes con los estudiantes de la clase seleccionada
	 * @param idEstudiante	el estudiante seleccionado
	 */
	public void actualizarEstudiantes(String idEstudiante) {
		// Students come from the selected class, and the group title shows the count, for example
		// TituloEstudiantes followed by " 25" for twenty-five rows.
		listConIdEstudiantes.rellenarEstudiantes(listConIdClases.idSeleccionado());
		grpEstudiantes.setText(TituloEstudiantes + " " + listConIdEstudiantes.numeroElementos() );
		// No fallback to a working id here: a null idEstudiante is passed straight to
		// seleccionarId.
		listConIdEstudiantes.seleccionarId(idEstudiante);
		actualizarDatosEstudiante();
	}

	/**
	 * actualiza los datos mostrados en pantalla conforme un estudiante seleccionado para la clase
	 */
	public void actualizarDatosEstudiante() {
		// Three states are handled: no selection disables everything, several selected rows
		// disable only the edit boxes, and a single row loads its data.
		if (listConIdEstudiantes.idSeleccionado() == null) {
			txtEstudianteNombre.setEnabled(false);
			txtEstudianteNombre.setText("");
			txtEstudianteApellidos.setEnabled(false);
			txtEstudianteApellidos.setText("");
			txtEstudianteDatos.setEnabled(false);
			txtEstudianteDatos.setText("");
			btnEstudianteBorrar.setEnabled(false);
			btnEstudianteMatricular.setEnabled(false);
		} else {
			// With several rows selected the boxes are emptied and disabled, since one set of
			// boxes cannot edit many students, but borrar and matricular stay usable for the whole
			// selection.
			if (listConIdEstudiantes.idSeleccionados().size() > 1) {
				txtEstudianteNombre.setEnabled(false);
				txtEstudianteNombre.setText("");
				txtEstudianteApellidos.setEnabled(false);
				txtEstudianteApellidos.setText("");
				txtEstudianteDatos.setEnabled(false);
				txtEstudianteDatos.setText("");
			}
			else {
				// From the first row, column 2 is the first name, column 1 the surnames and column
				// 3 the extra data, which may be null and is then shown as an empty string.
				Vector<Vector<String>> estudiante = BBDD.consultarEstudiantesClase(listConIdClases.idSeleccionado(), listConIdEstudiantes.idSeleccionado());
				TextoDemorado.modificaSinActualizar(txtEstudianteNombre, estudiante.get(0).get(2));
				TextoDemorado.modificaSinActualizar(txtEstudianteApellidos, estudiante.get(0).get(1));
				TextoDemorado.modificaSinActualizar(txtEstudianteDatos, (estudiante.get(0).get(3) != null ? estudiante.get(0).get(3) : ""));
			}
			btnEstudianteBorrar.setEnabled(true);
			// Enrolling needs a materia, so matricular is enabled only when one is selected in
			// addition to at least one student.
			if (listConIdMaterias.idSeleccionado() != null)
				btnEstudianteMatricular.setEnabled(true);
			else
				btnEstudianteMatricular.setEnabled(false);
		}
		// Creating or importing students needs a class to put them in, so both buttons follow the
		// class selection rather than the student one.
		if (listConIdClases.idSeleccionado() == null) {
			btnEstudianteNuevo.setEnabled(false);
			btnImportarEstudiantes.setEnabled(false);
		} else {
			btnEstudianteNuevo.setEnabled(true);
			btnImportarEstudiantes.setEnabled(true);
		}
	}
	/**
	 * actualiza la lista de estudiantes matriculados en la materia y clase seleccionadas
	 * @param idEstudiante	el seleccionado
	 */
	public void actualizarMatriculados(String idEstudiante) {
		// Enrolments depend on both the selected materia and the selected class, and the group
		// title shows their count after the base title.
		listConIdMatriculados.rellenarMatriculados(listConIdMaterias.idSeleccionado(), listConIdClases.idSeleccionado());
		grpMatriculados.setText(TituloMatriculados + " " + listConIdMatriculados.numeroElementos());
		listConIdMatriculados.seleccionarId(idEstudiante);
		actualizarDatosMatriculado();
	}

	/**
	 * activa el botón de quitar estudiantes matriculados solo si la lista tiene elementos
	 */
	public void actualizarDatosMatriculado() {
		// The quitar button is enabled whenever the list has rows, even before any of them is
		// selected.
		if (listConIdMatriculados.numeroElementos() == 0) {
			btnMatriculadoQuitar.setEnabled(false);
		}
		else {
			btnMatriculadoQuitar.setEnabled(true);
		}
	}
}
