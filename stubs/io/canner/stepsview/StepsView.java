package io.canner.stepsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for StepsView: a row of step labels (from android:entries) where the steps up to the
 * completed position are marked.
 */
public class StepsView extends LinearLayout {

    private int completedPosition;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                TextView label = new TextView(context);
                label.setGravity(Gravity.CENTER);
                label.setText((i + 1) + "\n" + labels[i]);
                addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        setCompletedPosition(0);
    }

    public int getCompletedPosition() {
        return completedPosition;
    }

    public void setCompletedPosition(int position) {
        completedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setSelected(i <= position);
            label.setTextColor(i <= position ? Color.rgb(33, 150, 243) : Color.GRAY);
        }
    }
}
