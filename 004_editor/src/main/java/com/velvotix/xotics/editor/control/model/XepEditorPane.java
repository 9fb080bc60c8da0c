package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;

/**
 * One editor-pane entry of the XEP configuration: a name, an id, the location of the editing
 * environment's configuration, and whether it is the default editor.
 */
public class XepEditorPane extends XoObjectSupport
{
    // propriétés
    private String    name;
    private String    id;
    private String    location;
    private boolean   defaultEditor;
    /***************************************************************************
    Construit un objet vide.
    ***************************************************************************/
    public XepEditorPane()
    {
        super();
        // The namespace and local name fix the element this object is written as. The other XEP
        // model classes share the same namespace.
        setXmlNameSpace("http://www.velvotix.com/xotics/v4/editor/XEP.dtd");
        setXmlLocalName("editor-pane");
    }
    /***************************************************************************
    Retourne le nom de l'éditeur.
    
    @return Le nom de l'éditeur
    ***************************************************************************/
    public String getName()
    {
        return (name);
    }
    /***************************************************************************
    Modifie la propriété nom de l'éditeur.
    
    @param  name Le nouveau nom de l'éditeur
    @throws java.beans.PropertyVetoException si la modification a été rejetée
                                             par une classe observant les chan-
                                             gements de l'objet.
    ***************************************************************************/
    public void setName(String name)
        throws java.beans.PropertyVetoException
    {
        String oldName = this.name;
        // The veto is fired before the field changes. A rejected name throws here, keeps the old
        // value and sends no change notice.
        vetoableChangeSupport.fireVetoableChange("name",oldName,name);
        this.name = name;
        propertyChangeSupport.firePropertyChange("name",oldName,name);
    }
    /***************************************************************************
    Retourne l'identifiant de l'éditeur.
    
    @return L'identifiant de l'éditeur
    ***************************************************************************/
    public String getId()
    {
        return (id);
    }
    /***************************************************************************
    Modifie la propriété identifiant de l'éditeur.
    
    @param  id Le nouvel identifiant de l'éditeur
    @throws java.beans.PropertyVetoException si la modification a été rejetée
                                             par une classe observant les chan-
                                             gements de l'objet.
    ***************************************************************************/
    public void setId(String id)
        throws java.beans.PropertyVetoException
    {
        String oldId = this.id;
        vetoableChangeSupport.fireVetoableChange("id",oldId,id);
        this.id = id;
        propertyChangeSupport.firePropertyChange("id",oldId,id);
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
        // A null property name is never written.
        if (pPName == null)
            return (false);
        // Text properties are written only when they hold a value, so a null value is left out of
        // the output.
        if (pPName.equals("name"))
            return ((getName() != null)?true:false);
        if (pPName.equals("id"))
            return ((getId() != null)?true:false);
        if (pPName.equals("location"))
            return ((getLocation() != null)?true:false);
        // The flag is written only when true; false is also the value of a newly built object.
        if (pPName.equals("defaultEditor"))
            return (isDefaultEditor());
        return (false);
    }
    /***************************************************************************
    @see com.velvotix.xotics.datamodel.XoObject#clone()
    ***************************************************************************/
    public Object clone()
    {
        // The inherited clone(Object) fills the fresh instance first. The four properties are then
        // copied through the setters, so the usual veto and change events fire on the copy.
        XepEditorPane xoClone = (XepEditorPane)clone(new XepEditorPane());
        // The copy order is name, id, flag, location. If a setter is vetoed, the remaining
        // properties are skipped and the partly filled copy is still returned.
        try {
            xoClone.setName(getName());
            xoClone.setId(getId());
            xoClone.setDefaultEditor(isDefaultEditor());
            xoClone.setLocation(getLocation());
        }
        catch (java.beans.PropertyVetoException pve) {}
        return (xoClone);
    }
    /***************************************************************************
    Retourne la location de la configuration de l'environnement d'édition.
    
    @return La location de la configuration de l'environnement d'édition
    ***************************************************************************/
    public String getLocation()
    {
        return (location);
    }
    /***************************************************************************
    Modifie la location de la configuration de l'environnement d'édition.
    
    @param  location La nouvelle location de la configuration de
            l'environnement d'édition
    @throws java.beans.PropertyVetoException si la modification a été rejetée
                                             par une classe observant les chan-
                                             gements de l'objet.
    ***************************************************************************/
    public void setLocation(String location)
        throws java.beans.PropertyVetoException
    {
        String oldLocation = this.location;
        vetoableChangeSupport.fireVetoableChange("location",oldLocation,
                                                 location);
        this.location = location;
        propertyChangeSupport.firePropertyChange("location",oldLocation,
                                                 location);
    }
    /***************************************************************************
    Indique si l'environnement d'édit est utilise par défaut.
    
    @return Vrai s'il s'agit de l'environnement par défaut
    ***************************************************************************/
    public boolean isDefaultEditor()
    {
        return (defaultEditor);
    }
    /***************************************************************************
    Indique si l'environnement d'édit est utilise par défaut.
    
    @param  defaultEditor Vrai si l'environnement doit être utilisé par défaut
    @throws java.beans.PropertyVetoException si la modification a été rejetée
                                             par une classe observant les chan-
                                             gements de l'objet.
    ***************************************************************************/
    public void setDefaultEditor(boolean defaultEditor)
        throws java.beans.PropertyVetoException
    {
        boolean oldDefaultEditor = this.defaultEditor;
        // The flag is boxed because the change events carry objects. As in the other setters, the
        // veto comes before the assignment, so a rejected value leaves the field unchanged.
        vetoableChangeSupport.fireVetoableChange(
            "defaultEditor",new Boolean(oldDefaultEditor),
            new Boolean(defaultEditor));
        this.defaultEditor = defaultEditor;
        propertyChangeSupport.firePropertyChange(
            "defaultEditor",new Boolean(oldDefaultEditor),new Boolean(defaultEditor));
    }
} // XepEditorPane
