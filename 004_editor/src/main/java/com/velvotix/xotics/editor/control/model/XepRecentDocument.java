package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;

import java.net.URL;

/**
 * One entry of the recent-documents list: the id of the editor used for the document and the
 * document's URL.
 */
public class XepRecentDocument extends XoObjectSupport
{
    // propriétés
    private String editorId;
    private URL    location;
    /***************************************************************************
    Construit un objet vide.
    ***************************************************************************/
    public XepRecentDocument()
    {
        super();
        setXmlNameSpace("http://www.velvotix.com/xotics/v4/editor/XEP.dtd");
        // Namespace and local name give the element this entry is read from and written as.
        setXmlLocalName("recent-document");
    }
    /***************************************************************************
    Retourne l'identifiant de l'éditeur.
    
    @return L'identificateur de l'éditeur
    ***************************************************************************/
    public String getEditorId()
    {
        return (editorId);
    }
    /***************************************************************************
    Modifie l'identifiant de r'éditeur.
    
    @param  editorId Le nouvel identifiant de l'éditeur
    @throws java.beans.PropertyVetoException si la modification a été rejetée
                                             par une classe observant les chan-
                                             gements de l'objet.
    ***************************************************************************/
    public void setEditorId(String editorId)
        throws java.beans.PropertyVetoException
    {
        String oldEditorId = this.editorId;
        // The veto comes before the assignment. A rejected id keeps the previous one and fires no
        // change notice.
        vetoableChangeSupport.fireVetoableChange(
            "editorId",oldEditorId,editorId);
        this.editorId = editorId;
        propertyChangeSupport.firePropertyChange(
            "editorId",oldEditorId,editorId);
    }
    /***************************************************************************
    @see com.velvotix.xotics.datamodel.XoObject#checkXoValidity()
    ***************************************************************************/
    public void checkXoValidity()
        throws com.velvotix.xotics.datamodel.XoValidityException
    {
    }
    /***************************************************************************
    @see com.velvotix.xotics.datamodel.XoObject#isXoPropertyToWrite(String pPName)
    ***************************************************************************/
    public boolean isXoPropertyToWrite(String pPName)
    {
        // pPName must not be null, since equals is called on it directly. Each property is written
        // only when it holds a value, and any other name is never written.
        if (pPName.equals("editorId"))
            return ((getEditorId() != null)?true:false);
        if (pPName.equals("location"))
            return ((getLocation() != null)?true:false);
        return (false);
    }
    /***************************************************************************
    @see com.velvotix.xotics.datamodel.XoObject#clone()
    ***************************************************************************/
    public Object clone()
    {
        // The inherited clone(Object) fills the new instance first. editorId and then location are
        // copied through the setters. A veto stops the copy at that point, and the partial copy is
        // still returned.
        XepRecentDocument xoClone = (XepRecentDocument)clone(new XepRecentDocument());
        try {
            xoClone.setEditorId(getEditorId());
            xoClone.setLocation(getLocation());
        }
        catch (java.beans.PropertyVetoException pve) {}
        return (xoClone);
    }
    /***************************************************************************
    Retourne la localisation du document.
    
    @return La localisation du document
    ***************************************************************************/
    public URL getLocation()
    {
        return (location);
    }
    /***************************************************************************
    Modifie la propriété location.
    
    @param  location La nouvelle localisation du document
    @throws java.beans.PropertyVetoException si la modification a été rejetée
                                             par une classe observant les chan-
                                             gements de l'objet.
    ***************************************************************************/
    public void setLocation(java.net.URL location)
        throws java.beans.PropertyVetoException
    {
        URL oldLocation = this.location;
        // Same order as the other setters: veto, then assign, then notify, with the URL objects
        // themselves as old and new values.
        vetoableChangeSupport.fireVetoableChange(
            "location",oldLocation,location);
        this.location = location;
        propertyChangeSupport.firePropertyChange(
            "location",oldLocation,location);
    }
} // XepRecentDocument
