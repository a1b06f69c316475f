/*
 * Draws a letter header above the first item of each group in a RecyclerView whose adapter is an
 * AZBaseAdapter, plus a pinned header at the top for the first visible item. getItemOffsets
 * reserves itemHeight above each group's first item, and onDraw paints the header into that gap.
 * onDrawOver paints the pinned header last, so it covers the list scrolling beneath it. A group
 * starts at position 0 and at every item whose letter differs from the one before it; with any
 * other adapter type, isGroupFirst always returns false.
 */
package app.wisdom.school.host.custom.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 在每组第一项上方画出字母标题，列表顶部悬浮当前组的字母；列表的适配器为 AZBaseAdapter
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    private TitleAttributes attributes;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        paint.setTextSize(attributes.textSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGroupFirst(parent, parent.getChildAdapterPosition(view))) {
            outRect.top = attributes.itemHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupFirst(parent, position)) {
                // The header fills the gap reserved by getItemOffsets, so it is drawn itemHeight
                // above the child's top.
                drawTitle(c, parent, child.getTop() - attributes.itemHeight, letter(parent, position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position != RecyclerView.NO_POSITION) {
            // Drawn at y 0 whatever the scroll offset, so it stays pinned while the list moves
            // under it.
            drawTitle(c, parent, 0, letter(parent, position));
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String letter) {
        paint.setColor(attributes.backgroundColor);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + attributes.itemHeight, paint);
        paint.setColor(attributes.textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centers the text in the band using font metrics: with itemHeight 72, top -38 and bottom
        // 10, (72 - 10 + 38) / 2 puts the baseline 50 px below the band's top.
        float baseline = top + (attributes.itemHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(letter == null ? "" : letter, parent.getPaddingLeft() + attributes.textPadding, baseline, paint);
    }

    private boolean isGroupFirst(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof AZBaseAdapter)) {
            return false;
        }
        return position == 0 || !TextUtils.equals(letter(parent, position), letter(parent, position - 1));
    }

    private String letter(RecyclerView parent, int position) {
        return ((AZBaseAdapter) parent.getAdapter()).getSortLetters(position);
    }

    /**
     * 标题的高度、字号、颜色和左边距
     */
    public static class TitleAttributes {
        int itemHeight;
        float textSize;
        int textPadding;
        int textColor = 0xFF666666;
        int backgroundColor = 0xFFF2F2F2;

        public TitleAttributes(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // Sizes scale with density: at density 3 the band is 72 px high and the left text
            // padding is 48 px.
            itemHeight = (int) (24 * density);
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
            textPadding = (int) (16 * density);
        }
    }
}
