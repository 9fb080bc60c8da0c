/*
 * Checks that the underline setting parsed by ImlTextAttributes reaches a Font built from the
 * attribute map: with underline on, ink appears below the baseline, and with it off none does.
 */
package com.velvotix.xotics.dialect.iml.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.Map;

import org.junit.Test;

public class ImlTextAttributesTest {

	/** Counts the dark pixels drawn from the baseline down, for a text without descenders. */
	private static int inkUnderBaseline(String attributes) {
		// The size is appended after the caller's attributes, so every case draws at the same
		// size.
		Map map = new ImlTextAttributes(attributes + "; size:20");
		BufferedImage image = new BufferedImage(120, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 50);
		g.setColor(Color.BLACK);
		g.setFont(new Font(map));
		g.drawString("aaaa", 5, 25);
		int ink = 0;
		// Rows 25 to 49 start at the baseline that drawString uses, so a run of "a" glyphs leaves
		// no ink here and only an underline can.
		for (int y = 25; y < 50; y++)
			for (int x = 0; x < 120; x++)
				if (image.getRGB(x, y) != Color.WHITE.getRGB()) ink++;
		return ink;
	}

	@Test
	public void underlineOnAndOff() {
		assertTrue(inkUnderBaseline("underline:on") > 0);
		assertEquals(0, inkUnderBaseline("underline:off"));
	}
}
