package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

/**
 * The cart's installment note row (card type 4, a ShopCartInstalmentBean), shown when the cart
 * can be paid in installments. The row only shows the note.
 */
public class ShopCartExtraProvider extends BaseCardAdapter<Object, GMRecyclerAdapter.BaseViewHolder> {
    @Override
    @NonNull
    public GMRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_shop_cart_instalment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GMRecyclerAdapter.BaseViewHolder holder, @NonNull Object dataBean, int position) {
        ((ViewHolder) holder).tipText.setText(R.string.shop_cart_instalment_tip);
    }


    public static class ViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        public TextView tipText;

        public ViewHolder(View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.shop_cart_instalment_tv_tip);
        }
    }
}
