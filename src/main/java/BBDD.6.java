import java.util.Calendar;
import java.util.Vector;

public class BBDD {
    public static String insertarUHsiguiente(String idMateriaClase,String idDiaSemana){
        String id=null;
        String sql;
        Calendar inicio=null;
        Calendar fin=null;
        Vector<Vector<String>>uhs=null;

        if (idMateriaClase!=null && idDiaSemana!=null && !idMateriaClase.isEmpty() && !idDiaSemana.isEmpty()){               
            sql="SELECT HOUR(FIN),MINUTE(FIN) FROM UH_SEMANA WHERE UH_SEMANA.DIA_SEMANA="+ idDiaSemana + " ORDER BY FIN ASC;";
            uhs=consultaSQL(sql);
            if (uhs==null || uhs.size()==0)
                inicio=Fecha.hora(8,0);
            else
                inicio=Fecha.hora(uhs.lastElement().get(0),uhs.lastElement().get(1));      
            fin=(Calendar)inicio.clone();
            fin.add(Calendar.HOUR_OF_DAY,1);
            sql="INSERT INTO UH_SEMANA (MATERIACLASE,DIA_SEMANA,INICIO,FIN) VALUES ("+ 
                                      idMateriaClase + "," + idDiaSemana + ",'" + Fecha.bbddSoloHora(inicio) + "','" + Fecha.bbddSoloHora(fin) + "');";        
            id=BBDD.insertarIdSQL("UH_SEMANA",sql);
        }        
        return id;
    }    
    /**
     * Devuelve true si hay alguna otra UH (diferente a la seleccionada por idUH) en el mismo dia y cuyo 
     * intervalo horario se solape con el que se pasa en los parametros.
     */
    public static boolean consultarUHsolapada(String idUH,String idDiaSemana,String horaInicio,String minutoInicio,String horaFin,String minutoFin){
      boolean resultado=true;
      String sql;
      String inicio;
      String fin;
      Vector<Vector<String>>tabla=null;
        
        if (idDiaSemana!=null && horaInicio!=null && minutoInicio!=null && horaFin!=null && minutoFin!=null &&
            !idDiaSemana.equals("") && !horaInicio.equals("") && !minutoInicio.equals("") && !horaFin.equals("") && !minutoFin.equals("")){
            //no solapada=>la UH de inicio ocurre despues del fin de UHfin! o la UH de fin ocurre antes del inicio de UHinicio!
            resultado=false;
            inicio=Fecha.bbddSoloHora(Fecha.hora(horaInicio,minutoInicio));
            fin=Fecha.bbddSoloHora(Fecha.hora(horaFin,minutoFin));
            sql="SELECT UH_SEMANA.ID FROM UH_SEMANA WHERE UH_SEMANA.ID<>" + idUH + " AND UH_SEMANA.DIA_SEMANA=" + idDiaSemana + " AND ((INICIO<'" + inicio + "' AND FIN>'" + inicio + "')" + " OR (INICIO<'" + fin + "' AND FIN>'" + fin + "')" + " OR (INICIO='" + inicio + "' AND FIN='" + fin + "'));";
            tabla=consultaSQL(sql);
            if (tabla!=null && tabla.size()>0){
                resultado=true;
            }                       
        }        
        return resultado;
    }
    public static void modificarUH(String idUH,String idDiaSemana,String idMateriaClase,String horaInicio,String minutoInicio,String horaFin, String minutoFin){
      int ejecucion=-1;
      String sql;
        
        if (idDiaSemana!=null && idMateriaClase!=null && horaInicio!=null && minutoInicio!=null && horaFin!=null && minutoFin!=null &&
            !idDiaSemana.equals("") && !idMateriaClase.equals("") && !horaInicio.equals("") && !minutoInicio.equals("") && !horaFin.equals("") && !minutoFin.equals("")){
            sql="UPDATE UH_SEMANA SET DIA_SEMANA=" + idDiaSemana + ",MATERIACLASE=" + idMateriaClase + ",INICIO='" + Fecha.bbddSoloHora(Fecha.hora(horaInicio,minutoInicio)) + "'" + ",FIN='" + Fecha.bbddSoloHora(Fecha.hora(horaFin,minutoFin)) + "'" + " WHERE UH_SEMANA.ID=" + idUH +";";
            ejecucion=ejecutaSQL(sql);
        }
    }    
    public static Vector<Vector<String>>consultarUHMateriaClase(String idMateriaClase){      
        String sql;
        Vector<Vector<String>>tabla=null;
                
        if (idMateriaClase!=null && !idMateriaClase.isEmpty()){
            sql="SELECT UH_SEMANA.ID,UH_SEMANA.DIA_SEMANA,HOUR(UH_SEMANA.INICIO),MINUTE(UH_SEMANA.INICIO),HOUR(UH_SEMANA.FIN),MINUTE(UH_SEMANA.FIN) FROM UH_SEMANA WHERE UH_SEMANA.MATERIACLASE=" + idMateriaClase + " ORDER BY UH_SEMANA.INICIO;";
            tabla=BBDD.consultaSQL(sql);
        }        
        return tabla;
    }
    // calendario horario
    public static String consultarIdUHoraria(Calendar fecha){
        Vector<Vector<String>> tabla=null;
        String resultado=null;
        String sql="SELECT UH_SEMANA.ID FROM UH_SEMANA WHERE UH_SEMANA.DIA_SEMANA=" +fecha.get(Calendar.DAY_OF_WEEK) +" AND UH_SEMANA.INICIO<='"+Fecha.bbddSoloHora(fecha)+"'" +" AND UH_SEMANA.FIN>'"+Fecha.bbddSoloHora(fecha)+"';";
       
        tabla=BBDD.consultaSQL(sql);
        if (tabla!=null && tabla.size()>0 && tabla.get(0)!=null)
            resultado=tabla.get(0).get(0);
        return resultado;
    }
    public static Vector<Vector<String>> consultarUH(String diaSemana,String idUH,boolean ordenDiaSemana){
        Vector<Vector<String>> tabla=null;                  
        String sql="SELECT UH_SEMANA.ID,UH_SEMANA.MATERIACLASE,UH_SEMANA.DIA_SEMANA,HOUR(UH_SEMANA.INICIO),MINUTE(UH_SEMANA.INICIO),HOUR(UH_SEMANA.FIN),MINUTE(UH_SEMANA.FIN),MATERIAS.REFERENCIA,NIVELES.REFERENCIA,CLASES.REFERENCIA,TITULOS.REFERENCIA,ENSENANZAS.REFERENCIA " +
                   "FROM UH_SEMANA,MATERIA_CLASE,MATERIAS,CLASES,NIVELES,TITULOS,ENSENANZAS WHERE UH_SEMANA.MATERIACLASE=MATERIA_CLASE.ID AND MATERIA_CLASE.MATERIA=MATERIAS.ID AND MATERIA_CLASE.CLASE=CLASES.ID AND CLASES.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID AND TITULOS.ENSENANZA=ENSENANZAS.ID" +
                   (diaSemana!=null ? " AND UH_SEMANA.DIA_SEMANA=" + diaSemana : "") +
                   (idUH!=null ? " AND UH_SEMANA.ID=" + idUH : "") +
                   " ORDER BY " + (ordenDiaSemana?"UH_SEMANA.DIA_SEMANA,":"") + "UH_SEMANA.INICIO,UH_SEMANA.FIN;";        
        tabla=BBDD.consultaSQL(sql);
        return tabla;
    }
    public static void borrarEstudianteGrupoEvalEvaluable(String idEstudiante,String idEvalEvaluable){
        int ejecucion=-1;
        String sql;
               
        if (idEvalEvaluable!=null && idEvalEvaluable!=""){
            sql="DELETE FROM EE_ESTUDIANTES WHERE E_EVALUABLE=" + idEvalEvaluable + " AND ESTUDIANTE=" + idEstudiante + ";";
            ejecucion=ejecutaSQL(sql);
        }
    }    
    public static void borrarEvaluable(String idEvaluable){
      int ejecucion=-1;
      Vector<String> registro=null;
      String sql;
                
        if (idEvaluable!=null){
            sql="";
            registro=consultarEvaluacionesEvaluable(idEvaluable);
            if (registro!=null && registro.size()>0){
                for (int i=0;i<registro.size();i++){
                    sql=sql + "DELETE FROM EE_ESTUDIANTES WHERE E_EVALUABLE=" + registro.get(i) + ";";
                    sql=sql + "DELETE FROM EVALUACIONES_EVALUABLES WHERE ID=" + registro.get(i) + ";";
                }                
            }
            sql=sql + "DELETE FROM EVALUABLES WHERE ID=" + idEvaluable + ";";
            ejecucion=ejecutaSQL(sql);
        }
    }
    public static void borrarEvalEvaluable(String idEvalEvaluable){
        int ejecucion=-1;
        String sql;
                
        if (idEvalEvaluable!=null && idEvalEvaluable!=""){
            sql="DELETE FROM EE_ESTUDIANTES WHERE E_EVALUABLE=" + idEvalEvaluable + ";";                                            
            sql=sql + "DELETE FROM EVALUACIONES_EVALUABLES WHERE ID=" + idEvalEvaluable + ";";            
            ejecucion=ejecutaSQL(sql);
        }
    }
    public static String insertarEvalEstudianteEvaluable(String idEstudiante,String idEvaluable,String nota){
        int ejecucion=-1;
        String id=null;
        String sql;
               
        if (idEstudiante!=null && idEvaluable!=null && idEstudiante!="" && idEvaluable!=""){
            sql="INSERT INTO EVALUACIONES_EVALUABLES (EVALUABLE,NOTA,OBSERVACIONES,GRUPO) VALUES (" + idEvaluable + "," + Numero.numeroDecimal(nota) + ",'','');";
            id=BBDD.insertarIdSQL("EVALUACIONES_EVALUABLES",sql);
            if (id!=null && id!=""){
                // Asocia el estudiante a la evaluacion recien creada en EE_ESTUDIANTES
                sql="INSERT INTO EE_ESTUDIANTES (E_EVALUABLE,ESTUDIANTE) VALUES (" + id + "," + idEstudiante + ");";
                ejecucion=ejecutaSQL(sql);                    
            }            
        }
        return id;
    }    
    public static void insertarEstudiantesMateriaClase(String idMateriaClase,Vector<String>idEstudiantes){
      int ejecucion=-1;
      Vector<Vector<String>>estudiante=null;
      String sql="";
        
        if (idEstudiantes!=null && idMateriaClase!=null && idEstudiantes.size()>0 && !idMateriaClase.isEmpty()){
            for (int i=0;i<idEstudiantes.size();i++){
                estudiante=consultarEstudiantesMateriaClase(idMateriaClase,idEstudiantes.get(i));
                if (estudiante.size()==0) // insert
                    sql=sql+"INSERT INTO ESTUDIANTE_MATERIACLASE (MATERIACLASE,ESTUDIANTE) VALUES (" + idMateriaClase + "," + idEstudiantes.get(i) + ");"; 
            }
            if (!sql.isEmpty())
                ejecucion=BBDD.ejecutaSQL(sql);
        }
    }
    public static void borrarEstudiantesMateriaClase(String idMateriaClase,Vector<String>idEstudiantes){
      int ejecucion=-1;
      Vector<Vector<String>>evalEvaluable=null;
      Vector<Vector<String>>estudiantesGrupo=null;
      String sql="";
        
        if (idEstudiantes!=null && idMateriaClase!=null && idEstudiantes.size()>0 && !idMateriaClase.isEmpty()){
            for (int j=0;j<idEstudiantes.size();j++){
                // proceso de borrado de las evaluaciones de estos estudiantes
                evalEvaluable=BBDD.consultaSQL("SELECT EVALUACIONES_EVALUABLES.ID,EVALUACIONES_EVALUABLES.GRUPO FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES WHERE EVALUACIONES_EVALUABLES.ID=EE_ESTUDIANTES.E_EVALUABLE AND EE_ESTUDIANTES.ESTUDIANTE=" + idEstudiantes.get(j) + ";");  
                sql=sql+"DELETE FROM EE_ESTUDIANTES WHERE EE_ESTUDIANTES.ESTUDIANTE=" + idEstudiantes.get(j) + ";";                  
                if (evalEvaluable!=null && evalEvaluable.size()>0){
                    for (int i=0;i<evalEvaluable.size();i++){                    
                        if (evalEvaluable.get(i).get(1).isEmpty()) // EVAL.EVALUABLE ya no es necesaria porque no hay grupo
                            sql=sql+"DELETE FROM EVALUACIONES_EVALUABLES WHERE EVALUACIONES_EVALUABLES.ID=" + evalEvaluable.get(i).get(0) + ";";
                        else{
                            estudiantesGrupo=BBDD.consultarEstudiantesEvalEvaluable(evalEvaluable.get(i).get(0));
                            if (estudiantesGrupo!=null && estudiantesGrupo.size()==1)
                                sql=sql+"DELETE FROM EVALUACIONES_EVALUABLES WHERE EVALUACIONES_EVALUABLES.ID=" + evalEvaluable.get(i).get(0) + ";";
                        }
                    }
                }
                // Lo borra de la clase
                sql=sql+"DELETE FROM ESTUDIANTE_MATERIACLASE WHERE MATERIACLASE=" + idMateriaClase + " AND ESTUDIANTE=" + idEstudiantes.get(j) + ";";
            }
            ejecucion=BBDD.ejecutaSQL(sql);
        }
    }
    public static void insertarEstudianteGrupoEvalEvaluable(String idEstudiante,String idEval){
      int ejecucion=-1;
      String sql;
                
        if (idEstudiante!=null && idEval!=null && idEstudiante!="" && idEval!=""){
            sql="INSERT INTO EE_ESTUDIANTES (E_EVALUABLE,ESTUDIANTE) VALUES (" + idEval + "," + idEstudiante + ");";                     
            ejecucion=ejecutaSQL(sql);                                
        }
    }
    public static Vector<Vector<String>> consultarEstudiantesEvalEvaluable(String idEvalEvaluable){
      String sql;
      Vector<Vector<String>> tabla=null;
                
        sql="SELECT EE_ESTUDIANTES.ESTUDIANTE,ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE FROM EE_ESTUDIANTES,ESTUDIANTES WHERE EE_ESTUDIANTES.ESTUDIANTE=ESTUDIANTES.ID AND EE_ESTUDIANTES.E_EVALUABLE=" + idEvalEvaluable + " ORDER BY ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE;";
        tabla=BBDD.consultaSQL(sql);
        return tabla;
    }    
    public static String consultarIdMateriaClaseEvaluable(String idEvaluable){
      Vector<Vector<String>> tabla=null;
      String resultado=null;    
      String sql;
        
        sql="SELECT UH_SEMANA.MATERIACLASE FROM EVALUABLES,UH_SEMANA WHERE EVALUABLES.UH_INICIO=UH_SEMANA.ID AND EVALUABLES.ID=" + idEvaluable + ";";
        tabla=BBDD.consultaSQL(sql);
        if (tabla!=null && tabla.size()>0 && tabla.get(0)!=null && tabla.get(0).size()>0)
            resultado=tabla.get(0).get(0);
        return resultado;
    }
    public static Vector<Vector<String>> consultarEstudiantesEvalSinGrupoOEvalEvaluable(String idEvaluable){
      Vector<Vector<String>> tabla=null;
      Vector<String> estudiantesMateriaConGrupo=null;
      String sql;
                
        if (idEvaluable!=null && !idEvaluable.isEmpty()){
            // Pasa a tabla los estudiantes que cursan la MateriaClase del Evaluable
            tabla=consultarEstudiantesMateriaClase(consultarIdMateriaClaseEvaluable(idEvaluable),null);
            sql="SELECT ESTUDIANTES.ID FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES,ESTUDIANTES WHERE EVALUACIONES_EVALUABLES.EVALUABLE=" + idEvaluable + " AND EVALUACIONES_EVALUABLES.GRUPO<>''"+ 
                " AND EE_ESTUDIANTES.E_EVALUABLE=EVALUACIONES_EVALUABLES.ID"+
                " AND EE_ESTUDIANTES.ESTUDIANTE=ESTUDIANTES.ID" + " ORDER BY ESTUDIANTES.ID;";
            estudiantesMateriaConGrupo=BBDD.consulta1ColumnaSQL(sql);
            if (estudiantesMateriaConGrupo!=null && estudiantesMateriaConGrupo.size()>0){
                // Se borran de 'tabla' los registros de estudiantesMateriaConGrupo=>Quedan todos los estudiantes que no tienen grupo
                for (int i=0;i<estudiantesMateriaConGrupo.size();i++){
                    for (int j=0;j<tabla.size();j++){
                        if (estudiantesMateriaConGrupo.get(i).equals(tabla.get(j).get(0))){
                            tabla.removeElementAt(j);   
                            j=tabla.size();
                        }
                    }
                }
            }
        }
        return tabla;
    }
    public static void modificarNotaEvalEvaluable(String nota,String idEvalEvaluable){
      int ejecucion=-1;
      String sql;
                
        if (idEvalEvaluable!=null && !idEvalEvaluable.isEmpty()){
            sql="UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.NOTA=" + Numero.numeroDecimal(nota) + " WHERE EVALUACIONES_EVALUABLES.ID=" + idEvalEvaluable + ";";
            ejecucion=ejecutaSQL(sql);
        }
    }
    public static void modificarGrupoEvalEvaluable(String grupo,String idEvalEvaluable){
      int ejecucion=-1;
      String sql;
                
        if (idEvalEvaluable!=null && grupo!=null && !idEvalEvaluable.isEmpty()&& !grupo.isEmpty()){
            sql="UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.GRUPO='" + grupo + "'" + " WHERE EVALUACIONES_EVALUABLES.ID=" + idEvalEvaluable + ";";
            ejecucion=ejecutaSQL(sql);
        }
    }
    public static String consultarIdEvalEstudianteEvaluable(String idEstudiante,String idEvaluable){
      Vector<Vector<String>> tabla=null;            
      String resultado=null;
      String sql;
                
        sql="SELECT DISTINCT EVALUACIONES_EVALUABLES.ID FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES WHERE EE_ESTUDIANTES.ESTUDIANTE=" + idEstudiante + " AND EE_ESTUDIANTES.E_EVALUABLE=EVALUACIONES_EVALUABLES.ID" +
            " AND EVALUACIONES_EVALUABLES.EVALUABLE=" + idEvaluable + ";";
        tabla=BBDD.consultaSQL(sql);
        if (tabla!=null && tabla.size()>0 && tabla.get(0)!=null && tabla.get(0).size()>0)
            resultado=tabla.get(0).get(0);
        return resultado;
    }    
    // TIPOS DE EVALUABLES
    public static String insertarTipoEvaluable(String idGrupoMateria,String referencia,String descripcion,Integer peso,String minimo){
      String sql;  
      String id=null;
        
        if (referencia!=null && descripcion!=null && peso!=null){      
            if (idGrupoMateria!=null && idGrupoMateria.equals("#Todos"))
                idGrupoMateria=null;
            sql="INSERT INTO TIPOS_EVALUABLE (MATERIA,REFERENCIA,DESCRIPCION,PESO,MINIMO) VALUES (" +
                (idGrupoMateria==null?"NULL":idGrupoMateria) + ",'" + referencia + "','" + descripcion + "'," +  peso + "," + Numero.numeroDecimal(minimo) + ");";
            id=BBDD.insertarIdSQL("EVENTOS",sql);  
        }
        return id;
    }
    public static void borrarTipoEvaluable(String idTipo){
      int ejecucion=-1;
      Vector<String> evaluables=null;
      Vector<String> evalEvaluables=null;
      String sql;
              
        if (idTipo!=null && !idTipo.isEmpty()){
            // proceso de borrado
            sql="SELECT EVALUABLES.ID FROM EVALUABLES WHERE EVALUABLES.TIPO="+ idTipo + ";";
            evaluables=BBDD.consulta1ColumnaSQL(sql);                
            sql="";
            if (evaluables!=null && evaluables.size()>0){  
                for (int j=0;j<evaluables.size();j++){
                    evalEvaluables=BBDD.consultarEvaluacionesEvaluable(evaluables.get(j));
                    if (evalEvaluables!=null && evalEvaluables.size()>0){                        
                        for (int i=0;i<evalEvaluables.size();i++){
                            sql=sql + "DELETE FROM EE_ESTUDIANTES WHERE E_EVALUABLE=" + evalEvaluables.get(i) + ";";
                            sql=sql + "DELETE FROM EVALUACIONES_EVALUABLES WHERE ID=" + evalEvaluables.get(i) + ";";                            
                        }                 
                    }
                    // Borrar evaluable
                    sql=sql + "DELETE FROM EVALUABLES WHERE ID=" + evaluables.get(j) + ";";
                }    
            } 
            sql=sql + "DELETE FROM TIPOS_EVALUABLE WHERE ID=" + idTipo + ";";
            ejecucion=BBDD.ejecutaSQL(sql); 
        }            
    }
}
