/*
 * Empty base type that RtmpPlayer extends; it adds no fields or behaviour.
 */
package vstc.HTDFD.mvp.thread;

public class BasePlayer {
}
