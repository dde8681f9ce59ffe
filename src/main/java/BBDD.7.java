import java.util.Calendar;
import java.util.Vector;

////////////////////////
/// MANTENIMIENTOS  ////
////////////////////////

public class BBDD {

	
	/// TIPOS_EVALUABLES
	
	// Devuelve los tipos de evaluable de la materia clase con evaluables (no recuperaciones) que terminen en el parcial dado
	public static Vector<Vector<String>> consultarTiposEvaluableMateriaClaseParcial(String idMateriaClase, Integer parcial){
		Vector<Vector<String>> tabla=null;
		Calendar ip, fp;
		
		// parcial correcto?
		if(idMateriaClase!=null && parcial!=null && !idMateriaClase.isEmpty() && parcial>0){
			// Determinar dia inicio y dia fin de parcial a buscar 
			ip = (parcial>1)? Parcial.getFechaInicioParcial(parcial) : Fecha.inicioCurso;	
			// Parcial 1 starts at inicioCurso and the last parcial ends at finCurso. Any other
			// parcial ends at the date diaLaboralOAnterior gives for the start of the following
			// parcial. With 3 parciales, parcial 2 runs from getFechaInicioParcial(2) up to that
			// date for getFechaInicioParcial(3), both ends inclusive.
			fp = (parcial<Parcial.numeroParciales())? Fecha.diaLaboralOAnterior(Parcial.getFechaInicioParcial(parcial+1),true) : Fecha.finCurso;
			// busca tipos de evaluables que cumplan requisitos
			String sql = "SELECT DISTINCT TIPOS_EVALUABLE.ID, TIPOS_EVALUABLE.REFERENCIA, TIPOS_EVALUABLE.DESCRIPCION, TIPOS_EVALUABLE.PESO, TIPOS_EVALUABLE.MINIMO FROM "+
		                   "TIPOS_EVALUABLE,EVALUABLES,UH_SEMANA WHERE UH_SEMANA.MATERIACLASE="+idSQL(idMateriaClase)+
		                   " AND EVALUABLES.UH_INICIO=UH_SEMANA.ID"+
		                   " AND EVALUABLES.DIA_FIN>='"+Fecha.bbddSoloDia(ip)+"'"+
		                   " AND EVALUABLES.DIA_FIN<='"+Fecha.bbddSoloDia(fp)+"'"+
		                   " AND EVALUABLES.RECUPERA IS NULL"+
		                   " AND EVALUABLES.TIPO=TIPOS_EVALUABLE.ID"+
		                   " ORDER BY TIPOS_EVALUABLE.PESO ASC;";
			// DISTINCT lists each type once, even when several evaluables use it. Recoveries
			// (RECUPERA not null) never count. Returns null when the id is empty or parcial is
			// below 1.
			tabla = consultaSQL(sql);
		}
		return tabla;
	}// end consultarTiposEvaluableMateriaClaseParcial 
	
	
	// devuelve los tipos de evaluable de una materia (o los generales si no hay materia)
	public static Vector<Vector<String>> consultarTiposEvaluablesParaMateria(String idMateria){
		Vector<Vector<String>> tabla=null;

			// prepara consulta
			String sql = "SELECT TIPOS_EVALUABLE.ID, TIPOS_EVALUABLE.REFERENCIA, TIPOS_EVALUABLE.DESCRIPCION, TIPOS_EVALUABLE.PESO, TIPOS_EVALUABLE.MINIMO FROM TIPOS_EVALUABLE"+
					     " WHERE TIPOS_EVALUABLE.MATERIA"+((idMateria==null)?" IS NULL" : "="+idSQL(idMateria))+
					     " ORDER BY TIPOS_EVALUABLE.REFERENCIA;";
			// A null idMateria selects the general types (MATERIA IS NULL). A non-numeric
			// idMateria selects nothing, not the general types.
			tabla = consultaSQL(sql);		
		
		return tabla;
	}

