import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

public class BBDD {


	// sufijo del directorio de la base de datos
	public final static String apendBBDD="_bbdd";
	public final static String dirBBDD=PCuaderno.MiPCuaderno.titulo+apendBBDD+File.separatorChar;
	public final static String dirViejoBBDD="pCuaderno"+apendBBDD;
	// nombre archivo BBDD
	public final static String nombreBBDD="bbdd.hsqldb";
	// nombre completo
	public final static String archivo=dirBBDD+nombreBBDD;
	// archivo cerrojo
	public final static String archivoLCK=archivo+".lck";
	// archivo de registro de actividad
	public final static String archivoLOG=archivo+".log";
	// archivo de scripts
	public final static String extSCRIPT=".script";
	public final static String archivoSCRIPT=archivo+extSCRIPT;
	// archivo de properties
	public final static String extPROPERTIES=".properties";
	public final static String archivoPROPERTIES=archivo+extPROPERTIES;
	// archivo de dump
	public final static String archivoDUMP=archivo+".dump";
	
	// cadena de conexión a la bd
	private static String cadenaConexion=null;
	// cadena de cierre
	private static String cadenaConexionCierre=";shutdown=true";
	
	// constantes para los tipos de datums --------------------------------------------------------------------------------------------

	public final static int idTipoEvaluacion=1;
	public final static int idTipoClaustro=2;
	public final static int idTipoConsejoEscolar=3;
	public final static int idTipoCitaConTutores=4;
	public final static int idTipoETCP=5;
	public final static int idTipoOtroTipo=6;
	public final static String expTipoTodoss=PCuaderno.MiPCuaderno.mensajes.getString("AllM");
	public final static int idTipoTodos=0;
	
	public final static String verdadero="TRUE";

	// EVALUACIÓN

	// expresiones para parciales
	public final static String expOrdinario=PCuaderno.MiPCuaderno.mensajes.getString("Ordinary");
	public final static String expExtraordinario=PCuaderno.MiPCuaderno.mensajes.getString("Extraordinary");

	// idRecupera
	public final static String sqlDemoradoINFO="<<INFO>>";

	// idEvaluableGrupo; idEnunciadoGrupo
	public final static String expSinGrupoEvaluacion=PCuaderno.MiPCuaderno.mensajes.getString("NoGroup");
	public final static String expNuevoGrupoEvaluacion=PCuaderno.MiPCuaderno.mensajes.getString("NewGroup");
	public final static String expNoMoverGrupo="";

	// idAnotacion
	public final static String expNo=PCuaderno.MiPCuaderno.mensajes.getString("No");

	// idAnotacion; idEstadoEvaluable
	public final static String expDiaCompleto=PCuaderno.MiPCuaderno.mensajes.getString("FullDay");
	public final static String idDiaCompleto="#DiaCompleto";


	// idEstudiante
	public final static String expTodos=PCuaderno.MiPCuaderno.mensajes.getString("AllM");
	public final static String expTodas=PCuaderno.MiPCuaderno.mensajes.getString("AllF");
	// expresión para todos los estudiantes
	public final static String idTodos="#Todos";

	// constantes para trabajo con ficheros --------------------------------------------------------------------------------------------

	// conjuntos de caracteres
	public final static String conjuntoCaracteresEstudiantes="ISO-8859-1";
	public final static String conjuntoCaracteresHSQLDB="Unicode";

	// tamaño buffer de lectura/escritura de ficheros binarios
	public final static int bufferArchivo=2048;


	// métodos abiertos --------------------------------------------------------------------------------------------

	// forma la cadena de conexión con la clave de cifrado y comprueba el acceso
	public static boolean acceso(String cadenaAcceso){
		cadenaConexion="jdbc:hsqldb:file:"+archivo+";crypt_key="+cadenaAcceso+";crypt_type=AES;hsqldb.write_delay=false";

		return compruebaConexion();
	} // acceso


	public static boolean compruebaConexion(){
		boolean resultado=true; // resultado de la comprobación
		Connection tConexion=null; // conexión de prueba

		try
		{
			tConexion=DriverManager.getConnection(cadenaConexion);
			tConexion.close();
		}
		catch(SQLException e)
		{
			System.out.println("BBDD.compruebaConexion - Can't connect to database.");
			System.out.println(e.toString());
			resultado=false;
		}

		return resultado;
	} // compruebaConexion


