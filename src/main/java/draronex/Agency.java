/*
 * Runs the agency screen as a small state machine driven by step. paint draws the backdrop, the
 * role info and whichever dialog or menu the current step selects, and keyPressed moves step
 * onward. A random affair from predisp may open the visit at step -2; otherwise the visit starts
 * at the greeting, step 0. From the top menu, buying the arms license (steps 110–130) or renting
 * the spaceport (steps 210–230) charges Role.MONEY and sets a Role flag once. Leaving calls exit,
 * which returns the main screen to S_OUTMENU and clears predisp.agency.
 */
package draronex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sample.Displayable_Main;

public class Agency {
    Displayable_Main predisp = null;
    /**
     * Index into Displayable_Main.randAffair and randMSG, or -1 when iRandAffair returned no
     * affair.
     */
    int randAff = -1;
    /**
     * Current screen state. keyPressed's default branch adds 1, so -2 → -1 → 0 → 1 walks from the
     * affair notice through its message and the greeting to the top menu.
     */
    int step = 0;
    int iSel = 0;

    /**
     * roleID[i] and content[i] together form dialog i for showDlg, and all eight dialogs use role
     * 4.
     */
    int roleID[] = null;
    String content[] = null;
    String menu1[] = {"军火执照", "租用空港", "离　开"};
    String menu2[] = {"办理业务", "下次再说"};
    Image imgBack = null;

    public Agency(Displayable_Main pc) {
        predisp = pc;

        try {
            imgBack = Image.createImage("/pics/agency.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        roleID = new int[8];
        content = new String[8];

        roleID[0] = 4;
        content[0] = "想要办理什么业务吗？";

        roleID[1] = 4;
        content[1] = "20000元，办不办啊？";

        roleID[2] = 4;
        content[2] = "您可以在这里进行军备买卖了。";

        roleID[3] = 4;
        content[3] = "您已经有军火执照了。";

        roleID[4] = 4;
        content[4] = "只要50000块！赶快办理吧！";

        roleID[5] = 4;
        content[5] = "你可以进行大型军舰的贸易了。";

        roleID[6] = 4;
        content[6] = "您已经租用空港了。";

        roleID[7] = 4;
        content[7] = "走开，别妨碍我办理业务！";

        randAff = predisp.iRandAffair(0, 21);

        // Step -2 makes paint show the affair before the greeting.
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
                predisp.DrawMenu(g, iSel, menu2);
                break;
            case 120:
                showDlg(g, 2);
                break;
            case 130:
                showDlg(g, 3);
                break;
            case 210:
                showDlg(g, 4);
                break;
            case 211:
                predisp.DrawMenu(g, iSel, menu2);
                break;
            case 220:
                showDlg(g, 5);
                break;
            case 230:
                showDlg(g, 6);
                break;
            case 300:
                showDlg(g, 7);
                break;
            // Any step without a case is reset to the top menu on the next paint, such as 121
            // after the license dialog 120 or 301 after the refusal dialog 300.
            default:
                step = 1;
                break;
        }
    }

    public void keyPressed(int code) {
        switch (step) {
            case 1:
                // iSel is updated before the confirm test below, so a confirm acts on the index
                // that keySelcMove returns.
                iSel = predisp.keySelcMove(code, iSel, menu1.length);

                if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
                    if (iSel == 0)
                        step = 110;
                    if (iSel == 1)
                        step = 210;
                    if (iSel == 2)
                        exit();

                    // Resets the highlight so the next menu opens on its first entry.
                    iSel = 0;
                } else if (code == predisp.KEY_SOFTKEY2)
                    exit();

                break;
            case 111:
                iSel = predisp.keySelcMove(code, iSel, menu2.length);
                // Softkey 1 or 3 confirms the choice, and softkey 2 backs out to the top menu
                // without charging.
                if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
                    if (iSel == 0) {
                        // Money is checked before the license flag, so a player who already holds
                        // the license but has under 20000 gets dialog 7 rather than dialog 3.
                        if (Role.MONEY < 20000)
                            step = 300;
                        else {
                            if (!Role.ISSTOREHOUSE) {
                                // The flag is set and 20000 deducted together, only on a first
                                // purchase. A later attempt leads to step 130 and costs nothing.
                                Role.ISSTOREHOUSE = true;
                                Role.MONEY -= 20000;
                                step = 120;
                            } else
                                step = 130;
                        }
                    }

                    if (iSel == 1)
                        step = 300;

                    iSel = 0;
                } else if (code == predisp.KEY_SOFTKEY2)
                    step = 1;

                break;
            case 211:
                iSel = predisp.keySelcMove(code, iSel, menu2.length);
                if (code == predisp.KEY_SOFTKEY1 || code == predisp.KEY_SOFTKEY3) {
                    if (iSel == 0) {
                        // Same pattern as the license, at 50000. For example, with MONEY 60000 and
                        // no spaceport, ISCOFFER becomes true, MONEY drops to 10000 and step 220
                        // shows dialog 5.
                        if (Role.MONEY < 50000)
                            step = 300;
                        else {
                            if (!Role.ISCOFFER) {
                                Role.ISCOFFER = true;
                                Role.MONEY -= 50000;
                                step = 220;
                            } else
                                step = 230;
                        }
                    }

                    if (iSel == 1)
                        step = 300;

                    if (iSel == 2)
                        step = 1;

                    iSel = 0;
                } else if (code == predisp.KEY_SOFTKEY2)
                    step = 1;

                break;
            default:
                // Dialog steps advance by one on any key. For example, 110 → 111 and 210 → 211
                // open the yes/no menu2.
                step++;
                break;
        }

    }



    /**
     * Draws dialog Dlg by passing its role id and text to predisp.showInfoDlg.
     */
    void showDlg(Graphics g, int Dlg) {
        predisp.showInfoDlg(g, roleID[Dlg], content[Dlg]);
    }



    /**
     * Clears this object's arrays and image, returns the main screen to S_OUTMENU, restarts time
     * and detaches itself. After this, paint and keyPressed must not be called on it.
     */
    public void exit() {
        step = 0;
        iSel = 0;
        roleID = null;
        content = null;
        menu1 = null;
        menu2 = null;
        imgBack = null;

        predisp.iSel = 1;
        predisp.setState(Displayable_Main.S_OUTMENU);
        predisp.setTimeGo();
        // Drops the main screen's reference to this object before garbage collection is requested.
        predisp.agency = null;
        Runtime.getRuntime().gc();
    }

}
