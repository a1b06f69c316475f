/*
 * Builds and drives the address-book page: a pull-to-refresh list of contacts grouped under letter
 * headers, with an A–Z side index, a name search box and a type spinner. getView inflates the
 * layout once. Setup first shows contact JSON cached in shared preferences, then schedules a
 * refresh and requests the type list. OkHttp callbacks pass each reply to bindView or
 * bindTypeView, which parse it and post the widget updates through runOnUiThread. The shared
 * fields tie these together: the refresh request reads the spinner position against
 * appRegTypeEntity, search filters list, and choosing a spinner item starts another refresh.
 */
package app.wisdom.school.host.activity.home.page;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppAddressBookEntity;
import app.wisdom.school.common.entity.AppRegTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.PinyinUtils;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.home.phone.AddressRecyclerAdapter;
import app.wisdom.school.host.custom.sidebar.AZItemEntity;
import app.wisdom.school.host.custom.sidebar.AZSideBarView;
import app.wisdom.school.host.custom.sidebar.AppAZTitleDecoration;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * All widget fields stay null until initView runs, so the listeners, handlers and refresh path all
 * assume getView has already been called.
 */
public class AddressBookView {
    private Activity activity;
    //整体视图容器
    private View view;
    //刷新布局
    private SmartRefreshLayout app_common_refreshLayout;
    //内容
    private RecyclerView app_common_list;
    //右侧索引
    private AZSideBarView app_common_sidebar;
    //人数文本
    private TextView app_home_index_title_count_tv;
    //搜索图标
    private ImageView app_common_search_img;
    //搜索内容
    private EditText app_common_search_edt;
    //搜索类型
    private Spinner app_common_search_type_edt;

    private AddressRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Full contact list from the last bindView; it is replaced on every bind and is the source the
     * search filters.
     */
    private List<AppAddressBookEntity.DataBean.ContactlistBean> list;
    //搜索结果
    private List<AppAddressBookEntity.DataBean.ContactlistBean> searclist;

    /**
     * Spinner labels, index-aligned with enumerationList7 after bindTypeView has put its extra
     * entry at position 0.
     */
    private String[] strAdapter;
    private AppRegTypeEntity appRegTypeEntity;
    private ArrayAdapter spinnerAdapter;

    /**
     * Only changed by the load-more failure path, which lowers it by one.
     */
    private int PAGE = 0;

