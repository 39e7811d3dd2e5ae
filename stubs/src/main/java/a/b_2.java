package a;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;

/** Stand-in for the Base64 encoder that CryptoUtils names {@code a.b_2}: one to three bytes a padded atom. */
public class b_2 extends f_2 {

    @Override
    public void a(OutputStream out, byte[] data, int offset, int length) throws IOException {
        out.write(Base64.getEncoder().encode(Arrays.copyOfRange(data, offset, offset + length)));
    }
}
