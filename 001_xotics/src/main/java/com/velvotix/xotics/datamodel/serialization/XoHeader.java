package com.velvotix.xotics.datamodel.serialization;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the metadata of the serialized stream. It includes the dictionary of
 * namespace URIs and their codes, the encoding used for strings, and the
 * widths used to store object IDs, string lengths and string table indexes.
 */
public final class XoHeader {

    /**
     * An entry in the serialized stream's namespace dictionary.
     */
    protected static class Entry {
        /*
         * The dictionary code of the namespace.
         */
        protected int code;

        /*
         * The namespace URI.
         */
        protected String name;

        /*
         * Creates an entry.
         */
        private Entry(int code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * Each width is 1, 2 or 4 and travels as a single byte at the start of the stream.
     */
    private int idWidth;
    private int lengthWidth;
    private int indexWidth;
    private String encoding;

    /**
     * Entries are keyed by their Integer code; putting the same code again replaces the old entry.
     */
    private HashMap entries;

    /**
     * Creates the header with no dictionary entries.
     *
     * @param idWidth the number of bytes required for an object ID, which may
     * be 1, 2, or 4.
     * @param lengthWidth the number of bytes required for a string's length,
     * which may be 1, 2, or 4.
     * @param indexWidth the number of bytes required for a string table index,
     * which may be 1, 2, or 4.
     * @param encoding the name of the encoding.
     */
    protected XoHeader(int idWidth, int lengthWidth,
                       int indexWidth, String encoding) {
        this.entries = new HashMap();

        this.idWidth = idWidth;
        this.lengthWidth = lengthWidth;
        this.indexWidth = indexWidth;
        this.encoding = encoding;
    }

    /**
     * Returns the width of an object ID.
     *
     * @return the ID width.
     */
    protected int getIdWidth() {
        return this.idWidth;
    }

    /**
     * Returns the width of a serialized string's length.
     *
     * @return the length width.
     */
    protected int getLengthWidth() {
        return this.lengthWidth;
    }

    /**
     * Returns the width of a string table index.
     *
     * @return the index width.
     */
    protected int getIndexWidth() {
        return this.indexWidth;
    }

    /**
     * Returns the encoding.
     *
     * @return the name of the encoding.
     */
    public String getEncoding() {
        return this.encoding;
    }

    /**
     * Adds a dictionary entry.
     *
     * @param code the code.
     * @param name the namespace URI.
     */
    protected void putEntry(int code, String name) {
        this.entries.put(new Integer(code), new Entry(code, name));
    }

    /**
     * Adds a dictionary entry.
     *
     * @param code the code.
     * @param name the namespace URI.
     */
    protected void putEntry(Integer code, String name) {
        // The Integer is unboxed for Entry's int code, so a null code throws NullPointerException.
        this.entries.put(code, new Entry(code, name));
    }

    /**
     * Returns the name of the entry with the given code.
     *
     * @param code the code.
     *
     * @return the name.
     */
    public String getEntryName(int code) {
        // A code that was never put has no entry, so this throws NullPointerException.
        return ((Entry) this.entries.get(new Integer(code))).name;
    }

    /**
     * Returns a collection of the header's entries.
     *
     * @return the collection of {@linkplain Entry entries}.
     */
    public Collection getEntries() {
        // A view of the map's values in HashMap order. XoReader keys entries by code, so the order
        // in which they are written does not matter.
        return this.entries.values();
    }
}
