/*
 * Downloads an infrared code library for a device from a remote TCP service and stores it
 * encrypted on external storage. Each method builds a request with AirJson, sends it through a new
 * InfraTcpClient and then calls start. The reply arrives in the getData callback, which parses it,
 * encrypts it with KeysUtil.desEncrypt and saves it under a colon-joined name. downLibMy asks by
 * library id (GetInfraLibByLibID), and downLib asks by brand and index (GetInfraLib).
 */
package vstc.HTDFD.utilss;

import com.example.smartlife.util.AirJson;
import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import org.json.JSONObject;

import vstc.HTDFD.data.LocalCameraData;

public class LoadRemoteLib {
	
	public static void downLibMy(String my_did, String remoteType,
			String factoryname, String libNumber) {
		// These final copies are what the anonymous callback below captures.
		final String my_did_t_p = my_did;
		final String remoteType_t_p = remoteType;
		final String factoryname_t_p = factoryname;
		final String libNumber_t_p = libNumber;

		final AirJson airJson = new AirJson("userTest", "userTest");
		final JSONObject jsonObject = airJson.getSupportBrandModelLib(my_did,
				remoteType, "GetInfraLibByLibID", factoryname, libNumber);

		LogTools.e("downLib" + jsonObject + "remoteType" + remoteType
				+ "factoryname" + factoryname + "libNumber" + libNumber);

		InfraTcpClient instance = new InfraTcpClient("ircode.vendor.example");
		instance.setCmd(jsonObject,
				new InfraTcpClient.InfraCallback() {
					public void getData(JSONObject result) {
						// A null parse result is only logged, and nothing is saved.
						String content = airJson.parse(result);
						if (content == null) {
							LogTools.e("content == null");
						} else {
							try {
								// The file name is remoteType:factoryname:libNumber, so "1", "f"
								// and "12" give "1:f:12". The key is did::password, and the
								// password is read from LocalCameraData when the reply arrives,
								// not when the request is made.
								Fileservice
										.saveContentTosdCard(remoteType_t_p
												+ ":" + factoryname_t_p + ":"
												+ libNumber_t_p, KeysUtil
												.desEncrypt(content, my_did_t_p
														+ "::"
														+ LocalCameraData
																.getCameraPwd(my_did_t_p)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
		instance.start();
	}
	public static void downLib(String my_did,String remoteType,String brand,String index) {
		final String my_did_t_p = my_did;
		final String remoteType_t_p = remoteType;
		final String brand_t_p = brand;
		final String index_t_p = index;
		
		final AirJson airJson2 = new AirJson("userTest", "userTest");
		// This request differs from downLibMy only in its command and in sending brand and index
		// instead of a factory name and library number.
		final JSONObject jsonObject = airJson2.getBrandCMD(my_did, remoteType, "GetInfraLib", brand, ""+index);
		LogTools.e("downLib" + jsonObject);
		InfraTcpClient instance = new InfraTcpClient("ircode.vendor.example");
		instance.setCmd(jsonObject, new InfraTcpClient.InfraCallback() {
			public void getData(JSONObject result) {
				String content = airJson2.parse(result);
				if (content == null) {
					LogTools.e("content == null");
				} else {
					try {
					
						// The content is stored under remoteType:brand:index, with the same
						// did::password key as downLibMy.
						Fileservice.saveContentTosdCard(remoteType_t_p + ":"
								+ brand_t_p + ":" + index_t_p, KeysUtil
								.desEncrypt(
										content,
										my_did_t_p
												+ "::"
												+ LocalCameraData
														.getCameraPwd(my_did_t_p)));
					} catch (Exception e) {
						LogTools.e("content Exception");
						e.printStackTrace();
					}

				}
			}
		});
		instance.start();
	}
}
