/*
 * Unit tests for CryptoUtils: a round trip through encrypt and decrypt, and decrypt's refusal of
 * input not in its format.
 */
package app.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CryptoUtilsTest {

    @Test
    public void encryptThenDecryptGivesTheTextBack() throws Exception {
        // Over 100 characters of JSON-like text, long enough that the encrypted output spans
        // several lines.
        String text = "{\"info_chat\":[\"http://localhost\"],\"text\":\"" + "x".repeat(100) + "\"}";
        String encrypted = CryptoUtils.encrypt(text);
        assertTrue("long cipher text is broken into lines", encrypted.contains("\n"));
        assertEquals(text, CryptoUtils.decrypt(encrypted));
    }

    @Test
    public void decryptRefusesTextNotInItsFormat() {
        // Both plain text and a short encoded-looking string that encrypt did not produce must
        // throw.
        assertThrows(Exception.class, () -> CryptoUtils.decrypt("plain text, not cipher text"));
        assertThrows(Exception.class, () -> CryptoUtils.decrypt("aGVsbG8gd29ybGQ="));
    }
}
