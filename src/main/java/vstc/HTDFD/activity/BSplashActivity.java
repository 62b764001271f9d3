package vstc.HTDFD.activity;

/**
 * The start screen under the name that push notifications open.
 */
public class BSplashActivity extends BStartActivity {
}
