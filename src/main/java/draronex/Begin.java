/*
 * Plays the opening story: seven lines of narration over the home scene, one per key press, and
 * then the day-switch screen. After that, the next paint calls exit, which hands over to S_HOME.
 */
package draronex;

import javax.microedition.lcdui.Graphics;

import sample.Displayable_Main;

public class Begin {
    Displayable_Main predisp = null;
    String content[] = null;
    int roleID[] = null;
    /**
     * Every key adds 1. Steps 0–6 show content[0..6], step 7 shows the day switch, and step 8 or
     * above reaches the default branch that exits.
     */
    int step = 0;

    public Begin(Displayable_Main pc) {
        predisp = pc;

        // All seven lines use role 0.
        roleID = new int[7];
        content = new String[7];

        roleID[0] = 0;
        content[0] = "我是一名军火商人,";
        roleID[1] = 0;
        content[1] = "在征服宇宙的时代是不可或缺的人物";
        roleID[2] = 0;
        content[2] = "人类和外星生物的战斗正在进行中,";
        roleID[3] = 0;
        content[3] = "这对我来说是千载难逢的机会,";
        roleID[4] = 0;
        content[4] = "只要把握住了,";
        roleID[5] = 0;
        content[5] = "不仅能还清日息10%的高利贷";
        roleID[6] = 0;
        content[6] = "还有可能成为星际大富豪!";
    }

    public void paint(Graphics g) {
        predisp.drawMyHome(g);

        switch (step) {
            case 0:
                showDlg(g, 0);
                break;
            case 1:
                showDlg(g, 1);
                break;
            case 2:
                showDlg(g, 2);
                break;
            case 3:
                showDlg(g, 3);
                break;
            case 4:
                showDlg(g, 4);
                break;

            case 5:
                showDlg(g, 5);
                break;
            case 6:
                showDlg(g, 6);
                break;
            case 7:
                predisp.PaintDaySwitch(g);
                break;
            default:
                exit();
                break;
        }
    }

    public void keyPressed(int code) {
        step++;
    }

    /**
     * Passes roleID[Dlg] and content[Dlg] together to predisp.showInfoDlg.
     */
    void showDlg(Graphics g, int Dlg) {
        predisp.showInfoDlg(g, roleID[Dlg], content[Dlg]);
    }

    /**
     * After this, the arrays are null and predisp.begin no longer refers to this object, so
     * nothing may paint it again. The main screen continues in S_HOME.
     */
    void exit() {
        roleID = null;
        content = null;

        predisp.begin = null;

        predisp.setState(Displayable_Main.S_HOME);
        Runtime.getRuntime().gc();
    }

}