	// Devuelve true si no hay ningún tipo de evaluable general ni de la materia
	public static boolean consultarTipoEvaluableVacio(String idMateria){
		boolean resultado=true;
		Vector<Vector<String>> tabla=null;
		
		// prepara consulta
		String sql = "SELECT TIPOS_EVALUABLE.ID FROM TIPOS_EVALUABLE"+
	                 " WHERE TIPOS_EVALUABLE.MATERIA IS NULL"+((idMateria!=null)?" OR TIPOS_EVALUABLE.MATERIA="+idSQL(idMateria) : "")+
	                 " LIMIT 1;";
		// General types always count. Types of the materia count only when idMateria is given.
		// LIMIT 1 is enough because only existence matters, and a null result also reports empty.
		tabla = consultaSQL(sql);
		if(tabla!=null && tabla.size()>0)
			resultado=false;			
		return resultado;
	}	
	
	// devuelve los datos relacionados con un id o todos
	public static Vector<Vector<String>> consultarTiposEvaluables(String id){
		// prepara consulta
	    String sql = "SELECT TIPOS_EVALUABLE.ID, TIPOS_EVALUABLE.REFERENCIA, TIPOS_EVALUABLE.DESCRIPCION, TIPOS_EVALUABLE.PESO, TIPOS_EVALUABLE.MATERIA, TIPOS_EVALUABLE.MINIMO FROM TIPOS_EVALUABLE"+
                 ((id!=null)?" WHERE TIPOS_EVALUABLE.ID="+idSQL(id) : "")+
			     " ORDER BY TIPOS_EVALUABLE.REFERENCIA;";
		// A null id lists every type. A non-numeric id lists none.
		Vector<Vector<String>> tabla = consultaSQL(sql);
		return tabla;
	}
	
	
	/// EVALUACIONES_EVALUABLES
	
	// Devuelve los ids de las evaluaciones de un Evaluable
	public static Vector<String> consultarEvaluacionesEvaluable(String idEvaluable){
		Vector<String> registro = null;
		
		// evaluable correcto?
		if(idEvaluable!=null && !idEvaluable.isEmpty()){
			// busca evaluaciones_evaluables de evaluable
			String sql = "SELECT EVALUACIONES_EVALUABLES.ID FROM EVALUACIONES_EVALUABLES WHERE EVALUACIONES_EVALUABLES.EVALUABLE="+idSQL(idEvaluable)+";";
			registro = consulta1ColumnaSQL(sql);
		}
		return registro;
	}// end consultarEvaluacionesEvaluable 
	
	// Devuelve evaluaciones_evaluables de un evaluable con grupos para su gestión
	public static Vector<Vector<String>> consultarEvaluacionesEvaluableGrupos(String idEvaluable){
		Vector<Vector<String>> tabla = null;
		// evaluable correcto?
		if(idEvaluable!=null && !idEvaluable.isEmpty()){
			// busca evaluaciones_evaluables de evaluable
			String sql = "SELECT EVALUACIONES_EVALUABLES.ID, EVALUACIONES_EVALUABLES.EVALUABLE, EVALUACIONES_EVALUABLES.NOTA,"+
                         "EVALUACIONES_EVALUABLES.OBSERVACIONES, EVALUACIONES_EVALUABLES.GRUPO FROM EVALUACIONES_EVALUABLES"+
                         " WHERE EVALUACIONES_EVALUABLES.EVALUABLE="+idSQL(idEvaluable)+" AND EVALUACIONES_EVALUABLES.GRUPO<>''"+
                         " ORDER BY EVALUACIONES_EVALUABLES.GRUPO;";
			// GRUPO<>'' also leaves out rows whose GRUPO is NULL, because a comparison with NULL
			// is never true in SQL.
			tabla = consultaSQL(sql);
		}
		return tabla;
	}	
	
