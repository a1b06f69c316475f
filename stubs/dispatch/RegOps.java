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

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch stand-in's operations for follow-up students and the second registration.
 */
class RegOps {

    private static final int PAGE_SIZE = 5;
    private static int seq = 100;

    static void register() {
        // 跟进学员: the user's students whose name or phone holds the condition, page by page
        OPS.put("LTUMAPP001004001016", req -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : mine("reg-students", req.userid)) {
                JsonObject row = e.getAsJsonObject();
                if (str(row, "name").contains(req.get("condition")) || str(row, "mobilenumber").contains(req.get("condition"))) {
                    found.add(row);
                }
            }
            int start = (Integer.parseInt(req.get("start")) - 1) * PAGE_SIZE;
            JsonArray page = new JsonArray();
            for (JsonElement row : found.subList(Math.min(start, found.size()), Math.min(start + PAGE_SIZE, found.size()))) {
                page.add(row);
            }
            return ok(page);
        });
        // 跟进记录: a student's records, the latest first, with the teacher and the options by name
        OPS.put("LTUMAPP001004001017", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : table("reg-follows")) {
                JsonObject row = e.getAsJsonObject();
                if (str(row, "objectprimarykey").equals(req.get("objectprimarykey")) && str(row, "objecttablename").equals(req.get("objecttablename"))) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> str(b, "followtime").compareTo(str(a, "followtime")));
            JsonArray data = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject item = new JsonObject();
                item.addProperty("servicepersonids", personName(str(row, "servicepersonids")));
                item.addProperty("followway_id", option("followway", str(row, "followway_id")));
                item.addProperty("description", str(row, "note"));
                item.addProperty("followtime", str(row, "followtime"));
                item.addProperty("joinintention", option("joinintention", str(row, "joinintention_id")));
                data.add(item);
            }
            return ok(data);
        });
        // 添加跟进记录: the student then shows the teacher and the next follow-up time
        OPS.put("LTUMAPP001004001018", req -> {
            JsonObject student = find("reg-students", "id", req.get("objectprimarykey"));
            if (student == null || !str(student, "objecttablename").equals(req.get("objecttablename"))) {
                return fail("学员不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", "fl" + seq++);
            row.addProperty("userid", req.userid);
            for (String key : new String[]{"objecttablename", "objectprimarykey", "followtime", "nextfollowtime", "followway_id", "joinintention_id", "servicepersonids", "note"}) {
                row.addProperty(key, req.get(key));
            }
            table("reg-follows").add(row);
            student.addProperty("teacher", personName(req.get("servicepersonids")));
            student.addProperty("nextfollowtime", req.get("nextfollowtime"));
            return ok(new JsonObject());
        });
        // 二次注册 第一步 基本信息, 第二步 专业信息: kept on the user's registration
        OPS.put("LTUMAPP001006001014", req -> saveRegistration(req));
        OPS.put("LTUMAPP001006001015", req -> saveRegistration(req));
        // 教育背景: one more record of the user's education
        OPS.put("LTUMAPP001006001016", req -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", "ed" + seq++);
            row.addProperty("userid", req.userid);
            for (String key : new String[]{"educationid", "academicdegreeid", "educationfield", "graduateduniversity", "graduatedtime"}) {
                row.addProperty(key, req.get(key));
            }
            table("reg-educations").add(row);
            return ok(new JsonObject());
        });
        // 资格证书: a certificate with the uploaded pictures the form names
        OPS.put("LTUMAPP001006001017", req -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", "ce" + seq++);
            row.addProperty("userid", req.userid);
            for (String key : new String[]{"credentialstype", "name", "issuer", "issuedate"}) {
                row.addProperty(key, req.get(key));
            }
            row.add("picturelist", req.get("picturelist").isEmpty() ? new JsonArray() : JsonParser.parseString(req.get("picturelist")));
            table("reg-certificates").add(row);
            return ok(new JsonObject());
        });
        // 资格证书列表: the user's certificates, the type by its label
        OPS.put("LTUMAPP001006001019", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : mine("reg-certificates", req.userid)) {
                JsonObject row = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"name", "issuer", "issuedate", "picturelist"}) {
                    item.add(key, row.get(key));
                }
                item.addProperty("type", enumeration("enumerationList8", str(row, "credentialstype")));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("messagelist", list);
            return ok(data);
        });
    }

    private static JsonObject saveRegistration(DispatchServer.Req req) {
        JsonObject row = find("reg-registrations", "userid", req.userid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userid", req.userid);
            table("reg-registrations").add(row);
        }
        for (String key : req.form.keySet()) {
            if (!key.equals("id")) {
                row.addProperty(key, req.get(key));
            }
        }
        return ok(new JsonObject());
    }

    /** The name of a person the people list offers. */
    private static String personName(String id) {
        JsonObject user = find("users", "userid", id);
        return user == null ? id : str(user, "username");
    }

    /** The label of an item of one of the registration's option lists. */
    private static String enumeration(String list, String itemname) {
        for (JsonElement e : table("enumerations")) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "list").equals(list) && str(row, "itemname").equals(itemname)) {
                return str(row, "itemvalue");
            }
        }
        return itemname;
    }

    private static JsonArray mine(String name, String userid) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(name)) {
            if (str(row.getAsJsonObject(), "userid").equals(userid)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
