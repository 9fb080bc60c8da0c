package com.velvotix.xotics.datamodel.serialization;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores the strings used by the serializer and does string interning.
 */
public final class StringTable {
    private HashMap indexByString;
    private ArrayList strings;
    private int maxLength;

    /**
     * Creates an empty string list.
     */
    protected StringTable() {
        this.indexByString = new HashMap();
        this.strings = new ArrayList();
        this.maxLength = 0;
    }

    /**
     * Clears the string list.
     */
    protected void clear() {
        this.indexByString.clear();
        this.strings.clear();
    }

    /**
     * Interns the string, adding it if necessary and returning its index.
     *
     * @param str the string.
     *
     * @return the index of this string.
     */
    protected int intern(String str) {
        Integer index = (Integer) this.indexByString.get(str);
        if (index == null) {
            index = new Integer(this.strings.size());
            this.indexByString.put(str, index);
            this.strings.add(str);

            this.maxLength = Math.max(this.maxLength, str.length());
        }
        return index.intValue();
    }

    /**
     * Returns the string with the given index.
     *
     * @param index the index.
     *
     * @return the string with that index.
     */
    protected String get(int index) {
        return (String) this.strings.get(index);
    }

    /**
     * Returns the number of strings in the table.
     *
     * @return the number in the table.
     */
    protected int size() {
        return this.strings.size();
    }

    /**
     * Returns the number of bytes required to hold all indices.
     *
     * @return The index width.
     */
    protected int indexWidth() {
        return ObjectCodec.widthFor(this.size());
    }

    /**
     * Returns the number of bytes required to hold any string's length.
     *
     * @param encoding the encoding the strings are written in.
     *
     * @return The length width.
     *
     * @throws IOException if the encoding is not supported.
     */
    protected int lengthWidth(String encoding) throws IOException {
        int max = this.maxLength;
        for (int i = 0; i < this.size(); i++) {
            max = Math.max(max, this.get(i).getBytes(encoding).length);
        }
        return ObjectCodec.widthFor(max);
    }

    /**
     * Writes the string table to the output stream.
     *
     * @param out the output stream.
     * @param table the table to write.
     * @param encoding the encoding.
     *
     * @throws IOException if there is an error writing the data.
     *
     * @see #read
     */
    protected static void write(DataOutputStream out, StringTable table,
                                String encoding) throws IOException {
        int width = table.lengthWidth(encoding);
        int size = table.size();

        ObjectCodec.writeWidth(size, table.indexWidth(), out);
        for (int i = 0; i < size; i++) {
            byte[] strbytes = table.get(i).getBytes(encoding);
            ObjectCodec.writeWidth(strbytes.length, width, out);
            out.write(strbytes);
        }
    }

    /**
     * Reads a string table from the input stream.
     *
     * @param in the input stream.
     * @param lengthWidth the number of bytes to use for each string's length.
     * @param indexWidth the number of bytes required for an index into the
     * table.
     * @param encoding the encoding.
     *
     * @return a <code>StringTable</code>.
     *
     * @throws IOException if there is an error reading the data.
     *
     * @see #write
     */
    protected static StringTable read(DataInputStream in, int lengthWidth,
                                      int indexWidth, String encoding)
            throws IOException {
        StringTable table;
        byte[] strbytes;
        int count;

        table = new StringTable();
        count = ObjectCodec.readWidth(indexWidth, in);
        for (int i = 0; i < count; i++) {
            int length = ObjectCodec.readWidth(lengthWidth, in);
            strbytes = readBytes(in, length);
            table.intern(new String(strbytes, encoding));
        }
        return table;
    }

    /**
     * Reads exactly the given number of bytes, growing the buffer only as
     * data arrives.
     *
     * @param in the input stream.
     * @param length the number of bytes to read.
     *
     * @return the bytes that were read.
     *
     * @throws IOException if the length is invalid or the stream ends early.
     */
    private static byte[] readBytes(DataInputStream in, int length)
            throws IOException {
        if (length < 0) {
            throw new IOException("Invalid string length: " + length);
        }
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }
}
