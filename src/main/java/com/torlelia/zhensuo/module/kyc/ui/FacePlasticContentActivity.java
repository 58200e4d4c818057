/*
 * Shows content for one cached face analysis in a screen that slides in from the bottom. The
 * screen has a horizontal row of face style cards, a tab strip of the selected face's tags, a
 * description card and a feed fragment. initialize loads the cached image by the classify id that
 * intentWithNormal reads, and closes at once when there are no faces. It then normalises every
 * face's tag list, resolves the starting tab, and builds the cards, tabs and feed in that order.
 * facePosition and tabIndex are the shared cursor into faces and tagInfoList. Card and tab clicks
 * move that cursor and push the new tag to the description card and the fragment, while a delayed
 * handler message reports a tag the user stays on.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.module.kyc.ui.view.FacePlasticFeedDescView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment2;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.FaceStyleCardAdapter;
import unnamed.JsonUtils;
import unnamed.PlasticCache;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;
import unnamed.TagDetailFragment;

public class FacePlasticContentActivity extends BaseActivity {

    /**
     * Handler message id for the stay-on-tab report. Every tab or face change removes it, so only
     * the latest selection can fire.
     */
    private static final int MSG_STAY_ON_PAGE = 1;
    /**
     * Delay before a tab other than the first counts as stayed on: 5000 ms, that is 5 s.
     */
    private static final long STAY_ON_TIME_INTERVAL = 5000L;

    @BindView(R.id.plastic_feed_container)
    public FrameLayout feedContainer;
    @BindView(R.id.ll_root_view)
    public LinearLayout llContentView;
    @BindView(R.id.rl_plastic_feed_root_view)
    public RelativeLayout rlRootView;
    @BindView(R.id.plastic_content_appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.rv_face_style_cards)
    public RecyclerView rvFaceStyleCard;
    @BindView(R.id.plastic_content_tabs)
    public GMTabLayout mTabLayout;
    @BindView(R.id.view_plastic_detail)
    public FacePlasticFeedDescView plasticDetailView;
    /**
     * Built in setupStyleCards over the same faces list, so a changed selected flag shows after a
     * notify call.
     */
    public FaceStyleCardAdapter styleCardAdapter;

    public List<BaseFragment2> observers = new ArrayList<>();

    public PlasticImageBean plasticImageBean;
    public TagDetailFragment feedFragment;
    /**
     * Taken from the cached bean; prepareTagData edits each face's tag list in place.
     */
    public List<PlasticImageBean.FacesBean> faces;

    public LifeCyclesHandler handler;

    /**
     * Index into faces of the selected style card. It comes from the intent, defaults to 0 and is
     * replaced by card clicks.
     */
    public int facePosition = 0;
    /**
     * Index into tagInfoList of the selected tab; index 0 is the recommend tab that prepareTagData
     * puts first.
     */
    public int tabIndex = 0;

    /**
     * Id of the selected face. setupFeedFragment sets it just before buildArguments copies it into
     * the fragment arguments.
     */
    public int styleId;
    public int classifyId;
    public String tabId;


    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Needs classifyId to be filled from the intent first. A missing entry, or one with no
        // faces, ends the activity before any view setup, so later code can rely on faces having
        // at least one item.
        plasticImageBean = PlasticCache.getInstance().getPlasticImage(classifyId);
        if (plasticImageBean == null || plasticImageBean.faces == null || plasticImageBean.faces.size() == 0) {
            finish();
            return;
        }

        PAGE_NAME = "float_tag_detail";

        // Order matters: prepareTagData fills tagInfoList and tabIndex, and setupStyleCards reads
        // both when it binds the card, tabs and fragment.
        setupLayout();
        prepareTagData();
        setupStyleCards();

        // Created after the views are set up; the tab and card listeners that post to it rely on
        // it being set by the time a user taps.
        handler = new LifeCyclesHandler(messageCallback, this);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // The same extra keys are written back by closeWithResult. A missing position or classify
        // id gives 0, and a missing tab id gives null.
        facePosition = intent.getIntExtra("face_style_card_postion", 0);
        tabId = intent.getStringExtra("face_content_tab_ID");
        classifyId = intent.getIntExtra("face_plastic_classify_id", 0);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_plastic_content;
    }

    @OnClick({R.id.iv_close, R.id.rl_plastic_feed_root_view})
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and a tap on the outer root both record the result before finishing;
            // only the label passed in differs.
            case R.id.iv_close:
                closeWithResult("button");
                finish();
                break;
            case R.id.rl_plastic_feed_root_view:
                closeWithResult("blank");
                finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observers != null) {
            observers.clear();
            observers = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Records the result first, then leaves the key to the base class as usual.
            closeWithResult("blank");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventMessage msg) {
        if (msg == null) return;
        switch (msg.getCode()) {
            // Code 29 carries the consult result. The cast unboxes it, so the data must be a
            // non-null Boolean. The toast appears 500 ms later through the decor view, and the
            // status is reported only on success.
            case 29:
                final boolean isSuccess = (boolean) msg.getData();
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showCustomMessage(getString(isSuccess ? R.string.plastic_feed_consult_result_sucess : R.string.plastic_feed_consult_result_fail));
                    }
                }, 500);

                if (isSuccess) {
                    StatisticsEventsKt.reportStatusWithMap(PAGE_NAME, "sucess_consult");
                }
                break;
            // Code 30 works the same way for the phone permission upload result, with its own
            // strings and status name.
            case 30:
                final boolean isUploadSuccess = (boolean) msg.getData();
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showCustomMessage(getString(isUploadSuccess ? R.string.plastic_feed_phone_permission_sucess : R.string.plastic_feed_phone_permission_fail));
                    }
                }, 500);

                if (isUploadSuccess) {
                    StatisticsEventsKt.reportStatusWithMap(PAGE_NAME, "sucess_bargain");
                }
                break;
        }
    }

    @Override
    public void pendingTransitionExit() {
        super.pendingTransitionExit();
        // The exit slides down, matching the slide-up enter set in setupLayout.
        overridePendingTransition(0, R.anim.activity_exit_bottom);
    }


    /**
     * Puts the selected tab's tag id and the selected face index into a result with code 1111,
     * then logs a close click.
     */
    public final void closeWithResult(String from) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("face_content_tab_ID", tagInfoList.get(tabIndex).tag_id);
        resultIntent.putExtra("face_style_card_postion", facePosition);
        setResult(1111, resultIntent);

        StatisticsUtils.onClickStatusEvent(PAGE_NAME, REFERER_LINK, "close", null);
    }

    /**
     * Holds referrer info, the tag as JSON when one is given, styleId and the name of the face at
     * facePosition, so styleId must be set before this runs.
     */
    public final Bundle buildArguments(PlasticImageBean.FacesBean.TagInfoBean tagInfoBean) {
        Bundle args = new Bundle();
        args.putString("referrer_page_name", REFERRER);
        args.putString("referrer_business_id", REFERRER_ID);
        if (tagInfoBean != null) {
            args.putString("face_content_tags_bean", JsonUtils.toJson(tagInfoBean));
        }
        args.putInt("face_style_id", styleId);
        args.putString("face_style_name", faces.get(facePosition).name);
        return args;
    }

    /**
     * The selected face's tag list, the same list object as faces.get(facePosition).tag_info, so
     * it includes the added recommend tag.
     */
    public List<PlasticImageBean.FacesBean.TagInfoBean> tagInfoList;

    public final void setupLayout() {
        StatusBarUtil.setStatusBar(this);
        overridePendingTransition(R.anim.activity_enter_bottom, 0);
        // The cast assumes the content view sits in a RelativeLayout; it is pushed 40 dp down from
        // the top.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContentView.getLayoutParams();
        int margin = DensityUtils.dpToPx(40f);
        layoutParams.setMargins(0, margin, 0, 0);
        llContentView.setLayoutParams(layoutParams);
    }

    public final void prepareTagData() {
        faces = plasticImageBean.faces;
        // Makes every face's tag list start with the recommend tag. If the first entry has another
        // name, a new tag is inserted at index 0, built from the face's tag ids, project tags and
        // card info with is_skin 0. Because the list is changed in place, a list that already
        // starts with it gets no duplicate.
        for (int i = 0; i < faces.size(); i++) {
            PlasticImageBean.FacesBean facesBean = faces.get(i);
            List<PlasticImageBean.FacesBean.TagInfoBean> tagInfoBeansList = facesBean.tag_info;
            // Reads the first entry, so each face needs a non-empty tag_info.
            PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = tagInfoBeansList.get(0);
            if (!TextUtils.equals(getString(R.string.together_recommend), tagInfoBean.tag_name)) {
                tagInfoBean = new PlasticImageBean.FacesBean.TagInfoBean();
                tagInfoBean.tag_name = getString(R.string.together_recommend);
                tagInfoBean.tag_id = facesBean.tag_id_list;
                tagInfoBean.is_skin = 0;
                tagInfoBean.project_tags = facesBean.project_tags;
                tagInfoBean.project_tag_ids = facesBean.project_tag_ids;
                tagInfoBean.card_info = facesBean.card_info;
                tagInfoBeansList.add(0, tagInfoBean);
            }
        }
        PlasticImageBean.FacesBean facesBean = faces.get(facePosition);
        tagInfoList = facesBean.tag_info;
        PlasticContentFeedsBean plasticContentFeedsBean = facesBean.plasticContentFeedsBean;
        // With at least two prefetched first-page items, their ids go onto the recommend tag:
        // card_type 19 sets first_page_tractate_id and card_type 0 sets first_page_diary_id. When
        // several items share a type, the last one wins.
        if (plasticContentFeedsBean != null && plasticContentFeedsBean.first_request_resp != null && plasticContentFeedsBean.first_request_resp.size() >= 2) {
            PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = tagInfoList.get(0);
            for (int j = 0; j < facesBean.plasticContentFeedsBean.first_request_resp.size(); j++) {
                PlasticContentFeedsBean.FirstRequestResp firstRequestResp = facesBean.plasticContentFeedsBean.first_request_resp.get(j);
                if (firstRequestResp.card_type == 19) {
                    tagInfoBean.first_page_tractate_id = firstRequestResp.id;
                } else if (firstRequestResp.card_type == 0) {
                    tagInfoBean.first_page_diary_id = firstRequestResp.id;
                }
            }
        }

        // Picks the tab whose tag_id equals the intent's id, and keeps 0 when none matches. For
        // example, tabs with ids a, b, c and tabId b give tabIndex 1.
        if (!tabId.isEmpty()) {
            for (int i = 0; i < tagInfoList.size(); i++) {
                if (TextUtils.equals(tagInfoList.get(i).tag_id, tabId)) {
                    tabIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Shared by buildExtraParams and the card click handler; only the handler clears it before
     * refilling.
     */
    public List<String> tagNameList = new ArrayList<>();

    /**
     * Builds EXTRA_PARAM as JSON of the first face's tag names and name, whatever facePosition is.
     * It appends to tagNameList without clearing it.
     */
    public final void buildExtraParams() {
        List<PlasticImageBean.FacesBean.TagInfoBean> tagInfoBeansList = faces.get(0).tag_info;
        for (int i = 0; i < tagInfoBeansList.size(); i++) {
            tagNameList.add(tagInfoBeansList.get(i).tag_name);
        }

        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("tag_name_list", tagNameList);
        extra.put("mould_name", faces.get(0).name);
        EXTRA_PARAM = new Gson().toJson(extra);
    }

    public final void setupStyleCards() {
        // The recommend tab shows the face's own card without answering. Other tabs show the tag's
        // card with its is_skin flag.
        if (tabIndex == 0) {
            bindCardInfo(faces.get(facePosition).card_info, 0, false);
        } else {
            bindCardInfo(tagInfoList.get(tabIndex).card_info, tagInfoList.get(tabIndex).is_skin, true);
        }
        rvFaceStyleCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        styleCardAdapter = new FaceStyleCardAdapter(R.layout.item_select_cards, faces);
        rvFaceStyleCard.setAdapter(styleCardAdapter);
        rvFaceStyleCard.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every card a 15 dp left gap.
                outRect.left = DensityUtils.dpToPx(15f);
            }
        });
        styleCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches face: moves the selected flag, resets to the first tab and cancels a
                // pending stay report. It then points the feed and description card at the new
                // face and rebuilds the tab titles.
                facePosition = position;
                tagInfoList = faces.get(facePosition).tag_info;
                for (PlasticImageBean.FacesBean facesBean : faces) {
                    facesBean.selected = false;
                }
                PlasticImageBean.FacesBean facesBean = faces.get(position);
                facesBean.selected = true;
                styleCardAdapter.notifyDataSetChanged();

                tabIndex = 0;
                handler.removeMessages(MSG_STAY_ON_PAGE);
                mTabLayout.selectTab(tabIndex);
                refreshFeed(tagInfoList.get(tabIndex), faces.get(facePosition).id);
                bindCardInfo(facesBean.card_info, 0, false);
                appBarLayout.setExpanded(true);
                setupTabTitles(tagInfoList);

                // Refilled from the new face so the click event lists that face's tags.
                tagNameList.clear();
                for (int j = 0; j < facesBean.tag_info.size(); j++) {
                    PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = facesBean.tag_info.get(j);
                    tagNameList.add(tagInfoBean.tag_name);
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("page_name", PAGE_NAME);
                params.put("referrer_link", REFERER_LINK);
                params.put("button_name", facesBean.name);
                params.put("button_type", "mould");
                params.put("position", position);
                params.put("tag_name_list", tagNameList);


                StatisticsSDK.onEvent("on_click_button", params);
            }
        });

        // Marks the starting face, refreshes only that card with the "select" payload, then
        // scrolls the row to it.
        faces.get(facePosition).selected = true;
        styleCardAdapter.notifyItemChanged(facePosition, "select");
        rvFaceStyleCard.smoothScrollToPosition(facePosition);

        setupTabs(tagInfoList);
        setupFeedFragment(tagInfoList);

        buildExtraParams();
    }


    /**
     * Does nothing for an empty list. setupTabTitles selects tab 0, so the selectTab(tabIndex)
     * after it is what restores the starting tab.
     */
    public final void setupTabs(List<PlasticImageBean.FacesBean.TagInfoBean> tagInfoList) {
        if (tagInfoList == null || tagInfoList.size() == 0) {
            return;
        }
        mTabLayout.setAdjustMode(false);

        setupTabTitles(tagInfoList);

        mTabLayout.selectTab(tabIndex);
        mTabLayout.setOnTabClickListener(this::onTabSelected);
    }

    /**
     * Shows the new tab's card and feed; answering is allowed on every tab except the first.
     */
    private void onTabSelected(int position) {
        mTabLayout.selectTab(position);
        mTabLayout.selectTab(position);
        tabIndex = position;
        PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = tagInfoList.get(position);
        bindCardInfo(tagInfoBean.card_info, tagInfoBean.is_skin, (tabIndex != 0));

        refreshFeed(tagInfoBean, faces.get(facePosition).id);
        appBarLayout.setExpanded(true);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tab_name", tagInfoBean.tag_name);
        map.put("position", position);
        map.put("page_name", PAGE_NAME);
        map.put("mould_name", faces.get(facePosition).name);

        StatisticsSDK.onEvent("on_click_tab", map);

        // Restarts the stay timer: a pending report is dropped, and for tabs after the first a new
        // one is due in 5 s. For example, picking tab 2 and then tab 3 three seconds later leaves
        // one report, for tab 3, eight seconds after the first tap.
        handler.removeMessages(MSG_STAY_ON_PAGE);
        if (tabIndex != 0) {
            handler.sendEmptyMessageDelayed(MSG_STAY_ON_PAGE, STAY_ON_TIME_INTERVAL);
        }
    }

    /**
     * Does nothing until setupFeedFragment has created the fragment, and passes on the name of the
     * face at facePosition.
     */
    public final void refreshFeed(PlasticImageBean.FacesBean.TagInfoBean tagInfoBean, int styleId) {
        if (feedFragment == null) return;
        feedFragment.setStyle(tagInfoBean, styleId, faces.get(facePosition).name);
    }


    /**
     * Titles follow list order. It always ends with tab 0 selected, which callers must override
     * when another tab is wanted.
     */
    public final void setupTabTitles(List<PlasticImageBean.FacesBean.TagInfoBean> tagInfoList) {
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < tagInfoList.size(); i++) {
            nameList.add(tagInfoList.get(i).tag_name);
        }
        mTabLayout.setTitleList(nameList);
        mTabLayout.selectTab(0);
    }


    /**
     * Returns early on an empty list, which leaves feedFragment null so refreshFeed does nothing.
     * styleId is set before buildArguments reads it. TAB_NAME is read from the field tagInfoList,
     * not the parameter.
     */
    public final void setupFeedFragment(List<PlasticImageBean.FacesBean.TagInfoBean> tagInfoList) {
        if (tagInfoList == null || tagInfoList.size() == 0) return;

        styleId = faces.get(facePosition).id;
        feedFragment = TagDetailFragment.newInstance(buildArguments(tagInfoList.get(tabIndex)));
        replaceFragmentByTag(R.id.plastic_feed_container, feedFragment, "");
        TAB_NAME = this.tagInfoList.get(tabIndex).tag_name;
    }

    /**
     * Returns for a null card. The extra map reads the face at facePosition and the tag at
     * tabIndex, so both indexes must be valid when this is called.
     */
    public void bindCardInfo(PlasticImageBean.FacesBean.CardInfoBean cardInfoBean, int is_skin, boolean isCanAnswer) {
        if (cardInfoBean == null) return;

        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("face_type", faces.get(facePosition).name);
        extra.put("referrer", REFERRER);
        extra.put("referrer_id", REFERRER_ID);
        extra.put("tab_name", tagInfoList.get(tabIndex).tag_name);
        extra.put("card_type", "highlight_word");
        plasticDetailView.setData(cardInfoBean, is_skin, isCanAnswer, extra);
    }

    // Reports the current tag once a non-first tab has stayed selected for the delay
    public Handler.Callback messageCallback = new Handler.Callback() {

        // Reads tabIndex when the message fires. That matches the tab that scheduled it, because
        // every tab or face change removes the pending message first. Only the stay message
        // returns true.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STAY_ON_PAGE: {
                    Map<String, Object> map = new HashMap<>();
                    map.put("tag_id", tagInfoList.get(tabIndex).tag_id);
                    map.put("tag_name", tagInfoList.get(tabIndex).tag_name);
                    StatisticsEventsKt.reportUserPortrait(PAGE_NAME, map);
                    return true;
                }
                default:
                    return false;
            }
        }
    };
}
