/*
 * Shows a list of student contacts, fetched from a dispatch endpoint, in a pull-to-refresh
 * RecyclerView. On start it binds any JSON cached in shared preferences under the class name, then
 * starts a network refresh. Every refresh, whether initial or pulled, goes through setOnRefresh,
 * then a 100 ms delayed message to handlerRefresh, then updateListData. The response JSON goes to
 * bindView, which rebuilds the adapter from the student list and, on the UI thread, caches the raw
 * JSON and attaches the adapter. The refresh header is closed on network failure, or after a
 * received body has been passed to bindView.
 */
package app.wisdom.school.host.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppImPeopleEntity;
import app.wisdom.school.common.entity.AppUserClassEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.apply.UserApplyAddAcitvity;
import app.wisdom.school.host.adapter.im.ImPeopleRecyclerAdapter;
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

/**
 * im通讯录单页面
 */
public class ImClassAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    private AppUserClassEntity appUserClassEntity;
    /**
     * Student entries from the most recently parsed JSON; each bind replaces the whole list rather
     * than appending to it.
     */
    private List<AppImPeopleEntity.DataBean.StudentlistBean> list;
    private int PAGE = 0;

    /**
     * A new adapter is built on every bind, so it never refers to an older list.
     */
    private ImPeopleRecyclerAdapter appCommonRecyclerAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the fields up in
        // the inflated views, and initView uses those fields at once.
        setContentView(R.layout.app_im_class_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("选择联系人");

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Item views are recycled when the RecyclerView is detached from the window, instead of
        // being held by the layout manager.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);

        // The cache is bound before the refresh is scheduled, so stored contacts appear at once
        // while the 100 ms delay and the request are still pending.
        loadCacheData();
        setOnRefresh();
    }

    private void loadCacheData() {
        try {
            // The key is the fully qualified class name, the same key bindView writes. An empty or
            // missing value skips binding, and any read or parse exception is printed and leaves
            // the list empty.
            String value = SystemUtils.getSharedPreferences(this, ImClassAcitvity.class.getName());
            if (!TextUtils.isEmpty(value)) {
                bindView(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the cache load on the UI thread and from the OkHttp callback on a background
     * thread. Parsing may run on either thread, but all view work is moved onto the UI thread. A
     * null parse result returns without touching the cache or the views.
     */
    private void bindView(final String json) {
        AppImPeopleEntity appCommonEntity = JSONHelper.getObject(json, AppImPeopleEntity.class);
        if (appCommonEntity == null)
            return;

        list = appCommonEntity.getData().getStudentlist();
        appCommonRecyclerAdapter = new ImPeopleRecyclerAdapter(this, list);

        ImClassAcitvity.this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The JSON is written only after JSONHelper returned a non-null entity.
                    // Binding the cached value therefore rewrites the same string.
                    SystemUtils.setSharedPreferences(ImClassAcitvity.this, ImClassAcitvity.class.getName(), json);
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses a class entity. If parsing succeeds, it starts the refresh animation on the UI
     * thread, which fires onRefreshListener and so leads to the same setOnRefresh path.
     */
    private void bindClsView(final String json) {
        appUserClassEntity = JSONHelper.getObject(json, AppUserClassEntity.class);
        if (appUserClassEntity == null)
            return;

        ImClassAcitvity.this.runOnUiThread(new Runnable() {
            public void run() {
                app_common_refreshLayout.autoRefresh();
            }
        });
    }

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Opens UserApplyAddAcitvity with an intent that carries no extras.
            Intent intent = new Intent(ImClassAcitvity.this, UserApplyAddAcitvity.class);
            ImClassAcitvity.this.startActivity(intent);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    public void setOnRefresh() {
        // A runnable is posted with a 100 ms delay, and it then sends a what=1 message to the same
        // handler. The list update therefore always runs on that handler's thread.
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                Message localMessage = new Message();
                localMessage.what = 1;
                handlerRefresh.sendMessage(localMessage);
            }
        }, 100L);
    }

    public void setLoadMore() {
        // Same two-step delay as setOnRefresh, but the message goes to handlerLoadMore.
        handlerLoadMore.postDelayed(new Runnable() {
            public void run() {
                Message localMessage = new Message();
                localMessage.what = 1;
                handlerLoadMore.sendMessage(localMessage);
            }
        }, 100L);
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. Only what == 1 triggers updateListData, and other codes are ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ImClassAcitvity.this.updateListData();
                    break;
            }

        }
    };
    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Posts the fixed servicecode and the stored userid as headers to the dispatch endpoint. The
     * form body is sent empty.
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<>();

        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001003002003");
        // The user id is the value stored in shared preferences under the key "userid" and is sent
        // as is.
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));


        XLog.e("userid:" + headers);

        // The callbacks run on an OkHttp thread. bindView moves the view updates to the UI thread
        // itself.
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers, new okhttp3.Callback() {
            public void onFailure(Call call, IOException ex) {
                XLog.e(ex.toString());
                // On failure, whatever list is already shown (the cached or the previous one)
                // stays in place and only the refresh header is closed.
                app_common_refreshLayout.finishRefresh();
            }

            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read in full here, and it can be read only once.
                    String responseJson = response.body().string();
                    XLog.e(responseJson);
                    bindView(responseJson);
                    // This line runs only if reading and binding did not throw. An exception is
                    // printed and skips this call.
                    app_common_refreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
