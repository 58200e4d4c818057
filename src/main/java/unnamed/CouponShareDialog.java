package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.CashBackTask;
import com.torlelia.zhensuo.module.order.ui.ShareForCashBackActivity;

/**
 * The order detail's cash-back prompt: how much the order gives back for sharing a diary or a
 * comment, and a button to the order's cash-back tasks.
 */
public class CouponShareDialog extends DialogFragment implements View.OnClickListener {

    public static CouponShareDialog newInstance(String orderId) {
        CouponShareDialog dialog = new CouponShareDialog();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        dialog.setArguments(args);
        return dialog;
    }

    public TextView feeText;

    public void setDialogStyle(int style, int theme) {
        setStyle(style, theme);
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public String orderId() {
        return getArguments() == null ? null : getArguments().getString("order_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_coupon_share, container, false);
        feeText = (TextView) root.findViewById(R.id.coupon_share_tv_fee);
        root.findViewById(R.id.coupon_share_tv_go).setOnClickListener(this);
        root.findViewById(R.id.coupon_share_iv_close).setOnClickListener(this);
        loadCashBack();
        return root;
    }

    public final void loadCashBack() {
        ApiClient2.getService().getCashBack(orderId()).enqueue(new ResponseCallback<CashBackTask>(0) {
            @Override
            public void onSuccess(int requestCode, CashBackTask data, GMResponse<CashBackTask> response) {
                if (isAdded() && data != null) {
                    feeText.setText(getString(R.string.coupon_share_cashback_fee, data.cashback_fee));
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_share_tv_go) {
            startActivity(new Intent(getActivity(), ShareForCashBackActivity.class).putExtra("info", orderId()));
        }
        dismissAllowingStateLoss();
    }
}
