/*
 * Maps each server interface to a fixed path. ApiRequest appends getPath() directly to
 * ApiClient.getBaseUrl(), so every path keeps its leading slash. A request can still be sent
 * elsewhere through its own setPath.
 */
package sstore;

/**
 * The server's interfaces: each one is a JSON POST to its path under the API host.
 */
public enum ApiInterface {
    INTERFACE_SECRET("/secret"),
    INTERFACE_USER_LOGIN("/user/login"),
    INTERFACE_USER_INFO("/user/info"),
    INTERFACE_UPDATE_USER_INFO("/user/update"),
    INTERFACE_USER_FOLLOW_INFO("/user/follow"),
    INTERFACE_USER_FOLLOWING_LIST("/user/following"),
    INTERFACE_USER_FOLLOWER_LIST("/user/follower"),
    INTERFACE_BLOCK_LIST("/user/black"),
    INTERFACE_VIDEO_HOT("/video/hot"),
    INTERFACE_VIDEO_NEWEST("/video/newest"),
    INTERFACE_VIDEO_MINE("/video/mine"),
    INTERFACE_VIDEO_DETAIL("/video/detail"),
    INTERFACE_VIDEO_TOPIC("/video/topic"),
    INTERFACE_VIDEO_UPLOAD("/video/upload"),
    INTERFACE_DELETE_VIDEO("/video/delete"),
    INTERFACE_SOCIAL("/video/social"),
    INTERFACE_COMMENT("/video/comment"),
    INTERFACE_AUDIO_ROOM("/audio/room"),
    INTERFACE_AUDIO_ALL("/audio/all"),
    INTERFACE_AUDIO_INFO("/audio/info"),
    INTERFACE_AUDIO_TOPIC("/audio/topic"),
    INTERFACE_AUDIO_TYPES_SPECIAL("/audio/special"),
    INTERFACE_AUDIO_TYPES_LIST("/audio/types"),
    INTERFACE_AUDIO_TYPES_DETAIL_LIST("/audio/types/list");

    /**
     * Set once per constant and never changed; two constants may share a path prefix, as
     * /audio/types and /audio/types/list do.
     */
    private final String path;

    ApiInterface(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
