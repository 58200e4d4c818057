package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

/**
 * The tags of a card or page as small rounded labels in a FlowLayout. from names where the tags
 * are shown ("is_from_home_live": over a live cover, where the labels are light on dark).
 */
public class TagAdapter extends BaseRecyclerAdapter<CommonTag> {
    public static final String FROM_HOME_LIVE = "is_from_home_live";

    public TagAdapter(Context context, List<CommonTag> tags) {
        super(context, tags);
    }

    public TagAdapter(Context context, List<CommonTag> tags, String from) {
        super(context, tags, from);
    }

    @Override
    public BaseViewHolder createViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        int h = DensityUtils.dp2px(8f);
        int v = DensityUtils.dp2px(3f);
        label.setPadding(h, v, h, v);
        boolean onCover = FROM_HOME_LIVE.equals(tag);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(10f));
        background.setColor(onCover ? 0x66000000 : 0xFFF5F5F5);
        label.setBackground(background);
        label.setTextColor(onCover ? 0xFFFFFFFF : 0xFF666666);
        return new BaseViewHolder(label);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, CommonTag bean, int viewType) {
        ((TextView) holder.getItemView()).setText(bean == null || bean.name == null ? "" : bean.name);
    }
}
