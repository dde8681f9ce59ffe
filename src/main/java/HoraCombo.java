import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;

/**
 * Wraps an SWT Combo of hours. valores keeps the integer behind each item at the same index, so
 * both must change together.
 */
public class HoraCombo 
{
	// DATOS
	static final int primeraHoraLaboral = 7;
	static final int ultimaHoraLaboral = 22;
	/**
	 * Display.getCurrent() returns null off the UI thread, so this class must first be loaded on
	 * the SWT UI thread.
	 */
	private static final Color colorNoValido = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
	private Color color = null; // Valor en uso al entrar hasta reestablecer
	private Combo objetoCombo = null;
	private Vector<Integer> valores = new Vector<Integer>();
	
	// CONSTRUCTOR
	public HoraCombo(Combo combo) {
		this.objetoCombo = combo;
		// valido(true) restores the foreground captured here.
		this.color = objetoCombo.getForeground();
	}
	
	// MÉTODOS
	// Borro la lista de horas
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

	// Devuelvo la hora seleccionada o nulo si no hay ninguna
	public String horaSeleccionada() {
		return objetoCombo.getSelectionIndex()>=0? String.valueOf(valores.get(objetoCombo.getSelectionIndex())):null;
	}
	
	// Selecciono la hora más próxima a la pasada como parámetro
	public void seleccionarHora(String hora) {	
		Integer vHora;
		Integer indUltHora;
		
		if (hora != null) {
			// Same rule as MinutoCombo.seleccionarMinuto: the first value at or above the given
			// hour, else the last one.
			vHora = Integer.parseInt(hora);
			indUltHora = valores.size() - 1;
			if (indUltHora>=0) {
				if (indUltHora==0) {
					// La única hora la acepto
					objetoCombo.select(0);
				} else {
					if (vHora <= valores.get(0)) {
						// Si está antes de la primera la selecciono
						objetoCombo.select(0);
					} else if (vHora < valores.get(indUltHora)) {
					// Si no está después de la última
					// Busco la hora más próxima
						for (int i=0; i<indUltHora; i++) {
							if (vHora <= valores.get(i)) {
								objetoCombo.select(i);
								break;
							}
						}
					} else {
						objetoCombo.select(indUltHora);
					}
				}
			}
		}
		// With nothing selected and items present, this falls back to the first item.
		if (objetoCombo.getSelectionIndex()<0 && objetoCombo.getItemCount()>0) objetoCombo.select(0);
	}

	// Relleno con todas las horas del día
	public void rellenaComboTodas() {
		rellena(0, 23);
	}

	// Relleno con las horas laborales
	public void rellenaComboLaborales() {
		rellena(primeraHoraLaboral, ultimaHoraLaboral);
	}

	// Relleno de la hora desde a la hora hasta, ambas incluidas
	private void rellena(int desde, int hasta) {
		Integer uHora;
		
		borrar();
		for (int i = desde; i <= hasta; i++) {
			uHora = Integer.valueOf(i);
			objetoCombo.add(String.format("%02d",uHora));
			valores.add(uHora);
		}
		objetoCombo.select(0);
	}

}