	public static void borrarParcial(String idParcial){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas

		if((idParcial != null) && !idParcial.equals(""))
		{
			// formación de la consulta
			sql="DELETE FROM PARCIALES WHERE PARCIALES.ID="+idParcial+";";
			// ejecuta consulta
			ejecucion=ejecutaSQL(sql); 
		}
	} // borrarParcial


	// parciales
	public static String insertarParcial(String idMateria, Calendar inicio, Calendar fin){
		String id=null; // id recién creado
		String sql=null; // SQL

		if((idMateria != null) && (inicio != null) && (fin != null) && !idMateria.isEmpty())
		{
			// fomación de consulta
			sql="INSERT INTO PARCIALES (MATERIA,INICIO,FIN) VALUES ("+idMateria+",'"+Fecha.bbddSoloDia(inicio)+"','"+Fecha.bbddSoloDia(fin)+"');";

			// ejecuta consulta de inserción y devuelve el índice del nuevo parcial
			id=insertarIdSQL("PARCIALES",sql);
		}

		return id;
	} // insertarParcial


	public static void modificarParcial(String idParcial, Calendar inicio, Calendar fin){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas		

		if((idParcial != null) && (inicio != null) && (fin != null) && !idParcial.isEmpty())
		{
			// formación de la consulta
			sql="UPDATE PARCIALES SET PARCIALES.INICIO='"+Fecha.bbddSoloDia(inicio)+"',PARCIALES.FIN='"+Fecha.bbddSoloDia(fin)+"'"+" WHERE PARCIALES.ID="+idParcial+";";

			// ejecuta consulta
			ejecucion=ejecutaSQL(sql); 
		}
	} // modificarParcial


	// consultas parciales
	public static Vector<Vector<String>> consultarParcial(String idMateria, String idParcial){
		String sql=null; // SQL
		Vector<Vector<String>> tabla=null; // tabla de resultados
		
		if((idMateria != null) && !idMateria.isEmpty())
		{
			// formación de la consulta
			sql="SELECT ID,MATERIA,DAYOFMONTH(INICIO),MONTH(INICIO),YEAR(INICIO),DAYOFMONTH(FIN),MONTH(FIN),YEAR(FIN) FROM PARCIALES WHERE PARCIALES.MATERIA="+idMateria+
					(idParcial!=null ? " AND PARCIALES.ID="+idParcial : "")+" ORDER BY INICIO ASC;";

			// consulta
			tabla=consultaSQL(sql);
		}

		return tabla;
	} // consultarParcial


	// ensenanza
	public static Vector<Vector<String>> consultarEnsenanza(String idEnsenanza){
		String sql=null; // SQL
		Vector<Vector<String>> tabla=null;
		// formación de la consulta
		sql="SELECT "+
				"ENSENANZAS.ID,"+
				"ENSENANZAS.REFERENCIA,"+
				"ENSENANZAS.DESCRIPCION"+
				" FROM ENSENANZAS"+
				(idEnsenanza!=null ? " WHERE ENSENANZAS.ID="+idEnsenanza : "")+ // enseñanza
				" ORDER BY REFERENCIA;";

		// consulta
		tabla=consultaSQL(sql);

		return tabla;
	} // consultarEnsenanza


	public static String insertarEnsenanza(String referencia, String ensenanza){
		String id=null; // id recién creado		
		String sql=null; // SQL

		if((referencia != null) && (ensenanza != null) && !referencia.isEmpty())
		{
			// fomación de consulta
			sql="INSERT INTO ENSENANZAS (REFERENCIA,DESCRIPCION) VALUES ('"+textoSQL(referencia)+"','"+textoSQL(ensenanza)+"');";
			// ejecuta consulta de inserción y devuelve el índice de la nueva enseñanza
			id=insertarIdSQL("ENSENANZAS",sql);
		}

		return id;
	} // insertarEnsenanza


