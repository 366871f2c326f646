package org.zaldenia.fwk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Only null and "" count as empty; whitespace-only strings do not.
     */
    public static boolean isEmpty(String str) {
        boolean res = true;
        if (str != null && str.length() > 0) res = false;
        return res;
    }

    public static boolean isInteger(String str) {
        boolean res = false;
        // Digits with optional surrounding whitespace; there is no sign, so "-1" fails. Null
        // throws.
        if (str.matches("^\\s*\\d+\\s*$")) res = true;
        return res;
    }

    public static boolean isDate(String str) {
        boolean res = true;
        // The default lenient parse rolls an out-of-range day into the next month and ignores
        // trailing text after the date. Null throws.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            sdf.parse(str);
        }
        catch (ParseException e) {
            res = false;
        }
        return res;
    }

    public static boolean isEMail(String email) {
        // Input is upper-cased before matching, so the pattern lists only A-Z. The top-level
        // domain must be 2 to 4 letters.
        String emailRegEx = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(emailRegEx);
        Matcher matcher = pattern.matcher(email.toUpperCase());
        return matcher.matches();
    }

    /**
     * Output has the input's length. Every char outside a-z and '_' becomes '_', digits and
     * accented letters included: "Été 2" gives "_t___".
     */
    public static String normalize(String src) {
        String txt = src.toLowerCase();
        char[] result = new char[txt.length()];
        for (int k = 0; k < txt.length(); k++) {
            char c = txt.charAt(k);
            if ((c >= 'a' && c <= 'z') || c == '_') {
                result[k] = c;
            }
            else result[k] = '_';
        }
        return new String(result);
    }

    /**
     * Null or empty input returns null. Only the first char is upper-cased.
     */
    public static String capitalize(String src) {
        String result = null;
        if (src != null && src.length() > 0) {
            result = src.substring(0, 1).toUpperCase();
            if (src.length() > 1) result += src.substring(1);
        }
        return result;
    }

    /**
     * Replace all occurrences of a substring within a string with another string.
     * @param input String to examine
     * @param oldPattern String to replace
     * @param newPattern String to insert
     * @return a String with the replacements
     */
    public static String replace(String input, String oldPattern, String newPattern) {
        // An empty pattern would match at every index without advancing.
        if (oldPattern.equals("")) {
            throw new IllegalArgumentException("Old pattern must have content.");
        }
        StringBuffer result = new StringBuffer();
        // Search for the next occurrence of the old pattern
        int startIdx = 0;
        int idxOld = 0;
        while ((idxOld = input.indexOf(oldPattern, startIdx)) >= 0) {
            // Copy everything up to the pattern
            result.append(input.substring(startIdx, idxOld));
            // Add the replacement pattern
            result.append(newPattern);
            // Set the starting point for the next search
            startIdx = idxOld + oldPattern.length();
        }
        // Append the remainder of the string
        result.append(input.substring(startIdx));
        return result.toString();
    }
    
    /** Truncates 'input' to nbChars characters and appends "..." when it is longer. */
    public static String truncate(String input, int nbChars) {
        String result = input;
        // The result can be nbChars + 3 characters long.
        if (input != null && input.length() > nbChars) {
            result = input.substring(0, nbChars) + "...";
        }
        return result;
    }
}
