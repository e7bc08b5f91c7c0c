package sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import draronex.Role;

/**
 * Test helper: starts the MIDlet once per JVM in MicroEmulator's headless mode, as the emulator
 * starts it, and drives the canvas by key codes on the emulator's event thread, with a paint
 * after every key.
 */
public class Game {
	public static final int SOFT1 = -6, SOFT2 = -7, SELECT = -5, UP = -1, DOWN = -2;
	public static Displayable_Main d;
	/** Every State the canvas showed while it started, in order. */
	public static final StringBuffer startStates = new StringBuffer();
	static final StringBuffer traces = new StringBuffer();

	public static synchronized Displayable_Main start() throws Exception {
		if (d != null)
			return d;
		watchTraces();
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--rms", "memory",
				"--appclassloader", "system", "sample.MIDlet_Main" });
		long end = System.currentTimeMillis() + 30000;
		int last = 1;
		while (MIDlet_Main.displayable == null || MIDlet_Main.displayable.State != Displayable_Main.S_COVER) {
			assertTrue("the cover never showed", System.currentTimeMillis() < end);
			if (MIDlet_Main.displayable != null && MIDlet_Main.displayable.State != last)
				startStates.append((last = MIDlet_Main.displayable.State) + " ");
			Thread.sleep(20);
		}
		startStates.append(Displayable_Main.S_COVER);
		d = MIDlet_Main.displayable;
		return d;
	}

	/**
	 * Stack frames of the game's own code printed on System.err are kept in traces; the emulator's
	 * report that this machine has no MIDI device is not.
	 */
	static void watchTraces() {
		final PrintStream err = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			StringBuffer line = new StringBuffer();
			boolean midi;

			public void write(int b) {
				err.write(b);
				if (b != '\n') {
					line.append((char) b);
					return;
				}
				String s = line.toString().trim();
				line.setLength(0);
				if (!s.startsWith("at ") && !s.startsWith("...") && !s.startsWith("Caused by"))
					midi = s.indexOf("MidiUnavailableException") >= 0;
				if (!midi && (s.startsWith("at sample.") || s.startsWith("at draronex.")))
					traces.append(s).append('\n');
			}
		}, true));
	}

	/** Returns and forgets the game's stack frames printed so far. */
	public static String traces() {
		String s = traces.toString();
		traces.setLength(0);
		return s;
	}

	public static void noTrace() {
		assertEquals("", traces());
	}

	/** Runs r on the emulator's event thread, between its paints and keys, and waits for it. */
	public static void run(final Runnable r) throws Exception {
		final Throwable[] thrown = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		MIDlet_Main.display.callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				thrown[0] = t;
			} finally {
				done.countDown();
			}
		});
		assertTrue("the event thread is stuck", done.await(30, TimeUnit.SECONDS));
		if (thrown[0] != null)
			throw new AssertionError(thrown[0]);
	}

	/** Waits for one paint that comes after everything sent so far. */
	public static void frame() throws Exception {
		d.repaint();
		run(() -> {
		});
	}

	public static void key(int... codes) throws Exception {
		for (final int code : codes) {
			run(() -> d.keyPressed(code));
			frame();
		}
	}

	public static void type(String digits) throws Exception {
		for (int i = 0; i < digits.length(); i++)
			key(digits.charAt(i));
	}

	public static void down(int times) throws Exception {
		for (int i = 0; i < times; i++)
			key(DOWN);
	}

	/** Paints until c holds, as the paint thread would; c is read between two paints. */
	public static void until(String what, final BooleanSupplier c) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		final boolean[] met = new boolean[1];
		while (true) {
			run(() -> met[0] = c.getAsBoolean());
			if (met[0])
				return;
			assertTrue(what, System.currentTimeMillis() < end);
			frame();
		}
	}

	/** Chooses item of the main menu. */
	public static void menu(final int item) throws Exception {
		start();
		run(() -> {
			d.setState(Displayable_Main.S_MAINMENU);
			d.iSel = item;
		});
		key(SELECT);
	}

	/** A fresh first day on the town map, with no scene left from before. */
	public static void town() throws Exception {
		start();
		run(() -> {
			Role.setInit();
			d.freeAll();
			d.currentDay = 1;
			d.iSel = 0;
			d.setState(Displayable_Main.S_OUTMENU);
		});
		frame();
	}

	/** Picks entry place of the town map, which must be showing. */
	public static void go(int place) throws Exception {
		run(() -> d.iSel = 0);
		down(place);
		key(SELECT);
	}

	/** The one record of the save store "status". */
	public static byte[] saved() throws Exception {
		final byte[][] data = new byte[1][];
		run(() -> {
			try {
				RecordStore store = RecordStore.openRecordStore(Displayable_Main.RecordStoreName, false);
				data[0] = store.getRecord(1);
				store.closeRecordStore();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return data[0];
	}

	/** Steps through a random event, if one opened the place, to its first own step. */
	public static void pass(BooleanSupplier event) throws Exception {
		while (event.getAsBoolean())
			key(SELECT);
	}
}