    public AddressBookView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates on first call only; later calls return the same view.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * Order matters: widgets are looked up before any listener or bind touches them, and
     * loadCacheData runs before setOnRefresh so cached contacts can show before the network reply
     * arrives about 100 ms later or more.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_home_address_book_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_common_sidebar = view.findViewById(R.id.app_common_sidebar);
        app_home_index_title_count_tv = view.findViewById(R.id.app_home_index_title_count_tv);
        app_common_search_img = view.findViewById(R.id.app_common_search_img);
        app_common_search_edt = view.findViewById(R.id.app_common_search_edt);
        app_common_search_type_edt = view.findViewById(R.id.app_common_search_type_edt);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        // The decoration draws the letter header rows between groups in the list.
        app_common_list.addItemDecoration(new AppAZTitleDecoration(new AppAZTitleDecoration.TitleAttributes(activity)));
        app_common_sidebar.setOnLetterChangeListener(onLetterChangeListener);
        app_common_search_edt.addTextChangedListener(textWatcher);
        app_common_search_edt.setOnKeyListener(searchKeyListener);
        app_common_search_img.setOnClickListener(searchOnClickListener);
        loadCacheData();
        setOnRefresh();
        // Only the call is posted to the UI thread; the type request itself still completes
        // asynchronously through its OkHttp callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTypeData();
            }
        });
    }

    /**
     * Hides the keyboard, then does a case-sensitive substring match of the typed text against
     * each contact name. An empty box matches every contact with a non-null name. Matches go into
     * searclist and a parallel azItemList, and a new adapter replaces the current one, so later
     * side-index taps search within these results.
     */
    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            searclist = new ArrayList<>();
            String searchStr = app_common_search_edt.getText().toString();
            List<AZItemEntity<String>> azItemList = new ArrayList<>();
            // If no contacts were ever bound, list is null, the loop does not run and the result
            // is an empty adapter.
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getName() != null && list.get(i).getName().contains(searchStr)) {
                    searclist.add(list.get(i));
                    AZItemEntity<String> azItemEntity = new AZItemEntity<>();
                    azItemEntity.setValue(list.get(i).getName());
                    // The pinyin field holds the one-character header letter that bindView stored,
                    // not a full spelling.
                    azItemEntity.setSortLetters(list.get(i).getPinyin());
                    azItemList.add(azItemEntity);
                }
            }
            appCommonRecyclerAdapter = null;
            appCommonRecyclerAdapter = new AddressRecyclerAdapter(activity, searclist, azItemList);
            app_common_list.setAdapter(appCommonRecyclerAdapter);
            appCommonRecyclerAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Enter runs the same filtering as the search icon. Returning false leaves the key event to
     * the EditText's own handling.
     */
    private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                searclist = new ArrayList<>();
                String searchStr = app_common_search_edt.getText().toString();
                List<AZItemEntity<String>> azItemList = new ArrayList<>();
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (list.get(i).getName() != null && list.get(i).getName().contains(searchStr)) {
                        searclist.add(list.get(i));
                        AZItemEntity<String> azItemEntity = new AZItemEntity<>();
                        azItemEntity.setValue(list.get(i).getName());
                        azItemEntity.setSortLetters(list.get(i).getPinyin());
                        azItemList.add(azItemEntity);
                    }
                }
                appCommonRecyclerAdapter = null;
                appCommonRecyclerAdapter = new AddressRecyclerAdapter(activity, searclist, azItemList);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    /**
     * Filtering does not run while typing; it runs only from the search icon or the Enter key.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String searchStr = s.toString();
            byte[] bytes = searchStr.getBytes();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Parsing happens on the caller's thread, and a reply that fails to parse or has no data
     * returns without touching the list, the cache or the refresh indicator. Only parsed data
     * reaches the UI-thread block, which also writes the raw JSON back to the cache.
     */
    private void bindView(final String json) {
        final AppAddressBookEntity entity = JSONHelper.getObject(json, AppAddressBookEntity.class);
        if (entity == null || entity.getData() == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list = entity.getData().getContactlist();
                // Same key that loadCacheData reads, so the next view creation starts from this
                // reply.
                SystemUtils.setSharedPreferences(activity, AddressBookView.class.getName(), json);
                app_common_refreshLayout.finishRefresh();
                // The HashSet keeps one entry per header letter, so the side index gets each
                // letter once no matter how many contacts share it.
                HashSet<String> hashSet = new HashSet<>();
                List<String> letterList = new ArrayList<>();
                List<AZItemEntity<String>> azItemList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AZItemEntity<String> azItemEntity = new AZItemEntity<>();
                    // A contact with an empty or null name goes under "#" with an empty display
                    // value and adds nothing to the letter set.
                    if (TextUtils.isEmpty(list.get(i).getName())) {
                        list.get(i).setPinyin("#");
                        azItemEntity.setValue("");
                        azItemEntity.setSortLetters("#");
                        azItemList.add(azItemEntity);
                    } else {
                        // The header letter is the first character of the name's pinyin,
                        // upper-cased. A name whose pinyin starts with "zhang" gets "Z"; a name
                        // starting with a digit yields "1", fails the [A-Z] test and falls back to
                        // "#".
                        String letter = PinyinUtils.getPingYin(list.get(i).getName())
                                .substring(0, 1).toUpperCase();
                        String s = "#";
                        if (letter.matches("[A-Z]")) {
                            s = letter.toUpperCase();
                        }
                        hashSet.add(s);
                        list.get(i).setPinyin(s);
                        azItemEntity.setValue(list.get(i).getName());
                        azItemEntity.setSortLetters(s);
                        azItemList.add(azItemEntity);
                    }
                }
                // Order comes from the contact bean's own compareTo.
                Collections.sort(list);
                for (String s : hashSet) {
                    letterList.add(s);
                }
                // "#" sorts ahead of the letters, because its character code is lower than that of
                // "A".
                Collections.sort(letterList);
                app_common_sidebar.updateLetter(letterList);
                // Shows the number of contacts followed by the 人 suffix, for example "42人".
                app_home_index_title_count_tv.setText(list.size() + "人");
                appCommonRecyclerAdapter = new AddressRecyclerAdapter(activity, list, azItemList);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Any exception from reading or binding the cache is swallowed, so a broken cache entry cannot
     * stop the view from being built; the refresh that follows still runs.
     */
    private void loadCacheData() {
        try {
            String json = SystemUtils.getSharedPreferences(activity, AddressBookView.class.getName());
            if (!TextUtils.isEmpty(json)) {
                bindView(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the current adapter for the first row carrying the tapped letter; -1 means no such row
     * and nothing scrolls. Offset 0 puts that header at the top. Before any data is bound the
     * adapter is null, and the catch absorbs the resulting exception.
     */
    private AZSideBarView.OnLetterChangeListener onLetterChangeListener = new AZSideBarView.OnLetterChangeListener() {
        @Override
        public void onLetterChange(String letter) {
            try {
                int position = appCommonRecyclerAdapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    if (app_common_list.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) app_common_list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        //兼容GridLayoutManager
                        app_common_list.getLayoutManager().scrollToPosition(position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends a load-more gesture through the same delayed-message route as refresh.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };
    /**
     * A pull-down gesture re-requests the contacts.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    /**
     * Two hops: a runnable posted with a 100 ms delay sends message 1 to the same handler, and
     * handleMessage then calls updateListData on that handler's thread.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that constructed this object.
     * Only message 1 is acted on.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    updateListData();
                    break;
                }
            }
        }
    };

    /**
     * Mirrors setOnRefresh but ends in addListData through handlerLoadMore.
     */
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

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    addListData();
                    break;
                }
            }
        }
    };

    /**
     * Builds the contact request: the header carries the service code and the stored userid, and
     * the form carries an optional id taken from the spinner. Position 0 is the "-1" entry added
     * by bindTypeView, so it sends no id (all types); position 2 sends the itemname of
     * enumerationList7 entry 2.
     */
    private void updateListData() {
        String url = "http://203.0.113.10:8088/dispatch/";
        Map<String, String> head = new HashMap<>();
        Map<String, String> bodyForm = new HashMap<>();
        // Before the type list has arrived, appRegTypeEntity is null; the exception is caught and
        // the request goes out without an id, which is what happens on the first refresh from
        // initView.
        try {
            if (!appRegTypeEntity.getData().getEnumerationList7()
                    .get(app_common_search_type_edt.getSelectedItemPosition()).getItemname().equals("-1")) {
                bodyForm.put("id", appRegTypeEntity.getData().getEnumerationList7().
                        get(app_common_search_type_edt.getSelectedItemPosition()).getItemname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        head.put("servicecode", "LTUMAPP001005001000");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));

        new OkHttp3Utlis().postOkhttpForHead(url, bodyForm, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp invokes this callback off the main thread, which is why bindView posts
                // its widget work to the UI thread.
                String json = response.body().string();
                XLog.e("Address:" + json);
                app_common_refreshLayout.finishRefresh();
                bindView(json);
            }
        });
    }

    /**
     * Requests the next batch with the same service code; replies go to bindLoadMoreView.
     */
    private void addListData() {
        String url = "http://203.0.113.10:8088/dispatch/";
        Map<String, String> head = new HashMap<>();
        Map<String, String> bodyForm = new HashMap<>();

        head.put("servicecode", "LTUMAPP001005001000");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));

        new OkHttp3Utlis().postOkhttpForHead(url, null, bodyForm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Lowers PAGE after a failed request.
                PAGE = PAGE - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e("Address:" + json);
                bindLoadMoreView(json);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    private void bindLoadMoreView(String json) {


    }

    /**
     * The parsed result is stored before the null check, so a failed parse leaves appRegTypeEntity
     * null and later refreshes omit the id. On the UI thread, an entry whose itemname is "-1" is
     * added at index 0 so spinner positions line up one-to-one with list indices. Spinner labels
     * come from each entry's itemvalue.
     */
    private void bindTypeView(String json) {
        appRegTypeEntity = JSONHelper.getObject(json, AppRegTypeEntity.class);
        if (appRegTypeEntity == null || appRegTypeEntity.getData() == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppRegTypeEntity.DataBean.EnumerationList7Bean enumerationList7Bean = new
                            AppRegTypeEntity.DataBean.EnumerationList7Bean();
                    enumerationList7Bean.setItemname("-1");
                    enumerationList7Bean.setItemvalue("全部");
                    enumerationList7Bean.setCategory("-1");
                    // If this insert fails, the exception is logged and the spinner is still built
                    // from whatever list remains.
                    appRegTypeEntity.getData().getEnumerationList7().add(0, enumerationList7Bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                strAdapter = new String[appRegTypeEntity.getData().getEnumerationList7().size()];
                for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList7().size(); i++) {
                    strAdapter[i] = appRegTypeEntity.getData().getEnumerationList7().get(i).getItemvalue();
                }
                spinnerAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter);
                app_common_search_type_edt.setAdapter(spinnerAdapter);
                // The listener is attached after the adapter, so every selection from here on
                // starts a refresh filtered by the chosen type.
                app_common_search_type_edt.setOnItemSelectedListener(onItemSelectedListener);
            }
        });
    }

    /**
     * Any selection, including returning to the first entry, re-runs the contact request with the
     * new spinner position.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setOnRefresh();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Fetches the type choices for the spinner with its own service code. A failure is only
     * logged, so the spinner stays empty and contact refreshes keep going out without an id.
     */
    private void getTypeData() {
        String url = "http://203.0.113.10:8088/dispatch/";
        Map<String, String> head = new HashMap<>();
        Map<String, String> bodyForm = new HashMap<>();

        head.put("servicecode", "LTUMAPP001006001018");
        head.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + head);

        new OkHttp3Utlis().postOkhttpForHead(url, bodyForm, head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindTypeView(json);
            }
        });
    }

    public void onDestroy() {

    }
}
