package com.velvotix.xotics.editing.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoCustomizerInfos;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.editing.customizer.XeContentModelCustomizer;
import com.velvotix.xotics.editing.customizer.XeDMCustomizer;
import com.velvotix.xotics.editing.customizer.XeObjectProfileCustomizer;
import com.velvotix.xotics.editing.customizer.XePropertyCustomizer;
import com.velvotix.xotics.editing.customizer.XeTextCustomizer;
import com.velvotix.xotics.editing.event.XoDMEditEvent;
import com.velvotix.xotics.editing.event.XoDMEditListener;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.Customizer;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A pre-build Composite <code>Customizer</code> for editing an <code>XoObject</code> in a general manner.
 * The application only needs to place the <code>XecCustomizer</code> in the layout and call its single method,
 * <code>customize</code> to initiate the editing process.  The <code>XecCustomizer</code> also implements 
 * <code>XoDMEditListener</code>. It therefore responds to an <code>XoDMEditEvent</code> by
 * calling <code>customize</code> for the target <code>XoNode</code>.  Like all other implementations of
 * <code>XoObject</code>, an instance of this class also stores a reference to an owner <code>XoDMInstance</code>
 * and to a parent <code>XoContainer</code>.  Users are not expected, and should not try, to change these references.
 * Synchronization of the <code>XecCustomizer</code>'s <code>name</code> property with the underlying AWT
 * <code>Component</code> name is also maintained.
 *
 * @see XoObject
 */

