/*
 * Shows a list of paragraph children as wrapped, styled text in a Swing panel, with a blinking
 * caret and a selection highlight, and edits those children in response to mouse, keyboard and
 * clipboard actions. Each paragraph holds styled text nodes, and the panel turns their attributed
 * text into a cached list of laid-out lines that is rebuilt only during painting, after a model
 * change listener has set needUpdateLayout. Positions are kept in two forms: SelectInfos
 * (paragraph, text node, character offset) in model terms, and LayoutPosition (line, offset) in
 * screen terms. Mouse and key handlers convert layout positions to model ones with getSelectInfos,
 * and updateLayout converts them back with getLayoutPosition after each relayout. Structural edits
 * go through dmInstance and its registry rather than through this object's own child array.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.datatype.ImlTextAttributes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Representation of an IML MILTextBox element.
 */
public final class ImlTextBox extends javax.swing.JPanel implements XoContainer, XoContainerListener, PropertyChangeListener, MouseMotionListener, MouseListener, KeyListener, ClipboardOwner{

	/**
	 * Model instance used for every structural edit, such as creating text and paragraph nodes,
	 * adding them and removing them, so the editing methods need it to be set.
	 */
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	private String xmlLocalName;
	private String xmlNameSpace;
	private Locale locale;
	private byte xmlWhiteSpace = 2;
	/**
	 * Starts empty and is replaced by a freshly built array on each add or remove, so an array
	 * obtained earlier from getXoChildren keeps its old contents.
	 */
	private XoObject[] xoChildren = new XoObject[0];
	protected XoContainerEventSupport containerSupport;
	private boolean editable;
	/**
	 * Default value of editable; isXoPropertyToWrite compares against it so that editable is
	 * written only when it differs.
	 */
	private boolean __defaultMilTextBox_editable;
	private String styleId;

	/**
	 * LineInfos for every laid-out line, in display order; LayoutPosition.layoutIndex indexes this
	 * list, so a layout position only has meaning for the layout it was computed from.
	 */
	private ArrayList lines;

	/**
	 * The caret is drawn only when drawCaret (focused and editable) and caretVisible (flipped by
	 * the blink timer) are both true.
	 */
	private boolean drawCaret;
	private boolean caretVisible;
	/**
	 * Set by the constructor and by the model listeners; paintComponent rebuilds lines when it is
	 * set and then clears it.
	 */
	boolean needUpdateLayout;
	// paraIndex=index of paragraph in the object model
	// textIndex=index of text node in paragraph
	// textOffset - char offset in text node
	private SelectInfos insertInfos = null;
	// layoutIndex=index of line in lines, offset=char offset in line
	private LayoutPosition insertPosition = null;
	/**
	 * Other end of a selection, set by dragging or shift+arrow; insertInfos is the caret. A
	 * selection exists only when both are non-null and not equal.
	 */
	private SelectInfos selectInfos = null;
	private LayoutPosition selectPosition = null;

	private javax.swing.Timer caretBlinker;

	/**
	 * Constructor used by data model registry to create instances.
	 */
	public ImlTextBox(){
		// Must be created before addXoContainerListener(this) below, because that call adds the
		// listener to this support object.
		containerSupport = new XoContainerEventSupport(this);
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("textbox");
		// init editable property to 'false' to mark it as to not write
		// by default in methods :isXoPropertyToWrite(sPropertyName)
		try{
			// Parsing the literal always yields false. Any veto or other throwable from
			// setEditable is rewrapped, so a failure aborts construction.
			__defaultMilTextBox_editable = new Boolean("false").booleanValue();
			setEditable(__defaultMilTextBox_editable);
		}catch(Throwable _e_){
			throw new RuntimeException("unable to init 'editable' property to value 'false' : "+_e_.toString());
		}

		// Must exist before the first paint or getPreferredSize call, because both read it.
		lines = new ArrayList();

		drawCaret = false;

		needUpdateLayout = true;

		// Focusability lets key events reach keyPressed; mousePressed also asks for focus so that
		// clicking starts keyboard editing.
		setFocusable(true);
		setEnabled(true);
		addXoContainerListener(this);

		// Focus starts the caret blinking only in editable boxes, while losing focus hides it in
		// every case. The timer field is assigned further down, but these callbacks run only after
		// construction has finished.
		FocusListener fl = new FocusListener(){

			public void focusGained(FocusEvent e){
				if(!editable){
					return;
				}
				drawCaret = true;
				caretBlinker.start();

			}

			public void focusLost(FocusEvent e){
				drawCaret = false;

				caretBlinker.stop();
			}
		};

		addFocusListener(fl);

		addMouseListener(this);

		addKeyListener(this);

		addMouseMotionListener(this);

		addComponentListener(new ImlTextBoxClosure2(this));

		// Fires every 500 ms on the Swing event thread; each tick toggles caretVisible and
		// repaints, so the caret shows for one half second and hides for the next.
		caretBlinker = new javax.swing.Timer(500, new ActionListener(){

			public void actionPerformed(ActionEvent e){
				// blink
				caretVisible = !caretVisible;
				repaint();

			}

		});

	}

	// ****************** methods from XoObject ******************

	public boolean equalsXoObject(XoObject o){
		// Always false, so no object, not even this one, counts as equal under this method.
		return false;
	}

	public Locale getLocale(){
		return locale;
	}

	/**
	 * Getter for the xml white space behavior.
	 */
	public byte getXmlWhiteSpace(){
		return xmlWhiteSpace;
	}

	/**
	 * Setter for the xml white space behavior.
	 */
	public void setXmlWhiteSpace(byte b) throws PropertyVetoException{
		// The vetoable event fires first, so a veto propagates as PropertyVetoException before the
		// field changes and before any change event is sent.
		byte oldv = xmlWhiteSpace;
		fireVetoableChange("xmlWhiteSpace", new Byte(oldv), new Byte(b));
		xmlWhiteSpace = b;
		firePropertyChange("xmlWhiteSpace", oldv, b);
	}

	/**
	 * Getter for the xml local name of this instance.
	 */
	public String getXmlLocalName(){
		return xmlLocalName;
	}

	public void setXmlLocalName(String name){
		xmlLocalName = name;
	}

	public String getXmlNameSpace(){
		return xmlNameSpace;
	}

	public void setXmlNameSpace(String ns){
		xmlNameSpace = ns;
	}

	public XoContainer getXoParent(){
		return xoParent;
	}

	public void setXoParent(XoContainer xo){
		xoParent = xo;
	}

	/**
	 * Getter for the object model instance this object belongs to (if any).
	 */
	public XoDMInstance getXoDMInstance(){
		return dmInstance;
	}

	/**
	 * Setter for the object model instance this object belongs to (if any).
	 * Used by the data model registry at instantiation time.
	 */
	public void setXoDMInstance(XoDMInstance instance){
		dmInstance = instance;
	}

	/**
	 * Setter that gets a hint about whether this object is integrated in its object model instance.
	 * This method may be implemented to something as no-op. This method is called to hint
	 * when an object is integrated/unintegrated to/from an object model instance. It gets called
	 * after registration of that object instance model. It gets called before unregistration.
	 * @param bInteg true if this object is being integrated an object model instance, false otherwise.
	 */
	public void setIntegrated(boolean bInteg){

	}

	/** Getter for property editable. */
	public boolean isEditable(){
		return editable;
	}

	/** Setter for property editable. */
	public void setEditable(boolean b) throws PropertyVetoException{
		// Same veto-then-assign order as the other setters; firePropertyChange sends no event when
		// the old and new booleans are equal.
		boolean oldv = editable;
		fireVetoableChange("editable", new Boolean(oldv), new Boolean(b));
		editable = b;
		firePropertyChange("editable", oldv, b);
	}

	/**
	 * Getter for styleId.
	 */
	public String getStyleId(){
		return styleId;
	}

	/**
	 * Setter for styleId.
	 * Also fires propertyChange events for "styleId"
	 */
	public void setStyleId(String s) throws PropertyVetoException{
		String oldv = styleId;
		fireVetoableChange("styleId", oldv, s);
		styleId = s;
		firePropertyChange("styleId", oldv, s);
	}

	/**
	 * Setter for object's displayed name.
	 * Also fires propertyChange events for "name"
	 */
	public void setName(String s){
		// Reads the old name before delegating so that listeners receive a "name" event with both
		// values.
		String oldv = super.getName();
		super.setName(s);
		firePropertyChange("name", oldv, s);
	}

	/**
	 * Setter for tool tip text.
	 * Also fires propertyChange events for "toolTipText"
	 */
	public void setToolTipText(String s){
		String oldv = super.getToolTipText();
		super.setToolTipText(s);
		firePropertyChange("toolTipText", oldv, s);
	}

	/**
	 * Setter for horizontal alignment.
	 * Also fires propertyChange event if value changes.
	 */
	public void setAlignmentX(float alignmentX){
		float old = super.getAlignmentX();
		super.setAlignmentX(alignmentX);
		firePropertyChange("alignmentX", old, alignmentX);
	}

	/**
	 * Setter for vertical alignment.
	 * Also fires propertyChange event if value changes.
	 */
	public void setAlignmentY(float f){
		float old = super.getAlignmentY();
		super.setAlignmentY(f);
		firePropertyChange("alignmentY", old, f);
	}

