/*
 * Shows the signed-in user's classes in a pull-to-refresh list. After ButterKnife binds the views,
 * initView sets up the header and a vertical layout manager, then calls autoRefresh. That fires
 * onRefreshListener, and setOnRefresh waits 100 ms and sends message 1 to handlerRefresh. The
 * handler calls updateListData, which posts the userid from shared preferences as a header. The
 * response callback passes the body to bindView, which parses it, stores the list and installs a
 * new adapter on the main thread, and then the callback ends the refresh animation.
 */
package app.wisdom.school.host.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserClassEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.apply.UserApplyAddAcitvity;
import app.wisdom.school.host.adapter.user.cls.UserClassRecyclerAdapter;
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

public class UserClassAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    /**
     * Page counter, starting at 0; the load-more failure path decrements it.
     */
    private int PAGE = 0; //分页初始页码

    /**
     * Replaced as a whole on every successful refresh by bindView and handed straight to a fresh
     * adapter, so the list holds only the latest response.
     */
    private List<AppUserClassEntity.DataBean.LearningclasslistBean> list;

    /**
     * Opens UserApplyAddAcitvity with no extras, so that screen gets nothing from this one.
     */
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(UserClassAcitvity.this,UserApplyAddAcitvity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_class_layout);
        // Must follow setContentView, since the binding looks the views up in the inflated layout,
        // and must precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        app_common_head_tv_title.setText("我的班级");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(UserClassAcitvity.this));
        // The listener is registered before autoRefresh below so that the automatic first refresh
        // reaches setOnRefresh and loads data.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UserClassAcitvity.this);
        // When the RecyclerView is detached from the window, its child views are recycled into the
        // pool instead of being kept.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        // Starts the first load without a user gesture by running the refresh header animation and
        // calling the refresh listener.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Returns silently when the JSON cannot be parsed, leaving the current adapter in place;
     * updateListData still ends the refresh afterwards.
     */
    private void bindView(String data){
        AppUserClassEntity appUserClassEntity = JSONHelper.getObject(data,AppUserClassEntity.class);
        if(appUserClassEntity==null){
            return;
        }
        // An exception thrown here or while parsing surfaces in updateListData's onResponse, whose
        // catch block still calls finishRefresh.
        list = appUserClassEntity.getData().getLearningclasslist();
        // runOnUiThread makes the adapter swap happen on the main thread, whichever thread the
        // network callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built on each refresh rather than updating the old one, so
                // scroll state and view holders start over.
                app_common_list.setAdapter(new UserClassRecyclerAdapter(UserClassAcitvity.this, list));
            }
        });
    }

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
     * Created while the activity is being constructed on the main thread, so the no-argument
     * Handler uses the main looper and handleMessage runs there; only what == 1 triggers a load.
     */
    private Handler handlerRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                updateListData();
            }
        }
    };

    private Handler handlerLoadMore = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                addListData();
            }
        }
    };

    public void setOnRefresh(){
        // The delayed runnable runs on the main thread after 100 ms and only queues message 1, so
        // the network request starts about 100 ms after the refresh begins.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        },100);
    }

    public void setLoadMore(){
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        },100);
    }

    private void updateListData(){
        // The request body map is empty; the server gets the service code and userid only as
        // headers.
        HashMap<String,String> params= new HashMap<String, String>();
        Map<String,String> headMaps = new HashMap<String, String>();
        headMaps.put("servicecode","LTUMAPP001006001010");
        // The stored userid goes into the header as-is, with no check for an empty value.
        String userid = SystemUtils.getSharedPreferences(UserClassAcitvity.this,"userid");
        headMaps.put("userid",userid);
        XLog.e("userid:"+headMaps);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/",params,headMaps, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the refresh animation on network failure; the list keeps whatever it
                // showed before.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try block makes sure the refresh ends even when reading the body or binding
                // the view throws.
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindView(data);
                    app_common_refreshLayout.finishRefresh();
                }catch (Exception e){
                    e.printStackTrace();
                    app_common_refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void addListData(){
        Map<String,String> headMaps = new HashMap<String, String>();
        HashMap<String,String> params= new HashMap<String, String>();
        headMaps.put("servicecode","LTUMAPP001006001010");
        String userid = SystemUtils.getSharedPreferences(UserClassAcitvity.this,"userid");
        headMaps.put("userid",userid);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/",null,params,new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the page counter back by one when a load-more request fails.
                PAGE--;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                bindLoadMoreView(data);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String data){

    }

}
