import java.util.Calendar;
import java.util.Vector;

public class BBDD {
	
	/**
	 * Ejecuta una sentencia SQL tras reemplazar en ella la primera aparición del patrón por el valor indicado.
	 * Sirve para las consultas que mezclan datos complejos, algunos provenientes de la interfaz gráfica,
	 * con el texto SQL.
	 * @param sql query sql
	 * @param exp patrón de reemplazo
	 * @param valor valor que se requiere pasar
	 * @return resultado de la ejecución devuelto por ejecutaSQL
	 */
	public static int ejecutaSQLreemplazando (String sql, String exp, String valor) {
		sql=sql.replaceFirst(exp, valor);
		return ejecutaSQL(sql);
	}

	/**
	 * Modifica la hora de un evento
	 * @param idEvento id del evento
	 * @param hora El objeto Calendar en que se guarda el dato
	 */
	public static void modificarHoraEvento (String idEvento, Calendar hora) {
		int ejecucion=-1;

		if (idEvento!=null && hora!=null && !idEvento.equals("")) {
			String sql="UPDATE EVENTOS SET EVENTOS.HORA='" + Fecha.bbddSoloHora(hora) + "'" + " WHERE EVENTOS.ID=" + idEvento + ";";

			ejecucion=ejecutaSQL(sql);
		}
	}
	
	/**
	 * Modifica la fecha y hora de inicio y fin de un evaluable
	 * @param idEvaluable id del evaluable
	 * @param Fi Fecha y hora de inicio. El objeto Calendar en que se guarda el dato
	 * @param idUhI id de la UH de inicio
	 * @param Ff Fecha y hora de fin. El objeto Calendar en que se guarda el dato
	 * @param idUhF id de la UH de fin
	 */
	public static void modificarFechaHoraEvaluable (String idEvaluable, Calendar Fi, String idUhI, Calendar Ff, String idUhF) {
		int ejecucion=-1;
		
		if (Fi!=null && idUhI!=null && Ff!=null && idUhF!=null&& !idUhI.equals("") && !idUhF.equals("")) {
			String sql="UPDATE EVALUABLES " +
					"SET EVALUABLES.DIA_INICIO='" + Fecha.bbddSoloDia(Fi) + "'" +
					", EVALUABLES.UH_INICIO=" + idUhI +
					", EVALUABLES.DIA_FIN='" + Fecha.bbddSoloDia(Ff) + "'" +
					", EVALUABLES.UH_FIN=" + idUhF +
					" WHERE EVALUABLES.ID=" + idEvaluable + ";";
					
			ejecucion=ejecutaSQL(sql);
		}
	}
	
	/**
	 * Modifica la fecha de un evento
	 * @param idEvento id del evento
	 * @param fecha El objeto Calendar en que se guarda el dato
	 */
	public static void modificarFechaEvento (String idEvento, Calendar fecha) {
		int ejecucion=-1;

		if (idEvento!=null && fecha!=null && !idEvento.equals("")) {
			String sql="UPDATE EVENTOS SET EVENTOS.DIA='" + Fecha.bbddSoloDia(fecha) + "'" + " WHERE EVENTOS.ID=" + idEvento + ";";

			ejecucion=ejecutaSQL(sql);
		}
	}

