/*
 * Shows the flash-sale section of the home header. initView inflates the layout and looks up the
 * container, countdown, scroll container and two images by id. setData shows or hides the whole
 * section and fills the background and clock images. It starts the countdown, which hides the
 * section when time runs out. It then fills the scroll container with at most four entries, each
 * of which logs a statistics event and opens its url when clicked.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountdownView;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckill;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeSeckillAdapter;

import java.util.HashMap;

import unnamed.ActivityLauncher;

/**
 * 首页顶部秒杀
 */
public class WelfareHomeHeaderSeckillView extends RelativeLayout {

    public RelativeLayout seckillContainer;
    public CountdownView countdownView;
    public MixScrollViewContainer scrollContainer;
    public ImageView seckillBgImage;
    public ImageView clockImage;
    /**
     * The context is kept so setData and the click handler can build the adapter and launch
     * activities after construction.
     */
    public Context context;

    public WelfareHomeHeaderSeckillView(Context context) {
        super(context);
        initView(context, null);
    }

    public WelfareHomeHeaderSeckillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        this.context = context;
        View v = inflate(context, R.layout.layout_welfare_home_header_seckill, this);
        // These casts assume the inflated layout uses these exact types for these ids; a mismatch
        // throws ClassCastException during construction.
        seckillContainer = (RelativeLayout) v.findViewById(R.id.welfareHomeHeader_rl);
        countdownView = (CountdownView) v.findViewById(R.id.welfareHomeHeader_cv_seckillTime);
        scrollContainer = (MixScrollViewContainer) v.findViewById(R.id.welfareHomeHeader_msv_welfare);
        seckillBgImage = (ImageView) v.findViewById(R.id.welfareHomeHeader_iv_seckill_bg);
        clockImage = (ImageView) v.findViewById(R.id.welfareHomeHeader_iv_clock);
    }

    public void setData(final WelfareHomeSeckill data) {
        // A null bean, a null list or an empty list hides the whole section, and nothing else in
        // it is touched.
        if(data == null || data.welfares == null || data.welfares.size() <= 0){
            seckillContainer.setVisibility(View.GONE);
        }else{
            seckillContainer.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.seckill_bg)) {
                ImageLoader.getInstance().displayImage(data.seckill_bg,seckillBgImage, Constants.displayOptions);
                seckillBgImage.setVisibility(View.VISIBLE);
            }else{
                seckillBgImage.setVisibility(View.GONE);
            }
            // An empty or missing alert image falls back to the bundled clock drawable, so an
            // older image does not remain after a reused update.
            if(!TextUtils.isEmpty(data.seckill_alert)){
                ImageLoader.getInstance().displayImage(data.seckill_alert,clockImage,Constants.displayOptions);
            }else{
                clockImage.setImageResource(R.drawable.icon_welfare_home_seckill_clock);
            }
            // A countdown of zero or less hides countdownView and drops its timeout action.
            if(data.countdown > 0){
                countdownView.setTime((int) data.countdown);
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setOnActionListener(new CountdownView.OnActionListener() {
                    @Override
                    public void onTimeOut() {
                        // Timeout hides the whole section, not just the countdown.
                        if(seckillContainer.getVisibility() == View.VISIBLE){
                            seckillContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                countdownView.setVisibility(View.GONE);
                countdownView.setOnActionListener(null);
            }

            if(data.welfares.size() > 0){
                // Only the first four entries are shown: a list of 6 becomes entries 0 to 3.
                // subList returns a view of the original list, and it is written back into the
                // bean, so the caller's data is also cut to four.
                if(data.welfares.size() > 4){
                    data.welfares = data.welfares.subList(0,4);
                }
                WelfareHomeSeckillAdapter adapter = new WelfareHomeSeckillAdapter(context, data.welfares);
                scrollContainer.setAdapter(adapter);
                scrollContainer.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {

                    @Override
                    public void onItemClick(MixScrollViewContainer scrollViewContainer, View v, int pos) {
                        // Statistics and navigation each have their own try, so a failure while
                        // logging still lets the url open.
                        try{
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("special_id", data.welfares.get(pos).special_id);
                            // The last shown entry reports an empty service_item_id; with four
                            // entries, pos 3 sends "" and pos 0 to 2 send their own ids.
                            if(pos == data.welfares.size() - 1){
                                map.put("service_item_id","");
                            }else{
                                map.put("service_item_id", data.welfares.get(pos).service_item_id);
                            }
                            map.put("position",pos);
                            StatisticsSDK.onEvent("on_click_seckill_module", map);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            // A bad url, or any exception from the launch, is caught and printed,
                            // so the click does nothing instead of crashing.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.welfares.get(pos).url));
                            ActivityLauncher.startActivity(context, intent, scrollContainer);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }
}
