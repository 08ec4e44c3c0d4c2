package sstore;

/**
 * expiresAt is an absolute wall-clock time in milliseconds.
 */
public class AccessToken {
    private String openId;
    private String accessToken;
    private long expiresAt;

    public AccessToken() {
    }

    /**
     * @param openId      id
     * @param accessToken token
     * @param expires_in  the time from now to expiration in seconds; the expiration
     *                    is stored as (System.currentTimeMillis() + expires_in * 1000).
     */
    public AccessToken(String openId, String accessToken, long expires_in) {
        this.openId = openId;
        this.accessToken = accessToken;
        // For example, expires_in 7200 gives now + 7,200,000 ms.
        this.expiresAt = System.currentTimeMillis() + 1000L * expires_in;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

}
