/*
 * Checks that the application starts with eight tabs and one configuration row, then that the
 * closed database rejects a different key, reopens with the original one and still holds the
 * inserted teacher.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.widgets.TabFolder;
import org.junit.jupiter.api.Test;

// Arranque, clave y cierre
class ArranqueTest extends PruebaBase {

	@Test
	void arrancaConOchoFichasYReabreConLaMismaClave() throws Exception {
		TabFolder fichas = campo(p, "tabFolderClasificador");
		assertEquals(8, fichas.getItemCount());
		assertEquals(p.tituloMatricula, fichas.getItem(7).getText());
		assertEquals(1, BBDD.consultaSQL("SELECT * FROM CONFIGURACION;").size());
		String id = BBDD.insertarIdSQL("PROFESORES", "INSERT INTO PROFESORES (NOMBRE,APELLIDOS) VALUES ('Ana','Ruiz');");

		// The database is closed first so that acceso must open it again, and the name read
		// afterwards shows the row outlived that reopening.
		BBDD.cerrarBBDD();
		assertFalse(BBDD.acceso(p.md5("otra clave")));
		assertTrue(BBDD.acceso(p.md5(clave)));
		assertEquals("Ana", BBDD.consultaSQL("SELECT NOMBRE FROM PROFESORES WHERE ID=" + id + ";").get(0).get(0));
	}
}
