package com.velvotix.xotics.datamodel.serialization;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.registry.DataModelRegistry;

import java.beans.PropertyVetoException;
import java.util.HashMap;

/**
 * A {@link XoListener} that builds a <em>tree of objects</em>.
 */
public final class ObjectBuilder implements XoListener {
    /**
     * Parents are found by ID in objectsById, so a parent must arrive before its children;
     * ObjectCodec's pre-order write gives that order.
     */
    private XoObject current;
    private XoObject root;
    private HashMap objectsById;
    private DataModelRegistry factory;

    /**
     * Creates the object.
     *
     * @param factory the registry used to instantiate objects.
     */
    public ObjectBuilder(DataModelRegistry factory) {
        this.objectsById = new HashMap();
        this.factory = factory;
    }

    /**
     * Returns the root object.
     *
     * @return the root object, or null if there were no objects in the data
     * that was read.
     */
    public XoObject getRoot() {
        return this.root;
    }

    /**
     * Called at the beginning of processing. Initializes the builder.
     *
     * @param header a {@link XoHeader}.
     */
    public void onHeader(XoHeader header) {
        // Resetting here lets one builder be reused for several reads without mixing trees.
        this.objectsById.clear();
        this.root = null;
        this.current = null;
    }

    /**
     * Called at the beginning of each object. Instructs the data model registry
     * to {@linkplain DataModelRegistry#createXoObject create} an object of
     * the appropriate type and {@linkplain XoUtilities#addChild add} that
     * object to its parent.
     *
     * @param objectId the ID of the object.
     * @param parentId the ID of the object's parent object, or -1.
     * @param namespace the URI of the namespace of the object.
     * @param elementIndex the index of the element within the namespace.
     */
    public void onObject(int objectId, int parentId, String namespace,
                         int elementIndex) {
        try {
            // Build the new object.
            this.current = this.factory.createXoObject(namespace,
                this.factory.getElementName(namespace, elementIndex));

            // The first object read becomes the root; ObjectCodec writes the root first, with ID
            // 0.
            if (this.root == null) {
                this.root = this.current;
            }

            // Stored before the parent check, so the entry stays even when this object is skipped
            // below.
            this.objectsById.put(new Integer(objectId), this.current);

            // Add the object as a child of its parent.
            if (parentId != -1) {
                // A parent must be an XoContainer; any other type throws ClassCastException, which
                // is not caught here.
                XoContainer parent = (XoContainer) this.objectsById.get(
                    new Integer(parentId));
                if (parent == null) {
                    // The parent could not be built; skip this object.
                    this.current = null;
                    return;
                }
                // Later properties go to the object addChild returns, not necessarily the one
                // created above.
                this.current = XoUtilities.addChild(this.factory, this.current,
                    parent);
            }
        } catch (XoException e) {
            // Errors are printed and reading goes on; a null current makes onProperty drop this
            // object's properties.
            e.printStackTrace();
            this.current = null;
        }
    }

    /**
     * Called for each property of each object. Instructs the data model
     * registry to {@linkplain DataModelRegistry#getPropertyAt get} the property
     * and then to
     * {@linkplain XoProperty#setValueAsText set its value} from the given text.
     *
     * @param propertyIndex the index of the property.
     * @param value the text representation of the property's new value.
     */
    public void onProperty(int propertyIndex, String value) {
        if (this.current == null) {
            return;
        }
        try {
            this.factory.getPropertyAt(this.current,
                    propertyIndex).setValueAsText(value);
        } catch (XoException e) {
            // A failing property is skipped alone; the object's other properties are still set.
            e.printStackTrace();
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at the end of each object.
     *
     * @param objectId the ID of the object.
     */
    public void onObjectEnd(int objectId) {
        // Do nothing.
    }

    /**
     * Called at the end of processing.
     */
    public void onEnd() {
        // Do nothing.
    }
}
