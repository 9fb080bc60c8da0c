package com.velvotix.xotics.datamodel.serialization;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Writes XO data.
 */
public final class XoWriter {
    private ArrayList objects; // The objects to write.
    private HashMap stringIds; // Map from namespace URIs to their dictionary codes.
    private HashMap objectsById; // Map from object IDs to the objects.
    private int nextStringId; // The next ID to assign.
    private StringTable stringTable; // Table of interned strings.
    private String encoding; // The encoding of strings.

    /**
     * An object to be written to the stream.
     */
    private class ObjectRecord {
        private int nameIndex; // Index of the object's XML namespace URI.
        private int parentId; // The ID of the object's parent object.
        private int objectId; // The ID of the object.
        private int flags; // The object's element index in its namespace.
        private ArrayList properties; // Property index / value index pairs.

        /**
         * Initializes the record.
         */
        ObjectRecord() {
            this.properties = new ArrayList();
        }
    }

    /**
     * A property value and its index.
     */
    private class PropertyValue {
        private int propertyIndex;
        private int valueIndex;

        /**
         * Initializes the property value.
         */
        PropertyValue() {
            // Do nothing.
        }
    }

    /**
     * Creates the writer.
     */
    protected XoWriter() {
        this.objects = new ArrayList();
        this.stringIds = new HashMap();
        this.objectsById = new HashMap();
        this.stringTable = new StringTable();
    }

    /**
     * Resets the writer, removing all objects and string table entries.
     */
    protected void reset() {
        this.objects.clear();
        this.stringIds.clear();
        this.objectsById.clear();
        this.stringTable.clear();
    }

    /**
     * Sets the encoding used to serialize Unicode strings.
     *
     * @param encoding the encoding to use.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Prepares to write an object. The object ID must not be already in use.
     *
     * @param id      the object's ID.
     * @param parent  the object's parent ID, or -1 if the parent is not in
     * this stream.
     * @param ns      the object's XML namespace URI.
     * @param element the object's element name index in the namespace.
     *
     * @see #addProperty
     */
    public void addObject(int id, int parent, String ns, int element) {
        ObjectRecord record = new ObjectRecord();
        record.parentId = parent;
        record.objectId = id;
        record.nameIndex = internString(ns);
        record.flags = element;

        this.objects.add(record);
        this.objectsById.put(new Integer(id), record);
    }

    /**
     * Adds the (textual) value of one of an object's properties.
     *
     * @param objectId      the ID of the object to modify.
     * @param propertyIndex the index of the property in the object's XML
     * namespace.
     * @param propValue     the property's text representation.
     */
    public void addProperty(int objectId, int propertyIndex,
                            String propValue) {
        ObjectRecord record = (ObjectRecord) this.objectsById.get(new Integer(objectId));

        PropertyValue pv = new PropertyValue();
        pv.propertyIndex = propertyIndex;
        pv.valueIndex = this.stringTable.intern(propValue);

        record.properties.add(pv);
    }

    /**
     * Writes the data to the output stream.
     *
     * @param out The output stream.
     *
     * @return the header written to the stream.
     *
     * @throws IOException If there is an error.
     */
    protected XoHeader write(DataOutputStream out) throws IOException {

        int largest = this.objects.size();
        for (int i = 0; i < this.objects.size(); i++) {
            ObjectRecord r = (ObjectRecord) this.objects.get(i);
            largest = Math.max(largest, Math.max(r.objectId, r.parentId));
        }

        XoHeader header = new XoHeader(ObjectCodec.widthFor(largest), this.stringTable.lengthWidth(this.encoding), this.stringTable.indexWidth(), this.encoding);
        for (String key : (Set<String>) this.stringIds.keySet()) { // For each dictionary entry ...
            header.putEntry((Integer) this.stringIds.get(key), key);
        }

        out.writeByte(header.getIdWidth());
        out.writeByte(header.getLengthWidth());
        out.writeByte(header.getIndexWidth());
        byte[] encodingBytes = header.getEncoding().getBytes("US-ASCII");
        out.writeByte(encodingBytes.length);
        out.write(encodingBytes);
        int entryCount = this.stringIds.size();
        out.writeByte(entryCount);
        if (entryCount > 0) {
            for (XoHeader.Entry entry : (Collection<XoHeader.Entry>) header.getEntries()) {
                out.writeByte(entry.code);
                byte[] nameBytes = entry.name.getBytes(this.encoding);
                out.writeByte(nameBytes.length);
                out.write(nameBytes);
            }
        }

        StringTable.write(out, this.stringTable, this.encoding);

        int objectCount = this.objects.size();
        out.writeInt(objectCount);
        for (int i = 0; i < objectCount; i++) {
            ObjectRecord record = (ObjectRecord) this.objects.get(i);
            ObjectCodec.writeWidth(record.objectId, header.getIdWidth(), out);
            out.writeByte(record.nameIndex);
            out.writeByte(record.flags);
            ObjectCodec.writeWidth(record.parentId, header.getIdWidth(), out);

            int propertyCount = record.properties.size();
            out.writeByte(propertyCount);
            for (int j = 0; j < propertyCount; j++) {
                PropertyValue pv = (PropertyValue) record.properties.get(j);
                out.writeByte(pv.propertyIndex);
                ObjectCodec.writeWidth(pv.valueIndex, header.getIndexWidth(), out);
            }
        }

        return header;
    }

    /**
     * Returns the index of the string, assigning an index if necessary.
     *
     * @param str the string to intern.
     *
     * @return the string's index.
     */
    private int internString(String str) {
        Integer index = (Integer) this.stringIds.get(str);
        if (index == null) {
            index = new Integer(this.nextStringId++);
            this.stringIds.put(str, index);
        }
        return index.intValue();
    }
}
