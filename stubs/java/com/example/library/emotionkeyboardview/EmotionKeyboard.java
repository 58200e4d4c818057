// Stand-in for the EmotionKeyboard helper library (com.example.library.emotionkeyboardview), which no
// registry serves: it switches a chat screen's input between the soft keyboard and an emoji panel.
package com.example.library.emotionkeyboardview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

public class EmotionKeyboard {
    public interface OnEditContentTouchListener {
        void onEditContentTouch();
    }

    public interface OnEmojiImageClickListener {
        void onEmojiImageClick();
    }

    public interface OnGetSoftHeightListener {
        /** @return the soft keyboard's height last seen, which the emoji panel takes; 0 if unknown */
        int onGetSoftHeight();
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 260;

    private final Activity activity;
    private final InputMethodManager inputManager;
    private View emotionLayout;
    private View contentView;
    private EditText editText;
    private View emotionButton;
    private int emojiIconRes;
    private int keyboardIconRes;
    private OnEditContentTouchListener onEditContentTouchListener;
    private OnEmojiImageClickListener onEmojiImageClickListener;
    private OnGetSoftHeightListener onGetSoftHeightListener;
    /** Whether the soft keyboard is up, as far as this helper raised or lowered it. */
    public boolean softInputShown;

    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        this.emotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isEmotionShown()) {
                    hideEmotionLayout(true);
                    setButtonIcon(emojiIconRes);
                } else {
                    softInputShown = true;
                }
                if (onEditContentTouchListener != null) onEditContentTouchListener.onEditContentTouch();
            }
            return false;
        });
        return this;
    }

    /** The button that switches between the keyboard (showing emojiRes) and the emoji panel (showing keyboardRes). */
    public EmotionKeyboard bindToEmotionButton(View emotionButton, int emojiRes, int keyboardRes) {
        this.emotionButton = emotionButton;
        this.emojiIconRes = emojiRes;
        this.keyboardIconRes = keyboardRes;
        emotionButton.setOnClickListener(v -> {
            if (isEmotionShown()) {
                hideEmotionLayout(true);
                setButtonIcon(emojiIconRes);
            } else {
                showEmotionLayout();
                setButtonIcon(keyboardIconRes);
            }
            if (onEmojiImageClickListener != null) onEmojiImageClickListener.onEmojiImageClick();
        });
        return this;
    }

    public EmotionKeyboard build() {
        activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    public void setOnEditContentTouchListener(OnEditContentTouchListener listener) {
        onEditContentTouchListener = listener;
    }

    public void setOnEmojiImageClickListener(OnEmojiImageClickListener listener) {
        onEmojiImageClickListener = listener;
    }

    public void setOnGetSoftHeightListener(OnGetSoftHeightListener listener) {
        onGetSoftHeightListener = listener;
    }

    private boolean isEmotionShown() {
        return emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE;
    }

    private void setButtonIcon(int res) {
        if (emotionButton instanceof ImageView && res != 0) ((ImageView) emotionButton).setImageResource(res);
    }

    /** On back: an open emoji panel closes and the key is used up. */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void showEmotionLayout() {
        int height = onGetSoftHeightListener == null ? 0 : onGetSoftHeightListener.onGetSoftHeight();
        if (height <= 0) height = (int) (DEFAULT_PANEL_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        hideSoftInput();
        emotionLayout.getLayoutParams().height = height;
        emotionLayout.setVisibility(View.VISIBLE);
    }

    public void hideEmotionLayout(boolean showSoftInput) {
        if (isEmotionShown()) {
            emotionLayout.setVisibility(View.GONE);
            if (showSoftInput) showSoftInput();
        }
    }

    public void showSoftInput() {
        if (editText == null) return;
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
        softInputShown = true;
    }

    public void hideSoftInput() {
        if (editText != null) inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        softInputShown = false;
    }
}