	/**
	 * This method is called to check whether this object is valid. Throws an exception for invalidity, nothing for validity.
	 */
	public void checkXoValidity() throws XoValidityException{

	}

	/**
	 * Method that tells whether the object should be written when writing repository to a file.
	 * @param sPropertyName is the name of the property to test
	 * @return true if property should be written out, false otherwise.
	 */
	public boolean isXoPropertyToWrite(String sPropertyName){

		// Appearance properties (opaque, font, colours, border) are never written. Nullable
		// properties are written when set, size properties only when explicitly set (and, for
		// minimum and maximum, when they differ from the ImlConstants defaults), and alignments
		// only when not centred. For example, alignmentX 0.0 is written but 0.5 is not. Unknown
		// names and null both give false.
		if(sPropertyName == null)
			return false;

		if(sPropertyName.equals("editable")){
			if(isEditable() != __defaultMilTextBox_editable)
				return true;
			else
				return false;
		}else if(sPropertyName.equals("name")){
			if(getName() != null)
				return true;
			else
				return false;
		}else if(sPropertyName.equals("opaque"))
			return false;
		else if(sPropertyName.equals("font"))
			return false;
		else if(sPropertyName.equals("foreground"))
			return false;
		else if(sPropertyName.equals("background"))
			return false;
		else if(sPropertyName.equals("border"))
			return false;
		else if(sPropertyName.equals("styleId")){
			if(getStyleId() != null)
				return true;
			else
				return false;
		}else if(sPropertyName.equals("preferredSize")){
			if((getPreferredSize() != null) && isPreferredSizeSet())
				return true;
			else
				return false;
		}else if(sPropertyName.equals("minimumSize")){
			if((getMinimumSize() != null) && isMinimumSizeSet() && !getMinimumSize().equals(ImlConstants.MIN_SIZE))
				return true;
			else
				return false;
		}else if(sPropertyName.equals("maximumSize")){
			if((getMaximumSize() != null) && isMaximumSizeSet() && !getMaximumSize().equals(ImlConstants.MAX_SIZE))
				return true;
			else
				return false;
		}else if(sPropertyName.equals("alignmentX")){
			if(getAlignmentX() != JComponent.CENTER_ALIGNMENT)
				return true;
			else
				return false;
		}else if(sPropertyName.equals("alignmentY")){
			if(getAlignmentY() != JComponent.CENTER_ALIGNMENT)
				return true;
			else
				return false;
		}else if(sPropertyName.equals("toolTipText")){
			if(getToolTipText() != null)
				return true;
			else
				return false;
		}else
			return false;
	}

	/**
	 * This just copies the primitive properties of this object.
	 */
	public Object clone(){

		// The constructor gives the copy its own listeners, timer, empty children and empty
		// layout, so paragraphs are not copied. A veto ends the try block at that property, and
		// the properties after it keep their defaults.
		ImlTextBox clone = new ImlTextBox();

		try{
			clone.setEditable(isEditable());
			clone.setName(getName());
			clone.setOpaque(isOpaque());
			clone.setFont(getFont());
			clone.setForeground(getForeground());
			clone.setBackground(getBackground());

			clone.setStyleId(getStyleId());

			clone.setVisible(isVisible());

			if(isPreferredSizeSet())
				clone.setPreferredSize(getPreferredSize());
			if(isMinimumSizeSet())
				clone.setMinimumSize(getMinimumSize());
			if(isMaximumSizeSet())
				clone.setMaximumSize(getMaximumSize());

			clone.setAlignmentX(getAlignmentX());
			clone.setAlignmentY(getAlignmentY());

			clone.setBorder(getBorder());

			clone.setToolTipText(getToolTipText());
		}catch(java.beans.PropertyVetoException ex){}
		return clone;
	}

	// ****************** methods from XoContainer ******************

	public XoContentModel getXoContentModel(){
		// No content model is provided; child acceptance is decided by isXoObjectWelcome instead.
		return null;
	}

	public XoObject[] getXoChildren(){
		return xoChildren;
	}

	public XoObject getXoChildren(int index){
		// An index outside the array throws ArrayIndexOutOfBoundsException from the array access
		// itself.
		return xoChildren[index];
	}

	/**
	 * Only paragraphs pass isXoObjectWelcome. An index inside [0, length) inserts there, and
	 * anything else appends. For example, with 3 children, index 5 or -1 appends at 3 and returns
	 * 3. The new child's parent is set to this box.
	 */
	public int addXoChild(XoObject xo, int index) throws XoException{
		// maybe we should accept automatic wrapping of inserted xo objects
		// to make it possible to specificy swing components as the argument ?

		if(xo == null)
			throw new XoException((short) 1, "null child argument");
		if(!isXoObjectWelcome(xo, index))
			throw new XoException((short) 2, xo.toString());

		int idx = -1;
		XoObject[] newChildren = new XoObject[xoChildren.length + 1];
		// Builds the grown array in one pass: the children before the index, then xo, then the
		// rest shifted up by one.
		if((index >= 0) && (index < xoChildren.length)){
			if(index == 0){
				newChildren[0] = xo;
				System.arraycopy(xoChildren, 0, newChildren, 1, xoChildren.length);
				idx = 0;
			}else{
				System.arraycopy(xoChildren, 0, newChildren, 0, index);
				newChildren[index] = xo;
				System.arraycopy(xoChildren, index, newChildren, index + 1, xoChildren.length - index);
				idx = index;
			}
		}else{
			System.arraycopy(xoChildren, 0, newChildren, 0, xoChildren.length);
			newChildren[xoChildren.length] = xo;
			idx = xoChildren.length;
		}
		xoChildren = newChildren;
		xo.setXoParent(this);
		return idx;
	}

	public void addXoContainerListener(XoContainerListener l){
		containerSupport.addXoContainerListener(l);
	}

	/**
	 * Compares by identity, not equality, and returns -1 when xo is not a direct child.
	 */
	public int getIndexOfXoChild(XoObject xo){
		int idx = -1;

		for(int i = 0; i < xoChildren.length; i++){
			if(xo == xoChildren[i]){
				idx = i;
				break;
			}
		}

		return idx;
	}

	public int getXoChildrenCount(){
		return xoChildren.length;
	}

	/**
	 * Only paragraphs are accepted, at any index; text nodes must go inside a paragraph.
	 */
	public boolean isXoObjectWelcome(XoObject xo, int index){
		return (xo instanceof ImlTextParagraph);
	}

	public XoContainerListener[] getXoContainerListeners(){
		return containerSupport.getXoContainerListeners();
	}

	/**
	 * Only the upper bound is checked here, so a negative index fails inside getXoChildren. For
	 * example, removing index 1 of 4 copies element 0, then elements 2..3 into slots 1..2.
	 */
	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException{
		if(xoChildren.length <= index)
			throw new ArrayIndexOutOfBoundsException(index);

		XoObject removed = getXoChildren(index);
		if(xoChildren.length == 1){
			xoChildren = new XoObject[0];
		}else{
			XoObject[] newArray = new XoObject[xoChildren.length - 1];
			System.arraycopy(xoChildren, 0, newArray, 0, index);
			if((xoChildren.length - 1 - index) > 0){
				System.arraycopy(xoChildren, index + 1, newArray, index, xoChildren.length - 1 - index);
			}
			xoChildren = newArray;
		}
		return removed;
	}

	public void removeXoContainerListener(XoContainerListener l){
		containerSupport.removeXoContainerListener(l);
	}

	// ********* methods from java.awt.JComponent ************

	public java.awt.Dimension getPreferredSize(){
		// Without an explicit preferred size, the size comes from the last layout. With no lines
		// it is just the insets. Otherwise the height is the last line's endy, which already
		// includes the top inset, plus the bottom inset; for example, top 5, two 15 px lines and
		// bottom 5 give 40. The width is the right inset plus 100.
		if(isPreferredSizeSet()){
			return super.getPreferredSize();
		}else{
			// compute preferred height
			int h = 0;
			int nbL = lines.size();

			Insets insets = getInsets();
			if(nbL == 0){
				return new Dimension(insets.left + insets.right, h + insets.top + insets.bottom);
			}else{
				// only considered minimum y for now because components are
				// flowing
				LineInfos li = (LineInfos) lines.get(lines.size() - 1);
				h = li.endy;
				return new Dimension(insets.right + 100, h + insets.bottom);
			}
		}
	}

	// ********** Whole component handling ************

