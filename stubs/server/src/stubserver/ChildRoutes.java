package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/** Children: search, bind, unbind, schools, parents, transfer; the page address of a type. */
public class ChildRoutes {
    static void register(StubServer s) {
        s.loggedIn("user/searchuser", r -> search(s, r));
        s.loggedIn("parent/addparentchild", r -> bind(s, r));
        s.loggedIn("parent/delparentchild", r -> { s.list("binds").remove(findBind(s, r.user.get("uid").getAsString(), bound(s, r, "stu_id"))); return null; });
        s.loggedIn("parent/getallparent", r -> otherParents(s, r));
        s.loggedIn("parent/transfermaster", r -> transfer(s, r));
        s.loggedIn("index/getarealist", r -> s.list("areas"));
        s.loggedIn("index/getschoollist", r -> schools(s, r));
        s.loggedIn("index/searchschool", r -> searchSchools(s, r));
        // Any page type: the page lives on this server under /h5/<type>.
        s.open("url/get", r -> SituationRoutes.url(s.h5(r.require("type"))));
    }

    /** type 1: account + password; 2: student id (QR code); 3: real name + password + school. */
    static JsonArray search(StubServer s, Request r) throws Failure {
        JsonArray found = new JsonArray();
        String type = r.require("type");
        for (JsonElement e : s.list("students")) {
            JsonObject stu = e.getAsJsonObject();
            boolean match;
            if ("2".equals(type)) {
                match = stu.get("uid").getAsString().equals(r.require("stu_id"));
            } else {
                String name = r.require("uname");
                match = stu.get("password").getAsString().equalsIgnoreCase(r.get("password", ""))
                        && ("1".equals(type) ? name.equals(stu.get("username").getAsString())
                        : name.equals(stu.get("nicename").getAsString())
                        && stu.get("school_id").getAsString().equals(r.get("schoolId", "")));
            }
            if (!match) continue;
            JsonObject o = stu.deepCopy();
            o.remove("password");
            o.addProperty("is_bind", findBind(s, r.user.get("uid").getAsString(), o.get("uid").getAsString()) != null);
            found.add(o);
        }
        if (found.size() == 0 && !"3".equals(type)) throw new Failure(1, "no student with this account and password");
        return found;
    }

    /** The parent's binding of the child, or null. */
    public static JsonObject findBind(StubServer s, String parentUid, String stuId) {
        for (JsonElement e : s.list("binds")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("parent_uid").getAsString().equals(parentUid) && b.get("stu_id").getAsString().equals(stuId)) return b;
        }
        return null;
    }

    /** The child a request names (parameter key), which must be bound to the logged-in parent. */
    static String bound(StubServer s, Request r, String key) throws Failure {
        String stu = r.require(key);
        if (findBind(s, r.user.get("uid").getAsString(), stu) == null) throw new Failure(1, "this child is not bound to you");
        return stu;
    }

    /** The first parent of a child becomes its main parent (actor 1), later ones assistants (0). */
    static JsonObject bind(StubServer s, Request r) throws Failure {
        String stuId = r.require("stu_id"), ptype = r.require("ptype");
        if (s.find("students", "uid", stuId) == null) throw new Failure(1, "no such student");
        if (!ptype.matches("[123]")) throw new Failure(1, "choose your relation to the child");
        if (findBind(s, r.user.get("uid").getAsString(), stuId) != null) throw new Failure(1, "this child is already bound");
        String actor = "1";
        for (JsonElement e : s.list("binds")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("stu_id").getAsString().equals(stuId) && "1".equals(b.get("actor").getAsString())) actor = "0";
        }
        JsonObject b = new JsonObject();
        b.addProperty("parent_uid", r.user.get("uid").getAsString());
        b.addProperty("stu_id", stuId);
        b.addProperty("ptype", ptype);
        b.addProperty("actor", actor);
        s.list("binds").add(b);
        JsonObject o = new JsonObject();
        o.addProperty("actor", actor);
        return o;
    }

    /** The child's other parents. */
    static JsonArray otherParents(StubServer s, Request r) throws Failure {
        String stuId = bound(s, r, "stu_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("binds")) {
            JsonObject b = e.getAsJsonObject();
            String uid = b.get("parent_uid").getAsString();
            if (!b.get("stu_id").getAsString().equals(stuId) || uid.equals(r.user.get("uid").getAsString())) continue;
            JsonObject p = new JsonObject();
            p.addProperty("uid", uid);
            p.addProperty("username", s.find("users", "uid", uid).get("tel").getAsString());
            p.add("ptype", b.get("ptype"));
            out.add(p);
        }
        return out;
    }

    /** Only the main parent hands the role to another parent of the same child. */
    static Object transfer(StubServer s, Request r) throws Failure {
        String stuId = bound(s, r, "stu_id");
        JsonObject mine = findBind(s, r.user.get("uid").getAsString(), stuId);
        JsonObject other = findBind(s, r.require("new_master_uid"), stuId);
        if (!"1".equals(mine.get("actor").getAsString())) throw new Failure(1, "only the main parent can transfer the role");
        if (other == null) throw new Failure(1, "this parent is not bound to the child");
        mine.addProperty("actor", "0");
        other.addProperty("actor", "1");
        return null;
    }

    /** Schools of a district; section 1, 2, 3 (primary, junior, high), or all for 0 or none. */
    public static JsonArray schools(StubServer s, Request r) throws Failure {
        // The older borough screen sends the borough as "bid".
        String borough = r.require(r.get("bid") != null ? "bid" : "boroughId"), section = r.get("section", "0");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("schools")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("county_id").getAsString().equals(borough)
                    && ("0".equals(section) || o.get("section").getAsString().equals(section))) out.add(o);
        }
        return out;
    }

    /** Schools whose name holds the words, ten a page. */
    public static JsonArray searchSchools(StubServer s, Request r) throws Failure {
        String words = r.require("schoolName").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list("schools"))
            if (e.getAsJsonObject().get("name").getAsString().toLowerCase().contains(words)) found.add(e);
        return StubServer.slice(found, r.getInt("page", 1), 10);
    }
}