	public static void borrarEnsenanza(String idEnsenanza){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas
		Vector<Vector<String>> titulos; // resultados tabla

		if(idEnsenanza != null && !(idEnsenanza.equals("")))
		{
			// comprobación si no tiene nada colgando: títulos
			titulos=consultarTitulo(idEnsenanza,null);

			if(titulos != null && titulos.size() == 0)
			{
				// formación de la consulta
				sql="DELETE FROM ENSENANZAS WHERE ENSENANZAS.ID="+idEnsenanza+";";
				// ejecuta consulta
				ejecucion=ejecutaSQL(sql); 
			}
		}
	} // borrarEnsenanza


	// titulo
	public static Vector<Vector<String>> consultarTitulo(String idEnsenanza, String idTitulo){
		String sql=null; // SQL
		Vector<Vector<String>> tabla=null; // tabla de resultados
		// formación de la consulta
		sql="SELECT "+
				"TITULOS.ID,"+
				"TITULOS.ENSENANZA,"+
				"TITULOS.REFERENCIA,"+
				"TITULOS.DESCRIPCION"+
				" FROM TITULOS"+
				((idEnsenanza!=null || idTitulo!=null) ? " WHERE" : "")+
				(idEnsenanza!=null ? " TITULOS.ENSENANZA="+idEnsenanza : "")+ // para esta enseñanza
				(idEnsenanza!=null && idTitulo!=null ? " AND" : "")+
				(idTitulo!=null ? " TITULOS.ID="+idTitulo : "")+ // este título
				" ORDER BY REFERENCIA;";

		// consulta
		tabla=consultaSQL(sql);

		return tabla;
	} // consultarTitulo


	public static String insertarTitulo(String idEnsenanza, String referencia, String descripcion){
		String id=null; // id recién creado
		String sql=null; // SQL

		if(idEnsenanza != null && referencia != null && descripcion != null && !idEnsenanza.isEmpty() && !referencia.isEmpty())
		{
			// fomación de consulta
			sql="INSERT INTO TITULOS (ENSENANZA,REFERENCIA,DESCRIPCION) VALUES ('"+textoSQL(idEnsenanza)+"','"+textoSQL(referencia)+"','"+textoSQL(descripcion)+"');";

			// ejecuta consulta de inserción y devuelve el índice del nuevo titulo
			id=insertarIdSQL("TITULOS",sql);
		}

		return id;
	} // insertarTitulo


	public static void borrarTitulo(String idTitulo){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas
		Vector<Vector<String>> titulos; // resultado

		if(idTitulo != null && !(idTitulo.equals("")))
		{
			// comprobación si no tiene nada colgando: niveles
			titulos=consultarNivel(idTitulo,null);

			if(titulos != null && titulos.size() == 0)
			{
				// formación de la consulta
				sql="DELETE FROM TITULOS WHERE TITULOS.ID="+idTitulo+";";
				// ejecuta consulta
				ejecucion=ejecutaSQL(sql);
			}
		}
	} // borrarTitulo


	// nivel
	public static Vector<Vector<String>> consultarNivel(String idTitulo, String idNivel){
		String sql=null; // SQL
		Vector<Vector<String>> tabla=null; // tabla de resultados
		// formación de la consulta
		sql="SELECT "+
				"NIVELES.ID,"+
				"NIVELES.TITULO,"+
				"NIVELES.REFERENCIA"+
				" FROM NIVELES"+		
				((idTitulo != null || idNivel != null) ? " WHERE" : "")+
				(idTitulo != null ? " NIVELES.TITULO="+idTitulo : "")+ // titulo
				((idTitulo != null && idNivel != null) ? " AND" : "")+
				(idNivel != null ? " NIVELES.ID="+idNivel : "")+ // nivel
				" ORDER BY NIVELES.REFERENCIA;"; // orden

		// consulta
		tabla=consultaSQL(sql);

		return tabla;
	} // consultarNivel


	public static String insertarNivel(String idTitulo, String referencia){
		String id=null; // id recién creado
		String sql=null; // SQL

		if(idTitulo != null && referencia != null && !idTitulo.isEmpty() && !referencia.isEmpty())
		{
			// fomación de consulta
			sql="INSERT INTO NIVELES (TITULO,REFERENCIA) VALUES ("+idTitulo+",'"+textoSQL(referencia)+"');";

			// ejecuta consulta de inserción y devuelve el índice del nuevo nivel
			id=insertarIdSQL("NIVELES",sql);
		}

		return id;
	} // insertarNivel


