package app.wisdom.school.host.activity.home.page;

/**
 * 通知点显示接口
 */
public interface PointViewCallBack {

    /**
     * 清除点
     */
    void clearPoint(int viewId);

    /**
     * 增加点
     */
    void addPoint(int viewId, int allPoint);

    /**
     * 清除所有通知点
     */
    void clearAllPoint();

}
