package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/**
 * Endpoints only the screens of other versions call: the old found list and its pages, class
 * photos, the week timetable, the class colour-flag ranking and its reward, the profile save,
 * the system notices of the old web page and the product page; and the web pages of this server.
 */
class LegacyRoutes {
    static final int PHOTO_PAGE = 2;

    static void register(StubServer s) {
        s.loggedIn("Menu/getMenuList", r -> foundMenu(s, r));
        for (JsonElement e : s.list("foundMenu")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("apiName")) s.loggedIn(item.get("apiName").getAsString(), r -> foundPage(s, r, item));
        }
        s.loggedIn("msg/classphoto", r -> classPhotos(s, r));
        s.open("img/classphoto.png", r -> photo());
        s.loggedIn("msg/weektimetable", r -> timetable(s, r));
        s.loggedIn("flag/list", r -> flagRanking(s, r));
        s.loggedIn("flag/classnews", r -> classNews(s, r));
        s.loggedIn("flag/reward", r -> reward(s, r));
        s.loggedIn("user/saveuserinfo", r -> saveUserInfo(r));
        s.loggedIn("msg/getnotice", r -> s.list("systemNotices"));
        s.open("product/services", r -> page("Products and services", "Homework follow-up, study reports and the VIP membership."));
        // The web pages the app opens on its own server (the url/get pages, the member and pay result pages,
        // the settings' information lists, the older screens' static and race pages), each naming itself and its query.
        StubServer.Handler webPage = r -> page(r.path.substring(1), "Asked for: " + r.params.toString().replace("&", "&amp;").replace("<", "&lt;"));
        for (String prefix : new String[] {"/h5/", "/parent/menu/viewcomm/", "/parent/report/viewcomm/", "/parent/user/sdkmessage",
                "/parent/user/personalmessage", "/static", "/scheam/"})
            s.under(prefix, webPage);
    }

    static StubServer.Bytes page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        return new StubServer.Bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static boolean rewardedToday(StubServer s, String parent, String stu) {
        for (JsonElement e : s.list("flagRewards")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("parent_uid").getAsString().equals(parent) && o.get("stu_id").getAsString().equals(stu)
                    && o.get("day").getAsString().equals(LocalDate.now().toString())) return true;
        }
        return false;
    }

    /** The found entries; the flag entry offers the day's reward chance until it is used. */
    static JsonArray foundMenu(StubServer s, Request r) throws Failure {
        String stu = ChildRoutes.bound(s, r, "stu_id");
        boolean chance = !rewardedToday(s, r.user.get("uid").getAsString(), stu);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("foundMenu")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("page");
            o.addProperty("img", s.url() + "/img/classphoto.png");
            o.addProperty("chance", "flag".equals(o.get("className").getAsString()) && chance);
            out.add(o);
        }
        return out;
    }

    static JsonObject foundPage(StubServer s, Request r, JsonObject item) throws Failure {
        String stu = ChildRoutes.bound(s, r, "stu_id");
        JsonObject student = s.find("students", "uid", stu);
        JsonObject o = new JsonObject();
        o.addProperty("html", "<html><body><h1>" + item.get("name").getAsString() + "</h1><p>"
                + student.get("nicename").getAsString() + ": " + item.get("page").getAsString() + "</p></body></html>");
        return o;
    }

    /** The class photos, newest first, a page at a time older than lasttime ("0" for the newest). */
    static JsonArray classPhotos(StubServer s, Request r) throws Failure {
        String stu = ChildRoutes.bound(s, r, "sid");
        long before = Long.parseLong(r.get("lasttime", "0"));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("classPhotos")) {
            JsonObject p = e.getAsJsonObject();
            long t = p.get("lasttimes").getAsLong();
            if (!p.get("sid").getAsString().equals(stu) || (before > 0 && t >= before) || out.size() == PHOTO_PAGE) continue;
            JsonObject o = new JsonObject();
            o.add("showTime", p.get("showTime"));
            o.addProperty("lasttimes", String.valueOf(t));
            JsonArray images = new JsonArray();
            for (int i = 0; i < p.get("images").getAsInt(); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("smallImgUrl", s.url() + "/img/classphoto.png?small=" + t + "-" + i);
                image.addProperty("bigImgUrl", s.url() + "/img/classphoto.png?big=" + t + "-" + i);
                images.add(image);
            }
            o.add("image", images);
            out.add(o);
        }
        return out;
    }

    static StubServer.Bytes photo() {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x18b6f7));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        return StubServer.png(img);
    }

    /** The child's week timetable: one page only, so a later page is empty. */
    static JsonArray timetable(StubServer s, Request r) throws Failure {
        String stu = ChildRoutes.bound(s, r, "sid");
        JsonArray out = new JsonArray();
        JsonObject week = s.data.getAsJsonObject("weekTimetables").getAsJsonObject(stu);
        if (week != null && "0".equals(r.get("lasttime", "0"))) out.add(week);
        return out;
    }

    /** One ranking list (month or half year) of flagTop as the old ranking reads it, most flags first. */
    static JsonArray ranking(StubServer s, String list) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonObject("flagTop").getAsJsonArray(list)) sorted.add(e.getAsJsonObject());
        sorted.sort(Comparator.comparingInt((JsonObject f) -> f.get("banner_number").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject f = sorted.get(i);
            JsonObject student = s.find("students", "uid", f.get("uid").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("order", String.valueOf(i + 1));
            o.addProperty("url", student.get("logo").getAsString());
            o.addProperty("name", student.get("nicename").getAsString());
            o.addProperty("banner_number", f.get("banner_number").getAsString());
            o.addProperty("uid", f.get("uid").getAsString());
            out.add(o);
        }
        return out;
    }

    static String order(JsonArray ranking, String stu) {
        for (JsonElement e : ranking)
            if (e.getAsJsonObject().get("uid").getAsString().equals(stu)) return e.getAsJsonObject().get("order").getAsString();
        return "-";
    }

    static JsonObject flagRanking(StubServer s, Request r) throws Failure {
        String stu = ChildRoutes.bound(s, r, "stu_id");
        JsonArray month = ranking(s, "month_list"), half = ranking(s, "half_year");
        JsonObject o = new JsonObject();
        o.addProperty("url", s.find("students", "uid", stu).get("logo").getAsString());
        o.addProperty("vip", UserCenterRoutes.power(s, stu).get("vip_status").getAsBoolean());
        o.addProperty("month_order", order(month, stu));
        o.addProperty("semester_order", order(half, stu));
        o.add("month_list", month);
        o.add("half_year", half);
        return o;
    }

    static JsonArray classNews(StubServer s, Request r) throws Failure {
        String stu = ChildRoutes.bound(s, r, "stu_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("classNews"))
            if (e.getAsJsonObject().get("stu_id").getAsString().equals(stu)) {
                JsonObject o = new JsonObject();
                o.add("str", e.getAsJsonObject().get("str"));
                out.add(o);
            }
        return out;
    }

    /** Gives the child one flag in both rankings; a parent has one reward a day per child. */
    static Object reward(StubServer s, Request r) throws Failure {
        String parent = r.user.get("uid").getAsString(), stu = ChildRoutes.bound(s, r, "stu_id");
        if (rewardedToday(s, parent, stu)) throw new Failure(1, "today's flag has already been given");
        for (String list : new String[] {"month_list", "half_year"}) {
            JsonArray flags = s.data.getAsJsonObject("flagTop").getAsJsonArray(list);
            JsonObject mine = null;
            for (JsonElement e : flags) if (e.getAsJsonObject().get("uid").getAsString().equals(stu)) mine = e.getAsJsonObject();
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("uid", stu);
                mine.addProperty("banner_number", "0");
                flags.add(mine);
            }
            mine.addProperty("banner_number", String.valueOf(mine.get("banner_number").getAsInt() + 1));
        }
        JsonObject given = new JsonObject();
        given.addProperty("parent_uid", parent);
        given.addProperty("stu_id", stu);
        given.addProperty("day", LocalDate.now().toString());
        s.list("flagRewards").add(given);
        return null;
    }

    /** The old profile screen's save: name, sex (1 or 2), city, avatar and the relation to the child. */
    static Object saveUserInfo(Request r) throws Failure {
        String name = r.require("name");
        r.user.addProperty("userName", name);
        for (String k : new String[] {"sex", "city", "avatar", "relationship"})
            if (r.get(k) != null) r.user.addProperty(k, r.get(k));
        return null;
    }
}
