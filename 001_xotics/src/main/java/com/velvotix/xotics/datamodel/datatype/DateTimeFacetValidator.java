/*
 * Parses and formats date and time text in the layout year-month-day, a 'T', then
 * hour:minute:second with an optional fraction, followed by an optional 'Z' or signed hh:mm
 * offset. It also checks GregorianCalendar values against inclusive and exclusive bounds. A
 * DateFlags instance says which of year, month, day and time a layout holds. parseDateTime walks
 * the text as a state machine driven by those flags and builds a calendar, and formatDateTime
 * writes a calendar back out under the same flags. None of the methods keep state between calls.
 */
package com.velvotix.xotics.datamodel.datatype;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public final class DateTimeFacetValidator extends FacetValidator
{

/*****
@dd Constants
*****/

    private static final int STATE_YEAR = 0;
    private static final int STATE_MONTH = 1;
    private static final int STATE_DAY = 2;
    private static final int STATE_HOUR = 3;
    private static final int STATE_MINUTE = 4;
    private static final int STATE_SECOND = 5;
    /**
     * The parse may finish in this state when the text ends right after its last field with no
     * zone given. Finishing in any earlier state means a required field is missing.
     */
    private static final int STATE_TIMEZONE = 6;
    /**
     * This state is reached after a 'Z' or a full offset; any character left over then is an
     * error.
     */
    private static final int STATE_END = 7;

/*****
@dd Nested classes
*****/

    /**
     * Which date and time fields a format contains
     */
    protected static final class DateFlags
    {
        protected boolean hasYear;
        protected boolean hasMonth;
        protected boolean hasDay;
        /**
         * hasTime adds the hour:minute:second part after a 'T' when a date is present, or forms
         * the whole text when no date flag is set.
         */
        protected boolean hasTime;
    
        /**
         * Constructor
         */
        protected DateFlags(boolean has_year, boolean has_month, boolean has_day, boolean has_time)
        {
            hasYear = has_year;
            hasMonth = has_month;
            hasDay = has_day;
            hasTime = has_time;
        }
    }

/*****
@dd Constructors
*****/
    public DateTimeFacetValidator()
    {
        super();
    }

/*****
@dd Methods
*****/
    public void matchMinInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        // The limit must be a GregorianCalendar; anything else, null included, throws before
        // comparing.
        if(!(facet instanceof GregorianCalendar)) {
            throw new IllegalArgumentException("value must be a valid GregorianCalendar object");
        }
        // Calendar.before compares instants in milliseconds, so a value at the same instant as the
        // limit passes.
        if(((GregorianCalendar) v).before(facet)) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMaxInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof GregorianCalendar)) {
            throw new IllegalArgumentException("value must be a valid GregorianCalendar object");
        }
        // Calendar.after also compares instants, so only a later instant fails.
        if(((GregorianCalendar) v).after(facet)) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMinExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof GregorianCalendar)) {
            throw new IllegalArgumentException("value must be a valid GregorianCalendar object");
        }
        // Besides an earlier instant, a value for which Calendar.equals holds against the limit
        // also fails.
        if(((GregorianCalendar) v).before(facet) || ((GregorianCalendar) v).equals(facet)) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMaxExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof GregorianCalendar)) {
            throw new IllegalArgumentException("value must be a valid GregorianCalendar object");
        }
        // Besides a later instant, a value for which Calendar.equals holds against the limit also
        // fails.
        if(((GregorianCalendar) v).after(facet) || ((GregorianCalendar) v).equals(facet)) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    /**
     * @throws IllegalArgumentException  in case of invalid date argument
     */
    protected static GregorianCalendar parseDateTime(String v, DateFlags date_format) throws IllegalArgumentException
    {
        // Null is rejected up front, and trim drops surrounding white space before any position is
        // counted.
        if(v == null) throw new IllegalArgumentException("date parsing : null string date argument");

        v = v.trim();

        // Fields the layout does not contain stay zero, so a time-only text gets year 0 and month
        // 0, and a date-only text gets midnight.
        int year = 0, month = 0, day = 0, hour = 0, minute = 0, second = 0, millisecond = 0;
        int timezone_offset=0;
        boolean negative_tz = false;
        boolean has_timezone = false;
        // With no date flag set, the parse starts directly at the hour.
        int state = (date_format.hasYear || date_format.hasMonth || date_format.hasDay)? STATE_YEAR : STATE_HOUR;
        int pos = 0, start = 0, length = v.length();
        if(date_format.hasYear && date_format.hasMonth && date_format.hasDay) pos = 0;

        // Each state reads from start, sets pos just past what it consumed, including any
        // separator, and start moves to pos after the switch. The loop ends once the whole text is
        // used, whatever state it is in.
        while(start < length) {
            switch(state) {

                // The 4-character check below also covers the "--" and "---" prefixes, so "--05"
                // is the shortest text this state accepts.
                case STATE_YEAR:
                    // the year in a date is at least 4 characters, with an optional sign
                    if(start + 4 > length) {
                        throw new IllegalArgumentException("date parsing : invalid field 'year' format, must be of 4 digits");
                    }

                    if(date_format.hasYear) {
                        // dates with year must have 4 digits
                        if(v.charAt(start) == '-') {
                            // A leading '-' marks a negative year and takes five characters, so
                            // "-0123" parses to -123.
                            if(start + 5 > length) {
                                throw new IllegalArgumentException("date parsing : invalid field 'year' format, must be of 4 digits");
                            }
                            pos = start+5;
                        } else {
                            pos = start+4;
                        }

                        String token = v.substring(start, pos);

                        try {
                            year = Integer.parseInt(token);
                        } catch(NumberFormatException e) {
                            throw new IllegalArgumentException("date parsing : invalid field 'year' format, not a number");
                        }
                        // When the layout has a month, the year must be followed directly by '-'.
                        // A text that ends right after the year therefore throws here.
                        if(date_format.hasMonth) {
                            // date with month must have a '-' between
                            if(pos == length || v.charAt(pos) != '-') {
                                throw new IllegalArgumentException("date parsing : invalid date format, missing year/month separator");
                            }
                            pos++;
                            state = STATE_MONTH;
                        } else {
                            state = STATE_TIMEZONE; // warning: by pass time
                        }
                    } else if(date_format.hasMonth || date_format.hasDay) {
                        // Without a year, a month layout begins with "--" and a day-only layout
                        // with "---". The prefix is matched literally, and the state jumps
                        // straight to the month or the day.
                        String template;
                        if(date_format.hasMonth) {
                            pos = start + 2;
                            template = "--";
                            state = STATE_MONTH;
                        } else {
                            pos = start + 3;
                            template = "---";
                            state = STATE_DAY;
                        }
                        String token = v.substring(start, pos);

                        if(!token.equals(template)) {
                            throw new IllegalArgumentException(new StringBuffer("date parsing : invalid field 'year' format, must be '")
                                .append(template)
                                .append("'")
                                .toString()
                            );
                        }
                    } else {
                        state = STATE_TIMEZONE; // not reachable case
                    }
                    break;

                case STATE_MONTH:
                    if(start + 2 > length) {
                        throw new IllegalArgumentException("date parsing : invalid field 'month' format, must be of 2 digits");
                    }
                    pos = start + 2;
                    try {
                        month = Integer.parseInt(v.substring(start, pos));
                        // This range error is an IllegalArgumentException but not a
                        // NumberFormatException, so the catch below does not swallow it.
                        if(month < 1 || month > 12) {
                            throw new IllegalArgumentException("date parsing : invalid field 'month' value, out of range");
                        }
                        // The month is stored zero-based, as Calendar expects, so "05" becomes 4.
                        month = month-1;
                    } catch(NumberFormatException e) {
                        throw new IllegalArgumentException("date parsing : invalid field 'month' format, not a number");
                    }

                    // When the layout has no day, the date ends here and only a time zone, or
                    // nothing, may follow.
                    if(date_format.hasDay) {
                        // date with day must have a '-' between
                        if(pos == length || v.charAt(pos) != '-') {
                            throw new IllegalArgumentException("date parsing : invalid date format, missing month/day separator");
                        }
                        pos++;
                        state = STATE_DAY;
                    } else {
                        state = STATE_TIMEZONE;
                    }
                    break;

                case STATE_DAY:
                    if(start + 2 > length) {
                        throw new IllegalArgumentException("date parsing : invalid field 'day' format, must be of 2 digits");
                    }
                    pos = start + 2;

                    try {
                        day = Integer.parseInt(v.substring(start, pos));
                        // Math.abs drops a sign, so "-5" reads as day 5.
                        day = Math.abs(day);
                    } catch(NumberFormatException e) {
                        throw new IllegalArgumentException("date parsing : invalid field 'day' format, not a number");
                    }
                    // The upper bound is the actual length of that month in the parsed year. For
                    // example, day 30 of February in a leap year exceeds the maximum 29 and
                    // throws. When the layout has no year or month, those stay 0, so a day-only
                    // text is checked against January.
                    if(day < 1 || day > new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        throw new IllegalArgumentException("date parsing : invalid field 'day' value, out of range");
                    }

                    // A date without time must stop here or go straight to the time zone; a 'T' is
                    // only accepted when hasTime is set.
                    if(date_format.hasTime) {
                        // date with time must have a 'T' between
                        if(pos == length || v.charAt(pos) != 'T') {
                            throw new IllegalArgumentException("date parsing : invalid date format, missing date/time 'T' separator");
                        }
                        pos++;
                        state = STATE_HOUR;
                    } else {
                        state = STATE_TIMEZONE;
                    }
                    break;

                case STATE_HOUR:
                    // At least four characters must remain (two hour digits, the ':' and one
                    // more), so the separator read below is in range.
                    if(start + 3 >= length) {
                        throw new IllegalArgumentException("date parsing : invalid field 'hour' format");
                    }
                    pos = start + 2;
                    try {
                        hour = Integer.parseInt(v.substring(start, pos));
                        // Any sign is dropped after parsing.
                        hour = Math.abs(hour);
                    } catch(NumberFormatException e) {
                        throw new IllegalArgumentException("date parsing : invalid field 'hour' format, not a number");
                    }

                    if(v.charAt(pos) != ':') {
                        throw new IllegalArgumentException("date parsing : invalid date format, bad hour/minute separator");
                    }
                    pos++;
                    state = STATE_MINUTE;
                    break;

                case STATE_MINUTE:
                    // This is the same four-character check as for the hour, guarding the ':' read
                    // below.
                    if(start + 3 >= length) {
                        throw new IllegalArgumentException("date parsing : invalid field 'hour' format");
                    }
                    pos = start + 2;
                    try {
                        minute = Integer.parseInt(v.substring(start, pos));
                        minute = Math.abs(minute);
                    } catch(NumberFormatException e) {
                        throw new IllegalArgumentException("date parsing : invalid field 'minute' format, not a number");
                    }

                    if(v.charAt(pos) != ':') {
                        throw new IllegalArgumentException("date parsing : invalid date format, bad minute/second separator");
                    }
                    pos++;
                    state = STATE_SECOND;
                    break;

                case STATE_SECOND:

                    // seconds with an optional decimal fraction
                    StringBuffer time_stamp = new StringBuffer("");
                    // Digits and dots are gathered from pos, which equals start here, up to the
                    // first other character. That character is left for the time-zone state.
                    while(pos < length) {

                        char c = v.charAt(pos);
                        if((c >= '0' && c <= '9') || c == '.') {
                            time_stamp.append(c);
                            pos++;
                        } else {
                            break;
                        }
                    }

                    // parse second and millisecond values
                    try {
                        // The seconds text is scaled to milliseconds and rounded. For example,
                        // "05.1234" gives 5123.4, rounded to 5123, so second is 5 and millisecond
                        // is 123. An empty text, as in "12:30:Z", or one with two dots fails
                        // parseDouble and throws.
                        double d_value = Double.parseDouble(time_stamp.toString()) * 1000;
                        int i_value = (int) Math.rint(d_value);
                        millisecond = i_value % 1000;
                        second = i_value / 1000;
                    } catch(NumberFormatException e) {
                        throw new IllegalArgumentException("date parsing : invalid field 'second' format");
                    }

                    state = STATE_TIMEZONE;
                    break;

                case STATE_TIMEZONE:
                    // This state is entered only while characters remain, so the charAt below is
                    // in range.
                    has_timezone = true;
                    char c = v.charAt(pos++);
                    if(c == 'Z') {
                        // supposed to be first character to parse if present
                        state = STATE_END;
                    } else {
                        if(c == '+' || c == '-') {
                            if(c == '-') negative_tz = true;
                        } else {
                            throw new IllegalArgumentException("date parsing : invalid field 'timezone' format");
                        }

                        // timezone format
                        if(pos+5 > length) {
                            throw new IllegalArgumentException("date parsing : invalid field 'timezone' format");
                        }

                        // Five characters in hh:mm form must follow the sign; hours and minutes
                        // are read from fixed positions after it.
                        try {
                            int hour_tz = Integer.parseInt(v.substring(pos, pos+2)) * 3600000;
                            int min_tz = Integer.parseInt(v.substring(pos+3, pos+5)) * 60000;

                            // The offset is in milliseconds: "+05:30" gives 5 * 3600000 + 30 *
                            // 60000 = 19800000, negated for '-'.
                            timezone_offset = hour_tz+min_tz;
                            if(negative_tz) timezone_offset = -timezone_offset;
                        } catch(NumberFormatException e) {
                            throw new IllegalArgumentException("date parsing : invalid field 'timezone' format");
                        }

                        pos += 5;
                        state = STATE_END;
                    }
                    break;

                case STATE_END:
                    // This is reached only when characters remain after a complete time zone, as
                    // in "ZZ".
                    throw new IllegalArgumentException("date parsing : invalid date format, extra char found");
            }
            start = pos;
        }

        // Finishing in STATE_TIMEZONE means the text stopped right after its last field with no
        // zone. Any earlier state means a required field is missing.
        if(state == STATE_END || state == STATE_TIMEZONE) {

            GregorianCalendar gc;

            if(has_timezone) {
                // The zone carries the parsed raw offset and has an empty ID; 'Z' gives offset 0.
                // Without a zone, the calendar below uses the default time zone.
                SimpleTimeZone tz =  new SimpleTimeZone(timezone_offset, "");
                // new GregorianCalendar(tz) starts at the current instant, and the six-field set
                // below leaves its other fields, the millisecond included, as they were.
                gc = new GregorianCalendar(tz);
                gc.set(year, month, day, hour, minute, second);
            } else {
                gc = new GregorianCalendar(year, month, day, hour, minute, second);
            }

            // This replaces whatever millisecond the calendar held with the parsed fraction, so
            // both branches end with the parsed millisecond.
            gc.set(Calendar.MILLISECOND, millisecond);
            return gc;

        } else {
            throw new IllegalArgumentException("date parsing : invalid date format, missing field");
        }
    }

    /**
	 * format a gregorian calendar value into string
     * @param calendar date time as a gregorian calendar instance to format
     * @param date_format date format as a datetime flag instance to use for formating
     * @return gregorian calendar value as a string
     */
    protected static String formatDateTime(GregorianCalendar calendar, DateFlags date_format)
    {
        StringBuffer buffer = new StringBuffer("");
        // "00" pads to two digits and "0000" to four. "00.###" keeps up to three fraction digits
        // and drops trailing zeros, so 5.12 seconds prints "05.12" and 5.0 seconds prints "05".
        NumberFormat format2 = new DecimalFormat("00");
        NumberFormat format4 = new DecimalFormat("0000");
        NumberFormat format_sec = new DecimalFormat("00.###");

        boolean has_date=false;

        if(date_format.hasYear || date_format.hasMonth || date_format.hasDay) has_date = true;

        if(has_date) {
            if(date_format.hasYear) {
                buffer.append(format4.format(calendar.get(Calendar.YEAR)));
            } else {
                // Without a year the date opens with "-". Month-only then becomes "--05", month
                // and day "--05-14", and day-only, with the extra dash below, "---14", matching
                // the prefixes parseDateTime expects.
                buffer.append("-");
            }

            if(date_format.hasMonth) {
                // Calendar months are zero-based, hence the +1.
                buffer.append(new StringBuffer("-")
                    .append(format2.format(calendar.get(Calendar.MONTH)+1))
                    .toString()
                );
            }
            if(date_format.hasDay) {
                if(!date_format.hasMonth) buffer.append("-");
                buffer.append(new StringBuffer("-")
                    .append(format2.format(calendar.get(Calendar.DAY_OF_MONTH)))
                    .toString()
                );
            }
        }

        // if date with time
        if(date_format.hasTime) {
            // time separator
            if(has_date) buffer.append("T");

            buffer.append(new StringBuffer(format2.format(calendar.get(Calendar.HOUR_OF_DAY)))
                .append(":")
                .append(format2.format(calendar.get(Calendar.MINUTE)))
                .toString()
            );
            // Seconds and milliseconds are merged into one decimal: 7 seconds and 250 ms give
            // 7.25.
            double second_ms = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND)/1000.0D;
            buffer.append(new StringBuffer(":")
                .append(format_sec.format(second_ms))
                .toString()
            );
        }

        // finally the timezone offset, in minutes
        int timezone_offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // The raw offset plus the daylight saving offset, both in milliseconds, is reduced to
        // minutes. A zone is always written, even for a calendar that was parsed without one.
        timezone_offset /= 60000;

        if(timezone_offset == 0) {
            // neither a '+' or '-'
            buffer.append("Z");
        } else {
            if(timezone_offset > 0) {
                buffer.append("+");
            } else {
                buffer.append("-");
            }
            // After the sign is written only the magnitude is used, so -330 minutes prints
            // "-05:30".
            timezone_offset = Math.abs(timezone_offset);

            // Hours and minutes are split from the minute count: 330 gives "05" and "30".
            buffer.append(new StringBuffer(format2.format(timezone_offset/60))
                .append(":")
                .append(format2.format(timezone_offset%60))
                .toString()
            );
        }

        return buffer.toString();
    }

}
