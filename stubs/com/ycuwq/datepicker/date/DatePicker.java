package com.ycuwq.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Stand-in for ycuwq's DatePicker: the platform date picker that also gives its date as text.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getDate(DateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(getYear(), getMonth(), getDayOfMonth());
        return format.format(calendar.getTime());
    }
}
