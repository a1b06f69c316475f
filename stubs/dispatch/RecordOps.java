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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * The dispatch stand-in's operations for the user's records: family, profile, settings and performance reviews.
 */
class RecordOps {

    private static int seq = 100;

    static void register() {
        // 家属列表: the user's family members
        OPS.put("LTUMAPP001006001006", req -> {
            JsonObject data = new JsonObject();
            data.add("familymemberlist", mine("family", req.userid));
            return ok(data);
        });
        // 家属关系、工作状态
        OPS.put("LTUMAPP001006001008", req -> {
            JsonObject data = new JsonObject();
            data.add("familyrelationlist", types("familyrelation"));
            data.add("careerstatuslist", types("careerstatus"));
            return ok(data);
        });
        // 添加家属
        OPS.put("LTUMAPP001006001007", req -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", "f" + seq++);
            row.addProperty("userid", req.userid);
            table("family").add(row);
            return saveFamily(row, req);
        });
        // 修改家属
        OPS.put("LTUMAPP001006001009", req -> {
            JsonObject row = own("family", req.get("id"), req.userid);
            return row == null ? fail("家属不存在") : saveFamily(row, req);
        });
        // 删除家属
        OPS.put("LTUMAPP001006001021", req -> {
            JsonObject row = own("family", req.get("id"), req.userid);
            if (row == null) {
                return fail("家属不存在");
            }
            table("family").remove(row);
            return ok(new JsonObject());
        });
        // 保存个人资料: the fields the form sends, the chosen options by their codes
        OPS.put("LTUMAPP001006001022", req -> {
            JsonObject row = find("userinfo", "userid", req.userid);
            if (row == null) {
                return fail("用户不存在");
            }
            for (String key : req.form.keySet()) {
                row.addProperty(key, req.get(key));
            }
            return ok(new JsonObject());
        });
        // 上传图片: the bytes are kept in memory; the reply names the file and its address
        OPS.put("LTUMAPP001006001020", req -> {
            byte[] bytes = req.files.get("files");
            if (bytes == null || bytes.length == 0) {
                return fail("请选择图片");
            }
            String title = req.fileNames.get("files");
            JsonObject row = new JsonObject();
            row.addProperty("id", "up" + seq++);
            row.addProperty("userid", req.userid);
            row.addProperty("title", title);
            row.addProperty("picture", "http://203.0.113.10:8088/files/upload/" + str(row, "id") + "_" + title);
            row.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
            table("uploads").add(row);
            JsonObject data = new JsonObject();
            data.add("title", row.get("title"));
            data.add("picture", row.get("picture"));
            return ok(data);
        });
        // 履职考核类型
        OPS.put("LTUMAPP001006001025", req -> {
            JsonObject data = new JsonObject();
            data.add("assesstype", types("assesstype"));
            return ok(data);
        });
        // 该类型今年是否已填写
        OPS.put("LTUMAPP001006001027", req -> {
            boolean judge = false;
            String year = String.valueOf(LocalDateTime.now().getYear());
            for (JsonElement e : mine("performance", req.userid)) {
                JsonObject row = e.getAsJsonObject();
                judge |= str(row, "assesstype").equals(req.get("assesstype")) && str(row, "createtime").startsWith(year);
            }
            JsonObject data = new JsonObject();
            data.addProperty("judge", String.valueOf(judge));
            return ok(data);
        });
        // 填写履职考核
        OPS.put("LTUMAPP001006001026", req -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", "p" + seq++);
            row.addProperty("userid", req.userid);
            for (String key : new String[]{"assesstype", "title", "description"}) {
                row.addProperty(key, req.get(key));
            }
            row.addProperty("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            table("performance").add(row);
            return ok(new JsonObject());
        });
    }

    private static JsonObject saveFamily(JsonObject row, DispatchServer.Req req) {
        for (String key : new String[]{"relation", "name", "tel", "address", "birthyear", "birthmonth", "birthday"}) {
            row.addProperty(key, req.get(key));
        }
        row.addProperty("organization", req.get("jobunit"));
        row.addProperty("isstay", Integer.parseInt(req.get("isstay")));
        for (JsonElement e : types("careerstatus")) {
            if (str(e.getAsJsonObject(), "itemname").equals(req.get("job"))) {
                row.add("status", e.getAsJsonObject().get("itemvalue"));
            }
        }
        return ok(new JsonObject());
    }

    /** The rows of a list that belong to the user. */
    private static JsonArray mine(String name, String userid) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(name)) {
            if (str(row.getAsJsonObject(), "userid").equals(userid)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject own(String name, String id, String userid) {
        JsonObject row = find(name, "id", id);
        return row != null && str(row, "userid").equals(userid) ? row : null;
    }

    /** One category of option lists, as itemname (sent) and itemvalue (shown). */
    private static JsonArray types(String category) {
        JsonArray items = new JsonArray();
        for (JsonElement e : table("recordtypes")) {
            if (str(e.getAsJsonObject(), "category").equals(category)) {
                JsonObject item = new JsonObject();
                item.add("itemname", e.getAsJsonObject().get("itemname"));
                item.add("itemvalue", e.getAsJsonObject().get("itemvalue"));
                items.add(item);
            }
        }
        return items;
    }
}
