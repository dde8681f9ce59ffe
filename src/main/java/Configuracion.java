/*
 * Modal dialog that edits three static course settings in Fecha: the start month, the length in
 * months and the start year. Months go in a ComboConId whose ids are Calendar month numbers, while
 * length and year use plain combos whose index maps to the value. The default year is worked out
 * from today's date and the current start and length. OK writes all three values back and disposes
 * the shell, which ends the loop in open.
 */
import java.util.Calendar;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class Configuracion extends Dialog {
  protected Object result;
  protected Shell shlConfiguracion;
  /**
   * Ids are Calendar.MONTH values, 0 to 11, so Integer.valueOf on the selected id gives
   * Fecha.MesInicioCurso directly.
   */
  private ComboConId comboConIdInicio;
  private Combo comboDuracion;
  private Combo comboAgnoInicioCurso;

  /**
   * Create the dialog.
   * @param parent
   */
  public Configuracion(Shell parent) {
    super(parent,SWT.BORDER | SWT.TITLE | SWT.APPLICATION_MODAL);
  }

  /**
   * Open the dialog.
   * @return the result
   */
  public Object open() {
    // Blocks the caller by running the event loop until the shell is disposed; nothing here
    // assigns result, so open returns null.
    createContents();
    shlConfiguracion.open();
    shlConfiguracion.layout();
    Display display = getParent().getDisplay();
    while (!shlConfiguracion.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    return result;
  }

  /**
   * Create contents of the dialog.
   */
  private void createContents() {
    shlConfiguracion = new Shell(getParent(), getStyle());
    shlConfiguracion.setSize(460,175);
    shlConfiguracion.setText(PCuaderno.MiPCuaderno.titulo+" - "+PCuaderno.MiPCuaderno.mensajes.getString("Configuracion_Shell_Text"));
    shlConfiguracion.setLayout(new GridLayout(2, false));
    
    Label lblMesDeIncio = new Label(shlConfiguracion, SWT.NONE);
    lblMesDeIncio.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    lblMesDeIncio.setText(PCuaderno.MiPCuaderno.mensajes.getString("Configuracion_LblMesDeInicio_Text"));
    
    Combo comboInicio = new Combo(shlConfiguracion, SWT.READ_ONLY);
    comboInicio.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    comboConIdInicio =new ComboConId(comboInicio); 
    // Starting on day 1 of January and adding one month twelve times gives each month once, with
    // its locale name as the text.
    Calendar fecha= Calendar.getInstance();
    fecha.set(Calendar.DAY_OF_MONTH,1);
    fecha.set(Calendar.MONTH,Calendar.JANUARY);
    for(int x=1;x<=12;x++) {
      comboConIdInicio.addElemento(String.valueOf(fecha.get(Calendar.MONTH)),fecha.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault()));
      fecha.add(Calendar.MONTH,1);
    }
    comboConIdInicio.seleccionarId(String.valueOf(Fecha.MesInicioCurso));
    
    Label lblDuracionDelCurso = new Label(shlConfiguracion, SWT.NONE);
    lblDuracionDelCurso.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    lblDuracionDelCurso.setText(PCuaderno.MiPCuaderno.mensajes.getString("Configuracion_LblDuracionDelCurso_Text"));
    
    comboDuracion = new Combo(shlConfiguracion, SWT.READ_ONLY);
    // Item x is at index x-1, so selecting MesesLectivosCurso-1 shows the current length; OK
    // reverses this with +1.
    for(int x=1;x<=24;x++) {
      comboDuracion.add(String.valueOf(x));
    }
    comboDuracion.select(Fecha.MesesLectivosCurso-1);
    comboDuracion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    
    Label lblAgnoInicioCurso = new Label(shlConfiguracion, SWT.NONE);
    lblAgnoInicioCurso.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    lblAgnoInicioCurso.setText(PCuaderno.MiPCuaderno.mensajes.getString("Configuracion_LblAgnoInicioCurso_Text"));
    
    comboAgnoInicioCurso = new Combo(shlConfiguracion, SWT.READ_ONLY);
    comboAgnoInicioCurso.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    
    // Index is year minus 2011, which the default selection below relies on.
    for(int x=2011;x<=2050;x++) {
      comboAgnoInicioCurso.add(String.valueOf(x));
    }
    Calendar fechaHoy = Calendar.getInstance();
    int mesHoy= fechaHoy.get(Calendar.MONTH);
    int agnoHoy= fechaHoy.get(Calendar.YEAR);
    // Day 1, as in the month list, so that setting a shorter month does not roll into the next.
    fechaHoy.set(Calendar.DAY_OF_MONTH,1);
    // End month is the start month plus the length, wrapped by Calendar; for example start 8 with
    // 10 months gives 6.
    fechaHoy.set(Calendar.MONTH,Fecha.MesInicioCurso);
    fechaHoy.add(Calendar.MONTH,Fecha.MesesLectivosCurso);
    int mesFinDef=fechaHoy.get(Calendar.MONTH);
    fechaHoy = Calendar.getInstance();
    fechaHoy.set(Calendar.DAY_OF_MONTH,1);
    fechaHoy.set(Calendar.MONTH,mesFinDef);
    // Going back the course length from the end month in the current year gives the start year;
    // for example, if today is 2024 the end month 6 becomes 2024 and 10 months back is 2023.
    fechaHoy.add(Calendar.MONTH,-Fecha.MesesLectivosCurso);
    int agnoIni=fechaHoy.get(Calendar.YEAR);
    // Before the end month the course began in agnoIni, otherwise in the current year; with end
    // month 6, today in month 2 of 2024 gives 2023 (index 12), and month 9 gives 2024.
    comboAgnoInicioCurso.select((mesHoy<mesFinDef?agnoIni:agnoHoy)-2011);

    Button btnAceptar = new Button(shlConfiguracion, SWT.NONE);
    btnAceptar.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The three static values are written only here, so closing the dialog in any other way
        // leaves Fecha unchanged.
        Fecha.MesInicioCurso=Integer.valueOf(comboConIdInicio.idSeleccionado());
        Fecha.MesesLectivosCurso=comboDuracion.getSelectionIndex()+1;
        Fecha.AgnoInicioCurso=Integer.parseInt(comboAgnoInicioCurso.getItem(comboAgnoInicioCurso.getSelectionIndex()));
        shlConfiguracion.dispose();
      }
    });
    btnAceptar.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1));
    btnAceptar.setText(PCuaderno.MiPCuaderno.mensajes.getString("Ok"));
  }
}
