package app.wisdom.school.host.adapter.home.index;

/**
 * Lets the host learn which home page module raised an event. CLASS_NAME tells modules apart and
 * POS is the adapter position.
 */
public interface AppAdapterCallBack {

    /**
     * 成功时的回调函数
     *
     * @param STATE_CODE  状态吗
     * @param RESP_STRING 返回结果
     * @param CLASS_NAME  类名通过它来区分是谁回调
     * @param POS         索引号
     */
    public void success(int STATE_CODE, String RESP_STRING, String CLASS_NAME, int POS);

    /**
     * 失败时的回调函数
     *
     * @param STATE_CODE  状态吗
     * @param RESP_STRING 返回结果
     * @param CLASS_NAME  类名通过它来区分是谁回调
     * @param POS         索引号
     */
    public void faile(int STATE_CODE, String RESP_STRING, String CLASS_NAME, int POS);

}
