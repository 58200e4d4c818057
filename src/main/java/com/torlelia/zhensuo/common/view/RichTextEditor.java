package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.CreateAnswerContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor of text and pictures in turn (writing an answer): text boxes with picture blocks
 * between them. A picture goes in where the cursor is, splitting the text there, and uploads at
 * once; buildEditData gives the blocks in order (type 0 text, 1 picture).
 */
public class RichTextEditor extends LinearLayout implements FlowImageView.OnActionListener {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    /** The text box that had the focus last; pictures go in after its cursor. */
    public EditText lastFocusEdit;
    private OnTextHasFocusListener textFocusListener;
    private final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusEdit = (EditText) v;
            }
            if (textFocusListener != null) {
                textFocusListener.onTextHasFocusListener(v, hasFocus);
            }
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        EditText first = createEditText(getResources().getString(R.string.answer_content_hint), "");
        addView(first);
        lastFocusEdit = first;
    }

    public void setOnTextHasFocusListener(OnTextHasFocusListener listener) {
        this.textFocusListener = listener;
    }

    private EditText createEditText(String hint, CharSequence text) {
        EditText editText = new EditText(getContext());
        editText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setBackground(null);
        editText.setHint(hint);
        editText.setText(text);
        editText.setOnFocusChangeListener(focusChangeListener);
        return editText;
    }

    private FlowImageView createImageView(int width, int height) {
        FlowImageView imageView = new FlowImageView(getContext());
        LayoutParams params = new LayoutParams(width, height);
        params.topMargin = params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_spacing);
        imageView.setLayoutParams(params);
        imageView.setOnActionListener(this);
        return imageView;
    }

    /**
     * Puts the picture at path in after the cursor of the last focused text box, scaled to width,
     * and starts its upload. The text after the cursor moves to a new box below the picture; the
     * last picture of a batch leaves the cursor in that box.
     */
    public void insertImage(String path, int width, boolean isLast) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        EditText edit = lastFocusEdit != null && indexOfChild(lastFocusEdit) >= 0 ? lastFocusEdit : lastEditText();
        Editable text = edit.getText();
        int cursor = Math.max(0, Math.min(edit.getSelectionStart(), text.length()));
        CharSequence after = text.subSequence(cursor, text.length());
        text.delete(cursor, text.length());
        int index = indexOfChild(edit);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outWidth > 0 ? (int) ((long) width * options.outHeight / options.outWidth) : width;
        FlowImageView imageView = createImageView(width, height);
        imageView.setFilePath(path);
        addView(imageView, index + 1);
        EditText next = createEditText("", after);
        addView(next, index + 2);
        lastFocusEdit = next;
        if (isLast) {
            next.requestFocus();
            next.setSelection(0);
        }
        imageView.toUploadImageFile(getContext());
    }

    /**
     * Shows a draft again: text blocks as text boxes, the others as pictures from the address
     * (or local path) that their content holds.
     */
    public void resumeContent(List<CreateAnswerContentBean> contents) {
        removeAllViews();
        lastFocusEdit = null;
        int width = getResources().getDisplayMetrics().widthPixels;
        for (CreateAnswerContentBean bean : contents) {
            if (bean.type == TYPE_TEXT) {
                EditText edit = createEditText(getChildCount() == 0 ? getResources().getString(R.string.answer_content_hint) : "",
                        bean.content == null ? "" : bean.content);
                addView(edit);
                lastFocusEdit = edit;
            } else if (!TextUtils.isEmpty(bean.content)) {
                FlowImageView imageView = createImageView(ViewGroup.LayoutParams.MATCH_PARENT, width * 3 / 4);
                addView(imageView);
                if (bean.content.startsWith("http")) {
                    imageView.setImageUrl(bean.content);
                    imageView.toDownloadImage();
                } else {
                    imageView.setFilePath(bean.content);
                    imageView.toUploadImageFile(getContext());
                }
            }
        }
        if (lastFocusEdit == null) {
            lastFocusEdit = createEditText(getResources().getString(R.string.answer_content_hint), "");
            addView(lastFocusEdit);
        }
    }

    /**
     * The blocks in order. A picture carries its local path and the address the upload gave; for
     * a draft (not an upload) its content is where it can be shown from again.
     */
    public List<EditData> buildEditData(boolean isUpload) {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.type = TYPE_TEXT;
                data.content = ((EditText) child).getText().toString();
            } else if (child instanceof FlowImageView) {
                FlowImageView imageView = (FlowImageView) child;
                data.type = TYPE_IMAGE;
                data.path = imageView.getFilePath() == null ? "" : imageView.getFilePath();
                data.url = imageView.getImageUrl() == null ? "" : imageView.getImageUrl();
                data.content = isUpload ? "" : (TextUtils.isEmpty(data.url) ? data.path : data.url);
            } else {
                continue;
            }
            list.add(data);
        }
        return list;
    }

    public boolean hasLoadingImage() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FlowImageView && ((FlowImageView) getChildAt(i)).isLoading()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFailedImage() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FlowImageView && ((FlowImageView) getChildAt(i)).isFailed()) {
                return true;
            }
        }
        return false;
    }

    private EditText lastEditText() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        EditText edit = createEditText("", "");
        addView(edit);
        return edit;
    }

    @Override
    public void onClick(FlowImageView view) {
    }

    /** A deleted picture goes, and the text boxes on either side of it become one. */
    @Override
    public void onDelete(FlowImageView view) {
        int index = indexOfChild(view);
        if (index < 0) {
            return;
        }
        removeView(view);
        View before = getChildAt(index - 1);
        View after = getChildAt(index);
        if (before instanceof EditText && after instanceof EditText) {
            EditText first = (EditText) before;
            int cursor = first.getText().length();
            first.append(((EditText) after).getText());
            removeView(after);
            first.requestFocus();
            first.setSelection(cursor);
            lastFocusEdit = first;
        }
    }

    @Override
    public void onRetry(FlowImageView view) {
    }

    public interface OnTextHasFocusListener {
        void onTextHasFocusListener(View v, boolean hasFocus);
    }

    /** One block: type 0 text (content), 1 picture (path, url). */
    public static class EditData {
        public int type;
        public String content;
        public String path;
        public String url;
    }
}
