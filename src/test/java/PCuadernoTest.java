import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Cambio de ficha y cierre de la ventana
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PCuadernoTest extends PruebaBase {

	// Lo que hace una persona al pulsar la pestaña
	static void elegirFicha(int i) throws Exception {
		TabFolder fichas = campo(p, "tabFolderClasificador");
		TabItem ficha = fichas.getItem(i);
		fichas.setSelection(ficha);
		Event e = new Event();
		e.item = ficha;
		fichas.notifyListeners(SWT.Selection, e);
	}

	// Al cambiar de ficha se actualiza la elegida
	@Test
	@Order(1)
	void cambiarDeFichaLaActualiza() throws Exception {
		ListConId profesores = campo(p.mantenimiento, "listConIdProfesores");
		BBDD.insertarProfesor("Ana", "Ruiz", "");
		assertEquals(0, profesores.numeroElementos());
		elegirFicha(6);
		assertEquals(2, profesores.numeroElementos());
		matricular("Eva");
		ListConId clases = campo(p.matricula, "listConIdClases");
		assertEquals(0, clases.numeroElementos());
		elegirFicha(7);
		assertEquals(1, clases.numeroElementos());
	}

	// Al cerrar la ventana se guarda el texto pendiente y se cierra la BBDD
	@Test
	@Order(2)
	void cerrarGuardaElTextoPendiente() throws Exception {
		ListConId profesores = campo(p.mantenimiento, "listConIdProfesores");
		String id = profesores.idSeleccionado();
		p.mantenimiento.getTxtProfesorDatos().setText("pendiente");
		// Al cerrar, el sistema de ventanas quita el foco al texto; luego main() tras el bucle
		p.mantenimiento.getTxtProfesorDatos().notifyListeners(SWT.FocusOut, new Event());
		p.shellPrincipal.close();
		TextoDemorado.escribeSiHay();
		BBDD.cerrarBBDD();
		assertTrue(BBDD.acceso(p.md5(clave)));
		assertEquals("pendiente", BBDD.consultaSQL("SELECT DATOS FROM PROFESORES WHERE ID=" + id + ";").get(0).get(0));
	}
}
