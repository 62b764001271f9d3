/*
 * Holds one lazily created, process-wide instance using double-checked locking; the class has no
 * other state or behaviour.
 */
package vstc.HTDFD.utils.cloud;

public class CloudStringUtils {
    public static CloudStringUtils ins;

    public static CloudStringUtils getIns() {
        if (ins == null) {
            synchronized (CloudStringUtils.class) {
                if (ins == null) {
                    ins = new CloudStringUtils();
                }
            }
        }
        return ins;
    }
}
