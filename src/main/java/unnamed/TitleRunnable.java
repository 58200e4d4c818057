package unnamed;

import android.webkit.WebView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.diary.DiaryActivity;

/** Puts the diary page's own title into the title bar once the page has reported its data. */
public class TitleRunnable implements Runnable {
    private final DiaryActivity activity;
    private final TextView titleView;

    public TitleRunnable(DiaryActivity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public void run() {
        titleView.setText(((WebView) activity.findViewById(R.id.wv_diary)).getTitle());
    }
}
