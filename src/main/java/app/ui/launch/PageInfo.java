package app.ui.launch;

/**
 * A file the web page hands on for download: its address (category), notice text (summary) and layout values.
 */
public class PageInfo {
    public int height;
    public int x;
    public int scale;
    public int version;
    public String summary;
    public String category;
}
