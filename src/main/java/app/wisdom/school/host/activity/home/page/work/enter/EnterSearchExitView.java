/*
 * Shows a week picker and a paged list of leave entries for the chosen week, with pull-to-refresh
 * and load-more. getView inflates the layout once, registers a broadcast receiver and requests the
 * week list. bindWeek fills the spinner, picks the current week into WEEK_ID and triggers
 * autoRefresh. The refresh and load-more listeners post delayed handler messages that run
 * updateListData (page 1, new adapter) or addListData (next page, appended to the shared list).
 * View changes go through runOnUiThread, and onDestroy must be called to unregister the receiver.
 */
package app.wisdom.school.host.activity.home.page.work.enter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppEnterSearchEntity;
import app.wisdom.school.common.entity.AppWeekEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.work.EnterSearchExitAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.adapter.home.work.EnterSearchRecyclerAdapter;
import app.wisdom.school.host.adapter.home.work.EnterSearchRecyclerCallBack;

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

public class EnterSearchExitView {
    private View view;
    private Activity activity;
    private List<AppEnterSearchEntity.DataBean.AskforleavelistBean> list;
    private AddReceiver addReceiver;
    private EnterSearchRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Any success or failure a row reports calls autoRefresh, which runs onRefreshListener and so
     * reloads page 1 for the current WEEK_ID.
     */
    private EnterSearchRecyclerCallBack enterSearchRecyclerCallBack = new EnterSearchRecyclerCallBack() {
        @Override
        public void onSuccess(int viewID, String t) {
            app_common_refreshLayout.autoRefresh();
        }

        @Override
        public void onFail(int viewID, String t) {
            app_common_refreshLayout.autoRefresh();
        }

        @Override
        public void onItemClick(int position, int viewID) {

        }
    };
    //week
    Spinner app_common_edit_1;
    private AppWeekEntity appWeekEntity;
    private String[] strAdapter1;
    /**
     * Sent as the "week" field of every list request; it stays empty until bindWeek finds a match,
     * so a refresh before that sends an empty week.
     */
    private String WEEK_ID = "";
    private ArrayAdapter spinnerAdapter1;
    SmartRefreshLayout app_common_refreshLayout;
    RecyclerView app_common_list;
    /**
     * Page of the last list request: updateListData resets it to 1, addListData raises it before
     * sending and lowers it again if the request fails.
     */
    private int PAGE = 1;

    public EnterSearchExitView(Activity activity) {
        this.activity = activity;
    }

    /**
     * On the first call the view is built; later calls return the same view but reload the week
     * list, which ends in a list refresh through bindWeek.
     */
    public View getView() {
        if (view == null) {
            initView();
        } else {
            serRefresh();
        }
        return view;
    }


    /**
     * The refresh and load-more listeners are attached before serRefresh runs, so the autoRefresh
     * that bindWeek fires later reaches onRefreshListener.
     */
    private void initView() {
        appReceiver();
        view = activity.getLayoutInflater().inflate(R.layout.app_enter_search_view, null);
        app_common_edit_1 = view.findViewById(R.id.app_common_edit_1);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);

