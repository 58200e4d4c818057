/*
 * Wires the four view fields of a SelectDiaryViewHolder to views in a row layout and clears them
 * again. bind looks up each id in obj through the ButterKnife Finder and casts the view to the
 * field's type. unbind sets the same four fields to null, so the holder drops its view references.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

// 编译后Butterknife所生成文件之一
public class SelectDiaryAdapter$SelectDiaryViewHolder$$ViewBinder<T extends SelectDiaryAdapter.SelectDiaryViewHolder> implements ButterKnife.ViewBinder<T>
{
    public SelectDiaryAdapter$SelectDiaryViewHolder$$ViewBinder()
    {
    }

    public void bind(ButterKnife.Finder finder, T t, Object obj)
    {
        // Each lookup uses findRequiredView, which in ButterKnife throws rather than returning
        // null when the id is missing; the quoted field name labels that error.
        t.iv_image = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.selectDiary_iv_image, "field 'iv_image'"), R.id.selectDiary_iv_image, "field 'iv_image'");
        t.tv_name = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.selectDiary_tv_name, "field 'tv_name'"), R.id.selectDiary_tv_name, "field 'tv_name'");
        t.tvTopicNum = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.selectDiary_tv_topic_num, "field 'tvTopicNum'"), R.id.selectDiary_tv_topic_num, "field 'tvTopicNum'");
        t.cb_selected = (CheckBox)finder.castView((View)finder.findRequiredView(obj, R.id.selectDiary_cb_selected, "field 'cb_selected'"), R.id.selectDiary_cb_selected, "field 'cb_selected'");
    }

    public void unbind(T t)
    {
        t.iv_image = null;
        t.tv_name = null;
        t.tvTopicNum = null;
        t.cb_selected = null;
    }

}
