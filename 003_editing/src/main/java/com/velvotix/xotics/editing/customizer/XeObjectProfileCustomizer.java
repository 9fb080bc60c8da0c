package com.velvotix.xotics.editing.customizer;

import com.velvotix.xotics.datamodel.XoObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.Customizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * A Java Bean Customizer which displays information about an object.
 * @see com.velvotix.xotics.datamodel.XoObject
 * 
 */
public final class XeObjectProfileCustomizer extends JPanel implements Customizer  {
	
	// GUI Components
	/** Label to display the namespace uri of the object. */
	private JLabel nsLabel;
	
	/** Label to display the local name of the object. */
	private JLabel lnLabel;
	
	/** Label to display the XO class of the object. */
	private JLabel xocLabel;
	
	/** Panel to display label stuff in. */
	private JPanel profileP;
	
	/** Constructor creates the labels empty until an object is supplied. */
	public XeObjectProfileCustomizer() {
		super();
		setLayout(new BorderLayout());
		profileP = new JPanel();
		nsLabel = new JLabel("");
		lnLabel = new JLabel("");
		xocLabel = new JLabel("");
		SpringLayout sl = new SpringLayout();
		profileP.setLayout(sl);
		profileP.add(new JLabel("XML NS :", SwingConstants.TRAILING));
		profileP.add(nsLabel);
		profileP.add(new JLabel("XML local name :", SwingConstants.TRAILING));
		profileP.add(lnLabel);
		profileP.add(new JLabel("XO Implementation :", SwingConstants.TRAILING));
		profileP.add(xocLabel);
		// Components were added in pairs, even index for the caption and odd for the value, and
		// both loops rely on that six-component order.
		Spring maxW1 = Spring.constant(0);
		Spring maxW2 = Spring.constant(0);
		Spring maxH = Spring.constant(0);
		// Find the maximum width of the labels & fields 1 per row,
		// and the maximum height of any component.
		for (int i = 0; i < 6; i++) {
			SpringLayout.Constraints cons = sl.getConstraints(profileP.getComponent(i));
			if ((i % 2) == 0) maxW1 = Spring.max(maxW1, cons.getWidth());
			else maxW2 = Spring.max(maxW2, cons.getWidth());
			maxH = Spring.max(maxH, cons.getHeight());
		}
		Spring xPad = Spring.constant(3);
		Spring cpad = Spring.constant(8);
		Spring startX2 = Spring.sum(cpad, maxW1);
		// Loop again. Sets height, position and label width.
		for (int i = 0; i < 6; i++) {
			SpringLayout.Constraints cns = sl.getConstraints(profileP.getComponent(i));
			cns.setHeight(maxH);
			// Rows are spaced by the tallest component plus 3, e.g. with a height of 16 the rows
			// start at 3, 22 and 41.
			cns.setY(Spring.constant(3 + (i / 2 * (3 + maxH.getValue()))));
			if ((i % 2) == 0) {
				cns.setX(xPad);
				cns.setWidth(maxW1);
			} else cns.setX(startX2);
		}
		// Fits three rows with their padding, e.g. a height of 16 gives 60.
		profileP.setMinimumSize(new Dimension(100, 12 + 3 * maxH.getValue()));
		profileP.setPreferredSize(new Dimension(100, 12 + 3 * maxH.getValue()));
		add(new JScrollPane(profileP), BorderLayout.CENTER);
	}
	
	/** Display the given object in the customizer */
	public void setObject(Object o) {
		// Null clears all three labels; any other object must be an XoObject.
		if (o == null) { nsLabel.setText(null); lnLabel.setText(null); xocLabel.setText(null); }
		else {
			XoObject xoo = (XoObject)o;
			nsLabel.setText(xoo.getXmlNameSpace());
			lnLabel.setText(xoo.getXmlLocalName());
			xocLabel.setText(xoo.getClass().getName());
		}
	}
}
