package vstc.HTDFD.smart;

/**
 * A curtain's page from the device list: its name and its settings, as a light's.
 */
public class CurtainSelectActivity extends LightCloseActivity {
}
