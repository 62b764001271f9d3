package vstc.HTDFD.activity;

/**
 * The login screen under the name the start screen and the push code use for it.
 */
public class BLoginByVstarcamActivity extends BLoginByVstarcam {
}
