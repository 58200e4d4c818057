package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * Text of a chat message for display. Emoji are Unicode characters the text view draws itself;
 * bracketed tokens ("[smile]") have no pictures in the app and stay as written.
 */
public class EmojiTextHelper {

    public static SpannableString parse(int type, Context context, TextView textView, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