	/**
	 * Inserta un evento y su registro en la tabla propia de su tipo
	 * @param idTipo Número que representa el tipo
	 * @param fecha El objeto Calendar en que se guarda la fecha
	 * @return id del evento o null si el tipo es erróneo o se produce un error SQL
	 */
	public static String insertarEvento (Integer idTipo, Calendar fecha) {
		String id = null;
		
		if (idTipo!=null && idTipo>=0) {
			String sql="INSERT INTO EVENTOS (DIA,HORA,SUMARIO,PREPARATIVOS,CONCLUSION,TIPO)" +
					" VALUES ('" + Fecha.bbddSoloDia(fecha) + "','12:00:00','','',''," + idTipo + ");";
			id=insertarIdSQL("EVENTOS", sql);
			
			if (id!=null && !id.equals("")) {
				// Si es una evaluación
				if (idTipo==1) {
					String clase=MateriaClase.getIdClaseDeTrabajo();
					// Si se ha entrado sin una clase de trabajo, se escoge la primera
					if (clase==null) {
						Vector<Vector<String>> l_clases=consultarClase(null,null);
						clase=l_clases.get(0).get(0);
					}
					
					sql="INSERT INTO EVALUACIONES (ID,DESCRIPCION,CLASE)" +
							" VALUES (" + id  + ",'',"+ clase + ");";
				}
				// Si es una reunión de claustro
				else if (idTipo==2) {
					sql="INSERT INTO CLAUSTROS (ID,ORDINARIO)" +
							" VALUES (" + id  + ",true);";
				}
				// Si es una reunión de los consejos escolares
				else if (idTipo==3) {
					sql="INSERT INTO C_ESCOLARES (ID,ORDINARIO)" +
							" VALUES (" + id  + ",true);";
				}
				// Si es una cita con los tutores (familiar)
				else if (idTipo==4) {
					sql="INSERT INTO CITAS_TUTORES (ID,RELACION)" +
							" VALUES (" + id  + ",'');";
				}
				// Si es un ETCP
				else if (idTipo==5) {
					sql="INSERT INTO ETCPS (ID)" +
							" VALUES (" + id  + ");";
				}
				// Si es otro tipo de evento
				else if (idTipo==6) {
					sql="INSERT INTO OTROS_EVENTOS (ID,DESCRIPCION)" +
							" VALUES (" + id  + ",'');";
				}
				
				ejecutaSQL(sql);
			}
		}
		
		return id;
	}
	
	/**
	 * Inserta un (nuevo) evaluable en la fecha de trabajo o en la siguiente laboral.
	 * @param tipo tipo de evaluable. Ver la tabla TIPOS_EVALUABLE
	 * @return id del evaluable o null si se ha producido un error en el SQL o el tipo es null o vacío
	 */
	public static String insertarEvaluable (String tipo) {
		String id = null;
		
		if (tipo!=null && !tipo.isEmpty()) {
			Calendar fecha = null;
			// si la fecha de trabajo no cae en un parcial estricto pero tiene parcial, se toma el inicio de ese parcial
			if (Parcial.getParcialEstricto(Fecha.fechaDeTrabajo)==-1 && Parcial.getParcial(Fecha.fechaDeTrabajo)!=-1) {
				fecha = Parcial.getFechaInicioParcial(Parcial.getParcial(Fecha.fechaDeTrabajo));
				// busca la hora de inicio siguiente laboral
				fecha = Fecha.getFechaHoraLaboralOSiguiente(fecha, true);
			}
			else {
				fecha = (Calendar)Fecha.fechaDeTrabajo.clone();
				fecha = Fecha.getFechaHoraLaboralOSiguiente(fecha, true);

				// si la fecha laboral obtenida queda fuera de un parcial estricto, se busca el inicio del parcial de la fecha de trabajo
				if (Parcial.getParcialEstricto(fecha)==-1 && Parcial.getParcial(fecha)!=-1) {
					fecha = Parcial.getFechaInicioParcial(Parcial.getParcial(Fecha.fechaDeTrabajo));
					// busca la hora de inicio siguiente laboral
					fecha = Fecha.getFechaHoraLaboralOSiguiente(fecha, true);
				}
			}

			String sql = "INSERT INTO EVALUABLES (DIA_INICIO,UH_INICIO,DIA_FIN,UH_FIN,REFERENCIA,ENUNCIADO,PESO,TIPO)" +
					" VALUES ('" + Fecha.bbddSoloDia(fecha) + "'," +
					consultarIdUHoraria(fecha) + ",'" + Fecha.bbddSoloDia(fecha) + "'," + consultarIdUHoraria(fecha) + ",'','',1," +
					tipo + ");";
			
			
			id=insertarIdSQL("EVENTOS", sql);
		}
		return id;
	}
	
	/**
	 * Consulta los estudiantes de la clase de la que es tutor un profesor
	 * @param idProfesor id del profesor
	 * @return Vector de Vector de String con los datos (id-0,nombre-1,apellidos-2)
	 */
	public static Vector<Vector<String>>consultarEstudiantesTutoriaProfesor (String idProfesor) {
		Vector<Vector<String>> tabla = null;

		if (idProfesor!=null && !idProfesor.isEmpty()) {
			String sql = "SELECT DISTINCT ESTUDIANTES.ID,ESTUDIANTES.NOMBRE,ESTUDIANTES.APELLIDOS " +
					"FROM ESTUDIANTES,CLASES " +
					"WHERE ESTUDIANTES.CLASE=CLASES.ID AND CLASES.TUTOR=" + idProfesor +
					" ORDER BY ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE;";

			tabla = consultaSQL (sql);
		}
		
		return tabla;
	}
	
