package com.velvotix.xotics.datamodel.datatype;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The value of xs:duration: a sign and the year, month, day, hour, minute and second components.
 * The components are normalized (months below 12, hours below 24, minutes and seconds below 60);
 * days are not carried into months. A duration is thus a signed number of months and a signed
 * number of seconds, which must not have opposite signs.
 */
public class XdtDuration implements Cloneable {

	/** The lexical form -?PnYnMnDTnHnMn.nS */
	private static final Pattern LEXICAL = Pattern.compile(
		"(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");
	/** The seconds of an average Gregorian month, used to order durations that mix months and days. */
	private static final double MONTH_SECONDS = 2629746;

	/** The largest duration these components can hold. */
	public static XdtDuration MAX_VALUE = of(Integer.MAX_VALUE * 12L + 11,
		BigDecimal.valueOf(Integer.MAX_VALUE * 86400L + 86399).add(new BigDecimal("0.999")));

	private boolean positive = true;
	private int year, month, day, hour, minute;
	private double second;

	private XdtDuration() {
	}

	/**
	 * Creates the duration of the lexical form -?PnYnMnDTnHnMn.nS
	 * @exception IllegalArgumentException not a duration
	 */
	public XdtDuration(String lexical) throws IllegalArgumentException {
		Matcher m = LEXICAL.matcher(lexical);
		if (!m.matches() || lexical.endsWith("P") || lexical.endsWith("T"))
			throw new IllegalArgumentException("invalid duration '" + lexical + "'");
		long months = parse(m.group(2)) * 12 + parse(m.group(3));
		BigDecimal seconds = BigDecimal.valueOf(parse(m.group(4)) * 86400 + parse(m.group(5)) * 3600 + parse(m.group(6)) * 60)
			.add(new BigDecimal(m.group(7) == null ? "0" : m.group(7)));
		if (m.group(1) != null) { months = -months; seconds = seconds.negate(); }
		set(months, seconds);
	}

	/** Creates a duration of the given number of minutes (a time zone offset). */
	public XdtDuration(long minutes) {
		set(0, BigDecimal.valueOf(minutes * 60));
	}

	private static long parse(String s) {
		return (s == null) ? 0 : Long.parseLong(s);
	}

	private static XdtDuration of(long months, BigDecimal seconds) throws IllegalArgumentException {
		XdtDuration d = new XdtDuration();
		d.set(months, seconds);
		return d;
	}

	// sets the components from the signed months and seconds
	private void set(long months, BigDecimal seconds) throws IllegalArgumentException {
		if ((months < 0 && seconds.signum() > 0) || (months > 0 && seconds.signum() < 0))
			throw new IllegalArgumentException("a duration can not mix positive and negative components");
		positive = months >= 0 && seconds.signum() >= 0;
		months = Math.abs(months);
		seconds = seconds.abs();
		year = (int) (months / 12);
		month = (int) (months % 12);
		long whole = seconds.toBigInteger().longValue();
		day = (int) (whole / 86400);
		hour = (int) (whole % 86400 / 3600);
		minute = (int) (whole % 3600 / 60);
		second = seconds.subtract(BigDecimal.valueOf(whole - whole % 60)).doubleValue();
	}

	// the signed number of months
	private long months() {
		long m = year * 12L + month;
		return positive ? m : -m;
	}

	// the signed number of seconds
	private BigDecimal seconds() {
		BigDecimal s = BigDecimal.valueOf(day * 86400L + hour * 3600L + minute * 60L).add(BigDecimal.valueOf(second));
		return positive ? s : s.negate();
	}

	// an approximate length in seconds
	private double length() {
		return months() * MONTH_SECONDS + seconds().doubleValue();
	}

	public int getYear() { return year; }
	public int getMonth() { return month; }
	public int getDay() { return day; }
	public int getHour() { return hour; }
	public int getMinute() { return minute; }
	public double getSecond() { return second; }

	/** Tells whether the duration is positive (or zero). */
	public boolean isPositive() { return positive; }

	/** Returns the sum of the durations. */
	public XdtDuration add(XdtDuration d) throws IllegalArgumentException {
		return of(months() + d.months(), seconds().add(d.seconds()));
	}

	/** Returns the difference of the durations. */
	public XdtDuration subtract(XdtDuration d) throws IllegalArgumentException {
		return of(months() - d.months(), seconds().subtract(d.seconds()));
	}

	/** Returns the duration multiplied by the factor; months are rounded. */
	public XdtDuration multiply(double factor) throws IllegalArgumentException {
		return of(Math.round(months() * factor), seconds().multiply(BigDecimal.valueOf(factor)));
	}

	/** Returns the duration divided by the divisor; months are rounded. */
	public XdtDuration divide(double divisor) throws IllegalArgumentException {
		return of(Math.round(months() / divisor), seconds().divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL128));
	}

	/** Returns the ratio of the durations. */
	public double divide(XdtDuration d) {
		return length() / d.length();
	}

	/**
	 * Compares the durations.
	 * @return -1, 0 or 1 when this duration is shorter, equal or longer
	 */
	public int compareTo(XdtDuration d) {
		int c = seconds().compareTo(d.seconds());
		if (months() == d.months()) return c;
		if (c == 0) return (months() < d.months()) ? -1 : 1;
		return (int) Math.signum(length() - d.length());
	}

	/** Returns a new calendar: the calendar plus the duration. */
	public static GregorianCalendar add(GregorianCalendar c, XdtDuration d) {
		GregorianCalendar r = (GregorianCalendar) c.clone();
		int sign = d.positive ? 1 : -1;
		r.add(Calendar.MONTH, (int) d.months());
		r.add(Calendar.DAY_OF_MONTH, sign * d.day);
		r.add(Calendar.HOUR_OF_DAY, sign * d.hour);
		r.add(Calendar.MINUTE, sign * d.minute);
		r.add(Calendar.MILLISECOND, sign * (int) Math.round(d.second * 1000));
		return r;
	}

	/** Returns a new calendar: the calendar minus the duration. */
	public static GregorianCalendar subtract(GregorianCalendar c, XdtDuration d) {
		return add(c, of(-d.months(), d.seconds().negate()));
	}

	/** Returns the duration from the second calendar to the first one. */
	public static XdtDuration subtract(GregorianCalendar c1, GregorianCalendar c2) {
		return of(0, BigDecimal.valueOf(c1.getTimeInMillis() - c2.getTimeInMillis(), 3));
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** Durations are equal when their months and seconds are. */
	public boolean equals(Object other) {
		if (!(other instanceof XdtDuration)) return false;
		XdtDuration d = (XdtDuration) other;
		return months() == d.months() && seconds().compareTo(d.seconds()) == 0;
	}

	public int hashCode() {
		return (int) months() ^ new Double(seconds().doubleValue()).hashCode();
	}

	/** Returns the lexical form, without sign when positive. */
	public String toString() {
		StringBuffer b = new StringBuffer(positive ? "P" : "-P");
		if (year != 0) b.append(year).append('Y');
		if (month != 0) b.append(month).append('M');
		if (day != 0) b.append(day).append('D');
		if (hour != 0 || minute != 0 || second != 0 || b.length() <= 2) {
			b.append('T');
			if (hour != 0) b.append(hour).append('H');
			if (minute != 0) b.append(minute).append('M');
			if (second != 0 || b.charAt(b.length() - 1) == 'T') {
				BigDecimal s = BigDecimal.valueOf(second).stripTrailingZeros();
				b.append(s.scale() <= 0 ? s.toBigInteger().toString() : s.toPlainString()).append('S');
			}
		}
		return b.toString();
	}
}
