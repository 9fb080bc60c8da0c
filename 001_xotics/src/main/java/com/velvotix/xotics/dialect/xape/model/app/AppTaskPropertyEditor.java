/*
 * Edits a property whose value is an XapTask by letting the user type the task's class name into a
 * single text field. The field's document listener only raises a dirty flag, and getValue rebuilds
 * the task from the typed name when next asked, so edits cost nothing until read. Tasks are
 * created through the class resource of the owner property's data model instance, so setProperty
 * must be called before any text is turned into a task. The property change listener methods do
 * nothing, so callers must poll getValue.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;
import com.velvotix.xotics.dialect.xape.engine.XapTask;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class AppTaskPropertyEditor implements XoPropertyEditor{

	/**
	 * The current task, or null when unset or when the typed class name could not be turned into a
	 * task.
	 */
	private Object value;
	private JPanel editorPane;
	private JTextField ecClassTF; 
	/**
	 * Set by the text field's listener on every edit and cleared whenever the field and value are
	 * brought back in step.
	 */
	private boolean needUpdate;
	private XoProperty ownerProperty;
	
	public AppTaskPropertyEditor() {
		super();
		value=null;
		editorPane=null;
		needUpdate=false;
	}
	
	public Object getValue() {
		// The editor pane must exist, since the text field is only created with it.
		if(needUpdate && editorPane!=null){
			needUpdate=false;
			try{
				value= createTask( ecClassTF.getText());
			}
			catch(Exception e){
				// A bad class name yields null instead of an error, so reading the value never
				// throws.
				value= null;
			}
		}
		return value;
	}

	public boolean isPaintable() {
		return false;
	}

	public void paintValue(Graphics gfx, Rectangle box) {
	}

	public String getJavaInitializationString() {
		return "";
	}

	public String getAsText() {
		Object v = getValue();
		String s = null;
		// Returns null for no value, so the text form of an empty editor is null rather than an
		// empty string.
		if(v instanceof XapTask){
			s = v.getClass().getName();
		}
		return s;
	}

	public void setAsText(String text) throws IllegalArgumentException {
		setValue( createTask(text));
	}
	
	/**
	 * Any failure, including a missing owner property, an unknown class or a class that is not an
	 * XapTask, becomes an IllegalArgumentException carrying the class name.
	 */
	private XapTask createTask( String taskClassName)  throws IllegalArgumentException{
		XapTask task = null;
		try{
			task = (XapTask) ownerProperty.getOwnerObject().getXoDMInstance().getClassResource(taskClassName).newInstance();
		}
		catch(Exception e){
			throw new IllegalArgumentException(taskClassName);
		}
		return task;
	}

	public String[] getTags() {
		return new String[0];
	}

	public Component getCustomEditor() {
		// The pane is built once and reused, and later calls only refresh the field's text.
		if( editorPane==null){
			editorPane = new JPanel();
			editorPane.setLayout(new BoxLayout(editorPane,BoxLayout.X_AXIS));
			ecClassTF = new JTextField();
			ecClassTF.getDocument().addDocumentListener(
				new DocumentListener(){
					public void changedUpdate(DocumentEvent e) {
						needUpdate=true;
					}
					public void insertUpdate(DocumentEvent e) {
						needUpdate=true;
					}
					public void removeUpdate(DocumentEvent e) {
						needUpdate=true;
					}
				}
			);
			editorPane.add(ecClassTF);
		}
		
		needUpdate = false;
		ecClassTF.setText( getAsText());
		
		return editorPane;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}

	/**
	 * Anything that is not an XapTask, null included, clears the value.
	 */
	public void setValue(Object value) {
		if( value instanceof XapTask){
			this.value=value;
			if( editorPane!=null){
				ecClassTF.setText( this.value.getClass().getName());
				// Cleared after setText because setting the text fires the listener, which would
				// otherwise mark this programmatic change as a user edit.
				needUpdate=false;
			}
		}
		else{
			this.value=null;
			if( editorPane!=null){
				ecClassTF.setText( "");
				needUpdate=false;
			}
		}
	}
	
	public void setProperty(XoProperty property) {
		ownerProperty = property;
	}
}