	public void paintComponent(java.awt.Graphics g){
		// The layout is rebuilt here rather than in the listeners because line breaking needs this
		// Graphics2D's FontRenderContext.
		super.paintComponent(g);

		Graphics2D g2D = (Graphics2D) g;

		if(needUpdateLayout)
			updateLayout(g2D);

		needUpdateLayout = false;

		Insets insets = getInsets();
		int startx = insets.left;

		// Width of the text area, used to push right-to-left lines against the right edge.
		int availableW = (int) (getSize().width - insets.left - insets.right);

		// Draw each line at the correct location. We must explicitly
		// draw left or right justified lines.
		Iterator iter = lines.iterator();

		int ll = 0;

		java.awt.Shape caretShape[] = null;
		boolean doDrawSelect = false;
		int selLayoPosLineAt = 0;
		int selLayoPosLineTo = 0;
		int selLayoPosAt = 0;
		int selLayoPosTo = 0;

		if((selectPosition != null) && (insertPosition != null)){
			doDrawSelect = true;
			if(selectPosition.before(insertPosition)){
				selLayoPosLineAt = selectPosition.layoutIndex;
				selLayoPosAt = selectPosition.offset;

				selLayoPosLineTo = insertPosition.layoutIndex;
				selLayoPosTo = insertPosition.offset;
			}else{
				selLayoPosLineAt = insertPosition.layoutIndex;
				selLayoPosAt = insertPosition.offset;

				selLayoPosLineTo = selectPosition.layoutIndex;
				selLayoPosTo = selectPosition.offset;
			}
		}

		while(iter.hasNext()){
			LineInfos findDrawLine = (LineInfos) iter.next();
			TextLayout layout = findDrawLine.line;
			// Right-to-left lines are shifted so that their advance ends at the right edge; for
			// example, availableW 200 and advance 150 give dx 50.
			float dx = layout.isLeftToRight() ? 0 : (availableW - layout.getAdvance());

			// line start y already includes the top inset
			layout.draw(g2D, startx + dx, findDrawLine.starty + layout.getAscent());

			// of course we must let translate re-init each time or sel
			// highlighting doesn't work
			java.awt.geom.AffineTransform translate = java.awt.geom.AffineTransform.getTranslateInstance(startx + dx,
						findDrawLine.starty + layout.getAscent());

			// A line inside the selected range is highlighted from the start offset to the end
			// offset when one line holds the whole selection. Otherwise the first line is
			// highlighted from the start offset to its end, the last line from 0 to the end
			// offset, and middle lines entirely. The shape is built in layout coordinates and gets
			// the same translation as the text.
			if(doDrawSelect && (selLayoPosLineAt <= ll) && (selLayoPosLineTo >= ll)){
				java.awt.Shape shape = null;
				if(selLayoPosLineAt == selLayoPosLineTo){
					shape = layout.getLogicalHighlightShape(selLayoPosAt, selLayoPosTo);
				}else{
					if(ll == selLayoPosLineAt){
						shape = layout.getLogicalHighlightShape(selLayoPosAt, layout.getCharacterCount());
					}else if(ll == selLayoPosLineTo){
						shape = layout.getLogicalHighlightShape(0, selLayoPosTo);
					}else{
						shape = layout.getLogicalHighlightShape(0, layout.getCharacterCount());
					}
				}
				shape = translate.createTransformedShape(shape);
				Color oldColor = g2D.getColor();
				g2D.setColor(java.awt.Color.lightGray);

				g2D.fill(shape);
				g2D.setColor(oldColor);
			}

			// getCaretShapes returns a strong caret and, at a direction boundary, a weak one; the
			// weak entry is null otherwise, hence the check.
			if(caretVisible && drawCaret && (insertPosition != null) && (ll == insertPosition.layoutIndex)){
				int layoPosOffset = insertPosition.offset;
				caretShape = layout.getCaretShapes(layoPosOffset);

				Color oldColor = g2D.getColor();
				g2D.setColor(java.awt.Color.black);

				java.awt.Shape t = translate.createTransformedShape(caretShape[0]);
				g2D.draw(t);
				if(caretShape[1] != null){
					t = translate.createTransformedShape(caretShape[1]);
					g2D.draw(t);
				}

				g2D.setColor(oldColor);
			}
			ll++;

		}
	}

	/**
	 * Each paragraph with text is broken by LineBreakMeasurer into lines no wider than availableW.
	 * Each line records its paragraph index, top y and bottom y (top plus ascent, descent and
	 * leading), and only the first line of the paragraph is flagged paraStart. A paragraph without
	 * text gets one line flagged empty, so it still takes up height and can hold the caret.
	 */
	private void updateLayout(Graphics2D g2D){

		Insets insets = getInsets();
		int starty = insets.top;

		int availableW = (int) (getSize().width - insets.left - insets.right);

		int y = starty;

		FontRenderContext frc = g2D.getFontRenderContext();

		XoObject[] children = getXoChildren();
		lines.clear();
		for(int i = 0; i < children.length; i++){
			ImlTextParagraph pText = (ImlTextParagraph) children[i];
			boolean bParaStart = true;

			// The loop bound is the plain text length, while the measurer walks the attributed
			// iterator, so the two are expected to have the same length.
			int pTextLength = pText.getTContent().length();
			if(pTextLength > 0){

				LineBreakMeasurer measurer = new LineBreakMeasurer(pText.getAContent().getIterator(), frc);
				int widthConstraint = availableW;

				while(measurer.getPosition() < pTextLength){
					TextLayout layout = measurer.nextLayout(widthConstraint);

					LineInfos li = new LineInfos(i, y, layout, bParaStart, false);

					lines.add(li);

					y += (layout.getAscent() + layout.getDescent() + layout.getLeading());

					li.endy = y;
					if(bParaStart){
						bParaStart = false;
					}
				}
			}else{
				TextLayout layout = new TextLayout(pText.getAContent().getIterator(), frc);

				LineInfos li = new LineInfos(i, y, layout, true, true);

				lines.add(li);

				y += (layout.getAscent() + layout.getDescent() + layout.getLeading());

				li.endy = y;

			}
		}

		// Line breaks may have moved, so both model positions are mapped again into the new lines;
		// either becomes null if it can no longer be placed.
		insertPosition = getLayoutPosition(insertInfos);
		selectPosition = getLayoutPosition(selectInfos);
	}

	/**
	 * Clamps si in place to the current model: the paragraph index to the last paragraph, the text
	 * index to the last node or -1, and the offset to the node's length. A position kept across
	 * deletions is corrected this way. It then locates the paragraph-relative character position
	 * among that paragraph's lines. It returns null when there are no paragraphs or no line
	 * matches.
	 */
	private LayoutPosition getLayoutPosition(SelectInfos si){
		LayoutPosition lp = null;
		if(si == null){
			return null;
		}

		int posFound = 0;

		ImlTextParagraph pText;
		if(getXoChildrenCount() > si.paraIndex){
			pText = (ImlTextParagraph) getXoChildren(si.paraIndex);
		}else if(getXoChildrenCount() > 0){
			si.paraIndex = getXoChildrenCount() - 1;
			pText = (ImlTextParagraph) getXoChildren(si.paraIndex);
		}else{
			return null;
		}

		// A text index of -1 means a paragraph with no text nodes; st then stays null and posFound
		// stays 0.
		ImlStyledText st = null;
		if(si.textIndex >= 0){
			if(pText.getXoChildrenCount() > si.textIndex){
				st = (ImlStyledText) pText.getXoChildren(si.textIndex);
			}else if(pText.getXoChildrenCount() > 0){
				si.textIndex = pText.getXoChildrenCount() - 1;
				st = (ImlStyledText) pText.getXoChildren(si.textIndex);
			}else{
				si.textIndex = -1;
			}
		}

		if(si.textIndex >= 0){
			String teText = st.getXoTextContent();
			if(teText == null){
				si.textOffset = 0;
			}else if(teText.length() < si.textOffset){
				si.textOffset = teText.length();
			}
			// Position within the whole paragraph: the node's start index plus the offset inside
			// the node.
			posFound = st.getStartIndex() + si.textOffset;
		}

		int incr = 0;
		int layLineIndex = 0;
		Iterator iter = lines.iterator();
		while(iter.hasNext()){
			LineInfos li = (LineInfos) iter.next();
			if(li.pindex == si.paraIndex){

				if(si.textIndex == -1){
					// insert/select in empty paragraph
					return new LayoutPosition(layLineIndex, 0);
				}else if((posFound >= incr) && (posFound <= (incr + li.line.getCharacterCount()))){
					int offset = posFound - incr;
					lp = new LayoutPosition(layLineIndex, offset);
					break;
				}else{
					incr += li.line.getCharacterCount();
				}
			}
			layLineIndex++;
		}
		return lp;
	}

	/**
	 * Inverse of getLayoutPosition. An empty line maps to (paragraph, -1, 0). Otherwise the
	 * paragraph-relative position is the line offset plus the character counts of earlier lines
	 * back to the paragraph's first line. The containing text node is then searched.
	 * layoutPosition.layoutIndex must index lines, and the result is null when no node contains
	 * the position.
	 */
	private SelectInfos getSelectInfos(LayoutPosition layoutPosition){
		if(layoutPosition == null){
			return null;
		}

		// get paragraph
		LineInfos li = (LineInfos) lines.get(layoutPosition.layoutIndex);

		int posFound = 0;

		if(li.empty){
			return new SelectInfos(li.pindex, -1, 0);
		}else if(li.paraStart){
			posFound = layoutPosition.offset;
		}else{
			posFound = layoutPosition.offset;
			int layoutIndex = layoutPosition.layoutIndex;

			// add up the lengths of the preceding lines of the same paragraph
			while(true){
				layoutIndex--;

				LineInfos prevLI = (LineInfos) lines.get(layoutIndex);
				posFound = posFound + prevLI.line.getCharacterCount();
				if(prevLI.paraStart){
					break;
				}
			}
		}

		ImlTextParagraph pText = (ImlTextParagraph) getXoChildren(li.pindex);

		XoObject[] children = pText.getXoChildren();
		for(int i = 0; i < children.length; i++){
			ImlStyledText st = (ImlStyledText) children[i];
			int stIndex = st.getStartIndex();
			int stLength = 0;
			if(st.getXoTextContent() != null){
				stLength = st.getXoTextContent().length();
			}
			// At the boundary between two nodes, the later node at offset 0 is chosen, unless the
			// earlier node is the paragraph's last. For example, with nodes "abc" (start 0) and
			// "de" (start 3), posFound 3 gives (p, 1, 0) and posFound 5 gives (p, 1, 2).
			if((posFound >= stIndex) && (posFound <= (stIndex + stLength))){
				// need additional check to see which index we take in case
				// this position is on boundary between two styled text elements...
				if(posFound < (stIndex + stLength)){
					return new SelectInfos(li.pindex, i, posFound - stIndex);
				}else if(i == children.length - 1){
					return new SelectInfos(li.pindex, i, posFound - stIndex);
				}
			}
		}

		return null;
	}

