package dispatch;

import static dispatch.DispatchServer.OPS;
import static dispatch.DispatchServer.fail;
import static dispatch.DispatchServer.find;
import static dispatch.DispatchServer.ok;
import static dispatch.DispatchServer.option;
import static dispatch.DispatchServer.str;
import static dispatch.DispatchServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch stand-in's operations for the timetable with roll call, and patrols. A week's id
 * is the date of its Monday; a lesson of one week has the id "lesson@week".
 */
class LessonOps {

    private static final int PAGE_SIZE = 10;
    private static int seq = 100;

    static void register() {
        // 周次: the weeks of the term that has begun last, and today's week in it ("-1" in the holidays)
        OPS.put("LTUMAPP001004001020", req -> {
            LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            JsonObject term = table("lesson-terms").get(0).getAsJsonObject();
            for (JsonElement e : table("lesson-terms")) {
                if (!LocalDate.parse(str(e.getAsJsonObject(), "start")).isAfter(monday)) {
                    term = e.getAsJsonObject();
                }
            }
            LocalDate start = LocalDate.parse(str(term, "start"));
            int weeks = term.get("weeks").getAsInt();
            int now = (int) ChronoUnit.WEEKS.between(start, monday) + 1;
            JsonArray list = new JsonArray();
            for (int n = 1; n <= weeks; n++) {
                JsonObject week = new JsonObject();
                week.addProperty("week_id", start.plusWeeks(n - 1).toString());
                week.addProperty("week_name", "第" + n + "周");
                week.addProperty("week", String.valueOf(n));
                list.add(week);
            }
            boolean inTerm = !monday.isBefore(start) && now <= weeks;
            JsonObject data = new JsonObject();
            data.addProperty("n_week_id", inTerm ? monday.toString() : "-1");
            data.addProperty("n_week", inTerm ? String.valueOf(now) : "");
            data.add("weeklist", list);
            return ok(data);
        });
        // 课表: the user's lessons in the chosen week
        OPS.put("LTUMAPP001004001019", req -> {
            JsonArray data = new JsonArray();
            int week = weekOfTerm(req.get("week"));
            for (JsonElement e : table("lessons")) {
                JsonObject lesson = e.getAsJsonObject();
                if (lesson.getAsJsonArray("teachers").contains(new JsonPrimitive(req.userid))
                        && lesson.get("fromweek").getAsInt() <= week && week <= lesson.get("toweek").getAsInt()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(lesson, "id") + "@" + req.get("week"));
                    row.add("name", lesson.get("name"));
                    row.add("room", lesson.get("room"));
                    row.addProperty("learningclass", str(find("lesson-classes", "id", str(lesson, "classid")), "name"));
                    row.add("weektime", lesson.get("weektime"));
                    row.add("number", lesson.get("number"));
                    data.add(row);
                }
            }
            return ok(data);
        });
        // 课程详情: one lesson of one week with its students and their roll call
        OPS.put("LTUMAPP001004001021", req -> {
            String[] id = req.get("id").split("@");
            JsonObject lesson = find("lessons", "id", id[0]);
            if (lesson == null || id.length < 2 || weekOfTerm(id[1]) == 0) {
                return fail("课程不存在");
            }
            JsonObject klass = find("lesson-classes", "id", str(lesson, "classid"));
            JsonObject rollcall = find("lesson-rollcalls", "id", req.get("id"));
            int number = Integer.parseInt(str(lesson, "number"));
            List<String> teachers = new ArrayList<>();
            for (JsonElement t : lesson.getAsJsonArray("teachers")) {
                JsonObject user = find("users", "userid", t.getAsString());
                teachers.add(user == null ? t.getAsString() : str(user, "username"));
            }
            JsonObject data = new JsonObject();
            data.add("name", lesson.get("name"));
            data.add("learningclassname", klass.get("name"));
            data.add("room", lesson.get("room"));
            data.addProperty("coursetimetabledate", date(id[0], id[1]).toString());
            data.add("weektime", lesson.get("weektime"));
            data.addProperty("number", "第" + (number * 2 - 1) + "-" + number * 2 + "节");
            data.addProperty("teacherids", String.join(",", teachers));
            data.addProperty("dateflg", date(id[0], id[1]).isAfter(LocalDate.now()) ? "0" : "1");
            data.addProperty("flg", rollcall == null ? "0" : "1");
            data.addProperty("employee_id", lesson.getAsJsonArray("teachers").get(0).getAsString());
            for (String field : new String[]{"score", "evaluate", "dealdescription"}) {
                data.addProperty(field, rollcall == null ? "" : str(rollcall, field));
            }
            JsonArray students = new JsonArray();
            for (JsonElement s : klass.getAsJsonArray("students")) {
                JsonObject student = s.getAsJsonObject();
                JsonObject mark = rollcall == null ? null : rollcall.getAsJsonObject("list").getAsJsonObject(str(student, "id"));
                String status = mark == null ? "normal" : str(mark, "classrollcallstatus_id");
                JsonObject row = new JsonObject();
                row.add("id", student.get("id"));
                row.add("name", student.get("name"));
                row.addProperty("classrollcallstatus", status);
                row.addProperty("classrollcallstatusname", option("classrollcallstatus", status));
                row.addProperty("note", mark == null ? "" : str(mark, "note"));
                row.addProperty("description", mark == null ? "" : str(mark, "description"));
                students.add(row);
            }
            data.add("studentlist", students);
            return ok(data);
        });
        // 提交点名 and 修改点名: the lesson's score and notes, and the marks of the students sent
        OPS.put("LTUMAPP001004001022", req -> rollcall(req, false));
        OPS.put("LTUMAPP001004001024", req -> rollcall(req, true));
        // 选项: the options of one category
        OPS.put("LTUMAPP001006001004", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : table("options")) {
                if (str(e.getAsJsonObject(), "category").equals(req.get("category"))) {
                    JsonObject row = new JsonObject();
                    row.add("itemname", e.getAsJsonObject().get("itemname"));
                    row.add("itemvalue", e.getAsJsonObject().get("itemvalue"));
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("applyfortypelist", list);
            return ok(data);
        });
        // 巡逻地点
        OPS.put("LTUMAPP001004001014", req -> ok(table("patrol-places")));
        // 巡逻列表: the patrols at the chosen place (all places if none) whose description holds the condition, the latest first, page by page
        OPS.put("LTUMAPP001004001023", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : table("patrols")) {
                JsonObject patrol = e.getAsJsonObject();
                if ((req.get("patrolplace_id").isEmpty() || str(patrol, "patrolplace_id").equals(req.get("patrolplace_id")))
                        && str(patrol, "description").contains(req.get("condition"))) {
                    rows.add(patrol);
                }
            }
            rows.sort((a, b) -> (str(b, "patroldate") + str(b, "patroltime")).compareTo(str(a, "patroldate") + str(a, "patroltime")));
            JsonArray page = new JsonArray();
            int start = (Integer.parseInt(req.get("start")) - 1) * PAGE_SIZE;
            for (JsonObject patrol : rows.subList(Math.min(start, rows.size()), Math.min(start + PAGE_SIZE, rows.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(find("users", "userid", str(patrol, "patrolbyuserid")), "username"));
                row.add("patroldate", patrol.get("patroldate"));
                row.add("patroltime", patrol.get("patroltime"));
                row.addProperty("patrolplacename", str(find("patrol-places", "id", str(patrol, "patrolplace_id")), "name"));
                row.addProperty("patrolstatus", option("patrolstatus", str(patrol, "patrolstatus_id")));
                row.add("description", patrol.get("description"));
                row.add("deal", patrol.get("deal"));
                page.add(row);
            }
            return ok(page);
        });
        // 添加巡逻
        OPS.put("LTUMAPP001004001015", req -> {
            if (find("users", "userid", req.get("patrolbyuserid")) == null || find("patrol-places", "id", req.get("patrolplace_id")) == null) {
                return fail("巡逻人或地点不存在");
            }
            if (req.get("description").isEmpty()) {
                return fail("请输入巡逻说明");
            }
            JsonObject patrol = new JsonObject();
            patrol.addProperty("id", "x" + seq++);
            patrol.addProperty("userid", req.userid);
            for (String field : new String[]{"patrolbyuserid", "patrolplace_id", "patroldate", "patroltime", "patrolstatus_id", "description", "deal"}) {
                patrol.addProperty(field, req.get(field));
            }
            table("patrols").add(patrol);
            return ok(new JsonObject());
        });
        // 选择老师: the staff whose name or phone holds the condition, page by page
        OPS.put("LTUMAPP001004001013", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : table("users")) {
                JsonObject user = e.getAsJsonObject();
                if (str(user, "username").contains(req.get("condition")) || str(user, "phone").contains(req.get("condition"))) {
                    rows.add(user);
                }
            }
            JsonArray page = new JsonArray();
            int start = (Integer.parseInt(req.get("start")) - 1) * PAGE_SIZE;
            for (JsonObject user : rows.subList(Math.min(start, rows.size()), Math.min(start + PAGE_SIZE, rows.size()))) {
                JsonObject row = new JsonObject();
                row.add("id", user.get("userid"));
                row.add("name", user.get("username"));
                page.add(row);
            }
            return ok(page);
        });
    }

    /** The number of a week in its term, or 0 if no term has it. */
    private static int weekOfTerm(String weekId) {
        LocalDate monday;
        try {
            monday = LocalDate.parse(weekId);
        } catch (Exception e) {
            return 0;
        }
        for (JsonElement e : table("lesson-terms")) {
            LocalDate start = LocalDate.parse(str(e.getAsJsonObject(), "start"));
            long n = ChronoUnit.DAYS.between(start, monday);
            if (n >= 0 && n % 7 == 0 && n / 7 < e.getAsJsonObject().get("weeks").getAsInt()) {
                return (int) n / 7 + 1;
            }
        }
        return 0;
    }

    /** The date of a lesson in the week that starts on the given Monday. */
    private static LocalDate date(String lessonId, String weekId) {
        return LocalDate.parse(weekId).plusDays(Integer.parseInt(str(find("lessons", "id", lessonId), "weektime")) - 1);
    }

    private static JsonObject rollcall(DispatchServer.Req req, boolean update) {
        String[] id = req.get("coursetimetable_id").split("@");
        if (find("lessons", "id", id[0]) == null || id.length < 2 || weekOfTerm(id[1]) == 0) {
            return fail("课程不存在");
        }
        if (date(id[0], id[1]).isAfter(LocalDate.now())) {
            return fail("未到点名时间");
        }
        JsonObject rollcall = find("lesson-rollcalls", "id", req.get("coursetimetable_id"));
        if (update != (rollcall != null)) {
            return fail(update ? "该课程尚未点名" : "该课程已点名");
        }
        if (rollcall == null) {
            rollcall = new JsonObject();
            rollcall.addProperty("id", req.get("coursetimetable_id"));
            rollcall.add("list", new JsonObject());
            table("lesson-rollcalls").add(rollcall);
        }
        for (String field : new String[]{"score", "evaluate", "dealdescription", "employee_id"}) {
            rollcall.addProperty(field, req.get(field));
        }
        rollcall.addProperty("userid", req.userid);
        for (JsonElement e : JsonParser.parseString(req.get("classrollcallList")).getAsJsonArray()) {
            rollcall.getAsJsonObject("list").add(str(e.getAsJsonObject(), "objectprimarykey"), e);
        }
        return ok(new JsonObject());
    }
}
