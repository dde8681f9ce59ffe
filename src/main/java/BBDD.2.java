import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BBDD {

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
                // Las comillas simples se duplican para no romper el literal SQL.
                String sql = "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.ENUNCIADO='"
                        + enunciado.replace("'", "''") + "'" + " WHERE PROGRAMACION_NODO.ID="
                        + idNodo + ";";
                ejecucion = BBDD.ejecutaSQL(sql);
            }
        }
    }

    public static Vector<Vector<String>> consultarProgramacionNodo(String idNodo) {
        Vector<Vector<String>> tabla = null;
        if (idNodo != null && idNodo != "") {
            String sql = "SELECT ID,PADRE,POSICION,MATERIA,ENUNCIADO,SUMARIO FROM PROGRAMACION_NODO WHERE PROGRAMACION_NODO.ID="
                    + idNodo + ";";
            tabla = BBDD.consultaSQL(sql);
        }
        return tabla;
    }

    public static Vector<Vector<String>> consultarProgramacionNodoHijos(String idPadre, String idMateria) {
        Vector<Vector<String>> tabla = null;
        if (idPadre != null || idMateria != null) {
            if (idPadre != "") {
                String sql = "SELECT ID,PADRE,POSICION,MATERIA,ENUNCIADO,SUMARIO FROM PROGRAMACION_NODO WHERE "
                        + ((idPadre != null) ? ("PADRE=" + idPadre)
                        : ("PADRE IS NULL AND MATERIA=" + idMateria))
                        + " ORDER BY POSICION ASC;";
                tabla = BBDD.consultaSQL(sql);
            }
        }
        return tabla;
    }

    public static final String archivo = dirBBDD + "bbdd.hsqldb";
    public static final String archivoLCK = archivo + ".lck";
    public static final String archivoLOG = archivo + ".log";
    public static final String archivoSCRIPT = archivo + ".script";
    public static final String archivoPROPERTIES = archivo + ".properties";
    public static final String archivoDUMP = archivo + ".dump";
    private static String cadenaConexion = null;
    private static String cadenaConexionCierre = ";shutdown=true";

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
        String s = null;
        byte[] bytes;
        int iu = 0;
        if (origen != null) {
            bytes = origen.getBytes();
            for (byte b : bytes) {
                if (s != null) {
                    iu++;
                    if (iu > 2) {
                        s += (char) b;
                    }
                    if (iu == 6) {
                        cadena += ((char) Integer.parseInt(s, 16));
                        s = null;
                        iu = 0;
                    }
                } else {
                    if ((char) b == '\\') {
                        iu = 1;
                        s = "";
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
        Vector<String> sql2 = null;
        if (acceso != null) {
            if (!acceso.isEmpty()) {
                BBDD.copiaSeguridadHacer();
                BBDD.ejecutaSQL("SCRIPT '" + BBDD.archivoDUMP + "';");
                BBDD.cerrarBBDD();
                BBDD.borrarArchivo(BBDD.archivoLOG);
                BBDD.borrarArchivo(BBDD.archivoLCK);
                BBDD.borrarArchivo(BBDD.archivoSCRIPT);
                BBDD.borrarArchivo(BBDD.archivoPROPERTIES);
                if (BBDD.acceso(acceso)) {
                    acceso = null;
                    BBDD.crear();
                    archivo = new File(BBDD.archivoDUMP);
                    try {
                        fr = new FileReader(archivo);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    br = new BufferedReader(fr);
                    sql2 = new Vector<String>();
                    do {
                        try {
                            linea = br.readLine();
                            if (linea != null) {
                                if (linea.matches("^INSERT.*")) {
                                    if (!linea.matches(".* BLOCKS .*")) {
                                        if (!linea.matches(".* TIPOS_EVENTO .*")) {
                                            sql2.add(quitaEscapes(linea) + ";");
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        nlinea++;
                    } while (linea != null);
                    if (!sql2.isEmpty()) {
                        ejecucion = BBDD.ejecutaVariasSQL(sql2);
                    }
                    resultado = true;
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
            }
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            FileOutputStream fos;
            BufferedOutputStream destino = null;
            String nomDestino;
            try {
                while ((entry = zis.getNextEntry()) != null) {
                    System.out.println("Extract: " + entry + " (" + nomArchivo + ")");
                    if (entry.getName().matches(".*bbdd.hsqldb.properties") || entry.getName().matches(".*bbdd.hsqldb.script")) {
                        datos = new byte[2048];
                        nomDestino = entry.getName();
                        nomDestino = nomDestino.replaceFirst("pCuaderno_bbdd", PCuaderno.MiPCuaderno.titulo + "_bbdd");
                        if (!dentroDeDirectorioActual(nomDestino)) {
                            bien = false;
                            System.out.println("File " + nomArchivo + " is not backup.");
                            break;
                        }
                        System.out.println("Restoring " + nomDestino);
                        fos = new FileOutputStream(nomDestino);
                        destino = new BufferedOutputStream(fos, 2048);
                        while ((cuenta = zis.read(datos, 0, 2048)) != -1) {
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
                e.printStackTrace();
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
}
