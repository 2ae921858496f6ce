// Stand-in for the ads SDK's video options (not served by any registry).
package unnamed;

public class VideoSettings {
    public VideoSettings(Builder builder, Object unused) {
    }

    public static class Builder {
    }
}
