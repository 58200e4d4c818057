package unnamed;

/** A home page that shows the search box's hint: it is handed the hint word that TabListHelper loads. */
public interface TitleListener {
    void onSearchHintLoaded(String titleStr);
}
