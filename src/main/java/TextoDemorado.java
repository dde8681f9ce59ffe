/*
 * Registers SWT Text fields with validation rules and delays a database update until typing
 * pauses. add stores each control in ctrlesText and its settings in textoDemorados at the same
 * index, then attaches listeners. A valid edit restores the field colour, records the pending
 * request in the static fields and restarts a 1500 ms timer; an invalid edit only turns the text
 * red. The update runs when the timer fires, when a field loses focus or when escribeSiHay is
 * called, and each of these paths clears activo first. The state is static, so only one request is
 * pending at a time.
 */
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Nueva forma de interacción con text
 *
 * Cuando se requiere actualizar se modifica el mensaje que ve el usuario y se lanza un
 * Timer que ejecutará la lanzadera con las características del último text modificado.
 * Si no se actualiza antes de completar el tiempo de Timer, se lanza.
 */

public class TextoDemorado {
	/**
	 * Built from Display.getCurrent() when the class loads, so the class must first be used on the
	 * SWT UI thread; elsewhere getCurrent() returns null and the initializer fails.
	 */
	private static final Color colorNoValido = Display.getCurrent().getSystemColor(SWT.COLOR_RED);

	// Tiempo en milisegundos que espera para lanzar la solicitud de actualización
    private final static Integer retardo = 1500;

    /**
     * Parallel lists: the Text at index i is described by the TextoDemorado at index i. Every
     * lookup goes through ctrlesText.indexOf, so a control never passed to add gives index -1 and
     * get throws.
     */
    private static Vector<Text> ctrlesText = new Vector<Text>();
    private static Vector<TextoDemorado> textoDemorados = new Vector<TextoDemorado>();    
    
    /**
     * True while an update is scheduled but has not yet run; clase, sqlId1 and sqlId2 describe
     * that single request.
     */
    public static boolean activo = false;
    public static String sqlId1 = null;
    public static String sqlId2 = null;
    public static TextoDemorado clase = null;
    public Text ctrl = null;
    public boolean numero = false;
    public Integer longitud = null;
    public Integer decimales = null;
    public Double maximo = null;
    public boolean vacio = true;
	private Color color = null;
    
    /**
     * The control must have been registered by add. This only records the request; the caller
     * restarts the timer.
     */
    public static void solicitaSqlModificacion(Text control, String id1, String id2) {
	    clase = textoDemorados.get(ctrlesText.indexOf(control));
	    sqlId1 = id1;
	    sqlId2 = id2;
	    activo = true;		
	}

	/**
	 * Timer body: it cancels any queued run of itself and clears activo. It then checks the field
	 * again, since its text may have changed after scheduling.
	 */
	public static Runnable ejecutaSqlModificacion = new Runnable() {
	      public void run() {
	    	  PCuaderno.MiPCuaderno.display.timerExec(-1, ejecutaSqlModificacion);
	  		  activo = false;
	  		  if (valido(clase.ctrl)) BBDD.ejecutaSqlUpdateTextDemorado();
	      }
	};
	
	/**
	 * Runs a pending update at once instead of waiting for the timer, and does nothing when none
	 * is pending.
	 */
	public static void escribeSiHay() {
		if (activo) {
		    PCuaderno.MiPCuaderno.display.timerExec(-1, ejecutaSqlModificacion);
		    activo = false;
		    if (valido(clase.ctrl)) BBDD.ejecutaSqlUpdateTextDemorado();
		}	
	}
    
	/**
	 * The modify listener skips disabled fields, so text set here is recoloured but never
	 * scheduled for saving.
	 */
	public static void modificaSinActualizar(Text ctrl, String texto) {
		ctrl.setEnabled(false);
		ctrl.setText(texto);
		ctrl.setEnabled(true);
		TextoDemorado textoDemorado = textoDemorados.get(ctrlesText.indexOf(ctrl));
		if (valido(ctrl)) {
			ctrl.setForeground(textoDemorado.color);
		} else {
			ctrl.setForeground(colorNoValido);
		}
	}
	
    /**
     * Returns false for null. A numeric field with decimales null or 0 is an integer: it needs
     * longitud and text no longer than it. With decimales above 0 the text goes to
     * validarNumeroDecimal with no length check. Non-numeric text needs longitud, must fit it, and
     * may be empty only when vacio is true. Example: longitud 3 rejects "1234" before any parsing.
     */
    public static boolean valido(Text ctrl) {
    	boolean valido = false;
    	if (ctrl != null) {
    		String texto = ctrl.getText();
    		TextoDemorado textoDemorado = textoDemorados.get(ctrlesText.indexOf(ctrl));
        	if (textoDemorado.numero) {
        		if (textoDemorado.decimales != null) {
        			// hay decimales
        			if (textoDemorado.decimales == 0) {
        				// numero entero
                		if (textoDemorado.longitud != null) {
                			if (texto.length() <= textoDemorado.longitud) {
                				if (Numero.validarNumeroEntero(texto, textoDemorado.maximo, textoDemorado.vacio) != null) valido = true;
                			}
                    	}
        			} else {
        				// numero real
        				if (Numero.validarNumeroDecimal(texto, textoDemorado.maximo, textoDemorado.vacio) != null) valido = true;
        			}
        		} else {
        			// no hay decimales, es un numero entero con límite de longitud
            		if (textoDemorado.longitud != null) {
            			if (texto.length() <= textoDemorado.longitud) {
            				if (Numero.validarNumeroEntero(texto, textoDemorado.maximo, textoDemorado.vacio) != null) valido = true;
            			}
                	}
        		}
        	} else {
        		if (textoDemorado.longitud != null) {
        			if (texto.length() <= textoDemorado.longitud) {
        				if (textoDemorado.vacio || !texto.isEmpty()) valido = true;
        			}
            	}
        	}
    	}
    	return valido;
    }
    
