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
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch stand-in's operations for the index page, notices and rules.
 */
class IndexOps {

    static void register() {
        // 首页: the week of the term (terms start on 1 March and 1 September), the banners, the
        // latest notices, the user's to-dos and the rules, each marked read or unread for the user
        OPS.put("LTUMAPP001002001000", req -> {
            JsonObject data = new JsonObject();
            LocalDate today = LocalDate.now();
            int month = today.getMonthValue();
            LocalDate termStart = LocalDate.of(month < 3 ? today.getYear() - 1 : today.getYear(), month >= 3 && month < 9 ? 3 : 9, 1);
            data.addProperty("week", "第" + (ChronoUnit.DAYS.between(termStart, today) / 7 + 1) + "周");
            data.add("bannerlist", table("banners"));
            JsonArray msg1 = new JsonArray();
            for (JsonObject notice : newestFirst("notices")) {
                if (msg1.size() < 5) {
                    msg1.add(pick(notice, "id", "title", "time", "url"));
                }
            }
            data.add("msg1", msg1);
            JsonArray msg2 = new JsonArray();
            for (JsonElement todo : table("todos")) {
                if (str(todo.getAsJsonObject(), "userid").equals(req.userid)) {
                    msg2.add(pick(todo.getAsJsonObject(), "appname", "title", "applyfortime", "todolistcategory", "jump_id"));
                }
            }
            data.add("msg2", msg2);
            JsonArray msg3 = new JsonArray();
            for (JsonObject rule : newestFirst("rules")) {
                JsonObject row = pick(rule, "id", "title", "sumary", "withredtitle", "time");
                row.add("from", rule.get("origin"));
                row.addProperty("status", read(rule, req.userid) ? "1" : "0");
                msg3.add(row);
            }
            data.add("msg3", msg3);
            return ok(data);
        });
        // 通知列表: type 0 all, 1 unread, 2 read; searchkey in the title
        OPS.put("LTUMAPP001003001000", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject notice : newestFirst("notices")) {
                boolean read = read(notice, req.userid);
                if ((req.get("type").equals("1") && read) || (req.get("type").equals("2") && !read)
                        || !str(notice, "title").contains(req.get("searchkey"))) {
                    continue;
                }
                list.add(pick(notice, "id", "title", "dept", "time", "url"));
            }
            JsonObject data = new JsonObject();
            data.add("messagelist", list);
            return ok(data);
        });
        // 通知详情
        OPS.put("LTUMAPP001003003000", req -> {
            JsonObject notice = find("notices", "id", req.get("id"));
            if (notice == null) {
                return fail("通知不存在");
            }
            JsonObject data = pick(notice, "title", "time", "content");
            data.add("issuedept", notice.get("dept"));
            return ok(data);
        });
        // 通知已读, 规章已读: the user joins the row's readers
        OPS.put("LTUMAPP001003005000", req -> markRead("notices", req));
        OPS.put("LTUMAPP001003006000", req -> markRead("rules", req));
        // 规章详情
        OPS.put("LTUMAPP001003004000", req -> {
            JsonObject rule = find("rules", "id", req.get("id"));
            if (rule == null) {
                return fail("规章不存在");
            }
            return ok(pick(rule, "withredtitle", "title", "origin", "time", "issuedept", "offcialdocumnettype", "attachments"));
        });
    }

    /** GET /api/event_review/{id}/detail: the pictures of a notice's page. */
    static JsonObject eventReview(String id) {
        JsonObject notice = find("notices", "id", id);
        JsonObject result = new JsonObject();
        result.add("images", notice == null ? new JsonArray() : notice.get("images"));
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    private static JsonObject markRead(String name, DispatchServer.Req req) {
        JsonObject row = find(name, "id", req.get("id"));
        if (row == null) {
            return fail("记录不存在");
        }
        if (!read(row, req.userid)) {
            row.getAsJsonArray("readers").add(req.userid);
        }
        return ok(new JsonObject());
    }

    /** The rows of a list, the latest time first. */
    private static List<JsonObject> newestFirst(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(name)) {
            rows.add(row.getAsJsonObject());
        }
        rows.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return rows;
    }

    private static boolean read(JsonObject row, String userid) {
        return row.getAsJsonArray("readers").contains(new JsonPrimitive(userid == null ? "" : userid));
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            out.add(field, row.get(field));
        }
        return out;
    }
}
