package vstc.HTDFD.adapter;

/**
 * The thumbnail strip adapter that the new-device screens declare; nothing fills it.
 */
public class SonicAdapter {
}
