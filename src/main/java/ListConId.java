import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.widgets.List;

public class ListConId {
	/**
	 * Parallel to the items of objetoList: entry i is the id of item i. Only addElemento and
	 * borrar change both sides together, so items added or removed on objetoList directly would
	 * pair later ids with the wrong rows.
	 */
	private Vector<String> identificadores;
	private List objetoList;

	public ListConId(List objetoList) {
		identificadores = new Vector<String>();
		this.objetoList = objetoList;
	}

	public void borrar() {
		objetoList.removeAll();
		identificadores.clear();
	}

	public void deSeleccionarTodo() {
		objetoList.deselectAll();
	}

	public void deshabilitar() {
		objetoList.setEnabled(false);
	}

	public void habilitar() {
		objetoList.setEnabled(true);
	}

	public void fijarFoco() {
		objetoList.setFocus();
	}

	public Integer numeroElementos() {
		return objetoList.getItemCount();
	}

	/**
	 * On an empty list the index is -1.
	 */
	public void seleccionarUltimo() {
		int i = objetoList.getItemCount() - 1;
		objetoList.select(i);
		objetoList.setTopIndex(i);
	}

    /**
	 * Devuelve todos los elementos que no están seleccionados
	 *
     * 
	 * 
	 * @return Vector<Vector<String>> Cada elemento es un Vector con el par identificador/conjunto de
	 *         valores.
	 * 
     */
	public Vector<Vector<String>> elementosNoSeleccionados() {
		// Each pair holds the id first, then the display text of the row.
		Vector<Vector<String>> elementos = new Vector<Vector<String>>();
		Vector<String> elemento;
        int i;

		for (i = 0; i < objetoList.getItemCount(); i++) {
			if (!objetoList.isSelected(i)) {
				elemento = new Vector<String>();
				elemento.add(identificadores.get(i));
				elemento.add(objetoList.getItem(i));
				elementos.add(elemento);
			}
		}

        return elementos;
    }

    /**
	 * Devuelve el id seleccionado en la List
	 *
     * 
	 * 
	 * @return String con el id del elemento seleccionado o null si
	 *         no hay ninguno seleccionado.
	 * 
     */
	public String idSeleccionado() {
		String id = null;

		if (objetoList.getSelectionCount() == 1) {
			id = identificadores.get(objetoList.getSelectionIndex());
		} else if (objetoList.getSelectionCount() > 1) {
			// With several rows selected, only the id at the first position of getSelectionIndices
			// is returned.
			id = identificadores.get(objetoList.getSelectionIndices()[0]);
		}

		return id;
	}

    /**
	 * Devuelve los id seleccionados en la List
	 *
     * 
	 * 
	 * @return Vector<String> con los identificadores de los elementos
	 *         seleccionados.
	 * 
     */
	public Vector<String> idSeleccionados() {
		Vector<String> seleccionados = new Vector<String>();
		int i;

		if (objetoList.getSelectionIndices() != null) {
			for (i = 0; i < objetoList.getSelectionCount(); i++) {
				seleccionados.add(identificadores.get(objetoList
						.getSelectionIndices()[i]));
			}
			return seleccionados;
		} else
			return seleccionados;
	}

	public void seleccionarId(String id) {
		if (id != null) {
			objetoList.deselectAll();
			// An unknown id gives indexOf -1, which SWT's select ignores, so nothing stays
			// selected and the fallback below applies.
			objetoList.select(identificadores.indexOf(id));
			objetoList.setTopIndex(identificadores.indexOf(id));
		}
		// After this, a non-empty list always has a selection. An absent or null id leaves the
		// first item selected.
		if ((objetoList.getSelectionIndex() < 0) && (objetoList.getItemCount() > 0))
			objetoList.select(0);
	}

