/*
 * Tests the bank, the loan shark, the repair dock and the government office, each reached from a
 * fresh town map with go(). pass() first steps through any random event the place opened with.
 * Every test sets Role values directly, presses keys and checks the money, debt, ship points and
 * flags that result.
 */
package draronex;

import static org.junit.Assert.*;
import static sample.Game.*;

import org.junit.After;
import org.junit.Test;

import sample.Displayable_Main;

public class PlacesTest {

	@After
	public void noGameTrace() {
		noTrace();
	}

	@Test
	public void bankDepositsAndWithdrawsTypedAmountsCappedAtCashAndSavings() throws Exception {
		town();
		go(1);
		assertEquals(Displayable_Main.S_BANK, d.State);
		// A random event may open the place first; pass steps through it until the bank's own
		// steps begin.
		pass(() -> d.bank.step < 0);
		key(SELECT);
		Role.MONEY = 2000;
		Role.SAVING = 0;
		key(SELECT, SELECT);
		// After 250, the next 0 would make 2500, more than the 2000 cash, so the amount stays 250
		// and SOFT1 deposits it.
		type("2500");
		key(SOFT1);
		assertEquals("the last digit would pass the cash", 1750, Role.MONEY);
		assertEquals(250, Role.SAVING);
		key(SELECT, DOWN, SELECT, SELECT);
		// Withdrawing keeps the same cap: after 30, a third digit would make 300, more than the
		// 250 saved. So 30 moves back: 1750 + 30 = 1780 and 250 − 30 = 220.
		type("300");
		key(SELECT);
		assertEquals("the last digit would pass the savings", 1780, Role.MONEY);
		assertEquals(220, Role.SAVING);
		key(SELECT, SELECT, SELECT, SELECT);
		assertEquals("an empty amount is refused", 300, d.bank.step);
		assertEquals(1780, Role.MONEY);
		key(SELECT, DOWN, DOWN, SELECT, SELECT);
		assertEquals(Displayable_Main.S_OUTMENU, d.State);
		assertNull(d.bank);
	}

	@Test
	public void loanSharkTakesRepaymentsAndLendsUpTo50000() throws Exception {
		town();
		go(2);
		pass(() -> d.personalbank.step < 0);
		assertEquals(0, d.personalbank.step);
		Role.MONEY = 2000;
		Role.LOAN = 6000;
		// All 2000 cash goes against the 6000 debt, leaving 4000. When the cash is larger, as 7000
		// against 6000, only the debt is taken and 1000 is kept.
		key(SELECT, SELECT);
		assertEquals(4000, Role.LOAN);
		assertEquals(0, Role.MONEY);
		key(SELECT);
		assertEquals(Displayable_Main.S_OUTMENU, d.State);

		go(2);
		pass(() -> d.personalbank.step < 0);
		Role.MONEY = 7000;
		Role.LOAN = 6000;
		key(SELECT, SELECT);
		assertEquals(0, Role.LOAN);
		assertEquals(1000, Role.MONEY);
		key(SELECT);

		Role.POWER = 100;
		go(2);
		pass(() -> d.personalbank.step < 0);
		assertEquals("with no debt the shark offers a loan", 100, d.personalbank.step);
		key(SELECT, SELECT);
		// The sixth digit turns 50000 into 500000, above the limit, so step 200 refuses it as it
		// is typed and no loan is made.
		type("500000");
		assertEquals("more than 50000 is refused", 200, d.personalbank.step);
		assertEquals(0, Role.LOAN);
		key(SELECT);

		go(2);
		pass(() -> d.personalbank.step < 0);
		int money = Role.MONEY;
		key(SELECT, SELECT);
		type("1000");
		key(SELECT);
		assertEquals(money + 1000, Role.MONEY);
		assertEquals(1000, Role.LOAN);
	}

	@Test
	public void repairDockCharges4000APointAndRefusesShortMoney() throws Exception {
		town();
		go(3);
		pass(() -> d.hospital.step < 0);
		Role.POWER = 100;
		key(SELECT);
		assertEquals("an undamaged ship needs no repair", 10, d.hospital.step);
		key(SELECT);
		assertEquals(Displayable_Main.S_OUTMENU, d.State);

		go(3);
		pass(() -> d.hospital.step < 0);
		// Ten missing points at 4000 each cost 40000. With 1000 cash the repair is refused at step
		// 110. After cash is raised to 50000, the next SELECT repairs and leaves 10000.
		Role.POWER = 90;
		Role.MONEY = 1000;
		key(SELECT, SELECT, SELECT, SELECT);
		assertEquals(110, d.hospital.step);
		assertEquals(90, Role.POWER);
		assertEquals(1000, Role.MONEY);
		key(SELECT);
		Role.MONEY = 50000;
		key(SELECT);
		assertEquals(10000, Role.MONEY);
		assertEquals(100, Role.POWER);
	}

	@Test
	public void governmentSellsLicenceAndSpaceportOnceEach() throws Exception {
		town();
		go(4);
		pass(() -> d.agency.step < 0);
		key(SELECT);
		// The licence costs 20000: 19999 is refused at step 300 and 70000 drops to 50000. A second
		// purchase is refused at step 130 with no charge.
		Role.MONEY = 19999;
		key(SELECT, SELECT, SELECT);
		assertEquals(300, d.agency.step);
		assertFalse(Role.ISSTOREHOUSE);
		Role.MONEY = 70000;
		key(SELECT, SELECT, SELECT, SELECT);
		assertTrue(Role.ISSTOREHOUSE);
		assertEquals(50000, Role.MONEY);
		key(SELECT, SELECT, SELECT, SELECT);
		assertEquals("a second licence", 130, d.agency.step);
		assertEquals(50000, Role.MONEY);

		// The spaceport, one row down, costs 50000: 49999 is refused, 60000 leaves 10000, and a
		// second purchase is refused at step 230.
		Role.MONEY = 49999;
		key(SELECT, DOWN, SELECT, SELECT, SELECT);
		assertEquals(300, d.agency.step);
		assertFalse(Role.ISCOFFER);
		Role.MONEY = 60000;
		key(SELECT, DOWN, SELECT, SELECT, SELECT);
		assertTrue(Role.ISCOFFER);
		assertEquals(10000, Role.MONEY);
		Role.MONEY = 50000;
		key(SELECT, DOWN, SELECT, SELECT, SELECT);
		assertEquals("a second spaceport", 230, d.agency.step);
		assertEquals(50000, Role.MONEY);
	}
}
