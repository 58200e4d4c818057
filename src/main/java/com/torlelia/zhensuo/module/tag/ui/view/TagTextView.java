/*
 * Renders a tag chip with a checked or unchecked icon on the left, and background and text colour
 * to match, plus an optional image fetched by Glide from a URL. checked, enabled, checkIcon,
 * rightIcon and tagImage are state shared across the methods. updateAppearance reinstalls the left
 * icon beside the current rightIcon, and loadImage clears the image state and starts a fetch.
 * onDraw then paints the fetched bitmap just after the text, or turns it into rightIcon once when
 * it does not fit.
 */
package com.torlelia.zhensuo.module.tag.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.torlelia.zhensuo.R;

import unnamed.BitmapTarget;

public class TagTextView extends AppCompatTextView {
    public Context context;//上下文环境
    /**
     * Gate for updateAppearance: while false, state changes leave the drawables, background and
     * colour untouched.
     */
    public boolean enabled;
    public boolean checked;
    public Drawable checkIcon;
    /**
     * Right compound drawable built from tagImage in onDraw; while null, a loaded image is painted
     * after the text instead.
     */
    public Drawable rightIcon;
    /**
     * Bitmap from the latest loadImage request; null until it arrives and again after each new
     * request.
     */
    public Bitmap tagImage;
    public Paint textPaint;
    /**
     * URL of the most recent loadImage call, used to drop results of earlier requests.
     */
    private String loadingUrl;
    /**
     * Does not run init, so enabled stays false and textPaint null; the look only changes after
     * setChecked.
     */
    public TagTextView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rebuilds the left icon from resources on every call, bounded to its minimum size, and passes
     * rightIcon as the right drawable so a converted tag image survives a check toggle.
     */
    public final void updateAppearance() {
        if (enabled) {
            if (checked) {
                checkIcon =  context.getResources().getDrawable(R.drawable.icon_tag_checked);
                checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
                super.setCompoundDrawables(checkIcon,null,rightIcon,null);
                super.setBackground(context.getResources().getDrawable(R.drawable.bg_welfare_search_tag_selected));
                super.setTextColor(context.getResources().getColor(R.color.c_4ABAB4));
            } else {
                checkIcon = context.getResources().getDrawable(R.drawable.icon_tag_unchecked);
                checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
                super.setCompoundDrawables(checkIcon,null,rightIcon,null);
                super.setBackground(context.getResources().getDrawable(R.drawable.bg_welfare_search_tag_no_selected));
                super.setTextColor(context.getResources().getColor(R.color.c_464646));
            }
        }
    }

    /**
     * Reads styleable indices 0 and 1 as enabled (default true) and checked (default false); a
     * read failure is only printed.
     */
    @SuppressLint("ResourceType")
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        textPaint = getPaint();
        TypedArray t = this.context.obtainStyledAttributes(attrs, R.styleable.TagTextView);
        try {
            this.enabled = t.getBoolean(0, true);
            this.checked = t.getBoolean(1, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if reading failed: recycles the TypedArray, stores the unchecked icon,
            // then applies the state.
            t.recycle();
            checkIcon = this.context.getResources().getDrawable(R.drawable.icon_tag_unchecked);
            checkIcon.setBounds(0,0,checkIcon.getMinimumWidth(),checkIcon.getMinimumHeight());
            updateAppearance();

        }
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * Forces enabled on so the new state is always applied; returns this for chaining.
     */
    public TagTextView setChecked(boolean checked) {
        this.enabled = true;
        this.checked = checked;
        updateAppearance();
        return this;
    }


    /**
     * Drops any previous image and right drawable at once, keeping only the left icon; a null or
     * empty URL leaves the tag with no image.
     */
    public TagTextView loadImage(String url) {
        tagImage = null;
        rightIcon = null;
        loadingUrl = url;
        super.setCompoundDrawables(getCompoundDrawables()[0], null, null, null);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).asBitmap().load(url).into(new BitmapTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A result for a URL replaced by a later loadImage call is ignored, so a slow
                    // old request cannot overwrite the current image.
                    if (!TextUtils.equals(url, loadingUrl)) {
                        return;
                    }
                    tagImage = resource;
                    // Redraw so onDraw decides where the new bitmap goes.
                    TagTextView.this.invalidate();
                }
            });
        }
         return this;
    }

    /**
     * Null or empty text is ignored and the current text stays.
     */
    public TagTextView setTagText(String text) {
        if (!TextUtils.isEmpty(text)) {
            super.setText(text);
        }
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawables[] = getCompoundDrawables();
        //文字后放不下右侧图片时改为右侧复合图片，否则直接画在文字后面
        if (drawables[0] != null && tagImage != null && rightIcon == null){
            int drawableLeft = drawables[0].getIntrinsicWidth();//图片的宽
            int drawablePadding = getCompoundDrawablePadding();//图片和文字间间距
            // Centres the bitmap vertically in the view.
            int top = (getHeight() - tagImage.getHeight()) / 2;
            int textWidth = (int) getPaint().measureText(getText().toString().trim());//文字宽度
            int paddingLeft = getPaddingLeft();//第一个图片左边距
            // X just past the trimmed text, e.g. icon 40, padding 8, text 100, paddingLeft 20
            // gives 40+8+100+8+20 = 176.
            int drawableStartX = drawableLeft + drawablePadding + textWidth + drawablePadding + paddingLeft;
            int rightImageWidth = tagImage.getWidth();
            // With a 30 px image and paddingRight 20, 176+30+20 = 226 exceeds a 200 px width, so
            // the image becomes the right drawable; at width 240 it is drawn at x 176.
            if (drawableStartX + rightImageWidth + getPaddingRight() > getWidth()) {
                rightIcon = new BitmapDrawable(tagImage);
                rightIcon.setBounds(0, 0, tagImage.getWidth(), tagImage.getHeight());
                super.setCompoundDrawables(drawables[0], null, rightIcon, null);
            } else {
                canvas.save();
                canvas.drawBitmap(tagImage, drawableStartX, top, textPaint);
            }
        }
        // Text and compound drawables are drawn over the bitmap painted above.
        super.onDraw(canvas);
    }
}
