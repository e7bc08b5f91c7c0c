/*
 * Tests buying and selling at the markets through key codes. enter() repeats first-day visits to
 * market 0 until its list holds a good with id 5 to 7 and one with id 8 to 10. buy() then walks
 * the market menu, and the asserted step values tell which refusal was shown.
 */
package draronex;

import static org.junit.Assert.*;
import static sample.Game.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import sample.Displayable_Main;

public class MarketTest {

	@After
	public void noGameTrace() {
		noTrace();
	}

	/** A first-day visit to the first market whose list holds a licensed and a spaceport good. */
	Market enter() throws Exception {
		// Each pass resets the town and visits again; the loop has no bound on tries.
		while (true) {
			town();
			go(5);
			pass(() -> d.market_0.step < 1);
			if (index(5, 7) >= 0 && index(8, 10) >= 0)
				return d.market_0;
		}
	}

	/** Where the list shows a good with an id from low to high, or -1. */
	int index(int low, int high) {
		for (int i = 0; i < d.market_0.goods.length; i++)
			if (d.market_0.goods[i] >= low && d.market_0.goods[i] <= high)
				return i;
		return -1;
	}

	/** Back on the market menu: buy, pick row, raise the quantity by more, confirm. */
	void buy(int row, int more) throws Exception {
		// Step 1 is the market menu. From anywhere else, such as the result message of the last
		// buy, one SELECT goes back to it first.
		if (d.market_0.step != 1)
			key(SELECT);
		key(SELECT);
		down(row);
		key(SELECT);
		for (int i = 0; i < more; i++)
			key(UP);
		key(SELECT);
	}

	@Test
	public void buyingTakesMoneyAndIsRefusedForMoneyCapLicenceAndSpaceport() throws Exception {
		Market market = enter();
		int good = market.goods[0];
		int price = market.currPrice[good];
		Role.MONEY = price * 10;
		// The quantity starts at 1 and two UPs make it 3, so 3 × price is paid out of 10 × price,
		// leaving 7 × price.
		buy(0, 2);
		assertEquals(110, market.step);
		assertEquals(3, Role.GOODS[good]);
		assertEquals(price * 7, Role.MONEY);

		Role.MONEY = price - 1;
		buy(0, 0);
		assertEquals(120, market.step);
		assertEquals(3, Role.GOODS[good]);

		Role.MONEY = 200000000;
		// 9998 held plus the 2 chosen would reach 10000, past the 9999 cap, so the buy is refused
		// with step 600 and nothing changes.
		Role.GOODS[good] = 9998;
		buy(0, 1);
		assertEquals(600, market.step);
		assertEquals(9998, Role.GOODS[good]);

		buy(index(5, 7), 0);
		assertEquals("licensed goods need the licence", 300, market.step);
		buy(index(8, 10), 0);
		assertEquals("warships need the spaceport", 400, market.step);
		Role.ISCOFFER = true;
		buy(index(8, 10), 0);
		assertEquals(110, market.step);
		assertEquals(1, Role.GOODS[market.goods[index(8, 10)]]);
	}

	@Test
	public void sellingPaysForHeldGoodsAndNeedsSomethingToSell() throws Exception {
		Market market = enter();
		key(DOWN, SELECT);
		assertEquals("nothing to sell", 20, market.step);
		key(SELECT);
		Role.GOODS[4] = 5;
		Role.MONEY = 0;
		// Opens selling again now that good 4 is held, raises the quantity from 1 to 2 with UP and
		// confirms: 5 − 2 leaves 3, and 2 × currPrice[4] is paid.
		key(DOWN, SELECT, SELECT, UP, SELECT);
		assertEquals(210, market.step);
		assertEquals(3, Role.GOODS[4]);
		assertEquals(2 * market.currPrice[4], Role.MONEY);
		key(SELECT, DOWN, DOWN, SELECT);
		assertEquals(Displayable_Main.S_OUTMENU, d.State);
		assertNull(d.market_0);
	}

	@Test
	public void eachMarketListsEightGoodsAtTheirOwnPercentages() throws Exception {
		for (int place = 5; place <= 7; place++) {
			town();
			go(place);
			Market market = place == 5 ? d.market_0 : place == 6 ? d.market_1 : d.market_2;
			Set<Integer> percentages = new HashSet<Integer>();
			// Only goods 6 to 10 are used. Each base price is divided by 100 first, and a base
			// under 100 would make that divisor 0.
			for (int good = 6; good < 11; good++)
				percentages.add(market.currPrice[good] / (Displayable_Main.GoodsPrice[good] / 100));
			assertTrue("one percentage for all goods", percentages.size() > 1);
			assertEquals(8, market.goods.length);
			// Strictly rising ids with the last at most 10 mean eight distinct goods out of ids 0
			// to 10, listed in order.
			for (int i = 1; i < 8; i++)
				assertTrue(market.goods[i - 1] < market.goods[i]);
			assertTrue(market.goods[7] <= 10);
		}
	}
}
