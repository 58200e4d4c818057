package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailNewGroupBuyInfoRollingBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareServiceDetailSku;

import unnamed.AbstractBase;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;

/**
 * The service detail page's body, inside WelfareDetailActivityNative: loads the detail, puts the
 * product tab (WelfareDetailTabSpecificFragment) in, keeps the chosen sku, and buys it (to
 * SettlementNewPreviewActivity) or adds it to the cart.
 */
public class WelfareDetailNewFragment extends AbstractBase implements View.OnClickListener,
        LoadingStatusView.LoadingCallback {

    /** What the page tells its product tab. */
    public interface WelfareDetailNewFragmentListener {
        void clickSkuChooseView(boolean isclick, String installment, String changSkuName);

        void clickChooseNearbyStore(WelfareDetail box);

        void setHeaderData(int dataType, MultiattributeOptionsBean mBean);

        void switchSku(MultiattributeOptionsBean cachebean);

        void refreshCityNearbyShop(WelfareDetail box);

        void setFillperView(boolean isclick, WelfareDetailNewGroupBuyInfoRollingBean bean);

        void onSkuRequestBack(WelfareServiceDetailSku skuDetailList);
    }

    public String serviceId;
    public String serviceItemId;
    public String referrerId;
    public String couponId;
    public String transparentKey;
    public String referrerTabName;
    public String cpcReferer;
    public String isCpc;
    public String diaryId;
    public String referrerPos;
    public String status;
    public String anchorArea;
    public String fromLive;
    /** Whether the service is a card (times card) product; reported with clicks. */
    public boolean isCard;

    public WelfareDetail welfareDetail;
    public MultiattributeOptionsBean selectedSku;
    public WelfareDetailNewFragmentListener tabSpecificFragment;

    public LoadingStatusView loadingView;
    public TextView titleText;

    public WelfareDetailNewFragment setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public WelfareDetailNewFragment setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
        return this;
    }

    public WelfareDetailNewFragment setReferrerId(String referrerId) {
        this.referrerId = referrerId;
        return this;
    }

    public WelfareDetailNewFragment setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    public WelfareDetailNewFragment setTransparentKey(String transparentKey) {
        this.transparentKey = transparentKey;
        return this;
    }

    public WelfareDetailNewFragment setReferrerTabName(String referrerTabName) {
        this.referrerTabName = referrerTabName;
        return this;
    }

    public WelfareDetailNewFragment setCpcReferer(String cpcReferer) {
        this.cpcReferer = cpcReferer;
        return this;
    }

    public WelfareDetailNewFragment setIsCpc(String isCpc) {
        this.isCpc = isCpc;
        return this;
    }

    public WelfareDetailNewFragment setDiaryId(String diaryId) {
        this.diaryId = diaryId;
        return this;
    }

    public WelfareDetailNewFragment setReferrerPos(String referrerPos) {
        this.referrerPos = referrerPos;
        return this;
    }

    public WelfareDetailNewFragment setStatus(String status) {
        this.status = status;
        return this;
    }

    public WelfareDetailNewFragment setAnchorArea(String anchorArea) {
        this.anchorArea = anchorArea;
        return this;
    }

    public WelfareDetailNewFragment setFromLive(String fromLive) {
        this.fromLive = fromLive;
        return this;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_welfare_detail_new;
    }

    @Override
    public void initialize() {
        titleText = (TextView) findViewById(R.id.welfare_detail_new_tv_title);
        loadingView = (LoadingStatusView) findViewById(R.id.welfare_detail_new_loading);
        loadingView.setCallback(this);
        findViewById(R.id.welfare_detail_new_iv_back).setOnClickListener(this);
        findViewById(R.id.welfare_detail_new_tv_add_cart).setOnClickListener(this);
        findViewById(R.id.welfare_detail_new_tv_buy).setOnClickListener(this);
        loadDetail();
    }

    @Override
    public void clickReLoading() {
        loadDetail();
    }

    public final void loadDetail() {
        loadingView.loading();
        ApiClient2.getService().getGrayWelfareDetail(serviceId, serviceItemId, couponId, transparentKey, "1", isCpc,
                cpcReferer, null, diaryId).enqueue(new ResponseCallback<WelfareDetail>(0) {
            @Override
            public void onSuccess(int requestCode, WelfareDetail data, GMResponse<WelfareDetail> response) {
                if (!isAdded()) return;
                if (data == null) {
                    loadingView.loadFailed();
                    return;
                }
                loadingView.loadSuccess();
                bindDetail(data);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                if (!isAdded()) return;
                loadingView.loadFailed(error);
            }
        });
    }

    public final void bindDetail(WelfareDetail detail) {
        welfareDetail = detail;
        titleText.setText(detail.service_name);
        WelfareDetailTabSpecificFragment tab = new WelfareDetailTabSpecificFragment()
                .setWelfareDetail(detail)
                .setReferrerTabName(referrerTabName);
        tab.setStartTime(System.currentTimeMillis());
        tab.setScrollOffset(0);
        tab.setListener(specificListener);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.welfare_detail_new_fl_content, tab, "tab_specific")
                .commitNowAllowingStateLoss();
        tab.setHeaderData(1, null);
        loadSkus();
    }

    /** The sku list comes apart from the detail; the product tab shows it when it arrives. */
    public final void loadSkus() {
        ApiClient2.getService().getSkuListInfo(serviceId, serviceItemId, couponId).enqueue(new ResponseCallback<WelfareServiceDetailSku>(0) {
            @Override
            public void onSuccess(int requestCode, WelfareServiceDetailSku data, GMResponse<WelfareServiceDetailSku> response) {
                if (isAdded() && tabSpecificFragment != null && data != null) {
                    tabSpecificFragment.onSkuRequestBack(data);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                // Without a sku list the service is bought as its default item.
            }
        });
    }

    /** Called by the product tab once its view is up. */
    public void setTabSpecificFragment(WelfareDetailNewFragmentListener listener) {
        this.tabSpecificFragment = listener;
    }

    public void onSkuSelected(MultiattributeOptionsBean bean) {
        selectedSku = bean;
    }

    /** The sku to buy: the chosen one, else the one the page opened with, else the service's own. */
    public final int buyingItemId() {
        if (selectedSku != null && selectedSku.service_item_id != 0) {
            return selectedSku.service_item_id;
        }
        if (!TextUtils.isEmpty(serviceItemId) && TextUtils.isDigitsOnly(serviceItemId)) {
            return Integer.parseInt(serviceItemId);
        }
        return welfareDetail == null || welfareDetail.service == null ? 0 : welfareDetail.service.service_item_id;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.welfare_detail_new_iv_back) {
            getActivity().finish();
        } else if (id == R.id.welfare_detail_new_tv_buy) {
            buy();
        } else if (id == R.id.welfare_detail_new_tv_add_cart) {
            addToCart();
        }
    }

    public final void buy() {
        if (welfareDetail == null) return;
        if (!welfareDetail.is_can_be_sold) {
            ToastUtils2.showCustomMessage(welfareDetail.service_status);
            return;
        }
        if (welfareDetail.is_multiattribute && selectedSku == null) {
            ToastUtils2.showResMessage(R.string.welfare_detail_toast_select_tag);
            return;
        }
        startActivity(new Intent(getActivity(), SettlementNewPreviewActivity.class)
                .putExtra("service_id", serviceId)
                .putExtra("service_item_id", buyingItemId())
                .putExtra("welfare_count", 1)
                .putExtra("price_id", selectedSku == null ? null : selectedSku.price_id)
                .putExtra("from_live", fromLive));
    }

    public final void addToCart() {
        if (welfareDetail == null) return;
        if (welfareDetail.is_multiattribute && selectedSku == null) {
            ToastUtils2.showResMessage(R.string.welfare_detail_toast_select_tag);
            return;
        }
        ApiClient2.getService().addToCartNew(buyingItemId(), 1, fromLive, 0).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestCode, String data, GMResponse<String> response) {
                ToastUtils2.showResMessage(R.string.welfare_detail_add_cart_success);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils2.showCustomMessage(error);
            }
        });
    }

    /** What the product tab asks of the page. */
    public final WelfareDetailTabSpecificFragment.WelfareDetailSpecificListener specificListener =
            new WelfareDetailTabSpecificFragment.WelfareDetailSpecificListener() {
        @Override
        public void changeProject(MultiattributeOptionsBean content, WelfareServiceDetailSku doctorSkuDetailList) {
            if (tabSpecificFragment == null) return;
            if (doctorSkuDetailList == null) {
                // A sku was picked: the header shows its price.
                onSkuSelected(content);
                tabSpecificFragment.setHeaderData(4, content);
                tabSpecificFragment.clickSkuChooseView(true, content.installment, content.name);
            } else {
                // The pick was taken back: the header shows the service again.
                onSkuSelected(null);
                tabSpecificFragment.setHeaderData(1, null);
                tabSpecificFragment.clickSkuChooseView(true, null, null);
            }
        }

        @Override
        public void clickShowMulti(int tag) {
            if (tabSpecificFragment != null) {
                tabSpecificFragment.switchSku(selectedSku);
            }
        }

        @Override
        public void clickShowMultiBuyChoose(MultiattributeOptionsBean content, int position) {
            onSkuSelected(content);
        }

        @Override
        public void clickShowNearByChoose() {
            if (tabSpecificFragment != null && welfareDetail != null && welfareDetail.nearby_hospital != null) {
                tabSpecificFragment.clickChooseNearbyStore(welfareDetail);
                tabSpecificFragment.refreshCityNearbyShop(welfareDetail);
            }
        }

        @Override
        public void countDownComplete() {
            loadDetail();
        }

        // The page's title bar is plain: it neither follows the scroll nor opens pop-up windows.
        @Override
        public void onTabShow(int i) {
        }

        @Override
        public void scrollYListener(int y) {
        }

        @Override
        public void setHiddenWindow(boolean isShowTag) {
        }

        @Override
        public void setScale(float scale, float scaleReverse) {
        }

        @Override
        public void setShowWindow(boolean isShowTag) {
        }
    };
}
