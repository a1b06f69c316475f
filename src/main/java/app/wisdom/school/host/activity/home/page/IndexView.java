/*
 * Builds the home page view: it inflates a layout, shows the date, fills a pull-to-refresh list
 * from a server reply, and keeps the last good reply cached. The page first binds any cached JSON,
 * then starts a refresh. A pull or that automatic refresh goes through a Handler to a network
 * post. On reply, bindView parses the JSON and builds four fixed rows: banner, notices, to-do and
 * rules. It then sets a new adapter on the UI thread, and the reply is cached only when it parsed.
 * A receiver is registered when the view is built and must be released with onDestroy.
 */
package app.wisdom.school.host.activity.home.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppDefaultListEntity;
import app.wisdom.school.common.entity.AppHomeIndexEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.home.index.AppAdapterCallBack;
import app.wisdom.school.host.adapter.home.index.AppCommonRecyclerAdapter;
import app.wisdom.school.host.adapter.home.index.NewsView;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页页面
 */
public class IndexView {
    /**
     * Used as the inflater, the UI-thread poster, the receiver registrar and the SharedPreferences
     * context.
     */
    private Activity activity; //上下文内容，父类
    /**
     * Created once by initView, then reused by getView.
     */
    private View view; //加载的View

    //刷新控件
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list; //列表数据

    private TextView app_home_index_title_week_tv; //今日周几？
    private TextView app_home_index_title_date_tv; //今日日期

    /**
     * Replaced with a new list on every successful bindView, and handed to the adapter that is
     * built right after it.
     */
    private List<AppDefaultListEntity> list; //加载页面列表项

    private AppCommonRecyclerAdapter appCommonRecyclerAdapter;  //列表适配器

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private CommonReceiver commonReceiver; //广播

