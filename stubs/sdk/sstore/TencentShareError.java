// Stand-in for the QQ open SDK's error, under the name the share code uses (not served).
package sstore;

public class TencentShareError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public TencentShareError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
