/*
 * Wraps an SWT Combo so that each visible entry carries a hidden string id, stored in a Vector at
 * the same index as the entry. addElemento and borrar change both lists together, and
 * idSeleccionado reads the combo's selected index to fetch the matching id. Each rellenar method
 * follows the same steps: remember the selected id, clear, add rows from a BBDD query or a
 * ListConId, then select the remembered id again or fall back to the first entry. valido switches
 * the text colour between red and the foreground captured at construction.
 */
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;

public class ComboConId {
  /*Para marcar el color del combo cuando algo no esta bien*/
  private static final Color colorNoValido = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
  /**
   * Foreground colour captured from the combo in the constructor, so valido(true) can restore it
   * after red was set.
   */
  private Color color = null;
  
  /**
   * Holds the id for the combo item at the same index, so the two lists must always have the same
   * length and order.
   */
  private Vector<String> identificadores=new Vector<String>();
  private Combo objetoCombo=null;

  public ComboConId(Combo objetoCombo) {
    super();
    this.objetoCombo = objetoCombo;
    color = objetoCombo.getForeground();
  }
  
  /**
   * Clears both lists together, which keeps item indices and ids aligned; removing all items also
   * leaves no item selected.
   */
  public void borrar(){
    objetoCombo.removeAll();
    identificadores.clear();
  }
  
  public void valido(boolean valor){
    objetoCombo.setForeground(valor?color:colorNoValido);
  }
  
  /**
   * Finds the position with indexOf, so with duplicate ids the first match wins; for an unknown id
   * SWT ignores select(-1) and leaves the selection as it was.
   */
  public void seleccionarId(String id) {
if ((id != null)&&(!id.isEmpty())) {
      objetoCombo.select(identificadores.indexOf(id));
    }
    // Falls back to the first item when nothing is selected, for example after borrar or for a
    // null, empty or unknown id.
    if (objetoCombo.getSelectionIndex()<0) {
      if (objetoCombo.getItemCount() >0) objetoCombo.select(0);
    }
  }
  
  public void seleccionarPrimero() {
    if (objetoCombo.getItemCount() >0) objetoCombo.select(0);
  }
  
  /**
   * Returns null when no item is selected, and also when the selected item was added with a null
   * id.
   */
  public String idSeleccionado(){
    String id = null;
    
    if (objetoCombo.getSelectionIndex() >= 0) {
      id = identificadores.get(objetoCombo.getSelectionIndex());
    }
    return(id);
  }
  
  public String eSeleccionado(){
    String elemento = null;
    
    if (objetoCombo.getSelectionIndex() >= 0) {
      elemento = objetoCombo.getItem(objetoCombo.getSelectionIndex());
    }
    return(elemento);
  }
  
  /**
   * Appends to both lists in the same order, which is what keeps idSeleccionado correct.
   */
  public void addElemento(String id,String elemento){
    objetoCombo.add(elemento);
    identificadores.add(id);
  }
  
  public void deshabilitar(){
    objetoCombo.setEnabled(false);
  }

  public void habilitar(){
    objetoCombo.setEnabled(true);
  }
  
  public Integer numeroElementos(){
    return(objetoCombo.getItemCount());
  }
  
  /**
   * Returns null for an empty list instead of letting firstElement throw.
   */
  public String primerId(){
    return(identificadores.size()>0?identificadores.firstElement():null);
  }
  
