/*
 * Makes the keyboard's Enter submit an auth form by clicking its button: kind 0 clicks
 * create-account, kind 1 forgot-password, and any other kind the sign-in button.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.vradio.R;

public final class EditorActionListener implements TextView.OnEditorActionListener {

	public final int kind;
	public final ViewGroup container;

	public EditorActionListener(ViewGroup parent, int i) {
		this.kind = i;
		this.container = parent;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consumed;
		switch (this.kind) {
			case 1:
				consumed = false;
				// Only a key event without Shift triggers the click and consumes the action; a
				// null event or Shift+Enter returns false and leaves the action to the field's
				// default handling.
				if ((event != null) && !event.isShiftPressed()) {
					this.container.findViewById(R.id.button_forgot_password).performClick();
					consumed = true;
				}
				break;
			case 0:
				consumed = false;
				if ((event != null) && !event.isShiftPressed()) {
					this.container.findViewById(R.id.button_create_account).performClick();
					consumed = true;
				}
				break;
			default:
				consumed = false;
				if ((event != null) && !event.isShiftPressed()) {
					this.container.findViewById(R.id.sign_in_btn).performClick();
					consumed = true;
				}
				break;
		}
		return consumed;
	}
}
