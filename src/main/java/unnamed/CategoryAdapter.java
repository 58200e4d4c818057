/*
 * Feeds a list of category entries to an Android list view, drawing each row as a title with an
 * indicator image. getView reuses rows through a ViewHolder stored as the row's tag. The holder
 * also remembers the padding, text colours, typeface and indicator visibility the layout had when
 * first inflated, so a reused row can be put back to those defaults. selectedIndex and
 * highlightedIndex decide each row's styling. setClassifies and setSelection change this state and
 * ask the list to redraw.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<CheekClassifyBean.Classifies> classifies;

    /**
     * Starts at 0, so the first row is styled as selected until setSelection is called.
     * highlightedIndex starts at -1, which matches no position.
     */
    public int selectedIndex = 0;
    public int highlightedIndex = -1;

    public CategoryAdapter(Context context, List<CheekClassifyBean.Classifies> classifies) {
        this.context = context;
        this.classifies = classifies;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is accepted. getCount then reports 0, so the list asks getView for no rows.
     */
    public void setClassifies(@Nullable List<CheekClassifyBean.Classifies> classifies){
        this.classifies = classifies;
        notifyDataSetChanged();
    }

    public void setSelection(int selectedIndex, int highlightedIndex) {
        this.selectedIndex = selectedIndex;
        this.highlightedIndex = highlightedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(classifies != null) {
            return classifies.size();
        }
        return 0;
    }

    /**
     * Returns the position boxed as an Integer, not the list element.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_face_category, null);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.view_tab_indicator);
            holder.titleView = (TextView) convertView.findViewById(com.selledex.gm_flutter.R.id.tv_tab_title);
            // Padding is read from the freshly inflated layout, before row 0's special padding can
            // overwrite it, so rows at other positions can restore it when a view is reused.
            holder.titlePadding = new int[]{holder.titleView.getPaddingLeft(), holder.titleView.getPaddingTop(),
                    holder.titleView.getPaddingRight(), holder.titleView.getPaddingBottom()};
            holder.indicatorPadding = new int[]{holder.indicatorView.getPaddingLeft(), holder.indicatorView.getPaddingTop(),
                    holder.indicatorView.getPaddingRight(), holder.indicatorView.getPaddingBottom()};
            holder.defaultTextColors = holder.titleView.getTextColors();
            holder.defaultTypeface = holder.titleView.getTypeface();
            holder.defaultIndicatorVisibility = holder.indicatorView.getVisibility();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads classifies directly, so position must be below getCount().
        holder.titleView.setText(classifies.get(position).name);

        // A reused view may come from any position, so both branches set padding explicitly. Row 0
        // gets 5 dp left and 10 dp right, converted by DensityUtils4.dip2px, with no vertical
        // padding.
        if (position == 0) {
            holder.titleView.setPadding(DensityUtils4.dip2px(context, 5), 0, DensityUtils4.dip2px(context, 10), 0);
            holder.indicatorView.setPadding(DensityUtils4.dip2px(context, 5), 0, DensityUtils4.dip2px(context, 10), 0);
        } else {
            holder.titleView.setPadding(holder.titlePadding[0], holder.titlePadding[1], holder.titlePadding[2], holder.titlePadding[3]);
            holder.indicatorView.setPadding(holder.indicatorPadding[0], holder.indicatorPadding[1], holder.indicatorPadding[2], holder.indicatorPadding[3]);
        }

        // Selection wins over highlighting: if both indexes name the same position, the selected
        // style is used. A selected row hides its indicator and uses normal-weight text. A
        // highlighted row shows the indicator with bold text.
        if (position == selectedIndex) {
            holder.indicatorView.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.c_111111));
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        } else if(position == highlightedIndex){
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.c_FE4F82));
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.indicatorView.setVisibility(holder.defaultIndicatorVisibility);
            holder.titleView.setTextColor(holder.defaultTextColors);
            holder.titleView.setTypeface(holder.defaultTypeface);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public ImageView indicatorView;
        public int[] titlePadding;
        public int[] indicatorPadding;
        public ColorStateList defaultTextColors;
        public Typeface defaultTypeface;
        public int defaultIndicatorVisibility;
    }
}
