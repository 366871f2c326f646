package org.zaldenia.fwk.util.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.Converter;

/**
 * Convertisseur de String -> Date in BeanUtils
 */
public class DateConverter implements Converter {

	/**
	 * Day/month/four-digit-year pattern. Every conversion and INVALID_VALUE go through this one
	 * shared instance, so convert parses while holding its lock.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static Date DEFAULT_VALUE = null;
    public static Date INVALID_VALUE;
    
/**
 * On initialise la date invalide à 1/1/1900
 */
    static {
        try {
            INVALID_VALUE = dateFormat.parse ("01/01/1900") ; // Valeur qui sera retenue en cas d'erreur sur la saisie de la date
        } catch (ParseException e) {
            // Date constante conforme au format : ne se produit pas
        }
    }

/**
 * Conversion de l'objet en date. Si la conversion n'arrive pas, la date
 * invalide est retenue
 */
    public Date convert(Class clazz, Object obj) {
        // Null, the empty string and any non-String input give DEFAULT_VALUE. Text that doesn't
        // match the pattern gives INVALID_VALUE, so callers can tell blank input from wrong input.
        Date convertedObj = DEFAULT_VALUE;  // Si la valeur d'entrée est vide, la date enregistrée est nulle
        if ((obj != null) && (!"".equals(obj)) && (obj instanceof String)) {
            try {
                synchronized (dateFormat) {
                    convertedObj = dateFormat.parse((String) obj);
                }
            } catch (ParseException e) {
                convertedObj = INVALID_VALUE;
            }
        }
        return convertedObj;
    }
}
