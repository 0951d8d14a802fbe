/*
 * Checked exception wrapping an AuthResult, whose message field becomes the exception message.
 */
package app.model;

import auth.AuthResult;

public final class ResultException extends Exception {
    public final AuthResult result;

    public ResultException(AuthResult result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return result.message;
    }
}
