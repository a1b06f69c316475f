/*
 * Extension properties that find the login screen's views by id on every read, with no caching;
 * each read must come after setContentView with a layout holding that id, or the !! throws a
 * NullPointerException.
 */
package kotlinx.android.synthetic.main.app_login_layout

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import app.wisdom.school.host.R

val Activity.app_login_phone_edt: EditText
    get() = findViewById<EditText>(R.id.app_login_phone_edt)!!

val Activity.app_login_pwd_edt: EditText
    get() = findViewById<EditText>(R.id.app_login_pwd_edt)!!

val Activity.app_login_login_btn: Button
    get() = findViewById<Button>(R.id.app_login_login_btn)!!

val Activity.app_login_ps_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.app_login_ps_layout)!!

val Activity.app_login_about_user_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.app_login_about_user_layout)!!
