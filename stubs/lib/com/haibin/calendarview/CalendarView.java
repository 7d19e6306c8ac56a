// Stand-in for CalendarView's CalendarView (com.haibin:calendarview is not served): a month grid
// with previous/next month buttons; a tapped or scrolled-to day becomes the selected day and is
// reported to the OnCalendarSelectListener. Years 1900 to 2099 are in range.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * The range is fixed at these years here, while the library's range comes from XML attributes
     * or setRange and is not limited to these years.
     */
    private static final int MIN_YEAR = 1900, MAX_YEAR = 2099;

    private final TextView tvMonth;
    private final LinearLayout grid;
    private int itemHeight;
    private int year, month;
    private Calendar selected;
    private OnCalendarSelectListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Beyond what the super constructor does, no XML attributes are read here, so the
        // library's styling and height attributes have no effect; rows start 40dp high until
        // setCalendarItemHeight is called.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        year = selected.getYear();
        month = selected.getMonth();

        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("<");
        tvMonth = cell("");
        TextView next = cell(">");
        prev.setOnClickListener(v -> turn(-1));
        next.setOnClickListener(v -> turn(1));
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(tvMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        // Weeks always start on Sunday here, whereas the library can also start them on Monday or
        // Saturday.
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        showMonth();
    }

    public void setCalendarItemHeight(int px) {
        itemHeight = px;
        showMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the month of that day, selects it and reports it as not clicked. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar c = day(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (listener != null) listener.onCalendarOutOfRange(c);
            return;
        }
        select(c, false);
    }

    private void select(Calendar c, boolean isClick) {
        selected = c;
        year = c.getYear();
        month = c.getMonth();
        showMonth();
        if (listener != null) listener.onCalendarSelect(c, isClick);
    }

    private void turn(int step) {
        int m = month + step, y = year;
        if (m < 1) { m = 12; y--; }
        if (m > 12) { m = 1; y++; }
        if (y < MIN_YEAR || y > MAX_YEAR) {
            if (listener != null) listener.onCalendarOutOfRange(day(y, m, 1));
            return;
        }
        year = y;
        month = m;
        showMonth();
    }

    private void showMonth() {
        tvMonth.setText(year + "年" + month + "月");
        grid.removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int row = 0; row * 7 < offset + days; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                int d = row * 7 + col - offset + 1;
                TextView tv = cell(d >= 1 && d <= days ? String.valueOf(d) : "");
                if (d >= 1 && d <= days) {
                    Calendar c = day(year, month, d);
                    if (year == selected.getYear() && month == selected.getMonth() && d == selected.getDay()) {
                        tv.setBackgroundColor(Color.parseColor("#0384FC"));
                        tv.setTextColor(Color.WHITE);
                    }
                    tv.setOnClickListener(v -> select(c, true));
                }
                line.addView(tv, new LayoutParams(0, itemHeight, 1));
            }
            grid.addView(line);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }
}
