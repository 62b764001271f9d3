package vstc.HTDFD.bean.db;

/**
 * An alarm log as the message center keeps it.
 */
public class MsgLogBean {
}
