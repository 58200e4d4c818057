/*
 * Keeps a list of selected service ids, sends their numeric forms to the presenter and shows the
 * matching hospitals in a list. The list is headed by a gallery of the selected services. The
 * selection is seeded from the launching intent. It is replaced by the order dialog's confirm
 * callback or by the result of a page opened from a hospital item, and both of those reload the
 * hospitals at once. A gallery removal edits the list in place without reloading. The presenter
 * answers through updateOrderStatus, updateWelfareInfo and updateHospitalInfo, and confirm hands
 * the selection back to the caller.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.common.mvp.presenter.MvpPresenter;
import com.selledex.common.mvp.view.MvpActivity;
import com.selledex.uikit.view.LoadingStatusView;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.IData;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.WelfareOrderSelectDialog;
import com.torlelia.zhensuo.common.view.decoration.SimpleDividerItemDecoration;
import com.torlelia.zhensuo.module.topic.bean.TopicServiceBean;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectHospitalBean;
import com.torlelia.zhensuo.module.topic.contract.WelfareSelectActivityContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.IntParser;
import unnamed.JsonUtils;
import unnamed.UrlParamAppender;
import unnamed.WelfareSelectPresenter;
import unnamed.WelfareSelectPresenterImpl;

/**
 * 主题活动页 选择参与机构
 */

