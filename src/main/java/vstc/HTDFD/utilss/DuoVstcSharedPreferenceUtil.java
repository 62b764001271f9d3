/*
 * Saves and reads per-device account names as strings in the private preference file PRENAME,
 * using the device id as the key.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.content.SharedPreferences;

public class DuoVstcSharedPreferenceUtil {
	private static final String PRENAME = "duo_account_manage";
	private static SharedPreferences prefer;

	public static boolean saveAccName(Context ctx, String did,String str) {
		prefer = ctx.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefer.edit();
		ed.putString(did, str);
		System.out.println("保存： " + did +" "+ str);
		// commit writes synchronously and returns whether the value reached storage, and that
		// result goes to the caller.
		return ed.commit();
	}
	
	public static String getAccName(Context ctx, String did,String defValue) {
		prefer = ctx.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
		// Returns defValue when nothing was saved under did.
		return prefer.getString(did, defValue);
	}

}