	private boolean isSelection(){
		if((insertInfos != null) && (selectInfos != null) && !selectInfos.equals(insertInfos)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Deletes the text between the two model positions and collapses the caret to the earlier one.
	 * Any exception from the model ends that step silently.
	 */
	private void removeSelection(){
		if(!isSelection()){
			return;
		}

		SelectInfos startSel;
		SelectInfos endSel;
		if(selectInfos.before(insertInfos)){
			startSel = new SelectInfos(selectInfos);
			endSel = new SelectInfos(insertInfos);
		}else{
			startSel = new SelectInfos(insertInfos);
			endSel = new SelectInfos(selectInfos);
		}
		insertInfos = new SelectInfos(startSel);
		selectInfos = null;
		// xoObjectsToRemove
		ArrayList nodesToRemove = getTargetNodes(startSel, endSel);
		// paragraphs to merge into the first one
		ArrayList indexesOfMerge = new ArrayList();

		int nodesSize = nodesToRemove.size();

		// A single target node is either an empty paragraph, which is removed, or one text node,
		// which loses the characters between the two offsets and is removed if nothing is left;
		// both offsets then refer to that same node.
		if(nodesSize == 1){
			// one node : check if text or paragraph, and act
			try{
				Object ti = nodesToRemove.get(0);
				if(ti instanceof ImlTextParagraph){
					dmInstance.remove((XoObject) ti);
				}else{
					ImlStyledText t = (ImlStyledText) ti;
					String teText = t.getXoTextContent();
					if(teText == null || teText.equals("")){
						dmInstance.remove(t);
					}else{
						String newText = teText.substring(0, startSel.textOffset) + teText.substring(endSel.textOffset);
						if(newText.equals("")){
							dmInstance.remove(t);
						}else{
							t.setXoTextContent(newText);
						}
					}
				}
			}catch(Exception ex){}
		}else{
			// several nodes... hoops... need to take borders into account
			// if ti > paraIndex and ti < endIndex: node is removable =
			// paragraph
			// if ti == endIndex and not(paraIndex==endIndex) : remove ttext
			// between 0 and endOffset

			// if ti == paraIndex and not (paraIndex==endIndex) : remove text
			// between startoffset and last text

			XoContainer lastOne = null;
			// The first paragraph seen is the one that survives; each later paragraph that
			// contributes nodes is queued once for merging into it.
			XoContainer lastTextParent = null;
			for(int i = 0; i < nodesSize; i++){
				Object ti = nodesToRemove.get(i);
				if(ti instanceof ImlTextParagraph){
					if(lastTextParent == null){
						lastTextParent = (ImlTextParagraph) ti;
						lastOne = lastTextParent;
					}else{
						indexesOfMerge.add(ti);
					}
				}else{
					ImlStyledText t = (ImlStyledText) ti;
					if(lastTextParent == null){
						lastTextParent = t.getXoParent();
						lastOne = lastTextParent;
					}else{
						if(lastOne != t.getXoParent()){
							lastOne = t.getXoParent();
							indexesOfMerge.add(lastOne);
						}
					}

					try{
						// The first node keeps only the text before the start offset, the last
						// node keeps only the text from the end offset, and nodes in between are
						// removed entirely.
						if(i == 0){
							String teText = t.getXoTextContent();
							if(teText == null || teText.equals("")){
								dmInstance.remove(t);
							}else{
								String newText = teText.substring(0, startSel.textOffset);
								if(newText.equals("")){
									dmInstance.remove(t);
								}else{
									t.setXoTextContent(newText);
								}
							}
						}else if(i == (nodesSize - 1)){
							String newText = t.getXoTextContent().substring(endSel.textOffset);
							if(newText.equals("")){
								dmInstance.remove(t);
							}else{
								t.setXoTextContent(newText);
							}

						}else{
							dmInstance.remove(t);
						}
					}catch(Exception exte){}
				}

			}

			// merges done at the end
			try{
				int indSize = indexesOfMerge.size();
				for(int i = 0; i < indSize; i++){

					ImlTextParagraph localPT = (ImlTextParagraph) indexesOfMerge.get(i);

					XoObject[] oldChildren = localPT.getXoChildren();
					for(int j = 0; j < oldChildren.length; j++){
						// dmInstance.remove returns the detached node, which is appended to the
						// surviving paragraph, so the remaining text of later paragraphs ends up
						// after it in order.
						dmInstance.addChild(dmInstance.remove(oldChildren[j]), lastTextParent);
					}
					// merge paragraphs
					dmInstance.remove(localPT);
				}
			}catch(Exception ex){}
		}

	}

	/**
	 * Collects, in document order, what a span covers. An empty paragraph contributes itself. A
	 * paragraph with text contributes its nodes from the start node (or 0 when the start index is
	 * -1) on the first paragraph up to the end node on the last paragraph, and all its nodes in
	 * between. For example, start (0,1,x) and end (1,0,y), with 3 nodes in paragraph 0, give nodes
	 * 1 and 2 of paragraph 0, then node 0 of paragraph 1.
	 */
	private ArrayList getTargetNodes(SelectInfos startSel, SelectInfos endSel){
		ArrayList nodesToRemove = new ArrayList();

		for(int k = startSel.paraIndex; k <= endSel.paraIndex; k++){
			ImlTextParagraph localPT = (ImlTextParagraph) getXoChildren(k);
			String teXOText = localPT.getTContent();
			if(teXOText.length() == 0){
				nodesToRemove.add(localPT);
			}else{
				XoObject[] oldChildren = localPT.getXoChildren();
				int fromT = 0;
				int toT = 0;

				if(k == startSel.paraIndex){
					fromT = Math.max(startSel.textIndex, 0); // take care if
																// elt was
																// empty
				}else{
					fromT = 0;
				}
				if(k == endSel.paraIndex){
					toT = endSel.textIndex;
				}else{
					toT = oldChildren.length - 1;
				}
				for(int z = fromT; z <= toT; z++){
					nodesToRemove.add(oldChildren[z]);
				}
			}

		}
		return nodesToRemove;
	}

	/**
	 * Builds the selected text in document order, adding CRLF whenever the nodes move to another
	 * paragraph and for each empty paragraph. The first node starts at the start offset, and the
	 * last node ends at the end offset clamped to its length. For example, "hello" from offset 2
	 * and "world" to offset 3 give "llo\r\nwor". It returns null with no selection.
	 */
	private String getSelectedText(){
		if((insertInfos != null) && (selectInfos != null)){
			if(selectInfos.equals(insertInfos)){
				return null;
			}

			SelectInfos startSel;
			SelectInfos endSel;
			if(selectInfos.before(insertInfos)){
				startSel = new SelectInfos(selectInfos);
				endSel = new SelectInfos(insertInfos);
			}else{
				startSel = new SelectInfos(insertInfos);
				endSel = new SelectInfos(selectInfos);
			}

			StringBuffer copy = new StringBuffer("");

			ArrayList nodesToCopy = getTargetNodes(startSel, endSel);

			int nodesSize = nodesToCopy.size();

			XoContainer lastOne = null;
			for(int i = 0; i < nodesSize; i++){
				Object ti = nodesToCopy.get(i);
				if(ti instanceof ImlTextParagraph){
					// do not care here because we start and end
					// paragraph = return chars
					copy.append("\r\n");
				}else{
					ImlStyledText t = (ImlStyledText) ti;

					if(lastOne == null){
						lastOne = t.getXoParent();
					}else{
						if(lastOne != t.getXoParent()){
							copy.append("\r\n");
							lastOne = t.getXoParent();
						}
					}

					String teText = t.getXoTextContent();
					if(teText != null){
						int startIndex;
						int endIndex;

						if(i == 0){
							startIndex = startSel.textOffset;
						}else{
							startIndex = 0;
						}
						if(i == (nodesSize - 1)){
							endIndex = Math.min(endSel.textOffset, teText.length());
						}else{
							endIndex = teText.length();
						}

						String newText = teText.substring(startIndex, endIndex);

						copy.append(newText);

					}

				}

			}
			return copy.toString();

		}
		return null;
	}

	/**
	 * Copies the selected text to the system clipboard.
	 */
	public void copy(){
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		String copy = getSelectedText();

		if(copy != null && systemClipboard != null){
			StringSelection ss = new StringSelection(copy);

			// Registers this box as clipboard owner; lostOwnership below then does nothing.
			systemClipboard.setContents(ss, this);
		}
	}

	/**
	 * Copies the selected text to the system clipboard, and removes it.
	 */
	public void cut(){
		if(!editable){
			return;
		}
		// Copying comes first, because removeSelection collapses the selection that
		// getSelectedText reads.
		copy();
		removeSelection();

	}

	/**
	 * Pastes the system clipboard content to the current text.
	 */
	public void paste(){
		// Replaces any selection, then splits the caret's node into textLeft and textRight and
		// inserts the clipboard text between them. Text without line breaks goes into the caret's
		// node, which is created in an empty paragraph. Text with breaks creates a new paragraph
		// for each "\n" after the current one, and moves textRight and the following nodes to the
		// end of the last paragraph.
		if(!editable){
			return;
		}
		if(insertInfos == null){
			return;
		}
		// After this, insertInfos is the start of the removed range, which is where the paste
		// lands.
		removeSelection();

		ImlTextParagraph pText = (ImlTextParagraph) getXoChildren(insertInfos.paraIndex);
		ImlTextAttributes paratattrib = pText.getAttributes();
		if(paratattrib == null){
			paratattrib = new ImlTextAttributes();
		}
		// Position of the caret's paragraph among its parent's children; new paragraphs are
		// inserted right after it.
		int paraIndexInModel = XoUtilities.getIndexOfChild(pText);

		int textindex = -1;
		String textRight = "";
		String textLeft = "";
		ImlStyledText t = null;
		ImlTextAttributes attrib = null;
		if(insertInfos.textIndex >= 0){
			t = (ImlStyledText) pText.getXoChildren(insertInfos.textIndex);
			attrib = t.getAttributes();
			textindex = XoUtilities.getIndexOfChild(t);

			String teText = t.getXoTextContent();
			if(teText == null){
				teText = "";
			}
			// The offset is clamped to the text length so that substring cannot fail on a stale
			// offset.
			textRight = teText.substring(Math.min(teText.length(), insertInfos.textOffset));
			textLeft = teText.substring(0, Math.min(teText.length(), insertInfos.textOffset));
		}

		if(attrib == null){
			attrib = new ImlTextAttributes();
		}

		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		Transferable tranferable = systemClipboard.getContents(this);
		if(!tranferable.isDataFlavorSupported(DataFlavor.stringFlavor))
			return;

		try{
			String copy = (String) tranferable.getTransferData(DataFlavor.stringFlavor);

			if(copy == null || copy.equals("")){
				return;
			}

			// For example, with the caret in "abXY" after "ab", pasting "1\n2" gives
			// ["1","\n","2"]. "1" makes the node "ab1", "\n" adds a paragraph, "2" becomes a node
			// there, and the held "XY" is appended, giving "ab1" and "2XY".
			String array[] = splitStrings(copy);

			if(array.length == 1 && !array[0].equals("\n")){
				// simple insert...
				if(t == null){
					// create text and add to paragraph
					ImlStyledText nt = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
					nt.setAttributes(new ImlTextAttributes(attrib));
					t = nt;
					t = (ImlStyledText) dmInstance.addChild(t, pText);
				}
				t.setXoTextContent(textLeft + array[0] + textRight);
			}else{

				ArrayList newNodes = new ArrayList();
				boolean useNewNodes = false;
				ImlTextParagraph currPara = pText;
				// The text right of the caret is held as a separate node, so it can be placed
				// after all pasted chunks.
				if(!textRight.equals("")){
					ImlStyledText nt = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
					nt.setXoTextContent(textRight);
					nt.setAttributes(new ImlTextAttributes(attrib));
					newNodes.add(nt);
					useNewNodes = true;
				}

				for(int i = 0; i < array.length; i++){
					if(i == 0 && useNewNodes){
						if(array[0].equals("\n")){
							// create, attributes, insert paragraph + move right
							// text there
							ImlTextParagraph nt = (ImlTextParagraph) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "paragraph");
							nt.setAttributes(new ImlTextAttributes(paratattrib));
							dmInstance.addChild(nt, this, paraIndexInModel + 1);
							// Moves the nodes after the caret's node out of the original paragraph
							// into newNodes; with textindex -1, that is every node.
							addChildren(pText, newNodes, textindex + 1);
							currPara = nt;
							if(t != null){
								if(!textLeft.equals("")){
									t.setXoTextContent(textLeft);
								}else{
									// we are deleting the text we had
									dmInstance.remove(t);
								}

							}

						}else{
							// add string to pText as new text (same attributes)
							// + add previously right text as another
							if(t == null){
								// create text and add to paragraph
								ImlStyledText nt = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
								nt.setAttributes(new ImlTextAttributes(attrib));
								t = nt;
								t = (ImlStyledText) dmInstance.addChild(t, pText);
							}
							t.setXoTextContent(new StringBuffer(textLeft).append(array[i]).toString());

						}
					}else if(array[i].equals("\n")){
						// else create new paragraph + (attributes)
						ImlTextParagraph nt = (ImlTextParagraph) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "paragraph");
						nt.setAttributes(new ImlTextAttributes(paratattrib));
						dmInstance.addChild(nt, this, XoUtilities.getIndexOfChild(currPara) + 1);
						// Only the first break leaves the original paragraph, so only then are its
						// trailing nodes detached and held.
						if(currPara == pText){
							// add existing buffer to last para
							addChildren(pText, newNodes, textindex + 1);
							useNewNodes = true;
						}

						currPara = nt;
					}else{
						// new nextnode
						ImlStyledText nt = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
						nt.setXoTextContent(array[i]);
						nt.setAttributes(new ImlTextAttributes(attrib));
						// add if to last node, add if currnode

						if(currPara == pText){
							// Pre-incrementing keeps successive chunks in order right after the
							// caret's node, while the caret is still in the original paragraph.
							dmInstance.addChild(nt, currPara, ++textindex);
						}else{
							dmInstance.addChild(nt, currPara);
						}
					}
				}
				// Appended after the loop, so the original right-hand text follows everything
				// pasted.
				if(useNewNodes){
					for(int i = 0; i < newNodes.size(); i++){
						dmInstance.addChild((XoObject) newNodes.get(i), currPara);
					}
				}

			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Applies the specified attributes to the current text (or text selection).
	 */
	public void applyTextStyle(ImlTextAttributes newAttribs){
		// With a selection, both positions are cleared afterwards and the selected text gets
		// merged attributes: a copy of each node's attributes with newAttribs put over it, so new
		// keys override and other keys remain. Without a selection, the caret's whole node is
		// restyled; an empty paragraph is left unchanged.
		System.err.println("applyTextStyle1");
		if(!editable){
			return;
		}
		if(insertInfos == null){
			return;
		}
		System.err.println("applyTextStyle2");
		if(isSelection()){
			SelectInfos startSel;
			SelectInfos endSel;
			if(selectInfos.before(insertInfos)){
				startSel = new SelectInfos(selectInfos);
				endSel = new SelectInfos(insertInfos);
			}else{
				startSel = new SelectInfos(insertInfos);
				endSel = new SelectInfos(selectInfos);
			}

			selectInfos = null;
			insertInfos = null;

			// The node list is computed before any split, so later steps work on node objects, and
			// only index arithmetic needs adjusting.
			ArrayList nodesToChange = getTargetNodes(startSel, endSel);

			int nodesSize = nodesToChange.size();

			if(nodesSize != 1){
				for(int i = 0; i < nodesSize; i++){
					Object ti = nodesToChange.get(i);
					if(!(ti instanceof ImlTextParagraph)){

						ImlStyledText t = (ImlStyledText) ti;
						String teText = t.getXoTextContent();
						if(teText != null){
							ImlTextAttributes att = t.getAttributes();

							if(i == 0){
								// startSel
								ImlTextParagraph startPara = (ImlTextParagraph) getXoChildren(startSel.paraIndex);

								// The first node is split at the start offset: the text before
								// keeps the old style, and the rest moves to a new node after it
								// with the merged style. A node with no text after the offset is
								// left untouched.
								String newTextBefore = teText.substring(0, startSel.textOffset);
								String newTextAfter = teText.substring(startSel.textOffset);

								if(!newTextAfter.equals("")){
									try{
										ImlTextAttributes ta = new ImlTextAttributes(att);
										ta.putAll(newAttribs);
										if(!newTextBefore.equals("")){
											// set new text content
											t.setXoTextContent(newTextBefore);
											// insert node after
											ImlStyledText newNode = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
											newNode.setAttributes(ta);
											newNode.setXoTextContent(newTextAfter);
											dmInstance.addChild(newNode, startPara, startSel.textIndex + 1);
											// Inserting after the start node shifts every later
											// node of the same paragraph, including the end node,
											// up by one.
											if(startSel.paraIndex == endSel.paraIndex){
												// node will be added before end
												endSel.textIndex = endSel.textIndex + 1;
											}
										}else{
											// set attrib
											t.setAttributes(ta);
										}
									}catch(Exception ext){}
								}
							}else if(i == (nodesSize - 1)){
								// endSel
								ImlTextParagraph endPara = (ImlTextParagraph) getXoChildren(endSel.paraIndex);
								// The last node is split at the end offset: the text before goes
								// into a new node inserted in front of it with the merged style,
								// and the node keeps the remaining text and its old style.
								String newTextBefore = teText.substring(0, endSel.textOffset);
								String newTextAfter = teText.substring(endSel.textOffset);

								if(!newTextBefore.equals("")){
									try{
										ImlTextAttributes ta = new ImlTextAttributes(att);
										ta.putAll(newAttribs);
										if(!newTextAfter.equals("")){
											// insert node before
											ImlStyledText newNode = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
											newNode.setAttributes(ta);
											newNode.setXoTextContent(newTextBefore);
											dmInstance.addChild(newNode, endPara, endSel.textIndex);
											// set new text content
											t.setXoTextContent(newTextAfter);
										}else{
											// set attrib
											t.setAttributes(ta);
										}
									}catch(Exception ext){}
								}
							}else{
								try{
									ImlTextAttributes ta = new ImlTextAttributes(att);
									ta.putAll(newAttribs);
									// set attrib
									t.setAttributes(ta);
								}catch(Exception ext){}
							}
						}

					}

				}

			}else{
				System.err.println("applyTextStyle3");
				// same node
				Object ti = nodesToChange.get(0);
				if(!(ti instanceof ImlStyledText)){
					return;
				}

				ImlStyledText t = (ImlStyledText) ti;
				String textContent = t.getXoTextContent();
				if(textContent == null){
					return;
				}

				ImlTextParagraph tpara = (ImlTextParagraph) getXoChildren(startSel.paraIndex);
				ImlTextAttributes oldAtts = t.getAttributes();

				// Within one node the text is cut into before, middle and after parts; the middle
				// gets the merged style, and the outer parts keep oldAtts in the original node or
				// a new node placed after the middle.
				String newTextBefore = textContent.substring(0, startSel.textOffset);
				String newTextMiddle = textContent.substring(startSel.textOffset, endSel.textOffset);
				String newTextAfter = textContent.substring(endSel.textOffset);
				if(newTextMiddle.equals("")){
					// empty selection return
					return;
				}

				try{
					// mixing attributes = old modified by new ones
					ImlTextAttributes ta = new ImlTextAttributes(oldAtts);
					ta.putAll(newAttribs);

					// textBefore = oldAtts
					// selection = changed atts
					// after = oldAtts

					if(newTextBefore.equals("")){
						if(newTextAfter.equals("")){
							// just set new text attributes

							t.setAttributes(ta);
						}else{
							// only after, set current = changed atts
							// & create new node with old attributes
							t.setXoTextContent(newTextMiddle);
							t.setAttributes(ta);
							ImlStyledText newNode = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
							newNode.setAttributes(new ImlTextAttributes(oldAtts));
							newNode.setXoTextContent(newTextAfter);
							dmInstance.addChild(newNode, tpara, startSel.textIndex + 1);
						}
					}else{
						if(newTextAfter.equals("")){
							// only before, set current = old atts, and
							// create one with selection = newatts
							t.setXoTextContent(newTextBefore);
							ImlStyledText newNode = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
							newNode.setAttributes(ta);
							newNode.setXoTextContent(newTextMiddle);
							dmInstance.addChild(newNode, tpara, startSel.textIndex + 1);
						}else{
							// old+new+old
							t.setXoTextContent(newTextBefore);
							ImlStyledText newNode = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
							newNode.setAttributes(ta);
							newNode.setXoTextContent(newTextMiddle);
							dmInstance.addChild(newNode, tpara, startSel.textIndex + 1);
							ImlStyledText newNode2 = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
							newNode2.setAttributes(new ImlTextAttributes(oldAtts));
							newNode2.setXoTextContent(newTextAfter);
							dmInstance.addChild(newNode2, tpara, startSel.textIndex + 2);
						}
					}
				}catch(Exception ext){}

			}

		}else if(insertInfos.textIndex == -1){
			// empty para
			return;
		}else{
			ImlStyledText t = (ImlStyledText) ((ImlTextParagraph) getXoChildren(insertInfos.paraIndex)).getXoChildren(insertInfos.textIndex);
			try{
				ImlTextAttributes ta = t.getAttributes();
				ta.putAll(newAttribs);
				// The node's own attribute map is changed in place, and then a copy of it is set
				// back on the node.
				t.setAttributes(new ImlTextAttributes(ta));
			}catch(Exception ext){}
		}
	}

	/**
	 * Applies the specified attributes to the paragraph corresponding to the current text (or text selection).
	 */
	public void applyParagraphStyle(ImlTextAttributes newAttribs){
		if(!editable){
			return;
		}
		if(insertInfos == null){
			return;
		}

		// A set, so a paragraph reached through several selected nodes is restyled only once.
		HashSet targetsMilPart = new HashSet();

		// get impacted milparagraph in targetsMilPart
		if(isSelection()){
			SelectInfos startSel;
			SelectInfos endSel;
			if(selectInfos.before(insertInfos)){
				startSel = new SelectInfos(selectInfos);
				endSel = new SelectInfos(insertInfos);
			}else{
				startSel = new SelectInfos(insertInfos);
				endSel = new SelectInfos(selectInfos);
			}
			ArrayList selectedNodes = getTargetNodes(startSel, endSel);
			int nbSelected = selectedNodes.size();

			for(int i = 0; i < nbSelected; i++){
				Object xo = selectedNodes.get(i);
				if(xo instanceof ImlTextParagraph){
					targetsMilPart.add(xo);
				}else{
					ImlStyledText mst = (ImlStyledText) xo;
					targetsMilPart.add(mst.getXoParent());
				}
			}
		}else{
			targetsMilPart.add(getXoChildren(insertInfos.paraIndex));
		}

		// Each target paragraph's attributes get newAttribs put over them; a paragraph whose
		// update throws is skipped.
		for(Iterator iter = targetsMilPart.iterator(); iter.hasNext();){
			ImlTextParagraph ti = (ImlTextParagraph) iter.next();
			try{
				ImlTextAttributes ta = ti.getAttributes();
				ta.putAll(newAttribs);
				// new instance so that notification occurs
				ti.setAttributes(new ImlTextAttributes(ta));
			}catch(Exception ex){
				// PropertyVetoException
			}
		}

	}

	// ******************************************** ContainerListener implementation ***********************************
	public void childAdded(XoContainerEvent event){
		// A paragraph added here is also listened to as a container, so text nodes later added to
		// it arrive here too. Each such node then gets a property listener. Any addition forces a
		// relayout on the next paint.
		try{
			XoObject o = event.getChild();
			if(o instanceof ImlTextParagraph){
				((ImlTextParagraph) o).addXoContainerListener(this);
				XoObject[] children = ((ImlTextParagraph) o).getXoChildren();
				for(int i = 0; i < children.length; i++){
					children[i].addPropertyChangeListener(this);
				}
			}
			o.addPropertyChangeListener(this);
			needUpdateLayout = true;
			repaint();
		}catch(Exception ex){}
	}

	/**
	 * Mirrors childAdded, so a removed paragraph and its nodes no longer trigger relayouts.
	 */
	public void childRemoved(XoContainerEvent event){
		try{
			XoObject o = event.getChild();
			if(o instanceof ImlTextParagraph){
				((ImlTextParagraph) o).removeXoContainerListener(this);
				XoObject[] children = ((ImlTextParagraph) o).getXoChildren();
				for(int i = 0; i < children.length; i++){
					children[i].removePropertyChangeListener(this);
				}
			}
			o.removePropertyChangeListener(this);
			needUpdateLayout = true;
			repaint();
		}catch(Exception ex){}
	}

	// ************************ PropertyChangeListener implementation *************************
	public void propertyChange(PropertyChangeEvent evt){
		// Any property change of a listened paragraph or text node, such as text or attributes,
		// invalidates the cached lines.
		try{
			needUpdateLayout = true;
			repaint();
		}catch(Exception ex){}
	}

	// ************* MouseListener interface methods *************
	public void mouseClicked(MouseEvent e){

	}

	public void mouseEntered(MouseEvent e){
	}

	public void mouseExited(MouseEvent e){
	}

	/**
	 * Places the caret at the pressed point and clears any selection anchor, so a new press starts
	 * a new selection. If the box has no paragraphs, one is created first.
	 */
	public void mousePressed(MouseEvent e){

		if(getXoChildrenCount() == 0){
			// we put one tp otherwise layout does not work
			try{
				dmInstance.addChild(dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "paragraph"), this);
			}catch(Exception _e_){}
		}

		requestFocusInWindow();

		selectPosition = null;
		selectInfos = null;

		Iterator iter = lines.iterator();
		int count = 0;
		Insets insets = getInsets();

		// The line is found by comparing with starty and endy, where endy is exclusive; a press
		// below the last line leaves the caret where it was.
		int py = e.getY() - insets.top;
		int px = e.getX() - insets.left;

		while(iter.hasNext()){
			LineInfos findDrawLine = (LineInfos) iter.next();
			if(findDrawLine.starty <= py && findDrawLine.endy > py){

				if(findDrawLine.empty){
					insertPosition = new LayoutPosition(count, 0);
				}else{
					// hitTestChar maps the x coordinate to the nearest insertion index in the
					// line; an empty line always gives offset 0.
					insertPosition = new LayoutPosition(count, findDrawLine.line.hitTestChar(px, py).getInsertionIndex());
				}
				insertInfos = getSelectInfos(insertPosition);
				repaint();
				return;
			}
			count++;
		}
	}

	public void mouseReleased(MouseEvent e){

	}

	// ************* MouseMotionListener methods *************
	public void mouseDragged(MouseEvent e){
		// Uses the same line lookup as mousePressed but moves only the selection end, so the
		// selection spans from the press point to the drag point.
		Iterator iter = lines.iterator();
		int count = 0;
		Insets insets = getInsets();

		int py = e.getY() - insets.top;
		int px = e.getX() - insets.left;

		while(iter.hasNext()){
			LineInfos findDrawLine = (LineInfos) iter.next();
			if(findDrawLine.starty <= py && findDrawLine.endy > py){

				if(findDrawLine.empty){
					selectPosition = new LayoutPosition(count, 0);
				}else{
					selectPosition = new LayoutPosition(count, findDrawLine.line.hitTestChar(px, py).getInsertionIndex());
				}
				selectInfos = getSelectInfos(selectPosition);
				repaint();
				return;
			}
			count++;
		}

	}

	public void mouseMoved(MouseEvent e){
	}

	// ************* KeyListener methods *************
	public void keyTyped(KeyEvent e){

	}

	/**
	 * Ignored when the box is not editable or has no caret. Arrow, Home and End keys move the
	 * caret, or with Shift the selection end, in layout terms, and then update the model position.
	 * Ctrl+C, Ctrl+X and Ctrl+V use the clipboard, Delete and Backspace remove text, and any other
	 * defined character is inserted.
	 */
	public void keyPressed(KeyEvent e){
		if(!editable){
			return;
		}
		if(insertPosition == null){
			return;
		}

		boolean arrowPushed = false;
		LayoutPosition lp = null;
		boolean repaintSelect = false;
		LineInfos insertLI = null;

		int keycode = e.getKeyCode();
		if(keycode == KeyEvent.VK_LEFT || keycode == KeyEvent.VK_RIGHT || keycode == KeyEvent.VK_UP || keycode == KeyEvent.VK_DOWN || keycode == KeyEvent.VK_HOME
					|| keycode == KeyEvent.VK_END){
			arrowPushed = true;
			if(e.isShiftDown()){
				// Shift with no selection yet starts the selection end at the caret, so the first
				// shifted move extends from there.
				if(selectPosition == null){
					this.selectPosition = new LayoutPosition(insertPosition);
				}
				// lp is the same object as the field it came from, so changing lp moves the caret
				// or selection end directly.
				lp = selectPosition;
				repaintSelect = true;
			}else{
				lp = insertPosition;
				this.selectPosition = null;
				this.selectInfos = null;
			}
			insertLI = (LineInfos) lines.get(lp.layoutIndex);
		}

		if(keycode == KeyEvent.VK_LEFT){
			TextHitInfo th = insertLI.line.getNextLeftHit(lp.offset);

			// getNextLeftHit is null at the line's left edge; the position then jumps to the end
			// of the previous line, or offset 0 if that line is empty.
			if(th != null){
				lp.offset = th.getInsertionIndex();
			}else{
				if(lp.layoutIndex > 0){
					lp.layoutIndex = lp.layoutIndex - 1;
					LineInfos nextLineInfos = (LineInfos) lines.get(lp.layoutIndex);
					if(nextLineInfos.empty){
						lp.offset = 0;
					}else{
						lp.offset = nextLineInfos.line.getCharacterCount();
					}
				}
			}

			if(repaintSelect){
				this.selectInfos = getSelectInfos(lp);
			}else{
				this.insertInfos = getSelectInfos(lp);
			}
		}else if(keycode == KeyEvent.VK_RIGHT){
			TextHitInfo th = insertLI.line.getNextRightHit(lp.offset);

			// An empty line, or the right edge of a line, moves the position to offset 0 of the
			// next line; on the last line it stays put.
			if(th != null && !insertLI.empty){
				lp.offset = th.getInsertionIndex();
			}else{

				// line right to next line with 0
				if(lp.layoutIndex < (lines.size() - 1)){
					lp.layoutIndex = lp.layoutIndex + 1;
					lp.offset = 0;
				}

			}

			if(repaintSelect){
				this.selectInfos = getSelectInfos(lp);
			}else{
				this.insertInfos = getSelectInfos(lp);
			}
		}else if(keycode == KeyEvent.VK_UP){

			if(lp.layoutIndex > 0){
				lp.layoutIndex = lp.layoutIndex - 1;
				LineInfos nextLineInfos = (LineInfos) lines.get(lp.layoutIndex);

				if(nextLineInfos.empty){
					lp.offset = 0;
				}else if(lp.offset > nextLineInfos.line.getCharacterCount()){
					lp.offset = nextLineInfos.line.getCharacterCount();
				}
			}

			if(repaintSelect){
				this.selectInfos = getSelectInfos(lp);
			}else{
				this.insertInfos = getSelectInfos(lp);
			}

		}else if(keycode == KeyEvent.VK_DOWN){

			if(lp.layoutIndex < (lines.size() - 1)){
				lp.layoutIndex = lp.layoutIndex + 1;
				LineInfos nextLineInfos = (LineInfos) lines.get(lp.layoutIndex);

				if(nextLineInfos.empty){
					lp.offset = 0;
				}else if(lp.offset > nextLineInfos.line.getCharacterCount()){
					lp.offset = nextLineInfos.line.getCharacterCount();
				}
			}

			if(repaintSelect){
				this.selectInfos = getSelectInfos(lp);
			}else{
				this.insertInfos = getSelectInfos(lp);
			}

		}else if(keycode == KeyEvent.VK_END){

			LineInfos nextLineInfos = (LineInfos) lines.get(lp.layoutIndex);

			if(nextLineInfos.empty){
				lp.offset = 0;
			}else{
				lp.offset = nextLineInfos.line.getCharacterCount();
			}

			if(repaintSelect){
				this.selectInfos = getSelectInfos(lp);
			}else{
				this.insertInfos = getSelectInfos(lp);
			}

		}else if(keycode == KeyEvent.VK_HOME){

			lp.offset = 0;
			if(repaintSelect){
				this.selectInfos = getSelectInfos(lp);
			}else{
				this.insertInfos = getSelectInfos(lp);
			}

		}

		// cut, copy and paste

		if(keycode == KeyEvent.VK_C && e.isControlDown()){
			copy();
		}else if(keycode == KeyEvent.VK_X && e.isControlDown()){
			cut();
		}else if(keycode == KeyEvent.VK_V && e.isControlDown()){
			paste();
		}else if(keycode == KeyEvent.VK_DELETE || keycode == KeyEvent.VK_BACK_SPACE){

			// With a selection, either key deletes it. Otherwise the character right of a target
			// position is removed. For Delete the target is the caret; for Backspace it is one
			// step to the left.
			if(isSelection()){
				// removesel (include pos update)
				removeSelection();
			}else{
				if(insertInfos == null){
					return;
				}

				// del char before insert position
				LayoutPosition positionToRemove = new LayoutPosition(insertPosition);
				if(keycode == KeyEvent.VK_BACK_SPACE){
					insertLI = (LineInfos) lines.get(positionToRemove.layoutIndex);
					TextHitInfo th = insertLI.line.getNextLeftHit(positionToRemove.offset);
					if(th != null){
						positionToRemove.offset = th.getInsertionIndex();
					}else{
						if(positionToRemove.layoutIndex > 0){
							positionToRemove.layoutIndex = positionToRemove.layoutIndex - 1;
							LineInfos nextLineInfos = (LineInfos) lines.get(positionToRemove.layoutIndex);

							if(nextLineInfos.empty){
								positionToRemove.offset = 0;
							}else{
								// From the start of a wrapped continuation line, the target is one
								// before the previous line's end, so the last character of that
								// line is deleted. From a paragraph's first line the target is the
								// previous paragraph's end, which leads to the merge below.
								positionToRemove.offset = nextLineInfos.line.getCharacterCount() - (insertLI.paraStart ? 0 : 1);
							}
						}else{
							// nothing to remove in paragraph
							return;
						}
					}
				}// else (if delete) it is insert = remove char right
				// to it

				SelectInfos si = getSelectInfos(positionToRemove);
				// get text node of this position and remove char right to it.
				ImlTextParagraph currPara = (ImlTextParagraph) getXoChildren(si.paraIndex);
				ImlStyledText nodeToChange = null;
				if(si.textIndex >= 0){
					nodeToChange = (ImlStyledText) currPara.getXoChildren(si.textIndex);
					int position = XoUtilities.getIndexOfChild(nodeToChange);
					String textC = nodeToChange.getXoTextContent();

					// A character exists right of the offset. If removing it empties the node, the
					// node is deleted and the caret goes to offset 0 of the following node (which
					// takes over its index), or else to the end of the previous node, or else into
					// the empty paragraph.
					if(si.textOffset < textC.length()){
						String newChro = new StringBuffer(textC.substring(0, si.textOffset)).append(textC.substring(si.textOffset + 1)).toString();
						try{
							if(newChro.equals("")){
								if((position) < (currPara.getXoChildrenCount() - 1)){
									si.textOffset = 0;
								}else{
									if(position > 0){
										si.textIndex = si.textIndex - 1;
										String prevLastChars = ((ImlStyledText) currPara.getXoChildren(si.textIndex)).getXoTextContent();
										si.textOffset = prevLastChars.length();
									}else{
										// only if paragraph is empty
										si.textIndex = -1;
										si.textOffset = 0;
									}
								}
								dmInstance.remove(nodeToChange);
								insertInfos = si;
							}else{
								nodeToChange.setXoTextContent(newChro);
								insertInfos = si;
							}
						}catch(Exception exTE){}
						return;
					}
				}

				// No character lies right of the offset. Because getSelectInfos prefers the next
				// node at a boundary, this happens only at the paragraph's end, and the next
				// paragraph's nodes are then appended here. For example, "ab" with the caret at
				// the end, followed by "cd", gives "abcd" with the caret after b.
				ImlTextParagraph currentTextParagraph = (ImlTextParagraph) getXoChildren(si.paraIndex);
				if(getXoChildrenCount() > (si.paraIndex + 1)){
					// remove paragraph and put its contents back here
					ImlTextParagraph toDeletePara = (ImlTextParagraph) getXoChildren(si.paraIndex + 1);

					XoObject[] oldChildren = toDeletePara.getXoChildren();

					try{
						for(int m = 0; m < oldChildren.length; m++){
							XoObject xot = dmInstance.remove(oldChildren[m]);
							dmInstance.addChild(xot, currentTextParagraph);
						}
						dmInstance.remove(toDeletePara);
					}catch(Exception _e_){}
					insertInfos = si;
				}

			}
		}else if(arrowPushed){
			repaint();
		}else{

			// Typing replaces any selection first. Character.isDefined filters out keys without a
			// character, such as modifiers, which report KeyEvent.CHAR_UNDEFINED.
			if(insertInfos == null){
				return;
			}
			if(isSelection()){
				removeSelection();
			}
			SelectInfos si = new SelectInfos(insertInfos);
			char keychar = e.getKeyChar();

			if(!Character.isDefined(keychar)){
				return;
			}

			ImlTextParagraph pText = (ImlTextParagraph) getXoChildren(si.paraIndex); // current
																						// para
			ImlTextAttributes paratattrib = pText.getAttributes(); // current
																	// para
																	// style
			if(paratattrib == null){
				paratattrib = new ImlTextAttributes();
			}
			int pindexInModel = XoUtilities.getIndexOfChild(pText); // current
																	// para
																	// index in
																	// model
																	// child

			int tindex = -1;
			String textRight = "";
			String textLeft = "";
			ImlStyledText t = null; // current node
			ImlTextAttributes attrib = null; // current node style
			if(si.textIndex >= 0){
				t = (ImlStyledText) pText.getXoChildren(si.textIndex);
				attrib = t.getAttributes();
				tindex = XoUtilities.getIndexOfChild(t); // current textnode
															// index in model
															// child

				String teText = t.getXoTextContent();
				if(teText == null){
					teText = "";
				}
				textRight = teText.substring(Math.min(teText.length(), si.textOffset));

				textLeft = teText.substring(0, Math.min(teText.length(), si.textOffset));

			}

			if(attrib == null){
				attrib = new ImlTextAttributes();
			}

			try{

				// Enter splits the paragraph. A new paragraph with the same attributes gets the
				// caret node's right-hand text, then the following nodes. The caret node keeps its
				// left text or is removed, and the caret moves to the start of the new paragraph.
				if(keychar == '\n'){
					si.paraIndex = si.paraIndex + 1;
					si.textOffset = 0;

					ImlTextParagraph nt = (ImlTextParagraph) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "paragraph");
					nt.setAttributes(new ImlTextAttributes(paratattrib));
					dmInstance.addChild(nt, this, pindexInModel + 1);

					if(textRight.length() > 0){
						ImlStyledText ttt = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
						ttt.setXoTextContent(textRight);
						ttt.setAttributes(new ImlTextAttributes(attrib));
						dmInstance.addChild(ttt, nt);
					}

					// move the following text nodes to the new paragraph
					XoObject[] oldChildren = pText.getXoChildren();
					// With tindex -1, the loop starts at 0 and moves every node, which in an empty
					// paragraph means none.
					for(int i = tindex + 1; i < oldChildren.length; i++){
						XoObject xot = dmInstance.remove(oldChildren[i]);
						dmInstance.addChild(xot, nt);
					}

					if(t != null){
						if(textLeft.length() > 0){
							t.setXoTextContent(textLeft);
						}else{
							// we are deleting the text we had
							dmInstance.remove(t);
						}

					}
					if(nt.getXoChildrenCount() > 0){
						si.textIndex = 0;
					}else{
						si.textIndex = -1;
					}
				}else{

					// In an empty paragraph the first typed character creates the paragraph's only
					// node, so the caret becomes node 0.
					if(t == null){
						// create text and add to paragraph
						ImlStyledText nt = (ImlStyledText) dmInstance.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "text");
						dmInstance.addChild(nt, pText);
						si.textIndex = 0;
						t = nt;
					}

					t.setXoTextContent(new StringBuffer(textLeft).append(keychar).append(textRight).toString());
					// The caret moves past the inserted character; for example, typing x in
					// "ab|cd" gives "abx|cd" with offset 3.
					si.textOffset = si.textOffset + 1;
				}
				insertInfos = si;
			}catch(Exception exTE){}
		}

	}

