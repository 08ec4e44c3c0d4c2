package sstore;

/**
 * An audio type (category) as the type screens show it: id, title (nickname), description
 * (avatar), icon URL (signature), and the vip flag, which marks the selected type.
 */
public class AudioType {
    private int id;
    private String nickname;
    private String avatar;
    private String signature;
    private boolean vip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
