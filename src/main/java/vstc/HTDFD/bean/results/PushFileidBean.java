/*
 * Holds a file name, a file type string and an integer status field named stute, each set through
 * a setter after default construction. The class is Serializable, so instances can be written with
 * standard Java serialization.
 */
package vstc.HTDFD.bean.results;

import java.io.Serializable;

public class PushFileidBean implements Serializable {
    private String file_name;
    private String file_Type;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_Type() {
        return file_Type;
    }

    public void setFile_Type(String file_Type) {
        this.file_Type = file_Type;
    }

    public int getStute() {
        return stute;
    }

    public void setStute(int stute) {
        this.stute = stute;
    }

    private int stute;
}
