package unnamed;

/**
 * What the category page (CategoryCollectionFragment) hands one of its tabs besides the search
 * word and tag ids: where the user came from, the category's name and id, the city, and whether
 * the tab shows its own title and banner.
 */
public class CategoryTabParams {
    public String referrer = "";
    public boolean showTitle;
    public boolean showBanner;
    public String cityId = "";
    public String cityName = "";
    public String source = "";
    public String tagName = "";
    public String businessId = "";
}
