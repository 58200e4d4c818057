/*
 * Builds the zone detail screen from ids parsed out of either a deep-link Uri or intent extras.
 * `initialize` reads those fields (`sourceFrom`, `zoneId`, `tagId`) to pick the face or normal
 * layout, the status-bar setup and the business id. It then builds the create menu and installs
 * the matching fragment, with arguments from `buildArguments`. The fragment reports back through
 * `loadSuccess`, which stores `detailBean` for `createQuestion`. It also calls `showCreateBtn`,
 * which reveals the menu; `setFocusStatus`, which updates the follow label; and
 * `onRecyclerViewScrollTotal`, which fades the title bar in.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.live.streaming.UploadCoverActivity;
import com.selledex.statistics.StatisticsSDK;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragmentForFace;

import java.util.HashMap;

import unnamed.CacheManager;
import unnamed.ColorUtils;
import unnamed.JsonUtils;
import unnamed.ColorUtil;
import unnamed.StatusBarUtil;

/**
 * Zone detail screen reached through the /selledex/new_zone_detail route. It hosts exactly one of
 * two content fragments, chosen by source_from, over a floating create menu. It also takes load,
 * follow and scroll callbacks from that fragment.
 */
@Route(path = "/selledex/new_zone_detail")
public class ZoneDetailNewActivity extends BaseActivity implements ZoneDetailFragment7130.LoadStatusListener, HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener {
    @BindView(R.id.zone_detail_status_bar)
    public View mStatusBarView;
    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout mTitleRl;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView mTitleTv;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView mRightTv;
    @BindView(R.id.zone_detail_content_fl)
    public FrameLayout mFrameLayout;
    @BindView(R.id.zone_detail_fm_create)
    public FloatingActionMenu mFMCreate;

    public FloatingActionButton createQuestionBtn, createDiaryBtn, createPostBtn, createLiveBtn;

    public String tagId;
    public String zoneId;
    public String newTag;
    public String tabType;
    public String sourceFrom;
    public String aiTagId;
    public String aiUniqueId = "";

    public ZoneDetailFragment7130 normalFragment;
    public ZoneDetailFragmentForFace faceFragment;

    /**
     * Optional observer set through `setTouchEventListener`; null means touches are not forwarded.
     */
    public TouchEventListener touchListener;
    public ZoneDetailNewBean detailBean;

    /**
     * Overwritten in `initialize` from `sourceFrom`; the `true` initial value only matters if
     * `isSetUpStatusBar` is queried earlier.
     */
    public boolean useFaceLayout = true;

