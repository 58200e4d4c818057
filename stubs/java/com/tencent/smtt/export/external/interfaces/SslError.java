// Stand-in for the Tencent X5 web SDK (com.tencent.smtt), whose browser core comes from Tencent's servers:
// the X5 API handed on to the system web view (android.webkit).
package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

public interface SslError {
    SslCertificate getCertificate();

    int getPrimaryError();

    String getUrl();
}
