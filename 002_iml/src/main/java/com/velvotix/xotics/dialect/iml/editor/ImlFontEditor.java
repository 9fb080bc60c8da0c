/*
 * Edits a java.awt.Font through a panel holding a family combo, a style combo and a size field,
 * and converts fonts to and from text of the form family,style,size. Edits in the controls flow
 * into updateValue, which builds a new Font from all three controls. setValue and setAsText flow
 * the other way through updateGui once the panel exists. The panel is built lazily on the first
 * getCustomEditor call, so setValue before then only stores the value.
 */
package com.velvotix.xotics.dialect.iml.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor that allows the user to modify a font value.
 */

public class ImlFontEditor extends ImlAbstractEditor {
	private static final String FONT_PLAIN_STR = "Plain";

	private static final String FONT_BOLD_STR = "Bold";

	private static final String FONT_ITALIC_STR = "Italic";

	private JComboBox familyCombo;

	private JComboBox styleCombo;

	private JTextField sizeTF;

	/*
	 * The GUI for this editor.
	 */
	private JPanel editorPane = null;

	//---- Methods ----------------------------------------------------------

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getCustomEditor()
	 */

	public Component getCustomEditor()
	{
		if (editorPane == null)
		{
			editorPane = new JPanel();
			editorPane.setLayout(new BoxLayout(editorPane, BoxLayout.X_AXIS));

			GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] familyNames = gEnv.getAvailableFontFamilyNames();

			// The families come from the local graphics environment, so the list varies by
			// machine; the first one is preselected when any exist.
			familyCombo = new JComboBox(familyNames);
			if (familyCombo.getItemCount() > 0)
				familyCombo.setSelectedIndex(0);

			// The style choices are stored as Integer style codes, and the renderer below shows
			// each one by its Plain, Bold or Italic name.
			styleCombo = new JComboBox(new Integer[] { new Integer(Font.PLAIN),
					new Integer(Font.BOLD), new Integer(Font.ITALIC) });
			styleCombo.setRenderer(new DefaultListCellRenderer()
			{
				public Component getListCellRendererComponent( JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus )
				{
					JLabel renderer = (JLabel)super.getListCellRendererComponent(list,
							value, index, isSelected, cellHasFocus);
					renderer.setText(styleToString(((Integer)value).intValue()));
					return renderer;
				}
			});
			styleCombo.setSelectedIndex(0);

			familyCombo.addItemListener(new ItemListener()
			{
				public void itemStateChanged( ItemEvent e )
				{
					// A change of selection fires DESELECTED for the old item and SELECTED for the
					// new one; reacting only to SELECTED rebuilds the font once per change.
					if (e.getStateChange() == ItemEvent.SELECTED)
						updateValue();
				}
			});

			styleCombo.addItemListener(new ItemListener()
			{
				public void itemStateChanged( ItemEvent e )
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
						updateValue();
				}
			});

			sizeTF = new JTextField();
			sizeTF.setDocument(new NumberDocument(this));
			sizeTF.setText("0");
			sizeTF.getDocument().addDocumentListener(this);

			editorPane.add(familyCombo);
			editorPane.add(Box.createRigidArea(new Dimension(5, 0)));
			editorPane.add(styleCombo);
			editorPane.add(Box.createRigidArea(new Dimension(5, 0)));
			editorPane.add(new JLabel("Size: "));
			editorPane.add(sizeTF);

