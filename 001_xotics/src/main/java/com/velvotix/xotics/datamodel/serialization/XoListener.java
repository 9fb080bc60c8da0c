package com.velvotix.xotics.datamodel.serialization;

/**
 * Responds to events when {@linkplain XoReader reading} an XO stream.
 */
public interface XoListener {

    /**
     * Responds to the beginning of the header.
     *
     * @param header a {@link XoHeader}.
     */
    void onHeader(XoHeader header);

    /**
     * Called at the beginning of each object.
     *
     * @param objectId the ID of the object.
     * @param parentId the ID of the object's parent object, or -1.
     * @param namespace the URI of the namespace of the object.
     * @param elementIndex the index of the element within the namespace.
     */
    void onObject(int objectId, int parentId, String namespace, int elementIndex);

    /**
     * Called for each property of each object.
     *
     * @param propertyIndex the index of the property.
     * @param value the text representation of the property's new value.
     */
    void onProperty(int propertyIndex, String value);

    /**
     * Called at the end of each object.
     *
     * @param objectId the ID of the object.
     */
    void onObjectEnd(int objectId);

    /**
     * Responds to the end of the stream.
     */
    void onEnd();
}
