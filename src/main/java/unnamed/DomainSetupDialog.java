package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * Debug setting: the backend address the app talks to. Saving an address hands it to UrlConfig
 * (the start command's zhensuo.base_url still wins).
 */
public class DomainSetupDialog extends Dialog {

    public DomainSetupDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_domain_setup);
        setTitle(R.string.domain_setup_title);
        final EditText input = findViewById(R.id.domain_setup_et_domain);
        input.setText(UrlConfig.getBaseUrl());
        TextView save = findViewById(R.id.domain_setup_tv_save);
        save.setOnClickListener(v -> {
            String domain = input.getText().toString().trim();
            if (!TextUtils.isEmpty(domain)) {
                UrlConfig.setBaseUrl(domain);
            }
            dismiss();
        });
        findViewById(R.id.domain_setup_tv_cancel).setOnClickListener(v -> dismiss());
    }
}
