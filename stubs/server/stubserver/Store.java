// Stand-in of the app's API server (test side): the in-memory store behind StubServer. It holds users, videos,
// topics, audio clips with their classes and topics, follow relations, the blacklist, reported comments, upload
// tokens, uploads, the WeChat user with its codes and tokens, and the media files the server hands out, seeded from stubserver/seed.json.
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

    public static class User {
        public int uid, src, gender, level;
        public String oid, nickname, icon, desc, sign;
        /** The user has saved a profile: login answers stage 1. */
        public boolean profile;
    }

    public static class Video {
        public int vid, uid, aid, tid, play, praise, share, status;
        public String title, file, cover;
        /** Seconds: publish time (newest paging) and last change (the app's cache keeps the newer copy). */
        public long published, modified;
        /** False while an upload has brought only the cover. */
        public boolean listed = true;
        String stem;
    }

    /** A video topic (hot list). */
    public static class Topic {
        public int tid;
        public String title, desc, preview, banner;
    }

    /** An audio topic (audio room banner). */
    public static class Banner {
        public int id;
        public String title, desc, url, banner;
    }

    /** An audio class (parent 0) or a sub-type of one. */
    public static class AudioClass {
        public int id, parent;
        public String title, desc, icon;
    }

    public static class Audio {
        public int id, type, topic, size;
        public boolean hot;
        public String title, img, md5;
    }

    public static class Follow {
        public int from, to;
        public long time;
    }

    public static class Comment {
        public int vid, oid, uid, level;
        public String text;
    }

    public static class Upload {
        public String kind, key;
        public int uid;
        public Map<String, String> params;
        public int size;
    }

    static class Grant {
        int uid;
        String kind;
        long deadline;
    }

    /** The user signed in to WeChat, as WeChat's own server (sns/*) knows them; headimgurl is a thumb name. */
    public static class Weixin {
        public String openid, unionid, nickname, headimgurl;
        public int sex;
    }

    List<User> users = new ArrayList<User>();
    List<Video> videos = new ArrayList<Video>();
    List<Topic> topics = new ArrayList<Topic>();
    List<Banner> banners = new ArrayList<Banner>();
    List<AudioClass> classes = new ArrayList<AudioClass>();
    List<Audio> audios = new ArrayList<Audio>();
    List<Follow> follows = new ArrayList<Follow>();
    List<Integer> black = new ArrayList<Integer>();
    Weixin weixin;
    /** WeChat: the login codes already exchanged, and the access tokens issued with their expiry (ms). */
    transient List<String> weixinCodes = new ArrayList<String>();
    transient Map<String, Long> weixinTokens = new HashMap<String, Long>();
    transient List<Comment> comments = new ArrayList<Comment>();
    transient List<Upload> uploads = new ArrayList<Upload>();
    transient Map<String, Grant> grants = new HashMap<String, Grant>();
    /** Served media, by "<host>/<name>" (hosts: video, cover, audio, thumb). */
    transient Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** Reads stubserver/seed.json and makes the seed media files. */
    static Store load() {
        Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
        Store s = new Gson().fromJson(in, Store.class);
        for (Video v : s.videos) {
            v.modified = v.published;
            s.files.put("video/" + v.file, ("stub video " + v.vid + "\n").getBytes(StandardCharsets.UTF_8));
            s.files.put("cover/" + v.cover, png(v.cover));
        }
        for (User u : s.users) s.files.put("thumb/" + u.icon, png(u.icon));
        s.files.put("thumb/" + s.weixin.headimgurl, png(s.weixin.headimgurl));
        for (Topic t : s.topics) { s.files.put("thumb/" + t.preview, png(t.preview, 48)); s.files.put("thumb/" + t.banner, png(t.banner, 48)); }
        for (Banner b : s.banners) { s.files.put("thumb/" + b.url, png(b.url)); s.files.put("thumb/" + b.banner, png(b.banner)); }
        for (AudioClass c : s.classes) s.files.put("thumb/" + c.icon, png(c.icon));
        for (Audio a : s.audios) {
            byte[] mp3 = ("ID3stub audio " + a.id + " " + a.title).getBytes(StandardCharsets.UTF_8);
            a.md5 = md5(mp3);
            a.size = mp3.length;
            s.files.put("audio/" + a.id + ".mp3", mp3);
            s.files.put("audio/" + a.id + ".lrc", ("[00:00.00]" + a.title + "\n").getBytes(StandardCharsets.UTF_8));
            s.files.put("thumb/" + a.img, png(a.img));
        }
        return s;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- inspection (tests) ----

    public synchronized User user(int uid) {
        for (User u : users) if (u.uid == uid) return u;
        return null;
    }

    public synchronized Video video(int vid) {
        for (Video v : videos) if (v.vid == vid) return v;
        return null;
    }

    public synchronized List<Video> videos() {
        return new ArrayList<Video>(videos);
    }

    public synchronized Audio audio(int id) {
        for (Audio a : audios) if (a.id == id) return a;
        return null;
    }

    public synchronized boolean follows(int from, int to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    /** Relation of a to b as the app reads it: 0 none, 1 a follows b, 2 both follow each other. */
    public synchronized int relation(int a, int b) {
        return !follows(a, b) ? 0 : follows(b, a) ? 2 : 1;
    }

    public synchronized List<Comment> comments() {
        return new ArrayList<Comment>(comments);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<Upload>(uploads);
    }

    /** A served file by "<host>/<name>", e.g. "audio/1.mp3", "video/2-2024-5-480-480-x.mp4"; null if none. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- users ----

    synchronized User login(int src, String oid, String nickname, String icon, int gender, String desc, String sign) {
        for (User u : users) if (u.src == src && oid.equals(u.oid)) return u;
        User u = new User();
        for (User o : users) u.uid = Math.max(u.uid, o.uid);
        u.uid++;
        u.src = src;
        u.oid = oid;
        u.nickname = nickname;
        u.icon = icon;
        u.gender = gender;
        u.desc = desc;
        u.sign = sign;
        users.add(u);
        return u;
    }

    // ---- WeChat (sns/*) ----

    /** A token for a login code that WeChat gave out; null for an empty or already used code. */
    synchronized String weixinToken(String code, long lifetime) {
        if (code == null || code.isEmpty() || weixinCodes.contains(code)) return null;
        weixinCodes.add(code);
        String token = "wxtoken" + Long.toHexString(System.nanoTime()) + Integer.toHexString(weixinCodes.size());
        weixinTokens.put(token, System.currentTimeMillis() + lifetime * 1000);
        return token;
    }

    synchronized boolean weixinTokenValid(String token) {
        Long expiry = weixinTokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    // ---- videos ----

    synchronized List<Video> listed() {
        List<Video> list = new ArrayList<Video>();
        for (Video v : videos) if (v.listed) list.add(v);
        // newest first
        Collections.sort(list, new Comparator<Video>() {
            public int compare(Video a, Video b) {
                return a.published != b.published ? Long.compare(b.published, a.published) : b.vid - a.vid;
            }
        });
        return list;
    }

    /** direction 1: published before timestamp, newest first, after the first total; 0: published from timestamp on,
     * the oldest count after the first total of those, answered newest first (the app puts them on top). */
    synchronized List<Video> newest(int count, int direction, long timestamp, int total) {
        List<Video> side = new ArrayList<Video>();
        for (Video v : listed()) if ((v.published < timestamp) == (direction == 1)) side.add(v);
        if (direction == 0) Collections.reverse(side);
        List<Video> page = side.subList(Math.min(total, side.size()), Math.min(total + count, side.size()));
        page = new ArrayList<Video>(page);
        if (direction == 0) Collections.reverse(page);
        return page;
    }

    /** The most praised videos. */
    synchronized List<Video> hot(int count) {
        List<Video> list = listed();
        Collections.sort(list, new Comparator<Video>() {
            public int compare(Video a, Video b) {
                return a.praise != b.praise ? b.praise - a.praise : b.play - a.play;
            }
        });
        return list.subList(0, Math.min(count, list.size()));
    }

    synchronized List<Video> ofTopic(int tid) {
        List<Video> list = new ArrayList<Video>();
        for (Video v : listed()) if (v.tid == tid) list.add(v);
        return list;
    }

    synchronized List<Video> ofUser(int uid) {
        List<Video> list = new ArrayList<Video>();
        for (Video v : listed()) if (v.uid == uid) list.add(v);
        return list;
    }

    synchronized void count(Video v, int play, int praise, int share) {
        v.play += Math.max(play, 0);
        v.praise = Math.max(v.praise + praise, 0);
        v.share += Math.max(share, 0);
        v.modified = now();
    }

    synchronized boolean delete(int vid, int uid) {
        Video v = video(vid);
        if (v == null || v.uid != uid) return false;
        videos.remove(v);
        return true;
    }

    // ---- relations ----

    synchronized void follow(int from, int to) {
        if (follows(from, to)) return;
        Follow f = new Follow();
        f.from = from;
        f.to = to;
        // strictly increasing, so a list page cursor never splits two rows of the same time
        f.time = System.currentTimeMillis();
        for (Follow o : follows) f.time = Math.max(f.time, o.time + 1);
        follows.add(f);
    }

    synchronized void unfollow(int from, int to) {
        for (Follow f : new ArrayList<Follow>(follows)) if (f.from == from && f.to == to) follows.remove(f);
    }

    /** Rows where uid is the follower (following = true) or the followed, newest first, older than cursor if > 0. */
    synchronized List<Follow> followPage(int uid, boolean following, long cursor, int count) {
        List<Follow> list = new ArrayList<Follow>();
        for (Follow f : follows) {
            if ((following ? f.from : f.to) == uid && (cursor <= 0 || f.time < cursor)) list.add(f);
        }
        Collections.sort(list, new Comparator<Follow>() {
            public int compare(Follow a, Follow b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list.subList(0, Math.min(count, list.size()));
    }

    synchronized int followCount(int uid, boolean following) {
        int n = 0;
        for (Follow f : follows) if ((following ? f.from : f.to) == uid) n++;
        return n;
    }

    // ---- audio ----

    synchronized List<AudioClass> classesOf(int parent) {
        List<AudioClass> list = new ArrayList<AudioClass>();
        for (AudioClass c : classes) if (parent == 0 ? c.parent != 0 : c.parent == parent) list.add(c);
        return list;
    }

    synchronized List<AudioClass> topClasses() {
        List<AudioClass> list = new ArrayList<AudioClass>();
        for (AudioClass c : classes) if (c.parent == 0) list.add(c);
        return list;
    }

    /** Clips of a sub-type, or of every sub-type of a class. */
    synchronized List<Audio> audiosOfType(int cid) {
        List<Audio> list = new ArrayList<Audio>();
        for (Audio a : audios) {
            AudioClass type = null;
            for (AudioClass c : classes) if (c.id == a.type) type = c;
            if (a.type == cid || (type != null && type.parent == cid)) list.add(a);
        }
        return list;
    }

    synchronized List<Audio> audiosOfTopic(int tid) {
        List<Audio> list = new ArrayList<Audio>();
        for (Audio a : audios) if (a.topic == tid) list.add(a);
        return list;
    }

    synchronized List<Audio> hotAudios() {
        List<Audio> list = new ArrayList<Audio>();
        for (Audio a : audios) if (a.hot) list.add(a);
        return list;
    }

    // ---- uploads ----

    synchronized String issueToken(int uid, String kind) {
        Grant g = new Grant();
        g.uid = uid;
        g.kind = kind;
        g.deadline = now() + 3600;
        String policy = "{\"scope\":\"actionnow-" + kind + "\",\"deadline\":" + g.deadline + "}";
        String token = "stub:" + Integer.toHexString(grants.size() + 1) + Long.toHexString(System.nanoTime()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        grants.put(token, g);
        return token;
    }

    synchronized Grant grant(String token) {
        return token == null ? null : grants.get(token);
    }

    /** Keeps an uploaded file; a video or cover joins the video of the same name stem (made on the first of the two). */
    synchronized Video saveUpload(Grant g, String key, Map<String, String> params, byte[] data) {
        String host = "avatar".equals(g.kind) ? "thumb" : g.kind;
        files.put(host + "/" + key, data);
        Upload up = new Upload();
        up.kind = g.kind;
        up.key = key;
        up.uid = g.uid;
        up.params = params;
        up.size = data.length;
        uploads.add(up);
        if ("avatar".equals(g.kind)) return null;
        String stem = key.contains(".") ? key.substring(0, key.lastIndexOf('.')) : key;
        Video v = null;
        for (Video o : videos) if (o.uid == g.uid && stem.equals(o.stem)) v = o;
        if (v == null) {
            v = new Video();
            for (Video o : videos) v.vid = Math.max(v.vid, o.vid);
            v.vid++;
            v.uid = g.uid;
            v.stem = stem;
            v.title = "";
            v.file = stem + ".mp4";
            v.cover = stem + ".jpg";
            v.listed = false;
            v.published = v.modified = now();
            videos.add(v);
        }
        if ("cover".equals(g.kind)) {
            v.cover = key;
        } else {
            v.file = key;
            v.title = params.containsKey("x:title") ? params.get("x:title") : "";
            try {
                v.aid = Integer.parseInt(params.get("x:aid"));
            } catch (RuntimeException e) {
                v.aid = 0;
            }
            v.listed = true;
            v.published = v.modified = now();
        }
        return v;
    }

    // ---- media helpers ----

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag: url-safe base64 of 0x16 + sha1 (one 4 MB block) or 0x96 + sha1 of the block sha1s. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (data.length <= block) {
                out.write(0x16);
                out.write(sha1.digest(data));
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int i = 0; i < data.length; i += block) {
                    sha1.update(data, i, Math.min(block, data.length - i));
                    all.write(sha1.digest());
                }
                out.write(0x96);
                out.write(sha1.digest(all.toByteArray()));
            }
            return Base64.getUrlEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG of one colour taken from the name. */
    static byte[] png(String name) {
        return png(name, 16);
    }

    /** A PNG width x 16 (a banner when wider) of one colour taken from the name. */
    static byte[] png(String name, int width) {
        try {
            int rgb = name.hashCode() | 0x404040;
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(pixels);
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
            z.close();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(head);
            h.writeInt(width);
            h.writeInt(16);
            h.write(new byte[] {8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", head.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
