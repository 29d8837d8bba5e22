package sr.com.topsales.module;

/**
 * One row of a video list: title, poster image url and video url.
 */
public class Video {
    private final String title;
    private final String imageUrl;
    private final String videoUrl;

    public Video(String title, String imageUrl, String videoUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
