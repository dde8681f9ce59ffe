import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.FileDialog;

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
		Vector<Vector<String>> niveles; // resultado

		if(idTitulo != null && !(idTitulo.equals("")))
		{
			// comprobación si no tiene nada colgando: niveles
			niveles=consultarNivel(idTitulo,null);

			if(niveles != null && niveles.size() == 0)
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
		Vector<Vector<String>> clases; // resultado

		if(idNivel != null && !(idNivel.equals("")))
		{
			// comprobación si no tiene nada colgando: clases
			clases=consultarClase(idNivel,null);

			if(clases != null && clases.size()== 0 )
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
		Vector<Vector<String>> tabla=null; // tabla de resultados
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




    public static void insertarProgramacionDuracionNodo(String idNodo, String idClase, Integer duracion) {
        int ejecucion = -1;
        if (idNodo != null && duracion != null && idClase != null) {
            if (!idNodo.isEmpty() && duracion >= 0 && !idClase.isEmpty()) {
                String sql = "INSERT INTO PROGRAMACION_TEMPORAL (NODO,CLASE,DURACION) VALUES ("
                        + idNodo + "," + idClase + "," + duracion + ");";
                ejecucion = BBDD.ejecutaSQL(sql);
            }
        }
    }

    public static void borrarProgramacionDuracionNodo(String idNodo, String idClase) {
        int ejecucion = -1;
        if (idNodo != null && idClase != null) {
            if (!idNodo.isEmpty() && !idClase.isEmpty()) {
                String sql = "DELETE FROM PROGRAMACION_TEMPORAL WHERE PROGRAMACION_TEMPORAL.NODO="
                        + idNodo + " AND PROGRAMACION_TEMPORAL.CLASE=" + idClase + ";";
                ejecucion = BBDD.ejecutaSQL(sql);
            }
        }
    }

    public static Vector<Vector<String>> consultarProgramacionDuracionNodo(String idNodo, String idClase) {
        Vector<Vector<String>> tabla = null;
        if (idNodo != null && idClase != null) {
            if (!idNodo.isEmpty() && !idClase.isEmpty()) {
                String sql = "SELECT NODO,CLASE,DURACION FROM PROGRAMACION_TEMPORAL WHERE NODO="
                        + idNodo + " AND CLASE=" + idClase + ";";
                tabla = BBDD.consultaSQL(sql);
            }
        }
        return tabla;
    }

    public static void borrarProgramacionNodoReOrdena(String idNodo) {
        int ejecucion = -1;
        Vector<Vector<String>> hermanosPosteriores = null;
        if (idNodo != null) {
            if (!idNodo.equals("")) {
                Vector<Vector<String>> nodo = BBDD.consultarProgramacionNodo(idNodo);
                if (nodo != null) {
                    String idPadre = nodo.get(0).get(1);
                    Integer posNodo = Integer.valueOf(nodo.get(0).get(2));
                    BBDD.borrarProgramacionNodo(idNodo);

                    // Reordena hermanos;
                    String sql = "";
                    String sql2 = "SELECT ID,PADRE,POSICION FROM PROGRAMACION_NODO WHERE PADRE"
                            + ((idPadre == null) ? " IS NULL AND MATERIA=" + nodo.get(0).get(3) : "=" + idPadre)
                            + " AND POSICION>" + posNodo + " ORDER BY POSICION ASC;";
                    hermanosPosteriores = BBDD.consultaSQL(sql2);
                    if (hermanosPosteriores != null && hermanosPosteriores.size() > 0) {
                        for (int i = 0; i < hermanosPosteriores.size(); i++) {
                            sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (i + posNodo) + " WHERE PROGRAMACION_NODO.ID="
                                    + hermanosPosteriores.get(i).get(0) + ";";
                        }
                    }
                    ejecucion = BBDD.ejecutaSQL(sql);
                }
            }
        }
    }

    public static void borrarProgramacionNodo(String idNodo) {
        int ejecucion = -1;
        Vector<Vector<String>> tabla = null;
        if (idNodo != null) {
            if (!idNodo.equals("")) {
                tabla = BBDD.consultarProgramacionNodoHijos(idNodo, null);
                if (tabla != null && tabla.size() > 0) {
                    for (int i = 0; i < tabla.size(); i++) {
                        BBDD.borrarProgramacionNodoReOrdena(tabla.get(i).get(0));
                    }
                }

                String sql = "DELETE FROM PROGRAMACION_TEMPORAL WHERE PROGRAMACION_TEMPORAL.NODO="
                        + idNodo + ";";
                sql += "DELETE FROM PROGRAMACION_NODO WHERE PROGRAMACION_NODO.ID="
                        + idNodo + ";";
                ejecucion = BBDD.ejecutaSQL(sql);
            }
        }
    }

    public static void modificarProgramcionNodoBajarNodo(String idNodo, String idNuevoPadre, boolean primero) {
        // primero==true->el nuevo nodo hijo se aninade como primero, false ->como ultimo hijo.
        int ejecucion = -1;
        Vector<Vector<String>> hermanosPosteriores = null;
        Vector<Vector<String>> hermanosNuevos = null;
        if (idNodo != null && idNuevoPadre != null) {
            if (!idNodo.equals("") && !idNuevoPadre.equals("")) {
                Vector<Vector<String>> nodo = BBDD.consultarProgramacionNodo(idNodo);
                String idPadre = nodo.get(0).get(1);
                Integer posNodo = Integer.valueOf(nodo.get(0).get(2));
                // Reordena hermanos posteriores;
                String sql = "";
                String sql2 = "SELECT ID,PADRE,POSICION FROM PROGRAMACION_NODO WHERE PADRE"
                        + ((idPadre == null) ? " IS NULL AND MATERIA=" + nodo.get(0).get(3) : "=" + idPadre)
                        + " AND POSICION>" + posNodo + " ORDER BY POSICION ASC;";
                hermanosPosteriores = BBDD.consultaSQL(sql2);
                if (hermanosPosteriores != null && hermanosPosteriores.size() > 0) {
                    for (int i = 0; i < hermanosPosteriores.size(); i++) {
                        sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (i + posNodo) + " WHERE PROGRAMACION_NODO.ID="
                                + hermanosPosteriores.get(i).get(0) + ";";
                    }
                }

                // PRIMERO:
                // Modifica orden de antiguos hermanos posteriores al nuevo;
                // Actualiza existentes seg primero; 2a1 3a2 4a3…;
                // Pone id arrastrado como primero seg primero;
                // Pone id arrastrado como padre seg nuevo padre;
                // ULTIMO:
                // Modifica orden de antiguos hermanos posteriores al nuevo;
                // Modifica padre y posicion nodo.
                sql2 = "SELECT ID,PADRE,POSICION FROM PROGRAMACION_NODO WHERE PADRE="
                        + idNuevoPadre + " ORDER BY POSICION ASC;";
                hermanosNuevos = BBDD.consultaSQL(sql2);

                if (primero) {//Primera posicion
                    // Pone id arrastrado como primero seg primero;
                    sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=1 WHERE PROGRAMACION_NODO.ID="
                            + idNodo + ";";
                    // Pone id arrastrado como padre seg nuevo padre;
                    sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.PADRE=" + idNuevoPadre + " WHERE PROGRAMACION_NODO.ID="
                            + idNodo + ";";
                    // Actualiza existentes seg primero; 2a1 3a2 4a3…;
                    if (hermanosNuevos != null && hermanosNuevos.size() > 0) {
                        for (int i = 0; i < hermanosNuevos.size(); i++) {
                            sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (i + 2) + " WHERE PROGRAMACION_NODO.ID="
                                    + hermanosNuevos.get(i).get(0) + ";";
                        }
                    }
                } else {//Ultima
                    // Pone id arrastrado como ultimo seg primero;
                    sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (hermanosNuevos.size() + 1) + " WHERE PROGRAMACION_NODO.ID="
                            + idNodo + ";";
                    // Pone id arrastrado como padre seg nuevo padre;
                    sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.PADRE=" + idNuevoPadre + " WHERE PROGRAMACION_NODO.ID="
                            + idNodo + ";";
                }
                ejecucion = BBDD.ejecutaSQL(sql);
            }
        }
    }

    public static void modificarProgramcionNodoSubirNodo(String idNodo) {
        int ejecucion = -1;
        Vector<Vector<String>> hermanosPosterioresAntiguos = null;
        Vector<Vector<String>> hermanosPadrePosteriores = null;
        if (idNodo != null) {
            if (!idNodo.equals("")) {
                Vector<Vector<String>> nodo = BBDD.consultarProgramacionNodo(idNodo);
                String idPadre = nodo.get(0).get(1);
                Integer posNodo = Integer.valueOf(nodo.get(0).get(2));
                nodo = BBDD.consultarProgramacionNodo(idPadre);//se consulta el padre.
                String idAbuelo = nodo.get(0).get(1);//posicion y padre del padre;
                Integer posPadre = Integer.valueOf(nodo.get(0).get(2));
                if (idAbuelo == null) {
                    idAbuelo = "NULL";
                }

                // Padre del nodo=padre del padre.
                // Da al nodo la misma posicion que tenia su padre.
                // Da a su padre la posicion adelantada en una posicion a la del nodo.
                // A todos los hermanos del nodo y posteriores se les resta 1 posicion.
                // A todos los  hermanos del padre del nodo y posteriores se les suma 1 posicion.
                // Modifica orden de hermanos posteriores al del nodo antiguo padre;
                String sql = "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.PADRE=" + idAbuelo + " WHERE PROGRAMACION_NODO.ID="
                        + idNodo + ";";
                sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (posPadre) + " WHERE PROGRAMACION_NODO.ID="
                        + idNodo + ";";
                String sql2 = "SELECT ID,PADRE,POSICION FROM PROGRAMACION_NODO WHERE "
                        + "PADRE=" + idPadre + " AND POSICION>" + posNodo + " ORDER BY POSICION ASC;";
                hermanosPosterioresAntiguos = BBDD.consultaSQL(sql2);
                if (hermanosPosterioresAntiguos != null && hermanosPosterioresAntiguos.size() > 0) {
                    for (int i = 0; i < hermanosPosterioresAntiguos.size(); i++) {
                        sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (i + posNodo) + " WHERE PROGRAMACION_NODO.ID="
                                + hermanosPosterioresAntiguos.get(i).get(0) + ";";
                    }
                }
                sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (1 + posPadre) + " WHERE PROGRAMACION_NODO.ID="
                        + idPadre + ";";
                // Modifica orden de antiguos hermanos padre posteriores al nuevo;
                sql2 = "SELECT ID,PADRE,POSICION FROM PROGRAMACION_NODO WHERE PADRE"
                        + (idAbuelo.equals("NULL") ? (" IS NULL AND MATERIA=" + nodo.get(0).get(3)) : ("=" + idAbuelo))
                        + " AND POSICION>" + posPadre + " ORDER BY POSICION ASC;";
                hermanosPadrePosteriores = BBDD.consultaSQL(sql2);
                if (hermanosPadrePosteriores != null && hermanosPadrePosteriores.size() > 0) {
                    for (int i = 0; i < hermanosPadrePosteriores.size(); i++) {
                        sql += "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION=" + (2 + i + posPadre) + " WHERE PROGRAMACION_NODO.ID="
                                + hermanosPadrePosteriores.get(i).get(0) + ";";
                    }
                }
                ejecucion = BBDD.ejecutaSQL(sql);
            }
        }
    }

    public static void modificarProgramcionNodoIntercambiaPos(String idNodoA, String idNodoB) {
        int ejecucion = -1;
        if (idNodoA != null && idNodoB != null) {
            if (!idNodoA.equals("") && !idNodoB.equals("")) {
                String posA;
                String posB;
                Vector<Vector<String>> nodo = BBDD.consultarProgramacionNodo(idNodoA);
                posA = nodo.get(0).get(2);
                nodo = BBDD.consultarProgramacionNodo(idNodoB);
                posB = nodo.get(0).get(2);

                String sql = "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION='"
                        + posB + "'" + " WHERE PROGRAMACION_NODO.ID="
                        + idNodoA + ";";
                sql += " UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.POSICION='"
                        + posA + "'" + " WHERE PROGRAMACION_NODO.ID="
                        + idNodoB + ";";
                ejecucion = BBDD.ejecutaSQL(sql);
            }
        }
    }

    public static void modificarProgramcionNodoEnunciado(String idNodo, String enunciado) {
        int ejecucion = -1;
        if (idNodo != null && enunciado != null) {
            if (!idNodo.equals("") && !enunciado.equals("")) {
                // El enunciado va como parámetro: ni comillas ni ';' rompen la sentencia.
                String sql = "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.ENUNCIADO=?"
                        + " WHERE PROGRAMACION_NODO.ID="
                        + idNodo + ";";
                ejecucion = BBDD.ejecutaSQLParametros(sql, enunciado);
            }
        }
    }

    public static Vector<Vector<String>> consultarProgramacionNodo(String idNodo) {
        Vector<Vector<String>> tabla = null;
        if (idNodo != null && !idNodo.isEmpty()) {
            String sql = "SELECT ID,PADRE,POSICION,MATERIA,ENUNCIADO,SUMARIO FROM PROGRAMACION_NODO WHERE PROGRAMACION_NODO.ID="
                    + idNodo + ";";
            tabla = BBDD.consultaSQL(sql);
        }
        return tabla;
    }

    public static Vector<Vector<String>> consultarProgramacionNodoHijos(String idPadre, String idMateria) {
        Vector<Vector<String>> tabla = null;
        if (idPadre != null || idMateria != null) {
            if (!"".equals(idPadre)) {
                String sql = "SELECT ID,PADRE,POSICION,MATERIA,ENUNCIADO,SUMARIO FROM PROGRAMACION_NODO WHERE "
                        + ((idPadre != null) ? ("PADRE=" + idPadre)
                        : ("PADRE IS NULL AND MATERIA=" + idMateria))
                        + " ORDER BY POSICION ASC;";
                tabla = BBDD.consultaSQL(sql);
            }
        }
        return tabla;
    }


    public static void borrarArchivo(String nomArchivo) {
        if (nomArchivo != null) {
            File file = new File(nomArchivo);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static void cerrarBBDD() {
        Connection tConexion = null;
        Statement sentencia = null;
        try {
            tConexion = DriverManager.getConnection(cadenaConexion + cadenaConexionCierre);
            sentencia = tConexion.createStatement();
            sentencia.execute("SHUTDOWN IMMEDIATELY;");
            tConexion.close();
        } catch (SQLException e) {
        }
        sentencia = null;
        tConexion = null;
        try {
            tConexion = DriverManager.getConnection(cadenaConexion + cadenaConexionCierre);
            sentencia = tConexion.createStatement();
            sentencia.execute("SHUTDOWN IMMEDIATELY;");
            tConexion.close();
        } catch (SQLException e) {
        }

    }

    public static String quitaEscapes(String origen) {
        String cadena = "";
        String digitosHex = null;
        byte[] bytes;
        int iu = 0;
        if (origen != null) {
            bytes = origen.getBytes();
            for (byte b : bytes) {
                if (digitosHex != null) {
                    iu++;
                    if (iu > 2) {
                        digitosHex += (char) b;
                    }
                    if (iu == 6) {
                        cadena += ((char) Integer.parseInt(digitosHex, 16));
                        digitosHex = null;
                        iu = 0;
                    }
                } else {
                    if ((char) b == '\\') {
                        iu = 1;
                        digitosHex = "";
                    } else {
                        cadena += (char) b;
                    }
                }
            }
        }
        return cadena;
    }

    public static boolean modificarClave(String acceso) {
        boolean resultado = false;
        int ejecucion = 0;
        String linea = null;
        File archivo = null;
        BufferedReader br = null;
        FileReader fr = null;
        int nlinea = 1;
        Vector<String> sentencias = null;
        String anterior = cadenaConexion;
        if (acceso != null) {
            if (!acceso.isEmpty()) {
                BBDD.copiaSeguridadHacer();
                // SCRIPT no escribe sobre un volcado que ya exista
                BBDD.borrarArchivo(BBDD.archivoDUMP);
                BBDD.ejecutaSQL("SCRIPT '" + BBDD.archivoDUMP + "';");
                // sin volcado no se borra la BBDD: sus datos se perderían
                if (!new File(BBDD.archivoDUMP).exists()) {
                    return false;
                }
                BBDD.cerrarBBDD();
                BBDD.borrarArchivo(BBDD.archivoLOG);
                BBDD.borrarArchivo(BBDD.archivoLCK);
                BBDD.borrarArchivo(BBDD.archivoSCRIPT);
                BBDD.borrarArchivo(BBDD.archivoPROPERTIES);
                boolean nueva = BBDD.acceso(acceso);
                // si la nueva clave no abre la BBDD, se rehace con la anterior para no perder los datos
                if (!nueva) {
                    cadenaConexion = anterior;
                }
                if (nueva || compruebaConexion()) {
                    acceso = null;
                    BBDD.crear();
                    archivo = new File(BBDD.archivoDUMP);
                    try {
                        fr = new FileReader(archivo);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    br = new BufferedReader(fr);
                    sentencias = new Vector<String>();
                    do {
                        try {
                            linea = br.readLine();
                            if (linea != null) {
                                if (linea.matches("^INSERT.*")) {
                                    if (!linea.matches(".* BLOCKS .*")) {
                                        if (!linea.matches(".* TIPOS_EVENTO .*")) {
                                            sentencias.add(quitaEscapes(linea) + ";");
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        nlinea++;
                    } while (linea != null);
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!sentencias.isEmpty()) {
                        ejecucion = BBDD.ejecutaVariasSQL(sentencias);
                    }
                    resultado = nueva;
                }
                BBDD.borrarArchivo(BBDD.archivoDUMP);
            }
        }
        return resultado;
    }

    public static void limpiarBBDD() {
        String id = null;
        Vector<Vector<String>> tabla = BBDD.consultarProfesor(BBDD.consultarIdPropio());
        BBDD.cerrarBBDD();
        BBDD.borrarArchivo(BBDD.archivoLOG);
        BBDD.borrarArchivo(BBDD.archivoLCK);
        BBDD.borrarArchivo(BBDD.archivoSCRIPT);
        BBDD.borrarArchivo(BBDD.archivoPROPERTIES);
        BBDD.crear();

        if (tabla != null && tabla.size() > 0) {
            id = BBDD.insertarProfesor(tabla.get(0).get(1), tabla.get(0).get(2), tabla.get(0).get(3));
            if (id != null && !id.isEmpty()) {
                BBDD.insertarUsuario(id);
            }
        }
    }

    private static boolean dentroDeDirectorioActual(String nombre) throws IOException {
        String raiz = new File(".").getCanonicalPath();
        String destino = new File(nombre).getCanonicalPath();
        return destino.startsWith(raiz.endsWith(File.separator) ? raiz : raiz + File.separator);
    }

    public static boolean copiaSeguridadRestaurar(String nomArchivo) {
        int cuenta;
        boolean bien = true;
        byte[] datos;
        if (nomArchivo != null) {
            borrarArchivo(BBDD.archivoLOG);
            borrarArchivo(BBDD.archivoLCK);

            ZipEntry entry;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(nomArchivo);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return false;
            }
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            FileOutputStream fos;
            BufferedOutputStream destino = null;
            String nomDestino;
            try {
                while ((entry = zis.getNextEntry()) != null) {
                    System.out.println("Extract: " + entry + " (" + nomArchivo + ")");
                    if (entry.getName().matches(".*" + BBDD.nombreBBDD + BBDD.extPROPERTIES) || entry.getName().matches(".*" + BBDD.nombreBBDD + BBDD.extSCRIPT)) {
                        datos = new byte[BBDD.bufferArchivo];
                        nomDestino = entry.getName();
                        nomDestino = nomDestino.replaceFirst(BBDD.dirViejoBBDD, PCuaderno.MiPCuaderno.titulo + BBDD.apendBBDD);
                        if (!dentroDeDirectorioActual(nomDestino)) {
                            bien = false;
                            System.out.println("File " + nomArchivo + " is not backup.");
                            break;
                        }
                        System.out.println("Restoring " + nomDestino);
                        fos = new FileOutputStream(nomDestino);
                        destino = new BufferedOutputStream(fos, BBDD.bufferArchivo);
                        while ((cuenta = zis.read(datos, 0, BBDD.bufferArchivo)) != -1) {
                            destino.write(datos, 0, cuenta);
                        }
                        destino.flush();
                        destino.close();
                    } else {
                        bien = false;
                        System.out.println("File " + nomArchivo + " is not backup.");
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                bien = false;
                e.printStackTrace();
            } catch (IOException e) {
                bien = false;
                e.printStackTrace();
            }
            try {
                // tras un error de escritura el archivo restaurado sigue abierto
                if (destino != null) {
                    destino.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bien;
    }





	/**
	 * <p><b>Descripción</b></p>
	 * <p>Copia de seguridad de base de datos</p>
	 */
	public static boolean copiaSeguridadHacer()
	{
		boolean bien = true;
		FileOutputStream fout = null;
		// lo que solo está en el .log pasa al .script, que es lo que se copia
		BBDD.ejecutaSQL("CHECKPOINT;");
		
		Calendar fecha = Calendar.getInstance();
		String nombreCopia = PCuaderno.MiPCuaderno.titulo+"_backup_" + Fecha.nomArchivoFecha(fecha) + ".zip";
		try {
			fout = new FileOutputStream(nombreCopia);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}	
		ZipOutputStream archivoZIP = new ZipOutputStream(fout); 
		archivoZIP.setLevel(Deflater.BEST_COMPRESSION);		
		
		
		ZipEntry zProperties = new ZipEntry(BBDD.archivoPROPERTIES);          
		FileInputStream aProperties  = null;
		ZipEntry zScript = new ZipEntry(BBDD.archivoSCRIPT);          
		FileInputStream aScript  = null;
		
		try {
			
			int c;
			
			aProperties =new FileInputStream(BBDD.archivoPROPERTIES);
			aScript =new FileInputStream(BBDD.archivoSCRIPT);	
			archivoZIP.putNextEntry(zProperties);
			while ((c = aProperties.read()) != -1) {
				archivoZIP.write(c);
			}	
			archivoZIP.putNextEntry(zScript);
			while ((c = aScript.read()) != -1) {
				archivoZIP.write(c);
			}									
			
		} catch (IOException e)  {
  		   bien = false;
  		   e.printStackTrace();
  		} finally {
  		    try { if (aProperties != null) aProperties.close(); } catch (IOException e) { e.printStackTrace();}
  		    try { if (aScript != null) aScript.close(); } catch (IOException e) { e.printStackTrace(); }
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
				isr = new InputStreamReader(new FileInputStream(nomArchivo), Charset.forName(BBDD.conjuntoCaracteresEstudiantes));
			} catch (FileNotFoundException e1) {e1.printStackTrace(); return;}
				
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
			} catch (IOException e) {e.printStackTrace();
			} finally {
				try { bf.close(); } catch (IOException e) {e.printStackTrace();}
			}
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
				return;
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
					// una línea en blanco o solo de tabuladores no es un enunciado: se salta
					if (linea != null && linea.trim().isEmpty())
						nlinea++;
					else if (linea != null)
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
							Integer ultimo = posSigEnNivel.lastElement();
							posSigEnNivel.set(posSigEnNivel.size()-1, ultimo.intValue()+1);
						}

						// else...
						else 
						//si (el nivelActual es menor que el anterior)


							if (nivel >= nivelAnterior) //si es mayor salta el error
							{
								String mensaje =PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements1")+" '"+nomArchivo+"' "+PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements2")+" "+nlinea+", "+PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements3")+" "+nivelAnterior+", "+PCuaderno.MiPCuaderno.mensajes.getString("ErrImportStatements4")+" "+nivel+".";
								PCuaderno.MiPCuaderno.informacion(mensaje);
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
								Integer ultimo = posSigEnNivel.lastElement();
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
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	* <p><b>Descripción</b></p>
	* <p>Borra el evento y lo que cuelgue de él</p>
	*/

	public static void borrarEvento(String idEvento) 
	{
		int ejecucion = -1;
		
		if ((idEvento != null)&&(!idEvento.isEmpty()))
		{
			String sql = null;
			sql = "SELECT EVENTOS.TIPO FROM EVENTOS WHERE EVENTOS.ID="+idEvento+";";
			Vector<Vector<String>> respuesta = BBDD.consultaSQL(sql);
			if (respuesta != null)
			{
				if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoEvaluacion)
					sql = "DELETE FROM EVALUACIONES WHERE EVALUACIONES.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoClaustro)
					sql = "DELETE FROM CLAUSTROS WHERE CLAUSTROS.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoConsejoEscolar)
					sql = "DELETE FROM C_ESCOLARES WHERE C_ESCOLARES.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoCitaConTutores)
				{
					sql = "DELETE FROM ESTUDIANTES_CITATUTORES WHERE ESTUDIANTES_CITATUTORES.EVENTO_CITATUTORES="+idEvento+";";
					BBDD.ejecutaSQL(sql);
					sql = "DELETE FROM CITAS_TUTORES WHERE CITAS_TUTORES.ID="+idEvento+";";
				}
				else if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoETCP)
					sql = "DELETE FROM ETCPS WHERE ETCPS.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoOtroTipo)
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
		
		String sql = "DELETE FROM ESTUDIANTE_MATERIACLASE; DELETE FROM EE_ESTUDIANTES; DELETE FROM EVALUACIONES_EVALUABLES; DELETE FROM ESTUDIANTES_CITATUTORES;";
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
		//borramos los estudiantes, a los que ya no hace referencia ninguna tabla
		sql = sql + "DELETE FROM ESTUDIANTES;";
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
		
		if ((idCita != null)&&(!idCita.isEmpty()))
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
				if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoClaustro)
					sql = "UPDATE CLAUSTROS SET CLAUSTROS.ORDINARIO='"+String.valueOf(Ordinario).toUpperCase()+"'"+" WHERE CLAUSTROS.ID="+idEvento+";";
				else if (Integer.parseInt(respuesta.get(0).get(0)) == BBDD.idTipoConsejoEscolar)
					sql = "UPDATE C_ESCOLARES SET C_ESCOLARES.ORDINARIO='"+String.valueOf(Ordinario).toUpperCase()+"'"+" WHERE C_ESCOLARES.ID="+idEvento+";";
				
			}
			ejecucion = BBDD.ejecutaSQL(sql);
		}
	}

	
	// Guarda en la base de datos el texto pendiente del control que se estaba editando
	public static void ejecutaSqlUpdateTextDemorado() {
		String sql;
		int ejecucion;
		String idEval;
		Point posicion;
		String nota, duracion;
		Vector<Vector<String>> temporal;
		Vector<String> noLectivo;
		Calendar fecha;
	    
		sql = null;
		ejecucion = -1;
	    if(TextoDemorado.clase != null && TextoDemorado.sqlId1 != null) {			
			if(PCuaderno.MiPCuaderno.evento.getTextAreaSumario() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVENTOS SET EVENTOS.SUMARIO='" + sqlDemoradoINFO + "' WHERE EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());	    			
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaPreparativos() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVENTOS SET EVENTOS.PREPARATIVOS='" + sqlDemoradoINFO + "' WHERE EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaConclusion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVENTOS SET EVENTOS.CONCLUSION='" + sqlDemoradoINFO + "' WHERE EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextCitaTutoresRelacion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE CITAS_TUTORES SET CITAS_TUTORES.RELACION='" + sqlDemoradoINFO + "' WHERE CITAS_TUTORES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(PCuaderno.MiPCuaderno.evento.getFechaComboFecha().fechaSeleccionada());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaEvaluacionDescripcion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUACIONES SET EVALUACIONES.DESCRIPCION='" + sqlDemoradoINFO + "' WHERE EVALUACIONES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(PCuaderno.MiPCuaderno.evento.getFechaComboFecha().fechaSeleccionada());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaOtroDescripcion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE OTROS_EVENTOS SET OTROS_EVENTOS.DESCRIPCION='" + sqlDemoradoINFO + "' WHERE OTROS_EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextReferencia() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUABLES SET EVALUABLES.REFERENCIA='" + sqlDemoradoINFO + "' WHERE EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.evaluable.actualizarSoloListaEvaluables();
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextPeso() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUABLES SET EVALUABLES.PESO='" + sqlDemoradoINFO + "' WHERE EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextAreaEnunciado() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUABLES SET EVALUABLES.ENUNCIADO='" + sqlDemoradoINFO + "' WHERE EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextAreaEvaluacionesObservaciones() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.OBSERVACIONES='" + sqlDemoradoINFO + "' WHERE EVALUACIONES_EVALUABLES.ID=" + consultarIdEvalEstudianteEvaluable(TextoDemorado.sqlId1,TextoDemorado.sqlId2) + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextEvaluacionesNota() == TextoDemorado.clase.ctrl) {
				idEval = consultarIdEvalEstudianteEvaluable(TextoDemorado.sqlId1,TextoDemorado.sqlId2);
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				if(TextoDemorado.clase.ctrl.getText().equals("")) {
					if(idEval != null) {
						temporal = consultarEval(idEval);
						if(temporal.get(0).get(4).equals("")) {
							borrarEvalEvaluable(idEval);
							PCuaderno.MiPCuaderno.evaluable.actualizarNotaObservaciones();
							TextoDemorado.clase.ctrl.setFocus();
							TextoDemorado.clase.ctrl.setSelection(0);
						}
						else {
							sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.NOTA='" + sqlDemoradoINFO + "' WHERE EVALUACIONES_EVALUABLES.ID=" + idEval + ";";
							ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,"0");
							TextoDemorado.modificaSinActualizar(TextoDemorado.clase.ctrl,"0");
							TextoDemorado.clase.ctrl.setFocus();
							TextoDemorado.clase.ctrl.setSelection(1);
						}
					}
				}
				else {
					nota = TextoDemorado.clase.ctrl.getText(); 
					if(nota != null) {
						if(idEval == null) {
							sql = "INSERT INTO EVALUACIONES_EVALUABLES (EVALUABLE,NOTA,OBSERVACIONES,GRUPO) VALUES (" + TextoDemorado.sqlId2 + "," + sqlDemoradoINFO + ",'','');";
							sql = sql.replaceFirst(sqlDemoradoINFO,String.valueOf(Numero.numeroDecimal(nota)));
							idEval = insertarIdSQL("EVALUACIONES_EVALUABLES",sql);
							sql = "INSERT INTO EE_ESTUDIANTES (E_EVALUABLE,ESTUDIANTE) VALUES (" + sqlDemoradoINFO + "," + TextoDemorado.sqlId1 + ");";
							ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,idEval);
							PCuaderno.MiPCuaderno.evaluable.actualizarNotaObservaciones();
							TextoDemorado.clase.ctrl.setFocus();
							TextoDemorado.clase.ctrl.setSelection(1);
						}
						else {
							sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.NOTA='" + sqlDemoradoINFO + "' WHERE EVALUACIONES_EVALUABLES.ID=" + idEval + ";";
							ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,String.valueOf(Numero.numeroDecimal(nota)));
						}
					}
				}
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextEvaluacionGrupoNombre() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.GRUPO='" + sqlDemoradoINFO + "' WHERE EVALUACIONES_EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.evaluable.actualizarGrupoEvaluacion();
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtDiaNoLectivoDescripcion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE DIASNOLECTIVOS SET DIASNOLECTIVOS.DESCRIPCION='" + sqlDemoradoINFO + "' WHERE DIASNOLECTIVOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				noLectivo = consultarDiaNoLectivo(TextoDemorado.sqlId1);
				fecha = Fecha.fecha(noLectivo.get(2),noLectivo.get(3),noLectivo.get(4));
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(fecha);
				PCuaderno.MiPCuaderno.mantenimiento.actualizarDiasNoLectivosLista(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtTiposEvaluablesDescripcion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.DESCRIPCION='" + sqlDemoradoINFO + "' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtTiposEvaluablesReferencia() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.REFERENCIA='" + sqlDemoradoINFO + "' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.mantenimiento.actualizarTiposEvaluablesLista(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtTiposEvaluablesPeso() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.PESO='" + sqlDemoradoINFO + "' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());

				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.mantenimiento.actualizarTiposEvaluablesLista(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else 
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtTiposEvaluablesMinimo() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.MINIMO='" + sqlDemoradoINFO + "' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,String.valueOf(Numero.numeroDecimal(TextoDemorado.clase.ctrl.getText())));
			}
			else
			if(PCuaderno.MiPCuaderno.programacion.getTextSumario() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.SUMARIO='" + sqlDemoradoINFO + "' WHERE PROGRAMACION_NODO.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.programacion.getTextDuracion() == TextoDemorado.clase.ctrl) {
				posicion = TextoDemorado.clase.ctrl.getSelection();

				duracion = null;
				temporal = consultarProgramacionDuracionNodo(TextoDemorado.sqlId1,TextoDemorado.sqlId2);
				if(TextoDemorado.clase.ctrl.getText().equals("")) {
					if(temporal != null)
						if(temporal.size() > 0)
							borrarProgramacionDuracionNodo(temporal.get(0).get(0),temporal.get(0).get(1));
					duracion = "0";
				}
				else {
					if(temporal != null) {
						if(temporal.size() > 0) {
							sql = "UPDATE PROGRAMACION_TEMPORAL SET PROGRAMACION_TEMPORAL.DURACION='" + sqlDemoradoINFO + "' WHERE PROGRAMACION_TEMPORAL.NODO=" + TextoDemorado.sqlId1 + " AND PROGRAMACION_TEMPORAL.CLASE=" + TextoDemorado.sqlId2 + ";";
						}
						else {
							sql = "INSERT INTO PROGRAMACION_TEMPORAL (NODO,CLASE,DURACION) VALUES (" + TextoDemorado.sqlId1 + "," + TextoDemorado.sqlId2 + "," + sqlDemoradoINFO + ");";
						}
					}
					duracion = Numero.validarNumeroEntero(TextoDemorado.clase.ctrl.getText(),null,false);
					ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,String.valueOf(Numero.numeroEntero(duracion)));
				}
				PCuaderno.MiPCuaderno.programacion.getTreeConIdIndice().actualizaDuracion(PCuaderno.MiPCuaderno.programacion.getTreeConIdIndice().getNodo(TextoDemorado.sqlId1),Numero.numeroEntero(duracion));
				PCuaderno.MiPCuaderno.programacion.actualizarTerminaNodo();
				PCuaderno.MiPCuaderno.programacion.actualizarPorImpartir();

				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEnsenanzaRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE ENSENANZAS SET ENSENANZAS.REFERENCIA='" + sqlDemoradoINFO + "' WHERE ENSENANZAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarEnsenanzas(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEnsenanza() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE ENSENANZAS SET ENSENANZAS.DESCRIPCION='" + sqlDemoradoINFO + "' WHERE ENSENANZAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtTituloRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE TITULOS SET TITULOS.REFERENCIA='" + sqlDemoradoINFO + "' WHERE TITULOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarTitulos(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtTitulo() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TITULOS SET TITULOS.DESCRIPCION='" + sqlDemoradoINFO + "' WHERE TITULOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtNivelRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE NIVELES SET NIVELES.REFERENCIA='" + sqlDemoradoINFO + "' WHERE NIVELES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarNiveles(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtClaseRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE CLASES SET CLASES.REFERENCIA='" + sqlDemoradoINFO + "' WHERE CLASES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarClases(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtMateriaRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE MATERIAS SET MATERIAS.REFERENCIA='" + sqlDemoradoINFO + "' WHERE MATERIAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarMaterias(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtMateria() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE MATERIAS SET MATERIAS.DESCRIPCION='" + sqlDemoradoINFO + "' WHERE MATERIAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEstudianteNombre() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE ESTUDIANTES SET ESTUDIANTES.NOMBRE='" + sqlDemoradoINFO + "' WHERE ESTUDIANTES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarEstudiantes(null);
				PCuaderno.MiPCuaderno.matricula.actualizarMatriculados(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEstudianteApellidos() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE ESTUDIANTES SET ESTUDIANTES.APELLIDOS='" + sqlDemoradoINFO + "' WHERE ESTUDIANTES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarEstudiantes(null);
				PCuaderno.MiPCuaderno.matricula.actualizarMatriculados(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEstudianteDatos() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE ESTUDIANTES SET ESTUDIANTES.DATOS='" + sqlDemoradoINFO + "' WHERE ESTUDIANTES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtProfesorNombre() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE PROFESORES SET PROFESORES.NOMBRE='" + sqlDemoradoINFO + "' WHERE PROFESORES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.mantenimiento.actualizarProfesoresLista(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else { 
				if(PCuaderno.MiPCuaderno.mantenimiento.getTxtProfesorApellidos() == TextoDemorado.clase.ctrl) { 
					sql = "UPDATE PROFESORES SET PROFESORES.APELLIDOS='" + sqlDemoradoINFO + "' WHERE PROFESORES.ID=" + TextoDemorado.sqlId1 + ";";
					ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
					
					posicion = TextoDemorado.clase.ctrl.getSelection();
					PCuaderno.MiPCuaderno.mantenimiento.actualizarProfesoresLista(null); 
					TextoDemorado.clase.ctrl.setFocus();
					TextoDemorado.clase.ctrl.setSelection(posicion);
				}
				else
				if(PCuaderno.MiPCuaderno.mantenimiento.getTxtProfesorDatos() == TextoDemorado.clase.ctrl) { 
					sql = "UPDATE PROFESORES SET PROFESORES.DATOS='" + sqlDemoradoINFO + "' WHERE PROFESORES.ID=" + TextoDemorado.sqlId1 + ";";
					ejecucion = ejecutaSQLreemplazando(sql,sqlDemoradoINFO,TextoDemorado.clase.ctrl.getText());
				}
			}
	    }
	}

	
	/**
	 * Ejecuta una sentencia SQL pasando el valor indicado como parámetro en el lugar de la primera
	 * aparición del patrón (con sus comillas, si las tiene).
	 * Sirve para las consultas que mezclan datos complejos, algunos provenientes de la interfaz gráfica,
	 * con el texto SQL.
	 * @param sql query sql
	 * @param exp patrón de reemplazo
	 * @param valor valor que se requiere pasar
	 * @return resultado de la ejecución devuelto por ejecutaSQLParametros
	 */
	public static int ejecutaSQLreemplazando (String sql, String exp, String valor) {
		sql=sql.replaceFirst("'?" + exp + "'?", "?");
		return ejecutaSQLParametros(sql, valor);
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
				if (idTipo==idTipoEvaluacion) {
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
				else if (idTipo==idTipoClaustro) {
					sql="INSERT INTO CLAUSTROS (ID,ORDINARIO)" +
							" VALUES (" + id  + ",true);";
				}
				// Si es una reunión de los consejos escolares
				else if (idTipo==idTipoConsejoEscolar) {
					sql="INSERT INTO C_ESCOLARES (ID,ORDINARIO)" +
							" VALUES (" + id  + ",true);";
				}
				// Si es una cita con los tutores (familiar)
				else if (idTipo==idTipoCitaConTutores) {
					sql="INSERT INTO CITAS_TUTORES (ID,RELACION)" +
							" VALUES (" + id  + ",'');";
				}
				// Si es un ETCP
				else if (idTipo==idTipoETCP) {
					sql="INSERT INTO ETCPS (ID)" +
							" VALUES (" + id  + ");";
				}
				// Si es otro tipo de evento
				else if (idTipo==idTipoOtroTipo) {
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
			String sql="INSERT INTO PROFESORES (NOMBRE,APELLIDOS,DATOS) VALUES ('" + nombre.replace("'", "''") + "','" + apellidos.replace("'", "''") + "'," +  (datos==null?"NULL":"'" + datos.replace("'", "''") + "'") + ");";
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
		
		String sql="SELECT PROFESORES.ID,PROFESORES.NOMBRE,PROFESORES.APELLIDOS,PROFESORES.DATOS,PROFESORES.ID IN (SELECT USUARIO.PROFESOR FROM USUARIO)" +
				" FROM PROFESORES" +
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
					(tipo!=null?(Integer.parseInt(tipo)==idTipoTodos?"":" AND EVENTOS.TIPO=" + tipo):"") +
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
					(tipo!=null?(Integer.parseInt(tipo)==idTipoTodos?"":" AND EVENTOS.TIPO=" + tipo):"") +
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
				if (tipo==idTipoEvaluacion) {
					sql="SELECT EVALUACIONES.ID,EVALUACIONES.DESCRIPCION, CLASES.ID, NIVELES.REFERENCIA, CLASES.REFERENCIA,TITULOS.REFERENCIA,PROFESORES.APELLIDOS,PROFESORES.NOMBRE " +
							"FROM EVALUACIONES,CLASES,PROFESORES,NIVELES,TITULOS " +
							"WHERE EVALUACIONES.ID=" + id + " AND CLASES.ID=EVALUACIONES.CLASE" +
							" AND CLASES.TUTOR=PROFESORES.ID AND CLASES.NIVEL=NIVELES.ID AND NIVELES.TITULO=TITULOS.ID" +
							";";
				}
				// si es una reunión de claustro
				else if (tipo==idTipoClaustro) {
					sql="SELECT ID,ORDINARIO FROM CLAUSTROS WHERE ID=" + id + ";";
				}
				// si es una reunión de consejos escolares
				else if (tipo==idTipoConsejoEscolar) {
					sql="SELECT ID,ORDINARIO FROM C_ESCOLARES WHERE ID=" + id + ";";
				}
				// si es una cita con tutores
				else if (tipo==idTipoCitaConTutores) {
					sql="SELECT ID,RELACION FROM CITAS_TUTORES WHERE CITAS_TUTORES.ID=" + id + ";";
				}
				// si es un ETCP
				else if (tipo==idTipoETCP) {
					sql="SELECT ID FROM ETCPS WHERE ID=" + id + ";";
				}
				// si es otro tipo de evento
				else if (tipo==idTipoOtroTipo) {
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
            sql="SELECT UH_SEMANA.ID FROM UH_SEMANA WHERE UH_SEMANA.ID<>" + idUH + " AND UH_SEMANA.DIA_SEMANA=" + idDiaSemana + " AND ((INICIO<'" + inicio + "' AND FIN>'" + inicio + "')" + " OR (INICIO<'" + fin + "' AND FIN>'" + fin + "')" + " OR (INICIO>='" + inicio + "' AND INICIO<'" + fin + "')" + " OR (INICIO='" + inicio + "' AND FIN='" + fin + "'));";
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
               
        if (idEvalEvaluable!=null && !idEvalEvaluable.isEmpty()){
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
                
        if (idEvalEvaluable!=null && !idEvalEvaluable.isEmpty()){
            sql="DELETE FROM EE_ESTUDIANTES WHERE E_EVALUABLE=" + idEvalEvaluable + ";";                                            
            sql=sql + "DELETE FROM EVALUACIONES_EVALUABLES WHERE ID=" + idEvalEvaluable + ";";            
            ejecucion=ejecutaSQL(sql);
        }
    }
    public static String insertarEvalEstudianteEvaluable(String idEstudiante,String idEvaluable,String nota){
        int ejecucion=-1;
        String id=null;
        String sql;
               
        if (idEstudiante!=null && idEvaluable!=null && !idEstudiante.isEmpty() && !idEvaluable.isEmpty()){
            sql="INSERT INTO EVALUACIONES_EVALUABLES (EVALUABLE,NOTA,OBSERVACIONES,GRUPO) VALUES (" + idEvaluable + "," + Numero.numeroDecimal(nota) + ",'','');";
            id=BBDD.insertarIdSQL("EVALUACIONES_EVALUABLES",sql);
            if (id!=null && !id.isEmpty()){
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
                // solo las de los evaluables de esta materia-clase (la de su UH de inicio)
                evalEvaluable=BBDD.consultaSQL("SELECT EVALUACIONES_EVALUABLES.ID,EVALUACIONES_EVALUABLES.GRUPO FROM EVALUACIONES_EVALUABLES,EE_ESTUDIANTES,EVALUABLES,UH_SEMANA WHERE EVALUACIONES_EVALUABLES.ID=EE_ESTUDIANTES.E_EVALUABLE AND EE_ESTUDIANTES.ESTUDIANTE=" + idEstudiantes.get(j) + " AND EVALUACIONES_EVALUABLES.EVALUABLE=EVALUABLES.ID AND EVALUABLES.UH_INICIO=UH_SEMANA.ID AND UH_SEMANA.MATERIACLASE=" + idMateriaClase + ";");  
                sql=sql+"DELETE FROM EE_ESTUDIANTES WHERE EE_ESTUDIANTES.ESTUDIANTE=" + idEstudiantes.get(j) + " AND EE_ESTUDIANTES.E_EVALUABLE IN (SELECT EVALUACIONES_EVALUABLES.ID FROM EVALUACIONES_EVALUABLES,EVALUABLES,UH_SEMANA WHERE EVALUACIONES_EVALUABLES.EVALUABLE=EVALUABLES.ID AND EVALUABLES.UH_INICIO=UH_SEMANA.ID AND UH_SEMANA.MATERIACLASE=" + idMateriaClase + ");";                  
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
                
        if (idEstudiante!=null && idEval!=null && !idEstudiante.isEmpty() && !idEval.isEmpty()){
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
            sql="UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.GRUPO=?" + " WHERE EVALUACIONES_EVALUABLES.ID=" + idEvalEvaluable + ";";
            ejecucion=ejecutaSQLParametros(sql,grupo);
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
            if (idGrupoMateria!=null && idGrupoMateria.equals(idTodos))
                idGrupoMateria=null;
            sql="INSERT INTO TIPOS_EVALUABLE (MATERIA,REFERENCIA,DESCRIPCION,PESO,MINIMO) VALUES (" +
                (idGrupoMateria==null?"NULL":idGrupoMateria) + ",?,?," +  peso + "," + Numero.numeroDecimal(minimo) + ");";
            id=BBDD.insertarIdSQLParametros("TIPOS_EVALUABLE",sql,referencia,descripcion);  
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

////////////////////////
/// MANTENIMIENTOS  ////
////////////////////////


	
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
			// parcial ends at the date diaLaboralOAnterior gives for the day before the start of the
			// following parcial. With 3 parciales, parcial 2 runs from getFechaInicioParcial(2) up to
			// the last working day before getFechaInicioParcial(3), both ends inclusive.
			fp = (parcial<Parcial.numeroParciales())? Fecha.diaLaboralOAnterior(diaAnterior(Parcial.getFechaInicioParcial(parcial+1)),true) : Fecha.finCurso;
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
				fp = (parcial<Parcial.numeroParciales())? Fecha.diaLaboralOAnterior(diaAnterior(Parcial.getFechaInicioParcial(parcial+1)),true) : Fecha.finCurso;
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
			fp = (parcial<Parcial.numeroParciales())? Fecha.diaLaboralOAnterior(diaAnterior(Parcial.getFechaInicioParcial(parcial+1)),true) : Fecha.finCurso;
			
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

	// El día anterior a la fecha, sin cambiarla: un parcial acaba antes de que empiece el siguiente
	private static Calendar diaAnterior(Calendar fecha){
		Calendar dia=(Calendar) fecha.clone();
		dia.add(Calendar.DATE,-1);
		return dia;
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
				fp=(parcial<Parcial.numeroParciales())?Fecha.diaLaboralOAnterior(diaAnterior(Parcial.getFechaInicioParcial(parcial+1)),true):Fecha.finCurso;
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
		Vector<Vector<String>> tabla;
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
		Vector<Vector<String>> tabla;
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
		Vector<Vector<String>> tabla;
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
		if (idMateria ==null) return registro;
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
		if (idClase ==null) return registro;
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

/**
 * Static helpers over one JDBC URL. Every method except insertarIdSQLAbierta opens its own
 * connection and closes it before returning. Rows come back as Vectors of column values read as
 * strings.
 */
	


	/**
	 * Matches the slot where INICIO <= now < FIN on the same weekday. For example, Monday 09:05
	 * gives DIA_SEMANA=2, INICIO<='09:05:00' AND FIN>'09:05:00'. Calendar numbers Sunday as 1 and
	 * Saturday as 7, so DIA_SEMANA must use that numbering. A slot ending exactly at 09:05:00 is
	 * excluded, so back-to-back slots never both match. Returns null when no row matches.
	 */
	public static String consultarIdMateriaClaseParaFechaHora(Calendar c) {
		String resultado = null;
		String sql = "SELECT MATERIACLASE FROM UH_SEMANA WHERE UH_SEMANA.DIA_SEMANA="
				+ c.get(Calendar.DAY_OF_WEEK) + " AND"
				+ " UH_SEMANA.INICIO<='" + String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", c.get(Calendar.MINUTE)) + ":00' AND"
				+ " UH_SEMANA.FIN>'" + String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", c.get(Calendar.MINUTE)) + ":00';";
		Vector<Vector<String>> tabla = consultaSQL(sql);
		if (tabla != null && tabla.size() > 0 && tabla.get(0) != null && tabla.get(0).size() > 0) {
			resultado = tabla.get(0).get(0);
		}
		return resultado;
	}

	/**
	 * Consulta la base de datos para saber el dia con la id de la incidencia.
	 * @param idNoLectivo El id en la base de datos.
	 * @return El registro con la información de la bbdd.
	 */
	public static Vector<String> consultarDiaNoLectivo(String idNoLectivo) {
		// ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION
		Vector<String> dia = null;
		Vector<Vector<String>> tabla = null;
		if (idNoLectivo != null && !idNoLectivo.isEmpty()) {
			String sql = "SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION FROM DIASNOLECTIVOS"
					+ " WHERE ID='" + idNoLectivo.replace("'", "''") + "';";
			tabla = consultaSQL(sql);
			if (tabla != null && tabla.size() > 0 && tabla.get(0) != null && tabla.get(0).size() > 0) {
				// Tomo la primera y única fila que debe haber en la tabla.
				dia = tabla.get(0);
			}
		}
		return dia;
	}
	
	/**
	 * Consulta la base de datos para saber si la fecha indicada es un día no lectivo: fiesta nacional, fiesta de vacaciones, fiesta local...
	 * @param fecha El dia a consultar.
	 */
	public static Vector<Vector<String>> consultarDiaNoLectivo(Calendar fecha) {
		// El campo clase si es NULL, es festivo para todo el instituto.
		Vector<Vector<String>> tabla = null;
		if (fecha != null) {
			String sql = "SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA),DESCRIPCION FROM DIASNOLECTIVOS " + " WHERE "
					+ "DAYOFMONTH(FECHA)=" + fecha.get(Calendar.DAY_OF_MONTH) + " AND"
					+ " MONTH(FECHA)=" + (fecha.get(Calendar.MONTH)+1) + " AND"
					+ " YEAR(FECHA)=" + fecha.get(Calendar.YEAR) + " ORDER BY CLASE;";
			tabla = BBDD.consultaSQL(sql);
		}
		return tabla;
	}
	
	/**
	 * Does nothing when the id is null or empty, or the date is null.
	 */
	public static void modificarDiaNoLectivoFecha(String idNoLectivo, Calendar fecha) {
		int ejecucion = -1;
		if (idNoLectivo != null && fecha != null && !idNoLectivo.equals("")) {
			// The date is written into the SQL text, so only the id is bound to the single
			// placeholder.
			String sql = "UPDATE DIASNOLECTIVOS SET DIASNOLECTIVOS.FECHA='" + Fecha.bbddSoloDia(fecha) + "'"
					+ " WHERE DIASNOLECTIVOS.ID=?";
			ejecucion = ejecutaSQLParametros(sql, idNoLectivo);
		}
	}

	public static void modificarDiaNoLectivoClase(String idNoLectivo, String clase) {
		int ejecucion = -1;
		if (idNoLectivo != null && !idNoLectivo.isEmpty()) {
			String sql = "UPDATE DIASNOLECTIVOS SET DIASNOLECTIVOS.CLASE=? WHERE DIASNOLECTIVOS.ID=?";
			// toda la escuela se guarda como clase NULL
			ejecucion = ejecutaSQLParametros(sql, idDiaCompleto.equals(clase) ? null : clase, idNoLectivo);
		}
	}

	public static void borrarDiaNoLectivo(String idNoLectivo) {
		int ejecucion = -1;
		if (idNoLectivo != null && !idNoLectivo.isEmpty()) {
			String sql = "DELETE FROM DIASNOLECTIVOS WHERE ID=?";
			ejecucion = ejecutaSQLParametros(sql, idNoLectivo);
		}
	}

	/**
	 * Returns null without touching the database when fecha or descripcion is null.
	 */
	public static String insertarDiaNoLectivo(Calendar fecha, String idClase, String descripcion) {
		String id = null;
		if (fecha != null && descripcion != null) {
			// Only CLASE is a placeholder, so the one parameter passed is idClase, which may be
			// null. Date and description are inlined, with quotes in the description doubled.
			String sql = "INSERT INTO DIASNOLECTIVOS (CLASE,FECHA,DESCRIPCION) VALUES (?,'"
					+ Fecha.bbddSoloDia(fecha) + "','" + descripcion.replace("'", "''") + "')";
			id = insertarIdSQLParametros("DIASNOLECTIVOS", sql, idClase);
		}
		return id;
	}

	/**
	 * Devulve en un vector todos los días no lectivos para toda la escuela o para la clase indicada.
	 * @param idClase El id de la clase.
	 * @return Un vector con la sunción de los días no lectivos para toda la escuela y para la clase indicada o todos los días no lectivos de todo el instituto.
	 */
	public static Vector<Vector<String>> consultarDiasNoLectivosDiaCompletoYClase(String idClase) {
		// The placeholder is added only when idClase is non-null. The call below must pick the
		// matching method, because the bound parameter count has to equal the number of ? marks.
		String sql = "SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION" + " FROM DIASNOLECTIVOS" + " WHERE CLASE IS NULL"
				+ (idClase != null ? " OR CLASE=?" : "") + " ORDER BY FECHA ASC";
		Vector<Vector<String>> tabla = idClase != null ? consultaSQLParametros(sql, idClase) : consultaSQL(sql);
		return tabla;
	}

	/**
	 * 
	 * @param idClase El id de la clase.
	 * @return Un vector con todos los días no lectivos para la clase indicada o todos los días no lectivos de todas las clases.
	 */
	public static Vector<Vector<String>> consultarDiasNoLectivosClase(String idClase) {
		// With a null idClase this returns every class-specific day and leaves out the school-wide
		// ones, where CLASE is NULL.
		String sql = "SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION" + " FROM DIASNOLECTIVOS"
				+ " WHERE " + (idClase != null ? "CLASE=?" : "CLASE IS NOT NULL") + " ORDER BY FECHA ASC";
		Vector<Vector<String>> tabla = idClase != null ? consultaSQLParametros(sql, idClase) : consultaSQL(sql);
		return tabla;
	}

	private static void asignarParametros(PreparedStatement sentencia, String... parametros) throws SQLException {
		// JDBC parameter indexes start at 1. Parameters are bound in the order given, so their
		// count and order must match the ? marks in the SQL.
		for (int i = 0; i < parametros.length; i++) {
			sentencia.setString(i + 1, parametros[i]);
		}
	}

	private static Vector<Vector<String>> consultaSQLParametros(String sql, String... parametros) {
		Connection tConexion = null;
		Vector<Vector<String>> salida = new Vector<Vector<String>>();
		try {
			tConexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			System.out.println("BBDD.consultaSQL - No pudo conectar con la base de datos.");
			e.printStackTrace();
		}
		try {
			tConexion.setAutoCommit(true);
			PreparedStatement sentencia = tConexion.prepareStatement(sql);
			asignarParametros(sentencia, parametros);
			ResultSet resultado = sentencia.executeQuery();
			while (resultado.next()) {
				Vector<String> fila = new Vector<String>();
				// Columns are 1-based. Every value is read as a string, and a SQL NULL becomes a
				// null element.
				for (int i = 1; i <= resultado.getMetaData().getColumnCount(); i++) {
					fila.addElement(resultado.getString(i));
				}
				salida.add(fila);
			}
		} catch (SQLException e) {
			System.out.println("BBDD.consultaSQL Error sql: " + sql);
			e.printStackTrace();
		}
		try {
			tConexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.consultaSQL - Can't close database.");
			e.printStackTrace();
		}
		return salida;
	}

	private static int ejecutaSQLParametros(String sql, String... parametros) {
		int cambios = 0;
		Connection tConexion = null;
		try {
			tConexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			Statement sentencia = tConexion.createStatement();
			// Autocommit is switched off so the update is committed explicitly below, then the
			// database is shut down. The next call has to open it again.
			sentencia.execute("SET AUTOCOMMIT FALSE;");
			sentencia.execute("SET WRITE_DELAY 0;");
			// Set before the update runs, so the result is 1 whenever the session setup succeeded,
			// whatever the number of rows matched. It is 0 only if setup failed.
			cambios = 1;
			PreparedStatement preparada = tConexion.prepareStatement(sql);
			asignarParametros(preparada, parametros);
			preparada.executeUpdate();
			tConexion.commit();
			sentencia.execute("COMMIT;");
			sentencia.execute("SHUTDOWN IMMEDIATELY;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			tConexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.ejecutaSQL - Can't close database.");
			e.printStackTrace();
		}
		return cambios;
	}

	private static String insertarIdSQLParametros(String tabla, String sql, String... parametros) {
		String idUltimo = null;
		Connection tConexion = null;
		try {
			tConexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Statement sentencia = null;
		try {
			tConexion.setAutoCommit(false);
			sentencia = tConexion.createStatement();
			sentencia.execute("SET AUTOCOMMIT FALSE;");
			// The write lock is held until COMMIT, so IDENTITY() on this same connection returns
			// the id generated by this insert. The table name is concatenated as given.
			sentencia.execute("LOCK TABLE " + tabla + " WRITE;");
			PreparedStatement preparada = tConexion.prepareStatement(sql);
			asignarParametros(preparada, parametros);
			preparada.execute();
			// Must run after the insert and before COMMIT, on the same connection.
			ResultSet resultado = sentencia.executeQuery("CALL IDENTITY();");
			if (resultado.next()) {
				idUltimo = resultado.getString(1);
			}
			sentencia.execute("COMMIT;");
			tConexion.commit();
			tConexion.setAutoCommit(true);
			sentencia.execute("SHUTDOWN;");
		} catch (SQLException e) {
			try {
				// On failure the insert is rolled back, autocommit is restored and null is
				// returned. SHUTDOWN is reached only on success.
				sentencia.execute("ROLLBACK;");
				tConexion.setAutoCommit(true);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("BBDD.insertarIdSQL Error SQL:" + sql);
			e.printStackTrace();
		}
		try {
			tConexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.insertarIdSQL - Can't close database.");
			e.printStackTrace();
		}
		return idUltimo;
	}

	/**
	 * Devuelve todos los días no lectivos registrados en la base de datos. Ya sean para todo el instituto,
	 * para una clase o para un grupo.
	 * @return Un vector con todos los días no lectivos.
	 */
	public static Vector<Vector<String>> consultarDiasNoLectivos() {
		String sql = "SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION FROM DIASNOLECTIVOS ORDER BY FECHA ASC;";
		Vector<Vector<String>> tabla = consultaSQL(sql);
		return tabla;
	}
	
	/**
	 * Imprime el vector.<b>
	 * @param datos El vector con la tabla de la consulta.
	 */
	public static void imprimir(Vector<Vector<String>> datos) {
		String s = null;
		if (datos != null) {
			if (datos.size() > 0) {
				for (int i=0; i<datos.size(); i++) {
					s = i + ":[ ";
					for (int j=0; j<datos.get(i).size(); j++) {
						// For row 0 = ["a","b"] this yields 0:[ (0)="a" | (1)="b ].
						s = s + "(" + j + ")=\"" + datos.get(i).get(j) + (j < datos.get(i).size()-1 ? "\" | " : " ");
					}
					PCuaderno.MiPCuaderno.notificar(s + "]");
				}
			} else {
				PCuaderno.MiPCuaderno.notificar("Vacio");
			}
		} else {
			PCuaderno.MiPCuaderno.notificar("Nulo");
		}
	}

	public static void imprimirRegistro(Vector<String> datos) {
		String s = null;
		if (datos != null) {
			if (datos.size() > 0) {
				s = "[ ";
				for (int j=0; j<datos.size(); j++) {
					// For ["a","b"] this yields [ (0)="a" | (1)="b" ].
					s = s + "(" + j + ")=\"" + datos.get(j) + (j < datos.size()-1 ? "\" | " : "\" ");
				}
				PCuaderno.MiPCuaderno.notificar(s + "]");
			} else {
				PCuaderno.MiPCuaderno.notificar("Vacio");
			}
		} else {
			PCuaderno.MiPCuaderno.notificar("Nulo");
		}
	}

	public static void imprimirRegistroNumero(Vector<Integer> datos) {
		String s = null;
		if (datos != null) {
			if (datos.size() > 0) {
				s = "[ ";
				for (int j=0; j<datos.size(); j++) {
					// For [3,7] this yields [ (0)=3 | (1)=7 ].
					s = s + "(" + j + ")=" + datos.get(j) + (j < datos.size()-1 ? " | " : " ");
				}
				PCuaderno.MiPCuaderno.notificar(s + "]");
			} else {
				PCuaderno.MiPCuaderno.notificar("Vacio");
			}
		} else {
			PCuaderno.MiPCuaderno.notificar("Nulo");
		}
	}

	/**
	 * Returns an empty Vector, never null, both when the query finds no rows and when it fails.
	 * The error is only printed.
	 */
	public static Vector<Vector<String>> consultaSQL(String sql) {
		Connection tConexion = null;
		Statement sentencia = null;
		ResultSet resultado = null;
		Vector<Vector<String>> salida = new Vector<Vector<String>>();
		Vector<String> fila = null;
		try {
			tConexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			System.out.println("BBDD.consultaSQL - No pudo conectar con la base de datos.");
			e.printStackTrace();
		}
		try {
			sentencia = tConexion.createStatement();
			tConexion.setAutoCommit(true);
			resultado = sentencia.executeQuery(sql);
			while (resultado.next()) {
				fila = new Vector<String>();
				for (int i = 1; i <= resultado.getMetaData().getColumnCount(); i++) {
					fila.addElement(resultado.getString(i));
				}
				salida.add(fila);
				fila = null;
			}
		} catch (SQLException e) {
			System.out.println("BBDD.consultaSQL Error sql: " + sql);
			e.printStackTrace();
		}
		try {
			tConexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.consultaSQL - Can't close database.");
			e.printStackTrace();
		}
		return salida;
	}

	/**
	 * Método para ejecutar una consulta SQL que devuelve una columna. Como el select i_pb, i_pa from eval_pb_pa_def; No un 1x1.
	 * El resultado lo incluye en un Vector.
	 * @param sql La consulta SQL.
	 * @return Un Vector con todas las filas.
	 */
	public static Vector<String> consulta1ColumnaSQL(String sql) {
		Connection tConexion = null;
		Statement sentencia = null;
		ResultSet resultado = null;
		Vector<String> salida = new Vector<String>();
		try {
			tConexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			System.out.println("BBDD.consulta1ColumnaSQL - Can't connect database.");
			e.printStackTrace();
		}
		try {
			sentencia = tConexion.createStatement();
			tConexion.setAutoCommit(true);
			resultado = sentencia.executeQuery(sql);
			while (resultado.next()) {
				// Solo cogerá la primera columna.
				salida.addElement(resultado.getString(1));
			}
		} catch (SQLException e) {
			System.out.println("BBDD.consulta1ColumnaSQL Error sql: " + sql);
			e.printStackTrace();
		}
		try {
			tConexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.consulta1ColumnaSQL - Can't close database.");
			e.printStackTrace();
		}		
		return salida;
	}

	/**
	 * Devuelve un objeto Connection con la conexión abierta de la base de datos 
	 * @return La conexión abierta o null si no se pudo conectar.
	 */
	public static Connection abrirConexion() {
		Connection conexion = null;
		try {
			conexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conexion;
	}
	
	/**
	 * Cierra la conexión de la base de datos.
	 * @param conexion Una conexión a la base de datos.
	 */
	public static void cerrarConexion(Connection conexion) {
		try {
			// Switching autocommit back on commits any open transaction before the SHUTDOWN below.
			conexion.setAutoCommit(true);
			Statement sentencia = conexion.createStatement();
			sentencia.execute("SHUTDOWN;");
		} catch (SQLException e) {
			System.out.println("BBDD.cerrarConexion Error al parar la bbbdd.");
			e.printStackTrace();
		}
		try {
			conexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.cerrarConexion - Can't close database.");
			e.printStackTrace();
		}
	}

	/**
	 * Igual que insertarIdSQL pero admite una conexión ya abierta. Devuelve null si hubo algún error al ejecutar la sentencia.
	 * @param tConexion Un objeto Connection abierto.
	 * @param sql La sentencia SQL
	 * @param tabla La tabla que se bloquea durante la inserción.
	 * @return La ID del último registro insertado.
	 */
	public static String insertarIdSQLAbierta(Connection tConexion, String sql, String tabla) {
		String idUltimo = null;
		Statement sentencia = null;
		ResultSet resultado = null;
		try {
			tConexion.setAutoCommit(false);
			sentencia = tConexion.createStatement();
			sentencia.execute("SET AUTOCOMMIT FALSE;");
			sentencia.execute("LOCK TABLE " + tabla + " WRITE;");
			sentencia.execute(sql);
			resultado = sentencia.executeQuery("CALL IDENTITY();");
			if (resultado.next()) {
				idUltimo = resultado.getString(1);
			}
			sentencia.execute("COMMIT;");
			tConexion.commit();
		} catch (SQLException e) {
			try {
				sentencia.execute("ROLLBACK;");
				tConexion.setAutoCommit(true);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("BBDD.insertarIdSQLAbierta Error SQL:" + sql);
			e.printStackTrace();
		}
		return idUltimo;
	}

	/**
	 * Ejecuta la sentencia SQL que pasa como parametro.
	 * Lanza el shutdown y cierra la base de datos.
	 * @param tabla La tabla afectada por el insert.
	 * @param sql La sentencia insert.
	 * @return La id del último registro creado.
	 */
	public static String insertarIdSQL(String tabla, String sql) {
		String idUltimo = null;
		Connection tConexion = null;
		try {
			tConexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Statement sentencia = null;
		ResultSet resultado = null;
		try {
			tConexion.setAutoCommit(false);
			sentencia = tConexion.createStatement();
			sentencia.execute("SET AUTOCOMMIT FALSE;");
			// Same lock-insert-IDENTITY-commit order as insertarIdSQLParametros, but the SQL runs
			// as plain text with no parameters.
			sentencia.execute("LOCK TABLE " + tabla + " WRITE;");
			sentencia.execute(sql);
			resultado = sentencia.executeQuery("CALL IDENTITY();");
			if (resultado.next()) {
				idUltimo = resultado.getString(1);
			}
			sentencia.execute("COMMIT;");
			tConexion.commit();
			tConexion.setAutoCommit(true);
			sentencia.execute("SHUTDOWN;");
		} catch (SQLException e) {
			try {
				sentencia.execute("ROLLBACK;");
				tConexion.setAutoCommit(true);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("BBDD.insertarIdSQL Error SQL:" + sql);
			e.printStackTrace();
		}
		try {
			tConexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.insertarIdSQL - Can't close database.");
			e.printStackTrace();
		}
		return idUltimo;
	}

	/**
	 * Ejecuta una sentencia SQL normal. Lanza el shutdown y cierra la base de datos.
	 * @param sql La sentencia SQL.
	 * @return El número de cambios en la base de datos.
	 */
	public static int ejecutaSQL(String sql) {
		int cambios = 0;
		// A null or empty sql returns 0 without connecting.
		if (sql != null) {
			if (!sql.equals("")) {
				Connection tConexion = null;
				try {
					tConexion = DriverManager.getConnection(cadenaConexion);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				Statement sentencia = null;
				try {
					sentencia = tConexion.createStatement();
					sentencia.execute("SET AUTOCOMMIT FALSE;");
					sentencia.execute("SET WRITE_DELAY 0;");
					// Recorro todas las instrucciones SQL enviadas.
					// Cada una será una ejecución executeUpdate.
					String[] sentencias = sql.split(";");
					// The return value is the number of statements, not the number of rows
					// changed. It is set before any of them run.
					cambios = sentencias.length;
					for (int i=0; i<sentencias.length; i++) {
						sentencia.executeUpdate(sentencias[i] + ";");
					}
					tConexion.commit();
					sentencia.execute("COMMIT;");
					sentencia.execute("SHUTDOWN IMMEDIATELY;");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					tConexion.close();
				} catch (SQLException e) {
					System.out.println("BBDD.ejecutaSQL - Can't close database.");
					e.printStackTrace();
				}
			} else {
				System.out.println("BBDD.ejecutaSQL - Sentence sql empty.");
			}
		}
		return cambios;
	}

	/**
	 * Ejecuta una o varias sentencias SQL normal. Lanza el shutdown y cierra la base de datos.
	 * @param sql Un vector con las sentencias SQL.
	 * @return El número de cambios en la base de datos.
	 */
	public static int ejecutaVariasSQL(Vector<String> sql) {
		Connection tConexion = null;
		int cambios = 0;
		String sqlSentencia = "";
		try {
			tConexion = DriverManager.getConnection(cadenaConexion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Statement sentencia = null;
		try {
			sentencia = tConexion.createStatement();
			// The loop index doubles as the result. After a failure it equals the index of the
			// failing statement, which is also how many ran before it. That statement is printed.
			for (; cambios < sql.size(); cambios++) {
				sqlSentencia = sql.get(cambios);
				sentencia.execute(sqlSentencia);
			}
			tConexion.commit();
			sentencia.execute("COMMIT;");
			sentencia.execute("SHUTDOWN;");
		} catch (SQLException e) {
			System.out.println("BBDD.ejecutaVariasSQL Error sql:" + sqlSentencia);
			e.printStackTrace();
		}
		try {
			tConexion.close();
		} catch (SQLException e) {
			System.out.println("BBDD.ejecutaVariasSQL - Can't close database.");
			e.printStackTrace();
		}
		return cambios;
	}

/**
 * Creates the schema, seeds fixed rows, and migrates older databases. Every statement is built as
 * SQL text and handed to ejecutaSQL, ejecutaVariasSQL or consultaSQL.
 */

	/**
	 * Builds the whole schema on an empty database and then seeds TIPOS_EVENTO. The statements are
	 * queued in dependency order: all CREATE TABLEs, then primary keys, then foreign keys.
	 */
	public static void crear() {
		Vector<String> sentencias = new Vector<String>();
		sentencias
				.addElement("CREATE TABLE PROFESORES(ID INT NOT NULL IDENTITY, NOMBRE VARCHAR(256) NOT NULL, APELLIDOS VARCHAR(256) NOT NULL, DATOS VARCHAR(256));");
		sentencias.addElement("CREATE TABLE USUARIO(PROFESOR INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE ENSENANZAS(ID INT NOT NULL IDENTITY, REFERENCIA VARCHAR(5) NOT NULL, DESCRIPCION VARCHAR(1024) NOT NULL);");
		sentencias
				.addElement("CREATE TABLE TITULOS(ID INT NOT NULL IDENTITY, ENSENANZA INT NOT NULL, REFERENCIA VARCHAR(5) NOT NULL, DESCRIPCION VARCHAR(1024) NOT NULL);");
		sentencias
				.addElement("CREATE TABLE NIVELES(ID INT NOT NULL IDENTITY, TITULO INT NOT NULL, REFERENCIA VARCHAR(3) NOT NULL);");
		sentencias
				.addElement("CREATE TABLE MATERIAS(ID INT NOT NULL IDENTITY, REFERENCIA VARCHAR(5) NOT NULL, DESCRIPCION VARCHAR(256) NOT NULL, NIVEL INT);");
		sentencias
				.addElement("CREATE TABLE CLASES(ID INT NOT NULL IDENTITY, NIVEL INT, REFERENCIA VARCHAR(5) NOT NULL, TUTOR INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE MATERIA_CLASE(ID INT NOT NULL IDENTITY, MATERIA INT NOT NULL, CLASE INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE UH_SEMANA(ID INT NOT NULL IDENTITY, MATERIACLASE INT NOT NULL, FIN TIME NOT NULL, INICIO TIME NOT NULL, DIA_SEMANA INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE ESTUDIANTES(ID INT NOT NULL IDENTITY, NOMBRE VARCHAR(256) NOT NULL, APELLIDOS VARCHAR(256) NOT NULL, DATOS VARCHAR(1024), CLASE INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE ESTUDIANTE_MATERIACLASE(ESTUDIANTE INT NOT NULL, MATERIACLASE INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE TIPOS_EVALUABLE(ID INT NOT NULL IDENTITY, REFERENCIA VARCHAR(3) NOT NULL, DESCRIPCION VARCHAR(256), PESO INT NOT NULL, MATERIA INT, MINIMO DECIMAL(3,1) DEFAULT 0 NOT NULL);");
		sentencias
				.addElement("CREATE TABLE EVALUABLES(ID INT NOT NULL IDENTITY, DIA_INICIO DATE NOT NULL, UH_INICIO INT NOT NULL, DIA_FIN DATE NOT NULL, UH_FIN INT NOT NULL, REFERENCIA VARCHAR(8) NOT NULL, ENUNCIADO VARCHAR(512) NOT NULL, PESO INT NOT NULL, TIPO INT NOT NULL, RECUPERA INT DEFAULT NULL);");
		sentencias
				.addElement("CREATE TABLE EVALUACIONES_EVALUABLES(ID INT NOT NULL IDENTITY, EVALUABLE INT NOT NULL, NOTA DECIMAL(3,1) DEFAULT 0 NOT NULL, OBSERVACIONES VARCHAR(512), GRUPO VARCHAR(10));");
		sentencias
				.addElement("CREATE TABLE EE_ESTUDIANTES(E_EVALUABLE INT NOT NULL, ESTUDIANTE INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE TIPOS_EVENTO(ID INT NOT NULL, DESCRIPCION VARCHAR(64) NOT NULL, COLOR INT NOT NULL, BBDD VARCHAR(255));");
		sentencias
				.addElement("CREATE TABLE EVENTOS(ID INT NOT NULL IDENTITY, DIA DATE NOT NULL, HORA TIME NOT NULL, SUMARIO VARCHAR(1024), PREPARATIVOS VARCHAR(512), CONCLUSION VARCHAR(512), TIPO INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE CITAS_TUTORES(ID INT NOT NULL, RELACION VARCHAR(256));");
		sentencias
				.addElement("CREATE TABLE ESTUDIANTES_CITATUTORES(ESTUDIANTE INT NOT NULL, EVENTO_CITATUTORES INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE EVALUACIONES(ID INT NOT NULL, DESCRIPCION VARCHAR(256) NOT NULL, CLASE INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE CLAUSTROS(ID INT NOT NULL, ORDINARIO BOOLEAN);");
		sentencias.addElement("CREATE TABLE ETCPS(ID INT NOT NULL);");
		sentencias
				.addElement("CREATE TABLE C_ESCOLARES(ID INT NOT NULL, ORDINARIO BOOLEAN);");
		sentencias
				.addElement("CREATE TABLE OTROS_EVENTOS(ID INT NOT NULL, DESCRIPCION VARCHAR(256));");
		sentencias
				.addElement("CREATE TABLE DIASNOLECTIVOS(ID INT NOT NULL IDENTITY, CLASE INT, FECHA DATE NOT NULL, DESCRIPCION VARCHAR(256));");
		sentencias
				.addElement("CREATE TABLE PROGRAMACION_NODO(ID INT NOT NULL IDENTITY, PADRE INT, POSICION INT NOT NULL, MATERIA INT, ENUNCIADO VARCHAR(256) NOT NULL, SUMARIO VARCHAR(1024));");
		sentencias
				.addElement("CREATE TABLE PROGRAMACION_TEMPORAL(NODO INT NOT NULL, CLASE INT NOT NULL, DURACION INTEGER NOT NULL);");
		sentencias
				.addElement("CREATE TABLE PARCIALES(ID INT NOT NULL IDENTITY, MATERIA INT NOT NULL, INICIO DATE NOT NULL, FIN DATE NOT NULL);");
		// This definition must stay identical to the one actualizaConfiguracion creates when
		// migrating. actualizaConfiguracion reads the columns by position.
		sentencias
				.addElement("CREATE TABLE CONFIGURACION(ID INT IDENTITY, MESINICIOCURSO INT, MESESCURSO INT, AGNOINICIOCURSO INT);");
		// Primary keys are added only after every table exists. They cover the link tables and the
		// event subtables, whose IDs are not IDENTITY.
		sentencias
				.addElement("ALTER TABLE USUARIO ADD CONSTRAINT IDX_USUARIO_PK PRIMARY KEY (PROFESOR);");
		sentencias
				.addElement("ALTER TABLE ESTUDIANTE_MATERIACLASE ADD CONSTRAINT IDX_ESTUDIANTE_MATERIACLASE_PK PRIMARY KEY (ESTUDIANTE, MATERIACLASE);");
		sentencias
				.addElement("ALTER TABLE EE_ESTUDIANTES ADD CONSTRAINT IDX_EE_ESTUDIANTES_PK PRIMARY KEY (E_EVALUABLE, ESTUDIANTE);");
		sentencias
				.addElement("ALTER TABLE TIPOS_EVENTO ADD CONSTRAINT IDX_TIPOS_EVENTO_PK PRIMARY KEY (ID);");
		sentencias
				.addElement("ALTER TABLE CITAS_TUTORES ADD CONSTRAINT IDX_CITAS_TUTORES_PK PRIMARY KEY (ID);");
		sentencias
				.addElement("ALTER TABLE ESTUDIANTES_CITATUTORES ADD CONSTRAINT IDX_ESTUDIANTES_CITATUTORES_PK PRIMARY KEY (ESTUDIANTE, EVENTO_CITATUTORES);");
		sentencias
				.addElement("ALTER TABLE CLAUSTROS ADD CONSTRAINT IDX_CLAUSTROS_PK PRIMARY KEY (ID);");
		sentencias
				.addElement("ALTER TABLE ETCPS ADD CONSTRAINT IDX_ETCPS_PK PRIMARY KEY (ID);");
		sentencias
				.addElement("ALTER TABLE C_ESCOLARES ADD CONSTRAINT IDX_C_ESCOLARES_PK PRIMARY KEY (ID);");
		sentencias
				.addElement("ALTER TABLE OTROS_EVENTOS ADD CONSTRAINT IDX_OTROS_EVENTOS_PK PRIMARY KEY (ID);");
		sentencias
				.addElement("ALTER TABLE PROGRAMACION_TEMPORAL ADD CONSTRAINT IDX_PROGRAMACION_TEMPORAL_PK PRIMARY KEY (NODO, CLASE);");
		// Foreign keys come last because each one needs both of its tables to exist already.
		// Moving one of these above the CREATE of its referenced table would make it fail.
		sentencias
				.addElement("ALTER TABLE USUARIO ADD CONSTRAINT IDX_USUARIO_FK0 FOREIGN KEY (PROFESOR) REFERENCES PROFESORES (ID);");
		sentencias
				.addElement("ALTER TABLE TITULOS ADD CONSTRAINT IDX_TITULOS_FK0 FOREIGN KEY (ENSENANZA) REFERENCES ENSENANZAS (ID);");
		sentencias
				.addElement("ALTER TABLE NIVELES ADD CONSTRAINT IDX_NIVELES_FK0 FOREIGN KEY (TITULO) REFERENCES TITULOS (ID);");
		sentencias
				.addElement("ALTER TABLE MATERIAS ADD CONSTRAINT IDX_MATERIAS_FK0 FOREIGN KEY (NIVEL) REFERENCES NIVELES (ID);");
		sentencias
				.addElement("ALTER TABLE CLASES ADD CONSTRAINT IDX_CLASES_FK0 FOREIGN KEY (TUTOR) REFERENCES PROFESORES (ID);");
		sentencias
				.addElement("ALTER TABLE CLASES ADD CONSTRAINT IDX_CLASES_FK1 FOREIGN KEY (NIVEL) REFERENCES NIVELES (ID);");
		sentencias
				.addElement("ALTER TABLE MATERIA_CLASE ADD CONSTRAINT IDX_MATERIA_CLASE_FK0 FOREIGN KEY (MATERIA) REFERENCES MATERIAS (ID);");
		sentencias
				.addElement("ALTER TABLE MATERIA_CLASE ADD CONSTRAINT IDX_MATERIA_CLASE_FK1 FOREIGN KEY (CLASE) REFERENCES CLASES (ID);");
		sentencias
				.addElement("ALTER TABLE UH_SEMANA ADD CONSTRAINT IDX_UH_SEMANA_FK0 FOREIGN KEY (MATERIACLASE) REFERENCES MATERIA_CLASE (ID);");
		sentencias
				.addElement("ALTER TABLE ESTUDIANTES ADD CONSTRAINT IDX_ESTUDIANTES_FK0 FOREIGN KEY (CLASE) REFERENCES CLASES (ID);");
		sentencias
				.addElement("ALTER TABLE ESTUDIANTE_MATERIACLASE ADD CONSTRAINT IDX_ESTUDIANTE_MATERIACLASE_FK0 FOREIGN KEY (ESTUDIANTE) REFERENCES ESTUDIANTES (ID);");
		sentencias
				.addElement("ALTER TABLE ESTUDIANTE_MATERIACLASE ADD CONSTRAINT IDX_ESTUDIANTE_MATERIACLASE_FK1 FOREIGN KEY (MATERIACLASE) REFERENCES MATERIA_CLASE (ID);");
		sentencias
				.addElement("ALTER TABLE TIPOS_EVALUABLE ADD CONSTRAINT IDX_TIPOS_EVALUABLE_FK0 FOREIGN KEY (MATERIA) REFERENCES MATERIAS (ID);");
		sentencias
				.addElement("ALTER TABLE EVALUABLES ADD CONSTRAINT IDX_EVALUABLES_FK0 FOREIGN KEY (UH_INICIO) REFERENCES UH_SEMANA (ID);");
		sentencias
				.addElement("ALTER TABLE EVALUABLES ADD CONSTRAINT IDX_EVALUABLES_FK1 FOREIGN KEY (TIPO) REFERENCES TIPOS_EVALUABLE (ID);");
		sentencias
				.addElement("ALTER TABLE EVALUABLES ADD CONSTRAINT IDX_EVALUABLES_FK2 FOREIGN KEY (UH_FIN) REFERENCES UH_SEMANA (ID);");
		sentencias
				.addElement("ALTER TABLE EVALUACIONES_EVALUABLES ADD CONSTRAINT IDX_EVALUACIONES_EVALUABLES_FK0 FOREIGN KEY (EVALUABLE) REFERENCES EVALUABLES (ID);");
		sentencias
				.addElement("ALTER TABLE EE_ESTUDIANTES ADD CONSTRAINT IDX_EE_ESTUDIANTES_FK0 FOREIGN KEY (E_EVALUABLE) REFERENCES EVALUACIONES_EVALUABLES (ID);");
		sentencias
				.addElement("ALTER TABLE EE_ESTUDIANTES ADD CONSTRAINT IDX_EE_ESTUDIANTES_FK1 FOREIGN KEY (ESTUDIANTE) REFERENCES ESTUDIANTES (ID);");
		sentencias
				.addElement("ALTER TABLE EVENTOS ADD CONSTRAINT IDX_EVENTOS_FK0 FOREIGN KEY (TIPO) REFERENCES TIPOS_EVENTO (ID);");
		// CITAS_TUTORES, EVALUACIONES, CLAUSTROS, ETCPS, C_ESCOLARES and OTROS_EVENTOS reuse the
		// ID of an EVENTOS row as their own key. The EVENTOS row must be inserted first, and its
		// ID copied instead of generated.
		sentencias
				.addElement("ALTER TABLE CITAS_TUTORES ADD CONSTRAINT IDX_CITAS_TUTORES_FK0 FOREIGN KEY (ID) REFERENCES EVENTOS (ID);");
		sentencias
				.addElement("ALTER TABLE ESTUDIANTES_CITATUTORES ADD CONSTRAINT IDX_ESTUDIANTES_CITATUTORES_FK0 FOREIGN KEY (ESTUDIANTE) REFERENCES ESTUDIANTES (ID);");
		sentencias
				.addElement("ALTER TABLE ESTUDIANTES_CITATUTORES ADD CONSTRAINT IDX_ESTUDIANTES_CITATUTORES_FK1 FOREIGN KEY (EVENTO_CITATUTORES) REFERENCES EVENTOS (ID);");
		sentencias
				.addElement("ALTER TABLE EVALUACIONES ADD CONSTRAINT IDX_EVALUACIONES_FK0 FOREIGN KEY (CLASE) REFERENCES CLASES (ID);");
		sentencias
				.addElement("ALTER TABLE EVALUACIONES ADD CONSTRAINT IDX_EVALUACIONES_FK1 FOREIGN KEY (ID) REFERENCES EVENTOS (ID);");
		sentencias
				.addElement("ALTER TABLE CLAUSTROS ADD CONSTRAINT IDX_CLAUSTROS_FK0 FOREIGN KEY (ID) REFERENCES EVENTOS (ID);");
		sentencias
				.addElement("ALTER TABLE ETCPS ADD CONSTRAINT IDX_ETCPS_FK0 FOREIGN KEY (ID) REFERENCES EVENTOS (ID);");
		sentencias
				.addElement("ALTER TABLE C_ESCOLARES ADD CONSTRAINT IDX_C_ESCOLARES_FK0 FOREIGN KEY (ID) REFERENCES EVENTOS (ID);");
		sentencias
				.addElement("ALTER TABLE OTROS_EVENTOS ADD CONSTRAINT IDX_OTROS_EVENTOS_FK0 FOREIGN KEY (ID) REFERENCES EVENTOS (ID);");
		sentencias
				.addElement("ALTER TABLE DIASNOLECTIVOS ADD CONSTRAINT IDX_DIASNOLECTIVOS_FK0 FOREIGN KEY (CLASE) REFERENCES CLASES (ID);");
		sentencias
				.addElement("ALTER TABLE PROGRAMACION_NODO ADD CONSTRAINT IDX_PROGRAMACION_NODO_FK0 FOREIGN KEY (MATERIA) REFERENCES MATERIAS (ID);");
		sentencias
				.addElement("ALTER TABLE PROGRAMACION_TEMPORAL ADD CONSTRAINT IDX_PROGRAMACION_TEMPORAL_FK0 FOREIGN KEY (NODO) REFERENCES PROGRAMACION_NODO (ID);");
		sentencias
				.addElement("ALTER TABLE PROGRAMACION_TEMPORAL ADD CONSTRAINT IDX_PROGRAMACION_TEMPORAL_FK1 FOREIGN KEY (CLASE) REFERENCES CLASES (ID);");
		sentencias
				.addElement("ALTER TABLE PARCIALES ADD CONSTRAINT IDX_PARCIALES_FK0 FOREIGN KEY (MATERIA) REFERENCES MATERIAS (ID);");

		System.out.println("Making database ... " + sentencias.size()
				+ " sentences. ");
		ejecutaVariasSQL(sentencias);
		// The vector is reused for the second batch, so the count printed below covers only the
		// TIPOS_EVENTO inserts.
		sentencias.clear();
		System.out.print("Insert variable values... ");
		// IDs are given explicitly because TIPOS_EVENTO has no IDENTITY, and EVENTOS.TIPO refers
		// to these fixed values. BBDD names the subtable that holds the extra data for events of
		// that type, for example 4 for CITAS_TUTORES. The description text comes from the active
		// message bundle, so it is stored in the language in use at creation time.
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (4,'CITAS_TUTORES','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("AppoimentTutors")
						+ "', "
						+ SWT.COLOR_RED + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (1,'EVALUACIONES','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("Evaluation")
						+ "', "
						+ SWT.COLOR_GREEN + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (2,'CLAUSTROS','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("MeetingTeachers")
						+ "', "
						+ SWT.COLOR_MAGENTA + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (5,'ETCPS','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("MeetingCoordPed")
						+ "', "
						+ SWT.COLOR_DARK_GREEN + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (3,'C_ESCOLARES','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("SchoolCouncil")
						+ "', "
						+ SWT.COLOR_DARK_CYAN + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (6,'OTROS_EVENTOS','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("OtherTypeEvent")
						+ "', "
						+ SWT.COLOR_CYAN + ");");
		// Prints what ejecutaVariasSQL returns next to the number of statements sent, as
		// "returned/sent".
		System.out.println(ejecutaVariasSQL(sentencias) + "/" + sentencias.size());
	} // crear

	/**
	 * Seeds one teacher and marks it as the user. Run it after crear, because USUARIO.PROFESOR
	 * must reference an existing PROFESORES row.
	 */
	public static void valoresIniciales() {
		Vector<String> sentencias = new Vector<String>();
		// Insertamos valores iniciales
		System.out.print("Insert initial values... ");
		sentencias.addElement("INSERT INTO PROFESORES (NOMBRE,APELLIDOS) VALUES ('"
				+ PCuaderno.MiPCuaderno.mensajes.getString("Teacher")
				+ "','...');");
		// The hard-coded 0 assumes the teacher inserted just above received ID 0. The foreign key
		// IDX_USUARIO_FK0 rejects this row if it did not.
		sentencias.addElement("INSERT INTO USUARIO (PROFESOR) VALUES (0);");
		System.out.println(ejecutaVariasSQL(sentencias) + "/" + sentencias.size());
	} // valoresIniciales

	/**
	 * Stores the course calendar values held in Fecha as a new CONFIGURACION row. Each call
	 * inserts another row.
	 */
	public static void valoresConfiguracion() {
		System.out.print("Insert configuration values... ");
		Configuracion configuracion = new Configuracion(
				PCuaderno.MiPCuaderno.shellPrincipal);
		// The insert below reads the Fecha fields only after open() returns. Whatever they hold at
		// that point is what gets stored.
		configuracion.open();
		String sentencia = "INSERT INTO CONFIGURACION (MESINICIOCURSO,MESESCURSO,AGNOINICIOCURSO) VALUES ("
				+ Fecha.MesInicioCurso
				+ ","
				+ Fecha.MesesLectivosCurso
				+ ","
				+ Fecha.AgnoInicioCurso
				+ ");";
		System.out.println(ejecutaSQL(sentencia));
	} // valoresConfiguracion

	// A database without the CONFIGURACION table comes from version 0.1
	public static boolean Version_0_1() {
		// The comparison is against the upper-case name, because crear declares the table
		// unquoted. An empty result means the table is missing, so the method returns true.
		boolean v = false;
		String sql = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='CONFIGURACION';";
		Vector<Vector<String>> res = consultaSQL(sql);
		if (res.size() == 0)
			v = true;

		return v;
	} // Version_0_1

	/**
	 * On a database without CONFIGURACION, adds that table and the EVALUABLES.RECUPERA column,
	 * then asks for and stores the configuration. Otherwise it loads the stored configuration into
	 * Fecha, or stores the current Fecha values if the table is empty.
	 */
	public static void actualizaConfiguracion() {
		System.out.print("Update configuration values... ");
		String sql = null;
		if (Version_0_1()) {
			// Both migration statements are sent in one string with a single ejecutaSQL call. The
			// table definition matches the one in crear.
			sql = "CREATE TABLE CONFIGURACION(ID INT IDENTITY, MESINICIOCURSO INT, MESESCURSO INT, AGNOINICIOCURSO INT);"
					+ "ALTER TABLE EVALUABLES ADD RECUPERA INT DEFAULT NULL;";
			System.out.println("from version 0.1 ... "+ejecutaSQL(sql));
			valoresConfiguracion();
		} else {
			Vector<Vector<String>> confi;
			sql = "SELECT * FROM CONFIGURACION;";
			confi = consultaSQL(sql);
			// Only the first row is used, even if several rows exist.
			if (confi.size()>0){
			// Columns are read by position: 0 is ID, then MESINICIOCURSO, MESESCURSO and
			// AGNOINICIOCURSO, in the order crear declares them. Reordering the columns would load
			// the wrong values. A NULL or non-numeric cell makes Integer.valueOf throw.
			Fecha.MesInicioCurso = Integer.valueOf(confi.get(0).get(1));
			Fecha.MesesLectivosCurso = Integer.valueOf(confi.get(0).get(2));
			Fecha.AgnoInicioCurso = Integer.valueOf(confi.get(0).get(3));
			System.out.println(" was updated already");
			}else{
				// The table exists but is empty, so the Fecha values currently in memory are saved
				// without opening the configuration dialog.
				sql = "INSERT INTO CONFIGURACION (MESINICIOCURSO,MESESCURSO,AGNOINICIOCURSO) VALUES ("
						+ Fecha.MesInicioCurso
						+ ","
						+ Fecha.MesesLectivosCurso
						+ ","
						+ Fecha.AgnoInicioCurso
						+ ");";
				System.out.println(ejecutaSQL(sql));
			}
		}
	} // actualizaConfiguracion

} // clase BBDD
