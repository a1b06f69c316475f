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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The dispatch stand-in's operations for the parents' chats: the user's chats, the students of
 * the user's class with their families, a chat's messages and sending one.
 */
class MsgOps {

    static void register() {
        // 家长聊天列表: the user's chats with their last message, the latest first
        OPS.put("LTUMAPP001003002000", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject talk : rows("imsessions", "userid", req.userid)) {
                List<JsonObject> messages = rows("immessages", "talk", str(talk, "id"));
                JsonObject last = messages.isEmpty() ? new JsonObject() : messages.get(messages.size() - 1);
                JsonObject row = new JsonObject();
                row.add("id", talk.get("id"));
                row.add("name", talk.get("name"));
                row.add("pic", talk.get("pic"));
                row.addProperty("content", str(last, "content"));
                row.addProperty("time", str(last, "time"));
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("parentslist", list);
            return ok(data);
        });
        // 选择联系人: the students of the user's class, each with the family's name ("" if none registered) and the chat with them
        OPS.put("LTUMAPP001003002003", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject student : rows("imstudents", "userid", req.userid)) {
                JsonObject talk = talk(req.userid, "studentid", str(student, "id"));
                JsonObject row = new JsonObject();
                row.add("id", student.get("id"));
                row.add("name", student.get("name"));
                row.add("studentfamily", student.get("studentfamily"));
                row.addProperty("salksession", talk == null ? "" : str(talk, "id"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("studentlist", list);
            return ok(data);
        });
        // 聊天记录: the messages of the user's chat touserid, the latest first, by page and pagesize
        OPS.put("LTUMAPP001003002002", req -> {
            JsonObject talk = talk(req.userid, "id", req.get("touserid"));
            List<JsonObject> messages = talk == null ? new ArrayList<>() : rows("immessages", "talk", str(talk, "id"));
            Collections.reverse(messages);
            int size = Integer.parseInt(req.get("pagesize"));
            int from = Math.min((Integer.parseInt(req.get("page")) - 1) * size, messages.size());
            JsonObject user = find("users", "userid", req.userid);
            JsonArray list = new JsonArray();
            for (JsonObject message : messages.subList(from, Math.min(from + size, messages.size()))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "time", "content", "direct"}) {
                    row.add(field, message.get(field));
                }
                row.add("header", str(message, "direct").equals("send") ? user.get("header") : talk.get("pic"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("parentslist", list);
            return ok(data);
        });
        // 发送消息: into the user's chat touserid, else into the chat with the family of the student talkerids, begun if there is none
        OPS.put("LTUMAPP001003002001", req -> {
            JsonObject talk = talk(req.userid, "id", req.get("touserid"));
            if (talk == null) {
                talk = talk(req.userid, "studentid", req.get("talkerids"));
            }
            if (talk == null) {
                JsonObject student = find("imstudents", "id", req.get("talkerids"));
                if (student == null || str(student, "studentfamily").isEmpty()) {
                    return fail("此同学家长还未注册，不能进行沟通聊天");
                }
                talk = new JsonObject();
                talk.addProperty("id", nextId("imsessions", "t"));
                talk.addProperty("userid", req.userid);
                talk.add("studentid", student.get("id"));
                talk.add("name", student.get("studentfamily"));
                talk.add("pic", student.get("familypic"));
                table("imsessions").add(talk);
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", nextId("immessages", "m"));
            message.add("talk", talk.get("id"));
            message.addProperty("direct", "send");
            message.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            message.addProperty("content", req.get("content"));
            table("immessages").add(message);
            JsonObject data = new JsonObject();
            data.add("id", talk.get("id"));
            return ok(data);
        });
    }

    /** The rows of a list whose field equals the value, in their order. */
    private static List<JsonObject> rows(String name, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(name)) {
            if (str(row.getAsJsonObject(), field).equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The user's chat whose field equals the value, or null. */
    private static JsonObject talk(String userid, String field, String value) {
        for (JsonObject talk : rows("imsessions", "userid", userid)) {
            if (str(talk, field).equals(value)) {
                return talk;
            }
        }
        return null;
    }

    /** The prefix and one more than the largest number among the list's ids. */
    private static String nextId(String name, String prefix) {
        int max = 0;
        for (JsonElement row : table(name)) {
            max = Math.max(max, Integer.parseInt(str(row.getAsJsonObject(), "id").substring(prefix.length())));
        }
        return prefix + (max + 1);
    }
}
