package sample;

import static org.junit.Assert.*;
import static sample.Game.*;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start and quit, in a JVM of their own: quitting ends the MIDlet for good. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleTest {

	@After
	public void noGameTrace() {
		noTrace();
	}

	@Test
	public void a_twoLogosThenTheCoverAndAKeyOpensTheMainMenu() throws Exception {
		long t = System.currentTimeMillis();
		start();
		assertTrue(startStates.toString(), startStates.toString().endsWith("-2 -1 0"));
		assertTrue(System.currentTimeMillis() - t >= 9000);
		assertNotNull(d.imgStart);
		assertNotNull(d.midiPlayer);
		key(SELECT);
		assertEquals(Displayable_Main.S_MAINMENU, d.State);
		assertNull(d.imgStart);
		assertEquals(1, d.soundNum);
	}

	@Test
	public void b_quitDestroysTheMidlet() throws Exception {
		start();
		MIDlet_Main game = MIDlet_Main.instance;
		// No paint can follow: the emulator drops the MIDlet's event thread with it.
		run(() -> {
			d.setState(Displayable_Main.S_MAINMENU);
			d.iSel = 4;
			d.keyPressed(SELECT);
		});
		assertNull(MIDlet_Main.instance);
		assertNull(MIDletBridge.getMIDletContext(game));
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}
