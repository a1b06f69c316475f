/*
 * Shows a paged, searchable list of patrol records, filtered by a patrol place chosen in a
 * spinner. The place list loads first: once it arrives, the spinner is filled and a
 * pull-to-refresh starts. Each refresh or load-more waits 100 ms through a Handler, then posts the
 * place id, search text and page number. Results replace the list on refresh and are appended on
 * load-more. The activity shares appPatrolPlaceEntity, list and PAGE across these network
 * callbacks. A broadcast receiver resets the filter and refreshes again.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppPatrolEntity;
import app.wisdom.school.common.entity.AppPatrolPlaceEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.adapter.home.work.PatrolListRecyclerAdapter;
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
 * The receiver is registered in initView and unregistered in onDestroy, so every create is paired
 * with a destroy.
 */
public class PatrolListAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    @BindView(R.id.app_user_apply_add_layout)
    LinearLayout app_user_apply_add_layout;

    @BindView(R.id.app_common_search_edt)
    EditText app_common_search_edt;
    @BindView(R.id.app_common_search_type_edt)
    Spinner app_common_search_type_edt;
    /**
     * Replaced on each successful refresh and appended to by load-more; the adapter holds this
     * same instance, so appends only need a notify.
     */
    private List<AppPatrolEntity.DataBean> list;
    private PatrolListRecyclerAdapter appCommonRecyclerAdapter;
    private String[] strDialogAdapter1;
    private ArrayAdapter spinnerAdapter1;
    /**
     * Page number sent as "start". It is reset to 1 on refresh, raised before each load-more
     * request and lowered again if that request fails.
     */
    private int PAGE=1;
    private AddReceiver addReceiver;
    /**
     * Filled from the place response; once bindPlaceView's posted runnable runs, index 0 is the
     * "-1" entry, so spinner positions index this list directly.
     */
    private AppPatrolPlaceEntity appPatrolPlaceEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_patrol_list_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        appReceiver();
        app_common_head_tv_title.setText("巡逻列表");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        //请求数据
        loadCacheData();
        // Called from onCreate, which is already on the UI thread, so this runs at once;
        // getTypeData only enqueues the network call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTypeData();
            }
        });
        // The add row opens PatrolAddAcitvity; returning here does not refresh by itself, only the
        // add broadcast or a manual pull does.
        app_user_apply_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatrolListAcitvity.this, PatrolAddAcitvity.class);
                startActivity(intent);
            }
        });

        app_common_search_edt.setOnKeyListener(searchKeyListener);
    }
    private void loadCacheData() {
    }
    /**
     * Parses a refresh response and swaps in a new list and adapter; an unparsable body or success
     * "false" returns early and keeps the current list.
     */
    private void bindView(String result){
        AppPatrolEntity cacheEntity = JSONHelper.getObject(result, AppPatrolEntity.class);
        if (cacheEntity == null) {
            return;
        }
        if (cacheEntity.getSuccess().equals("false")) {
            return;
        }
        // Called from the OkHttp callback thread, so caching and adapter changes are moved onto
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置缓存
                SystemUtils.setSharedPreferences(PatrolListAcitvity.this, PatrolListAcitvity.class.getName(), result);
                list = cacheEntity.getData();
                appCommonRecyclerAdapter = new PatrolListRecyclerAdapter(PatrolListAcitvity.this, list);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }
    /**
     * On Enter, hides the soft keyboard and starts a refresh; updateListData reads the search text
     * as "condition" at request time.
     */
    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (app_common_search_edt.getText().toString().length() != 0) {
                    // 搜索数据并刷新列表
                    app_common_refreshLayout.autoRefresh();
                } else {
                    app_common_refreshLayout.autoRefresh();
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles it
            // too.
            return false;
        }
    };
    /**
     * Parses a load-more response and appends its rows to the existing list; a null parse or null
     * data only ends the load-more animation.
     */
    private void bindLoadMoreView(String result){
        AppPatrolEntity loadEntity = JSONHelper.getObject(result, AppPatrolEntity.class);
        if (loadEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (loadEntity.getData() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // list stays null until a refresh has succeeded, so a page loaded before then is
                // discarded.
                if (list == null) {
                    return;
                }
                for (AppPatrolEntity.DataBean data : loadEntity.getData()) {
                    list.add(data);
                }
                // The adapter was built over this same list, so a notify is enough to show the
                // appended rows.
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PatrolListAcitvity.this, UserApplyTypeListAcitvity.class);
            startActivity(intent);
        }
    };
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
     * Created while the activity is built on the main thread, so handleMessage and the request
     * setup in updateListData run on the main looper.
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
     * Waits 100 ms, then sends what=1 so that updateListData runs on handlerRefresh; no other
     * message code does anything.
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

    /**
     * Same 100 ms delay and what=1 message as setOnRefresh, routed to addListData.
     */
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
     * Runs on the OkHttp thread; the entity is stored at once, but the "-1" entry is only added
     * when the spinner's posted runnable runs.
     */
    private void bindPlaceView(String data) {
        appPatrolPlaceEntity = JSONHelper.getObject(data, AppPatrolPlaceEntity.class);
        if(appPatrolPlaceEntity==null){
            return;
        }
        if(!appPatrolPlaceEntity.getSuccess().equals("true")){
            SystemUtils.showToast(this,appPatrolPlaceEntity.getMsg());
            return;
        }
        // One extra slot is sized for the "-1" entry added later; for example, 3 places give 4
        // names, with index 0 as the "-1" entry.
        strDialogAdapter1 = new String[appPatrolPlaceEntity.getData().size() + 1];
        // The spinner and its adapter must be changed on the UI thread, so the work is posted to
        // the spinner's queue.
        app_common_search_type_edt.post(new Runnable() {
            @Override
            public void run() {
                AppPatrolPlaceEntity.DataBean dataBean = new AppPatrolPlaceEntity.DataBean();
                dataBean.setId("-1");
                dataBean.setName("全部");
                // Inserting at 0 keeps spinner position i equal to getData().get(i), which
                // updateListData and addListData rely on to find the id.
                appPatrolPlaceEntity.getData().add(0,dataBean);
                for(int i = 0;i<appPatrolPlaceEntity.getData().size();i++){
                    strDialogAdapter1[i] =appPatrolPlaceEntity.getData().get(i).getName();
                }
                spinnerAdapter1 = new ArrayAdapter<>(PatrolListAcitvity.this,
                        android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);
                app_common_search_type_edt.setAdapter(spinnerAdapter1);
                app_common_search_type_edt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Every selection, including the first one made when the adapter is set,
                        // starts a new refresh from page 1.
                        app_common_refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Starts the first list load once the places exist, so updateListData's guard can
                // pass.
                app_common_refreshLayout.autoRefresh();
            }
        });
    }
    /**
     * Requests the patrol places. This is the first step of the chain; no list request passes its
     * guard until it succeeds.
     */
    private void getTypeData(){
        Map<String, String> body = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("servicecode", "LTUMAPP001004001014");
        params.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+params);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // The body map is empty; the servicecode and userid map goes as the third argument, the
        // same slot updateListData uses for its header map.
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", body, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read or parse errors are only printed, so the spinner stays empty and later
                // refreshes hit updateListData's guard.
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindPlaceView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateListData(){
        // Stops early until places have loaded and a spinner item is selected; finishRefresh is
        // still needed to end the pull animation.
        if (appPatrolPlaceEntity == null || app_common_search_type_edt.getSelectedItemPosition() < 0) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishRefresh();
            return;
        }
        PAGE=1;
        Map<String, String> params = new HashMap<String, String>();
        String id = appPatrolPlaceEntity.getData().get(app_common_search_type_edt.getSelectedItemPosition()).getId();
        // The "-1" entry is never sent as an id; an empty patrolplace_id goes in its place.
        if(id.equals("-1")){
            params.put("patrolplace_id", "");
        }else{
            params.put("patrolplace_id", id);
        }
        params.put("condition", app_common_search_edt.getText().toString());
        // Always "1" here, since PAGE was just reset.
        params.put("start", PAGE+"");
        Map<String, String> header = new HashMap<String, String>();
        header.put("servicecode", "LTUMAPP001004001023");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+header);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindView(result);
                // Ends the refresh animation whether or not bindView accepted the response.
                app_common_refreshLayout.finishRefresh();
            }
        });

    }
    /**
     * Requests the next page with the same place and search filters as updateListData.
     */
    private void addListData(){
        if (appPatrolPlaceEntity == null || app_common_search_type_edt.getSelectedItemPosition() < 0) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Raised before the request: after a refresh PAGE is 1, so this load-more sends start=2.
        PAGE++;
        Map<String, String> params = new HashMap<String, String>();
        String id = appPatrolPlaceEntity.getData().get(app_common_search_type_edt.getSelectedItemPosition()).getId();
        if(id.equals("-1")){
            params.put("patrolplace_id", "");
        }else{
            params.put("patrolplace_id", id);
        }
        params.put("condition", app_common_search_edt.getText().toString());
        params.put("start", PAGE+"");
        Map<String, String> header = new HashMap<String, String>();
        header.put("servicecode", "LTUMAPP001004001023");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+header);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls PAGE back so the next load-more asks for the same page again, e.g. from 2
                // back to 1.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindLoadMoreView(result);
                // Ends the load-more animation even when bindLoadMoreView returned early.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }
    /**
     * Listens for the "app.wisdom.school.host.add" action for as long as the activity lives.
     */
    private void appReceiver() {
        //注册广播
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.add");
        registerReceiver(addReceiver, intentFilter);

    }

    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On this action, selects index 0 (the "-1" entry) and refreshes, so the list reloads
            // without a place filter.
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                intent.getStringExtra("action");
                try {
                    app_common_search_type_edt.setSelection(0);
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView registered the receiver.
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
        }
        super.onDestroy();
    }
}
