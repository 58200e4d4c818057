/*
 * Shows a full-screen popup offering two actions, creating a topic or asking a question, with
 * staggered entry and exit animations. showAtAnchor inflates the layout and calls initView, which
 * sizes the window, wires click listeners and starts animateItemsIn. Closing by the close button,
 * a backdrop tap or a launched action all go through animateItemsOut, which slides the items away
 * and later dismisses the window. Action clicks log a statistics event; launchActivity then opens
 * the target screen, or sends the user to login when the login cache reports logged out.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupSendPopup extends PopupWindow implements View.OnClickListener {
    private static final String ASK_QUESTION_FUNCTION = "ask_questions";
    private static final String POST_FUNCTION = "post";
    private static final float DIALOG_ITEM_WIDTH = 100f;
    public View dialogView;
    public RelativeLayout contentView;
    public Activity activity;
    /**
     * Forwarded as JSON to the launched screen. It may be null or empty, in which case no tags
     * extra is added.
     */
    public List<ZoneDetailNewBean.Tag> selectedTags;
    /**
     * The only constructor sets this to true, so launchActivity always adds is_from_zone.
     */
    public boolean fromZone;
    public String zoneId;
    public String sourcePage;
    public String sourceModule;
    public String sourceName;
    public String groupId;
    /**
     * Pixel width applied to each action item. initView computes it from DIALOG_ITEM_WIDTH,
     * converting and truncating to int, before setupItemView reads it.
     */
    public int itemWidth;


    public GroupSendPopup(Activity activity, String zoneId, List<ZoneDetailNewBean.Tag> selectedTags, String sourcePage, String sourceModule, String sourceName, String groupId) {
        this.activity = activity;
        this.selectedTags = selectedTags;
        this.fromZone = true;
        this.sourcePage = sourcePage;
        this.sourceModule = sourceModule;
        this.sourceName = sourceName;
        this.groupId = groupId;
        this.zoneId = zoneId;
    }
    //弹框icon
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void showAtAnchor(View anchor) {
        // The layout is inflated with no parent. dialogView must exist before initView runs, since
        // initView reads it throughout.
        dialogView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_group_send, null);
        initView();
        // The anchor only supplies the window to attach to. Position comes from Gravity.BOTTOM
        // with zero offsets.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public final void initView() {
        setContentView(dialogView);
        contentView = (RelativeLayout) dialogView.findViewById(R.id.contentView);
        // Width and height take the full display size, so the popup covers the screen and its
        // backdrop receives taps outside the items.
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        setHeight(activity.getWindowManager().getDefaultDisplay().getHeight());
        // Turning clipping off lets the window extend past the screen bounds. Being focusable lets
        // it receive key events such as back.
        setClippingEnabled(false);
        setFocusable(true);
        // This must be set before the setupItemView calls below, which copy it into each item's
        // layout params.
        itemWidth = (int) DensityUtils.dpToPx(DIALOG_ITEM_WIDTH);

        dialogView.findViewById(R.id.ll_close).setOnClickListener(this);
        setupItemView(R.id.ll_topic);
        setupItemView(R.id.ll_question);

        // Let the popup lay out over the whole screen
        try {
            // PopupWindow keeps this flag private, so it is set by reflection. If the field is
            // missing or inaccessible, the stack trace is printed and the popup is still shown.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A tap on the backdrop, outside any item with its own listener, starts the exit
        // animation, but only while the popup is showing.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    animateItemsOut(contentView);
                }
            }
        });
        animateItemsIn(contentView);
    }

    public final void setupItemView(int id) {
        LinearLayout lly = (LinearLayout) dialogView.findViewById(id);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lly.getLayoutParams();
        params.width = itemWidth;
        lly.setLayoutParams(params);
        lly.setOnClickListener(this);
    }

    public final void animateItemsIn(@NonNull final ViewGroup viewGroup) {
        // The close icon turns from 360 to 315 degrees over 350 ms while the items enter.
        ObjectAnimator dialogRotationAnimator = ObjectAnimator.ofFloat(dialogView.findViewById(R.id.ll_close), "rotation", new float[]{360, 315});
        dialogRotationAnimator.setDuration(350);
        dialogRotationAnimator.start();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View viewChild = viewGroup.getChildAt(i);
            if (viewChild.getId() != R.id.ll_close) {
                // The item is hidden at once, so it stays off screen until its own delay ends.
                viewChild.setVisibility(View.INVISIBLE);
                final int finalI = i;

                // The value 50 × index in milliseconds staggers entry: child 1 gets 50, child 2
                // gets 100. Views are touched only in the callback delivered on
                // AndroidSchedulers.mainThread().
                Observable.timer(50 * finalI, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void call(Long aLong) {
                        viewChild.setVisibility(View.VISIBLE);
                        // Each item fades from alpha 0 to 1 in 180 ms while rising from 200 px
                        // below its place, with a slight overshoot, over 200 ms. Both animations
                        // start together.
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewChild, "alpha", new float[]{0, 1});
                        alphaAnimator.setDuration(180);
                        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(viewChild, "translationY", new float[]{200, 0});
                        translationAnimator.setInterpolator(new OvershootInterpolator());
                        translationAnimator.setDuration(200);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(translationAnimator, alphaAnimator);
                        animatorSet.start();
                    }
                });
            }
        }
    }

    public final void animateItemsOut(@NonNull final ViewGroup viewGroup) {

        // The close icon turns from 0 to 45 degrees over 200 ms as the items leave.
        ObjectAnimator dialogRotationAnimator = ObjectAnimator.ofFloat(dialogView.findViewById(R.id.ll_close), "rotation", new float[]{0, 45});
        dialogRotationAnimator.setDuration(200);
        dialogRotationAnimator.start();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View viewChild = viewGroup.getChildAt(i);
            if (viewChild.getId() != R.id.ll_close) {
                int count = viewGroup.getChildCount();
                int index = i;
                // The delay is 30 ms times the number of children after this one, so later
                // children leave first. With 3 children, index 2 leaves at 0 ms, index 1 at 30 ms
                // and index 0 at 60 ms.
                Observable.timer(30 * (count - index - 1), TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void call(Long aLong) {
                        // The item is forced visible in case the exit starts before its entry
                        // timer has made it visible.
                        viewChild.setVisibility(View.VISIBLE);
                        // Slides the item 600 px down over 200 ms, using the EasingEvaluator held
                        // in bad in place of the default evaluator.
                        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(viewChild, "translationY", new float[]{0, 600});
                        translationAnimator.setDuration(200);
                        EasingEvaluator bad = new EasingEvaluator();
                        bad.setDuration(100f);
                        translationAnimator.setEvaluator(bad);
                        translationAnimator.start();
                        translationAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                viewChild.setVisibility(View.INVISIBLE);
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
                // Only the child with the topic id schedules the dismissal, so dismiss runs once
                // per exit. Its delay is one 30 ms step plus 80 ms beyond that child's own slide
                // start. For example, at index 1 of 3 children the slide starts at 30 ms and
                // dismissal comes at 140 ms.
                if (viewChild.getId() == R.id.ll_topic) {
                    Observable.timer(30 * (count - index) + 80, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            GroupSendPopup.this.dismiss();
                        }
                    });
                }
            }
        }
    }

    public void goToLogin() {
        // Reads a cached flag, defaulting to false, to choose between the one-key login flow and
        // the account screen.
        if (CacheManager.getCache(Constants.oneKeyLoginCache).get("fetch_onekey_code_success", false)) {
            BindPhoneEventBus.getInstance().openOneKeyLogin(activity);
        } else {
            activity.startActivity(new Intent(activity, AccountActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the close button and both action items, which setupItemView registered. Each
        // action logs its function name before opening its screen.
        switch (v.getId()) {
            case R.id.ll_close:
                if (this.isShowing()) {
                    StatisticsUtils.trackGroupSendClick(zoneId, "close", sourcePage, sourceModule, sourceName);
                    animateItemsOut(contentView);
                }
                break;
            case R.id.ll_question:
                StatisticsUtils.trackGroupSendClick(zoneId, ASK_QUESTION_FUNCTION, sourcePage, sourceModule, sourceName);
                openAskQuestion();
                break;
            case R.id.ll_topic:
                StatisticsUtils.trackGroupSendClick(zoneId, POST_FUNCTION, sourcePage, sourceModule, sourceName);
                openCreateTopic();
                break;
            default:
                break;
        }
    }

    public final void openAskQuestion() {
        launchActivity(CreateQuestionsActivity.class, "question");
    }

    public final void openCreateTopic() {
        launchActivity(CreateTopicActivity.class, "post");
    }

    /**
     * Nothing is launched without a logged-in state. In that case goToLogin runs and the popup
     * stays open.
     */
    public void launchActivity(Class clazz, String type) {

        if (isLoggedIn()) {
            Intent i = new Intent(GroupSendPopup.this.activity, clazz);
            // Tags are added only when the list is non-null and non-empty and the type is "post"
            // or "question". Both branches copy the tags into a new list and store its JSON under
            // selected_tags.
            if (selectedTags != null) {
                if (selectedTags != null && selectedTags.size() > 0) {
                    if ("post".equals(type)) {
                        List<ZoneDetailNewBean.Tag> selectedTagList = new ArrayList<>();
                        for (ZoneDetailNewBean.Tag tag : selectedTags) {
                            selectedTagList.add(tag);//放入只用作序列化的Bean集合中
                        }
                        i.putExtra("selected_tags", JsonUtils.toJson(selectedTagList));
                    } else if ("question".equals(type)) {
                        List<ZoneDetailNewBean.Tag> selectedTagList = new ArrayList<>();
                        for (ZoneDetailNewBean.Tag tag : selectedTags) {
                            selectedTagList.add(tag);//放入只用作序列化的Bean集合中
                        }
                        i.putExtra("selected_tags", JsonUtils.toJson(selectedTagList));
                    }
                }
            }
            if (fromZone) {
                i.putExtra("is_from_zone", true);
            }
            i.putExtra("group_id", groupId);
            GroupSendPopup.this.activity.startActivity(i);
            // The new screen is started first, and then the popup runs its exit animation if it is
            // still showing.
            if (GroupSendPopup.this.isShowing()) {
                animateItemsOut(contentView);
            }
        } else {
            goToLogin();
        }
    }
    public final boolean isLoggedIn() {
        return CacheManager.getCache(Constants.loginStateCache).get("islogon", false);
    }
}
