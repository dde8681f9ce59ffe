import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Arranca el programa como lo une main(): PCuaderno en MiPCuaderno, una base de datos nueva en
 * target/PCuaderno_bbdd, crear, valoresIniciales, iniciar y las fichas sobre la ventana principal.
 * Cada clase de pruebas empieza con una base de datos vacía.
 */
abstract class PruebaBase {
	static final String clave = "clave de prueba";
	static PCuaderno p;

	@BeforeAll
	static void arrancar() throws Exception {
		if (PCuaderno.MiPCuaderno == null) {
			PCuaderno.MiPCuaderno = new PCuaderno();
			PCuaderno.MiPCuaderno.display = Display.getDefault();
		} else {
			BBDD.cerrarBBDD();
		}
		p = PCuaderno.MiPCuaderno;
		borrarDir(new File(BBDD.dirBBDD));
		invocar(p, "createSShellPricipal");
		if (!BBDD.acceso(p.md5(clave))) throw new IllegalStateException("no abre la BBDD");
		BBDD.crear();
		BBDD.valoresIniciales();
		p.iniciar();
		invocar(p, "createTabFolderPrincipal");
	}

	@AfterAll
	static void cerrar() {
		TextoDemorado.escribeSiHay();
		p.shellPrincipal.dispose();
		BBDD.cerrarBBDD();
	}

	static void borrarDir(File f) {
		File[] hijos = f.listFiles();
		if (hijos != null) for (File h : hijos) borrarDir(h);
		f.delete();
	}

	static Object invocar(Object o, String metodo, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(metodo) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new NoSuchMethodException(metodo);
	}

	// Campo privado de una ficha (widgets y envoltorios)
	@SuppressWarnings("unchecked")
	static <T> T campo(Object o, String nombre) throws Exception {
		Field f = o.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	// Lo que hace una persona al elegir o pulsar: el evento de selección del control
	static void pulsar(Widget w) {
		w.notifyListeners(SWT.Selection, new Event());
	}

	static String idMateria, idClase, idMateriaClase;

	/**
	 * Matrícula como la deja la ficha Matrícula: enseñanza, título, nivel, materia, clase (con su
	 * materia-clase), estudiantes matriculados en ella; la fija como materia-clase de trabajo.
	 * @return ids de los estudiantes
	 */
	static Vector<String> matricular(String... estudiantes) {
		String ensenanza = BBDD.insertarEnsenanza("ESO", "Secundaria");
		String titulo = BBDD.insertarTitulo(ensenanza, "GES", "Graduado");
		String nivel = BBDD.insertarNivel(titulo, "1");
		idMateria = BBDD.insertarMateria(nivel, "MAT", "Matematicas");
		idClase = BBDD.insertarClase(nivel, "A");
		idMateriaClase = MateriaClase.getIdMateriaClase(idMateria, idClase);
		Vector<String> ids = new Vector<String>();
		for (String e : estudiantes) ids.add(BBDD.insertarEstudiante(idClase, e, "Apellido " + e));
		BBDD.insertarEstudiantesMateriaClase(idMateriaClase, ids);
		MateriaClase.fijarMateriaClase(idMateriaClase);
		return ids;
	}

	// Día del curso: el primer lunes lectivo tras sumar semanas al inicio del curso
	static Calendar lunes(int semanas) {
		Calendar dia = (Calendar) Fecha.inicioCurso.clone();
		dia.add(Calendar.WEEK_OF_YEAR, semanas);
		while (dia.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) dia.add(Calendar.DATE, 1);
		return dia;
	}

	/**
	 * Contesta los diálogos en cuanto aparecen, como lo haría una persona: en cada pregunta
	 * (GtkMessageDialog) pulsa el botón de la respuesta siguiente (SWT.OK, SWT.CANCEL); en el de
	 * abrir (GtkFileChooserDialog) marca el archivo y pulsa el botón por defecto, y acaba. Sin
	 * archivo acaba tras la última respuesta.
	 */
	static void contestar(File archivo, int... respuestas) {
		final byte[] uri = archivo == null ? null : Converter.wcsToMbcs(archivo.toPath().toUri().toString(), true);
		p.display.timerExec(300, new Runnable() {
			int paso = 0, respuesta = 0;
			public void run() {
				long dialogo = 0;
				String nombre = null;
				long lista = GTK.gtk_window_list_toplevels();
				for (int i = 0; i < OS.g_list_length(lista); i++) {
					long w = OS.g_list_nth_data(lista, i);
					long tipo = OS.G_OBJECT_TYPE_NAME(w);
					byte[] b = new byte[OS.strlen(tipo)];
					org.eclipse.swt.internal.C.memmove(b, tipo, b.length);
					if (new String(b).endsWith("Dialog") && GTK.gtk_widget_get_visible(w)) {
						dialogo = w;
						nombre = new String(b);
					}
				}
				OS.g_list_free(lista);
				if ("GtkMessageDialog".equals(nombre)) {
					OS.g_signal_emit_by_name(dialogo, Converter.wcsToMbcs("response", true), respuestas[respuesta++]);
					if (archivo == null && respuesta == respuestas.length) return;
				} else if (dialogo != 0) {
					if (paso > 0 && GTK3.gtk_window_activate_default(dialogo)) return;
					if (paso == 0) GTK3.gtk_file_chooser_set_uri(dialogo, uri);
					paso++;
				}
				p.display.timerExec(300, this);
			}
		});
	}
}
