/*
 * Describes one bound sensor so it can be passed whole between screens. Being Serializable, it can
 * go into an Intent or Bundle extra, and every field is set and read through accessors without
 * checks.
 */
package vstc.HTDFD.bean;

import java.io.Serializable;

/**
 * A sensor bound to a camera, as the camera reports it.
 */
public class Sensor implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field changes it, and a Sensor serialized before the change will then fail to
     * deserialize.
     */
    private int id;
    private String binddevice;
    private String name;
    private int status;
    private int presetid;
    private int type;
    /**
     * Three separate sensor id slots, each an int that reads 0 until set.
     */
    private int sensorid1;
    private int sensorid2;
    private int sensorid3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBinddevice() {
        return binddevice;
    }

    public void setBinddevice(String binddevice) {
        this.binddevice = binddevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPresetid(int presetid) {
        this.presetid = presetid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSensorid1() {
        return sensorid1;
    }

    public void setSensorid1(int sensorid1) {
        this.sensorid1 = sensorid1;
    }

    public int getSensorid2() {
        return sensorid2;
    }

    public void setSensorid2(int sensorid2) {
        this.sensorid2 = sensorid2;
    }

    public int getSensorid3() {
        return sensorid3;
    }

    public void setSensorid3(int sensorid3) {
        this.sensorid3 = sensorid3;
    }
}
