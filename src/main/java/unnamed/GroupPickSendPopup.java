/*
 * Full-screen popup offering text or video topic creation over a blurred snapshot of the activity.
 * showAt inflates the layout and calls initViews, which wires the clicks, starts the entry
 * animation and blurs the background. Item clicks record a statistics event, then either launch
 * CreateTopicActivity with tag and source extras or open a login screen. Closing plays staggered
 * exit animations and schedules dismiss. rootView exists only after showAt, so that call must come
 * before any view or animation method.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupPickSendPopup extends PopupWindow implements View.OnClickListener {

    public Activity activity;
    public RelativeLayout contentLayout;
    /**
     * Selected tags, forwarded as JSON under "selected_tags" only when not null.
     */
    public List<ZoneDetailNewBean.Tag> tags;
    public String pageName;
    /**
     * The three create fields are copied from createInfo and forwarded unchanged as intent extras.
     */
    public String tagIds;
    public String createSource;
    public String tagVersion;
    /**
     * Referrer fields and pageName are passed to every publish-click statistics event.
     */
    public String referrer;
    public String referrerId;
    public String businessId;

    /**
     * Null until showAt inflates the layout; each showAt call replaces it with a fresh inflation.
     */
    public View rootView;
    /**
     * Item width in pixels, set to 100dp in initViews and applied by setupItem.
     */
    public int itemWidth;
    public ImageView blurImage;

    /**
     * Reads createInfo and pageInfo at once, so both must be non-null; no views are built here.
     */
    public GroupPickSendPopup(Activity context, List<ZoneDetailNewBean.Tag> tags, GroupDetailBean.TractateCreateInfo createInfo, PageInfo pageInfo) {
        activity = context;
        this.tags = tags;
        createSource = createInfo.create_source;
        tagVersion = createInfo.tag_version;
        tagIds = createInfo.tag_ids;
        this.referrer = pageInfo.referrer;
        this.referrerId = pageInfo.referrerID;
        this.businessId = pageInfo.businessId;
        this.pageName = pageInfo.pageName;
    }

    /**
     * Type 1 requests a text topic and type 2 a video topic. When the user is not logged in, no
     * activity is started and the login flow opens instead.
     */
    public final void startCreateTopic(boolean createTxt) {
        if (isLoggedIn()) {
            Intent intent = new Intent(activity, CreateTopicActivity.class);
            if (createTxt) {
                intent.putExtra("create_topic_type", 1);
            } else {
                intent.putExtra("create_topic_type", 2);
            }
            if (tags != null) {
                // The tags are copied into an ArrayList before serializing, and the copy is passed
                // to JsonUtils.
                intent.putExtra("selected_tags", JsonUtils.toJson(new ArrayList<>(tags)));
            }
            intent.putExtra("create_source", createSource);
            intent.putExtra("tag_version", tagVersion);
            intent.putExtra("tag_ids", tagIds);
            intent.putExtra("is_create_user_topic", true);
            activity.startActivity(intent);
            // When the popup is showing, it animates its children out rather than closing at once.
            if (isShowing()) {
                hideChildren(contentLayout);
            }
        } else {
            openLogin();
        }
    }

    /**
     * Enables the decor view's drawing cache to capture the current screen as a bitmap, blurs it,
     * then disables the cache. Glide loads the result with memory and disk caching off, so each
     * opening shows a fresh snapshot. blurImage must already be looked up, which initViews does
     * before calling this.
     */
    public final void blurBackground() {
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);

        Bitmap bitmap = BlurUtils.blur(activity.getWindow().getDecorView().getDrawingCache() ,120, false);
        activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
        GlideRequests.with(activity).load(bitmap).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.NONE)
                .placeholder(com.selledex.gm_flutter.R.drawable.image_placeholder)
                .error(com.selledex.gm_flutter.R.drawable.image_placeholder).into(blurImage);
    }

    public final void initViews() {
        // The content view is set first so that the findViewById lookups below search the inflated
        // tree.
        this.setContentView(rootView);

        contentLayout = rootView.findViewById(R.id.contentView);
        blurImage = rootView.findViewById(R.id.iv_pick_blur);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Clipping is off so the full-screen window may extend past the screen bounds. Being
        // focusable lets the popup receive key and touch input.
        this.setClippingEnabled(false);
        this.setFocusable(true);

        itemWidth = (int) DensityUtils.dpToPx(100);

        // 关闭根布局
        View rootView = this.rootView.findViewById(R.id.ll_close);
        rootView.setOnClickListener(this);

        setupItem(R.id.ll_pic);
        setupItem(R.id.ll_video);

        // A tap anywhere on the background that no child consumes starts the exit animation.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    hideChildren(contentLayout);
                }
            }
        });

        // The entry animation starts before the blur is loaded, so the items appear without
        // waiting for the background.
        showChildren(contentLayout);
        blurBackground();
    }

    public final void setupItem(int id) {
        LinearLayout llItem = rootView.findViewById(id);
        // The cast requires each item to sit directly in a RelativeLayout; other parent layouts
        // would throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llItem.getLayoutParams();
        params.width = itemWidth;
        llItem.setLayoutParams(params);
        llItem.setOnClickListener(this);
    }


    /**
     * The close button rotates from 360 to 315 degrees over 350ms. Every other child is hidden,
     * then revealed after i*50ms: it fades in over 180ms and rises 200px with an overshoot over
     * 200ms. For example, the child at index 2 starts at 100ms. Timers run on a new thread, and
     * callbacks return to the main thread to touch views.
     */
    public final void showChildren(@NonNull final ViewGroup container) {
        ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.ll_close), "rotation", 360, 315);
        itemAnimator.setDuration(350);
        itemAnimator.start();
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child.getId() == R.id.ll_close) {
                continue;
            }

            child.setVisibility(View.INVISIBLE);
            // The delay uses the raw index, so the skipped close button still takes up a 50ms
            // slot.
            final int delay = i * 50;
            Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void call(Long aLong) {
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(child, "alpha", 0F, 1F);
                    alpha.setDuration(180);
                    ObjectAnimator translation = ObjectAnimator.ofFloat(child, "translationY", 200, 0);
                    translation.setInterpolator(new OvershootInterpolator());
                    translation.setDuration(200);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(translation, alpha);
                    animatorSet.start();

                }
            });
        }
    }

    /**
     * The close button rotates from 0 to 45 degrees over 200ms. Children leave in reverse order
     * with delay (count-i-1)*30ms. With 3 children, index 0 waits 60ms and index 2 leaves
     * immediately. Each child slides down 600px over 200ms using TranslationEvaluator with factor
     * 100, then becomes INVISIBLE.
     */
    public final void hideChildren(@NonNull final ViewGroup container) {
        ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.ll_close), "rotation", 0, 45);
        itemAnimator.setDuration(200);
        itemAnimator.start();
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child.getId() == R.id.ll_close) {
                continue;
            }
            final int delay = (container.getChildCount() - i - 1) * 30;
            Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void call(Long aLong) {
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator translation = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                    translation.setDuration(200);
                    TranslationEvaluator v = new TranslationEvaluator();
                    v.setFactor(100);
                    translation.setEvaluator(v);
                    translation.start();
                    // The listener is attached right after start, still on the main thread, so it
                    // is in place before the animation can end.
                    translation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            });
            // Dismissal is scheduled only from the ll_pic child, at (count-i)*30+80ms, which is
            // 110ms after that child's own delay. With 3 children and ll_pic at index 0, dismiss
            // runs at 170ms.
            if (child.getId() == R.id.ll_pic) {
                Observable.timer((container.getChildCount() - i) * 30 + 80, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        dismiss();
                    }
                });
            }
        }
    }

    public void showAt(ViewGroup root) {
        // Inflates using root for layout parameters without attaching to it, since the popup
        // window hosts the view.
        rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_group_pick_send, root, false);
        initViews();
        this.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void openLogin() {
        // The flag defaults to false when absent. When it is true, BindPhoneEventBus handles the
        // launch; otherwise AccountActivity opens.
        if (CacheManager.getCache(Constants.sharedCacheName).get("fetch_onekey_code_success", false)) {
            BindPhoneEventBus.getInstance().launch(activity);
        } else {
            Intent intent = new Intent(activity, AccountActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pic:
                // Each statistics event is recorded before the topic flow begins, whether or not
                // the user is logged in. ll_pic maps to the text topic type.
                StatisticsUtils.trackPublishClick(pageName, "text", referrer, referrerId, businessId);
                createTextTopic();
                break;
            case R.id.ll_video:
                StatisticsUtils.trackPublishClick(pageName, "video", referrer, referrerId, businessId);
                createVideoTopic();
                break;
            case R.id.ll_close:
                if (isShowing()) {
                    hideChildren(contentLayout);
                }
                break;
        }
    }

    public final void createVideoTopic() {
        startCreateTopic(false);
    }

    public final void createTextTopic() {
        startCreateTopic(true);
    }

    public final boolean isLoggedIn() {
        // Reads the "islogon" flag from the user cache and treats a missing flag as logged out.
        return CacheManager.getCache(Constants.userCacheName).get("islogon", false);
    }

}
