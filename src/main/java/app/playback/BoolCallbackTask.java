/*
 * Carries the form and the send outcome to the main thread, where run empties the input only after
 * a successful send.
 */
package app.playback;

import app.share.MessageForm;

/**
 * Main-thread end of sending the feedback form (kind 0): a sent message is cleared from the form,
 * an unsent one stays so that it can be sent again.
 */
public final class BoolCallbackTask implements Runnable {
    public final MessageForm form;
    public final boolean sent;
    public final int kind;

    public BoolCallbackTask(MessageForm form, boolean sent, int kind) {
        this.form = form;
        this.sent = sent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (sent) {
            form.input.setText("");
        }
    }
}
