package unnamed;

import com.alibaba.android.ark.AIMError;

/**
 * An IM error for the app: the SDK's code and message, or the app's own (-2 bad argument, -3/-4 not
 * logged in, -5 no token).
 */
public class ConvServiceError {
    public final int code;
    public final String message;

    public ConvServiceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ConvServiceError(AIMError error) {
        this(error.code, error.developerMessage);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ConvServiceError{code=" + code + ", message=" + message + "}";
    }
}
