// Stand-in for the elle.home smart-home library (not served by any registry): the stored smart
// devices grouped by location, in the order the locations were first stored.
package elle.home.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AllDevInfo {
    public ArrayList<DevLocationInfo> allinfo = new ArrayList<>();

    public AllDevInfo(Context context) {
        Map<String, ArrayList<OneDev>> byLocation = new LinkedHashMap<>();
        for (OneDev dev : DevLocationInfo.getAllDev(context)) {
            String location = dev.locateNmae == null ? "" : dev.locateNmae;
            if (!byLocation.containsKey(location))
                byLocation.put(location, new ArrayList<OneDev>());
            byLocation.get(location).add(dev);
        }
        for (Map.Entry<String, ArrayList<OneDev>> e : byLocation.entrySet())
            allinfo.add(new DevLocationInfo(e.getKey(), e.getValue()));
    }
}
