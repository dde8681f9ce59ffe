import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;

/**
 * Wraps an SWT Combo of minutes. valores keeps the integer behind each item at the same index, so
 * both must change together.
 */
public class MinutoCombo 
{
	// DATOS
	static final int incrementoMinutos = 5;
	/**
	 * Display.getCurrent() returns null off the UI thread, so this class must first be loaded on
	 * the SWT UI thread.
	 */
	private static final Color colorNoValido = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
	private Color color = null; // Valor en uso al entrar hasta reestablecer
	private Combo objetoCombo = null;
	private Vector<Integer> valores = new Vector<Integer>();
	
	// CONSTRUCTOR
	public MinutoCombo(Combo combo) {
		this.objetoCombo = combo;
		// valido(true) restores the foreground captured here.
		this.color = objetoCombo.getForeground();
	}
	
	// MÉTODOS
	// Borro la lista de minutos horas
	public void borrar() {
		objetoCombo.removeAll();
		valores.clear();
	}
	
	// Cambio el color del texto a no válido si el valor contiene errores
	public void valido(boolean valor) {
		objetoCombo.setForeground((valor ? color : colorNoValido));
	}
	
	// Deshabilito la entrada de datos
	public void deshabilitar() {
		objetoCombo.setEnabled(false);
	}
	
	// Habilito la entrada de datos
	public void habilitar() {
		objetoCombo.setEnabled(true);
	}

	// Devuelvo los minutos seleccionados o nulo si hay un error
	public String minutoSeleccionada() {
		return objetoCombo.getSelectionIndex()>=0? String.valueOf(valores.get(objetoCombo.getSelectionIndex())):null;
	}
	
	// Selecciono el minuto más próximo al pasado como parámetro
	public void seleccionarMinuto(String minuto) {	
		Integer vMinuto;
		Integer indUltMinuto;
		
		if (minuto != null) {
			// Non-numeric text throws NumberFormatException. The method picks the first value at
			// or above the given minute, so 7 selects 10 rather than the nearer 5.
			vMinuto = Integer.parseInt(minuto);
			indUltMinuto = valores.size() - 1;
			if (indUltMinuto>=0) {
				if (indUltMinuto==0) {
					// El único minuto lo acepto
					objetoCombo.select(0);
				} else {
					if (vMinuto <= valores.get(0)) {
						// Si está antes de la primera la selecciono
						objetoCombo.select(0);
					} else if (vMinuto < valores.get(indUltMinuto)) {
					// Si no está después de la última
					// Busco el minuto más próximo
						for (int i=0; i<indUltMinuto; i++) {
							if (vMinuto <= valores.get(i)) {
								objetoCombo.select(i);
								break;
							}
						}
					} else {
						objetoCombo.select(indUltMinuto);
					}
				}
			}
		}
		// With nothing selected and items present, this falls back to the first item.
		if (objetoCombo.getSelectionIndex()<0 && objetoCombo.getItemCount()>0) objetoCombo.select(0);
	}

	public void rellena() {
		Integer uMin;
		
		borrar();
		// Steps of 5 from 0 give 12 items, 00 to 55, zero-padded to two digits.
		for (int i = 0; i < 60; i+=incrementoMinutos) {
			uMin = Integer.valueOf(i);
			objetoCombo.add(String.format("%02d",uMin));
			valores.add(uMin);
		}
		objetoCombo.select(0);
	}

}
