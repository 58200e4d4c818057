package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Stand-in for the fourmob date picker dialog (no registry serves it; the app used it in two
 * forms: the library's, and a fork with a cancel button, a title and the picked time in
 * milliseconds). Shows Android's DatePicker in an AlertDialog and reports the picked day.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        default void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        }

        /** The fork's form: also the hour and the day's start in milliseconds (Asia/Shanghai). */
        default void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, int hourOfDay, long timeInMillis) {
            onDateSet(dialog, year, monthOfYear, dayOfMonth);
        }
    }

    public interface OnCancleListener {
        void onCancle();
    }

    private OnDateSetListener dateSetListener;
    private OnCancleListener cancelListener;
    private String cancelText;
    private String title;
    private int year;
    private int month;
    private int day;
    private boolean vibrate;
    private boolean closeOnSingleTapDay = true;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        return newInstance(listener, null, null, year, month, day, vibrate);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, OnCancleListener cancelListener, String cancelText,
                                               int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.dateSetListener = listener;
        dialog.cancelListener = cancelListener;
        dialog.cancelText = cancelText;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(requireContext());
        picker.init(year, month, day, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(picker);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                year = picker.getYear();
                month = picker.getMonth();
                day = picker.getDayOfMonth();
                if (dateSetListener != null) {
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                    calendar.clear();
                    calendar.set(year, month, day);
                    dateSetListener.onDateSet(DatePickerDialog.this, year, month, day,
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.getTimeInMillis());
                }
            }
        });
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? getString(android.R.string.cancel) : cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancle();
                        }
                    }
                });
        return builder.create();
    }
}
