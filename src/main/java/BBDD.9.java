import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Vector;

/**
 * Static helpers over one JDBC URL. Every method except insertarIdSQLAbierta opens its own
 * connection and closes it before returning. Rows come back as Vectors of column values read as
 * strings.
 */
public class BBDD {
	
	/**
	 * JDBC URL passed to DriverManager by every method in this class.
	 */
	private static String cadenaConexion = null;


	/**
	 * Matches the slot where INICIO <= now < FIN on the same weekday. For example, Monday 09:05
	 * gives DIA_SEMANA=2, INICIO<='09:05:00' AND FIN>'09:05:00'. Calendar numbers Sunday as 1 and
	 * Saturday as 7, so DIA_SEMANA must use that numbering. A slot ending exactly at 09:05:00 is
	 * excluded, so back-to-back slots never both match. Returns null when no row matches.
	 */
	public static String consultarIdMateriaClaseParaFechaHora(Calendar c) {
		String resultado = null;
		String sql = new StringBuilder("SELECT MATERIACLASE FROM UH_SEMANA WHERE UH_SEMANA.DIA_SEMANA=")
				.append(c.get(Calendar.DAY_OF_WEEK)).append(" AND")
				.append(" UH_SEMANA.INICIO<='").append(String.format("%02d", c.get(Calendar.HOUR_OF_DAY))).append(":").append(String.format("%02d", c.get(Calendar.MINUTE))).append(":00' AND")
				.append(" UH_SEMANA.FIN>'").append(String.format("%02d", c.get(Calendar.HOUR_OF_DAY))).append(":").append(String.format("%02d", c.get(Calendar.MINUTE))).append(":00';").toString();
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
			String sql = new StringBuilder("SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION FROM DIASNOLECTIVOS")
					.append(" WHERE ID='").append(idNoLectivo.replace("'", "''")).append("';").toString();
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
			String sql = new StringBuilder("SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA),DESCRIPCION FROM DIASNOLECTIVOS " + " WHERE ")
					.append("DAYOFMONTH(FECHA)=").append(fecha.get(Calendar.DAY_OF_MONTH)).append(" AND")
					.append(" MONTH(FECHA)=").append(fecha.get(Calendar.MONTH)+1).append(" AND")
					.append(" YEAR(FECHA)=").append(fecha.get(Calendar.YEAR)).append(" ORDER BY CLASE;").toString();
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
			String sql = new StringBuilder("UPDATE DIASNOLECTIVOS SET DIASNOLECTIVOS.FECHA='").append(Fecha.bbddSoloDia(fecha)).append("'")
					.append(" WHERE DIASNOLECTIVOS.ID=?").toString();
			ejecucion = ejecutaSQLParametros(sql, idNoLectivo);
		}
	}

	public static void modificarDiaNoLectivoClase(String idNoLectivo, String clase) {
		int ejecucion = -1;
		if (idNoLectivo != null && !idNoLectivo.isEmpty()) {
			String sql = "UPDATE DIASNOLECTIVOS SET DIASNOLECTIVOS.CLASE=? WHERE DIASNOLECTIVOS.ID=?";
			ejecucion = ejecutaSQLParametros(sql, clase, idNoLectivo);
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
			String sql = new StringBuilder("INSERT INTO DIASNOLECTIVOS (CLASE,FECHA,DESCRIPCION) VALUES (?,'")
					.append(Fecha.bbddSoloDia(fecha)).append("','").append(descripcion.replace("'", "''")).append("')").toString();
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
		String sql = new StringBuilder("SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION").append(" FROM DIASNOLECTIVOS").append(" WHERE CLASE IS NULL")
				.append(idClase != null ? " OR CLASE=?" : "").append(" ORDER BY FECHA ASC").toString();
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
		String sql = new StringBuilder("SELECT ID,CLASE,DAYOFMONTH(FECHA), MONTH(FECHA), YEAR(FECHA), DESCRIPCION").append(" FROM DIASNOLECTIVOS")
				.append(" WHERE ").append(idClase != null ? "CLASE=?" : "CLASE IS NOT NULL").append(" ORDER BY FECHA ASC").toString();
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
			System.out.println(new StringBuilder("BBDD.consultaSQL Error sql: ").append(sql).toString());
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
			sentencia.execute(new StringBuilder("LOCK TABLE ").append(tabla).append(" WRITE;").toString());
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
			System.out.println(new StringBuilder("BBDD.insertarIdSQL Error SQL:").append(sql).toString());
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
					s = new StringBuilder(String.valueOf(i)).append(":[ ").toString();
					for (int j=0; j<datos.get(i).size(); j++) {
						// For row 0 = ["a","b"] this yields 0:[ (0)="a" | (1)="b ].
						s = new StringBuilder(String.valueOf(s)).append("(").append(j).append(")=\"").append(datos.get(i).get(j)).append(j < datos.get(i).size()-1 ? "\" | " : " ").toString();
					}
					PCuaderno.MiPCuaderno.notificar(new StringBuilder(String.valueOf(s)).append("]").toString());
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
					s = new StringBuilder(String.valueOf(s)).append("(").append(j).append(")=\"").append(datos.get(j)).append(j < datos.size()-1 ? "\" | " : "\" ").toString();
				}
				PCuaderno.MiPCuaderno.notificar(new StringBuilder(String.valueOf(s)).append("]").toString());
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
					s = new StringBuilder(String.valueOf(s)).append("(").append(j).append(")=").append(datos.get(j)).append(j < datos.size()-1 ? " | " : " ").toString();
				}
				PCuaderno.MiPCuaderno.notificar(new StringBuilder(String.valueOf(s)).append("]").toString());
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
			System.out.println(new StringBuilder("BBDD.consultaSQL Error sql: ").append(sql).toString());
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
			System.out.println(new StringBuilder("BBDD.consulta1ColumnaSQL Error sql: ").append(sql).toString());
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
			sentencia.execute(new StringBuilder("LOCK TABLE ").append(tabla).append(" WRITE;").toString());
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
			System.out.println(new StringBuilder("BBDD.insertarIdSQLAbierta Error SQL:").append(sql).toString());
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
			sentencia.execute(new StringBuilder("LOCK TABLE ").append(tabla).append(" WRITE;").toString());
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
			System.out.println(new StringBuilder("BBDD.insertarIdSQL Error SQL:").append(sql).toString());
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
						sentencia.executeUpdate(new StringBuilder(String.valueOf(sentencias[i])).append(";").toString());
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
			System.out.println(new StringBuilder("BBDD.ejecutaVariasSQL Error sql:").append(sqlSentencia).toString());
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

}
