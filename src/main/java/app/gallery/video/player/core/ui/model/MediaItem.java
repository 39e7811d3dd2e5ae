/*
 * Models one gallery photo or video and loads them from the MediaStore. compareTo reads the shared
 * static sorting field, so the value set before a sort applies to every comparison in it.
 */
package app.gallery.video.player.core.ui.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo or video of the gallery. Lists sort by the static {@link #sorting} bits: name 1,
 * date 2, size 4, plus 1024 for descending.
 */
public class MediaItem implements Comparable<MediaItem> {
    public static int sorting;

    public String path;
    public boolean isVideo;
    public long dateTaken;
    public long size;

    public MediaItem(String path, boolean isVideo, long dateTaken, long size) {
        this.path = path;
        this.isVideo = isVideo;
        this.dateTaken = dateTaken;
        this.size = size;
    }

    @Override
    public int compareTo(MediaItem other) {
        int result;
        // If several bits are set, date wins over size and size over name. For example, sorting
        // 1026 (2 + 1024) gives the newest first, and a value with neither bit 2 nor bit 4 sorts
        // by name.
        if ((sorting & 2) != 0) {
            result = Long.compare(dateTaken, other.dateTaken);
        } else if ((sorting & 4) != 0) {
            result = Long.compare(size, other.size);
        } else {
            // Only file names are compared, ignoring case, so equal names in different folders
            // compare as 0.
            result = new File(path).getName().compareToIgnoreCase(new File(other.path).getName());
        }
        return (sorting & 1024) != 0 ? -result : result;
    }

    /**
     * Every image, then every video, in the MediaStore; only the direct children of folder when it
     * is not null.
     */
    public static List<MediaItem> query(ContentResolver resolver, String folder) {
        List<MediaItem> items = new ArrayList<>();
        Uri[] tables = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.SIZE};
        for (int i = 0; i < tables.length; i++) {
            Cursor cursor = folder == null ? resolver.query(tables[i], columns, null, null, null)
                    : resolver.query(tables[i], columns, "_data like ? ", new String[]{folder + "/%"}, null);
            if (cursor == null) {
                continue;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && (folder == null || folder.equals(new File(path).getParent()))) {
                    // Index 1 is the video table, so its rows become videos; the columns are read
                    // in the order data, date taken, size.
                    items.add(new MediaItem(path, i == 1, cursor.getLong(1), cursor.getLong(2)));
                }
            }
            cursor.close();
        }
        return items;
    }
}
