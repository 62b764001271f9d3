/*
 * All the work happens in the constructor: it reads the advert picture and link from shared
 * preferences and, when there is a picture and a parent view, shows the picture centred in a
 * pop-up at once. ImageLoader loads the picture asynchronously into the view already on screen.
 */
package vstc.HTDFD.mk.widgts;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import vstc.HTDFD.mk.devicesetting.WebActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

/**
 * The advert that MQTT pushed for the home screen ("popUp"): its picture over the screen; a tap
 * opens its link. Without a picture nothing shows.
 */
public class PopAdvertWindow {

    public PopAdvertWindow(final Activity activity, View parent) {
        String img = MySharedPreferenceUtil.getMqttPushInformation(activity, "mqtt_push_pop_img");
        final String link = MySharedPreferenceUtil.getMqttPushInformation(activity, "mqtt_push_pop_link");
        // With no picture address or no parent view, nothing is shown.
        if (img.equals("") || parent == null) {
            return;
        }
        ImageView advert = new ImageView(activity);
        ImageLoader.getInstance().displayImage(img, advert);
        // The pop-up is sized to the picture, and the last argument makes it focusable.
        final PopupWindow window = new PopupWindow(advert, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always closes the advert; the web page opens only when a link was stored.
                window.dismiss();
                if (!link.equals("")) {
                    activity.startActivity(new Intent(activity, WebActivity.class).putExtra("web_link_string", link));
                }
            }
        });
        window.setOutsideTouchable(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
