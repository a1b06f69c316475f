/*
 * Shows a pull-to-refresh list of entries fetched over HTTP, using the page layout shared with the
 * exit screen. onCreate binds the views and then calls initView, which registers a broadcast
 * receiver and starts an automatic refresh. A refresh posts a delayed message to handlerRefresh,
 * whose handler calls updateListData to send the request; the response goes to bindView, which
 * caches it and installs a new adapter on the UI thread. The same refresh runs again when the
 * adapter callback reports an item result or when the "app.wisdom.school.host.add" broadcast
 * arrives, and the receiver is released in onDestroy.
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

public class EnterSearchBackAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    private EnterSearchRecyclerAdapter appCommonRecyclerAdapter;
    private int PAGE = 0;
    /**
     * Holds the rows of the most recent successful response; each refresh replaces the whole
     * reference rather than appending to it.
     */
    private List<AppEnterSearchEntity.DataBean.AskforleavelistBean> list;
    /**
     * Whether an item action succeeds or fails, the whole list is reloaded through autoRefresh,
     * which goes through the same delayed refresh path as a manual pull. Item clicks do nothing
     * here.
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
        // setContentView must run before ButterKnife.bind, because bind looks up views in the
        // content just set. initView must come after both, because it uses the bound fields.
        setContentView(R.layout.app_enter_search_layout);
        ButterKnife.bind(this);
        initView();
    }

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(EnterSearchBackAcitvity.this, UserApplyTypeListAcitvity.class);
            startActivity(intent);
        }
    };

    private void initView() {
        // Registered once per onCreate; the matching unregister call is in onDestroy.
        appReceiver();
        app_common_head_tv_title.setText("进出门");

        MaterialHeader materialHeader = new MaterialHeader(this);
        app_common_refreshLayout.setRefreshHeader(materialHeader);
        // Pulling down triggers setOnRefresh through this listener.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //让recyclerView回收掉不显示的元素
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        loadCacheData();
        // Shows the header and fires onRefreshListener, so the first load uses the same path as a
        // user pull.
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
     * Created with the no-argument Handler constructor during field initialisation on the main
     * thread, so handleMessage runs on the main looper. Messages whose what is not 1 are ignored.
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
     * Called on the OkHttp callback thread, so JSON parsing happens off the UI thread and only the
     * view work is posted. If parsing yields null or success is "false", the method returns and
     * the list keeps its previous rows.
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
                // The raw JSON is cached under this class's name only after the success check
                // passes, so a failed response never overwrites the stored copy.
                SystemUtils.setSharedPreferences(EnterSearchBackAcitvity.this, EnterSearchBackAcitvity.class.getName(), json);
                list = entity.getData().getAskforleavelist();
                // A new adapter is built for each response instead of updating the old one.
                // Setting it on the RecyclerView makes the list show the new rows.
                appCommonRecyclerAdapter = new EnterSearchRecyclerAdapter(EnterSearchBackAcitvity.this, list, enterSearchRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 100 ms, then sends what=1 to the same handler. updateListData therefore runs on the
     * main thread about 100 ms after the pull, and the network call itself is asynchronous.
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
        // userid stored in shared preferences, which may be absent if none was saved.
        Map<String, String> condition = new HashMap<>();
        condition.put("condition", "");
        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "LTUMAPP001004001012");
        head.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + head);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // The callback runs on an OkHttp worker thread. finishRefresh is called on both failure
        // and success, so the header stops in either case. On success, bindView only queues the UI
        // update, so the header can close before the rows change.
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", condition, head, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in result for both
                // logging and binding.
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
        // Load-more request with a different service code. On failure it logs the error, closes
        // the load-more footer and decrements PAGE. On success it hands the body to
        // bindLoadMoreView and then closes the footer.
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
        // Kept in a field so that onDestroy can unregister the same receiver instance.
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        // This receiver matches only this one action.
        filter.addAction("app.wisdom.school.host.add");
        registerReceiver(addReceiver, filter);
    }

    private AddReceiver addReceiver;

    @Override
    protected void onDestroy() {
        // addReceiver stays null if initView never ran. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it can reach the activity's refresh layout directly.
     */
    private class AddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter check; with this filter, the action is the registered string.
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                String action = intent.getStringExtra("action");
                // autoRefresh is wrapped so that any exception it throws is printed and does not
                // escape onReceive.
                try {
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
