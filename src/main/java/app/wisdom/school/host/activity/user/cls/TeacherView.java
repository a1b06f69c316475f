/*
 * Shows a class's teacher list (the usualassesslist of the server reply) in a RecyclerView inside
 * a SmartRefreshLayout, built lazily by getView. On inflation the last cached reply is bound at
 * once, then autoRefresh starts a pull-down refresh that travels setOnRefresh, handlerRefresh and
 * updateListData to an HTTP POST. Each reply is parsed by bindView, which replaces the whole
 * adapter on the UI thread, and the raw body is cached in shared preferences under this class's
 * name for the next inflation. ITEM_ID selects the class and can be changed later with setItemID,
 * which reloads.
 */
package app.wisdom.school.host.activity.user.cls;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserClassTeacherEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.cls.UserClassAboutTeacherRecyclerAdapter;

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

public class TeacherView {

    private View view;

    private RecyclerView app_common_list;

    /**
     * Page counter for load-more; raised before each request and lowered again when it fails.
     */
    private int PAGE = 0;

    private SmartRefreshLayout app_common_refreshLayout;

    /**
     * Sent as the "id" parameter; the + "" in the requests turns a null id into the text "null".
     */
    private String ITEM_ID = "";

    //(初始化)数据集合
    private List<AppUserClassTeacherEntity.DataBean.UsualassesslistBean> list;

    private Activity activity;

    private UserClassAboutTeacherRecyclerAdapter appCommonRecyclerAdapter;

    //加载更多
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };


    //下拉刷新
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds this object; only what == 1 triggers a reload.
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


    public TeacherView(Activity activity, String itemId) {
        this.ITEM_ID = itemId;
        this.activity = activity;
    }



    /**
     * 下拉刷新
     */
    public void setOnRefresh() {
        // Waits 100 ms, then sends a second message, so updateListData starts two hops after the
        // pull-down gesture.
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
     * 加载更多
     */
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


    public View getView() {
        // Inflates only on the first call, so every later call returns the same view and keeps its
        // list.
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_user_class_about_people_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);

        //设置 Header 为 Material樣式
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        //设置 下拉刷新 监听器
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        /**
         * 列表加载数据
         * 1.分析Adapter 与Item 对象JavaBean
         * 2. 加载RecyclerView
         * 3. 使用 SmartRefreshLayout 下拉刷新
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置数据
        loadCacheData();
        app_common_list.setLayoutManager(linearLayoutManager);
        // Fires the refresh listener, which leads to updateListData; this needs the listener set
        // above first.
        app_common_refreshLayout.autoRefresh();
    }

    private void bindView(String result) {

        final AppUserClassTeacherEntity entity = JSONHelper.getObject(result, AppUserClassTeacherEntity.class);
        // A reply that fails to parse or lacks the list is ignored and the current adapter stays
        // in place.
        if (entity == null) {
            return;
        }
        if (entity.getData().getUsualassesslist() == null) {
            return;
        }
        list = entity.getData().getUsualassesslist();
        // A new adapter is built on every call, so a refresh replaces the list rather than adding
        // to it.
        appCommonRecyclerAdapter = new UserClassAboutTeacherRecyclerAdapter(activity, list);

        // Network callbacks arrive off the UI thread, so the adapter is attached through
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Needs initView to have run first, since app_common_refreshLayout is only set there; the new
     * id is used by the refresh it starts.
     */
    public void setItemID(String ITEM_ID) {
        this.ITEM_ID = ITEM_ID;
        app_common_refreshLayout.autoRefresh();
    }

    private void loadCacheData() {
        // Reads the body that updateListData stored under this class's name; empty means nothing
        // was cached yet.
        String result = SystemUtils.getSharedPreferences(activity, TeacherView.class.getName());
        if (!TextUtils.isEmpty(result)) {
            bindView(result);
        }
    }


    /**
     * 更新（下拉刷新的数据）
     */
    private void updateListData() {

        Map<String, String> params = new HashMap<>();
        // The class id goes in the form body, while the service code and user id travel as request
        // headers.
        params.put("id", ITEM_ID + "");


        Map<String, String> headersParam = new HashMap<>();
        headersParam.put("servicecode", "LTUMAPP001006001013");
        headersParam.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headersParam);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/", params, headersParam, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                XLog.e(e.toString());

                // Ends the refresh spinner on failure so the header does not stay open; the list
                // is left unchanged.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                XLog.e(result);
                bindView(result);
                app_common_refreshLayout.finishRefresh();
                // The raw body is cached after binding, so the next initView can show it before
                // the network answers.
                SystemUtils.setSharedPreferences(activity, TeacherView.class.getName(), result);
            }
        });
    }

    /**
     * 增加的数据数据
     */
    private void addListData() {
        // Raised before the request is sent; onFailure lowers it again so the same page number is
        // reused on retry.
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("id", ITEM_ID + "");
        // Unlike updateListData, here the service code and user id are put in the parameter map
        // rather than the headers.
        params.put("servicecode", "LTUMAPP001006001013");
        params.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));

        Map<String, String> headersParam = new HashMap<>();

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/", null, headersParam, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the earlier PAGE++; for example, PAGE 1 fails and returns to 0, so the
                // next load-more asks for 1 again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();

                XLog.e(result);
                bindLoadMoreView(result);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String result) {
    }


    public void onDestroy() {
    }
}