	// Devuelve nota de evaluación
	public static String consultarEvalNota(String idEvaluable, String idEstudiante){
		Vector<Vector<String>> tabla = null;
		String resultado = null;

		// evaluable y estudiante correctos?
		if(idEvaluable!=null && idEstudiante!=null && !idEvaluable.isEmpty() && !idEstudiante.isEmpty()){

			// busca evaluación del estudiante en el evaluable
			String sql = "SELECT EVALUACIONES_EVALUABLES.NOTA FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES"+
                         " WHERE EVALUACIONES_EVALUABLES.EVALUABLE="+idSQL(idEvaluable)+
                         " AND EVALUACIONES_EVALUABLES.ID=EE_ESTUDIANTES.E_EVALUABLE"+
                         " AND EE_ESTUDIANTES.ESTUDIANTE="+idSQL(idEstudiante)+
                         " ORDER BY EVALUACIONES_EVALUABLES.GRUPO;";
			tabla = consultaSQL(sql);
			// If the student appears in several evaluations of the same evaluable, the one with
			// the lowest GRUPO is taken. Null means no row was found or an argument was empty.
			if(tabla!=null && tabla.size()>0 && tabla.get(0)!=null)
				resultado=tabla.get(0).get(0);
		}
		return resultado;
	}
	
	// Devuelve observaciones de evaluación
	public static String consultarEvalObservaciones(String idEvaluable, String idEstudiante){
		Vector<Vector<String>> tabla = null;
		String resultado = null;

		// evaluable y estudiante correctos?
		if(idEvaluable!=null && idEstudiante!=null && !idEvaluable.isEmpty() && !idEstudiante.isEmpty()){

			// busca evaluación del estudiante en el evaluable
			String sql = "SELECT EVALUACIONES_EVALUABLES.OBSERVACIONES FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES"+
                         " WHERE EVALUACIONES_EVALUABLES.EVALUABLE="+idSQL(idEvaluable)+
                         " AND EVALUACIONES_EVALUABLES.ID=EE_ESTUDIANTES.E_EVALUABLE"+
                         " AND EE_ESTUDIANTES.ESTUDIANTE="+idSQL(idEstudiante)+
                         " ORDER BY EVALUACIONES_EVALUABLES.GRUPO;";
			tabla = consultaSQL(sql);
			// Same choice as in consultarEvalNota: the first row in GRUPO order.
			if(tabla!=null && tabla.size()>0 && tabla.get(0)!=null)
				resultado=tabla.get(0).get(0);
		}
		return resultado;
	}	
	
	// Devuelve los datos las evaluaciones con un id
	public static Vector<Vector<String>> consultarEval(String idEval){
		Vector<Vector<String>> tabla = null;
		// evaluación correcta?
		if(idEval!=null && !idEval.isEmpty()){
			// busca evaluaciones_evaluables con ese id
			String sql = "SELECT ID,EVALUABLE,NOTA,OBSERVACIONES,GRUPO FROM EVALUACIONES_EVALUABLES "+
	                     "WHERE EVALUACIONES_EVALUABLES.ID="+idSQL(idEval)+";";
			tabla = consultaSQL(sql);
		}
		return tabla;
	}// end consultarEval 

	
	/// EVALUABLES
	
	// Devuelve las recuperaciones de un evaluable
	public static Vector<Vector<String>> consultarEvaluableRecuperacionesDe(String idEvaluable){
		Vector<Vector<String>> tabla=null;
		// Columns: 0 ID, 1-3 DIA_INICIO as year, month, day, 4 UH_INICIO, 5-7 DIA_FIN as year,
		// month, day, 8 UH_FIN, 9 REFERENCIA, 10 ENUNCIADO, 11 PESO, 12-14 type id, reference and
		// description, 15 RECUPERA. An evaluable whose UH_INICIO has no UH_SEMANA row is left out
		// by the join.
		if(idEvaluable!=null && !idEvaluable.isEmpty()){
			// prepara consulta
			String sql = "SELECT EVALUABLES.ID,YEAR(EVALUABLES.DIA_INICIO),MONTH(EVALUABLES.DIA_INICIO),DAYOFMONTH(EVALUABLES.DIA_INICIO),"+
	                     "EVALUABLES.UH_INICIO,YEAR(EVALUABLES.DIA_FIN),MONTH(EVALUABLES.DIA_FIN),DAYOFMONTH(EVALUABLES.DIA_FIN),EVALUABLES.UH_FIN,"+
                         "EVALUABLES.REFERENCIA, EVALUABLES.ENUNCIADO, EVALUABLES.PESO, TIPOS_EVALUABLE.ID,TIPOS_EVALUABLE.REFERENCIA, "+
                         "TIPOS_EVALUABLE.DESCRIPCION, EVALUABLES.RECUPERA FROM EVALUABLES,TIPOS_EVALUABLE,UH_SEMANA WHERE EVALUABLES.TIPO=TIPOS_EVALUABLE.ID "+
				         "AND UH_SEMANA.ID=EVALUABLES.UH_INICIO "+
                         "AND EVALUABLES.RECUPERA="+idSQL(idEvaluable)+" "+
                         "ORDER BY EVALUABLES.DIA_FIN ASC;";
			// ejecuta consulta
			tabla = consultaSQL(sql);
		}
		return tabla;
	}

