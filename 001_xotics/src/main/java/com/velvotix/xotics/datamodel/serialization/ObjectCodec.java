package com.velvotix.xotics.datamodel.serialization;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.registry.DataModelRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes efficient Java binary streams composed of a {@linkplain
 * XoHeader header}, a string table, and {@linkplain XoObject}s and their
 * {@linkplain XoProperty properties}. Property values are interned in the
 * string table to save space.
 * <p/>
 * The write method takes a {@link DataModelRegistry} in order to look
 * up data model information while traversing the tree.
 */
public final class ObjectCodec {

    /**
     * Only static methods; no instances.
     */
    private ObjectCodec() {
        // Do nothing.
    }

    /**
     * Reads data into a tree of objects using the given reader.
     *
     * @param reader The reader to use. Must have a
     * {@linkplain XoReader#XoReader(XoListener) listener}
     * of type {@link ObjectBuilder}.
     * @param in The Java object input stream to read from.
     *
     * @return The root object read from the stream.
     *
     * @throws java.io.IOException If there is a file error.
     *
     * @see ObjectBuilder#getRoot
     */
    public static XoObject read(XoReader reader, DataInputStream in)
            throws IOException {
        // Read the data.
        reader.read(in);

        // Emit the objects.
        ObjectBuilder listener = (ObjectBuilder) reader.getListener();

        // Null when the stream held no objects. The reader's listener must be an ObjectBuilder, or
        // the cast above throws ClassCastException.
        return listener.getRoot();
    }

    /**
     * Writes a tree of objects into the given writer. The tree is flattened
     * in a pre-order, depth-first search.
     *
     * @param factory the factory.
     * @param root The root of the tree to write.
     * @param out The writer to write into.
     *
     * @throws XoException If there is an error.
     */
    public static void write(DataModelRegistry factory, XoObject root,
            XoWriter out) throws XoException {
        // Objects are numbered in pre-order, starting at 0 for the root.
        writeObject(factory, root, out, new HashMap());
    }

    /**
     * Writes an integer of the given width.
     *
     * @param x the integer.
     * @param width the width in bytes (1, 2, or 4).
     * @param out the output stream.
     *
     * @throws IOException if there is an error writing the data.
     *
     * @see #readWidth
     */
    protected static void writeWidth(int x, int width,
                                     DataOutputStream out) throws IOException {
        // writeByte and writeShort keep only the low 8 or 16 bits, so x must fit the width chosen
        // by widthFor. For example, 300 written at width 1 reads back as 44.
        if (width == 1) {
            out.writeByte(x);
        }
        else if (width == 2) {
            out.writeShort(x);
        }
        else {
            out.writeInt(x);
        }
    }

    /**
     * Reads an integer of the given width.
     *
     * @param width the width in bytes (1, 2, or 4).
     * @param in the input stream.
     *
     * @return the integer that was read.
     *
     * @throws IOException if there is an error reading the data.
     *
     * @see #writeWidth
     */
    protected static int readWidth(int width, DataInputStream in)
            throws IOException {
        if (width == 1) {
            // readByte and readShort sign-extend, so -1 written at any width reads back as -1.
            return in.readByte();
        }
        else if (width == 2) {
            return in.readShort();
        }
        else {
            // Any width other than 1 or 2 is read as 4, matching writeWidth.
            return in.readInt();
        }
    }

    /**
     * Returns the width in bytes (1, 2, or 4) required to store the given
     * number.
     *
     * @param who the number.
     *
     * @return the width.
     */
    protected static int widthFor(int who) {
        // The limits are signed because readWidth sign-extends: 127 needs 1 byte, 128 needs 2 and
        // 40000 needs 4. Negative values such as -1 give 1.
        if (who <= 0x7F) {
            return 1;
        }
        else if (who <= 0x7FFF) {
            return 2;
        }
        else {
            return 4;
        }
    }

    /**
     * Writes the object and its descendents into the given writer.
     *
     * @param obj The object to write.
     * @param out The writer to write into.
     * @param ids A map from XOs to their in-memory IDs, as assigned during
     * this write.
     */
    private static void writeObject(DataModelRegistry factory, XoObject obj, XoWriter out,
                                    HashMap ids) throws XoException {
        XoObject currentObject; // The object being written.
        XoProperty[] properties; // Property metadata.
        XoObject childObject; // The next child object.
        int objectId; // The ID of this object.
        int parentId; // The ID of this object's parent.
        XoContainer xoParent; // This object's parent XO, or null.
        XoContainer childContainer; // A container version of the child object.
        XoObject[] xoChildren; // This container's child XOs.

        // Assign each object in the tree an ID, with the parent object associated with a smaller ID than the child
        // object. Associate the object ID and the parent, if there is one, with each object that is added to the writer.
        objectId = ids.size();
        ids.put(obj, new Integer(objectId));
        currentObject = obj;
        parentId = -1;
        xoParent = currentObject.getXoParent();
        if (xoParent != null) {
            // Pre-order has already numbered a parent in this tree, so its ID is smaller than the
            // child's.
            parentId = ((Integer) ids.get(xoParent)).intValue();
        }
        out.addObject(objectId, parentId, currentObject.getXmlNameSpace(), factory.getElementIndex(currentObject));
        properties = factory.getProperties(currentObject);
        for (int i = 0; i < properties.length; i++) {
            // i is the position in the full property array, so skipped properties leave gaps
            // instead of shifting the indices the reader sees.
            if (currentObject.isXoPropertyToWrite(properties[i].getJavaName())) {
                out.addProperty(objectId, i, properties[i].getValueAsText());
            }
        }

        // Recurse for children.
        currentObject = obj;
        // Non-containers are leaves.
        if (currentObject instanceof XoContainer) {
            childContainer = (XoContainer) currentObject;
            xoChildren = childContainer.getXoChildren();
            for (int i = 0; i < xoChildren.length; i++) {
                childObject = xoChildren[i];
                writeObject(factory, childObject, out, ids);
            }
        }
    }
}
