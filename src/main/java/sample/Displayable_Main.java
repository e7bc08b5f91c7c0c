/*
 * Runs a full-screen trading game. One canvas holds the game state, draws the scene that State
 * names and passes key presses to it. A background thread repaints, steps through two logo screens
 * and lands on the cover. From there, keys lead through the main menu and the town menu into scene
 * objects that setState creates on demand and freeAll drops. Game data lives in static fields of
 * Role: setTimeGo advances the day and applies interest, and at each week boundary the week switch
 * saves through Save. ForbidKey blocks input while playMusic swaps the MIDI player or the week
 * switch animates.
 */
package sample;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import draronex.Agency;
import draronex.Bank;
import draronex.Begin;
import draronex.End;
import draronex.Hospital;
import draronex.Market;
import draronex.Myhome;
import draronex.Personalbank;
import draronex.Role;

/**
 * Runnable lets run() drive the splash sequence and the steady repaint loop on its own thread,
 * apart from the key events.
 */
public class Displayable_Main extends FullCanvas implements Runnable {
	// 功能按键的键值
	public int KEY_UP_ARROW = -1;
	public int KEY_DOWN_ARROW = -2;
	public int KEY_LEFT_ARROW = -3;
	public int KEY_RIGHT_ARROW = -4;
	/**
	 * SOFTKEY1 and SOFTKEY3 confirm in the main and town menus, and any of the three soft keys
	 * leaves the help screen.
	 */
	public int KEY_SOFTKEY1 = -6;
	public int KEY_SOFTKEY2 = -7;
	public int KEY_SOFTKEY3 = -5;

	// 音乐
	public Player midiPlayer;
	/**
	 * When false, playMusic closes any player and plays nothing; the main menu toggles it.
	 */
	public boolean isSoundOn = true;
	boolean soundLoop = false;
	/**
	 * Type of the tune last handled by playMusic, or -1; playMusic returns early when asked for
	 * the same type, so setting this to -1 forces a reload.
	 */
	public int soundNum = -1;
	int soundType = -1;

	// 屏幕坐标
	public int CanvasWidth = getWidth();// 屏幕宽度
	public int CanvasHeight = getHeight();// 屏幕高度
	/**
	 * Sleep in ms between passes of run(): 5000 for the two logo steps, then 128 for the rest of
	 * the game.
	 */
	int waitTime = 5000;// repaint之后的时间间隔

	// 随机事件信息
	public static final String[] randMSG = { "免费获得攻城坦克2件", "免费得到兴奋剂10本", "免费得到火焰装甲6套",
			"商船耐久度下降3点", "商船耐久度下降20点", "商船耐久度下降3点", "商船耐久度下降1点", "商船耐久度下降1点", "商船耐久度下降10点",
			"商船耐久度下降3点", "商船耐久度下降3点", "商船耐久度下降1点", "商船耐久度下降1点", "现金减少10%", "现金减少10%",
			"现金减少40%", "现金减少20%", "存款减少10%", "存款减少20%", "现金减少5%", "又欠下了5000元的债务。",
			"商船耐久度下降20点", "美女照片涨4倍", "美女照片跌4倍", "兴奋剂涨4倍", "兴奋剂跌4倍", "医用血清涨8倍",
			"医用血清涨4倍", "火焰装甲涨4倍", "火焰装甲跌4倍", "隐型装甲涨8倍", "隐型装甲跌4倍", "秃鹰战车涨8倍",
			"秃鹰战车涨4倍", "攻城坦克涨8倍", "攻城坦克涨4倍", "巨型机甲涨8倍", "巨型机甲涨4倍", "幽灵战机涨8倍",
			"幽灵战机涨4倍", "科技球涨8倍", "科技球涨4倍", "战列舰涨8倍", "战列舰涨4倍", };
	/**
	 * Pairs with randMSG by index: for a result i of iRandAffair, randAffair[i] gives the cause
	 * and randMSG[i] the effect, so both 44-entry arrays must keep the order of the switch there.
	 */
	public static final String[] randAffair = { "同行破产，用两部攻城坦克抵债。", "在仓库里找回了以前丢失的兴奋剂。",
			"一些逃兵把他们的装备送给了我。", "我的飞船在停靠的时候擦到了墙壁。", "飞船在途中遭到大群虫族飞龙袭击。",
			"商船的引擎用有些不好用了……", "船体的喷漆有些旧了……", "为了搞好关系，免费帮军方运送军火。",
			"误入小行星带，和流星发生了擦撞。", "港口发生爆炸事故，飞船也被波及。", "飞船厨房爆炸……我该换厨师了。",
			"飞船喷进装置需要更换。", "我的飞船需要做整体维护了。", "钱包被盗了。", "参加了慈善捐款。",
			"真背，被星际海盗抢劫。", "逃税被发现，缴纳了罚金。", "信用卡被冒领。", "发生黑客事件。",
			"我施舍了乞丐一点钱。", "飞船发生了严重的故障。", "我欠债太多，船被债主叫人给砸了！", "士兵精神空虚，美女照片大抢手！",
			"医护兵开赴前线，美女照片滞销。", "和虫族发生激战，士兵需要兴奋剂！", "打退虫族进攻，兴奋剂暂时无需求。",
			"战斗伤亡巨大！急需医用血清！", "物资运输艇被袭击！医用血清紧缺！", "出现大量狂热者！请喷火兵支援！",
			"敌方判明为飞龙！撤回所有喷火兵！", "出现不明部队！需要派遣侦察人员！", "正面决战开始！撤回所有侦察人员！",
			"雷原行动展开！秃鹰战车开始布雷。", "闪电战！前线请求投入秃鹰战车！", "神族部队接近！急需攻城坦克！",
			"攻城坦克在市场上供不应求！", "巨型机甲成为对空战推荐武装！", "新型护甲研发完成，巨型机甲热卖！",
			"隐秘作战展开，幽灵战机出动！", "一击脱离！幽灵战机，游击战首选！", "一发逆转！科技球展现惊人威力！",
			"科技就是力量！科技球黑市畅销中！", "决战开始，战列舰左右战争成败！", "终级的武装--战列舰，决战主力！" };
	/**
	 * Rows of the scrolling help screen, one per FontHeight step; the four empty entries leave the
	 * first four rows blank.
	 */
	public String[] helpString = {
			"","","","",
			"　　游戏中左软键确定" , "，右软键返回。每周自", "动保存进度。" ,
			"　　人类在开拓宇宙的", "征程中遇上了可怕的野",
			"蛮外星生物，并且与之", "发生了大规模的战争。",
			"这对于军火商人的你来", "说，不吝于发现了巨大",
			"的金矿。你将在动乱的", "星际大冒险时代开创自",
			"己的传奇，改变自己的", "命运!", "", "客服电话：",
			"(000)00000000", "Email：", "service@game.example"};
	String onOff = "声音　开";
	/**
	 * Order matters: MenuKeyPressed dispatches on positions 0 to 4, and DrawMainMenu rewrites
	 * entry 3 with the current sound label on every frame.
	 */
	String[] MainMenu = { "开始游戏", "读取进度", "游戏信息", onOff, "退出游戏" };
	/**
	 * keyPressedOutMenu maps entries 0 to 7 to home, bank, personal bank, hospital, agency and
	 * markets 0 to 2.
	 */
	String[] OutMenu = { "自己住处", "星盟银行", "地下钱庄", "修理码头", "政府大楼", "传送中心",
			"补给基地", "前线战区" };

