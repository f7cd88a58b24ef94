package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/**
 * Dubbing videos: a child's dubbing (msg/record) with its media files, the child's other dubbings
 * (msg/getothernew), sharing one (msg/share), and the storage upload of a composed video (the
 * getPass order, answered AES-encrypted as the app decrypts it, then the upload form at "oss").
 */
public class MediaRoutes {

    static void register(StubServer s) {
        s.loggedIn("msg/record", r -> record(s, dubbing(s, r.require("sid"))));
        s.loggedIn("msg/getothernew", r -> others(s, r.require("other_stu_id")));
        s.loggedIn("msg/share", r -> share(s, r));
        s.open("getpass", r -> new StubServer.Bytes(order(s, r)));
        s.open("oss", r -> new StubServer.Bytes(upload(s, r)));
        for (JsonElement e : s.list("media")) {
            JsonObject m = e.getAsJsonObject();
            s.open(m.get("path").getAsString(), r -> media(m));
        }
    }

    static JsonObject dubbing(StubServer s, String sid) throws Failure {
        JsonObject d = s.find("dubbings", "sid", sid);
        if (d == null) throw new Failure(1, "该配音不存在");
        return d;
    }

    static String url(StubServer s, String path) {
        return path.isEmpty() ? "" : s.url() + "/" + path;
    }

    /** FunnyDubbingBean: info.text (video, background audio, cover), ans (the child's work and its sentences), stu. */
    static JsonObject record(StubServer s, JsonObject d) {
        JsonObject text = new JsonObject();
        text.addProperty("audio", url(s, d.get("video").getAsString()));
        text.addProperty("title", d.get("title").getAsString());
        text.addProperty("video_audio", url(s, d.get("video_audio").getAsString()));
        text.addProperty("video_img", url(s, d.get("video_img").getAsString()));
        JsonArray sentences = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("sentences")) {
            JsonObject in = e.getAsJsonObject(), out = new JsonObject();
            out.addProperty("audio", url(s, in.get("audio").getAsString()));
            out.addProperty("start", in.get("start").getAsString());
            out.addProperty("duration", in.get("duration").getAsString());
            sentences.add(out);
        }
        text.add("sentence", sentences);
        JsonObject info = new JsonObject();
        info.add("text", text);
        JsonObject ans = new JsonObject();
        for (String k : new String[] {"name", "score", "uploadtime", "isVip"}) ans.add(k, d.get(k));
        ans.addProperty("shareUrl", url(s, d.get("shareUrl").getAsString()));
        ans.addProperty("id", d.get("sid").getAsString());
        ans.addProperty("biz", "dub");
        ans.addProperty("users_uid", d.get("stu_id").getAsString());
        ans.add("list", sentences);
        JsonObject student = s.find("students", "uid", d.get("stu_id").getAsString());
        JsonObject stu = new JsonObject();
        stu.addProperty("uid", d.get("stu_id").getAsString());
        if (student != null) {
            stu.add("nicename", student.get("nicename"));
            stu.add("username", student.get("username"));
            stu.add("school_name", student.get("schoolName"));
            stu.add("vip_status", student.get("vip_status"));
        }
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("ans", ans);
        o.add("stu", stu);
        return o;
    }

    /** The child's other dubbings: [FunnyDubbingMoreBean{sid, name, img_url, isVip}]. */
    static JsonArray others(StubServer s, String stuId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.list("dubbings")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.get("stu_id").getAsString().equals(stuId)) continue;
            JsonObject o = new JsonObject();
            o.add("sid", d.get("sid"));
            o.add("name", d.get("name"));
            o.addProperty("img_url", url(s, d.get("video_img").getAsString()));
            o.add("isVip", d.get("isVip"));
            a.add(o);
        }
        return a;
    }

    /** ShareEntity for a dubbing whose video is at audio_url; the share is kept (shares). */
    static JsonObject share(StubServer s, Request r) throws Failure {
        JsonObject d = dubbing(s, r.require("id"));
        String video = r.require("audio_url");
        JsonObject kept = new JsonObject();
        kept.addProperty("id", d.get("sid").getAsString());
        kept.addProperty("type", r.get("type", "dub"));
        kept.addProperty("audio_url", video);
        kept.addProperty("uid", r.user.get("uid").getAsString());
        s.list("shares").add(kept);
        JsonObject o = new JsonObject();
        o.addProperty("pageurl", s.h5("dubshare?id=" + d.get("sid").getAsString()));
        o.addProperty("pic", url(s, d.get("video_img").getAsString()));
        o.addProperty("descript", d.get("name").getAsString() + " " + d.get("score").getAsString());
        JsonArray titles = new JsonArray();
        titles.add(d.get("name").getAsString());
        o.add("title", titles);
        o.addProperty("hdminipropic", url(s, d.get("video_img").getAsString()));
        o.addProperty("minipropic", url(s, d.get("video_img").getAsString()));
        return o;
    }

    /**
     * The upload order (OssInfoEntity) as the app reads it: AES/ECB/PKCS5 with the first 16
     * characters of the SHK it sent as key, Base64, not in the envelope.
     */
    static String order(StubServer s, Request r) throws Failure {
        String shk = r.require("SHK");
        if (shk.length() < 16) throw new Failure(1, "bad SHK");
        String type = r.get("file_type", "mp4");
        JsonObject o = new JsonObject();
        o.addProperty("ossAddr", s.url() + "/oss");
        o.addProperty("policy", Base64.getEncoder().encodeToString("{}".getBytes(StandardCharsets.UTF_8)));
        o.addProperty("OSSAccessKeyId", "stub");
        o.addProperty("success_action_status", "201");
        o.addProperty("key", "dubbing/" + UUID.randomUUID().toString().replace("-", "") + "." + type);
        o.addProperty("Signature", "stub");
        o.addProperty("Content-Type", "mp4".equals(type) ? "video/mp4" : "application/octet-stream");
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(shk.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(o.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The upload form: the file is kept under its key (uploads) and the reply names its Location. */
    static String upload(StubServer s, Request r) throws Failure {
        String key = r.require("key");
        byte[] file = r.files.get("file");
        if (file == null) throw new Failure(1, "no file");
        JsonObject kept = new JsonObject();
        kept.addProperty("key", key);
        kept.addProperty("size", file.length);
        s.list("uploads").add(kept);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PostResponse><Location>" + s.url() + "/" + key
                + "</Location><Key>" + key + "</Key></PostResponse>";
    }

    /** A media file described in the seed: a WAV tone (tone Hz, ms), or a file shipped beside the seed (a video, a cover). */
    static StubServer.Bytes media(JsonObject m) throws Failure {
        String path = m.get("path").getAsString();
        if (m.has("tone")) return new StubServer.Bytes(wav(m.get("tone").getAsInt(), m.get("ms").getAsInt()), "audio/x-wav");
        try (InputStream in = MediaRoutes.class.getResourceAsStream("/" + path)) {
            if (in == null) throw new Failure(1, "no such file");
            return new StubServer.Bytes(StubServer.readAll(in), path.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 16 kHz mono 16-bit PCM WAV of a sine tone, the format the app composes in. */
    static byte[] wav(int hz, int ms) {
        int samples = 16 * ms;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 16000.0)));
        return b.array();
    }
}
