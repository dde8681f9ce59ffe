import java.util.Calendar;
import java.util.Vector;

public class BBDD {

	/**
	 * 
	 * @param idMateriaClase
	 * @param parcial
	 * @return vector de evaluables (más el campo uh_semana-fin asociado) de ese parcial, a través de una idMateriaClase
	 * {ID,YEAR,MONTH,DAY,HOUR(UH_SEMANA.FIN),MIN(UH_SEMANA.FIN),REFERENCIA,ENUNCIADO,PESO,TIPOEVALUABLEID,TIPOEVALUABLEREFERENCIA,TIPOEVALUABLEDESCRIPCION,RECUPERA}
	 */
	public static Vector<Vector<String>> consultarEvaluablesMateriaClaseParcial(String idMateriaClase,Integer parcial) {
		/* si el padre de una recuperación es de otro parcial, la recuperación se quita de este parcial;
		 * las recuperaciones de parciales posteriores cuyo padre está en este parcial se añaden
		 */
		Vector<Vector<String>> tabla=null;
		if (idMateriaClase==null || parcial==null) return tabla;
		if (idMateriaClase.isEmpty() || parcial<=0) return tabla;
		Calendar ip=(parcial>1)?Parcial.getFechaInicioParcial(parcial):Fecha.inicioCurso,
				fp=(parcial<Parcial.numeroParciales())?Fecha.diaLaboralOAnterior(Parcial.getFechaInicioParcial(parcial+1),true):Fecha.finCurso;
		String sql=""
				+"SELECT EVALUABLES.ID,YEAR(EVALUABLES.DIA_FIN), MONTH(EVALUABLES.DIA_FIN), DAYOFMONTH(EVALUABLES.DIA_FIN),"
				+ "HOUR(UH_SEMANA.FIN), MINUTE(UH_SEMANA.FIN), EVALUABLES.REFERENCIA,EVALUABLES.ENUNCIADO, EVALUABLES.PESO, "
				+ "TIPOS_EVALUABLE.ID,TIPOS_EVALUABLE.REFERENCIA, TIPOS_EVALUABLE.DESCRIPCION, EVALUABLES.RECUPERA "
				+ "FROM EVALUABLES,TIPOS_EVALUABLE,UH_SEMANA "
				+ "WHERE EVALUABLES.TIPO=TIPOS_EVALUABLE.ID "
					+"AND UH_SEMANA.ID=EVALUABLES.UH_FIN "
					+"AND EVALUABLES.DIA_FIN>='"+Fecha.bbddSoloDia(ip)+"'" 
					+" AND EVALUABLES.DIA_FIN<='"+Fecha.bbddSoloDia(fp)+"'" 
					+" AND UH_SEMANA.MATERIACLASE="+idMateriaClase 
				+" ORDER BY EVALUABLES.DIA_FIN,UH_SEMANA.FIN,EVALUABLES.REFERENCIA ASC;";
		tabla=consultaSQL(sql);
		if (tabla!=null && tabla.size()>0) {
			Vector<String> idEvaluables = new Vector<String>();
			for(int i=0;i<tabla.size();i++) idEvaluables.add(tabla.get(i).get(0)); //se llena el vector con los id de evaluable que hay en el parcial
			Vector<Integer> idRecuperacionesOtroParcial=new Vector<Integer>();
			//se obtienen el índice en la tabla de los idRecuperación que no coinciden con otro evaluable original del mismo parcial
			for(int i=0;i<tabla.size();i++) {
				if (tabla.get(i).get(12)!=null 
						&& idEvaluables.indexOf(tabla.get(i).get(12))<0
					) idRecuperacionesOtroParcial.add(i);
			}
			//se eliminan las recuperaciones cuyo padre no está en el parcial
			for(int i=idRecuperacionesOtroParcial.size()-1;i>=0;i--) {
				tabla.removeElementAt(idRecuperacionesOtroParcial.get(i));
			}
			/*
			 * se añaden los evaluables "recuperación" posteriores al parcial cuyo padre está en el parcial
			 */
			sql=""
				+"SELECT EVALUABLES.ID,YEAR(EVALUABLES.DIA_FIN), MONTH(EVALUABLES.DIA_FIN), DAYOFMONTH(EVALUABLES.DIA_FIN),"
				+ "HOUR(UH_SEMANA.FIN), MINUTE(UH_SEMANA.FIN), EVALUABLES.REFERENCIA,EVALUABLES.ENUNCIADO, EVALUABLES.PESO, "
				+ "TIPOS_EVALUABLE.ID,TIPOS_EVALUABLE.REFERENCIA, TIPOS_EVALUABLE.DESCRIPCION, EVALUABLES.RECUPERA "
				+ "FROM EVALUABLES,TIPOS_EVALUABLE,UH_SEMANA "
				+ "WHERE EVALUABLES.TIPO=TIPOS_EVALUABLE.ID "
					+"AND UH_SEMANA.ID=EVALUABLES.UH_FIN "
					+"AND EVALUABLES.RECUPERA IS NOT NULL "
					+"AND EVALUABLES.DIA_FIN>'"+Fecha.bbddSoloDia(fp)+"'" 
					+" AND UH_SEMANA.MATERIACLASE="+idMateriaClase 
				+" ORDER BY EVALUABLES.DIA_FIN,UH_SEMANA.FIN,EVALUABLES.REFERENCIA ASC;";
			Vector<Vector<String>> recuperaciones=consultaSQL(sql);
			for(int i=0;i<recuperaciones.size();i++) if (idEvaluables.indexOf(recuperaciones.get(i).get(12))>=0) tabla.add(recuperaciones.get(i));
		}
		return tabla;
	}

