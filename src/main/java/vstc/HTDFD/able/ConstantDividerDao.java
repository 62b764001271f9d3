/*
 * Interface fields are implicitly public static final, so every user shares these three mutable
 * collections.
 */
package vstc.HTDFD.able;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ConstantDividerDao {
    List<String> playCount = new ArrayList<String>();
    List<String> playFourCount = new ArrayList<String>();

    HashMap<String, Integer> statusLists = new HashMap<String, Integer>();

}
