package animation.krishnavideostatus.Model;

/**
 * One catalogue entry: its name and the URL of its video.
 */
public class VideoDataList {

    private final String name;
    private final String video;

    /**
     * The fields are final, so to change an entry replace it in Apis.video_list, as the test does.
     */
    public VideoDataList(String name, String video) {
        this.name = name;
        this.video = video;
    }

    public String getName() {
        return name;
    }

    public String getVideo() {
        return video;
    }
}
