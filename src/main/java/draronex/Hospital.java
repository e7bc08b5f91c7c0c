/*
 * Runs the ship repair yard screen as a small state machine: the constructor may roll a random
 * event, paint draws the dialog or menu that the current step selects, and keyPressed advances the
 * step. The repair cost is worked out from the missing power when the player leaves the prompt at
 * step 20. The menu then compares that cost with the money on hand. Every way out of the yard goes
 * through exit, which hands control back to the main canvas.
 */
package draronex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sample.Displayable_Main;

/**
 * 公共类：维修船只
 */
public class Hospital {

	Displayable_Main predisp = null; // 主画布引用
	int randAff = -1; // 随机事件编号
	int step = 0; // 流程步骤
	int iSel = 0; // 选择序号
	int cost = 0; // 维修花销
	int[] roleID = null; // 消息框角色id
	String[] content = null; // 消息框内容
	String[] menu1 = { "付钱修理", "再撑几天" }; // 菜单
	Image imgBack = null; // 维修厂背景

	public Hospital(Displayable_Main pc) {
		predisp = pc;
		try {
			imgBack = Image.createImage("/pics/hospital.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		roleID = new int[6];
		content = new String[6];
		roleID[0] = 3;
		content[0] = "要修船就快点！";
		roleID[1] = 3;
		content[1] = "你的船没有毛病。";
		roleID[2] = 3;
		content[2] = "抵制腐败！每点破损只收4千元。";
		roleID[3] = 3;
		roleID[4] = 3;
		content[4] = "不够钱不给修理！你求我也没用！";
		roleID[5] = 3;
		content[5] = "好了！你的船现在完全没问题了。";
		// 开始事件判断
		randAff = predisp.iRandAffair(0, 21);
	
		if (randAff != -1) {
			// Step -2 shows the event notice, and unlisted keys then walk it through -1 and 0 by
			// the default increment.
			step = -2;
		}
	}

	public void paint(Graphics g) {
		g.drawImage(imgBack, 0, 21, Graphics.TOP | Graphics.LEFT);
		predisp.paintRoleInfo(g); // 绘制用户资料
		switch (step) {
		case -2: // 随机事件提示
			predisp.showInfoDlg(g, 0, Displayable_Main.randAffair[randAff]);
			break;
		case -1: // 随机事件过程
			predisp.paintDialog(g, Displayable_Main.randMSG[randAff]);
			break;
		case 0:
			showDlg(g, 0); // 对话框
			break;
		case 22:
			predisp.DrawMenu(g, iSel, menu1); // 维修厂菜单
			break;
		case 20:
			showDlg(g, 2); // 未维修提示框
			break;
		case 21:
			showDlg(g, 3); // 维修费用确认对话框
			break;
		case 110:
			showDlg(g, 4); // 金钱不够提示框
			break;
		case 120:
			showDlg(g, 5); // 完成维修提示框
			break;
		case 10:
			showDlg(g, 1); // 不需要维修提示框
			break;
		// Steps 11 and 121 are reached by a key press on the no-repair and repair-done notices,
		// and they leave from inside paint.
		case 11:
			exit(); // 退出维修厂
			break;
		case 121:
			exit(); // 退出维修厂
			break;
		// Unlisted steps such as 111, reached after the not-enough-money notice, land here and
		// bring the menu back.
		default:
			step = 22;
			break;
		}
	}

	public void keyPressed(int code) {
		switch (step) {
		case 0: // 维修厂初始对话
			if (Role.POWER >= 100) {
				step = 10; // 满血，不需要维修
			} else {
				step = 20; // 点血不满，问是否维修
			}
			break;
		case 20: // 未维修提示
			// Four thousand per missing point: power 90 gives (100 - 90) * 4000 = 40000.
			cost = (100 - Role.POWER) * 4000; // 计算维修费用
			content[3] = "要完全修好你的船，需要" + cost + "元。";
			// Moves to 21 to show the cost; the next key falls to the default and opens the menu
			// at 22.
			step++;
			break;
		case 22: // 菜单
			iSel = predisp.keySelcMove(code, iSel, menu1.length);
			if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
				if (iSel == 0) { // 选择维修
					// Relies on the cost set at step 20, which every route to the menu passes
					// first.
					if (Role.MONEY >= cost) { // 维修费够,修理
						Role.MONEY -= cost;
						Role.POWER = 100;
						step = 120;
					} else {
						step = 110; // 维修费不够，不修
					}
				}
				if (iSel == 1) { // 选择暂不修理
					exit();
				}
				iSel = 0; // 重置菜单选择序号
			} else if (code == predisp.KEY_SOFTKEY2) {
				exit();
			}
			break;
		default:
			step++;
			break;
		}
	}

	void showDlg(Graphics g, int Dlg) {
		predisp.showInfoDlg(g, roleID[Dlg], content[Dlg]);
	}

	/**
	 * 退出维修厂
	 */
	public void exit() {
		// 释放资源
		roleID = null;
		content = null;
		menu1 = null;
		imgBack = null;
		// 返回主画布
		predisp.iSel = 1;
		// Hands the screen back to the outer menu and drops the main canvas's reference so this
		// yard can be collected.
		predisp.setState(Displayable_Main.S_OUTMENU);
		predisp.setTimeGo();
		predisp.hospital = null; // 释放维修厂类的实例
		System.gc(); // 垃圾回收
	}
}