	// 游戏属性
	public static final int[] GoodsPrice = { 10, 99, 198, 499, 1111, 5002,
			19988, 59878, 299900, 1111100, 4987600 };
	/**
	 * Current price per good, indexed like GoodsPrice and GoodsName; filled by randCurrPrice and
	 * then scaled by the price events of iRandAffair.
	 */
	public int[] currPrice = new int[GoodsPrice.length];
	public static final String[] GoodsName = { "美女照片", "兴奋剂", "医用血清", "火焰装甲",
			"隐型装甲", "秃鹰战车", "攻城坦克", "巨型机甲", "幽灵战机", "科技球", "战列舰" };
	/**
	 * One measure word per good, in GoodsName order.
	 */
	public static final String[] quantifier = { "打", "针", "瓶", "套", "套", "辆", "辆",
			"辆", "架", "座", "队" };

	// 颜色
	public static final int dialg0 = 0xffffff;
	public static final int dialg1 = 0x0000ff;
	public static final int dialg2 = 0xff0000;
	public static final int carte1 = 0x2020a3;
	public static final int carte2 = 0x5a9aef;
	public static final int carte3 = 0xe7b2ef;
	public static final int guage1 = 0x6699ff;
	public static final int guage2 = 0xd4d7d1;
	public static final int guage3 = 0x33cc;

	// 游戏状态
	public static final short STATE_LOAD_CMCC = -3, STATE_CMCC = -2,
			STATE_MBOX = -1, S_COVER = 0, S_BEGIN = 1, S_HOME = 2,
			S_AGENCY = 3, S_BANK = 4, S_HOSPITAL = 5, S_MARKET_0 = 10,
			S_MARKET_1 = 11, S_MARKET_2 = 12, S_PERSONALBANK = 7, S_END = 100,

	S_OUTMENU = 60, S_MAINMENU = 61, S_CAPTION = 62, S_NEXTDAY = 63;

	/**
	 * Read by paint and keyPressed and changed on the repaint thread too. Apart from the two logo
	 * steps in run(), change it through setState so the scene object and music are ready.
	 */
	public int State = STATE_LOAD_CMCC;
	/**
	 * Ending index 0 to 3, chosen in PaintDaySwitch or setTimeGo; setState(S_END) plays tune
	 * isEnd/2+2, so endings 0 and 1 get type 2 and endings 2 and 3 get type 3.
	 */
	public int isEnd = 0;
	/**
	 * Highlighted row of whichever menu is showing, shared by the main and town menus and reset to
	 * 0 when they open a scene.
	 */
	public int iSel = 1;
	/**
	 * While true, keyPressed ignores every key; playMusic and PaintDaySwitch set it during their
	 * work.
	 */
	public boolean ForbidKey = false;
	/**
	 * When true, the load entry of the main menu goes straight to the home scene instead of
	 * reading the store.
	 */
	public static boolean isBeginGame = false;

	// 各场景
	public Begin begin = null;
	/**
	 * Each scene is created on first entry by setState and gets this canvas. freeAll sets all of
	 * them to null, so the next entry builds a fresh one.
	 */
	public Agency agency = null;
	public Bank bank = null;
	public Hospital hospital = null;
	public Market market_0 = null;
	public Market market_1 = null;
	public Market market_2 = null;
	public Myhome myhome = null;
	public Personalbank personalbank = null;
	public End end = null;

	// 显示相关
	public Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	/**
	 * Row pitch for all text layout, one pixel more than the font height.
	 */
	public int FontHeight = smallFont.getHeight() + 1;

	/**
	 * Holds a week number, not a day: Role.TIME / 7 + 1. setTimeGo compares against it to detect a
	 * new week.
	 */
	public int currentDay = 1;

	// 定义图像
	public Image imgStart;
	public Image imgBack;
	public Image imgMenuBk;
	public Image imgMsgBk;
	public Image imgRec;
	public Image imgLogo1;
	public Image imgLogo2;
	public Image imgOK;
	public Image imgCancel;
	public Image imgBar0;
	public Image imgBar1;
	public Image imgInPut;
	/**
	 * Four 10-pixel-wide icons cut from state.png; paintRoleInfo draws 0, 3, 2 and 1 beside TIME,
	 * MONEY, POWER and LOAN.
	 */
	public Image[] imgState;// 状态栏
	/**
	 * Five 35-pixel-wide portraits cut from head.png, indexed by roleID in showInfoDlg.
	 */
	public Image[] imgRen = null;
	Thread paintThread;
	/**
	 * Frame counters of the week-switch animation in PaintDaySwitch; both go back to 0 when it
	 * ends.
	 */
	int byh = 0;
	int tmpbyh = 0;

	// 记录名
	public static final String RecordStoreName = "status";

	/**
	 * Loads the logo and cover images, then the images all scenes share, then starts the repaint
	 * thread and the cover tune. LoadPics has its own try, so a failure in the first block does
	 * not stop the later images.
	 */
	public Displayable_Main() {
		try {
			imgLogo1 = Image.createImage("/res/1.png");
			imgLogo2 = Image.createImage("/res/2.png");
			imgStart = Image.createImage("/pics/cover.png");
		} catch (Exception e) {
		}
		LoadPics();
		paintThread = new Thread(this);
		paintThread.setPriority(Thread.MAX_PRIORITY);
		paintThread.start();
		// 初始化背景音乐
		playMusic(0, true);
	}

