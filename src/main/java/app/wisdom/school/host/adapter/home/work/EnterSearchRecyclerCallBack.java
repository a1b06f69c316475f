/*
 * Lets an adapter report row clicks and per-row request results to its host.
 */
package app.wisdom.school.host.adapter.home.work;

public interface EnterSearchRecyclerCallBack {
    void onItemClick(int clickid, int position);

    void onSuccess(int index, String result);

    void onFail(int index, String result);
}
