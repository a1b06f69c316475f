/*
 * Pairs one list value with the sort letter it is grouped under; AZBaseAdapter and
 * AZTitleDecoration compare these letters with TextUtils.equals to find where groups start.
 */
package app.wisdom.school.host.custom.sidebar;

/**
 * 按首字母分组的列表项：值和它的首字母
 */
public class AZItemEntity<T> {
    private T value;
    private String sortLetters;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
