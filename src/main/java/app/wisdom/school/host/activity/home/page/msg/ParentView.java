/*
 * Shows a list of parent contacts, built from a server reply and kept in a local database table of
 * AppImClassDao rows. The first getView call inflates the layout, registers two broadcast
 * receivers, shows the last cached reply from shared preferences and then starts an automatic
 * refresh. A refresh goes from the listener through a 100 ms delayed handler to a network POST.
 * The reply is parsed into list, merged with the stored rows, saved, and shown through a new
 * ParentRecyclerAdapter. Search filters the shown rows by name, and onDestroy must be called to
 * release the receivers that getView registered.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.dao.AppImClassDao;
import app.wisdom.school.common.entity.AppMsgParentEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.XutilsManage;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.PointViewCallBack;
import app.wisdom.school.host.activity.im.ImClassAcitvity;
import app.wisdom.school.host.adapter.home.msg.ParentRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 家长消息视图
 */
public class ParentView {
    /**
     * Parent entries from the most recent parsed reply, cached or fresh. Only bindView sets it,
     * and loadImData reads it to build the database rows.
     */
    private List<AppMsgParentEntity.DataBean.ParentslistBean> list;
    /**
     * Unfiltered rows behind the list and the source that search filters. loadImData replaces it
     * with a new list on every reply.
     */
    private List<AppImClassDao> appImClassDaoList = new ArrayList<>();
    private Activity activity;
    private View view;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private ParentRecyclerAdapter appCommonRecyclerAdapter;
    private EditText app_common_search_edt;
    private ImageView app_common_search_img;
    private PointViewCallBack pointViewCallBack;
    private LinearLayout app_im_add_layout;
    private CommonReceiver commonReceiver;
    private int PAGE = 0;
    /**
     * Sent as the "type" request parameter through string concatenation, so 0 goes out as "0".
     */
    private int SELECT_TYPE =0;

    public ParentView(Activity activity, PointViewCallBack pointViewCallBack) {
        this.activity = activity;
        this.pointViewCallBack = pointViewCallBack;
    }

