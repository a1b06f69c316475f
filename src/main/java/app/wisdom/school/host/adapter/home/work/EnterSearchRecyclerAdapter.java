/*
 * Shows leave requests as cards, each with a button that confirms a student leaving or returning
 * to school. Binding fills the texts and picks the button label and background from the item's
 * status id. It also stores the row position in the button tag so one shared click listener can
 * find the item. A click opens a confirm popup, and confirming posts the review with OkHttp. The
 * outcome comes back on the UI thread through EnterSearchRecyclerCallBack: onSuccess with the raw
 * JSON, or onFail with "error".
 */
package app.wisdom.school.host.adapter.home.work;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppEnterSearchEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;

import com.elvishew.xlog.XLog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class EnterSearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Kept by reference from the constructor, not copied, so getItemCount and every bind read the
     * caller's current list; indexes taken from button tags point into it.
     */
    private List<AppEnterSearchEntity.DataBean.AskforleavelistBean> list;
    /**
     * Receives the outcome of each confirmation post; this adapter never calls its onItemClick.
     */
    private EnterSearchRecyclerCallBack enterSearchRecyclerCallBack;

    public EnterSearchRecyclerAdapter(Activity activity, List<AppEnterSearchEntity.DataBean.AskforleavelistBean> list, EnterSearchRecyclerCallBack enterSearchRecyclerCallBack) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
        this.enterSearchRecyclerCallBack = enterSearchRecyclerCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_enter_search_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
        activityViewHolder.app_common_title_tv.setText(list.get(position).getStuname() + "(" + list.get(position).getAskforleavestatus() + ")  " + list.get(position).getLearningclass());
        activityViewHolder.app_common_summary_tv_1.setText("学号:" + list.get(position).getStudentcode());
        activityViewHolder.app_common_summary_tv_2.setText("电话:" + list.get(position).getStuphone());
        activityViewHolder.app_common_summary_tv_3.setText("老师:" + list.get(position).getMasterteacher());
        activityViewHolder.app_common_summary_tv_4.setText("老师电话:" + list.get(position).getEmpphone());
        activityViewHolder.app_common_summary_tv_5.setText("离校时间:" + list.get(position).getLeavetime());
        activityViewHolder.app_common_summary_tv_6.setText("返校时间:" + list.get(position).getComebacktime());
        activityViewHolder.app_common_summary_tv_7.setText("描述:" + list.get(position).getDescription());

        // Only the "agree" and "leave" status ids change the button; for any other id neither
        // branch runs and the button keeps the text and background it already has.
        if (list.get(position).getAskforleavestatus_id().equals("agree")) {
            activityViewHolder.app_common_items_btn.setText("确认离校");
            activityViewHolder.app_common_items_btn.setBackgroundResource(R.drawable.app_common_button_pass_round_layout);
        } else if (list.get(position).getAskforleavestatus_id().equals("leave")) {
            activityViewHolder.app_common_items_btn.setText("确认回校");
            activityViewHolder.app_common_items_btn.setBackgroundResource(R.drawable.app_common_button_red_round_layout);

        }
        // Stores the position as a string, e.g. row 3 gets tag "3", which the listener parses
        // back; rebinding rewrites the tag so it follows the row the holder now shows.
        activityViewHolder.app_common_items_btn.setTag(position + "");
        activityViewHolder.app_common_items_btn.setOnClickListener(layoutOnClickListener);

    }



    /**
     * One listener instance serves every row and tells rows apart only by the tag.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            showDialogView(position);

        }
    };
    @Override
    public int getItemCount() {
        return list.size();
    }

    private void showDialogView(final int index) {
        String str="";
        // Uses the same two status ids as onBindViewHolder, so the popup prompt matches the button
        // label.
        if (list.get(index).getAskforleavestatus_id().equals("agree")) {
            str="是否确认离校";
        } else if (list.get(index).getAskforleavestatus_id().equals("leave")) {
            str="是否确认回校";
        }


        // updateData runs only from onConfirm, so dismissing the popup sends nothing.
        new XPopup.Builder(activity)
                .asConfirm("系统提示", str,
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                updateData(index);

                            }
                        })
                .show();
    }

    // Submits the leave / return confirmation for the item at the given index
    private void updateData(final int index) {
        // Form body takes the item's apply id, apply type, review id and record id, with
        // reviewresult_id fixed to "passed" and assessscore to "0".
        Map<String, String> params = new HashMap<>();
        params.put("applyfor_id", list.get(index).getApplyfor_id());
        params.put("applyfortype", list.get(index).getApplyfortype_id());
        params.put("review_id", list.get(index).getReview_id());
        params.put("reviewresult_id", "passed");
        // Content follows the status: "agree" items report having left, "leave" items report
        // having returned, and other ids send no content key.
        if (list.get(index).getAskforleavestatus_id().equals("agree")) {
            params.put("content", "已经离开学校了");
        } else if (list.get(index).getAskforleavestatus_id().equals("leave")) {
            params.put("content", "已经返回学校了");
        }
        params.put("assessscore", "0");
        params.put("askforleave", list.get(index).getId());

        Map<String, String> paramsHeader = new HashMap<>();
        // Header pairs a fixed servicecode with the user id read from shared preferences under the
        // key "userid".
        paramsHeader.put("servicecode", "LTUMAPP001004001002");
        paramsHeader.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + paramsHeader);


        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.146:8088/dispatch/", params, paramsHeader, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());

                // Both outcomes are posted with runOnUiThread because the host callback and toasts
                // touch the UI, which must happen on the main thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        enterSearchRecyclerCallBack.onFail(index, "error");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here, before switching threads, and only the resulting
                // string enters the UI runnable.
                final String json = response.body().string();
                XLog.e(json);

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppBaseEntity postEntity = JSONHelper.getObject(json, AppBaseEntity.class);
                        // Success means the success field equals the string "true"; anything else
                        // toasts the server message and reports failure for the same index.
                        if (postEntity.getSuccess().equals("true")) {
                            enterSearchRecyclerCallBack.onSuccess(index, json);
                        } else {
                            SystemUtils.showToast(activity, postEntity.getMsg());

                            enterSearchRecyclerCallBack.onFail(index, "error");
                        }
                    }
                });
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only hands a holder back to the
        // position it was made for; onCreateViewHolder ignores the type and inflates the same
        // layout.
        return position;
    }

    /**
     * Looks up the card's views once per holder so binding never searches the tree again.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_common_items_layout;
        TextView app_common_title_tv;
        TextView app_common_summary_tv_1;
        TextView app_common_summary_tv_2;
        TextView app_common_summary_tv_3;
        TextView app_common_summary_tv_4;
        TextView app_common_summary_tv_5;
        TextView app_common_summary_tv_6;
        TextView app_common_summary_tv_7;

        Button app_common_items_btn;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_common_items_layout = itemView.findViewById(R.id.app_common_items_layout);
            app_common_title_tv = itemView.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = itemView.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = itemView.findViewById(R.id.app_common_summary_tv_2);
            app_common_summary_tv_3 = itemView.findViewById(R.id.app_common_summary_tv_3);
            app_common_summary_tv_4 = itemView.findViewById(R.id.app_common_summary_tv_4);
            app_common_summary_tv_5 = itemView.findViewById(R.id.app_common_summary_tv_5);
            app_common_summary_tv_6 = itemView.findViewById(R.id.app_common_summary_tv_6);
            app_common_summary_tv_7 = itemView.findViewById(R.id.app_common_summary_tv_7);

            app_common_items_btn = itemView.findViewById(R.id.app_common_items_btn);
        }


    }

}
