/*
 * Runs the trading screen for one place: the constructor loads that place's background, rerolls
 * prices on the main canvas, may start a random event and picks eight goods for sale. paint and
 * keyPressed share the step field as a state machine. Step 1 is the main menu, the 100s handle
 * buying, the 200s handle selling and other hundreds are refusal notices. Any step that paint does
 * not list falls back to the menu. Buying and selling change Role.MONEY and Role.GOODS directly,
 * and every exit path clears the main canvas's market references.
 */
package draronex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sample.Displayable_Main;

/**
 * 市场：买卖货物
 */
public class Market {

	Displayable_Main predisp = null;  // 主画布类引用
	int randAff = -1;      // 随机事件编号
	int step = 1;          // 流程步骤
	int iSel = 0;          // 选择序号
	/**
	 * -1 means no good is chosen; it indexes goods when buying and roleGoods when selling.
	 */
	int goodsSel=-1;       // 商品选择索引
	int iBet = 1;          // 选择数量
	int sumBet = 0;        // 交易的商品总价
	int[] roleID = null;   // 消息框角色id
	String[] content = null;  // 消息框内容
	String[] menu1 = {"买货", "卖货", "离开"};      // 菜单 
	Image imgBack = null;  // 背景
	Image imgTable0 = null;
	Image imgTable1 = null;
	Image imgTable2 = null;
	Image imgBuy = null;   // "买进"
	Image imgSale = null;  // "卖出"
	/**
	 * Number of rows on the buy list and length of the array iRandGoods returns.
	 */
	final int goodsNum = 8; // 主要商品数
	int[] goods = null;
	public int[] currPrice = null;           // 商品现在的价格
	public static final String[] quantifier = Displayable_Main.quantifier;
	public static final String[] GoodsName = Displayable_Main.GoodsName;
	/**
	 * Row height in pixels used by every list row and by the quantity overlay.
	 */
	int h = 20;
	int offy = 36;  // 商品表格偏移量
	/**
	 * Rebuilt from Role.GOODS on each sell-list paint and holds good ids in ascending order.
	 */
	int[] roleGoods = null;  //角色拥有的货物序号
	/**
	 * 构造函数
	 */
	public Market(Displayable_Main pc, int place) {
		predisp = pc;
		try {
			imgBack = Image.createImage("/pics/market"+place+".png");
			imgTable0 = Image.createImage("/pics/label0.png");
			imgTable1 = Image.createImage("/pics/label1.png");
			imgTable2 = Image.createImage("/pics/label2.png");
			imgBuy = Image.createImage("/pics/buy.png");
			imgSale = Image.createImage("/pics/sale.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		roleID = new int[8];
		content = new String[8];
		roleID[1] = 0;
		content[1] = "钱不够啊……";
		roleID[2] = 0;
		content[2] = ""; // 动态显示信息
		roleID[3] = 0;
		content[3] = "没有执照啊！还不能倒卖这个！";
		roleID[4] = 0;
		content[4] = "没有太空港！还不能倒卖这个！";
		roleID[6] = 0;
		content[6] = "手头没货，我的倒卖点啥！";
		roleID[7] = 0;
		content[7] = "买太多了！会卖不出去的！";
		// 随机生成市场物品价格
		predisp.randCurrPrice(50, 200);
		// 开始事件判断
		randAff = predisp.iRandAffair(20, 43);
		// Step -2 shows the event notice, and unlisted keys then step through -1 and 0 until paint
		// resets to the menu.
		if (randAff != -1) {
			step = -2;
		}
		// Array assignment shares predisp.currPrice; the prices are not copied.
		currPrice = predisp.currPrice;
		goods = iRandGoods();
	}

	/**
	 * 随机生成主要商品id
	 * @return
	 */
	int[] iRandGoods() {
		// The first excluded id comes from the digits above the last four of the roll, and the
		// others come from the whole roll.
		int iRa = predisp.iRand(1000000);
		// 随机商品总数大于主要商品数
		int[] iR = new int[Displayable_Main.GoodsName.length - goodsNum];
		// The three slots used assume GoodsName holds 11 names, so three ids are dropped and eight
		// remain.
		iR[0] = iRa / 10000 % Displayable_Main.GoodsName.length;
		for (int i = 1; i < iR.length; i++) {
			iRa = predisp.iRand(1000000);
			iR[i] = iRa % Displayable_Main.GoodsName.length;
			// A repeat of an earlier pick retries the same slot, so the three excluded ids end up
			// distinct.
			if (iR[i] == iR[0]) {
				i--;
			} else if (i == 2 && iR[2] == iR[1]) {
				i--;
			}
		}
		int[] iRGNum = new int[goodsNum];
		int j = 0; // 迭代器
		// Keeps every id that is not excluded, in ascending order; with excluded ids 2, 5 and 9
		// among eleven names the result is 0, 1, 3, 4, 6, 7, 8, 10.
		for (int i = 0; i < Displayable_Main.GoodsName.length; i++) {
			if (i != iR[0] && i != iR[1] && i != iR[2]) {
				iRGNum[j] = i;
				j++;
			}
		}
		return iRGNum;
	}

	/**
	 * 绘制超市
	 * @param g
	 */
	public void paint(Graphics g) {
		// 显示超市背景
		g.drawImage(imgBack, 0, 21, Graphics.TOP | Graphics.LEFT);
		predisp.paintRoleInfo(g); // 绘制用户资料
		switch (step) {
		case -2: // 随机事件
			predisp.showInfoDlg(g, 0, Displayable_Main.randAffair[randAff]);
			break;
		case -1: // 随机事件对话
			predisp.paintDialog(g, Displayable_Main.randMSG[randAff]);
			break;
		case 1: // 超市主菜单
			predisp.DrawMenu(g, iSel, menu1);
			break;
		case 20: // 没货可卖
			showDlg(g, 6);
			break;
		case 100: // 买货列表
			buyGoodsList(g, iSel);
			break;
		case 101: // 买货数量
			buyGoodsNum(g, goodsSel);
			break;
		case 110: // 买货提示 
			predisp.paintDialog(g, content[2]);
			break;
		case 120: // 钱不够
			showDlg(g, 1);
			break;
		case 200: // 卖货列表
			saleGoodsList(g, iSel);
			break;
		case 201: // 卖货数量
			saleGoodsNum(g, goodsSel);
			break;
		case 210: // 卖货提示 
			predisp.paintDialog(g, content[2]);
			break;
		case 300: // 没有执照
			showDlg(g, 3);
			break;
		case 400: // 没有太空港
			showDlg(g, 4);
			break;
		case 500: // 退出超市
			exit();
			break;
		case 600: // 买太多
			showDlg(g, 7);
			break;
		default:
			step = 1;
			break;
		}
	}

	/**
	 * 买货
	 * @param g
	 */
	void buyGoodsList(Graphics g, int iSel) {
		g.setColor(0x000000);
		g.fillRect(0, predisp.CanvasHeight - 20, predisp.CanvasWidth, 20);
		g.drawImage(imgTable0, 0, offy - imgTable0.getHeight(), Graphics.TOP| Graphics.LEFT);
		g.setColor(0x0000ff);
		g.setFont(predisp.smallFont);
		// Draws each of the eight goods as a row h pixels tall below offy, using the highlight
		// image for the focused row, with the name on the left and the current price
		// right-aligned.
		for (int i = 0; i < goodsNum; i++) {
			// 焦点置于该项
			if (i == iSel) {
				g.drawImage(imgTable2, 0, offy + h * i, Graphics.TOP| Graphics.LEFT);
			} else {
				g.drawImage(imgTable1, 0, offy + h * i, Graphics.TOP| Graphics.LEFT);
			}
			g.drawString(Displayable_Main.GoodsName[goods[i]], 4, offy+ h * i + 1, Graphics.TOP| Graphics.LEFT);
			g.drawString("" + currPrice[goods[i]],
							predisp.CanvasWidth - 4, offy + h * i + 1, Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * 买货数量
	 * @param g
	 */
	void buyGoodsNum(Graphics g, int goodsSel) {
		// Redraws the list with the chosen good highlighted, then overlays the quantity and total
		// h * 5 and h * 6 below offy.
		buyGoodsList(g, goodsSel);
		g.setColor(0x00ff00);
		g.setFont(predisp.smallFont);
		g.drawImage(imgBuy, predisp.CanvasWidth / 2, offy+ h * 5, Graphics.TOP | Graphics.HCENTER);
		g.drawString("" + iBet,
			predisp.CanvasWidth / 2, offy + h * 5, Graphics.TOP | Graphics.HCENTER);
		g.drawString("" + sumBet,
			predisp.CanvasWidth / 2, offy + h * 6, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * 获取角色拥有的货物序号
	 * @return
	 */
	int[] getRoleGoods() {
		int[] held = null;
		int j = 0;
		// The first pass only counts held goods so the array can be sized exactly; holding nothing
		// returns null, which the menu uses to show the empty notice.
		for (int i = 0; i < Displayable_Main.GoodsName.length; i++) {
			if (Role.GOODS[i] > 0) {
				j++;
			}
		}
		if (j > 0) {
			held = new int[j];
		} else {
			return null;
		}

		j = 0; // 迭代器
		for (int i = 0; i < Displayable_Main.GoodsName.length; i++) {
			if (Role.GOODS[i] > 0) {
				held[j] = i;
				j++;
			}
		}
		return held;
	}
	
	// 选项列表显示范围起始值
	int startIndex = 0;  
	/**
	 * 卖货列表
	 */
	void saleGoodsList(Graphics g, int iSel) {
		// Re-read on every paint, so the list reflects sales already made.
		roleGoods = getRoleGoods();
		g.drawImage(imgTable0, 0, offy - imgTable0.getHeight(),
				       Graphics.TOP| Graphics.LEFT);
		// 菜单选项超出显示范围需要滚屏，即调整显示区域
		g.setClip(0, offy, predisp.CanvasWidth, 5 * imgTable1.getHeight());
		if (iSel < startIndex) {
			startIndex = iSel;
		} else if (startIndex < iSel - roleGoods.length - 1) {
			startIndex = iSel - roleGoods.length - 1;
		}
		// s is the focus position relative to startIndex, and j is how many rows are scrolled off
		// the top, keeping the focus near the fourth row, or the fifth once s reaches the last
		// item.
		int s = iSel - startIndex;  // 菜单显示序数
		int j = s - 3;  // 当前显示序数
		if (s >= (roleGoods.length - 1)) {
			j = s - 4;
		}
		if (j < 0) {
			j = 0;
		}
		g.setColor(0x0000ff);
		g.setFont(predisp.smallFont);
		s -= j;  // 菜单显示标记
		// 显示焦点项
		g.drawImage(imgTable2, 0, offy + h * s, Graphics.TOP
				| Graphics.LEFT);
		// The paired adjustments make i run over every held good k while drawing it at row k - j,
		// so rows outside the five visible ones fall outside the clip; with seven goods and the
		// focus on index 5, j is 2, the focus sits on row 3 and good 0 lands at row -2.
		for (int i = 0; i < roleGoods.length; i += j, i++) {
			i -= j;
			// The focused row already has the highlight, so only the other rows get the plain
			// background.
			if (i + j != iSel) {
				g.drawImage(imgTable1, 0, offy + h * i, Graphics.TOP
						| Graphics.LEFT);
			}
			g.drawString(Displayable_Main.GoodsName[roleGoods[i + j]], 4,
					     offy + h * i + 1, Graphics.TOP | Graphics.LEFT);
			g.drawString("" + Role.GOODS[roleGoods[i + j]],
                              106, offy + h * i + 1, Graphics.TOP | Graphics.RIGHT);
			g.drawString("" + currPrice[roleGoods[i + j]],
                        predisp.CanvasWidth - 4, offy + h * i + 1, Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * 卖货数量
	 * @param g
	 */
	void saleGoodsNum(Graphics g, int goodsSel) {
		saleGoodsList(g, goodsSel);
		g.setColor(0x00ff00);
		g.setFont(predisp.smallFont);
		// Narrows the clip to the area from row 5 down so the overlay draws over the list.
		g.setClip(0, offy+h*5, predisp.CanvasWidth, predisp.CanvasHeight- offy+h*5);
		g.drawImage(imgSale, predisp.CanvasWidth / 2, offy+ h * 5, Graphics.TOP | Graphics.HCENTER);
		g.drawString("" + iBet,
				predisp.CanvasWidth / 2, offy+ h * 5, Graphics.TOP | Graphics.HCENTER);
		g.drawString("" + sumBet,
				predisp.CanvasWidth / 2, offy + h * 6, Graphics.TOP | Graphics.HCENTER);
	}

	public void keyPressed(int code) {
		switch (step) {
		case 1: // 超市菜单
			// Resets the trade state on every key at the menu, so each buy or sell starts at one
			// unit.
			goodsSel = -1; // 重置商品选择索引
			iBet = 1; // 重置商品数量
			sumBet = 0; // 重置商品总价
			roleGoods = null;
			iSel = predisp.keySelcMove(code, iSel, menu1.length);
			if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
				if (iSel == 0) { // 选择买货
					step = 100; // 进入买货列表
				}
				if (iSel == 1) { // 选择卖货
					// A null result means nothing is held, which sends the player to the empty
					// notice instead of a list with no rows.
					if (getRoleGoods() == null) {
						step = 20; // 没货卖
					} else {
						step = 200; // 卖货列表
					}
				}
				if (iSel == 2) { // 选择离开
					step = 500;
				}
				iSel = 0; // 重置菜单选择序号
			} else if (code == predisp.KEY_SOFTKEY2) {
				exit();
			}
			break;
		case 100: // 买货列表
			iSel = predisp.keySelcMove(code, iSel, goods.length);
			if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
				goodsSel = iSel;
				// Starts the total at one unit's price, since iBet was reset to 1 at the menu.
				sumBet = iBet * currPrice[goods[goodsSel]];
				step = 101; // 进入买货数量
				iSel = 0;
			} else if (code == predisp.KEY_SOFTKEY2) {
				step = 1;
				iSel = 0;
			}
			break;
		case 101: // 买货数量
			// The upper bound for the quantity is what the money buys plus one, capped at
			// Role.MAX_GOODS; 1000 money at price 150 gives 1000 / 150 + 1 = 7.
			int length = Role.MONEY/currPrice[goods[goodsSel]] + 1;
			if(length >= Role.MAX_GOODS){
				length = Role.MAX_GOODS;
			}
			iBet = predisp.keySelc(code, iBet, length);
			sumBet = iBet * currPrice[goods[goodsSel]];
			if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
				// The checks run in order: no money for even one unit, then the holding limit,
				// then ids 5 to 7 needing Role.ISSTOREHOUSE, then ids from 8 needing
				// Role.ISCOFFER. The purchase is applied only if all of them pass.
				if (Role.MONEY/ currPrice[goods[goodsSel]] <= 0) {
					step = 120;
				} else if(Role.GOODS[goods[goodsSel]] + iBet > Role.MAX_GOODS){
					step = 600;
				} else if (goods[goodsSel] >= 5 && goods[goodsSel] <= 7 && !Role.ISSTOREHOUSE) {
					step = 300;
				} else if(goods[goodsSel] >= 8 && !Role.ISCOFFER){
					step = 400;
				} else {
					Role.MONEY -= sumBet;
					Role.GOODS[goods[goodsSel]] += iBet;
					content[2] = "购买" + Displayable_Main.GoodsName[goods[goodsSel]] + iBet + quantifier[goods[goodsSel]]
							+ "花了" + sumBet + "元！";
					// 110 shows the receipt; the next key moves to 111, which paint resets to the
					// menu.
					step = 110;
				}

			}
			// A back key returns to the menu with nothing bought.
			if (code == predisp.KEY_SOFTKEY2) {
				step = 1;
				iSel = 0;
			}
			break;
		case 200: // 卖货列表
			// roleGoods is set by the sell-list paint, so this step relies on that paint having
			// run first.
			iSel = predisp.keySelcMove(code, iSel, roleGoods.length);
			if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
				goodsSel = iSel;
				sumBet = iBet * currPrice[roleGoods[goodsSel]];
				step = 201; // 进入卖货数量
				iSel = 0;
			} else if (code == predisp.KEY_SOFTKEY2) {
				step = 1;
				iSel = 0;
			}
			break;
		case 201: // 卖货数量
			// The bound is the held count plus one, so the quantity can reach every unit held;
			// selling credits the price times the quantity.
			iBet = predisp.keySelc(code, iBet, Role.GOODS[roleGoods[goodsSel]]+1);
			sumBet = iBet * currPrice[roleGoods[goodsSel]];
			if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
				Role.MONEY += sumBet;
				Role.GOODS[roleGoods[goodsSel]] -= iBet;
				content[2] = "卖出" + Displayable_Main.GoodsName[roleGoods[goodsSel]] + iBet + quantifier[roleGoods[goodsSel]]
						+ "获得" + sumBet + "元！";
				step = 210;
			}
			if (code == predisp.KEY_SOFTKEY2) {
				step = 1;
				iSel = 0;
			}
			break;
		// Notice steps advance by one on any key to a step that paint does not list, which returns
		// to the menu.
		default:
			step++;
			break;
		}
	}

	/**
	 * 消息框
	 * 
	 * @param g
	 * @param Dlg
	 */
	void showDlg(Graphics g, int Dlg) {
		predisp.showInfoDlg(g, roleID[Dlg], content[Dlg]);
	}

	/**
	 * 退出超市
	 */
	public void exit() {
		// 释放资源
		roleID = null;
		content = null;
		imgBack = null;
		imgTable0 = null;
		imgTable1 = null;
		imgTable2 = null;
		imgBuy = null;
		imgSale = null;
		// 返回主画布
		predisp.iSel = 1;
		predisp.setState(Displayable_Main.S_OUTMENU);
		predisp.setTimeGo();
		// All three market references are cleared, whichever one held this instance.
		predisp.market_0 = null; // 释放超市类的实例
		predisp.market_1 = null; // 释放超市类的实例
		predisp.market_2 = null; // 释放超市类的实例
		System.gc(); // 垃圾回收
	}
}
