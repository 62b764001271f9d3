/*
 * An EditText that wraps its input connection to handle keyboard key events itself. On key-down,
 * delete removes the last character and moves the cursor to the end, and digit keys are committed
 * as text. Both events are consumed there. Everything else reaches the normal connection. It can
 * also set a random opaque background colour.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.Random;

public class DelEditText extends EditText {
	
	private Random random = new Random();
	
    public DelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelEditText(Context context) {
        super(context);
    }

    public void setRandomBackgroundColor(){
    	// nextInt(255+1) returns 0..255, so each channel can take any value.
    	setBackgroundColor(
    			Color.rgb(random.nextInt(255+1), random.nextInt(255+1), random.nextInt(255+1))
    			);
    }
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Passes the real connection as the target, so events not handled below still reach the
        // normal EditText input path.
        return new ZanyInputConnection(connection, true);
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN){
            	// if del key pressed
            	if (event.getKeyCode() == KeyEvent.KEYCODE_DEL){
            		// Always drops the last character, wherever the cursor is. On empty text
            		// nothing changes, but the event is still consumed.
            		String oldText = DelEditText.this.getText().toString();
            		if (oldText.length() > 0) {
	            		String newText = oldText.substring(0, oldText.length() - 1);
	            		DelEditText.this.setText(newText);
	            		
	            		// setText resets the selection, so the cursor is moved back to the end of
	            		// the shortened text.
	            		Selection.setSelection(DelEditText.this.getText(), newText.length());
            		}
            		return true;
            	}
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_0 <= event.getKeyCode() && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                // KEYCODE_0 is 7, so subtracting 7 gives the digit; the key event is not passed
                // on afterwards.
                commitText(String.valueOf(event.getKeyCode()-7), 1);
                return true;
            }
            // Key-up events, including those for delete and digits, and every other key go to the
            // wrapped connection.
            return super.sendKeyEvent(event);
        }
    }

}
