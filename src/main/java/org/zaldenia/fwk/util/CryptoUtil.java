/*
 * Encrypts and decrypts strings with a key made directly from a password, and derives serial
 * strings from an MD5 digest. Cipher bytes travel as ISO-8859-1 chars, one per byte, so encrypt
 * output must reach decrypt unchanged. getSerial builds on encode, which builds on binaryToHex.
 */
package org.zaldenia.fwk.util;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    
    /**
     * The password's ISO-8859-1 bytes (one per char) are the raw key, so their length must suit
     * algo. text uses the platform default charset; the cipher bytes come back as ISO-8859-1
     * chars, one per byte, so that decrypt gets the same bytes.
     */
    public static String encrypt(String text, String password, String algo) throws Exception {
        byte[] passwordInBytes = password.getBytes("ISO-8859-1");
        Key key = new SecretKeySpec(passwordInBytes, algo);
        
        Cipher cipher = Cipher.getInstance(algo);
        byte[] data = text.getBytes();
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] result = cipher.doFinal(data);
        
        return new String(result, "ISO-8859-1");
    }

    /**
     * Reverses encrypt for the same password and algo: the ISO-8859-1 chars become the cipher
     * bytes again, and the plain bytes are decoded with the platform default charset, as encrypt
     * encoded them.
     */
    public static String decrypt(String text, String password, String algo) throws Exception {
        byte[] passwordInBytes = password.getBytes("ISO-8859-1");
        Key key = new SecretKeySpec(passwordInBytes, algo);
        
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = text.getBytes("ISO-8859-1");
        byte[] original = cipher.doFinal(data);
        
        return new String(original);
    }
    
    /**
     * Hashes the default-charset bytes with MD5 and writes each hex digit of the 16-byte digest as
     * its decimal value, so 0xAB yields 1011. The result has exactly 32 chars when every digit is
     * 0-9, and more otherwise.
     */
    public static String encode(String key) throws Exception {
        byte[] uniqueKey = key.getBytes();
        byte[] hash = MessageDigest.getInstance("MD5").digest(uniqueKey);

        StringBuffer hashString = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < hash.length; ++i) {
            tmp = CryptoUtil.binaryToHex(hash[i]);
            hashString.append(Integer.parseInt(tmp.substring(0, 1), 16));
            hashString.append(Integer.parseInt(tmp.substring(1, 2), 16));
        }
        return hashString.toString();
    }

    public static String binaryToHex(byte[] bin) throws Exception {
        StringBuffer hashString = new StringBuffer();
        for (int i = 0; i < bin.length; ++i) hashString.append(CryptoUtil.binaryToHex(bin[i]));
        return hashString.toString();
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so only the last two digits are kept: -128
     * gives ffffff80, which returns 80. A one-digit result such as 5 is padded to 05.
     */
    public static String binaryToHex(Byte bin) throws Exception {
        String hex = Integer.toHexString(bin);
        String tmp = "";
        if (hex.length() == 1) {
            tmp += "0";
            tmp += hex.charAt(hex.length() - 1);
        }
        else tmp += hex.substring(hex.length() - 2);
        return tmp;
    }
    
    public static String getSerial(String key) throws Exception {
        StringBuffer serial = new StringBuffer();
        if (key != null && !"".equals(key)) {
            // MD5 Encode
            key = CryptoUtil.encode(key);

            // Requires more than 32 chars, so a digest whose hex digits are all 0-9 yields an
            // empty serial. Otherwise the first 32 chars become eight groups of four joined by
            // dashes.
            if (key.length() > 32) {
                // Take only 32 characters
                serial.append(key.substring(0, 4));
                for (int i = 1; i < 8; i++) serial.append("-").append(key.substring(i * 4, i * 4 + 4));
            }
        }
        return serial.toString();
    }

    /**
     * Round-trips a sample string with Blowfish and prints its serial.
     */
    public static void main(String[] args) {
        try {
            String key = "00-00-5E-00-53-01";
            
            System.out.println("Cryptage :");
            System.out.println(encrypt(key, "changeme-secret", "Blowfish").getBytes());
            System.out.println("Decryptage :");
            System.out.println(decrypt(encrypt(key, "changeme-secret", "Blowfish"), "changeme-secret", "Blowfish"));
            System.out.println();
            System.out.println("Génération de clé :");
            System.out.println(getSerial(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
