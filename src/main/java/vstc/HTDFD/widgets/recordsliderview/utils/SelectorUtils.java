/*
 * Builds xUtils query selectors for MsgCenterDeatilsBean rows of a single date, with the highest
 * id first, optionally narrowed by uid and dz filters.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;

public class SelectorUtils {
    public static SelectorUtils instance;

    public static SelectorUtils getInstance() {
        if (instance == null) {
            synchronized (SelectorUtils.class) {
                if (instance == null) {
                    instance = new SelectorUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取查询构造器
     *
     * @param uid  编号，多个以逗号分隔
     * @param dz   多个以逗号分隔
     * @param time 日期
     */
    public Selector getSelector(String uid, String dz, int type, int isMessage, String time) {
        Selector s = Selector.from(MsgCenterDeatilsBean.class)
                .where("date", "=", time) // 某一天
                .orderBy("id", true); // 按照id降序
        // type 1 with isMessage 1 adds no further filters; a -1 in either one returns null, so
        // callers must handle a missing selector.
        if (type == 1 && isMessage == 1) {
            return s;
        }
        if (type == -1 || isMessage == -1) {
            return null;
        }
        // An empty string skips its filter; a comma list becomes an IN clause, so uid "a,b" adds
        // uid in [a, b], while a single value adds an equality test.
        if (!uid.isEmpty()) {  //设置编号
            if (uid.contains(",")) {
                s.and(WhereBuilder.b("uid", "in", uid.split(",")));
            } else {
                s.and(WhereBuilder.b("uid", "=", uid));
            }
        }
        if (!dz.isEmpty()) {
            if (dz.contains(",")) {
                s.and(WhereBuilder.b("dz", "in", dz.split(",")));
            } else {
                s.and(WhereBuilder.b("dz", "=", dz));
            }

        }
        return s;
    }
}
