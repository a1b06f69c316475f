/*
 * Shows a pull-to-refresh, paged list of entries for a week chosen in a spinner, loaded from a
 * dispatch endpoint over OkHttp. The first getView call inflates the layout, registers a broadcast
 * receiver and fetches the week list. bindWeek fills the spinner, picks the server's current week
 * into WEEK_ID and triggers autoRefresh. Refresh and load-more both pass through a 100 ms delayed
 * handler message before posting a request. Refresh resets PAGE to 1 and replaces the list;
 * load-more advances PAGE and appends to the same list. The owner must call onDestroy to
 * unregister the receiver.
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

/**
 * Plain helper holding an Activity, not a View subclass; the host embeds the result of getView and
 * forwards onDestroy.
 */
public class EnterSearchBackView {
    SmartRefreshLayout app_common_refreshLayout;
    Spinner app_common_edit_1;
    RecyclerView app_common_list;

    private View view;
    private Activity activity;
    /**
     * One-based page sent as "page"; refresh resets it, load-more advances it, and a failed
     * load-more steps it back.
     */
    private int PAGE=1;
    /**
     * Backing list shared with the current adapter; replaced on each successful refresh, appended
     * in place by load-more, and null until the first refresh succeeds.
     */
    private List<AppEnterSearchEntity.DataBean.AskforleavelistBean> list;
    private EnterSearchRecyclerAdapter appCommonRecyclerAdapter;
    private AddReceiver addReceiver;
    private AppWeekEntity appWeekEntity;
    private ArrayAdapter spinnerAdapter1;
    private String[] strAdapter1;
    /**
     * Week id sent as "week"; empty until bindWeek matches the current week, then changed by
     * spinner selections.
     */
    private String WEEK_ID="";
    public EnterSearchBackView(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first call builds the view, and the week fetch inside it starts the list load; later
     * calls reuse the same view but re-fetch weeks, which again ends in a page-1 refresh.
     */
    public View getView() {
        if (view == null) {
            initView();
        }else {
            serRefresh();
        }
        return view;
    }

    private void initView() {
        // Runs only while view is null, so each instance registers its receiver once.
        appReceiver();
        view = activity.getLayoutInflater().inflate(R.layout.app_enter_search_view, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_edit_1 = view.findViewById(R.id.app_common_edit_1);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.FixedBehind));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setRecycleChildrenOnDetach(true);//RecyclerView脱离窗口时回收子项
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        loadCacheData();
        // Weeks are fetched first because list requests send WEEK_ID, and bindWeek is what starts
        // the list refresh.
        serRefresh();

    }

