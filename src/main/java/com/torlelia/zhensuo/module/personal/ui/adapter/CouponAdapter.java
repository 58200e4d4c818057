package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalMyCouponView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The user's coupons, one PersonalMyCouponView each. The list of a coupon tab shows the tab's
 * mode (0 unused, 1 used, 2 expired, 4 count-card); in picking mode (3) a tap selects one coupon
 * and tells the listener.
 */
public class CouponAdapter extends BaseAdapter {

    public interface OnCouponSelectListener {
        void onCouponSelected(Coupon coupon, List<Coupon> coupons);
    }

    private static final int TYPE_SELECT = 3;

    private final Context context;
    private final List<Coupon> coupons;
    private final int type;
    private OnCouponSelectListener listener;

    /** Picking mode when selectCoupon is true, else the unused coupons' look. */
    public CouponAdapter(Context context, List<Coupon> coupons, OnCouponSelectListener listener, boolean selectCoupon) {
        this(context, coupons, selectCoupon ? TYPE_SELECT : 0);
        this.listener = listener;
    }

    public CouponAdapter(Context context, List<Coupon> coupons, int type) {
        this.context = context;
        this.coupons = coupons;
        this.type = type;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonalMyCouponView view = convertView instanceof PersonalMyCouponView
                ? (PersonalMyCouponView) convertView : new PersonalMyCouponView(context);
        final Coupon coupon = getItem(position);
        view.setType(type, coupon);
        if (type == TYPE_SELECT) {
            view.setOnActionListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    select(coupon);
                    return Unit.INSTANCE;
                }
            });
        }
        return view;
    }

    /** Only one coupon is selected at a time. */
    private void select(Coupon coupon) {
        for (Coupon c : coupons) {
            c.is_selected = c == coupon;
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCouponSelected(coupon, coupons);
        }
    }

    public void clearSelection() {
        if (coupons == null) {
            return;
        }
        for (Coupon c : coupons) {
            c.is_selected = false;
        }
        notifyDataSetChanged();
    }
}