	/**
	 * Consulta los estudiantes para una materia de una clase/materiaClase
	 * @param idMateriaClase
	 * @param idEstudiante
	 * @return Devuelve {0:idEstudiante,1:apellidos,2:nombre,3:datos}
	 */
	public static Vector<Vector<String>> consultarEstudiantesMateriaClase(String idMateriaClase,String idEstudiante) {
		Vector<Vector<String>> tabla=new Vector<Vector<String>>();
		String sql=""
			 +"SELECT DISTINCT ESTUDIANTES.ID,APELLIDOS,NOMBRE,DATOS "
			 +"FROM ESTUDIANTES, ESTUDIANTE_MATERIACLASE "
			 +"WHERE ESTUDIANTES.ID=ESTUDIANTE_MATERIACLASE.ESTUDIANTE"
			 +(idMateriaClase!=null? " AND ESTUDIANTE_MATERIACLASE.MATERIACLASE="+idMateriaClase:"")
			 +(idEstudiante!=null? " AND ESTUDIANTES.ID="+idEstudiante:"")
			 +" ORDER BY ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE;"
			 ;
		tabla=consultaSQL(sql);
		return tabla;
	}
	
	public static Vector<Vector<String>> consultarEstudiantesClase(String idClase,String idEstudiante) {
		Vector<Vector<String>> tabla=new Vector<Vector<String>>();
		String sql=""
			 +"SELECT ESTUDIANTES.ID,APELLIDOS,NOMBRE,DATOS "
			 +"FROM ESTUDIANTES"
			 +(idClase==null && idEstudiante==null?"":" WHERE")
			 +(idClase!=null?" ESTUDIANTES.CLASE="+idClase:"")
			 +(idClase!=null && idEstudiante!=null?" AND":"")
			 +(idEstudiante!=null?" ESTUDIANTES.ID="+idEstudiante:"")
			 +" ORDER BY ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE;"
			 ;
		tabla=consultaSQL(sql);
		return tabla;
	}
	
	/**
	 * Consulta los estudiantes de una materia.
	 * @param idMateria
	 * @param idEstudiante
	 * @return Devuelve {0:idEstudiante,1:apellidos,2:nombre,3:datos}
	 */
	public static Vector<Vector<String>> consultarEstudiantesMateria(String idMateria,String idEstudiante) {
		Vector<Vector<String>> tabla=new Vector<Vector<String>>();
		String sql=""
			 +"SELECT DISTINCT ESTUDIANTES.ID,APELLIDOS,NOMBRE,DATOS "
			 +"FROM ESTUDIANTES, ESTUDIANTE_MATERIACLASE, MATERIA_CLASE "
			 +"WHERE ESTUDIANTES.ID=ESTUDIANTE_MATERIACLASE.ESTUDIANTE"
			 +(idMateria!=null? " AND ESTUDIANTE_MATERIACLASE.MATERIACLASE=MATERIA_CLASE.ID AND MATERIA_CLASE.MATERIA="+idMateria:"")
			 +(idEstudiante!=null? " AND ESTUDIANTES.ID="+idEstudiante:"")
			 +" ORDER BY ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE;"
			 ;
		tabla=consultaSQL(sql);
		return tabla;
	}
	