	/**
	 * Consulta sobre la tabla CLASES el id de la clase de tutoría de un profesor
	 * @param idProfesor id del profesor
	 * @return el id de la clase donde el profesor es tutor
	 */
	public static String consultarIdClaseTutoria (String idProfesor) {
		String resultado = null;
		Vector<Vector<String>> tabla = null;

			String sql="SELECT CLASES.ID FROM CLASES WHERE CLASES.TUTOR=" + idProfesor + ";";
			tabla=consultaSQL(sql);
			if (tabla!=null && tabla.size()>0)
				resultado=tabla.get(0).get(0);

		return resultado;
	}
	
	/**
	 * Devuelve el id del propio usuario si está registrado o null en caso contrario
	 */
	public static String consultarIdPropio() {
		String id = null;
		Vector<Vector<String>> usuario = null;

		String sql="SELECT * FROM USUARIO;";
		usuario=consultaSQL(sql);
		if (usuario!=null && usuario.size()>0)
			id=usuario.get(0).get(0);
		
		return id;
	}
	
	/**
	 * Inserta el id de profesor pasado como propio
	 * @param id del profesor
	 */
	public static void insertarUsuario(String id) {
		int ejecucion=0;

		if (id!=null && !id.isEmpty() && consultarIdPropio()==null)
			 {
			String sql="INSERT INTO USUARIO (PROFESOR) VALUES (" + id + ");";
			ejecucion=ejecutaSQL(sql);
		}
	}
	
	/**
	 * Inserta un profesor
	 * @param nombre nombre del profesor
	 * @param apellidos apellidos del profesor
	 * @param datos datos de contacto del profesor
	 * @return el id del profesor o null si hay algún campo vacío o error SQL
	 */
	public static String insertarProfesor(String nombre, String apellidos, String datos) {
		String id = null;

		if (nombre!=null && apellidos!=null && apellidos!=null && !nombre.isEmpty()) {
			// Las comillas simples se duplican para que el texto no rompa la sentencia
			String sql="INSERT INTO PROFESORES (NOMBRE,APELLIDOS,DATOS) VALUES ('" + nombre.replace("'", "''") + "','" + apellidos.replace("'", "''") + "','" +  (datos==null?null:datos.replace("'", "''")) + "');";
			id=insertarIdSQL("PROFESORES",sql);
		}
		
		return id;
	}
	
	/**
	 * Borra un profesor. No debe tener clase de tutoría una vez movidos los alumnos a otro tutor
	 * @param idProfesor id del profesor
	 */
	public static void borrarProfesor(String idProfesor) {
		int ejecucion=-1;
		String claseTutoria = "";

		if (idProfesor!=null && !idProfesor.equals("")) {
			claseTutoria=consultarIdClaseTutoria(idProfesor);
			// Si el profesor no es tutor
			if (claseTutoria==null) {
				String sql="DELETE FROM PROFESORES WHERE PROFESORES.ID=" + idProfesor + ";";
				ejecucion=ejecutaSQL(sql);
			}
		}
	}
	
	/**
	 * Muestra los profesores. Si id es null, los muestra todos
	 * @param id del profesor
	 * @return tabla SQL resultante del VECTOR de Vectores de String previsto (id-0,nombre-1,apellidos-2,datos-3,propio-4)
	 */
	public static Vector<Vector<String>> consultarProfesor (String id) {
		Vector<Vector<String>> tabla = null;
		
		String sql="SELECT PROFESORES.ID,PROFESORES.NOMBRE,PROFESORES.APELLIDOS,PROFESORES.DATOS,PROFESORES.ID=USUARIO.PROFESOR" +
				" FROM PROFESORES, USUARIO" +
				(id==null?"":" WHERE PROFESORES.ID=" + id) +
				" ORDER BY PROFESORES.APELLIDOS,PROFESORES.NOMBRE;";
		tabla=consultaSQL(sql);
		
		return tabla;
	}
	
