/*
 * Plain holder for one tutorial video; the constructor fills the three public text fields in
 * argument order.
 */
package app.model;

/** One tutorial video (a YouTube video id) with its title and language. */
public class VideoItem {

    public String videoId;
    public String title;
    public String language;

    public VideoItem(String videoId, String title, String language) {
        this.videoId = videoId;
        this.title = title;
        this.language = language;
    }
}