    /**
     * The view is created once. Only the first call runs initView and registers the receivers;
     * later calls return the same instance.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        // Registering the receivers here ties their lifetime to the first getView call, so
        // onDestroy has something to unregister only after that.
        commonIF();
        pushIF();
        view = activity.getLayoutInflater().inflate(R.layout.app_home_msg_parent_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_im_add_layout = view.findViewById(R.id.app_im_add_layout);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        app_common_search_edt = view.findViewById(R.id.app_common_search_edt);
        app_common_search_img = view.findViewById(R.id.app_common_search_img);
        app_common_search_img.setOnClickListener(searchOnClickListener);
        app_common_search_edt.setOnKeyListener(searchKeyListener);
        // The cached reply is bound before autoRefresh, so the previous list shows at once. When
        // the network reply arrives, it replaces the adapter.
        loadCacheData();
        // Fires onRefreshListener, which leads to setOnRefresh, then handlerRefresh about 100 ms
        // later, then updateListData.
        app_common_refreshLayout.autoRefresh();
        app_im_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ImClassAcitvity.class);
                activity.startActivity(intent);
            }
        });
    }

    /** @return whether the reply has its data, and so is worth caching */
    private boolean bindView(String json) {
        // Returns false when parsing fails or data is absent, so updateListData keeps the old
        // cache. A reply whose parentslist is null still returns true and is cached, but the shown
        // list is not rebuilt.
        AppMsgParentEntity appMsgParentEntity = JSONHelper.getObject(json, AppMsgParentEntity.class);
        if (appMsgParentEntity == null || appMsgParentEntity.getData() == null)
            return false;
        list = appMsgParentEntity.getData().getParentslist();
        if (list == null) {
            return true;
        }
        // bindView runs on OkHttp's callback thread during a refresh, and loadImData touches the
        // RecyclerView, so the rebuild is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadImData();
            }
        });
        return true;
    }

    private void loadImData() {
        try {
            appImClassDaoList = new ArrayList<AppImClassDao>();
            // The code treats a null result as an empty table and takes the first branch.
            List<AppImClassDao> daoList = XutilsManage.getDbManager().findAll(AppImClassDao.class);
            if (daoList == null) {
                for (int a = 0; a < list.size(); a++) {
                    AppImClassDao appImClassDao = new AppImClassDao();
                    appImClassDao.setContent(list.get(a).getContent());
                    appImClassDao.setUser_id(list.get(a).getId());
                    appImClassDao.setName(list.get(a).getName());
                    appImClassDao.setTime(list.get(a).getTime());
                    appImClassDao.setPic(list.get(a).getPic());
                    appImClassDaoList.add(appImClassDao);
                }
                // With no stored rows, each reply entry becomes a new row. Rows whose user_id is
                // not "0" are deleted before the fresh rows are saved.
                XutilsManage.getDbManager().delete(AppImClassDao.class, WhereBuilder.b("user_id", "<>", "0"));
                XutilsManage.getDbManager().save(appImClassDaoList);

            } else {
                for (int a = 0; a < list.size(); a++) {
                    AppImClassDao appImClassDao = new AppImClassDao();
                    appImClassDao.setContent(list.get(a).getContent());
                    appImClassDao.setUser_id(list.get(a).getId());
                    appImClassDao.setName(list.get(a).getName());
                    appImClassDao.setTime(list.get(a).getTime());
                    appImClassDao.setPic(list.get(a).getPic());
                    // Copies the stored primary id onto a reply row with the same user_id, so
                    // saveOrUpdate updates that row instead of inserting a second one. Example:
                    // stored row id 7 with user_id "15", reply entry id "15", gives a new row with
                    // id 7, and row 7 is updated. If several stored rows share a user_id, the last
                    // match wins. Entries without a match keep no id and are inserted.
                    for (AppImClassDao appClassDao : daoList) {
                        if (appClassDao.getUser_id().equals(list.get(a).getId())) {
                            appImClassDao.setId(appClassDao.getId());
                        }
                    }
                    appImClassDaoList.add(appImClassDao);
                }
                // Stored rows absent from the reply stay in the table but are not shown, because
                // appImClassDaoList holds only reply rows.
                XutilsManage.getDbManager().saveOrUpdate(appImClassDaoList);
            }
            // A new adapter is built on each reply instead of updating the old one, which also
            // drops any active search filter.
            appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, appImClassDaoList);
            app_common_list.setAdapter(appCommonRecyclerAdapter);
            appCommonRecyclerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addPeople(String user_id, String name, String remark, String desc) {
        try {
            AppImClassDao appImClassDao = new AppImClassDao();
            appImClassDao.setUser_id(user_id);
            appImClassDao.setName(name);
            appImClassDao.setTime("");
            appImClassDao.setPic("");
            appImClassDao.setRemark_1(desc);
            XutilsManage.getDbManager().save(appImClassDao);
            appImClassDaoList.add(0, appImClassDao);
            appCommonRecyclerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCacheData() {
        try {
            // The cache key is this class's full name, the same key updateListData writes after a
            // successful parse.
            String json = SystemUtils.getSharedPreferences(activity, ParentView.class.getName());
            if (!TextUtils.isEmpty(json)) {
                bindView(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty text restores the full list. Otherwise a case-sensitive substring match on name picks
     * the rows: "Li" matches "Lily" but not "lily". The filtered rows go into a new list, so
     * appImClassDaoList stays whole and clearing the text brings every row back.
     */
    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                // getCurrentFocus can be null when nothing has focus, so the keyboard is hidden
                // only when a focused view exists.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            String temp = app_common_search_edt.getText().toString();
            if (temp.length() == 0) {
                appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, appImClassDaoList);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            } else {
                try {
                    List<AppImClassDao> list = new ArrayList<AppImClassDao>();
                    for (int a = 0; a < appImClassDaoList.size(); a++) {
                        // A row with a null name throws here, and the catch leaves the previous
                        // adapter in place.
                        if (appImClassDaoList.get(a).getName().contains(temp)) {
                            list.add(appImClassDaoList.get(a));
                        }
                    }
                    appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, list);
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only the key code is tested, so both the key-down and key-up events of Enter run the
            // filter.
            if (i == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String temp = app_common_search_edt.getText().toString();
                if (temp.length() == 0) {
                    appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, appImClassDaoList);
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                } else {
                    try {
                        List<AppImClassDao> list = new ArrayList<AppImClassDao>();
                        for (int a = 0; a < appImClassDaoList.size(); a++) {
                            if (appImClassDaoList.get(a).getName().contains(temp)) {
                                list.add(appImClassDaoList.get(a));
                            }
                        }
                        appCommonRecyclerAdapter = new ParentRecyclerAdapter(activity, list);
                        app_common_list.setAdapter(appCommonRecyclerAdapter);
                        appCommonRecyclerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning false lets the EditText go on handling the key itself.
            return false;
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * The runnable posts a what=1 message rather than calling addListData directly. Both hops run
     * on handlerLoadMore's looper.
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

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };


    /**
     * The 100 ms delay plus the message hop decouple the refresh gesture from the request.
     * updateListData then runs on handlerRefresh's looper.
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
     * The no-argument Handler constructor binds to the looper of the thread that constructs
     * ParentView, so handleMessage runs on that thread.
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
     * Sends type as a body parameter, with servicecode and the stored userid as headers. The
     * callbacks run on OkHttp's thread. Both paths call finishRefresh, so the spinner stops on
     * success and failure alike.
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", SELECT_TYPE + "");
        Map<String, String> header = new HashMap<>();
        header.put("servicecode", "LTUMAPP001003002000");
        header.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + header);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the same string feeds both bindView and the
                // cache.
                String json = response.body().string();
                XLog.e(json);
                boolean parsed = bindView(json);
                app_common_refreshLayout.finishRefresh();
                // The cache is written after bindView and only when it returned true, so a reply
                // that fails to parse never replaces a good cached one.
                if (parsed) {
                    SystemUtils.setSharedPreferences(activity, ParentView.class.getName(), json);
                }
            }
        });
    }

    private void addListData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", SELECT_TYPE + "");
        Map<String, String> header = new HashMap<>();
        params.put("servicecode", "LTUMAPP001003002000");
        params.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, header, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindLoadMoreView(json);
                    app_common_refreshLayout.finishLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void bindLoadMoreView(String json) {

    }

    /**
     * Receives the add broadcast and answers with a full refresh, so a newly added entry shows up
     * once the server returns it.
     */
    private void commonIF() {
        commonReceiver = new CommonReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.im.add");
        activity.registerReceiver(commonReceiver, intentFilter);
    }

    /**
     * Each unregister has its own try, so a failure on one still lets the other run. A receiver
     * that was never registered, because getView was never called, makes unregisterReceiver throw,
     * and the catch absorbs it.
     */
    public void onDestroy() {
        try {
            activity.unregisterReceiver(commonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            activity.unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.im.add")) {
                String action = intent.getStringExtra("action");
                app_common_refreshLayout.autoRefresh();
            }
        }
    }

    public PointViewCallBack getPointViewCallBack() {
        return pointViewCallBack;
    }

    public void setPointViewCallBack(PointViewCallBack pointViewCallBack) {
        this.pointViewCallBack = pointViewCallBack;
    }

    private PushReceiver pushReceiver;

    /**
     * The push receiver is registered on the activity next to commonReceiver, and onDestroy must
     * unregister it too.
     */
    private void pushIF() {
        pushReceiver = new PushReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.push");
        activity.registerReceiver(pushReceiver, intentFilter);
    }

    private class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.push")) {
                String push_type = intent.getStringExtra("push_type");
            }
        }
    }
}