	public static void borrarNivel(String idNivel){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas
		Vector<Vector<String>> titulos; // resultado

		if(idNivel != null && !(idNivel.equals("")))
		{
			// comprobación si no tiene nada colgando: clases
			titulos=consultarClase(idNivel,null);

			if(titulos != null && titulos.size()== 0 )
			{
				// formación de la consulta
				sql="DELETE FROM NIVELES WHERE NIVELES.ID="+idNivel+";";
				// ejecuta consulta
				ejecucion=ejecutaSQL(sql);
			}
		}
	} // borrarNivel


	// clase
	public static String insertarClase(String idNivel, String referencia){
		String id=null; // id recién creado
		String tutor=null; // id alternativo para definir tutor
		int i; // contador
		int ejecucion=0; // número de filas afectadas
		String sql=null; // sql
		Vector<Vector<String>> materias=null;

		Vector<Vector<String>> profesores=BBDD.consultarProfesor(null); // consulta de profesores


		// primer profesor por defecto
		if(profesores != null && profesores.size() > 0)
		{
			tutor=profesores.get(0).get(0);
		}


		if(idNivel != null && referencia != null && tutor != null && !idNivel.isEmpty() && !referencia.isEmpty())
		{
			// fomación de consulta
			sql="INSERT INTO CLASES (NIVEL,REFERENCIA,TUTOR) VALUES ("+idNivel+",'"+textoSQL(referencia)+"',"+tutor+");";
			// ejecuta consulta de inserción y devuelve el índice de la nueva clase
			id=insertarIdSQL("CLASES",sql);

			sql="";

			// coge materias para ese nivel
			materias=BBDD.consultarMateria(idNivel,null);

			if(materias != null)
			{
				// recorre todas las materias y crea registro para enlazarlas con la clase
				if(materias.size() > 0)
				{
					// prepara sql
					for(i=0;i < materias.size();i++)
					{
						sql=sql+"INSERT INTO MATERIA_CLASE (MATERIA,CLASE) VALUES ("+materias.get(i).get(0)+","+id+");";
					}

					// ejecuta
					ejecucion=BBDD.ejecutaSQL(sql);
				}
			}
		}

		return id;
	} // insertarClase


	public static void borrarClase(String idClase){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas
		int i; // contador
		Vector<Vector<String>> estudiantes=null; // resultados estudiantes
		Vector<Vector<String>> uhs=null; // resultados uh
		Vector<Vector<String>> evaluaciones=null; // resultados evaluaciones

		if(idClase != null && !(idClase.equals("")))
		{
			// comprobación si no tiene nada colgando: estudiantes
			estudiantes=consultarEstudiantesClase(idClase,null);

			if((estudiantes == null) || (estudiantes.size() == 0))
			{
				// evaluaciones

				evaluaciones=BBDD.consultaSQL("SELECT EVALUACIONES.ID FROM EVALUACIONES WHERE EVALUACIONES.CLASE="+idClase+";");
				sql="";

				if((evaluaciones != null) && (evaluaciones.size() > 0))
				{
					// recorre todas y las borra
					for(i=0;i < evaluaciones.size();i++)
					{
						// formación de la consulta
						sql=sql+"DELETE FROM EVALUACIONES WHERE EVALUACIONES.ID="+evaluaciones.get(i).get(0)+";"+" DELETE FROM EVENTOS WHERE EVENTOS.ID="+evaluaciones.get(i).get(0)+";";
					}
				}

				// uh
				uhs=BBDD.consultarUHMateriaClase(null,idClase);

				if((uhs != null) && (uhs.size() > 0))
				{
					// recorre todas y las borra
					for(i=0;i < uhs.size();i++)
					{
						// formación de la consulta
						sql=sql+"DELETE FROM UH_SEMANA WHERE UH_SEMANA.ID="+uhs.get(i).get(0)+";";
					}
				}

				// termina de formar la consulta
				sql=sql+"DELETE FROM PROGRAMACION_TEMPORAL WHERE PROGRAMACION_TEMPORAL.CLASE="+idClase+";"+
						" DELETE FROM DIASNOLECTIVOS WHERE DIASNOLECTIVOS.CLASE="+idClase+";"+
						" DELETE FROM MATERIA_CLASE WHERE MATERIA_CLASE.CLASE="+idClase+";"+
						" DELETE FROM CLASES WHERE CLASES.ID="+idClase+";";


				// ejecuta consulta
				ejecucion=ejecutaSQL(sql); 
			}
		}
	} // borrarClase


