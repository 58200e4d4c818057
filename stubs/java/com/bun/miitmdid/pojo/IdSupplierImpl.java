// Stand-in for the MIIT MSA device-id SDK (com.bun.miitmdid): the supplier of a device without ids.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override public boolean isSupported() { return false; }
    @Override public String getOAID() { return ""; }
    @Override public String getVAID() { return ""; }
    @Override public String getAAID() { return ""; }
}
