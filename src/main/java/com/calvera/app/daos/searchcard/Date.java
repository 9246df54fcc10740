/*
 * Holds a year, month and day as plain ints, converts them to a Calendar, and prints them as
 * dd.MM.yyyy text. Equality compares the three fields.
 */
package com.calvera.app.daos.searchcard;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Date implements Serializable {
    private static final long serialVersionUID = -107595257183752411L;

    private int _year;
    private int _month;
    private int _day;

    public Date(int year, int month, int day) {
        _year = year;
        _month = month;
        _day = day;
    }
    
    /**
     * Starts from the current time and sets only the date fields, so the time of day is the
     * current one; the month goes straight into Calendar.MONTH, so it is zero-based, and month 0
     * prints as 01.
     */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, _year);
        calendar.set(Calendar.MONTH, _month);
        calendar.set(Calendar.DAY_OF_MONTH, _day);
        return calendar;
    }
    
    public int getDay() {
        return _day;
    }
    
    public int getMonth() {
        return _month;
    }
    
    public int getYear() {
        return _year;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Date) {
            Date date = (Date)obj;
            if (date.getYear() == getYear() && date.getMonth() == getMonth()
                    && date.getDay() == getDay()) {
                return true;
            }
        }
        // Reached when the fields differ or obj is not a Date, and then falls back to identity
        // comparison.
        return super.equals(obj);
    }
    
    @Override
    public int hashCode() {
      // Hashes the formatted text, so objects with equal fields give equal strings and therefore
      // equal hashes, in line with equals.
      return toString().hashCode();
    }
    
    @Override
    public String toString() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(toCalendar().getTime());
    }
}
