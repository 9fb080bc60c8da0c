/*
 * Shows the text content of a text node or text container as a borderless, transparent, green text
 * area. Refresh looks up the object's "xoTextContent" property through its instance's registry.
 * When the object reports a CDATA section, the value is wrapped in CDATA markers.
 */
package com.velvotix.xotics.editing.renderer;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class XoTextCellRenderer
    extends JTextArea
    implements XoNodeCellRenderer {
  
  private static final String CDATA_START = "<![CDATA[";
  private static final String CDATA_END = "]]>";
  private XoObject textObject = null;
  
  //CONSTRUCT//
  public XoTextCellRenderer (XoObject xoObject) {
    super();
    
    setBorder (BorderFactory.createEmptyBorder (1,1,1,1));
    setOpaque (false);
    setForeground (new Color (0,102,0));
    
    textObject = xoObject;
    
    refresh();	// get Xo data from object to update
    // visual presentation of renderer
  }
  
  public void refresh() {
    try {
      XoProperty textContentProp = textObject.getXoDMInstance().getRegistry().getProperty (textObject, "xoTextContent");
      String textContent = textContentProp.getValueAsText();
      boolean isCDATA = false;
      if (textObject instanceof XoText) {
        XoText xoText = (XoText)textObject;
        isCDATA = xoText.isCdataSection();
      } else if (textObject instanceof XoTextContainer) {
        XoTextContainer xoTextCont = (XoTextContainer)textObject;
        isCDATA = xoTextCont.isCdataSection();
      }
      // For example, a CDATA value a<b is shown as <![CDATA[a<b]]>, which keeps the section kind
      // visible in the tree.
      if (isCDATA) {
        textContent = CDATA_START+textContent+CDATA_END;
      }
      setText (textContent);
    } catch (Exception exception) {
      setText ("## Error getting text content : "+exception.toString()+" ##");
    }
  }
}
