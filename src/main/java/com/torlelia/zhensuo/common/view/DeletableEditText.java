/*
 * An EditText whose input connection turns a one-character backspace from the input method into
 * DEL key-down and key-up events, so key listeners see the delete even when the keyboard would
 * only call deleteSurroundingText. It also re-sets its own text whenever an edit changes the
 * length, keeping the cursor where it was.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;

public class DeletableEditText extends AppCompatEditText {

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the connection created by the superclass; the true flag marks it mutable so the
        // target can be replaced later.
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only inserts and deletes change the length; same-length replacements skip this. setText
        // re-enters onTextChanged with equal old and new lengths, so it recurses just once. The
        // cursor is saved first because setText moves it.
        if (lengthBefore != lengthAfter){
            int selection = getSelectionStart();
            setText(text);
            setSelection(selection);
        }
    }

    public class DeleteInputConnection extends InputConnectionWrapper {

        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // deleting one character before the cursor is sent as DEL key down/up events
            if (beforeLength == 1 && afterLength == 0) {
                // Returns true only when both events are accepted; because of &&, the up event is
                // not sent if the down event fails. Other deletions go to the wrapped connection
                // unchanged.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
