/*
 * Stand-in for the handset's Nokia UI extension, which is not served for this emulator: a plain
 * MIDP Canvas that puts itself in full-screen mode, so the game owns the whole screen and gets the
 * soft keys as key codes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
