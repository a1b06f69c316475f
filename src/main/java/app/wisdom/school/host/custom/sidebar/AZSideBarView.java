/*
 * Draws a vertical index bar with its letters in equal-height slots and maps each touch position
 * to a slot. A press or drag reports the touched letter to the listener only when the slot
 * changes. Lifting or cancelling the touch clears the highlight without a callback. updateLetter
 * swaps in a new letter list and resets the selection, so an old index cannot point past the end
 * of the new list.
 */
package app.wisdom.school.host.custom.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 右侧竖排的字母索引，按下或滑过字母时回调该字母
 */
public class AZSideBarView extends View {
    /**
     * Default index of A to Z plus "#"; updateLetter replaces the whole list.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted slot, or -1 when nothing is touched.
     */
    private int selected = -1;
    private OnLetterChangeListener onLetterChangeListener;

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    public void updateLetter(List<String> letters) {
        this.letters = letters;
        selected = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selected ? 0xFF4A90E2 : Color.GRAY);
            // Centers the text vertically in slot i: descent + ascent is negative, so subtracting
            // half of it moves the baseline below the slot's middle. With a 600 px view and 27
            // letters, each slot is about 22.2 px tall.
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            invalidate();
            return true;
        }
        if (letters.isEmpty()) {
            return true;
        }
        // A touch at y 300 on a 600 px view with 27 letters gives index 13, the letter N; the
        // clamp below keeps drags above or below the view inside the list.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (index != selected) {
            selected = index;
            invalidate();
            if (onLetterChangeListener != null) {
                onLetterChangeListener.onLetterChange(letters.get(index));
            }
        }
        return true;
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }
}
