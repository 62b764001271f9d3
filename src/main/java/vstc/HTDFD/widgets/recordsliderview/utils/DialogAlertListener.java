/*
 * Callback for a dialog choice: the chosen value and its index.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

public interface DialogAlertListener {
    void onClick(String value, int index);
}
