/*
 * Shows a one-to-one chat thread whose peer ids, name, picture and tag come from the launching
 * intent. The list is first drawn from a cached JSON reply kept in shared preferences, then
 * refreshed from the server. Three binders share one LinkedList that backs the adapter and a
 * TreeMap of rows keyed by message id. bindView rebuilds everything, bindLoadMoreView prepends an
 * older page on pull-down, and bindNewMsg appends only unseen ids. A five-second CountDownTimer,
 * started by bindView and cancelled in onDestroy, polls for new messages, and sending posts a
 * local row before the request.
 */
package app.wisdom.school.host.activity.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.dao.AppImContentDao;
import app.wisdom.school.common.entity.AppIMSendEntity;
import app.wisdom.school.common.entity.AppImDetailEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.im.IMRecyclerAdapter;
import app.wisdom.school.host.adapter.im.IMRecyclerCallBack;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ImAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)        TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)        SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)                 RecyclerView app_common_list;
    @BindView(R.id.app_im_msg_edit)                 EditText app_im_msg_edit;
    @BindView(R.id.app_im_send_msg_layout)          LinearLayout app_im_send_msg_layout;

    /**
     * Replaced by a new adapter in every bindView, but always over the same appImContentDaoList
     * instance, so edits to that list are what the adapter shows.
     */
    private IMRecyclerAdapter appCommonRecyclerAdapter;      //列表适配器

    /**
     * A LinkedList so bindLoadMoreView can push older rows onto the front cheaply while the other
     * paths append at the end.
     */
    private LinkedList<AppImContentDao> appImContentDaoList=new LinkedList<AppImContentDao>();  //数据列表

    private ZLoadingDialog dialog;

    /**
     * Holds every server message by id so bindNewMsg can skip rows already shown. Only bindView
     * clears it, and locally sent rows are never put in it.
     */
    private TreeMap<String,AppImContentDao> mapList=new TreeMap<>();
    /**
     * Row count at the last render. bindNewMsg compares against it to decide whether anything new
     * arrived before notifying and broadcasting.
     */
    private int LIST_COUNT_SIZE=0;
    /**
     * Only addListData moves this; updateListData and getNewData always ask for page 1 and leave
     * it unchanged.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 50;

    /**
     * SELECT_USER_TALK_ID is both the touserid request parameter and the suffix of the cache key;
     * sendMsg overwrites it with the id the server returns.
     */
    private String SELECT_USER_ID="";
    private String SELECT_USER_TALK_ID="";
    private String SELECT_USER_NAME="";
    private String SELECT_USER_PIC="";
    /**
     * The default is replaced in initView by the intent extra, which is null when the extra is
     * absent.
     */
    private String FROM_TAG="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_layout);
        ButterKnife.bind(this);
        initView();
    }



    /**
     * Extras are read first because loadCacheData builds its cache key from SELECT_USER_TALK_ID,
     * and the adapter must be attached before the cached rows are bound.
     */
    private void initView() {
        SELECT_USER_ID=getIntent().getStringExtra("id");
        SELECT_USER_TALK_ID=getIntent().getStringExtra("talk");
        SELECT_USER_NAME=getIntent().getStringExtra("name");
        SELECT_USER_PIC=getIntent().getStringExtra("pic");
        FROM_TAG=getIntent().getStringExtra("tag");

        XLog.e("SELECT_USER_ID:"+SELECT_USER_ID);
        XLog.e("SELECT_USER_NAME:"+SELECT_USER_NAME);
        XLog.e("SELECT_USER_PIC:"+SELECT_USER_PIC);
        XLog.e("FROM_TAG:"+FROM_TAG);

        app_common_head_tv_title.setText(SELECT_USER_NAME);
        app_common_head_tv_title.setTextSize(12);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Pull-down fetches the next older page through addListData rather than reloading the
        // thread.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);   //刷新监听


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(manager);
        appCommonRecyclerAdapter = new IMRecyclerAdapter(this,appImContentDaoList, imRecyclerCallBack);
        app_common_list.setAdapter(appCommonRecyclerAdapter);
        app_im_send_msg_layout.setOnClickListener(sendClickListener);


        // This runs on the UI thread, so bindView's runOnUiThread executes at once. Cached rows
        // therefore appear, and polling starts, before any network reply.
        loadCacheData();


        // Schedules the first full server reload about 100 ms later.
        setOnRefresh();



    }


    /**
     * The key is the class name plus the talk id, so each conversation has its own cache. An empty
     * or missing value skips binding, and any parse exception is only printed.
     */
    private void loadCacheData() {
        try{
            final String json= SystemUtils.getSharedPreferences(this, ImAcitvity.class.getName()+SELECT_USER_TALK_ID);
            if(TextUtils.isEmpty(json)==false){
                bindView(json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole list from a reply and returns without touching the UI when the entity,
     * data or list is missing or success is "false".
     */
    private void bindView(final String json){
        final AppImDetailEntity appImDetailEntity= JSONHelper.getObject(json,AppImDetailEntity.class);
        if(appImDetailEntity==null){
            return;
        }
        if(appImDetailEntity.getSuccess().equals("false")){
            return;
        }
        if(appImDetailEntity.getData()==null){
            return;
        }
        if(appImDetailEntity.getData().getParentslist()==null){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Written only after the checks pass, so a failed reply never overwrites good
                // cached data.
                SystemUtils.setSharedPreferences(ImAcitvity.this, ImAcitvity.class.getName()+SELECT_USER_TALK_ID, json);
                appImContentDaoList.clear();
                mapList.clear();

                // Walks the server array from last to first, so a reply [A, B, C] gives rows C, B,
                // A with A at the bottom where the list scrolls.
                for(int i=appImDetailEntity.getData().getParentslist().size()-1;i>=0;i--){
                    AppImContentDao dao=new AppImContentDao();
                    dao.setUser_id(appImDetailEntity.getData().getParentslist().get(i).getId());
                    dao.setPic(appImDetailEntity.getData().getParentslist().get(i).getHeader());
                    dao.setTime(appImDetailEntity.getData().getParentslist().get(i).getTime());
                    dao.setUser_name(SELECT_USER_NAME);
                    dao.setContent(appImDetailEntity.getData().getParentslist().get(i).getContent());
                    dao.setSend_type(appImDetailEntity.getData().getParentslist().get(i).getDirect());

                    appImContentDaoList.add(dao);
                    mapList.put(appImDetailEntity.getData().getParentslist().get(i).getId(),dao);
                }

                appCommonRecyclerAdapter = new IMRecyclerAdapter(ImAcitvity.this,appImContentDaoList, imRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);

                appCommonRecyclerAdapter.notifyDataSetChanged();

                app_common_list.scrollToPosition(appImContentDaoList.size()-1);
                // Recording the size here keeps the next poll from counting these rows as new.
                LIST_COUNT_SIZE=appImContentDaoList.size();


                // Keeps a reply that lands after the screen has closed from starting the poll
                // timer again.
                if (!isDestroyed()) {
                    pollTimer.start();
                }
            }
        });
    }

    /**
     * Applies an older page with the same checks as bindView, but keeps existing rows and the map,
     * and checks for no duplicates.
     */
    private void bindLoadMoreView(final String json){
        final AppImDetailEntity appImDetailEntity= JSONHelper.getObject(json,AppImDetailEntity.class);
        if(appImDetailEntity==null){
            return;
        }
        if(appImDetailEntity.getSuccess().equals("false")){
            return;
        }
        if(appImDetailEntity.getData()==null){
            return;
        }
        if(appImDetailEntity.getData().getParentslist()==null){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Iterates forward and pushes each row to the front, so [D, E, F] lands as F, E, D
                // above the current rows, in the same reversed order bindView uses.
                for(int i=0;i<appImDetailEntity.getData().getParentslist().size();i++){
                    AppImContentDao dao=new AppImContentDao();
                    dao.setUser_id(appImDetailEntity.getData().getParentslist().get(i).getId());
                    dao.setPic(appImDetailEntity.getData().getParentslist().get(i).getHeader());
                    dao.setTime(appImDetailEntity.getData().getParentslist().get(i).getTime());
                    dao.setUser_name(SELECT_USER_NAME);
                    dao.setContent(appImDetailEntity.getData().getParentslist().get(i).getContent());
                    dao.setSend_type(appImDetailEntity.getData().getParentslist().get(i).getDirect());

                    appImContentDaoList.push(dao);
                    mapList.put(appImDetailEntity.getData().getParentslist().get(i).getId(),dao);
                }

                //改变列表大小
                LIST_COUNT_SIZE=appImContentDaoList.size();
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showLoad(){
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }


    /**
     * Created during field initialisation on the UI thread, so updateListData runs there when
     * message 1 arrives.
     */
    private Handler handlerRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                updateListData();
            }
        }
    };


    /**
     * Delays the reload by 100 ms through a posted runnable that sends message 1. sendData also
     * calls it when a send reply cannot be parsed.
     */
    public void setOnRefresh(){
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=1;
                handlerRefresh.sendMessage(message);
            }
        },100);
    }


    private Handler handlerLoadMore=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                addListData();
            }
        }
    };

    /**
     * Same delayed pattern as setOnRefresh, but it triggers addListData.
     */
    public void setLoadMore(){
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=1;
                handlerLoadMore.sendMessage(message);
            }
        },100);
    }



    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {

        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            addListData();
        }
    };

    /**
     * Fetches page 1 and hands it to bindView for a full rebuild. Both success and failure end the
     * refresh indicator.
     */
    private void updateListData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pagesize", PAGE_SIZE+"");
        params.put("touserid", SELECT_USER_TALK_ID);
        Map<String, String> header = new HashMap<String, String>();
        header.put("servicecode","LTUMAPP001003002002");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/",params,header,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str=response.body().string();
                XLog.e(str);
                bindView(str);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * The page is advanced before the request and rolled back on failure, so a retry asks for the
     * same page. For example, PAGE 1 requests 2, and a failure returns it to 1. An empty
     * successful page keeps the advanced value.
     */
    private void addListData(){
        PAGE++;

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", PAGE+"");
        params.put("pagesize", PAGE_SIZE+"");
        params.put("touserid", SELECT_USER_TALK_ID);
        Map<String, String> header = new HashMap<String, String>();
        header.put("servicecode","LTUMAPP001003002002");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/",params,header,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
                PAGE--;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str=response.body().string();
                XLog.e(str);
                bindLoadMoreView(str);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Merges a polled page without reordering existing rows. Unseen ids are appended in the
     * reply's array order.
     */
    private void bindNewMsg(final String json){
        final AppImDetailEntity appImDetailEntity= JSONHelper.getObject(json,AppImDetailEntity.class);
        if(appImDetailEntity==null){
            return;
        }
        if(appImDetailEntity.getSuccess().equals("false")){
            return;
        }
        if(appImDetailEntity.getData()==null){
            return;
        }
        if(appImDetailEntity.getData().getParentslist()==null){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<appImDetailEntity.getData().getParentslist().size();i++){
                    if(mapList.get(appImDetailEntity.getData().getParentslist().get(i).getId())==null){
                        AppImContentDao dao=new AppImContentDao();
                        dao.setUser_id(appImDetailEntity.getData().getParentslist().get(i).getId());
                        dao.setPic(appImDetailEntity.getData().getParentslist().get(i).getHeader());
                        dao.setTime(appImDetailEntity.getData().getParentslist().get(i).getTime());
                        dao.setUser_name(SELECT_USER_NAME);
                        dao.setContent(appImDetailEntity.getData().getParentslist().get(i).getContent());
                        dao.setSend_type(appImDetailEntity.getData().getParentslist().get(i).getDirect());

                        appImContentDaoList.add(dao);
                        mapList.put(appImDetailEntity.getData().getParentslist().get(i).getId(),dao);
                    }
                }
                // Only growth counts as news. When the size rises, the list scrolls to the end and
                // the app.wisdom.school.host.im.add broadcast is sent to any registered receiver.
                if(LIST_COUNT_SIZE!=appImContentDaoList.size()){
                    LIST_COUNT_SIZE=appImContentDaoList.size();
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                    app_common_list.scrollToPosition(appImContentDaoList.size()-1);

                    Intent intent=new Intent();
                    intent.setAction("app.wisdom.school.host.im.add");
                    sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * The polling fetch for page 1. Failures are only logged, and it leaves the refresh indicator
     * alone.
     */
    private void getNewData(){

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pagesize", PAGE_SIZE+"");
        params.put("touserid", SELECT_USER_TALK_ID);
        Map<String, String> header = new HashMap<String, String>();
        header.put("servicecode","LTUMAPP001003002002");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/",params,header,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String str=response.body().string();
                    XLog.e(str);
                    bindNewMsg(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private View.OnClickListener sendClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an empty string is rejected, so whitespace-only text is still sent.
            if(app_im_msg_edit.getText().toString().length()==0){
                SystemUtils.showToast(ImAcitvity.this,"请输入内容");
                return;
            }
            sendData();
        }
    };

    //发送数据
    private void sendData(){
        // Shows the message at once as a "send" row with the user's own picture and the current
        // time. The row is not added to mapList.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppImContentDao dao=new AppImContentDao();
                dao.setUser_id("");
                dao.setPic(SystemUtils.getSharedPreferences(ImAcitvity.this, "user_pic"));
                dao.setTime(TimeTools.getSystemDateTime("yyyy-MM-dd HH:mm:ss"));
                dao.setUser_name("");
                dao.setContent(app_im_msg_edit.getText().toString());
                dao.setSend_type("send");

                appImContentDaoList.add(dao);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                app_common_list.scrollToPosition(appImContentDaoList.size()-1);
            }
        });

        // The edit text still holds the message here because only sendMsg clears it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("talkerids", SELECT_USER_ID);
        params.put("touserid", SELECT_USER_TALK_ID);
        params.put("content", app_im_msg_edit.getText().toString());
        Map<String, String> header = new HashMap<String, String>();
        header.put("servicecode","LTUMAPP001003002001");
        header.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+header);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/",params,header,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str=response.body().string();

                try{
                    // If parsing or binding throws, a full reload replaces the list with server
                    // data.
                    sendMsg(str);
                }catch (Exception e){
                    e.printStackTrace();
                    setOnRefresh();
                }
                XLog.e(str);
            }
        });

    }

    /**
     * Returns early on a null entity or success "false", leaving the local row and the typed text
     * in place.
     */
    private void sendMsg(final String json){
        final AppIMSendEntity appBaseEntity= JSONHelper.getObject(json,AppIMSendEntity.class);
        if(appBaseEntity==null){
            return;
        }
        if(appBaseEntity.getSuccess().equals("false")){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 去掉本地临时消息，改由服务端数据刷新
                appImContentDaoList.remove(appImContentDaoList.size()-1);

                // Set before getNewData so that poll, and later polls and the cache key, use the
                // id returned by the server.
                SELECT_USER_TALK_ID=appBaseEntity.getData().getId();

                // The server's copy of the sent message comes back through bindNewMsg and is
                // appended as a new id.
                getNewData();

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                appCommonRecyclerAdapter.notifyDataSetChanged();
                app_common_list.scrollToPosition(appImContentDaoList.size()-1);
                app_im_msg_edit.setText("");

                Intent intent=new Intent();
                intent.setAction("app.wisdom.school.host.im.add");
                sendBroadcast(intent);
            }
        });


    }

    private IMRecyclerCallBack imRecyclerCallBack=new IMRecyclerCallBack() {
        @Override
        public void onItemClick(int type, int position) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the five-second cycle so no further polls start after the screen closes.
        pollTimer.cancel();
    }

    /**
     * Declared above pollTimer, so it already holds 5000 ms when the timer is built, because field
     * initialisers run in order.
     */
    private int WAIT_TIME=1000*5;
    // 定时轮询新消息
    private CountDownTimer pollTimer=new CountDownTimer(WAIT_TIME,1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        // Restarting before fetching makes the timer fire about every five seconds until onDestroy
        // cancels it.
        @Override
        public void onFinish() {
            pollTimer.cancel();
            pollTimer.start();
            getNewData();
        }
    };


}
