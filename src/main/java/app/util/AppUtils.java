package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.gallery.video.player.core.ui.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's small shared helpers: toasts, lists, string preferences, file names, permissions and sharing. */
public class AppUtils {

    /** Shows a short toast of a string resource. */
    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** A reversed copy of the list. */
    public static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** A string from the app's preferences (the file named after the package). */
    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** Stores a string in the app's preferences (the file named after the package). */
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The file name of a path: what follows the last separator. */
    public static String fileName(String path) {
        return new File(path).getName();
    }

    /** Whether the app may write to external storage. */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Offers a gallery photo or video to other apps, through the app's FileProvider. */
    public static void share(MediaItem item, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(item.isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                "com.garveto.ultrahd.hdmediaplayer.videoplayer.provider", new File(item.path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
