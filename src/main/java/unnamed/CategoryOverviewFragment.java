package unnamed;

/**
 * Overview tab of the category page: every card of the category (no tab type), in the same
 * two-column feed as the community tab, filtered by the category's tag ids.
 */
public class CategoryOverviewFragment extends CategoryCommunityFragment {
    public final CategoryTabParams params = new CategoryTabParams();
    public String categoryName = "";
    public String source = "";

    public CategoryTabParams getParams() {
        return params;
    }

    public void setSearchWord(String searchWord) {
        setSourceId(searchWord);
    }

    public void setTags(String tagIds) {
        setCategory(tagIds);
    }

    public void setCpId(String cpId) {
        setSubCategory(cpId);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