	public void seleccionarIds(Vector<String> ids) {
		int i;
		int indices[];
		if (ids != null && ids.size() > 0) {
			objetoList.deselectAll();
			indices = new int[ids.size()];
			for (i = 0; i < ids.size(); i++) {
				// Ids not present become -1, and SWT ignores out-of-range indices, so unknown ids
				// are skipped without error.
				indices[i] = identificadores.indexOf(ids.get(i));
			}
			objetoList.select(indices);
		}
		// Falls back to the first item when no id matched. On an empty list, index 0 is out of
		// range and nothing happens.
		if (objetoList.getSelectionCount() == 0)
			objetoList.select(0);

	}

    /**
     * 
	 * @return String con el elemento seleccionado o null si no hay ninguno
	 *         seleccionado.
     * 
     */
	public String elementoSeleccionado() {
		String elemento = null;

		if (objetoList.getSelectionIndex() >= 0) {
			elemento = objetoList.getItem(objetoList.getSelectionIndex());
		}

		return elemento;
	}

	public void seleccionarSiguienteOAnterior() {
		// Si hay más de un elemento, selecciona el siguiente al que está
		// seleccionado; si ya ha sido seleccionado el último, selecciona el
		// anterior
		if ((objetoList != null) && (objetoList.getItemCount() > 1)) {
			// With no selection, getSelectionIndex is -1, so the first item is chosen. With the
			// last of 3 items selected (index 2), index 1 is chosen instead.
			if (objetoList.getSelectionIndex() < (objetoList.getItemCount() - 1)) {
				objetoList.select(objetoList.getSelectionIndex() + 1);
			} else {
				objetoList.select(objetoList.getSelectionIndex() - 1);
			}
		}
	}

	/**
	 * The item and its id are appended at the same index, which keeps the invariant of
	 * identificadores.
	 */
	public void addElemento(String id, String elemento) {
		objetoList.add(elemento);
		identificadores.add(id);
	}

    /**
     * Ponemos en la lista los estudiantes de una evaluación que no pertenecen ya a un grupo
     * de evaluación. Se puede especificar la evaluación con idEvaluable o se especifica un
     * grupo con idEvalEvaluable, en cuyo caso se pueden augmentar los estudiantes con los que
     * ya pertenecen a ese grupo.
     */
	public void rellenarEstudiantesGrupoEval(String idEvaluable, String idEvalEvaluable) {
		Vector<Vector<String>> estudiantes;
		String idAntiguo;
        int i;

		// The id is read before borrar, because borrar empties identificadores. The same order is
		// used in every rellenar method that restores the selection.
		idAntiguo = idSeleccionado();
		borrar();
		
		// idEvalEvaluable must not be null. An empty string means no group, and the query then
		// goes by idEvaluable.
		if (idEvalEvaluable.equals("")) {
			estudiantes =BBDD.consultarEstudiantesEvalSinGrupoOEvalEvaluable(idEvaluable);
		} else {
			estudiantes = BBDD.consultarEstudiantesEvalEvaluable(idEvalEvaluable);
		}
		if (estudiantes != null) {
			for (i = 0; i < estudiantes.size(); i++) {
				addElemento(estudiantes.get(i).get(0), estudiantes.get(i).get(2)
						+ ", " + estudiantes.get(i).get(1));
			}
		}
		seleccionarId(idAntiguo);
	}

	public void rellenarGrupoEvalEvaluable(String idEvaluable) {
		Vector<Vector<String>> grupos;

        int i;

		// Insertamos con un id vacio la opción de "Sin grupo".
		addElemento("", BBDD.expSinGrupoEvaluacion);
        // This method does not clear the list. The empty-id entry is at index 0, and is the one
        // selected, only if the list was empty before the call.
        objetoList.select(0);
		
		grupos = BBDD.consultarEvaluacionesEvaluableGrupos(idEvaluable);
		if (grupos != null) {
			for (i = 0; i < grupos.size(); i++) {
				addElemento(grupos.get(i).get(0), grupos.get(i).get(4)
						);
			}
		}
	}

