/*
 * Lists media files from two fixed folders on external storage: WhatsApp's hidden .Statuses folder
 * for recent statuses and "Status Saver RDS" for saved ones. Each listing keeps names ending in
 * .mp4 or .jpg, sorts them oldest first by modification time, then hands them out newest first as
 * path strings or file URIs. A missing or unreadable folder makes listFiles return null; the
 * NullPointerException that follows is caught and yields an empty list. Nothing is cached, so
 * every call lists the folder again, and one shared instance serves all callers.
 */
package statussaver;

import android.net.Uri;
import android.os.Environment;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StatusFileRepository {
        /**
         * Shared by fragments, pager adapters and delete listeners; it keeps no state between
         * calls.
         */
        public static StatusFileRepository instance = new StatusFileRepository();

        public List<String> getStatusVideoPaths()
        {

                List<File> list;
                try {
                        String targetPath = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/";
                        File targetDirector = new File(targetPath);

                        // listFiles returns null when the folder is missing or cannot be read, and
                        // files.length then throws the NullPointerException caught below.
                        File[] files = targetDirector.listFiles();
                        list = new ArrayList<>();
                        for (int i = 0; i < files.length; i++) {
                                // The suffix check is case-sensitive, so a file named clip.MP4 is
                                // skipped.
                                if (files[i].getName().endsWith(".mp4")) {
                                        list.add(files[i]);
                                }
                        }
                        // Sorts oldest first; the loop below walks backwards for newest first, so
                        // files modified at 100, 300 and 200 sort to 100, 200, 300 and come out as
                        // 300, 200, 100.
                        Collections.sort(list, new StatusFileComparator(this));

                } catch (NullPointerException ignored) {
                        // Any NullPointerException in the try ends in an empty list, not only the
                        // one from a null listing.
                        list = new ArrayList<>();
                }
                List<String> paths = new ArrayList<>();
                for (int i = list.size() - 1; i >= 0; i--)
                {
                        paths.add(list.get(i).getPath());
                }
                return paths;
        }

        public List<String> getSavedVideoPaths()
        {
                List<File> list;
                try {
                        // Saved videos come from the same folder the saved images use.
                        String targetPath = Environment.getExternalStorageDirectory().getPath() + "/Status Saver RDS/";
                        File targetDirector = new File(targetPath);

                        File[] files = targetDirector.listFiles();
                        list = new ArrayList<>();
                        for (int i = 0; i < files.length; i++) {
                                if (files[i].getName().endsWith(".mp4")) {
                                        list.add(files[i]);
                                }
                        }
                        Collections.sort(list, new SavedFileComparator(this));

                } catch (NullPointerException ignored) {
                        list = new ArrayList<>();
                }
                List<String> paths = new ArrayList<>();
                for (int i = list.size() - 1; i >= 0; i--)
                {
                        paths.add(list.get(i).getPath());
                }
                return paths;
        }

        /**
         * Lists .jpg status images oldest first as File objects, for the URI and path methods to
         * reverse; names ending in .jpeg or .png are not matched.
         */
        public List<File> getStatusImageFiles() throws NullPointerException
        {
                try {
                        String targetPath = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/";
                        File targetDirector = new File(targetPath);

                        File[] files = targetDirector.listFiles();
                        List<File> list = new ArrayList<>();
                        for (int i = 0; i < files.length; i++) {
                                if (files[i].getName().endsWith(".jpg")) {
                                        list.add(files[i]);
                                }
                        }
                        // Same ordering as StatusFileComparator, written inline.
                        Collections.sort(list, new Comparator() {
                                @Override
                                public int compare(Object o, Object t1) {
                                        final File f1 = (File) o;
                                        final File f2 = (File) t1;
                                        long diff = f1.lastModified() - f2.lastModified();
                                        return diff > 0L ? 1 : diff == 0L ? 0 : -1;
                                }
                        });
                        return list;
                } catch (NullPointerException ignored) {
                        // A missing folder gives an empty list, so callers can take its size
                        // without a null check.
                        return new ArrayList<File>();
                }
        }

        /**
         * The URIs are built in the oldest-first order of getStatusImageFiles before they go to
         * AppUtils.reversed.
         */
        public List<Uri> getStatusImageUris() {
                List<File> list = getStatusImageFiles();
                List<Uri> uris = new ArrayList<>();
                final int limit = list.size();
                for (int i = 0; i < limit; i++) {
                        uris.add(Uri.fromFile(list.get(i)));
                }
                return AppUtils.reversed(uris);
        }

        public List<String> getStatusImagePaths()
        {
                List<File> list = getStatusImageFiles();
                List<String> paths = new ArrayList<>();
                // Walking from the last index down gives newest first.
                for (int i = list.size() - 1; i >= 0; i--)
                {
                        paths.add(list.get(i).getPath());
                }
                return paths;
        }

        public List<File> getSavedImageFiles() throws NullPointerException
        {
                try {
                        // Saved images come from the same folder as saved videos, filtered to
                        // .jpg.
                        String targetPath = Environment.getExternalStorageDirectory().getPath() + "/Status Saver RDS/";
                        File targetDirector = new File(targetPath);

                        File[] files = targetDirector.listFiles();
                        List<File> list = new ArrayList<>();
                        for (int i = 0; i < files.length; i++) {
                                if (files[i].getName().endsWith(".jpg")) {
                                        list.add(files[i]);
                                }
                        }
                        Collections.sort(list, new Comparator() {
                                @Override
                                public int compare(Object o, Object t1) {
                                        final File f1 = (File) o;
                                        final File f2 = (File) t1;
                                        long diff = f1.lastModified() - f2.lastModified();
                                        return diff > 0L ? 1 : diff == 0L ? 0 : -1;
                                }
                        });
                        return list;
                } catch (NullPointerException ignored) {
                        return new ArrayList<File>();
                }
        }

        /**
         * The URIs are built in the oldest-first order of getSavedImageFiles before they go to
         * AppUtils.reversed.
         */
        public List<Uri> getSavedImageUris() {
                List<File> list = getSavedImageFiles();
                List<Uri> uris = new ArrayList<>();
                final int limit = list.size();
                for (int i = 0; i < limit; i++) {
                        uris.add(Uri.fromFile(list.get(i)));
                }
                return AppUtils.reversed(uris);
        }

        public List<String> getSavedImagePaths()
        {
                List<File> list = getSavedImageFiles();
                List<String> paths = new ArrayList<>();
                for (int i = list.size() - 1; i >= 0; i--)
                {
                        // Indexes run from the end, so the most recently modified saved image
                        // comes first.
                        paths.add(list.get(i).getPath());
                }
                return paths;
        }
}
