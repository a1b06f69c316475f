/*
 * Drives the sign-in screen: on start it runs an APK version check and prefills the account field
 * with the last account that signed in successfully. Tapping the login button checks both fields,
 * shows a loading dialog and posts the credentials with a service-code header. The network
 * callback hands the raw response to saveLogin. saveLogin either shows an error or stores the
 * user's profile fields in shared preferences, then opens HomeActivity and closes this screen. The
 * loading dialog is the one piece of state shared across these steps, and every exit path cancels
 * it.
 */
package app.wisdom.school.host.activity.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast

import app.wisdom.school.common.constant.SystemUtils
import app.wisdom.school.common.entity.AppUserInfoEntity
import app.wisdom.school.common.util.JSONHelper
import app.wisdom.school.common.util.MD5
import app.wisdom.school.common.util.OkHttp3Utlis
import app.wisdom.school.common.util.UpdateApk
import app.wisdom.school.host.R
import app.wisdom.school.host.activity.home.HomeActivity
import app.wisdom.school.host.base.CustomBaseActivity

import com.elvishew.xlog.XLog
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import java.io.IOException

import kotlinx.android.synthetic.main.app_login_layout.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class LoginActivity : CustomBaseActivity() {

    /**
     * Null until the first login attempt and replaced by showLoad on each attempt, hence the
     * null-safe calls wherever it is cancelled.
     */
    private var dialog: ZLoadingDialog? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_login_layout)
        initView()
    }

    /**
     * The prefilled account comes from the "user_login_name" key, which saveLogin writes only
     * after a successful login.
     */
    private fun initView() {
        val versionSP = SystemUtils.getSharedPreferences(this, "appversion")
        val apkUpdate = UpdateApk(this, versionSP, 1)
        apkUpdate.update()

        val sp = SystemUtils.getSharedPreferences(this, "user_login_name")
        app_login_phone_edt.setText(sp)
        app_login_login_btn.setOnClickListener(loginClick)
        app_login_ps_layout.setOnClickListener(psClick)
        app_login_about_user_layout.setOnClickListener(aboutUserClick)
    }


    private val aboutUserClick = View.OnClickListener {
        val intent = Intent(this, AboutUserActivity::class.java)
        startActivity(intent)
    }

    private val psClick = View.OnClickListener {
        val intent = Intent(this, AboutPsActivity::class.java)
        startActivity(intent)
    }


    /**
     * Checks the account before the password and stops at the first empty one with a toast, so no
     * request is sent; isEmpty lets whitespace-only input through.
     */
    private val loginClick = View.OnClickListener {
        val phoneNum: String = app_login_phone_edt.text.toString()
        if (phoneNum.isEmpty()) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }

        val pwd: String = app_login_pwd_edt.text.toString()
        if (pwd.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }

        doLogin()

    }

    /**
     * showLoad only builds and configures the dialog, so it must run before dialog?.show(),
     * otherwise there is nothing to show.
     */
    private fun doLogin() {
        showLoad()
        dialog?.show()

        val params = HashMap<String, String>()
        var pwd: String = app_login_pwd_edt.text.toString()
        MD5.encode(pwd)
        params["account"] = app_login_phone_edt.text.toString()
        params["passwd"] = app_login_pwd_edt.text.toString()
        // Sent as whatever is stored under "deviceToken"; this method does not validate it.
        val deviceToken = SystemUtils.getSharedPreferences(this, "deviceToken")
        params["deviceToken"] = deviceToken

        val heads = HashMap<String, String>()
        heads["servicecode"] = "LTUMAPP001001001000"
        OkHttp3Utlis().postOkhttpForHead(
            "http://203.0.113.10:8088/dispatch/",
            params,
            heads,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dialog?.cancel()
                    e.printStackTrace()
                    SystemUtils.showToast(this@LoginActivity, "网络不给力，请稍后再试")

                }

                // The body can be read only once, so it is kept as a string; any exception from
                // parsing or storing is caught here, cancels the dialog and leaves the user on
                // this screen to retry.
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body!!.string()
                    XLog.e(result)
                    try {
                        saveLogin(result)
                    } catch (e: Exception) {
                        SystemUtils.showToast(this@LoginActivity, "数据请求异常，请稍后再试")
                        e.printStackTrace()
                        dialog?.cancel()
                    }
                }
            })
    }

    /**
     * A null parse is reported as a wrong account or password, and a success value other than
     * "true" shows the server's msg. Only when both checks pass are the preferences written and
     * HomeActivity started.
     */
    private fun saveLogin(result: String) {
        val appUserInfoEntity = JSONHelper.getObject(
            result,
            AppUserInfoEntity::class.java
        )
        if (appUserInfoEntity == null) {
            SystemUtils.showToast(this, "用户名或密码错误")

            dialog?.cancel()

            return
        }
        // Exact string comparison, so "TRUE" or "1" counts as a failure.
        if (!appUserInfoEntity.success.equals("true")) {
            SystemUtils.showToast(this, appUserInfoEntity.msg)
            dialog?.cancel()

            return
        }
        SystemUtils.setSharedPreferences(
            this,
            "user_login_name",
            app_login_phone_edt.text.toString()
        )
        SystemUtils.setSharedPreferences(
            this,
            "userid",
            appUserInfoEntity.data.userid
        )
        SystemUtils.setSharedPreferences(
            this,
            "user_name",
            appUserInfoEntity.data.username
        )
        SystemUtils.setSharedPreferences(
            this,
            "user_phone",
            appUserInfoEntity.data.phone
        )
        SystemUtils.setSharedPreferences(
            this,
            "user_pic",
            appUserInfoEntity.data.header
        )

        // Joins nodes with commas and no trailing comma, so [a, b, c] becomes "a,b,c" and an empty
        // list becomes "". If reading nodes throws, "user_fun" is set to "" and the remaining
        // steps still run.
        try {
            var fun_id = ""
            var i = 0
            while (i < appUserInfoEntity.data.nodes.size) {
                if (i == appUserInfoEntity.data.nodes.size - 1) {
                    fun_id += appUserInfoEntity.data.nodes.get(i)
                } else {
                    fun_id = fun_id + appUserInfoEntity.data.nodes.get(i) + ","
                }
                i++
            }
            SystemUtils.setSharedPreferences(
                this,
                "user_fun", fun_id
            )
        } catch (e: Exception) {
            SystemUtils.setSharedPreferences(
                this,
                "user_fun", ""
            )
        }


        // Written after the node list, so a failure while building that list does not skip it.
        SystemUtils.setSharedPreferences(
            this,
            "user_job",
            appUserInfoEntity.data.jobstatus
        )


        // The dialog is cancelled before the activity finishes so it does not stay attached to a
        // closing screen, and finish() removes login from the back stack.
        dialog?.cancel()
        var nextIntent = Intent(this, HomeActivity::class.java)
        startActivity(nextIntent)
        finish()
    }

    /**
     * Builds a new dialog each time it is called but does not show it; doLogin shows it.
     */
    private fun showLoad() {
        dialog = ZLoadingDialog(this)
        dialog!!.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
            .setLoadingColor(Color.RED)//颜色
            .setHintText("登录中，请稍后")
            .setHintTextSize(16f) // 设置字体大小 dp
            .setHintTextColor(Color.GRAY)  // 设置字体颜色
            .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
    }


}
