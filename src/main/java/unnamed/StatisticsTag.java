package unnamed;

/**
 * A tag as the create-post statistics events report it: its id and name.
 */
public class StatisticsTag {
    public String tag_id;
    public String name;

    public StatisticsTag(String tagId, String name) {
        this.tag_id = tagId;
        this.name = name;
    }
}
