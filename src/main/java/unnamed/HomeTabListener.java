package unnamed;

/** The older home page's tab callbacks. */
public class HomeTabListener {
    /** The home page that a tab of its feed is handed (HomeTabFragment780.setCallback). */
    public interface HomeTabCallback {
    }
}
