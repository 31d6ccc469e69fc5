/*
 * Shows a dialog with a month calendar where the user taps out a date range of at most seven days,
 * then reads it back as start-of-day and end-of-day Calendar values. Each tap goes to
 * onDateSelected, which updates the shared fromDate and toDate fields and passes them to every
 * inner decorator through callDecorators. The widget then asks each decorator which days to
 * restyle. The caller must register the Done and Cancel listeners before the view is created, and
 * reads getFrom and getTo when Done fires.
 */
package com.renbevia.fantasysports.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.utils.PixelUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.rey.material.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class CustomCalendar extends DialogFragment implements OnDateSelectedListener {

    private CalendarSelectorDecoratorNode calendarSelectorDecoratorNode;
    private CalendarSelectorDecoratorLeftEdge calendarSelectorDecoratorLeftEdge;
    private CalendarSelectorDecoratorRightEdge calendarSelectorDecoratorRightEdge;
    private CalendarSelectorDecoratorSingle calendarSelectorDecoratorSingle;
    private CalendarSelectorDecoratorRemover calendarSelectorDecoratorRemover;
    private MaterialCalendarView calendarWidget;
    /**
     * Range ends as picked. toDate is null after the first tap of a new range, and both ends hold
     * the same day when a too-long range collapses.
     */
    private CalendarDay fromDate;
    private CalendarDay toDate;
    /**
     * Longest range in days, counted inclusively: starting March 1, the last allowed end is March
     * 1 + 6 = March 7.
     */
    private final int MAX_RANGE_COUNT = 7;
    /**
     * Milliseconds in seven days: 1000 * 60 * 60 * 24 * 7 = 604,800,000, which fits in an int.
     */
    private final int WEEK = 1000 * 60 * 60 * 24 * 7;
    /**
     * True when the next tap starts a fresh range; false while the range waits for its second end.
     */
    private boolean isNewRange = true;
    private View.OnClickListener cancelOnClickListener, doneOnClickListener;

    public CustomCalendar() {
    }

    /**
     * Seeds the range shown on open. The calendars become CalendarDay values, so only their dates
     * are kept.
     */
    public CustomCalendar(Calendar from, Calendar to) {
        fromDate = new CalendarDay(from);
        toDate = new CalendarDay(to);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has no Done or Cancel action of its activity: it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_calendar_view, container, false);
        // requestFeature must run before the window content is added, so the title bar is removed
        // here while the view is being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView btnDoneCal = view.findViewById(R.id.done);
        final TextView btnCancelCal = view.findViewById(R.id.cancel);
        // The listeners are read only here, so the setters must be called before the view is
        // created; a later call does not reach these buttons.
        btnDoneCal.setOnClickListener(doneOnClickListener);
        btnCancelCal.setOnClickListener(cancelOnClickListener);

        calendarSelectorDecoratorNode = new CalendarSelectorDecoratorNode(getActivity());
        calendarSelectorDecoratorLeftEdge = new CalendarSelectorDecoratorLeftEdge(getContext());
        calendarSelectorDecoratorRightEdge = new CalendarSelectorDecoratorRightEdge(getContext());
        calendarSelectorDecoratorSingle =new CalendarSelectorDecoratorSingle(getContext());
        calendarSelectorDecoratorRemover = new CalendarSelectorDecoratorRemover(getContext());


        calendarWidget = view.findViewById(R.id.calendarView);
        calendarWidget.setX(-PixelUtil.dpToPx(getContext(), 1));
        calendarWidget.setOnDateChangedListener(this);


        Calendar max = Calendar.getInstance();
        max.set(max.get(Calendar.YEAR), 2 , 5);

        Calendar min = Calendar.getInstance();
        min.set(1999, 0, 1);

        // Selectable days run from 1 January 1999 (month index 0) up to now, so future days cannot
        // be tapped.
        calendarWidget.state().edit().setMinimumDate(min.getTime()).commit();
        calendarWidget.state().edit().setMaximumDate(new Date()).commit();

        // Opens on the month that holds the end of the seeded range.
        calendarWidget.setCurrentDate(toDate);

        // Pushes the seeded range into the decorators before they are attached. This must come
        // after the decorators and calendarWidget are assigned above, because callDecorators uses
        // all of them.
        callDecorators();
        calendarWidget.addDecorators(
                calendarSelectorDecoratorLeftEdge,
                calendarSelectorDecoratorNode,
                calendarSelectorDecoratorRightEdge,
                calendarSelectorDecoratorSingle
        );
    }


    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
    }

    public void setDoneOnClickListener(View.OnClickListener doneOnClickListener) {
        this.doneOnClickListener = doneOnClickListener;
    }

    /**
     * Start of the chosen range at 00:00:00 local time. fromDate must already be set, either by
     * the two-argument constructor or by a tap.
     */
    public Calendar getFrom() {
        Calendar from = Calendar.getInstance();
        from.setTime(fromDate.getDate());
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);

        return from;
    }

    /**
     * End of the chosen range at 23:59:59. After a single tap, toDate is filled from fromDate, so
     * the range covers that one day and the field stays set.
     */
    public Calendar getTo() {
        if (toDate == null){
            toDate = fromDate;
        }
        Calendar from = Calendar.getInstance();
        from.setTime(toDate.getDate());
        from.set(Calendar.HOUR_OF_DAY, 23);
        from.set(Calendar.MINUTE, 59);
        from.set(Calendar.SECOND, 59);

        return from;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // First tap: the tapped day becomes the start and the end is cleared, so only the Single
        // decorator marks it.
        if (isNewRange) {
            fromDate = null;
            toDate = null;
            isNewRange = false;
            fromDate = date;

        } else {
            // Tapping the start day again keeps the range open and skips the redraw.
            if (fromDate.equals(date)) {
                return;
            }
            isNewRange = true;
            toDate = date;

            boolean backDate = false;

            if(toDate.isBefore(fromDate)){
                backDate = true;
                // Copies the old start, then swaps, so fromDate is always the earlier day.
                // Example: with a start of March 10, tapping March 5 gives March 5 to 10.
                CalendarDay temp = new CalendarDay(fromDate.getCalendar());
                fromDate = toDate;
                toDate = temp;
            }

            Calendar from = Calendar.getInstance();
            from.setTime(fromDate.getDate());
            // Last permitted end day: the start plus MAX_RANGE_COUNT - 1, which is six days later.
            from.add(Calendar.DATE, MAX_RANGE_COUNT - 1);

            CalendarDay newFrom = CalendarDay.from(from);

            // The range is too long, so only the newly tapped day is kept as both ends (fromDate
            // after a swap, otherwise toDate). isNewRange goes back to false, so the next tap
            // extends from that day.
            if (toDate.isAfter(newFrom)) {
                isNewRange = false;
                if(backDate){
                    toDate = fromDate;
                }else {
                    fromDate = toDate;
                }
            }
        }
        callDecorators();
    }

    /**
     * Every decorator gets the same pair of ends. invalidateDecorators then makes the widget
     * re-run shouldDecorate for the visible days.
     */
    private void callDecorators(){
        calendarSelectorDecoratorLeftEdge.setDate(fromDate, toDate);
        calendarSelectorDecoratorNode.setDate(fromDate, toDate);
        calendarSelectorDecoratorRightEdge.setDate(fromDate, toDate);
        calendarSelectorDecoratorSingle.setDate(fromDate, toDate);
        calendarSelectorDecoratorRemover.setDate(fromDate, toDate);
        calendarWidget.invalidateDecorators();
    }



    /**
     * Styles the days strictly between the ends of a multi-day range with the selected text style
     * and the range background.
     */
    class CalendarSelectorDecoratorNode implements DayViewDecorator {

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        CalendarSelectorDecoratorNode(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return startDay != null &&  endDay != null && !startDay.equals(endDay) &&
                    day.isAfter(startDay) && day.isBefore(endDay);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_selector));
        }

        void setDate(CalendarDay start, CalendarDay end) {
            startDay = start;
            endDay = end;
        }
    }

    /**
     * Marks the start day of a range whose ends differ, using the left-edge background.
     */
    class CalendarSelectorDecoratorLeftEdge implements DayViewDecorator{

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        CalendarSelectorDecoratorLeftEdge(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return startDay != null &&  endDay != null && (startDay.equals(day)
                    && !startDay.equals(endDay));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cal_el_left));
        }

        void setDate(CalendarDay start, CalendarDay end) {
            startDay = start;
            endDay = end;
        }
    }

    /**
     * Marks the end day of a range whose ends differ, using the right-edge background.
     */
    class CalendarSelectorDecoratorRightEdge implements DayViewDecorator{

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        CalendarSelectorDecoratorRightEdge(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return startDay != null &&  endDay != null && (endDay.equals(day)
                    && !startDay.equals(endDay));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cal_el_right));
        }

        void setDate(CalendarDay start, CalendarDay end) {
            startDay = start;
            endDay = end;
        }
    }

    /**
     * Marks the start day while no end is picked yet, or when a collapsed range has equal ends.
     */
    class CalendarSelectorDecoratorSingle implements DayViewDecorator{

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        CalendarSelectorDecoratorSingle(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return (startDay != null && endDay == null && day.equals(startDay)) ||
                    (startDay != null && endDay != null && day.equals(startDay) && endDay.equals(startDay));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.edge_calendar_selector));
        }

        void setDate(CalendarDay start, CalendarDay end) {
            startDay = start;
            endDay = end;
        }
    }

    /**
     * Its condition reduces to this: both ends are set, and the day equals the end but not the
     * start. It then sets the range background without a text span.
     */
    class CalendarSelectorDecoratorRemover implements DayViewDecorator{

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        CalendarSelectorDecoratorRemover(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return startDay != null &&  endDay != null &&
                    (!day.isAfter(startDay) || !day.isBefore(endDay)) && !startDay.equals(day)
                            && endDay.equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_selector));

        }

        void setDate(CalendarDay start, CalendarDay end) {
            startDay = start;
            endDay = end;
        }
    }
}
