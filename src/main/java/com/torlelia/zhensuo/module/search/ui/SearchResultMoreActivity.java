/*
 * Hosts one "more results" fragment chosen by the search type in the intent. parseIntent reads the
 * type and text, plus an optional pgc id. initialize wires the back button and title, then
 * showResultFragment builds or reuses the matching fragment. It passes that fragment the query and
 * the shared title view, and for pgc the id as category, then swaps it into the content container.
 * Back finishes the whole activity instead of popping the fragment back stack.
 */
package com.torlelia.zhensuo.module.search.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreDiaryFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMorePGCFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreTopicFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreWikiFragment;

public class SearchResultMoreActivity extends BaseActivity implements View.OnClickListener {

    private String searchType;
    private String searchText;
    private String pgcId;
    private TextView titleView;
    private SearchResultMoreDiaryFragment diaryFragment;
    private SearchResultMoreTopicFragment topicFragment;
    private SearchResultMoreWikiFragment wikiFragment;
    private SearchResultMorePGCFragment pgcFragment;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        Bundle bundle = intent.getExtras();
        searchType = bundle.getString("search_result_type");
        searchText = bundle.getString("search_text");
        // Defaults to an empty string when absent; only the pgc fragment uses it.
        pgcId = bundle.getString("pgc_id","");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        showResultFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                this.finish();
                break;
        }
    }

    private void showResultFragment() {
        // The guard also keeps a null string out of the switch, which would throw. Types other
        // than the four cases show no fragment.
        if (TextUtils.isEmpty(searchType)) return;
        switch (searchType) {
            case "diary":
                // Fragments are cached in fields and only created when none exists yet.
                if (diaryFragment == null) diaryFragment = new SearchResultMoreDiaryFragment();
                diaryFragment.setQuery(searchText);
                // Each fragment gets the activity's title bar TextView.
                diaryFragment.setTitleView(titleView);
                replaceFragment(diaryFragment, "diary");
                break;
            case "topic":
                if (topicFragment == null) topicFragment = new SearchResultMoreTopicFragment();
                topicFragment.setQuery(searchText);
                topicFragment.setTitleView(titleView);
                replaceFragment(topicFragment, "topic");
                break;
            case "wiki":
                if (wikiFragment == null) wikiFragment = new SearchResultMoreWikiFragment();
                wikiFragment.setQuery(searchText);
                wikiFragment.setTitleView(titleView);
                replaceFragment(wikiFragment, "wiki");
                break;
            case "pgc":
                if (pgcFragment == null) pgcFragment = new SearchResultMorePGCFragment();
                pgcFragment.setQuery(this.searchText);
                pgcFragment.setCategory(this.pgcId);
                pgcFragment.setTitleView(titleView);
                replaceFragment(pgcFragment, "pgc");
                break;
        }
    }

    public void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.commonFragmentActivity_rl_content, fragment, tag);
        // The transaction goes on the back stack, but onBackPressed finishes the activity, so back
        // does not pop it.
        transaction.addToBackStack(null);
        // Commits even after state has been saved, accepting that the change may be lost on
        // restore. The following executePendingTransactions runs it at once, so the fragment is
        // attached before this method returns.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity regardless of what is on the fragment back stack.
        this.finish();
    }
}
