package unnamed;

/** The main screen's tabs, by the names that module/MainActivity.switchTab takes; the zone is the community tab. */
public class MainTab {
    public static final String ZONE = "community";
}