	/**
	 * Muestra los eventos de un día dado. En la tabla para HOUR(), MINUTE() y DAYOFMONTH(), YEAR() obtiene valores numéricos sin cero a la izquierda
	 * @param tipo opcional. Si se quiere selecionar para un solo tipo de eventos
	 * @param fecha del día a consultar
	 * @return tabla SQL resultante del VECTOR de Vectores de String en el formato (id-0,dia-1,mes-2,anno-3,hora-4,minuto-5,sumario-6,preparativos-7,conclusion-8,idtipo-9,descripcion tipo-10,color tipo-11)
	 */
	public static Vector<Vector<String>> consultarEventosTipoDia (String tipo, Calendar fecha) {
			String sql="SELECT EVENTOS.ID,DAYOFMONTH(EVENTOS.DIA),MONTH(EVENTOS.DIA),YEAR(EVENTOS.DIA), HOUR(EVENTOS.HORA),MINUTE(EVENTOS.HORA), " +
					"EVENTOS.SUMARIO,EVENTOS.PREPARATIVOS, EVENTOS.CONCLUSION,TIPOS_EVENTO.ID,TIPOS_EVENTO.DESCRIPCION,TIPOS_EVENTO.COLOR " +
					" FROM EVENTOS, TIPOS_EVENTO" +
					" WHERE EVENTOS.TIPO=TIPOS_EVENTO.ID" +
					(tipo!=null?(Integer.parseInt(tipo)==0?"":" AND EVENTOS.TIPO=" + tipo):"") +
					" AND EVENTOS.DIA='" + (fecha!=null?Fecha.bbddSoloDia(fecha):Fecha.bbddSoloDia(Fecha.inicioCurso)) + "'" +
					" ORDER BY EVENTOS.DIA,EVENTOS.HORA;";
			
			Vector<Vector<String>> tabla;
			tabla=consultaSQL(sql);
		return tabla;
	}
	

	/**
	 * Muestra los eventos desde un día dado. En la tabla para HOUR(), MINUTE() y DAYOFMONTH(), YEAR() obtiene valores numéricos sin cero a la izquierda
	 * @param tipo opcional. Si se quiere selecionar para un solo tipo de eventos
	 * @param fecha del día a consultar
	 * @return tabla SQL resultante del VECTOR de Vectores de String en el formato (id-0,dia-1,mes-2,anno-3,hora-4,minuto-5,sumario-6,preparativos-7,conclusion-8,idtipo-9,descripcion tipo-10,color tipo-11)
	 */
	public static Vector<Vector<String>> consultarEventosTipoDesdeFecha (String tipo, Calendar fecha) {
			String sql="SELECT EVENTOS.ID,DAYOFMONTH(EVENTOS.DIA),MONTH(EVENTOS.DIA),YEAR(EVENTOS.DIA), HOUR(EVENTOS.HORA),MINUTE(EVENTOS.HORA), " +
					"EVENTOS.SUMARIO,EVENTOS.PREPARATIVOS, EVENTOS.CONCLUSION,TIPOS_EVENTO.ID,TIPOS_EVENTO.DESCRIPCION,TIPOS_EVENTO.COLOR " +
					" FROM EVENTOS, TIPOS_EVENTO" +
					" WHERE EVENTOS.TIPO=TIPOS_EVENTO.ID" +
					(tipo!=null?(Integer.parseInt(tipo)==0?"":" AND EVENTOS.TIPO=" + tipo):"") +
					" AND EVENTOS.DIA>='" + (fecha!=null?Fecha.bbddSoloDia(fecha):Fecha.bbddSoloDia(Fecha.inicioCurso)) + "'" +
					" ORDER BY EVENTOS.DIA,EVENTOS.HORA;";
			
			Vector<Vector<String>> tabla;
			tabla=consultaSQL(sql);
		return tabla;
	}
	
	/**
	 * Muestra los tipos de evento disponibles
	 * @return tabla SQL resultante del VECTOR de Vectores de String en el formato (id-0,descripcion-1,color-2,bbdd-3)
	 */
	public static Vector<Vector<String>> consultarTiposEvento () {
			String sql="SELECT ID,DESCRIPCION,COLOR,BBDD" +
					" FROM TIPOS_EVENTO" +
					";";
			
			Vector<Vector<String>> tabla;
			tabla=consultaSQL(sql);
		return tabla;
	}
	
