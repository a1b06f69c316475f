/*
 * Base RecyclerView adapter over AZItemEntity wrappers, each holding a value and its sort letter,
 * with the lookups that AZTitleDecoration and side-bar handlers use to find group boundaries.
 * Groups are found by scanning for runs of equal letters, so items sharing a letter must be
 * adjacent; a later run of a letter already seen counts as a separate group.
 */
package app.wisdom.school.host.custom.sidebar;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 按首字母分组的列表适配器，同一字母的项需相邻
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<AZItemEntity<T>> mDataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        mDataList = dataList;
    }

    public List<AZItemEntity<T>> getDataList() {
        return mDataList;
    }

    public void setDataList(List<AZItemEntity<T>> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public String getSortLetters(int position) {
        return mDataList.get(position).getSortLetters();
    }

    /**
     * 字母 letter 的第一项的位置，没有时为 -1
     */
    public int getSortLettersFirstPosition(String letter) {
        // Linear scan from the front, so the first item carrying the letter wins.
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mDataList.get(i).getSortLetters(), letter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * firstPosition 之后第一个字母不同的项的位置，没有时为 -1
     */
    public int getNextSortLetterPosition(int firstPosition) {
        // Compares each later item with the letter at firstPosition; for the letters A, A, B and
        // firstPosition 0 the result is 2.
        for (int i = firstPosition + 1; i < mDataList.size(); i++) {
            if (!TextUtils.equals(mDataList.get(firstPosition).getSortLetters(), mDataList.get(i).getSortLetters())) {
                return i;
            }
        }
        return -1;
    }
}
