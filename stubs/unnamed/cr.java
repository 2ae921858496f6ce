// Stand-in for the ads SDK's ad listener base (not served by any registry; the files name it only as cr).
package unnamed;

public abstract class cr {
    // The ad failed to load, with the error code.
    public void a(int errorCode) {
    }

    public void onAdClosed() {
    }
}
