package com.torlelia.zhensuo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Base fragment that reports page start and end under the subclass's simple class name, between
 * onResume and onPause.
 */
public class BaseFragment extends Fragment {
    protected String pageName = "";
    public Context appContext = null;
    /** The page's activity, which the older tabs count their statistics events against. */
    public Context context = null;
    protected View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        context = getActivity();
        pageName = getClass().getSimpleName();
    }

    /**
     * Works only after a subclass sets rootView; while it is null this throws
     * NullPointerException.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    /** The page is shown to the user again (its pager page was chosen): subclasses load it anew. */
    public void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

}
