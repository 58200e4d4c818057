package unnamed;

/**
 * The topic the user just posted from an older composer (a feed item as JSON), kept for the
 * feed to show on top until it loads it (BaseApplication.newTopicHolder, newTopicStore).
 */
public class NewTopicStore {
    public String json;

    public void setJson(String json) {
        this.json = json;
    }

    public void save(String json) {
        this.json = json;
    }

    /** Drops the kept topic once the feed lists it. */
    public void reset() {
        this.json = null;
    }
}
