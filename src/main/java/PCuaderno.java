/*
 * Runs a tabbed SWT desktop application. It starts by asking for a key whose MD5 hash opens the
 * BBDD database, first renaming an old database folder if needed and creating and seeding a new
 * database if none exists. Once the database is open, it builds one tab per work area and runs the
 * SWT event loop. The single instance stored in MiPCuaderno also serves as a shared helper: it
 * holds the message bundle, the console trace methods and the dialogs. Those helpers depend on
 * main having set MiPCuaderno and created shellPrincipal before they are called.
 */
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * This class is the main class.
 */
public class PCuaderno {
	final String espanol="es";
	final Locale ingles = new Locale("en", "UK");
	final String arch_mensajes="messages";
	
	/**
	 * Field initializers run in textual order, so mensajes must stay declared above every field
	 * below that reads it, such as descripcion and the tab titles; otherwise those reads would
	 * find it null.
	 */
	public ResourceBundle mensajes = ResourceBundle.getBundle(arch_mensajes,(Locale.getDefault().getLanguage()==espanol)?Locale.getDefault():ingles);
	/**
	 * Assigned in main before anything else runs; every dialog helper uses
	 * MiPCuaderno.shellPrincipal as its parent, so calling one earlier throws a
	 * NullPointerException.
	 */
	public static PCuaderno MiPCuaderno = null;
	public Display display = null;
	public Shell shellPrincipal = null;
	public String titulo = "PCuaderno";
	public String descripcion = mensajes.getString("Description");
	public String usando = mensajes.getString("Using");
	public String version = "0.2"; 
	private TabFolder tabFolderClasificador = null;
	private TabItem tabItemClase;
	/**
	 * Tab titles double as keys: the selection listener and seleccionarFicha match tabs by
	 * comparing text against these values, so the localized strings must all differ.
	 */
	public final String tituloClase = mensajes.getString("Class");
	private TabItem tabItemHorario;
	public final String tituloHorario = mensajes.getString("ClassSchedule");
	private TabItem tabItemCalendario;
	public final String tituloCalendario = mensajes.getString("Calendar");
	private TabItem tabItemEventos;
	public final String tituloEventos = mensajes.getString("Events");
	private TabItem tabItemEvaluables;
	public final String tituloEvaluables = mensajes.getString("Assessable");
	private TabItem tabItemProgramacion;
	public final String tituloProgramacion = mensajes.getString("Programming");
	private TabItem tabItemMantenimiento;
	public final String tituloMantenimiento = mensajes.getString("Maintenance");
	private TabItem tabItemMatricula;
	public final String tituloMatricula = mensajes.getString("Enrollment");
	public GrupoClase grupoClase = null;
	public Horario horario = null;
	public Calendario calendario = null;
	public Evento evento = null;
	public Evaluable evaluable = null;
	public Programacion programacion = null;
	public Mantenimiento mantenimiento = null;
	public Matricula matricula = null;


	// Para mensajes por consola de las transacciones que se van realizando
	private Integer nivelNotificable=0;
	public static final boolean noti=false;
	/**
	 * Prints a trace line that carries a running counter: visible=false increments
	 * nivelNotificable before printing and visible=true decrements it, so matched pairs return it
	 * to its starting value.
	 */
	public void notificar(String texto,boolean visible){
		// Stack index 0 is getStackTrace itself, 1 is notificar and 2 is whoever called notificar,
		// which is the class and method reported.
		String clase=Thread.currentThread().getStackTrace()[2].getClassName();
		String metodo=Thread.currentThread().getStackTrace()[2].getMethodName();
		String tabulador=metodo.equals("widgetSelected")?"--":"  ";
		String sangria="";
		// Indents by call depth, one tabulador for each frame beyond three; with a stack of 6
		// frames the prefix is three copies. Calls from a widgetSelected handler use "--" instead
		// of spaces.
		for (int i=Thread.currentThread().getStackTrace().length;i>3;i--)
			sangria+=tabulador;
		if(visible)
			nivelNotificable-=1;
		else
			nivelNotificable+=1;
		System.out.println(sangria+nivelNotificable+": "+clase+"."+metodo+": "+texto);

	}

