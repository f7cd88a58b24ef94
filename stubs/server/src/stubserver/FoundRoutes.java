package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import stubserver.StubServer.Failure;
import stubserver.StubServer.Request;

/** Found tab: usage time, security desk, parent reading. */
class FoundRoutes {
    static void register(StubServer s) {
        s.loggedIn("parent/user/getfootrecorddetail", r -> dayDetail(s, ChildRoutes.bound(s, r, "stu_id"), r.require("date")));
        s.loggedIn("parent/user/getusetimelength", r -> days(s, ChildRoutes.bound(s, r, "stu_id"), "1".equals(r.get("type")) ? 7 : 35));
        s.loggedIn("parent/parent/getnewlist", r -> readings(s, r));
        s.loggedIn("Save/getStuStatus", r -> locks(s, r));
        s.loggedIn("Save/Lock", r -> {
            JsonObject lock = lock(s, r);
            String time = r.require("lockTime");
            if (!time.matches("\\d+") || Long.parseLong(time) <= 0) throw new Failure(1, "wrong lock time");
            lock.addProperty("lockPass", r.require("lockPass"));
            lock.addProperty("lockTime", time);
            lock.addProperty("locked", "1");
            lock.addProperty("lockStatus", "1");
            return null;
        });
        s.loggedIn("Save/UnLock", r -> {
            JsonObject lock = lock(s, r);
            if (!"1".equals(lock.get("locked").getAsString())) throw new Failure(1, "the desk is not locked");
            if (!lock.get("lockPass").getAsString().equalsIgnoreCase(r.require("lockPass"))) throw new Failure(1, "wrong lock password");
            lock.addProperty("locked", "0");
            lock.addProperty("lockStatus", "0");
            lock.addProperty("lockTime", "0");
            JsonObject o = new JsonObject();
            o.add("sid", lock.get("sid"));
            return o;
        });
    }

    static SimpleDateFormat ymd() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /** The seed's sessions of a day, kept by how many days ago it was ("HH:mm-HH:mm"; "HH:mm-" is still in use). */
    static JsonArray sessions(StubServer s, String stu, Date day) {
        long ago = (startOfDay(new Date()).getTime() - day.getTime() + 3_600_000L) / 86_400_000L;
        JsonArray days = s.data.getAsJsonObject("usageDays").getAsJsonArray(stu);
        return days == null || ago < 0 || ago >= days.size() ? new JsonArray() : days.get((int) ago).getAsJsonArray();
    }

    static Date startOfDay(Date d) {
        try {
            return ymd().parse(ymd().format(d));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject dayDetail(StubServer s, String stu, String date) throws Failure {
        Date day;
        try {
            day = ymd().parse(date);
        } catch (ParseException e) {
            throw new Failure(1, "wrong date");
        }
        JsonArray rows = new JsonArray();
        long total = 0, start = day.getTime() / 1000;
        int n = 0;
        for (JsonElement e : sessions(s, stu, day)) {
            String[] span = e.getAsString().split("-", -1);
            long in = start + seconds(span[0]), out = span[1].isEmpty() ? 0 : start + seconds(span[1]);
            JsonObject row = new JsonObject();
            row.addProperty("start_id", String.valueOf(++n));
            row.addProperty("in_time", String.valueOf(in));
            row.addProperty("out_time", String.valueOf(out));
            long length = out == 0 ? 0 : out - in;
            row.addProperty("time_length", String.valueOf(length));
            total += length;
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("day_use_time", String.valueOf(total));
        o.add("record_rows", rows);
        return o;
    }

    static long seconds(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60;
    }

    /** The last days up to today, oldest first, with their usage time. */
    static JsonArray days(StubServer s, String stu, int count) throws Failure {
        JsonArray out = new JsonArray();
        Calendar c = Calendar.getInstance();
        c.setTime(startOfDay(new Date()));
        c.add(Calendar.DATE, 1 - count);
        for (int i = 0; i < count; i++, c.add(Calendar.DATE, 1)) {
            String date = ymd().format(c.getTime());
            JsonObject d = new JsonObject();
            d.addProperty("add_date", date);
            d.addProperty("time_length", dayDetail(s, stu, date).get("day_use_time").getAsString());
            d.addProperty("week_day", String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1));
            d.addProperty("canClick", true);
            out.add(d);
        }
        return out;
    }

    static JsonObject readings(StubServer s, Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.list("parentReads")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("url", s.h5("readnews/" + item.get("id").getAsString()));
            all.add(item);
        }
        return StubServer.paged(all, r.getInt("page", 1), Math.max(1, r.getInt("page_num", 10)));
    }

    /** The desk lock of each child bound to the parent. */
    static JsonArray locks(StubServer s, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("binds")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("parent_uid").getAsString().equals(r.user.get("uid").getAsString())) continue;
            JsonObject lock = s.find("deskLocks", "sid", b.get("stu_id").getAsString());
            if (lock == null) continue;
            lock = lock.deepCopy();
            lock.remove("lockPass");
            out.add(lock);
        }
        return out;
    }

    static JsonObject lock(StubServer s, Request r) throws Failure {
        String sid = ChildRoutes.bound(s, r, "sid");
        JsonObject lock = s.find("deskLocks", "sid", sid);
        if (lock == null) throw new Failure(1, "this child has no desk device");
        return lock;
    }
}