	// 预先加载并切分paint中用到的图片
	void LoadPics() {
		// Any failure stops loading at that image and leaves the later fields null.
		try {
			imgBack = Image.createImage("/pics/myhome.png");
			imgMenuBk = Image.createImage("/pics/menubk.png");
			imgRec = Image.createImage("/pics/recsel.png");
			imgOK = Image.createImage("/pics/ok.png");
			imgCancel = Image.createImage("/pics/cancel.png");
			imgBar0 = Image.createImage("/pics/bar0.png");
			imgBar1 = Image.createImage("/pics/bar1.png");
			imgInPut = Image.createImage("/pics/input.png");
			// 人物头像
			Image imgRens = null;
			Graphics gren = null;
			imgRens = Image.createImage("/pics/head.png");
			// Frame i is drawn into its own 35-pixel image at x offset -35*i, so only sheet
			// columns 35i to 35i+34 land inside; frame 2, for example, takes columns 70 to 104.
			imgRen = new Image[5];
			int imgWidth = 35;
			for (int i = 0; i < imgRen.length; i++) {
				// Each frame starts as a mutable image filled with ARGB 0, fully transparent, so
				// transparent parts of the sheet stay transparent.
				imgRen[i] = DirectUtils.createImage(imgWidth, imgRens
						.getHeight(), 0);
				gren = imgRen[i].getGraphics();
				gren.drawImage(imgRens, -imgWidth * i, 0, Graphics.TOP
						| Graphics.LEFT);
			}
			// 状态
			imgRens = Image.createImage("/pics/state.png");
			imgState = new Image[4];//状态栏
			imgWidth = 10;
			for (int i = 0; i < imgState.length; i++) {
				imgState[i] = DirectUtils.createImage(imgWidth, imgRens
						.getHeight(), 0);
				gren = imgState[i].getGraphics();
				gren.drawImage(imgRens, -imgWidth * i, 0, Graphics.TOP
						| Graphics.LEFT);
				}

			// The sheet references are dropped before the gc request, so the full sheets can be
			// reclaimed once sliced.
			gren = null;
			imgRens = null;
			System.gc();
		} catch (Exception e) {

		}
	}

	// 运行
	public void run() {
		try {
			while (true) {
				// Each pass requests a repaint and then advances the splash state. The first two
				// passes wait 5000 ms each, and the third enters the cover and shortens the wait
				// to 128 ms. Every later pass matches no case and only repaints.
				repaint();
				switch (State) {
				case STATE_LOAD_CMCC:
					State = STATE_CMCC;
					waitTime = 5000;
					break;
				case STATE_CMCC:
					State = STATE_MBOX;
					waitTime = 5000;
					break;
				case STATE_MBOX:
					setState(S_COVER);
					waitTime = 128;
					System.gc();
					break;
				}
				Thread.sleep(waitTime);
			}
		} catch (Exception e) {
		}
	}
	// 周数切换
	public void PaintDaySwitch(Graphics g) {
		// Runs as one animation frame per paint call, with byh as the frame counter. Frames 0 to
		// 15 close black bands, frame 16 saves and shows the week, then the text holds and the
		// home view opens. When the frames run out, the state moves on.
		ForbidKey = true;
		try {
			// Closing phase: the band at y k*16 is byh+1 rows tall, so at byh 15 the 16 bands are
			// 16 rows each and cover y 0 to 255.
			if (byh < 16) {
				g.setColor(0x0);
				for (int k = 0; k < 16; k++) {
					g.fillRect(0, k * 16, CanvasWidth, byh + 1);
				}
				// The sleep inside paint sets the frame pace on top of the 128 ms repaint loop.
				Thread.sleep(80);
				byh++;
			} else if (byh == 16) {
				try {
					// Frame 16 is reached once per switch, so the game is saved exactly once per
					// week, before the week number is shown.
					if (!Save()) {
						System.out.println("save err");
					} else
						System.out.println("save ok");
					g.setColor(0x0);
					g.fillRect(0, 0, CanvasWidth, CanvasHeight);
					g.setColor(0xffffff);
					g.setFont(smallFont);
					// setTimeGo has rounded Role.TIME down to a multiple of 7, so TIME/7+1 is the
					// new week; TIME 14, for example, shows week 3.
					g.drawString("第" + (Role.TIME / 7 + 1) + "周", CanvasWidth
							/ 2, CanvasHeight / 2, Graphics.TOP
							| Graphics.HCENTER);
				} catch (Exception e) {
				}
				Thread.sleep(1000);
				byh++;
			} else if (byh <= 32) {
				// byh stays at 17 while tmpbyh counts 0 to 16, giving 17 text-only frames before
				// the opening starts.
				if (tmpbyh <= 16) {
					g.setColor(0x0);
					g.fillRect(0, 0, CanvasWidth, CanvasHeight);
					g.setColor(0xffffff);
					g.setFont(smallFont);
					g.drawString("第" + (Role.TIME / 7 + 1) + "周", CanvasWidth
							/ 2, CanvasHeight / 2, Graphics.TOP
							| Graphics.HCENTER);
					Thread.sleep(80);
					tmpbyh++;
				} else {
					// Opening phase: white bands of height 28 - byh lie over the home view, 11
					// rows at byh 17 shrinking to none by byh 28. The frames up to 32 show home
					// plain.
					drawMyHome(g);
					g.setColor(0xffffff);
					for (int k = 0; k < 16; k++) {
						g.fillRect(0, k * 16, CanvasWidth, 28 - byh);
					}
					Thread.sleep(80);
					byh++;
				}
			} else {
				// byh 33: both counters reset so the next week switch starts from its first frame.
				byh = 0;
				tmpbyh = 0;
				// 满8周后游戏结束
				if (Role.TIME / 7 < 8) {
					// Keys are released and currentDay catches up here, which stops setTimeGo from
					// starting another switch until the next week boundary.
					drawMyHome(g);
					ForbidKey = false;
					iSel = 0;
					setState(S_HOME);
					currentDay = Role.TIME / 7 + 1;
				} else {
					// 债台高筑
					if (Role.LOAN - Role.MONEY - Role.SAVING >= 100000) {
						isEnd = 0;
					}
					// 狼狈结局
					else if (Role.MONEY + Role.SAVING - Role.LOAN <= 500000) {
						isEnd = 1;
					}
					// 小康结局
					else if (Role.MONEY + Role.SAVING - Role.LOAN > 500000
							&& Role.MONEY + Role.SAVING - Role.LOAN <= 1000000) {
						isEnd = 2;
					}
					// 完美结局
					else if (Role.MONEY + Role.SAVING - Role.LOAN > 1000000) {
						isEnd = 3;
					}
					// Ending by net worth MONEY + SAVING - LOAN: -100000 or less gives 0, up to
					// 500000 gives 1, up to 1000000 gives 2, above that 3; a net of 600000, for
					// example, gives ending 2.
					setState(S_END);
					ForbidKey = false;
				}
			}
		} catch (Exception e) {
		}
	}

