package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.dialect.iml.model.ImlLabel;
import com.velvotix.xotics.editing.util.XoElementRef;
import com.velvotix.xotics.editing.util.XoElementRefSelection;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyVetoException;

/**
 * A label naming an element and its namespace prefix, which can be dragged out as an element
 * reference. The class is final, so no subclass can change its XML name.
 */
public final class XepLibraryItem extends ImlLabel
{
  // propriétés
  private String nsref;
  private String element;
  /***************************************************************************
  Duplique l'objet.
  ***************************************************************************/
  public Object clone()
  {
    // The element is copied before nsref. A failure on either one skips what follows, and the copy
    // is still returned.
    XepLibraryItem e = 
      (XepLibraryItem)clone(new XepLibraryItem());
    try
    {
      e.setElement(getElement());
      e.setNsref(getNsref());
    }
    catch (Exception exc)
    {
    }
    return (e);
  }
  /***************************************************************************
  Retourne les données à transférer sous forme d'un objet supportant l'inter-
  face java.awt.datatransfer.Transferable.

  @return Les informations du libellé.
  ***************************************************************************/
  public Transferable getTransferableData()
  {
    // Packs both fields into the element-reference form that setTransferableData and a drop on an
    // editor read back.
    return (new XoElementRefSelection(
              new XoElementRef(nsref,element)));
  }
  /***************************************************************************
  Modifie les données du libellé en fonction du transférable qui est  fourni.

  @param t Les nouvelles données du libellé.
  ***************************************************************************/
  public void setTransferableData(Transferable t)
  {
    try
    {
      // Only the element-reference flavor is read. Other transferables are ignored. Any failure
      // stops the update where it happens without reporting an error, and the element is always
      // set before nsref.
      DataFlavor df = XoElementRefSelection.elementRefFlavor;
      if (t.isDataFlavorSupported(df))
      {
        XoElementRef er = (XoElementRef)t.getTransferData(df);
        setElement(er.getElement());
        setNsref(er.getNSRef());
      }
    }
    catch (Exception e)
    {}
  }
  // je reprends les fonctions qui gèrent les espaces de noms  
  public String getXmlLocalName() { return ("library-item"); }
  /**
   * These override the inherited accessors, so this label is always written as library-item in the
   * XEP namespace.
   */
  public String getXmlNameSpace() { return ("http://www.velvotix.com/xotics/v4/editor/XEP.dtd"); }
  // propriétés
  public boolean isXoPropertyToWrite(String pPName)
  {
    // element and nsref are always written, even when null. pPName must not be null, since equals
    // is called on it.
    if (pPName.equals("element"))
      return (true);
    if (pPName.equals("nsref"))
      return (true);
    return (super.isXoPropertyToWrite(pPName));
  }
  /***************************************************************************
  Retourne le préfixe d'espace de noms de l'élément.

  @return Le préfixe d'espace de noms
  ***************************************************************************/
  public String getNsref()
  {
    return (nsref);
  }
  /***************************************************************************
  Modifie le préfixe d'espace de noms.

  @param pNSRef Le nouveau préfixe d'espace de noms
  ***************************************************************************/
  public void setNsref(String pNSRef)
    throws PropertyVetoException
  {
    String oldNsRef = nsref;
    fireVetoableChange("nsref",oldNsRef,pNSRef);
    nsref = pNSRef;
    firePropertyChange("nsref",oldNsRef,pNSRef);
  }
  /***************************************************************************
  Retourne le nom de l'élément.

  @return L'élément
  ***************************************************************************/
  public String getElement()
  {
    return (element);
  }
  /***************************************************************************
  Modifie l'élément.

  @param pElement Le nouveau nom d'élément, qui est ausii l'étiquette de la
         popup.
  ***************************************************************************/
  public void setElement(String pElement)
    throws PropertyVetoException
  {
    String oldElement = element;
    fireVetoableChange("element",oldElement,pElement);
    element = pElement;
    firePropertyChange("element",oldElement,pElement);
    // Setting the element also replaces the label text after the change notice, so the text
    // follows the element name; a null element clears it.
    if (pElement != null)
      setText(pElement);
    else
      setText(null);
  }
}
