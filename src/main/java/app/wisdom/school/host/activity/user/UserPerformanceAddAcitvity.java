/*
 * Lets the user file a performance-assessment entry of a chosen type in three network steps. All
 * three go to the same dispatch endpoint, are told apart by the servicecode header, and carry the
 * saved userid. First the type list is fetched and shown in a spinner. Each selection then checks
 * whether an entry of that type already exists and enables the submit button only when it does
 * not. Submitting posts the type, title and description; on success the screen broadcasts
 * app.wisdom.school.host.add so the list screen refreshes, then closes.
 */
package app.wisdom.school.host.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppPerFormanceCheckEntity;
import app.wisdom.school.common.entity.AppUserPerFormanceTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 履职考核添加
 */

public class UserPerformanceAddAcitvity extends CustomBaseActivity {

  // 标题
  @BindView(R.id.app_common_head_tv_title)
  TextView app_common_head_tv_title;
  // 考核类型
  @BindView(R.id.app_user_apply_add_type)
  Spinner app_user_apply_add_type;
  // 标题
  @BindView(R.id.app_user_apply_add_title_edt)
  EditText app_user_apply_add_title_edt;
  // 内容
  @BindView(R.id.app_user_apply_add_content_edt)
  EditText app_user_apply_add_content_edt;
  // 提交
  @BindView(R.id.app_user_apply_add_btn)
  Button app_user_apply_add_btn;
  // load
  private ZLoadingDialog dialog;
  // 考核类型
  private String[] type = null;
  // 考核类型适配器
  private ArrayAdapter spinnerAdapter;
  // 考核类型数据实体类
  private AppUserPerFormanceTypeEntity appUserPerFormanceTypeEntity;
  // 选择的角标
  private int SELECT_INDEX = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_user_performance_add_layout);
    ButterKnife.bind(UserPerformanceAddAcitvity.this);
    // initView starts the type request, so the spinner stays empty until that response arrives.
    initView();
  }

  /**
   * 初始化
   */
  private void initView() {
    app_common_head_tv_title.setText("填写履职考核");
    // 获取考核类型数据
    getTypeData();
  }

  /**
   * 绑定类型数据
   *
   * @param json
   */
  private void bindView(String json) {
    // Called from the OkHttp callback thread; a response that fails to parse returns silently,
    // leaving the spinner empty and the button without a click listener.
    appUserPerFormanceTypeEntity = JSONHelper.getObject(json, AppUserPerFormanceTypeEntity.class);
    if (null == appUserPerFormanceTypeEntity) {
      return;
    }
    // A failed result shows the server message and closes the screen, as does an empty type list
    // below, because nothing can be submitted without a type.
    if (!appUserPerFormanceTypeEntity.getSuccess().equals("true")) {
      SystemUtils.showToast(UserPerformanceAddAcitvity.this, appUserPerFormanceTypeEntity.getMsg());
      finish();
      return;
    }
    if (appUserPerFormanceTypeEntity.getData().getAssesstype().size() == 0) {
      SystemUtils.showToast(UserPerformanceAddAcitvity.this, "申请类型异常，请稍后再试");
      finish();
      return;
    }
    // The label array has one slot per returned type, so a spinner position is also an index into
    // getAssesstype, and SELECT_INDEX relies on this match.
    type = new String[appUserPerFormanceTypeEntity.getData().getAssesstype().size()];
    // Posting to the spinner moves adapter setup onto the UI thread, since this method runs on the
    // network thread.
    app_user_apply_add_type.post(new Runnable() {
      @Override
      public void run() {
        for (int i = 0; i < appUserPerFormanceTypeEntity.getData().getAssesstype().size(); i++) {
          // Labels show itemvalue, while the requests send itemname of the same entry: at position
          // 2 the spinner shows type[2], and checkData sends getAssesstype().get(2).getItemname().
          type[i] = appUserPerFormanceTypeEntity.getData().getAssesstype().get(i).getItemvalue();
        }
        spinnerAdapter = new ArrayAdapter(UserPerformanceAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, type);
        app_user_apply_add_type.setAdapter(spinnerAdapter);
        // Once this listener is attached, every later selection re-runs the check with its own
        // index.
        app_user_apply_add_type.setOnItemSelectedListener(onItemSelectedListener);
        // 获取是否存在考核信息
        checkData();
      }
    });
  }

  private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Stores the position first, because checkData and addData both read SELECT_INDEX rather
      // than taking an argument.
      SELECT_INDEX = position;
      checkData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
  };

  /**
   * 提交添加
   */
  private View.OnClickListener addOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Only empty text is rejected; whitespace-only input passes and is sent as is.
      if (app_user_apply_add_title_edt.getText().toString().length() == 0) {
        SystemUtils.showToast(UserPerformanceAddAcitvity.this, "请输入标题");
        return;
      }
      if (app_user_apply_add_content_edt.getText().toString().length() == 0) {
        SystemUtils.showToast(UserPerformanceAddAcitvity.this, "请输入内容");
        return;
      }
      addData();
    }
  };

  /**
   * Builds a fresh dialog on each call and stores it in the field that addData shows and its
   * callbacks cancel.
   */
  private void showLoad() {
    dialog = new ZLoadingDialog(UserPerformanceAddAcitvity.this);
    dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
      .setLoadingColor(Color.RED)//颜色
      .setHintText("数据加载中，请稍后")
      .setHintTextSize(16) // 设置字体大小 dp
      .setHintTextColor(Color.GRAY)  // 设置字体颜色
      .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
    ;
  }

  /**
   * 获取考核类型数据
   */
  private void getTypeData() {
    Map<String, String> map = new HashMap<String, String>();
    Map<String, String> head = new HashMap<String, String>();
    // The request body is empty here; the servicecode header alone selects the type-list service,
    // and userid comes from shared preferences.
    head.put("servicecode", "LTUMAPP001006001025");
    head.put("userid", SystemUtils.getSharedPreferences(UserPerformanceAddAcitvity.this, "userid"));
    XLog.e("userid:" + head);
    OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
    okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map, head, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          String responseStr = response.body().string();
          XLog.e(responseStr);
          // Parsing and spinner setup start from this callback; any exception, including one from
          // a missing body, is only printed.
          bindView(responseStr);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * 检查是否存在
   */
  private void checkData() {
    Map<String, String> map = new HashMap<String, String>();
    // Sends the itemname of the selected type; this needs bindView to have set the entity and
    // SELECT_INDEX to lie within its list.
    map.put("assesstype", appUserPerFormanceTypeEntity.getData().getAssesstype().get(SELECT_INDEX).getItemname());
    Map<String, String> head = new HashMap<String, String>();
    head.put("servicecode", "LTUMAPP001006001027");
    head.put("userid", SystemUtils.getSharedPreferences(UserPerformanceAddAcitvity.this, "userid"));
    XLog.e("userid:" + head);
    OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
    okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map, head, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          String responseStr = response.body().string();
          XLog.e("检查:" + responseStr);
          checkView(responseStr);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Runs on the network thread; as in bindView, an unparsable response is ignored and a failed one
   * closes the screen with its message.
   */
  private void checkView(String responseStr) {
    AppPerFormanceCheckEntity appPerFormanceCheckEntity = JSONHelper.getObject(responseStr, AppPerFormanceCheckEntity.class);
    if (null == appPerFormanceCheckEntity) {
      return;
    }
    if (!appPerFormanceCheckEntity.getSuccess().equals("true")) {
      SystemUtils.showToast(UserPerformanceAddAcitvity.this, appPerFormanceCheckEntity.getMsg());
      finish();
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Judge "true" means an entry already exists, so the button is made unclickable. Any other
        // answer makes it clickable, and only then does it get the submit listener, so no
        // submission is possible before some check has answered something other than "true".
        if (appPerFormanceCheckEntity.getData().getJudge().equals("true")) {
          SystemUtils.showToast(UserPerformanceAddAcitvity.this, "该年年度考核已添加");
          app_user_apply_add_btn.setClickable(false);
        } else {
          app_user_apply_add_btn.setClickable(true);
          app_user_apply_add_btn.setOnClickListener(addOnClickListener);
        }
      }
    });
  }

  /**
   * 添加
   */
  private void addData() {
    // The loading dialog is shown before the request and cancelled in both callbacks.
    showLoad();
    dialog.show();
    Map<String, String> map = new HashMap<String, String>();
    // The type sent is the one at the current SELECT_INDEX, the same key checkData used to enable
    // the button.
    map.put("assesstype", appUserPerFormanceTypeEntity.getData().getAssesstype().get(SELECT_INDEX).getItemname());
    map.put("title", app_user_apply_add_title_edt.getText().toString());
    map.put("description", app_user_apply_add_content_edt.getText().toString());
    Map<String, String> head = new HashMap<String, String>();
    head.put("servicecode", "LTUMAPP001006001026");
    head.put("userid", SystemUtils.getSharedPreferences(UserPerformanceAddAcitvity.this, "userid"));
    XLog.e("userid:" + head);
    OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
    okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map, head, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
        SystemUtils.showToast(UserPerformanceAddAcitvity.this, "添加失败，请稍后再试");
        dialog.cancel();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Reads the body on the callback thread; the UI work then moves to runOnUiThread.
        String data = response.body().string();
        AppBaseEntity appBaseEntity = JSONHelper.getObject(data, AppBaseEntity.class);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // 无法解析的响应按失败处理
            if (appBaseEntity == null || !appBaseEntity.isSuccess().equals("true")) {
              SystemUtils.showToast(UserPerformanceAddAcitvity.this, "申请失败，请稍后再试");
            } else {
              // The broadcast action must match the filter registered by UserPerformanceAcitvity;
              // the "add" extra travels with it.
              Intent intent = new Intent();
              intent.setAction("app.wisdom.school.host.add");
              intent.putExtra("action", "add");
              // 发送广播
              sendBroadcast(intent);
              // Closing after the broadcast returns the user to the list, which refreshes when it
              // receives it.
              finish();
            }
          }
        });
        XLog.e(data);
        // The dialog is cancelled right after the UI runnable is queued, whether or not the result
        // was a success.
        dialog.cancel();
      }
    });
  }
}
