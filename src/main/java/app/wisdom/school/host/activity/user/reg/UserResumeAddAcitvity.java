/*
 * Adds one certificate record for the current user, with optional photos. initView wires the
 * listeners and loads the certificate types from the dispatch endpoint into the spinner. The save
 * button only gets its listener once that list has arrived, so addData can always read
 * appRegTypeEntity. Photos go from the camera permission check to the Matisse picker, then
 * onActivityResult compresses and saves the image and uploadPic sends it. bindPic then adds a
 * thumbnail and appends a "title&&picture" entry to PIC_LIST, which toJson later turns into the
 * picturelist field. Network callbacks use runOnUiThread before they touch views, and each request
 * shows a freshly built loading dialog that the callback cancels.
 */
package app.wisdom.school.host.activity.user.reg;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppImageUploadEntity;
import app.wisdom.school.common.entity.AppRegTypeEntity;
import app.wisdom.school.common.entity.AppUserFamilyAddTypeEntity;
import app.wisdom.school.common.util.GlideImageEngine;
import app.wisdom.school.common.util.ImageFilePath;
import app.wisdom.school.common.util.ImageUtil;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.google.android.flexbox.FlexboxLayout;
import com.ycuwq.datepicker.date.DatePicker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand the
 * system's answer to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied
 * here.
 */
