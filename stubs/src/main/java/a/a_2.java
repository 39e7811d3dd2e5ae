package a;

import java.util.Base64;

/** Stand-in for the Base64 decoder that CryptoUtils names {@code a.a_2}; line breaks are skipped. */
public class a_2 {

    public byte[] b(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
