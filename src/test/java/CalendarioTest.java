import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ficha Calendario: trabajos 9 y 10
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CalendarioTest extends PruebaBase {

	@BeforeAll
	static void preparar() {
		matricular("Eva");
	}

	static Calendar mas(Calendar base, int dias) {
		Calendar d = (Calendar) base.clone();
		d.add(Calendar.DATE, dias);
		return d;
	}

	static Label etiqueta(Calendar dia) throws Exception {
		Vector<Label> etiquetas = campo(p.calendario, "etiquetas");
		Vector<Integer> fechas = campo(p.calendario, "fechas");
		int i = fechas.indexOf(Fecha.formaFechaInt(dia));
		assertTrue(i >= 0, () -> Fecha.formaFechaDia(dia) + " no está en el calendario");
		return etiquetas.get(i);
	}

	static Color color(int id) {
		return p.display.getSystemColor(id);
	}

	// Cambio de ficha como lo hace una persona: el evento de selección del clasificador
	static TabFolder abrirFicha(String titulo) throws Exception {
		TabFolder fichas = campo(p, "tabFolderClasificador");
		for (TabItem t : fichas.getItems())
			if (t.getText().equals(titulo)) {
				fichas.setSelection(t);
				Event e = new Event();
				e.item = t;
				fichas.notifyListeners(SWT.Selection, e);
			}
		return fichas;
	}

	// Los meses del curso, fines de semana, hoy y la fecha de trabajo
	@Test
	@Order(1)
	void muestraElCursoConHoyYLaFechaDeTrabajo() throws Exception {
		Control[] meses = p.calendario.getChildren();
		assertEquals(Fecha.MesesLectivosCurso, meses.length);
		Label cabecera = (Label) ((Composite) meses[0]).getChildren()[0];
		assertTrue(cabecera.getText().endsWith(" " + Fecha.inicioCurso.get(Calendar.YEAR)), cabecera.getText());
		Label ultimaCabecera = (Label) ((Composite) meses[meses.length - 1]).getChildren()[0];
		assertTrue(ultimaCabecera.getText().endsWith(" " + Fecha.finCurso.get(Calendar.YEAR)), ultimaCabecera.getText());

		// Todos los días de inicioCurso a finCurso, en orden
		Vector<Integer> fechas = campo(p.calendario, "fechas");
		LocalDate inicio = LocalDate.of(Fecha.AgnoInicioCurso, Fecha.MesInicioCurso + 1, 1);
		assertEquals(ChronoUnit.DAYS.between(inicio, inicio.plusMonths(Fecha.MesesLectivosCurso)), fechas.size());
		assertEquals(Fecha.formaFechaInt(Fecha.inicioCurso), fechas.firstElement());
		assertEquals(Fecha.formaFechaInt(Fecha.finCurso), fechas.lastElement());
		assertEquals("1", etiqueta(Fecha.inicioCurso).getText());

		Calendar lunes = lunes(3);
		assertEquals(color(SWT.COLOR_DARK_GRAY), etiqueta(mas(lunes, 5)).getBackground(), "sábado");
		assertEquals(color(SWT.COLOR_BLACK), etiqueta(mas(lunes, 2)).getBackground(), "laborable sin parcial");
		// También al repintar el día solo; sin parciales el curso no tiene días
		p.calendario.actualizarEtiquetaDia(mas(lunes, 2));
		assertEquals(color(SWT.COLOR_BLACK), etiqueta(mas(lunes, 2)).getBackground(), "día repintado sin parcial");
		assertEquals(0, Parcial.numeroDiasCurso());

		// Nueva fecha de trabajo: al volver a la ficha se pinta en rojo oscuro y hoy en amarillo oscuro
		Calendar trabajo = mas(lunes(5), 0);
		trabajo.set(Calendar.HOUR_OF_DAY, 10);
		Fecha.fechaDeTrabajo = trabajo;
		abrirFicha(p.tituloCalendario);
		assertEquals(color(SWT.COLOR_DARK_RED), etiqueta(trabajo).getBackground());
		Calendar hoy = Fecha.fechaHoraCero(Calendar.getInstance());
		if (hoy.compareTo(Fecha.inicioCurso) >= 0 && hoy.compareTo(Fecha.finCurso) <= 0 && Fecha.formaFechaInt(hoy) != Fecha.formaFechaInt(trabajo).intValue())
			assertEquals(color(SWT.COLOR_DARK_YELLOW), etiqueta(hoy).getBackground());

		// La fuente en negrita se libera con el calendario
		Calendario otro = new Calendario(p.shellPrincipal, SWT.NONE);
		Font negrita = ((Vector<Label>) campo(otro, "etiquetas")).get(0).getFont();
		otro.dispose();
		assertTrue(negrita.isDisposed());
	}

	// El parcial de trabajo en blanco y un día no lectivo de la clase en gris oscuro
	@Test
	@Order(2)
	void sombreaElParcialYLosDiasNoLectivosDeLaClase() throws Exception {
		Calendar lunes = lunes(2);
		BBDD.insertarParcial(idMateria, lunes, mas(lunes, 11));
		// Los días entre dos parciales no son del primero
		BBDD.insertarParcial(idMateria, mas(lunes, 28), mas(lunes, 32));
		Parcial.defParciales();
		// Del primer día del primer parcial al último del último, ambos incluidos
		assertEquals(33, Parcial.numeroDiasCurso());
		Calendar excursion = mas(lunes, 3);
		BBDD.insertarDiaNoLectivo(excursion, idClase, "Excursion");
		Fecha.actualizarDiasNoLectivosClase();
		abrirFicha(p.tituloCalendario);
		// Si cambia la fecha, el hoy viejo dentro del parcial vuelve a blanco
		java.lang.reflect.Field hoy = Calendario.class.getDeclaredField("fechaHoyCalendario");
		hoy.setAccessible(true);
		hoy.set(p.calendario, mas(lunes, 1));
		p.calendario.actualizarEtiquetaDiaHoyParcial();
		assertEquals(color(SWT.COLOR_WHITE), etiqueta(mas(lunes, 1)).getBackground());
		// Y otra vez tras repintar el curso entero de inicioCurso a finCurso (copia restaurada, limpieza)
		for (int vez = 0; vez < 2; vez++) {
			if (vez == 1) p.calendario.actualizarCalendario();
			assertEquals(color(SWT.COLOR_WHITE), etiqueta(mas(lunes, 2)).getBackground());
			assertEquals(color(SWT.COLOR_WHITE), etiqueta(mas(lunes, 11)).getBackground());
			assertEquals(color(SWT.COLOR_DARK_GRAY), etiqueta(mas(lunes, 5)).getBackground(), "sábado del parcial");
			assertEquals(color(SWT.COLOR_BLACK), etiqueta(mas(lunes, 14)).getBackground(), "entre parciales");
			Label dia = etiqueta(excursion);
			assertEquals(color(SWT.COLOR_DARK_GRAY), dia.getBackground());
			assertTrue(dia.getToolTipText().contains("Excursion"), dia.getToolTipText());
			assertTrue(dia.getToolTipText().contains(MateriaClase.formaClase(idClase)), dia.getToolTipText());
		}
	}

	// Un día no lectivo nuevo de Mantenimiento sale en el calendario con su descripción
	@Test
	@Order(3)
	void diaNoLectivoNuevoSaleEnElCalendario() throws Exception {
		Calendar trabajo = Fecha.fechaDeTrabajo;
		Calendar sabado = mas(lunes(7), 5);
		Fecha.fechaDeTrabajo = sabado;
		try {
			pulsar((Button) campo(p.mantenimiento, "btnDiaNoLectivoNuevo"));
		} finally {
			Fecha.fechaDeTrabajo = trabajo;
		}
		// Cae en el siguiente día laborable
		Calendar nuevo = lunes(8);
		assertEquals(1, BBDD.consultaSQL("SELECT ID FROM DIASNOLECTIVOS WHERE CLASE IS NULL AND FECHA='" + Fecha.bbddSoloDia(nuevo) + "';").size());
		Label dia = etiqueta(nuevo);
		assertEquals(color(SWT.COLOR_DARK_GRAY), dia.getBackground());
		assertTrue(dia.getToolTipText().contains(Fecha.formaFechaDia(nuevo)), dia.getToolTipText());

		Text descripcion = p.mantenimiento.getTxtDiaNoLectivoDescripcion();
		descripcion.setText("Fiesta local");
		TextoDemorado.escribeSiHay();
		assertTrue(etiqueta(nuevo).getToolTipText().contains("Fiesta local"), etiqueta(nuevo).getToolTipText());
	}

	// El evento en el texto emergente y en el color; pulsar su día lo abre en Eventos
	@Test
	@Order(4)
	void eventoEnElDiaYPulsarloAbreEventos() throws Exception {
		Calendar dia = mas(lunes(9), 3);
		String idEvento = BBDD.insertarEvento(6, dia);
		p.calendario.actualizarEtiquetaDia(dia);
		Vector<String> tipo = BBDD.consultaSQL("SELECT DESCRIPCION,COLOR FROM TIPOS_EVENTO WHERE ID=6;").get(0);
		Label etiqueta = etiqueta(dia);
		assertTrue(etiqueta.getToolTipText().contains("12:00 " + tipo.get(0)), etiqueta.getToolTipText());
		assertEquals(color(Integer.parseInt(tipo.get(1))), etiqueta.getForeground());
		// Repintar el curso no repite el evento, tampoco en un día no lectivo de la clase
		for (int vez = 0; vez < 2; vez++) {
			if (vez == 1) BBDD.insertarDiaNoLectivo(dia, idClase, "Visita");
			p.calendario.actualizarCalendario();
			String texto = etiqueta.getToolTipText();
			assertEquals(texto.indexOf("12:00 " + tipo.get(0)), texto.lastIndexOf("12:00 " + tipo.get(0)), texto);
		}

		// Un día sin evento no cambia de ficha
		TabFolder fichas = abrirFicha(p.tituloCalendario);
		etiqueta(mas(dia, 1)).notifyListeners(SWT.MouseUp, new Event());
		assertEquals(p.tituloCalendario, fichas.getSelection()[0].getText());

		etiqueta.notifyListeners(SWT.MouseUp, new Event());
		assertEquals(p.tituloEventos, fichas.getSelection()[0].getText());
		ListConId eventos = campo(p.evento, "listConIdEventos");
		assertEquals(idEvento, eventos.idSeleccionado());
	}
}
