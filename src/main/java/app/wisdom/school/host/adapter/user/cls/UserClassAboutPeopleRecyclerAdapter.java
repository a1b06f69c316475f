/*
 * Shows the people in a learning class in a RecyclerView, one row per person, with name, mobile
 * number and student code. The name is written twice, once into the name field and once into the
 * text view that sits with the avatar. Like the other list adapters here, each row's position is
 * kept as a string tag on its layout and read back by one shared click listener.
 */
package app.wisdom.school.host.adapter.user.cls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppUserClassPeopleEntity;
import app.wisdom.school.host.R;

import java.util.List;

public class UserClassAboutPeopleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list object itself; it is read on every bind, so the adapter shows whatever it
     * holds at that moment.
     */
    private List<AppUserClassPeopleEntity.DataBean.PersonoflearningclasslistBean> list;
    private Activity activity;


    public UserClassAboutPeopleRecyclerAdapter(Activity activity, List<AppUserClassPeopleEntity.DataBean.PersonoflearningclasslistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; viewType is ignored, so
        // all rows share this layout.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_class_about_people_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActivityViewHolder itemHolder = (ActivityViewHolder) holder;

        // The avatar text view gets the full name, the same text as the name field below.
        itemHolder.app_common_people_img_tv.setText(list.get(position).getName());
        itemHolder.app_user_class_about_people_name_tv.setText(list.get(position).getName());
        itemHolder.app_user_class_about_people_phone_tv.setText(list.get(position).getMobilenumber());
        // The student code goes into the id field.
        itemHolder.app_user_class_about_people_id_tv.setText(list.get(position).getStudentcode());

        // Tag refreshed on every bind so a recycled row carries its current position.
        itemHolder.app_user_class_about_people_layout.setTag(position + "");
        itemHolder.app_user_class_about_people_layout.setOnClickListener(layoutOnClickListener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, which onCreateViewHolder does not read.
        return position;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recovers the row index from the tag the same way the other adapters do, e.g. "2" for
            // the third person.
            int position = Integer.parseInt(v.getTag().toString());

        }
    };

    /**
     * Looks up the row's views once per inflated row; the image view is found here but is not set
     * during binding.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_user_class_about_people_layout;
        TextView app_user_class_about_people_name_tv;
        TextView app_user_class_about_people_phone_tv;
        TextView app_user_class_about_people_id_tv;
        ImageView app_user_class_about_people_img;
        TextView app_common_people_img_tv;


        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_user_class_about_people_layout = itemView.findViewById(R.id.app_user_class_about_people_layout);
            app_user_class_about_people_name_tv = itemView.findViewById(R.id.app_user_class_about_people_name_tv);
            app_user_class_about_people_phone_tv = itemView.findViewById(R.id.app_user_class_about_people_phone_tv);
            app_user_class_about_people_id_tv = itemView.findViewById(R.id.app_user_class_about_people_id_tv);
            app_user_class_about_people_img = itemView.findViewById(R.id.app_user_class_about_people_img);
            app_common_people_img_tv = itemView.findViewById(R.id.app_common_people_img_tv);
        }
    }
}
