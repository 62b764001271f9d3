/*
 * Carries a weak-password camera's details across components: callers fill it with setters,
 * writeToParcel writes four strings, and CREATOR reads them back through the private Parcel
 * constructor, which only this class can call.
 */
package vstc.HTDFD.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera whose password is weak: its id, name, password and P2P status ("2" online). It travels
 * to the weak-password screen in an intent.
 */
public class WeakPassWordBean implements Parcelable {
    private String did;
    private String name;
    private String pwd;
    /**
     * statu is a String, not an int, so a status check compares text such as "2" rather than a
     * number.
     */
    private String statu;

    public WeakPassWordBean() {
    }

    /**
     * Reads did, name, pwd and statu in the same order writeToParcel writes them. Reordering
     * either side silently swaps values between fields, since all four are Strings.
     */
    private WeakPassWordBean(Parcel in) {
        did = in.readString();
        name = in.readString();
        pwd = in.readString();
        statu = in.readString();
    }

    public static final Creator<WeakPassWordBean> CREATOR = new Creator<WeakPassWordBean>() {
        @Override
        public WeakPassWordBean createFromParcel(Parcel in) {
            return new WeakPassWordBean(in);
        }

        @Override
        public WeakPassWordBean[] newArray(int size) {
            return new WeakPassWordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(name);
        dest.writeString(pwd);
        dest.writeString(statu);
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }
}