	/**
	 * Devuelve una tabla con los datos de estudiante en las columnas (id-0, nombre-1, apellidos-2) que estuvieron en una cita dada.
	 * @param idCitaTutores id de la cita con tutores
	 * @return Vector con todos los nombres y apellidos
	 */
	public static Vector<Vector<String>> consultarEstudiantesCitaTutores (String idCitaTutores) {
			Vector<Vector<String>> tabla = null;

			if (idCitaTutores!=null) {
				String sql="SELECT ESTUDIANTES.ID,ESTUDIANTES.NOMBRE,ESTUDIANTES.APELLIDOS" +
						" FROM ESTUDIANTES_CITATUTORES,ESTUDIANTES" +
						" WHERE ESTUDIANTES_CITATUTORES.ESTUDIANTE=ESTUDIANTES.ID AND ESTUDIANTES_CITATUTORES.EVENTO_CITATUTORES=" + idCitaTutores +
						" ORDER BY ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE;";

				tabla=consultaSQL(sql);
			}
		return tabla;
	}
	
	/**
	 * Devuelve los id de estudiantes de la cita.
	 * @param idCitaTutores id de la cita con tutores
	 * @return Vector con todos los id
	 */
	public static Vector<String> consultarIdEstudiantesCitaTutores (String idCitaTutores) {
			Vector<String> registro = null;

			if (idCitaTutores!=null) {
				String sql="SELECT ESTUDIANTES.ID" +
						" FROM ESTUDIANTES_CITATUTORES,ESTUDIANTES" +
						" WHERE ESTUDIANTES_CITATUTORES.ESTUDIANTE=ESTUDIANTES.ID AND ESTUDIANTES_CITATUTORES.EVENTO_CITATUTORES=" + idCitaTutores +
						" ORDER BY ESTUDIANTES.APELLIDOS,ESTUDIANTES.NOMBRE;";

				registro=consulta1ColumnaSQL(sql);
			}
		return registro;
	}

	/**
	 * Muestra los datos del propio evento en función de la tabla de la propia BBDD
	 * @param id del evento
	 * @param tipo del evento
	 * @return tabla SQL resultante del VECTOR de Vectores de String con los datos, en función del tipo:<br>
	 * 1. (id-0,descripción-1, idClase-2, NivelRef-3, ClaseRef-4, TituloRef-5, Profesor(Apellidos-6,Nombre-7))<br>
	 * 2. (id-0,ordinario-1)<br>
	 * 3. (id-0,ordinario-1)<br>
	 * 4. (id-0,relación-1)<br>
	 * 5. (id-0)<br>
	 * 6. (id-0,descripción-1)
	 */
	public static Vector<Vector<String>> consultarEventoTipoDatos (String id, int tipo) {
			Vector<Vector<String>> tabla = null;
			String sql = null;
			
			if (id!=null && !id.isEmpty() && tipo>=0) {
				// si es una evaluación
				if (tipo==1) {
					sql="SELECT EVALUACIONES.ID,EVALUACIONES.DESCRIPCION, CLASES.ID, NIVELES.REFERENCIA, CLASES.REFERENCIA,TITULOS.REFERENCIA,PROFESORES.APELLIDOS,PROFESORES.NOMBRE " +
							"FROM EVALUACIONES,CLASES,PROFESORES,NIVELES,TITULOS " +
							"WHERE EVALUACIONES.ID=" + id + " AND CLASES.ID=EVALUACIONES.CLASE" +
							" AND CLASES.TUTOR=PROFESORES.ID AND CLASES.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID" +
							";";
				}
				// si es una reunión de claustro
				else if (tipo==2) {
					sql="SELECT ID,ORDINARIO FROM CLAUSTROS WHERE ID=" + id + ";";
				}
				// si es una reunión de consejos escolares
				else if (tipo==3) {
					sql="SELECT ID,ORDINARIO FROM C_ESCOLARES WHERE ID=" + id + ";";
				}
				// si es una cita con tutores
				else if (tipo==4) {
					sql="SELECT ID,RELACION FROM CITAS_TUTORES WHERE CITAS_TUTORES.ID=" + id + ";";
				}
				// si es un ETCP
				else if (tipo==5) {
					sql="SELECT ID FROM ETCPS WHERE ID=" + id + ";";
				}
				// si es otro tipo de evento
				else if (tipo==6) {
					sql="SELECT ID,DESCRIPCION FROM OTROS_EVENTOS WHERE ID=" + id + ";";
				}
				
				if (sql!=null)
					tabla=consultaSQL(sql);
			}
		return tabla;
	}
	
