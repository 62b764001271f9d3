package vstc.HTDFD.bean.results;

/**
 * A day of cloud recordings (the cloud screen keeps a list of them).
 */
public class CloudDayBean {
}