	public void notificar(String texto) {
		// Reads the counter of the shared MiPCuaderno instance, not of this object, and prints
		// only while it is 0, which means no unmatched notificar(texto,false) call is still open.
		if (MiPCuaderno.nivelNotificable.equals(0)) {
			String clase=Thread.currentThread().getStackTrace()[2].getClassName();
			String metodo=Thread.currentThread().getStackTrace()[2].getMethodName();
			String tabulador=metodo.equals("widgetSelected")?"--":"  ";
			String sangria="";
			for (int i=Thread.currentThread().getStackTrace().length;i>3;i--)
				sangria+=tabulador;
			System.out.println(sangria+clase+"."+metodo+": "+texto);
		}
	}
	/**
	 * Ventana para notificación
	 * @param m String al que hay que notificar.
	 */
	public void informacion(String m) {
		// The box is modal on the main shell, so open blocks until the user presses OK.
		MessageBox messageBox = new MessageBox(MiPCuaderno.shellPrincipal,SWT.ICON_INFORMATION|SWT.OK);
		messageBox.setText(titulo+" - "+mensajes.getString("Information"));
		messageBox.setMessage(m);
		messageBox.open();
	}
	/**
	 * Ventana para preguntar
	 * @param m String
	 * @return SWT.OK ó SWT.CANCEL.
	 */
	public int pregunta(String m) {
		MessageBox messageBox=new MessageBox(MiPCuaderno.shellPrincipal,SWT.ICON_QUESTION|SWT.OK|SWT.CANCEL);
		messageBox.setText(titulo+" - "+mensajes.getString("Question"));		
		messageBox.setMessage(m);
		// Returns whichever of SWT.OK or SWT.CANCEL the user pressed, for callers to compare
		// against.
		return messageBox.open();
	}
	/**
	 * Ventana para error.
	 * @param m String del error.
	 */
	public void error(String m) {
		MessageBox messageBox=new MessageBox(MiPCuaderno.shellPrincipal,SWT.ERROR|SWT.OK);
		messageBox.setText(titulo+" - "+mensajes.getString("Error"));		
		messageBox.setMessage(m);
		messageBox.open();
	}

	/**
	 * Ventana para advertencia.
	 * @param m String de la advertencia.
	 */
	public int aviso(String m) {
		// Unlike error, this offers Cancel as well and returns the button pressed, so callers can
		// abort the action being warned about.
		MessageBox messageBox = new MessageBox(MiPCuaderno.shellPrincipal,SWT.ICON_WARNING|SWT.OK|SWT.CANCEL);
		messageBox.setText(titulo+" - "+mensajes.getString("Warning"));		
		messageBox.setMessage(m);
		return messageBox.open();
	}
	/**
	 * Ventana para entrada de datos.
	 * @param campo titulo de la ventana.
	 * @param texto texto de la ventana.
	 * @return texto introducido.
	 */
	public String entrada(String campo,String texto, boolean clave) {
		// Passing clave=true is how main requests key entry; the returned string is whatever
		// Entrada.open yields.
		Entrada entrada = new Entrada(MiPCuaderno.shellPrincipal,campo,texto,clave);
		return entrada.open();
	}
	
	/**
	 * Obtener String con md5 de un String
	 */
	public String md5(String cadena){
		String md5Cadena=null;
		if(cadena!=null){
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			md.reset();
			byte[] md5Digest = md.digest(cadena.getBytes());
			// Signum 1 makes the 16 digest bytes a non-negative number, so the hex form never gets
			// a minus sign even when the first byte is 0x80 or higher.
			BigInteger md5Numero = new BigInteger(1,md5Digest);
			/*
			 * Si el MD5 empieza por 0 la cadena hexadecimal tiene menos de 32 caracteres;
			 * se completa con ceros al inicio para mantener los 32 caracteres
			 */
			md5Cadena = String.format("%032x", md5Numero);
		}
		return md5Cadena;
	}
	
