package app.consent;

// Stand-in for the consent SDK's error (an error code and a message); asError gives the FormError
// that listeners get.
public class ConsentFailure {
    /** The consent SDK's FormError. */
    public static class FormError {
        public final int errorCode;
        public final String message;

        FormError(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }
    }

    public final int code;
    public final String message;

    public ConsentFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FormError asError() {
        return new FormError(code, message);
    }
}
