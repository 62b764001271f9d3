/*
 * Groups one date string with a list of MessageDetails entries, both set in the constructor and
 * replaceable through setters.
 */
package vstc.HTDFD.bean.results;

import java.util.List;

public class InfoWholeBean {

    private String date;
    private List<MessageDetails> list;

    public InfoWholeBean(String date, List<MessageDetails> list) {
        this.date = date;
        this.list = list;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MessageDetails> getList() {
        return list;
    }

    public void setList(List<MessageDetails> list) {
        this.list = list;
    }

    /**
     * Embeds the list through its own toString, so the output depends on how each MessageDetails
     * prints itself.
     */
    @Override
    public String toString() {
        return "InfoWholeBean{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}
