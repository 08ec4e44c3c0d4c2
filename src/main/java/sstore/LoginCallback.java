/*
 * Receives the outcome of a social login: the finished account, token progress, failure or
 * cancellation.
 */
package sstore;

public interface LoginCallback {
    void onSuccess(SocialAccount account);

    void onGetTokenSuccess();

    void onFailure();

    void onCancel();
}