    /**
     * Ponemos en la lista todos los números de las evaluaciones con sus fechas.
     */
	public void rellenarParciales(String idMateria) {
        Vector<Vector<String>> parciales;
		String idAntiguo;
        int i;

		idAntiguo = idSeleccionado();
		borrar();
		parciales = BBDD.consultarParcial(idMateria, null);
		if (parciales != null) {
			for (i = 0; i < parciales.size(); i++) {
				// The leading number is the row position plus one, not a value from the query. The
				// first row shows "1: <start date> - <end date>".
				addElemento(parciales.get(i).get(0), (i + 1)
						+ ": "
						+ Fecha.formaFechaDia(parciales.get(i).get(2),
								parciales.get(i).get(3), parciales.get(i).get(4))
						+ " - "
						+ Fecha.formaFechaDia(parciales.get(i).get(5),
								parciales.get(i).get(6), parciales.get(i).get(7)));
			}
		}
		seleccionarId(idAntiguo);
	}

    /**
     * Ponemos en la lista todas las evaluables de una evaluación.
	 * Si ya hay un elemento de la lista seleccionado, se selecciona al volver
     */
	public void rellenarEvaluables(String idMateriaClase, Integer parcial) {
		Vector<Vector<String>> tabla = null;
		String idAntiguo;
        int i;
		String texto = null;
		Calendar fecha;

		idAntiguo = idSeleccionado();
		borrar();
		tabla = BBDD.consultarEvaluablesMateriaClaseParcial(idMateriaClase, parcial);
		for (i = 0; tabla != null && i < tabla.size(); i++) {
			fecha = Fecha.fechaHora(tabla.get(i).get(3),
					tabla.get(i).get(2), tabla.get(i).get(1), tabla.get(i)
							.get(4), tabla.get(i).get(5));
			// A null column 12 gives "<date time> <col 10> <col 6>". Any other value gives "R
			// <date time> <col 6>", leaving out column 10.
			if (tabla.get(i).get(12) == null) {
				texto = Fecha.formaFechaDiaHora(fecha)
						+ " " + tabla.get(i).get(10)
						+ " " + tabla.get(i).get(6);
			} else {
				texto = "R " + Fecha.formaFechaDiaHora(fecha) + " "
						+ tabla.get(i).get(6);
			}
			addElemento(tabla.get(i).get(0), texto);
			// Introducimos el identificador y el nombre del evaluable con el formato
			// "día hora"
		}
		seleccionarId(idAntiguo);
	}


    /**
     * Ponemos en la lista todos los profesores
     */
	public void rellenarProfesores() {
		String idAntiguo;
		Vector<Vector<String>> profesores;
		int i;

		idAntiguo = idSeleccionado();
		borrar();
		profesores = BBDD.consultarProfesor(null);
		if (profesores != null) {
			for (i = 0; i < profesores.size(); i++) {
				// Only the exact, case-sensitive string "TRUE" in column 4 adds the "(User)"
				// prefix. Any other value shows just "col 2, col 1".
				addElemento(
						profesores.get(i).get(0),
						(profesores.get(i).get(4).equals(BBDD.verdadero) ? "("
								+ PCuaderno.MiPCuaderno.mensajes
										.getString("User") + ") " : "")
								+ profesores.get(i).get(2)
								+ ", "
								+ profesores.get(i).get(1));
			}
		}
		seleccionarId(idAntiguo);
	}

    /**
     * Ponemos en la lista todos los tipos de evaluable que están disponible para una materia
     * en función de los grupos que tiene asociados la materia.
     */
	public void rellenarTiposEvaluables(String idMateria) {
		Vector<Vector<String>> tiposEvaluables;
        String idAntiguo;
        int i;

		idAntiguo = idSeleccionado();
		borrar();
		tiposEvaluables = BBDD.consultarTiposEvaluablesParaMateria(idMateria);
		if (tiposEvaluables != null) {
			for (i = 0; i < tiposEvaluables.size(); i++) {
				addElemento(tiposEvaluables.get(i).get(0), tiposEvaluables.get(i).get(1)
						+ " ("
						+ tiposEvaluables.get(i).get(3) + ")");
			}
		}
		seleccionarId(idAntiguo);
	}

