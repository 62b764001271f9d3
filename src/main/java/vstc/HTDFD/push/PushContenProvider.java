/*
 * Exposes a SQLite table named MSGTABLE as a content provider under the PROVIDER_NAME authority,
 * with two URI patterns: the whole table, and the table followed by a numeric id. onCreate must
 * run first, because it builds the shared static matcher and the PushDbHelper that insert and
 * query use. Insert passes the time and content values to the helper and returns the new row's
 * URI, and query reads the helper's database. Delete and update only send change notifications.
 * Any other URI makes these methods throw IllegalArgumentException.
 */
package vstc.HTDFD.push;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import vstc.HTDFD.push.data.PushDbHelper;

public class PushContenProvider extends ContentProvider {
	
	static final String MSG_ORDER = "order";
	static final String _ID = "_id";	
	/**
	 *  uri 匹配
	 */
	private static UriMatcher uriMatcher = null;
	/**
	 * 匹配规则
	 */
	static final int MSG = 0;
	static final int MSGS = 1;
	/**
	 * 住机址
	 * */
	static final String PROVIDER_NAME = "vstc.HTDFD.push.PushContenProvider";
	/**
	 * Collection URI, matched as MSGS; appending an id such as /7 makes it match MSG.
	 */
	static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/MSGTABLE");
	private PushDbHelper dbHelper;

	/**
	 * Only notifies observers registered on the URI; no rows are removed and the returned count is
	 * 0.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
		case MSG:
			getContext().getContentResolver().notifyChange(uri, null);
			break;

		case MSGS:
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) { 
		switch (uriMatcher.match(uri)) {
		case MSG:
			return "";
		case MSGS:
			return "";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		   switch(uriMatcher.match(uri)){
	       case MSG:
	       case MSGS:
	    	   String time = values.getAsString("time");
			   String content = values.getAsString("content");
			   // Both patterns insert the same way, and the helper's result is appended as the id,
			   // so 12 on the collection URI gives .../MSGTABLE/12.
			   long result = dbHelper.inset(time, content, 4, 0,null);
			   return ContentUris.withAppendedId(uri,result);
			default:throw new IllegalArgumentException("unknown uri"+uri.toString());
		   }
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		initUriMatcher();
		dbHelper = new PushDbHelper(context);
		return dbHelper != null;
	}
	
	private void initUriMatcher() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "MSGTABLE",
				MSGS);
		uriMatcher.addURI(PROVIDER_NAME, "MSGTABLE/#",
				MSG);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor result = null ; 
		int where = uriMatcher.match(uri);
		switch (where) {
		case MSG:
			ContentUris.parseId(uri);
			String[] select = new String[]{
					"time"
			}; 
			 // For an id URI only the time column is returned, filtered on time against the
			 // caller's selection arguments; the caller's projection and selection are not used.
			 result = dbHelper.getDb().query("MSGTABLE", select, "time =?" , selectionArgs, null, null, sortOrder);
			break;
		case MSGS:
			Cursor cursor  = dbHelper.getDb().query("MSGTABLE", projection, selection, selectionArgs, null, null, sortOrder);
			result = cursor;
			break;
		default:
			throw new IllegalArgumentException("unknown uri" + uri.toString());
		}
		return result;
	}

	/**
	 * Like delete, sends a change notification and reports 0 rows for either pattern.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
		case MSG:
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case MSGS:
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return 0;
	}

}
