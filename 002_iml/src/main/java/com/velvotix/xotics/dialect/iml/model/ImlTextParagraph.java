/*
 * Keeps a paragraph of styled-text children, one flat string joining their text, and an
 * AttributedString carrying the paragraph's attributes overlaid with each child's own. Container
 * events and property-change events from the paragraph and its children drive every update.
 * Changed text is spliced into the flat string at the child's start index, later children's start
 * indexes are shifted by the size change, and the attributed string is rebuilt. Start indexes stay
 * contiguous in child order, because each child starts where its predecessor's text ends.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.datatype.ImlTextAttributes;

import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Set;

/**
* An adapter (decorator for composition)
*/
public class ImlTextParagraph 
       extends XoContainerSupport 
       implements PropertyChangeListener
{
  private ImlTextAttributes  attributes;
  /**
   * Rebuilt from scratch by updateAttributes; it holds a single space when there is no text,
   * because attributes cannot be applied to a zero-length AttributedString.
   */
  private AttributedString   attrTextContent;
  /**
   * Concatenation of all children's text in child order; each child's start index points into it.
   */
  private String             textContent;


  
  public ImlTextParagraph()
  {
    super();
    this.setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
    this.setXmlLocalName("paragraph");
    this.addXoContainerListener(new XoContainerListener(){
                                public   void   childAdded(XoContainerEvent xce)
                                {
                                  // Example: children A "ab" at 0 and B "cd" at 2; adding X "xyz"
                                  // at index 1 gives X start 2, text "abxyzcd", and B (index 2)
                                  // shifts by 3 to 5.
                                  int charsAdded = addChildText((ImlStyledText)xce.getChild(), xce.getChildIndex());
                                  if(charsAdded > 0)
                                    updateAttributes(true, xce.getChildIndex()+1, charsAdded);
                                }
                                public   void   childRemoved(XoContainerEvent xce)
                                {
                                  ImlStyledText child = (ImlStyledText)xce.getChild(); 
                                  // Removal uses the removed child's own start index, and shifting
                                  // begins at the event's child index itself rather than index+1
                                  // as on addition.
                                  int charsRemoved = removeChildText(child.getXoTextContent(), child.getStartIndex());
                                  if(charsRemoved > 0)
                                    updateAttributes(true, xce.getChildIndex(), -charsRemoved);
                                }
                                });
    // Listening to itself makes setAttributes trigger a rebuild of the attributed text.
    this.addPropertyChangeListener(this);
    textContent = new String("");
    attrTextContent = new AttributedString(" ");
    attributes = new ImlTextAttributes();
  }


  protected   String   getTContent()
  {
    return(textContent);
  }


  protected   AttributedString   getAContent()
  {
    return(attrTextContent);
  }


  public   ImlTextAttributes   getAttributes()
  {
    return(attributes);
  }


  public   void   setAttributes(ImlTextAttributes attributes)
                  throws PropertyVetoException
  {
    ImlTextAttributes oldAttributes = this.attributes;
    // Firing the vetoable change before assignment means a veto leaves the old attributes in
    // place.
    vetoableChangeSupport.fireVetoableChange("attributes", oldAttributes, attributes);
    this.attributes = attributes;
    propertyChangeSupport.firePropertyChange("attributes", oldAttributes, attributes);
  }


  public   void   checkXoValidity()
                  throws XoValidityException
  {
  }


  public   boolean   isXoPropertyToWrite(String propertyName)
  {
           // Only "attributes" is written, and only when it is non-null.
           if(propertyName == null)
             return(false);
           else
           if(propertyName.equals("attributes"))
             if(this.getAttributes() != null)
               return(true);
             else
               return(false);
           else
             return(false);
  }


  public   Object   clone()
  { 
    // Only the attributes are carried over, and the clone shares the same attributes object;
    // children and text are not copied.
    ImlTextParagraph textParagraph = new ImlTextParagraph();
    try
    {
      textParagraph.setAttributes(this.getAttributes());
    }
    catch(PropertyVetoException pve)
    {
      // This should never happen
    }
    return(textParagraph);
  }


  public   int   addXoChild(XoObject xoChild, int index)
                 throws XoException
  {
    int insertions = super.addXoChild(xoChild, index);
    // Registering on each child lets its text or attribute changes re-sync the flat string through
    // propertyChange.
    xoChild.addPropertyChangeListener(this);
    return(insertions);
  }


  public   XoObject   removeXoChild(int index)
                      throws ArrayIndexOutOfBoundsException
  {
    XoObject result = super.removeXoChild(index);
    result.removePropertyChangeListener(this);
    return(result);
  }


  public   boolean   isXoObjectWelcome(XoObject anXoObject, int atIndex)
  {
    // Only ImlStyledText is accepted, which the casts in the listeners and in updateAttributes
    // rely on.
    return(anXoObject instanceof ImlStyledText);
  }


  public   void   propertyChange(PropertyChangeEvent pce)
  {
    XoObject source = (XoObject)pce.getSource();
    String   property = pce.getPropertyName();
    
    if(source == this)
    {
      // Child attribute changes need no index shifting, only a rebuild.
      if(property.equals("attributes"))
        updateAttributes(false, 0, 0);
    }
    else
    {
      if(property.equals("attributes"))
        updateAttributes(false, 0, 0);
      else
      if(property.equals("xoTextContent"))
      {
        ImlStyledText styledText = (ImlStyledText)source;
        int index = XoUtilities.getIndexOfChild(styledText);
        // Example: a child at start 2 changes "cd" to "cdef": 2 chars are deleted at 2, 4 are
        // inserted, and children after it shift by +2.
        int charsRemoved = removeChildText((String)pce.getOldValue(), styledText.getStartIndex());
        int charsAdded = addChildText(styledText, index);
        updateAttributes(true, index+1, charsAdded - charsRemoved); 
      }
    }
  }


  /**
   * Paragraph attributes are laid over the whole text first, so each child's attributes, added
   * afterwards over its own range, override them for the keys it sets.
   */
  private   void   updateAttributes(boolean shiftStartIndexes,
                                    int     indexToStartShift,
                                    int     shiftValue
                                   )
  {
    String content = textContent;
    if(content.length() == 0)
    {
      attrTextContent = new AttributedString(" ");
    }
    else
    {
      // We apply the paragraph attributes        
      attrTextContent = new AttributedString(content);
      if(attributes != null)
      {
        Set<TextAttribute>  keys = (Set<TextAttribute>)attributes.keySet();
        Iterator<TextAttribute> it = keys.iterator();
        TextAttribute   key;
        Object          value;
        while(it.hasNext())
        { 
          key = it.next();
          value = attributes.get(key);
          attrTextContent.addAttribute(key, value);
        }
      }
      
      // We shift the start indexes where required and apply the attributes of each child
      XoObject[]        children = this.getXoChildren();
      ImlStyledText     styledText;
      ImlTextAttributes attrsText;
      String            strContent;
      int               start, length;
      for(int i = 0; i < children.length; i++)
      {
        styledText = ((ImlStyledText)children[i]);
        // Shifting happens inside the rebuild loop, so each child's start index is corrected
        // before it is used as a range bound.
        if(shiftStartIndexes)
          if(i >= indexToStartShift)
            styledText.setStartIndex(styledText.getStartIndex() + shiftValue);
        attrsText = (ImlTextAttributes)styledText.getAttributes();
        strContent = styledText.getXoTextContent();
        // Children with null attributes or empty text get no range of their own.
        if(attrsText != null && strContent != null && strContent.length() > 0)
        {
          start = styledText.getStartIndex();
          length = strContent.length();
          // To all ImlStyledText we add the explicitely given attributes
          attrTextContent.addAttributes((ImlTextAttributes)attrsText, start, start+length);
        }
      }
    }
  }   


  private   int   addChildText(ImlStyledText styledText, int index)
  {
    String textToAdd = styledText.getXoTextContent();
    int start = 0;
    if(index > 0)
    {
      // The predecessor's start must already be correct, since the new start is derived from it.
      ImlStyledText previousStyledText = (ImlStyledText)getXoChildren(index-1);
      String  previousText = previousStyledText.getXoTextContent();
      int length = 0;
      if(previousText != null)
        length = previousText.length();
      start = previousStyledText.getStartIndex() + length; 
    }
    // The start index is set even for empty text, so a following child can still derive its
    // position from this one.
    styledText.setStartIndex(start);
    if(textToAdd != null && !textToAdd.equals(""))
    {
      StringBuffer sb = new StringBuffer(textContent);
      sb.insert(start, textToAdd);
      textContent = sb.toString();
      return(textToAdd.length());
    } 
    else
      return(0);
  }


  private   int   removeChildText(String childText, int childStartIndex)
  {
    if(childText != null && !childText.equals(""))
    {
      int length = childText.length();
      // The deleted range must match what was inserted, so the old text, not the current one,
      // supplies the length.
      textContent = (new StringBuffer(textContent)).delete(childStartIndex, childStartIndex + length).toString();
      return(length);
    }
    else
      return(0);
  }


}