	// materia
	public static void borrarMateria(String idMateria){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas
		int i; // contador
		Vector<Vector<String>> estudiantes=null; // resultados estudiantes
		Vector<Vector<String>> tiposEvaluable=null; // resultados tiposEvaluable
		Vector<Vector<String>> uhs=null; // resultados uhs
		Vector<Vector<String>> nodos=null; // resultados nodos

		if(idMateria != null && !(idMateria.equals("")))
		{
			// comprobación si no tiene nada colgando: estudiantes
			estudiantes=BBDD.consultarEstudiantesMateria(idMateria,null);

			// comprobación si no tiene nada colgando: tipos evaluable
			tiposEvaluable=consultarTiposEvaluablesParaMateria(idMateria);

			if((estudiantes == null) || (estudiantes.size() == 0))
			{
				if((tiposEvaluable == null) || (tiposEvaluable.size() == 0))
				{
					// parciales
					sql="DELETE FROM PARCIALES WHERE PARCIALES.MATERIA="+idMateria+";";

					// programación temporal
					// consulta para ver cuales son los nodos a borrar
					nodos=BBDD.consultaSQL("SELECT ID FROM PROGRAMACION_NODO WHERE PROGRAMACION_NODO.MATERIA="+idMateria+";");

					for(i=0;i < nodos.size();i++)
					{
						sql=sql+"DELETE FROM PROGRAMACION_TEMPORAL WHERE PROGRAMACION_TEMPORAL.NODO="+nodos.get(i).get(0)+";";
					}

					sql=sql+"DELETE FROM PROGRAMACION_NODO WHERE PROGRAMACION_NODO.MATERIA="+idMateria+";";

					// uh
					uhs=BBDD.consultarUHMateriaClase(idMateria,null);

					if(uhs.size() > 0)
					{
						// recorre todas y las borra
						for(i=0;i < uhs.size();i++)
						{
							// formación de la consulta
							sql=sql+"DELETE FROM UH_SEMANA WHERE UH_SEMANA.ID="+uhs.get(i).get(0)+";";
						}
					}

					// clases de una materia
					sql=sql+"DELETE FROM MATERIA_CLASE WHERE MATERIA_CLASE.MATERIA="+idMateria+";"+

							"DELETE FROM MATERIAS WHERE MATERIAS.ID="+idMateria+";";

					// ejecuta consulta
					ejecucion=ejecutaSQL(sql);
				}
			}
		}
	} // borrarMateria


	public static Vector<Vector<String>> consultarMateria(String idNivel, String idMateria){
		String sql=null; // SQL
		Vector<Vector<String>> tabla=new Vector<Vector<String>>(); // tabla de resultados
		// formación de la consulta

		sql="SELECT MATERIAS.ID,MATERIAS.REFERENCIA,MATERIAS.DESCRIPCION,MATERIAS.NIVEL FROM MATERIAS"+
				(idNivel != null || idMateria != null ? " WHERE" : "")+

				(idNivel != null ? " MATERIAS.NIVEL="+idNivel : "")+
				(idNivel != null && idMateria != null ? " AND" : "")+
				(idMateria != null ? " MATERIAS.ID="+idMateria : "")+

				" ORDER BY MATERIAS.REFERENCIA;";

		// consulta
		tabla=consultaSQL(sql);

		return tabla;
	} // consultarMateria


	public static void modificarEvaluableRecupera(String idEvaluable, String idRecupera){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas

		if(idEvaluable != null && idRecupera != null && !idEvaluable.equals(""))
		{
			// formación de la consulta
			sql="UPDATE EVALUABLES SET EVALUABLES.RECUPERA="+(idRecupera.equals("") ? "NULL" : idRecupera)+" WHERE EVALUABLES.ID="+idEvaluable+";";

			// ejecuta consulta
			ejecucion=ejecutaSQL(sql);
		}
	} // modificarEvaluableRecupera


