/*
 * Lists the members of the user's department, grouped under the initial letter of each name. On
 * start it draws the JSON cached in shared preferences, then auto-refresh fires a delayed handler
 * message that posts to the dispatch service. Each reply passes through bindView, which saves it
 * as the new cache, tags every member with an initial, sorts the list and installs a fresh
 * adapter. The class name is the cache key that loadCacheData and bindView share. Load-more
 * follows the same handler pattern through addListData.
 */
package app.wisdom.school.host.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppDeptEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.PinyinUtils;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.home.phone.DeptRecyclerAdapter;
import app.wisdom.school.host.base.CustomBaseActivity;
import app.wisdom.school.host.custom.sidebar.AZItemEntity;
import app.wisdom.school.host.custom.sidebar.AZTitleDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DeptAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    /**
     * Holds the "TITLE" intent extra; when it is null the header falls back to the default text.
     */
    private String TITLE = "";
    /**
     * Page counter; the failure path of addListData steps it back by one.
     */
    private int PAGE = 0;
    DeptRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Holds the members from the latest parsed reply. bindView replaces it wholesale, and it is
     * sorted in place before it goes to the adapter.
     */
    private List<AppDeptEntity.DataBean.MenberlistBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_dept_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        TITLE = getIntent().getStringExtra("TITLE");
        if (TITLE != null) {
            app_common_head_tv_title.setText(TITLE);
        } else {
            app_common_head_tv_title.setText("所在处室");
        }
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Returns child views to the shared recycled pool when the list is detached from the
        // window.
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        // 配置 悬浮字母栏 样式
        app_common_list.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));

        // Cached data is drawn before autoRefresh, so the last known members show while the
        // request runs. A later successful reply replaces them.
        loadCacheData();
        app_common_refreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    private void loadCacheData() {
        try {
            // The preference key is the class name, the same key that bindView writes the reply
            // under.
            String sps = SystemUtils.getSharedPreferences(this, DeptAcitvity.class.getName());
            if (!TextUtils.isEmpty(sps)) {
                bindView(sps);
            }
        } catch (Exception e) {
            // Any error while reading or binding the cache is only printed, and the list stays
            // empty until the refresh answers.
            e.printStackTrace();
        }
    }

    /**
     * Called from loadCacheData on the main thread and from the network callback. Parsing runs on
     * the calling thread, while cache writes and view work go through runOnUiThread. It returns
     * without changes when the JSON fails to parse or carries no data.
     */
    private void bindView(String json) {
        AppDeptEntity deptEntity = JSONHelper.getObject(json, AppDeptEntity.class);
        if (deptEntity == null || deptEntity.getData() == null) {
            return;
        }
        list = deptEntity.getData().getMenberlist();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache is written inside the runnable, so every accepted reply is saved,
                // including the cached JSON when it is re-bound at start.
                SystemUtils.setSharedPreferences(DeptAcitvity.this, DeptAcitvity.class.getName(), json);
                // dSet keeps each distinct initial once, and dList receives them sorted
                // alphabetically.
                HashSet<String> dSet = new HashSet<>();
                List<String> dList = new ArrayList<>();
                List<AZItemEntity<String>> datas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AZItemEntity<String> dataItem = new AZItemEntity<>();
                    // A member with no username is tagged "#" and given an empty display value, so
                    // it falls into the "#" group.
                    if (TextUtils.isEmpty(list.get(i).getUsername())) {
                        list.get(i).setPinyin("#");
                        dataItem.setValue("");
                        dataItem.setSortLetters("#");
                        datas.add(dataItem);
                    } else {
                        // 按姓名拼音首字母分组，非字母归入 "#"
                        String spy = PinyinUtils.getPingYin(list.get(i).getUsername()).substring(0, 1).toUpperCase();
                        if (spy.matches("[A-Z]")) spy = spy.toUpperCase();
                        else spy = "#";
                        dSet.add(spy);
                        list.get(i).setPinyin(spy);

                        dataItem.setValue(list.get(i).getUsername());
                        dataItem.setSortLetters(spy);
                        datas.add(dataItem);
                    }
                }
                // Sorts the members in place by their own natural ordering, which the member type
                // must supply through Comparable. datas is left in reply order.
                Collections.sort(list);
                for (String str : dSet) {
                    dList.add(str);
                }
                Collections.sort(dList);
                // A new adapter is built on every bind instead of updating the old one, so each
                // reply fully replaces what is shown.
                appCommonRecyclerAdapter = new DeptRecyclerAdapter(DeptAcitvity.this, list, datas);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes a load-more gesture through setLoadMore, which mirrors the refresh path with its own
     * handler.
     */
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
     * Waits 100 ms, then sends what=1 to handlerRefresh, whose handleMessage calls updateListData.
     * Both the delayed runnable and the message are handled by the same handler.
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

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * activity, which is the main thread.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) updateListData();
        }
    };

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

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) addListData();
        }
    };


    private void updateListData() {
        // The request body is empty. The call is identified only by the servicecode and userid
        // headers.
        String url = "http://203.0.113.10:8088/dispatch/";
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001006001001");
        // userid comes from the shared preferences under the key "userid".
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // The spinner is ended on failure as well, so a failed request does not leave the
                // refresh header running.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body in one call, and a body can only be read once.
                String json = response.body().string();
                XLog.e("Address:" + json);
                // bindView posts its view work with runOnUiThread, so it is safe to call from
                // whichever thread delivers this callback.
                bindView(json);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Posts to the same dispatch endpoint and hands the reply to bindLoadMoreView, then ends the
     * load-more animation.
     */
    private void addListData() {
        String url = "http://203.0.113.10:8088/dispatch/";
        Map<String, String> headers = new HashMap<>();
        Map<String, String> emptyHeaders = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001006001001");
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead(url, null, emptyHeaders, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // A failed load steps PAGE back by one and ends the load-more animation.
                PAGE = PAGE - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e("Address:" + json);

                bindLoadMoreView(json);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String json) {
    }
}
