package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.DraftBean;

import java.util.List;

/** Rows of the draft box: title, text, first picture and when the draft was saved. */
public class PersonalMyDraftAdapter extends BaseAdapter {

    private final Context context;
    private final List<DraftBean> drafts;

    public PersonalMyDraftAdapter(Context context, List<DraftBean> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    @Override
    public int getCount() {
        return drafts == null ? 0 : drafts.size();
    }

    @Override
    public DraftBean getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_personal_draft, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DraftBean draft = getItem(position);
        holder.title.setText(draft.title);
        holder.content.setText(draft.content);
        holder.time.setText(draft.update_time);
        if (TextUtils.isEmpty(draft.image)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(draft.image, holder.image, Constants.displayOptions);
        }
        return convertView;
    }

    static class ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final ImageView image;

        ViewHolder(View view) {
            title = view.findViewById(R.id.draft_item_tv_title);
            content = view.findViewById(R.id.draft_item_tv_content);
            time = view.findViewById(R.id.draft_item_tv_time);
            image = view.findViewById(R.id.draft_item_iv_image);
        }
    }
}
