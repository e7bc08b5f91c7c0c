/*
 * Runs the loan shark screen as a state machine on `step`, with `paint` drawing the current step
 * and `keyPressed` advancing it. The screen may open with a random event (steps -11 and -10).
 * Otherwise, or once the event is dismissed, it fills the dialogs from `Role.LOAN` and starts one
 * of two paths. The repayment path is 0, a menu at 1, then result 10 or 20. The borrowing path is
 * 100, a menu at 101, amount entry at 110, then result 120, 130 or 200. Both paths change
 * `Role.MONEY` and `Role.LOAN` directly.
 */
package draronex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sample.Displayable_Main;

public class Personalbank {
	Displayable_Main predisp=null;
	int randAff=-1;
	int step=0,iSel=0,iBet=0;
	int[] roleID=null;
	String[] content=null;
	String[] menu1={"还钱","缓几天"};
	String[] menu2={"借高利贷","离开"};
	Image imgBack=null;
	public Personalbank(Displayable_Main predisp){
		this.predisp=predisp;
		try{
			imgBack=Image.createImage("/pics/personalbank.png");
		}catch(Exception e){
			e.printStackTrace();
		}
		roleID=new int[4];
		content=new String[4];
		// A result of -1 means no event. Any other value indexes `randAffair` and `randMSG` in
		// `paint`.
		randAff=predisp.iRandAffair(0, 21);
		if(randAff!=-1){
			step=-11;
		}
		else if(Role.LOAN>0)
		{
			roleID[0]=2;content[0]="小子，你还欠我"+Role.LOAN+"，快还钱！";
			roleID[1]=0;
			if(Role.MONEY<=0)
				content[1]="各位老大，缓几天再还！";
			else
				content[1]="先还这些，剩下的过几天再还！";
			roleID[2]=0;
			content[2]="总算还清了！";
			step=0;
		}
		else
		{
			roleID[0]=2;content[0]="手头紧？要借钱吗？";
			roleID[1]=2;content[1]="10%的利息，还不起就死定了！";
			roleID[2]=2;content[2]="算了，我是不会降低利息的！";
			step=100;
		}
		// Slot 3 is filled on every path, because the over-limit dialog at step 200 reads it.
		roleID[3]=2;content[3]="小子，借那么多钱你还的起吗？！";
	}
	public void paint(Graphics g){
		g.drawImage(imgBack, 0, 21, Graphics.TOP | Graphics.LEFT);
		predisp.paintRoleInfo(g);
		switch(step){
		case -11:
			predisp.showInfoDlg(g, 0, Displayable_Main.randAffair[randAff]);
			break;
		case -10:
			predisp.paintDialog(g, Displayable_Main.randMSG[randAff]);
			break;
		case 0:
			showDlg(g, 0);
			break;
		case 1:
			predisp.DrawMenu(g, iSel, menu1);
			break;
		case 10:
			showDlg(g, 1);
			break;
		case 20:
			showDlg(g, 2);
			break;
		case 100:
			showDlg(g,0);
			break;
		case 101:
			predisp.DrawMenu(g, iSel, menu2);
			break;
		case 110:
			predisp.paintMoney(g, iBet);
			break;
		case 120:
			showDlg(g, 1);
			break;
		case 130:
			showDlg(g, 2);
			break;
		case 200:
			showDlg(g, 3);
			break;
		// Unhandled steps end the visit. A dialog step such as 20 becomes 21 after a key, and this
		// paint then calls `exit()`.
		default:
			exit();
			break;
		}
	}
	public void keyPressed(int key){
		switch(step){
		case -10:
			// The random-event path skipped the dialog setup in the constructor, so it is built
			// here when the event closes.
			if(Role.LOAN>0)
			{
				roleID[0]=2;content[0]="小子，你还欠我"+Role.LOAN+"，快还钱！";
				roleID[1]=0;
				if(Role.MONEY<=0)
					content[1]="各位老大，缓几天再还！";
				else
					content[1]="先还这些，剩下的过几天再还！";
				roleID[2]=0;
				content[2]="总算还清了！";
				step=0;
			}
			else{
				roleID[0]=2;content[0]="手头紧？要借钱吗？";
				roleID[1]=2;content[1]="10%的利息，还不起就死定了！";
				roleID[2]=2;content[2]="算了，我是不会降低利息的！";
				step=100;
			}
			break;
		case 1:
			iSel=predisp.keySelcMove(key, iSel, menu1.length);
			if(key==predisp.KEY_SOFTKEY1||key==predisp.KEY_SOFTKEY3){
				if(iSel==0){
					// Repayment takes as much cash as there is. MONEY 2000 against LOAN 6000
					// leaves LOAN 4000 and MONEY 0 (step 10), while MONEY 8000 clears the loan and
					// leaves 2000 (step 20).
					if(Role.MONEY>=Role.LOAN){
						Role.MONEY-=Role.LOAN;
						Role.LOAN=0;
						step=20;
					}
					else{
						Role.LOAN-=Role.MONEY;
						Role.MONEY=0;
						step=10;
					}
				}
				if(iSel==1)
					exit();
				iSel=0;
			}
			else if(key==predisp.KEY_SOFTKEY2){
				exit();
			}
			break;
		case 101:
			iSel=predisp.keySelcMove(key, iSel, menu2.length);
			if(key==predisp.KEY_SOFTKEY1||key==predisp.KEY_SOFTKEY3){
				if(iSel==0)
					step=110;
				if(iSel==1)
					exit();
				iSel=0;
			}
			else if(key==predisp.KEY_SOFTKEY2){
				exit();
			}
			break;
		case 110:
			// Digits append to the amount: 12 followed by key 3 gives 123. Going past `MAX_LOAN`,
			// as 5000 followed by 1 gives 50001, jumps to the refusal dialog at 200, and the next
			// key from there exits without lending.
			int inBet=key - Canvas.KEY_NUM0;
			if (inBet >= 0 && inBet <= 9) {
				if (iBet * 10 + inBet > Role.MAX_LOAN) {
					iBet = 200;
					step = 200;
				} else
					iBet = iBet * 10 + inBet;
			}
			if (key == predisp.KEY_SOFTKEY1 || key == predisp.KEY_SOFTKEY3) {
				if (iBet > 0) {
					Role.MONEY += iBet;
					Role.LOAN += iBet;
					step = 120;
				} else
					step = 130;
			} 
			else if (key == predisp.KEY_SOFTKEY2) {
				iBet = 0;
			}
			break;
		default:
			step++;
			break;
		}
	}
	void showDlg(Graphics g,int Dlg){
		predisp.showInfoDlg(g, roleID[Dlg], content[Dlg]);
	}
	/**
	 * Leaving always advances game time and returns to S_OUTMENU with item 1 selected.
	 */
	public void exit(){
		roleID=null;
		content=null;
		menu1=null;
		imgBack=null;
		predisp.iSel=1;
		predisp.setState(Displayable_Main.S_OUTMENU);
		predisp.setTimeGo();
		predisp.personalbank=null;
		Runtime.getRuntime().gc();
	}
}