    public static void add(Text ctrlTexto, boolean numero, Integer longitud, Integer decimales, Double maximo, boolean vacio, ListConId listConId1, ListConId listConId2 ) {
    	// Se añade a los vectores
    	ctrlesText.add(ctrlTexto);
    	TextoDemorado nuevo = new TextoDemorado();
    	nuevo.numero = numero;
    	nuevo.longitud = longitud;
    	nuevo.decimales = decimales;
    	nuevo.ctrl = ctrlTexto;
    	nuevo.maximo = maximo;
    	nuevo.vacio = vacio;
    	// The original colour is kept so that a valid value can restore it after the red shown for
    	// invalid text.
    	nuevo.color = ctrlTexto.getForeground();
    	textoDemorados.add(nuevo);    	
    	
    	// Se crean los listener para que funcionen todos a la vez por medio de la posición del vector
    	ctrlTexto.addModifyListener(new ModifyListener() {
    		// Variable con los datos del text para acelerar búsquedas
    		TextoDemorado textoDemorado = textoDemorados.get(ctrlesText.indexOf(ctrlTexto));
    		
    		public void modifyText(ModifyEvent e) {
    			if (ctrlTexto.getEnabled()) {
        			if (valido(ctrlTexto)) {
        				ctrlTexto.setForeground(textoDemorado.color);
            			// The ids are read from the linked lists at edit time; a missing list
            			// passes null.
            			TextoDemorado.solicitaSqlModificacion(ctrlTexto, listConId1 != null ? listConId1.idSeleccionado() : null, listConId2 != null ? listConId2.idSeleccionado() : null);
            			// Cancelling and then rescheduling debounces the edits: edits at 0 ms and
            			// 1000 ms give one update near 2500 ms.
            			PCuaderno.MiPCuaderno.display.timerExec(-1, TextoDemorado.ejecutaSqlModificacion);
            		    PCuaderno.MiPCuaderno.display.timerExec(TextoDemorado.retardo, TextoDemorado.ejecutaSqlModificacion);        				
        			} else {
        				ctrlTexto.setForeground(colorNoValido);
        			}
    			}
            }
        });
    	
    	ctrlTexto.addFocusListener(new FocusAdapter() {
    		public void focusLost(FocusEvent e) {
    			// activo is shared by all fields, so losing focus here runs whatever request is
    			// pending, after checking this field's own text.
    			if (TextoDemorado.activo) {
			        PCuaderno.MiPCuaderno.display.timerExec(-1, TextoDemorado.ejecutaSqlModificacion);
			        TextoDemorado.activo = false;
			        if (valido(ctrlTexto)) BBDD.ejecutaSqlUpdateTextDemorado();    				
    			}
     	     }
    	});
    }
    
    /**
     * Same as the other add, but the two ids come from the tree's selected node and the combo's
     * selection.
     */
    public static void add(Text ctrlTexto, boolean numero, Integer longitud, Integer decimales, Double maximo, boolean vacio, TreeConId arbol, ComboConId combo ) {
    	// Se añade a los vectores
    	ctrlesText.add(ctrlTexto);
    	TextoDemorado nuevo = new TextoDemorado();
    	nuevo.numero = numero;
    	nuevo.longitud = longitud;
    	nuevo.decimales = decimales;
    	nuevo.ctrl = ctrlTexto;
    	nuevo.maximo = maximo;
    	nuevo.vacio = vacio;
    	nuevo.color = ctrlTexto.getForeground();
    	textoDemorados.add(nuevo);    	
    	
    	// Se crean los listener para que funcionen todos a la vez por medio de la posición del vector
    	ctrlTexto.addModifyListener(new ModifyListener() {
    		// Variable con los datos del text para acelerar búsquedas
    		TextoDemorado textoDemorado = textoDemorados.get(ctrlesText.indexOf(ctrlTexto));
    		
    		public void modifyText(ModifyEvent e) {
    			if (ctrlTexto.getEnabled()) {
        			if (valido(ctrlTexto)) {
        				ctrlTexto.setForeground(textoDemorado.color);
            			TextoDemorado.solicitaSqlModificacion(ctrlTexto, arbol != null ? arbol.getIdSeleccionado() : null, combo != null ? combo.idSeleccionado() : null);
            			PCuaderno.MiPCuaderno.display.timerExec(-1, TextoDemorado.ejecutaSqlModificacion);
            		    PCuaderno.MiPCuaderno.display.timerExec(TextoDemorado.retardo, TextoDemorado.ejecutaSqlModificacion);        				
        			} else {
        				ctrlTexto.setForeground(colorNoValido);
        			}
    			}
            }
        });
    	
    	ctrlTexto.addFocusListener(new FocusAdapter() {
    		public void focusLost(FocusEvent e) {
    			if (TextoDemorado.activo) {
			        PCuaderno.MiPCuaderno.display.timerExec(-1, TextoDemorado.ejecutaSqlModificacion);
			        TextoDemorado.activo = false;
			        if (valido(ctrlTexto)) BBDD.ejecutaSqlUpdateTextDemorado();    				
    			}
     	     }
    	});
    }
}
