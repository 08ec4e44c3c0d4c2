// Stand-in for the QQ open SDK's error, under the name the login code uses (not served).
package sstore;

public class TencentUiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public TencentUiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
