package vstc.HTDFD.smart;

/**
 * A LAN plug's page (type 0x10): the plug page, which switches such plugs over the local service.
 */
public class PlugSettingActivity extends SmartPlugSettingActivity {
}
