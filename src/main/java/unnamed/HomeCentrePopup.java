/*
 * Full-screen bottom popup offering content-creation shortcuts, with staggered enter and exit
 * animations. show() inflates the layout and must run first, since initView and both animation
 * methods read dialogView and contentLayout. Clicks go through onClick, which logs an analytics
 * event and then opens a screen, starts animateOut, or both; animateOut slides the entries down
 * and dismisses the window. Creation screens need a cached login flag, and otherwise gotoLogin
 * picks one-key login or the account screen. The tags constructor sets fromZone and supplies tags,
 * which are forwarded as JSON and turn the live entry off.
 */
package unnamed;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.live.streaming.UploadCoverActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.ui.FaceSelectActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryTitleActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeCentrePopup extends PopupWindow implements View.OnClickListener {

    public Activity activity;
    public RelativeLayout contentLayout;
    public View dialogView;
    /**
     * Zone tags; a non-empty list turns liveEnabled off in initView and feeds the selected_tags
     * extra.
     */
    public List<ZoneDetailNewBean.Tag> tags;
    /**
     * Width of one grid cell in pixels, computed in initView before any setupItem call.
     */
    public int itemWidth;
    /**
     * Set only by the tags constructor; routes the diary entry to the title screen and adds the
     * is_from_zone extra.
     */
    public boolean fromZone = false;
    /**
     * Decides which of the two face-scan entries is shown and whether the live entry appears; set
     * in initView before animateIn reads it.
     */
    public boolean liveEnabled = false;

    /**
     * Opened with ACTION_VIEW when the consultation entry is tapped.
     */
    public String diagnoseUrl = "selledex://third_webview?url=https://chat.example/consult.htm";

    /**
     * Marks fromZone even when tags is null or empty.
     */
    public HomeCentrePopup(Activity acy, List<ZoneDetailNewBean.Tag> tags) {
        this.activity = acy;
        this.tags = tags;
        this.fromZone = true;
    }

    /**
     * No tags are given, so fromZone stays false and no selected_tags extra is ever added.
     */
    public HomeCentrePopup(Activity context) {
        this.activity = context;
    }

    /**
     * Needs dialogView already inflated, as show does; itemWidth must be computed before the items
     * are sized, and the entry animation runs last.
     */
    public final void initView() {
        setContentView(dialogView);
        contentLayout = dialogView.findViewById(R.id.contentView);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth()); // 设置弹窗的宽度
        // Height also matches the display so the popup covers the screen; disabling clipping lets
        // the window extend past the screen edges.
        setHeight(activity.getWindowManager().getDefaultDisplay().getHeight());
        setClippingEnabled(false);
        setFocusable(true);

        // Live stays on only when the user cache flag is set and no zone tags are present, because
        // a non-empty tags list overrides it below.
        if (CacheManager.getCache(Constants.userCache).get("live_enable", false)) {
            liveEnabled = true;
        }
        if (tags != null) {
            if (tags.size() != 0) {
                liveEnabled = false;
            }
        }
        // These flags are stored by onClick when the matching scan entry is tapped, so each badge
        // hides on the next show.
        if (CacheManager.getCache(Constants.appCache).get("hide_ai_face_scan_badge", false)) {
            dialogView.findViewById(R.id.ai_scan_face_badge).setVisibility(View.GONE);
        }
        if (CacheManager.getCache(Constants.appCache).get("hide_ai_face_skin_badge", false)) {
            dialogView.findViewById(R.id.ai_scan_skin_badge).setVisibility(View.GONE);
        }

        // Four cells per row after a 20dp margin; if dip2px(20f) returns 60, a 1080px-wide screen
        // gives (1080 - 60) / 4 = 255px.
        itemWidth = (int) ((activity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(20f)) / 4f);
        dialogView.findViewById(R.id.ll_close).setOnClickListener(this);
        // Items whose root is a LinearLayout use setupItem and those whose root is a
        // RelativeLayout use setupRelativeItem; both cast to RelativeLayout.LayoutParams, so each
        // item must sit directly in a RelativeLayout.
        setupItem(R.id.ll_diary);
        setupItem(R.id.ll_topic);
        setupItem(R.id.ll_question);
        setupRelativeItem(R.id.ll_ai_scan_face);
        setupRelativeItem(R.id.ll_ai_scan_face_first_line);
        setupItem(R.id.ll_live);
        setupRelativeItem(R.id.ll_ai_scan_skin);
        setupItem(R.id.ll_diagnose);
        setupItem(R.id.ll_sign);
        try {
            // Sets PopupWindow's private mLayoutInScreen field to true via reflection; if the
            // field is missing or inaccessible the stack trace is printed and setup continues.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Tapping the popup's root view plays the exit animation rather than closing at once.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    animateOut(contentLayout);
                }
            }
        });

        animateIn(contentLayout);
    }

    /**
     * Sizes a LinearLayout item to one grid cell and routes its taps to onClick; the cast fails if
     * the item's parent is not a RelativeLayout.
     */
    public final void setupItem(int id) {
        LinearLayout llDiary = dialogView.findViewById(id);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDiary.getLayoutParams();
        layoutParams.width = itemWidth;
        llDiary.setLayoutParams(layoutParams);
        llDiary.setOnClickListener(this);
    }

    /**
     * Same as setupItem, for items whose root view is a RelativeLayout.
     */
    public final void setupRelativeItem(int id) {
        RelativeLayout llDiary = dialogView.findViewById(id);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDiary.getLayoutParams();
        layoutParams.width = itemWidth;
        llDiary.setLayoutParams(layoutParams);
        llDiary.setOnClickListener(this);
    }

    /**
     * Sends an on_click_button event for the creation page with an empty business_id.
     */
    public final void trackClick(String buttonName) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("page_name", "content_create_page");
        props.put("business_id", "");
        props.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", props);
    }

    // 进入动画
    public final void animateIn(@NonNull ViewGroup root) {
        final int count = root.getChildCount();
        // Turns the close button from 360 to 315 degrees; animateOut turns it from 0 to 45, which
        // shows the same angle in the opposite direction.
        ObjectAnimator animator = ObjectAnimator.ofFloat(dialogView.findViewById(R.id.ll_close), "rotation", 360f, 315f);
        animator.setDuration(350);
        animator.start();
        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);
            // With live on, the first-line face-scan entry is dropped; with live off, the other
            // face-scan entry and the live entry are dropped, so only one of the two face-scan
            // entries is shown.
            if (liveEnabled) {
                if (child.getId() == R.id.ll_ai_scan_face_first_line) {
                    child.setVisibility(View.GONE);
                    continue;
                }
            } else {
                if (child.getId() == R.id.ll_ai_scan_face) {
                    child.setVisibility(View.GONE);
                    continue;
                }
                if (child.getId() == R.id.ll_live) {
                    child.setVisibility(View.GONE);
                    continue;
                }
            }
            // The close button keeps its own rotation animation and is never hidden here.
            if (child.getId() == R.id.ll_close) {
                continue;
            }
            //根据动画的需求，隐藏所有的子view
            child.setVisibility(View.INVISIBLE);
            // Child i appears after i * 50 ms, so the fourth child (i = 3) appears at 150 ms;
            // skipped children still use up an index. The timer runs on a new thread and the view
            // work is posted back to the main thread.
            Observable.timer(i * 50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        @RequiresApi(api = 11)
                        public void call(Long aLong) {
                            // Each entry fades in over 180 ms while rising 200px with an overshoot
                            // over 200 ms.
                            child.setVisibility(View.VISIBLE);
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(child, "alpha", 0.0f, 1.0f);
                            alpha.setDuration(180);
                            ObjectAnimator translation = ObjectAnimator.ofFloat(child, "translationY", 200, 0);
                            translation.setInterpolator(new OvershootInterpolator());
                            translation.setDuration(200);
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(translation, alpha);
                            set.start();
                        }
                    });
        }
    }

    /**
     * Inflates a fresh layout on every call, so views and listeners are rebuilt each time, and
     * anchors the popup to the bottom of parent's window.
     */
    @RequiresApi(api = 3)
    public void show(View parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.dialog_home_centre, null);
        initView();
        //设置弹窗位置
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // 退出动画
    public final void animateOut(@NonNull final ViewGroup root) {
        final int count = root.getChildCount();
        ObjectAnimator animator = ObjectAnimator.ofFloat(dialogView.findViewById(R.id.ll_close), "rotation", 0f, 45f);
        animator.setDuration(200);
        animator.start();
        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);
            // Same visibility rules as animateIn, so the dropped entries stay gone and are not
            // animated.
            if (liveEnabled) {
                if (child.getId() == R.id.ll_ai_scan_face_first_line) {
                    child.setVisibility(View.GONE);
                    continue;
                }
            } else {
                if (child.getId() == R.id.ll_ai_scan_face) {
                    child.setVisibility(View.GONE);
                    continue;
                }
                if (child.getId() == R.id.ll_live) {
                    child.setVisibility(View.GONE);
                    continue;
                }
            }
            if (child.getId() == R.id.ll_close) {
                continue;
            }
            // Entries leave in reverse order: with 10 children, child 9 starts at 0 ms and child 0
            // at 270 ms.
            Observable.timer((count - i - 1) * 30, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @RequiresApi(api = 11)
                        @Override
                        public void call(Long aLong) {
                            // Each entry slides 600px down over 200 ms through TranslateEvaluator
                            // with factor 100, and is made invisible when its animation ends.
                            child.setVisibility(View.VISIBLE);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                            animator.setDuration(200);
                            TranslateEvaluator typeEvaluator = new TranslateEvaluator();
                            typeEvaluator.setFactor(100f);
                            animator.setEvaluator(typeEvaluator);
                            animator.start();
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    child.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }
                    });
            // Dismissal is scheduled from the ll_diary child's pass at (count - i) * 30 + 80 ms;
            // with ll_diary at index 0 of 10 children that is 380 ms. It therefore depends on
            // ll_diary being a direct child of root.
            if (child.getId() == R.id.ll_diary) {
                Observable.timer((count - i) * 30 + 80, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                dismiss();
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch logs its analytics name first; the creation entries close the popup only
        // after startCreateActivity has passed its login check.
        switch (v.getId()) {
            case R.id.ll_diary:
                trackClick("create_diary");
                openDiary();
                break;
            case R.id.ll_topic:
                trackClick("create_post");
                startTopic();
                break;
            case R.id.ll_question:
                trackClick("create_question");
                startQuestion();
                break;
            case R.id.ll_close:
                if (isShowing()) {
                    animateOut(contentLayout);
                }
                break;
            case R.id.ll_ai_scan_face:
            case R.id.ll_ai_scan_face_first_line:
                trackClick("face_scan");
                // Storing the flag hides this badge on the next initView.
                CacheManager.getCache(Constants.appCache)
                        .put("hide_ai_face_scan_badge", true).apply();
                activity.startActivity(new Intent(activity, FaceSelectActivity.class)
                        .putExtra("face_skin_tab_index", 0));
                if (isShowing()) {
                    animateOut(contentLayout);
                }
                break;
            case R.id.ll_ai_scan_skin:
                trackClick("face_detect");
                CacheManager.getCache(Constants.appCache)
                        .put("hide_ai_face_skin_badge", true).apply();
                if (isShowing()) {
                    animateOut(contentLayout);
                }
                activity.startActivity(new Intent(activity, FaceSelectActivity.class)
                        .putExtra("face_skin_tab_index", 1));
                break;
            case R.id.ll_live:
                trackClick("create_live");
                startLive();
                break;
            case R.id.ll_sign:
                trackClick("sign_in");
                // Opens the sign-in page in the in-app web view at the base URL plus
                // /new_sign_details.
                activity.startActivity(new Intent(activity, CommonWebViewActivity.class)
                        .putExtra("url", UrlConfig.getBaseUrl() + "/new_sign_details")
                        .putExtra("type", "sign"));
                if (isShowing()) {
                    animateOut(contentLayout);
                }
                break;
            case R.id.ll_diagnose:
                trackClick("face_consult");
                if (isShowing()) {
                    animateOut(contentLayout);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(diagnoseUrl));
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the islogon flag from the user cache, defaulting to false.
     */
    public final boolean isLoggedIn() {
        return CacheManager.getCache(Constants.userCache).get("islogon", false);
    }

    /**
     * From a zone the diary entry opens CreateDiaryTitleActivity; otherwise it opens
     * PersonalMyDiaryActivity.
     */
    public final void openDiary() {
        if (fromZone) {
            startCreateActivity(CreateDiaryTitleActivity.class, "diary");
        } else {
            startCreateActivity(PersonalMyDiaryActivity.class, "diary");
        }
    }

    /**
     * Uses one-key login when the app cache records that its code fetch succeeded; otherwise opens
     * AccountActivity.
     */
    public void gotoLogin() {
        boolean success = CacheManager.getCache(Constants.appCache).get("fetch_onekey_code_success", false);
        if (success) {
            BindPhoneEventBus.getInstance().startOneKeyLogin(activity);
        } else {
            activity.startActivity(new Intent(activity, AccountActivity.class));
        }
    }

    /**
     * When logged out, login starts and the popup stays open; when logged in, the screen starts
     * and then the popup animates out. At most one tag is sent: for post the first tag with
     * is_new, for question and diary the first tag without it, and for live none. For tags
     * [A(new), B, C], post sends [A] and question sends [B].
     */
    public void startCreateActivity(Class targetClass, String type) {
        if (isLoggedIn()) {
            Intent intent = new Intent(activity, targetClass);
            if (this.tags != null && this.tags.size() > 0) {
                if ("post".equals(type)) {
                    List<ZoneDetailNewBean.Tag> tagList = new ArrayList<>();
                    for (ZoneDetailNewBean.Tag tag : tags) {
                        if (tag.is_new) {
                            tagList.add(tag);
                            break;
                        }
                    }
                    // A list that is still empty is sent when no tag matches.
                    intent.putExtra("selected_tags", JsonUtils.toJson(tagList));
                } else if ("question".equals(type) || "diary".equals(type)) {
                    List<ZoneDetailNewBean.Tag> tagList = new ArrayList<>();
                    for (ZoneDetailNewBean.Tag tag : tags) {
                        if (!tag.is_new) {
                            tagList.add(tag);
                            break;
                        }
                    }
                    intent.putExtra("selected_tags", JsonUtils.toJson(tagList));
                }
            }
            if (fromZone) {
                intent.putExtra("is_from_zone", true);
            }
            activity.startActivity(intent);
            if (isShowing()) {
                animateOut(contentLayout);
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * Asks for the camera permission before opening UploadCoverActivity through the login-checked
     * path; if the request fails, nothing else happens and the popup stays open.
     */
    public void startLive() {
        PermissionManager.getInstance().requestPermissions(activity, true, false, new RequestPermissionListener() {
            @Override
            public void onRequestSuccess() {
                startCreateActivity(UploadCoverActivity.class, "live");
            }

            @Override
            public void onRequestFail() {
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Questions carry the first tag that is not new.
     */
    public final void startQuestion() {
        startCreateActivity(CreateQuestionsActivity.class, "question");
    }

    /**
     * Posts carry the first tag marked is_new.
     */
    public final void startTopic() {
        startCreateActivity(CreateTopicActivity.class, "post");
    }
}
