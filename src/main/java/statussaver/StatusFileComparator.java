/*
 * Sorts File objects oldest first by last-modified time, returning the sign of the long difference
 * as -1, 0 or 1 without casting it to int.
 */
package statussaver;

import java.io.File;
import java.util.Comparator;

public class StatusFileComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
                final File f1 = (File) o1;
                final File f2 = (File) o2;
                long diff = f1.lastModified() - f2.lastModified();
                return diff > 0L ? 1 : diff == 0L ? 0 : -1;
        }

        public StatusFileComparator(StatusFileRepository repository) {
        }
}
