/*
 * Fills one left-hand chat row: the adapter makes an instance per bind with the row position,
 * holder, message and callback, then calls initView once. initView resets the optional views,
 * shows the text, a time label on every tenth row and the avatar, and routes taps on the bubble to
 * the callback.
 */
package app.wisdom.school.host.adapter.im;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.dao.AppImContentDao;
import app.wisdom.school.common.util.ImageLoaderUtil;
import app.wisdom.school.host.R;

public class IMLeftBindView {

    private Activity activity;
    private int index;
    private AppImContentDao message;
    private IMRecyclerCallBack imRecyclerCallBack;
    private IMRecyclerAdapter.IMLeftViewHolder holder;

    public IMLeftBindView(Activity activity, int i, RecyclerView.ViewHolder holder,
                          AppImContentDao message, IMRecyclerCallBack imRecyclerCallBack) {
        this.activity = activity;
        this.index = i;
        this.message = message;
        this.imRecyclerCallBack = imRecyclerCallBack;
        this.holder = (IMRecyclerAdapter.IMLeftViewHolder) holder;
    }

    /**
     * Hiding the image, audio, video and time views first matters because holders are recycled, so
     * a view shown for an earlier row would otherwise stay visible here.
     */
    public void initView() {
        //默认消息初始化
        holder.app_im_content_tv.setText(message.getContent());
        holder.app_im_content_tv.setVisibility(View.VISIBLE);
        holder.app_im_content_img.setVisibility(View.GONE);
        holder.app_im_audio_layout.setVisibility(View.GONE);
        holder.app_im_video_img.setVisibility(View.GONE);
        holder.app_im_time_tv.setVisibility(View.GONE);
        // Positions 0, 10 and 20 show the time; position 5 keeps it hidden, though its text is
        // still set below.
        if (this.index % 10 == 0) {
            holder.app_im_time_tv.setVisibility(View.VISIBLE);
        }
        holder.app_im_time_tv.setText(message.getTime());
        //设置头像
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, message.getPic(), holder.app_im_head_img, 360, R.mipmap.app_defaul_user_head);
        //设置聊天框点击事件
        holder.app_im_content_layout.setTag(this.index);
        holder.app_im_content_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * Created with each instance, so it reads this row's index field rather than the tag, and
     * passes it as both arguments.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            imRecyclerCallBack.onItemClick(index, index);
        }
    };

}
