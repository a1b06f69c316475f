/*
 * Builds the fourth registration page: a pull-to-refresh list loaded from a server request, with
 * next and previous buttons and a button that opens UserResumeAddAcitvity. getView inflates the
 * page once; inflating registers a broadcast receiver and starts an automatic refresh. A refresh
 * passes through handlerRefresh after a 100 ms delay to updateListData, which posts a request
 * carrying a service code and the stored user ID. bindView then parses the reply and attaches a
 * new adapter on the UI thread. A broadcast with the add action starts another refresh, and
 * onDestroy must run to unregister that receiver.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppRegStep4Entity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.step.UserStep4RecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ycuwq.datepicker.date.DatePicker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserRegStepFourView {
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private Button app_common_btn_next;
    private Button app_common_btn_prew;
    private LinearLayout app_common_date_picker_layout;
    private DatePicker app_common_time_picker;
    private TextView app_common_time_picker_ok_btn,app_common_time_picker_cancel_btn;
    private List<AppRegStep4Entity.DataBean.MessagelistBean> list;
    private UserStep4RecyclerAdapter appCommonRecyclerAdapter;
    private UserRegCallBack userRegCallBack;
    private Activity activity;
    private AddReceiver addReceiver;
    private Button app_user_family_add_layout;
    private int PAGE = 0;
    /**
     * Step number this page was built with; the buttons derive the neighbouring step numbers from
     * it.
     */
    private int index;
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With index 4 this asks for step 5, for which the host's checkView has no case, so
            // the same page is shown again.
            userRegCallBack.newxStep(index+1);
        }
    };
    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The page is swapped first and then the indicator is moved: from index 4, PrevStep(3)
            // shows step three and changeStep(3) sets completed position 2.
            userRegCallBack.PrevStep(index-1);
            userRegCallBack.changeStep(index-1);
        }
    };
    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity,UserResumeAddAcitvity.class);
            activity.startActivity(intent);
        }
    };
    /**
     * Only references are stored here; nothing is inflated until getView is first called.
     */
    public UserRegStepFourView(Activity activity,UserRegCallBack userRegCallBack,int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }
    /**
     * Later calls return the same view, so the host can detach and re-add it without losing the
     * list.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }
    public void initView() {
        // The receiver is registered on the activity, which is why the host must call onDestroy on
        // this page.
        appReceiver();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout
                        .LayoutParams.MATCH_PARENT);
        // Inflating with a null parent does not apply the XML root's layout params, so explicit
        // MATCH_PARENT params are set to fill the host container.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_four_layout,null);
        view.setLayoutParams(params);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_user_family_add_layout = view.findViewById(R.id.app_user_family_add_layout);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        // The refresh listener is set a few lines earlier because autoRefresh triggers it, leading
        // to setOnRefresh and the request.
        app_common_refreshLayout.autoRefresh();
        app_common_btn_next = view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew = view.findViewById(R.id.app_common_btn_prew);
        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);
        app_user_family_add_layout.setOnClickListener(addOnClickListener);
    }
    /**
     * Runs on the OkHttp callback thread. Parsing happens there, and a null parse result returns
     * early and leaves the previous list in place.
     */
    private void bindView(String data) {
        AppRegStep4Entity appRegStep4Entity =
                JSONHelper.getObject(data, AppRegStep4Entity.class);
        if (appRegStep4Entity == null) {
            return;
        }
        list = appRegStep4Entity.getData().getMessagelist();
        // A new adapter is built on every refresh rather than the old one being updated.
        appCommonRecyclerAdapter = new UserStep4RecyclerAdapter(activity,list);
        // Called from the network thread; the adapter must be attached on the UI thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }
    private void bindLoadMoreView(String data) {

    }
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
     * The delayed runnable sends message 1 to the same handler, whose handleMessage then calls
     * updateListData.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        },100);
    }
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        },100);
    }
    /**
     * A no-argument Handler uses the looper of the thread that builds this page; the host builds
     * it on the UI thread.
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
    private void updateListData() {
        // The body map is left empty; the request is identified only by the headers below.
        final HashMap<String,String> json = new HashMap<>();
        Map<String,String> heads = new HashMap<>();
        heads.put("servicecode","LTUMAPP001006001019");
        heads.put("userid",
                SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+heads);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Both callbacks run on an OkHttp background thread, not the UI thread.
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", json, heads, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // The spinner is ended on failure as well as on success, so a failed request does
                // not leave it running.
                app_common_refreshLayout.finishRefresh();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the body, so it is read only once here.
                String json = response.body().string();
                XLog.e(json);
                bindView(json);
                // bindView only posts the adapter update, so the refresh can finish before the
                // adapter is attached on the UI thread.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }
    private void addListData() {

    }
    private class AddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter holds only this action, so broadcasts arriving through this registration
            // always carry it.
            if (action.equals("app.wisdom.school.host.add")) {
                intent.getStringExtra("action");
                try {
                    // Exceptions from autoRefresh are caught and printed so that a broadcast
                    // cannot crash the page.
                    app_common_refreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void appReceiver() {
        addReceiver = new AddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.add");
        activity.registerReceiver(addReceiver,intentFilter);
    }

    /**
     * The host's onDestroy calls this. If getView was never called, addReceiver is null and
     * nothing is unregistered.
     */
    public void onDestroy() {
        if(addReceiver != null) {
            activity.unregisterReceiver(addReceiver);
        }
    }

}
