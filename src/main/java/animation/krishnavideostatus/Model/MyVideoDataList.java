package animation.krishnavideostatus.Model;

/**
 * One saved video file, by its path.
 */
public class MyVideoDataList {

    /**
     * Null until setPath is called; MyVideoAdapter builds a File from it, which rejects null.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