public class WelfareSelectActivity extends MvpActivity<WelfareSelectActivityContract.View, WelfareSelectPresenter>
        implements WelfareSelectActivityContract.View, WelfareSelectInputView.ActionListener,
        WelfareOrderSelectDialog.TheSelectedOrder, WelfareServiceGallery.onItemRemoveListener {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.search_layout)
    public WelfareSelectInputView mSearchLayout;
    @BindView(R.id.ll_bind_order)
    public View mBindOrderView;

    public BaseQuickAdapter adapter;
    public WelfareOrderSelectDialog orderSelectDialog;
    public WelfareServiceGallery serviceGallery;
    /**
     * The shared selection. The dialog, the intent and page results swap in a whole new list.
     * Gallery removal mutates this list in place, and the same object is passed to the order
     * dialog and into each WebServiceID snapshot.
     */
    public ArrayList<ServiceID> selectedServices = new ArrayList<>();
    public LoadingStatusView loadingStatusView;

    @OnClick(R.id.ll_bind_order)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bind_order:
                showOrderDialog();
                StatisticsUtils.trackClick(PAGE_NAME, "",
                        "bind_order");
                break;
        }
    }

    /**
     * Order dialog confirm callback: the dialog's list becomes the selection and the hospitals are
     * requested again for it.
     */
    @Override
    public void getSelectServiceListFromOrder(List<ServiceID> selectedServices) {
        this.selectedServices = (ArrayList<ServiceID>) selectedServices;
        loadHospitals();
    }

    /**
     * Builds the request from the selection: ids whose parsed value is -1 are dropped. For
     * example, ids parsing to 12, -1 and 7 send a JSON form of [12, 7]. An empty selection still
     * sends a request, with an empty array.
     */
    public final void loadHospitals() {
        if (selectedServices == null) {
            return;
        }
        ArrayList<Integer> idsArray = new ArrayList<>();
        for (ServiceID serviceID : selectedServices) {
            int id = IntParser.parseInt(serviceID.service_id, -1);
            if (id != -1) {
                idsArray.add(id);
            }
        }
        getPresenter().requestHospitalInfo(JsonUtils.toJson(idsArray));
    }

    @Override
    public void initialize() {
        super.initialize();
        // Page name used by every tracking call on this screen.
        PAGE_NAME = "post_hospital_choice";
        adapter = new BaseQuickAdapter<WelfareSelectHospitalBean, BaseViewHolder>(R.layout.layout_item_welfare_select_hospital) {
            @Override
            public void convert(final BaseViewHolder helper, final WelfareSelectHospitalBean item) {
                ItemViewWelfareSelectHospital view = (ItemViewWelfareSelectHospital) helper.itemView;
                view.setData(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items without a link can't be opened.
                        if (TextUtils.isEmpty(item.gm_url)) {
                            return;
                        }
                        // The page receives a JSON copy of the current selection under
                        // key_native_data and returns its own choice through onActivityResult with
                        // request code 1000.
                        String url = UrlParamAppender.appendParam(item.gm_url, "key_native_data",
                                JsonUtils.toJson(new WebServiceID(selectedServices)));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivityForResult(intent, 1000);
                        StatisticsUtils.trackItemClick(v,
                                item.id, PAGE_NAME, helper.getAdapterPosition());
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        int padding = DensityUtils.dp2px(20.0F);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, padding, padding).setHeaderCount(1));
        mRecyclerView.setAdapter(adapter);

        // The empty view is the loading-state view, so its loading, failed and empty states appear
        // only while the adapter holds no rows.
        loadingStatusView = new LoadingStatusView(this);
        adapter.setEmptyView(loadingStatusView);
        // Header order matters: the service gallery sits above the select header view.
        serviceGallery = new WelfareServiceGallery(this);
        serviceGallery.setOnItemRemoveListener(this);
        adapter.addHeaderView(serviceGallery);

        WelfareSelectHeaderView headerView = new WelfareSelectHeaderView(this);
        adapter.addHeaderView(headerView);

        // A blank 60dp footer leaves space below the last hospital row.
        TextView footerView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils4.dp2px(this, 60.0F));
        footerView.setLayoutParams(layoutParams);
        adapter.addFooterView(footerView);

        mSearchLayout.setActionListener(this);
    }

    @Override
    public void intentWithNormal(@Nullable Intent intent) {
        super.intentWithNormal(intent);
        if (intent != null) {
            // A missing extra keeps the initial empty list, so the selection is never null from
            // this path.
            ArrayList<ServiceID> selectedServices =
                    intent.getParcelableArrayListExtra("key_welfare_select_ids");
            if (selectedServices != null) {
                this.selectedServices = selectedServices;
            }
        }
    }

    public final void showOrderDialog() {
        // A fresh dialog is built on each click from the current selection, and its confirm leads
        // to getSelectServiceListFromOrder.
        orderSelectDialog = new WelfareOrderSelectDialog(this, selectedServices,
                3);
        orderSelectDialog.setOnConfirmListner(this);
        orderSelectDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled; a cancel or an empty result leaves the
        // selection unchanged.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;

        }
        switch (requestCode) {
            // The input view's popup also launches with code 1000 through this activity, so
            // results from both lists arrive here. Leaving search mode first closes that popup.
            case 1000:
                mSearchLayout.switchToDefaultMode();
                String result = data.getStringExtra("key_service_select_id");
                ArrayList<ServiceID> selectedServices = parseServiceIds(result);
                // A null list means the extra was empty, so the old selection is kept. A parse
                // failure yields an empty list instead, which clears the selection.
                if (selectedServices != null) {
                    this.selectedServices = selectedServices;
                }
                loadHospitals();
                // Scrolls back to the top so the updated gallery and list are in view.
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The three requests start when the window attaches, and their answers come back through
        // the update methods below.
        getPresenter().requestOrderStatus();
        getPresenter().requestWelfareInfo();
        loadHospitals();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_welfare_select;
    }

    @NonNull
    @Override
    public WelfareSelectPresenter createPresenter() {
        return new WelfareSelectPresenterImpl();
    }

    @NonNull
    @Override
    public WelfareSelectPresenter getPresenter() {
        return (WelfareSelectPresenter) super.getPresenter();
    }

    @Override
    public void onClickBtnBack() {
        finish();
    }

    /**
     * Expects JSON shaped like WebServiceID. For example, {"ids":[{"service_id":"12","type":"1"}]}
     * gives one ServiceID. Malformed text falls back to a new WebServiceID, whose ids list is
     * empty.
     */
    public final ArrayList<ServiceID> parseServiceIds(String strServiceIds) {
        if (TextUtils.isEmpty(strServiceIds)) {
            return null;
        }
        WebServiceID result;
        try {
            result = new Gson().fromJson(strServiceIds, WebServiceID.class);
        } catch (Exception e) {
            result = new WebServiceID();
        }
        return result.ids;
    }

    @Override
    public void onClickBtnConfirm() {
        Intent intent = new Intent();
        // Uses the same key that intentWithNormal reads, so a caller can pass the returned list
        // back in on the next launch.
        intent.putParcelableArrayListExtra("key_welfare_select_ids", selectedServices);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so that one still showing is not left on the destroyed
        // activity's window.
        if (orderSelectDialog != null) {
            orderSelectDialog.dismiss();
        }
    }

    @Override
    public void updateOrderStatus(boolean showOrderBar) {
        mBindOrderView.setVisibility(showOrderBar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateWelfareInfo(List<TopicServiceBean> services) {
        serviceGallery.setData(services);
    }

    @Override
    public void updateHospitalInfo(List<WelfareSelectHospitalBean> hospitalBeans) {
        // A null list means failure, and the failed state replaces the success just set. An empty
        // list clears old rows so the empty state can show.
        loadingStatusView.loadSuccess();
        if (hospitalBeans == null) {
            loadingStatusView.loadFailed();
        } else if (hospitalBeans.isEmpty()) {
            adapter.setNewData(hospitalBeans);
            loadingStatusView.loadEmptyData();
        } else {
            adapter.setNewData(hospitalBeans);
        }
    }

    @Override
    public void onItemRemove(TopicServiceBean remove) {
        if (selectedServices == null || selectedServices.isEmpty()) {
            return;
        }
        for (Iterator<ServiceID> it = selectedServices.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().service_id, String.valueOf(remove.getService_id()))) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public void onModeChange(boolean inSearchMode) {
        if (inSearchMode) {
            // The input view gets a copy of the selection each time search mode opens, so its item
            // links carry the selection as it was then.
            mSearchLayout.setWebServiceID(new WebServiceID(selectedServices));
            StatisticsUtils.trackClick(PAGE_NAME, "",
                    "search_hospital");
        }
    }

    /**
     * One selected service: service_id holds a numeric string, and type holds TYPE_ORDER or
     * TYPE_SEARCH.
     */
    public static class ServiceID implements Parcelable, IData{
        public static final String TYPE_ORDER = "0";
        public static final String TYPE_SEARCH = "1";
        public String service_id;
        public String type;

        public ServiceID() {
        }

        public ServiceID(String service_id, String type) {
            this.service_id = service_id;
            this.type = type;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, service_id then type; the
         * two must stay in step.
         */
        public ServiceID(Parcel in) {
            this.service_id = in.readString();
            this.type = in.readString();
        }

        public static final Creator<ServiceID> CREATOR = new Creator<ServiceID>() {
            @Override
            public ServiceID createFromParcel(Parcel source) {
                return new ServiceID(source);
            }

            @Override
            public ServiceID[] newArray(int size) {
                return new ServiceID[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.service_id);
            dest.writeString(this.type);
        }
    }

    /**
     * Wrapper around the selection used both as the JSON body sent to pages and as the shape
     * parsed back from them.
     */
    public static class WebServiceID implements Parcelable, IData {
        /**
         * Starts non-null so that the no-arg path, used by the parse fallback, yields an empty
         * list rather than null.
         */
        public ArrayList<ServiceID> ids = new ArrayList<>();;

        public WebServiceID() {
        }

        public WebServiceID(ArrayList<ServiceID> ids) {
            // Copies the entries, so the wrapper no longer tracks later changes to the source
            // list.
            this.ids.addAll(ids);
        }

        public WebServiceID(Parcel in) {
            this.ids = in.createTypedArrayList(ServiceID.CREATOR);
        }

        public static final Parcelable.Creator<WebServiceID> CREATOR = new Parcelable.Creator<WebServiceID>() {
            @Override
            public WebServiceID createFromParcel(Parcel source) {
                return new WebServiceID(source);
            }

            @Override
            public WebServiceID[] newArray(int size) {
                return new WebServiceID[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.ids);
        }
    }
}
