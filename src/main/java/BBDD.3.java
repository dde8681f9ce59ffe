import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class BBDD 
{

	public static final String dirBBDD = PCuaderno.MiPCuaderno.titulo+"_bbdd" + File.separatorChar;
	public static final String archivo = dirBBDD + "bbdd.hsqldb";
	public static final String archivoSCRIPT = archivo + ".script";
	public static final String archivoPROPERTIES = archivo + ".properties";



	/**
	 * <p><b>Descripción</b></p>
	 * <p>Copia de seguridad de base de datos</p>
	 */
	public static boolean copiaSeguridadHacer()
	{
		boolean bien = true;
		FileOutputStream fout = null;
		
		Calendar fecha = Calendar.getInstance();
		String nombreCopia = PCuaderno.MiPCuaderno.titulo+"_backup_" + Fecha.nomArchivoFecha(fecha) + ".zip";
		try {
			fout = new FileOutputStream(nombreCopia);
		} catch (FileNotFoundException e1) {
			bien = false;
			e1.printStackTrace();
		}	
		ZipOutputStream archivoZIP = new ZipOutputStream(fout); 
		archivoZIP.setLevel(Deflater.BEST_COMPRESSION);		
		
		
		ZipEntry zProperties = new ZipEntry(BBDD.archivoPROPERTIES);          
		FileInputStream aProperties  = null;
		ZipEntry zScript = new ZipEntry(BBDD.archivoSCRIPT);          
		FileInputStream aScript  = null;
		
		try {
			aProperties =new FileInputStream(BBDD.archivoPROPERTIES);
			aScript =new FileInputStream(BBDD.archivoSCRIPT);	
		} catch (FileNotFoundException e1) {
			bien = false;
			e1.printStackTrace();
		} 
		
		try {
			
			int c;
			
			archivoZIP.putNextEntry(zProperties);
			while ((c = aProperties.read()) != -1) {
				archivoZIP.write(c);
			}	
			archivoZIP.putNextEntry(zScript);
			while ((c = aScript.read()) != -1) {
				archivoZIP.write(c);
			}									
			
		} catch (IOException x)  {
  		   bien = false;
  		   x.printStackTrace();
  		} finally {
  		    try { aProperties.close(); } catch (IOException e) { e.printStackTrace();}
  		    try { aScript.close(); } catch (IOException e) { e.printStackTrace(); }
  		}
		
		try {
			archivoZIP.close();
		} catch (IOException e) {
			bien = false;
			e.printStackTrace();
		}

		return bien;
	}

	
	/**
	* <p><b>Descripción</b></p>
	* <p>Importa estudiantes del formato Apellidos,Nombre</p>
	* @param nomArchivo Nombre del archivo
	* @param idClase ID de clase a la que se importa
	* @param cabecera true Si tiene cabecera; false en caso contrario
	*/
	public static void importarEstudiantes(String nomArchivo, String idClase, boolean cabecera) 
	{

		int ejecucion = 0;
		
		if (nomArchivo != null)
		{					
			String sql = "";
			String linea = null;
			BufferedReader bf = null;
			InputStreamReader isr = null;
			//leemos el archivo...
			try {
				//leemos archivos en formato ANSI
				isr = new InputStreamReader(new FileInputStream(nomArchivo), Charset.forName("ISO-8859-1"));
			} catch (FileNotFoundException e1) {e1.printStackTrace();}
				
			bf = new BufferedReader(isr);
			
			int nlinea = 0;
			try {
				while ((linea = bf.readLine())!=null)
				{
					nlinea++; 
					if ((nlinea > 1) || (!cabecera))
					{
						linea = linea.replace("\"", "");
						linea = linea.replace("'", "");
						String [] campos = linea.split(",");
						if ((campos.length >= 2) && (campos.length <= 2))
						{
							campos[0] = campos[0].trim();
							campos[1] = campos[1].trim();
							sql = sql + "INSERT INTO ESTUDIANTES (CLASE,NOMBRE,APELLIDOS) VALUES ("+idClase+",'"+campos[1]+"','"+campos[0]+"');";
						}
						else
						{
							System.out.println("Error: "+linea);
							System.out.println("Error al importar estudiante: linea con ning\u00fana o m\u00e1s de una coma.");
							break;
						}
					}			
				}
				ejecucion = BBDD.ejecutaSQL(sql);
			} catch (IOException e) {e.printStackTrace();}
		}
	}
	
	
	/**
	* <p><b>Descripción</b></p>
	* <p>Importa programación desde archivo, con niveles marcados por tabuladores</p>
	*/

	public static void importarProgramacion(String idMateria) 
	{

		FileDialog fd = new FileDialog(PCuaderno.MiPCuaderno.shellPrincipal, SWT.OPEN);
	    fd.setText("Importar \u00edndice desde");
	    fd.setFilterPath(BBDD.dirBBDD);
	    String[] filterExt = { "*.txt", "*.*" };
	    fd.setFilterExtensions(filterExt);
	    String nomArchivo = fd.open();	
	    int nlinea = 0;

		if (nomArchivo != null)
		{
			File archivo = new File(nomArchivo);
			FileReader fr = null;
			try {
				fr = new FileReader(archivo);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			BufferedReader br = new BufferedReader(fr);

			String linea = null;
			nlinea = 1;
			int nivel=0;
			int nivelAnterior=0;
			Vector<String> idPadreNivel = new Vector<String>();
			idPadreNivel.add("NULL");
			Vector<Integer> posSigEnNivel = new Vector<Integer>();
			posSigEnNivel.add(1);
			
			//
			//averiguamos cual era la última posición y el idPadreNivel de cada nivel
			//
			String idNodo = null;
			Vector<Vector<String>> nodosHijo = null;
			do
			{
				nodosHijo = consultarProgramacionNodoHijos(idNodo, MateriaClase.getIdMateriaDeTrabajo());
				if (nodosHijo != null)
				{
					if (nodosHijo.size()>0)
					{
						if (idNodo!=null)
						{
							idPadreNivel.add(idNodo);
							posSigEnNivel.add(1);
						}
						posSigEnNivel.set(posSigEnNivel.size()-1, Integer.valueOf(nodosHijo.lastElement().get(2)) );
						idNodo = nodosHijo.lastElement().get(0);
					}
					else
						nodosHijo = null;
				}

			}
			while (nodosHijo != null);

			//el nivel anterior es el último nivel existente
			nivelAnterior = posSigEnNivel.size()-1;
			@SuppressWarnings("null")
			Connection conexion = BBDD.abrirConexion();
			do
			{
				try {
					linea = br.readLine();
					if (linea != null)
					{
						//Contamos la tabulación 
						nivel = 0;
						while (linea.charAt(nivel)=='\t')
							nivel++;

						// (si el nivel es el anterior más 1)
						//añado otro nivel
						if (nivel == nivelAnterior + 1)
						{
							idPadreNivel.add(idNodo);
							posSigEnNivel.add(1);
						}

						// (si el nivelActual es el mismo que el anterior) 
						//añado el siguiente elemento a ese nivel. el padre es el último del nivel padre, es decir padreDeNivel.lastElement()
						else if (nivel == nivelAnterior)
						{
							Integer ultimo = (Integer)posSigEnNivel.lastElement();
							posSigEnNivel.set(posSigEnNivel.size()-1, ultimo.intValue()+1);
						}

						// else...
						else 
						//si (el nivelActual es menor que el anterior)


							if (nivel >= nivelAnterior) //si es mayor salta el error
							{
								String m =PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements1")+" '"+nomArchivo+"' "+PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements2")+" "+nlinea+", "+PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements3")+" "+nivelAnterior+", "+PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements4")+" "+nivel+".";
								PCuaderno.MiPCuaderno.informacion(m);
								break;
							}
							else
							{
								//removemos idPadreNivel y posSigEnNivel tantas veces 
								//nivelAnterior - nivelActual
								for (int i=0; i<nivelAnterior - nivel; i++)
								{
									idPadreNivel.remove(idPadreNivel.size()-1);
									posSigEnNivel.remove(posSigEnNivel.size()-1);
								}						
								//el nuevo padre es el último
								//y la nueva posición es la posición + 1
								Integer ultimo = (Integer)posSigEnNivel.lastElement();
								posSigEnNivel.set(posSigEnNivel.size()-1, ultimo.intValue()+1);
							}


						//insertamos el enunciado
						String enunciado = linea.substring(nivel);
						if (enunciado.length()>256)
							enunciado = enunciado.substring(0,256);
						String sql = "INSERT INTO PROGRAMACION_NODO (PADRE,POSICION,MATERIA,ENUNCIADO,SUMARIO) VALUES ("+((idPadreNivel.size()<=0)?"NULL":idPadreNivel.lastElement())+","+posSigEnNivel.lastElement()+","+MateriaClase.getIdMateriaDeTrabajo()+",'"+enunciado.replace("'", "''")+"','');";

						idNodo = BBDD.insertarIdSQLAbierta(conexion, sql,"PROGRAMACION_NODO");
						nivelAnterior = nivel;
						nlinea++;
					}
				} catch (IOException e2) {e2.printStackTrace();}

			}
			while(linea != null);
			BBDD.cerrarConexion(conexion);
		}
	}
	
	/**
	* <p><b>Descripción</b></p>
	* <p>Borra el evento y lo que cuelgue de él</p>
	*/

	public static void borrarEvento(String idEvento) 
	{
		int ejecucion = -1;
		
		if ((idEvento != null)&&(idEvento != ""))
		{
			String sql = null;
			sql = "SELECT EVENTOS.TIPO FROM EVENTOS WHERE EVENTOS.ID="+idEvento+";";
			Vector<Vector<String>> respuesta = BBDD.consultaSQL(sql);
			if (respuesta != null)
			{
				if (Integer.parseInt(respuesta.get(0).get(0)) == 1)
					sql = "DELETE FROM EVALUACIONES WHERE EVALUACIONES.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == 2)
					sql = "DELETE FROM CLAUSTROS WHERE CLAUSTROS.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == 3)
					sql = "DELETE FROM C_ESCOLARES WHERE C_ESCOLARES.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == 4)
				{
					sql = "DELETE FROM ESTUDIANTES_CITATUTORES WHERE ESTUDIANTES_CITATUTORES.EVENTO_CITATUTORES="+idEvento+";";
					BBDD.ejecutaSQL(sql);
					sql = "DELETE FROM CITAS_TUTORES WHERE CITAS_TUTORES.ID="+idEvento+";";
				}
				else if (Integer.parseInt(respuesta.get(0).get(0)) == 5)
					sql = "DELETE FROM ETCPS WHERE ETCPS.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == 6)
					sql = "DELETE FROM OTROS_EVENTOS WHERE OTROS_EVENTOS.ID="+idEvento+";";
			}
			// Borramos el evento				
			sql = sql + "DELETE FROM EVENTOS WHERE EVENTOS.ID="+idEvento+";";
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}
	
	
	/**
	* <p><b>Descripción</b></p>
	* <p>Modifica estudiantes de cita de tutores</p>
	* 
	* @param idCita ID de destino
	* @param nuevos Vector con los IDs de alumnos nuevos
	*/
	public static void modificarEstudiantesCitaTutor(String idCita, Vector<String> nuevos) 
	{
		if ((idCita != null)&&(nuevos != null)&&(!idCita.isEmpty())) {
	
			// Lo borramos todo
			BBDD.borrarEstudiantesCitaTutores(idCita);				
			
			// Lo insertamos seleccionado
			for (int i=0; i<nuevos.size(); i++)
				BBDD.insertarEstudianteCitaTutores(idCita, nuevos.get(i));
		}
	}

	// ----------------------------------------------------------------------------
	//  ESTUDIANTES
	// ----------------------------------------------------------------------------
	
	/**
 	* <p><b>Descripción</b></p>
 	* <p>Inserta estudiante</p>
 	*
	 * @param idClase ID de clase
	 * @param nombre Nombre
	 * @param apellidos Apellidos
	 */
	public static String insertarEstudiante(String idClase, String nombre, String apellidos) 
	{
		

		String id = null;
		
		if ((idClase != null)&&(nombre != null)&&(apellidos!=null)&&(!idClase.isEmpty())&&(!nombre.isEmpty())&&(!apellidos.isEmpty()))
		{
			String sql = "INSERT INTO ESTUDIANTES (CLASE,NOMBRE,APELLIDOS) VALUES ("+idClase+",'"+nombre.replace("'", "''")+"','"+apellidos.replace("'", "''")+"');";
			id = BBDD.insertarIdSQL("ESTUDIANTES",sql);
		}
		return id;
	}
	
	
	/**
	 * <p><b>Descripción</b></p>
	 * <p>Borra estudiantes existentes y cita estudiantes</p>
	 */
	public static void borrarEstudiantes() 
	{
		int ejecucion = -1;
		
		String sql = "DELETE FROM ESTUDIANTE_MATERIACLASE; DELETE FROM EVALUACIONES_EVALUABLES; DELETE FROM EE_ESTUDIANTES; DELETE FROM ESTUDIANTES_CITATUTORES;";
		//borramos de tutores y sus eventos
		Vector<Vector<String>> citasTutores = BBDD.consultaSQL("SELECT ID FROM CITAS_TUTORES;");
		if ((citasTutores != null)&&(citasTutores.size()>0)) {
			//borramos las citas de tutores existentes
			for (int i=0;i<citasTutores.size();i++)
			{
				sql = sql + "DELETE FROM CITAS_TUTORES;";		
				//borramos el evento
				sql = sql + "DELETE FROM EVENTOS WHERE EVENTOS.ID="+citasTutores.get(i).get(0)+";";
			}
		}
		ejecucion = BBDD.ejecutaSQL(sql);
	}
	

	
	/**
	 * <p><b>Descripción</b></p>
	 * <p>Borra el estudiante especificado por parámetro en la tabla ESTUDIANTES.</p>
	 * 
	 * @param idEstudiante ID del estudiante
	 */
	
	public static void borrarEstudiante(String idEstudiante) 
	{
		
		int ejecucion = -1;
		Vector<Vector<String>> citasTutores = null, evalEvaluable = null;;
		
		if ((idEstudiante != null)&&(!idEstudiante.equals("")))
		{			
			//borramos todas las relaciones con citas de tutores
			String sql = "DELETE FROM ESTUDIANTES_CITATUTORES WHERE ESTUDIANTES_CITATUTORES.ESTUDIANTE="+idEstudiante+";";		
			//borramos las citas de tutores que solo se usaban para ese estudiante
			citasTutores = BBDD.consultaSQL("SELECT EVENTO_CITATUTORES FROM ESTUDIANTES_CITATUTORES WHERE ESTUDIANTES_CITATUTORES.ESTUDIANTE="+idEstudiante+";");		
			if ((citasTutores != null)&&(citasTutores.size() > 0)) 
			{
				for (int i=0; i<citasTutores.size(); i++) 
				{
					Vector<Vector<String>> citas = BBDD.consultarEstudiantesCitaTutores(citasTutores.get(i).get(0));
					if ((citas != null) && (citas.size() == 1))
					{
						//eliminamos la cita
						sql = sql + "DELETE FROM CITAS_TUTORES WHERE CITAS_TUTORES.ID="+citasTutores.get(i).get(0)+";";
						//eliminamos el evento
						sql = sql + "DELETE FROM EVENTOS WHERE EVENTOS.ID="+citasTutores.get(i).get(0)+";";
					}
				}
			}
			//borramos todas las evaluaciones de ese estudiante, y en su caso también la actividad que se usaba para estudiante
			//sacamos cuales son
			evalEvaluable = BBDD.consultaSQL("SELECT EVALUACIONES_EVALUABLES.ID,EVALUACIONES_EVALUABLES.GRUPO FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES WHERE EVALUACIONES_EVALUABLES.ID=EE_ESTUDIANTES.E_EVALUABLE AND EE_ESTUDIANTES.ESTUDIANTE="+idEstudiante+";");
			//las borramos de estudiantes
			sql = sql + "DELETE FROM EE_ESTUDIANTES WHERE EE_ESTUDIANTES.ESTUDIANTE="+idEstudiante+";";
			if ((evalEvaluable != null)&&(evalEvaluable.size() > 0))
			{
				//recorremos la lista de evaluaciones_evaluables
				//si no hay grupo, o el grupo solo tenía a este estudiante, borramos la evaluación
				for (int i=0; i<evalEvaluable.size(); i++)
				{
					if (evalEvaluable.get(i).get(1).isEmpty())
					{
						//no había grupo, se borra la evaluación
						sql = sql + "DELETE FROM EVALUACIONES_EVALUABLES WHERE EVALUACIONES_EVALUABLES.ID="+evalEvaluable.get(i).get(0)+";";
					}
					else
					{
						Vector<Vector<String>> estudiantesGrupo = BBDD.consultarEstudiantesEvalEvaluable(evalEvaluable.get(i).get(0));
						if ((estudiantesGrupo != null)&&(estudiantesGrupo.size() == 1))
						{
							//el grupo solo tenía a este estudiante, así que la evaluación se borra
							sql = sql + "DELETE FROM EVALUACIONES_EVALUABLES WHERE EVALUACIONES_EVALUABLES.ID="+evalEvaluable.get(i).get(0)+";";
						}
					}
				}
			}
			//borrar el estudiante de las clases
			sql = sql + "DELETE FROM ESTUDIANTE_MATERIACLASE WHERE ESTUDIANTE_MATERIACLASE.ESTUDIANTE="+idEstudiante+";";
			//borramos el estudiante
			sql = sql + "DELETE FROM ESTUDIANTES WHERE ESTUDIANTES.ID="+idEstudiante+";";
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}
	
	
	/**
   	* <p><b>Descripción</b></p>
   	* <p>Inserta estudiante en cita</p>
   	*
	 * @param idCita ID de cita
	 * @param idEstudiante ID de estudiante
	 */
	public static void insertarEstudianteCitaTutores(String idCita, String idEstudiante) 
	{
		int ejecucion = -1;
		
		if ((idCita != null)&&(idEstudiante != null)&&(!idCita.isEmpty())&&(!idEstudiante.isEmpty()))
		{
			String sql = "INSERT INTO ESTUDIANTES_CITATUTORES (ESTUDIANTE,EVENTO_CITATUTORES) VALUES ("+idEstudiante+","+idCita+");";
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}
	


	/**
	 * <p><b>Descripción</b></p>
	 * <p>Borra estudiante de cita</p>
	 *
	 * @param idCita ID de cita
	 */
	public static void borrarEstudiantesCitaTutores(String idCita) 
	{
		int ejecucion = -1;
		
		if ((idCita != null)&&(idCita != ""))
		{
			String sql = "DELETE FROM ESTUDIANTES_CITATUTORES WHERE EVENTO_CITATUTORES="+idCita+";";
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}
	
	
	
	/**
 	* <p><b>Descripción</b></p>
 	* <p>Modifica la clase para una evaluación</p>
 	*
	 * @param idEvaluacion ID de evaluación
	 * @param idClase ID de clase
	 */
	public static void modificarClaseEvaluacion(String idEvaluacion, String idClase) 
	{
		int ejecucion = -1;
		
		if ((idEvaluacion != null)&&(idClase != null)&&!idEvaluacion.equals("")&&(!idClase.equals("")))
		{			
			String sql = "UPDATE EVALUACIONES SET EVALUACIONES.CLASE="+idClase+" WHERE EVALUACIONES.ID="+idEvaluacion+";";
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}

	
	
	/**
 	* <p><b>Descripción</b></p>
 	* <p>Modificar tutor en clase</p>
 	*
	 * @param idClase ID de clase
	 * @param idTutor ID de tutor
	 */
	public static void modificarClaseTutor(String idClase, String idTutor) 
	{
		
		int ejecucion = -1;
		
		if ((idClase != null)&&(idTutor != null)&&(!idClase.equals(""))&&(!idTutor.equals("")))
		{			
			String sql = "UPDATE CLASES SET CLASES.TUTOR="+idTutor+" WHERE CLASES.ID="+idClase+";";
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}
	
	/**
 	* <p><b>Descripción</b></p>
 	* <p>Modifica un evento típico para ser ordinario o extraordinario</p>
	 * @param idEvento Id del evento
	 * @param Ordinario true --> será ordinario. false --> extraordinario
	 */
	public static void modificarOrdinarioEvento(String idEvento, boolean Ordinario) 
	{
		int ejecucion = -1;
		
		if ((idEvento != null)&&!idEvento.equals("")) {
			String sql = null;
			sql = "SELECT EVENTOS.TIPO FROM EVENTOS WHERE EVENTOS.ID="+idEvento+";";
			Vector<Vector<String>> respuesta = BBDD.consultaSQL(sql);
			if (respuesta != null) 
			{
				if (Integer.parseInt(respuesta.get(0).get(0)) == 2)
					sql = "UPDATE CLAUSTROS SET CLAUSTROS.ORDINARIO='"+String.valueOf(Ordinario).toUpperCase()+"'"+" WHERE CLAUSTROS.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == 3)
					sql = "UPDATE C_ESCOLARES SET C_ESCOLARES.ORDINARIO='"+String.valueOf(Ordinario).toUpperCase()+"'"+" WHERE C_ESCOLARES.ID="+idEvento+";";
				
			}
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}
	

	
	
}