    /**
     * Ponemos en la lista todas las enseńanzas
     */
	public void rellenarEnsenanzas() {
		String idAntiguo;
		Vector<Vector<String>> ensenanzas;
		int i;

		idAntiguo = idSeleccionado();
		borrar();
		ensenanzas = BBDD.consultarEnsenanza(null);
		if (ensenanzas != null) {
			for (i = 0; i < ensenanzas.size(); i++) {
				addElemento(ensenanzas.get(i).get(0), ensenanzas.get(i).get(1));
			}
		}
		seleccionarId(idAntiguo);
	}

    /**
     * Ponemos en la lista todos los títulos
     */
	public void rellenarTitulos(String idEnsenanza) {
		String idAntiguo;
		Vector<Vector<String>> titulos;
        int i;

		idAntiguo = idSeleccionado();
		borrar();
		// With a null idEnsenanza the list stays empty and no selection is restored.
		// rellenarNiveles, rellenarClases, rellenarEstudiantes and rellenarMatriculados behave the
		// same when their key is null.
		if (idEnsenanza != null) {
			titulos = BBDD.consultarTitulo(idEnsenanza, null);
			if (titulos != null) {
				for (i = 0; i < titulos.size(); i++) {
					addElemento(titulos.get(i).get(0), titulos.get(i).get(2));
				}
			}
			seleccionarId(idAntiguo);
		}
	}

    /**
     * Ponemos en la lista todos los niveles
     */
	public void rellenarNiveles(String idTitulo) {
		String idAntiguo;
        Vector<Vector<String>> niveles;
        int i;

		idAntiguo = idSeleccionado();
		borrar();
		if (idTitulo != null) {
			niveles = BBDD.consultarNivel(idTitulo, null);
			if (niveles != null) {
				for (i = 0; i < niveles.size(); i++) {
					addElemento(niveles.get(i).get(0), niveles.get(i).get(2));
				}
			}
			seleccionarId(idAntiguo);
		}
	}

    /**
     * Ponemos en la lista todas las clases
     */
	public void rellenarClases(String idNivel) {
		String idAntiguo;
        Vector<Vector<String>> clases;
        int i;

		idAntiguo = idSeleccionado();
		borrar();
		if (idNivel != null) {
			clases = BBDD.consultarClase(idNivel, null);
			if (clases != null) {
				for (i = 0; i < clases.size(); i++) {
					addElemento(clases.get(i).get(0), clases.get(i).get(2));
				}
			}
			seleccionarId(idAntiguo);
		}
	}

    /**
     * Ponemos en la lista todas las materias de un nivel
     */
	public void rellenarMaterias(String idNivel) {
		String idAntiguo;
        Vector<Vector<String>> materias;
        int i;

		idAntiguo = idSeleccionado();
		borrar();
		if (idNivel != null) {
			materias = BBDD.consultarMateria(idNivel, null);
			if (materias != null) {
				for (i = 0; i < materias.size(); i++) {
					addElemento(materias.get(i).get(0), materias.get(i).get(1));
				}
			}
			seleccionarId(idAntiguo);
		}
	}

    /**
     * Ponemos en la lista todas los estudiantes de una clase
     */
	public void rellenarEstudiantes(String idClase) {
		String idAntiguo;
		Vector<Vector<String>> estudiantes;
		int i;

		idAntiguo = idSeleccionado();
		borrar();
		if (idClase != null) {
			estudiantes = BBDD.consultarEstudiantesClase(idClase, null);
			if (estudiantes != null) {
				for (i = 0; i < estudiantes.size(); i++) {
					addElemento(estudiantes.get(i).get(0), estudiantes.get(i).get(1)
							+ ", " + estudiantes.get(i).get(2));
				}
			}
			seleccionarId(idAntiguo);
		}
	}

