package com.velvotix.xotics.dialect.iml.model;

/**
 * ImlFrameComponent interface should be implemented by any Iml component who
 * act as a frame. The real content is held by an
 * {@link com.velvotix.xotics.dialect.iml.model.ImlFrameContent ImlFrameContent}
 * that can be detached from the frame component and attached again.
 * @see com.velvotix.xotics.dialect.iml.model.ImlFrame
 */
public interface ImlFrameComponent {
    
    /**
     * Detach the real content of this frame component, to make this content
     * visible in another container.
     * @return the detached content
     */
    public ImlFrameContent detach ();
    
    /**
     * Bind the content back to this component.
     */
    public void attach ();
}
