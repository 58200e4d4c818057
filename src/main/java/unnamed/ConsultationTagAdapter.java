package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.ConsultationBean;

import java.util.List;

/**
 * The quick consultation questions of a service detail, one chip each; the flow layout's click
 * listener sends the chosen one.
 */
public class ConsultationTagAdapter extends BaseRecyclerAdapter<ConsultationBean> {

    public ConsultationTagAdapter(@NonNull Context context, List<ConsultationBean> data) {
        super(context, data);
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateHolder(int viewType, int groupPosition, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setPadding(DensityUtils.dp2px(12f), DensityUtils.dp2px(6f), DensityUtils.dp2px(12f), DensityUtils.dp2px(6f));
        label.setGravity(Gravity.CENTER);
        label.setTextSize(12.0f);
        label.setBackgroundResource(R.drawable.bg_welfare_detail_consultation_tag);
        return new TagHolder(label);
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, int position, ConsultationBean bean, int viewType) {
        ((TagHolder) holder).label.setText(bean.content);
    }

    public class TagHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public TextView label;

        public TagHolder(View view) {
            super(view);
            label = (TextView) view;
        }
    }
}
