/*
 * Step pages call these methods to switch the shown step and read or set the progress indicator.
 */
package app.wisdom.school.host.activity.user.reg;

public interface UserRegCallBack {
    void newxStep(int position);
    void PrevStep(int position);
    void changeStep(int position );
    int getStep();
    void onError(int position);
    void onFinish();
}
