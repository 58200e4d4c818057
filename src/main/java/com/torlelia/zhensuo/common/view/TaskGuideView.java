/*
 * Shows a guide bubble with a line of text beside a pulsing dot, with bubble position, text and
 * auto-start read from XML attributes. Every constructor ends in the three-argument one, which
 * parses the attributes before init because init picks the layout and sets the text from them.
 * startAnim builds one endlessly repeating set of six animators over two dot images, and it keeps
 * running until clearAnim cancels it.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class TaskGuideView extends RelativeLayout {

    private Context context;
    private String title;
    private int bubbleLocation;
    private boolean autoPlay;
    private TextView personalTvTaskContent;
    /**
     * Location codes compared with the value read from the styleable; only 0 to 3 have a case in
     * init, so 4 and 5 fall to the default top layout.
     */
    private static final int BUBBLE_TOP = 0;//气泡在点上方，默认。
    private static final int BUBBLE_TOP_LEFT = 1;//气泡在点上方左对齐
    private static final int BUBBLE_TOP_RIGHT = 2;//气泡在点上方右对齐
    private static final int BUBBLE_BOTTOM = 3;//气泡在点下方，暂时不支持左右对齐
    private static final int BUBBLE_BOTTOM_LEFT = 4;
    private static final int BUBBLE_BOTTOM_RIGHT = 5;
    //点的动画
    private AnimatorSet animSet;
    private ImageView dotTaskGuide;
    private ImageView dotBigTaskGuide;

    public TaskGuideView(Context context) {
        this(context, null);
    }

    public TaskGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        parseAttrs(attrs);
        init(context);
    }

    private void init(Context context) {
        View root;
        switch (bubbleLocation) {
            case BUBBLE_TOP_LEFT:
                root = View.inflate(context, R.layout.view_task_guide_bubble_top_left, this);
                break;
            case BUBBLE_TOP_RIGHT:
                root = View.inflate(context, R.layout.view_task_guide_bubble_top_right, this);
                break;
            case BUBBLE_TOP:
                root = View.inflate(context, R.layout.view_task_guide_bubble_top, this);
                break;
            case BUBBLE_BOTTOM:
                root = View.inflate(context, R.layout.view_task_guide_bubble_bottom, this);
                break;
            default:
                root = View.inflate(context, R.layout.view_task_guide_bubble_top, this);
        }
        // View.inflate with this as root attaches the layout and returns this view, so the 0.85
        // alpha covers the whole view and the lookups below search its children.
        root.setAlpha(0.85F);
        dotBigTaskGuide = root.findViewById(R.id.dot_big_task_guide);
        dotTaskGuide = root.findViewById(R.id.dot_task_guide);
        personalTvTaskContent = root.findViewById(R.id.bubble_tv_task_content);
        personalTvTaskContent.setText(title);
        if (autoPlay) {
            startAnim();
        }
    }

    private void parseAttrs(AttributeSet attrs) {
        TypedArray taskGuideView = context.obtainStyledAttributes(attrs, R.styleable.TaskGuideView);
        // Styleable index 2 is the text, 1 the location defaulting to 0 (centered top), 0 the
        // auto-start flag defaulting to true; a missing text leaves title null.
        title = taskGuideView.getString(2);
        bubbleLocation = taskGuideView.getInt(1, 0);
        autoPlay = taskGuideView.getBoolean(0, true);
        taskGuideView.recycle();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setTitle(String title){
        personalTvTaskContent.setText(title);
    }

    public void clearAnim() {
        // animSet is created only by startAnim, so it is null until that method has run.
        if (animSet != null && animSet.isRunning()) {
            animSet.cancel();
        }
    }


    public void startAnim() {
        // Small-dot scale keyframes are evenly spaced over the cycle: 1 through the first 5/12, a
        // dip to 0.8 at 7/12, and back to 1 by 10/12.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                dotTaskGuide, "scaleX",
                1f, 1f, 1f, 1f, 1f,
                1f, 0.9f, 0.8f, 0.9f, 0.95f, 1f, 1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                dotTaskGuide, "scaleY",
                1f, 1f, 1f, 1f, 1f,
                1f, 0.9f, 0.8f, 0.9f, 0.95f, 1f, 1f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(
                dotTaskGuide, "alpha",
                0, 0.4f, .8f, 0.8f, 0.8f, 0);
        // The large dot holds scale 1 until 3/5 of the cycle, then grows to 1.6 at 4/5 and to 2 at
        // the end.
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(
                dotBigTaskGuide, "scaleX",
                1f, 1f, 1f, 1f, 1.6f, 2f
        );
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(
                dotBigTaskGuide, "scaleY",
                1f, 1f, 1f, 1f, 1.6f, 2f
        );
        // 26 values over 25 steps: the large dot stays invisible through step 15 (3/5), is fully
        // visible at step 16, stays so through step 20 (4/5), then fades to 0, so it shows only
        // while growing.
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(
                dotBigTaskGuide, "alpha",
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 1, 1,
                1, 1, 1, .8f, 0.6f, 0.4f, 0.2f, 0
        );

        // Each child repeats forever, so the set never ends by itself and clearAnim is the way to
        // stop it.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        scaleX2.setRepeatCount(ValueAnimator.INFINITE);
        scaleY2.setRepeatCount(ValueAnimator.INFINITE);
        alpha2.setRepeatCount(ValueAnimator.INFINITE);

        // Each call cancels the earlier set before making a new one, so clearAnim reaches the
        // only running set.
        clearAnim();
        animSet = new AnimatorSet();
        // The set's duration applies to all six children, so the keyframe fractions above are
        // fractions of 4000 ms, before interpolation.
        animSet.setDuration(4000);
        animSet.playTogether(scaleX, scaleY, alpha, scaleX2, scaleY2, alpha2);
        if (!animSet.isRunning()) {
            animSet.start();
        }
    }
}
