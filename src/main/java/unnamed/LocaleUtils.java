/*
 * Wraps TextUtils.getLayoutDirectionFromLocale and exposes a shared ROOT locale constant.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

public final class LocaleUtils {

  public static int getLayoutDirection(@Nullable Locale locale) {
    return TextUtils.getLayoutDirectionFromLocale(locale);
  }
  public static final Locale ROOT = new Locale("", "");
}
