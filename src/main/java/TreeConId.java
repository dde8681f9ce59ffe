import java.util.Vector;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * nodos and ids are parallel: index i of one belongs to index i of the other. Each item's data
 * holds its duration as an Integer.
 */
public class TreeConId {
	private Tree arbol = null;
	private Vector<TreeItem> nodos = new Vector<TreeItem>();
	private Vector<String> ids = new Vector<String>();
	
	public void add(TreeItem nodo, String id) {
		nodos.add(nodo);
		ids.add(id);
	}

	public TreeItem getNodo(String id ) {
		// Linear search that finds the first match. It gives null for an unknown id.
		Integer indice = ids.indexOf(id);
		return indice >= 0 ? nodos.get(indice) : null;
	}
	
	public String getId(TreeItem nodo) {
		Integer indice = nodos.indexOf(nodo);
		return indice >= 0 ? ids.get(indice) : null;
	}

	public TreeConId(Tree arbol) {
		this.arbol = arbol;
	}

	public void fijarFoco() {
		arbol.setFocus();
	}

	/**
	 * Only the first selected item counts. A selected item that was never registered gives null.
	 */
	public String getIdSeleccionado() {
		// Obtiene el id del nodo seleccionado que hay en el vector de nodos asociado
		String id = null;
		if (arbol != null) {
			if (arbol.getSelection().length > 0) {
				if (nodos.indexOf(arbol.getSelection()[0]) > -1) {
					id = ids.get(nodos.indexOf(arbol.getSelection()[0]));
				} else {
					// El nodo seleccionado no está registrado: se muestran los nodos por consola
					imprimeNodos();
				}
			}
		}
		return id;
	}	
	
	public TreeItem getPrimero() {
		return nodos.size() > 0 ? nodos.get(0) : null;
	}
	
	public void borrarTodo() {
		nodos.removeAllElements();
		ids.removeAllElements();
		arbol.removeAll();
	}
	
	public void borrarNodosHijo(TreeItem nodo) {
		 int hijos = nodo.getItems().length;
		 for (int i = 0; i < hijos; i = i + 1) {
			 // Always index 0, because borrarNodo disposes it and the rest shift down. The count
			 // is taken before the loop, so 3 children means 3 removals of item 0.
			 borrarNodo(nodo.getItems()[0]);
		 }
	}

	/**
	 * Children go first, so the whole subtree leaves the registry. The node must be registered,
	 * otherwise remove(-1) throws.
	 */
	public void borrarNodo(TreeItem nodo) {
		int hijos = nodo.getItems().length;
		for (int i = 0; i < hijos; i = i + 1) {
			borrarNodo(nodo.getItem(0));
		}
		int indice = nodos.indexOf(nodo);
		nodos.remove(indice);
		ids.remove(indice);
		nodo.dispose();
	}
	
	public void seleccionar(TreeItem nodo) {
		if (nodo != null) {
			expandir(nodo);
			arbol.select(nodo);
			arbol.setTopItem(nodo);			
		} else if (getPrimero() != null) {
			arbol.select(getPrimero());
		}				
	}
	
	public void seleccionar(String idNodo)  {
		TreeItem nodo = getNodo(idNodo);
		seleccionar(nodo);
	}
	
	public TreeItem selecionado() {
		TreeItem nodo = null;
		if (arbol.getSelection().length > 0) {
			nodo = arbol.getSelection()[0];
		}
		return nodo;
	}	
	
	public boolean seleccionadoTieneHijos() {
		if (arbol.getSelection()[0].getItemCount() > 0 ) {
			return true;
		} 
		return false;
	}
	
	public boolean tieneHijos(TreeItem nodo) {
		if (nodo.getItemCount() > 0 ) {
			return true;
		} 
		return false;
	}
	
	public void expandir(String idNodo) {
		TreeItem nodo = getNodo(idNodo);
		expandir(nodo);
	}
	
	public void expandir(TreeItem nodo) {
		// Expande hasta el nodo pedido y todos sus padres
		if (nodo != null) {
			if (getPadre(nodo) != null) expandir(getPadre(nodo));			
			nodo.setExpanded(true);
		}
	}	
	
