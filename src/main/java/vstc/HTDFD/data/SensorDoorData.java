package vstc.HTDFD.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * The door sensors known in this run, one map each; emptied when the home screen closes.
 */
public class SensorDoorData {
    /**
     * There is one list for the whole process, and screens edit it in place.
     */
    public static ArrayList<Map<String, Object>> sensordoorItems = new ArrayList<Map<String, Object>>();
}
