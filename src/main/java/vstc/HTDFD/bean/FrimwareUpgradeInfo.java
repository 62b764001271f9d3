/*
 * Carries one camera's firmware upgrade details between components: callers fill it through
 * setters, writeToParcel flattens it, and CREATOR rebuilds it on the receiving side through the
 * Parcel constructor.
 */
package vstc.HTDFD.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera whose firmware the server has newer: its versions, where the new one is downloaded,
 * and the camera's name and login. Parcelable, as the "firmware" list of an upgrade broadcast.
 */
public class FrimwareUpgradeInfo implements Parcelable {
    private String did;
    private String localVer;
    private String serverVer;
    private String downServer;
    private String filePath;
    private String name;
    private String user;
    private String pwd;
    private int statu;

    public FrimwareUpgradeInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, eight strings then one int. A
     * Parcel has no field names, so adding or moving a field in only one of the two methods shifts
     * every later value into the wrong field.
     */
    protected FrimwareUpgradeInfo(Parcel in) {
        did = in.readString();
        localVer = in.readString();
        serverVer = in.readString();
        downServer = in.readString();
        filePath = in.readString();
        name = in.readString();
        user = in.readString();
        pwd = in.readString();
        statu = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(localVer);
        dest.writeString(serverVer);
        dest.writeString(downServer);
        dest.writeString(filePath);
        dest.writeString(name);
        dest.writeString(user);
        dest.writeString(pwd);
        dest.writeInt(statu);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR; newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<FrimwareUpgradeInfo> CREATOR = new Creator<FrimwareUpgradeInfo>() {
        @Override
        public FrimwareUpgradeInfo createFromParcel(Parcel in) {
            return new FrimwareUpgradeInfo(in);
        }

        @Override
        public FrimwareUpgradeInfo[] newArray(int size) {
            return new FrimwareUpgradeInfo[size];
        }
    };

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getLocalVer() {
        return localVer;
    }

    public void setLocalVer(String localVer) {
        this.localVer = localVer;
    }

    public String getServerVer() {
        return serverVer;
    }

    public void setServerVer(String serverVer) {
        this.serverVer = serverVer;
    }

    public String getDownServer() {
        return downServer;
    }

    public void setDownServer(String downServer) {
        this.downServer = downServer;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * statu has no getter here, yet it still travels through the parcel as the final int.
     */
    public void setStatu(int statu) {
        this.statu = statu;
    }

    @Override
    public String toString() {
        // With did "A1", localVer "1.0" and serverVer "1.2" this gives "A1 1.0 -> 1.2"; an unset
        // field prints as null.
        return did + " " + localVer + " -> " + serverVer;
    }
}
