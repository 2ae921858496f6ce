// Stand-in for the ads SDK's wrapper of an ad listener (not served by any registry).
package unnamed;

public class AdListenerWrapper {
    public cr listener;

    public AdListenerWrapper(cr listener) {
        this.listener = listener;
    }
}
