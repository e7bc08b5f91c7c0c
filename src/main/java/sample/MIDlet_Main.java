/*
 * Starts the game by creating one Displayable_Main and making it the current screen on the
 * MIDlet's display. quitApp is the static exit path.
 */
package sample;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDlet_Main extends MIDlet {
    public static MIDlet_Main instance;
    public static Displayable_Main displayable;

    /**
     * Keeps startApp from initialising the game again when the app is resumed.
     */
    boolean game_start = false;

    public MIDlet_Main() {
        display = Display.getDisplay(this);
    }

    /**
     * Set by the constructor, while startApp fetches the display again instead of using this
     * field.
     */
    static Display display;

    public void startApp() {
        if (!game_start) {
            instance = this;
            System.out.println("before init:" + Runtime.getRuntime().freeMemory());
            displayable = new Displayable_Main();
            System.out.println("after init:" + Runtime.getRuntime().freeMemory());
            Display.getDisplay(this).setCurrent(displayable);
            game_start = true;
        }

    }

    public void pauseApp() {
    }
    public void destroyApp(boolean unconditional) {
    }
    /**
     * Needs startApp to have run first, since startApp is the only place instance is set.
     */
    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

}
