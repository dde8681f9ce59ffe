import java.util.Vector;

import org.eclipse.swt.widgets.Table;

/**
 * It is used to define the tables with a specific id for each column and row 
 *
 */
public class TableConId {
	private Vector<String> idFila=new Vector<String>();
	private Vector<String> idColumna=new Vector<String>();
	private Vector<Vector<String>> emergente=new Vector<Vector<String>>();
	private Table objetoTable=null;
	
	public TableConId(Table objetoTable){
		this.objetoTable=objetoTable;
	}
	/**
	 * Return las ids de las filas
	 */
	public Vector<String> getIdFila() {
		return idFila;
	}
	/**
	 * Return las ids de las columnas
	 */
	public Vector<String> getIdColumna() {
		return idColumna;
	}
	/**
	 * Vector de vectores de Strings que va a estar asociado a cada una de las posiciones de la Table
	 * y que contendrá la información emergente
	 */
	public Vector<Vector<String>> getEmergente() {
		return emergente;
	}
	public void setEmergente(Vector<Vector<String>> emergente) {
		this.emergente = emergente;
	}
	public Table getObjetoTable() {
		return objetoTable;
	}
	public void setObjetoTable(Table objetoTable) {
		this.objetoTable = objetoTable;
	}
	
	public void borrar() {
		getObjetoTable().removeAll();
		while(getObjetoTable().getColumns().length>0)
			getObjetoTable().getColumns()[0].dispose();
		getObjetoTable().update();
		idColumna.removeAllElements();
		idFila.removeAllElements();
		getEmergente().removeAllElements();	
	}
	
	
	

}
