package unnamed;

/**
 * Tag tab of the category page: the category's cards of the tab's type, narrowed to the
 * category's tag ids, in the community tab's two-column feed.
 */
public class CategoryTagListFragment extends CategoryCommunityFragment {

    public void setTagIds(String tagIds) {
        setCategory(tagIds);
    }

    public void setSearchWord(String searchWord) {
        setSourceId(searchWord);
    }

    public void setCpId(String cpId) {
        setSubCategory(cpId);
    }
}
