import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.Test;

// Reglas de relleno de FechaCombo y HoraCombo, sobre las que descansan los trabajos 8, 13, 18, 26 y 28
class FechaComboTest extends PruebaBase {

	static Calendar mas(Calendar base, int dias) {
		Calendar d = (Calendar) base.clone();
		d.add(Calendar.DATE, dias);
		return d;
	}

	static void seleccionada(FechaCombo fc, Calendar dia) {
		assertNotNull(fc.fechaSeleccionada());
		assertEquals(0, fc.fechaSeleccionada().compareTo(dia), () -> Fecha.formaFechaDia(fc.fechaSeleccionada()) + " <> " + Fecha.formaFechaDia(dia));
	}

	// Sólo días lectivos, límites desde/hasta y del parcial, día concreto, selección
	@Test
	void rellenaDiasLectivosEntreLimitesYSeleccionaElDia() {
		matricular("Eva");
		Combo combo = new Combo(p.shellPrincipal, SWT.READ_ONLY);
		FechaCombo fc = new FechaCombo(combo);
		Calendar lunes = lunes(2), festivo = mas(lunes, 1);
		BBDD.insertarDiaNoLectivo(festivo, null, "Fiesta");
		Fecha.actualizarDiasNoLectivosCompletos();

		// Dos semanas de lunes a domingo: diez días laborables menos el festivo
		fc.rellenarLectivosDesdeHastaFecha(lunes, mas(lunes, 13), false);
		assertEquals(9, combo.getItemCount());
		assertEquals(Fecha.formaFechaDia(lunes), combo.getItem(0));
		assertEquals(Fecha.formaFechaDia(mas(lunes, 11)), combo.getItem(8));
		assertEquals(-1, combo.indexOf(Fecha.formaFechaDia(festivo)));
		seleccionada(fc, lunes);

		// Un día de la lista, con hora; uno que no está (festivo, sábado) da el siguiente; tras el último, el último
		Calendar jueves = mas(lunes, 3);
		jueves.set(Calendar.HOUR_OF_DAY, 15);
		fc.seleccionarFecha(jueves);
		seleccionada(fc, mas(lunes, 3));
		fc.seleccionarFecha(festivo);
		seleccionada(fc, mas(lunes, 2));
		fc.seleccionarFecha(mas(lunes, 5));
		seleccionada(fc, mas(lunes, 7));
		fc.seleccionarFecha(mas(lunes, 20));
		seleccionada(fc, mas(lunes, 11));

		// El curso con el día concreto no lectivo en su sitio; la selección anterior se mantiene
		fc.rellenarLectivosDesdeHastaFecha(Fecha.inicioCurso, Fecha.finCurso, false);
		int lectivosCurso = combo.getItemCount();
		fc.seleccionarFecha(mas(lunes, 3));
		fc.rellenarLectivosYDiaConcreto(festivo);
		assertEquals(lectivosCurso + 1, combo.getItemCount());
		assertEquals(combo.indexOf(Fecha.formaFechaDia(lunes)) + 1, combo.indexOf(Fecha.formaFechaDia(festivo)));
		seleccionada(fc, mas(lunes, 3));

		// Todos los días desde el inicio del curso, fines de semana incluidos
		fc.rellenarDesdeFecha(null);
		assertEquals(Fecha.formaFechaDia(Fecha.inicioCurso), combo.getItem(0));
		assertEquals(Fecha.formaFechaDia(Fecha.finCurso), combo.getItem(combo.getItemCount() - 1));
		assertTrue(combo.indexOf(Fecha.formaFechaDia(mas(lunes, 5))) >= 0);

		// Parcial 1 de la materia: desde una fecha interior hasta su fin; un parcial que no existe da el curso
		BBDD.insertarParcial(idMateria, lunes, mas(lunes, 13));
		Parcial.defParciales();
		fc.rellenarLectivosParcialDesdeFechaMateria(1, mas(lunes, 7), false);
		assertEquals(5, combo.getItemCount());
		assertEquals(Fecha.formaFechaDia(mas(lunes, 7)), combo.getItem(0));
		seleccionada(fc, mas(lunes, 7));
		fc.rellenarLectivosParcialDesdeFechaMateria(2, null, false);
		assertEquals(lectivosCurso, combo.getItemCount());

		fc.borrar();
		assertNull(fc.fechaSeleccionada());
		combo.dispose();
	}

	// Horas laborales y todas; seleccionarHora busca la primera igual o mayor
	@Test
	void rellenaHorasYSeleccionaLaMasProxima() {
		Combo combo = new Combo(p.shellPrincipal, SWT.READ_ONLY);
		HoraCombo hc = new HoraCombo(combo);
		hc.rellenaComboLaborales();
		for (String h : new String[] { "08", "09", "12" }) assertTrue(combo.indexOf(h) >= 0, h);
		assertEquals(0, combo.getSelectionIndex());
		hc.seleccionarHora("12");
		assertEquals("12", hc.horaSeleccionada());
		hc.seleccionarHora("3");
		assertEquals(combo.getItem(0), combo.getText());
		hc.seleccionarHora("23");
		assertEquals(combo.getItemCount() - 1, combo.getSelectionIndex());

		hc.rellenaComboTodas();
		assertEquals(24, combo.getItemCount());
		assertEquals("00", combo.getItem(0));
		hc.seleccionarHora("23");
		assertEquals("23", hc.horaSeleccionada());
		hc.borrar();
		assertNull(hc.horaSeleccionada());
		combo.dispose();
	}
}
