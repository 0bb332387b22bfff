package unnamed;

/**
 * The outcome of a face verification: the SDK's result code ("1" passed) and message, and its
 * error code and message (status and detail) when it failed.
 */
public class FaceVerifyResult {
    public String code;
    public String message;
    public String errorCode;
    public String errorMessage;

    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStatus() {
        return errorCode;
    }

    public String getDetail() {
        return errorMessage;
    }
}
