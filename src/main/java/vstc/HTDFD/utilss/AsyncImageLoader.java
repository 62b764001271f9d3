package vstc.HTDFD.utilss;

/**
 * The alarm list adapter keeps a field of this type; nothing in the app loads through it.
 */
public class AsyncImageLoader {
}
