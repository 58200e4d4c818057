// Stand-in for the Tencent X5 web SDK (com.tencent.smtt), whose browser core comes from Tencent's servers:
// the X5 API handed on to the system web view (android.webkit).
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

/** Hears about a page's progress and title and its requests to pick files. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** The file chooser of older systems: the system web view of today never calls it. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public abstract static class FileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;

        public abstract int getMode();

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        public abstract CharSequence getTitle();

        public abstract Intent createIntent();
    }
}
