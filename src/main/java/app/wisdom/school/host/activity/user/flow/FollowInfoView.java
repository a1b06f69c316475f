/*
 * Builds the follow-up list shown for one record of the host activity. It reads the record id,
 * table name and student name from the activity's intent, inflates a pull-to-refresh list, fills
 * it at once from a per-user, per-record cache in shared preferences, and then reloads it from the
 * network. Each refresh is posted to a handler 100 ms later; the handler sends the POST, and the
 * parsed response is bound on the UI thread and written back to the cache. A broadcast receiver
 * set up during view creation starts an automatic refresh when an entry is added, so onDestroy
 * must be called to unregister it.
 */
package app.wisdom.school.host.activity.user.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppStuFollowInfoEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.flow.FlowStudentFollowInfoRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FollowInfoView {
    private View view;
    private Activity activity;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private FlowStudentFollowInfoRecyclerAdapter adapter;
    private CardView app_student_follow_btn_add;
    private List<AppStuFollowInfoEntity.DataBean> list;
    /**
     * Page counter: set to 1 by a refresh, raised by one before each load-more request and lowered
     * again if that request fails.
     */
    private int PAGE = 0;
    /**
     * Filled from the activity's intent in initView; the empty defaults hold only until then, and
     * getStringExtra returns null for an absent extra.
     */
    private String ITEM_ID = "";
    private String ITEM_NAME = "";
    private String ITEM_STU_NAME = "";
    /**
     * Opens the add form with the same three values this view read from its own intent, so the new
     * entry is tied to this record.
     */
    private View.OnClickListener addFlowClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, FlowAddFormAcitvity.class);
            intent.putExtra("ITEM_ID", ITEM_ID);
            intent.putExtra("ITEM_NAME", ITEM_NAME);
            intent.putExtra("ITEM_STU_NAME", ITEM_STU_NAME);
            activity.startActivity(intent);
        }
    };
    private OnRefreshListener onRefreshListener=new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };
    /**
     * Both handlers act only on what == 1. The no-argument Handler constructor binds to the looper
     * of the constructing thread, so this object must be created on the main thread for these
     * calls to run there.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };
    private AddReceiver addReceiver;

    /**
     * Builds the view on the first call and returns the same instance afterwards; every other
     * method that touches the views relies on this having run.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public FollowInfoView(Activity activity) {
        this.activity = activity;
    }

    public void initView() {
        // Registers the receiver before the views exist, so every built view must be paired with
        // an onDestroy call.
        appReceiver();
        ITEM_ID = activity.getIntent().getStringExtra("ITEM_VALUE_1");
        ITEM_NAME = activity.getIntent().getStringExtra("ITEM_VALUE_9");
        ITEM_STU_NAME = activity.getIntent().getStringExtra("ITEM_VALUE_2");
        // Inflated without a parent; the caller attaches the returned view.
        view = activity.getLayoutInflater().inflate(R.layout.app_flow_student_detail_follow_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_student_follow_btn_add = view.findViewById(R.id.app_student_follow_btn_add);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        app_student_follow_btn_add.setOnClickListener(addFlowClickListener);
        // setOnRefresh only schedules the request 100 ms later, so the cached list from
        // loadCacheData appears first and the network result replaces it.
        setOnRefresh();
        loadCacheData();
    }

    /**
     * Returns without change when the JSON cannot be parsed or has no data, so the current list
     * and the cache stay as they are. The binding is posted with runOnUiThread because the network
     * callback may run off the main thread.
     */
    private void bindView(String info) {
        AppStuFollowInfoEntity myAppStuFollowInfoEntity = JSONHelper.getObject(info, AppStuFollowInfoEntity.class);
        if (myAppStuFollowInfoEntity == null || myAppStuFollowInfoEntity.getData() == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list = myAppStuFollowInfoEntity.getData();
                // A new adapter is built on every bind, so each refresh replaces the list rather
                // than appending to it.
                adapter = new FlowStudentFollowInfoRecyclerAdapter(activity, list);
                app_common_list.setAdapter(adapter);
                // The cache is written only after a successful parse, so a bad response never
                // overwrites good cached data.
                saveCacheData(info);
            }
        });
    }

    private void bindLoadMoreView(String info) {

    }

    public void setOnRefresh() {
        // Defers the request by 100 ms, then sends message 1, which makes handlerRefresh call
        // updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    public void onLoadMore() {
        // Same pattern as setOnRefresh, but it leads to addListData through handlerLoadMore.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * Cache key example: with uid "42" and ITEM_ID "7" the key is
     * "app.wisdom.school.host.activity.user.flow.FollowInfoView_42_7". Any exception is caught and
     * printed, so a bad cache entry cannot stop initView.
     */
    private void loadCacheData() {
        try {
            String key = SystemUtils.getSharedPreferences(activity, "uid");
            String cacheValue = SystemUtils.getSharedPreferences(activity, FollowInfoView.class.getName() + "_" + key + "_" + ITEM_ID);
            if (!TextUtils.isEmpty(cacheValue)) {
                bindView(cacheValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void saveCacheData(String info) {
        String key = SystemUtils.getSharedPreferences(activity, "uid");
        SystemUtils.setSharedPreferences(activity, FollowInfoView.class.getName() + "_" + key + "_" + ITEM_ID, info);
    }

    /**
     * Sends the record id and table name as form parameters, with a service code and the stored
     * user id as headers. Both the success and failure paths end the refresh spinner.
     */
    private void updateListData() {
        PAGE = 1;
        Map<String, String> params = new HashMap<>();
        params.put("objectprimarykey", ITEM_ID);
        params.put("objecttablename", ITEM_NAME);
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "LTUMAPP001004001017");
        heads.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + heads);

        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String info = response.body().string();
                XLog.e(info);
                // finishRefresh runs whether or not bindView accepted the body.
                bindView(info);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Load-more request, which uses a different service code. Example: PAGE 1 becomes 2 before the
     * call; if the call fails it returns to 1, so a retry asks for the same page.
     */
    private void addListData() {
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("objectprimarykey", ITEM_ID);
        params.put("objecttablename", ITEM_NAME);
        Map<String, String> heads = new HashMap<>();
        heads.put("servicecode", "LTUMAPP001004001013");
        heads.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + heads);

        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String info = response.body().string();
                XLog.e(info);
                bindLoadMoreView(info);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Reacts only to the add action. autoRefresh fires the refresh listener, which goes through
     * setOnRefresh to reload the list; exceptions from it are caught and printed.
     */
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                intent.getStringExtra("action");
                try {
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 监听广播
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.wisdom.school.host.add");
        activity.registerReceiver(addReceiver, filter);
    }

    /**
     * Unregisters only if appReceiver ran. Call it at most once, because unregistering a receiver
     * that is no longer registered throws.
     */
    public void onDestroy() {
        if (addReceiver != null) {
            activity.unregisterReceiver(addReceiver);
        }
    }
}
