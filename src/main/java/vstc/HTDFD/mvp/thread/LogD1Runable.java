/*
 * Declares an empty class with no fields, constructors or methods.
 */
package vstc.HTDFD.mvp.thread;

public class LogD1Runable {
}
