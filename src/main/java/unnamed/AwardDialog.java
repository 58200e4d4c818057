package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.GMActivity;
import com.torlelia.zhensuo.R;

/**
 * Told after a sign-in that reaches an award: shows the award's picture and name; the button
 * opens the sign-in activity's page, the close icon only dismisses.
 */
public class AwardDialog extends Dialog implements View.OnClickListener {
    public String imgUrl;
    public String awardName;
    public String gmUrl;

    public AwardDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
    }

    public void setData(String imgUrl, String awardName, String gmUrl) {
        this.imgUrl = imgUrl;
        this.awardName = awardName;
        this.gmUrl = gmUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_sign_award);
        setCanceledOnTouchOutside(true);
        ImageView awardImage = findViewById(R.id.iv_award_img);
        TextView awardText = findViewById(R.id.tv_award_name);
        ImageLoadUtils.load(getContext(), imgUrl, awardImage);
        awardText.setText(awardName);
        findViewById(R.id.tv_award_btn).setOnClickListener(this);
        findViewById(R.id.iv_award_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_award_btn && !TextUtils.isEmpty(gmUrl) && getContext() instanceof GMActivity) {
            ((GMActivity) getContext()).startActivityWithUri(Uri.parse(gmUrl));
        }
        dismiss();
    }
}
