/*
 * Drives the game canvas with key codes through the Game helpers. Each test resets to a first day
 * on the town map with town() and picks a place with go(). It then checks State, the Role values
 * and the saved record for the home screen, the town map, a day and a week ending, and the
 * eight-week ending.
 */
package draronex;

import static org.junit.Assert.*;
import static sample.Game.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;

import sample.Displayable_Main;

public class HomeTest {

	@After
	public void noGameTrace() {
		noTrace();
	}

	/** From the home menu: view wealth, then its entry item. */
	int wealth(int item) throws Exception {
		key(DOWN, DOWN, SELECT);
		down(item);
		key(SELECT);
		// The step is read before the second SELECT, because that SELECT returns to the list at
		// step 1. The assertion on step 1 makes sure the next call starts from the same place.
		int step = d.myhome.step;
		key(SELECT);
		assertEquals(1, d.myhome.step);
		return step;
	}

	@Test
	public void homeGoesOutRestsShowsWealthAndReturnsToTheMainMenu() throws Exception {
		town();
		go(0);
		assertEquals(Displayable_Main.S_HOME, d.State);
		key(SELECT);
		assertEquals(200, wealth(0));
		assertEquals(300, wealth(1));
		assertEquals("no licence", 40, wealth(2));
		assertEquals("no spaceport", 50, wealth(3));
		// Entries 2 and 3 show 40 and 50 while ISSTOREHOUSE and ISCOFFER are false, and 400 and
		// 500 once both are set.
		Role.ISSTOREHOUSE = true;
		Role.ISCOFFER = true;
		assertEquals(400, wealth(2));
		assertEquals(500, wealth(3));

		key(DOWN, DOWN, DOWN, SELECT);
		assertEquals(Displayable_Main.S_MAINMENU, d.State);
		// With a game already running, menu(1) does not load the save and goes back to home, whose
		// first item leads out to the town map and frees myhome.
		menu(1);
		key(SELECT);
		assertEquals(Displayable_Main.S_OUTMENU, d.State);
		assertNull(d.myhome);

		go(0);
		key(SELECT, DOWN, SELECT, SELECT);
		until("resting never reached the next week", () -> d.State == Displayable_Main.S_NEXTDAY);
		assertEquals(7, Role.TIME);
		until("the week screen never ended", () -> d.State == Displayable_Main.S_HOME);
	}

	@Test
	public void townMapOpensEachPlace() throws Exception {
		int[] states = { Displayable_Main.S_HOME, Displayable_Main.S_BANK, Displayable_Main.S_PERSONALBANK,
				Displayable_Main.S_HOSPITAL, Displayable_Main.S_AGENCY, Displayable_Main.S_MARKET_0,
				Displayable_Main.S_MARKET_1, Displayable_Main.S_MARKET_2 };
		for (int place = 0; place < states.length; place++) {
			town();
			go(place);
			assertEquals(states[place], d.State);
		}
		assertNotNull(d.market_2.imgBack);
	}

	@Test
	public void homeOpensOnTheLeaveNoticeInTheLastWeekOnly() throws Exception {
		town();
		Role.TIME = 48;
		go(0);
		assertEquals(0, d.myhome.step);
		town();
		Role.TIME = 49;
		go(0);
		assertEquals(-1, d.myhome.step);
		key(SELECT);
		assertEquals(0, d.myhome.step);
	}

	@Test
	public void eachVisitEndsADayWithInterestAndTheWeekScreenSaves() throws Exception {
		town();
		go(4);
		pass(() -> d.agency.step < 0);
		Role.SAVING = 150;
		Role.LOAN = 5005;
		// SOFT2 leaves the agency and ends a day. The expected values fit daily interest of 1% on
		// savings and 10% on the loan, rounded down: 150 → 151 and 5005 → 5505.
		key(SELECT, SOFT2);
		assertEquals(1, Role.TIME);
		assertEquals(151, Role.SAVING);
		assertEquals(5505, Role.LOAN);

		Role.TIME = 6;
		go(4);
		pass(() -> d.agency.step < 0);
		Role.MONEY = 4321;
		key(SELECT, SOFT2);
		// Leaving with TIME at 6 ends the week, so the week screen shows and saves. The record
		// holds TIME first and MONEY as its fourth int.
		assertEquals(Displayable_Main.S_NEXTDAY, d.State);
		until("the week screen never ended", () -> d.State == Displayable_Main.S_HOME);
		assertEquals(7, Role.TIME);
		DataInputStream week = new DataInputStream(new ByteArrayInputStream(saved()));
		assertEquals(7, week.readInt());
		week.readInt();
		week.readInt();
		assertEquals(4321, week.readInt());

		key(SELECT, SELECT);
		go(4);
		pass(() -> d.agency.step < 0);
		Role.MONEY = 0;
		Role.SAVING = 0;
		// 90910 plus 10% is 100001, a net debt past 100000 when the day ends, so the game ends
		// with isEnd 0.
		Role.LOAN = 90910;
		key(SELECT, SOFT2);
		assertEquals("net debt of 100000 ends the game", Displayable_Main.S_END, d.State);
		assertEquals(0, d.isEnd);
	}

	@Test
	public void afterEightWeeksTheEndingPlaysAndSpoilsTheSave() throws Exception {
		town();
		Role.TIME = 55;
		d.currentDay = 8;
		Role.MONEY = 600000;
		Role.LOAN = 0;
		go(0);
		// With TIME 55, the first SELECT closes the leave notice and the rest of the keys rest out
		// the eighth week. A net worth of 600000 picks ending 2.
		key(SELECT, SELECT, DOWN, SELECT, SELECT);
		until("no ending", () -> d.State == Displayable_Main.S_END);
		assertEquals(2, d.isEnd);
		assertEquals(3, d.soundNum);
		assertEquals(200, d.end.step);
		assertNotNull(d.end.imgBack);
		for (int step = 201; step <= 204; step++) {
			key(SELECT);
			assertEquals(step, d.end.step);
		}
		key(SELECT);
		assertEquals(Displayable_Main.S_MAINMENU, d.State);
		// After the ending, the save record holds the bytes of "error" and isBeginGame is cleared.
		assertEquals("error", new String(saved()));
		assertFalse(Displayable_Main.isBeginGame);
	}
}
