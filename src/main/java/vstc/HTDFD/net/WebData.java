/*
 * Issues blocking HTTP GET requests with the Apache client and returns each response body as a
 * string, or null on most failures. Each public method builds a URL in one of three ways: the
 * ConnectionURLNew base plus path segments, a fixed alarm-log path plus the login authkey, or a
 * caller-supplied or constant URL. It then rebuilds the URL through java.net.URI so illegal path
 * characters are quoted and the port is forced, passes it through OkHttpHelper.serverUrl and runs
 * it on a new DefaultHttpClient. Replies from the JSON endpoints are screened for errcode 333, and
 * also 334 in getCloudResources, both of which yield null. hideAuthkey masks the authkey before
 * any URI that contains it is logged.
 */
package vstc.HTDFD.net;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.utilss.ErrResultAllInterface;
import vstc.HTDFD.utilss.LogTools;

public class WebData {
    public static ErrResultAllInterface errResultAllInterface;
    /**
     * Read once when the class initializes; sendHttpMessge takes only its scheme, host and, in one
     * branch, its path from this value.
     */
    private static final String ConnectionURLNew = ContentCommon.ConnectionURLNew;

    /**
     * Stored in one static field shared by every caller, so a later call replaces the earlier
     * listener.
     */
    public static void setErrResultAllInterface(ErrResultAllInterface err) {
        errResultAllInterface = err;
    }