  /*Método para rellenar el objeto con algunos elementos*/
  public void rellenarConEvaluablesNoRecuNoSeleLista(String idMateriaClase,Integer parcial,ListConId lista) {
    // Lists the query rows for a subject class and partial, leaving out the row whose id is
    // selected in lista and any row whose column 12 is non-null.
    if (objetoCombo != null) {
      // Read before borrar, because clearing the items also removes the selection.
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> tabla= null;
      
      borrar();
      tabla=BBDD.consultarEvaluablesMateriaClaseParcial(idMateriaClase,parcial);
      // The leading entry has the id "", so seleccionarId skips it and ends on index 0, which is
      // this same entry.
      addElemento("",BBDD.expNo);
      if (tabla != null) {
        for (int i=0;i<tabla.size();i++){
          if ((!tabla.get(i).get(0).equals(lista.idSeleccionado())) && (tabla.get(i).get(12)==null)) {
            // Columns 3, 2, 1, 4 and 5 are passed in that order to build the date; the label then
            // adds columns 10 and 6.
            Calendar fecha=Fecha.fechaHora(tabla.get(i).get(3),tabla.get(i).get(2),tabla.get(i).get(1),tabla.get(i).get(4),tabla.get(i).get(5));
            addElemento(tabla.get(i).get(0),Fecha.formaFechaDiaHora(fecha)+" "+tabla.get(i).get(10)+" "+tabla.get(i).get(6));
          }
        }
      }
      seleccionarId(idAntiguo);
    }
  }
  
