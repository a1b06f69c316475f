/*
 * Adapts a LinkedList of chat messages to a RecyclerView with two row kinds. getItemViewType maps
 * each message's send_type to a left or right type, onCreateViewHolder inflates the matching
 * layout and holder class, and onBindViewHolder hands the row to IMLeftBindView or
 * IMRightBindView. The list is kept by reference, so the caller's additions appear once it
 * notifies the adapter. The callback is handed to every bind object.
 */
package app.wisdom.school.host.adapter.im;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.dao.AppImContentDao;
import app.wisdom.school.host.R;

import java.util.LinkedList;

public class IMRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String LEFT_HEAD = "";
    private String RIGHT_HEAD = "";

    /**
     * 100 and 200 are the only values getItemViewType returns.
     */
    private final int APP_MODEL_IM_LEFT = 100;
    private final int APP_MODEL_IM_RIGHT = 200;
    private final int APP_MODEL_HEAD_MORE = 9000;
    private Activity activity;
    private LayoutInflater mInflater;
    private LinkedList<AppImContentDao> list;
    private IMRecyclerCallBack imRecyclerCallBack;

    public IMRecyclerAdapter(Activity activity, LinkedList<AppImContentDao> list,
                             IMRecyclerCallBack imRecyclerCallBack) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
        this.imRecyclerCallBack = imRecyclerCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // getItemViewType only yields 100 or 200, so the default branch is not reached through
        // this adapter's own types.
        switch (i) {
            case APP_MODEL_IM_LEFT: {
                viewHolder = new IMLeftViewHolder(mInflater.inflate(R.layout.app_im_model_left_items, viewGroup, false));
                break;
            }
            case APP_MODEL_IM_RIGHT: {
                viewHolder = new IMRightViewHolder(mInflater.inflate(R.layout.app_im_model_right_items, viewGroup, false));
                break;
            }
            default: {
                viewHolder = new IMLeftViewHolder(mInflater.inflate(R.layout.app_im_model_right_items, viewGroup, false));
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Starting as left means a null send_type or any string other than "send" also renders on
        // the left; e.g. "send" gives 200, while "receive" or null gives 100.
        int returnType = APP_MODEL_IM_LEFT;
        if (list.get(position).getSend_type() == null) {
            returnType = APP_MODEL_IM_LEFT;
        } else {
            if (list.get(position).getSend_type().equals("send")) {
                returnType = APP_MODEL_IM_RIGHT;
            } else if (list.get(position).getSend_type().equals("receive")) {
                returnType = APP_MODEL_IM_LEFT;
            }
        }
        return returnType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // A new bind object is built on every bind and holds only this call's position and
        // message, so nothing carries over between binds.
        final AppImContentDao message = list.get(i);
        // Dispatch is by holder class, not by view type, so whichever holder onCreateViewHolder
        // built decides which bind class runs.
        if (viewHolder instanceof IMLeftViewHolder) {
            IMLeftBindView imLeftBindView = new IMLeftBindView(activity, i, viewHolder,
                    message, imRecyclerCallBack);
            imLeftBindView.initView();
        } else if (viewHolder instanceof IMRightViewHolder) {
            IMRightBindView imRightBindView = new IMRightBindView(activity, i, viewHolder,
                    message, imRecyclerCallBack);
            imRightBindView.initView();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fields are package-private so the bind classes in this package set them directly; both item
     * layouts need all these ids, since initView uses the fields without null checks.
     */
    public static class IMLeftViewHolder extends RecyclerView.ViewHolder {

        ImageView app_im_head_img;
        ImageView app_im_content_img;
        TextView app_im_content_tv;
        FrameLayout app_im_content_layout;
        LinearLayout app_im_audio_layout;
        TextView app_im_audio_time_tv;
        ImageView app_im_video_img;
        TextView app_im_time_tv;

        public IMLeftViewHolder(@NonNull View view) {
            super(view);
            app_im_head_img = view.findViewById(R.id.app_im_head_img);
            app_im_content_img = view.findViewById(R.id.app_im_content_img);
            app_im_content_tv = view.findViewById(R.id.app_im_content_tv);
            app_im_content_layout = view.findViewById(R.id.app_im_content_layout);
            app_im_audio_layout = view.findViewById(R.id.app_im_audio_layout);
            app_im_audio_time_tv = view.findViewById(R.id.app_im_audio_time_tv);
            app_im_video_img = view.findViewById(R.id.app_im_video_img);
            app_im_time_tv = view.findViewById(R.id.app_im_time_tv);
        }
    }

    /**
     * Looks up the same ids as the left holder, in the right-item layout, so both bind classes use
     * the same field names.
     */
    public static class IMRightViewHolder extends RecyclerView.ViewHolder {

        ImageView app_im_head_img;
        ImageView app_im_content_img;
        TextView app_im_content_tv;
        FrameLayout app_im_content_layout;
        LinearLayout app_im_audio_layout;
        TextView app_im_audio_time_tv;
        ImageView app_im_video_img;
        TextView app_im_time_tv;

        public IMRightViewHolder(@NonNull View view) {
            super(view);
            app_im_head_img = view.findViewById(R.id.app_im_head_img);
            app_im_content_img = view.findViewById(R.id.app_im_content_img);
            app_im_content_tv = view.findViewById(R.id.app_im_content_tv);
            app_im_content_layout = view.findViewById(R.id.app_im_content_layout);
            app_im_audio_layout = view.findViewById(R.id.app_im_audio_layout);
            app_im_audio_time_tv = view.findViewById(R.id.app_im_audio_time_tv);
            app_im_video_img = view.findViewById(R.id.app_im_video_img);
            app_im_time_tv = view.findViewById(R.id.app_im_time_tv);
        }
    }

}