	/**
	 * Muestra los datos de un solo evento. En la tabla para HOUR(), MINUTE() y DAYOFMONTH(), YEAR() obtiene valores numéricos sin cero a la izquierda
	 * @param id del evento
	 * @return tabla SQL resultante del VECTOR de Vectores de String en el formato:<br>
	 * (id0,dia1,mes2,anno3,hora4,minuto5,sumario6,preparativos7,conclusion8,tipoid9,tipodescripcion10,tipocolor11)
	 */
	public static Vector<Vector<String>> consultarEvento (String id) {
			Vector<Vector<String>> tabla = null;

			if (id!=null && !id.isEmpty()) {
				String sql="SELECT EVENTOS.ID,DAYOFMONTH(EVENTOS.DIA),MONTH(EVENTOS.DIA),YEAR(EVENTOS.DIA), HOUR(EVENTOS.HORA),MINUTE(EVENTOS.HORA), " +
						"EVENTOS.SUMARIO,EVENTOS.PREPARATIVOS, EVENTOS.CONCLUSION,TIPOS_EVENTO.ID,TIPOS_EVENTO.DESCRIPCION,TIPOS_EVENTO.COLOR " +
						" FROM EVENTOS, TIPOS_EVENTO" +
						" WHERE EVENTOS.TIPO=TIPOS_EVENTO.ID" +
						" AND EVENTOS.ID=" + id +
						" ORDER BY EVENTOS.DIA,EVENTOS.HORA;";

				tabla=consultaSQL(sql);
			}
		return tabla;
	}
	
	/**
	 * Comprueba si no hay ninguna UH de la materia-clase en cualquier día. Si idMateriaClase es null, comprueba todas.
	 * @param idMateriaClase id de la materia-clase, opcional
	 * @return true si no existe ninguna UH, false en caso contrario
	 */
	public static boolean consultarUHvacio (String idMateriaClase) {
		boolean resultado = true;
		Vector<Vector<String>> tabla = null;
		
			String sql="SELECT ID FROM UH_SEMANA" +
					(idMateriaClase!=null?" WHERE UH_SEMANA.MATERIACLASE=" + idMateriaClase:"") +
					" LIMIT 1;";
			
			tabla=consultaSQL(sql);
			if (tabla!=null && tabla.size()>0)
				resultado=false;
		
		return resultado;
	}
	
	/**
	 * Muestra las UHorarias ordenadas en un día de la semana. En la tabla para HOUR() y MINUTE() obtiene valores numéricos sin cero a la izquierda
	 * @param idMateriaClase id de la materia-clase cuyas UH se seleccionan
	 * @param diaSemana dia de la semana en que se dan estas UH, siendo 1 domingo, sábado 7
	 * @return tabla SQL resultante del VECTOR de Vectores de String en el formato:<br>
	 * idUH0,inicioh1,iniciom2,finh3,finm4
	 */
	public static Vector<Vector<String>> consultarUHOrdenadaMateriaClase (String idMateriaClase, int diaSemana) {
			Vector<Vector<String>> tabla = null;

			if (idMateriaClase!=null && !idMateriaClase.isEmpty() && diaSemana>=0) {
				String sql="SELECT UH_SEMANA.ID,HOUR(UH_SEMANA.INICIO),MINUTE(UH_SEMANA.INICIO),HOUR(UH_SEMANA.FIN),MINUTE(UH_SEMANA.FIN) " +
						"FROM UH_SEMANA " +
						"WHERE UH_SEMANA.MATERIACLASE=" + idMateriaClase + " AND UH_SEMANA.DIA_SEMANA=" + diaSemana +
						" ORDER BY UH_SEMANA.INICIO;";

				tabla=consultaSQL(sql);
			}
		return tabla;
	}
	
