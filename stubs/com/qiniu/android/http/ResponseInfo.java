// Stand-in for the Qiniu SDK (com.qiniu.android.http.ResponseInfo): the outcome of an upload.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** Status codes the SDK uses when no HTTP reply came. */
    public static final int NETWORK_ERROR = -1, INVALID_FILE = -3;

    /** The HTTP status, or one of the codes above. */
    public final int statusCode;
    /** null when the upload succeeded. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
