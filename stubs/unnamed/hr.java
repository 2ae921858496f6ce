// Stand-in for the ads SDK's interstitial ad (not served by any registry; the files name it only as hr).
// Every request gets no fill: nothing loads, nothing shows and no listener is called.
package unnamed;

import android.content.Context;

public class hr {
    public final Loader a = new Loader();

    public hr(Context context) {
    }

    public void a(String adUnitId) {
        a.adUnitId = adUnitId;
    }

    public void a(cr listener) {
        a.listener = listener;
    }

    public static class Loader {
        public String adUnitId;
        public cr listener;
        // The last request handed to load.
        public Object request;

        // Is loaded: never, with no fill.
        public boolean b() {
            return false;
        }

        // Show: there is nothing loaded to show.
        public void c() {
        }

        // Load.
        public void a(Object request) {
            this.request = request;
        }
    }
}
