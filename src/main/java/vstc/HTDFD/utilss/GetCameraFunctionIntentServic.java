/*
 * Background worker that, for each start intent, fetches a JSON project list over HTTP and copies
 * it into CameraModelDB. onHandleIntent runs on the IntentService worker thread, creates the
 * database helper and then calls httpget. httpget reads the "project" array and inserts or updates
 * one row per project_id with its project_State. Network and parse errors are only printed, so a
 * failed request leaves the stored rows as they were, while rows written before a parse error
 * stay.
 */
package vstc.HTDFD.utilss;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.db.CameraModelDB;

public class GetCameraFunctionIntentServic extends IntentService {
	private static final String TAG = "GetCameraFunctionIntentServic";
	private CameraModelDB db;

	public GetCameraFunctionIntentServic() {
		super(TAG);
		Log.i(TAG, "=>IntentServiceSub");
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "=>onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "=>onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "IntentService 线程：" + Thread.currentThread().getId());
		// Intents are handled one at a time on the worker thread, so each run gets its own helper
		// before httpget uses it.
		db = new CameraModelDB(this);
		httpget();
	}

	private void httpget() {
		/* 建立HTTP GET联机 */
		HttpGet httpRequest = new HttpGet("http://config.vendor.example/Project");
		// Any status other than 200 skips parsing and leaves the database untouched.
		try {
			/* 发出HTTP request */
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			/* 若状态码为200 ok */
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				/* 取出回应字串 */
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				LogTools.LogWe(strResult);
				JSONObject results;
				try {
					results = new JSONObject(strResult);
					// getJSONArray throws if "project" is missing, which ends the run through the
					// JSONException handler.
					JSONArray jsons= results.getJSONArray("project");
					int length = jsons.length();
					for(int i=0;i<length;i++){
						JSONObject json = jsons.optJSONObject(i);
						// optString gives an empty string for a missing key, so a row can be saved
						// with an empty id or state.
						String id = json.optString("project_id");
						String state = json.optString("project_State");
						LogTools.LogWe("---------id:"+id+",state:"+state);
						// A lookup first decides between inserting a new row and updating the
						// existing one for this id.
						if(db.getDBFunctionInfo(id)==null){
							db.saveDBFunctionInfo(id, state);
						}else{
							db.updateDBFunctionInfo(id, state);
						}
					}				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
