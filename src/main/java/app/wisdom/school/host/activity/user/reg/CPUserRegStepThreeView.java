/*
 * Builds and drives one step of a multi-step registration flow: a page that is inflated on first
 * use and holds a pull-to-refresh list, an add button and previous/next buttons. The owner calls
 * getView, which inflates the layout once and registers a broadcast receiver, and must later call
 * onDestroy to unregister it. Next and previous report the neighbouring step number to the
 * UserRegCallBack. The add button opens UserEduAddAcitvity, whose successful save sends the
 * broadcast this receiver listens for, and that starts an automatic refresh. A refresh passes
 * through a Handler with a short delay, then posts a request and ends the refresh animation from
 * the response callback.
 */
package app.wisdom.school.host.activity.user.reg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserFamilyEntity;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.family.UserFamilyRecyclerAdapter;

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
 * 个人信息 , 教育背景
 */
public class CPUserRegStepThreeView {

    private Activity activity;
    private View view;

    private SmartRefreshLayout app_common_refreshLayout;
    private Button app_user_family_add_layout ;
    private RecyclerView app_common_list;
    private UserFamilyRecyclerAdapter appCommonRecyclerAdapter;

    private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;

    private Button app_common_btn_next;
    private Button app_common_btn_prew;

    private int PAGE =0;
    /**
     * Position of this step in the flow. The navigation buttons pass index+1 and index-1 to the
     * callback, so for index 2 next reports 3 and previous reports 1.
     */
    private int index;
    private UserRegCallBack userRegCallBack;

    public CPUserRegStepThreeView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }


    /**
     * Inflates on the first call only, so repeated calls return the same View and the receiver is
     * registered just once per instance.
     */
    public View getView() {
        if(view==null){
            initView();
        }
        return view;
    }


    public void initView() {

        // Registers the receiver that refreshes the list after UserEduAddAcitvity saves. onDestroy
        // unregisters only when this has run.
        appReceiver();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_three_list_layout, null);
        view.setLayoutParams(layoutParams);

        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_user_family_add_layout = (Button) view.findViewById(R.id.app_user_family_add_layout);



        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        // Pulling down runs onRefreshListener, which leads through setOnRefresh and handlerRefresh
        // to updateListData.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager layoutLinearManager = new LinearLayoutManager(activity);
        layoutLinearManager.setRecycleChildrenOnDetach(true);
        layoutLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutLinearManager);


        app_common_btn_next = (Button) view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew = (Button) view.findViewById(R.id.app_common_btn_prew);

        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);

        app_user_family_add_layout.setOnClickListener(addOnClickListener);

        }


    //下一步操作
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback hears of the new step twice, in this order: first newxStep, then
            // changeStep, both with index+1.
            userRegCallBack.newxStep(index+1);
            userRegCallBack.changeStep(index+1);
        }
    };


    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userRegCallBack.PrevStep(index-1);
            userRegCallBack.changeStep(index-1);
        }
    };


    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new entry comes back through the app.wisdom.school.host.add broadcast, since
            // startActivity is used without a request code.
            Intent intent = new Intent(activity, UserEduAddAcitvity.class);
            activity.startActivity(intent);

        }
    };


    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };


    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     *  正常刷新
     */
    public void setOnRefresh() {
        // Waits 100 ms, then sends message 1 to the same handler instead of calling updateListData
        // directly. The request therefore starts on handlerRefresh's thread, on a later loop turn.
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }


    /**
     * Uses the same delay-then-message path as setOnRefresh, but routed to handlerLoadMore, which
     * runs addListData.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this view object. Any message other than 1 is ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //刷新数据
                    updateListData();
                    break;
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //加载更多数据
                    addListData();
                    break;
            }
        }
    };


    /**
     * 刷新数据
     */
    private void updateListData() {
        // The body params stay empty; only the servicecode and userid headers identify the
        // request. userid is read from shared preferences, and UserEduAddAcitvity uses the same
        // service code when it loads its drop-down options.
        Map<String, String> headParams = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        headParams.put("servicecode", "LTUMAPP001006001018");
        headParams.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headParams);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Ends the refresh animation on failure too, otherwise the header would keep
                // spinning.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full as a string before bindView gets it. finishRefresh
                // follows, so the animation stops only after binding.
                String result = response.body().string();
                XLog.e(result);
                bindView(result);
                app_common_refreshLayout.finishRefresh();
            }
        });

    }


    /**
     * 加载列表数据
     */
    private void addListData() {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headParams = new HashMap<String, String>();
        params.put("servicecode", "LTUMAPP001006001006");
        params.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null,headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindLoadMoreView(result);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 绑定数据
     * @param responseBody
     */
    private void bindView(String responseBody){

    }


    /**
     * 绑定数据
     * @param responseBody
     */
    private void bindLoadMoreView(String responseBody){

    }

    /**
     * Kept so that onDestroy can unregister this same instance. It stays null until initView runs.
     */
    private AddReceiver addReceiver;

    /**
     * 广播接收器
     */
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.add");
        activity.registerReceiver(addReceiver, intentFilter);
    }


    /**
     * 停止广播接收器
     */
    public void onDestroy() {
        // The null check covers a page whose getView was never called, in which case no receiver
        // was registered.
        if (addReceiver != null) {
            activity.unregisterReceiver(addReceiver);
        }
    }


    /**
     * 自定义广播
     */
    private class AddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // autoRefresh shows the header and fires onRefreshListener, so the list reloads
            // through the usual refresh path. Any exception it throws is printed rather than
            // passed up into the broadcast dispatch.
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

}