    /**
     * Ponemos en la lista todos los estudiantes de una MateriaClase. 
     */
	public void rellenarMatriculados(String idMateria, String idClase) {
		String idAntiguo;
		String idMateriaClase;
		Vector<Vector<String>> matriculados;
		int i;

		idAntiguo = idSeleccionado();
		borrar();
		idMateriaClase = MateriaClase.getIdMateriaClase(idMateria, idClase);
		if (idMateriaClase != null) {
			matriculados = BBDD.consultarEstudiantesMateriaClase(idMateriaClase, null);
			if (matriculados != null) {
				for (i = 0; i < matriculados.size(); i++) {
					addElemento(matriculados.get(i).get(0), matriculados.get(i)
							.get(1)
							+ ", "
							+ matriculados.get(i).get(2));
				}
			}
			seleccionarId(idAntiguo);
		}
	}

    /**
     * Ponemos en la lista todos los días no lectivos
     */
	public void rellenarDiasNoLectivos() {
		String idAntiguo;
        Vector<Vector<String>> diasNoLectivos;
        int i;

		idAntiguo = idSeleccionado();
		borrar();
		diasNoLectivos = BBDD.consultarDiasNoLectivos();
		if (diasNoLectivos != null) {
			for (i = 0; i < diasNoLectivos.size(); i++) {
				addElemento(
						diasNoLectivos.get(i).get(0),
						Fecha.formaFechaDia(Fecha.fecha(
								diasNoLectivos.get(i).get(2), diasNoLectivos.get(i).get(3),
								diasNoLectivos.get(i).get(4)))
						+ " " + diasNoLectivos.get(i).get(5));
			}
		}
		seleccionarId(idAntiguo);
	}

    /**
     * Ponemos en la lista todas las UHs
     */
    public void rellenarUHs() {
        String idAntiguo;
        Vector<Vector<String>> uhs;
        Calendar fecha;
        int i;

        idAntiguo = idSeleccionado();
        borrar();
        uhs = BBDD.consultarUH(null, null, true);
        if (uhs != null) {
            for (i = 0; i < uhs.size(); i++) {
                fecha = Calendar.getInstance();
                // Column 2 must be a number in Calendar's day-of-week scale, 1 = SUNDAY to 7 =
                // SATURDAY, or the shown name will not match. A non-numeric value throws
                // NumberFormatException.
                fecha.set(Calendar.DAY_OF_WEEK, Integer.parseInt(uhs.get(i).get(2)));
                // Hours and minutes are zero-padded to two digits, so 9 and 5 show as "09:05". The
                // day name follows the default locale.
                addElemento(uhs.get(i).get(0),
                        fecha.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                                Locale.getDefault())
                                + " "
                                + String.format("%02d",
                                Integer.parseInt(uhs.get(i).get(3)))
                                + ":"
                                + String.format("%02d",
                                Integer.parseInt(uhs.get(i).get(4)))
                                + "-"
                                + String.format("%02d",
                                Integer.parseInt(uhs.get(i).get(5)))
                                + ":"
                                + String.format("%02d",
                                Integer.parseInt(uhs.get(i).get(6)))
                                + " "
                                + uhs.get(i).get(7)
                                + " "
                                + uhs.get(i).get(8)
                                + PCuaderno.MiPCuaderno.mensajes
                                .getString("Ordinal")
                                + uhs.get(i).get(9)
                                + " "
                                + uhs.get(i).get(10)
                                + "(" + uhs.get(i).get(11) + ")");
            }
        }
        seleccionarId(idAntiguo);
    }

    public void rellenaListConIdTutoria() {
        Vector<Vector<String>> estudiantes;
        int i;
        // Unlike the other fill methods, this one does not keep the previous selection, and leaves
        // nothing selected.
        borrar();
        estudiantes = BBDD.consultarEstudiantesTutoriaProfesor(BBDD.consultarIdPropio());
        if (estudiantes != null) {
            for (i = 0; i < estudiantes.size(); i++) {
                addElemento(estudiantes.get(i).get(0), estudiantes.get(i)
                        .get(2)
                        + ", " + estudiantes.get(i).get(1));
            }
        }
    }
}
