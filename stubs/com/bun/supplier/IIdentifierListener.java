package com.bun.supplier;

/**
 * Stand-in for the device-id (OAID) service's answer callback (a device service that can't be had).
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
