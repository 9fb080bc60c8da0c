package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * Root container of an XEP document. It sets the namespace but no local name of its own.
 */
public class XepRoot extends XoContainerSupport
		implements XoRoot
{
  /***************************************************************************
  Construit un objet vide.
  ***************************************************************************/
  public XepRoot()
  {
    super();
    setXmlNameSpace("http://www.velvotix.com/xotics/v4/editor/XEP.dtd");
  }
  /**
   * No constraint is placed on the document instance, so every instance passes.
   */
  public void checkXoDMInstanceValidity()
		throws XoValidityException
	{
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
    // No property of the root is ever written, whatever the name asked for.
    return (false);
  }
  /***************************************************************************
  Retourne une copie de cet objet.

  @return Une copie de cet objet.
  ***************************************************************************/
  public Object clone()
  {
    // All copying is left to the inherited clone(Object) applied to a fresh root.
    return (clone(new XepRoot()));
  }
  /***************************************************************************
  Initialise l'objet lors de son instanciation par l'usine à objets. Cette 
  méthode doit avoir été appelée avant de faire appel à la méthode 
  xoRelease().
  ***************************************************************************/
  public void xoInitialize(Object pInstantiator)
    throws com.velvotix.xotics.datamodel.XoException
  {
  }
  /***************************************************************************
  Libère l'objet lors de sa suppression par l'usine à objets. Après cette mé-
  thode, l'objet n'est plus viable du tout.
  ***************************************************************************/
  public void xoRelease()
  {
  }
} // XepRoot
