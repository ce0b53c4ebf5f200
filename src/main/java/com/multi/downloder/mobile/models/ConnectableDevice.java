/*
 * Plain holder of one discovered TV's name, model, manufacturer and IP. It is not an ObjectBox
 * entity and is never persisted; DeviceAdapter shows the name and model.
 */
package com.multi.downloder.mobile.models;

/**
 * A TV found on the local network, as its device_info answer describes it.
 */
public class ConnectableDevice {

    private String device_name;
    private String device_model;
    /**
     * Has a setter but no getter, so the value is never read back.
     */
    private String device_manufacture;
    /**
     * The only field besides name and model with a getter, so it is what callers get back from the
     * object after a device is picked.
     */
    private String device_ip;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_manufacture(String device_manufacture) {
        this.device_manufacture = device_manufacture;
    }

    public String getDevice_ip() {
        return device_ip;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }
}
