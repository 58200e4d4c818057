package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * The note at the top of the screen that says, while the system asks, why each permission is
 * wanted: one title and one explanation a permission group ({title, text} pairs).
 */
public class TipDialog extends Dialog {
    private final LinearLayout content;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(context, 15.0);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 8.0));
        content.setBackground(background);
        setContentView(content);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setDescriptions(Map<String, String[]> descriptions) {
        content.removeAllViews();
        if (descriptions == null) {
            return;
        }
        for (String[] description : descriptions.values()) {
            if (description == null || description.length == 0) {
                continue;
            }
            TextView title = new TextView(getContext());
            title.setText(description[0]);
            title.setTextSize(15);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            content.addView(title);
            if (description.length > 1) {
                TextView text = new TextView(getContext());
                text.setText(description[1]);
                text.setTextSize(13);
                text.setTextColor(Color.parseColor("#666666"));
                text.setPadding(0, DensityUtils.dp2px(getContext(), 4.0), 0, DensityUtils.dp2px(getContext(), 8.0));
                content.addView(text);
            }
        }
    }

    public void setMessages(Map<String, String[]> messages) {
        setDescriptions(messages);
    }
}
