/*
 * Runs the home screen as a state machine on `step`: `paint` draws what the current step shows,
 * and `keyPressed` moves the step on. The main menu at step 1 can leave via `exit`, rest (10, then
 * 11), open a wealth submenu at 100, or return to the main menu. The submenu shows savings, goods,
 * and two goods groups gated by `Role.ISSTOREHOUSE` and `Role.ISCOFFER`. Dialog text lives in
 * `roleID`/`content`, and player data comes from the static `Role` fields.
 */
package draronex;

import javax.microedition.lcdui.Graphics;

import sample.Displayable_Main;

public class Myhome {
	Displayable_Main predisp=null;
	int step=0,iSel=0;
	int[] roleID=null;
	String[] content=null;
	String[] selectThing={
			"到处逛逛","在家休息","查看财富","回主菜单"
	};
	String[] selectThing1={
			"存　款","货　物","执照物品","太空港","返　回"
	};
	String[] goods1={
			Displayable_Main.GoodsName[0],
			Displayable_Main.GoodsName[1],
			Displayable_Main.GoodsName[2],
			Displayable_Main.GoodsName[3],
			Displayable_Main.GoodsName[4],
	};
	String[] goods2={
			Displayable_Main.GoodsName[5],
			Displayable_Main.GoodsName[6],
			Displayable_Main.GoodsName[7]};
	String[] goods3={
			Displayable_Main.GoodsName[8],
			Displayable_Main.GoodsName[9],
			Displayable_Main.GoodsName[10]};
	/**
	 * The count strings are built once, when the object is created, so they show `Role.GOODS` as
	 * it was then and not any later changes.
	 */
	String[] goodsNum1={
			Role.GOODS[0]+Displayable_Main.quantifier[0],
			Role.GOODS[1]+Displayable_Main.quantifier[1],
			Role.GOODS[2]+Displayable_Main.quantifier[2],
			Role.GOODS[3]+Displayable_Main.quantifier[3],
			Role.GOODS[4]+Displayable_Main.quantifier[4]
	};
	String[] goodsNum2={
			Role.GOODS[5]+Displayable_Main.quantifier[5],
			Role.GOODS[6]+Displayable_Main.quantifier[6],
			Role.GOODS[7]+Displayable_Main.quantifier[7]
	};
	String[] goodsNum3={
			Role.GOODS[8]+Displayable_Main.quantifier[8],
			Role.GOODS[9]+Displayable_Main.quantifier[9],
			Role.GOODS[10]+Displayable_Main.quantifier[10]
	};
	public Myhome(Displayable_Main predisp){
		this.predisp=predisp;
		roleID=new int[7];
		content=new String[7];
		Displayable_Main.isBeginGame=true;
		roleID[0]=0;content[0]="要做些什么呢？";
		roleID[1]=0;content[1]="好累呀，好好休息一下！";
		roleID[2]=0;content[2]="还没有办理执照呢！";
		roleID[3]=0;content[3]="还没有租用太空港呢！";
		// In the last week (TIME 49 to 55) the screen opens on the leave-soon notice (step -1). One
		// key press moves it on to step 0.
		if(Role.TIME/7==7){
			step=-1;
		}
	}
	public void paint(Graphics g){
		try{
			predisp.drawMyHome(g);
			switch(step){
			case -1:
				predisp.paintDialog(g, "在这里待的时间也够久了。把货物处理掉，回家吧。");
				break;
			case 0:
				showDlg(g, 0);
				break;
			case 1:
				predisp.DrawMenu(g, iSel, selectThing);
				break;
			case 10:
				showDlg(g, 1);
				break;
			case 40:
				showDlg(g, 2);
				break;
			case 50:
				showDlg(g, 3);
				break;
			case 100:
				predisp.DrawMenu(g, iSel, selectThing1);
				break;
			case 200:
				predisp.paintDialog(g, "存款:"+Role.SAVING+"元");
				break;
			case 300:
				predisp.DrawMenu(g, -1, goods1,goodsNum1);
				break;
			case 400:
				predisp.DrawMenu(g, -1, goods2,goodsNum2);
				break;
			case 500:
				predisp.DrawMenu(g, -1, goods3,goodsNum3);
				break;
			case 11:
				predisp.setTimeGo();
				break;
			// Any step without its own case lands here and returns to the main menu. For example,
			// the savings dialog at 200 becomes 201 after a key, and this paint resets it to 1
			// rather than to the submenu.
			default:
				step=1;iSel=0;
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void keyPressed(int key){
		switch(step){
		case 1:
			iSel=predisp.keySelcMove(key, iSel, selectThing.length);
			if(key==predisp.KEY_SOFTKEY1||key==predisp.KEY_SOFTKEY3){
				// The choice checks run one after another, so after `exit()` for choice 0 the
				// later checks and the `iSel` reset still run.
				if(iSel==0)
					exit();
				if(iSel==1)
					step=10;
				if(iSel==2)
					step=100;
				if(iSel==3)
					predisp.setState(Displayable_Main.S_MAINMENU);
				iSel=0;
			}
			else if(key==predisp.KEY_SOFTKEY2){
				predisp.setState(Displayable_Main.S_MAINMENU);
				predisp.iSel=1;
				iSel=0;
			}
			break;
		case 100:
			iSel=predisp.keySelcMove(key, iSel, selectThing1.length);
			if(key==predisp.KEY_SOFTKEY1||key==predisp.KEY_SOFTKEY3){
				if(iSel==0)
					step=200;
				if(iSel==1)
					step=300;
				if(iSel==2){
					if(!Role.ISSTOREHOUSE)
						step=40;
					else
						step=400;
				}
				if(iSel==3){
					if(!Role.ISCOFFER)
						step=50;
					else
						step=500;
				}
				if(iSel==4)
					step=999;
				iSel=0;
			}
			else if(key==predisp.KEY_SOFTKEY2){
				iSel=0;
				step=999;
			}
			break;
		// Keys are ignored here, so the step stays at 11 and every paint keeps calling
		// `setTimeGo`.
		case 11:
			break;
		default:
			// Dialog steps advance by one on any key: -1 becomes 0, 0 becomes 1, 10 becomes 11,
			// and 999 becomes 1000, which paint then treats as unknown.
			step++;
			break;
		}
	}
	void showDlg(Graphics g,int Dlg){
		predisp.showInfoDlg(g, roleID[Dlg], content[Dlg]);
	}
	public void exit(){
		// Dropping the arrays and the owner's `myhome` reference lets this screen be reclaimed.
		// `showDlg` would fail on the nulled arrays if it were called afterwards.
		roleID=null;
		content=null;
		predisp.setState(Displayable_Main.S_OUTMENU);
		predisp.myhome=null;
		Runtime.getRuntime().gc();
	}
}
