/*
 * Shows a dialog that the back key and outside taps cannot close, listing the given
 * PayAgainSkuInfos in a fixed-height list. It reports two actions through an optional
 * OnActionClickListener. The close icon and the cancel text both call onClickThinkAgain and then
 * dismiss. Add-to-cart calls onClickAddCart and leaves the dialog open.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selledex.uikit.view.HeightFixedListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.adapter.PayAgainListAdapter;
import com.torlelia.zhensuo.common.bean.PayAgainSkuInfos;

import java.util.List;

public class DialogForPayAgain extends Dialog implements View.OnClickListener {

    private Context mContext;
    private HeightFixedListView mHeightFixedListView;
    private List<PayAgainSkuInfos> mBeans;
    private OnActionClickListener mOnActionClickListener;

    public interface OnActionClickListener {
        void onClickThinkAgain();
        void onClickAddCart();
    }

    /**
     * The listener is read at click time, so it can be set after construction; with none set, the
     * close and cancel buttons still dismiss.
     */
    public void setOnClickAddCartListener(OnActionClickListener actionClickListener){
        this.mOnActionClickListener = actionClickListener;
    }

    public DialogForPayAgain(@NonNull Context context,List<PayAgainSkuInfos> beans) {
        super(context, R.style.dialog_share);
        mContext = context;
        // The beans are assigned before init because init builds the list adapter from them; the
        // other two constructors reach init with mBeans still null.
        mBeans = beans;
        init();
    }

    public DialogForPayAgain(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    public DialogForPayAgain(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        // Overrides the cancelable argument of the three-argument constructor; the back key and
        // outside taps never close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_layout_pay_again);
        findViewById(R.id.pay_again_tv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_welfare_pay_again_close).setOnClickListener(this);
        findViewById(R.id.pay_again_tv_add_shop_cart).setOnClickListener(this);

        mHeightFixedListView = (HeightFixedListView) findViewById(R.id.hflv_welfare_pay_again_list);
        // The adapter receives mBeans as it stands at this point, so later changes to the field do
        // not replace it.
        mHeightFixedListView.setAdapter(new PayAgainListAdapter(mContext,mBeans));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_welfare_pay_again_close:
            case R.id.pay_again_tv_cancel:
                if (mOnActionClickListener!=null){
                    mOnActionClickListener.onClickThinkAgain();
                }
                dismiss();
                break;
            // Add-to-cart does not dismiss; the listener must close the dialog if that is wanted.
            case R.id.pay_again_tv_add_shop_cart:
                if (mOnActionClickListener!=null){
                    mOnActionClickListener.onClickAddCart();
                }
                break;
        }
    }
}
