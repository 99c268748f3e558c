/*
 * Small working replacement of com.marcohc.robotocalendar's RobotoCalendarView, written for this
 * app: a month grid built in code (title, previous/next buttons, week-day names, one cell per day)
 * whose day cells can be marked present, absent, leave or holiday, each in its own colour.
 */
package com.marcohc.robotocalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RobotoCalendarView extends LinearLayout {

    public interface RobotoCalendarListener {
        void onDayClick(Date date);

        void onDayLongClick(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    private static final int PRESENT = 0xFF2E7D32, ABSENT = 0xFFC62828, LEAVE = 0xFFE65100, HOLIDAY = 0xFF1565C0;

    /** The first day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout weeks;
    /** Day cells of the month shown, by day of month (index 0 unused). */
    private final TextView[] days = new TextView[32];
    private RobotoCalendarListener listener;

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(monthButton("<", -1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(monthButton(">", 1));
        addView(header);
        LinearLayout names = new LinearLayout(context);
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            names.addView(cell(shortWeekdays[day]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(names);
        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        this.listener = listener;
    }

    /** A date in the month shown (its first day). */
    public Date getDate() {
        return month.getTime();
    }

    public void markPresent(Date date) {
        mark(date, PRESENT);
    }

    public void markAbsent(Date date) {
        mark(date, ABSENT);
    }

    public void markLeave(Date date) {
        mark(date, LEAVE);
    }

    public void markHoliDay(Date date) {
        mark(date, HOLIDAY);
    }

    /** Colours the date's cell if the date falls in the month shown. */
    private void mark(Date date, int color) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            TextView cell = days[c.get(Calendar.DAY_OF_MONTH)];
            cell.setBackgroundColor(color);
            cell.setTextColor(Color.WHITE);
        }
    }

    /** Rebuilds the title and the day rows (Sunday first) for the month shown, all unmarked. */
    private void showMonth() {
        title.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        weeks.removeAllViews();
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < blanks + last; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                // Keeps a short last row's cells one seventh wide.
                row.setWeightSum(7);
                weeks.addView(row);
            }
            final int day = i - blanks + 1;
            TextView cell = cell(day > 0 ? String.valueOf(day) : "");
            if (day > 0) {
                days[day] = cell;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDayClick(dayOfMonth(day));
                        }
                    }
                });
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onDayLongClick(dayOfMonth(day));
                        }
                        return true;
                    }
                });
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private Date dayOfMonth(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    /** A button that moves the month shown by step, then tells the listener. */
    private Button monthButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, step);
                showMonth();
                if (listener == null) {
                    return;
                }
                if (step > 0) {
                    listener.onRightButtonClick();
                } else {
                    listener.onLeftButtonClick();
                }
            }
        });
        return button;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        return cell;
    }
}
