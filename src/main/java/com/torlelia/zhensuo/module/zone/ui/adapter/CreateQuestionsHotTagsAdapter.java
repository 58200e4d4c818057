/*
 * Shows CommonTag entries as single-text tag items whose look follows each tag's isSelected flag.
 * Rows are inflated from one layout in onCreateItemViewHolder and filled in onBindItemViewHolder.
 * The adapter only reads the flag and never changes it, so a row's look changes only when the list
 * data changes and the row is bound again.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class CreateQuestionsHotTagsAdapter extends BaseRecyclerAdapter<CommonTag> {


    public CreateQuestionsHotTagsAdapter(Context context, List<CommonTag> list) {
        super(context, list);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder baseViewHolder, int i, CommonTag tag, int i1) {
        CreateQuestionsHotTagsViewHolder holder = (CreateQuestionsHotTagsViewHolder) baseViewHolder;
        holder.checkedTextView.setText(tag.name);

        // Both branches set the selected state and the text colour, so a recycled row that last
        // showed a selected tag is fully reset for an unselected one. A selected tag gets white
        // text, and any other tag gets the f_content colour.
        if (tag.isSelected){
            holder.checkedTextView.setSelected(true);
            holder.checkedTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.checkedTextView.setSelected(false);
            holder.checkedTextView.setTextColor(mContext.getResources().getColor(R.color.f_content));
        }

        CommonTag commonTag = new CommonTag();
        commonTag.isSelected = tag.isSelected;
        commonTag.tag_id = tag.tag_id;
        commonTag.name = tag.name;

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int i, int i1, View view, ViewGroup viewGroup) {
        return new CreateQuestionsHotTagsViewHolder(View.inflate(mContext,
                R.layout.item_createquestion_hot_tags,null));
    }

    public class CreateQuestionsHotTagsViewHolder extends BaseViewHolder {

        @BindView(R.id.checkTextView)
        public CheckedTextView checkedTextView;

        public CreateQuestionsHotTagsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return rootView;
        }
    }
}