	public Integer nivel(String idNodo) {
		return nivel(getNodo(idNodo));
	}
	
	/**
	 * Root items are level 1 and null is 0. For example, a child of a root item is level 2.
	 */
	public Integer nivel(TreeItem nodo) {
		Integer n = 0;
		if (nodo != null) {
			n++;
			while (nodo.getParentItem() != null) {
				nodo = nodo.getParentItem();
				n++;
			}
			return n;
		} else {
			return n;
		}	
	}

	public Integer getDuracion(TreeItem nodo) {
		return (Integer) nodo.getData();
	}
	
	public void actualizaDuracion(TreeItem nodo, Integer duracion) {
		// actualiza el nodo pedido y todos sus padres con la diferencia en el valor de duración
		// se supone que usará el data de cada nodo pero lo aisla de cualquier otro dato
		Integer anterior = nodo.getData() == null ? 0 : (Integer) nodo.getData();
		// Only the difference moves upward. For example, a leaf going from 10 to 15 adds 5 to
		// every ancestor. Null data counts as 0.
		Integer incremento = duracion - anterior;
		nodo.setData(duracion);
		while (nodo.getParentItem() != null) {
			nodo = nodo.getParentItem();
			Integer duracionPadre = (Integer) nodo.getData();
			if (duracionPadre == null) duracionPadre = 0;
			duracionPadre = duracionPadre + incremento;
			nodo.setData(duracionPadre);
		}
	}
	
	public Integer calculaDuracionNodo(TreeItem nodo) {
		// suma los valores de duración de un nodo y todos sus hijos
		Integer suma = 0;
		if (nodo.getItemCount() > 0) {
			// si tiene hijos su valor es la suma de los valores de sus hijos
			for (int i = 0; i < nodo.getItems().length; i = i + 1) {
				suma = suma + calculaDuracionNodo(nodo.getItems()[i]);
			}
			return suma;
		} else {
			// Every leaf reached here must hold non-null data. A parent's own data is ignored when
			// it has children.
			suma = suma + (Integer) nodo.getData();
		}
		return suma;
	}
	
	public Integer getDuracionTotal() {
		// Suma la duración de los nodos hoja
		Integer suma = 0;
		for (int i = 0; i < nodos.size() ; i = i + 1) {
			// Only leaves count, since parent data already contain their children's sums.
			if (!tieneHijos(nodos.get(i))) {
				Integer duracion = getDuracion(nodos.get(i));
				if (duracion == null) duracion = 0;
				suma = suma + duracion;
			}
		}
		return suma;
	}
	
	/**
	 * Adds leaves in registration order up to the node, so registration order must match display
	 * order. For example, with leaves 10 and 20 before a node of 5, the result is 30 + 4 = 34. An
	 * unregistered node gives the total of all leaves.
	 */
	public Integer calculaHastaFinNodo(TreeItem nodo) {
		// Calcula la duración actual sumando la duración de los nodos hoja anteriores
		// y la del nodo pedido restándole uno, para que la posición actual esté marcada
		Integer suma = 0;
		for (int i = 0; i < nodos.size(); i = i + 1) {
			if (nodos.get(i).equals(nodo)) {
				// el último minuto es el del minuto actual
				Integer duracion = getDuracion(nodo);
				if (duracion == null) {
					duracion = 0;
				} else {
					duracion--;
				}
				suma = suma + duracion;
				break;
			}
			if (!tieneHijos(nodos.get(i))) {
				// recupera la duracion de la propia si es un nodo hoja
				Integer duracion = getDuracion(nodos.get(i));
				if (duracion == null) duracion = 0;
				suma = suma + duracion;
			}
		}	
		return suma;
	}
	
