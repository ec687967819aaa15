/*
 * Plain holder of a key, a value, a label and an enabled flag, each with a getter and setter;
 * nothing here checks or links the fields, and enabled starts false.
 */
package com.garbebex.sharkey.device;

public class DeviceSettings {

    private String key;
    
    private String value;
    
    private String label;
    
    private boolean enabled;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
