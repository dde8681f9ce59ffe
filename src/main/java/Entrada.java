/*
 * Modal prompt that shows a read-only message, a labelled single-line field that is masked when
 * clave is set, and Cancel and OK buttons. open centres the shell on the primary monitor, focuses
 * the field, and runs the event loop until one of the handlers disposes the shell. OK and the
 * Enter key copy the field text into resultado first, while Cancel does not, so the caller
 * receives the text or null.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class Entrada extends Dialog {

  protected Shell shellEntrada;
  String campo=null;
  String texto=null;
  boolean clave=false;
  private Text textCampo;
  /**
   * Stays null unless OK or Enter sets it, which is how the caller tells a cancel apart from an
   * answer.
   */
  private String resultado=null;
  private Button btnAceptar;
  private Button btnCancelar;
  
  public Entrada(Shell parent,String campo,String texto,boolean clave) {
    super(parent, SWT.BORDER | SWT.TITLE | SWT.APPLICATION_MODAL);
    this.campo=campo;
    this.texto=texto;
    this.clave=clave;
  }
  public String open() {
    createContents();
    Display display = getParent().getDisplay();
    Monitor primary = display.getPrimaryMonitor();
    Rectangle bounds = primary.getBounds();
    Rectangle rect = shellEntrada.getBounds();
    // Centres on the primary monitor; for example a 1920×1080 monitor at the origin and the
    // 450×300 shell give x 735 and y 390.
    int x = bounds.x + (bounds.width - rect.width) / 2;
    int y = bounds.y + (bounds.height - rect.height) / 2;
    shellEntrada.setLocation(x, y);
    shellEntrada.open();
    shellEntrada.layout();
    // Focus goes to the field after opening, so the user can type and press Enter straight away.
    textCampo.setFocus();
    while (!shellEntrada.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    return resultado;
  }

  /**
   * Montar la ventana.
   */
  private void createContents() {
    shellEntrada = new Shell(getParent(), SWT.BORDER | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
    shellEntrada.setSize(450, 300);
    shellEntrada.setLayout(new GridLayout(1, false));
    shellEntrada.setText(PCuaderno.MiPCuaderno.titulo+" - "+campo);
    
    Text textMensaje = new Text(shellEntrada, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI | SWT.CENTER);
    textMensaje.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    textMensaje.setText(texto);
    textMensaje.pack();
    
    Composite cmpCampo = new Composite(shellEntrada, SWT.NONE);
    cmpCampo.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
    cmpCampo.setLayout(new GridLayout(2, false));
    
    Label lblCampo = new Label(cmpCampo, SWT.NONE);
    lblCampo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    lblCampo.setText(campo+": ");
    
    // With clave set, the field is created with SWT.PASSWORD, which masks the typed characters.
    textCampo = new Text(cmpCampo, SWT.BORDER|(clave?SWT.PASSWORD:SWT.NONE));
    textCampo.addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        // Enter in the field does the same as OK, taking the text before the shell is disposed.
        if (e.keyCode == SWT.CR) {
          resultado=textCampo.getText();
          textCampo.setEnabled(false);
          btnCancelar.setEnabled(false);
          btnAceptar.setEnabled(false);
          shellEntrada.dispose();
        }
      }
    });
    GridData gd_textCampo = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
    gd_textCampo.widthHint = 150;
    textCampo.setLayoutData(gd_textCampo);
    // Starting from "" means OK with nothing typed returns "" rather than null, so it still counts
    // as an answer.
    textCampo.setText("");
    
    Composite cmpBotones = new Composite(shellEntrada, SWT.NONE);
    cmpBotones.setLayout(new GridLayout(2, false));
    cmpBotones.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    
    btnCancelar = new Button(cmpBotones, SWT.NONE);
    // Cancel runs the same teardown as OK but leaves resultado null.
    btnCancelar.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        textCampo.setEnabled(false);
        btnCancelar.setEnabled(false);
        btnAceptar.setEnabled(false);
        shellEntrada.dispose();
      }
    });
    btnCancelar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Cancel"));
    
    btnAceptar = new Button(cmpBotones, SWT.NONE);
    btnAceptar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
    btnAceptar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Ok"));
    btnAceptar.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The text must be read before dispose, because the widget cannot be read once the shell
        // is gone.
        resultado=textCampo.getText();
        textCampo.setEnabled(false);
        btnCancelar.setEnabled(false);
        btnAceptar.setEnabled(false);
        shellEntrada.dispose();
      }
    });
  }
}