public final class XecCustomizer
                         extends JPanel implements XoObject,XoDMEditListener {

//Private class for standard display to tab switch between Customizers

    private static class CustomizerPane extends JTabbedPane {

        //Private fields

        private int baseCustomizerCount;               //number of standard customizers provided within this pane

        //Constructor collect and arrange Cusomeziers into single visual Component

        CustomizerPane(Customizer[] customizers,String[] titles) {

            //Construct

            this.baseCustomizerCount = customizers.length;
            // titles must be at least as long as customizers. These first tabs are the base tabs
            // that reset never removes.
            for(int index=0;index<baseCustomizerCount;index++)
                addTab(titles[index],(Component)customizers[index]);
        }

        //Clear display

        private void reset() {

            //Reset

            Customizer customizer;                         //working variables
            // Every tab is released, the per-target ones included, before any tab is removed.
            int tabCount = getTabCount();
            for(int index=0;index<tabCount;index++) {
                // The cast holds because both addTab paths only ever add Customizer instances.
                customizer = (Customizer)getComponentAt(index);
                try {
                    customizer.setObject(null);
                }
                catch (Exception e) {

                    //keep going

                }
            }
            // Only tabs past the base count are removed, and they are removed from the end so
            // earlier indexes do not shift. For example, with 2 base tabs and 3 added, the tab
            // count is 5 and indexes 4, 3 and 2 are removed.
            if(tabCount > baseCustomizerCount)
                for(int index=tabCount-1;index>=baseCustomizerCount;index--)
                    removeTabAt(index);
        }

        //Set object

        private void setObject(XoNode target,Customizer[] customizers,String[] titles) {

            //Set object

            Customizer customizer;                         //working variable

            // New tabs are appended after the base tabs. Without a prior reset they would pile up
            // across targets, which is why customize calls reset first.
            for(int index=0;index<customizers.length;index++)
                addTab(titles[index],(Component)customizers[index]);
            // The count is taken after the append, so base tabs and new tabs alike receive the
            // target.
            int tabCount = getTabCount();
            for(int index=0;index<tabCount;index++) {
                customizer = (Customizer)getComponentAt(index);
                try {
                    customizer.setObject(target);
                }
                catch (Exception e) {
                    // A customizer that rejects the target is cleared. If clearing also throws,
                    // the exception leaves this method and reaches the catch in customize.
                    customizer.setObject(null);
                }
            }
        }
    }

//Private fields ********************************************************************

    final private static String NO_DISPLAY = "Not Displayable";
    /**
     * These card names are both CardLayout constraints and customizerPanes keys, so they must stay
     * distinct from one another.
     */
    final private static String XO_DISPLAY = "Standard XO Display";
    final private static String XO_TEXT_DISPLAY = "Text Node Display";
    final private static String XO_CONTAINER_DISPLAY = "Container Display";
    final private static String DMI_DISPLAY = "DM Instance Display";

    /**
     * owner and parent are only ever set through setXoDMInstance and setXoParent.
     */
    private XoDMInstance owner;                    //owner XoDMInstance
    private XoContainer parent;                    //parent XoContainer
    /**
     * Starts at 1. It is changed only through setXmlWhiteSpace, which a veto can block.
     */
    private byte xmlWhiteSpace = 1;                //static Whitespace property
    private String title;
    private String styleId;
    private JPanel noDisplay;                      //Undisplayable object panel
    /**
     * These defaults let isXoPropertyToWrite skip minimum and maximum sizes equal to 0x0 and
     * MAX_VALUE x MAX_VALUE.
     */
    private Dimension def_MinSize,def_MaxSize;     //default minimum and maximum sizes
    /**
     * Holds every card except NO_DISPLAY, so reset only has to walk these values.
     */
    private HashMap customizerPanes;                 //CustomizerPanes for DM instance, standard XO, text node, and container editing, keyed by card name


//Constructor ************************************************************************

    /**
     * Create an <code>XecCustomizer</code>.
     */
    
    public XecCustomizer() {

        //Construct

        setLayout(new CardLayout());
        def_MinSize = new Dimension(0,0);
        def_MaxSize = new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
        Customizer[] customizers;
        String[] titles;
        customizerPanes = new HashMap();

        //Construct not displayable display;

        noDisplay = new JPanel();
        // This card is a bare panel, not a CustomizerPane, so reset leaves it alone.
        add(noDisplay, NO_DISPLAY);

        //Construct and add the Customizer for XoDMInstances

        customizers = new Customizer[]{new XeDMCustomizer()};
        // The DM instance card has a single base tab. customize passes it empty arrays, so it
        // never gains extra tabs.
        titles = new String[]{"DM Instance Properties"};
        CustomizerPane customizerPane = new CustomizerPane(customizers,titles);
        add(customizerPane, DMI_DISPLAY);
        customizerPanes.put(DMI_DISPLAY,customizerPane);

        //Construct and add the default CustomizerPane for non text or container nodes.

        customizers = new Customizer[]{new XePropertyCustomizer(),new XeObjectProfileCustomizer()};
        // Plain objects get two base tabs, and registry customizers are appended after them.
        titles = new String[]{"Properties","Profile"};
        customizerPane = new CustomizerPane(customizers,titles);
        add(customizerPane, XO_DISPLAY);
        customizerPanes.put(XO_DISPLAY,customizerPane);

        //Construct and add the CustomizerPane for Text Nodes

        customizers = new Customizer[]{new XeTextCustomizer(),new XeObjectProfileCustomizer()};
        // Text nodes get their own XeTextCustomizer as a base tab. The registry list can add
        // another text tab after it.
        titles = new String[]{"Text Content","Profile"};
        customizerPane = new CustomizerPane(customizers,titles);
        add(customizerPane, XO_TEXT_DISPLAY);
        customizerPanes.put(XO_TEXT_DISPLAY,customizerPane);

        //Construct and add the CustomizerPane for Containers.

        customizers = new Customizer[]{new XePropertyCustomizer(),new XeObjectProfileCustomizer(),new XeContentModelCustomizer()};
        // Containers get three base tabs. With two registry customizers plus a text customizer,
        // the pane shows 6 tabs.
        titles = new String[]{"Properties","Profile","Content Model"};
        customizerPane = new CustomizerPane(customizers,titles);
        add(customizerPane, XO_CONTAINER_DISPLAY);
        customizerPanes.put(XO_CONTAINER_DISPLAY,customizerPane);

        //Show intial NoDisplay card

        showNoDisplay();
    }

//Reset method **********************************************************************

    /**
     * Clear the interface in preparation for another <code>customize</code> call. This method also places the
     * interface in its initial state.
     */
    
    public void reset() {

        //Reset

        for(Object customizerPane : customizerPanes.values())
            ((CustomizerPane)customizerPane).reset();
        // The card is switched after the panes are emptied, so no pane is shown while it still
        // holds an old target.
        showNoDisplay();
    }

//Customization method *****************************************************************

    /**
     * Prepare the interface for customizing an XoNode.  This actually involves asking the <code>XoDMInstance</code>
     * for the applicable customizers, instantiating and adding them to the matching tabbed pane, and setting that
     * tabbed pane as the visible card in the <code>CardLayout</code>.
     *
     * @param target The <code>XoNode</code> to customize.
     */
    
    public void customize(XoNode target) {

        //Add the appropriate Customizers and set the tabbed pane as the visible card in the CardLayout

        try {
            // reset runs first so tabs and objects from the previous target are gone even if the
            // rest of this method fails.
            reset();
            ArrayList customizerList,labelList;     //lists for building list of customizers and their labels
            // Stays NO_DISPLAY only if neither branch finishes. Every branch that does finish
            // assigns its own card.
            String cardName = NO_DISPLAY;
            // Any XoNode that is not an XoDMInstance is cast to XoObject. A node that is neither
            // throws ClassCastException, and the catch below shows the undisplayable card.
            if(!(target instanceof XoDMInstance)) {
        
                //Get customizers from registry.

                XoObject targetXo = ((XoObject)target);
                // A target without an owner instance or registry throws here and ends up on the
                // undisplayable card.
                XoCustomizerInfos[] customizerInfos = targetXo.getXoDMInstance().getRegistry().getCustomizers(targetXo);

                //Get customizer instances and labels

                customizerList = new ArrayList();
                labelList = new ArrayList();
                for(int index=0;index<customizerInfos.length;index++) {
                    // Each customizer class needs an accessible no-argument constructor. One
                    // failure aborts the whole call, and no tabs have been added yet at this
                    // point.
                    customizerList.add(customizerInfos[index].getCustomizerClass().newInstance());
                    labelList.add(customizerInfos[index].getDisplayLabel());
                }

                //Add a textualCusotmizer if needed.

                if(targetXo instanceof XoTextContainer) {
                    Class stringClass;
                    // The extra text tab is added only when the xoTextContent property's value
                    // class is exactly String.
                    Class xoTextContentClass = targetXo.getXoDMInstance().getRegistry().getProperty(targetXo,"xoTextContent").getValueClass();
                    // java.lang.String can always be loaded, so the error branch does not run in
                    // practice.
                    try {stringClass = Class.forName("java.lang.String");
                        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
                    if(xoTextContentClass.equals(stringClass)) {
                        customizerList.add(new XeTextCustomizer());
                        labelList.add("Text Content");
                    }
                }

                //Add the Customizers to the tabbed pane and display it.

                Customizer[] customizers = (Customizer[])customizerList.toArray(new Customizer[customizerList.size()]);
                String[] titles = (String[])labelList.toArray(new String[labelList.size()]);
                // Containers are checked before text nodes, so an object that is both gets the
                // container pane.
                if(targetXo instanceof XoContainer) {
                    ((CustomizerPane)customizerPanes.get(XO_CONTAINER_DISPLAY)).setObject(targetXo,customizers,titles);
                    cardName = XO_CONTAINER_DISPLAY;
                }
                else if(targetXo instanceof XoText) {
                    ((CustomizerPane)customizerPanes.get(XO_TEXT_DISPLAY)).setObject(targetXo,customizers,titles);
                    cardName = XO_TEXT_DISPLAY;
                }
                else {
                    ((CustomizerPane)customizerPanes.get(XO_DISPLAY)).setObject(targetXo,customizers,titles);
                    cardName = XO_DISPLAY;
                }
            }

        //Use only the local XEC XeDMCustomizer for a full XoDMInstance

            else {
                ((CustomizerPane)customizerPanes.get(DMI_DISPLAY)).setObject(target,new Customizer[]{},new String[]{});
                // Empty arrays leave only the XeDMCustomizer base tab, which receives the
                // instance.
                cardName = DMI_DISPLAY;
            }
            ((CardLayout)getLayout()).show(this,cardName);
        }

        //If anything goes wrong, be sure to return to the undisplayable card.

        catch (Exception e) {
            // Tabs already appended by a failed setObject stay in their pane, hidden, until the
            // next reset.
            showNoDisplay();
        }
    }

   /**
    * Switch to the undisplayable card.
    */

    private void showNoDisplay() {

        //Show notDisplay on CardLayout

        ((CardLayout)getLayout()).show(this, NO_DISPLAY);
    }

//XoObject implementations ****************************************************************

    /**
     * Sets the default <code>Locale</code> for this <code>XecCustomizer</code>.
     *
     * @param locale the new <code>Locale</code> for this <code>XecCustomizer<code>.
     */

    public void setLocale(Locale locale) {
        //Set the Locale.

        super.setLocale(locale);
    }

    /**
     * Exposes this <code>XecCustomizer</code>'s <code>Locale</code>
     *
     * @return The <code>Locale</code> for this <code>XecCustomizer</code>
     */

    public Locale getLocale() {
        //Expose the Locale.

        try { return(super.getLocale()); } catch (Exception e) { return null; }
    }

    /**
     * Exposes the <code>XecCustomizer</code>'s XML Whitespace property.
     *
     * @return The <code>xmlWhiteSpace</code> property.
     */

    public byte getXmlWhiteSpace() {
        //Expose the XML Whitespace property.

        return this.xmlWhiteSpace;
    }

    /**
     * Sets the <code>XecCustomizer</code>'s XML Whitespace property.
     *
     * @param whiteSpace The new <code>XML Whitespace</code> property.
     * @exception PropertyVetoException If the caller filed a <code>veto</code> on this event.
     */

    public void setXmlWhiteSpace(byte whiteSpace) throws PropertyVetoException {
        //Set the XML Whitespace property.

        byte oldXoWhiteSpace = this.xmlWhiteSpace;
        // The vetoable change fires before assignment, so a veto leaves the old value in place and
        // sends no property change.
        fireVetoableChange("xmlWhiteSpace", new Byte(oldXoWhiteSpace), new Byte(whiteSpace));
        this.xmlWhiteSpace = whiteSpace;
        firePropertyChange("xmlWhiteSpace", oldXoWhiteSpace, whiteSpace);
    }

    /**
     * Set the the value for the instance property in the local native <code>Component</code>
     * that corresponds to the XECCustomizer.  All <code>PropertyChangeListener</code>s are fired
     * when this method is called.
     *
     * @param name The new value of the <code>name</code> property.
     */

    public void setName(String name) {
        //Set the name property.

        String oldName = super.getName();
        // The old name is read before it is replaced. PropertyChangeSupport sends no event when
        // the old and new names are equal.
        super.setName(name);
        firePropertyChange("name", oldName, name);
    }

    /**
     * Exposes the name property set locally in the XecCustomizer.
     *
     * @return The name property.
     */

    public String getName() {
        //Return the name property.

        return super.getName();
    }

    /**
     * A currently useless method kept for future extension.
     *
     * @exception XoValidityException Never thrown by this implementation.
     */

    public void checkXoValidity() throws XoValidityException {
        //A currently unused method of limited purpose.  A hook for future extensions.
    }

    /**
     * The <code>clone</code> operation is not deep.  It creates a new <code>XecCustomizer</code> with
     * the same property values.
     *
     * @return The new <code>XecCustomizer</code>.
    */

    public Object clone() {
        //Make a copy of the current XecCustomizer instance.  This is NOT a deep copy.

        XecCustomizer clone = new XecCustomizer();
        // The copy excludes owner, parent, xmlWhiteSpace and the customized target, so the clone
        // starts on the undisplayable card.
        clone.setLocale(getLocale());
        clone.setTitle(this.title);
        clone.setName(getName());
        clone.setOpaque(isOpaque());
        clone.setFont(getFont());
        clone.setForeground(getForeground());
        clone.setBackground(getBackground());
        clone.setStyleId(getStyleId());
        // Sizes are copied only when explicitly set, so unset sizes in the clone still come from
        // its layout.
        if (isPreferredSizeSet()) clone.setPreferredSize(getPreferredSize());
        if (isMinimumSizeSet()) clone.setMinimumSize(getMinimumSize());
        if (isMaximumSizeSet()) clone.setMaximumSize(getMaximumSize());
        clone.setAlignmentX(getAlignmentX());
        clone.setAlignmentY(getAlignmentY());
        clone.setBorder(getBorder());
        clone.setToolTipText(getToolTipText());
        return clone;
    }

    /**
     * A currently useless method kept for future extension.
     *
     * @param compare The <code>XoObject</code> to compare to.
     * @return <code>False</code>.
     */

    public boolean equalsXoObject(XoObject compare) {
        //Do nothing

        return false;
    }

    /**
     * Retrieve the <code>XoDMInstance</code> that owns this <code>XECCustomizer</code>.
     *
     * @return The <code>XoDMInstance</code> that owns this <code>XECCustomizer</code>.
     */

    public XoDMInstance getXoDMInstance() {
        //return the owner XoDMInstance.

        return this.owner;
    }

    /**
     * Retrieve the <code>XoContainer</code> that contains this <code>XECCustomizer</code>.
     *
     * @return The <code>XoContainer</code> that contains this <code>XECCustomizer</code>.
     */

    public XoContainer getXoParent() {
        //return the parent XoContainer.

        return this.parent;
    }

    /**
     * Exposes the local name for <code>XECCustomizer</code> XML outputs.
     *
     * @return The local name "customizer"
     */

    public String getXmlLocalName() {
        //return the XML tag.

        return XecConstants.XEC_CUSTOMIZER_TAG;
    }

    /**
     * Exposes the name space for <code>XECCustomizer</code> XML outputs.
     *
     * @return The XEC namespace reference
     */

    public String getXmlNameSpace() {
        //return the namespace.

        return XecConstants.NS_REF;
    }

    /**
     * A currently useless method kept for future extension.
     * @param value The new namespace value.
     */

    public void setXmlNameSpace(String value) {
        //do nothing
    }

     /**
     * Tests XECCustomizer property values for uniqueness from the default values.
     *
     * @param name The name of the property to test.
     * @return <code>True</code> if the property has a unique value, <code>false</code> if it is the default.
     */

    public boolean isXoPropertyToWrite(String name) {
        //test

        if(name == null)
            return false;
        // Names that match no branch, including null, are never written. Opaque, font, colors and
        // border are also never written.
        if(name.equals("name")) {
            if(getName() != null)
                return true;
            else
                return false;
        }
        else if(name.equals("opaque")) {
            return false;
        }
        else if(name.equals("font")) {
            return false;
        }
        else if(name.equals("foreground")) {
            return false;
        }
        else if(name.equals("background")) {
            return false;
        }
        else if(name.equals("border")) {
            return false;
        }
        else if(name.equals("styleId")) {
            if(getStyleId() != null)
                return true;
            else
                return false;
        }
        else if(name.equals("preferredSize")) {
            // An explicitly set preferred size is written whatever its value.
            if((getPreferredSize() != null) && (isPreferredSizeSet()))
                return true;
            else
                return false;
        }
        else if(name.equals("minimumSize")) {
            // A minimum size is written only when it was set and differs from 0x0.
            if((getMinimumSize() != null) && (isMinimumSizeSet()) && (!(getMinimumSize().equals(def_MinSize))))
                return true;
            else
                return false;
        }
        else if(name.equals("maximumSize")) {
            // A maximum size is written only when it was set and differs from MAX_VALUE x
            // MAX_VALUE.
            if((getMaximumSize() != null) && (isMaximumSizeSet()) && (!(getMaximumSize().equals(def_MaxSize))))
                return true;
            else
                return false;
        }
        else if(name.equals("alignmentX")) {
            // 0.5 is the center alignment that Component returns when none is set. The comparison
            // is an exact float match.
            if(getAlignmentX() != 0.5f)
                return true;
            else
                return false;
        }
        else if(name.equals("alignmentY")) {
            if(getAlignmentY() != 0.5f)
                return true;
            else
                return false;
        }
        else if(name.equals("toolTipText")) {
            if(getToolTipText() != null)
                return true;
            else
                return false;
        }
        else if(name.equals("title")) {
            if(getTitle() != null)
                return true;
            else
                return false;
        }
        else
            return false;
    }

//XoObject implementation that are not used ***************************************************

    /**
     * A currently useless method kept for future extension.
     *
     * @param value The new <code>Integrated</code> value.
     */

    public void setIntegrated(boolean value) {
        //Do nothing.
    }

//Extra setters *******************************************************************************

    /**
     * Register the <code>XECCustomizer</code>'s owner <code>XoDMInstance</code>.
     *
     * @param instance The owner <code>XoDMInstance</code>.
     */

    public void setXoDMInstance(XoDMInstance instance) {
        //Set the XoDMInstance

        this.owner = instance;
    }

    /**
     * Register the <code>XoContainer</code> that parents this <code>XECCustomizer</code>.
     *
     * @param container The <code>XoContainer</code> that parents this <code>XECCustomizer</code>.
     */

    public void setXoParent(XoContainer container) {
        //Set the parent.

        this.parent = container;
    }

    /**
     * A currently unused method kept for potential future extension.
     * @param name The name of the local name tag for this <code>XECCustomizer</code>.
     */

    public void setXmlLocalName(String name) {
        //do nothing
    }

//Title property accessors *************************************************************************

    /**
     * Retrieve the String title property.
     *
     * @return The String title property.
     */

    public String getTitle() {
        //return the String title property.

        return this.title;
    }

    /**
     * Update the String title property.
     *
     * @param title The new String title property.
     */

    public void setTitle(String title) {
        //Set the String title property.

        String oldTitle = this.title;
        // The event carries the old and new titles. Equal non-null titles produce no event.
        this.title = title;
        firePropertyChange("title",oldTitle,this.title);
    }

//styleId property accessors *************************************************************************

    /**
     * Retrieve the XecCustomizer styleId property.
     *
     * @return The XecCustomizer styleId property.
     */

    public String getStyleId() {
        //return the XecCustomizer styleId property.

        return this.styleId;
    }

    /**
     * Update the XecCustomizer styleId property.  All registered <code>PropertyChangeListener</code>s are
     * fired.
     *
     * @param styleId The new <code>styleId</code> String.  This can be any application passible String or null.
     */

    public void setStyleId(String styleId) {
        //Set the XecCustomizer styleId property.

        String oldStyleId = this.styleId;
        this.styleId = styleId;
        firePropertyChange("styleId", oldStyleId, styleId);
    }

//XoDMEditListener implementation *****************************************************************

    /**
     * Update this <code>XecCustomizer</code> according to the current <code>XoNode</code> selection
     *
     * @param event The <code>XODMEditEvent</code> which contains the selected <code>XoNode</code>
     */

    public void selected(XoDMEditEvent event) {
        //Metnod to respond to a selection.

        //Accept the target.

        XoNode target = event.getTarget();

        //Customize according to whether the target is null.  If not, then customize.

        if(target != null)
            customize(target);

        //Or return to the undisplayable card.

        else
            showNoDisplay();
    }

}
