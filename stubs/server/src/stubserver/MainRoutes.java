package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/** Main screen, Dynamic tab, message centre, version check. */
class MainRoutes {
    static final int PAGE = 10;
    /** The current child's account was deleted: the app shows error_msg_zero / error_msg_more. */
    static final int CHILD_DELETED = 10036;

    static void register(StubServer s) {
        s.open("comm/index/checkupdate", r -> version(s, r));
        // The package itself: no real build of the app can be had here, so its bytes are a placeholder.
        s.open("download/parent.apk", r -> new StubServer.Bytes("placeholder package"));
        s.loggedIn("parent/monitor/checkmode", r -> source(s, r));
        s.loggedIn("msg/childdynamic", r -> dynamics(s, r, r.get("type", "pratice")));
        s.loggedIn("msg/classdynamic", r -> dynamics(s, r, "class"));
        s.loggedIn("msg/getmsgnum", r -> unread(s, r));
        s.loggedIn("index/getpopupwindow", r -> popups(s, r));
        s.loggedIn("msg/getmsglist", r -> helperMessages(s, r));
    }

    /** The newest version; update_param marks the asking version (driverCode) as forced or not. */
    static JsonObject version(StubServer s, Request r) {
        JsonObject v = s.data.getAsJsonObject("appVersion");
        JsonObject o = new JsonObject();
        for (String k : new String[] {"content", "latestversion", "versionCode", "md5"}) o.add(k, v.get(k));
        o.addProperty("url", s.url() + "/download/parent.apk");
        JsonObject param = new JsonObject();
        param.addProperty(r.get("driverCode", ""), v.get("force").getAsBoolean() ? "T" : "F");
        o.add("update_param", param);
        return o;
    }

    /** Where the user came from, by the short code of the link that opened the app. */
    static JsonObject source(StubServer s, Request r) {
        JsonObject found = s.find("userSources", "short_code", r.get("short_code", "-"));
        JsonObject o = new JsonObject();
        o.addProperty("utm_source", found == null ? "" : found.get("utm_source").getAsString());
        o.addProperty("from_source", found == null ? "" : found.get("from_source").getAsString());
        return o;
    }

    /**
     * The current child (stu_id), refused with 10036 once its account is deleted; the failure
     * carries the two texts the app's dialog shows.
     */
    static JsonObject child(StubServer s, Request r) throws Failure {
        JsonObject stu = s.find("students", "uid", ChildRoutes.bound(s, r, "stu_id"));
        if (stu.has("deleted") && stu.get("deleted").getAsBoolean()) {
            String gone = stu.get("nicename").getAsString() + "'s account has been deleted";
            JsonObject texts = new JsonObject();
            texts.addProperty("error_msg_zero", gone);
            texts.addProperty("error_msg_more", gone + "|You can look at your other children");
            throw new Failure(CHILD_DELETED, gone, texts);
        }
        return stu;
    }

    static boolean ofKind(JsonObject item, JsonObject stu, String kind) {
        if (!item.get("kind").getAsString().equals(kind)) return false;
        return "class".equals(kind) ? item.get("className").getAsString().equals(stu.get("className").getAsString())
                : item.get("stu_id").getAsString().equals(stu.get("uid").getAsString());
    }

    /** One page of a child's practice / self-study feed or of its class's feed, newest first. */
    static JsonObject dynamics(StubServer s, Request r, String kind) throws Failure {
        JsonObject stu = child(s, r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.list("dynamics"))
            if (ofKind(e.getAsJsonObject(), stu, kind)) all.add(e.getAsJsonObject());
        all.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        JsonArray list = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (JsonObject item : all) {
            JsonObject o = item.deepCopy();
            long time = o.get("add_time").getAsLong();
            o.addProperty("addTimes", format.format(new Date(time * 1000)));
            long days = (System.currentTimeMillis() / 1000 - time) / 86400;
            o.addProperty("diff_times", days < 1 ? "today" : days + " days ago");
            for (String k : new String[] {"kind", "stu_id", "className", "add_time"}) o.remove(k);
            s.absolute(o, "url");
            s.absolute(o.getAsJsonObject("cnt"), "img");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", StubServer.slice(list, r.getInt("page", 1), PAGE));
        return o;
    }

    /** How many items of each feed came after time (seconds, or milliseconds). */
    static JsonObject unread(StubServer s, Request r) throws Failure {
        JsonObject stu = child(s, r);
        long time = Long.parseLong(r.get("time", "0"));
        if (time > 100_000_000_000L) time /= 1000;
        JsonObject o = new JsonObject();
        for (String kind : new String[] {"pratice", "selfstudy", "class"}) {
            int n = 0;
            for (JsonElement e : s.list("dynamics"))
                if (ofKind(e.getAsJsonObject(), stu, kind) && e.getAsJsonObject().get("add_time").getAsLong() > time) n++;
            o.addProperty(kind, n);
        }
        return o;
    }

    /** The pop-ups waiting for the home page. */
    static JsonObject popups(StubServer s, Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("popups")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            for (JsonElement b : p.getAsJsonArray("btnArr")) s.absolute(b.getAsJsonObject().getAsJsonObject("data"), "url");
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /**
     * The parent helper's messages, oldest first: id 0 gives the newest page; sortMethod "down"
     * with an id gives the page of messages just before that one.
     */
    static JsonArray helperMessages(StubServer s, Request r) {
        JsonArray all = s.list("helperMessages");
        String id = r.get("id", "0");
        int end = all.size();
        if (!"0".equals(id) && "down".equals(r.get("sortMethod"))) {
            end = 0;
            while (end < all.size() && !all.get(end).getAsJsonObject().get("id").getAsString().equals(id)) end++;
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, end - PAGE); i < end; i++) {
            JsonObject m = all.get(i).getAsJsonObject().deepCopy();
            s.absolute(m, "data_html");
            out.add(m);
        }
        return out;
    }
}
