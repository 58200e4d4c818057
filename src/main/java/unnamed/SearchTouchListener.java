package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torlelia.zhensuo.module.SearchActivity;

/** The search page's box: a touch brings the keyboard up; the box goes on to handle the touch. */
public class SearchTouchListener implements View.OnTouchListener {
    private final SearchActivity activity;

    public SearchTouchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (input != null) {
                v.requestFocus();
                input.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return false;
    }
}
