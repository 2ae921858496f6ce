// Stand-in for the ads SDK's native ad options (not served by any registry).
package unnamed;

public class NativeAdSettings {
    public VideoSettings videoSettings;

    public NativeAdSettings(Builder builder) {
        this.videoSettings = builder.videoSettings;
    }

    public static class Builder {
        public VideoSettings videoSettings;

        public NativeAdSettings build() {
            return new NativeAdSettings(this);
        }
    }
}
