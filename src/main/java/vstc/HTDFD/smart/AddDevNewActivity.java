/*
 * onCreate starts AirKiss with the phone's current SSID and the password saved for it, starts
 * CheckNewDevice, and arms a timeout on the main-thread handler. Device callbacks are posted to
 * that same handler, so found and the timeout both run on the main thread. A matching device, the
 * timeout, the cancel button or destruction ends the search through stopSearch. onDestroy calls
 * stopSearch again even after an earlier stop.
 */
package vstc.HTDFD.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.utils.SaveDataPreferences;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

/**
 * After the Wi-Fi set-up of a smart device: broadcasts the home Wi-Fi (AirKiss) and waits up to a
 * minute for a new device of the chosen type to announce itself, then shows it for adding.
 */
public class AddDevNewActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    private static final long SEARCH_TIME = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView hint;
    private AirKiss airKiss;
    private CheckNewDevice checkNew;
    private int type;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopSearch();
            hint.setText(R.string.add_search_no);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dev_new);
        hint = (TextView) findViewById(R.id.adn_hint_tv);
        findViewById(R.id.adn_cancel_btn).setOnClickListener(this);
        // Without a "type" extra the search waits for type 32.
        type = getIntent().getIntExtra("type", 32);
        String ssid = new WifiAdmin(this).getWifiInfo().getSSID();
        // The SSID comes wrapped in quotes, so "\"Home\"" (6 chars) becomes substring(1, 5) =
        // "Home". The length check keeps a lone quote from giving a negative end index.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The password is looked up in the preferences under the bare SSID, so the quote stripping
        // above has to come first.
        airKiss = new AirKiss(ssid, SaveDataPreferences.getString(this, ssid));
        airKiss.start();
        checkNew = new CheckNewDevice(this, new CheckNewDevice.OnDeviceListener() {
            // The list callback is ignored; only single announcements lead to found.
            @Override
            public void onDeviceFound(List<OneDev> devs) {
            }

            @Override
            public void onOneDeviceFound(final OneDev dev) {
                // Posting moves found onto the main thread, where it can touch views and cannot
                // race the timeout.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        found(dev);
                    }
                });
            }
        });
        checkNew.startCheck();
        handler.postDelayed(timeout, SEARCH_TIME);
    }

    private void found(OneDev dev) {
        LogTools.d("smart", "AddDevNewActivity found " + dev);
        // A device of another type is ignored and the search goes on. isFinishing stops a second
        // announcement from opening the next screen twice.
        if (dev.type != type || isFinishing()) {
            return;
        }
        stopSearch();
        // The next screen reads a list under "Listview", so the one device is wrapped in a
        // serializable ArrayList.
        ArrayList<OneDev> devs = new ArrayList<>();
        devs.add(dev);
        Intent intent = new Intent(this, ShowCheckNewDevActivity.class);
        intent.putExtra("Listview", devs);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    private void stopSearch() {
        // The timeout is removed first, so it cannot fire after a device was found and show "no
        // device".
        handler.removeCallbacks(timeout);
        airKiss.stop();
        checkNew.stopCheck();
    }

    @Override
    protected void onDestroy() {
        stopSearch();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button uses this listener, so any click here closes the screen, and
        // onDestroy then stops the search.
        finish();
    }
}
