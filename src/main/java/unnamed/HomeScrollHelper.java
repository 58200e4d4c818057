package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * The community home's one-time city tip: a bubble under the title bar saying that the feed now
 * follows the chosen city. It shows for SHOW_TIME ms, moves down with the pulled refresh header
 * (updateOffset), and goes when the page pauses (dismiss).
 */
public class HomeScrollHelper {
    public static final long SHOW_TIME = 3000;
    public final Context context;
    public PopupWindow tipWindow;
    /** How far the refresh header is pulled down, in pixels. */
    public int offset;

    public HomeScrollHelper(Context context) {
        this.context = context;
    }

    public void showTip() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        final View root = ((Activity) context).getWindow().getDecorView();
        TextView tip = new TextView(context);
        tip.setText(R.string.home_city_tip);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(13);
        tip.setBackgroundColor(0xCC000000);
        int padding = DensityUtils.dp2px(8);
        tip.setPadding(padding, padding / 2, padding, padding / 2);
        tipWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.post(new Runnable() {
            @Override
            public void run() {
                if (tipWindow != null && root.getWindowToken() != null) {
                    tipWindow.showAtLocation(root, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, tipTop() + offset);
                }
            }
        });
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_TIME);
    }

    public void updateOffset(int offset) {
        this.offset = offset;
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.update(0, tipTop() + offset, -1, -1);
        }
    }

    public void dismiss() {
        if (tipWindow != null) {
            if (tipWindow.isShowing()) {
                tipWindow.dismiss();
            }
            tipWindow = null;
        }
    }

    /** Just under the status bar and the title bar. */
    private int tipTop() {
        return StatusBarUtil.getStatusBarHeight(context) + DensityUtils.dp2px(48);
    }
}
