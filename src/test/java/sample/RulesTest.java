/*
 * Tests game rules by calling the canvas and Role directly rather than through menus. draw() fixes
 * the value the game's generator returns, so iRandAffair and randCurrPrice give known results.
 * ending() paints one day-switch frame with TIME at 56 to read the chosen ending, and CheckData is
 * checked on values outside its limits.
 */
package sample;

import static org.junit.Assert.*;
import static sample.Game.*;

import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import draronex.Role;

public class RulesTest {

	static final Random random = Displayable_Main.r;

	@After
	public void noGameTrace() {
		Displayable_Main.r = random;
		noTrace();
	}

	/** The game's generator draws roll from now on. */
	void draw(final int roll) {
		// Only nextInt() is overridden, so the fixed roll applies only where the game draws with
		// that method.
		Displayable_Main.r = new Random() {
			public int nextInt() {
				return roll;
			}
		};
	}

	/**
	 * Returns the event iRandAffair picked for this roll within low to high, or -1 when none ran.
	 */
	int affair(int roll, int low, int high) {
		draw(roll);
		return d.iRandAffair(low, high);
	}

	@Test
	public void randomEventsChangeGoodsShipMoneySavingsAndPrices() throws Exception {
		start();
		Role.setInit();
		assertEquals(0, affair(0, 0, 21));
		assertEquals(2, Role.GOODS[6]);
		assertEquals(4, affair(4, 0, 21));
		assertEquals(80, Role.POWER);
		assertEquals(15, affair(15, 0, 21));
		assertEquals(1200, Role.MONEY);
		Role.SAVING = 1000;
		assertEquals(18, affair(18, 0, 21));
		assertEquals(800, Role.SAVING);
		d.currPrice[2] = 100;
		d.currPrice[3] = 100;
		assertEquals(26, affair(26, 20, 43));
		assertEquals(800, d.currPrice[2]);
		assertEquals(29, affair(29, 20, 43));
		assertEquals(25, d.currPrice[3]);
		// A roll of 30 lies outside 0 to 21, so no event runs and the earlier price stays.
		assertEquals("outside the range nothing happens", -1, affair(30, 0, 21));
		assertEquals(25, d.currPrice[3]);
		Role.POWER = 10;
		assertEquals(4, affair(4, 0, 21));
		assertEquals("the ship cannot drop below 0", 0, Role.POWER);
	}

	@Test
	public void eventsTwentyAndTwentyOneFollowPowerAndDebtOnEveryThirdRoll() throws Exception {
		start();
		Role.setInit();
		assertEquals("rolls 20 and 21 alone are no event", -1, affair(21, 0, 21));
		assertEquals(-1, affair(20, 0, 21));
		Role.POWER = 50;
		// Roll 6 with POWER at 50 gives event 20: LOAN goes from 6000 to 11000 and POWER ends at
		// 69. Roll 9 with LOAN at 30000 gives event 21 and costs 23 points, while roll 7 costs 1.
		assertEquals(20, affair(6, 0, 21));
		assertEquals(11000, Role.LOAN);
		assertEquals(69, Role.POWER);
		Role.LOAN = 30000;
		Role.POWER = 100;
		assertEquals(21, affair(9, 0, 21));
		assertEquals(77, Role.POWER);
		Role.POWER = 100;
		assertEquals(7, affair(7, 0, 21));
		assertEquals("no other roll costs the extra 20", 99, Role.POWER);
	}

	@Test
	public void checkDataCapsMoneySavingsPowerAndGoodsButNotDebt() {
		Role.setInit();
		Role.SAVING = Integer.MAX_VALUE;
		Role.MONEY = Role.MAX_MONEY + 1;
		Role.POWER = 120;
		Role.LOAN = Integer.MAX_VALUE;
		Role.GOODS[10] = 10000;
		Role.CheckData();
		assertEquals(Role.MAX_MONEY, Role.SAVING);
		assertEquals(Role.MAX_MONEY, Role.MONEY);
		assertEquals(100, Role.POWER);
		assertEquals(Integer.MAX_VALUE, Role.LOAN);
		assertEquals(9999, Role.GOODS[10]);
		Role.POWER = -5;
		Role.CheckData();
		assertEquals(0, Role.POWER);
	}

	/** The ending that the close of the eighth week's screen picks for this net worth. */
	int ending(int money, int saving, int loan) throws Exception {
		Role.setInit();
		Role.TIME = 56;
		Role.MONEY = money;
		Role.SAVING = saving;
		Role.LOAN = loan;
		run(() -> {
			// Paints once onto an offscreen image, on the event thread. With TIME at 56, that
			// paint moves the canvas to S_END and sets isEnd.
			d.byh = 33;
			d.PaintDaySwitch(Image.createImage(d.CanvasWidth, d.CanvasHeight).getGraphics());
		});
		assertEquals(Displayable_Main.S_END, d.State);
		return d.isEnd;
	}

	@Test
	public void endingThresholds() throws Exception {
		start();
		// Net worth is MONEY + SAVING − LOAN. A debt of 100000 gives 0, 99999 gives 1, 500000
		// still 1, 500001 gives 2, 1000000 still 2 and 1000001 gives 3.
		assertEquals(0, ending(0, 0, 100000));
		assertEquals(1, ending(0, 0, 99999));
		assertEquals(1, ending(500000, 0, 0));
		assertEquals(2, ending(400000, 100001, 0));
		assertEquals(2, ending(1000000, 0, 0));
		assertEquals(3, ending(1000001, 0, 0));
	}

	@Test
	public void pricesKeepTheDrawnPercentageForCheapAndDearGoods() throws Exception {
		start();
		// With every draw at 31 and the range 50 to 200, the expected percentage for each good is
		// 81. At 81%, a base price of 10 gives 8 after rounding down.
		draw(31);
		d.randCurrPrice(50, 200);
		assertEquals("81% of 10", 8, d.currPrice[0]);
		assertEquals("81 times 19988 / 100", 16119, d.currPrice[6]);
		assertEquals(4039956, d.currPrice[10]);
	}
}