  /*Método para rellenar el objeto con algunos elementos*/
  public void rellenarConListaSalvoSeleccionado(ListConId lista,String elementoNulo) {
    // Offers the ListConId entries that are not selected there, with an optional blank-id entry at
    // the top.
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> elementos= null;
      
      borrar();
      if (lista != null ) {
        elementos=lista.elementosNoSeleccionados();
        if ((elementos!=null)&&(elementos.size()>0)) {
          // Added only when the list has rows, so an empty list gives an empty combo with no null
          // entry.
          if (elementoNulo!=null) this.addElemento("",elementoNulo);
          for (int i=0;i<elementos.size();i++){
            addElemento(elementos.get(i).get(0),elementos.get(i).get(1));
          }
          
          // Selecting index 0 here means an old id that is not found leaves the first entry
          // selected.
          if (objetoCombo.getItemCount()>0) {
            objetoCombo.select(0);
          }
        }
      }
      if (objetoCombo.getItemCount()>0) {
        // Restores the earlier choice only if it is still among the new items; otherwise the first
        // item is selected.
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }
  
  /*Método para rellenar el objeto con todos los tipos de eventos*/
  public void rellenarTipoEvento() {
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> tipos= null;
      
      borrar();
      // The "all" entry comes first and its id is BBDD.idTipoTodos as a string, so it sits at
      // index 0.
      addElemento(String.valueOf(BBDD.idTipoTodos),BBDD.expTodos);
      tipos=BBDD.consultarTiposEvento();
      for(int i=0;i<tipos.size();i++) {
        addElemento(tipos.get(i).get(0),tipos.get(i).get(1));
      }
      if (objetoCombo.getItemCount()>0) {
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }
  
  /*Método para rellenar el objeto con todos los tipos de evaluables*/
  public void rellenarTipoEvaluable(String idMateria) {
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> tipos= null;
      
      borrar();
      // Types common to all subjects come first (null argument); the subject's own types are then
      // appended after them.
      tipos=BBDD.consultarTiposEvaluablesParaMateria(null);
      if (tipos!=null&&tipos.size()>0) {
        for(int i=0;i<tipos.size();i++) {
          addElemento(tipos.get(i).get(0),tipos.get(i).get(1));
        }
      }
      if (idMateria != null) {
        tipos=BBDD.consultarTiposEvaluablesParaMateria(idMateria);
        if (tipos!=null&&tipos.size()>0) {
          for(int i=0;i<tipos.size();i++) {
            addElemento(tipos.get(i).get(0),tipos.get(i).get(1));
          }
        }
      }
      if (objetoCombo.getItemCount()>0) {
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }
  
  
  /*Método para rellenar el objeto con todos los profesores*/
  public void rellenarProfesores(){
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> profesores= null;
      
      borrar();
      profesores=BBDD.consultarProfesor(null);
      if (profesores!=null) {
        for(int i=0;i<profesores.size();i++) {
          // Each teacher is shown as column 1, a comma, then column 2, and keyed by column 0.
          addElemento(profesores.get(i).get(0),profesores.get(i).get(1)+", "+profesores.get(i).get(2));
        }
      }
      if (objetoCombo.getItemCount()>0) {
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }
  
  /*Método para rellenar el objeto con todas las clases de todas las materias*/
  public void rellenarMateriaClase(boolean todos){
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> tabla= null;
      
      borrar();
      // The "all" entry has a null id, so idSeleccionado returns null when it is chosen.
      if (todos) addElemento(null,BBDD.expTodos);
      tabla=BBDD.consultarMateriaClase();
      if (tabla!=null) {
        for(int i=0;i<tabla.size();i++) {
          addElemento(tabla.get(i).get(0),tabla.get(i).get(1)+PCuaderno.MiPCuaderno.mensajes.getString("Ordinal")+tabla.get(i).get(2)+" "+tabla.get(i).get(3)+" ("+tabla.get(i).get(4)+") "+tabla.get(i).get(5));
        }
      }
      if (objetoCombo.getItemCount()>0) {
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }
  
  /*Método para rellenar el objeto con todas las materias*/
  public void rellenarMaterias(boolean todas){
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> tabla= null;
      
      borrar();
      // Unlike rellenarMateriaClase, the "all" entry here carries BBDD.idTodos as its id.
      if (todas) addElemento(BBDD.idTodos,BBDD.expTodas);
      tabla=BBDD.consultarMateria(null);
      if (tabla!=null) {
        for(int i=0;i<tabla.size();i++) {
          addElemento(tabla.get(i).get(0),"("+tabla.get(i).get(1)+" "+tabla.get(i).get(4)+PCuaderno.MiPCuaderno.mensajes.getString("Ordinal")+tabla.get(i).get(5)+"-"+tabla.get(i).get(6)+") "+tabla.get(i).get(2));
        }
      }
      if (objetoCombo.getItemCount()>0) {
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }

  public void rellenarClases(String idMateria,String idElemento,String elemento){
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      Vector<Vector<String>> tabla= null;
      
      borrar();
      // The extra leading entry is added only when both its id and its text are given.
      if ((idElemento != null) && (elemento != null)) addElemento(idElemento,elemento);
      // With a subject, only that subject's classes are listed; without one, every class is
      // queried.
      if (idMateria != null) tabla=BBDD.consultarClasesParaMateria(idMateria);
      else tabla=BBDD.consultarClase(null,null);
      if (tabla!=null) {
        for(int i=0;i<tabla.size();i++) {
          addElemento(tabla.get(i).get(0),tabla.get(i).get(1)+PCuaderno.MiPCuaderno.mensajes.getString("Ordinal")+tabla.get(i).get(2)+" "+tabla.get(i).get(3)+" ("+tabla.get(i).get(6)+", "+tabla.get(i).get(5)+")");
        }
      }
      if (objetoCombo.getItemCount()>0) {
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }
  /**
   * Lists weekdays from Fecha.PrimerDiaSemanaLaboral, moving forward modulo Fecha.NDiasSemana and
   * stopping before Fecha.PrimerDiaSemanaFestivo; the loop ends only if that value is reached.
   */
  public void rellenarDiasSemana() {
    if (objetoCombo != null) {
      String idAntiguo = idSeleccionado();
      
      borrar();
      /*Los días de la semana*/
      for(int i=Fecha.PrimerDiaSemanaLaboral;i!=Fecha.PrimerDiaSemanaFestivo;i=(i+1)%(Fecha.NDiasSemana)) {
        Calendar fecha=Calendar.getInstance();

        fecha.set(Calendar.DAY_OF_WEEK,i);
        // The id is the Calendar day-of-week number as text, and the name comes from the default
        // locale.
        addElemento(Integer.toString(i),fecha.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG,Locale.getDefault()));
      }
      if (objetoCombo.getItemCount()>0) {
        if (idAntiguo!=null) seleccionarId(idAntiguo);
        if (objetoCombo.getSelectionIndex()<0) objetoCombo.select(0);
      }
    }
  }
}
