// Stand-in for the ads SDK's ad request (not served by any registry): carries no targeting.
package unnamed;

public class AdRequest {
    // The request in the form the interstitial takes it.
    public final Object a = new Object();

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
