import java.util.Vector;

/**
 * Creates the schema, seeds fixed rows, and migrates older databases. Every statement is built as
 * SQL text and handed to ejecutaSQL, ejecutaVariasSQL or consultaSQL.
 */
public class BBDD {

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
						+ 3 + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (1,'EVALUACIONES','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("Evaluation")
						+ "', "
						+ 5 + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (2,'CLAUSTROS','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("MeetingTeachers")
						+ "', "
						+ 11 + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (5,'ETCPS','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("MeetingCoordPed")
						+ "', "
						+ 6 + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (3,'C_ESCOLARES','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("SchoolCouncil")
						+ "', "
						+ 14 + ");");
		sentencias
				.addElement("INSERT INTO TIPOS_EVENTO(ID,BBDD,DESCRIPCION,COLOR) VALUES (6,'OTROS_EVENTOS','"
						+ PCuaderno.MiPCuaderno.mensajes
								.getString("OtherTypeEvent")
						+ "', "
						+ 13 + ");");
		// Prints what ejecutaVariasSQL returns next to the number of statements sent, as
		// "returned/sent".
		System.out.println(new StringBuilder().append(ejecutaVariasSQL(sentencias)).append("/").append(sentencias.size()).toString());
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
		System.out.println(new StringBuilder().append(ejecutaVariasSQL(sentencias)).append("/").append(sentencias.size()).toString());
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

} // BBDD
