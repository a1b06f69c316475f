package app.wisdom.school.host.adapter.user.family;

/**
 *
 * 提供子项从adapter向用户提供回调
 *
 */
public interface CommonRecyclerCallBack {

     /**
      *
      * 子项删除
      *
      * @param originalPosition 原始位
      * @param delPosition 删除位
      */
     void onItemDel(int originalPosition ,int delPosition);

}
