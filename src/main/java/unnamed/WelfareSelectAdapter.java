package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.view.RoundedImageView;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;
import com.torlelia.zhensuo.module.topic.ui.WelfareSelectActivity;

import java.util.Iterator;
import java.util.List;

/**
 * 服务筛选列表适配器
 */
public class WelfareSelectAdapter extends RecyclerView.Adapter<WelfareSelectAdapter.OrderViewHolder> {
    /**
     * Used to inflate rows, resolve drawables and format the limit message.
     */
    public Context context;
    public List<OrderFormBean> orders;
    /**
     * The same list the caller passes in is edited in place on each tap, so the caller sees
     * selections directly.
     */
    public List<WelfareSelectActivity.ServiceID> selectedServices;
    public View footerView;
    /**
     * Should equal the number of entries in selectedServices when set, because onClick adjusts it
     * in step with that list.
     */
    public int selectedCount;
    public int maxSelectable = Integer.MAX_VALUE;

    public WelfareSelectAdapter(Context context, List<OrderFormBean> orders, List<WelfareSelectActivity.ServiceID> selectedServices) {
        this.context = context;
        this.orders = orders;
        this.selectedServices = selectedServices;
    }

    public void addFooterView(View view) {
        footerView = view;
        // Notifies an insertion at the new last position, then a full refresh that rebinds every
        // row.
        notifyItemInserted(getItemCount() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer occupies the slot after the last order and uses view type 2. Order rows use
        // type 1.
        if (position == orders.size() && footerView != null) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        if (footerView == null) {
            // With no footer, a null order list shows as empty. With a footer, orders must be
            // non-null.
            return orders != null ? orders.size() : 0;
        } else {
            return orders.size() + 1;
        }
    }

    /**
     * RecyclerView binds through the payload overload below. This required override is left empty
     * because nothing calls it.
     */
    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position, List<Object> payloads) {
        int viewType = getItemViewType(position);
        if (viewType == 2) return; // footer
        holder.bind(orders.get(position), position);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // footer 视图
        if (viewType == 2 && footerView != null) {
            // The same footer View instance is wrapped on every call.
            return new OrderViewHolder(footerView);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_bottom_single, parent, false);
            return new OrderViewHolder(view);
        }
    }

    public void setSelectedCount(int count) {
        this.selectedCount = count;
    }

    public void setMaxSelectable(int max) {
        this.maxSelectable = max;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView imageView;
        public TextView nameView;
        public TextView organizeView;
        public ImageView checkView;
        public OrderFormBean boundOrder;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // The footer has none of the row views and gets no click listener, so boundOrder stays
            // null only for it.
            if (itemView == footerView) {
                return;
            }
            imageView = (RoundedImageView) itemView.findViewById(com.selledex.common.R.id.iv_welfare);
            nameView = (TextView) itemView.findViewById(R.id.tv_welfare_name);
            organizeView = (TextView) itemView.findViewById(R.id.tv_welfare_organize);
            checkView = (ImageView) itemView.findViewById(R.id.iv_welfare_check);

            itemView.setOnClickListener(this);
        }

        public void bind(OrderFormBean bean, int position) {
            boundOrder = bean;

            nameView.setText(bean.service_name.trim());
            organizeView.setText(bean.hospital_name.trim());

            ImageLoader.getInstance().displayImage(bean.image, imageView, Constants.displayOptions);

            updateCheckIcon(bean);
        }

        @Override
        public void onClick(View v) {
            // The limit blocks only new selections; deselecting is always allowed. For example,
            // with a limit of 3 and 3 selected, tapping an unselected row shows the message and
            // changes nothing.
            if (!boundOrder.isSelected && selectedCount >= maxSelectable) {
                String text = String.format(context.getString(R.string.welfare_select_max_num_tips), String.valueOf(maxSelectable));
                ToastUtils2.showCustomMessage(text);
                return;
            }


            // The flag is toggled first, then any existing entry for this service_id is removed
            // and re-added if selected. This remove-then-add keeps at most one entry per id, and
            // selectedCount rises or falls by one with each net change.
            boundOrder.isSelected = !boundOrder.isSelected;

            // 要么已经选了，要么没选，还原
            Iterator<WelfareSelectActivity.ServiceID> iterator = selectedServices.iterator();
            while (iterator.hasNext()) {
                WelfareSelectActivity.ServiceID id = iterator.next();
                if (TextUtils.equals(id.service_id, boundOrder.service_id)) {
                    iterator.remove();
                    selectedCount--;
                    break;
                }
            }

            // 选中的话，添加
            if (boundOrder.isSelected) {
                // New entries are stored with "0" as the second value.
                selectedServices.add(new WelfareSelectActivity.ServiceID(boundOrder.service_id, "0"));
                selectedCount++;
            }

            updateCheckIcon(boundOrder);
        }

        public final void updateCheckIcon(OrderFormBean bean) {
            // Reflects the current isSelected flag, so it must run after any toggle.
            checkView.setImageDrawable(
                    bean.isSelected ? context.getResources().getDrawable(R.drawable.ic_checked_order_status)
                            : context.getResources().getDrawable(R.drawable.ic_unchecked_order_status)
            );
        }
    }
}
