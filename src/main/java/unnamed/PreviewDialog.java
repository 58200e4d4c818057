package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.FaceResultBean;

import java.util.HashMap;
import java.util.Map;

/** Shows a "preview" face result's share picture; closing it also closes the page. */
public class PreviewDialog extends Dialog {

    private final Activity activity;
    private final String pageName;
    private final FaceResultBean result;

    public PreviewDialog(Activity activity, String pageName, String faceResultJson) {
        super(activity, R.style.CustomDialogAnimation);
        this.activity = activity;
        this.pageName = pageName;
        this.result = TextUtils.isEmpty(faceResultJson) ? null : JsonUtils.fromJson(faceResultJson, FaceResultBean.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_face_result_preview);
        setCanceledOnTouchOutside(false);
        ImageView image = findViewById(R.id.face_result_preview_iv_image);
        if (result != null && !TextUtils.isEmpty(result.shareImg)) {
            String url = result.shareImg.startsWith("/") ? "file://" + result.shareImg : result.shareImg;
            ImageLoader.getInstance().displayImage(url, image, Constants.displayOptions);
        }
        findViewById(R.id.face_result_preview_iv_close).setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("page_name", pageName);
            params.put("button_name", "close");
            StatisticsSDK.onEvent("on_click_button", params);
            dismiss();
            activity.finish();
        });
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
