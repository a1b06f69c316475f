/*
 * Lists a class's students for starting a chat. Each row shows the student's name, with the
 * parent's name appended and a different text colour when studentfamily is non-empty. Tapping such
 * a row opens ImAcitvity for that student, broadcasts an add-chat intent carrying the same extras,
 * and finishes the current activity; a row without a parent only shows a toast. The row position
 * travels from onBindViewHolder to the click listener through the layout's tag.
 */
package app.wisdom.school.host.adapter.im;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppImPeopleEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.im.ImAcitvity;

import java.util.List;

public class ImPeopleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;

    private List<AppImPeopleEntity.DataBean.StudentlistBean> list;

    public ImPeopleRecyclerAdapter(Activity activity, List<AppImPeopleEntity.DataBean.StudentlistBean>
            list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_im_people_model_items, viewGroup, false));
    }

    /**
     * Every position becomes its own view type; onCreateViewHolder ignores the type and always
     * inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
        String name = list.get(i).getName();
        // If getStudentfamily() returns null, length() throws; the catch prints it and the rest of
        // this row's binding is skipped.
        try {
            if (list.get(i).getStudentfamily().length() != 0) {
                // E.g. name A with studentfamily B becomes A\r\r(家长:B); an empty studentfamily
                // leaves the name as is.
                name = name + "\r\r" + "(家长:" + list.get(i).getStudentfamily() + ")";
                activityViewHolder.app_user_class_about_people_name_tv.setTextColor(activity.getResources().getColor(R.color.app_common_font_color));
            } else {
                activityViewHolder.app_user_class_about_people_name_tv.setTextColor(activity.getResources().getColor(R.color.app_font_color_70));
            }
            activityViewHolder.app_user_class_about_people_name_tv.setText(name);
            // The same combined text goes to both the name label and the image label.
            activityViewHolder.app_user_class_about_people_img_tv.setText(name);
            // Stored as a String, so the listener turns it back into a position with
            // Integer.parseInt.
            activityViewHolder.app_user_class_about_people_layout.setTag("" + i);
            activityViewHolder.app_user_class_about_people_layout.setOnClickListener(layoutOnClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_user_class_about_people_layout;
        TextView app_user_class_about_people_name_tv;
        ImageView app_user_class_about_people_img;
        TextView app_user_class_about_people_img_tv;

        public ActivityViewHolder(@NonNull View view) {
            super(view);
            app_user_class_about_people_layout = view.findViewById(R.id.app_user_class_about_people_layout);
            app_user_class_about_people_name_tv = view.findViewById(R.id.app_user_class_about_people_name_tv);
            app_user_class_about_people_img = view.findViewById(R.id.app_user_class_about_people_img);
            app_user_class_about_people_img_tv = view.findViewById(R.id.app_user_class_about_people_img_tv);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
            // Repeats the binding check: only a non-empty studentfamily lets the chat open.
            if (list.get(index).getStudentfamily().length() > 0) {
                Intent intent = new Intent();
                intent.setClass(activity, ImAcitvity.class);
                intent.putExtra("id", list.get(index).getId());
                intent.putExtra("talk", list.get(index).getSalksession());
                intent.putExtra("name", list.get(index).getName());
                intent.putExtra("pic", "");
                intent.putExtra("tag", "1");
                activity.startActivity(intent);
                //广播通知添加聊天
                Intent intentBroad = new Intent();
                // Carries the same id, talk, name, pic and tag extras as the activity intent, plus
                // action "add", for receivers registered on this action string.
                intentBroad.setAction("app.wisdom.school.host.im.add");
                intentBroad.putExtra("action", "add");
                intentBroad.putExtra("id", list.get(index).getId());
                intentBroad.putExtra("talk", list.get(index).getSalksession());
                intentBroad.putExtra("name", list.get(index).getName());
                intentBroad.putExtra("pic", "");
                intentBroad.putExtra("tag", "1");
                activity.sendBroadcast(intentBroad);
                // Finishing after startActivity removes this list from the back stack, so leaving
                // the chat does not return here.
                activity.finish();
            } else {
                SystemUtils.showToast(activity,"此同学家长还未注册，不能进行沟通聊天");
            }
        }
    };
}
