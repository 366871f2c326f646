package org.zaldenia.fwk.util.converter;

import org.apache.commons.beanutils.Converter;

/**
 * Convertisseur de String -> Long in BeanUtils
 */
public class LongConverter implements Converter {

	 public static Long DEFAULT_VALUE = null;
	    public static Long INVALID_VALUE = Long.MIN_VALUE;

	    public Long convert(Class clazz, Object obj) {
	        Long convertedObj = DEFAULT_VALUE;  // Si la valeur d'entrée est vide, la valeur enregistrée est nulle
	        if ((obj != null) && (!"".equals(obj)) && (obj instanceof String)) {
	            try {
	                // Text beyond the long range, such as 9223372036854775808, also fails and
	                // yields Long.MIN_VALUE. Non-String input always yields null.
	                convertedObj = Long.valueOf(((String)obj).replace(',','.'));
	            } catch (NumberFormatException e) {
	                convertedObj = INVALID_VALUE;
	            }
	        }
	        return convertedObj;
	    }
}
