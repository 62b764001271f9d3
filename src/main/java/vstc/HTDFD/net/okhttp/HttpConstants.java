/*
 * Holds the request addresses used by the networking code. Most are full URLs, but the two cloud
 * storage file paths are relative and must be joined to a storage server address first.
 */
package vstc.HTDFD.net.okhttp;

/**
 * Cloud addresses. The CLOUD_STORAGE_TIMELIST and CLOUD_STORAGE_GETADDRESS paths follow the cloud
 * storage server named by CloudHelper.IP_SERVCE.
 */
public class HttpConstants {
	public static final String MQTT_INIT = "https://api.vendor.example/mqtt/init";
	public static final String MSG_NEWS_SUMMARY = "https://api.vendor.example/news/summary";
	public static final String Dpush_fileid = "https://api.vendor.example/push/fileid";
	public static final String CLOUD_CAN_SHOW = "https://api.vendor.example/cloud/can/show";
	public static final String CLOUD_CLOUD_AREA_SHOW = "https://api.vendor.example/cloud/area/show";
	public static final String CLOUD_STORAGE_STATUS = "https://api.vendor.example/cloud/status";
	public static final String D004_ORDER = "https://api.vendor.example/D004/order";
	/**
	 * This is only a path, with no scheme or host. HttpUrl.parse returns null for such a string,
	 * so OkHttpHelper.serverUrl would return it unchanged rather than redirect it.
	 */
	public static final String CLOUD_STORAGE_TIMELIST = "/D004/file/timeline";
	public static final String CLOUD_STORAGE_GETADDRESS = "/D004/file/address";
	public static final String VIDEOPALYBACK_LIST = "https://cloud.device.example/D004/file/timeline";
	public static final String VIDEOPALYBACK_LIST_ADDRESS = "https://cloud.device.example/D004/file/address";
}