	public static void modificarEvaluablePeso(String idEvaluable, String peso){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas

		if(idEvaluable != null && peso != null && !idEvaluable.equals("") && !peso.equals(""))
		{
			// formación de la consulta
			sql="UPDATE EVALUABLES SET EVALUABLES.PESO="+peso+" WHERE EVALUABLES.ID="+idEvaluable+";";

			// ejecuta consulta
			ejecucion=ejecutaSQL(sql);
		}
	} // modificarEvaluablePeso


	public static void modificarTipoDeEvaluable(String idEvaluable, String idTipo){
		String sql=null; // SQL
		int ejecucion=-1; // número de filas afectadas

		if(idEvaluable != null && idTipo != null && !idEvaluable.equals("") && !idTipo.equals(""))
		{
			// formación de la consulta
			sql="UPDATE EVALUABLES SET EVALUABLES.TIPO="+idTipo+" WHERE EVALUABLES.ID="+idEvaluable+";";

			// ejecuta consulta
			ejecucion=BBDD.ejecutaSQL(sql);
		}
	} // modificarTipoDeEvaluable


	// programacion semanal

	public static String insertarProgramacionNodo(String enunciado,String idPadre, Integer posicion, String idMateria){
		String id=null; // id recién creado
		String sql=null; // SQL

		if(idPadre != null && posicion != null && idMateria != null && !idPadre.isEmpty() && (posicion.intValue() >= 0) && !idMateria.isEmpty())
		{
			// inserción del nodo
			sql="INSERT INTO PROGRAMACION_NODO (PADRE,POSICION,MATERIA,ENUNCIADO,SUMARIO) VALUES ("+idPadre+","+posicion+","+idMateria+",'"+textoSQL(enunciado)+"','"+"');";
			// ejecuta consulta de inserción y devuelve el índice del nuevo nodo
			id=insertarIdSQL("PROGRAMACION_NODO",sql);
		}

		return id;
	} // insertarProgramacionNodo


	public static String insertarProgramacionNodoHermano(String idHermano){
		String id=null; // id del nuevo nodo
		String idPadre=null; // idPadre común
		Integer posNodo; // posicion del nodo
		String sql=null; // SQL
		Vector<Vector<String>> nodo=null; // datos del nodo hermano
		Vector<Vector<String>> resultado=null; // hermanos posteriores
		String sqlPosiciones; // sql posiciones
		int i; // contador

		if(idHermano != null && !idHermano.isEmpty())
		{
			// consulta id padre de nodo
			nodo=BBDD.consultarProgramacionNodo(idHermano);
			idPadre=nodo.get(0).get(1);

			// consulta posición del nodo
			posNodo=Integer.valueOf(nodo.get(0).get(2));

			// busca elementos posteriores
			sql="SELECT ID,PADRE,POSICION FROM PROGRAMACION_NODO WHERE PADRE"+(idPadre == null ? " IS NULL AND MATERIA="+nodo.get(0).get(3) : "="+idPadre)+" AND POSICION>"+posNodo+" ORDER BY POSICION ASC;";

			resultado=BBDD.consultaSQL(sql);

			// incrementa posiciones
			sqlPosiciones="";

			if(resultado != null && resultado.size() > 0)
			{
				// recorre nodos restantes
				for(i=0;i < resultado.size();i++)
				{
					sqlPosiciones=sqlPosiciones+"UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION="+(i+posNodo+2)+" WHERE PROGRAMACION_NODO.ID="+resultado.get(i).get(0)+";";
				}
			}

			// inserción del nuevo nodo tras su hermano
			sql=sqlPosiciones+"INSERT INTO PROGRAMACION_NODO (PADRE,POSICION,MATERIA,ENUNCIADO,SUMARIO) VALUES ("+(idPadre == null ? "NULL" : idPadre)+","+(posNodo+1)+","+nodo.get(0).get(3)+",'NUEVO','"+"');";
			// ejecuta consulta de inserción y devuelve el índice del nuevo nodo
			id=BBDD.insertarIdSQL("PROGRAMACION_NODO",sql);
		}

		return id;
	} // insertarProgramacionNodoHermano


	// duplica las comillas simples para usar el texto dentro de un literal SQL
	private static String textoSQL(String texto){
		return texto == null ? null : texto.replace("'", "''");
	} // textoSQL


} // clase BBDD
