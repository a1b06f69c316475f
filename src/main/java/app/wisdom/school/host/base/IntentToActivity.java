/*
 * Static helpers that turn a URL, an id or a push payload into an Intent and start the matching
 * screen. doIntentToUrl rejects a null or empty URL with a toast before it opens the web activity.
 * The two doIntentToPush overloads parse the same AppPushEntity JSON and pick a screen from its
 * type string. They differ in two ways: the Activity version opens notices in the web activity
 * with the id and URL, while the Context version opens NoticDetailAcitvity and adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package app.wisdom.school.host.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppPushEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.host.activity.detail.CommonQQX5WebActivity;
import app.wisdom.school.host.activity.detail.NoticDetailAcitvity;
import app.wisdom.school.host.activity.detail.RuleDetailAcitvity;
import app.wisdom.school.host.activity.im.ImAcitvity;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;

import java.util.Map;

public class IntentToActivity {

    /**
     *
     * 处理URL跳转
     */
    public static void doIntentToUrl(Activity activity, String url, Map<String, String> map) {
        // A null URL and an empty URL get the same server-error toast, and nothing is started.
        if (url == null) {
            SystemUtils.showToast(activity, "服务端异常，请稍后再试");
            return;
        }
        if (url.length() == 0) {
            SystemUtils.showToast(activity, "服务端异常，请稍后再试");
            return;
        }
        Intent intent_1 = new Intent(activity, CommonQQX5WebActivity.class);
        intent_1.putExtra("WEB_URL", url);
        // The map is optional; a map without a WEB_ID key still puts a null WEB_ID extra.
        if (map != null) {
            intent_1.putExtra("WEB_ID", map.get("WEB_ID"));
        }
        activity.startActivity(intent_1);
    }

    /**
     *
     * 处理NOTIC通知跳转
     */
    public static void doIntentToNotic(Activity activity, String content) {
        // This helper and the next two pass content unchanged as ITEM_ID to their screens.
        Intent intent_1 = new Intent(activity, NoticDetailAcitvity.class);
        intent_1.putExtra("ITEM_ID", content);
        activity.startActivity(intent_1);
    }

    /**
     *
     * 处理RULE通知跳转
     */
    public static void doIntentToRule(Activity activity, String content) {
        Intent intent_1 = new Intent(activity, RuleDetailAcitvity.class);
        intent_1.putExtra("ITEM_ID", content);
        activity.startActivity(intent_1);
    }

    /**
     *
     * 处理IM通知跳转
     */
    public static void doIntentToIM(Activity activity, String content) {
        Intent intent_1 = new Intent(activity, ImAcitvity.class);
        intent_1.putExtra("ITEM_ID", content);
        activity.startActivity(intent_1);
    }

    public static void doIntentToPush(Activity activity, String json) {
        // The type is matched by exact string equality against four values, and any other type
        // leaves intent_2 null.
        AppPushEntity entity = JSONHelper.getObject(json, AppPushEntity.class);
        Intent intent_2 = null;

        if (entity.getData().getType().equals("待办")) {
            intent_2 = new Intent(activity, WorkApplyAcitvity.class);
            intent_2.putExtra("ITEM_ID", entity.getData().getId());
        } else if (entity.getData().getType().equals("通知")) {
            intent_2 = new Intent(activity, CommonQQX5WebActivity.class);
            intent_2.putExtra("WEB_ID", entity.getData().getId());
            intent_2.putExtra("WEB_URL", entity.getData().getUrl());
        } else if (entity.getData().getType().equals("规章制度")) {
            intent_2 = new Intent(activity, RuleDetailAcitvity.class);
            intent_2.putExtra("ITEM_ID", entity.getData().getId());
        } else if (entity.getData().getType().equals("聊天")) {
            // Chat screens get the payload userid as id, the payload id as talk, the session name,
            // an empty pic and tag 2.
            intent_2 = new Intent(activity, ImAcitvity.class);

            intent_2.putExtra("id", entity.getData().getUserid());
            intent_2.putExtra("talk", entity.getData().getId());
            intent_2.putExtra("name", entity.getData().getTalksessionName());
            intent_2.putExtra("pic", "");
            intent_2.putExtra("tag", "2");
        }
        // unknown push type: nothing to open
        if (intent_2 == null) return;
        activity.startActivity(intent_2);
    }

    /**
     * Overload for a plain Context; apart from the notice branch and the task flag, it builds the
     * same intents as the Activity version.
     */
    public static void doIntentToPush(Context context, String json) {
        AppPushEntity entity = JSONHelper.getObject(json, AppPushEntity.class);
        Intent intent_2 = null;

        if (entity.getData().getType().equals("待办")) {
            intent_2 = new Intent(context, WorkApplyAcitvity.class);
            intent_2.putExtra("ITEM_ID", entity.getData().getId());
        } else if (entity.getData().getType().equals("通知")) {
            // Unlike the Activity overload, notices here open the detail screen with only ITEM_ID
            // and no URL.
            intent_2 = new Intent(context, NoticDetailAcitvity.class);
            intent_2.putExtra("ITEM_ID", entity.getData().getId());
        } else if (entity.getData().getType().equals("规章制度")) {
            intent_2 = new Intent(context, RuleDetailAcitvity.class);
            intent_2.putExtra("ITEM_ID", entity.getData().getId());
        } else if (entity.getData().getType().equals("聊天")) {
            intent_2 = new Intent(context, ImAcitvity.class);

            intent_2.putExtra("id", entity.getData().getUserid());
            intent_2.putExtra("talk", entity.getData().getId());
            intent_2.putExtra("name", entity.getData().getTalksessionName());
            intent_2.putExtra("pic", "");
            intent_2.putExtra("tag", "2");
        }
        // unknown push type: nothing to open
        if (intent_2 == null) return;
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity;
        // the Activity overload does not set it.
        intent_2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent_2);
    }
}
