/*
 * Keeps a reference to the input field, not its text, so whoever reads it sees whatever is typed
 * at that moment.
 */
package app.share;

import android.widget.EditText;

/**
 * The feedback form: the text the user typed goes to the stats server as a type 8 packet
 * (StateRunnable default kind); BoolCallbackTask reports the outcome.
 */
public final class MessageForm {
    public final EditText input;

    public MessageForm(EditText input) {
        this.input = input;
    }
}
