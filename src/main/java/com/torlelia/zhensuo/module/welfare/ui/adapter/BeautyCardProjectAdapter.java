/*
 * Lists DoctorList entries as hospital rows showing name, address and distance, with a message
 * icon, a phone icon and a tappable row. The message icon opens a typed chat when the bean's
 * message_url has host message_chat. The phone icon sends a service_self_appointment action
 * through TraceLineObserver with the hospital_id as JSON. Both icons first set the
 * trace_line_call_or_chat flag in a cache. selectedPosition chooses the highlighted row, and row
 * taps hand the bean and its position to the ClickCallBack.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.constants.Constants;
import com.selledex.common.traceline.TraceLineObserver;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean.DoctorList;

import java.util.HashMap;
import java.util.List;

import unnamed.CacheManager;
import unnamed.JsonHelper;
import unnamed.VoiceChatHelper;

/**
 * 医院列表适配器
 */
public class BeautyCardProjectAdapter extends GMRecyclerAdapter<DoctorList> {

    public Context context;
    /**
     * Static, holding the list of the most recently constructed adapter of this class, not
     * necessarily mBeans of this one.
     */
    public static List<DoctorList> doctorList;
    /**
     * -1 for no selection. Otherwise it is the position drawn with the selected background.
     */
    public int selectedPosition = -1;
    /**
     * This adapter's own, set by setClickCallBack.
     */
    public ClickCallBack clickCallback;

    public BeautyCardProjectAdapter(@NonNull Context context, List<DoctorList> dataList) {
        super(context, dataList);
        doctorList = dataList;
        this.context = context;
    }

    /**
     * Rebinds every row, so the previous selection is repainted with the unselected background.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProjectHolder) holder).tvTitle.setText(mBeans.get(position).name);
        ((ProjectHolder) holder).tvAddress.setText(mBeans.get(position).address);
        ((ProjectHolder) holder).tvDistance.setText(mBeans.get(position).distance);

        //消息
        ((ProjectHolder) holder).imageViewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at this bind. Each bind replaces the listener, so a tap
                // reads the bean at the index the row was last bound to.
                Uri uri = Uri.parse(mBeans.get(position).message_url);
                // Any host other than message_chat does nothing. The user_id,
                // quick_consultation_type and expert_id query parameters are forwarded, and each
                // is null when absent.
                if ("message_chat".equals(uri.getHost())) {
                    // The flag is written and applied before the chat starts. It goes to the cache
                    // named by the imported Constants.cacheName.
                    CacheManager.getCache(Constants.cacheName).put("trace_line_call_or_chat", true).apply();
                    VoiceChatHelper.startTypedChat(uri.getQueryParameter("user_id"), context, null, uri.getQueryParameter("quick_consultation_type"), uri.getQueryParameter("expert_id"));
                }
            }
        });

        //电话
        ((ProjectHolder) holder).imageViewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag goes to cacheNameOld of the app's own Constants class, not to the
                // cache used by the message handler.
                CacheManager.getCache(com.torlelia.zhensuo.constant.Constants.cacheNameOld).put("trace_line_call_or_chat", true).apply();
                // The payload is a JSON object with the single key hospital_id, taken from the
                // bean at the captured position.
                HashMap map = new HashMap();
                map.put("hospital_id", mBeans.get(position).hospital_id);
                TraceLineObserver traceLineObserver = new TraceLineObserver(context, "service_self_appointment", "", "");
                traceLineObserver.triggerPayloadAction(JsonHelper.instance.toJson(map));
            }
        });

        // With selectedPosition at -1 every row gets the unselected background.
        if (selectedPosition != -1) {
            // Every branch sets a drawable, so a recycled row never keeps another row's
            // background.
            if (selectedPosition == position) {
                ((ProjectHolder) holder).constraintLayout.setBackgroundResource(R.drawable.shape_bg_beauty_card_project_corner);
            } else {
                ((ProjectHolder) holder).constraintLayout.setBackgroundResource(R.drawable.bg_new_beauty_card_select);
            }
        } else {
            ((ProjectHolder) holder).constraintLayout.setBackgroundResource(R.drawable.bg_new_beauty_card_select);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's. attachToRoot is false because
        // RecyclerView adds the view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_beauty_card_project_hospital, parent, false);
        return new BeautyCardProjectAdapter.ProjectHolder(v);
    }

    /**
     * Inner class so the row listener can reach the adapter's mBeans and clickCallback.
     */
    public class ProjectHolder extends BaseViewHolder {

        @BindView(10973)
        public TextView tvTitle;
        @BindView(10782)
        public TextView tvAddress;
        @BindView(10909)
        public TextView tvDistance;

        @BindView(6714)
        public ConstraintLayout constraintLayout;

        @BindView(7918)
        public ImageView imageViewPhone;
        @BindView(7907)
        public ImageView imageViewMessage;

        public ProjectHolder(View itemView) {
            super(itemView);
            // Row taps report the bean from this adapter's list at the holder's layout position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before a callback is set are ignored.
                    if (clickCallback != null) {
                        clickCallback.onClickCallback(mBeans.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Raw List, so callers must cast its elements to DoctorList.
     */
    public static List getDoctorList() {
        return doctorList;
    }

    //回调
    public interface ClickCallBack {
        void onClickCallback(DoctorList bean, int position);
    }

    /**
     * Replaces any earlier callback. null stops row taps from being reported.
     */
    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallback = clickCallBack;
    }
}
