/*
 * Runs a search screen with a search bar and two tabs, topic and expert, whose fragments are
 * created on first selection and swapped into one content container. The stored keyword flows both
 * ways: a submitted search updates it and every existing fragment, and switching tabs hands it to
 * the fragment being shown. A keyboard flag, cleared by hideKeyboard, lets cancel hide the
 * keyboard first and close the screen after.
 */
package com.torlelia.zhensuo.module;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.module.expert.ui.fragment.ExpertSearchFragment;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicSearchFragment;

import unnamed.ScrollCallback;
import unnamed.SearchScrollCallback;
import unnamed.SearchTouchListener;

public class SearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, SearchLayout.SearchCallBack {
    private TopicSearchFragment topicFragment;
    private ExpertSearchFragment expertFragment;
    private final String topicTabTag = "topic";
    private final String expertTabTag = "expert";
    public SearchLayout searchLayout;

    /**
     * Last submitted query; it starts empty, so the first topic tab searches with an empty
     * keyword.
     */
    public String keyword = "";

    private boolean keyboardShown = true;

    @Override
    protected int loadLayoutId() {
        // the page sets its own content view in onCreate
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    /**
     * The tab listener is attached first so that checking the topic button is seen by
     * onCheckedChanged, which creates and shows the topic fragment.
     */
    private void initViews(){
        searchLayout = (SearchLayout) findViewById(R.id.sl_search);
        searchLayout.setSearchCallBack(this);
        searchLayout.getEditText().setOnTouchListener(new SearchTouchListener(this));


        ((RadioGroup)findViewById(R.id.rg_tab)).setOnCheckedChangeListener(this);
        ((RadioButton)findViewById(R.id.rb_tab_topic)).setChecked(true);
    }

    /**
     * Each switch replaces the content fragment and adds a back-stack entry.
     */
    public void showFragment(Fragment fragment,String tag){
        hideKeyboard();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content,fragment,tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * Fragments not yet created pick up the keyword from the field when their tab is first
     * checked.
     */
    @Override
    public void search(String keyword) {
        hideKeyboard();
        this.keyword = keyword;
        if (topicFragment != null){
            topicFragment.search(keyword);
        }

        if (expertFragment != null){
            expertFragment.setKeyword(keyword);
        }
    }

    public void hideKeyboard() {
        InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag is cleared only when focus and a window token exist, so an unfocused screen
        // keeps it set.
        if (service!=null && getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
            keyboardShown = false;
            service.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_tab_topic:
                // Each fragment is created once, wired to the shared scroll callback, then reused.
                if (topicFragment == null){
                    topicFragment = new TopicSearchFragment();
                    topicFragment.setScrollCallback(fragmentListener);
                }
                topicFragment.search(keyword);
                showFragment(topicFragment, topicTabTag);
                break;
            case R.id.rb_tab_expert:
                if(expertFragment == null){
                    expertFragment = new ExpertSearchFragment();
                    expertFragment.setScrollListener(fragmentListener);
                }
                expertFragment.setKeyword(keyword);
                showFragment(expertFragment,expertTabTag);
                break;
        }
    }

    private ScrollCallback fragmentListener = new SearchScrollCallback(this);

    @Override
    public void onBackPressed() {
        // finish after super closes the screen even when super only popped a tab from the back
        // stack.
        super.onBackPressed();
        finish();
    }

    @Override
    public void cancel() {
        if (keyboardShown){
            hideKeyboard();
        }else {
            finish();
        }
    }
}