	public static Vector<Vector<String>> consultarMateria(String idMateria) {
		/* idEnsenanza - ensenanzaReferencia(corta)
		 * idTitulo - tituloReferencia(corta) - Grado/Master
		 * idNivel - nivelReferencia(corta)
		 */
		String sql="SELECT MATERIAS.ID,MATERIAS.REFERENCIA,MATERIAS.DESCRIPCION,MATERIAS.NIVEL,NIVELES.REFERENCIA,TITULOS.REFERENCIA,ENSENANZAS.REFERENCIA"
				+" FROM MATERIAS,NIVELES,TITULOS,ENSENANZAS"
				+" WHERE MATERIAS.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID AND TITULOS.ENSENANZA=ENSENANZAS.ID"
				+(idMateria!=null? " AND MATERIAS.ID="+idMateria:"")
				+" ORDER BY ENSENANZAS.REFERENCIA,TITULOS.REFERENCIA,NIVELES.REFERENCIA,MATERIAS.REFERENCIA;"; 
		Vector<Vector<String>> tabla=consultaSQL(sql);
		/*
		 * tabla.get()=registro
		 * tabla.get(0).get()= columna
		 * tabla.get(0).get(0)= Id materia
		 * tabla.get(0).get(1)= Referencia materia
		 * tabla.get(0).get(2)= Descripción materia
		 * tabla.get(0).get(3)= Id nivel
		 * tabla.get(0).get(4)= Referencia nivel
		 * tabla.get(0).get(5)= Referencia titulo
		 * tabla.get(0).get(6)= Referencia enseñanza
		 */
		return tabla;
	}
	
	public static String insertarMateria(String idNivel, String referencia,String titulo) {
		String id=null, sql="";
		int ejecucion=0;
		Vector<Vector<String>> clases = null; 
		if (idNivel==null  ||   referencia==null || titulo==null) return null;
		if (idNivel.isEmpty() || referencia.isEmpty()) return null;
		sql="INSERT INTO MATERIAS (NIVEL,REFERENCIA,DESCRIPCION) VALUES ("+idNivel+",'"+literalSQL(referencia)+"','"+literalSQL(titulo)+"');"; 
		id= insertarIdSQL("CLASES",sql);
		sql="";
		clases=consultarClase(idNivel,null); //las clases del nivel
		if (clases!=null && clases.size()>0) for (int i=0; i<clases.size(); i++)
			sql+="INSERT INTO MATERIA_CLASE (MATERIA,CLASE) VALUES ("+id+","+clases.get(i).get(0)+");";
		ejecucion=ejecutaSQL(sql);
		return id;
	}
	
	/**
	 * Prepara un texto para incluirlo entre comillas simples en una sentencia SQL
	 * @param texto
	 * @return el texto con las barras invertidas y comillas simples escapadas
	 */
	private static String literalSQL(String texto) {
		return texto.replace("\\", "\\\\").replace("'", "''");
	}
	
	public static Vector<Vector<String>> consultarClase(String idNivel,String idClase) {
		/* idclase - referenciaNivel - refenciaClase - referenciaTitulo - idProfesor - nombreProfesor - apellidoProfesor
		 * SELECT CLASES.ID,NIVELES.REFERENCIA,CLASES.REFERENCIA,TITULOS.REFERENCIA,PROFESORES.ID,PROFESORES.NOMBRE,PROFESORES.APELLIDOS FROM CLASES,NIVELES,TITULOS,PROFESORES WHERE CLASES.TUTOR=PROFESORES.ID AND CLASES.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID ORDER BY TITULOS.REFERENCIA,NIVELES.REFERENCIA,CLASES.REFERENCIA;
		 * tabla.get()= registro
		 * tabla.get(0).get()=columna
		 * tabla.get(0).get(0)= Id Clase
		 * tabla.get(0).get(1)= Referencia Nivel
		 * tabla.get(0).get(2)= Referencia Clase
		 * tabla.get(0).get(3)= Referencia Titulo
		 * tabla.get(0).get(4)= Id Profesor tutor
		 * tabla.get(0).get(5)= Nombre Profesor
		 * tabla.get(0).get(6)= Apellidos Profesor
		 */
		String sql="SELECT CLASES.ID,NIVELES.REFERENCIA,CLASES.REFERENCIA,TITULOS.REFERENCIA,PROFESORES.ID,PROFESORES.NOMBRE,PROFESORES.APELLIDOS"
				+" FROM CLASES,NIVELES,TITULOS,PROFESORES"
				+" WHERE CLASES.TUTOR=PROFESORES.ID AND CLASES.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID"
				+(idNivel!=null? " AND NIVELES.ID="+idNivel:"")
				+(idClase!=null? " AND CLASES.ID="+idClase:"")
				+" ORDER BY TITULOS.REFERENCIA,NIVELES.REFERENCIA,CLASES.REFERENCIA;";
		Vector<Vector<String>> tabla=consultaSQL(sql);
		return tabla;
	}
	
