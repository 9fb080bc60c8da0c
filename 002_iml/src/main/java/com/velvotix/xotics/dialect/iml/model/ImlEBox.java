/*
 * Embeds another IML document inside a Swing panel: setting dmUrl loads that document through
 * ImlPlayer using the environment of the owning data-model instance, and setup picks the loaded
 * document's displayable component and places it in the panel's centre. A document can also be
 * supplied directly through setDocument; either path first unloads any current document, which
 * empties the panel. Bean-style setters fire a vetoable change before storing and a property
 * change after, and isXoPropertyToWrite decides which properties are serialised. setXoDMInstance
 * must be called before setDmUrl, because loading reads the environment from that instance.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JPanel;

public class ImlEBox extends JPanel implements XoObject{
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	private String xmlLocalName;
	private String xmlNameSpace;
	private byte xmlWhiteSpace = 1;
	private URL dmUrl;
	private String styleId;
	/**
	 * Embedded document currently shown; null when nothing is loaded, and reset to null by unload.
	 */
	private XoDMInstance document;
	public ImlEBox(){
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("ebox");
		// BorderLayout lets the single embedded component fill the panel through the CENTER slot.
		setLayout(new BorderLayout());
	}
	public XoDMInstance getDocument() {
		return document;
	}
	public void setDocument(XoDMInstance document) throws XoException {
		// Unloading first removes the previous document's component so the panel never holds two
		// embedded components at once.
		if (this.document != null)
			unload();
		this.document = document;
		setup();
	}
	/**
	 * Returns the component locale, or <code>null</code> if it
	 * cannot be resolved.
	 */
	public Locale getLocale() {
		try {
			return super.getLocale();
		}
		catch (Exception e) {
			return null;
		}
	}
	public void setName(String name) {
		// The old value is read before the change so listeners receive both values; the alignment
		// and tooltip setters follow the same pattern.
		String oldName = super.getName();
		super.setName(name);
		firePropertyChange("name", oldName, name);
	}
	public void setAlignmentX(float alignmentX) {
		float oldAlignmentX = super.getAlignmentX();
		super.setAlignmentX(alignmentX);
		firePropertyChange(
			"alignmentX",
			new Float(oldAlignmentX),
			new Float(alignmentX));
	}
	public void setAlignmentY(float alignmentY) {
		float oldAlignmentY = super.getAlignmentY();
		super.setAlignmentY(alignmentY);
		firePropertyChange(
			"alignmentY", 
			new Float(oldAlignmentY),
			new Float(alignmentY));
	}
	public void setToolTipText(String text) {
		String oldToolTipText = super.getToolTipText();
		super.setToolTipText(text);
		firePropertyChange("toolTipText", oldToolTipText, text);
	}
	public boolean equalsXoObject(XoObject object){
		return false;
	}
	public byte getXmlWhiteSpace(){
		return xmlWhiteSpace;
	}
	public void setXmlWhiteSpace(byte xmlWhiteSpace) throws PropertyVetoException {
		byte oldXmlWhiteSpace = this.xmlWhiteSpace;
		// A veto throws PropertyVetoException here, before the field is assigned, so the old value
		// stays.
		fireVetoableChange("xmlWhiteSpace", new Byte(oldXmlWhiteSpace), new Byte(xmlWhiteSpace));
		this.xmlWhiteSpace = xmlWhiteSpace;
		firePropertyChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
	}
	public String getXmlLocalName(){
		return xmlLocalName;
	}
	public void setXmlLocalName(String xmlLocalName){
		this.xmlLocalName = xmlLocalName;
	}
	public String getXmlNameSpace(){
		return xmlNameSpace;
	}
	public void setXmlNameSpace(String xmlNameSpace){
		this.xmlNameSpace = xmlNameSpace;
	}
	public XoContainer getXoParent(){
		return xoParent;
	}
	public void setXoParent(XoContainer xoParent){
		this.xoParent = xoParent;
	}
	public XoDMInstance getXoDMInstance(){
		return dmInstance;
	}
	public void setXoDMInstance(XoDMInstance dmInstance){
		this.dmInstance = dmInstance;
	}
	public void setIntegrated(boolean integrated){
	}
	public URL getDmUrl(){
		return dmUrl;
	}
	public void setDmUrl(URL dmUrl) throws PropertyVetoException {
		URL oldDmUrl = this.dmUrl;
		// Vetoing aborts before dmUrl is stored or any document is loaded.
		fireVetoableChange("dmUrl", oldDmUrl, dmUrl);
		this.dmUrl = dmUrl;
		try {
			// Replaces any current document with the one at the new URL; requires dmInstance to be
			// set, as load reads its environment.
			load();
		} catch (XoException e) {
		}
		firePropertyChange("dmUrl", oldDmUrl, dmUrl);
	}
	public String getStyleId(){
		return styleId;
	}
	public void setStyleId(String styleId) throws PropertyVetoException {
		String oldStyleId = this.styleId;
		fireVetoableChange("styleId", oldStyleId, styleId);
		this.styleId = styleId;
		firePropertyChange("styleId", oldStyleId, styleId);
	}
	public void checkXoValidity() throws XoValidityException{
		// Only dmUrl is checked, so a panel filled through setDocument alone still fails this
		// check.
		if (getDmUrl() == null) {
			throw new XoValidityException(this, "'dmUrl' property is not set");
		}
	}
	public boolean isXoPropertyToWrite(String propertyName){
		if (propertyName == null) return false;
		// dmUrl is always written, even when null; name, styleId and toolTipText only when
		// non-null; visual properties such as font and border never.
		if (propertyName.equals("dmUrl")){
			return true;
		}
		if (propertyName.equals("name")){
			if ( getName() != null ) return true;
			else return false;
		}
		else if (propertyName.equals("opaque")){
			return false;
		}
		else if (propertyName.equals("font")){
			return false;
		}
		else if (propertyName.equals("foreground")){
			return false;
		}
		else if (propertyName.equals("background")){
			return false;
		}
		else if (propertyName.equals("border")){
			return false;
		}
		else if (propertyName.equals("styleId")){
			if ( getStyleId() != null) return true;
			else return false;
		}		
		else if (propertyName.equals("preferredSize")){
			// Sizes are written only when set explicitly; minimum and maximum are also skipped
			// when they equal the ImlConstants defaults.
			if ( getPreferredSize() == null || !isPreferredSizeSet() ) return false;
			else return true;
		}
		else if (propertyName.equals("minimumSize")){
			if (	getMinimumSize() == null || 
					!isMinimumSizeSet() || 
					getMinimumSize().equals(ImlConstants.MIN_SIZE)) return false;
			else return true;
		}
		else if (propertyName.equals("maximumSize")){
			if (	getMaximumSize() == null || 
					!isMaximumSizeSet() || 
					getMaximumSize().equals(ImlConstants.MAX_SIZE)) return false;
			else return true;
		}		
		else if (propertyName.equals("alignmentX")){
			// Alignment is written only when it differs from the centred 0.5f, e.g. 0.0f is
			// written and 0.5f is not.
			if ( getAlignmentX() != 0.5f ) return true;
			else return false;
		}
		else if (propertyName.equals("alignmentY")){
			if ( getAlignmentY() != 0.5f ) return true;
			else return false;
		}
		else if (propertyName.equals("toolTipText")){
			if ( getToolTipText() != null ) return true;
			else return false;
		}
		else return false;
	}
	public Object clone(){
		ImlEBox ebox = new ImlEBox();
		ebox.setXoDMInstance(getXoDMInstance()); // loading dmUrl needs the environment
		// A veto on any setter ends copying at that point and the clone is returned as filled so
		// far.
		try{
			// Triggers a separate load of the URL for the clone rather than moving this panel's
			// component.
			ebox.setDmUrl(getDmUrl());
			ebox.setXoDMInstance(null); // the document that the clone is added to owns it
			ebox.setName(getName());
			ebox.setOpaque(isOpaque());
			ebox.setFont(getFont());	
			ebox.setForeground(getForeground());
			ebox.setBackground(getBackground());
			ebox.setStyleId(getStyleId());	
			// Sizes are copied only if set explicitly, so an unset size stays computed from the
			// clone's own content.
			if ( isPreferredSizeSet() ){
				ebox.setPreferredSize(getPreferredSize());
			}
			if ( isMinimumSizeSet() ){
				ebox.setMinimumSize(getMinimumSize());
			}
			if ( isMaximumSizeSet() ){
				ebox.setMaximumSize(getMaximumSize());
			}
			ebox.setAlignmentX(getAlignmentX());
			ebox.setAlignmentY(getAlignmentY());
			ebox.setBorder(getBorder());
			ebox.setToolTipText(getToolTipText());
		} catch (PropertyVetoException pe){
		}
		return ebox;
	}
	/**
     * Load the document at dmUrl and configure this component according
     * to the document content.
     * @throws XoException 
     */
	private void load() throws XoException{
		if ( document != null ) unload();
        // Load document
        HashMap parameters = new HashMap();
        // Parameter map handed to ImlPlayer.loadAndInit, with HISTORY_SIZE set to 0.
        parameters.put("HISTORY_SIZE", new Integer(0));
		// dmInstance must be non-null here, otherwise getEnvironment throws NullPointerException.
		document = ImlPlayer.loadAndInit(dmInstance.getEnvironment(), dmUrl, parameters);
		setup();
	}
	private void setup() throws XoException {
		// Nothing is added when the document offers no displayable component, leaving the panel
		// empty.
		Component component = ImlPlayer.selectDisplayableComponent(document);
		if (component != null) {
		    // Frame components are detached before being added here
		    if (component instanceof ImlFrameComponent) {
		        // Detaching yields the component to add in place of the frame component itself.
		        component = ((ImlFrameComponent) component).detach();
		    }
		    // Add component
		    this.add(component, BorderLayout.CENTER);		    
			try{
				// Re-lays out the panel so the new child gets its size; exceptions from layout are
				// ignored.
				validate();
			} catch ( Exception e ){}
		}
	}
    private void unload() {
        // The document is cleared before the children are removed, so getDocument returns null
        // even if removal throws.
        document = null;
		try{
			removeAll();
			validate();
		} catch ( Exception e ){}
    }	
}
