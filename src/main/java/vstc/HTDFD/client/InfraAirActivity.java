package vstc.HTDFD.client;

import vstc.HTDFD.smart.LightCloseActivity;

/**
 * An infrared air-conditioner remote's page from the device list: its name and its settings, as
 * a light's.
 */
public class InfraAirActivity extends LightCloseActivity {
}
