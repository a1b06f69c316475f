/*
 * Shows the signed-in user's application types in a pull-to-refresh list. onCreate binds the
 * views, registers a broadcast receiver and starts an automatic refresh. The refresh listener
 * posts a delayed message to handlerRefresh, and that handler runs updateListData, which posts a
 * request to the dispatch endpoint. The response body is parsed into AppUserApplyTypeEntity and
 * given to a new adapter. A broadcast with the add action starts the same refresh again, so
 * another screen can make this list reload.
 */
package app.wisdom.school.host.activity.user.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserApplyTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.apply.UserApplyTypeRecyclerAdapter;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserApplyTypeListAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    /**
     * Rebuilt on every successful parse. bindView replaces the adapter outright rather than
     * changing the data of the existing one.
     */
    private UserApplyTypeRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Holds the last parsed response. It is null when parsing returned nothing, and in that case
     * the list keeps whatever adapter it already had.
     */
    private AppUserApplyTypeEntity appUserApplyTypeEntity;
    private int PAGE = 0;
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };
    /**
     * Bound to the thread that builds the activity, so updateListData sets up its request there.
     * Only message code 1 does anything.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
            }
        }
    };
    /**
     * Kept so that onDestroy can unregister the same instance that appReceiver registered.
     */
    private AddReceiver addReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_apply_type_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The receiver and the refresh listener are in place before autoRefresh runs. autoRefresh
     * triggers onRefresh, which is the only path that issues the first request.
     */
    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("申请类型");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);//创建布局管理
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(mLayoutManager);
        app_common_refreshLayout.autoRefresh();
    }

    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.add");
        registerReceiver(addReceiver, intentFilter);
    }

    /**
     * Runs on the OkHttp callback thread, where parsing and adapter creation happen. setAdapter is
     * posted to the UI thread because views may only be changed from that thread.
     */
    private void bindView(String content) {
        appUserApplyTypeEntity = JSONHelper.getObject(content, AppUserApplyTypeEntity.class);
        if (appUserApplyTypeEntity == null) {
            return;
        }
        appCommonRecyclerAdapter = new UserApplyTypeRecyclerAdapter(this, appUserApplyTypeEntity.getData().getApplyfortypelist());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(String content) {
    }

    public void setOnRefresh() {
        // The 100 ms delay lets the refresh header start before work begins. The message then
        // reaches handlerRefresh, which calls updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Sends the form field category=applyfortype, with servicecode and the stored userid as
     * headers. Both callbacks end the refresh animation so the header does not keep spinning. On
     * failure the current list is left unchanged.
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        params.put("category", "applyfortype");
        Map<String, String> headersParam = new HashMap<>();
        headersParam.put("servicecode", "LTUMAPP001006001004");
        headersParam.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headersParam);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headersParam, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseBodyStr = response.body().string();//这个只能调用一次
                XLog.e(responseBodyStr);
                // bindView runs before finishRefresh, so the new adapter is already queued for the
                // UI thread when the header closes.
                bindView(responseBodyStr);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check skips unregistering when appReceiver never ran, for example if setup
        // failed before it.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    /**
     * On the add action it reloads the list through autoRefresh, which goes through the same
     * onRefresh, handler and request path as the first load. The try/catch keeps an exception from
     * the refresh layout inside onReceive.
     */
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                intent.getStringExtra("action");
                try {
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