			// Syncs the new controls to any value set before the panel existed.
			updateGui();
		}
		return editorPane;
	}

	public boolean isPaintable()
	{
		return true;
	}

	public void paintValue( Graphics g, Rectangle box )
	{
		// Use a standard-size font to draw the string to show the font.

		if (!(getValue() instanceof Font))
			return;

		Font oldFont = g.getFont();
		// Draws at a fixed 12-point size of the value's family and style, so the preview fits the
		// cell whatever the font's own size.
		g.setFont(((Font)getValue()).deriveFont((float)12));

		Color oldColor = g.getColor();
		g.setColor(Color.black);

		FontMetrics fm = g.getFontMetrics();

		// Centers the ascent vertically: with a 20-pixel box and an ascent of 12, vSpan is 8,
		// yOffset is 4 and the baseline sits at y 16, leaving 4 pixels above and below.
		int vSpan = box.height - fm.getAscent();
		int yOffset = vSpan / 2;

		g.drawString(getAsText(), 0, box.height - yOffset);

		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getAsText()
	 */

	public String getAsText()
	{
		if (getValue() instanceof Font)
		{
			Font val = (Font)getValue();

			return new StringBuffer(val.getFamily()).append(",").append(styleToString(
					val.getStyle())).append(",").append(val.getSize()).toString();
		}
		else
			return null;
	}

	/**
	 * Called by the GUI to inform us that the value we are paired with needs to
	 * be updated based on use action or actions on the GUI.
	 */

	public void updateValue()
	{
		String family = (String)familyCombo.getSelectedItem();
		int style = ((Integer)styleCombo.getSelectedItem()).intValue();

		int size;

		try
		{
			// Text that is empty or not a whole number yields size 0.
			size = Integer.parseInt(sizeTF.getText());
		}
		catch (Exception e)
		{
			size = 0;
		}

		super.setValue(new Font(family, style, size));
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#setAsText(java.lang.String)
	 */

	public void setAsText( String text ) throws IllegalArgumentException
	{
		// Missing fields keep the defaults Dialog, Plain and 12, so "Serif" alone gives 12-point
		// plain Serif. StringTokenizer skips empty fields, so "Serif,,14" reads 14 as the style,
		// which becomes Plain, and the size stays 12.
		StringTokenizer toke = new StringTokenizer(text, ",");
		String family = "Dialog";
		int style = Font.PLAIN;
		int size = 12;

		if (toke.hasMoreTokens())
			family = toke.nextToken();
		if (toke.hasMoreTokens())
			style = styleToInt(toke.nextToken());
		if (toke.hasMoreTokens())
		{
			try
			{
				// A non-numeric size leaves the default of 12.
				size = Integer.parseInt(toke.nextToken());
			}
			catch (NumberFormatException nfe)
			{
			}
		}

		setValue(new Font(family, style, size));
	}

	public void setValue( Object newValue )
	{
		super.setValue(newValue);

		if (editorPane == null)
			return;

		updateGui();
	}

	public void updateGui()
	{
		Object val = getValue();

		if (val instanceof Font)
		{
			Font f = (Font)val;

			familyCombo.setSelectedItem(f.getFamily());
			styleCombo.setSelectedItem(new Integer(f.getStyle()));
			sizeTF.setText(new StringBuffer().append(f.getSize()).toString());
		}
		else
		{
			// Without a Font value the controls reset to the first family, Plain and size 0.
			if (familyCombo.getItemCount() > 0)
				familyCombo.setSelectedIndex(0);

			styleCombo.setSelectedIndex(0);
			sizeTF.setText("0");
		}
	}

	//---- Helper Methods ---------------------------------

	static String styleToString( int style )
	{
		// Only the single styles Bold and Italic get their own names; a combined bold and italic
		// code falls to the default and reads as Plain.
		switch (style)
		{
		case Font.BOLD:
			return FONT_BOLD_STR;

		case Font.ITALIC:
			return FONT_ITALIC_STR;

		case Font.PLAIN:
		default:
			return FONT_PLAIN_STR;
		}
	}

	private static int styleToInt( String styleStr )
	{
		// Matching ignores case, so "bold" and "BOLD" both give Font.BOLD, and any unknown word
		// gives Plain.
		if (styleStr.equalsIgnoreCase(FONT_BOLD_STR))
			return Font.BOLD;
		else if (styleStr.equalsIgnoreCase(FONT_ITALIC_STR))
			return Font.ITALIC;
		else
			return Font.PLAIN;
	}
}
