/*
 * Value object for one MediaStore video row, filled by MediaFetcher through the constructor and
 * two setters, and Serializable so a list of them can travel in an Intent. Display fields hold
 * already-formatted text, while Size keeps the raw byte count so it can be summed.
 */
package videoplayer.hdmaxplayer.video.player.saxvideoplayer.documentscanner.app_data.model;

import java.io.Serializable;

/**
 * One video row of MediaStore, as the lists show it and the player receives it in "video_list".
 */
public class HDvp_Video implements Serializable {
    private long _ID;
    private String Name;
    private String Title;
    /**
     * Formatted text from VideoUtils.formatDate, not a timestamp.
     */
    private String DateAdded;
    /**
     * Formatted "mm:ss" or "h:mm:ss" text, not milliseconds.
     */
    private String Duration;
    private String Resolution;
    /**
     * Raw byte count; MediaFetcher sums it per folder.
     */
    private long Size;
    /**
     * Null until setSizeReadable runs; MediaFetcher sets it right after construction.
     */
    private String SizeReadable;
    /**
     * File path from the _data column; MediaFetcher takes its parent directory as the video's
     * folder.
     */
    private String Data;
    /**
     * Null until setMime runs, since the constructor does not take it.
     */
    private String Mime;

    public HDvp_Video(long id, String name, String title, String dateAdded, String duration, String resolution, long size, String data) {
        this._ID = id;
        this.Name = name;
        this.Title = title;
        this.DateAdded = dateAdded;
        this.Duration = duration;
        this.Resolution = resolution;
        this.Size = size;
        this.Data = data;
    }

    public long get_ID() {
        return _ID;
    }

    public void set_ID(long id) {
        this._ID = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.DateAdded = dateAdded;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getResolution() {
        return Resolution;
    }

    public void setResolution(String resolution) {
        this.Resolution = resolution;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        this.Size = size;
    }

    public String getSizeReadable() {
        return SizeReadable;
    }

    public void setSizeReadable(String sizeReadable) {
        this.SizeReadable = sizeReadable;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }

    public String getMime() {
        return Mime;
    }

    public void setMime(String mime) {
        this.Mime = mime;
    }
}
