/*
 * Holds the latest update description in a shared static list, as a single map of version, date,
 * type, download path, hash, two localized messages and version code.
 */
package vstc.HTDFD.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpDataInfo {

	public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	
	 public static void  AddDate(String version,String uptime,String uppay,String down_path,
			 String hasi_value ,String up_CN,String up_EN ,int version_code){
		 
		 // Clearing first means the list holds only the entry from the most recent call.
		 if (listItems != null)
			 listItems.clear();
		 
		 Map<String, Object> listItem = new HashMap<String, Object>();
         listItem.put("version", version);
         listItem.put("date", uptime);
         listItem.put("type", uppay);
         listItem.put("Download", down_path);
         listItem.put("hash", hasi_value);
         listItem.put("ms_cn", up_CN);
         listItem.put("ms_en", up_EN);
         listItem.put("version_code", version_code);
         listItems.add(listItem);
	 }
	 
}
