package unnamed;

/**
 * The posts tab of the user's favourites page: the posts the user favourited.
 */
public class MyStoreTopicFragment extends MyPostFragment {
    @Override
    public void initialize() {
        // Assigned before super.initialize() runs, so the base setup already sees this tab's
        // values.
        this.PAGE_NAME = "my_favor";
        this.tabKey = "ptab_my_store";
        this.TAB_NAME = "帖子";
        super.initialize();
    }

    @Override
    public String getEmptyText() {
        return getEmptyMessage();
    }
}
