/*
 * Receives bubble taps; both bind classes pass the row position twice.
 */
package app.wisdom.school.host.adapter.im;

public interface IMRecyclerCallBack {
    public void onItemClick(int i, int id);
}
