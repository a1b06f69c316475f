/*
 * Shows the signed-in user's applications as a pull-to-refresh list and opens the screen for
 * adding a new one. onCreate binds views, then initView registers a broadcast receiver, draws any
 * cached JSON at once and starts an automatic refresh. The refresh listener waits 100 ms, sends
 * message 1 to handlerRefresh, and updateListData posts the request whose body bindView parses,
 * caches and shows. UserApplyAddAcitvity sends the add broadcast after a successful submission,
 * and AddReceiver answers it by refreshing, so the list reloads without the user pulling it.
 */
package app.wisdom.school.host.activity.user.apply;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserApplyEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.apply.UserApplyRecyclerAdapter;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserApplyAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_apply_add_layout)
    LinearLayout app_user_apply_add_layout;
    /**
     * Replaced with a new adapter on every successful bind rather than updated in place.
     */
    private UserApplyRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Registered in initView and unregistered in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private AddReceiver addReceiver;

    /**
     * Always the full list from the latest parsed response; each bind overwrites it.
     */
    private List<AppUserApplyEntity.DataBean.MessagelistBean> list;

    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_apply_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registered before the first refresh so an add broadcast arriving at any point after
        // creation triggers a reload.
        appReceiver();
        app_common_head_tv_title.setText("我的申请");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(manager);
        // Cached data is drawn first so the list is not blank while the network request started by
        // autoRefresh is in flight.
        loadCacheData();
        // autoRefresh fires onRefreshListener, which leads to updateListData through setOnRefresh
        // and handlerRefresh.
        app_common_refreshLayout.autoRefresh();
        app_user_apply_add_layout.setOnClickListener(addOnClickListener);
    }

    private void loadCacheData() {
        try {
            // The cache key is this class's fully qualified name, the same key bindView writes to;
            // a missing or empty value skips binding entirely.
            final String cache = SystemUtils.getSharedPreferences(UserApplyAcitvity.this, UserApplyAcitvity.class.getName());
            if (!TextUtils.isEmpty(cache)) {
                bindView(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView(final String json) {
        // An unparseable response returns here before the cache is written, so a bad reply never
        // replaces the last good cached copy.
        final AppUserApplyEntity appUserApplyEntity = JSONHelper.getObject(json, AppUserApplyEntity.class);
        if (appUserApplyEntity == null) {
            return;
        }
        // OkHttp delivers responses on a background thread, so the cache write and adapter swap
        // are moved to the UI thread; when called from loadCacheData it is already on that thread
        // and runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saving the raw JSON is how loadCacheData can show this list on the next launch.
                SystemUtils.setSharedPreferences(UserApplyAcitvity.this, UserApplyAcitvity.class.getName(), json);
                list = appUserApplyEntity.getData().getMessagelist();
                appCommonRecyclerAdapter = new UserApplyRecyclerAdapter(UserApplyAcitvity.this, list);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the type list screen; the reload after a new application comes from the add broadcast,
     * not from a result returned here.
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(UserApplyAcitvity.this, UserApplyTypeListAcitvity.class);
            startActivity(intent);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * 刷新更新
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 starts the request; setOnRefresh always sends 1 after its 100 ms
            // delay.
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * 加载更多
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    public void setLoadMore() {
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
     * Sends an empty body; the server picks the operation from the servicecode header and the user
     * from the userid stored in shared preferences at key "userid".
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        final Map<String, String> heardParams = new HashMap<String, String>();
        heardParams.put("servicecode", "LTUMAPP001006001002");
        heardParams.put("userid", SystemUtils.getSharedPreferences(UserApplyAcitvity.this, "userid"));
        XLog.e("userid:" + heardParams);
        OkHttp3Utlis http3Utlis = new OkHttp3Utlis();
        http3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, heardParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // The refresh spinner is stopped on failure too, leaving the cached or previous
                // list on screen.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full once here; it is both logged and handed to bindView.
                String str = response.body().string();
                XLog.e(str);
                bindView(str);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * On failure the load-more animation is stopped and PAGE is decremented; on success the body
     * goes to bindLoadMoreView.
     */
    private void addListData() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> heardParams = new HashMap<String, String>();
        heardParams.put("servicecode", "LTUMAPP001006001002");
        heardParams.put("userid", SystemUtils.getSharedPreferences(UserApplyAcitvity.this, "userid"));
        OkHttp3Utlis http3Utlis = new OkHttp3Utlis();
        http3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                XLog.e(str);
                bindLoadMoreView(str);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String str) {

    }

    /**
     * The action string must match the one UserApplyAddAcitvity puts on its broadcast, or the list
     * will not reload after a submission.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.add");
        this.registerReceiver(addReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Guards the case where onDestroy runs without initView having registered the receiver.
        if (addReceiver != null) {
            this.unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    private class AddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                String action = intent.getStringExtra("action");
                try {
                    // Any matching broadcast refetches the whole list; exceptions from the refresh
                    // are printed and swallowed.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