	// Devuelve el Evaluable con ese id
	public static Vector<Vector<String>> consultarEvaluable(String idEvaluable){
		Vector<Vector<String>> tabla=null;
		// Same columns and join as consultarEvaluableRecuperacionesDe, filtered by id instead of
		// RECUPERA.
		if(idEvaluable!=null && !idEvaluable.isEmpty()){
			// prepara consulta
			String sql = "SELECT EVALUABLES.ID,YEAR(EVALUABLES.DIA_INICIO),MONTH(EVALUABLES.DIA_INICIO),DAYOFMONTH(EVALUABLES.DIA_INICIO),"+
	                     "EVALUABLES.UH_INICIO,YEAR(EVALUABLES.DIA_FIN),MONTH(EVALUABLES.DIA_FIN),DAYOFMONTH(EVALUABLES.DIA_FIN),EVALUABLES.UH_FIN,"+
                         "EVALUABLES.REFERENCIA, EVALUABLES.ENUNCIADO, EVALUABLES.PESO, TIPOS_EVALUABLE.ID,TIPOS_EVALUABLE.REFERENCIA, "+
                         "TIPOS_EVALUABLE.DESCRIPCION, EVALUABLES.RECUPERA FROM EVALUABLES,TIPOS_EVALUABLE,UH_SEMANA WHERE EVALUABLES.TIPO=TIPOS_EVALUABLE.ID "+
				         "AND UH_SEMANA.ID=EVALUABLES.UH_INICIO "+
                         "AND EVALUABLES.ID="+idSQL(idEvaluable)+" "+
                         "ORDER BY EVALUABLES.DIA_FIN ASC;";
			// ejecuta consulta
			tabla = consultaSQL(sql);
		}
		return tabla;
	}

	// Devuelve false si hay algún Evaluable con esa uhFin
	public static boolean consultarEvaluableConUHvacio(String idUH){
		// Starts as true, so a null or empty idUH is reported as having no evaluables.
		boolean resultado=true;
		Vector<Vector<String>> tabla=null;
		if(idUH!=null && !idUH.isEmpty()){
			// prepara consulta
		    String sql = "SELECT ID FROM EVALUABLES WHERE EVALUABLES.UH_FIN="+idSQL(idUH)+" LIMIT 1;";
			// ejecuta consulta
			tabla = consultaSQL(sql);
			if(tabla!=null && tabla.size()>0)
				resultado=false;
		}
		return resultado;
	}
	
