/*
 * Holds the already-formatted strings that FilePropertiesDialog shows for one video.
 */
package app.ads.ui;

public class VideoFileInfo {

    public String fileName;
    public String location;
    public String duration;
    public String size;
    public String resolution;

}
