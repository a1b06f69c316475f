package dispatch;

import static dispatch.DispatchServer.OPS;
import static dispatch.DispatchServer.fail;
import static dispatch.DispatchServer.find;
import static dispatch.DispatchServer.ok;
import static dispatch.DispatchServer.str;
import static dispatch.DispatchServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The dispatch stand-in's account operations: login and the device report.
 */
class AccountOps {

    static void register() {
        // 登录: account and password against the stored users
        OPS.put("LTUMAPP001001001000", req -> {
            JsonObject user = find("users", "account", req.get("account"));
            if (user == null || !str(user, "passwd").equals(req.get("passwd"))) {
                return fail("用户名或密码错误");
            }
            JsonObject data = new JsonObject();
            for (String field : new String[]{"userid", "username", "phone", "header", "jobstatus"}) {
                data.add(field, user.get(field));
            }
            data.add("nodes", user.get("nodes"));
            return ok(data);
        });
        // 上报设备信息: the device replaces its earlier report
        OPS.put("LTUMAPP001006001024", req -> {
            JsonArray devices = table("devices");
            JsonObject device = find("devices", "id", req.get("id"));
            if (device != null) {
                devices.remove(device);
            }
            device = new JsonObject();
            for (String key : req.form.keySet()) {
                device.addProperty(key, req.form.get(key));
            }
            device.addProperty("userid", req.userid);
            devices.add(device);
            return ok(new JsonObject());
        });
    }
}
