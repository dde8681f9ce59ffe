import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;

public class BBDD {
	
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
				sql = "UPDATE EVENTOS SET EVENTOS.SUMARIO='<<INFO>>' WHERE EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());	    			
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaPreparativos() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVENTOS SET EVENTOS.PREPARATIVOS='<<INFO>>' WHERE EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaConclusion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVENTOS SET EVENTOS.CONCLUSION='<<INFO>>' WHERE EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextCitaTutoresRelacion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE CITAS_TUTORES SET CITAS_TUTORES.RELACION='<<INFO>>' WHERE CITAS_TUTORES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(PCuaderno.MiPCuaderno.evento.getFechaComboFecha().fechaSeleccionada());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaEvaluacionDescripcion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUACIONES SET EVALUACIONES.DESCRIPCION='<<INFO>>' WHERE EVALUACIONES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				PCuaderno.MiPCuaderno.calendario.actualizarEtiquetaDia(PCuaderno.MiPCuaderno.evento.getFechaComboFecha().fechaSeleccionada());
			}
			else
			if(PCuaderno.MiPCuaderno.evento.getTextAreaOtroDescripcion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE OTROS_EVENTOS SET OTROS_EVENTOS.DESCRIPCION='<<INFO>>' WHERE OTROS_EVENTOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextReferencia() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUABLES SET EVALUABLES.REFERENCIA='<<INFO>>' WHERE EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.evaluable.actualizarSoloListaEvaluables();
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextPeso() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUABLES SET EVALUABLES.PESO='<<INFO>>' WHERE EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextAreaEnunciado() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUABLES SET EVALUABLES.ENUNCIADO='<<INFO>>' WHERE EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextAreaEvaluacionesObservaciones() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.OBSERVACIONES='<<INFO>>' WHERE EVALUACIONES_EVALUABLES.ID=" + consultarIdEvalEstudianteEvaluable(TextoDemorado.sqlId1,TextoDemorado.sqlId2) + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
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
							sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.NOTA='<<INFO>>' WHERE EVALUACIONES_EVALUABLES.ID=" + idEval + ";";
							ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>","0");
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
							sql = "INSERT INTO EVALUACIONES_EVALUABLES (EVALUABLE,NOTA,OBSERVACIONES,GRUPO) VALUES (" + TextoDemorado.sqlId2 + ",<<INFO>>,'','');";
							sql = sql.replaceFirst("<<INFO>>",String.valueOf(Numero.numeroDecimal(nota)));
							idEval = insertarIdSQL("EVALUACIONES_EVALUABLES",sql);
							sql = "INSERT INTO EE_ESTUDIANTES (E_EVALUABLE,ESTUDIANTE) VALUES (<<INFO>>," + TextoDemorado.sqlId1 + ");";
							ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",idEval);
							PCuaderno.MiPCuaderno.evaluable.actualizarNotaObservaciones();
							TextoDemorado.clase.ctrl.setFocus();
							TextoDemorado.clase.ctrl.setSelection(1);
						}
						else {
							sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.NOTA='<<INFO>>' WHERE EVALUACIONES_EVALUABLES.ID=" + idEval + ";";
							ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",String.valueOf(Numero.numeroDecimal(nota)));
						}
					}
				}
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.evaluable.getTextEvaluacionGrupoNombre() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE EVALUACIONES_EVALUABLES SET EVALUACIONES_EVALUABLES.GRUPO='<<INFO>>' WHERE EVALUACIONES_EVALUABLES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.evaluable.actualizarGrupoEvaluacion();
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtDiaNoLectivoDescripcion() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE DIASNOLECTIVOS SET DIASNOLECTIVOS.DESCRIPCION='<<INFO>>' WHERE DIASNOLECTIVOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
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
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.DESCRIPCION='<<INFO>>' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtTiposEvaluablesReferencia() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.REFERENCIA='<<INFO>>' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.mantenimiento.actualizarTiposEvaluablesLista(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtTiposEvaluablesPeso() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.PESO='<<INFO>>' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());

				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.mantenimiento.actualizarTiposEvaluablesLista(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else 
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtTiposEvaluablesMinimo() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TIPOS_EVALUABLE SET TIPOS_EVALUABLE.MINIMO='<<INFO>>' WHERE TIPOS_EVALUABLE.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",String.valueOf(Numero.numeroDecimal(TextoDemorado.clase.ctrl.getText())));
			}
			else
			if(PCuaderno.MiPCuaderno.programacion.getTextSumario() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE PROGRAMACION_NODO SET PROGRAMACION_NODO.SUMARIO='<<INFO>>' WHERE PROGRAMACION_NODO.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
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
							sql = "UPDATE PROGRAMACION_TEMPORAL SET PROGRAMACION_TEMPORAL.DURACION='<<INFO>>' WHERE PROGRAMACION_TEMPORAL.NODO=" + TextoDemorado.sqlId1 + " AND PROGRAMACION_TEMPORAL.CLASE=" + TextoDemorado.sqlId2 + ";";
						}
						else {
							sql = "INSERT INTO PROGRAMACION_TEMPORAL (NODO,CLASE,DURACION) VALUES (" + TextoDemorado.sqlId1 + "," + TextoDemorado.sqlId2 + ",<<INFO>>);";
						}
					}
					duracion = Numero.validarNumeroEntero(TextoDemorado.clase.ctrl.getText(),null,false);
					ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",String.valueOf(Numero.numeroEntero(duracion)));
				}
				PCuaderno.MiPCuaderno.programacion.getTreeConIdIndice().actualizaDuracion(PCuaderno.MiPCuaderno.programacion.getTreeConIdIndice().getNodo(TextoDemorado.sqlId1),Numero.numeroEntero(duracion));
				PCuaderno.MiPCuaderno.programacion.actualizarTerminaNodo();
				PCuaderno.MiPCuaderno.programacion.actualizarPorImpartir();

				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEnsenanzaRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE ENSENANZAS SET ENSENANZAS.REFERENCIA='<<INFO>>' WHERE ENSENANZAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarEnsenanzas(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEnsenanza() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE ENSENANZAS SET ENSENANZAS.DESCRIPCION='<<INFO>>' WHERE ENSENANZAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtTituloRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE TITULOS SET TITULOS.REFERENCIA='<<INFO>>' WHERE TITULOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarTitulos(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtTitulo() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE TITULOS SET TITULOS.DESCRIPCION='<<INFO>>' WHERE TITULOS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtNivelRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE NIVELES SET NIVELES.REFERENCIA='<<INFO>>' WHERE NIVELES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarNiveles(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtClaseRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE CLASES SET CLASES.REFERENCIA='<<INFO>>' WHERE CLASES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarClases(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtMateriaRef() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE MATERIAS SET MATERIAS.REFERENCIA='<<INFO>>' WHERE MATERIAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarMaterias(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtMateria() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE MATERIAS SET MATERIAS.DESCRIPCION='<<INFO>>' WHERE MATERIAS.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEstudianteNombre() == TextoDemorado.clase.ctrl) {
				sql = "UPDATE ESTUDIANTES SET ESTUDIANTES.NOMBRE='<<INFO>>' WHERE ESTUDIANTES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarEstudiantes(null);
				PCuaderno.MiPCuaderno.matricula.actualizarMatriculados(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEstudianteApellidos() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE ESTUDIANTES SET ESTUDIANTES.APELLIDOS='<<INFO>>' WHERE ESTUDIANTES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.matricula.actualizarEstudiantes(null);
				PCuaderno.MiPCuaderno.matricula.actualizarMatriculados(null);
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion);
			}
			else
			if(PCuaderno.MiPCuaderno.matricula.getTxtEstudianteDatos() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE ESTUDIANTES SET ESTUDIANTES.DATOS='<<INFO>>' WHERE ESTUDIANTES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
			}
			else
			if(PCuaderno.MiPCuaderno.mantenimiento.getTxtProfesorNombre() == TextoDemorado.clase.ctrl) { 
				sql = "UPDATE PROFESORES SET PROFESORES.NOMBRE='<<INFO>>' WHERE PROFESORES.ID=" + TextoDemorado.sqlId1 + ";";
				ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				
				posicion = TextoDemorado.clase.ctrl.getSelection();
				PCuaderno.MiPCuaderno.mantenimiento.actualizarProfesoresLista(null); 
				TextoDemorado.clase.ctrl.setFocus();
				TextoDemorado.clase.ctrl.setSelection(posicion); 
			}
			else { 
				if(PCuaderno.MiPCuaderno.mantenimiento.getTxtProfesorApellidos() == TextoDemorado.clase.ctrl) { 
					sql = "UPDATE PROFESORES SET PROFESORES.APELLIDOS='<<INFO>>' WHERE PROFESORES.ID=" + TextoDemorado.sqlId1 + ";";
					ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
					
					posicion = TextoDemorado.clase.ctrl.getSelection();
					PCuaderno.MiPCuaderno.mantenimiento.actualizarProfesoresLista(null); 
					TextoDemorado.clase.ctrl.setFocus();
					TextoDemorado.clase.ctrl.setSelection(posicion);
				}
				else
				if(PCuaderno.MiPCuaderno.mantenimiento.getTxtProfesorDatos() == TextoDemorado.clase.ctrl) { 
					sql = "UPDATE PROFESORES SET PROFESORES.DATOS='<<INFO>>' WHERE PROFESORES.ID=" + TextoDemorado.sqlId1 + ";";
					ejecucion = ejecutaSQLreemplazando(sql,"<<INFO>>",TextoDemorado.clase.ctrl.getText());
				}
			}
	    }
	}
}
