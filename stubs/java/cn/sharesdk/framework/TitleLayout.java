// Stand-in for ShareSDK (cn.sharesdk), a share and sign-in SDK that no registry serves and that works
// through the platforms' own apps and servers: none is here, so no account is valid and each share or
// sign-in ends in onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title bar of the SDK's authorisation page: back button, divider, title, right button. */
public class TitleLayout extends LinearLayout {
    private final ImageView btnBack;
    private final TextView tvTitle;
    private final TextView btnRight;

    public TitleLayout(Context context) {
        super(context);
        btnBack = new ImageView(context);
        addView(btnBack);
        addView(new ImageView(context));
        tvTitle = new TextView(context);
        addView(tvTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        btnRight = new TextView(context);
        addView(btnRight);
    }

    public ImageView getBtnBack() { return btnBack; }
    public TextView getTvTitle() { return tvTitle; }
    public TextView getBtnRight() { return btnRight; }
}
