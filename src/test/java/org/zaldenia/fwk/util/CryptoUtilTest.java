/*
 * Round-trips several strings through Blowfish encrypt and decrypt with one password. It also pins
 * the shape of the digit-only encode output and of the serial built from it.
 */
package org.zaldenia.fwk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CryptoUtilTest {

	private static final String PASSWORD = "changeme-secret";

	@Test
	public void decryptGivesBackWhatEncryptGave() throws Exception {
		for (String text : new String[] {"00-00-5E-00-53-01", "Société Générale à Orléans", "x"}) {
			String encrypted = CryptoUtil.encrypt(text, PASSWORD, "Blowfish");
			// The ciphertext must differ from the input for every sample, even the one-character
			// one.
			assertFalse(text.equals(encrypted));
			assertEquals(text, CryptoUtil.decrypt(encrypted, PASSWORD, "Blowfish"));
		}
	}

	@Test
	public void encodeAndSerial() throws Exception {
		String encoded = CryptoUtil.encode("00-00-5E-00-53-01");
		assertTrue(encoded.matches("\\d{32,64}"));
		assertEquals(encoded, CryptoUtil.encode("00-00-5E-00-53-01"));
		String serial = CryptoUtil.getSerial("00-00-5E-00-53-01");
		// The serial is eight dash-separated groups of four digits, and its first group equals the
		// first four digits of encode.
		assertTrue(serial.matches("\\d{4}(-\\d{4}){7}"));
		assertEquals(encoded.substring(0, 4), serial.substring(0, 4));
		assertEquals("", CryptoUtil.getSerial(""));
	}

	@Test
	public void binaryToHexKeepsTwoDigits() throws Exception {
		// Byte -1 gives ff, so the sign-extended bits are dropped, and 5 is zero-padded to 05.
		assertEquals("ff", CryptoUtil.binaryToHex((byte) -1));
		assertEquals("05", CryptoUtil.binaryToHex((byte) 5));
		assertEquals("3f0a", CryptoUtil.binaryToHex(new byte[] {0x3f, 0x0a}));
	}
}
