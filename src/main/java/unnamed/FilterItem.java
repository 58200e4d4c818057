package unnamed;

/**
 * One filter of the editor's filter list: its type, its name and whether it is the chosen one.
 */
public class FilterItem {
    public FilterHelper.FilterType type;
    public String name;
    public boolean selected;

    public FilterItem(FilterHelper.FilterType type, String name) {
        this.type = type;
        this.name = name;
    }
}
