// Stand-in for the Tencent map SDK (com.tencent.tencentmap): maps need Tencent's servers, so no map is drawn.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
