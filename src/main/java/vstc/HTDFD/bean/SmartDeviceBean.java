package vstc.HTDFD.bean;

import java.io.Serializable;

/**
 * A smart device behind a camera (light or socket module), as its JSON names it: dev_did,
 * dev_type and the number of switches, module_sum.
 */
public class SmartDeviceBean implements Serializable {
    private String dev_did;
    private int dev_type;
    private int module_sum;

    /**
     * All three values are fixed at construction. Serializable, so renaming or retyping a field
     * changes the stored form.
     */
    public SmartDeviceBean(String dev_did, int dev_type, int module_sum) {
        this.dev_did = dev_did;
        this.dev_type = dev_type;
        this.module_sum = module_sum;
    }

    public String getDev_did() {
        return dev_did;
    }

    public int getDev_type() {
        return dev_type;
    }

    public int getModule_sum() {
        return module_sum;
    }
}
