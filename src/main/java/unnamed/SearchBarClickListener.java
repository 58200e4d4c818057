package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment700;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;

import java.util.HashMap;

/** A tap on the home page's search bar opens the search, its hint as the default words. */
public class SearchBarClickListener implements View.OnClickListener {
    private final HomeFragment700 fragment;

    public SearchBarClickListener(HomeFragment700 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", fragment.PAGE_NAME);
        StatisticsSDK.onEvent("on_click_navbar_search", params);
        TextView hint = fragment.getView().findViewById(R.id.titlebarTopicHome_tv_search);
        fragment.startActivity(new Intent(fragment.getActivity(), CommonSearchActivity.class).putExtra("search_tab", 0)
                .putExtra("search_from", "home").putExtra("search_default_key_words", hint == null ? "" : hint.getText()));
    }
}
