package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;

import java.util.List;

/**
 * The paid orders a diary can be linked to, of which at most one is checked: a tap checks a row
 * and unchecks the others, a tap on the checked row unchecks it. The check is the order's
 * isSelected flag, so the list may arrive with one already checked. A footer row may close the
 * list.
 */
public class SingleCheckAdapter extends RecyclerView.Adapter<SingleCheckAdapter.OrderViewHolder> {
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_FOOTER = 2;

    public Context context;
    public List<OrderFormBean> orders;
    public View footerView;

    public SingleCheckAdapter(Context context, List<OrderFormBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    /** The index of the checked order, or -1 when none is. */
    public int getSelectedPosition() {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).isSelected) {
                return i;
            }
        }
        return -1;
    }

    public void clearSelection() {
        for (OrderFormBean order : orders) {
            order.isSelected = false;
        }
        notifyDataSetChanged();
    }

    /** The footer is always the last row, after the orders. */
    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == orders.size() && footerView != null ? TYPE_FOOTER : TYPE_ORDER;
    }

    @Override
    public int getItemCount() {
        return orders.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new OrderViewHolder(footerView);
        }
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_bottom_single, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        holder.bind(orders.get(position));
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView imageView;
        public TextView nameView;
        public TextView organizeView;
        public ImageView checkView;
        public OrderFormBean boundOrder;

        public OrderViewHolder(View itemView) {
            super(itemView);
            if (itemView == footerView) {
                return;
            }
            imageView = (RoundedImageView) itemView.findViewById(com.selledex.common.R.id.iv_welfare);
            nameView = (TextView) itemView.findViewById(R.id.tv_welfare_name);
            organizeView = (TextView) itemView.findViewById(R.id.tv_welfare_organize);
            checkView = (ImageView) itemView.findViewById(R.id.iv_welfare_check);
            itemView.setOnClickListener(this);
        }

        public void bind(OrderFormBean bean) {
            boundOrder = bean;
            nameView.setText(bean.service_name == null ? "" : bean.service_name.trim());
            organizeView.setText(bean.hospital_name == null ? "" : bean.hospital_name.trim());
            ImageLoader.getInstance().displayImage(bean.image, imageView, Constants.displayOptions);
            checkView.setImageResource(bean.isSelected ? R.drawable.ic_checked_order_status : R.drawable.ic_unchecked_order_status);
        }

        @Override
        public void onClick(View v) {
            boolean check = !boundOrder.isSelected;
            for (OrderFormBean order : orders) {
                order.isSelected = false;
            }
            boundOrder.isSelected = check;
            notifyDataSetChanged();
        }
    }
}
