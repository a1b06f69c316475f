/*
 * Shows a paged list of students fetched by a POST request, with pull-to-refresh, load-more and a
 * search field. The refresh and load-more listeners each post a Runnable that, 100 ms later, sends
 * a what=1 message to their own Handler. That Handler calls updateListData, which fetches page 1
 * and replaces the adapter, or addListData, which fetches the next page and appends to the list.
 * Responses are parsed into AppFlowStudentEntity, and the changes to the list and adapter are
 * applied through runOnUiThread. PAGE and list are shared between the two paths, and a broadcast
 * with action "app.wisdom.school.host.add" sets off a fresh refresh.
 */
package app.wisdom.school.host.activity.user.flow;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppFlowStudentEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.adapter.user.flow.FlowStudentRecyclerAdapter;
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
import okhttp3.Callback;
import okhttp3.Response;

public class FlowStudentListAcitvity extends CustomBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_flow_student_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The receiver is registered first, and onDestroy unregisters it only when addReceiver is
        // non-null.
        appReceiver();

        app_common_head_tv_title.setText("跟进学员");

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Detached child views go back to the RecyclerView pool for reuse.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);

        loadCacheData();

        // The first data load: autoRefresh calls onRefreshListener, which leads to updateListData.
        app_common_refreshLayout.autoRefresh();

        // Pressing Enter in the search field reloads from page 1 with the field text sent as
        // "condition".
        app_common_search_edt.setOnKeyListener(searchKeyListener);
    }

    /**
     * Called from the HTTP callback. A null parse result or a success value of "false" returns
     * without touching the cache, the list or the adapter.
     */
    private void bindView(String json) {
        AppFlowStudentEntity entity = JSONHelper.getObject(json, AppFlowStudentEntity.class);
        if (entity == null) {
            return;
        }
        if (entity.getSuccess().equals("false")) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Caches the raw response text under this class's full name.
                SystemUtils.setSharedPreferences(FlowStudentListAcitvity.this, FlowStudentListAcitvity.class.getName(), json);
                // Replaces list with the new first page. Later load-more calls append to this
                // field and then notify the adapter.
                list = entity.getData();
                appCommonRecyclerAdapter = new FlowStudentRecyclerAdapter(FlowStudentListAcitvity.this,list);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * A null parse result or missing data stops the load-more spinner and adds nothing. Missing
     * data also shows a toast.
     */
    private void bindLoadMoreView(String json) {
        AppFlowStudentEntity entity = JSONHelper.getObject(json, AppFlowStudentEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (entity.getData() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list means no refresh has bound data yet, so the loaded page is dropped.
                if (list == null) {
                    return;
                }
                for (AppFlowStudentEntity.DataBean data : entity.getData()) {
                    list.add(data);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCacheData() {

    }

    private FlowStudentRecyclerAdapter appCommonRecyclerAdapter;

    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the token of the view that currently has focus.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (app_common_search_edt.getText().toString().length() != 0) {
                    app_common_refreshLayout.autoRefresh();
                } else {
                    app_common_refreshLayout.autoRefresh();
                }
            }

            // Returning false leaves the key event to the EditText's normal handling.
            return false;
        }
    };

    private List<AppFlowStudentEntity.DataBean> list;

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FlowStudentListAcitvity.this, UserApplyTypeListAcitvity.class);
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
     * The no-argument Handler uses the Looper of the thread that built the activity, the main
     * thread. handleMessage therefore starts the request from there.
     */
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
     * Page number sent as "start". It is 1 after a refresh and goes up by one for each load-more.
     * Example: refresh sends 1, two load-mores send 2 and 3, and a third that fails sends 4 and
     * then drops PAGE back to 3, so the retry sends 4 again.
     */
    private int PAGE = 1;

    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    private void updateListData() {
        // Reset before the form is built, so a refresh always asks for the first page.
        PAGE = 1;
        Map<String, String> fromMap = new HashMap<>();
        fromMap.put("condition", app_common_search_edt.getText().toString());
        fromMap.put("start", PAGE + "");

        Map<String, String> headerMap = new HashMap<>();
        // Each request carries a service code and the stored userid as headers.
        headerMap.put("servicecode", "LTUMAPP001004001016");
        headerMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headerMap);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", fromMap, headerMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On failure the spinner stops and the current list stays as it was.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as one string. The body can be read only once.
                String result = response.body().string();
                XLog.e(result + "");

                bindView(result);
                // Called after bindView whatever the parse result, so the refresh spinner always
                // stops.
                app_common_refreshLayout.finishRefresh();
            }

        });
    }

    private void addListData() {
        // Incremented before the form is built, so the request carries the next page number.
        PAGE++;
        Map<String, String> fromMap = new HashMap<>();
        fromMap.put("condition", app_common_search_edt.getText().toString());
        fromMap.put("start", PAGE + "");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("servicecode", "LTUMAPP001004001016");
        headerMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headerMap);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", fromMap, headerMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so that the next load-more asks for the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result + "");

                bindLoadMoreView(result);
                // Stops the spinner again after bindLoadMoreView, which covers the success path.
                app_common_refreshLayout.finishLoadMore();
            }

        });
    }

    private AddReceiver addReceiver;

    /**
     * The filter matches only the custom add action that AddReceiver checks for.
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.wisdom.school.host.add");
        registerReceiver(addReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (addReceiver != null) {
            // Unregistered before super.onDestroy. The null check covers an activity destroyed
            // before initView ran.
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }

    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads page 1 through autoRefresh. Any exception from that
            // call is caught and printed.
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

    /**
     * Assigned directly by FlowStudentListAcitvity_ViewBinding, which is why these fields are
     * package-private.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    @BindView(R.id.app_common_search_edt)
    EditText app_common_search_edt;

}
