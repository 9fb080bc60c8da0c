package com.velvotix.xotics.datamodel.serialization;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads XO data from a stream into a {@link XoListener}.
 * XO data is structured
 * like XML and only differs from it in that namespace URIs are stored in
 * the {@linkplain XoHeader header} and property values in a
 * {@linkplain StringTable string table}. Use a {@link XoWriter} to write such
 * data.
 */
public final class XoReader {
    private XoListener listener;

    /**
     * Creates the reader.
     *
     * @param listener the listener that will receive events as the reader
     * reads the data.
     */
    protected XoReader(XoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the listener that receives events from this reader.
     *
     * @return the listener.
     */
    protected XoListener getListener() {
         return this.listener;
    }

    /**
     * Reads the data, deserializing it into the listener.
     *
     * @param in the stream to read from.
     *
     * @throws IOException if there is an error reading the data.
     */
    protected void read(DataInputStream in) throws IOException {
        XoHeader header;
        StringTable table;
        int objectCount;
        byte[] encodingBytes;
        byte nsIndex;
        byte elementIndex;

        // Field order mirrors XoWriter.write: widths, encoding, namespace dictionary, string
        // table, object count, then objects.
        int idWidth = in.readByte();
        int lengthWidth = in.readByte();
        int indexWidth = in.readByte();
        // Lengths are single signed bytes, so only 0 to 127 are accepted.
        int encodingLength = in.readByte();
        if (encodingLength < 0) {
            throw new IOException("Invalid encoding length: " + encodingLength);
        }
        encodingBytes = new byte[encodingLength];
        in.readFully(encodingBytes);
        // The encoding name itself is always ASCII; the encoding it names decodes every other
        // string.
        String encoding = new String(encodingBytes, "US-ASCII");
        header = new XoHeader(idWidth, lengthWidth, indexWidth, encoding);
        byte entryCount = in.readByte();
        // A count of 0 or below reads no entries.
        if (entryCount > 0) {
            for (int i = 0; i < entryCount; i++) {
                byte dictIndex = in.readByte();
                int dictNameLength = in.readByte();
                if (dictNameLength < 0) {
                    throw new IOException("Invalid namespace length: "
                        + dictNameLength);
                }
                byte[] dictNameBytes = new byte[dictNameLength];
                in.readFully(dictNameBytes);
                header.putEntry(dictIndex, new String(dictNameBytes, encoding));
            }
        }
        table = StringTable.read(in, lengthWidth, indexWidth, encoding);
        objectCount = in.readInt();

        // The listener hears nothing until the header and string table are fully read, so a
        // failure there leaves it untouched.
        this.listener.onHeader(header);

        for (int i = 0; i < objectCount; i++) {
            int id = ObjectCodec.readWidth(idWidth, in);
            nsIndex = in.readByte();
            elementIndex = in.readByte();
            // A parent ID of -1 marks an object with no parent in this stream.
            int parentId = ObjectCodec.readWidth(idWidth, in);

            // An nsIndex missing from the dictionary makes getEntryName throw
            // NullPointerException.
            this.listener.onObject(id, parentId, header.getEntryName(nsIndex),
                elementIndex);

            byte propertyCount = in.readByte();
            for (int j = 0; j < propertyCount; j++) {
                byte propertyIndex = in.readByte();
                int valueStringIndex = ObjectCodec.readWidth(indexWidth, in);
                // Checked here so that a bad index surfaces as IOException, not
                // IndexOutOfBoundsException.
                if (valueStringIndex < 0 || valueStringIndex >= table.size()) {
                    throw new IOException("Invalid string table index: "
                        + valueStringIndex);
                }

                this.listener.onProperty(propertyIndex,
                    table.get(valueStringIndex));
            }

            this.listener.onObjectEnd(id);
        }

        this.listener.onEnd();
    }
}
