package unnamed;

import android.os.Bundle;
import android.view.View;

import com.torlelia.zhensuo.module.consult.ui.AllWikiActivity;

/** The all-wiki page's search button: opens the search home, as the app's other search boxes do. */
public class AllWikiSearchClickListener implements View.OnClickListener {
    private final AllWikiActivity activity;

    public AllWikiSearchClickListener(AllWikiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putInt("search_tab", 0);
        ActivityLauncher.start(activity, "/selledex/search_home", view, extras);
    }
}