	public void keyReleased(KeyEvent e){

	}

	/**
	 * starty and endy are absolute y values that already include the top inset; endy is exclusive
	 * in the mouse hit tests.
	 */
	private class LineInfos{
		// y coordinate where the line starts
		private int starty;
		// y coordinate where the line finishes
		private int endy;
		// layout of line
		private TextLayout line;
		// index of paragraph
		private int pindex;
		// first line of its paragraph
		private boolean paraStart;
		// for empty case (does not recognize that char is \n)
		private boolean empty;

		LineInfos(int paragraphIndex, int starty, TextLayout line, boolean paraStart, boolean empty){
			this.starty = starty;
			this.line = line;
			pindex = paragraphIndex;
			this.paraStart = paraStart;
			this.empty = empty;
		}

	}

	/**
	 * Model position: paragraph index among the box's children, text node index within it (-1 for
	 * a paragraph with no text nodes), and character offset within that node's text.
	 */
	private class SelectInfos{
		private int paraIndex;
		private int textIndex;
		private int textOffset;

		SelectInfos(int pindex, int tindex, int toffset){
			paraIndex = pindex;
			textIndex = tindex;
			textOffset = toffset;
		}

		SelectInfos(SelectInfos si){
			this(si.paraIndex, si.textIndex, si.textOffset);
		}

