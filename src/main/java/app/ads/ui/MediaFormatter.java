/*
 * Turns raw millisecond durations and byte counts into short display strings, and builds the
 * three-entry popup menu anchored to a list row's view. The two formatters are static and keep no
 * state. The popup's width is fixed in dp and the popup is shifted so its right edge lines up with
 * the anchor's.
 */
package app.ads.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaFormatter {

    /**
     * duration is in milliseconds. 3,725,000 gives hour 1, min 2, secs 5, so "01:02:05". 65,000
     * gives "01:05" because hours are left out when zero.
     */
    public static String formatDuration(int duration) {

        int min = (duration % (1000 * 60 * 60)) / (1000 * 60);
        int secs = ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        int hour = (duration / (1000 * 60 * 60));

        if (hour > 0)
            return String.format("%02d:%02d:%02d", hour, min, secs);
        else
            return String.format("%02d:%02d", min, secs);
    }

    public static String formatFileSize(long size) {
        // Zero or negative sizes return "0" with no unit, which also keeps log10 off non-positive
        // input.
        if (size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // digitGroups is floor(log base 1024 of size). 1536 gives 1, and 1536/1024 = 1.5, so "1.5
        // KB". 500 gives 0, so "500 B".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    public ListPopupWindow createPopupMenu(Context context, View view) {
        ListPopupWindow popupMenu;
        SimpleAdapter simpleAdapter;
        popupMenu = new ListPopupWindow(context);
        ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
        if (listmap.isEmpty()) {
            listmap.clear();
            HashMap<String, Object> map = new HashMap();
            map.put("item_title", "Properties");
            listmap.add(map);
            HashMap<String, Object> map2 = new HashMap();
            map2.put("item_title", "Rename");
            listmap.add(map2);
            HashMap<String, Object> map3 = new HashMap();
            map3.put("item_title", "Delete");
            listmap.add(map3);
        }
        // Each map's item_title value is bound to R.id.item_text in the media_menu_item row
        // layout.
        simpleAdapter = new SimpleAdapter(context, listmap, R.layout.media_menu_item, new String[]{"item_title"}, new int[]{R.id.item_text});
        popupMenu.setAnchorView(view);
        popupMenu.setAdapter(simpleAdapter);
        // 130 dp converted to pixels and rounded: density 2.0 gives 260.5, cast to 260.
        popupMenu.setWidth((int) (130.0f * (context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f));
        // A negative offset moves the popup left so its right edge matches the anchor's.
        int offset = view.getWidth() - popupMenu.getWidth();
        popupMenu.setHorizontalOffset(offset);
        return popupMenu;
    }


}
