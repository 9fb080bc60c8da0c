package com.velvotix.xotics.dialect.iml.customizer;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.datatype.ImlTextAttributes;
import com.velvotix.xotics.dialect.iml.editor.ImlTextAttributesPanel;
import com.velvotix.xotics.dialect.iml.model.ImlStyledText;
import com.velvotix.xotics.dialect.iml.model.ImlTextBox;
import com.velvotix.xotics.dialect.iml.model.ImlTextParagraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
	TextBox Customizer.
*/
public final class ImlTextBoxCustomizer
	extends JPanel
	implements Customizer, PropertyChangeListener, XoContainerListener {

		// Document holding the editor text box
		private XoDMInstance tbDocument;
		
		// Local IML text box used by the customizer as the editor
		private ImlTextBox editorBox;
		
		// IML text box being edited
		private ImlTextBox editedBox;
		
		// Disable edited events
		private boolean disableEditedEvents;
		
		// Disable editor events
		private boolean disableEditorEvents;
		
		// Editor Listener
		private EditorListener editorListener;
	
		// Text Attributes editor panel
		private ImlTextAttributesPanel attrPane;
	
		// First time flag, used to tell if customizer designer has been created yet
		private boolean first = true;
			
	/**
		Constructor.
	*/
	public ImlTextBoxCustomizer() {
		// Create toolbar
		JToolBar tools = new JToolBar();
		tools.setFloatable(false);
		
		setLayout(new BorderLayout());
		
		// Add tool bar
		add(tools, BorderLayout.NORTH);
		
		JButton btn = new JButton("Text");
		tools.add(btn);
		
		btn.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Attributes are read as soon as show returns, so they hold the user's choice only
				// if show blocks until the panel closes.
				attrPane.editAttributes(ImlTextAttributesPanel.TEXT_EDIT, new ImlTextAttributes());
				attrPane.setLocationRelativeTo(editorBox);
				attrPane.show();
			
				// Styling the editor box reaches the edited box through EditorListener.
				editorBox.applyTextStyle(attrPane.getAttributes());
			}
		} );
		
		btn = new JButton("Para");
		tools.add(btn);
		
		btn.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				attrPane.editAttributes(ImlTextAttributesPanel.PARAGRAPH_EDIT, new ImlTextAttributes());
				attrPane.setLocationRelativeTo(editorBox);
				attrPane.show();
			
				editorBox.applyParagraphStyle(attrPane.getAttributes());
			}
		} );
		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// Create editor listener
		editorListener = new EditorListener();
		
		// Create attributes panel
		attrPane = new ImlTextAttributesPanel();
	}
	
	
	/**
		Set specified IML text box for customization.
	*/
	public void setObject(Object bean) {
		if (!(bean instanceof ImlTextBox)) {
			releaseObject();
			return;
		}
		
		// Cast to IML text for editing
		ImlTextBox tb = (ImlTextBox) bean;
		
		// The editor document and box are built once and reused for later beans. If building
		// throws, the exception is swallowed, editorBox stays null and the build is not retried.
		if (first) {
			first = false;
			
			// Create text box document
			XoDMInstance sourceDocument = tb.getXoDMInstance();
			XoEnvironment env = sourceDocument.getEnvironment();
			
			try {
				// Create document
				tbDocument = env.getFactory().createDMInstance("http://www.velvotix.com/IML/iml400.dtd", "",
					"iml", null, null);
				
				// add display body container
				XoContainer div = (XoContainer) tbDocument.getRegistry().createXoObject(
					"http://www.velvotix.com/IML/iml400.dtd", "display");
																
				tbDocument.addChild(div, tbDocument.getRoot());
				
				// add text box
				editorBox = (ImlTextBox) tbDocument.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd",
					"textbox");
					
				editorBox.setBackground(Color.white);
				editorBox.setEditable(true);
				editorBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
					BorderFactory.createEmptyBorder(5,5,4,4)));
				
				// Add to document
				tbDocument.addChild(editorBox, div);
				
				// Add to this panel
				add(editorBox, BorderLayout.CENTER);
				
				// add listeners
				tbDocument.addXoContainerListener(editorListener);
				// Listeners are attached after the display container and editor box are added, so
				// those insertions are not routed to the edited box.
				tbDocument.addPropertyChangeListener(editorListener);
			} catch (Exception e) { }
		}
		
		// Clean up first
		releaseObject();
		
		// persist reference to text box being edited
		editedBox = tb;
		
		XoDMInstance doc = editedBox.getXoDMInstance();
		
		// add listeners
		doc.addXoContainerListener(this);
		// The listener is on the whole document, so changes from anywhere in it arrive here and
		// checkOwner filters them.
		doc.addPropertyChangeListener(this);
		
		// Stops EditorListener from echoing this copy back into the edited box. There is one flag
		// per direction, so neither side's writes are replayed on the other.
		disableEditorEvents = true;
		
		// Copy document being edited into local editor box
		try {
			XoObject[] p = editedBox.getXoChildren();
			
			for (int i = 0; i < p.length; i++) {
				// Paragraphs go in at their own index so both boxes keep the same order. Later
				// events map objects between the boxes by this position.
				addEditPara(true, (ImlTextParagraph) p[i], i);
			}
		} catch (Exception e) { }
		
		disableEditorEvents = false;
	}
	
	
	/**
		XoContainer Event
		
		@param ce
			XoContainerEvent with details of change that to be processed
	*/
	public void childAdded(XoContainerEvent ce) {
		if (disableEditedEvents) {
			return;
		}
		
		XoContainer parentObject = ce.getContainer();
		
		// Only changes in the edited box itself or in one of its direct paragraphs are handled.
		if (parentObject != editedBox && !checkOwner(parentObject)) {
			return;
		}
	
		XoObject object = ce.getChild();
		
		if (parentObject instanceof ImlTextBox) {
			disableEditorEvents = true;
		
			// Add para
			addEditPara(true, (ImlTextParagraph) object, ce.getChildIndex());
		
			disableEditorEvents = false;
		} else {
			// The matching editor paragraph is found by position among its siblings. This relies
			// on both boxes holding the same paragraphs in the same order.
			ImlTextParagraph para = (ImlTextParagraph) editorBox.getXoChildren(XoUtilities.getIndexOfChild(parentObject));
		
			disableEditorEvents = true;
		
			// text
			addEditText(para, (ImlStyledText) object, ce.getChildIndex());
		
			disableEditorEvents = false;
		}
	}
	
	
	/**
		XoContainer Event
		
		@param ce
			XoContainerEvent with details of change that to be processed
	*/
	public void childRemoved(XoContainerEvent ce) {
		if (disableEditedEvents) {
			return;
		}
		
		XoContainer parentObject = ce.getContainer();
		
		if (parentObject != editedBox && !checkOwner(parentObject)) {
			return;
		}
		
		
		XoObject object = ce.getChild();
		
		if (parentObject instanceof ImlTextBox) {
			disableEditorEvents = true;
		
			// Remove paragraph
			removeEditPara(true, (ImlTextParagraph) editorBox.getXoChildren(ce.getChildIndex()));
		
			disableEditorEvents = false;
		} else {
			ImlTextParagraph para = (ImlTextParagraph) editorBox.getXoChildren(XoUtilities.getIndexOfChild(parentObject));
		
			disableEditorEvents = true;
		
			// Remove text
			removeEditText(para, ce.getChildIndex());
		
			disableEditorEvents = false;
		}
	}
	
	
	/**	
		XoPropertyChangeListener (and PropertyChangeListener) Event Listener.
		
		@param pce
			PropertyChangeEvent
	*/
	public void propertyChange(PropertyChangeEvent pce) {
		if (disableEditedEvents) {
			return;
		}

		String propertyName = pce.getPropertyName();
		XoObject object = (XoObject) pce.getSource();
		
		// Check Object type ownership
		if (!checkOwner(object)) {
			return;
		}
		
		// Check property type
		if (propertyName.equals("attributes")) {
			if (object instanceof ImlTextParagraph) {
				// Paragraph
				ImlTextParagraph para = (ImlTextParagraph) editorBox.getXoChildren(XoUtilities.getIndexOfChild(object));
		
				try {
					disableEditorEvents = true;
		
					// Set paragraph attributes
					para.setAttributes(new ImlTextAttributes((ImlTextAttributes) pce.getNewValue()));
					
					disableEditorEvents = false;
				} catch (Exception ex) { }
			} else
				if (object instanceof ImlStyledText) {
					// Text
					ImlTextParagraph para = (ImlTextParagraph) editorBox.getXoChildren(XoUtilities.getIndexOfChild(object.getXoParent()));
					ImlStyledText styledText = (ImlStyledText) para.getXoChildren(XoUtilities.getIndexOfChild(object));
				
					try {
						disableEditorEvents = true;
		
						// Set text attributes
						styledText.setAttributes(new ImlTextAttributes((ImlTextAttributes) pce.getNewValue()));
						disableEditorEvents = false;
					} catch (Exception ex) { }
				}
		} else
			if (propertyName.equals("xoTextContent")) {
				// Text content
				ImlTextParagraph para = (ImlTextParagraph) editorBox.getXoChildren(XoUtilities.getIndexOfChild(object.getXoParent()));
				ImlStyledText styledText = (ImlStyledText) para.getXoChildren(XoUtilities.getIndexOfChild(object));
					
				try {
					disableEditorEvents = true;
					styledText.setXoTextContent((String) pce.getNewValue());
					disableEditorEvents = false;
				} catch (Exception e) { }
			}
	}
	
	
	/**
		Add Para at specified paragraph index in text box
		
		@param editor
			The editor text box to operate on
			
		@param para
			The Iml paragraph to append
			
		@param index
			The Iml paragraph Index
	*/
	private void addEditPara(boolean editor, ImlTextParagraph para, int index) {
		try {
			ImlTextBox tb;
			
			// true writes into the editor box, false into the edited box.
			if (editor) {
				tb = editorBox;
			} else {
				tb = editedBox;
			}
			
			XoDMInstance doc = tb.getXoDMInstance();
			
			ImlTextParagraph newPara = (ImlTextParagraph) doc.getRegistry().createXoObject(
				"http://www.velvotix.com/IML/iml400.dtd", "paragraph");
			ImlTextAttributes attrs = para.getAttributes();
			
			if (attrs != null) {
				newPara.setAttributes(new ImlTextAttributes(attrs));
			}
			
			// Add to editor tree
			doc.addChild(newPara, tb, index);
			
			// Add text
			XoObject[] p = para.getXoChildren();
			
			for (int i = 0; i < p.length; i++) {
				addEditText(newPara, (ImlStyledText) p[i], i);
			}
		} catch (Exception e) { }
	}
	
	
	/**
		Add Text at specified text index in specified paragraph
		
		@param para
			The Iml paragraph to append text to
			
		@param styledText
			The text to be copied
			
		@param index
			The text Index value
			
	*/
	private void addEditText(ImlTextParagraph para, ImlStyledText styledText, int index) {
		try {
			XoDMInstance doc = para.getXoDMInstance();
			
			ImlStyledText newText = (ImlStyledText) doc.getRegistry().createXoObject(
				"http://www.velvotix.com/IML/iml400.dtd", "text");
			newText.setXoTextContent(styledText.getXoTextContent());
		
			ImlTextAttributes attrs = styledText.getAttributes();
			
			if (attrs != null) {
				newText.setAttributes(new ImlTextAttributes(attrs));
			}
		
			// Add to editor tree
			doc.addChild(newText, para, index);	
		} catch (Exception e) { }
	}

	
	/**
		Remove text located at specified index in specified paragraph

		@param para
			The paragraph containing the text to be removed
		
		@param index
			Index location of text associated with the paragraph
	*/
	private void removeEditText(ImlTextParagraph para, int index) {
		try {
			XoDMInstance doc = para.getXoDMInstance();
		
			// Remove from editor tree
			doc.remove(para.getXoChildren(index));
		} catch (Exception e) { }
	}
	
	
	/**
		Remove paragraph from paragraph index in text box.
		
		@param editor
			Parent text box
			
		@param para
			Paragraph to be removed
	*/
	private void removeEditPara(boolean editor, ImlTextParagraph para) {
		try {
			ImlTextBox tb;
			
			if (editor) {
				tb = editorBox;
			} else {
				tb = editedBox;
			}
			
			// Remove from editor tree
			tb.getXoDMInstance().remove(para);
		} catch (Exception e) { }
	}

	
	/**
		Check XoObject ownnership.
		Checks that the specified object is a ImlTextParagraph directly underneath
		the edited box, or a ImlStyledText child of such a paragraph.
		
		@param object
			XoObject to be checked.
			
		@return
			true if specified object is owned, false otherwise.
	*/
	private boolean checkOwner(XoObject object) {
		ImlTextParagraph para = null;
		
		if (object instanceof ImlStyledText) {
			para = (ImlTextParagraph) object.getXoParent();
		} else
			if (object instanceof ImlTextParagraph) {
				para = (ImlTextParagraph) object;
			} else {
				// Any other type is not owned. A text's paragraph must sit directly under
				// editedBox.
				return false;
			}
			
		if (para.getXoParent() == editedBox) {
			return true;
		}
		
		return false;
	}
	
	
	/**
		Clean up object and listeners.
	*/
	private void releaseObject() {
		// Nothing is released before the first edited box is set.
		if (editedBox != null) {
			// Remove listeners
			XoDMInstance doc = editedBox.getXoDMInstance();
			
			if (doc != null) {
				doc.removeXoContainerListener(this);
				doc.removePropertyChangeListener(this);
			}

			// Emptying the editor must not reach EditorListener, or it would remove the matching
			// paragraphs from the box being released.
			disableEditorEvents = true;
		
			// Remove all editor tree
			if (editorBox != null) {
				try {
					XoObject[] p = editorBox.getXoChildren();
				
					for (int i = 0; i < p.length; i++) {
						tbDocument.remove(p[i]);
					}
				} catch (Exception e) { }
			}
			
			disableEditorEvents = false;	
		}
	}
	
	
	
	/**
		private class ImlTextBoxCustomizer.EditorListener
		
		Description:	
			Router of messages from the XoDMInstance (TextBox XML editor) to 
			appropriate references of same type in the editing target (TextBox that was selected)
	*/
	private class EditorListener implements PropertyChangeListener, XoContainerListener {
		
		/**
			Constructor.
		*/
		EditorListener() {

		}
		
		
		
		/**
			XoContainer Event
			
			@param ce
				XoContainerEvent with details of change that to be processed
		*/
		public void childAdded(XoContainerEvent ce) {
			// There is no ownership check here, because the editor document holds only the display
			// container and editor box, added before this listener was attached.
			if (disableEditorEvents) {
				return;
			}
			
			XoContainer parentObject = ce.getContainer();
			XoObject object = ce.getChild();
			
			if (parentObject instanceof ImlTextBox) {
				// Writes into the edited box happen under disableEditedEvents so the customizer's
				// own listener does not copy them back.
				disableEditedEvents = true;
			
				// Add paragraph
				addEditPara(false, (ImlTextParagraph) object, ce.getChildIndex());
			
				disableEditedEvents = false;
			} else {
				// The editor paragraph's index picks the edited paragraph, mapping by position in
				// the other direction.
				ImlTextParagraph para = (ImlTextParagraph) editedBox.getXoChildren(XoUtilities.getIndexOfChild(parentObject));
			
				disableEditedEvents = true;
			
				// text
				addEditText(para, (ImlStyledText) object, ce.getChildIndex());
			
				disableEditedEvents = false;
			}
		}
		
		
		/**
			XoContainer Event
			
			@param ce
				XoContainerEvent with details of change that to be processed
		*/
		public void childRemoved(XoContainerEvent ce) {
			if (disableEditorEvents) {
				return;
			}
			
			XoContainer parentObject = ce.getContainer();
			XoObject object = ce.getChild();
			
			if (parentObject instanceof ImlTextBox) {
				disableEditedEvents = true;
			
				// Remove paragraph
				removeEditPara(false, (ImlTextParagraph) editedBox.getXoChildren(ce.getChildIndex()));
			
				disableEditedEvents = false;
			} else {
				ImlTextParagraph para = (ImlTextParagraph) editedBox.getXoChildren(XoUtilities.getIndexOfChild(parentObject));
			
				disableEditedEvents = true;
			
				// Remove text
				removeEditText(para, ce.getChildIndex());
			
				disableEditedEvents = false;
			}
		}
		
		
		/**	
			XoPropertyChangeListener (and PropertyChangeListener) Event Listener.
			
			@param pce
				PropertyChangeEvent
		*/
		public void propertyChange(PropertyChangeEvent pce) {
			if (disableEditorEvents) {
				return;
			}
	
			String propertyName = pce.getPropertyName();
			XoObject object = (XoObject) pce.getSource();
			
			// Check property type
			if (propertyName.equals("attributes")) {
				if (object instanceof ImlTextParagraph) {
					// Paragraph
					ImlTextParagraph para = (ImlTextParagraph) editedBox.getXoChildren(XoUtilities.getIndexOfChild(object));
			
					try {
						disableEditedEvents = true;
			
						// Set paragraph attributes
						para.setAttributes(new ImlTextAttributes((ImlTextAttributes) pce.getNewValue()));
						disableEditedEvents = false;
					} catch (Exception ex) { }
				} else
					if (object instanceof ImlStyledText) {
						// Text
						ImlTextParagraph para = (ImlTextParagraph) editedBox.getXoChildren(XoUtilities.getIndexOfChild(object.getXoParent()));
						ImlStyledText styledText = (ImlStyledText) para.getXoChildren(XoUtilities.getIndexOfChild(object));
					
						try {
							disableEditedEvents = true;
			
							// Set text attributes
							styledText.setAttributes(new ImlTextAttributes((ImlTextAttributes) pce.getNewValue()));
							disableEditedEvents = false;
						} catch (Exception ex) { }
					}
			} else
				if (propertyName.equals("xoTextContent")) {
					// Text content
					ImlTextParagraph para = (ImlTextParagraph) editedBox.getXoChildren(XoUtilities.getIndexOfChild(object.getXoParent()));
	
					ImlStyledText styledText = (ImlStyledText) para.getXoChildren(XoUtilities.getIndexOfChild(object));
											
					try {
						disableEditedEvents = true;
						styledText.setXoTextContent( (String) pce.getNewValue());
						disableEditedEvents = false;
					} catch (Exception e) { }
				}
		}
	}
	
}
