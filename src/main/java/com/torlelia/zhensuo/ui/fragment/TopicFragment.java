/*
 * Drives a community topic feed: a pull-to-refresh list whose header is an auto-advancing slide
 * show, two tabs that switch between all topics and a filtered set, and buttons for the menu,
 * inbox and scroll-to-top. Topics are paged by an offset equal to the number already shown. A full
 * reload fetches topics and slides together, while tab switches and pull-up fetch topics only.
 * Results come back through TopicListCallback and SlideLoadCallback, which receive this fragment.
 * Static helpers such as applyTopics, applySlides and triggerSlide give outside code access to the
 * private display and messaging methods. A Timer started in onResume and cancelled in onPause
 * posts slide ticks through SlideTimerTask and a Handler.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.SlideBean;
import com.torlelia.zhensuo.bean.TopicListItemBean;
import com.torlelia.zhensuo.module.personal.ui.LoginActivity;
import com.torlelia.zhensuo.ui.MainActivity;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AppUtil;
import unnamed.DensityUtil;
import unnamed.RequestParams;
import unnamed.SlideHandler;
import unnamed.SlideLoadCallback;
import unnamed.SlidePageChangeListener;
import unnamed.SlidePagerAdapter;
import unnamed.SlideTimerTask;
import unnamed.TopicItemClickListener;
import unnamed.TopicListAdapter;
import unnamed.TopicListCallback;
import unnamed.UserSession;
import unnamed.ListScrollHelper;

public class TopicFragment extends BaseFragment implements OnClickListener,
        OnRefreshListener2<ListView>, LoadingCallback {

    /**
     * One indicator per slide, in slide order. selectDot indexes this list by page number.
     */
    public List<ImageView> dotViews = new ArrayList<>();
    public ViewPager slidePager;
    public ImageView topImage;
    private PullToRefreshListView listView;
    private RelativeLayout slideContainer;
    private LinearLayout headerView;
    private View rootView;
    private LinearLayout dotsContainer;
    private TextView allTopicTab;
    private TextView diaryTab;

    private TopicListAdapter topicAdapter;
    /**
     * Offset for the next topic request. At 0, showTopics replaces the list; above 0, it appends.
     */
    private int currentStart = 0;
    private List<TopicListItemBean> topics = new ArrayList<>();
    /**
     * Created at construction. stopSlideTimer sets it to null, and startSlideTimer creates a new
     * one when needed.
     */
    private Timer slideTimer = new Timer();
    private Handler slideHandler = new SlideHandler(this);
    private LoadingStatusView loadingView = null;

    /**
     * True for the all-topics tab. False adds the "selected_qa" filter and drops the slide header.
     */
    private boolean isAllTopic = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // All views are built and wired once. Later calls only detach and return the kept tree.
        if (rootView == null) {
            rootView = View.inflate(getActivity(),
                    R.layout.fragment_topic, null);
            headerView = (LinearLayout) View.inflate(getActivity(),
                    R.layout.slide_item, null);
            slidePager = (ViewPager) headerView
                    .findViewById(R.id.slide_item_pager);
            loadingView = (LoadingStatusView) rootView
                    .findViewById(R.id.loading_status);
            slideContainer = (RelativeLayout) headerView
                    .findViewById(R.id.slide_item_container);
            // The slide area is as wide as the screen and half as tall. For example, a width of
            // 1080 gives 1080 x 540.
            slideContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    DensityUtil.screenWidth, DensityUtil.screenWidth / 2));
            dotsContainer = (LinearLayout) headerView
                    .findViewById(R.id.slide_item_points);

            listView = (PullToRefreshListView) rootView
                    .findViewById(R.id.topiclist);
            topImage = (ImageView) rootView.findViewById(R.id.top_item_img);

            // The slide header is added at creation, before showTopics sets any adapter.
            listView.getRefreshableView().addHeaderView(headerView);
            // BOTH enables pull-down, which reloads everything, and pull-up, which fetches the
            // next page.
            listView.setMode(Mode.BOTH);

            allTopicTab = (TextView) rootView.findViewById(R.id.all_topic_tab);
            diaryTab = (TextView) rootView.findViewById(R.id.diary_tab);

            allTopicTab.setOnClickListener(this);
            diaryTab.setOnClickListener(this);

            rootView.findViewById(R.id.btn_action).setOnClickListener(this);
            rootView.findViewById(R.id.message_btn_action).setOnClickListener(this);
            rootView.findViewById(R.id.add_topic_btn).setOnClickListener(this);

            // The cast requires the host activity to be a MainActivity. ListScrollHelper receives
            // the list and that activity's menu container.
            View menuView = ((MainActivity) getActivity())
                    .getMenuContainer();
            ListScrollHelper.bind(listView, menuView);

            slidePager.setOnPageChangeListener(new SlidePageChangeListener(this));
            bindListeners();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void bindListeners() {
        // This looks up the same view as the loadingView field and registers this fragment for its
        // reload clicks.
        LoadingStatusView loading = (LoadingStatusView) rootView
                .findViewById(R.id.loading_status);
        loading.setCallback(this);

        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new TopicItemClickListener(this));
    }

    /**
     * Slide ticks first fire after 3000 ms and then every 3000 ms. A new Timer is created only
     * when stopSlideTimer has nulled the old one.
     */
    public void startSlideTimer() {
        if (slideTimer == null) {
            slideTimer = new Timer();
        }
        slideTimer.schedule(new SlideTimerTask(this), 3000, 3000);
    }

    /**
     * The dot at index page gets one background and every other dot gets another. A page outside
     * the list leaves all dots with the second background.
     */
    public void selectDot(int page) {
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == page) {
                dotViews.get(i).setBackgroundResource(2130837709);
            } else {
                dotViews.get(i).setBackgroundResource(2130837707);
            }
        }
    }

    @Override
    public void onResume() {
        // The timer started here is cancelled in onPause(), which lets the next start build a fresh one.
        startSlideTimer();
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resetting to 0 makes the first topic response replace the list rather than append to it.
        currentStart = 0;
        reloadAll();

    }

    @Override
    public void clickReLoading() {
        reloadAll();
    }

    /**
     * Topics are fetched at the current offset, followed by the slides. clickReLoading calls this
     * without resetting currentStart.
     */
    private void reloadAll() {
        loadTopics();
        loadSlides();
    }

    private void loadTopics() {
        RequestParams params = new RequestParams();
        params.put("start_num", String.valueOf(currentStart));
        if (!isAllTopic) {
            params.put("selected_qa", "1");
            // On the filtered tab, the slide header is removed whenever the list reports any
            // header.
            if (listView.getRefreshableView().getHeaderViewsCount() > 0) {
                listView.getRefreshableView().removeHeaderView(headerView);
            }
        } else if (listView.getRefreshableView().getHeaderViewsCount() < 2) {
            // the list keeps one header of its own, so a count below two means the slide header is missing
            listView.getRefreshableView().addHeaderView(headerView);
        }
        // Each request gets a fresh callback bound to this fragment.
        ApiClient.getTopicList(params, new TopicListCallback(this));
    }

    private void loadSlides() {
        ApiClient.getSlides((ApiCallback) new SlideLoadCallback(this));
    }

    /**
     * A cancelled java.util.Timer accepts no new tasks, so the field is nulled to make the next
     * start build a new one.
     */
    public void stopSlideTimer() {
        if (slideTimer != null) {
            slideTimer.cancel();
            slideTimer = null;
        }
    }

    @Override
    public void onPause() {
        stopSlideTimer();
        super.onPause();
    }

    private void sendSlideMessage() {
        // Message 100 goes to SlideHandler, which was built with this fragment.
        slideHandler.sendEmptyMessage(100);
    }

    private void showMenu() {
        // The menu toggles only when AppUtil.isEmpty reports AppConstants.value as not empty.
        if (!AppUtil.isEmpty(AppConstants.value)) {
            ((MainActivity) getActivity()).slidingMenu.toggle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                MobclickAgent.onEvent(context, "AFFAIR_COMMUNITY_SEARCH");
                ((MainActivity) getActivity()).slidingMenu.toggle();

                break;
            case R.id.message_btn_action:
                // Logged-in users go to the inbox, and the event is logged only for them. Everyone
                // else is sent to the login screen.
                if (UserSession.getInstance().loggedIn) {
                    MobclickAgent.onEvent(context, "AFFAIR_COMMUNITY_MESSAGE");
                    getActivity().startActivity(new Intent(getActivity(),
                            PersonalInboxActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(),
                            LoginActivity.class));
                }
                break;
            case R.id.all_topic_tab:
                MobclickAgent.onEvent(context, "AFFAIR_COMMUNITY_ALLTOPIC");
                // The tab reacts only when the state actually changes, so tapping the already
                // selected tab triggers no reload.
                if (!isAllTopic) {
                    isAllTopic = true;
                    updateTabs();
                }
                break;
            case R.id.diary_tab:
                MobclickAgent.onEvent(context, "AFFAIR_COMMUNITY_DIARY");
                if (isAllTopic) {
                    isAllTopic = false;
                    updateTabs();
                }
                break;
            case R.id.add_topic_btn:
                // Scrolls the list back to its first row.
                if (topics != null) {
                    listView.getRefreshableView().smoothScrollToPosition(0);
                }
                break;
        }

    }

    private void updateTabs() {
        // Both tabs are first given the same text color and background. Then only the selected tab
        // is restyled.
        allTopicTab.setTextColor(-1);
        allTopicTab.setBackgroundResource(2130837760);
        diaryTab.setTextColor(-1);
        diaryTab.setBackgroundResource(2130837762);

        if (isAllTopic) {
            allTopicTab.setTextColor(getResources().getColor(R.color.tab_selected_text_color));
            allTopicTab.setBackgroundResource(2130837759);
        } else {
            ((MainActivity) getActivity()).slidingMenu.setTouchModeAbove(0);
            diaryTab.setTextColor(getResources().getColor(R.color.tab_selected_text_color));
            diaryTab.setBackgroundResource(2130837761);
        }
        // A tab switch restarts paging at 0 and reloads topics only. The slides are left as they
        // are.
        currentStart = 0;
        loadTopics();
    }

    public static void callShowMenu(TopicFragment topicFragment) {
        topicFragment.showMenu();
    }

    public static void applySlides(TopicFragment topicFragment, List listData) {
        topicFragment.showSlides(listData);
    }

    public static List getTopics(TopicFragment topicFragment) {
        return topicFragment.topics;
    }

    public static void applyTopics(TopicFragment topicFragment, List listData) {
        topicFragment.showTopics(listData);
    }

    /**
     * Results are handled in three cases. A first page that is null or empty shows the empty
     * state. A non-empty first page replaces the list and sets a new adapter. A later page is
     * appended. For example, with 20 topics shown, pull-up sends start_num 20, and 10 results grow
     * the list to 30.
     */
    private void showTopics(List<TopicListItemBean> listData) {
        if (currentStart == 0
                && (listData == null || listData.size() == 0)) {
            loadingView.loadEmptyData();
            // Both branches end the pull indicator, so the list leaves its refreshing state
            // whatever the result.
            listView.onRefreshComplete();
        } else {
            if (currentStart == 0) {
                // The received list becomes topics by reference. Later pages are added to it, and
                // notifyDataSetChanged refreshes the adapter.
                topics = listData;
                topicAdapter = new TopicListAdapter(topics,
                        getActivity());
                listView.getRefreshableView().setAdapter(topicAdapter);
            } else {
                topics.addAll(listData);
                topicAdapter.notifyDataSetChanged();
            }

            loadingView.loadSuccess();
            listView.onRefreshComplete();
        }
    }

    public static LoadingStatusView getLoadingView(TopicFragment topicFragment) {
        return topicFragment.loadingView;
    }

    public static void triggerSlide(TopicFragment topicFragment) {
        topicFragment.sendSlideMessage();
    }

    /**
     * The dots are rebuilt from scratch to match the slide count, the first dot is selected, and
     * the pager gets a new adapter at page 0. An empty list leaves no dots, so selectDot(0)
     * changes nothing.
     */
    private void showSlides(List<SlideBean> listData) {
        dotViews.clear();
        dotsContainer.removeAllViews();
        for (int i = 0; i < listData.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            dotViews.add(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixel values.
            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);
            dotsContainer.addView(dot);
        }
        selectDot(0);

        slidePager.setAdapter(new SlidePagerAdapter(listData, getActivity()));
        slidePager.setCurrentItem(0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets paging and reloads both topics and slides.
        currentStart = 0;
        reloadAll();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page starts at the count already shown. For example, 20 topics give start_num
        // 20.
        currentStart = topics.size();
        loadTopics();
    }

}
