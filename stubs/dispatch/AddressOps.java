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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The dispatch stand-in's operations for the address book, user page, department, applications and class overview.
 */
class AddressOps {

    /** The people's fields that hold a code of an option list, and that list. */
    private static final String[][] CODED = {{"sex", "enumerationList3"}, {"nation", "enumerationList4"},
            {"politicalstatus", "enumerationList5"}, {"dept", "enumerationList7"}, {"professionalrank", "enumerationList6"},
            {"education", "enumerationList1"}, {"academicdegree", "enumerationList2"}, {"jobstatus", "jobstatus"}};
    private static int seq = 100;

    static void register() {
        // 通讯录: the staff of the chosen department, all when none is chosen
        OPS.put("LTUMAPP001005001000", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject person : people()) {
                if (req.get("id").isEmpty() || str(person, "dept").equals(req.get("id"))) {
                    list.add(copy(labelled(person), "id:userid", "name:username", "tel:phone", "job", "sex", "dept", "header"));
                }
            }
            return ok(listOf("contactlist", list));
        });
        // 选项: every enumeration list, by its name
        OPS.put("LTUMAPP001006001018", req -> {
            JsonObject data = new JsonObject();
            for (JsonElement e : table("enumerations")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                String list = str(row, "list");
                if (list.startsWith("enumerationList")) {
                    row.remove("list");
                    if (!data.has(list)) {
                        data.add(list, new JsonArray());
                    }
                    data.getAsJsonArray(list).add(row);
                }
            }
            return ok(data);
        });
        // 个人信息: the user's profile, its codes shown by their labels
        OPS.put("LTUMAPP001006001000", req -> {
            JsonObject user = find("userinfo", "userid", req.userid);
            return user == null ? fail("用户不存在") : ok(labelled(user));
        });
        // 所在处室: the members of the user's department
        OPS.put("LTUMAPP001006001001", req -> {
            JsonObject user = find("userinfo", "userid", req.userid);
            if (user == null) {
                return fail("用户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject person : people()) {
                if (str(person, "dept").equals(str(user, "dept"))) {
                    list.add(copy(labelled(person), "id:userid", "username", "phone", "job", "sex", "dept", "header"));
                }
            }
            return ok(listOf("menberlist", list));
        });
        // 新增申请: the user's application, waiting for the first reviewer its type names
        OPS.put("LTUMAPP001006001003", req -> {
            JsonObject flow = find("applyflows", "applyfortype", req.get("id"));
            JsonObject user = find("userinfo", "userid", req.userid);
            if (flow == null || user == null) {
                return fail("申请类型不存在");
            }
            String id = "ua" + seq++;
            JsonArray review = new JsonArray();
            for (JsonElement e : flow.getAsJsonArray("steps")) {
                JsonObject step = new JsonObject();
                step.addProperty("id", id + "-" + (review.size() + 1));
                step.addProperty("thesequence", String.valueOf(review.size() + 1));
                step.add("userid", e.getAsJsonObject().get("userid"));
                step.addProperty("name", name(str(e.getAsJsonObject(), "userid")));
                step.add("from", e.getAsJsonObject().get("from"));
                step.addProperty("status", review.size() == 0 ? "待审核" : "未审核");
                step.addProperty("review", "");
                review.add(step);
            }
            String appname = option("applyfortype", req.get("id"));
            JsonObject apply = new JsonObject();
            apply.addProperty("id", id);
            apply.addProperty("userid", req.userid);
            apply.add("name", user.get("username"));
            apply.addProperty("applyfortype", req.get("id"));
            apply.addProperty("appname", appname);
            apply.addProperty("title", appname);
            apply.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            apply.addProperty("summary", req.get("content"));
            apply.addProperty("status", "等待审核");
            apply.addProperty("sequencenumber", "1");
            apply.add("reviewer_id", review.get(0).getAsJsonObject().get("userid"));
            apply.addProperty("reviewstatus", "needreview");
            apply.add("review", review);
            table("applies").add(apply);
            return ok(new JsonObject());
        });
        // 我的班级: the classes the user teaches
        OPS.put("LTUMAPP001006001010", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : table("classes")) {
                for (JsonElement teacher : e.getAsJsonObject().getAsJsonArray("teachers")) {
                    if (str(teacher.getAsJsonObject(), "userid").equals(req.userid)) {
                        list.add(copy(e.getAsJsonObject(), "id", "name", "educatetype", "studenttype_id", "learningyeartype_id", "classyear_id", "description"));
                    }
                }
            }
            return ok(listOf("learningclasslist", list));
        });
        // 班级学生
        OPS.put("LTUMAPP001006001011", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : table("classstudents")) {
                if (str(e.getAsJsonObject(), "classid").equals(req.get("id"))) {
                    list.add(copy(e.getAsJsonObject(), "name", "mobilenumber", "studentcode"));
                }
            }
            return ok(listOf("personoflearningclasslist", list));
        });
        // 班级考核: the class's check records by period, each period with its mean score
        OPS.put("LTUMAPP001006001012", req -> {
            Map<String, JsonArray> periods = new TreeMap<>();
            for (JsonObject check : checks()) {
                if (str(check, "objectprimarykey").equals(req.get("id"))) {
                    JsonObject row = copy(check, "id", "assessscore", "assessor_id:assessorids");
                    row.addProperty("usualassessitem_id", str(find("checkitems", "id", str(check, "usualassessitem")), "name"));
                    row.addProperty("assesstime", period(str(check, "title")));
                    periods.computeIfAbsent(str(check, "title"), k -> new JsonArray()).add(row);
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : periods.entrySet()) {
                double sum = 0;
                for (JsonElement row : e.getValue()) {
                    sum += row.getAsJsonObject().get("assessscore").getAsDouble();
                }
                JsonObject group = new JsonObject();
                group.addProperty("title", period(e.getKey()));
                group.addProperty("assessscore", String.format("%.1f", sum / e.getValue().size()));
                group.add("lists", e.getValue());
                list.add(group);
            }
            return ok(listOf("usualassesslist", list));
        });
        // 考核详情: one check record of a class, with its deductions by name
        OPS.put("LTUMAPP001004001003", req -> {
            for (JsonObject check : checks()) {
                if (str(check, "id").equals(req.get("id"))) {
                    JsonObject item = find("checkitems", "id", str(check, "usualassessitem"));
                    JsonArray deductions = new JsonArray();
                    for (JsonElement d : check.getAsJsonArray("usualassessdetailaddendums")) {
                        for (JsonElement group : item.getAsJsonArray("groups")) {
                            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("usualassessitemlist")) {
                                if (str(e.getAsJsonObject(), "id").equals(str(d.getAsJsonObject(), "id"))) {
                                    JsonObject row = copy(e.getAsJsonObject(), "id", "name");
                                    row.add("score", d.getAsJsonObject().get("assessscore"));
                                    deductions.add(row);
                                }
                            }
                        }
                    }
                    JsonObject data = copy(check, "assessorids", "assessscore");
                    data.addProperty("title", period(str(check, "title")));
                    data.addProperty("learningclass", str(find("classes", "id", str(check, "objectprimarykey")), "name"));
                    data.add("usualassessitem", item.get("name"));
                    data.add("usualassessitemlist", deductions);
                    return ok(data);
                }
            }
            return fail("考核记录不存在");
        });
        // 任课教师: the class's teachers, each with its latest assessment and the grade leader
        OPS.put("LTUMAPP001006001013", req -> {
            JsonObject cls = find("classes", "id", req.get("id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : cls == null ? new JsonArray() : cls.getAsJsonArray("teachers")) {
                JsonObject teacher = e.getAsJsonObject();
                JsonObject row = copy(teacher, "usualassessitem_id:subject", "assesstime");
                row.addProperty("assessor_id", name(str(teacher, "userid")));
                row.addProperty("objecttablename", name(str(cls, "gradeleader")));
                JsonObject item = copy(teacher, "assessscore");
                item.add("lists", new JsonArray());
                item.getAsJsonArray("lists").add(row);
                list.add(item);
            }
            return ok(listOf("usualassesslist", list));
        });
    }

    /** The school's staff: the users with their profiles, then the others. */
    private static List<JsonObject> people() {
        return rows("userinfo", "staff");
    }

    /** The check records of the work page. */
    private static List<JsonObject> checks() {
        return rows("checks");
    }

    private static List<JsonObject> rows(String... tables) {
        List<JsonObject> all = new ArrayList<>();
        for (String name : tables) {
            for (JsonElement e : table(name)) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    private static String name(String userid) {
        for (JsonObject person : people()) {
            if (str(person, "userid").equals(userid)) {
                return str(person, "username");
            }
        }
        return userid;
    }

    /** A copy of a person whose coded fields hold their labels. */
    private static JsonObject labelled(JsonObject person) {
        JsonObject shown = person.deepCopy();
        for (String[] coded : CODED) {
            if (shown.has(coded[0])) {
                for (JsonElement e : table("enumerations")) {
                    JsonObject item = e.getAsJsonObject();
                    if (str(item, "list").equals(coded[1]) && str(item, "itemname").equals(str(person, coded[0]))) {
                        shown.add(coded[0], item.get("itemvalue"));
                    }
                }
            }
        }
        return shown;
    }

    private static String period(String code) {
        JsonObject period = find("checkperiods", "itemname", code);
        return period == null ? code : str(period, "itemvalue");
    }

    /** The named fields of a row; "to:from" renames one. */
    private static JsonObject copy(JsonObject row, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            String[] names = field.split(":");
            picked.add(names[0], row.get(names[names.length - 1]));
        }
        return picked;
    }

    private static JsonObject listOf(String name, JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add(name, rows);
        return data;
    }
}
