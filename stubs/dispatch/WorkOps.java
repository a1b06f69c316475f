package dispatch;

import static dispatch.DispatchServer.OPS;
import static dispatch.DispatchServer.fail;
import static dispatch.DispatchServer.find;
import static dispatch.DispatchServer.ok;
import static dispatch.DispatchServer.str;
import static dispatch.DispatchServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch stand-in's operations for the work page: to-dos, approvals, checks, the gate check.
 */
class WorkOps {

    static void register() {
        // The seeded leaves give their times as days after this week's Monday (and a clock time), so that the current week has some
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        for (JsonElement e : table("leaves")) {
            for (String field : new String[]{"leavetime", "comebacktime"}) {
                String[] time = str(e.getAsJsonObject(), field).split(" ");
                e.getAsJsonObject().addProperty(field, monday.plusDays(Integer.parseInt(time[0])) + " " + time[1]);
            }
        }
        // 待办: the applications whose current step waits for this user
        OPS.put("LTUMAPP001004001000", req -> applyList(req, true));
        // 我的申请: the user's own applications
        OPS.put("LTUMAPP001006001002", req -> applyList(req, false));
        // 申请详情: the application with its review chain
        OPS.put("LTUMAPP001004001001", req -> {
            JsonObject apply = find("applies", "id", req.get("id"));
            if (apply == null) {
                return fail("申请不存在");
            }
            JsonObject data = pick(apply, "name", "time", "title", "sequencenumber", "reviewer_id", "reviewstatus", "applyfortype");
            JsonArray review = new JsonArray();
            for (JsonElement step : apply.getAsJsonArray("review")) {
                review.add(pick(step.getAsJsonObject(), "id", "thesequence", "status", "from", "review", "name"));
            }
            data.add("review", review);
            return ok(data);
        });
        // 审核: the gate's confirmation of a student's leave or return, or a reviewer's step of an application
        OPS.put("LTUMAPP001004001002", req -> {
            JsonObject leave = find("leaves", "id", req.get("askforleave"));
            if (leave != null) {
                if (str(leave, "askforleavestatus_id").equals("agree")) {
                    setState(leave, "leave", "已离校");
                } else if (str(leave, "askforleavestatus_id").equals("leave")) {
                    setState(leave, "back", "已返校");
                } else {
                    return fail("该学生已返校");
                }
                return ok(new JsonObject());
            }
            return review(req);
        });
        // 检查考核: the check items of dormitories and classes
        OPS.put("LTUMAPP001004001004", req -> {
            JsonArray dormitories = new JsonArray();
            JsonArray classes = new JsonArray();
            for (JsonElement item : table("checkitems")) {
                JsonObject row = pick(item.getAsJsonObject(), "id", "name", "usualassesscategory", "score");
                (str(item.getAsJsonObject(), "kind").equals("dormitory") ? dormitories : classes).add(row);
            }
            JsonObject data = new JsonObject();
            data.add("dormitorylist", dormitories);
            data.add("learningclasslist", classes);
            return ok(data);
        });
        // 考核项: the deduction groups of one check item
        OPS.put("LTUMAPP001004001005", req -> {
            JsonObject item = find("checkitems", "id", req.get("id"));
            return item == null ? fail("考核项不存在") : ok(item.get("groups"));
        });
        // 班级, 宿舍, 考核时段
        OPS.put("LTUMAPP001004001006", req -> ok(listOf("learningclasslist", table("checkclasses"))));
        OPS.put("LTUMAPP001004001011", req -> ok(listOf("buildingroomlist", table("checkrooms"))));
        OPS.put("LTUMAPP001004001009", req -> ok(listOf("enumerationlist", table("checkperiods"))));
        // 新增考核: one record per period, object and check item
        OPS.put("LTUMAPP001004001007", req -> {
            if (findCheck(req.get("usualassess"), req.get("objectprimarykey"), req.get("usualassessitem")) != null) {
                return fail("该对象本时段已考核");
            }
            JsonObject check = new JsonObject();
            check.addProperty("id", "ck" + (table("checks").size() + 1));
            check.addProperty("title", req.get("usualassess"));
            check.addProperty("objectprimarykey", req.get("objectprimarykey"));
            check.addProperty("usualassessitem", req.get("usualassessitem"));
            check.addProperty("assessorids", req.get("assessorid"));
            check.addProperty("assessscore", req.get("assessscore"));
            check.addProperty("description", req.get("description"));
            check.addProperty("userid", req.userid);
            JsonArray deductions = new JsonArray();
            for (JsonElement e : JsonParser.parseString(req.get("usualassessdetailaddendumlist")).getAsJsonArray()) {
                JsonObject deduction = new JsonObject();
                deduction.add("id", e.getAsJsonObject().get("usualassessitem_id"));
                deduction.add("assessscore", e.getAsJsonObject().get("assessscore"));
                deductions.add(deduction);
            }
            check.add("usualassessdetailaddendums", deductions);
            table("checks").add(check);
            return ok(new JsonObject());
        });
        // 已有考核: the record of that period, object and check item, or no title
        OPS.put("LTUMAPP001004001008", req -> {
            JsonObject check = findCheck(req.get("title"), req.get("objectprimarykey"), req.get("usualassessitemid"));
            return ok(check == null ? new JsonObject() : pick(check, "title", "assessorids", "usualassessdetailaddendums"));
        });
        // 离校 and 返校: students whose leave is approved, or who are out, in the chosen week
        OPS.put("LTUMAPP001004001012", req -> leaveList(req, "agree"));
        OPS.put("LTUMAPP001004001025", req -> leaveList(req, "leave"));
    }

