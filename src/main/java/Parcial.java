import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.widgets.Combo;

/**
 * Clase utilizada para gestionar los parciales del calendario. 
 */
public class Parcial {
	private Calendar fPrimera;
	private Calendar fUltima;
	
	private Parcial(Calendar f1,Calendar f2){
		this.fPrimera=f1;
		this.fUltima=f2;
	}	
	
	public Calendar getfPrimera() {
		return fPrimera;
	}

	public Calendar getfUltima() {
		return fUltima;
	}

	private static Vector<Parcial> parciales=new Vector<Parcial>();
	
	public static void inicializar(){
	}

	public static void defParciales(){
		parciales.removeAllElements();
		Vector<Vector<String>> fechas=
			BBDD.consultarParcial(MateriaClase.getIdMateriaDeTrabajo(),null);
		if(fechas!=null){
			for(int i=0;i<fechas.size();i++){
				Calendar fi=Fecha.fechaHora(
						fechas.get(i).get(2),
						fechas.get(i).get(3),
						fechas.get(i).get(4),
						"0" , // el parcial empieza al inicio del día
						"0" 
				);
				Calendar ff=Fecha.fechaHora(
						fechas.get(i).get(5),
						fechas.get(i).get(6),
						fechas.get(i).get(7),
						"23", // el parcial termina al final del día
						"59"
				);
				Parcial p=new Parcial(fi,ff);
				parciales.add(p);
			}
		}
	}
	
	public static void setParcialDeTrabajo(Integer p) {
		Calendar ahora = Calendar.getInstance();
		Calendar fechaActual = Fecha.getFechaHoraLaboralOSiguiente(ahora, true);
		// si no quedan clases se mantiene una fecha, como en Fecha.inicializar
		if (fechaActual == null) fechaActual = ahora;
		Integer parcialActual = getParcial(fechaActual);
		if (p.equals(parcialActual)) {
			Fecha.fechaDeTrabajo = fechaActual;
		} else {
			Fecha.fechaDeTrabajo = Fecha.getFechaHoraLaboralOSiguiente(Parcial.getFechaInicioParcial(p), true);
			if (Fecha.fechaDeTrabajo == null) Fecha.fechaDeTrabajo = Fecha.fechaHoraCero(Parcial.getFechaInicioParcial(p));
		}
	}
	public static void rellenarParciales(Combo comboParciales){
		if(comboParciales!=null){
			comboParciales.removeAll();
			for(int p=1;p<=parciales.size();p++){
				comboParciales.add(String.valueOf(p));
				if(p==getParcial(Fecha.fechaDeTrabajo))
					comboParciales.select(p-1);
			}
			// si está seleccionado -1 lo pone a valor 0
			if(comboParciales.getSelectionIndex()<0) // por si no hay ninguno
				comboParciales.select(0);
		}
	}
	
	public static int getParcial(Calendar f){
		int p=-1;
		if(Parcial.parciales.size()>0){
			if(f.compareTo(Parcial.parciales.get(0).getfPrimera())>=0){
				p=0;
				do{
					p++;
				}while(p<Parcial.parciales.size() && 
					   f.compareTo(Parcial.parciales.get(p).getfPrimera())>=0);
			}
			else p=1;
		}

		return p;
	}
	/**
	 * Obtiene el parcial al cual pertenece la fecha f, si no está en un parcial devuelve un
	 * -1.
	 */
	public static int getParcialEstricto(Calendar f){
		int p=-1;
		if(Parcial.parciales.size()>0){
			if(f.compareTo(Parcial.parciales.get(0).getfPrimera())>=0){
				p=0;
				do{
					p++;
				}while(p<Parcial.parciales.size() && 
					   f.compareTo(Parcial.parciales.get(p).getfPrimera())>=0);
			if (f.compareTo(getFechaFinParcial(p))>0) p=-1;
			}
			else p=-1;
		}

		return p;
	}
	public static Calendar getFechaInicioParcial(int p){
		Calendar f=null;
		if(p>0 && p<=Parcial.parciales.size())
			f=Parcial.parciales.get(p-1).getfPrimera();
		return f;
	}
	public static Calendar getFechaFinParcial(int p){
		Calendar f=null;
		if(p>0 && p<=Parcial.parciales.size())
			f=Parcial.parciales.get(p-1).getfUltima();
		return f;
	}
	public static int numeroDiasCurso(){
		// Días naturales del primer al último día de los parciales, ambos incluidos; 0 sin parciales
		if(numeroParciales()==0) return 0;
		return (int) Math.round((getFechaFinParcial(numeroParciales()).getTimeInMillis()
				- getFechaInicioParcial(1).getTimeInMillis())/(24*60*60*1000.0));
	}
	public static int numeroParciales(){
		return Parcial.parciales.size();
	}
	
	// Metodo para hacer pruebas
	public static void imprimirParciales(){
		for(int i=1;i<=Parcial.parciales.size();i++){
		}
	}
}
