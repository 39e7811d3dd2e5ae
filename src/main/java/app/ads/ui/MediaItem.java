/*
 * Serializable record for one media file. thumbnail and info start null, and the adapters read
 * null as not yet loaded.
 */
package app.ads.ui;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaItem implements Serializable {

    public String title = "";
    public String path = "";
    public String parentPath = "";
    public String displayName = "";
    public String artist = "";
    public String album = "";
    public long size = 0;
    public int duration = 0;

    public Bitmap thumbnail = null;
    public String info = null;

}