	/**
	 * Devuelve las clases de una materia mediante sus materiasClase
	 * @param idMateria
	 * @return Vector<Vector<String>>, {{idClase, refNivel, refClase, refTitulo, idProfesor, profDato, profDato},...}
	 */
	public static Vector<Vector<String>> consultarClasesParaMateria(String idMateria){
		Vector<Vector<String>> tabla=null;
		if (idMateria==null) return tabla;
		if (idMateria.isEmpty()) return tabla;
		String sql="SELECT CLASES.ID,NIVELES.REFERENCIA,CLASES.REFERENCIA,TITULOS.REFERENCIA,PROFESORES.ID,PROFESORES.NOMBRE,PROFESORES.APELLIDOS"
				+" FROM MATERIAS,MATERIA_CLASE,CLASES,PROFESORES,NIVELES,TITULOS"
				+" WHERE MATERIA_CLASE.MATERIA=MATERIAS.ID AND MATERIA_CLASE.CLASE=CLASES.ID AND CLASES.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID AND CLASES.TUTOR=PROFESORES.ID AND MATERIAS.ID="+idMateria
				+" ORDER BY MATERIAS.REFERENCIA;";
		tabla=consultaSQL(sql);
		return tabla;
	}
	
	public static Vector<Vector<String>> consultarMateriaClase() {
		/*
		 * tabla.get()=registro
		 * tabla.get(0).get()=columna
		 * tabla.get(0).get(0)= Id MateriaClase
		 * tabla.get(0).get(1)= Referencia Nivel
		 * tabla.get(0).get(2)= Referencia clase
		 * tabla.get(0).get(3)= Referencia titulo 
		 * tabla.get(0).get(4)= referencia Materia
		 * tabla.get(0).get(5)= descripcion Materia
		 */
		String sql="SELECT MATERIA_CLASE.ID,NIVELES.REFERENCIA,CLASES.REFERENCIA,TITULOS.REFERENCIA,MATERIAS.REFERENCIA, MATERIAS.DESCRIPCION"
				+" FROM MATERIAS,MATERIA_CLASE,CLASES,NIVELES,TITULOS"
				+" WHERE MATERIAS.ID=MATERIA_CLASE.MATERIA AND MATERIA_CLASE.CLASE=CLASES.ID AND CLASES.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID" 
				+" ORDER BY TITULOS.REFERENCIA,NIVELES.REFERENCIA,CLASES.REFERENCIA,MATERIAS.REFERENCIA;";
		Vector<Vector<String>> tabla=consultaSQL(sql);
		return tabla;
	}
	
