/*
 * Recycler adapter that renders each OrderCommentTag as a bare TextView label, styled by a code
 * fixed at construction. onCreateHolder builds the label with default padding, centering and 12sp
 * text. onBindHolder then picks the colors and background from the style code and the bean's
 * option_type or is_selected, and finally sets option_name as the text. Style "4" also overrides
 * padding and text size on every bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.OrderCommentTag;

import java.util.List;

public class OrderCommentTagAdapter extends BaseRecyclerAdapter<OrderCommentTag> {
    /**
     * Compared as a string in onBindHolder; codes other than "1" to "5" keep the creation
     * defaults, with no color or background set.
     */
    public String style;

    public OrderCommentTagAdapter(@NonNull Context context, List<OrderCommentTag> data, String style) {
        super(context, data);
        this.data = data;
        this.style = style;
    }

    @Override
    public BaseViewHolder onCreateHolder(int viewType, int groupPosition, View convertView, ViewGroup parent) {
        // The TextView itself is the item view, so TagHolder can cast the view straight back to a
        // TextView.
        TextView label = new TextView(context);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15dp on the sides and 9dp top and bottom, converted to pixels; style "4" replaces these
        // with 10dp and 6dp when binding.
        label.setPadding(DensityUtils.dp2px(15f), DensityUtils.dp2px(9f), DensityUtils.dp2px(15f), DensityUtils.dp2px(9f));
        label.setGravity(Gravity.CENTER);
        label.setTextSize(12.0f);
        return new TagHolder(label);
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, int position, OrderCommentTag bean, int viewType) {
        TagHolder viewHolder = (TagHolder) holder;
        switch (style) {
            case "1":
                //0: 好  1：差
                if (TextUtils.equals("0", bean.option_type)) {
                    // Color state lists let the text color follow the view's state.
                    viewHolder.label.setTextColor(context.getResources().getColorStateList(R.color.sel_comment_tag_textcolor_good));
                    viewHolder.label.setBackgroundResource(R.drawable.sel_bg_comment_tag_good);
                } else {
                    viewHolder.label.setTextColor(context.getResources().getColorStateList(R.color.sel_comment_tag_textcolor_bad));
                    viewHolder.label.setBackgroundResource(R.drawable.sel_bg_comment_tag_bad);
                }
                break;
            case "2":
                // Style "2" follows the bean's is_selected flag, so rebinding after the flag
                // changes updates the look.
                if (bean.is_selected) {
                    viewHolder.label.setBackgroundResource(R.drawable.bg_comment_tag_selected);
                    viewHolder.label.setTextColor(context.getResources().getColor(com.selledex.cindy.R.color.white));
                } else {
                    viewHolder.label.setBackgroundResource(R.drawable.bg_comment_good_tag_normal);
                    viewHolder.label.setTextColor(context.getResources().getColor(com.selledex.live.R.color.f_assist));
                }
                break;
            case "3":
                if (bean.is_selected) {
                    viewHolder.label.setTextColor(context.getResources().getColorStateList(R.color.sel_comment_tag_textcolor_good));
                    viewHolder.label.setBackgroundResource(R.drawable.sel_bg_comment_tag_good);
                } else {
                    viewHolder.label.setTextColor(context.getResources().getColorStateList(R.color.sel_comment_tag_textcolor_bad));
                    viewHolder.label.setBackgroundResource(R.drawable.sel_bg_comment_tag_bad);
                }
                // Style "3" uses the same color pairs as style "1" but keys them on is_selected.
                // Because the style is fixed for the adapter, every label it binds is disabled
                // alike.
                viewHolder.label.setEnabled(false);
                break;
            // Style "4" ignores the bean's flags and applies one fixed look with 10dp by 6dp
            // padding and 13sp text.
            case "4":
                int padding = DensityUtils.dp2px(10f);
                int topBottomPadding = DensityUtils.dp2px(6f);
                viewHolder.label.setPadding(padding, topBottomPadding, padding, topBottomPadding);
                viewHolder.label.setGravity(Gravity.CENTER);
                viewHolder.label.setTextSize(13.0f);
                viewHolder.label.setTextColor(context.getResources().getColor(com.selledex.base.R.color.f_content));
                viewHolder.label.setBackgroundResource(R.drawable.bg_welfare_detial_new_comment_tag);
                break;
            case "5":
                // Style "5" uses the same text color in both states; only the background differs.
                if (bean.is_selected) {
                    viewHolder.label.setTextColor(context.getResources().getColorStateList(com.selledex.common.R.color.c_464646));
                    viewHolder.label.setBackgroundResource(R.drawable.bg_comment_tag_normal_welfare_detail);
                } else {
                    viewHolder.label.setTextColor(context.getResources().getColorStateList(com.selledex.common.R.color.c_464646));
                    viewHolder.label.setBackgroundResource(R.drawable.bg_comment_bad_tag_normal);
                }
                break;
        }
        // The text is set after the switch, so it applies to every style, including unmatched
        // codes.
        viewHolder.label.setText(bean.option_name);
    }

    /**
     * Holder that keeps the item view typed as a TextView for binding.
     */
    public class TagHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public TagHolder(View view) {
            super(view);
            label = (TextView) view;
        }

        public TextView label;

        @Override
        public View getView() {
            return view;
        }
    }
}