	// 显示消息对话框
	public void paintDialog(Graphics g, String msg) {
		// 绘制窗口背景
		setMenuColor(g, 37, 72, 116, 73);
		// The box is at (37,72), 116 by 73; its inner area starts 4 px in, and the text starts at
		// (44,80) and wraps at 100 px, ending before the inner right edge at x 149.
		ShowMsg(g, msg, 44, 80);
	}

	void ShowMsg(Graphics g, String msg, int sx, int sy) {
		// 分行显示信息
		g.setColor(0);
		g.setFont(smallFont);
		int line = 0;
		int st = 0;
		int ed = 1;
		String temp = "";
		while (ed <= msg.length()) {
			temp = msg.substring(st, ed);
			if (smallFont.stringWidth(temp) > 100) {
				temp = msg.substring(st, ed - 1);
				st = ed - 1;
				ed = st;
				g.drawString(temp, sx, sy + line * FontHeight, Graphics.TOP
						| Graphics.LEFT);
				line++;
			}
			ed++;
		}
		temp = msg.substring(st, ed - 1);
		g.drawString(temp, sx, sy + line * FontHeight, Graphics.TOP
				| Graphics.LEFT);
	}

	// 显示角色信息
	public void paintRoleInfo(Graphics g) {
		// The top bar shows Role.TIME+1, a 1-based day, and MONEY; the bottom bars show POWER and
		// LOAN with their baseline 3 px above the screen bottom.
		g.setColor(0xff0000);
		g.setFont(smallFont);
		g.drawImage(imgBar0, 0, 0, Graphics.TOP | Graphics.LEFT);
		// 显示天数
		g.drawImage(imgState[0], 20, 7, Graphics.TOP | Graphics.LEFT);
		g.drawString("" + (Role.TIME+1), 35, 2, Graphics.TOP
				| Graphics.LEFT);
		// 显示钱
		g.drawImage(imgState[3], 60, 7, Graphics.TOP
				| Graphics.LEFT);
		g.drawString("" + Role.MONEY, 75, 2, Graphics.TOP
				| Graphics.LEFT);

		// imgBar1 is anchored by its bottom to the top edge of the lower imgBar0 drawn next, so
		// the two bars stack at the screen bottom.
		g.drawImage(imgBar1, 0, CanvasHeight - imgBar0.getHeight(),
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(imgBar0, 0, CanvasHeight, Graphics.BOTTOM
				| Graphics.LEFT);
		// 显示体力
		g.drawImage(imgState[2], 40, CanvasHeight - 3,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(""+Role.POWER, 55, CanvasHeight -3, Graphics.BOTTOM
				| Graphics.LEFT);

		g.drawImage(imgState[1], 80, CanvasHeight -3,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(""+Role.LOAN, 95,CanvasHeight - 3, Graphics.BOTTOM
				| Graphics.LEFT);
	}

	/**
	 * Only draws. Each case reads State as it is at that moment, and the scene cases rely on
	 * setState having created the scene object first.
	 */
	public void paint(Graphics g) {
		switch (State) {
		case STATE_LOAD_CMCC:
		case STATE_CMCC:
			g.setColor(0xffffff);
			g.fillRect(0, 0, CanvasWidth, CanvasHeight);
			g.drawImage(imgLogo1, CanvasWidth / 2, CanvasHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			break;
		case STATE_MBOX:
			g.setColor(0xffffff);
			g.fillRect(0, 0, CanvasWidth, CanvasHeight);
			g.drawImage(imgLogo2, CanvasWidth / 2, CanvasHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			break;
		case S_COVER:
			g.drawImage(imgStart, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
		case S_BEGIN:
			begin.paint(g);
			break;
		case S_AGENCY:
			agency.paint(g);
			break;
		case S_BANK:
			bank.paint(g);
			break;
		case S_HOSPITAL:
			hospital.paint(g);
			break;
		case S_PERSONALBANK:
			personalbank.paint(g);
			break;
		case S_MARKET_0:
			market_0.paint(g);
			break;
		case S_MARKET_1:
			market_1.paint(g);
			break;
		case S_MARKET_2:
			market_2.paint(g);
			break;
		case S_MAINMENU:
			DrawMainMenu(g);
			break;
		case S_HOME:
			myhome.paint(g);
			break;
		case S_OUTMENU:
			DrawOutMenu(g);
			break;
		case S_CAPTION:
			// 260 is the scroll distance in pixels before the help text starts again from the top.
			drawInfo(g, helpString,260);
			break;
		case S_NEXTDAY:
			PaintDaySwitch(g);
			break;
		case S_END:
			end.paint(g);
			break;
		}
	}

	// 存储数据
	public boolean Save() {

		// 数据流封装
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		// Record layout, which Load must read in the same order: five ints (TIME, SAVING, LOAN,
		// MONEY, POWER), two booleans, then one int per Role.GOODS entry.
		DataOutputStream datastream = new DataOutputStream(bytestream);

		try {
			datastream.writeInt(Role.TIME);
			datastream.writeInt(Role.SAVING);
			datastream.writeInt(Role.LOAN);
			datastream.writeInt(Role.MONEY);
			datastream.writeInt(Role.POWER);
			datastream.writeBoolean(Role.ISSTOREHOUSE);
			datastream.writeBoolean(Role.ISCOFFER);
			for (int i = 0; i < Role.GOODS.length; i++) {
				datastream.writeInt(Role.GOODS[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// 存储数据

		RecordStore store = null;

		// The store is deleted first, so it only ever holds the one record that Load fetches with
		// nextRecord; a missing store is the normal case on a first save.
		try {
			// 删除存储
			RecordStore.deleteRecordStore(RecordStoreName);
		} catch (RecordStoreNotFoundException e1) {
		} catch (Exception e) {
			return false;
		}
		// 存储数据
		try {
			store = RecordStore.openRecordStore(RecordStoreName, true);
			store.addRecord(bytestream.toByteArray(), 0, bytestream
					.toByteArray().length);
			store.closeRecordStore();
		} catch (Exception e) {
			// A store left open could not be deleted by the next Save.
			try {
				// If openRecordStore failed, store is null, and the inner catch absorbs the
				// resulting NullPointerException.
				store.closeRecordStore();
			} catch (Exception e2) {
			}
			return false;
		}
		return true;
	}

	// 读取数据
	public boolean Load() {
		// Reads the record written by Save back into Role's static fields in the same order. It
		// returns false when the store is missing, empty or too short, and in the last case the
		// fields read before the failure are already overwritten.
		RecordStore store = null;
		RecordEnumeration result = null;
		byte[] data = null;

		try {
			store = RecordStore.openRecordStore(RecordStoreName, false);
			result = store.enumerateRecords(null, null, false);// rs枚举
			data = result.nextRecord();
			// The store can be closed before parsing because the whole record is already in data.
			store.closeRecordStore();
			// 得到数据流
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);

			DataInputStream datastream = new DataInputStream(inputstream);
			Role.TIME = datastream.readInt();
			Role.SAVING = datastream.readInt();
			Role.LOAN = datastream.readInt();
			Role.MONEY = datastream.readInt();
			Role.POWER = datastream.readInt();

			Role.ISSTOREHOUSE = datastream.readBoolean();
			Role.ISCOFFER = datastream.readBoolean();

			for (int i = 0; i < Role.GOODS.length; i++) {
				Role.GOODS[i] = datastream.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An empty store is closed too, so that Save can still delete it.
			try {
				store.closeRecordStore();
			} catch (Exception e2) {
			}
			return false;
		}
		return true;
	}

	// 新游戏
	public void newGame() {
		// Resets Role, drops every scene so none keeps state from the previous game, and opens the
		// start scene with the first week.
		Role.setInit();
		freeAll();
		currentDay = 1;
		iSel = 0;
		setState(S_BEGIN);
	}

	/**
	 * Sends each key to the handler for the current State. On the cover, main menu and end screens
	 * with sound on, it first spins until the player exists or ForbidKey is cleared.
	 */
	protected void keyPressed(int code) {
		if (ForbidKey)
			return;

		switch (State) {
		case S_COVER:
			// 当声音开时，必须先初始化Player，以开始呼叫播放接口
			// playMusic holds ForbidKey while it makes the player and clears it even when no
			// player could be made, so a handset without MIDI does not wait here forever.
			if (isSoundOn) {
				while (midiPlayer == null && ForbidKey) {

				}
			}
			// Leaving the cover releases the logo and cover images.
			setState(S_MAINMENU);
			// 释放封面图
			imgLogo1 = null;
			imgLogo2 = null;
			imgStart = null;
			System.gc();
			break;
		case S_BEGIN:
			begin.keyPressed(code);
			break;
		case S_AGENCY:
			agency.keyPressed(code);
			break;
		case S_BANK:
			bank.keyPressed(code);
			break;
		case S_HOSPITAL:
			hospital.keyPressed(code);
			break;
		case S_PERSONALBANK:
			personalbank.keyPressed(code);
			break;
		case S_MARKET_0:
			market_0.keyPressed(code);
			break;
		case S_MARKET_1:
			market_1.keyPressed(code);
			break;
		case S_MARKET_2:
			market_2.keyPressed(code);
			break;
		case S_MAINMENU:
			// 当声音开时，key响应必须在得先初始化Player之后
			if (isSoundOn) {
				while (midiPlayer == null && ForbidKey) {

				}
			}
			MenuKeyPressed(code);
			break;
		case S_HOME:
			myhome.keyPressed(code);
			break;
		case S_OUTMENU:
			keyPressedOutMenu(code);
			break;
		case S_CAPTION:
			if (code == KEY_SOFTKEY1 || code == KEY_SOFTKEY2
					|| code == KEY_SOFTKEY3){
				setState(S_MAINMENU);
				// Resetting up makes the help text start again from the top on the next visit.
				up=-1;
			}
			break;
		// Keys are ignored during the week switch; PaintDaySwitch also holds ForbidKey.
		case S_NEXTDAY:
			break;
		case S_END:
			if (isSoundOn) {
				while (midiPlayer == null && ForbidKey) {

				}
			}

			end.keyPressed(code);
			break;
		}
	}

	/**
	 * Arrows move the highlight with wrap-around; a confirm key opens the scene for the
	 * highlighted entry and resets iSel, so the scene starts at its first item.
	 */
	void keyPressedOutMenu(int code) {
		iSel = keySelcMove(code, iSel, OutMenu.length);

		if (code == KEY_SOFTKEY1 || code == KEY_SOFTKEY3) {

			switch (iSel) {
			case 0:
				setState(S_HOME);
				break;

			case 1:
				setState(S_BANK);
				break;

			case 2:
				setState(S_PERSONALBANK);
				break;

			case 3:
				setState(S_HOSPITAL);
				break;

			case 4:
				setState(S_AGENCY);
				break;

			case 5:
				setState(S_MARKET_0);
				break;

			case 6:
				setState(S_MARKET_1);
				break;

			case 7:
				setState(S_MARKET_2);
				break;

			}
			iSel = 0;
		}
	}

	void MenuKeyPressed(int code) {
		iSel = keySelcMove(code, iSel, MainMenu.length);

		if (code == KEY_SOFTKEY1 || code == KEY_SOFTKEY3) {
			switch (iSel) {
			case 0:
				try {
					newGame();
				} catch (Exception e) {
				}

				iSel = 0;
				break;

			case 1:
				// 游戏已开始时直接回到住处，否则读取存档
				if (isBeginGame) {
					setState(S_HOME);
				} else {
					if (Load()) {
						setState(S_HOME);
						// currentDay is restored from the loaded TIME, so the next setTimeGo does
						// not mistake the loaded week for a new one.
						currentDay = Role.TIME / 7 + 1;
						System.out.println("load ok");
					} else {
						System.out.println("load err");
						try {
							newGame();
						} catch (Exception e) {
						}
					}
				}

				iSel = 0;
				break;

			case 2:
				setState(S_CAPTION);
				break;

			case 3:
				// soundNum -1 stops playMusic from returning early; with sound now off, the call
				// closes the player, and with sound on, it starts the menu tune again.
				isSoundOn = !isSoundOn;
				soundNum = -1;
				playMusic(1, true);
				break;

			case 4:
				MIDlet_Main.quitApp();
				break;

			}

		} else if (code == KEY_SOFTKEY2) {

		}
	}

	/**
	 * Sets State first, then prepares what it needs: a tune for the cover, main menu and end, or
	 * the scene object. A scene is created only if absent, so re-entering keeps its fields until
	 * freeAll.
	 */
	public void setState(int newState) {
		State = newState;
		switch (State) {
		case S_COVER:
			playMusic(0, true);
			break;
		case S_BEGIN:
			if (begin == null) {
				begin = new Begin(this);

			}
			break;

		case S_HOME:
			if (myhome == null) {
				myhome = new Myhome(this);
			}
			break;

		case S_AGENCY:
			if (agency == null) {
				agency = new Agency(this);
			}
			break;

		case S_BANK:
			if (bank == null) {
				bank = new Bank(this);
			}
			break;

		case S_HOSPITAL:
			if (hospital == null) {
				hospital = new Hospital(this);
			}
			break;

		case S_PERSONALBANK:
			if (personalbank == null) {
				personalbank = new Personalbank(this);
			}
			break;

		case S_MARKET_0:

			if (market_0 == null) {
				market_0 = new Market(this, 0);
			}
			break;

		case S_MARKET_1:
			if (market_1 == null) {
				market_1 = new Market(this, 1);
			}
			break;

		case S_MARKET_2:
			if (market_2 == null) {
				market_2 = new Market(this, 2);
			}
			break;
		case S_MAINMENU:
			playMusic(1, true);
			break;
		case S_END:
			// End is rebuilt each time, so it always reflects the current isEnd.
			playMusic((isEnd/2) + 2, true);
			end = null;
			end = new End(this, isEnd);
			break;
		}
	}

	/**
	 * Entry 3 follows isSoundOn on every frame, so the toggle in MenuKeyPressed shows on the next
	 * repaint; button 1 draws only the OK image.
	 */
	void DrawMainMenu(Graphics g) {
		g.setClip(0, 0, CanvasWidth, CanvasHeight);
		if (!isSoundOn) {
			onOff = "声音　关";
		} else {
			onOff = "声音　开";
		}
		MainMenu[3] = onOff;
		try {
			g.drawImage(imgMenuBk, 0, 0, Graphics.TOP | Graphics.LEFT);
			DrawMenu(g, iSel, MainMenu, null, 1);
		} catch (Exception e) {
		}
	}

	public void DrawMenu(Graphics g, int iSel, String[] Option, String[] Option2) {
		DrawMenu(g, iSel, Option, Option2, 2);
	}

	public void DrawMenu(Graphics g, int iSel, String[] Option) {
		DrawMenu(g, iSel, Option, null, 2);
	}

	/**
	 * Centres a box 120 wide and one row taller than the list; with five options and a FontHeight
	 * of 13, for example, it is 78 tall. button selects the images: 2 draws OK and cancel, 1 OK
	 * only, 0 cancel only.
	 */
	public void DrawMenu(Graphics g, int iSel, String[] Option,
			String[] Option2, int button) {
		// 根据菜单项数量计算菜单框大小，并显示在屏幕中央
		g.setClip(0, 0, CanvasWidth, CanvasHeight);
		int h = (Option.length + 1) * FontHeight;// 菜单项*字符高度
		int w = 120;// 菜单宽度
		int sx = (CanvasWidth - w) / 2;
		int sy = (CanvasHeight - h) / 2;
		// Half a row plus one pixel above the first item spreads the extra row of h above and
		// below the list.
		int baseh = sy + FontHeight / 2 + 1;// 起始高度
		setMenuColor(g, sx, sy, w, h);// 画菜单框
		g.setColor(0x0);// 文字颜色的黑色
		if (iSel != -1) {
			// The highlight image sits one pixel above row iSel.
			g.drawImage(imgRec, CanvasWidth / 2, baseh + iSel * FontHeight - 1,
					Graphics.TOP | Graphics.HCENTER);
			if (Option2 == null) {
				for (int i = 0; i < Option.length; i++) {
					g.drawString(Option[i], CanvasWidth / 2, baseh + i
							* FontHeight, Graphics.TOP | Graphics.HCENTER);
				}
			} else {
				// Two columns: Option is left-aligned 32 px left of centre and Option2
				// right-aligned 32 px right of it, row for row.
				for (int i = 0; i < Option.length; i++) {
					g.drawString(Option[i], CanvasWidth / 2 - 32, baseh + i
							* FontHeight, Graphics.TOP | Graphics.LEFT);
				}
				for (int i = 0; i < Option2.length; i++) {
					g.drawString(Option2[i], CanvasWidth / 2 + 32, baseh + i
							* FontHeight, Graphics.TOP | Graphics.RIGHT);
				}
			}
		} else {
			// With iSel -1 there is no highlight and the columns spread to 52 px each side;
			// Option2 must be non-null here.
			for (int i = 0; i < Option.length; i++) {
				g.drawString(Option[i], CanvasWidth / 2 - 52, baseh + i
						* FontHeight, Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < Option2.length; i++) {
				g.drawString(Option2[i], CanvasWidth / 2 + 52, baseh + i
						* FontHeight, Graphics.TOP | Graphics.RIGHT);
			}
		}
		if (button == 2) {
			DrawButton(g);
		}
		if (button == 1) {
			DrawOk(g);
		}
		if (button == 0) {
			DrawCancel(g);
		}
	}

	/**
	 * Three nested fills 2 px apart give a two-step border, and the inner area is 8 px smaller
	 * each way. Black and the small font are left set for the text drawn next.
	 */
	public void setMenuColor(Graphics g, int startX, int startY, int menuW,
			int menuH) {
		g.setColor(carte1);
		g.fillRect(startX, startY, menuW, menuH);
		g.setColor(carte2);
		g.fillRect(startX + 2, startY + 2, menuW - 4, menuH - 4);
		g.setColor(carte3);
		g.fillRect(startX + 4, startY + 4, menuW - 8, menuH - 8);
		g.setColor(0);
		g.setFont(smallFont);
	}

	public void DrawButton(Graphics g) {
		DrawOk(g);
		DrawCancel(g);
	}

	public void DrawOk(Graphics g) {
		g.drawImage(imgOK, 1, CanvasHeight - 1, Graphics.BOTTOM
				| Graphics.LEFT);
	}

	public void DrawCancel(Graphics g) {
		g.drawImage(imgCancel, CanvasWidth - 1, CanvasHeight - 1,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	public void drawMyHome(Graphics g) {
		// The home background starts at y 21, and paintRoleInfo draws after it, so the bars lie on
		// top.
		g.drawImage(imgBack, 0, 21, Graphics.TOP | Graphics.LEFT);
		paintRoleInfo(g);
	}

	/**
	 * Adding SelcLength before the modulo keeps the result non-negative: with 5 items, up from 0
	 * gives (0-1+5)%5 = 4, and down from 4 gives 5%5 = 0. SelcLength must be positive.
	 */
	public int keySelcMove(int code, int iSel, int SelcLength) {
		// 键值管理
		if (code == KEY_UP_ARROW) {
			iSel -= 1;
			iSel += SelcLength;
		}
		if (code == KEY_DOWN_ARROW) {
			iSel += 1;
		}
		iSel %= SelcLength;
		return iSel;
	}

	/**
	 * Same as keySelcMove with the arrows swapped: with 3 items, up from 2 gives 0, and down from
	 * 0 gives 2.
	 */
	public int keySelc(int code, int iSel, int SelcLength) {
		// 键值管理,方向全部改变
		if (code == KEY_DOWN_ARROW) {
			iSel -= 1;
			iSel += SelcLength;
		}
		if (code == KEY_UP_ARROW) {
			iSel += 1;
		}
		iSel %= SelcLength;
		return iSel;
	}

	// /////////////////////////////////////////////////////////////////// 控制时间流逝函数
	public void setTimeGo() {
		// Each call is one day. Interest uses integer division, so a saving of 12345 gains 123 and
		// a loan of 12345 gains 1234.
		Role.TIME++;

		// 每天存款加1%，贷款加10%
		Role.SAVING = Role.SAVING + Role.SAVING / 100;
		Role.LOAN = Role.LOAN + Role.LOAN / 10;

		// 债台高筑
		if (Role.LOAN - Role.MONEY - Role.SAVING >= 100000) {
			// This debt ending is set before the week check, and the State test below keeps it
			// from being replaced by the week switch.
			isEnd = 0;
			setState(S_END);
		}

		// 校验数据
		Role.CheckData();

		// 计算新的星期
		int newDay = Role.TIME / 7 + 1;
		// currentDay only catches up at the end of PaintDaySwitch, so the week switch starts once
		// per boundary. Scenes are dropped first so they are rebuilt for the new week. A debt
		// ending on the same day keeps its end screen.
		if (newDay > currentDay && State != S_END) {
			// TIME is rounded down to the first day of the week; a TIME of 16, for example,
			// becomes 14.
			Role.TIME = (Role.TIME / 7) * 7;
			// 释放部分内存
			freeAll();
			// 显示跳入下一周画面
			setState(S_NEXTDAY);
		}
	}

	// ////////////////////////////////////////////////////////////////// 随机函数
	// One generator, made once, so every call draws its own number.
	static Random r = new Random();
	public static int iRand(int n) {
		// n must be positive, and the result is 0..n-1.
		return Math.abs(r.nextInt()) % n;
	}

	// ////////////////////////////////////////////////////////////////// 随机函数
	// 用于生成随机物价
	public void randCurrPrice(int n, int m) {
		// Each price is GoodsPrice scaled by a random percent p from n to m-1, so m must exceed n.
		// Goods 0 to 5 multiply before dividing; with n 80 and m 120, good 0 costs 10*p/100, from
		// 8 to 11. Later goods divide first: good 6 uses 19988/100 = 199 times p.
		for (int i = 0; i < currPrice.length; i++) {
			if (i <= 5) {
				currPrice[i] = ((GoodsPrice[i] * (iRand(m - n) + n)) / 100);
			} else {
				currPrice[i] = (GoodsPrice[i] / 100) * (iRand(m - n) + n);
			}
		}
	}

	// //////////////////////////////////////////////////////////////////
	// 随机事件函数：在n到m范围内发生事件时返回事件编号，否则返回-1
	public int iRandAffair(int n, int m) {

		// The draw is 0 to 49 and only a draw from n to m has any effect. Cases 0 to 2 add goods,
		// 3 to 12 lower POWER, 13 to 19 cut MONEY or SAVING by a percentage, and 22 to 43 scale
		// one currPrice entry.
		int iRa = iRand(50);
		if (iRa >= n && iRa <= m) {
			switch (iRa) {
			case 0:
				Role.GOODS[6] += 2;
				break;
			case 1:
				Role.GOODS[1] += 10;
				break;
			case 2:
				Role.GOODS[3] += 6;
				break;
			case 3:
				Role.POWER -= 3;
				break;
			case 4:
				Role.POWER -= 20;
				break;
			case 5:
				Role.POWER -= 3;
				break;
			case 6:
				Role.POWER -= 1;
				break;
			case 7:
				Role.POWER -= 1;
				break;
			case 8:
				Role.POWER -= 10;
				break;
			case 9:
				Role.POWER -= 3;
				break;
			case 10:
				Role.POWER -= 3;
				break;
			case 11:
				Role.POWER -= 1;
				break;
			case 12:
				Role.POWER -= 1;
				break;
			case 13:
				Role.MONEY -= Role.MONEY * 1 / 10;
				break;
			case 14:
				Role.MONEY -= Role.MONEY * 1 / 10;
				break;
			case 15:
				Role.MONEY -= Role.MONEY * 4 / 10;
				break;
			case 16:
				Role.MONEY -= Role.MONEY * 2 / 10;
				break;
			case 17:
				Role.SAVING -= Role.SAVING * 1 / 10;
				break;
			case 18:
				Role.SAVING -= Role.SAVING * 2 / 10;
				break;
			case 19:
				Role.MONEY -= Role.MONEY * 5 / 100;
				break;
			case 22:
				currPrice[0] *= 4;
				break;
			case 23:
				currPrice[0] /= 4;
				break;
			case 24:
				currPrice[1] *= 4;
				break;
			case 25:
				currPrice[1] /= 4;
				break;
			case 26:
				currPrice[2] *= 8;
				break;
			case 27:
				currPrice[2] *= 4;
				break;
			case 28:
				currPrice[3] *= 4;
				break;
			case 29:
				currPrice[3] /= 4;
				break;
			case 30:
				currPrice[4] *= 8;
				break;
			case 31:
				currPrice[4] /= 4;
				break;
			case 32:
				currPrice[5] *= 8;
				break;
			case 33:
				currPrice[5] *= 4;
				break;
			case 34:
				currPrice[6] *= 8;
				break;
			case 35:
				currPrice[6] *= 4;
				break;
			case 36:
				currPrice[7] *= 8;
				break;
			case 37:
				currPrice[7] *= 4;
				break;
			case 38:
				currPrice[8] *= 8;
				break;
			case 39:
				currPrice[8] *= 4;
				break;
			case 40:
				currPrice[9] *= 8;
				break;
			case 41:
				currPrice[9] *= 4;
				break;
			case 42:
				currPrice[10] *= 8;
				break;
			case 43:
				currPrice[10] *= 4;
				break;
			}

			// 加检测，如果发生了超过体力和负债界限的事件时进行调整。
			Role.CheckData();
			// A draw that is a multiple of 3 can become a debt event. If POWER is below 60, the
			// loan grows by 5000 and POWER by 20, returning 20; otherwise, with a LOAN of 30000 or
			// more, POWER drops 20, returning 21. For example, a draw of 9 with POWER 50 returns
			// 20, not 9.
			if (Role.POWER < 60 && iRa % 3 == 0) {
				Role.LOAN += 5000;
				Role.POWER += 20;
				Role.CheckData();
				return 20;
			} else if (Role.LOAN >= 30000 && iRa % 3 == 0) {
				Role.POWER -= 20;
				Role.CheckData();
				return 21;
			} else if (iRa == 20 || iRa == 21)
				return -1;
			else
				return iRa;
		} else {
			return -1;
		}
	}

	// 滚动显示信息
	public int up = -1;
	/**
	 * Each paint raises up by one pixel and draws the text that much higher. On reaching upTime,
	 * up goes back to -1, so the scroll starts over. A 20 px band is then refilled over the bottom
	 * before the cancel image.
	 */
	void drawInfo(Graphics g, String[] str, int upTime) {
		g.setColor(0x214ed0);
		g.fillRect(0, 0, CanvasWidth, CanvasHeight);
		g.setColor(0x6dcff6);
		up++;
		if (up == upTime)
			up = -1;
		for (int i = 0; i < str.length; i++) {
			g.drawString(str[i], 8, i * FontHeight - up, Graphics.TOP
					| Graphics.LEFT);
		}
		g.setColor(0x214ed0);
		g.fillRect(0, CanvasHeight - 20, CanvasWidth, 20);

		DrawCancel(g);
	}

	public void paintMoney(Graphics g, int iBet) {
		// Draws the amount being entered, centred in the input box at y 80, with the text 2 px
		// below the box top.
		g.drawImage(imgInPut, CanvasWidth / 2, 80, Graphics.TOP
				| Graphics.HCENTER);
		g.setColor(dialg1);
		g.drawString("" + iBet, CanvasWidth / 2, 82, Graphics.TOP
				| Graphics.HCENTER);
	}

	// //////////////////////////////////////////////////////////////////
	void DrawOutMenu(Graphics g) {
		// Rows sit FontHeight + 1 apart from y 20, one pixel looser than DrawMenu, and the
		// highlight sits one pixel above row iSel.
		g.setClip(0, 0, CanvasWidth, CanvasHeight);
		g.drawImage(imgMenuBk, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x0);
		g.setFont(smallFont);
		int baseh = 20;// 起始高度
		try {
			g.drawImage(imgRec, CanvasWidth / 2, baseh - 1 + iSel
					* (FontHeight + 1), Graphics.TOP | Graphics.HCENTER);
			for (int i = 0; i < OutMenu.length; i++) {
				g.drawString(OutMenu[i], CanvasWidth / 2, baseh + i
						* (FontHeight + 1), Graphics.TOP
						| Graphics.HCENTER);
			}
		} catch (Exception e) {
		}
	}

	// 显示事件信息
	public void showInfoDlg(Graphics g, int roleID, String content) {
		// roleID -1 shows no portrait and starts the text at x 34; 0 puts portrait 0 at the left
		// with text at x 42; 1 to 4 put the portrait at x 135 with text at x 8. The text wraps
		// like ShowMsg, but at 130 px.
		int locX = 42;
		int locY = 146;
		if (roleID == -1) {
			locX = 34;
			g.setColor(dialg1);
		}
		if (roleID == 0) {
			g.drawImage(imgRen[roleID], 6, 146, Graphics.TOP
					| Graphics.LEFT);
		}
		if (roleID >= 1) {
			g.drawImage(imgRen[roleID], 135, 146, Graphics.TOP
					| Graphics.LEFT);
			locX = 8;
		}
		g.setColor(dialg0);
		g.setFont(smallFont);
		int line = 0;
		int st = 0;
		int ed = 1;
		String temp = "";
		while (ed <= content.length()) {
			temp = content.substring(st, ed);
			if (smallFont.stringWidth(temp) > 130) {
				temp = content.substring(st, ed - 1);
				st = ed - 1;
				ed = st;
				g.drawString(temp, locX, locY + line * FontHeight,
						Graphics.TOP | Graphics.LEFT);
				line++;
			}
			ed++;
		}
		temp = content.substring(st, ed - 1);
		g.drawString(temp, locX, locY + line * FontHeight, Graphics.TOP
				| Graphics.LEFT);
	}

	/**
	 * Types: -1 stops, 0 cover, 1 main menu, 2 and 3 the two endings. With sound off it only
	 * closes the player and clears soundNum, and asking for the type just handled does nothing.
	 */
	public void playMusic(int type, boolean loop) {
		if (!isSoundOn) {
			if (midiPlayer != null) {
				midiPlayer.close();
				midiPlayer = null;
			}
			soundNum = -1;
			return;
		}
		if (soundNum == type)
			return;
		ForbidKey = true;
		if (midiPlayer != null) {
			midiPlayer.close();
			midiPlayer = null;
		}
		try {
			InputStream is = null;

			String str = "";
			switch (type) {
			case -1:
				ForbidKey = false;
				return;
			case 0:// 封面
				str = "/res/menu.mid";
				break;
			case 1:// 主菜单
				str = "/res/demo.mid";
				break;
			case 2:// 失败结局背景音乐
				str = "/res/badend.mid";
				break;
			case 3:// 成功结局背景音乐
				str = "/res/goodend.mid";
				break;
			}
			is = getClass().getResourceAsStream(str);
			if (midiPlayer != null) {
				midiPlayer.close();
			}
			midiPlayer = Manager.createPlayer(is, "audio/midi");
			if (loop)
				midiPlayer.setLoopCount(-1);
			midiPlayer.start();

		} catch (Exception e) {
		}
		// ForbidKey is cleared even when player creation threw, and soundNum records the type
		// anyway, so a repeated call with the same type does not retry.
		ForbidKey = false;
		soundType = type;
		soundLoop = loop;
		soundNum = type;
	}

	// 当程序被切换到后台运行时停止播放音乐
	protected void hideNotify() {
		// Pauses the player when the canvas is hidden; showNotify starts it again when the canvas
		// returns.
		try {
			if (midiPlayer != null) {
				midiPlayer.stop();
			}
		} catch (Exception e) {

		}
	}

	protected void showNotify() {
		try {
			if (midiPlayer != null) {
				midiPlayer.start();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Dropping every scene reference lets the scenes be collected and makes setState build new
	 * ones on the next entry; Role is untouched, so game data survives.
	 */
	void freeAll() {
		begin = null;
		agency = null;
		bank = null;
		hospital = null;
		market_0 = null;
		market_1 = null;
		market_2 = null;
		myhome = null;

		personalbank = null;
		end = null;

		System.gc();
	}
}