	// Devuelve las evaluaciones de evaluables de un estudiante en una materia clase y parcial, incluidas recuperaciones posteriores de evaluables del parcial
	public static Vector<Vector<String>> consultarEvalEvaluablesPorEstudianteEnMateriaClaseParcial(String idEstudiante, String idMateriaClase, Integer parcial){
		Vector<Vector<String>> tabla=null;
		Calendar ip, fp;	
		// parcial correcto?
		if(idEstudiante!=null && idMateriaClase!=null && parcial!=null && !idEstudiante.isEmpty() && !idMateriaClase.isEmpty() && parcial>0){
				// Determinar dia inicio y dia fin de parcial a buscar 
				ip = (parcial>1)? Parcial.getFechaInicioParcial(parcial) : Fecha.inicioCurso;	
				fp = (parcial<Parcial.numeroParciales())? Fecha.diaLaboralOAnterior(Parcial.getFechaInicioParcial(parcial+1),true) : Fecha.finCurso;
				// busca evaluaciones de parcial
				String sql = "SELECT EVALUACIONES_EVALUABLES.ID, EVALUACIONES_EVALUABLES.EVALUABLE, EVALUACIONES_EVALUABLES.NOTA,"+
	                         "EVALUACIONES_EVALUABLES.OBSERVACIONES, EVALUACIONES_EVALUABLES.GRUPO, EVALUABLES.RECUPERA FROM UH_SEMANA,EVALUABLES,EVALUACIONES_EVALUABLES,"+
		                     "EE_ESTUDIANTES,ESTUDIANTES WHERE ESTUDIANTES.ID="+idSQL(idEstudiante)+
		                     " AND EE_ESTUDIANTES.ESTUDIANTE=ESTUDIANTES.ID"+
		                     " AND EE_ESTUDIANTES.E_EVALUABLE=EVALUACIONES_EVALUABLES.ID"+
		                     " AND EVALUACIONES_EVALUABLES.EVALUABLE=EVALUABLES.ID"+
		                     " AND EVALUABLES.UH_INICIO=UH_SEMANA.ID"+
		                     " AND UH_SEMANA.MATERIACLASE="+idSQL(idMateriaClase)+
		                     " AND EVALUABLES.DIA_FIN>='"+Fecha.bbddSoloDia(ip)+"'"+
		                     " AND EVALUABLES.DIA_FIN<='"+Fecha.bbddSoloDia(fp)+"'"+
		                     " ORDER BY EVALUABLES.DIA_FIN,UH_SEMANA.FIN ASC;";
				// This query also returns recoveries whose DIA_FIN falls in the parcial, whatever
				// evaluable they recover. They are filtered below.
				tabla = consultaSQL(sql);
				
				// obtiene datos ampliados
				if(tabla!=null && tabla.size()>0){
					// Ids of the evaluables whose UH_FIN week belongs to this materia clase and
					// whose DIA_FIN falls in the parcial. This list tells recoveries of this
					// parcial apart from recoveries of others.
					Vector<String> idEvaluables=consultarIdEvaluablesMateriaClaseParcial(idMateriaClase,parcial);
					// Aislar recuperaciones ya que puede haber recuperaciones de otro parcial
					Vector<Integer> idRecuperacionesOtroParcial = new Vector<Integer>();
					// Column 5 is EVALUABLES.RECUPERA. Rows that recover an evaluable outside this
					// parcial are removed. Their positions are stored in ascending order and
					// removed from last to first, so each removal leaves the earlier stored
					// positions valid.
					for(int i=0;i<tabla.size();i++){
						// evaluable recuperando no esta en idEvaluables? guarda su número
						if(tabla.get(i).get(5)!=null && idEvaluables.indexOf(tabla.get(i).get(5))<0)
							idRecuperacionesOtroParcial.add(i);
					}// end bucle para determinar recuperaciones de otro parcial
					// Borrado la busqueda desde el último hasta el primero (no hay conflicto con num de recuperación)
					for(int i=idRecuperacionesOtroParcial.size()-1;i>=0;i--)
						tabla.removeElementAt(idRecuperacionesOtroParcial.get(i));
					
					// búsqueda de recuperaciones de evaluables del parcial posteriores a fp
					sql = "SELECT "+
				          "EVALUACIONES_EVALUABLES.ID, EVALUACIONES_EVALUABLES.EVALUABLE, EVALUACIONES_EVALUABLES.NOTA,"+
		                  "EVALUACIONES_EVALUABLES.OBSERVACIONES, EVALUACIONES_EVALUABLES.GRUPO, EVALUABLES.RECUPERA "+
		                  "FROM UH_SEMANA,EVALUABLES,EVALUACIONES_EVALUABLES,"+
		                  "EE_ESTUDIANTES,ESTUDIANTES WHERE "+
		                  "ESTUDIANTES.ID="+idSQL(idEstudiante)+
		                  " AND EE_ESTUDIANTES.ESTUDIANTE=ESTUDIANTES.ID AND EE_ESTUDIANTES.E_EVALUABLE=EVALUACIONES_EVALUABLES.ID "+
		                  "AND EVALUACIONES_EVALUABLES.EVALUABLE=EVALUABLES.ID "+
		                  "AND EVALUABLES.UH_INICIO=UH_SEMANA.ID "+
		                  "AND UH_SEMANA.MATERIACLASE="+idSQL(idMateriaClase)+
				          " AND EVALUABLES.RECUPERA IS NOT NULL"+
		                  " AND EVALUABLES.DIA_FIN>'"+Fecha.bbddSoloDia(fp)+"'"+
		                  " ORDER BY EVALUABLES.DIA_FIN,UH_SEMANA.FIN ASC;";
					// Only recoveries ending strictly after fp are fetched, so rows with DIA_FIN
					// up to fp, already in tabla, are not added twice. Kept recoveries are
					// appended after the parcial's rows, so the result is not ordered by DIA_FIN
					// as a whole.
					Vector<Vector<String>> recuperaciones=consultaSQL(sql);	
					// Seleccionar únicamente las recuperaciones asociadas a un evaluable de este parcial
					for(int i=0;i<recuperaciones.size();i++)
						if(idEvaluables.indexOf(recuperaciones.get(i).get(5))>=0)
							tabla.add(recuperaciones.get(i));
					
				}
		}
		// Null when any argument is empty or parcial is below 1. Otherwise the rows of the parcial
		// come first, followed by any later recoveries of its evaluables.
		return tabla;
	}// end consultarEvalEvaluablesPorEstudianteEnMateriaClaseParcial

	
	// Devuelve Lista de Id de Evaluables a contar para un parcial de una materia clase
	private static Vector<String> consultarIdEvaluablesMateriaClaseParcial(String idMateriaClase, Integer parcial){
		Vector<String> registro = null;
		Calendar ip, fp;
		
		// materia y parcial correcto?
		if(idMateriaClase!=null && parcial!=null && !idMateriaClase.isEmpty() && parcial>0){
			// Determinar dia inicio y dia fin de parcial a buscar 
			ip = (parcial>1)? Parcial.getFechaInicioParcial(parcial) : Fecha.inicioCurso;	
			fp = (parcial<Parcial.numeroParciales())? Fecha.diaLaboralOAnterior(Parcial.getFechaInicioParcial(parcial+1),true) : Fecha.finCurso;
			
			// busca todos los evaluables del parcial
			String sql = "SELECT EVALUABLES.ID FROM EVALUABLES,UH_SEMANA WHERE UH_SEMANA.ID=EVALUABLES.UH_FIN"+
		                 " AND EVALUABLES.DIA_FIN>='"+Fecha.bbddSoloDia(ip)+"'"+
		                 " AND EVALUABLES.DIA_FIN<='"+Fecha.bbddSoloDia(fp)+"'"+
		                 " AND UH_SEMANA.MATERIACLASE="+idSQL(idMateriaClase)+
		                 " ORDER BY EVALUABLES.DIA_FIN,UH_SEMANA.FIN,EVALUABLES.REFERENCIA ASC;";
			// Evaluables are chosen by the week of UH_FIN, not UH_INICIO. Recoveries are included,
			// since RECUPERA is not filtered.
			registro = consulta1ColumnaSQL(sql);
		}
		return registro;
	}

	// Devuelve el id como literal numérico SQL (NULL si no es un número)
	private static String idSQL(String id){
		try{
			// Returns the id re-printed as a plain long, so only digits and a sign reach the SQL
			// text: " 42 " gives "42" and "007" gives "7". A non-numeric id gives NULL, and
			// "=NULL" never matches a row. A null id is not caught here, because trim() throws
			// NullPointerException, so callers test for null first.
			return Long.toString(Long.parseLong(id.trim()));
		}catch(NumberFormatException e){
			return "NULL";
		}
	}

}