	/**
	 * This creates the TabFolderClasificador
	 */
	private void createTabFolderPrincipal() {
		GridData gridDataClasificador = new GridData();
		gridDataClasificador.horizontalAlignment = GridData.FILL;
		gridDataClasificador.grabExcessHorizontalSpace = true;
		gridDataClasificador.grabExcessVerticalSpace=true;
		gridDataClasificador.verticalAlignment = GridData.FILL;
		// The folder is created on the main shell, whose GridLayout is set in
		// createSShellPricipal; that must run first. The fill/grab GridData lets the tabs take all
		// the window space.
		tabFolderClasificador = new TabFolder(shellPrincipal, SWT.NONE|SWT.BORDER);
		tabFolderClasificador.setLayoutData(gridDataClasificador);
		
		tabItemClase = new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemClase.setText(tituloClase);
		// Each panel is built with tabFolderClasificador as its parent, so it can only be created
		// after the folder exists. setControl must follow creation or the tab would show nothing.
		createClase();
		tabItemClase.setControl(grupoClase);
		
		tabItemHorario = new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemHorario.setText(tituloHorario);
		createHorario();
		tabItemHorario.setControl(horario);
		
		tabItemCalendario = new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemCalendario.setText(tituloCalendario);
		createCalendario();
		tabItemCalendario.setControl(calendario);
		
		tabItemEventos = new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemEventos.setText(tituloEventos);
		createEvento();
		tabItemEventos.setControl(evento);
		
		tabItemEvaluables = new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemEvaluables.setText(tituloEvaluables);
		createEvaluable();
		tabItemEvaluables.setControl(evaluable);

		tabItemProgramacion = new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemProgramacion.setText(tituloProgramacion);
		createProgramacion();
		tabItemProgramacion.setControl(programacion);

		tabItemMantenimiento = new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemMantenimiento.setText(tituloMantenimiento);
		createMantener();
		tabItemMantenimiento.setControl(mantenimiento);

		tabItemMatricula= new TabItem(tabFolderClasificador, SWT.NONE);
		tabItemMatricula.setText(tituloMatricula);
		createMatricula();
		tabItemMatricula.setControl(matricula);
		
		// Each time a tab is selected its panel's actualizar runs, so data changed from another
		// tab is reloaded before it is shown. Tabs are told apart by their title text.
		tabFolderClasificador.addSelectionListener(new SelectionAdapter() {
		  @Override
		  public void widgetSelected(SelectionEvent e) {

		       if(((TabItem)e.item).getText().equals(tituloClase)){
		    	   grupoClase.actualizar();
		       }else if(((TabItem)e.item).getText().equals(tituloHorario)){
		    	   horario.actualizar();
		       }else if(((TabItem)e.item).getText().equals(tituloCalendario)){
		    	   calendario.actualizar();
		       }else if(((TabItem)e.item).getText().equals(tituloEventos)){
		    	   evento.actualizar();
		       }else if(((TabItem)e.item).getText().equals(tituloEvaluables)){
		    	   evaluable.actualizar();
		       }else if(((TabItem)e.item).getText().equals(tituloProgramacion)){
		    	   programacion.actualizar();
		       }else if(((TabItem)e.item).getText().equals(tituloMantenimiento)){
		    	   mantenimiento.actualizar();
		       }else if(((TabItem)e.item).getText().equals(tituloMatricula)){
		    	   matricula.actualizar();
		       }
		  }
		});
	}
	/**
	 * These builders assign the shared fields, such as grupoClase, that the selection listener
	 * later calls; calling one again replaces the field with a new panel but does not re-attach it
	 * to its tab.
	 */
	public void createClase() {
		grupoClase= new GrupoClase(tabFolderClasificador,SWT.NONE);
	}
	public void createHorario() {
		horario= new Horario(tabFolderClasificador,SWT.NONE);
	}
	public void createCalendario() {
		calendario= new Calendario(tabFolderClasificador,SWT.NONE);
		
	}
	public void createEvento() {
		evento= new Evento(tabFolderClasificador,SWT.NONE);
	}
	public void createEvaluable() {
		evaluable= new Evaluable(tabFolderClasificador,SWT.NONE);
	}
	public void createProgramacion() {
		programacion= new Programacion(tabFolderClasificador,SWT.NONE);
	}
	public void createMantener() {
		mantenimiento= new Mantenimiento(tabFolderClasificador,SWT.NONE);
	}
	public void createMatricula() {
		matricula= new Matricula(tabFolderClasificador,SWT.NONE);
	}

