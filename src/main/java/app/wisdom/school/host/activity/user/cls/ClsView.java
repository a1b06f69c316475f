/*
 * Builds a view for one item id that shows grouped entries as a two-level tree inside a
 * pull-to-refresh layout. getView inflates the layout lazily. initView first shows the last
 * response saved in shared preferences and then starts an automatic refresh. A refresh posts a
 * delayed message to handlerRefresh, which runs updateListData. The response is parsed into
 * AppUserClassClsEntity, turned into group and item nodes and swapped into the container, and then
 * stored as the new cache. setItemID changes the id and refreshes again.
 */
package app.wisdom.school.host.activity.user.cls;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserClassClsEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.cls.ClsTreeNodeViewFactory;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ClsView {
    private Activity activity;
    private View view;
    private int PAGE = 0;
    /**
     * Sent as the id form field. Appending an empty string turns a null id into the text "null"
     * instead of dropping the field.
     */
    private String ITEM_ID = "";
    private SmartRefreshLayout app_common_refreshLayout;
    /**
     * A plain container that holds the TreeView's view. bindView empties it before adding a new
     * tree.
     */
    private LinearLayout app_common_list;
    /**
     * Rebuilt from scratch by each bindView, so no node from the previous tree is kept.
     */
    private TreeNode root;
    private AppUserClassClsEntity entity;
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
     * Created on the thread that builds this object, usually the activity's main thread, so
     * updateListData starts there. Only message code 1 is handled.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addListData();
                    break;
            }
        }
    };

    /**
     * Only stores the arguments. No view exists until getView or initView runs, so setItemID must
     * not be called before then.
     */
    public ClsView(Activity activity, String item_id) {
        this.ITEM_ID = item_id;
        this.activity = activity;
    }

    /**
     * Inflates and starts loading only on the first call. Later calls return the same view.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * Calling this directly again inflates a fresh layout and replaces the fields. getView avoids
     * that through its null check.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_user_class_about_cls_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (LinearLayout) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //显示缓存数据
        loadCacheData();
        // The cached tree is already built at this point, so the screen shows data at once and the
        // network response later replaces it.
        app_common_refreshLayout.autoRefresh();
    }

    //绑定数据
    private TreeView treeView;

    /**
     * Called both from loadCacheData on the caller's thread and from the OkHttp callback thread.
     * The tree is built on whichever thread calls it, and only the container change is posted to
     * the UI thread. Example: a response with 2 groups of 3 entries each gives a root with 2
     * level-0 nodes, and each of those has 3 level-1 children.
     */
    private void bindView(String content) {
        entity = JSONHelper.getObject(content, AppUserClassClsEntity.class);
        if (entity == null) {
            return;
        }
        root = TreeNode.root();
        for (AppUserClassClsEntity.DataBean.UsualassesslistBean usualassesslistBean : entity.getData().getUsualassesslist()) {
            TreeNode groupNode = new TreeNode(usualassesslistBean);
            for (AppUserClassClsEntity.DataBean.UsualassesslistBean.ListsBean listsBean : usualassesslistBean.getLists()) {
                TreeNode itemNode = new TreeNode(listsBean);
                // Level 1 marks an entry under its group, and level 0 marks the group itself.
                itemNode.setLevel(1);
                groupNode.addChild(itemNode);
            }
            groupNode.setLevel(0);
            root.addChild(groupNode);
        }
        treeView = new TreeView(root, activity, new ClsTreeNodeViewFactory(activity));
        final View view = treeView.getView();
        // MATCH_PARENT in both directions makes the tree fill the container.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // removeAllViews runs first, so a refresh replaces the cached tree instead of
                // stacking a second tree under it.
                app_common_list.removeAllViews();
                app_common_list.addView(view);
            }
        });
    }

    /**
     * Uses the refresh layout, so initView must have run. The refresh then requests data for the
     * new id.
     */
    public void setItemID(String item_id) {
        this.ITEM_ID = item_id;
        app_common_refreshLayout.autoRefresh();
    }

    private void loadCacheData() {
        // The key is the class name, not the id, so the single cached body belongs to whichever id
        // last loaded.
        String content = SystemUtils.getSharedPreferences(activity, ClsView.class.getName());
        if (!TextUtils.isEmpty(content)) {
            bindView(content);
        }
    }

    public void setOnRefresh() {
        // The 100 ms delay gives the refresh header time to appear before the message reaches
        // handlerRefresh.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Sends the id as a form field, with servicecode and the stored userid as headers. Both
     * callbacks end the refresh animation.
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", ITEM_ID + "");
        Map<String, String> headersParam = new HashMap<>();
        headersParam.put("servicecode", "LTUMAPP001006001012");
        headersParam.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headersParam);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headersParam, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseBodyStr = response.body().string();//这个只能调用一次
                XLog.e(responseBodyStr);
                bindView(responseBodyStr);
                app_common_refreshLayout.finishRefresh();
                // The body is cached whatever bindView made of it. On the next start,
                // loadCacheData passes it to bindView again, which returns without changes if it
                // does not parse.
                SystemUtils.setSharedPreferences(activity, ClsView.class.getName(), responseBodyStr);
            }
        });
    }

    private void addListData() {
        // PAGE is raised before the request and lowered again on failure, so a failed page number
        // is used again on the next attempt.
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("id", ITEM_ID + "");
        Map<String, String> headersParam = new HashMap<>();
        params.put("servicecode", "LTUMAPP001006001012");
        params.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, headersParam, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseBodyStr = response.body().string();
                XLog.e(responseBodyStr);
                bindLoadMoreView(responseBodyStr);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String content) {
    }

    public void onDestroy() {
    }
}
