/*
 * Backs an indexed contact list by extending AZBaseAdapter. It passes dataList to the base class,
 * but binds rows, counts items and answers sort-letter queries from a separate contact list. Each
 * row shows name, phone and job, and a tap starts AddressBookDetailAcitvity with the contact's
 * fields as extras. The three sort-letter methods use each contact's pinyin value as its letter.
 * getSortLettersFirstPosition finds where a letter's run starts and getNextSortLetterPosition
 * where it ends, which gives group bounds only when equal letters sit next to each other.
 */
package app.wisdom.school.host.adapter.home.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppAddressBookEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.addrbook.AddressBookDetailAcitvity;
import app.wisdom.school.host.custom.sidebar.AZBaseAdapter;
import app.wisdom.school.host.custom.sidebar.AZItemEntity;

import java.util.List;

public class AddressRecyclerAdapter extends AZBaseAdapter {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppAddressBookEntity.DataBean.ContactlistBean> list;

    /**
     * list drives binding, counting and sort letters; dataList is only handed to the base class
     * constructor.
     */
    public AddressRecyclerAdapter(Activity activity, List<AppAddressBookEntity.DataBean.ContactlistBean> list, List dataList) {
        super(dataList);
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public List<AZItemEntity> getDataList() {
        // Both data-list overrides only delegate to AZBaseAdapter and never touch list.
        return super.getDataList();
    }

    @Override
    public void setDataList(List list) {
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_address_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;

        // The phone number fills the content view and the job fills the view named dept.
        activityViewHolder.app_home_index_address_name_tv.setText(list.get(i).getName());
        activityViewHolder.app_home_index_address_content_tv.setText(list.get(i).getTel());

        activityViewHolder.app_home_index_address_dept_tv.setText(list.get(i).getJob());

        activityViewHolder.app_common_people_img_tv.setText(list.get(i).getName());

        // The position is stored as a string tag so the one shared listener can find the contact;
        // it is rewritten on every bind.
        activityViewHolder.app_home_index_address_layout.setTag("" + i);
        activityViewHolder.app_home_index_address_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        // The row count comes from list; the dataList held by the base class plays no part in it.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so a holder is reused only
        // for its own position.
        return position;
    }

    /**
     * 点击Item跳转到联系人详情
     */

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Recovers the row index from the tag written in onBindViewHolder.
            int position = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent(activity, AddressBookDetailAcitvity.class);
            // Copies seven fields of the tapped contact into extras whose keys start with ITEM_.
            intent.putExtra("ITEM_ID",list.get(position).getId());
            intent.putExtra("ITEM_PHONE",list.get(position).getTel());
            intent.putExtra("ITEM_NAME",list.get(position).getName());
            intent.putExtra("ITEM_SEX",list.get(position).getSex());
            intent.putExtra("ITEM_JOB",list.get(position).getJob());
            intent.putExtra("ITEM_DEPT",list.get(position).getDept());
            intent.putExtra("ITEM_HEAD",list.get(position).getHeader());
            activity.startActivity(intent);
        }
    };

    @Override
    public String getSortLetters(int position) {
        // Returns null when there is no list or the contact has no pinyin; otherwise the pinyin
        // value itself is the sort letter.
        if (list == null) {
            return null;
        }
        if (list.get(position).getPinyin() == null) {
            return null;
        }
        return list.get(position).getPinyin();
    }

    @Override
    public int getSortLettersFirstPosition(String letter) {
        if (list == null) {
            return -1;
        }
        // Scans from the top, so with pinyin values A, A, B a call with B returns 2 and a letter
        // not present returns -1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPinyin().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getNextSortLetterPosition(int firstPosition) {
        if (list == null) {
            return -1;
        }
        // With pinyin A, A, B, firstPosition 0 scans indexes 1 and 2 and returns 2, while
        // firstPosition 2 fails this check (3 > 3 is false) and returns -1.
        if (list.size() > firstPosition + 1) {
            for (int i = firstPosition + 1; i < list.size(); i++) {
                // Every index is compared against the letter at firstPosition, so the result is
                // the first later index whose letter differs, or -1 if the run reaches the end.
                if (!list.get(firstPosition).getPinyin().equals(list.get(i).getPinyin())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 联系人信息的VIEW
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout app_home_index_address_layout;
        ImageView app_home_index_address_pic_img;
        TextView app_home_index_address_name_tv;

        TextView app_home_index_address_dept_tv;
        TextView app_home_index_address_content_tv;

        TextView app_common_people_img_tv;

        public ActivityViewHolder(View view) {
            super(view);
            app_home_index_address_layout = view.findViewById(R.id.app_home_index_address_layout);
            app_home_index_address_pic_img = view.findViewById(R.id.app_home_index_address_pic_img);
            app_home_index_address_name_tv = view.findViewById(R.id.app_home_index_address_name_tv);
            app_home_index_address_dept_tv = view.findViewById(R.id.app_home_index_address_dept_tv);
            app_home_index_address_content_tv = view.findViewById(R.id.app_home_index_address_content_tv);

            app_common_people_img_tv = view.findViewById(R.id.app_common_people_img_tv);
        }
    }


}
