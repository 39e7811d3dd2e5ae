/*
 * Encrypts and decrypts strings with AES under a key read once from CipherClient into a static
 * field. decrypt turns the text into bytes through decoder and then decrypts them. encrypt runs
 * the other way: it encrypts, then hands the result to encoder three bytes at a time and collects
 * what is written into a byte buffer. The key, encoder and decoder are shared by every call, and
 * each encrypt call assigns a new PrintStream to encoder's a field.
 */
package app.ads.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class CryptoUtils {

    /**
     * Set once when the class loads. Its default-charset bytes are the raw AES key, so their
     * length must be one AES accepts: 16, 24 or 32.
     */
    public static  String key = CipherClient.solcue();

    public static a.b_2 encoder = new a.b_2();

    public static a.a_2 decoder = new a.a_2();

    public static String decrypt(String cipherText) throws Exception {
        byte[] decoded = decoder.b(cipherText);
        SecretKeySpec k = new SecretKeySpec( key.getBytes(), "AES");
        // A bare "AES" transformation uses the provider's default mode and padding, so encrypt
        // must ask for the same string for a round trip to work.
        Cipher decrypter = Cipher.getInstance("AES");
        decrypter.init(Cipher.DECRYPT_MODE, k);
        byte[] decrypted = decrypter.doFinal(decoded);
        // Decoded with the platform default charset, which matches content.getBytes() in encrypt.
        return new String(decrypted);
    }

    public static String encrypt(String content) throws Exception{
        // Wrapping the key bytes in SecretKeySpec and taking them back out gives the same bytes
        // decrypt uses.
        byte[] raw = new SecretKeySpec( key.getBytes(), "AES").getEncoded();
        byte[] src = content.getBytes();
        SecretKeySpec k = new SecretKeySpec(raw, "AES");
        Cipher encrypter = Cipher.getInstance("AES");
        encrypter.init(Cipher.ENCRYPT_MODE, k);
        byte[] encrypted = encrypter.doFinal(src);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        InputStream inStream = new ByteArrayInputStream(encrypted);
        try {
            // Encode the cipher text in lines of 57 bytes, 3 bytes per atom
            byte[] line = new byte[57];
            encoder.a = new PrintStream(outStream);
            while (true) {
                int offset = 0;
                int count = 0;
                // Fills line with up to 57 bytes. count ends below 57 only when the stream runs
                // out.
                while (true) {
                    if (count >= 57) {
                        count = 57;
                        break;
                    }
                    int read = inStream.read();
                    if (read == -1) {
                        break;
                    }
                    line[count] = (byte) read;
                    count++;
                }
                if (count != 0) {
                    int next;
                    // For a final chunk of 20 bytes, the calls start at offsets 0, 3, …, 18. Each
                    // passes length 3 except the last, which passes 20 - 18 = 2.
                    for (; offset < count; offset = next) {
                        next = offset + 3;
                        encoder.a(outStream, line, offset, next <= count ? 3 : count - offset);
                    }
                    // A full line gets a line break and the outer loop reads again. A short or
                    // empty chunk means the input is used up, so the text is returned. Exactly 57
                    // bytes therefore loops once more with count 0.
                    if (count >= 57) {
                        encoder.a.println();
                        continue;
                    }
                }
                return outStream.toString("8859_1");
            }
        } catch (Exception e) {
            // Any failure during encoding, including an unknown charset name, is raised as an
            // Error.
            throw new Error("CharacterEncoder.encode internal error");
        }

    }


}