    /** Applications as list rows, the latest first, filtered by the search key. */
    private static JsonObject applyList(DispatchServer.Req req, boolean todo) {
        List<JsonObject> rows = new ArrayList<>();
        String key = req.get("searchkey");
        for (JsonElement e : table("applies")) {
            JsonObject apply = e.getAsJsonObject();
            boolean mine = todo ? str(apply, "reviewer_id").equals(req.userid) && str(apply, "reviewstatus").equals("needreview")
                    : str(apply, "userid").equals(req.userid);
            if (mine && (str(apply, "title").contains(key) || str(apply, "summary").contains(key) || str(apply, "appname").contains(key))) {
                rows.add(apply);
            }
        }
        rows.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject apply : rows) {
            list.add(pick(apply, "id", "title", "time", "summary", "status", "appname"));
        }
        return ok(listOf("messagelist", list));
    }

    /** The current reviewer's result on the current step; a pass hands the application on to the next step. */
    private static JsonObject review(DispatchServer.Req req) {
        JsonObject apply = find("applies", "id", req.get("applyfor_id"));
        if (apply == null) {
            return fail("申请不存在");
        }
        if (!str(apply, "reviewer_id").equals(req.userid) || !str(apply, "reviewstatus").equals("needreview")) {
            return fail("您不是当前审核人");
        }
        JsonArray steps = apply.getAsJsonArray("review");
        int current = -1;
        for (int i = 0; i < steps.size(); i++) {
            if (str(steps.get(i).getAsJsonObject(), "thesequence").equals(str(apply, "sequencenumber"))) {
                current = i;
            }
        }
        JsonObject step = steps.get(current).getAsJsonObject();
        if (!str(step, "id").equals(req.get("review_id"))) {
            return fail("审核内容已变化，请刷新");
        }
        String result = req.get("reviewresult_id");
        boolean pass = result.equals("passed") || result.equals("visited");
        String label = result.equals("visited") ? "已接待" : result.equals("breakappoint") ? "未到访" : pass ? "审核通过" : "审核未通过";
        step.addProperty("status", label);
        step.addProperty("review", apply.get("applyfortype").getAsString().equals("workassessapplyfor")
                ? req.get("content") + "（评分:" + req.get("assessscore") + "）" : req.get("content"));
        step.addProperty("assessscore", req.get("assessscore"));
        if (pass && current + 1 < steps.size()) {
            JsonObject next = steps.get(current + 1).getAsJsonObject();
            next.addProperty("status", "待审核");
            apply.add("sequencenumber", next.get("thesequence"));
            apply.add("reviewer_id", next.get("userid"));
        } else {
            apply.addProperty("sequencenumber", "");
            apply.addProperty("reviewer_id", "");
            apply.addProperty("reviewstatus", result);
            apply.addProperty("status", pass ? "审核通过" : "审核未通过");
        }
        return ok(new JsonObject());
    }

    /** The record of a period, object and check item. */
    private static JsonObject findCheck(String title, String object, String item) {
        for (JsonElement e : table("checks")) {
            JsonObject check = e.getAsJsonObject();
            if (str(check, "title").equals(title) && str(check, "objectprimarykey").equals(object) && str(check, "usualassessitem").equals(item)) {
                return check;
            }
        }
        return null;
    }

    /** A page of ten leave rows in one state, leaving in the chosen week (the Monday's date; all weeks if none), matching the condition. */
    private static JsonObject leaveList(DispatchServer.Req req, String state) {
        List<JsonObject> rows = new ArrayList<>();
        String week = req.get("week");
        String end = week.isEmpty() ? "" : LocalDate.parse(week).plusDays(7).toString();
        for (JsonElement e : table("leaves")) {
            JsonObject leave = e.getAsJsonObject();
            String day = str(leave, "leavetime").substring(0, 10);
            if (str(leave, "askforleavestatus_id").equals(state) && (week.isEmpty() || day.compareTo(week) >= 0 && day.compareTo(end) < 0)
                    && (str(leave, "stuname") + str(leave, "learningclass")).contains(req.get("condition"))) {
                rows.add(leave);
            }
        }
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, rows.size()); i++) {
            list.add(pick(rows.get(i), "id", "stuname", "askforleavestatus", "askforleavestatus_id", "learningclass", "studentcode", "stuphone",
                    "masterteacher", "empphone", "leavetime", "comebacktime", "description", "applyfor_id", "applyfortype_id", "review_id"));
        }
        return ok(listOf("askforleavelist", list));
    }

    private static void setState(JsonObject leave, String id, String name) {
        leave.addProperty("askforleavestatus_id", id);
        leave.addProperty("askforleavestatus", name);
    }

    private static JsonObject listOf(String name, JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add(name, rows);
        return data;
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, row.get(field));
        }
        return picked;
    }
}
