package com.velvotix.xotics.dialect.iml.renderer;

import com.velvotix.xotics.datamodel.XoObject;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Wrapper for a non-frame top component; non-opaque so the content pane's grid shows around the
 * component.
 */
public final class ImlDisplayRootComponentWrapper extends JPanel implements ImlDisplayRootWrapper {

    private XoObject imlObject;
        
    protected ImlDisplayRootComponentWrapper(XoObject
    imlObject){

        // Call the super constructor
        super();

        // Remember the imlObject
        this.imlObject = imlObject;

        // Sets the wrapper layout to BorderLayout
        setLayout(new BorderLayout());
        setOpaque(false);
        
        // Sets the IML component to the central area
        add((Component)this.imlObject, BorderLayout.CENTER);
    }

    
	// Implementation of ImlDisplayRootWrapper interface

    public void release(){
    	// Detaches the wrapped component so it can be placed elsewhere; the reference is kept for
    	// getTopComponent.
    	removeAll();
    }    

    
    public XoObject getTopComponent(){
    	return imlObject;
    }	
}
