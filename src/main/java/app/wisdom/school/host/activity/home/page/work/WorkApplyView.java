/*
 * A list page that shows the last cached server reply at once, then refreshes from the network
 * using the current type and search key. The refresh path runs from the SmartRefreshLayout
 * callback to setOnRefresh, then a 100 ms delayed post on handlerRefresh, a message with what 1,
 * and updateListData. The OkHttp callback then hands the reply to bindView, stops the spinner and
 * caches the reply. Searching only sets SEARCH_KEY and calls autoRefresh, so it goes down the same
 * path. A load-more path is laid out the same way through handlerLoadMore and addListData.
 */
package app.wisdom.school.host.activity.home.page.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppWorkEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.home.work.WorkApplyRecyclerAdapter;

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

public class WorkApplyView {

    /**
     * Used to inflate the layout, reach the keyboard service and preferences, and post adapter
     * changes to the UI thread.
     */
    private Activity activity;

    private RecyclerView app_common_list;

    private SmartRefreshLayout app_common_refreshLayout;
    private EditText app_common_search_edt;
    private ImageView app_common_search_img;

    /**
     * Stays null until the first getView call, so it also marks whether initView has run.
     */
    private View view;

    /**
     * Replaced as a whole by each bindView, not appended to.
     */
    private List<AppWorkEntity.DataBean.MessagelistBean> list;

    private WorkApplyRecyclerAdapter appCommonRecyclerAdapter;

    private int PAGE = 0;

    /**
     * Sent as the "type" parameter in string form, so 1 goes out as "1".
     */
    private int SELECT_TYPE = 1;
    /**
     * Kept between refreshes, so a plain pull-to-refresh repeats the last submitted search until
     * the box is submitted again.
     */
    private String SEARCH_KEY = "";

    /**
     * The keyboard is hidden only when some view has focus. The search is then run by autoRefresh,
     * which fires onRefreshListener just as a manual pull does.
     */
    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Both branches store the box's text, so an empty box gives an empty key.
            if (app_common_search_edt.getText().toString().length() == 0) {
                SEARCH_KEY = "";
            } else {
                SEARCH_KEY = app_common_search_edt.getText().toString();
            }
            app_common_refreshLayout.autoRefresh();
        }
    };
    /**
     * Reacts to KEYCODE_ENTER whatever the key action. Returning false leaves the key for the
     * EditText to handle as well.
     */
    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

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


    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    /**
     * Called by the layout both for a manual pull and for autoRefresh.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    public WorkApplyView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the layout and starts a refresh on the first call only; later calls return the same
     * view.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        // Inflated without a parent, so the caller must add it to a container before it shows.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_work_apply_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_common_search_edt = view.findViewById(R.id.app_common_search_edt);
        app_common_search_img = view.findViewById(R.id.app_common_search_img);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        app_common_list.setLayoutManager(layoutManager);

        // The cache is bound before autoRefresh so old rows are visible while the request runs. An
        // empty or unparsable cache leaves the list blank.
        loadCacheData();

        // This triggers onRefreshListener, which starts the first network load.
        app_common_refreshLayout.autoRefresh();

        app_common_search_img.setOnClickListener(searchOnClickListener);
        app_common_search_edt.setOnKeyListener(searchKeyListener);
    }

    /**
     * 更新UI数据
     *
     * @param jsonResult
     */
    private void bindView(String jsonResult) {
        // Runs on the caller's thread, which is the UI thread for the cache and an OkHttp thread
        // for network replies. Parsing therefore happens there, and only the adapter swap is
        // posted to the UI thread. A null entity leaves the current list shown, and each call
        // builds a fresh adapter.
        AppWorkEntity entity = JSONHelper.getObject(jsonResult, AppWorkEntity.class);
        if (entity == null) {
            return;
        }
        list = entity.getData().getMessagelist();
        appCommonRecyclerAdapter = new WorkApplyRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCacheData() {
        // The key is this class's name, so each page type keeps its own cache entry.
        String cache_json = SystemUtils.getSharedPreferences(activity, WorkApplyView.class.getName());

        if (!TextUtils.isEmpty(cache_json)) {
            bindView(cache_json);
        }
    }

    public void onDestroy() {

    }

    /**
     * After 100 ms, sends a message with what 1 to handlerRefresh, whose handleMessage then calls
     * updateListData.
     */
    @SuppressLint("HandlerLeak")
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
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object. Only what == 1 is acted on.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    @SuppressLint("HandlerLeak")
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
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**
     * Sends type and searchkey as request parameters and servicecode and userid as headers. Both
     * callbacks run on an OkHttp background thread.
     */
    private void updateListData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "" + SELECT_TYPE);
        paramsMap.put("searchkey", SEARCH_KEY);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("servicecode", "LTUMAPP001006001002");
        headerMap.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headerMap);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", paramsMap, headerMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the refresh spinner even though nothing is bound.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    String result = response.body().string();
                    XLog.e(result);
                    // bindView runs before the cache write. If reading or binding throws, the
                    // catch stops the spinner and shows a toast, and the cache write is skipped,
                    // so the last good reply stays cached.
                    bindView(result);
                    app_common_refreshLayout.finishRefresh();
                    SystemUtils.setSharedPreferences(activity, WorkApplyView.class.getName(), result);
                } catch (Exception e) {
                    e.printStackTrace();
                    app_common_refreshLayout.finishRefresh();
                    SystemUtils.showToast(activity, "服务器正忙，请稍后再试");
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void addListData() {
        //网络请求
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "" + SELECT_TYPE);


        HashMap<String, String> headersource = new HashMap<>();

        paramsMap.put("servicecode", "LTUMAPP001006001002");
        paramsMap.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, headersource, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // The load-more footer animation is stopped even on failure.
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindLoadMoreView(result);
                // The footer stops only after bindLoadMoreView returns.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 绑定分页加载UI数据
     *
     * @param jsonResult
     */
    private void bindLoadMoreView(String jsonResult) {

    }

}
