// Stand-in for the ads SDK's mediation adapter creator (not served by any registry); the stand-in uses no adapters.
package unnamed;

public class AdapterCreator {
}
