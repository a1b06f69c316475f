/*
 * Builds one marquee row per ComplexItemEntity for the MarqueeFactory base class. Each row is a
 * RelativeLayout built in code, with the time pinned to the right edge and the title filling the
 * space to its left.
 */
package app.wisdom.school.host.custom.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

/**
 * 滚动头条的条目：左侧标题，右侧时间
 */
public class ComplexViewMF extends MarqueeFactory<RelativeLayout, ComplexItemEntity> {

    public ComplexViewMF(Context context) {
        super(context);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(ComplexItemEntity data) {
        RelativeLayout layout = new RelativeLayout(mContext);
        TextView time = new TextView(mContext);
        // The title is placed LEFT_OF this id, and each row is its own RelativeLayout, so reusing
        // android.R.id.text2 in every row only ever matches the time view of the same row.
        time.setId(android.R.id.text2);
        time.setText(data.getTime());
        time.setTextColor(Color.GRAY);
        time.setTextSize(12);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(time, timeParams);
        TextView title = new TextView(mContext);
        title.setText(data.getTitle());
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(14);
        // A single line with an ellipsis at the end, so a long title is cut off before the time
        // instead of wrapping and making the row taller.
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width combined with LEFT_OF makes the title span from the left edge up to
        // the left edge of the time view.
        titleParams.addRule(RelativeLayout.LEFT_OF, android.R.id.text2);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(title, titleParams);
        return layout;
    }
}
