package org.zaldenia.fwk.util.converter;

import org.apache.commons.beanutils.Converter;

/**
 * Convertisseur de String -> Double in BeanUtils
 */
public class DoubleConverter implements Converter {
	
	 public static Double DEFAULT_VALUE = null;
	    public static Double INVALID_VALUE = Double.NaN;

	    public Double convert(Class clazz, Object obj) {
	        Double convertedObj = DEFAULT_VALUE;  // Si la valeur d'entrée est vide, la valeur enregistrée est nulle
	        if ((obj != null) && (!"".equals(obj)) && (obj instanceof String)) {
	            try {
	                // A comma is accepted as decimal separator, so "3,5" becomes 3.5. Unparseable
	                // text gives NaN, which is distinct from the null returned for blank input.
	                convertedObj = Double.valueOf(((String)obj).replace(',','.'));
	            } catch (NumberFormatException e) {
	                convertedObj = INVALID_VALUE;
	            }
	        }
	        return convertedObj;
	    }
}
