package unnamed;

import android.text.Html;
import android.text.Spanned;

/** Shows a result's text, which may carry HTML marks (the found words emphasised), as styled text; null shows empty. */
public class HtmlTextFormatter {

    public static Spanned format(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }
}
