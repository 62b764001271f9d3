/*
 * Posts JSON bodies to two device-parts endpoints under NewURL2 with the Apache client, adding the
 * login authkey to each body. Each method returns the raw response text on HTTP 200 and null on
 * any other status or exception. The static ret and errcode constants are declared for callers to
 * compare against; neither request method reads them.
 */
package vstc.HTDFD.net.common;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.utilss.ErrResultAllInterface;
import vstc.HTDFD.utilss.LogTools;

public class NewApi {
	public static ErrResultAllInterface errResultAllInterface;
	public static final String NewURL2 = "http://api.vendor.example/2";
	/**接入结果正常*/
	public static final int NEW_WEB_RET_CODE_SUCESS = 1;
	/**错误码 正常*/
	public static final int NEW_WEB_ERROR_CODE_SUCESS = 0;
	/**没有该帐户 注册*/
	public static final int NEW_WEB_ERROR_CODE_NOTEXIST_ACCOUNT = 4044;
	/**帐号异地登陆*/
	public static final int NEW_WEB_ERROR_CODE_LOGINONTHER = 4052;
	/**密码不对*/
	public static final int NEW_WEB_ERROR_CODE_WRONGPWD = 4142;

	/**
	 * Kept in one static field shared by all callers; a later call replaces the earlier listener.
	 */
	public static void setErrResultAllInterface(ErrResultAllInterface err){
		errResultAllInterface = err;
	}
	/*
	 *
	 * 添加配件设备
	 * */
	public static String partAdd2New(String name, String businesscode,String mum,String libid,String mac,String uid) {
		// The whole request sits inside the try, so any failure, from JSON building to the
		// network, ends in the return null below.
		try {
			String url = NewURL2 + "/device/parts/add";
			HttpPost httpPost = new HttpPost(OkHttpHelper.serverUrl(url));
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", name);
			// businesscode is sent under the key "type", not under a key of its own name.
			jsonObject.put("type", businesscode);
			jsonObject.put("mum", mum);
			jsonObject.put("libid", libid);
			jsonObject.put("mac", mac);
			jsonObject.put("uid", uid);
			// The authkey is added last; with org.json, putting a null value removes the key, so a
			// missing login sends no authkey field.
			jsonObject.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			httpPost.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			// Non-200 replies are dropped without reading the body, and null is returned.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resultString = EntityUtils.toString(response.getEntity());
				LogTools.api("part add" + resultString);
				return resultString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String partShow2New(String businesscode) {
		String url = NewURL2 + "/device/parts/show";
		// The request object is built outside the try; only the steps after it are covered by the
		// catch.
		HttpPost httpPost = new HttpPost(OkHttpHelper.serverUrl(url));
		try {
			JSONObject jsonObject = new JSONObject();
			// Here businesscode is sent under the key "uid".
			jsonObject.put("uid", businesscode);
			// The body is logged before the authkey is added, so the log line never contains the
			// key.
			LogTools.api("part show" + jsonObject.toString());
			jsonObject.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			httpPost.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is decoded with EntityUtils' default charset, while the request body
				// was encoded as UTF-8.
				String resultString = EntityUtils.toString(response.getEntity());
				LogTools.api("part show" + resultString);
				return resultString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
