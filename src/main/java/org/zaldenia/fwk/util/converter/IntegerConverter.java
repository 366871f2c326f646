package org.zaldenia.fwk.util.converter;

import org.apache.commons.beanutils.Converter;

/**
 * Convertisseur de String -> Integer in BeanUtils
 */
public class IntegerConverter implements Converter {

	public static Integer DEFAULT_VALUE = null;
    public static Integer INVALID_VALUE = Integer.MIN_VALUE; 
    
	public Integer convert(Class clazz, Object obj) {
		Integer convertedObj = DEFAULT_VALUE;  // Si la valeur d'entrée est vide, la valeur enregistrée est nulle
        if ((obj != null) && (!"".equals(obj)) && (obj instanceof String)) {
            try {
                // Text outside the int range, such as 2147483648, also fails and yields
                // Integer.MIN_VALUE. Non-String input always yields null.
                convertedObj = Integer.valueOf(((String)obj).replace(',','.'));
            } catch (NumberFormatException e) {
                convertedObj = INVALID_VALUE;
            }
        }
        return convertedObj;
	}

}
