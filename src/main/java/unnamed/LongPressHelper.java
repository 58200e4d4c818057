package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * A long press of a chosen length: the listener hears when the finger has stayed down on the view
 * for the whole duration; lifting or cancelling earlier drops it.
 */
public class LongPressHelper {

    @SuppressLint("ClickableViewAccessibility")
    public static void setLongPressListener(final Handler handler, final View view, final long durationMs,
                                            final View.OnLongClickListener listener) {
        final Runnable fire = new Runnable() {
            @Override
            public void run() {
                listener.onLongClick(view);
            }
        };
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.postDelayed(fire, durationMs);
                        if (!v.isClickable() && !v.isLongClickable()) {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(fire);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
