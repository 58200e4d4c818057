/*
 * Shows a set of tags from the API in a TopicDetailLinearLayout, plus a search button. The button
 * toggles the main activity's sliding menu and then opens TopicSearchActivity. Tags are requested
 * on each resume while none are held, and the result goes to TagsLoadCallback built with this
 * fragment. The static setTags and applyTags let that outside code store the list and display it.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TagsBean;
import com.torlelia.zhensuo.ui.MainActivity;
import com.torlelia.zhensuo.ui.TopicSearchActivity;
import com.torlelia.zhensuo.common.view.TopicDetailLinearLayout;

import java.util.List;

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.TagsListAdapter;
import unnamed.TagsLoadCallback;

public class TopicSearchFragment extends BaseFragment implements OnClickListener {
    private TopicDetailLinearLayout tagsLayout;

    public View rootView = null;
    private List<TagsBean> tags;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // The view is inflated once. Later calls reuse it and only detach it from its old parent.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_topic_search, null);
            // The search button is found by a raw resource id, and onClick matches that same id.
            rootView.findViewById(2131034483).setOnClickListener(this);
            tagsLayout = (TopicDetailLinearLayout) rootView.findViewById(R.id.tags_layout);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Tags stay null until setTags stores a list. A null or empty list triggers another
        // request on each resume.
        if (tags == null || tags.size() == 0) {
            loadTags();
        }
        super.onResume();
    }

    private void loadTags() {
        // The tag request carries no parameters.
        ApiClient.getTags(new RequestParams(), new TagsLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131034483:
                MobclickAgent.onEvent(context, "AFFAIR_COMMUNITY_SEARCH_SEARCH");
                ((MainActivity) getActivity()).slidingMenu.toggle();

                getActivity().startActivity(new Intent(getActivity(),
                        TopicSearchActivity.class));
                break;
        }
    }

    public static List getTags(TopicSearchFragment topicSearchFragment) {
        return topicSearchFragment.tags;
    }

    /**
     * Only the reference is stored. showTags is not called here.
     */
    public static void setTags(TopicSearchFragment fragment, List allTags) {
        fragment.tags = allTags;
    }

    private void showTags(List<TagsBean> tags) {
        // Each call installs a new adapter over the given list.
        tagsLayout.setAdapter(new TagsListAdapter(getActivity(), tags));
    }

    public static void applyTags(TopicSearchFragment topicSearchFragment, List allTags) {
        topicSearchFragment.showTags(allTags);
    }
}
