// Stand-in for the elle.home smart-home library (not served by any registry): the stored smart
// devices of one location.
package elle.home.database;

import android.content.Context;

import java.util.ArrayList;

public class DevLocationInfo {
    public String locatName;
    public ArrayList<OneDev> devLocationList;

    // All stored devices, as one location.
    public DevLocationInfo(Context context) {
        devLocationList = getAllDev(context);
    }

    DevLocationInfo(String locatName, ArrayList<OneDev> devs) {
        this.locatName = locatName;
        devLocationList = devs;
    }

    public static ArrayList<OneDev> getAllDev(Context context) {
        return OneDev.query(context, null);
    }
}