	public static Vector<Integer> consultarDiasSemanaMateriaClase(String idMateriaClase) {
		//los días de la semana en los que tiene uhSemana una materiaClase
		Vector<Integer> dias=new Vector<Integer>();
	    String sql="SELECT DISTINCT DIA_SEMANA FROM UH_SEMANA"
	    		+" WHERE MATERIACLASE="+idMateriaClase+";";
	    Vector<Vector<String>> tabla=consultaSQL(sql);
	    if (tabla!=null && tabla.size()>0)
	    	for (int i=0;i<tabla.size();i++) dias.add(Integer.parseInt(tabla.get(i).get(0)));
	    else return dias;
		return dias;
	}
	
	
	/**
	 * Dada una fecha se consulta la siguiente hora/minutos de clase en ese mismo día de la semana
	 * @param fecha fecha la que se busca la siguiente hora de clase
	 * @param idMateriaClase si está informado se filtra por ella
	 * @return un objeto Calendar o null si no hay otra hora en todo el día 
	 */
	public static Calendar consultarHoraSiguienteParaFechaMateriaClase(Calendar fecha, String idMateriaClase) {
		Calendar resultado=null;
		Vector<Vector<String>> tabla=null;
		if (fecha==null) return resultado;
		String sql=""
			    +"SELECT HOUR(UH_SEMANA.INICIO),MINUTE(UH_SEMANA.INICIO) FROM UH_SEMANA"
			    +" WHERE UH_SEMANA.DIA_SEMANA="+fecha.get(Calendar.DAY_OF_WEEK)
			    +" AND UH_SEMANA.INICIO>'"+Fecha.bbddSoloHora(fecha)+"'"
			    +(idMateriaClase==null?"":" AND UH_SEMANA.MATERIACLASE="+idMateriaClase)
			    +" ORDER BY UH_SEMANA.INICIO;"
			    ;
	    tabla=consultaSQL(sql);
	    if (tabla!=null && tabla.size()>0 && tabla.get(0)!=null && tabla.get(0).size()>0) {
	    	resultado=(Calendar)fecha.clone();
	    	resultado.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tabla.get(0).get(0)));
	    	resultado.set(Calendar.MINUTE, Integer.parseInt(tabla.get(0).get(1)));
	    }
		return resultado;
	}
	
	/**
	 * Consulta el id de una materiaClase a través de idmateria/idclase
	 * @param idMateria
	 * @param idClase
	 * @return Vector con la Columna id_materiaClase, id_Materia, id_Clase, id_Nivel, id_Titulo, id_Ensenanza
	 */
	public static Vector<String> consultarIdMateriaClase(String idMateria,String idClase) {
		String sql=null;
		Vector<String> registro=null;
		Vector<Vector<String>> tabla = null;
		if (idMateria ==null || idClase==null) return registro;
		sql="SELECT MATERIA_CLASE.ID,MATERIA_CLASE.MATERIA,MATERIA_CLASE.CLASE "
				+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
				+"FROM MATERIA_CLASE,MATERIAS,NIVELES,TITULOS,ENSENANZAS "
				+"WHERE MATERIAS.ID=MATERIA_CLASE.MATERIA AND NIVELES.ID=MATERIAS.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
				+"AND MATERIA_CLASE.MATERIA="+idMateria+" AND MATERIA_CLASE.CLASE="+idClase+";";
		tabla=consultaSQL(sql);
		if (tabla!=null && tabla.size()>0) registro=tabla.get(0);
		return registro;
	}

	/**
	 * Consulta el id de una materiaClase si existe, si no de la materia. Usadas en el login de estudiante, necesario para saber materia, título... para reestablecer claves
	 * primero intenta respetar los parámetros, después intenta respetar la materia con alguna de sus clases, por último solo la materia.
	 * @param idMateria
	 * @param idClase
	 * @return Vector con la Columna id_materiaClase, id_Materia,id_Clase, id_Nivel, id_Titulo, id_Ensenanza
	 */
	public static Vector<String> consultarIdMateriaClaseParaMateria(String idMateria,String idClase) {
		String sql=null;
		Vector<String> registro=null;
		Vector<Vector<String>> tabla = null;
		if (idMateria ==null || idClase==null) return registro;
		sql="SELECT MATERIA_CLASE.ID,MATERIA_CLASE.MATERIA,MATERIA_CLASE.CLASE "
				+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
				+"FROM MATERIA_CLASE,MATERIAS,NIVELES,TITULOS,ENSENANZAS "
				+"WHERE MATERIAS.ID=MATERIA_CLASE.MATERIA AND NIVELES.ID=MATERIAS.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
				+"AND MATERIA_CLASE.MATERIA="+idMateria+" AND MATERIA_CLASE.CLASE="+idClase+";";
		tabla=consultaSQL(sql);
		if (tabla!=null && tabla.size()>0) registro=tabla.get(0);
		if (registro==null) {
			sql="SELECT MATERIA_CLASE.ID,MATERIA_CLASE.MATERIA,MATERIA_CLASE.CLASE "
					+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
					+"FROM MATERIA_CLASE,MATERIAS,NIVELES,TITULOS,ENSENANZAS "
					+"WHERE MATERIAS.ID=MATERIA_CLASE.MATERIA AND NIVELES.ID=MATERIAS.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
					+"AND MATERIA_CLASE.MATERIA="+idMateria+";";
			tabla=consultaSQL(sql);
			if (tabla!=null && tabla.size()>0) registro=tabla.get(0);			
		}
		if (registro==null) {
			sql="SELECT NULL,MATERIAS.ID,NULL "
					+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
					+"FROM MATERIAS,NIVELES,TITULOS,ENSENANZAS "
					+"WHERE NIVELES.ID=MATERIAS.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
					+"AND MATERIAS.ID="+idMateria+";";
			tabla=consultaSQL(sql);
			if (tabla!=null && tabla.size()>0) registro=tabla.get(0);			
		}
		return registro;
	}

	/**
	 * Consulta el id de una materiaClase si existe, si no de la clase. Usadas en el login de estudiante, necesario para saber materia, título... para reestablecer claves
	 * primero intenta respetar los parámetros, después intenta respetar la clase con alguna de sus materias, por último solo la clase.
	 * @param idMateria
	 * @param idClase
	 * @return Vector con la Columna id_materiaClase, id_Materia,id_Clase, id_Nivel, id_Titulo, id_Ensenanza
	 */
	public static Vector<String> consultarIdMateriaClaseParaClase(String idMateria,String idClase) {
		String sql=null;
		Vector<String> registro=null;
		Vector<Vector<String>> tabla = null;
		if (idClase ==null || idMateria==null) return registro;
		sql="SELECT MATERIA_CLASE.ID,MATERIA_CLASE.MATERIA,MATERIA_CLASE.CLASE "
				+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
				+"FROM MATERIA_CLASE,MATERIAS,NIVELES,TITULOS,ENSENANZAS "
				+"WHERE MATERIAS.ID=MATERIA_CLASE.MATERIA AND NIVELES.ID=MATERIAS.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
				+"AND MATERIA_CLASE.MATERIA="+idMateria+" AND MATERIA_CLASE.CLASE="+idClase+";";
		tabla=consultaSQL(sql);
		if (tabla!=null && tabla.size()>0) registro=tabla.get(0);
		if (registro==null) {
			sql="SELECT MATERIA_CLASE.ID,MATERIA_CLASE.MATERIA,MATERIA_CLASE.CLASE "
					+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
					+"FROM MATERIA_CLASE,MATERIAS,NIVELES,TITULOS,ENSENANZAS "
					+"WHERE MATERIAS.ID=MATERIA_CLASE.MATERIA AND NIVELES.ID=MATERIAS.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
					+"AND MATERIA_CLASE.CLASE="+idClase+";";
			tabla=consultaSQL(sql);
			if (tabla!=null && tabla.size()>0) registro=tabla.get(0);			
		}
		if (registro==null) {
			sql="SELECT NULL,NULL,CLASES.ID "
					+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
					+"FROM CLASES,NIVELES,TITULOS,ENSENANZAS "
					+"WHERE NIVELES.ID=CLASES.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
					+"AND CLASES.ID="+idClase+";";
			tabla=consultaSQL(sql);
			if (tabla!=null && tabla.size()>0) registro=tabla.get(0);
		}
		return registro;
	}

	/**
	 * Consulta el id de una materiaClase a través de idMateriaCLase
	 * @param idMateriaClase
	 * @return Vector con la Columna id_materiaClase, id_Materia,id_Clase, id_Nivel, id_Titulo, id_Ensenanza
	 */
	public static Vector<String> consultarIdMateriaClase(String idMateriaClase) {
		Vector<String> registro=null;
		Vector<Vector<String>> tabla = null;
		if (idMateriaClase ==null) return registro;
		String sql="SELECT MATERIA_CLASE.ID,MATERIA_CLASE.MATERIA,MATERIA_CLASE.CLASE "
				+",NIVELES.ID,TITULOS.ID,ENSENANZAS.ID "
				+"FROM MATERIA_CLASE,MATERIAS,NIVELES,TITULOS,ENSENANZAS "
				+"WHERE MATERIAS.ID=MATERIA_CLASE.MATERIA AND NIVELES.ID=MATERIAS.NIVEL AND TITULOS.ID=NIVELES.TITULO AND ENSENANZAS.ID=TITULOS.ENSENANZA "
				+"AND MATERIA_CLASE.ID="+idMateriaClase+";";
		tabla=consultaSQL(sql);
		if (tabla!=null && tabla.size()>0) registro=tabla.get(0);
		return registro;
	}

	/**
	 * Devuelve el Id del primer materiaClase
	 * @return el id, o null si no hay ninguno
	 */
	public static String consultarIdMateriaClasePrimera() {
		String resultado=null;
		Vector<Vector<String>>tabla = null;
		String sql="SELECT ID FROM MATERIA_CLASE LIMIT 1;";
		tabla = consultaSQL(sql);
		if (tabla!=null && tabla.size()>0 && tabla.get(0)!=null && tabla.get(0).size()>0) resultado=tabla.get(0).get(0);
		return resultado;
	}
	
}
