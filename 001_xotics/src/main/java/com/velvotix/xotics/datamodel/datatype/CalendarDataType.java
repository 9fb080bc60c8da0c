package com.velvotix.xotics.datamodel.datatype;

import java.util.GregorianCalendar;

/**
 * CalendarDataType represents date and/or time at any precision and time zone.
 * The class wraps the java GregorianCalendar class, leaving explict calendar
 * conversion responsibility to GregorianCalendar.
 */
public abstract class CalendarDataType extends XsdAnySimpleType implements
        XsdDataType {
    // for selection of date and time formatting flags
    private DateTimeFacetValidator.DateFlags format;

    /**
     * construct CalendarDataType representing the current time
     * @param format DateFlags date and time formatting flags
     * @throws IllegalArgumentException thrown if format, otherwise valid, is in
     * conflict with XML Schema date time rules
     */
    protected CalendarDataType(DateTimeFacetValidator.DateFlags format) throws
            IllegalArgumentException {
        // support is set in every constructor before value, so each instance has a validator no
        // matter which constructor ran.
        support = new DateTimeFacetValidator();
        this.format = format;
        // Captures the current moment in the default time zone and locale at construction time.
        value = new GregorianCalendar();
    }

    /**
     * construct CalendarDataType initialized by string value
     * @param value String value must be valid ISO 8601 XML Schema date and/or
     * time format
     * @param format DateFlags date and time formatting flags
     * @throws IllegalArgumentException thrown if value does not parse as valid
     * XSD date and/or time or if format is in conflict with XML Schema time
     * format rules
     */
    protected CalendarDataType(String value,
                               DateTimeFacetValidator.DateFlags format) throws
            IllegalArgumentException {
        support = new DateTimeFacetValidator();
        // format must be assigned first, because the parse on the next line reads this.format.
        this.format = format;
        this.value = parseValue(value, this.format);
    }

    /**
     * construct CalendarDataType initialized by GregorianCalendar value
     * @param value GregorianCalendar calendar date and/or time
     * @param format DateFlags date and time formatting flags
     */
    protected CalendarDataType(GregorianCalendar value,
                               DateTimeFacetValidator.DateFlags format) {
        support = new DateTimeFacetValidator();
        this.format = format;
        // Only the reference is stored, so later changes the caller makes to this calendar show
        // through in this instance.
        this.value = value;
    }

    /**
     * return XSD date and/or time whitespace constant (collapse)
     * @return byte collapse ( see XmlTokens for valid values)
     */
    public static byte getWhiteSpace() {
        // parseValue passes this constant to whiteSpace, so input is collapsed before parsing.
        return 1;
    }

    /**
     * parse string value as date and/or time
     * @param value String value must be valid ISO 8601 XML Schema date and/or
     * time format
     * @param format DateFlags date and time formatting flags
     * @throws IllegalArgumentException thrown if value does not parse as valid
     * XSD date and/or time or if format is in conflict with XML Schema time
     * format rules
     * @return Object parsed date and/or time
     */
    protected static Object parseValue(String value,
                                       DateTimeFacetValidator.DateFlags format)
            throws IllegalArgumentException {
        try {
            // Whitespace is normalised before parsing, so padded input goes to parseDateTime in
            // collapsed form.
            return DateTimeFacetValidator.parseDateTime(XsdAnySimpleType.
                    whiteSpace(value,
                               getWhiteSpace()), format);
        } catch (Exception ex) {
            // Any exception from parsing, including runtime ones, becomes an
            // IllegalArgumentException carrying only the original's toString text. Callers then
            // catch a single type.
            throw new IllegalArgumentException(ex.toString());
        }
    }

    /**
     * return string representation of date and time conforming to ISO 8601
     * formatting rules
     * @param value Object value must be a GregorianCalendar instance
     * @param format DateFlags date and time formatting flags
     * @return String formatted date and/or time
     */
    protected static String formatValue(Object value,
                                        DateTimeFacetValidator.DateFlags format) {
        // The cast throws ClassCastException when value is not a GregorianCalendar.
        return DateTimeFacetValidator.
                formatDateTime((GregorianCalendar) value, format);
    }

    /**
     * Filled on the first getJavaTypeClass call and reused afterwards. Concurrent first calls may
     * each run forName, and both store the same Class.
     */
    static Class gregorianCalendarClass;
    /**
     * return Java type tied to implemented data type
     * @return Class the Java GregorianCalendar
     */
    public Class getJavaTypeClass() {
        // The local copy is what gets checked and returned, so a concurrent write to the field
        // cannot make this call return null.
        Class class1 = gregorianCalendarClass;
        if (class1 == null) {
            try {
                gregorianCalendarClass = class1 = Class.forName(
                        "java.util.GregorianCalendar");
            } catch (ClassNotFoundException throwable) {
                throw new NoClassDefFoundError(throwable.getMessage());
            }
        }
        return class1;
    }

    /**
     * return XSD data type name in absence of namespace
     * @return String XSD data type name in absence of namespace
     */
    public abstract String getLocalName();

    /**
     * return String representation of date and/or time without type specific
     * machine readable wrapper
     * @return String representation of date and/or time, without type specific
     * machine readable wrapper
     */
    public String toString() {
        // Output follows the format flags fixed at construction.
        return formatValue(value, format);
    }
}
