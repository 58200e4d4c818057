/*
 * Shows wiki search results for one keyword under a title bar that displays it. start puts the
 * keyword into the Intent under "key_word", intentWithNormal copies it into keyWord, and
 * initialize then sets the title and adds a WikiSearchResultFragment with that query into
 * fl_container. initialize reads keyWord, so the keyword appears only if intentWithNormal ran
 * first; otherwise the title and the query are null.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.ui.fragment.BaseSearchResultFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.WikiSearchResultFragment;

public class CommonWikiActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public View mBackView;
    @BindView(R.id.titlebarNormal_iv_rightBtn)
    public View mFakeView;
    /**
     * 标题
     */
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView mTitleView;
    /**
     * Null when the Intent or its "key_word" extra is missing.
     */
    public String keyWord;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_wiki;
    }

    @Override
    public void initialize() {
        mFakeView.setVisibility(View.GONE);
        mBackView.setOnClickListener(this);
        mTitleView.setText(keyWord);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BaseSearchResultFragment fragment = new WikiSearchResultFragment();
        fragment.setQuery(keyWord);
        fragment.setInputType("5");
        fragmentTransaction.add(R.id.fl_container, fragment);
        // Lets the add go through even after state was saved, though the add is then not kept in
        // that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if (intent != null) {
            keyWord = intent.getStringExtra("key_word");
        }
    }

    public static void start(Context context, String keyWord) {
        Intent intent = new Intent(context, CommonWikiActivity.class);
        intent.putExtra("key_word", keyWord);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button leads to finish, and the isFinishing check avoids a second call.
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn) {
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
