/*
 * Builds account and sync outcomes in two ways: from a server JSON body, or from fixed local
 * failure codes with a localized message. Network-type failures show the no-network text, and
 * every other local failure shows the generic error-code text.
 */
package auth;

import android.content.Context;
import android.util.JsonReader;

import com.solnera.vradio.R;

import java.io.StringReader;

/**
 * The outcome of an account or sync request: code 0 is success, -1 an invalid or expired session,
 * anything else an error; the message is shown to the user. The server answers
 * {"code":n,"message":"text"}; the local failures below have codes of their own.
 */
public final class AuthResult {
    /**
     * Local codes are all positive, so they never clash with the server's 0 for success or -1 for
     * an expired session.
     */
    public static final int FAILURE = 1, GENERIC_ERROR = 2, UNKNOWN_ERROR = 3, IO_ERROR = 4,
            NETWORK_ERROR = 5, UNREACHABLE = 6, SSL_ERROR = 7, PROTOCOL_ERROR = 8;

    public final int code;
    public final String message;

    public AuthResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AuthResult failure(Context context) {
        return new AuthResult(FAILURE, context.getString(R.string.App_ErrorCode));
    }

    public static AuthResult genericError(Context context) {
        return new AuthResult(GENERIC_ERROR, context.getString(R.string.App_ErrorCode));
    }

    public static AuthResult unknownError(Context context) {
        return new AuthResult(UNKNOWN_ERROR, context.getString(R.string.App_ErrorCode));
    }

    public static AuthResult ioError(Context context) {
        return new AuthResult(IO_ERROR, context.getString(R.string.App_ErrorCode));
    }

    public static AuthResult networkError(Context context) {
        // The same user text as unreachable; the two differ only in code.
        return new AuthResult(NETWORK_ERROR, context.getString(R.string.error_no_network));
    }

    public static AuthResult unreachable(Context context) {
        return new AuthResult(UNREACHABLE, context.getString(R.string.error_no_network));
    }

    public static AuthResult sslError(Context context) {
        return new AuthResult(SSL_ERROR, context.getString(R.string.App_ErrorCode));
    }

    public static AuthResult protocolError(Context context) {
        return new AuthResult(PROTOCOL_ERROR, context.getString(R.string.App_ErrorCode));
    }

    /**
     * Reads {"code":n,"message":"text"}; a body that is not of that form is a protocol error.
     */
    public static AuthResult fromResponse(Context context, String body) {
        // Boxed so that a body with no "code" field can be told apart from a code of 0.
        Integer code = null;
        String message = null;
        // Try-with-resources closes the reader on success and on failure. Malformed JSON, a
        // non-integer code, or any other exception becomes a protocol error.
        try (JsonReader reader = new JsonReader(new StringReader(body))) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Unknown fields are skipped, and a repeated key keeps its last value.
                if (name.equals("code")) code = reader.nextInt();
                else if (name.equals("message")) message = reader.nextString();
                else reader.skipValue();
            }
        } catch (Exception e) {
            return protocolError(context);
        }
        // For example, {"message":"x"} gives code 8, and {"code":-1} gives code -1 with the
        // message "".
        if (code == null) return protocolError(context);
        return new AuthResult(code, message == null ? "" : message);
    }
}
