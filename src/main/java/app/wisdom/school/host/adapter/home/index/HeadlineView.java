/*
 * Fills the scrolling headline row. initView turns each msg1 entry of the home data into a
 * ComplexItemEntity holding its time and title, hands that list to a ComplexViewMF factory,
 * installs the factory on the holder's MarqueeView and starts flipping. A click on a shown item
 * uses its position to look up the same msg1 entry and opens its url, passing the entry's id as
 * WEB_ID. Items are built one per msg1 entry and in order, so marquee positions and msg1 indices
 * line up.
 */
package app.wisdom.school.host.adapter.home.index;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppDefaultListEntity;
import app.wisdom.school.common.entity.AppHomeIndexEntity;
import app.wisdom.school.host.base.IntentToActivity;
import app.wisdom.school.host.custom.marquee.ComplexItemEntity;
import app.wisdom.school.host.custom.marquee.ComplexViewMF;

import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息通告--头条滚动消息
 **/
public class HeadlineView {

    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.HeadlineViewHolder holder;
    private AppDefaultListEntity list;

    public HeadlineView(Activity activity, int position, RecyclerView.ViewHolder holder, AppDefaultListEntity list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.HeadlineViewHolder) holder;
        this.list = list;
        this.marqueeTextList = new ArrayList<>();
        this.marqueeIDList = new ArrayList<>();
    }


    /**
     * Filled only by initView. A new HeadlineView is made per bind, so this list starts empty each
     * time.
     */
    private List<ComplexItemEntity> complexItemEntityList = new ArrayList<>();
    private List<String> marqueeTextList = null;
    private List<String> marqueeIDList = null;

    public void initView() {
        ComplexItemEntity complexItemEntity = null;
        int i = 0;
        try {
            //遍历所有的新闻
            for (i = 0; i < list.getAppHomeIndexEntity().getData().getMsg1().size(); i++) {
                complexItemEntity = new ComplexItemEntity();
                complexItemEntity.setTime(list.getAppHomeIndexEntity().getData().getMsg1().get(i).getTime());
                complexItemEntity.setTitle(list.getAppHomeIndexEntity().getData().getMsg1().get(i).getTitle());
                complexItemEntityList.add(complexItemEntity);
            }
            //创建 MarqueeFactory ，泛型为 RelativeLayout，ComplexItemEntity
            final MarqueeFactory<RelativeLayout, ComplexItemEntity> marqueeFactory1 = new ComplexViewMF(activity);

            //绑定数据
            marqueeFactory1.setData(complexItemEntityList);

            //设置刷新布局
            holder.app_home_index_headline_txt.setMarqueeFactory(marqueeFactory1);

            //开始滚动
            holder.app_home_index_headline_txt.startFlipping();

            //设置滚动事件的回调
            holder.app_home_index_headline_txt.setOnItemClickListener(onItemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 头条的点击事件
     **/
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClickListener(View mView, Object mDataObject, int mPosition) {
            try {
                HashMap<String, String> param = new HashMap<>();
                // mPosition indexes msg1 directly, relying on one marquee item per msg1 entry in
                // the same order. A failed lookup is only logged, and no page opens.
                param.put("WEB_ID", list.getAppHomeIndexEntity().getData().getMsg1().get(mPosition).getId());
                IntentToActivity.doIntentToUrl(activity, list.getAppHomeIndexEntity().getData().getMsg1().get(mPosition).getUrl(), param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

}
