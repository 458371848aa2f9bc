package com.bun.supplier;

/**
 * Stand-in for the device-id (OAID) service's id supplier (a device service that can't be had).
 */
public interface IdSupplier {

    String getOAID();
}
