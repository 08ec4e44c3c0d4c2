// Stand-in for the QQ open SDK's result listener, under the name the login code uses (not served).
package sstore;

public interface TencentUiListener {
    void onComplete(Object response);

    void onError(TencentUiError error);

    void onCancel();
}
