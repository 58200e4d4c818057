// Stand-in for the MIIT MSA device-id SDK (com.bun.miitmdid), which reads ids from the phone maker's
// services. No such service is here: the device is "not supported" and every id is empty.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
