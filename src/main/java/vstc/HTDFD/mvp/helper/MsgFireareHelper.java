/*
 * Keeps one shared instance that stores message-filter values in a local database and keeps
 * selection flags in shared preferences. saveDZ and saveSS add the values from message detail
 * records or uid strings on a background thread, skipping any value that is already stored. The
 * getAll methods read rows back by their isCheck flag and join the values with commas. The
 * preference methods keep two string states under fixed keys, and keep boolean and string flags
 * under keys prefixed with the stored "userid", so those flags are separate for each user.
 * getHelper must run before any other method, because it sets the database handle and the context
 * that all of them use.
 */
package vstc.HTDFD.mvp.helper;

import android.content.Context;

import java.util.List;

import vstc.HTDFD.bean.db.MsgFieareDz;
import vstc.HTDFD.bean.db.MsgFieareUid;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class MsgFireareHelper {
    /**
     * Static handle set only by the first getHelper call. Every database method here reads it, so
     * getHelper has to be called before they are used.
     */
    private static MyDBUtils myDBUtils;
    public static MsgFireareHelper helper = null;
    /**
     * Only the context from the first getHelper call is kept. Later calls with another context do
     * not replace it.
     */
    public static Context mContext;

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each building an instance and resetting the
     * statics.
     */
    public static MsgFireareHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (MsgFireareHelper.class) {
                if (helper == null) {
                    helper = new MsgFireareHelper();
                    myDBUtils = MyDBUtils.getDbUtils(context);
                    mContext = context;
                }
            }
        }

        return helper;
    }

    public void saveDZ(List<MsgCenterDeatilsBean> msgCenterDeatilsBeanList) {

        // The rows are written on a new thread, so this method returns before they are stored. A
        // getAllDz call made right after it may not see them yet.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < msgCenterDeatilsBeanList.size(); i++) {
                    String dz = msgCenterDeatilsBeanList.get(i).getDz();
                    // Looks up by the "dz" column and saves only when no row matches. A value that
                    // is already stored, from an earlier call or earlier in this list, gets no
                    // second row.
                    MsgFieareDz item = myDBUtils.findSingleBean(MsgFieareDz.class, "dz", dz);
                    if (item == null) {
                        // Each new row takes the current time and the flag argument true.
                        myDBUtils.save(new MsgFieareDz(System.currentTimeMillis(), msgCenterDeatilsBeanList.get(i).getDz(), true));
                    }
                }
            }
        }.start();
    }

    public void saveSS(List<String> uidLists) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < uidLists.size(); i++) {
                    String uid = uidLists.get(i);
                    // Same pattern as saveDZ, keyed on the "uid" column. For example, with "a"
                    // already stored, the list ["a","b"] adds one row, for "b".
                    MsgFieareUid item = myDBUtils.findSingleBean(MsgFieareUid.class, "uid", uid);
                    if (item == null) {
                        myDBUtils.save(new MsgFieareUid(System.currentTimeMillis(), uidLists.get(i), true));
                    }
                }
            }
        }.start();
    }

    /**
     * "allUid" and "allDz" are fixed keys that are not prefixed with the user id, unlike the flags
     * further down. The value is "0" when nothing has been stored.
     */
    public String getUidState() {
        return MySharedPreferenceUtil.getString(mContext, "allUid", "0");
    }

    public String getDzState() {
        return MySharedPreferenceUtil.getString(mContext, "allDz", "0");
    }

    public void updateDzState(String dzSate) {
        MySharedPreferenceUtil.putString(mContext, "allDz", dzSate);
    }

    public void updateUidState(String dzSate) {
        MySharedPreferenceUtil.putString(mContext, "allUid", dzSate);
    }

    /**
     * Joins the uids of rows whose isCheck is false. Rows "a" and "b" give "a,b". A null or empty
     * result gives "".
     */
    public String getAllUid() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("");
        List<MsgFieareUid> lists = myDBUtils.findList(MsgFieareUid.class, "isCheck", false);
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                stringBuffer.append(lists.get(i).getUid());
                // Puts a comma between items only, so the output has no trailing comma.
                if (i != lists.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        LogTools.print("getAllUid=" + stringBuffer.toString());
        return stringBuffer.toString();
    }


    /**
     * Same join as getAllUid, but over rows whose isCheck is true.
     */
    public String getAllUidChoose() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("");
        List<MsgFieareUid> lists = myDBUtils.findList(MsgFieareUid.class, "isCheck", true);
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                stringBuffer.append(lists.get(i).getUid());
                if (i != lists.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        LogTools.print("getAllUid=" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Joins the dz values of rows whose isCheck is false, with the same comma rule. No rows gives
     * "".
     */
    public String getAllDz() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("");
        List<MsgFieareDz> lists = myDBUtils.findList(MsgFieareDz.class, "isCheck", false);
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                stringBuffer.append(lists.get(i).getDz());
                if (i != lists.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        LogTools.print("getAllDz=" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Joins the dz values of rows whose isCheck is true.
     */
    public String getAllDzChoose() {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("");
        List<MsgFieareDz> lists = myDBUtils.findList(MsgFieareDz.class, "isCheck", true);
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                stringBuffer.append(lists.get(i).getDz());
                if (i != lists.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        LogTools.print("getAllDz=" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    // 修改防区/动作状态
    public void setChange(boolean isChange) {
        // The key is the current user id followed by "msgFireare", so each user keeps a separate
        // change flag. getChange returns false when none is stored.
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "msgFireare", isChange);
    }

    public boolean getChange() {
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "msgFireare", false);
    }

    public boolean isAllDzChosen() {
        LogTools.print("isAllDzChosen:" + MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllDzChosen", false));
        // Returns true when no value has been stored for this user yet.
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllDzChosen", true);
    }

    public void setAllDzChosen(boolean allDzChosen) {
        LogTools.print("setAllDzChosen:" + allDzChosen);
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "isAllDzChosen", allDzChosen);
    }

    public boolean isAllCameraChosen() {
        LogTools.print("isAllCameraChosen:" + MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllCameraChosen", false));
        // Like isAllDzChosen, this returns true for a user with no stored value.
        return MySharedPreferenceUtil.getBoolean(mContext, getUserid() + "isAllCameraChosen", true);
    }

    public void setAllCameraChosen(boolean allCameraChosen) {
        LogTools.print("setAllCameraChosen:" + allCameraChosen);
        MySharedPreferenceUtil.putBoolean(mContext, getUserid() + "isAllCameraChosen", allCameraChosen);
    }

    public String getRedPointString() {
        LogTools.print("getRedPointString:" + MySharedPreferenceUtil.getString(mContext, getUserid() + "RedPointString", ""));
        // Returns "" when nothing has been stored for the current user.
        return MySharedPreferenceUtil.getString(mContext, getUserid() + "RedPointString", "");
    }

    public void setRedPointString(String redPointString) {
        LogTools.print("setRedPointString:" + redPointString);
        MySharedPreferenceUtil.putString(mContext, getUserid() + "RedPointString", redPointString);
    }

    /**
     * The user id is read again on each call, so every per-user key follows whichever user id is
     * stored at that moment.
     */
    private String getUserid() {
        return MySharedPreferenceUtil.getString(mContext, "userid", "");
    }
}
