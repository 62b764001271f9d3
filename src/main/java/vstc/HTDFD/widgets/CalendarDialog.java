package vstc.HTDFD.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.CalendarView;

/**
 * A dialog that shows a month calendar.
 */
public class CalendarDialog extends Dialog {

    public CalendarDialog(Context context) {
        super(context);
        // A fresh CalendarView with no listener, so it shows the current month and reports
        // nothing.
        setContentView(new CalendarView(context));
    }
}
