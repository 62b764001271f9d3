// Stand-in for the elle.home smart-home library (not served by any registry): the stored smart
// devices grouped by location: the default location (no name) first, holding the devices stored
// with none, then the others in the order they were first stored.
package elle.home.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AllDevInfo {
    public ArrayList<DevLocationInfo> allinfo = new ArrayList<>();

    public AllDevInfo(Context context) {
        Map<String, ArrayList<OneDev>> byLocation = new LinkedHashMap<>();
        byLocation.put("", new ArrayList<OneDev>());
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
