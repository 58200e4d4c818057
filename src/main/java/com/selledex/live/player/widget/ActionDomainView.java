/*
 * Shows short text messages one at a time as a strip that slides in from the left, holds, then
 * fades out, alternating between a green and a red background. Messages wait in a queue that keeps
 * only the three newest; addMessage starts display at once unless an animation is running. The
 * shared animator listener drives the loop: the slide's start marks the view busy, and the fade's
 * end clears that mark and shows the next queued message if any.
 */
package com.selledex.live.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.live.R;
import com.selledex.live.bean.DanmuMessage;

import java.util.LinkedList;
import java.util.List;

import unnamed.DensityUtils;

public class ActionDomainView extends RelativeLayout {

    public TextView textView;
    public Drawable greenBackground;
    public Drawable redBackground;

    /**
     * Holds at most three pending messages; adding a fourth drops the oldest one not yet shown.
     */
    public BoundedMessageQueue<String> messageQueue = new BoundedMessageQueue<>(3);
    public ObjectAnimator translationAnimator;
    public ObjectAnimator alphaAnimator;
    /**
     * True from the start of a slide until the end of its fade; while true, addMessage only
     * queues.
     */
    public boolean animating = false;

    public AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (animation == translationAnimator) {
                animating = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The fade ends each message's cycle, so only its end releases the busy flag and pulls
            // the next message.
            if (animation == alphaAnimator) {
                animating = false;
                if (ActionDomainView.this.messageQueue.size() != 0){
                    showNextMessage();
                }
            }
        }
    };

    public ActionDomainView(Context context) {
        this(context, null);
    }

    public ActionDomainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionDomainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.view_action_domain, this);
        greenBackground = getResources().getDrawable(R.drawable.layout_action_domain_bg_green);
        redBackground = getResources().getDrawable(R.drawable.layout_action_domain_bg_red);
        textView = ((TextView) findViewById(R.id.tv_action_domain));
    }

    /**
     * Synchronized on the view, as is addMessages, which calls it for each entry.
     */
    public synchronized void addMessage(String message) {
        messageQueue.add(message);
        if (animating) {
            return;
        }
        showNextMessage();
    }

    public synchronized void addMessages(List<DanmuMessage> messages) {
        if (messages == null) return;
        for (int i = 0; i < messages.size(); i++) {
            // Each entry is shown as the sender name followed directly by the content, with no
            // separator.
            addMessage(messages.get(i).uname + messages.get(i).content);
        }
    }

    public void showNextMessage() {
        // Checked before removal: true when this is the last queued message, which then stays on
        // screen longer before fading.
        boolean noMessage = messageQueue.size() == 1;
        String message = messageQueue.getFirst();
        messageQueue.removeFirst();
        textView.setText(message);
        // Compares drawable identity, so the background flips between the two cached drawables on
        // every message; a view whose background is neither gets green first.
        if (textView.getBackground() == greenBackground) {
            textView.setBackground(redBackground);
        } else {
            textView.setBackground(greenBackground);
        }

        // Width of the new text in pixels, used as the slide distance so the strip starts fully
        // off to the left.
        float width = textView.getPaint().measureText((String) textView.getText());

        // set alpha to 0.7
        textView.setAlpha(0.7f);

        // Both animators are built once and then reused. The slide distance (current message
        // width plus 50dp) and the fade delay are set again on every call.
        if (translationAnimator == null) {
            translationAnimator = ObjectAnimator.ofFloat(textView, TRANSLATION_X, -(width + DensityUtils.dp(50)), 0f);
            translationAnimator.addListener(animatorListener);
            translationAnimator.setDuration(200);
            translationAnimator.setInterpolator(new LinearInterpolator());
        }
        translationAnimator.setFloatValues(-(width + DensityUtils.dp(50)), 0f);

        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA, 0.7f, 0f);
            alphaAnimator.addListener(animatorListener);
            alphaAnimator.setDuration(200);
            alphaAnimator.setInterpolator(new LinearInterpolator());
        }
        // With nothing else waiting the message holds 1600 ms before its 200 ms fade; with more
        // queued it holds only 600 ms, which shortens each message while others wait. The slide
        // itself takes 200 ms.
        if (noMessage) {
            alphaAnimator.setStartDelay(1600);
        } else {
            alphaAnimator.setStartDelay(600);
        }

        translationAnimator.start();
        // Both animations start together; the fade's start delay is what keeps the text visible
        // after the slide.
        startAlphaAnimation();
    }

    public static ObjectAnimator getTranslationAnimator(ActionDomainView view) {
        return view.translationAnimator;
    }

    /**
     * Writes the busy flag from outside and returns the value it was given.
     */
    public static boolean setAnimating(ActionDomainView view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    public static ObjectAnimator getAlphaAnimator(ActionDomainView view) {
        return view.alphaAnimator;
    }

    public static BoundedMessageQueue getMessageQueue(ActionDomainView view) {
        return view.messageQueue;
    }

    public void startAlphaAnimation() {
        alphaAnimator.start();
    }

    public static class BoundedMessageQueue<T> extends LinkedList<T> {
        public int capacity;

        public BoundedMessageQueue(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public boolean add(T t) {
            // Evicts from the head before appending; with capacity 3 and queue [a,b,c], add(d)
            // leaves [b,c,d]. Other insertion methods such as addFirst are not bounded.
            if ((size() + 1) > capacity) {
                super.removeFirst();
            }
            return super.add(t);
        }
    }

}
