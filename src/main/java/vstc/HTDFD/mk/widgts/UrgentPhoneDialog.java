/*
 * Shows a full-width pop-up with up to two buttons: one that calls the urgent number, shown only
 * when a number is passed, and one that opens setting it. The layout is rebuilt on each
 * showAtLocation call with the number given. Each button closes the pop-up before handing control
 * to the registered callback.
 */
package vstc.HTDFD.mk.widgts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import vstc.HTDFD.client.R;

/**
 * Pop-up for the urgent phone number: call it (when one is saved) or set it.
 */
public class UrgentPhoneDialog extends PopupWindow {

    public interface UrgentPhoneDialogCallBack {
        void callPhone(String urgentPhone);

        void addPhone();
    }

    private final Context mContext;
    private UrgentPhoneDialogCallBack mCallBack;

    public UrgentPhoneDialog(Context context) {
        // Full width and as tall as its buttons; it is focusable and outside-touchable with a
        // background set, so a touch outside it or Back closes it.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setUrgentPhoneDialogCallBack(UrgentPhoneDialogCallBack callBack) {
        mCallBack = callBack;
    }

    public void showAtLocation(View parent, int gravity, int x, int y, final String urgentPhone) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // A null or "" number leaves only the set button.
        if (urgentPhone != null && !urgentPhone.isEmpty()) {
            Button call = new Button(mContext);
            call.setText(mContext.getString(R.string.urgent_phone_call, urgentPhone));
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Without a callback, a click only closes the pop-up.
                    if (mCallBack != null) mCallBack.callPhone(urgentPhone);
                }
            });
            layout.addView(call);
        }
        Button edit = new Button(mContext);
        edit.setText(R.string.urgent_phone_set);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) mCallBack.addPhone();
            }
        });
        layout.addView(edit);
        setContentView(layout);
        // This calls the four-argument PopupWindow overload, not this method.
        showAtLocation(parent, gravity, x, y);
    }
}
