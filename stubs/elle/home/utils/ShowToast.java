// Stand-in for the elle.home smart-home library (not served by any registry): a short toast.
package elle.home.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
