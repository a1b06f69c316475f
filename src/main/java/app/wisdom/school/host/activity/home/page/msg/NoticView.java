/*
 * Shows the user's notice list with pull to refresh, three type filters and a keyword search, and
 * keeps the last reply that parsed in shared preferences. initView registers a broadcast receiver,
 * inflates the layout, shows any cached reply and then starts a refresh. Every trigger (a pull,
 * the broadcast, a type tab, a search) ends in autoRefresh. The refresh listener waits 100 ms
 * through a handler and then calls updateListData, which posts the current type and key. bindView
 * parses the reply and puts a new adapter on the list on the UI thread. The host must call
 * onDestroy to unregister the receiver.
 */
package app.wisdom.school.host.activity.home.page.msg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppNoticEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.PointViewCallBack;
import app.wisdom.school.host.adapter.home.msg.NoticRecyclerAdapter;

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

/**
 * 消息界面
 */
public class NoticView {
    private Activity activity;
    private View view;

    private RecyclerView app_common_list;
    /**
     * A new adapter is created for every parsed reply; the old one is not updated in place.
     */
    private NoticRecyclerAdapter appCommonRecyclerAdapter;
    private SmartRefreshLayout app_common_refreshLayout;

    /**
     * The three filter tabs; a click on one sets SELECT_TYPE to 0, 1 or 2 and recolours the
     * labels.
     */
    private FrameLayout app_home_msg_notic_column_1, app_home_msg_notic_column_2, app_home_msg_notic_column_3;

    //页数
    private int PAGE = 0;
    //查询类型
    private int SELECT_TYPE = 0;
    //搜索关键字
    private String SEARCH_KEY = "";

    /**
     * Its text becomes SEARCH_KEY only when the search icon or the enter key is used, not on every
     * change.
     */
    private EditText app_common_search_edt;

    private ImageView app_common_search_img;
    private TextView app_home_msg_notic_column_tv_1, app_home_msg_notic_column_tv_2, app_home_msg_notic_column_tv_3;

    /**
     * Kept so the host can read or replace it through the getter and setter; no code in this class
     * calls it.
     */
    private PointViewCallBack pointViewCallBack;

    //数据
    private List<AppNoticEntity.DataBean.MessagelistBean> list;

    /**
     * Only stores its arguments; the receiver is registered later, in initView.
     */
    public NoticView(Activity activity, PointViewCallBack pointViewCallBack) {
        this.activity = activity;
        this.pointViewCallBack = pointViewCallBack;
    }

    /**
     * Builds the page on the first call and returns the same view on later calls.
     */
    public View getView() {
        if (view == null) {
            this.initView();
        }
        return view;
    }


    /**
     * The order matters: the layout manager is set before any adapter is attached, and the cache
     * is shown before autoRefresh so saved items are on screen while the network reply is still
     * pending.
     */
    public void initView() {
        commonIF();

        view = activity.getLayoutInflater().inflate(R.layout.app_home_msg_notic_layout, null);

        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);

        app_home_msg_notic_column_1 = view.findViewById(R.id.app_home_msg_notic_column_1);
        app_home_msg_notic_column_2 = view.findViewById(R.id.app_home_msg_notic_column_2);
        app_home_msg_notic_column_3 = view.findViewById(R.id.app_home_msg_notic_column_3);
        app_home_msg_notic_column_tv_1 = view.findViewById(R.id.app_home_msg_notic_column_tv_1);
        app_home_msg_notic_column_tv_2 = view.findViewById(R.id.app_home_msg_notic_column_tv_2);
        app_home_msg_notic_column_tv_3 = view.findViewById(R.id.app_home_msg_notic_column_tv_3);

        app_common_search_edt = view.findViewById(R.id.app_common_search_edt);
        app_common_search_img = view.findViewById(R.id.app_common_search_img);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // When the list is detached from its window, its children go back to the shared recycled
        // pool.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        app_common_list.setLayoutManager(linearLayoutManager);

