package vstc.HTDFD.widgets.recordsliderview.bean;

/**
 * A recording being downloaded by the time bar's helper (TimeViewHelper keeps a list of them).
 */
public class DownloadBean {
}
