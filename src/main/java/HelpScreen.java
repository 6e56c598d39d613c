/*
 * Shows a fixed list of help lines ten at a time on a white screen, with a page counter and a
 * scroll cursor image near the bottom. render takes the current page's lines from page, and onKey
 * changes page or returns to the main screen on the right soft key. page is the only state the two
 * methods share.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends ItemScreen {

    /**
     * Each entry is one screen line, wrapped by hand to fit; the 65 entries give seven pages, and
     * the last page holds five lines.
     */
    private String help[] = {
        " # CALENDAR # ",
        "",
        "Use 7 and 9 to navigate",
        "through the months and",
        "use arrow keys to",
        "navigate through the",
        "dates of the",
        "particular month.",
        "Press the joystick to",
        "edit/add the reminder.",
        " ",
        " # DAY CALCULATOR # ",
        "",
        "Press # to activate the",
        "edit mode and use the",
        "joystick to select the",
        "dates. Press key calculate",
        "to calculate  the days",
        "and months. Press back",
        "key to resume the",
        "calendar view.",
        " ",
        " # WORLD TIME # ",
        "",
        "You can set 3 cities",
        "around the globe to view",
        "their time. Hit the",
        "options key and select",
        "the local city along with",
        "two other cities around",
        "the globe to view the time.",
        "To select city, clear the",
        "earlier name by pressing",
        "the clear key and then",
        "type the first alphabet",
        "of the city's name. You",
        "can select your desired",
        "city from the list that",
        "appears next.",
        " ",
        " # REMINDER # ",
        "",
        "Press the joystick on",
        "the particular date to",
        "enter in the reminder",
        "or select from the",
        "options. Once in the",
        "reminder, hit the options",
        "button to add new",
        "reminder, edit or delete",
        "all the reminders. To",
        "add a new reminder hit",
        "the add new option,",
        "to change the date ",
        "select the date and",
        "press # to select the",
        "desired date and hit",
        "# to confirm the selection.",
        "Use this method for all",
        "the items and hit add",
        "to add the reminder. You",
        "can store maximum",
        "15 reminders at any",
        "given time. Press Key *",
        "to view the image"};
    /**
     * Zero-based page index; onKey keeps it between 0 and help.length / 10.
     */
    private int page = 0;
    /**
     * Bold font for the help lines; counterFont is the plain font for the page counter.
     */
    private Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Font counterFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    final void render(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GamePlay.drawDateText("Help", (GameCanvas.screenWidth >> 1) - 18, 7, g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GamePlay.drawGlyphText("Calculate", 6, GameCanvas.screenHeight - 11, g, 3);
        GamePlay.drawGlyphText("Back", 130, GameCanvas.screenHeight - 11, g, 3);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setFont(this.textFont);
        g.setColor(0x000000);

        // ten lines of help text per page
        int lastItem;
        int firstItem;
        if ((page * 10) + 10 < help.length) {
            lastItem = (page * 10) + 10;
        } else {
            lastItem = help.length;
        }
        // j counts rows within the page, so every page starts at y 30.
        int j = 0;
        for (firstItem = page * 10; firstItem < lastItem; firstItem++) {
            // Each line is centred on the screen's midline, 14 pixels below the one before.
            g.drawString(help[firstItem], (GameCanvas.screenWidth / 2), 30 + (14 * j), Graphics.HCENTER | Graphics.TOP);
            j++;
        }
        // Both branches show a 10 by 7 window of the cursor image; on the last page the image is
        // shifted 1 pixel left, otherwise 11, so the window shows a different 10-pixel-wide part
        // of it.
        if (lastItem == help.length) {
            g.setClip((GameCanvas.screenWidth / 2) - 5, GameCanvas.screenHeight - 30, 10, 7);
            g.drawImage(GamePlay.scrollCursor, (GameCanvas.screenWidth / 2) - 5 - 1, (GameCanvas.screenHeight - 30) - 1, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setClip((GameCanvas.screenWidth / 2) - 5, GameCanvas.screenHeight - 30, 10, 7);
            g.drawImage(GamePlay.scrollCursor, (GameCanvas.screenWidth / 2) - 5 - 11, (GameCanvas.screenHeight - 30) - 1, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x0);
        g.setFont(this.counterFont);
        // The counter shows page + 1 over help.length / 10 + 1, for example 1/7 on the first page.
        g.drawString((page + 1) + "/" + ((help.length / 10) + 1), 10, GameCanvas.screenHeight - 17, Graphics.TOP | Graphics.LEFT);
    }

    public final void onKey(int keyCode, int gameAction) {
        if (keyCode == GameCanvas.rightSoftKeyCode) {
            GamePlay.currentScreen = GamePlay.mainScreen;
        } else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
            // Up stops at the first page.
            if (page > 0) {
                page--;
            }
        } else if ((gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) && page < help.length / 10) {
            page++;
        }
    }
}
