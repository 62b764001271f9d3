/*
 * Pairs one date string with one MsgCenterDeatilsBean. Both are set by the only constructor and
 * can be replaced later through setters.
 */
package vstc.HTDFD.bean.results;

public class LogArrBean {
    public LogArrBean(String date, MsgCenterDeatilsBean bean) {
        this.date = date;
        this.bean = bean;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String date;
    private MsgCenterDeatilsBean bean;

    public MsgCenterDeatilsBean getBean() {
        return bean;
    }

    public void setBean(MsgCenterDeatilsBean bean) {
        this.bean = bean;
    }
}
