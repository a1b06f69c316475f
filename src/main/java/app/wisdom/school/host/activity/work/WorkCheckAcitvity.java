/*
 * Shows a refreshable screen of check sections, each a category title followed by clickable item
 * rows, all built from one JSON response. On create it first draws any JSON saved in shared
 * preferences under this class's name, then starts a pull-to-refresh that posts a request to the
 * dispatch service. A successful response goes through the same bindView path, which fills the
 * entity and the shared section map, saves the JSON and rebuilds the content layout on the UI
 * thread. Tapping a row decodes the "&&"-joined tag that createChildView wrote and opens
 * WorkCheckAddAcitvity with those fields as extras.
 */
package app.wisdom.school.host.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppWorkCheckEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WorkCheckAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    @BindView(R.id.app_work_check_content_layout)
    LinearLayout app_work_check_content_layout;

    /**
     * Last parsed response, set in bindView before the UI runnable is posted; the runnable reads
     * its lists again when it builds the rows.
     */
    private AppWorkCheckEntity entity;

    /**
     * Both a manual pull and the autoRefresh call in initView arrive here and go through the
     * delayed handler path in setOnRefresh.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    /**
     * Maps section key to category title: key 0 draws rows from the dormitory list and key 1 from
     * the learning-class list, and TreeMap order keeps section 0 above section 1. Entries are only
     * put here, keyed by section, so a later response with the same list replaces that title.
     */
    private TreeMap<Integer, String> map = new TreeMap<>();

    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag format is id&&name&&type&&parentName&&allScore, as set in createChildView. A
            // limit of -1 keeps trailing empty fields, so "7&&A&&banji&&B&&" still gives five
            // parts with allScore "". Fields must not contain "&&" themselves, or the indices
            // below shift.
            String[] ids = v.getTag().toString().split("&&", -1);
            XLog.e("v:" + ids.length);
            String id = ids[0];
            String name = ids[1];
            String type = ids[2];
            String parent = ids[3];
            String allScore = ids[4];
            // Passes the five decoded tag fields on unchanged, one extra per ITEM_ key.
            Intent intent = new Intent(WorkCheckAcitvity.this, WorkCheckAddAcitvity.class);
            intent.putExtra("ITEM_TITLE", name);
            intent.putExtra("ITEM_PARENT",parent);
            intent.putExtra("ITEM_ID", id);
            intent.putExtra("ITEM_TYPE", type);
            intent.putExtra("ITEM_ALL_SCORE",allScore);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_work_check_layout);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @Title: initView
     * @Description: 初始化主界面
     */
    private void initView() {
        app_common_head_tv_title.setText("检查考核");

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(WorkCheckAcitvity.this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // Drawing the cached JSON first means the screen has content while the network call
        // started by autoRefresh is still running.
        loadCacheData();
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * @Title: loadCacheData
     * @Description: 加载缓存数据
     */
    private void loadCacheData() {
        try {
            // The key is the class's full name, the same key bindView writes to, so only the last
            // accepted response is cached.
            String json = SystemUtils.getSharedPreferences(WorkCheckAcitvity.this, WorkCheckAcitvity.class.getName());
            if (!TextUtils.isEmpty(json)) {
                bindView(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @Title: bindView
     * @Description: 绑定数据
     */
    private void bindView(final String json) {
        // If parsing yields null, the method stops and the current views and map stay as they
        // were.
        entity = JSONHelper.getObject(json, AppWorkCheckEntity.class);
        if (entity == null) {
            return;
        }
        // Success is compared as the string "true". Any other value shows the server message and
        // leaves the previous views in place without caching.
        if (!entity.getSuccess().equals("true")) {
            SystemUtils.showToast(WorkCheckAcitvity.this, entity.getMsg());
            return;
        }
        // Each section title is the category of the list's first element. A null or empty list
        // adds no key, so that section gets no header.
        if (entity.getData().getDormitorylist() != null && !entity.getData().getDormitorylist().isEmpty()) {
            map.put(0, entity.getData().getDormitorylist().get(0).getUsualassesscategory());
        }
        if (entity.getData().getLearningclasslist() != null && !entity.getData().getLearningclasslist().isEmpty()) {
            map.put(1, entity.getData().getLearningclasslist().get(0).getUsualassesscategory());
        }
        // UI work is posted here because bindView is also called from the OkHttp callback thread.
        // The cache write sits inside, so only JSON that passed the success check is stored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemUtils.setSharedPreferences(WorkCheckAcitvity.this, WorkCheckAcitvity.class.getName(), json);
                // Clearing first stops each refresh from appending a second copy of every row.
                app_work_check_content_layout.removeAllViews();
                for (int i : map.keySet()) {
                    int position = i;
                    // Example: a dormitory list of 3 and a learning-class list of 2 give header 0,
                    // three rows, header 1 and two rows, 7 views in all.
                    app_work_check_content_layout.addView(createParentView(position, map.get(position)));
                    if (position == 0) {
                        for (int j = 0; j < entity.getData().getDormitorylist().size(); j++) {
                            // Rows under key 0 carry type "banji" and rows under key 1 carry
                            // "qinshi"; this type reaches the next screen as ITEM_TYPE.
                            app_work_check_content_layout.addView(createChildView(position, map.get(position), entity.getData().getDormitorylist().get(j).getName(), entity.getData().getDormitorylist().get(j).getId(), "banji", entity.getData().getDormitorylist().get(j).getScore()));
                        }
                    } else if (position == 1) {
                        for (int j = 0; j < entity.getData().getLearningclasslist().size(); j++) {
                            app_work_check_content_layout.addView(createChildView(position, map.get(position), entity.getData().getLearningclasslist().get(j).getName(), entity.getData().getLearningclasslist().get(j).getId(), "qinshi", entity.getData().getLearningclasslist().get(j).getScore()));
                        }
                    }

                }
            }
        });

    }

    /**
     * @Title: createParentView
     * @Description: 创建父布局
     */
    private View createParentView(int parent, String name) {
        // With a null parent, the XML root's layout params are dropped, and addView later applies
        // LinearLayout defaults.
        View view = getLayoutInflater().inflate(R.layout.app_work_check_parent_model_items, null);
        LinearLayout layout = view.findViewById(R.id.app_work_check_parent_item_layout);
        TextView titleTv = view.findViewById(R.id.app_work_check_parent_title_tv);
        titleTv.setText(name);
        // The section key is stored as a string tag on the header's inner layout.
        layout.setTag(parent + "");
        return view;
    }

    /**
     * @Title: createChildView
     * @Description: 创建子布局
     */
    private View createChildView(int parent, String parentName, String name, String id, String type, String allScore) {
        View view = getLayoutInflater().inflate(R.layout.app_work_check_child_model_items, null);
        LinearLayout layout = view.findViewById(R.id.app_work_check_child_item_layout);
        TextView titleTv = view.findViewById(R.id.app_work_check_child_title_tv);
        titleTv.setText(name);
        // The field order here must match the indices checkClickListener reads.
        layout.setTag(id + "&&" + name + "&&" + type + "&&" + parentName + "&&" + allScore);
        // The outer row view carries the section key, matching the tag on the header.
        view.setTag(parent + "");
        layout.setOnClickListener(checkClickListener);
        return view;
    }

    /**
     * Waits 100 ms, then sends what=1 to handlerRefresh, so updateListData starts on that
     * handler's thread.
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
     * A Handler built without a Looper binds to the thread that constructs it; this field is
     * initialised when the activity object is created.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //下拉刷新
                case 1:
                    updateListData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the same delayed-message pattern as setOnRefresh, but handlerLoadMore does nothing for
     * what=1.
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

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //上滑加载
                case 1:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Title: updateListData
     * @Description: 更新数据
     */
    private void updateListData() {
        // The body map is sent empty, and the service code and the user id saved under "userid" go
        // in params.
        HashMap<String, String> body = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("servicecode", "LTUMAPP001004001004");
        params.put("userid", SystemUtils.getSharedPreferences(WorkCheckAcitvity.this, "userid"));
        XLog.e("userid:" + params);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", body, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时调用
                XLog.e(e.toString());
                // Stops the refresh spinner on failure too, so the views drawn from cache stay as
                // they were.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功后调用
                final String json = response.body().string();
                XLog.e(json);
                bindView(json);
                // Runs whether or not bindView accepted the data, so the spinner always stops
                // after a response.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }
}
