/*
 * Stand-in for the handset's Nokia UI extension, which is not served for this emulator: only the
 * call the game makes. This emulator's mutable images are opaque, so the alpha of the colour is
 * not kept.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

	/**
	 * A new mutable image of the given size, filled with the colour argb.
	 */
	public static Image createImage(int width, int height, int argb) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(argb & 0xffffff);
		g.fillRect(0, 0, width, height);
		return image;
	}
}
