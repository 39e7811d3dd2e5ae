/*
 * Plain holder for a folder's name, path, file count, total size and duration.
 */
package app.ads.ui;

public class FolderInfo {

    public String name = "";
    public int fileCount = 1;
    public String path = "";
    public long size = 0;
    public int duration = 0;
}
