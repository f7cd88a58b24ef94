/*
 * Registers user-centre routes on the stub server and answers them from its in-memory lists. An
 * avatar upload is kept as Base64 under a /files/ path, which the file route later serves back as
 * JPEG bytes. Notices belong to a user when their comma-separated to_uids holds the caller's uid.
 * Opening a notice adds that uid to its read_by, which lowers the unread count and sets is_read in
 * the paged list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Base64;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/** User centre: profile, avatar, notices, VIP, settings. */
class UserCenterRoutes {
    static void register(StubServer s) {
        s.loggedIn("user/getuserpower", r -> power(s, r.require("relate_uid")));
        s.loggedIn("user/updatelogo", r -> avatar(s, r));
        s.under("/files/", r -> file(s, r));
        s.loggedIn("flag/top", r -> s.data.get("flagTop"));
        s.loggedIn("im/getcountnotreadbyuid", r -> unread(s, r));
        s.loggedIn("im/getaccpetnoticelist", r -> notices(s, r));
        s.loggedIn("im/getnoticeinfoforview", r -> notice(s, r));
        s.loggedIn("msg/systemnotice", r -> systemNotices(s, Long.MAX_VALUE));
        s.loggedIn("msg/systemnoticemore", r -> systemNotices(s, Long.parseLong(r.require("ctime"))));
        // The pay service's order check: as the payment stand-in, every order is unpaid ("1").
        s.open("api/checkorder", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            return o;
        });
    }

    /** A child's VIP state: vip_status, vip_power and the B-side present (b_power). */
    static JsonObject power(StubServer s, String stuId) {
        JsonObject p = s.find("childPowers", "stu_id", stuId);
        if (p != null) return p;
        JsonObject none = new JsonObject();
        none.addProperty("vip_status", false);
        none.add("vip_power", new JsonObject());
        JsonObject b = new JsonObject();
        b.addProperty("from_b", false);
        b.addProperty("is_has_present", false);
        none.add("b_power", b);
        return none;
    }

    static JsonObject avatar(StubServer s, Request r) throws Failure {
        byte[] image = r.files.get("avatar");
        if (image == null || image.length == 0) throw new Failure(1, "no image");
        String path = "/files/avatar/" + r.user.get("uid").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
        JsonObject kept = new JsonObject();
        kept.addProperty("path", path);
        kept.addProperty("data", Base64.getEncoder().encodeToString(image));
        s.list("uploads").add(kept);
        String url = s.url() + path;
        r.user.addProperty("avatar", url);
        JsonObject o = new JsonObject();
        o.addProperty("avatar", url);
        return o;
    }

    /** A file at its path: an uploaded picture as it came, a notice's file as a picture. */
    static StubServer.Bytes file(StubServer s, Request r) throws Failure {
        JsonObject kept = s.find("uploads", "path", r.path);
        if (kept != null) return new StubServer.Bytes(Base64.getDecoder().decode(kept.get("data").getAsString()), "image/jpeg");
        for (JsonElement n : s.list("notices"))
            for (JsonElement f : n.getAsJsonObject().getAsJsonArray("pic_files"))
                if (f.getAsJsonObject().get("file_path").getAsString().equals(r.path)) return LegacyRoutes.photo();
        throw new Failure(404, "no such file: " + r.path);
    }

    static boolean mine(JsonObject notice, Request r) {
        return ("," + notice.get("to_uids").getAsString() + ",").contains("," + r.user.get("uid").getAsString() + ",");
    }

    static boolean read(JsonObject notice, Request r) {
        return notice.has("read_by") && notice.getAsJsonArray("read_by").contains(r.user.get("uid"));
    }

    static JsonObject unread(StubServer s, Request r) {
        int n = 0;
        for (JsonElement e : s.list("notices"))
            if (mine(e.getAsJsonObject(), r) && !read(e.getAsJsonObject(), r)) n++;
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(n));
        return o;
    }

    /** The parent's notices, newest first, ten a page, each marked read or not. */
    static JsonObject notices(StubServer s, Request r) {
        JsonArray list = new JsonArray();
        JsonArray all = s.list("notices");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            if (!mine(n, r)) continue;
            JsonObject o = n.deepCopy();
            o.remove("read_by");
            o.remove("pic_files");
            o.addProperty("is_read", read(n, r) ? "1" : "0");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", StubServer.slice(list, r.getInt("page", 1), 10));
        return o;
    }

    /** One notice with its files; reading it marks it read. */
    static JsonObject notice(StubServer s, Request r) throws Failure {
        JsonObject n = s.find("notices", "id", r.require("noticeId"));
        if (n == null || !mine(n, r)) throw new Failure(1, "no such notice");
        if (!n.has("read_by")) n.add("read_by", new JsonArray());
        if (!read(n, r)) n.getAsJsonArray("read_by").add(r.user.get("uid"));
        JsonObject o = n.deepCopy();
        o.remove("read_by");
        return o;
    }

    /** System notices older than a time (seconds), newest first. */
    static JsonArray systemNotices(StubServer s, long before) {
        JsonArray out = new JsonArray();
        JsonArray all = s.list("centreSystemNotices");
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).getAsJsonObject().get("ctime").getAsLong() < before) out.add(all.get(i));
        return out;
    }
}
