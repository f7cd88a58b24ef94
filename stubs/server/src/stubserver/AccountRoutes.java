package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.UUID;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/** Start, consent and account: login, SMS codes, register, passwords, logout, privacy, banners, bound children. */
public class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.open("user/login", r -> login(s, r));
        s.open("user/sendcode", r -> sendCode(s, r));
        s.open("user/checkcode", r -> { checkCode(s, r, r.require("scenes")); return null; });
        s.open("user/registerparent", r -> registerParent(s, r));
        s.open("user/setpwd", r -> setPassword(s, r));
        s.open("user/checkprivacy", r -> version(s.data.get("privacyVersion")));
        s.open("comm/index/getbanner", r -> banners(s, r));
        s.open("user/privacy", r -> LegacyRoutes.page("Privacy policy", "This app keeps the account, the bound children and their study records only "
                + "to show them to their parents. Nothing is shared with third parties."));
        s.open("img/splash.png", r -> splashImage());
        s.loggedIn("user/changepwd", r -> changePassword(r));
        s.loggedIn("user/logout", r -> { r.user.remove("token"); return null; });
        s.loggedIn("parent/getbindinfo", r -> bindInfo(s, r.user.get("uid").getAsString()));
    }

    static String phone(Request r) {
        for (String k : new String[] {"tel", "username"})
            if (r.get(k) != null && !r.get(k).isEmpty()) return r.get(k);
        return null;
    }

    static JsonObject login(StubServer s, Request r) throws Failure {
        String tel = phone(r);
        JsonObject user = tel == null ? null : s.find("users", "tel", tel);
        if ("code".equals(r.get("loginType"))) {
            if (user == null) throw new Failure(1, "该手机号未注册");
            checkCode(s, r, "login");
        } else {
            String pwd = r.get("password");
            if (user == null || pwd == null || !user.get("password").getAsString().equalsIgnoreCase(pwd))
                throw new Failure(1, "wrong account or password");
        }
        if (!user.has("token")) user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.get("uid").getAsString());
        o.addProperty("token", user.get("token").getAsString());
        o.addProperty("t", System.currentTimeMillis() / 1000);
        o.add("avatar", user.get("avatar"));
        o.add("userName", user.get("userName"));
        return o;
    }

    static Object sendCode(StubServer s, Request r) throws Failure {
        String tel = phone(r), scenes = r.require("scenes");
        if (tel == null || !tel.matches("1\\d{10}")) throw new Failure(1, "wrong phone number");
        boolean known = s.find("users", "tel", tel) != null;
        if ("register".equals(scenes) && known) throw new Failure(1, "该手机号已注册");
        if (!"register".equals(scenes) && !known) throw new Failure(1, "该手机号未注册");
        JsonObject code = new JsonObject();
        code.addProperty("tel", tel);
        code.addProperty("scenes", scenes);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        JsonObject old = s.find("codes", "tel", tel);
        if (old != null) s.list("codes").remove(old);
        s.list("codes").add(code);
        return null;
    }

    /** The code last sent to this phone; a test reads it as the user reads the SMS. */
    public static String lastCode(StubServer s, String tel) {
        JsonObject c = s.find("codes", "tel", tel);
        return c == null ? null : c.get("code").getAsString();
    }

    static void checkCode(StubServer s, Request r, String scenes) throws Failure {
        String tel = phone(r), code = r.get("code");
        JsonObject c = tel == null ? null : s.find("codes", "tel", tel);
        if (c == null || code == null || !c.get("code").getAsString().equals(code) || !c.get("scenes").getAsString().equals(scenes))
            throw new Failure(1, "wrong verification code");
    }

    static Object registerParent(StubServer s, Request r) throws Failure {
        String tel = phone(r);
        checkCode(s, r, "register");
        if (s.find("users", "tel", tel) != null) throw new Failure(1, "该手机号已注册");
        String pwd = newPassword(r);
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(1000 + s.list("users").size() + 1));
        u.addProperty("tel", tel);
        u.addProperty("password", pwd);
        u.addProperty("userName", tel);
        u.addProperty("avatar", "");
        s.list("users").add(u);
        return null;
    }

    static Object setPassword(StubServer s, Request r) throws Failure {
        JsonObject u = s.find("users", "tel", String.valueOf(phone(r)));
        if (u == null) throw new Failure(1, "该手机号未注册");
        checkCode(s, r, "forgetpwd");
        u.addProperty("password", newPassword(r));
        return null;
    }

    static String newPassword(Request r) throws Failure {
        String pwd = r.require("newPwd");
        if (!pwd.equals(r.get("surePwd", pwd))) throw new Failure(1, "the two passwords differ");
        return pwd;
    }

    static Object changePassword(Request r) throws Failure {
        if (!r.user.get("password").getAsString().equalsIgnoreCase(r.require("oldPwd")))
            throw new Failure(1, "wrong old password");
        r.user.addProperty("password", r.require("newPwd"));
        r.user.remove("token");
        return null;
    }

    static JsonObject version(JsonElement v) {
        JsonObject o = new JsonObject();
        o.add("version", v);
        return o;
    }

    static JsonObject banners(StubServer s, Request r) {
        JsonObject o = new JsonObject();
        String biz = r.get("biz", "");
        JsonObject all = s.data.getAsJsonObject("banners");
        for (String key : biz.split(","))
            if (all.has(key)) {
                JsonArray list = all.getAsJsonArray(key).deepCopy();
                for (JsonElement e : list) s.absolute(e.getAsJsonObject(), "picurl", "addr");
                o.add(key, list);
            }
        return o;
    }

    /** The splash banner's picture: a plain drawn poster. */
    static StubServer.Bytes splashImage() {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3f, 0xa2, 0xff));
        g.fillRect(0, 0, 360, 640);
        g.setColor(new Color(0xff, 0xd2, 0x4c));
        g.fillOval(90, 170, 180, 180);
        g.setColor(Color.WHITE);
        g.fillRoundRect(60, 420, 240, 40, 20, 20);
        g.dispose();
        return StubServer.png(img);
    }

    /** The children bound to a parent, as StudentNew objects, and their teachers. */
    public static JsonObject bindInfo(StubServer s, String uid) {
        JsonArray students = new JsonArray();
        for (JsonElement e : s.list("binds")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("parent_uid").getAsString().equals(uid)) continue;
            JsonObject stu = s.find("students", "uid", b.get("stu_id").getAsString());
            if (stu == null) continue;
            stu = stu.deepCopy();
            stu.add("ptype", b.get("ptype"));
            stu.add("actor", b.get("actor"));
            stu.addProperty("is_bind", true);
            stu.add("vip_power", UserCenterRoutes.power(s, stu.get("uid").getAsString()).get("vip_power"));
            students.add(stu);
        }
        JsonObject o = new JsonObject();
        o.add("student", students);
        o.add("teacher", new JsonArray());
        return o;
    }
}