    /**
     * 适配器回调方法,消息已读
     */
    private AppAdapterCallBack appAdapterCallBack = new AppAdapterCallBack() {
        // Runs the update on the UI thread, since the adapter may report from another thread.
        @Override
        public void success(int index, final String id, final String type, final int position) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //公文已读，标记为已读状态
                    if (NewsView.class.getName().equals(type)) {
                        // position picks the list row and index picks the entry inside msg3. The
                        // status is set on the shared entity, so the change also reaches the
                        // banner, notice and to-do rows, which point to the same object.
                        list.get(position).getAppHomeIndexEntity().getData().getMsg3().get(index).setStatus("1");
                        appCommonRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // Shows the adapter's message as a short toast on the UI thread; the list is left
        // unchanged.
        @Override
        public void faile(int index, final String msg, String type, final int position) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * 刷新加载数据接口
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {

        /**
         * 下拉刷新
         * @param refreshlayout
         */
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Goes through the delayed Handler path instead of fetching directly, so a pull and
            // the automatic refresh take the same route.
            setOnRefresh();
        }
    };

    /**
     * 这个是在外部线程的Handler
     */
    private Handler handlerRefresh = new Handler() {
        // Created with no Looper argument, so it runs on the thread that builds this object. Only
        // what == 1 starts a fetch.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //1为刷新列表消息
                updateListData();
            }
        }
    };
    /**
     * 这个是在外部线程的Handler刷新Call加载列表
     */
    private Handler handlerLoadMore = new Handler() {
        // Same pattern as handlerRefresh, but a what == 1 message only ends the refresh animation.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    public IndexView(Activity activity) {
        this.activity = activity;
    }

    /**
     * 得到View
     *
     * @return
     */
    public View getView() {
        // Inflation and receiver registration happen on the first call only.
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * 初始化数据
     */
    public void initView() {
        // Passing a null parent means the caller decides the layout params when it adds this view
        // to a container.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_index_layout, null);

        // Registered before anything else, so onDestroy always has a receiver to unregister once
        // initView has run.
        commonIF(); //公共广播

        //加载列表项
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_home_index_title_week_tv = view.findViewById(R.id.app_home_index_title_week_tv);
        app_home_index_title_date_tv = view.findViewById(R.id.app_home_index_title_date_tv);

        // The header must be set before autoRefresh further down, which plays its animation.
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity)); //刷新页面
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener); //刷新、加载回调方法

        //设置日期
        app_home_index_title_date_tv.setText(TimeTools.getDayByWeekForCN() + "\n" + TimeTools.getSystemDateTime("yyyy.MM.dd", new Date()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Lets the RecyclerView reuse row views when it is detached from the window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置RecyclerView的方向为垂直
        app_common_list.setLayoutManager(linearLayoutManager);
        // Cached data goes on screen first, so the page is not blank while the network refresh
        // started next is still running.
        loadCacheData(); //加载缓存数据
        app_common_refreshLayout.autoRefresh(); //自动刷新页面
    }

    /**
     * 绑定数据
     *
     * @param json
     * @return whether the reply has its data, and so is worth caching
     */
    private boolean bindView(String json) {
        //得到接收实体类
        final AppHomeIndexEntity appHomeIndexEntity = JSONHelper.getObject(json, AppHomeIndexEntity.class);
        // A reply that cannot be parsed, or that has no data object, leaves the current list and
        // adapter as they are. Returning false also keeps it out of the cache.
        if (appHomeIndexEntity == null || appHomeIndexEntity.getData() == null) {
            return false;
        }
        //加载列表数据
        list = new ArrayList<>();
        //焦点图
        AppDefaultListEntity banner = new AppDefaultListEntity();
        //通知
        AppDefaultListEntity msg1 = new AppDefaultListEntity();
        //待办
        AppDefaultListEntity msg2 = new AppDefaultListEntity();
        //规章制度
        AppDefaultListEntity msg3 = new AppDefaultListEntity();

        //焦点图
        banner.setId("1");
        // Row ids and types are fixed strings; the adapter receives them with each row.
        banner.setName("焦点图");
        banner.setType("1");
        banner.setAppHomeIndexEntity(appHomeIndexEntity);
        //通知
        msg1.setId("3");
        msg1.setName("通知");
        msg1.setType("3");
        msg1.setAppHomeIndexEntity(appHomeIndexEntity);
        //待办
        msg2.setId("5");
        msg2.setName("待办");
        msg2.setType("5");
        msg2.setAppHomeIndexEntity(appHomeIndexEntity);
        //规章制度
        msg3.setId("7");
        msg3.setName("规章制度");
        msg3.setType("7");
        msg3.setAppHomeIndexEntity(appHomeIndexEntity);


        // Both branches add the row, so an empty list still gives its row. Only a null list, whose
        // size() throws and is caught, leaves the row out.
        try {
            //焦点图有数据，添加
            if (banner.getAppHomeIndexEntity().getData().getBannerlist().size() != 0) {
                list.add(banner);

            } else { //无数据显示默认焦点图

                list.add(banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same rule for the notice row: it is added whether msg1 is empty or not, and skipped only
        // when reading it throws.
        try {
            //消息有数据
            if (msg1.getAppHomeIndexEntity().getData().getMsg1().size() != 0) {

                list.add(msg1);

            } else {

                list.add(msg1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same rule for the to-do row and msg2.
        try {
            //待办有数据
            if (msg2.getAppHomeIndexEntity().getData().getMsg2().size() != 0) {

                list.add(msg2);

            } else {

                list.add(msg2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same rule for the rules row and msg3. When all four rows are present, this row sits at
        // position 3, which the read callback uses to find it.
        try {
            //规章制度有数据
            if (msg3.getAppHomeIndexEntity().getData().getMsg3().size() != 0) {

                list.add(msg3);

            } else {

                list.add(msg3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //加载适配器列表
        appCommonRecyclerAdapter = new AppCommonRecyclerAdapter(activity, list, appAdapterCallBack);

        // bindView can run on the OkHttp callback thread, so view changes are posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter); //设置main界面Recyclerview的适配器
                appCommonRecyclerAdapter.notifyDataSetChanged(); //更新视图
                app_home_index_title_week_tv.setText(appHomeIndexEntity.getData().getWeek());

            }
        });

        // Reached after all four row checks, even if some rows were dropped.
        return true;
    }

    /**
     * 活动广播
     */
    private void commonIF() {
        // Listens only for the update action. The receiver is tied to the activity, so it must be
        // released in onDestroy.
        commonReceiver = new CommonReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.update");
        activity.registerReceiver(commonReceiver, intentFilter);
    }

    /**
     * 删除广播
     */
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onDestroy is called before initView. That exception is caught and logged here.
        try {
            activity.unregisterReceiver(commonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下拉刷新
     */
    public void setOnRefresh() {
        // After about 100 ms, a what == 1 message goes to the same handler, whose handleMessage
        // then calls updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message); //发送消息
            }
        }, 100);//100毫秒后发送一次消息
    }

    /**
     * 上拉加载
     */
    public void onLoadMore() {
        // Same delayed pattern as setOnRefresh, but it leads to addListData.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    //广播
    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The update action is matched here, but the branch does nothing.
            if (intent.getAction().equals("app.wisdom.school.host.update")) {

            }
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData() {
        // The cache key is this class's full name, the same key updateListData writes under. Any
        // exception from reading or binding is caught and logged, and the page stays empty until
        // the refresh finishes.
        try {
            String json = SystemUtils.getSharedPreferences(activity, IndexView.class.getName());
            if (!TextUtils.isEmpty(json)) {
                bindView(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载列表数据
     */
    private void updateListData() {
        // The request sends a fixed service code and the stored user id as form fields. No body
        // map is passed.
        HashMap<String, String> params = new HashMap<>();
        params.put("servicecode", "LTUMAPP001002001000");

        params.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only stops the refresh animation, so the cached or earlier
                // list stays on screen.
                app_common_refreshLayout.finishRefresh(); //结束刷新
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading, parsing and caching share one try. Whatever happens, the refresh
                // animation is stopped at the end.
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    //加载数据
                    boolean parsed = bindView(json);
                    //加载缓存数据
                    if (parsed) {
                        // The cache is written only after a successful bind, so an unusable reply
                        // never overwrites the last good one.
                        SystemUtils.setSharedPreferences(activity, IndexView.class.getName(), json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh(); //结束刷新
            }
        });
    }

    /**
     * 加载更多
     */
    private void addListData() {
        // This path fetches nothing; it only ends the refresh state.
        app_common_refreshLayout.finishRefresh(); //结束刷新
    }

}
