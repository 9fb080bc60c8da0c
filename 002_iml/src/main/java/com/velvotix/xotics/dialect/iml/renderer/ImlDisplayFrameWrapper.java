package com.velvotix.xotics.dialect.iml.renderer;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.model.ImlFrameComponent;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows an IML frame inside the editor as an internal frame holding the frame's detached content.
 */
public final class ImlDisplayFrameWrapper extends JInternalFrame implements ImlDisplayRootWrapper, PropertyChangeListener {

    private ImlFrameComponent frameComponent;    
    private boolean enablePEvent = true;
    
    protected ImlDisplayFrameWrapper(ImlFrameComponent frameComponent){
    	
    	super();
    	
    	// Set the content pane 
    	this.frameComponent = frameComponent;
    	// The content is taken from the frame here and handed back by attach in release, so the
    	// two calls pair.
    	setContentPane(frameComponent.detach());
    	
    	// Sets an invisible glass pane
    	JPanel glassPane = new JPanel();
    	setGlassPane(glassPane);
    	glassPane.setVisible(false);
    	
    	// Add listener to the frame property changes
    	((Component)frameComponent).addPropertyChangeListener(this);
    }
    
    
	// Implementation of ImlDisplayRootWrapper interface
	
	public void release(){

		// Removes listener from the frame
    	((Component)frameComponent).removePropertyChangeListener(this);

    	// Removes the ContentPane setting a blank panel
    	setContentPane(new JPanel());
    	
    	// Reattach the frame
		frameComponent.attach();
    }


	public XoObject getTopComponent(){ return (XoObject)frameComponent; }
    
    
	// Implementation of PropertyChangeListener

    public void propertyChange(PropertyChangeEvent evt){    	
    	if (!enablePEvent) return;
    	// In edit mode the frame may not become visible: any attempt is reverted at once and a
    	// warning is shown.
    	if (evt.getPropertyName().equals("visible") && (Boolean)evt.getNewValue()){
    		// Hiding the frame fires another visible change; the flag stops this listener from
    		// re-entering while the warning is up.
    		enablePEvent = false;
    		((Component)frameComponent).setVisible(false);
    		try {
	    		JOptionPane.showMessageDialog(
	    			this, 
	    			"frame can not be set to visible in edit mode", 
	    			"Warning", 
	    			JOptionPane.WARNING_MESSAGE
	    		);
    		} catch (Exception e) {}
    		enablePEvent = true;    		
    	}
    }    
}