        //下拉刷新组件
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));//设置头部
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);//刷新事件
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);//加载事件
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.FixedBehind));//设置脚部
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setRecycleChildrenOnDetach(true);//清除子控件
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);

        loadCacheData();
        serRefresh();

    }

    /**
     * Does nothing before inflation; otherwise it starts the week request from the UI thread, and
     * the reply arrives through getWeekList's callback.
     */
    public void serRefresh() {
        if (view != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWeekList();
                }
            });
        }
    }

    private void loadCacheData() {

    }


    /**
     * A null parse result or success "false" returns without changes, keeping the old rows.
     * Otherwise, on the UI thread it caches the raw JSON under EnterSearchExitAcitvity's class
     * name, takes the server's list as the shared list and sets a new adapter, so later pages are
     * appended to that same list object.
     */
    private void bindView(String json) {
        //将字符串数据转换为对象
        AppEnterSearchEntity entity = JSONHelper.getObject(json, AppEnterSearchEntity.class);
        if (entity == null) return;
        if (entity.getSuccess().equals("false")) return;
        //刷新UI
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //缓存数据
                SystemUtils.setSharedPreferences(activity, EnterSearchExitAcitvity.class.getName(), json);
                list = entity.getData().getAskforleavelist();
                appCommonRecyclerAdapter = new EnterSearchRecyclerAdapter(activity, list, enterSearchRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 加载更多
     *
     * @param json
     */
    private void bindLoadMoreView(String json) {
        //将字符串数据转换为对象
        AppEnterSearchEntity entity = JSONHelper.getObject(json, AppEnterSearchEntity.class);
        // Here finishLoadMore is called directly; addListData's callback calls it again after this
        // method returns.
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (entity.getData() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        //刷新列表
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no first page has been bound yet there is no list or adapter to append to, so
                // the page is dropped.
                if (list == null) {
                    return;
                }
                //将获取的改变加载进原数据数组
                for (AppEnterSearchEntity.DataBean.AskforleavelistBean dataBean : entity.getData().getAskforleavelist()) {
                    list.add(dataBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }


    public void setOnRefresh() {
        // The delayed Runnable only sends message 1 to handlerRefresh, so updateListData starts on
        // that handler's thread about 100 ms after the gesture.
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
        // Same 100 ms hand-off as setOnRefresh, but routed through handlerLoadMore to addListData.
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
     * Always asks for page 1 with an empty condition and the current WEEK_ID; the header carries
     * the service code and the userid stored in shared preferences. A failure only stops the
     * refresh animation; a response is bound and then the animation is stopped.
     */
    private void updateListData() {
        PAGE = 1;
        Map<String, String> body = new HashMap<String, String>();
        body.put("condition", "");
        body.put("page", "" + PAGE);
        body.put("week", WEEK_ID);
        Map<String, String> head = new HashMap<String, String>();
        head.put("servicecode", "LTUMAPP001004001012");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + head);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", body, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                XLog.e(responseText);
                bindView(responseText);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The page is raised before sending: with PAGE at 3 the request asks for page 4, and a failure
     * sets PAGE back to 3 so the next load-more asks for 4 again.
     */
    private void addListData() {
        PAGE = PAGE + 1;
        Map<String, String> body = new HashMap<String, String>();
        body.put("condition", "");
        body.put("page", "" + PAGE);
        body.put("week", WEEK_ID);
        Map<String, String> head = new HashMap<String, String>();
        head.put("servicecode", "LTUMAPP001004001012");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", body, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE = PAGE - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                XLog.e(responseText);
                bindLoadMoreView(responseText);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };


    /**
     * Opens UserApplyTypeListAcitvity from the host activity.
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, UserApplyTypeListAcitvity.class);
            activity.startActivity(intent);
        }
    };

    /**
     * 加载更多
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * 刷新
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * Any broadcast with this action triggers autoRefresh, so the list reloads page 1; exceptions
     * thrown by autoRefresh are caught and printed.
     */
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.add")) {
                String action = intent.getStringExtra("action");
                try {
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered on the host activity, which keeps the receiver until onDestroy unregisters it.
     */
    private void appReceiver() {
        //广播接收
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.add");
        activity.registerReceiver(addReceiver, intentFilter);
    }


    /**
     * addReceiver is set only in initView, so calling this before getView does nothing.
     */
    public void onDestroy() {
        if (addReceiver != null) activity.unregisterReceiver(addReceiver);
    }

    /**
     * 获取周列表
     */
    private void getWeekList() {
        // The week list request sends no body, only the header with its own service code and the
        // stored userid. A failure shows a toast and leaves the spinner and WEEK_ID as they were.
        Map<String, String> head = new HashMap<String, String>();
        head.put("servicecode", "LTUMAPP001004001020");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                XLog.e("课程周:" + responseText);
                bindWeek(responseText);
            }
        });
    }

    private void bindWeek(String text) {
        // The parsed entity is kept in a field because the spinner listener looks up week ids in
        // it later.
        appWeekEntity = JSONHelper.getObject(text, AppWeekEntity.class);
        if (appWeekEntity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化绑定周
                strAdapter1 = new String[appWeekEntity.getData().getWeeklist().size()];
                // The spinner items follow weeklist order, so spinner position i always means
                // weeklist entry i.
                for (int i = 0; i < appWeekEntity.getData().getWeeklist().size(); i++) {
                    strAdapter1[i] = appWeekEntity.getData().getWeeklist().get(i).getWeek_name();
                }
                //适配器
                spinnerAdapter1 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                //加载适配器
                app_common_edit_1.setAdapter(spinnerAdapter1);
                //默认选择
                for (int i = 0; i < appWeekEntity.getData().getWeeklist().size(); i++) {
                    // Every entry is checked without breaking, so with duplicate ids the last
                    // match sets the selection and WEEK_ID. Example: with three weeks and
                    // n_week_id equal to the second entry's id, the spinner selects index 1 and
                    // WEEK_ID takes that id. With no match, WEEK_ID keeps its previous value.
                    if (appWeekEntity.getData().getN_week_id().equals(appWeekEntity.getData().getWeeklist().get(i).getWeek_id())) {
                        app_common_edit_1.setSelection(i);
                        WEEK_ID = appWeekEntity.getData().getWeeklist().get(i).getWeek_id();
                    }
                }
                // Loads page 1 for the chosen week through onRefreshListener.
                app_common_refreshLayout.autoRefresh();
                //设置周改变事件
                app_common_edit_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes weeklist directly; WEEK_ID changes before the
                        // refresh, so the new request uses the newly picked week.
                        WEEK_ID = appWeekEntity.getData().getWeeklist().get(position).getWeek_id();
                        app_common_refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        });
    }


}
