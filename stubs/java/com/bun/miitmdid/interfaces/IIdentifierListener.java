// Stand-in for the MIIT MSA device-id SDK (com.bun.miitmdid): see IdSupplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
