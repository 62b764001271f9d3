// Stand-in for the elle.home smart-home library's Wi-Fi screen (not served by any registry): hands
// a stored LAN device (extra "dev") a new Wi-Fi name and password through the library's service.
package elle.home.partactivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.InetAddress;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import vstc.HTDFD.client.R;

public class ConfigWifiActivity extends Activity implements View.OnClickListener {
    private EditText ssid;
    private EditText password;
    private SmartHomeService.AutoBinder binder;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (SmartHomeService.AutoBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ssid = new EditText(this);
        ssid.setHint(R.string.camerasetwifi_ssid_null);
        password = new EditText(this);
        password.setHint(R.string.login_password_emput);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button send = new Button(this);
        send.setText(R.string.sdlg_ok);
        send.setOnClickListener(this);
        layout.addView(ssid);
        layout.addView(password);
        layout.addView(send);
        setContentView(layout);
        bindService(new Intent(this, SmartHomeService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        OneDev dev = (OneDev) getIntent().getSerializableExtra("dev");
        if (binder == null || dev == null)
            return;
        BasicPacket packet = new BasicPacket(InetAddress.getLoopbackAddress(), 5880);
        packet.setImportance(2);
        packet.setListener(new OnRecvListener() {
            @Override
            public void OnRecvData(final PacketCheck reply) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConfigWifiActivity.this, reply != null ? R.string.sdlg_ok : R.string.camerasetwifi_set_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        packet.packWifiConfigSet(dev, ssid.getText().toString(), password.getText().toString());
        binder.addPacketToSend(packet);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }
}
