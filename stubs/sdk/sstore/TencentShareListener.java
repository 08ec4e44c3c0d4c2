// Stand-in for the QQ open SDK's result listener, under the name the share code uses (not served).
package sstore;

public interface TencentShareListener {
    void onComplete(Object response);

    void onError(TencentShareError error);

    void onCancel();
}