    // position of the next button added to the create menu
    public int menuIndex = 0;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_zone_detail_new;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every event before normal dispatch but cannot consume it; the result
        // always comes from `super`.
        if (touchListener != null) {
            touchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_tv_rightLL})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        } else if (i == R.id.titlebarNormal_tv_rightLL) {
            // Only one fragment is ever created by `initContentFragment`, so this forwards the
            // follow click to whichever layout is active.
            if (normalFragment != null) {
                normalFragment.onFocusBtnClick();
            } else if (faceFragment != null) {
                faceFragment.onFocusBtnClick();
            }
        }
    }

    @Override
    public void finish() {
        // Fires on every finish, including the early finishes in the intent handlers, using
        // whatever `PAGE_NAME` holds at that moment.
        StatisticsUtils.trackPageAction(PAGE_NAME, getBusinessId(), REFERRER, REFERRER_ID, "\u8fd4\u56de");
        super.finish();
    }

    @Override
    public boolean isSetUpStatusBar() {
        return !useFaceLayout;
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Only the Uri handler sets `sourceFrom`: "ai" or "skin" gives the face layout, and
        // anything else, including null from plain intents, gives the normal one.
        useFaceLayout = TextUtils.equals(sourceFrom, "ai") || TextUtils.equals(sourceFrom, "skin");
        if (isSetUpStatusBar()) {
            setStatusBar();
        }
        PAGE_NAME = "zone_v3";
        // Falls back to `tagId` when `zoneId` is null or empty.
        BUSINESS_ID = TextUtils.isEmpty(zoneId) ?  tagId :zoneId;
        // Title bar starts fully transparent; in the normal layout the scroll callback raises its
        // alpha.
        mTitleRl.setAlpha(0f);
        if (useFaceLayout) {
            mTitleRl.setVisibility(View.GONE);
        }
        // Hidden until the fragment calls `showCreateBtn(true)`.
        mFMCreate.setVisibility(View.GONE);
        mFMCreate.setIconAnimated(false);
        mFMCreate.setClosedOnTouchOutside(true);
        mFMCreate.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_create_topic", params);
                mFMCreate.toggle(true);
            }
        });
        setupCreateMenu();
        // Sizes the status-bar spacer to the device's status-bar height by editing its existing
        // layout params.
        ViewGroup.LayoutParams vp = mStatusBarView.getLayoutParams();
        vp.height = StatusBarUtil.getStatusBarHeight(mContext);
        initContentFragment();
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        tagId = data.getQueryParameter("tag_id");
        zoneId = data.getQueryParameter("zone_id");
        newTag = data.getQueryParameter("new_tag");
        tabType = data.getQueryParameter("tab_type");
        sourceFrom = data.getQueryParameter("source_from");
        // `finish()` does not return, so the remaining parameters are still read when both ids are
        // missing.
        if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(zoneId)) {
            finish();
        }
        aiTagId = data.getQueryParameter("ai_tag_id");
        // `getQueryParameter` returns null when the key is absent, replacing the empty default.
        aiUniqueId = data.getQueryParameter("ai_unique_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to read, so the screen closes immediately.
        if (bundle == null) {
            finish();
            return;
        }
        // `tabType`, `sourceFrom` and `aiUniqueId` are not read from extras, so this path always
        // uses the normal layout.
        tagId = bundle.getString("tag_id");
        zoneId = bundle.getString("zone_id");
        newTag = bundle.getString("new_tag");
        aiTagId = bundle.getString("ai_tag_id");
        if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(zoneId)) {
            finish();
        }
    }

    @NonNull
    public final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "zoneDetail");
        bundle.putString("tag_id", tagId);
        bundle.putString("zone_id", zoneId);
        bundle.putString("new_tag", newTag);
        bundle.putString("tab_type", tabType);
        bundle.putString("source_from", sourceFrom);
        bundle.putString("ai_unique_id", aiUniqueId);
        bundle.putString("ai_tag_id", aiTagId);
        return bundle;
    }

    public void setupCreateMenu() {
        // Buttons are added at `menuIndex`, which is not reset here; on a first call the order is
        // live (optional), post, diary, question. With `live_enable` true the indices run 0 to 3,
        // and otherwise 0 to 2.
        mFMCreate.removeAllMenuButtons();
        createQuestionBtn = new FloatingActionButton(mContext);
        createDiaryBtn = new FloatingActionButton(mContext);
        // The live button exists only when the cached `live_enable` flag is true; the flag
        // defaults to false when absent.
        if (CacheManager.getCache(Constants.appCacheOld).get("live_enable", false)) {
            createLiveBtn = new FloatingActionButton(mContext);
            styleCreateButton(createLiveBtn, getString(R.string.home_create_live), R.drawable.icon_create_live);
            createLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLive();
                }
            });
            mFMCreate.addMenuButton(createLiveBtn, menuIndex++);
        }
        createPostBtn = new FloatingActionButton(mContext);
        styleCreateButton(createPostBtn, getString(R.string.home_create_post), R.drawable.icon_create_post);
        createPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPost();
            }
        });
        mFMCreate.addMenuButton(createPostBtn, menuIndex++);
        styleCreateButton(createDiaryBtn, getString(R.string.home_create_diary), R.drawable.icon_create_diary);
        styleCreateButton(createQuestionBtn, getString(R.string.home_create_question), R.drawable.icon_create_topic);
        mFMCreate.addMenuButton(createDiaryBtn, menuIndex++);
        mFMCreate.addMenuButton(createQuestionBtn, menuIndex++);
        createDiaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDiary();
            }
        });
        createQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createQuestion();
            }
        });
        // Must run after the buttons exist: diary and question are always created above, while the
        // live button may be null.
        updateLabelColors();
    }

    public final void createDiary() {
        // The event is tracked before the login check, so it is recorded even when the user is
        // sent to log in instead.
        trackCreateType("diary");
        if (!isLogin()) {
            startLogin();
            return;
        }
        // Unlike `startLive` and `createPost`, the menu closes only when the user is logged in.
        mFMCreate.toggle(true);
        Intent intent = new Intent(mContext, PersonalMyDiaryActivity.class);
        startActivity(intent);
    }

    public final void createQuestion() {
        trackCreateType("question");
        if (!isLogin()) {
            startLogin();
            return;
        }
        mFMCreate.toggle(true);
        Intent intent = new Intent(mContext, CreateQuestionsActivity.class);
        // Reads `detailBean`, which `loadSuccess` sets; tags are sent as JSON only when the list
        // is non-empty, while the question type is always sent.
        if (detailBean.create_question_tags != null && detailBean.create_question_tags.size() > 0) {
            intent.putExtra("create_question_tags", JsonUtils.toJson(detailBean.create_question_tags));
        }
        intent.putExtra("question_type", detailBean.default_question_type);
        startActivity(intent);
    }

    public final void trackCreateType(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("topic_create_select_type", params);
    }

    @Override
    public void loadSuccess(ZoneDetailNewBean bean) {
        // A null result keeps any previously loaded bean and title.
        if (bean == null) {
            return;
        }
        this.detailBean = bean;
        mTitleTv.setText(bean.zone_name);
        // Puts the header back to transparent so it fades in again from the top after a reload.
        resetHeaderAlpha();
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void showCreateBtn(boolean show) {
        // Toggles only visibility; the buttons built in `setupCreateMenu` are kept.
        mFMCreate.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void startLive() {
        // The menu closes before the login check, so it closes on both branches.
        mFMCreate.toggle(true);
        if (isLogin()) {
            Intent intent = new Intent(this, UploadCoverActivity.class);
            startActivity(intent);
        } else {
            startLogin();
        }
    }

    public final void createPost() {
        mFMCreate.toggle(true);
        if (isLogin()) {
            Intent intent = new Intent(this, CreateTopicActivity.class);
            startActivity(intent);
        } else {
            startLogin();
        }
    }

    public final void initContentFragment() {
        // Exactly one fragment is created, and both are wired to this activity as load and scroll
        // listener under the same tag in the same container.
        if (!useFaceLayout) {
            normalFragment = new ZoneDetailFragment7130();
            normalFragment.setArguments(buildArguments());
            normalFragment.setLoadStatusListener(this);
            normalFragment.setScrollTotalListener(this);
            replaceFragmentByTag(R.id.zone_detail_content_fl, normalFragment, TAG);
        } else {
            faceFragment = new ZoneDetailFragmentForFace();
            faceFragment.setArguments(buildArguments());
            faceFragment.setLoadStatusListener(this);
            faceFragment.setScrollTotalListener(this);
            replaceFragmentByTag(R.id.zone_detail_content_fl, faceFragment, TAG);
        }
    }

    public final void styleCreateButton(FloatingActionButton btn, String title, int resId) {
        // Normal, pressed and ripple states share one colour, so the buttons show no colour change
        // on press.
        btn.setColorNormalResId(R.color.main);
        btn.setColorPressedResId(R.color.main);
        btn.setColorRippleResId(R.color.main);
        btn.setImageResource(resId);
        btn.setButtonSize(1);
        btn.setLabelText(title);
    }

    public final void updateLabelColors() {
        if (createLiveBtn != null) {
            // Labels get a transparent background in every state, so only the title-coloured text
            // shows.
            createLiveBtn.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
            createLiveBtn.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        }
        if (createPostBtn != null) {
            createPostBtn.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
            createPostBtn.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        }
        createDiaryBtn.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
        createDiaryBtn.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        createQuestionBtn.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
        createQuestionBtn.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
    }

    @Override
    public void onRecyclerViewScrollTotal(int totalY) {
        // Only the normal fragment supplies a scroll ratio, so the face layout's title bar never
        // fades in.
        if (normalFragment == null) {
            return;
        }
        // The same ratio drives the status bar, title alpha and white background: 0 leaves the bar
        // clear, and 1 makes it opaque white.
        float ratio = normalFragment.getScrollRatio(totalY);
        mStatusBarView.setAlpha(ratio);
        mTitleRl.setAlpha(ratio);
        mTitleRl.setBackgroundColor(ColorUtils.applyAlpha(ratio, ColorUtil.getColor(mContext, R.color.white)));
    }

    @Override
    public void setFocusStatus(boolean isFocus) {
        // The selected state mirrors the follow flag, so the label's styling can change with the
        // text.
        mRightTv.setText(isFocus ? R.string.fans_follow_btn : R.string.fans_to_follow_btn);
        mRightTv.setSelected(isFocus);
    }

    public final void resetHeaderAlpha() {
        mStatusBarView.setAlpha(0f);
        mTitleRl.setAlpha(0f);
    }
}
