/*
 * Shows a list of family members. Each row puts one bean's fields into labelled text, opens an
 * edit screen when tapped, and deletes the member through a network request from its button.
 * onBindViewHolder passes the row position to the two click listeners as a string tag on the
 * clicked view, and the listeners parse it back to index the shared list. When a delete request
 * ends, the adapter hands the row index to the CommonRecyclerCallBack given at construction.
 * Removing the row from the list and refreshing the view are left to that callback.
 */
package app.wisdom.school.host.adapter.user.family;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserFamilyEntity;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.UserFamilyUpdateAcitvity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *
 * 家庭成员自定义列表适配器
 *
 */
public class UserFamilyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    //填充视图
    private LayoutInflater mInflater;

    /**
     * Held by reference, not copied. getItemCount, binding and both click listeners all index this
     * same list, so changes the caller makes to it show on the next bind.
     */
    private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;

    //删除回调
    private CommonRecyclerCallBack commonRecyclerCallBack;

    /**
     *
     * 家庭成员自定义列表适配器
     *
     * @param activity 使用此适配器的类
     * @param list 需要在列表值
     * @param commonRecyclerCallBack 提供子项删除方法
     *
     */
    public UserFamilyRecyclerAdapter(Activity activity, List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list, CommonRecyclerCallBack commonRecyclerCallBack){
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
        this.commonRecyclerCallBack = commonRecyclerCallBack;
    }

    //子项ViewHolder
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_user_family_layout;
        TextView app_common_title_tv;
        TextView app_common_summary_tv_1;
        TextView app_common_summary_tv_2;
        TextView app_common_summary_tv_3;
        TextView app_common_summary_tv_4;
        TextView app_common_summary_tv_5;
        Button app_user_family_del_btn;
        public ActivityViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding only sets text, tags and listeners.
            app_user_family_layout = itemView.findViewById(R.id.app_user_family_layout);
            app_common_title_tv = itemView.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = itemView.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = itemView.findViewById(R.id.app_common_summary_tv_2);
            app_common_summary_tv_3 = itemView.findViewById(R.id.app_common_summary_tv_3);
            app_common_summary_tv_4 = itemView.findViewById(R.id.app_common_summary_tv_4);
            app_common_summary_tv_5 = itemView.findViewById(R.id.app_common_summary_tv_5);
            app_user_family_del_btn = itemView.findViewById(R.id.app_user_family_del_btn);

        }
    }

    //创建ViewHolder(创建时调用)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_family_model_items, parent, false));
    }

    //绑定ViewHolder(滚动到当前子项时调用并绑定内容)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

        // The title joins relation and name with two \r characters between them.
        viewHolder.app_common_title_tv.setText(list.get(position).getRelation()+"\r"+"\r"+list.get(position).getName());
        // The birthday is year, month and day joined by hyphens exactly as the getters return
        // them; for example 2010, 5 and 9 give 2010-5-9.
        viewHolder.app_common_summary_tv_1.setText("生日  "+list.get(position).getBirthyear()+"-"+list.get(position).getBirthmonth()+"-"+list.get(position).getBirthday());
        viewHolder.app_common_summary_tv_2.setText("工作  "+list.get(position).getStatus());
        // Only an isstay value of 1 shows yes; 0 or any other value shows no.
        if(list.get(position).getIsstay() == 1)
            viewHolder.app_common_summary_tv_3.setText("是否住校  "+"是");
        else
            viewHolder.app_common_summary_tv_3.setText("是否住校  "+"否");
        viewHolder.app_common_summary_tv_4.setText("联系电话  "+list.get(position).getTel());
        viewHolder.app_common_summary_tv_5.setText("住址  "+list.get(position).getAddress());

        // The position is stored as a string tag, for example 3 becomes "3", and both listeners
        // turn it back into an int with Integer.parseInt. The tag is set again on every bind, so
        // it matches the position the view was last bound to.
        viewHolder.app_user_family_layout.setTag(position+"");
        // One listener object serves every row, and the tag is its only way to tell which row was
        // tapped.
        viewHolder.app_user_family_layout.setOnClickListener(layoutOnClickListener);
        viewHolder.app_user_family_del_btn.setTag(position+"");
        viewHolder.app_user_family_del_btn.setOnClickListener(delClick);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //点击
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = Integer.parseInt(v.getTag().toString());
            // Sends the row's fields to the edit screen as string-keyed extras. The birthday is
            // rebuilt in the same year-month-day form the list shows.
            Intent intent = new Intent(activity,UserFamilyUpdateAcitvity.class);
            intent.putExtra("ITEM_ID",list.get(i).getId());
            intent.putExtra("ITEM_VALUE_1",list.get(i).getName());
            intent.putExtra("ITEM_VALUE_2",list.get(i).getTel());
            intent.putExtra("ITEM_VALUE_3",list.get(i).getAddress());
            intent.putExtra("ITEM_VALUE_4",list.get(i).getBirthyear()+"-"+list.get(i).getBirthmonth()+"-"+list.get(i).getBirthday());
            intent.putExtra("ITEM_VALUE_5",list.get(i).getOrganization());

            intent.putExtra("ITEM_VALUE_SELECT_1",list.get(i).getRelation());
            intent.putExtra("ITEM_VALUE_SELECT_2",list.get(i).getStatus());
            // isstay is turned into text before it is put in the intent, so a reader gets it back
            // as a string.
            intent.putExtra("ITEM_VALUE_SELECT_3",list.get(i).getIsstay()+"");
            activity.startActivity(intent);
        }
    };

    //删除
    private View.OnClickListener delClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = Integer.parseInt(v.getTag().toString());
            // The same index is passed as both the original and the current position, so the
            // callback always receives two equal values.
            delListData(list.get(i).getId(),i,i);
        }
    };

    /**
     *
     * 删除列表子项
     *
     * @param id 被删除子项id
     * @param originaPosition 实际删除子项初始位
     * @param delPosition 删除子项当前位
     *
     */
    private void delListData(String id, final int originaPosition, final int delPosition){
        // Only the row id goes in the request parameters; the headers carry a fixed service code
        // and the current user id.
        Map<String,String> params = new HashMap<>();
        Map<String,String> headers = new HashMap<>();

        //条件
        params.put("id",id);

        //headers
        headers.put("servicecode","LTUMAPP001006001021");
        // The user id is read from SystemUtils under the key userid each time a delete is sent.
        headers.put("userid", SystemUtils.getSharedPreferences(activity,"userid"));

        // The callback is notified from both onFailure and onResponse, so the caller is asked to
        // remove the row whatever the outcome or status code.
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers,new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // The failure is only logged; the row is still reported to the callback below.
                XLog.e(e.toString());
                commonRecyclerCallBack.onItemDel(originaPosition,delPosition);

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole response body, which OkHttp allows only once per
                // response. The body is logged at error level whatever the status.
                XLog.e(response.body().string());
                commonRecyclerCallBack.onItemDel(originaPosition,delPosition);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView does not reuse
        // a holder made for one position at another. onCreateViewHolder ignores viewType and
        // inflates the same layout for all of them.
        return position;
    }
}
