/*
 * Shows one of four game endings and then returns to the main menu. The constructor's end value
 * picks both the background image and a starting step of end*100, so each ending runs its own
 * block of steps. A block holds one or two closing lines over the home scene, three red captions
 * from one row of endMsg over the background, and then the end image. Every key adds 1 to step,
 * and the first step past a block reaches paint's default branch. That branch calls exit, which
 * overwrites the save record and switches to S_MAINMENU.
 */
package draronex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import sample.Displayable_Main;

public class End {
    Displayable_Main predisp = null;
    Image imgBack = null, imgEnd = null;
    /**
     * For example, end 2 starts at 200 (content[4]), then 201–203 show endMsg[2][0..2], 204 shows
     * the end image, and 205 exits.
     */
    int step = 0;

    /**
     * Never filled, so every dialog uses role 0, the int array's default value.
     */
    int[] roleID = null;
    String[] content = null;

    /**
     * Row i holds the three captions for ending i.
     */
    String[][] endMsg = {{"你在这里不光赚不到钱", "还欠了一屁股债", "只好偷偷逃走了。"},
            {"你离大富翁的梦想", "还有不小的距离", "下次再加油吧！"}, {"你离大富翁的梦想", "只差一小步了", "下次加油吧！"},
            {"恭喜你完成了你的梦想", "终于成为星际大富豪！", "你创造了商人的传奇！"}};

    public End(Displayable_Main pc, int end) {
        predisp = pc;

        try {
            imgBack = Image.createImage("/pics/end" + end + ".png");
            imgEnd = Image.createImage("/pics/end.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        roleID = new int[6];
        content = new String[6];

        content[0] = "我实在是没办法还清债务了……";

        content[1] = "乘还没被债主打死，快逃吧。";

        content[2] = "是运气不够吗？";

        content[3] = "我不该只有如此啊。";

        content[4] = "如果再来一次,一定会更好！";

        content[5] = "我的梦想终于实现了！";

        // Ending 0 gets two home-scene lines (steps 0 and 1) before its captions. An end outside
        // 0–3 gives a step with no case, so the first paint exits at once.
        step = end * 100;
    }

    public void paint(Graphics g) {

        // Clears the whole canvas to black before any step draws, so areas a step doesn't cover
        // stay black.
        g.setColor(0);
        g.fillRect(0, 0, predisp.CanvasWidth, predisp.CanvasHeight);

        switch (step) {
            case 0:
                predisp.drawMyHome(g);
                showDlg(g, 0);
                break;
            case 1:
                predisp.drawMyHome(g);
                showDlg(g, 1);
                break;
            case 2:
                paintEndMsg(g, endMsg[0][0]);
                break;
            case 3:
                paintEndMsg(g, endMsg[0][1]);
                break;
            case 4:
                paintEndMsg(g, endMsg[0][2]);
                break;
            case 5:
                paintEnd(g);
                break;
            case 100:
                predisp.drawMyHome(g);
                showDlg(g, 2);
                break;
            case 101:
                predisp.drawMyHome(g);
                showDlg(g, 3);
                break;
            case 102:
                paintEndMsg(g, endMsg[1][0]);
                break;
            case 103:
                paintEndMsg(g, endMsg[1][1]);
                break;
            case 104:
                paintEndMsg(g, endMsg[1][2]);
                break;
            case 105:
                paintEnd(g);
                break;

            case 200:
                predisp.drawMyHome(g);
                showDlg(g, 4);
                break;
            case 201:
                paintEndMsg(g, endMsg[2][0]);
                break;
            case 202:
                paintEndMsg(g, endMsg[2][1]);
                break;
            case 203:
                paintEndMsg(g, endMsg[2][2]);
                break;
            case 204:
                paintEnd(g);
                break;

            case 300:
                predisp.drawMyHome(g);
                showDlg(g, 5);
                break;
            case 301:
                paintEndMsg(g, endMsg[3][0]);
                break;
            case 302:
                paintEndMsg(g, endMsg[3][1]);
                break;
            case 303:
                paintEndMsg(g, endMsg[3][2]);
                break;
            case 304:
                paintEnd(g);
                break;
            default:
                exit();
                break;
        }
    }

    /**
     * Centres the end image horizontally, with its top 30 pixels above the canvas middle.
     */
    void paintEnd(Graphics g) {
        g.drawImage(imgEnd, predisp.CanvasWidth / 2, predisp.CanvasHeight / 2 - 30,
                Graphics.HCENTER | Graphics.TOP);
    }

    void paintImgBk(Graphics g) {
        g.drawImage(imgBack, 0, 25, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the background, then the caption in the small font in red, centred 50 pixels below the
     * canvas middle.
     */
    void paintEndMsg(Graphics g, String str) {
        paintImgBk(g);

        g.setColor(0xff0000);
        g.setFont(predisp.smallFont);
        g.drawString(str, predisp.CanvasWidth / 2, predisp.CanvasHeight / 2 + 50,
                Graphics.HCENTER | Graphics.TOP);
    }

    public void keyPressed(int code) {
        step++;
    }

    void showDlg(Graphics g, int Dlg) {
        predisp.showInfoDlg(g, roleID[Dlg], content[Dlg]);
    }


    public void exit() {
        roleID = null;
        content = null;
        imgBack = null;
        imgEnd = null;

        // Both handles open the same store name and receive the same bytes.
        RecordStore rs = null;
        RecordStore ws = null;
        try {
            // Writes the bytes of "error" over record 1 of the save store. setRecord only succeeds
            // if record 1 already exists. Any exception is ignored, so the state change below
            // still happens.
            rs = RecordStore.openRecordStore(Displayable_Main.RecordStoreName, true);
            ws = RecordStore.openRecordStore(Displayable_Main.RecordStoreName, true);
            byte[] status = new byte[]{'e', 'r', 'r', 'o', 'r'};
            rs.setRecord(1, status, 0, status.length);
            ws.setRecord(1, status, 0, status.length);
        } catch (Exception ex) {
        }
        // Closed even when setRecord failed, so that Save can still delete the store.
        try {
            rs.closeRecordStore();
            ws.closeRecordStore();
        } catch (Exception ex) {
        }

        // Clears the running-game flag before handing over to S_MAINMENU.
        Displayable_Main.isBeginGame = false;
        predisp.iSel = 1;

        predisp.setState(Displayable_Main.S_MAINMENU);
        // With predisp.end cleared, the main screen no longer holds this object.
        predisp.end = null;
        Runtime.getRuntime().gc();
    }

}