	/**
	 * Loads configuration from the database first, then initializes dates, subjects and terms in
	 * that order. It needs an open database, so main calls it only after BBDD.acceso succeeds and
	 * before the panels are built.
	 */
	public void iniciar(){
		BBDD.actualizaConfiguracion();
		Fecha.inicializar();
		MateriaClase.inicializar();
		Parcial.inicializar();
	}

	
	/**
	 * Main method to display this shell.
	 * thisClass is stored in MiPCuaderno so it can be seen by everyone
	 */
	public static void main(String[] args) {
		boolean vacio;
		System.out.println("Starting application...");
		System.out.println("Making class PCuaderno...");
		PCuaderno thisClass=new PCuaderno();
		MiPCuaderno=thisClass;
		thisClass.display = Display.getDefault();
		// The shell must exist before the key dialog, because the dialog helpers use it as their
		// parent; it stays hidden until open is called.
		thisClass.createSShellPricipal();
		//mostrar mensaje inicial:
		//- si no hay fichero de BBDD, por primera y única vez.
		//      Si hay base de datos con el nombre anterior, cambiarlo al nuevo nombre
		if( vacio = !(new File(BBDD.archivoSCRIPT)).exists() ){
			File viejo=new File(BBDD.dirViejoBBDD);
			if(viejo.exists()) {
				System.out.print("Update folder database name ... ");
				File nuevo=new File(BBDD.dirBBDD);
				if(viejo.renameTo(nuevo)){
					System.out.println("Updated");
					vacio = !(new File(BBDD.archivoSCRIPT)).exists(); // ahora esta
				} else {
					System.out.println("Error - Can't rename folder");
				}
			}
		}
		String m;
		System.out.println("Asking encryption key...");
		// A first run shows the EmptyInit text; otherwise the message names the database file
		// built from titulo and BBDD.apendBBDD. The licence text is appended in both cases.
		m=vacio	? //mensaje inicial
			 thisClass.mensajes.getString("EmptyInit")
			:thisClass.mensajes.getString("Init1")+
			 " '"+MiPCuaderno.titulo+BBDD.apendBBDD+"' "+
			 thisClass.mensajes.getString("Init2");
		m+= "\n\n"+thisClass.mensajes.getString("Licencia");
		// - Pedir contraseña
		String acceso=MiPCuaderno.entrada(thisClass.mensajes.getString("EncriptionKey"),m,true);
		// Only the 32-character hex hash is passed to the database, never the typed key.
		acceso=MiPCuaderno.md5(acceso);
		if(acceso!=null){
			// - Ingreso, acceso a la BBDD con la clave en MD5
			//									si vacio: Crear y poner valores iniciales
			//									si no vacio: simplemente abrir
			// acceso correcto?
			if(BBDD.acceso(acceso)){
				// Clears the hash reference as soon as access succeeds. The lock file is then
				// deleted so that it does not stay behind.
				acceso=null;
				System.out.println(thisClass.mensajes.getString("RemovingLock"));
				BBDD.borrarArchivo(BBDD.archivoLCK);
				// Schema creation, initial values and configuration values run only on a first run
				// and must come before iniciar, which reads the configuration.
				if(vacio){
					BBDD.crear();
					BBDD.valoresIniciales() ;
					BBDD.valoresConfiguracion() ;
				}
				thisClass.iniciar();
				thisClass.createTabFolderPrincipal();
				Monitor primary = thisClass.display.getPrimaryMonitor();
				Rectangle bounds = primary.getBounds();
				Rectangle rect = thisClass.shellPrincipal.getBounds();
				// Centers the window on the primary monitor. Example: on a 1920x1080 monitor at
				// 0,0 with the 700x400 shell, x = (1920-700)/2 = 610 and y = (1080-400)/2 = 340.
				int x = bounds.x + (bounds.width - rect.width) / 2;
				int y = bounds.y + (bounds.height - rect.height) / 2;
				thisClass.shellPrincipal.setLocation(x, y);
				thisClass.shellPrincipal.open();
				// Standard SWT loop: it dispatches events until the shell is closed and sleeps
				// when there are none.
				while (!thisClass.shellPrincipal.isDisposed()) {
					if (!thisClass.display.readAndDispatch()) {
						thisClass.display.sleep();
						thisClass.display.readAndDispatch();
					}
				}
				// Delayed text is written before the database is closed, after the window has
				// closed.
				TextoDemorado.escribeSiHay();
				BBDD.cerrarBBDD();
			} else {
				// A rejected key shows NoConnectBBDD and then falls through to disposal; the
				// application exits without retrying.
				m=thisClass.mensajes.getString("NoConnectBBDD");
				MiPCuaderno.informacion(m);
			}
			acceso=null;
		}
		
		thisClass.shellPrincipal.dispose();
		thisClass.display.dispose();
	}
	/**
	 * This method initializes shellPricipal	
	 *
	 */
	private void createSShellPricipal() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 2;
		gridLayout.marginWidth = 2;
		gridLayout.marginHeight = 2;
		gridLayout.verticalSpacing = 2;
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		shellPrincipal = new Shell(display);
		shellPrincipal.setText(titulo);
		shellPrincipal.setLayout(gridLayout);
		// The 700x400 size must be set here, because main reads these bounds to center the window.
		shellPrincipal.setSize(new Point(700, 400));
	}

	/**
	 * Selects a tab programmatically using the same title matching as the listener; an unknown
	 * title leaves the selection unchanged.
	 */
	public void seleccionarFicha(String titulo){
		if(titulo.equals(tituloClase)){
			tabFolderClasificador.setSelection(tabItemClase);
		}else if(titulo.equals(tituloHorario)){
			tabFolderClasificador.setSelection(tabItemHorario);
		}else if(titulo.equals(tituloCalendario)){
			tabFolderClasificador.setSelection(tabItemCalendario);
		}else if(titulo.equals(tituloEventos)){
			tabFolderClasificador.setSelection(tabItemEventos);
		}else if(titulo.equals(tituloEvaluables)){
			tabFolderClasificador.setSelection(tabItemEvaluables);
		}else if(titulo.equals(tituloProgramacion)){
			tabFolderClasificador.setSelection(tabItemProgramacion);
		}else if(titulo.equals(tituloMantenimiento)){
			tabFolderClasificador.setSelection(tabItemMantenimiento);
		}else if(titulo.equals(tituloMatricula)){
			tabFolderClasificador.setSelection(tabItemMatricula);
		}
	}
}
