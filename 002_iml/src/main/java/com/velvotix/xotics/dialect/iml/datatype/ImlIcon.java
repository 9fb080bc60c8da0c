package com.velvotix.xotics.dialect.iml.datatype;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon wrapping an ImageIcon, which remembers whether it was given
 * by classpath or by source URL.
 */
public class ImlIcon
implements Icon
{
	private ImageIcon icon;
	private String  classpath;
	private URL     sourceUrl;
	private boolean sourceFromUrl;

	/**
	 * Marks the classpath form in toString. For example, classpath "img/a.png" prints as
	 * "cp:img/a.png".
	 */
	public final static String CLASSPATH_URL_PREFIX = "cp:";

	/**
	 * The url only loads the image and is not kept. sourceUrl stays null, and toString prints the
	 * classpath.
	 */
	public ImlIcon(URL url, String classpath)
	{
		this.icon = new ImageIcon(url);
		this.classpath = classpath;
		this.sourceFromUrl = false;
	}

	/**
	 * sourceUrl is kept and classpath stays null.
	 */
	public ImlIcon(URL sourceUrl)
	{
		this.icon = new ImageIcon(sourceUrl);
		this.sourceUrl = sourceUrl;
		this.sourceFromUrl = true;
	}

	
	/**
	 * applies the same job in the same way as the ImageIcon instance.
	 */
	public Image getImage() { return icon.getImage(); }
	/**
	 * applies the same job in the same way as the ImageIcon instance.
	 */
	public int getIconHeight() { return icon.getIconHeight(); }
	/**
	 * applies the same job in the same way as the ImageIcon instance.
	 */
	public int getIconWidth() { return icon.getIconWidth(); }
	/**
	 * applies the same job in the same way as the ImageIcon instance.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) { icon.paintIcon(c, g, x, y); }

	/**
	 * the classpath URL or the source URL object.
	 */
	public String toString() 
	{ 
		// sourceFromUrl tells which of classpath or sourceUrl was set. The other field is null.
		if (sourceFromUrl) return sourceUrl.toString();
		else return new StringBuffer(CLASSPATH_URL_PREFIX).append(classpath).toString();
	}
}
