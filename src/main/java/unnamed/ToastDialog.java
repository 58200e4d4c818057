package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * A toast-like notice that a page asks for by type (e.g. 1: saved, 2: copied, other: done); it
 * closes itself after the duration (milliseconds, 2000 unless set).
 */
public class ToastDialog extends Dialog {
    private int type;
    private long duration = 2000;

    public ToastDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ToastDialog setType(int type) {
        this.type = type;
        return this;
    }

    public ToastDialog setDuration(long duration) {
        if (duration > 0) {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public void show() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(16f);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(8f));
        text.setBackground(background);
        text.setText(type == 1 ? "已保存" : type == 2 ? "已复制" : "完成");
        setContentView(text);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, duration);
    }
}
