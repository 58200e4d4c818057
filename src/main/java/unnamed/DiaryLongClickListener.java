package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.diary.DiaryActivity;

/** Debug builds only: a long press on the diary page's title shows the address the page loaded. */
public class DiaryLongClickListener implements View.OnLongClickListener {
    private final DiaryActivity activity;

    public DiaryLongClickListener(DiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView webView = (WebView) activity.findViewById(R.id.wv_diary);
        Toast.makeText(activity, webView.getUrl(), Toast.LENGTH_LONG).show();
        return true;
    }
}