	/**
	 * Muestra las UHoraria ordenadas de un día de la semana desde una hora. En la tabla para HOUR() y MINUTE() obtiene valores numéricos sin cero a la izquierda
	 * @param idMateriaClase id de la materia-clase cuyas UH se seleccionan
	 * @param fecha día de la semana y hora; se seleccionan las UH de ese día que acaban después de esta hora.
	 * @return tabla SQL resultante del VECTOR de Vectores de String en el formato:<br>
	 * idUH0,inicioh1,iniciom2,finh3,finm4
	 */
	public static Vector<Vector<String>> consultarUHMateriaClaseDiaDesdeHora (String idMateriaClase, Calendar fecha) {
			Vector<Vector<String>> tabla = null;

			if (idMateriaClase!=null && fecha!=null && !idMateriaClase.isEmpty()) {
				String sql="SELECT UH_SEMANA.ID,HOUR(UH_SEMANA.INICIO),MINUTE(UH_SEMANA.INICIO),HOUR(UH_SEMANA.FIN),MINUTE(UH_SEMANA.FIN) " +
						"FROM UH_SEMANA " +
						"WHERE UH_SEMANA.MATERIACLASE=" + idMateriaClase + " AND UH_SEMANA.DIA_SEMANA=" + fecha.get(Calendar.DAY_OF_WEEK) + " AND UH_SEMANA.FIN>'" + Fecha.bbddSoloHora(fecha) + "'" +
						" ORDER BY UH_SEMANA.INICIO;";

				tabla=consultaSQL(sql);
			}
		return tabla;
	}
	
	/**
	 * Muestra las UHorarias ordenadas para una combinación posible de materia y clase. En la tabla para HOUR() y MINUTE() obtiene valores numéricos sin cero a la izquierda
	 * @param idMateria opcional. Si se quiere filtrar para una materia
	 * @param idClase opcional. Si se quiere filtrar para una clase
	 * @return tabla SQL resultante del VECTOR de Vectores de String en el formato:<br>
	 * UH0,MATERIACLASE1,inicioh2,iniciom3,finh4,finm5,diasem6
	 */
	public static Vector<Vector<String>> consultarUHMateriaClase (String idMateria, String idClase) {
			Vector<Vector<String>> tabla = null;
			
			String sql="SELECT UH_SEMANA.ID,UH_SEMANA.MATERIACLASE,HOUR(UH_SEMANA.INICIO),MINUTE(UH_SEMANA.INICIO),HOUR(UH_SEMANA.FIN),MINUTE(UH_SEMANA.FIN),UH_SEMANA.DIA_SEMANA " +
					"FROM UH_SEMANA,MATERIA_CLASE " +
					"WHERE UH_SEMANA.MATERIACLASE=MATERIA_CLASE.ID" +
					(idMateria!=null?" AND MATERIA_CLASE.MATERIA=" + idMateria:"") +
					(idClase!=null?" AND MATERIA_CLASE.CLASE=" + idClase:"") +
					" ORDER BY UH_SEMANA.INICIO;";

			tabla=consultaSQL(sql);
		return tabla;
	}
	
	/**
	 * Elimina una UH horaria de una semana.
	 * @param idUH id de la UH a eliminar
	 */
	public static void borrarUH (String idUH) {
		int ejecucion=-1;
		Vector<String> evaluables = null;
		Vector<String> evalEvaluables = null;
		
		if (idUH!=null && !idUH.isEmpty()) {
			// Obtiene los evaluables cuyas UH coinciden con esta a borrar
			String sql="SELECT EVALUABLES.ID FROM EVALUABLES WHERE EVALUABLES.UH_INICIO=" + idUH + " OR EVALUABLES.UH_FIN=" + idUH + ";";
			evaluables=consulta1ColumnaSQL(sql);
			sql="";
			
			if (evaluables!=null && evaluables.size()>0) {
				for (int j=0;j<evaluables.size();j++) {
					// Obtiene los evaluables de evaluaciones a borrar
					evalEvaluables=consultarEvaluacionesEvaluable(evaluables.get(j));
					if (evalEvaluables!=null && evalEvaluables.size()>0) {
						for (int i=0;i<evalEvaluables.size();i++) {
							// Borra las notas de ellos
							sql+="DELETE FROM EE_ESTUDIANTES WHERE E_EVALUABLE=" + evalEvaluables.get(i) + ";";
							// Borra el evaluable evaluación
							sql+="DELETE FROM EVALUACIONES_EVALUABLES WHERE ID=" + evalEvaluables.get(i) + ";";
						}
					}
					// Borra cada uno de los evaluables que corresponden a esta UH
					sql+="DELETE FROM EVALUABLES WHERE ID=" + evaluables.get(j) + ";";
				}
			}
			sql+="DELETE FROM UH_SEMANA WHERE ID=" + idUH + ";";
			ejecucion=ejecutaSQL(sql);
		}
	}
	
}