    /**
     * Does nothing before inflation; getWeekList is asynchronous, so runOnUiThread only moves
     * where the request starts.
     */
    public void serRefresh(){
        if(view!= null){
              activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWeekList();
                    }
                });
        }
    }


    /**
     * Called from the OkHttp callback; a null parse or a success value of "false" leaves the shown
     * list untouched.
     */
    private void bindView(final String json) {
        final AppEnterSearchEntity entity = JSONHelper.getObject(json, AppEnterSearchEntity.class);
        if (entity == null) {
            return;
        }
        if(entity.getSuccess().equals("false")){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Caches the raw JSON in shared preferences under the EnterSearchExitAcitvity
                // class name.
                SystemUtils.setSharedPreferences(activity, EnterSearchExitAcitvity.class.getName(), json);
                list = entity.getData().getAskforleavelist();
                // A new adapter is built per refresh, so load-more must append to this same list
                // object for the adapter to see it.
                appCommonRecyclerAdapter = new EnterSearchRecyclerAdapter(activity, list,enterSearchRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Success and failure of an item action both reload from page 1 through the refresh header.
     */
    private EnterSearchRecyclerCallBack enterSearchRecyclerCallBack=new EnterSearchRecyclerCallBack(){
        @Override
        public void onSuccess(int position, String result) {
            app_common_refreshLayout.autoRefresh();
        }

        @Override
        public void onFail(int position, String result) {
            app_common_refreshLayout.autoRefresh();
        }
        @Override
        public void onItemClick(int position, int type) {
        }
    };

    /**
     * A null parse or missing data only ends the load-more animation; the list is left unchanged.
     */
    private void bindLoadMoreView(String json) {
        AppEnterSearchEntity entity = JSONHelper.getObject(json, AppEnterSearchEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if(entity.getData() ==null){
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        List<AppEnterSearchEntity.DataBean.AskforleavelistBean> moreList = entity.getData().getAskforleavelist();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no refresh has succeeded yet there is nothing to append to, so the fetched
                // page is dropped.
                if (list == null) {
                    return;
                }
                for (AppEnterSearchEntity.DataBean.AskforleavelistBean item : moreList) {
                    list.add(item);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 100 ms, then sends what=1 to handlerRefresh, which calls updateListData on that
     * handler's looper thread.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                //系统的消息处理机制，通知更新数据
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }


    /**
     * Same delayed message pattern as setOnRefresh, but it ends in addListData.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                //系统的消息处理机制，通知更新数据
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, UserApplyTypeListAcitvity.class);
            activity.startActivity(intent);
        }
    };


    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * Both handlers act only on what == 1 and ignore every other message.
     */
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

    private void updateListData() {
        // Each refresh restarts at page 1, so the next load-more asks for page 2.
        PAGE = 1;
        Map<String, String> map = new HashMap<String, String>();
        // The condition is always sent empty; only week and page vary between requests.
        map.put("condition","");
        map.put("week",WEEK_ID);
        map.put("page",PAGE+"");

        Map<String, String> headMap = new HashMap<String, String>();
        // The service code and the stored user id travel as headers, not as form fields.
        headMap.put("servicecode", "LTUMAPP001004001025");
        headMap.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:"+headMap);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/",map, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stopped on both failure and response so the header never stays spinning.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                // bindView posts its UI work, so this finishRefresh can run before the new list is
                // shown.
                bindView(json);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    private void addListData() {
        // The page advances before the request. Example: after a refresh PAGE is 1, so load-more
        // asks for 2; if the request fails, PAGE returns to 1 and the retry asks for 2 again.
        PAGE=PAGE+1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("condition","");
        map.put("week",WEEK_ID);
        map.put("page",PAGE+"");
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("servicecode", "LTUMAPP001004001025");
        headMap.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map,headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE=PAGE-1;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindLoadMoreView(json);
                // A successful response keeps the advanced PAGE even when bindLoadMoreView appends
                // nothing.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void appReceiver() {
        addReceiver=new AddReceiver();
        IntentFilter intentFilter=new IntentFilter();
        // Any broadcast with this action refreshes the list from page 1.
        intentFilter.addAction("app.wisdom.school.host.add");
        activity.registerReceiver(addReceiver,intentFilter);
    }


    /**
     * addReceiver is null only if getView was never called, so nothing was registered.
     */
    public void onDestroy() {
        if(addReceiver != null)
            activity.unregisterReceiver(addReceiver);
    }

    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // autoRefresh is wrapped so that an exception there is printed rather than thrown out
            // of onReceive.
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
     * Sends headers only, with no body map; on failure it shows a toast and leaves the spinner and
     * WEEK_ID as they were.
     */
    private void getWeekList() {
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("servicecode", "LTUMAPP001004001020");
        headMap.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e("课程周:" + json);
                bindWeek(json);
            }
        });
    }

    private void bindWeek(final String json) {
        // The parsed entity is kept in a field because the spinner listener later indexes its week
        // list by position.
        appWeekEntity = JSONHelper.getObject(json, AppWeekEntity.class);
        if (appWeekEntity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Names are copied in server order, so spinner position i matches weeklist index
                // i, which onItemSelected relies on.
                strAdapter1 = new String[appWeekEntity.getData().getWeeklist().size()];
                for (int i = 0; i < appWeekEntity.getData().getWeeklist().size(); i++) {
                    strAdapter1[i] = appWeekEntity.getData().getWeeklist().get(i).getWeek_name();
                }
                //适配器
                spinnerAdapter1 = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                //设置选择器
                app_common_edit_1.setAdapter(spinnerAdapter1);

                // Example: if n_week_id equals the id at index 3, the spinner shows item 3 and
                // WEEK_ID takes that id; with no match, WEEK_ID keeps its earlier value, which is
                // empty the first time.
                for (int i = 0; i < appWeekEntity.getData().getWeeklist().size(); i++) {
                    if (appWeekEntity.getData().getN_week_id().equals(appWeekEntity.getData().getWeeklist().get(i).getWeek_id())) {
                        app_common_edit_1.setSelection(i);
                        WEEK_ID=appWeekEntity.getData().getWeeklist().get(i).getWeek_id();
                    }
                }
               // Starts the list load only after WEEK_ID has been set above.
               app_common_refreshLayout.autoRefresh();
                // The listener is attached again on every rebind; a selection writes that
                // position's week id into WEEK_ID and reloads from page 1.
                app_common_edit_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        WEEK_ID=appWeekEntity.getData().getWeeklist().get(position).getWeek_id();
                        app_common_refreshLayout.autoRefresh();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
             }
        });
    }

    private void loadCacheData() {


    }

}
