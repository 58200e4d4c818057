/*
 * Assigns the label, image and title views of a TopicRecentViewHolder from their layout ids and
 * sets them to null on unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

// 编译后Butterknife所生成文件之一
public class TopicRecentAdapter$TopicRecentViewHolder$$ViewBinder<T extends TopicRecentAdapter.TopicRecentViewHolder> implements ButterKnife.ViewBinder<T>
{
    public TopicRecentAdapter$TopicRecentViewHolder$$ViewBinder()
    {
    }

    public void bind(ButterKnife.Finder finder, T t, Object obj)
    {
        // label is a plain View, so it is assigned without castView; the other two fields are cast
        // to ImageView and TextView.
        t.label = (View)finder.findRequiredView(obj, R.id.topicRecentItem_label, "field 'label'");
        t.iv_image = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.topicRecentItem_iv_image, "field 'iv_image'"), R.id.topicRecentItem_iv_image, "field 'iv_image'");
        t.tv_title = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.topicRecentItem_tv_title, "field 'tv_title'"), R.id.topicRecentItem_tv_title, "field 'tv_title'");
    }

    public void unbind(T t)
    {
        t.label = null;
        t.iv_image = null;
        t.tv_title = null;
    }
}
