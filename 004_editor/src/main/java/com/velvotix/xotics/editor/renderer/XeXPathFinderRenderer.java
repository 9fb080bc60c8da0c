/*
 * Provides a query panel for a document. The user types an expression and presses Request, and the
 * document set through setDMInstance evaluates it, using the last selected node as context when
 * that node belongs to the same document. Each result becomes one table row holding the same value
 * in all three columns, and DataTypeRenderer derives the type, name and value text from it.
 * Selecting a row fires a selected event to edit listeners and makes that node the next context.
 * select does the reverse without echoing an event, guarded by enableFireSelected. As a container
 * listener on the document, the panel reruns the last request when children are added, and drops
 * rows for removed subtrees. A card layout switches between the result table and an error text
 * area.
 */
package com.velvotix.xotics.editor.renderer;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.editing.event.XoDMEditEventSupport;
import com.velvotix.xotics.editing.event.XoDMEditListener;
import com.velvotix.xotics.editing.renderer.XoDMRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The constructor registers this panel as the table's selection listener, and setDMInstance
 * registers it as a container listener on the current document.
 */
public class XeXPathFinderRenderer extends JPanel implements XoDMRenderer, ListSelectionListener,
        XoContainerListener
{   
    //-----------------------------------------------------------------------
    //                        XeXPathFinderRenderer : Constants
    //-----------------------------------------------------------------------
    private final static int COL_TYPE = 0;
    /**
     * These column indices only place the headers. Every row holds one result object in all three
     * columns, so the index decides only how DataTypeRenderer shows it.
     */
    private final static int COL_NAME = 1;
    private final static int COL_VALUE = 2;
    
    /**
     * Card names for the result panel. The error area shows after a reset or a failed request, the
     * table after a successful one.
     */
    private final static String RESERROR = "RESERROR";
    private final static String RESTABLE = "RESTABLE";

    //-------------------------------------------------------------------
    //                      XeXPathFinderRenderer : Members
    //-------------------------------------------------------------------
    private XoDMEditEventSupport editEventSupport;

    /**
     * While false, valueChanged returns at once, so selection changes made by this class reach no
     * listener. Each place that clears the flag restores it in a finally block.
     */
    private boolean enableFireSelected = true;
    /**
     * The document queried by Request. Null means none is chosen, and Request then asks for one.
     */
    private XoDMInstance dmInstance;
    /**
     * Candidate context for the next request, set by select and by table selection. It is used
     * only when its document is dmInstance.
     */
    private XoNode contextNode;
    private DropTarget dropTarget;
    private DragSource dragSource;
    private DragGestureRecognizer gestureRecognizer;
    
    private JTextField reqTF;
    private JTable resTB;
    private XPFTableModel resModel;
    private CardLayout resCL;
    private JPanel resP;
    private JTextArea errorTA;
    /**
     * Expression whose results are shown; empty means none, and then childAdded reruns nothing. It
     * is non-empty only after a successful request on the current dmInstance, since setDMInstance
     * resets it.
     */
    private String lastRequest;
    /**
     * Context used for lastRequest, kept so reruns in childAdded evaluate against the same node.
     */
    private XoNode lastContext;
    
    //-------------------------------------------------------------------
    //               XeXPathFinderRenderer : Construction
    //-------------------------------------------------------------------            
    public XeXPathFinderRenderer()
    {
        super();

        JPanel          reqP;
        JButton         reqB;
        Object[]        columns;
        
        editEventSupport = new XoDMEditEventSupport(this);
        setLayout(new BorderLayout());
        reqTF = new JTextField();
        reqB = new JButton("Request");
        reqB.addActionListener
            (new ActionListener() {
                 public void actionPerformed(ActionEvent ae)
                 {
                     String         expression;
                     
                     // Resetting first means a failed or empty request leaves the error card
                     // showing instead of old results.
                     resetDisplay();
                     if (dmInstance == null) {
                         errorTA.setText("please select a target document");
                     } else {
                         expression = reqTF.getText();
                         // A blank or all-space expression trims to "" and stops with the empty
                         // error card. An input of "  abc " is sent as "abc".
                         if (expression == null)
                             expression = "";
                         expression = expression.trim();
                         if (!expression.equals("")) {
                             try {
                                 XoNode context = null;
                                 // A context from another document is dropped, and the request
                                 // runs with a null context.
                                 if (contextNode != null) {
                                     if (getDMInstance(contextNode) == dmInstance)
                                         context = contextNode;
                                 }
                                 // Recorded before the request so that later reruns use the same
                                 // context.
                                 lastContext = context;
                                 // The result is a data type value, which the XoDataType overload
                                 // flattens into one row per item.
                                 fillTable(dmInstance.request(expression,
                                                              context,
                                                              null));
                                 // Reached only when both the request and the fill succeed, which
                                 // also makes this the expression that childAdded reruns.
                                 showTable(expression);
                             } catch (Exception e) {
                                 // Any exception is shown as text in the error card, which is
                                 // still visible after resetDisplay.
                                 errorTA.setText
                                     (new StringBuffer
                                        ("Exception received : \n")
                                              .append(e.toString())
                                              .toString());
                             }
                         }
                     }
                 }
             });
        reqP = new JPanel(new BorderLayout());
        reqP.add(reqTF, BorderLayout.CENTER);
        reqP.add(reqB, BorderLayout.EAST);
        add(reqP, BorderLayout.NORTH);
        columns = new Object[3];
        columns[COL_TYPE] = "Type";
        columns[COL_NAME] = "Name";
        columns[COL_VALUE] = "Value";
        // The model starts with these three headers and no rows.
        resModel = new XPFTableModel(columns, 0);
        resTB = new JTable(resModel);
        // Each column gets its own DataTypeRenderer, which picks its text by column index.
        resTB.getColumn("Type")
                .setCellRenderer(new DataTypeRenderer());
        resTB.getColumn("Name")
                .setCellRenderer(new DataTypeRenderer());
        resTB.getColumn("Value")
                .setCellRenderer(new DataTypeRenderer());
        resCL = new CardLayout();
        resP = new JPanel(resCL);
        errorTA = new JTextArea();
        errorTA.setEditable(false);
        errorTA.setWrapStyleWord(true);
        resP.add(RESTABLE, new JScrollPane(resTB));
        resP.add(RESERROR, new JScrollPane(errorTA));
        add(resP, BorderLayout.CENTER);
        // The panel starts with no request and the empty error card.
        lastRequest = "";
        showError();
        // Added after the table and model exist; from now on, table selection changes drive
        // valueChanged.
        resTB.getSelectionModel().addListSelectionListener(this);
    }

    //-----------------------------------------------------------------------
    //                      XeXPathFinderRenderer : XoDMRenderer Protocol
    //-----------------------------------------------------------------------
    public void addDropTargetListener(DropTargetListener l)
                      throws TooManyListenersException
    {
    }

    public void addXoDMEditListener(XoDMEditListener listener)
    {
        editEventSupport.addXoDMEditListener(listener);
    }
    
    public XoDMInstance getDMInstance()
    {
        return dmInstance;
    }

    /**
     * Reads the value in column 0 of the selected row. A property maps to its owner object, while
     * a datatype value or no selection gives null.
     */
    public XoNode getSelected()
    {
        int         index;
        Object      value;

        index = resTB.getSelectedRow();
        if (index != -1) {
            value = resModel.getValueAt(index, 0);
            if (value instanceof XoNode) {
                if (value instanceof XoProperty)
                    value = ((XoProperty) value).getOwnerObject();
                return (XoNode) value;
            }
        }
        return null;
    }
    
    public void removeDropTargetListener(DropTargetListener l)
    {
    }

    public void removeXoDMEditListener(XoDMEditListener listener)
    {
        editEventSupport.removeXoDMEditListener(listener);
    }
    
    public void select(XoNode xonode)
    {
        int             i;
        int             rows;
        
        // Stored as the next request context even when no row shows this node.
        contextNode = xonode;
        rows = resModel.getRowCount();
        for (i=0; i<rows; i++) {
            // Rows are matched by identity against the stored value, so a property row matches
            // only that property object, not its owner.
            if (resModel.getValueAt(i, 0) == xonode) {
                // on failure, keep looking for another matching row
                try {
                    enableFireSelected = false;
                    // The flag stays off during the change so listeners do not get this selection
                    // echoed back; finally restores it even on return.
                    resTB.getSelectionModel().setSelectionInterval(i, i);
                    return;
                } catch (Exception e) {
                } finally {
                    enableFireSelected = true;
                }
            }
        }
        // No row matched, so any previous table selection is cleared, again without firing.
        try {
            enableFireSelected = false;
            resTB.getSelectionModel().clearSelection();
        } catch (Exception e) {
        } finally {
            enableFireSelected = true;
        }
    }

    public void selectOver(int x, int y)
    {
    }

    public void setDMInstance(XoDMInstance instance)
    {
        // Old results belong to the previous document, so they are cleared before switching.
        resetDisplay();
        // The container listener moves from the old document to the new one, so only the current
        // document's changes update the table. Null leaves no listener registered.
        if (dmInstance != null) {
            dmInstance.removeXoContainerListener(this);
        }
        dmInstance = instance;
        if (dmInstance != null) {
            dmInstance.addXoContainerListener(this);
        }
    }
    
    //-----------------------------------------------------------------------
    //                     XeXPathFinderRenderer : Implementation
    //-----------------------------------------------------------------------
    private void showError()
    {
        resCL.show(resP, RESERROR);
    }
    
    private void showTable(String request)
    {
        // Switches to the table and records the expression so childAdded can rerun it.
        resCL.show(resP, RESTABLE);
        lastRequest = request;
    }
    
    private void clearTable()
    {
        int         i;

        try {
            enableFireSelected = false;
            // Rows are removed from last to first so the remaining indices stay valid. Firing is
            // off, so the selection changes this causes stay silent.
            for (i=resModel.getRowCount()-1; i>=0; i--)
                resModel.removeRow(i);
        } catch (Exception e) {
        } finally {
            enableFireSelected = true;
        }
    }
    
    private void fillTable(ArrayList data)
    {
        int         i;
        int         size;
        Object      value;

        size = data.size();
        for (i=0; i<size; i++) {
            value = data.get(i);
            // The same object fills all three cells, and each column's renderer decides what it
            // shows.
            resModel.addRow(new Object[] { value, value, value });
        }
    }
    
    private void fillTable(XoDataType data)
    {
        ArrayList      array;

        array = dataToArray(data);
        fillTable(array);
    }
    
    private void updateTable(XoDataType data)
    {
        ArrayList      array;

        array = dataToArray(data);
        // The table is rebuilt only when the rerun yields more items than there are rows. With 3
        // rows, 5 results refill the table, while 3 or fewer leave it unchanged. Rows for removed
        // content are taken out by childRemoved instead.
        if (array.size() > resModel.getRowCount()) {
            clearTable();
            fillTable(array);
        }
    }
    
    private void resetDisplay()
    {
        // Returns to the empty error card with no rows, and forgets the last request so container
        // events stop rerunning it.
        errorTA.setText(null);
        showError();
        clearTable();
        lastRequest = "";
    }

    public void valueChanged(ListSelectionEvent e)
    {
        int         index;
        Object      value;
        
        // Skips selection changes that this class makes itself.
        if (enableFireSelected == false)
            return;
        index = resTB.getSelectedRow();
        if (index != -1) {
            value = resModel.getValueAt(index, 0);
            // Same mapping as getSelected: a property row selects its owner object, and that
            // object becomes the next request context.
            if (value instanceof XoNode) {
                if (value instanceof XoProperty)
                    value = ((XoProperty) value).getOwnerObject();
                editEventSupport.fireSelected((XoNode) value);
                contextNode = (XoNode) value;
                return;
            }
        }
        // No selected row, or a row holding a datatype value, fires a null selection and clears
        // the context.
        editEventSupport.fireSelected((XoNode) null);
        contextNode = null;
    }
    
    public void childAdded(XoContainerEvent event)
    {
        event.getChild();
        // Runs only while results are shown. dmInstance is then non-null, because setDMInstance
        // clears lastRequest.
        if (!lastRequest.equals("")) {
            try {
                updateTable(dmInstance.request(lastRequest,
                                               lastContext,
                                               null));
            } catch (XoException e) {
                // Ignore ==> displays nothing
            }
        }
    }
    
    public void childRemoved(XoContainerEvent event)
    {
        int             i;
        ArrayList       array;
        Object          value;
        
        array = new ArrayList();
        // Gathers the removed child and all of its descendants.
        setOldContent(event.getChild(), array);
        
        // Walks rows backwards so that a removal does not shift rows still to be checked. A
        // property row is removed when its owner object is in the removed set.
        for (i=resModel.getRowCount()-1; i>=0; i--) {
            value = resModel.getValueAt(i, 0);
            if (value instanceof XoProperty)
                value = ((XoProperty) value).getOwnerObject();
            if (array.contains(value))
                resModel.removeRow(i);
        }
    }
    
    private void setOldContent(XoObject node, ArrayList array)
    {
        int         i;
        XoObject[]  children;
        
        // Preorder: each node is added before its children, and recursion goes only through
        // XoContainer nodes. A container with two leaf children yields the container, then both
        // children.
        array.add(node);
        if (node instanceof XoContainer) {
            children = ((XoContainer) node).getXoChildren();
            for (i=0; i<children.length; i++) {
                setOldContent(children[i], array);
            }
        }
    }
    
    private ArrayList dataToArray(XoDataType data)
    {
        ArrayList       array;
        int             i;
        int             size;
        Object          value;
        XdpSequence     sequence;

        array = new ArrayList();
        // A single non-sequence result is wrapped in a one-item sequence so both cases share the
        // loop below.
        if (data instanceof XdpSequence) {
            sequence = (XdpSequence) data;
        } else {
            sequence = new XdpSequence();
            sequence.add(data);
        }
        size = sequence.size();
        for (i=0; i<size; i++) {
            value = sequence.get(i);
            // XdpNode items are unwrapped to their value, so a sequence of two XdpNode items
            // yields the two values they hold.
            if (value instanceof XdpNode)
                value = ((XdpNode) value).getValue();
            array.add(value);
        }
        return array;
    }
    
    /**
     * Finds the document that owns a node. A document is its own; an object, or a property's owner
     * object, reports its document; any other node gives null.
     */
    private static XoDMInstance getDMInstance(XoNode xonode)
    {
        if (xonode instanceof XoDMInstance) {
            return (XoDMInstance) xonode;
        } else if (xonode instanceof XoObject) {
            return ((XoObject) xonode).getXoDMInstance();
        } else if (xonode instanceof XoProperty) {
            return ((XoProperty) xonode).getOwnerObject().getXoDMInstance();
        } else {
            return null;
        }
    }
    
    //=======================================================================
    //                         XPFTableModel
    //=======================================================================
    private static class XPFTableModel
                    extends
                        DefaultTableModel
    {
        //-------------------------------------------------------------------
        //                   XPFTableModel : Construction
        //-------------------------------------------------------------------
        XPFTableModel(Object[] data, int id)
        {
            super(data, id);
        }
        
        //-------------------------------------------------------------------
        //                  XPFTableModel : Implementation
        //-------------------------------------------------------------------
        public boolean isCellEditable(int row, int col)
        {
            // Every cell is read-only, so the table only displays results.
            return false;
        }
    }

    //=======================================================================
    //                         DataTypeRenderer
    //=======================================================================
    private static class DataTypeRenderer extends DefaultTableCellRenderer
    {
        //-------------------------------------------------------------------
        //                 DataTypeRenderer : Construction
        //-------------------------------------------------------------------
        DataTypeRenderer()
        {
            super();
        }
        
        //-------------------------------------------------------------------
        //            DataTypeRenderer : TableCellRenderer Protocol
        //-------------------------------------------------------------------
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            XsdDataType     xsdatatype;
            XoDataType      xodatatype;
            XoNode          xonode;
            XoProperty      prop;
            
            // The superclass call sets the selection colours and a default text from the value.
            // The branches below only replace the text, so an unmatched value, or one whose text
            // lookup throws, keeps that default.
            super.getTableCellRendererComponent
                         (table, 
                          value, 
                          isSelected, 
                          hasFocus,
                          row, 
                          column);
            // first, prepare the display
            if (value instanceof XoNode) {
                xonode = (XoNode) value;
                // Node kinds are tested in order and the first match wins. A document row reads
                // "Document", its instance name, and an empty value.
                if (xonode instanceof XoDMInstance) {
                    if (column == 0) {
                        setText("Document");
                    } else if (column == 1) {
                        try {
                            setText(((XoDMInstance) xonode).getInstanceName());
                        } catch (Exception e) {
                        }
                    } else {
                        setText("");
                    }
                } else if (xonode instanceof XoObject) {
                    // An element row reads "Element", its XML local name, and an empty value.
                    if (column == 0) {
                        setText("Element");
                    } else if (column == 1) {
                        setText(((XoObject) xonode).getXmlLocalName());
                    } else {
                        setText("");
                    }
                } else if (xonode instanceof XoProperty) {
                    prop = (XoProperty) xonode;
                    // A property whose Java name is "xoTextContent" is shown as text content
                    // ("Text", "#text", value). Any other property is shown as an attribute with
                    // its XML name.
                    if (prop.getJavaName().equals("xoTextContent")) {
                        if (column == 0) {
                            setText("Text");
                        } else if (column == 1) {
                            setText("#text");
                        } else {
                            try {
                                setText(prop.getValueAsText());
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        if (column == 0) {
                            setText("Attribute");
                        } else if (column == 1) {
                            setText(prop.getXmlName());
                        } else {
                            try {
                                setText(prop.getValueAsText());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } else if (value instanceof XsdDataType) {
                // XsdDataType is tested before the general XoDataType branch. It shows "XS
                // datatype", its local name and its string form.
                xsdatatype = (XsdDataType) value;
                if (column == 0) {
                    setText("XS datatype");
                } else if (column == 1) {
                    setText(xsdatatype.getLocalName());
                } else {
                    setText(xsdatatype.toString());
                }
            }
            else if (value instanceof XoDataType){
                xodatatype = (XoDataType) value;
                if (column == 0) {
                    setText("XO datatype");
                } else if (column == 1) {
                    // Column 1 shows the datatype's class name, package included.
                    setText(xodatatype.getClass().getName());
                } else {
                    setText(xodatatype.toString());
                }
            }
            return this;
        }
    }
}