    /**
     * 发送GET请求的方法(把多个参数拼接为路径)
     *
     * @param type
     * @param strings
     * @return 成功 返回请求结果, IO异常返回 "-1", 失败返回 null
     */
    public static String sendHttpMessge(String type, String... strings) {
        // An empty argument list or an empty type returns null without any request; type is
        // otherwise used only in log lines, and a null type throws here.
        if (strings.length == 0)
            return null;
        if (type.length() == 0)
            return null;
        String url = ConnectionURLNew;
        StringBuffer params = new StringBuffer();
        // Each argument is prefixed with "/" and not encoded here, so {"a","b"} becomes "/a/b";
        // quoting is left to the URI constructor below.
        for (int i = 0; i < strings.length; i++) {
            params.append("/" + strings[i]);
        }
        String totalUrl = url + params.toString();
        URL httpUrl;
        try {
            httpUrl = new URL(totalUrl);
            URI uri;
            // If the base has no path, {"a","b"} gives path "/a/b", which splits into ["", "a",
            // "b"] (length 3, not 2), so the else branch runs and the path is just the joined
            // arguments, dropping any path from the base.
            if (httpUrl.getPath().split("/").length == strings.length) {
                // getHost drops any port, so ":808" is appended to form the authority; whatever
                // port the base carried is replaced.
                uri = new URI(httpUrl.getProtocol(), httpUrl.getHost() + ":808", httpUrl.getPath(), httpUrl.getQuery(), null);
            } else {
                uri = new URI(httpUrl.getProtocol(), httpUrl.getHost() + ":808", params.toString(), httpUrl.getQuery(), null);
            }
            LogTools.d("api old****", type + " web request:" + uri);
            // The quoted URI string is passed through OkHttpHelper.serverUrl before the request is
            // built; a new client is created on every call.
            HttpGet httpPost = new HttpGet(OkHttpHelper.serverUrl(uri.toString()));
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpPost);
            // Any non-200 status skips the body and falls through to the final return null.
            if (response.getStatusLine().getStatusCode() == 200) {
                String ret = EntityUtils.toString(response.getEntity());
                if (ret == null) {
                    return null;
                }
                // The body must be a JSON object; otherwise JSONException is caught below and the
                // method returns null.
                JSONObject object = new JSONObject(ret);
                object.optInt("ret");
                int errCode = object.optInt("errcode");
                // errcode 333 turns a 200 reply into null; a reply without errcode reads as 0
                // through optInt and is returned.
                if (errCode == 333) {
                    return null;
                }
                LogTools.LogWe(type + " web result:" + ret);
                return ret;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            LogTools.LogWe("ClientProtocolException");
        } catch (IOException e) {
            e.printStackTrace();
            LogTools.LogWe("IOException");
            // "-1" is returned only for other I/O failures, such as a failed connection or a
            // failed body read, which lets callers tell them apart from null.
            return "-1";
        } catch (URISyntaxException e) {
            e.printStackTrace();
            LogTools.LogWe("URISyntaxException");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 拼接url地址链接 "alarmlog/ordinary/authkey/alarmtype/page/uid/count"
     *
     * @param uid
     * @return
     */
    public static String newAlarmInfomation(String uid, String count, String alarmType, String page) {
        // The path is alarmType, page, uid, count after the authkey, read at call time; a null
        // authkey is appended as the text "null" by StringBuffer.
        StringBuffer strbuffer = new StringBuffer()
                .append("http://api4.vendor.example:808/alarmlog/ordinary/")
                .append(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)
                .append("/" + alarmType)
                .append("/" + page)
                .append("/" + uid)
                .append("/" + count);
        try {
            URL httpUrl = new URL(strbuffer.toString());
            // The URL is rebuilt through the multi-argument URI constructor so characters such as
            // spaces in uid are quoted; getHost omits the port, so ":808" is added again.
            URI uri = new URI(httpUrl.getProtocol(), httpUrl.getHost() + ":808",
                    httpUrl.getPath(), httpUrl.getQuery(), null);
            HttpGet httpPost = new HttpGet(OkHttpHelper.serverUrl(uri.toString()));
            // The URI is masked by hideAuthkey before logging because the authkey sits in the
            // path.
            LogTools.LogWe("newAlarmInfomation:" + hideAuthkey(uri.toString()));
            HttpClient client = new DefaultHttpClient();
            httpPost.addHeader("charset", "UTF-8");
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                // The body is decoded as UTF-8 regardless of the response headers.
                String ret = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (ret == null) {
                    return null;
                }
                JSONObject object = new JSONObject(ret);
                int errCode = object.optInt("errcode");
                // As in sendHttpMessge, errcode 333 yields null and a missing errcode passes as 0.
                if (errCode == 333) {
                    return null;
                }
                LogTools.LogWe(" web result:" + ret);
                return ret;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取云端url
     */
    public static String getCloudResources(String file) {
        // The file name is appended after the authkey with no encoding of its own; quoting happens
        // in the URI constructor.
        StringBuffer strbuffer = new StringBuffer()
                .append("http://api4.vendor.example:808/alarmlog/resources/")
                .append(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)
                .append("/" + file);

        try {
            URL httpUrl = new URL(strbuffer.toString());
            URI uri = new URI(httpUrl.getProtocol(), httpUrl.getHost() + ":808",
                    httpUrl.getPath(), httpUrl.getQuery(), null);
            HttpGet httpPost = new HttpGet(OkHttpHelper.serverUrl(uri.toString()));
            LogTools.LogWe("newAlarmInfomation:" + hideAuthkey(uri.toString()));
            // The same masked URI is also written to the Android log at error level.
            Log.e("newAlarmInfomation:", hideAuthkey(uri + ""));
            HttpClient client = new DefaultHttpClient();
            httpPost.addHeader("charset", "UTF-8");
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                String ret = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (ret == null) {
                    return null;
                }
                JSONObject object = new JSONObject(ret);
                int errCode = object.optInt("errcode");
                // Only errcodes other than 333 and 334 return the body; 334 is logged and falls
                // through to the final null.
                if (errCode == 333) {
                    return null;
                } else if (errCode == 334) {
                    Log.e("WebData:", "fileid错误");
                } else {
                    LogTools.LogWe(" web result:" + ret);
                    return ret;
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求给定地址(80端口)并返回结果
     *
     * @param url
     * @return
     */
    public static String update(String url) {
        // The caller's URL is used as given; no base or authkey is added.
        StringBuffer strbuffer = new StringBuffer();
        strbuffer.append(url);
        // 发出HTTP请求
        try {
            URL httpUrl = new URL(strbuffer.toString());
            URI uri = new URI(httpUrl.getProtocol(), httpUrl.getHost() + ":80", httpUrl.getPath(),
                    httpUrl.getQuery(), null);
            HttpGet httpPost = new HttpGet(OkHttpHelper.serverUrl(uri.toString()));
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                // No errcode screening happens here, so any 200 body is returned, JSON or not.
                String ret = EntityUtils.toString(response.getEntity(), "utf-8");
                return ret;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取设备详细信息
     */
    public static String specialDevices() {
        String url = Custom.DeveceDetails;
        try {
            URL httpUrl = new URL(url);
            // getHost()+"" adds no port, so any port in Custom.DeveceDetails is dropped and the
            // scheme's default port is used.
            URI uri = new URI(httpUrl.getProtocol(), httpUrl.getHost() + "",
                    httpUrl.getPath(), httpUrl.getQuery(), null);
            HttpGet httpPost = new HttpGet(OkHttpHelper.serverUrl(uri.toString()));
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTools.LogWe("web UpdateCameraInfo result:" + result);
                Log.e("webresult:", "**************" + result);
                return result;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 日志输出前隐藏authkey
     */
    private static String hideAuthkey(String text) {
        // The authkey is read at call time, so masking follows the current login.
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // A null or empty key returns the text unchanged; replacing "" would insert "***" between
        // every character.
        if (text == null || authkey == null || authkey.length() == 0) {
            return text;
        }
        // Every occurrence is masked, not just the first.
        return text.replace(authkey, "***");
    }
}