public class UserResumeAddAcitvity extends CustomBaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_sp_1)
    Spinner app_common_sp_1;
    @BindView(R.id.app_common_edit_1)
    EditText app_common_edit_1;
    @BindView(R.id.app_common_edit_2)
    EditText app_common_edit_2;
    @BindView(R.id.app_common_edit_3)
    EditText app_common_edit_3;
    @BindView(R.id.app_user_resume_add_btn)
    Button app_user_resume_add_btn;
    @BindView(R.id.app_user_resume_add_pic_btn)
    Button app_user_resume_add_pic_btn;
    @BindView(R.id.app_common_img_layout)
    FlexboxLayout app_common_img_layout;
    /**
     * Built from strAdapter1, so each spinner position is the same index into getEnumerationList8
     * that addData reads back.
     */
    private ArrayAdapter spinnerAdapter1;
    /**
     * Holds the itemvalue text of each entry of getEnumerationList8, in list order; it is rebuilt
     * on every bindTypeView call.
     */
    private String[] strAdapter1;
    private AppUserFamilyAddTypeEntity appUserFamilyAddTypeEntity;
    /**
     * Set by bindTypeView and read by addData, which indexes its getEnumerationList8 by the
     * selected spinner position.
     */
    private AppRegTypeEntity appRegTypeEntity;
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;
    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;
    private String SELECT_YEAR = "";
    private String SELECT_MONTH = "";
    private String SELECT_DAY = "";
    /**
     * Replaced on each showLoad call, so a callback cancels whichever dialog was built most
     * recently.
     */
    private ZLoadingDialog dialog;
    /**
     * Each entry is "title&&picture" from one successful upload, kept in upload order; toJson
     * splits entries on "&&", so that marker must separate exactly two parts.
     */
    private List<String> PIC_LIST = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_reg_steps_four_form_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Tapping the date field opens the picker overlay; tapping the overlay background or the
     * cancel button hides it, and the OK button copies the chosen date. The type list is requested
     * last, after every listener is in place.
     */
    private void initView() {
        app_common_head_tv_title.setText("资格证书");
        app_common_edit_3.setOnClickListener(showPickClickListener);
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);
        app_user_resume_add_pic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        getTypeData();
    }

    /**
     * Only builds and styles the dialog; every caller must call dialog.show() itself.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                ;
    }

    /**
     * Posts an empty body map to the dispatch endpoint, with the service code and the stored
     * userid passed as headers. On failure only the dialog is cancelled, so the save button stays
     * without a listener on this screen instance.
     */
    private void getTypeData() {
        showLoad();
        dialog.show();
        Map<String, String> map = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("servicecode", "LTUMAPP001006001018");
        headMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headMap);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.1:8088/dispatch/", map, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole response body as one string before it is handed to bindTypeView.
                String res = response.body().string();
                XLog.e(res);
                bindTypeView(res);
                dialog.cancel();
            }
        });
    }

    /**
     * Returns early when the reply does not parse or has no data, which leaves the spinner empty
     * and the save button unwired. Otherwise it copies each itemvalue into strAdapter1 on the UI
     * thread. For example, a list of three types gives an array of length 3, and spinner position
     * 2 maps back to getEnumerationList8().get(2).
     */
    private void bindTypeView(String res) {
        appRegTypeEntity = JSONHelper.getObject(res, AppRegTypeEntity.class);
        if (appRegTypeEntity == null || appRegTypeEntity.getData() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strAdapter1 = new String[appRegTypeEntity.getData().getEnumerationList8().size()];
                for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList8().size(); i++) {
                    strAdapter1[i] = appRegTypeEntity.getData().getEnumerationList8().get(i).getItemvalue();
                }
                //需要绑定的数据
                spinnerAdapter1 = new ArrayAdapter(UserResumeAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                //绑定适配器和值
                app_common_sp_1.setAdapter(spinnerAdapter1);
                // The save listener is set only here, after the type list is bound, so the spinner
                // index used in addData always points into a loaded list.
                app_user_resume_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Checks name, issuer and date in that order and stops at the first one that is empty, with a
     * toast. Only the length is tested, so a field holding just a space passes.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_common_edit_1.getText().toString().length() == 0) {
                SystemUtils.showToast(UserResumeAddAcitvity.this, "请输入整数名称");
                return;
            } else if (app_common_edit_2.getText().toString().length() == 0) {
                SystemUtils.showToast(UserResumeAddAcitvity.this, "请输入颁发机构");
                return;
            } else if (app_common_edit_3.getText().toString().length() == 0) {
                SystemUtils.showToast(UserResumeAddAcitvity.this, "请输入颁发日期");
                return;
            }
            addData();
        }
    };

    /**
     * credentialstype sends the itemname of the selected type, while the spinner shows its
     * itemvalue. picturelist is added only when at least one photo was uploaded, so toJson never
     * runs on an empty list here.
     */
    private void addData() {
        showLoad();
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("credentialstype", appRegTypeEntity.getData().getEnumerationList8().get(app_common_sp_1.getSelectedItemPosition()).getItemname());
        map.put("name", app_common_edit_1.getText().toString());
        map.put("issuer", app_common_edit_2.getText().toString());
        map.put("issuedate", app_common_edit_3.getText().toString());
        if (PIC_LIST.size() != 0) {
            map.put("picturelist", toJson());
        }
        Map<String, String> headMap = new HashMap<>();
        headMap.put("servicecode", "LTUMAPP001006001017");
        headMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headMap);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.1:8088/dispatch/", map, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                XLog.e(res);
                // The dialog is cancelled before parsing, so it also closes when the reply cannot
                // be read.
                dialog.cancel();
                AppBaseEntity entity = JSONHelper.getObject(res, AppBaseEntity.class);
                if (entity == null) {
                    SystemUtils.showToast(UserResumeAddAcitvity.this, "服务器不给力");
                    return;
                }
                // Only the exact string "true" counts as success; any other value leaves the
                // screen open with no message.
                if (entity.getSuccess().equals("true")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UserResumeAddAcitvity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Broadcasts this action so that receivers registered for it learn a
                            // record was added, and then closes the screen.
                            intent.setAction("app.wisdom.school.host.add");
                            UserResumeAddAcitvity.this.sendBroadcast(intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };
    /**
     * Writes the chosen date as yyyy-MM-dd into the date field and hides the overlay. Splitting
     * that text on "-" gives the year, month and day at indexes 0, 1 and 2 of the time array.
     */
    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_edit_3.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            String time[] = app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")).split("-");
            app_common_date_picker_layout.setVisibility(View.GONE);
            SELECT_YEAR = time[0];
            SELECT_MONTH = time[1];
            SELECT_DAY = time[2];
            XLog.e("time:" + time.toString());
            XLog.e("time:" + SELECT_YEAR);
            XLog.e("time:" + SELECT_MONTH);
            XLog.e("time:" + SELECT_DAY);
        }
    };


    /**
     * The request code passed to Matisse; onActivityResult uses it to pick out the photo result.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 2;

    /**
     * Lets the user pick exactly one image or take a new photo through the app's file provider.
     * Because maxSelectable is 1, onActivityResult reads only the first returned path.
     */
    private void openInputFileAppImage() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "app.wisdom.school.host.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.35f)
                .imageEngine(new GlideImageEngine())
                .forResult(INPUT_FILE_REQUEST_CODE);
    }

    private String[] PERMISSION_ARRAY = {
            Manifest.permission.CAMERA,
    };

    /**
     * Parallel to PERMISSION_ARRAY; each text is one line of the rationale and of the settings
     * prompt.
     */
    private String[] PERMISSION_ARRAY_INFO = {
            "相机,用于图片上传",

    };

    private String PIC_PATH = "";

    /**
     * If the camera permission is already granted, opens the picker at once. Otherwise it asks
     * with request code 0 and a rationale of "App授权操作" followed by each description on its own
     * line.
     */
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSION_ARRAY)) {
            //已经打开权限
            XLog.e("权限已经申请");
            openInputFileAppImage();
        } else {
            StringBuffer sb = new StringBuffer();
            for (String info : PERMISSION_ARRAY_INFO) {
                sb.append(info);
                sb.append("\n");
            }
            //没有打开权限，申请权限
            EasyPermissions.requestPermissions(this, "App授权操作\n" + sb, 0, PERMISSION_ARRAY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Opens the picker only when every requested permission came back granted. If only some were
     * granted, checkPermission runs again and asks for the rest.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (perms.size() == PERMISSION_ARRAY.length) {
            openInputFileAppImage();
        } else {
            checkPermission();
        }
    }

    /**
     * Acts only when a permission was permanently denied; an ordinary denial changes nothing on
     * screen. Either dialog button closes this screen, and "是" first opens the app's system
     * settings page.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        StringBuffer sb = new StringBuffer();
        for (String info : PERMISSION_ARRAY_INFO) {
            sb.append(info);
            sb.append("\n");
        }
        // Drops the trailing newline, so a single description "X\n" becomes "X". This needs
        // PERMISSION_ARRAY_INFO to be non-empty.
        sb.replace(sb.length() - 1, sb.length(), "");

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "App需要以下权限才能正常运行,请重新授权", Toast.LENGTH_SHORT).show();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Builds a 100dp by 100dp center-cropped thumbnail with a 15dp margin on every side, converted
     * to pixels for this screen. It loads the picture from the local file path.
     */
    private View createImgView(String path) {
        int margin = 15;
        int margintop = SystemUtils.dip2px(UserResumeAddAcitvity.this, margin);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(SystemUtils.dip2px(this, 100), SystemUtils.dip2px(this, 100));
        layoutParams.setMargins(margintop, margintop, margintop, margintop);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Uri uri = Uri.fromFile(new File(path));
        imageView.setImageURI(uri);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * A reply that does not parse, or one whose success is exactly "false", shows a toast and
     * records nothing. Any other success value adds the thumbnail and the PIC_LIST entry together
     * on the UI thread, so both stay in step.
     */
    private void bindPic(String res, String path) {
        AppImageUploadEntity appImageUploadEntity = JSONHelper.getObject(res, AppImageUploadEntity.class);
        if (appImageUploadEntity == null) {
            SystemUtils.showToast(UserResumeAddAcitvity.this, "服务器不给力");
            return;
        }
        if (appImageUploadEntity.getSuccess().equals("false")) {
            SystemUtils.showToast(UserResumeAddAcitvity.this, appImageUploadEntity.getMsg());
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示图片
                app_common_img_layout.addView(createImgView(path));
                //收集图片信息
                PIC_LIST.add(appImageUploadEntity.getData().getTitle() + "&&" + appImageUploadEntity.getData().getPicture());
            }
        });
    }

    /**
     * Sends the compressed copy at picPath with the field name "files", along with the same kind
     * of header map used for the other requests.
     */
    private void uploadPic(String picPath) {
        showLoad();
        dialog.show();
        Map<String, String> map = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("servicecode", "LTUMAPP001006001020");
        headMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        new OkHttp3Utlis().postFileOkhttpForHead("http://203.0.113.1:8088/dispatch/", map, headMap, "files", picPath, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserResumeAddAcitvity.this, "图片上传失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // Catches any exception from parsing or binding so that dialog.cancel below still
                // runs.
                try {
                    bindPic(res, picPath);
                    XLog.e(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Only the INPUT_FILE_REQUEST_CODE branch leads to an upload. There the picked image is scaled
     * through ImageUtil.getSmallBitmap with bounds 480 and 800, saved under FILERESOURCES with a
     * name built from the current time as yyyyMMddHHmmss plus ".jpg", and that saved copy is
     * uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result != null) {
                String picPath = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(picPath)) {
                    result = Uri.parse("file:///" + picPath);
                }
            }
        } else if (requestCode == INPUT_FILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                List<String> paths = Matisse.obtainPathResult(data);
                String path = paths.get(0);
                String picBase = SystemConfig.AndroidConfig.FILERESOURCES;
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String picName = format.format(new Date()) + ".jpg";
                //压缩并保存图片
                Bitmap bitmap = ImageUtil.getSmallBitmap(path, 480, 800);
                ImageUtil.savaImage(UserResumeAddAcitvity.this, bitmap, picBase + picName);
                //上传图片
                uploadPic(picBase + picName);
            }
        }
    }

    /**
     * Builds the JSON array by string concatenation, with a comma between objects and none after
     * the last. For example, entries "a&&p1" and "b&&p2" give
     * [{"title":"a","picture":"p1"},{"title":"b","picture":"p2"}].
     */
    private String toJson() {
        String picJson = "[";
        for (int i = 0; i < PIC_LIST.size(); i++) {
            String tempStr = PIC_LIST.get(i);
            String[] pic = tempStr.split("&&");
            picJson += "{";
            picJson += "\"title\":\"" + pic[0] + "\",";
            picJson += "\"picture\":\"" + pic[1] + "\"";
            if (i == PIC_LIST.size() - 1) {
                picJson += "}";
            } else {
                picJson += "},";
            }
        }
        picJson += "]";
        XLog.e("转换json:" + picJson);
        return picJson;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