		/**
		 * An overload taking SelectInfos, not an override of Object.equals, so only calls with a
		 * SelectInfos argument reach it.
		 */
		private boolean equals(SelectInfos anotherSI){
			if(((anotherSI.paraIndex == paraIndex) && (anotherSI.textIndex == textIndex) && (anotherSI.textOffset == textOffset))){
				return true;
			}else{
				return false;
			}
		}

		// not <=
		private boolean before(SelectInfos anotherSI){
			if(paraIndex < anotherSI.paraIndex){
				return true;
			}else if(paraIndex == anotherSI.paraIndex){
				if(textIndex < anotherSI.textIndex){
					return true;
				}else if(textIndex == anotherSI.textIndex){
					if(textOffset < anotherSI.textOffset){
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
			}else{
				return false;
			}

		}
	}

	private class LayoutPosition{
		private int layoutIndex; // index of layout inside lines
		private int offset; // offset of char in layout

		LayoutPosition(int li, int o){
			layoutIndex = li;
			offset = o;
		}

		LayoutPosition(LayoutPosition lp){
			this(lp.layoutIndex, lp.offset);
		}

		/**
		 * Strict order on line index and then offset, used to normalise the two selection ends
		 * before drawing.
		 */
		private boolean before(LayoutPosition anotherSI){
			if(layoutIndex == anotherSI.layoutIndex){
				if(offset < anotherSI.offset){
					return true;
				}else{
					return false;
				}
			}else if(layoutIndex < anotherSI.layoutIndex){
				return true;
			}else{
				return false;
			}

		}
	}

	/**
	 * Drops every CR, turns each LF into its own "\n" element, and keeps the non-empty runs
	 * between them. For example, "a\r\n\r\nb" gives ["a","\n","\n","b"], and an empty string gives
	 * an empty array.
	 */
	private String[] splitStrings(String s){
		ArrayList array = new ArrayList();
		StringBuffer sb = new StringBuffer("");
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if(c == '\r'){
				// do nothing
			}else if(c == '\n'){
				if(sb.length() > 0){
					array.add(sb.toString());
				}
				array.add("\n");
				sb = new StringBuffer("");
			}else{
				sb.append(c);
			}

		}
		if(sb.length() > 0){
			array.add(sb.toString());
		}
		return (String[]) array.toArray(new String[array.size()]);
	}

	/**
	 * Detaches the container's children from startIndex onward and appends them, in order, to
	 * addNodes. The child array is read once first, so the removals do not shift the loop.
	 */
	private void addChildren(XoContainer container, ArrayList addNodes, int startIndex) throws XoException{
		XoObject[] children = container.getXoChildren();
		for(int i = startIndex; i < children.length; i++){
			addNodes.add(dmInstance.remove(children[i]));
		}
	}

	public void lostOwnership(Clipboard arg0, Transferable arg1){
		// no need to clean clipboard when quitting
	}
}
