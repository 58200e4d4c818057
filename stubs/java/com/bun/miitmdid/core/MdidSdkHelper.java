// Stand-in for the MIIT MSA device-id SDK (com.bun.miitmdid): see IdSupplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's code for "device not supported". */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static long globalTimeout;

    /** The certificate is kept; whether it is valid only the maker's service could tell. */
    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static void setGlobalTimeout(long timeoutMs) {
        globalTimeout = timeoutMs;
    }

    /** No maker's id service is here: always "device not supported", and the listener is not called. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