        // Shows the last cached reply at once, if there is one.
        loadCacheData();

        // Starts the first network fetch by way of the refresh listener.
        app_common_refreshLayout.autoRefresh();

        app_home_msg_notic_column_1.setOnClickListener(typeOnClickListener);
        app_home_msg_notic_column_2.setOnClickListener(typeOnClickListener);
        app_home_msg_notic_column_3.setOnClickListener(typeOnClickListener);

        app_common_search_img.setOnClickListener(searchOnClickListener);
        // Pressing enter in the search field does the same thing as tapping the search icon.
        app_common_search_edt.setOnKeyListener(searchKeyListener);
    }

    public PointViewCallBack getPointViewCallBack() {
        return pointViewCallBack;
    }

    public void setPointViewCallBack(PointViewCallBack pointViewCallBack) {
        this.pointViewCallBack = pointViewCallBack;
    }

    /*通讯接口Start*/
    private void commonIF() {
        // Any broadcast with this action makes the list refresh, whichever component sends it.
        commonReceiver = new CommonReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.update");
        activity.registerReceiver(commonReceiver, intentFilter);
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, for example when initView
     * never ran, so that case is caught and only logged.
     */
    public void onDestroy() {
        try {
            activity.unregisterReceiver(commonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CommonReceiver commonReceiver;

    /**
     * Runs on the main thread, where the system delivers broadcasts to receivers registered this
     * way, so it can touch the refresh layout directly.
     */
    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("app.wisdom.school.host.update")) {
                //刷新
                app_common_refreshLayout.autoRefresh();
            }
        }
    }

    /*通讯接口end*/


    /*搜索界面控件事件Start*/
    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The window token is taken from the focused view, so the keyboard is hidden only when
            // some view has focus.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // An empty field resets SEARCH_KEY to empty, so the next fetch sends an empty
            // searchkey.
            if (app_common_search_edt.getText().toString().length() == 0) {
                SEARCH_KEY = "";
            } else {
                SEARCH_KEY = app_common_search_edt.getText().toString();
            }
            app_common_refreshLayout.autoRefresh();
        }
    };

    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false below means the field still handles the key itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //点击搜索按钮
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (app_common_search_edt.getText().toString().length() == 0) {
                    SEARCH_KEY = "";
                } else {
                    SEARCH_KEY = app_common_search_edt.getText().toString();
                }
                app_common_refreshLayout.autoRefresh();
            }
            return false;
        }
    };

    /**
     * The tapped tab gets the accent background with white text and the other two get white with
     * dark text. It then sets SELECT_TYPE, which updateListData sends as type. For example, tab 2
     * sends type 1.
     */
    private View.OnClickListener typeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_home_msg_notic_column_1:
                    app_home_msg_notic_column_tv_1.setBackgroundColor(activity.getResources().getColor(R.color.app_common_view_color));
                    app_home_msg_notic_column_tv_2.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_3.setBackgroundColor(activity.getResources().getColor(R.color.white));

                    app_home_msg_notic_column_tv_1.setTextColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_2.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_3.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));

                    SELECT_TYPE = 0;
                    app_common_refreshLayout.autoRefresh();
                    break;
                case R.id.app_home_msg_notic_column_2:
                    app_home_msg_notic_column_tv_1.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_2.setBackgroundColor(activity.getResources().getColor(R.color.app_common_view_color));
                    app_home_msg_notic_column_tv_3.setBackgroundColor(activity.getResources().getColor(R.color.white));

                    app_home_msg_notic_column_tv_1.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_2.setTextColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_3.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));

                    SELECT_TYPE = 1;
                    app_common_refreshLayout.autoRefresh();
                    break;
                case R.id.app_home_msg_notic_column_3:
                    app_home_msg_notic_column_tv_1.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_2.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    app_home_msg_notic_column_tv_3.setBackgroundColor(activity.getResources().getColor(R.color.app_common_view_color));

                    app_home_msg_notic_column_tv_1.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_2.setTextColor(activity.getResources().getColor(R.color.app_font_color_373A3C));
                    app_home_msg_notic_column_tv_3.setTextColor(activity.getResources().getColor(R.color.white));

                    SELECT_TYPE = 2;
                    app_common_refreshLayout.autoRefresh();
                    break;
            }
        }
    };

    /*搜索界面控件事件end*/


    /*更新加载Start*/
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * The layout calls this for a pull and for each autoRefresh; the fetch itself is deferred
     * through setOnRefresh.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it, so this
     * handler runs on the thread that built this view; message 1 starts a refresh fetch.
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
     * Posts a runnable with a 100 ms delay that sends message 1 to the same handler, so
     * updateListData runs on the handler's thread shortly after the refresh starts. It is public,
     * so the list can be reloaded without calling autoRefresh.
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
     * Works the same way as setOnRefresh, but through handlerLoadMore, which ends in addListData.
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
    /*更新加载end*/


    /*数据单元Start*/
    private void loadCacheData() {
        // The cache key is this class's name, the same key updateListData writes to. Any failure
        // while binding the cache is caught and logged, so the page still opens.
        try {
            String listCache = SystemUtils.getSharedPreferences(activity, NoticView.class.getName());
            if (!TextUtils.isEmpty(listCache)) {
                bindView(listCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** @return whether the reply parsed, and so is worth caching */
    private boolean bindView(String responseStr) {
        // Called from loadCacheData and from the network callback. View changes go through
        // runOnUiThread, which runs the code at once on the main thread and posts it from any
        // other thread, so both callers are handled.
        AppNoticEntity appNoticEntity = JSONHelper.getObject(responseStr, AppNoticEntity.class);

        // A null result means the text did not parse; returning false keeps it out of the cache.
        if (appNoticEntity == null) {
            return false;
        }
        list = appNoticEntity.getData().getMessagelist();

        // A reply with no message list still counts as parsed and gets cached, but the list on
        // screen stays as it was.
        if (list == null) {
            return true;
        }
        // The adapter is built here, off the UI thread, and only attached inside the runnable.
        appCommonRecyclerAdapter = new NoticRecyclerAdapter(activity, list);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
        return true;
    }

    /*
     *更新列表数据
     */
    private void updateListData() {
        //提交参数
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // type and searchkey go in the request body; the service code and the stored user id go in
        // the headers.
        Map<String, String> param = new HashMap<>();
        param.put("type", "" + SELECT_TYPE);
        param.put("searchkey", SEARCH_KEY);

        Map<String, String> head = new HashMap<>();
        head.put("servicecode", "LTUMAPP001003001000");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));

        XLog.e("userid:" + head);

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", param, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The refresh indicator is stopped on every path (failure, success and exception),
                // so the layout never stays in the refreshing state.
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseStr = response.body().string();
                    XLog.e(responseStr);
                    // The reply is parsed before the indicator is stopped, and only a reply that
                    // parsed is cached, so text that fails to parse never replaces the last good
                    // cache.
                    boolean parsed = bindView(responseStr);
                    app_common_refreshLayout.finishRefresh();
                    //缓存数据
                    if (parsed) {
                        SystemUtils.setSharedPreferences(activity, NoticView.class.getName(), responseStr);
                    }

                } catch (Exception e) {
                    // A failure to read or bind the body is only logged, and the cache is left as
                    // it was.
                    e.printStackTrace();
                    app_common_refreshLayout.finishRefresh();
                }
            }
        });
    }

    /*添加加载数据*/
    private void addListData() {
        //提交参数
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Builds the load-more request with the current type. Both callbacks stop the load-more
        // indicator, and a reply is passed to bindLoadMoreView.
        Map<String, String> param = new HashMap<>();
        param.put("type", "" + SELECT_TYPE);

        Map<String, String> head = new HashMap<>();
        param.put("servicecode", "LTUMAPP001001001000");
        param.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                XLog.e(responseStr);
                bindLoadMoreView(responseStr);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String responseStr) {
    }
}
