/*
 * Plain mutable record for one folder; MediaFetcher creates it with zero counts and increments
 * videoCount and size as it meets each video.
 */
package unnamed;

/**
 * One folder of the folder browser: its name, its path, how many videos it holds and their total
 * size in bytes. selected marks a folder that holds a video not yet watched.
 */
public class FolderItem {
    public String name;
    public String path;
    public int videoCount;
    public long size;
    public boolean selected;

    public FolderItem(String name, String path, int videoCount, long size, boolean selected) {
        this.name = name;
        this.path = path;
        this.videoCount = videoCount;
        this.size = size;
        this.selected = selected;
    }
}
