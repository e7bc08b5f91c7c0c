/*
 * Tests the main menu items in order of their index: new game, load, help and the sound toggle.
 * The menu() helper forces the main menu and selects an item. The load test writes a save with
 * d.Save(), clears Role, and checks that loading restores it, that a running game is kept, and
 * that a missing store starts a new game.
 */
package sample;

import static org.junit.Assert.*;
import static sample.Game.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

import draronex.Role;

public class MenuTest {

	@After
	public void noGameTrace() {
		noTrace();
	}

	@Test
	public void newGameTellsSevenLinesSavesWeekOneAndGoesHome() throws Exception {
		menu(0);
		assertEquals(Displayable_Main.S_BEGIN, d.State);
		// Six SELECTs pass the first six lines and leave the story on screen. The seventh starts
		// the week screen, which sets ForbidKey.
		for (int line = 1; line < 7; line++)
			key(SELECT);
		assertEquals(Displayable_Main.S_BEGIN, d.State);
		assertFalse(d.ForbidKey);
		key(SELECT);
		assertTrue("the week screen takes no keys", d.ForbidKey);
		until("home never came", () -> d.State == Displayable_Main.S_HOME);
		assertEquals(0, Role.TIME);
		assertEquals(2000, Role.MONEY);
		assertEquals(6000, Role.LOAN);
		assertEquals(100, Role.POWER);
		// In the record, TIME is first, LOAN third and MONEY fourth, as the new game's 0, 6000 and
		// 2000 show.
		DataInputStream week = new DataInputStream(new ByteArrayInputStream(saved()));
		assertEquals(0, week.readInt());
		assertEquals(0, week.readInt());
		assertEquals(6000, week.readInt());
		assertEquals(2000, week.readInt());
	}

	@Test
	public void loadBringsBackTheSavedWeekReturnsToARunningGameOrStartsANewOne() throws Exception {
		town();
		Role.TIME = 14;
		Role.SAVING = 300;
		Role.LOAN = 7000;
		Role.MONEY = 12345;
		Role.POWER = 80;
		Role.ISSTOREHOUSE = true;
		Role.GOODS[0] = 3;
		Role.GOODS[10] = 2;
		run(() -> assertTrue(d.Save()));
		Role.setInit();
		// Clearing isBeginGame lets menu(1) read the save. Role.setInit before it means every
		// value asserted below must come from the record.
		Displayable_Main.isBeginGame = false;
		menu(1);
		assertEquals(Displayable_Main.S_HOME, d.State);
		assertEquals(14, Role.TIME);
		assertEquals(300, Role.SAVING);
		assertEquals(7000, Role.LOAN);
		assertEquals(12345, Role.MONEY);
		assertEquals(80, Role.POWER);
		assertTrue(Role.ISSTOREHOUSE);
		assertFalse(Role.ISCOFFER);
		assertEquals(3, Role.GOODS[0]);
		assertEquals(2, Role.GOODS[10]);
		key(SELECT, DOWN, SELECT, SELECT);
		until("resting never reached the next week", () -> d.State == Displayable_Main.S_NEXTDAY);
		assertEquals("the loaded week is not replayed", 21, Role.TIME);
		until("the week screen never ended", () -> d.State == Displayable_Main.S_HOME);
		assertEquals(21, new DataInputStream(new ByteArrayInputStream(saved())).readInt());
		// Ten percent a day, rounded down, over the seven rested days: 7000 → 7700 → 8470 → 9317 →
		// 10248 → 11272 → 12399 → 13638.
		assertEquals("seven days of interest, none for an undone day", 13638, Role.LOAN);

		Role.MONEY = 99;
		menu(1);
		assertEquals(Displayable_Main.S_HOME, d.State);
		assertEquals("a running game is not loaded over", 99, Role.MONEY);

		run(() -> {
			try {
				RecordStore.deleteRecordStore(Displayable_Main.RecordStoreName);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Displayable_Main.isBeginGame = false;
		menu(1);
		// Reading traces here discards any stack frames the failed load printed, so noGameTrace
		// does not fail on them.
		traces();
		assertEquals(Displayable_Main.S_BEGIN, d.State);
		assertEquals(2000, Role.MONEY);
		assertEquals(0, Role.TIME);
	}

	@Test
	public void helpScrollsAndASoftKeyGoesBack() throws Exception {
		menu(2);
		assertEquals(Displayable_Main.S_CAPTION, d.State);
		// up grows as each paint scrolls the help text, and SOFT2 resets it to -1.
		int top = d.up;
		frame();
		frame();
		assertTrue(d.up > top);
		key(SOFT2);
		assertEquals(Displayable_Main.S_MAINMENU, d.State);
		assertEquals(-1, d.up);
	}

	@Test
	public void soundLabelAndPlayerFollowTheToggle() throws Exception {
		menu(3);
		assertFalse(d.isSoundOn);
		assertNull(d.midiPlayer);
		assertEquals("声音　关", d.MainMenu[3]);
		menu(3);
		assertTrue(d.isSoundOn);
		assertNotNull(d.midiPlayer);
		assertEquals("声音　开", d.MainMenu[3]);
		// A handset without MIDI is left with no player: the menu still takes keys.
		run(() -> d.midiPlayer = null);
		key(DOWN);
		assertEquals(4, d.iSel);
	}
}
