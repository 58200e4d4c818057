package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.R;

/**
 * The 《...》 link in a consent prompt: opens the privacy agreement page, drawn like the
 * agreement links of the login pages.
 */
public class PrivacyLinkSpan extends ClickableSpan {
    private final int consentType;
    private final Context context;

    public PrivacyLinkSpan(int consentType, Context context) {
        this.consentType = consentType;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", UrlConfig.getBaseUrl() + "/about/privacy_agreement/");
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        paint.setColor(context.getResources().getColor(R.color.c_00BEDD));
        paint.setUnderlineText(true);
    }
}
