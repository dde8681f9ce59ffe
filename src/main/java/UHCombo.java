/*
 * Fills an SWT Combo with formatted UH rows for idMateriaClase on the weekday of a date. Each
 * row's id goes into identificadores at the same index as its combo entry, so a selection index
 * maps back to an id. Refilling keeps the previous selection when its id is still listed.
 */
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.widgets.Combo;

public class UHCombo {
	private Combo combo = null;
	private Vector<String> identificadores = new Vector<String>();
	
	public UHCombo(Combo combo) {
		this.combo = combo;
	}

	public void rellenaUHMateriaClaseDesdeHora(String idMateriaClase, Calendar fecha, String idUH) {
		if (combo != null && idMateriaClase != null && fecha != null) {
			int diaSemana = fecha.get(Calendar.DAY_OF_WEEK);
			// Guarda la selección anterior
			String idAntiguo = (combo.getSelectionIndex() >= 0) ? identificadores.get(combo.getSelectionIndex()) : null;
			
			//borrar
			borrar();
			
			//buscar
			Vector<Vector<String>> uhs = BBDD.consultarUHOrdenadaMateriaClase(idMateriaClase, diaSemana);
			//rellenar
			boolean idDesde = idUH == null; 
			// Rows before idUH are skipped and every row from it on is added. Example: ids A, B, C
			// with idUH B give B and C; an idUH that is not found adds nothing.
			for (int i=0; i<uhs.size(); i = i + 1) {
				if (uhs.get(i).get(0).equals(idUH) && !idDesde) idDesde = true;
				if (idDesde) {
					combo.add(Fecha.formaUHoraria(uhs.get(i).get(1),uhs.get(i).get(2), uhs.get(i).get(3), uhs.get(i).get(4)));
					identificadores.add(uhs.get(i).get(0));
				}
			}
			//seleccionar
			if (idAntiguo != null) {
				seleccionarId(idAntiguo);
			} else {
				combo.select(0);
			}						
		}
	}
	
	public void borrar() {
		combo.removeAll();
		identificadores.clear();
	}
	
	public void seleccionarId(String idUH) {
		// The old selection is cleared first, since select(-1) for an unknown id leaves it. Then
		// the first entry is taken.
		combo.deselectAll();
		combo.select(identificadores.indexOf(idUH));
		if (combo.getSelectionIndex() < 0) combo.select(0);
	}
	
	public Combo getCombo() {
		return combo;
	}

	public String idSelecionado() {
		return (combo.getSelectionIndex() >= 0) ? identificadores.get(combo.getSelectionIndex()) : null;		
	}
}
