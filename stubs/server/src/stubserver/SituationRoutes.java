package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/** Study situation: today's summary, task lists, archives, reports. */
class SituationRoutes {
    static final int PAGE_SIZE = 10;
    /** The list "type" codes the app sends: 1 homework, 2 training, 3 exam, 4 the extra type. */
    static final String[] TYPES = {"", "hw", "train", "exam"};

    static void register(StubServer s) {
        s.loggedIn("learn/partList", r -> summary(s, r));
        s.loggedIn("learn/unfinishList", r -> page(s, r, false));
        s.loggedIn("learn/finishList", r -> page(s, r, true));
        s.loggedIn("parent/race/hasnewrace", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("hasNewRace", day(s, r).get("hasNewRace").getAsBoolean());
            return o;
        });
        s.loggedIn("parent/learn/todaylearning", r -> {
            JsonObject o = day(s, r).deepCopy();
            o.remove("hasNewRace");
            return o;
        });
        s.loggedIn("url/getstuexamdetailurl", r -> {
            String stu = ChildRoutes.bound(s, r, "stu_id");
            return url(s.h5("transcript?id=" + r.require("self_id") + "&type=" + r.get("type", "") + "&stu_id=" + stu));
        });
    }

    static JsonObject url(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }

    static JsonObject day(StubServer s, Request r) throws Failure {
        String stu = ChildRoutes.bound(s, r, "stu_id");
        JsonObject d = s.data.getAsJsonObject("situationToday").getAsJsonObject(stu);
        return d != null ? d : s.data.getAsJsonObject("situationToday").getAsJsonObject("default");
    }

    /** The child's tasks: finished or not, archived or not, of one list type ("" for all). */
    static JsonArray tasks(StubServer s, String stu, boolean finished, boolean archived, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("situationTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("stu_id").getAsString().equals(stu) && t.get("finished").getAsBoolean() == finished
                    && t.has("archiveId") == archived && (type.isEmpty() || type.equals(t.get("type").getAsString())))
                out.add(item(s, t));
        }
        return out;
    }

    /** A task as the lists read it: its page url, and a deadline some days from now. */
    static JsonObject item(StubServer s, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("url", s.h5(t.get("type").getAsString() + "?id=" + t.get("id").getAsString()));
        if (t.has("dueInDays"))
            o.addProperty("deadline", String.valueOf(System.currentTimeMillis() / 1000 + t.get("dueInDays").getAsLong() * 86400));
        if (t.has("publishTimes")) o.add("publishtime", t.get("publishTimes"));
        if (t.has("isVip")) o.add("vip", t.get("isVip"));
        return o;
    }

    static JsonObject summary(StubServer s, Request r) throws Failure {
        String stu = ChildRoutes.bound(s, r, "stu_id");
        JsonObject o = new JsonObject();
        o.add("unfinishList", tasks(s, stu, false, false, ""));
        o.add("finishList", StubServer.slice(tasks(s, stu, true, false, ""), 1, PAGE_SIZE));
        o.add("extraType", s.data.get("situationExtraType"));
        return o;
    }

    static JsonObject page(StubServer s, Request r, boolean finished) throws Failure {
        String stu = ChildRoutes.bound(s, r, "stu_id");
        int code = r.getInt("type", 1);
        String type = code >= 1 && code <= 3 ? TYPES[code] : s.data.getAsJsonArray("situationExtraType").get(0).getAsString();
        return StubServer.paged(tasks(s, stu, finished, "archive".equals(r.get("method")), type), r.getInt("page", 1), PAGE_SIZE);
    }
}
