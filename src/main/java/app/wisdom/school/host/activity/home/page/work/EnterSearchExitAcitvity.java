/*
 * Shows a pull-to-refresh list of entries loaded from an HTTP service, on the same layout and
 * adapter types as the back screen. onCreate binds the views and runs initView, which registers a
 * broadcast receiver and starts an automatic refresh. A refresh goes through a 100 ms delayed
 * message to handlerRefresh, which calls updateListData; the response reaches bindView, which
 * caches the JSON under this class's name and swaps in a new adapter on the UI thread. Item
 * results reported by the adapter callback and the "app.wisdom.school.host.add" broadcast both
 * trigger the refresh again, and onDestroy unregisters the receiver.
 */
package app.wisdom.school.host.activity.home.page.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppEnterSearchEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.adapter.home.work.EnterSearchRecyclerAdapter;
import app.wisdom.school.host.adapter.home.work.EnterSearchRecyclerCallBack;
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
import okhttp3.Response;

/**
 * The view fields stay null until ButterKnife.bind runs in onCreate.
 */
public class EnterSearchExitAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    private EnterSearchRecyclerAdapter appCommonRecyclerAdapter;
    private int PAGE = 0;
    /**
     * Replaced wholesale by each successful response; rows are never merged.
     */
    private List<AppEnterSearchEntity.DataBean.AskforleavelistBean> list;
    /**
     * Any success or failure reported for a row reloads the full list via autoRefresh. Clicks are
     * ignored.
     */
    private EnterSearchRecyclerCallBack enterSearchRecyclerCallBack = new EnterSearchRecyclerCallBack() {
        @Override
        public void onSuccess(int postion, String result) {
            app_common_refreshLayout.autoRefresh();
        }

        @Override
        public void onFail(int postion, String error) {

            app_common_refreshLayout.autoRefresh();

        }

        @Override
        public void onItemClick(int postion, int type) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind can find the views by id, and initView needs the
        // bound fields, so these three steps must stay in this order.
        setContentView(R.layout.app_enter_search_layout);
        ButterKnife.bind(this);
        initView();
    }

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(EnterSearchExitAcitvity.this, UserApplyTypeListAcitvity.class);
            startActivity(intent);
        }
    };

    private void initView() {
        // Registered once here and released in onDestroy.
        appReceiver();
        app_common_head_tv_title.setText("进出门");

        MaterialHeader materialHeader = new MaterialHeader(this);
        app_common_refreshLayout.setRefreshHeader(materialHeader);
        // A pull gesture reaches setOnRefresh through this listener.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //让recyclerView回收掉不显示的元素
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        loadCacheData();
        // Starts the first load through the same listener a manual pull uses, with the header
        // shown while it runs.
        app_common_refreshLayout.autoRefresh();
    }


    /**
     * 滚动到尾处
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    /**
     * 滚动到顶处
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };
    /**
     * Created during construction on the main thread, so messages are handled there. Only what ==
     * 1 starts a request.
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

    /**
     * Runs on the network callback thread, where the JSON is parsed. A null entity or success
     * "false" leaves the current rows on screen unchanged.
     */
    private void bindView(String json) {
        AppEnterSearchEntity entity = JSONHelper.getObject(json, AppEnterSearchEntity.class);
        if (entity == null) {
            return;
        }
        if (entity.getSuccess().equals("false")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache key is this class's name, so it is separate from the back screen's
                // cache entry. It is written only after a successful response.
                SystemUtils.setSharedPreferences(EnterSearchExitAcitvity.this, EnterSearchExitAcitvity.class.getName(), json);
                list = entity.getData().getAskforleavelist();
                // A fresh adapter is built for each response and then set on the list.
                appCommonRecyclerAdapter = new EnterSearchRecyclerAdapter(EnterSearchExitAcitvity.this, list, enterSearchRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts a runnable that, after 100 ms, sends what=1 back to handlerRefresh, so the request
     * starts on the main thread after a short delay.
     */
    public void setOnRefresh() {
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
     * 刷新
     */
    private void updateListData() {
        // The body carries an empty "condition" value. The headers carry the service code and the
        // userid read from shared preferences.
        Map<String, String> condition = new HashMap<>();
        condition.put("condition", "");
        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "LTUMAPP001004001012");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + head);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // The callbacks run off the UI thread. The refresh header is finished on both failure and
        // success; bindView only posts the UI update, so the header may close first.
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", condition, head, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp response body can be consumed only once, so the string is stored and
                // reused.
                String result = response.body().string();
                XLog.e(result);
                bindView(result);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void loadCacheData() {
    }

    /**
     * 加载更多
     */
    private void addListData() {
        // Load-more request using a separate service code. A failure logs the error, ends the
        // footer animation and decrements PAGE; a success passes the body to bindLoadMoreView.
        Map<String, String> condition = new HashMap<>();
        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "LTUMAPP001006001002");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, condition, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindLoadMoreView(result);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String result) {
    }

    /**
     * 注册通知
     */
    private void appReceiver() {
        // Stored so that onDestroy unregisters this exact instance.
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this single action is matched.
        filter.addAction("app.wisdom.school.host.add");
        registerReceiver(addReceiver, filter);
    }

    private AddReceiver addReceiver;

    @Override
    protected void onDestroy() {
        // Skips unregistering when registration never happened, which would otherwise throw
        // IllegalArgumentException.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    /**
     * Being an inner class gives it access to the activity's refresh layout.
     */
    private class AddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Mirrors the filter's action check.
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                String action = intent.getStringExtra("action");
                // An exception from autoRefresh is printed rather than propagated out of
                // onReceive.
                try {
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
