package unnamed;

/**
 * How an upload ended: the HTTP status (-1 when the network failed) and the error text.
 */
public class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && (error == null || error.isEmpty());
    }

    public boolean isNetworkBroken() {
        return statusCode == -1;
    }

    public boolean isServerError() {
        return statusCode >= 500;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
