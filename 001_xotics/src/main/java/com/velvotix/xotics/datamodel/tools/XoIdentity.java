/*
 * Builds and shows a fixed-size window with two screens in a CardLayout. The main screen draws an
 * image with version and build labels on top of it. The license screen shows text read from a URL.
 * This object is the ActionListener for the buttons on both screens: it switches cards by action
 * command or exits the process. Any Throwable thrown during construction is caught, and then only
 * errorMessage is printed to standard error.
 */
package com.velvotix.xotics.datamodel.tools;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class XoIdentity implements ActionListener {
    /**
     * These strings serve as both the button action commands and the values that actionPerformed
     * compares against. The View string also starts the main screen's button label.
     */
    private static final String viewCommand = "View";
    private static final String closeCommand = "Close";
    private static final String exitCommand = "Exit";

	/**
	 * Switches cardPanel, the frame's content pane, between the "MAIN" and "LICENSE" cards.
	 */
	private CardLayout cardLayout;
    private JPanel cardPanel = new JPanel();

    public XoIdentity(String title, String errorMessage, URL licenseUrl, URL imageUrl, String productVersion, String buildNumber) {
		try {
			JFrame frame = new JFrame(title);

			cardLayout = new CardLayout();
			cardPanel.setLayout(cardLayout);
			frame.setContentPane(cardPanel);

			Image image = Toolkit.getDefaultToolkit().createImage(imageUrl);
			MediaTracker mt = new MediaTracker(frame);
			mt.addImage(image, 0);

			// The license is read one character at a time using the platform default charset. A
			// null licenseUrl or an I/O failure here ends up in the catch below, and no frame is
			// shown.
			InputStreamReader eulaReader = new InputStreamReader(licenseUrl.openStream());
			StringBuffer buffer = new StringBuffer("");
	        for (int c; (c=eulaReader.read())!=-1; ) {
	        	buffer.append((char) c);
	      	}
	      	eulaReader.close();
	      	String licenseText = buffer.toString();
			
	        // These card names must match the ones passed to cardLayout.show in actionPerformed.
	        cardPanel.add(new MainPanel(image, productVersion, buildNumber, this), "MAIN");
	        cardPanel.add(new LicensePanel(licenseText, this), "LICENSE");

	        // start in MAIN screen
	        cardLayout.show(cardPanel, "MAIN");
	        // Closing the window ends the JVM, the same way the Exit button does.
	        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	        frame.setSize(400, 420);
	        frame.setResizable(false);
	        frame.setLocationRelativeTo(null);
	        frame.setVisible(true);
		} catch (Throwable e) {
			System.err.println(errorMessage);
		}
	}

    /**
     * Dispatches on the action command. "View" shows the license card, "Close" returns to the main
     * card, and "Exit" ends the process; any other command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();

		if (s.equals(viewCommand)) {
			cardLayout.show(cardPanel, "LICENSE");
		} else if (s.equals(closeCommand)) {
			cardLayout.show(cardPanel, "MAIN");
		} else if (s.equals(exitCommand)) {
			System.exit(0);
		}
    }

    /**
     * The license screen: the text is read-only and word-wrapped inside a padded scroll pane, with
     * a centered Close button wired to the given listener.
     */
    private static class LicensePanel extends JPanel {
        LicensePanel(String licenseText, ActionListener l) {
	        setLayout(new BorderLayout());

			JTextArea outputArea = new JTextArea();
			outputArea.setEditable(false);
			outputArea.setWrapStyleWord(true);
			outputArea.setLineWrap(true);
			outputArea.setText(licenseText);

			JScrollPane scrollPane = new JScrollPane(outputArea);
			scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 11,11));
			add(scrollPane, BorderLayout.CENTER);

			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
			p1.setBorder(BorderFactory.createEmptyBorder(10, 10, 11,11));
			JButton button = new JButton(closeCommand);
			button.setActionCommand(closeCommand);
			button.addActionListener(l);
			p1.add(button);
			add(p1, BorderLayout.SOUTH);
		}
    }

    /**
     * The main screen: the image is painted as the background, two labels sit at absolute
     * positions over it, and the Exit and View buttons run along the bottom.
     */
    private static class MainPanel extends JPanel {
        private Image image;

		MainPanel(Image image, String productVersion, String buildNumber, ActionListener l) {
	        this.image = image;

	        setLayout(new BorderLayout());

			JPanel labelContent = new JPanel();
			// This panel is transparent and has a null layout, so the image shows through and the
			// labels stay at fixed pixel positions. Without a layout manager, each label needs its
			// location and size set explicitly, or it keeps zero size and is not shown.
			labelContent.setOpaque(false);
			labelContent.setLayout(null);

			JLabel productVersionLabel = new JLabel(productVersion);
			JLabel buildNumberLabel = new JLabel(buildNumber);

		productVersionLabel.setForeground(Color.WHITE);
			labelContent.add(productVersionLabel);
			productVersionLabel.setLocation(new Point(302, 104));
			productVersionLabel.setSize(productVersionLabel.getPreferredSize());
			productVersionLabel.setVisible(true);

		buildNumberLabel.setForeground(Color.WHITE);
			labelContent.add(buildNumberLabel);
			buildNumberLabel.setLocation(new Point(302, 130));
			buildNumberLabel.setSize(buildNumberLabel.getPreferredSize());
			buildNumberLabel.setVisible(true);

			JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
			p.setOpaque(false);
			p.setBorder(BorderFactory.createEmptyBorder(10, 10, 11,11));
			JButton button1 = new JButton(viewCommand + " License Agreement");
			button1.setActionCommand(viewCommand);
			button1.addActionListener(l);
			JButton button2 = new JButton(exitCommand);
			button2.setActionCommand(exitCommand);
			button2.addActionListener(l);
			// Exit is added before View, so it appears to the left in the centered row.
			p.add(button2);
			p.add(button1);
			add(p, BorderLayout.SOUTH);

			add(labelContent, BorderLayout.CENTER);
		}

	    /**
	     * Always reports 400x400, whatever the image's actual size.
	     */
	    public Dimension getPreferredSize() {
	        return new Dimension(400, 400);
		}

		public void paintComponent(Graphics g) {
			// The superclass paints the background first, then the image is drawn at the top-left
			// corner. Passing the panel as the observer lets it repaint as image data arrives.
			super.paintComponent(g);
			if (image != null) {
				g.drawImage(image, 0, 0, this);
			}
		}
	}
}
