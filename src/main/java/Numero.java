import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Parsing and formatting use the default locale's NumberFormat, so separators depend on it. For
 * example, "7,5" reads as 7.5 under a Spanish locale and as 75 under an English one.
 */
public class Numero 
{
	// Números
		private final static int decimales=1;
		public static final Double notaMax=10.0;
	
		// Valido un número decimal en un String
		public static String validarNumeroDecimal(String n, Double maximo, boolean vacio) {
			// Salida
			String 	resultado		= null;	// Entrada que se debe dejar
			
			// Auxiliares
			Double valor 			= null;	// Número 

			// Returns the reformatted value, or null for null input, empty input when vacio is
			// false, unparsable text, or a value above maximo.
			if ( n!=null ) {	
				if ( n.isEmpty() ) {
					if (vacio) {
						resultado = n;
					}
				} else {
					try {
						// parse reads only the leading number, so "7abc" is accepted as 7.
						valor = Numero.numeroDecimal(n);
							if (maximo != null) {
								// Hay que compara con el máximo
								if (valor != null && valor <= maximo) {
									resultado = Numero.cadena(valor);
								} 
							} else {
								// Uy vale cualquiera
								if (valor != null) {
									resultado = Numero.cadena(valor);
								} 
							}
					} catch(NumberFormatException e) {;						
					}
				}
			}
			return resultado;
		}

		// Valido un número entero en un String
		public static String validarNumeroEntero(String n, Double maximo, boolean vacio) {
			// Salida
			String 	resultado		= null;	// Entrada que se debe dejar
			
			// Auxiliares
			Integer valor 			= null;	// Número 
			
			if ( n!=null ) {	
				if ( n.isEmpty() ) {
					if (vacio) {
						resultado = n;
					}
				} else {
					try {
						// intValue truncates, so 7.9 becomes 7 before the comparison with maximo.
						valor = Numero.numeroEntero(n);
							if (maximo != null) {
								// Hay que compara con el máximo
								if (valor != null && valor <= maximo) {
									resultado = valor.toString();
								} 
							} else {
								// Uy vale cualquiera
								if (valor != null) {
									resultado = valor.toString();
								} 
							}
					} catch(NumberFormatException e) {;						
					}
				}
			}
			return resultado;
		}

		// Número a cadena con un decimal como máximo
		public static String cadena(Double d) {
			NumberFormat cadena = java.text.NumberFormat.getInstance();
			// The default rounding is HALF_EVEN: 7.25 formats as 7.2 and 7.75 as 7.8.
			cadena.setMaximumFractionDigits(decimales);
			return cadena.format(d);
		}
		
		// Solo valores enteros
		public static String cadenaEntero(Double d) {
			NumberFormat cadena = java.text.NumberFormat.getInstance();
			cadena.setMaximumFractionDigits(0);
			// Truncating toward zero first leaves the format nothing to round: 2.7 gives 2 and
			// -2.7 gives -2.
			return cadena.format(	
						( ( d <= 0. ) ? Math.ceil(d) : Math.floor(d) )
					);
		}

		// Convierte una cadena en un número
		public static Double numeroDecimal(String c) {
			Double resultado=null;
			
			NumberFormat cadena = java.text.NumberFormat.getInstance();
			try {
				resultado = cadena.parse(c).doubleValue();
			} catch (ParseException e) {
				;
			}
			return resultado;
		}

		// Convierte una cadena en un número
		public static Integer numeroEntero(String c) {
			Integer resultado=null;
			
			NumberFormat cadena = java.text.NumberFormat.getInstance();
			try {
				resultado = cadena.parse(c).intValue();
			} catch (ParseException e) {
				;
			}
			return resultado;
		}
		// Decimal a cadena
		public static String cadenaDecimal(Double d) {
			// The cast assumes the default locale yields a DecimalFormat.
			DecimalFormat dF = (DecimalFormat) NumberFormat.getInstance();
			
			dF.setMaximumFractionDigits(decimales);
			return dF.format(d);
		}
	
		// Entero a cadena
		public static String cadenaEntero(Integer d) {
			DecimalFormat dF = (DecimalFormat) NumberFormat.getInstance();
			
			dF.setMaximumFractionDigits(0);
			return dF.format(d);
		}

}
