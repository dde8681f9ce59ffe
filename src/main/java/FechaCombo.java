import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.widgets.Combo;

/**
 * Wraps an SWT Combo of dates. valores keeps the Calendar (at midnight) behind each item at the
 * same index, so both must change together.
 */
public class FechaCombo 
{
	// DATOS
	private Combo objetoCombo = null;
	private Vector<Calendar> valores = new Vector<Calendar>();
	
	// CONSTRUCTOR
	public FechaCombo(Combo combo) {
		this.objetoCombo = combo;
	}
	
	// MÉTODOS
	// Borro la lista de fechas
	public void borrar() {
		objetoCombo.removeAll();
		valores.clear();
	}
	
	// Deshabilito la entrada de datos
	public void deshabilitar() {
		objetoCombo.setEnabled(false);
	}
	
	// Habilito la entrada de datos
	public void habilitar() {
		objetoCombo.setEnabled(true);
	}

	// Devuelvo una copia de la fecha seleccionada o nulo si no hay ninguna
	public Calendar fechaSeleccionada() {
		return objetoCombo.getSelectionIndex()>=0? (Calendar) valores.get(objetoCombo.getSelectionIndex()).clone():null;
	}
	
	// Selecciono la primera fecha
	public void seleccionarPrimera() {
		if (objetoCombo.getItemCount()>0) objetoCombo.select(0);
	}
	
	// Selecciono el día pasado o, si no está, el primero posterior o el último
	public void seleccionarFecha(Calendar fecha) {
		if (fecha != null && valores.size()>0) {
			Calendar dia = Fecha.fechaHoraCero(fecha);
			int ind = valores.size() - 1;
			for (int i=0; i<valores.size(); i++) {
				if (valores.get(i).compareTo(dia) >= 0) {
					ind = i;
					break;
				}
			}
			objetoCombo.select(ind);
		}
		// With nothing selected and items present, this falls back to the first item.
		if (objetoCombo.getSelectionIndex()<0 && objetoCombo.getItemCount()>0) objetoCombo.select(0);
	}

	// Días lectivos del parcial de la materia de trabajo (o del curso) desde la fecha dada
	public void rellenarLectivosParcialDesdeFechaMateria(Integer parcial, Calendar desde, boolean clase) {
		Calendar inicio = (parcial != null) ? Parcial.getFechaInicioParcial(parcial) : null;
		Calendar fin = (parcial != null) ? Parcial.getFechaFinParcial(parcial) : null;
		if (inicio == null || fin == null) {
			// Sin ese parcial vale todo el curso
			inicio = Fecha.inicioCurso;
			fin = Fecha.finCurso;
		}
		if (desde != null && desde.compareTo(inicio) > 0) inicio = desde;
		rellenar(inicio, fin, true, clase, null);
	}

	// Todos los días desde la fecha dada (o el inicio del curso) hasta el fin del curso
	public void rellenarDesdeFecha(Calendar desde) {
		rellenar((desde != null) ? desde : Fecha.inicioCurso, Fecha.finCurso, false, false, null);
	}

	// Días lectivos de desde a hasta, ambos incluidos
	public void rellenarLectivosDesdeHastaFecha(Calendar desde, Calendar hasta, boolean clase) {
		rellenar(desde, hasta, true, clase, null);
	}

	// Días lectivos del curso más el día dado, que como no lectivo nunca es laboral
	public void rellenarLectivosYDiaConcreto(Calendar dia) {
		rellenar(Fecha.inicioCurso, Fecha.finCurso, true, false, dia);
	}

	/**
	 * Fills the days from desde to hasta (both included, at midnight): all of them, or with
	 * lectivos only those with Fecha.diaLaboral(d, clase), plus diaConcreto when in range. The
	 * previous date stays selected when it is still listed, else the first item.
	 */
	private void rellenar(Calendar desde, Calendar hasta, boolean lectivos, boolean clase, Calendar diaConcreto) {
		// Guarda la selección anterior
		Calendar fechaAntigua = fechaSeleccionada();
		Calendar dia = Fecha.fechaHoraCero(desde);
		Calendar ultimo = Fecha.fechaHoraCero(hasta);
		Calendar concreto = Fecha.fechaHoraCero(diaConcreto);
		
		borrar();
		while (dia.compareTo(ultimo) <= 0) {
			if (!lectivos || Fecha.diaLaboral(dia, clase) || (concreto != null && dia.compareTo(concreto) == 0)) {
				objetoCombo.add(Fecha.formaFechaDia(dia));
				valores.add((Calendar) dia.clone());
			}
			dia.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Selecciono la fecha anterior si sigue en la lista
		int ind = -1;
		if (fechaAntigua != null) {
			for (int i=0; i<valores.size(); i++) {
				if (valores.get(i).compareTo(fechaAntigua) == 0) {
					ind = i;
					break;
				}
			}
		}
		if (ind >= 0) objetoCombo.select(ind);
		else seleccionarPrimera();
	}

}