	/**
	 * The inverse of calculaHastaFinNodo. With 34 and leaves 10, 20, 5: 34 becomes 24, then 4, and
	 * 4 < 5 picks the third leaf.
	 */
	public TreeItem calculaNodoParaMinutos(int minutos) {
		// utiliza los minutos calculados con calculaHastaFinNodo para obtener el nodo hoja correspondiente
		TreeItem nodo = null;
		int minutosRestantes = minutos;
		for (int i = 0; i < nodos.size(); i = i + 1) {
			if (!tieneHijos(nodos.get(i))) {
				Integer duracion = getDuracion(nodos.get(i));
				if (duracion == null) duracion = 0;
				if (minutosRestantes < duracion) {
					nodo = nodos.get(i);
					break;
				} else {
					minutosRestantes = minutosRestantes - duracion;
				}
			}
		}
		// si no tiene nodo es porque se ha excedido de la duración así que pone el último
		if (nodo == null) nodo = nodos.lastElement();
		return nodo;
	}
	
	public void imprimeNodos() {
		System.out.println("-----------------------------------("+nodos.size()+")");
		for (int i = 0; i < nodos.size(); i = i + 1) {
			System.out.println(" Node "+i+": ("+ids.get(i)+") "+nodos.get(i).getText()+" ("+nodos.get(i).hashCode()+")");
		}
		System.out.println("-----------------------------------");		
	}

	public TreeItem getPadre(TreeItem nodo) {
		TreeItem padre = null;
		if (nodo != null && nodo.getParentItem() != null) {
			padre = nodo.getParentItem();
		}
		return padre;
	}
	
	public TreeItem getHermanoAnterior(TreeItem nodo) {
		TreeItem nodoHermano = null;
		if (nodo != null) {
			TreeItem[] hermanos;
			if (nodo.getParentItem() == null) {
				hermanos = arbol.getItems();
			} else {
				hermanos = nodo.getParentItem().getItems();
			}
			if (hermanos.length > 1) {
				if (!hermanos[0].equals(nodo)) {
					for (int i = 1; i < hermanos.length; i = i + 1) {
						if (hermanos[i].equals(nodo)) {
							nodoHermano = hermanos[i-1];
							break;
						}
					}
				}
			}			
		}
		return nodoHermano;
	}
	
	public TreeItem getHermanoPosterior(TreeItem nodo) {
		TreeItem nodoHermano = null;
		if (nodo != null) {
			TreeItem[] hermanos;
			if (nodo.getParentItem() == null) {
				hermanos = arbol.getItems();
			} else {
				hermanos = nodo.getParentItem().getItems();
			}
			if (hermanos.length > 1) {
				if (!hermanos[hermanos.length-1].equals(nodo)) {
					for (int i = hermanos.length-2; i >= 0; i = i - 1) {
						if (hermanos[i].equals(nodo)) {
							nodoHermano = hermanos[i+1];
							break;
						}
					}
				}
			}			
		}
		return nodoHermano;
	}
	
	public void actualizarDuracionNodos(TreeItem nodo) {
		// recalcula la duración de los nodos a partir de la de sus nodos hoja
		TreeItem[] nodosHijo = null;
		if (nodo != null) {
			nodosHijo = nodo.getItems();
		} else {
			nodosHijo = arbol.getItems();
		}
		if (nodosHijo != null) {
			if (nodosHijo.length > 0) {
				// El nodo pedido se pone a 0 y se descuenta de sus padres antes de sumar sus hojas
				if (nodo != null) actualizaDuracion(nodo, new Integer(0));
				for (int i = 0; i < nodosHijo.length; i = i + 1) {
					// Each child is reset to 0 before recursing, so each leaf's full value is
					// added once up the chain.
					nodosHijo[i].setData(new Integer(0));
					actualizarDuracionNodos(nodosHijo[i]);
				}
			} else {
				// La duración del nodo hoja se obtiene de la base de datos para la clase de trabajo
				if (nodo != null && MateriaClase.getIdClaseDeTrabajo() != null) {
					Vector<Vector<String>> nodoInfo = BBDD.consultarProgramacionDuracionNodo(getId(nodo), MateriaClase.getIdClaseDeTrabajo());
					if (nodoInfo.size() > 0) {
						actualizaDuracion(nodo, Integer.valueOf(nodoInfo.get(0).get(2)));
					} else {
						actualizaDuracion(nodo, new Integer(0));
					}
				}
			}			
		}
	}
}
