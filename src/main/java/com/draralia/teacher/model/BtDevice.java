/*
 * Immutable: the three strings are set once in the constructor and have no setters.
 */
package com.draralia.teacher.model;

/**
 * A thermometer model the Bluetooth service looks for: the device name prefix and the service and
 * characteristic UUID prefixes.
 */
public class BtDevice {
    private String characteristic_Name;
    private String device_Name;
    private String service_Name;

    /**
     * Argument order is device, service, characteristic, unlike the field order; all three are
     * strings, so swapped arguments still compile.
     */
    public BtDevice(String device_Name, String service_Name, String characteristic_Name) {
        this.device_Name = device_Name;
        this.service_Name = service_Name;
        this.characteristic_Name = characteristic_Name;
    }

    public String getCharacteristic_Name() {
        return characteristic_Name;
    }

    public String getDevice_Name() {
        return device_Name;
    }

    public String getService_Name() {
        return service_Name;
    }
}
