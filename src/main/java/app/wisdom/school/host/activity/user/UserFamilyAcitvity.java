/*
 * Shows the current user's family members in a pull-to-refresh list. On create it registers a
 * broadcast receiver, sets up the refresh header and list layout, shows any JSON cached in
 * SharedPreferences, and then starts an automatic refresh. A refresh goes through a delayed
 * handler message to a POST request that carries servicecode and userid headers. The response JSON
 * is parsed, cached under the class name, and shown through a new adapter on the UI thread.
 * Deleting an item through the adapter callback, or receiving the add broadcast, starts another
 * automatic refresh; the receiver is unregistered in onDestroy.
 */
package app.wisdom.school.host.activity.user;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserFamilyEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.family.CommonRecyclerCallBack;
import app.wisdom.school.host.adapter.user.family.UserFamilyRecyclerAdapter;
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

public class UserFamilyAcitvity extends CustomBaseActivity {


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_user_family_add_layout)
    LinearLayout app_user_family_add_layout;
    /**
     * A new adapter replaces this one on every successful bind; it is never updated in place.
     */
    private UserFamilyRecyclerAdapter appCommonRecyclerAdapter;
    private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;
    private int PAGE = 0;
    private AddReceiver addReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_family_layout);
        // Binding must follow setContentView so the annotated fields point at views that exist
        // before initView uses them.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // The receiver is registered before anything else and stays registered until onDestroy.
        appReceiver();
        app_common_head_tv_title.setText("我的家属");
        //初始化下拉刷新
        RefreshListener();
        //初始化recycler
        initRecycler();
        // The cache is shown before autoRefresh so the last stored list appears right away while
        // the request runs. A successful response then replaces both the list and the cache.
        loadCacheData();
        //自动刷新
        app_common_refreshLayout.autoRefresh();
        //添加
        app_user_family_add_layout.setOnClickListener(addOnClickListener);
    }

    private void loadCacheData() {
        try {
            // The key is the fully qualified class name, the same key bindView writes to.
            String json = SystemUtils.getSharedPreferences(UserFamilyAcitvity.this, UserFamilyAcitvity.class.getName());
            // An empty or missing cache skips binding, and any parse error is caught, so a bad
            // cache never stops the screen from opening.
            if (!TextUtils.isEmpty(json)) bindView(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView(String json) {
        AppUserFamilyEntity appUserFamilyEntity = JSONHelper.getObject(json, AppUserFamilyEntity.class);
        // A response that fails to parse or has no data is dropped. This leaves the displayed list
        // and the cache as they were, so only usable data reaches the cache below.
        if (appUserFamilyEntity == null || appUserFamilyEntity.getData() == null) return;
        // bindView is called both from onCreate on the main thread and from the OkHttp callback
        // thread. runOnUiThread runs at once on the main thread and posts from any other thread,
        // so views are only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //存入SharedPreferences
                SystemUtils.setSharedPreferences(UserFamilyAcitvity.this, UserFamilyAcitvity.class.getName(), json);
                list = appUserFamilyEntity.getData().getFamilymemberlist();
                //适配器
                appCommonRecyclerAdapter = new UserFamilyRecyclerAdapter(UserFamilyAcitvity.this, list, commonRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // When the RecyclerView is detached from the window, its children go back to the shared
        // view pool.
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(mLayoutManager);
    }

    public void setOnRefresh() {
        // After a 100 ms delay, this sends a message with what = 1 to handlerRefresh, whose
        // handleMessage calls updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100L);
    }

    public void setLoadMore() {
        // This follows the same delayed-message pattern as setOnRefresh, but goes through
        // handlerLoadMore to addListData.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100L);
    }

    private void RefreshListener() {
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));//设置刷新头
        // Only a refresh listener is attached to the layout here.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The list is not reloaded when this screen returns from the add screen; reloads come
            // from the add broadcast handled by AddReceiver.
            Intent intent = new Intent(UserFamilyAcitvity.this, UserFamilyAddAcitvity.class);
            startActivity(intent);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * A Handler built with no Looper argument uses the looper of the thread that constructs the
     * activity, the main thread, so handleMessage runs on the UI thread. Messages with any other
     * what value are ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    private CommonRecyclerCallBack commonRecyclerCallBack = new CommonRecyclerCallBack() {
        @Override
        public void onItemDel(int position, int fid) {
            // Whatever item is deleted, the whole list is reloaded. autoRefresh fires
            // onRefreshListener again, which leads to updateListData.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_refreshLayout.autoRefresh();
                }
            });
        }
    };

    /**
     * 获取家属列表数据
     */
    private void updateListData() {
        // The body map stays empty; the request is identified only by its headers.
        HashMap<String, String> map = new HashMap<>();
        Map headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001006001006");
        // The userid comes from the value stored in SharedPreferences under the key "userid", and
        // the header map is logged.
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headers);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On a network failure the refresh indicator stops, and the cached or current list
                // stays on screen.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // body().string() reads the whole response at once and can only be called once
                    // per response.
                    String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                    // bindView posts its UI work, so the refresh indicator can finish before the
                    // new list is actually shown.
                    app_common_refreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addListData() {
        // This sends the same request as updateListData, with the same headers, but passes null as
        // the body map and hands the response to bindLoadMoreView.
        Map headers = new HashMap<>();
        HashMap<String, String> mapHead = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001006001006");
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // A failed load-more steps PAGE back by one and stops the load-more indicator.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindLoadMoreView(json);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String json) {

    }

    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only reacts to this action string, the same one that onReceive checks.
        intentFilter.addAction("app.wisdom.school.host.add");
        registerReceiver(addReceiver, intentFilter);
    }

    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                String data = intent.getStringExtra("action");
                try {
                    // autoRefresh runs the refresh listener, which reloads the list from the
                    // server.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the receiver was never created. Unregistering comes
        // before super.onDestroy, while the activity is still valid.
        if (addReceiver != null) unregisterReceiver(addReceiver);
        super.onDestroy();
    }
}
