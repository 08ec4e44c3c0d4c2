package sstore;

/**
 * The steps of a WeChat login: the code from WeChat, the token for it from WeChat's server, then
 * the user's profile. Failure or cancel can end it at any step.
 */
interface WeixinLoginListener {
    /**
     * Carries the code only; requestToken exchanges it for a token.
     */
    void onCodeReceived(String code);

    void onTokenReceived(AccessToken token);

    void onUserInfoReceived(SocialAccount user);

    void onFailure();

    void onCancel();
}
