/*
 * A bottom sheet that shows the doctors of a beauty-card increase in a vertical list. It takes the
 * full width and 60% of the given height. The constructor inflates the layout and wires the back
 * and close buttons. setData must then be called to build the adapter, attach the list and send
 * one exposure event. While started, the dialog listens on the event bus and closes itself on
 * either of two event codes, as it does on either button.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.PageData;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardProjectAdapter;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeautyCardProjectDialog extends BaseBottomDialog implements View.OnClickListener {
    public ImageView closeButton;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public Context context;
    public BeautyCardProjectAdapter adapter;


    public BeautyCardProjectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // This runs inside the constructor, so the views exist as soon as the dialog is built and
        // setData can use recyclerView.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.beauty_card_project_dialog);
        recyclerView = findViewById(R.id.rv_list);
        backButton = findViewById(R.id.arrow_back);
        // The close icon's id comes from another module's resource class, and onClick matches that
        // same id.
        closeButton = findViewById(com.selledex.gm_flutter.R.id.iv_close);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     *埋点曝光上报
     */
    public final void reportExposure(PageData pageData) {
        // Any failure, such as a null pageData, is printed and swallowed so the dialog still
        // opens.
        try {
            HashMap<String,Object>params = new HashMap<>();
            params.put("page_name",pageData.pageName);
            params.put("business_id",pageData.businessId);
            params.put("referrer_id",pageData.referrerId);
            params.put("referrer",pageData.referrer);
            params.put("referrer_link",pageData.page_link);
            params.put("popup_name","hospital_choose");
            StatisticsSDK.onEvent("popup_view",params,"https://log.example/log/precise_exposure");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public BeautyCardProjectDialog setData(BeautyCardIncreaseBean beautyCardIncreaseBean,PageData pageData) {
        // Taps outside the sheet do not close it, so only the buttons and the bus events do.
        this.setCanceledOnTouchOutside(false);
        // Until this runs, adapter is null, so getAdapter returns null on a dialog that has not
        // been given data.
        adapter = new BeautyCardProjectAdapter(context, beautyCardIncreaseBean.doctor_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        reportExposure(pageData);
        return this;
    }

    @Override
    public int[] calculateSize(int width, int height) {
        // Full width, and 60% of the height truncated by the cast: a height of 1999 gives 1199.4,
        // which becomes 1199.
        return new int[]{width, (int) (height * 0.60f)};
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registering only between onStart and onStop keeps a stopped dialog from receiving
        // events.
        EventBusHelper.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) {
            return;
        }
        int eventCode = event.getCode();
        // Either code closes the sheet, and every other code is ignored.
        if (eventCode == 58 || eventCode == 60) {
            dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arrow_back || id == com.selledex.gm_flutter.R.id.iv_close) {
            dismiss();
        }
    }

    public BeautyCardProjectAdapter getAdapter() {
        return adapter;
    }
}
