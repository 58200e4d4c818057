package unnamed;

/**
 * The "my posts" tab of the personal post page: the posts the user published.
 */
public class MyTopicTab extends MyPostFragment {
    @Override
    public void initialize() {
        // Assigned before super.initialize() runs, so the base setup already sees this tab's
        // values.
        this.PAGE_NAME = "mytopic";
        this.tabKey = "ptab_my_publish";
        this.TAB_NAME = "我发布的";
        super.initialize();
    }

    @Override
    public String getEmptyText() {
        return getEmptyMessage();
    }
}
