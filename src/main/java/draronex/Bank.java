/*
 * Runs the bank screen, which moves cash between Role.MONEY and Role.SAVING. paint draws the
 * backdrop, the role info and the dialog, menu or amount entry chosen by step. keyPressed either
 * advances step or reads digit keys into iBet. As in the agency, a random affair may come before
 * the greeting. Choosing to leave shows a farewell, and exit then runs from paint at step 501,
 * returning to S_OUTMENU.
 */
package draronex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sample.Displayable_Main;

public class Bank {
    Displayable_Main predisp = null;
    int randAff = -1;
    int step = 0;
    int iSel = 0;
    /**
     * Amount being typed for a deposit or withdrawal. It is reset to 0 whenever the top menu
     * handles a key.
     */
    int iBet = 0;

    int roleID[] = null;
    String content[] = null;

    String menu1[] = {"存款", "取款", "离开"};
    Image imgBack = null;

    public Bank(Displayable_Main pc) {
        predisp = pc;

        try {
            imgBack = Image.createImage("/pics/bank.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        roleID = new int[6];
        content = new String[6];

        roleID[0] = 1;
        content[0] = "需要办理什么业务？";

        roleID[1] = 1;
        content[1] = "存多少钱？";

        // content[2] has no fixed text; keyPressed fills it with the current savings before step
        // 210 can show it.
        roleID[2] = 1;
        roleID[3] = 1;
        content[3] = "请确认您的金钱数目，再办理！";

        roleID[4] = 1;
        content[4] = "业务办理成功！办理其他业务吗？";

        roleID[5] = 1;
        content[5] = "欢迎下次光临！";

        randAff = predisp.iRandAffair(0, 21);

        if (randAff != -1)
            step = -2;
    }

    public void paint(Graphics g) {
        g.drawImage(imgBack, 0, 21, Graphics.TOP | Graphics.LEFT);

        predisp.paintRoleInfo(g);

        switch (step) {
            case -2:
                predisp.showInfoDlg(g, 0, Displayable_Main.randAffair[randAff]);
                break;
            case -1:
                predisp.paintDialog(g, Displayable_Main.randMSG[randAff]);
                break;
            case 0:
                showDlg(g, 0);
                break;
            case 1:
                predisp.DrawMenu(g, iSel, menu1);
                break;
            case 110:
                showDlg(g, 1);
                break;
            case 111:
                predisp.paintMoney(g, iBet);
                break;
            case 210:
                showDlg(g, 2);
                break;
            case 211:
                predisp.paintMoney(g, iBet);
                break;
            case 300:
                showDlg(g, 3);
                break;
            case 400:
                showDlg(g, 4);
                break;
            case 500:
                showDlg(g, 5);
                break;
            // Reached by a key after the farewell dialog 500, so the screen closes itself during
            // paint.
            case 501:
                exit();
                break;
            // Unhandled steps such as 301 or 401, reached by a key after a dialog, fall back to
            // the top menu.
            default:
                step = 1;
                break;
        }
    }

    public void keyPressed(int code) {
        switch (step) {
            case 1:
                // Rebuilt on every key in the menu, so the withdrawal dialog shows the savings at
                // that moment.
                content[2] = "您的存款是" + Role.SAVING + "元！";
                iBet = 0;

                iSel = predisp.keySelcMove(code, iSel, menu1.length);

                if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
                    if (iSel == 0)
                        step = 110;
                    if (iSel == 1)
                        step = 210;
                    if (iSel == 2)
                        step = 500;

                    iSel = 0;
                } else if (code == predisp.KEY_SOFTKEY2)
                    exit();

                break;
            case 111:
                int inBet;
                // Digit keys map to 0–9 relative to KEY_NUM0, and any other code falls outside
                // that range and adds no digit.
                inBet = code - Canvas.KEY_NUM0;

                // A digit is appended only if the result stays within Role.MONEY, so iBet never
                // exceeds the cash. With MONEY 350 and iBet 35, pressing 1 gives 351 and is
                // dropped, while pressing 0 gives 350 and is kept.
                if (inBet >= 0 && inBet <= 9)
                    iBet = iBet * 10 + inBet > Role.MONEY ? iBet : iBet * 10 + inBet;

                // Softkey 1 or 3 confirms, and softkey 2 clears the typed amount without leaving
                // the entry step.
                if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
                    // A zero amount shows dialog 3. Otherwise the transfer is applied and dialog 4
                    // is shown, and the next key returns to the menu through paint's default
                    // branch.
                    if (iBet <= 0)
                        step = 300;
                    else {
                        Role.MONEY -= iBet;
                        Role.SAVING += iBet;
                        step = 400;
                    }
                } else if (code == predisp.KEY_SOFTKEY2)
                    iBet = 0;

                break;
            case 211:
                inBet = code - Canvas.KEY_NUM0;

                // Same digit entry, capped by Role.SAVING instead, so a withdrawal never takes
                // more than is saved.
                if (inBet >= 0 && inBet <= 9)
                    iBet = iBet * 10 + inBet > Role.SAVING ? iBet : iBet * 10 + inBet;

                if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
                    if (iBet <= 0)
                        step = 300;
                    else {
                        Role.MONEY += iBet;
                        Role.SAVING -= iBet;
                        step = 400;
                    }
                } else if (code == predisp.KEY_SOFTKEY2)
                    iBet = 0;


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
     * Unlike Agency.exit, this leaves step and iSel unchanged. predisp.bank is cleared so that the
     * main screen stops using this object.
     */
    public void exit() {
        roleID = null;
        content = null;
        menu1 = null;
        imgBack = null;

        predisp.iSel = 1;
        predisp.setState(Displayable_Main.S_OUTMENU);
        predisp.setTimeGo();
        predisp.bank = null;
        Runtime.getRuntime().gc();
    }

}
