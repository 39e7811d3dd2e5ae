package a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Stand-in for the character encoder that CryptoUtils names {@code a.f_2}: CryptoUtils drives the
 * line loop itself and calls {@link #a(OutputStream, byte[], int, int)} once per atom.
 */
public abstract class f_2 {

    /** Stream that line breaks are printed to. */
    public PrintStream a;

    /** Encodes {@code length} bytes of {@code data} from {@code offset} as one atom. */
    public abstract void a(OutputStream out, byte[] data, int offset, int length) throws IOException;
}
