/*
 * Shows a searchable, paged list of people from a remote dispatch service and hands the chosen
 * person back to its caller by broadcast. Pull-down refresh, the Enter key, a failed selection or
 * an incoming broadcast all restart from page one: bindView replaces the list and adapter. Pull-up
 * load asks for the next page, and bindLoadMoreView appends its rows. Each gesture goes through a
 * 100 ms delayed Handler message before the network call, and the OkHttp callbacks end the refresh
 * or load animation. Picking a row broadcasts its id and name, then finishes the activity.
 */
package app.wisdom.school.host.activity.home.page.work.patrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppPatrolPeopleEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.adapter.home.work.EnterSearchRecyclerCallBack;
import app.wisdom.school.host.adapter.home.work.PatrolPeopleRecyclerAdapter;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类说明：搜索框简单列表Activity
 */
public class PatrolPeopleAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_common_search_edt)
    EditText app_common_search_edt;
    /**
     * Page number sent as "start". updateListData resets it to 1, addListData raises it before the
     * request, and a network failure lowers it again. For example, if loading page 3 fails, PAGE
     * returns to 2, so the next pull retries page 3.
     */
    private int PAGE = 1;
    /**
     * Rows currently shown, shared with the adapter that bindView builds over them. It stays null
     * until the first successful refresh, and until then bindLoadMoreView drops any page it
     * receives.
     */
    private List<AppPatrolPeopleEntity.DataBean> list;
    private PatrolPeopleRecyclerAdapter appCommonRecyclerAdapter;
    private AddReceiver addReceiver;
    /**
     * The refresh reads the search text itself in updateListData, so this listener only has to
     * hide the keyboard and trigger it. Returning false lets the key still reach the EditText.
     */
    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(PatrolPeopleAcitvity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Both branches refresh. An empty box is sent as an empty "condition".
                if (app_common_search_edt.getText().toString().length() != 0) {
                    app_common_refreshLayout.autoRefresh();
                }else{
                    app_common_refreshLayout.autoRefresh();
                }
            }
            return false;
        }
    };
    /**
     * Callbacks raised by PatrolPeopleRecyclerAdapter for the row at a given position.
     */
    private EnterSearchRecyclerCallBack enterSearchRecyclerCallBack = new EnterSearchRecyclerCallBack() {
        @Override
        public void onSuccess(int position, String data) {
            app_common_refreshLayout.autoRefresh();
            Intent app_successAddbroadcast = new Intent();
            // This action differs from the one AddReceiver listens for, so sending it does not
            // start this activity's own refresh.
            app_successAddbroadcast.setAction("app.wisdom.school.host.people.add");
            // position indexes list, which matches the adapter only because bindView builds both
            // from the same entity data.
            app_successAddbroadcast.putExtra("select_id", list.get(position).getId());
            app_successAddbroadcast.putExtra("select_name", list.get(position).getName());
            sendBroadcast(app_successAddbroadcast);
            PatrolPeopleAcitvity.this.finish();
        }

        @Override
        public void onFail(int position, String data) {
            // A failed row action reloads the list from page one.
            app_common_refreshLayout.autoRefresh();
        }

        @Override
        public void onItemClick(int parent, int position) {

        }
    };

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(PatrolPeopleAcitvity.this, UserApplyTypeListAcitvity.class);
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


    //初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_patrol_people_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Registers the receiver first and sets the layout manager before autoRefresh. autoRefresh
     * fires onRefreshListener, which leads through setOnRefresh to updateListData for the first
     * load.
     */
    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("选择老师");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        LinearLayoutManager layout = new LinearLayoutManager(this);
        // When the RecyclerView is detached, its child views go back to the shared pool instead of
        // being held.
        layout.setRecycleChildrenOnDetach(true);
        layout.setOrientation(OrientationHelper.VERTICAL);
        app_common_list.setLayoutManager(layout);
        loadCacheData();
        app_common_refreshLayout.autoRefresh();
        app_common_search_edt.setOnKeyListener(searchKeyListener);
    }

    private void loadCacheData() {

    }


    //首页数据加载及显示
    private void bindView(String responseBody) {
        // Called on the OkHttp callback thread, so parsing happens there and only the view work is
        // posted to the UI thread. A null entity, meaning nothing parsed, leaves the current list
        // on screen.
        AppPatrolPeopleEntity entity = JSONHelper.getObject(responseBody, AppPatrolPeopleEntity.class);
        if (entity == null) {
            return;
        }
        // Only the exact string "false" stops here. Any other success value goes on to replace the
        // list.
        if (entity.getSuccess().equals("false")) {
            return;
        }

        PatrolPeopleAcitvity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saves the raw response in SharedPreferences, keyed by this class's name.
                SystemUtils.setSharedPreferences(PatrolPeopleAcitvity.this,PatrolPeopleAcitvity.class.getName(),responseBody);
                list = entity.getData();
                // A fresh adapter is made on each refresh, so rows from earlier pages are dropped
                // and positions restart at the new list.
                appCommonRecyclerAdapter = new PatrolPeopleRecyclerAdapter(PatrolPeopleAcitvity.this, list, enterSearchRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    //分页数据加载及显示
    private void bindLoadMoreView(String responseBody) {
        AppPatrolPeopleEntity entity = JSONHelper.getObject(responseBody, AppPatrolPeopleEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Missing data shows a toast and stops. An empty data array goes on but appends nothing.
        if (entity.getData() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        PatrolPeopleAcitvity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    return;
                }
                // Appends into the same list object the adapter holds, so notifyDataSetChanged
                // alone shows the new rows.
                for (AppPatrolPeopleEntity.DataBean bean : entity.getData()) {
                    list.add(bean);
                }
                //更新界面
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下拉刷新
     */
    public void setOnRefresh() {
        // After 100 ms, a message with what = 1 goes to handlerRefresh. That handler was built on
        // the main thread, so updateListData runs there.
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
     * 分页加载
     */
    public void setLoadMore() {
        // The same pattern as setOnRefresh, but it routes to addListData through handlerLoadMore.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }


    //刷新
    private Handler handlerRefresh = new Handler() {
        // Ignores any message whose what is not 1.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //更新数据
                updateListData();
            }
        }
    };

    //分页
    private Handler handlerLoadMore = new Handler() {
        // Only what = 1 triggers a page load.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //更新数据
                addListData();
            }
        }
    };

    //更新加载
    private void updateListData() {
        // PAGE is reset before the request, so the next load-more asks for page 2.
        PAGE = 1;
        Map body = new HashMap();
        body.put("condition", app_common_search_edt.getText().toString());
        // The page is sent as a string, for example "1" on refresh.
        body.put("start", "" + PAGE);
        Map header = new HashMap();
        header.put("servicecode", "LTUMAPP001004001013");
        // userid comes from SharedPreferences and travels as a request header, together with the
        // service code.
        header.put("userid", SystemUtils.getSharedPreferences(PatrolPeopleAcitvity.this,"userid"));
        XLog.e("userid:" + header);
        // The callbacks run on OkHttp's worker thread, not the UI thread.
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", body, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is turned into a String here and
                // passed on.
                String responseBody = response.body().string();
                XLog.e(responseBody);
                bindView(responseBody);
                // The refresh animation ends after bindView has posted its UI update, whether or
                // not the data was accepted.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    //添加加载
    private void addListData() {
        // Increments before sending, so "start" carries the page being requested.
        PAGE++;
        Map body = new HashMap();
        body.put("condition", app_common_search_edt.getText().toString());
        body.put("start", "" + PAGE);
        Map header = new HashMap();
        header.put("servicecode", "LTUMAPP001004001013");
        header.put("userid", SystemUtils.getSharedPreferences(PatrolPeopleAcitvity.this,"userid"));
        XLog.e("userid:" + header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", body, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so that a retry asks for the same page.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                XLog.e(responseBody);
                // bindLoadMoreView may end the load animation itself, and it is ended again here
                // on every response.
                bindLoadMoreView(responseBody);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Registered once from initView and paired with unregisterReceiver in onDestroy.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.wisdom.school.host.add");
        registerReceiver(addReceiver, filter);//注册广播
    }

    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on this action reloads the list from page one.
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                intent.getStringExtra("action");
                try {
                    //更新界面
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy so it is not left registered after
        // the activity is gone.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }
}
