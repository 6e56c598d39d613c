/*
 * Draws the app's screens and bitmap text and routes key presses between an open menu and the
 * current screen. The constructor loads the font sheets, builds one instance of each screen, and
 * applies the current month's theme. It must run before paint or handleKey, because both read the
 * static fields it fills. paint draws the background, then currentScreen, then the open menu's
 * items; handleKey moves the menu selection, switches currentScreen, runs reminder actions or
 * forwards the key to the screen's onKey. The shared static ItemScreen.active flag tells both
 * methods whether the menu is open.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GamePlay {
    ////////////// images and fonts //////////////
    private static Image menuFont;
    /**
     * These four sheets are the ones drawGlyphText picks by its color argument: 0 white, 1 blue, 2
     * yellow, 3 black.
     */
    private static Image blueFont;
    private static Image whiteFont;
    private static Image yellowFont;
    private static Image blackFont;
    /**
     * Sheet read by drawDateText, with cells 8 pixels apart: digits from sheet x 0 and letters
     * from sheet x 80.
     */
    private static Image menuFontAlt;
    static Image verticalBar;
    static Image scrollCursor;

    ////////////// cursor positioning for text rendering //////////////
    static int cursorX = 0;
    /**
     * Set by each switch case in drawGlyphText; being static, they keep the previous character's
     * values when a character matches no case, and stay 0 until the first match.
     */
    private static int glyphX = 0;
    private static int glyphYOffset = 0;
    private static int glyphWidth = 0;
    private static int glyphHeight = 0;

    ////////////// current glyph //////////////
    private static char currentChar;

    ////////////// core classes //////////////
    static ReminderStore appState;
    /**
     * Its size is checked before the Edit and Delete All reminder actions run.
     */
    static Vector entries;
    /**
     * The single screen that paint renders and handleKey feeds; it is the calendar screen at start
     * and is replaced by main-menu choices.
     */
    static ItemScreen currentScreen;
    static CalendarCanvas mainScreen;
    static HelpScreen helpScreen;
    static WorldTimeScreen worldTimeScreen;
    static PositionParser reminderScreen;
    static Theme theme;
    static DayCalculatorScreen dayCalcScreen;

    /**
     * Images are loaded first, then the core objects, each block in its own try so a failure is
     * printed and construction continues.
     */
    public GamePlay() {
        try {
            ////////////// load fonts and images //////////////
            menuFont = Image.createImage("/font_menu.png");
            blueFont = Image.createImage("/fontBlue.png");
            blackFont = Image.createImage("/fontBlack.png");
            whiteFont = Image.createImage("/fontWhite.png");
            yellowFont = Image.createImage("/fontYellow.png");
            menuFontAlt = Image.createImage("/fontMenu.png");
            Image.createImage("/date_h_bar.png");
            verticalBar = Image.createImage("/date_v_bar.png");
            Image.createImage("/date_h_bar.png");
            scrollCursor = Image.createImage("/scrollcursor.png");
        } catch (Exception e) {
            System.out.println("error loading in GamePlay : " + e);
        }

        // Runs even if image loading failed; currentScreen is assigned last, so it is not set if
        // any constructor before it throws.
        try {
            ////////////// initialize core classes //////////////
            entries = new Vector();
            appState = new ReminderStore();
            mainScreen = new CalendarCanvas();
            reminderScreen = new PositionParser();
            helpScreen = new HelpScreen();
            worldTimeScreen = new WorldTimeScreen();
            theme = new Theme();
            dayCalcScreen = new DayCalculatorScreen();
            currentScreen = mainScreen;
        } catch (Exception e) {
            System.out.println("error loading in GamePlay at initclasses: " + e);
        }
        
        // The same month number picks the theme index, month image, background and colours, in
        // that order.
        int currentMonth = CalendarCanvas.month;
        theme.themeIndex = currentMonth;
        Theme.loadMonthImage(currentMonth);
        theme.loadBackground();
        Theme.setThemeColors(currentMonth);
    }

    /**
     * Each frame starts from a black screen, so nothing from the previous frame survives.
     */
    static void paint(Graphics g) {
        ////////////// clear screen //////////////
        g.setColor(0);
        // Rows above y 22 stay black from this fill, since the background is clipped to start at y
        // 22.
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        
        ////////////// draw background //////////////
        g.setClip(0, 22, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(Theme.backgroundImage, 0, 22, Graphics.TOP | Graphics.LEFT);
        // Restores the full-screen clip so the current screen's drawing is not cut to the
        // background area.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        
        ////////////// render current screen //////////////
        // The screen draws before the menu so the open menu always appears on top of it.
        currentScreen.render(g);

        ////////////// render menu //////////////
        if (ItemScreen.active && currentScreen.initialized) {
            // Each item paints itself from its index, so its position follows its order in the
            // menu's items.
            Menu menu = currentScreen.itemList;
            
            for (int i = 0; i < menu.items.size(); i++) {
                MenuItem item = (MenuItem)menu.items.elementAt(i);
                item.paintItem(g, i);
            }
        }
    }

    /**
     * Leaves the clip covering the whole screen, as the last setClip replaces the one before it.
     */
    static void clearClip(Graphics g) {
        g.setClip(0, 22, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Draws with menuFont, folding lower case to upper case. Digits and letters use 6x7 cells with
     * a 7-pixel advance, a space advances 4, and any other character is skipped with no advance.
     */
    static void drawSmallText(String text, int x, int y, Graphics g) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            char upperCh = Character.toUpperCase(ch);
            
            // A colon is two 4x4 pieces stacked at y and y + 4. Both draw the sheet so that
            // columns 224 to 227 and rows 4 to 7 fall inside the clip, then the cursor advances 4.
            if (upperCh == ':') {
                g.setClip(x, y, 4, 4);
                g.drawImage(menuFont, x - 224, y - 4, Graphics.TOP | Graphics.LEFT);
                // Every glyph resets the clip to the full screen, so the caller's clip is not kept
                // after this call.
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setClip(x, y + 4, 4, 4);
                g.drawImage(menuFont, x - 224, y + 4 - 4, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                x += 4;
            } else if (upperCh >= '0' && upperCh <= '9') {
                // For example, '3' gives offset 18, so the 6-pixel clip at x shows sheet columns
                // 18 to 23.
                int offset = (upperCh - '0') * 6;
                g.setClip(x, y, 6, 7);
                g.drawImage(menuFont, x - offset, y, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                x += 7;
            } else if (upperCh >= 'A' && upperCh <= 'Z') {
                // For example, 'C' gives 60 + 2 * 6 = 72, so the clip shows sheet columns 72 to
                // 77.
                int offset = 60 + ((upperCh - 'A') * 6);
                g.setClip(x, y, 6, 7);
                g.drawImage(menuFont, x - offset, y, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                x += 7;
            } else if (upperCh == ' ') {
                x += 4;
            }
        }
    }

    /**
     * Draws upper-cased text with per-glyph widths from the switch below, leaving a 1-pixel gap
     * after each glyph. color chooses the sheet. After the call, cursorX holds the x just past the
     * last gap, so callers can read it to place following text.
     */
    static void drawGlyphText(String text, int x, int y, Graphics g, int color) {
        String upperStr = text.toUpperCase();
        int len = upperStr.length();
        
        for (int i = 0; i < len; i++) {
            char ch = upperStr.charAt(i);
            currentChar = ch;
            
            // Each case gives the glyph's x in the sheet, a vertical shift and the clip size.
            // Widths run from 2 for 'I', 'L', ':' and ',' up to 10 for 'M' and 'W'.
            switch (currentChar) {
                case '0': glyphX = 148; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case '1': glyphX = 154; glyphYOffset = 0; glyphWidth = 3; glyphHeight = 7; break;
                case '2': glyphX = 157; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case '3': glyphX = 162; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case '4': glyphX = 167; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case '5': glyphX = 173; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case '6': glyphX = 178; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case '7': glyphX = 184; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case '8': glyphX = 189; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case '9': glyphX = 195; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'A': glyphX = 0; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'B': glyphX = 6; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'C': glyphX = 12; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case 'D': glyphX = 17; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'E': glyphX = 23; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'F': glyphX = 29; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case 'G': glyphX = 34; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'H': glyphX = 40; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'I': glyphX = 46; glyphYOffset = 0; glyphWidth = 2; glyphHeight = 7; break;
                case 'J': glyphX = 48; glyphYOffset = 0; glyphWidth = 3; glyphHeight = 7; break;
                case 'K': glyphX = 51; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'L': glyphX = 57; glyphYOffset = 0; glyphWidth = 2; glyphHeight = 7; break;
                case 'M': glyphX = 59; glyphYOffset = 0; glyphWidth = 10; glyphHeight = 7; break;
                case 'N': glyphX = 69; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'O': glyphX = 75; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'P': glyphX = 81; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'Q': glyphX = 87; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'R': glyphX = 93; glyphYOffset = 0; glyphWidth = 4; glyphHeight = 7; break;
                case 'S': glyphX = 97; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case 'T': glyphX = 102; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                case 'U': glyphX = 107; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'V': glyphX = 113; glyphYOffset = 0; glyphWidth = 6; glyphHeight = 7; break;
                case 'W': glyphX = 119; glyphYOffset = 0; glyphWidth = 10; glyphHeight = 7; break;
                case 'X': glyphX = 129; glyphYOffset = 0; glyphWidth = 7; glyphHeight = 7; break;
                case 'Y': glyphX = 136; glyphYOffset = 0; glyphWidth = 7; glyphHeight = 7; break;
                case 'Z': glyphX = 143; glyphYOffset = 0; glyphWidth = 5; glyphHeight = 7; break;
                // A negative shift draws the sheet lower. For '-', sheet row 0 lands at y + 3, so
                // the 7-row clip shows sheet rows 0 to 3 in its lower part.
                case '-': glyphX = 210; glyphYOffset = -3; glyphWidth = 3; glyphHeight = 7; break;
                case '+': glyphX = 206; glyphYOffset = -2; glyphWidth = 3; glyphHeight = 7; break;
                case ':': glyphX = 201; glyphYOffset = 0; glyphWidth = 2; glyphHeight = 7; break;
                case '|': glyphX = 217; glyphYOffset = 0; glyphWidth = 4; glyphHeight = 8; break;
                case '*': glyphX = 203; glyphYOffset = 0; glyphWidth = 3; glyphHeight = 7; break;
                case ',': glyphX = 214; glyphYOffset = -5; glyphWidth = 2; glyphHeight = 7; break;
                case ' ': glyphX = 460; glyphYOffset = 0; glyphWidth = 4; glyphHeight = 7; break;
            }
            
            // Only this cell of the shifted sheet shows, so the whole sheet can be drawn each
            // time.
            g.setClip(x, y, glyphWidth, glyphHeight);
            
            // A color outside 0 to 3 draws nothing, but the cursor still advances.
            if (color == 0) {
                g.drawImage(whiteFont, x - glyphX, y - glyphYOffset, Graphics.TOP | Graphics.LEFT);
            } else if (color == 1) {
                g.drawImage(blueFont, x - glyphX, y - glyphYOffset, Graphics.TOP | Graphics.LEFT);
            } else if (color == 2) {
                g.drawImage(yellowFont, x - glyphX, y - glyphYOffset, Graphics.TOP | Graphics.LEFT);
            } else if (color == 3) {
                g.drawImage(blackFont, x - glyphX, y - glyphYOffset, Graphics.TOP | Graphics.LEFT);
            }
            
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // For example, "IT" at x moves 2 + 1 and then 5 + 1, leaving cursorX at x + 9. An
            // empty string leaves cursorX unchanged.
            cursorX = x += glyphWidth + 1;
        }
    }

    /**
     * Draws with menuFontAlt in 8x8 cells, always at y 7 whatever y is passed. Digits and letters
     * advance 9, and characters other than space, digits and letters are skipped with no advance.
     */
    static void drawDateText(String text, int x, int y, Graphics g) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            char upperCh = Character.toUpperCase(ch);
            
            if (upperCh == ' ') {
                // A space shows the sheet cell at x 400 and advances only 6.
                g.setClip(x, 7, 8, 8);
                g.drawImage(menuFontAlt, x - 400, 7, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                x += 6;
            } else if (upperCh >= '0' && upperCh <= '9') {
                // Shifting left by 3 multiplies by 8, so '5' gives offset 40.
                int offset = (upperCh - '0') << 3;
                g.setClip(x, 7, 8, 8);
                g.drawImage(menuFontAlt, x - offset, 7, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                x += 9;
            } else if (upperCh >= 'A' && upperCh <= 'Z') {
                // For example, 'B' gives 80 + 1 * 8 = 88.
                int offset = 80 + ((upperCh - 'A') << 3);
                g.setClip(x, 7, 8, 8);
                g.drawImage(menuFontAlt, x - offset, 7, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                x += 9;
            }
        }
    }

    /**
     * Checks run in a fixed order: the star key, then the left softkey on the main screen, then an
     * open menu on an initialized, unlocked screen, and finally opening the menu or forwarding the
     * key to the screen.
     */
    static void handleKey(int keyCode, int gameAction) {
        // The star key is dropped before any other handling.
        if (keyCode == Canvas.KEY_STAR) {
            // * key is ignored
        } else if (keyCode == GameCanvas.leftSoftKeyCode && currentScreen == mainScreen) {
            // left softkey - show about
            AboutCanvas aboutCanvas = new AboutCanvas(GameCanvas.midlet, CalendarMidlet.canvas);
            // Only the calendar labels the left softkey "About"; on the other screens it goes on
            // to the menu-opening branch and the screen's own onKey further down.
            GameCanvas.midlet.display.setCurrent(aboutCanvas);
        } else {
            // handle other keys
            // check if the menu is open on an initialized screen
            if (ItemScreen.active && currentScreen.initialized && !currentScreen.locked) {
                // right softkey closes the menu
                if (keyCode == GameCanvas.rightSoftKeyCode && CalendarCanvas.mode != CalendarCanvas.EXIT_MODE) {
                    // While the menu is open, keys other than the right softkey, navigation keys
                    // and select keys do nothing and never reach the screen's onKey.
                    ItemScreen.active = false;
                    return;
                }
                
                if (currentScreen.initialized && !currentScreen.locked && CalendarCanvas.mode != CalendarCanvas.EXIT_MODE) {
                    Menu m = currentScreen.itemList;
                    
                    // down or 8: previous item
                    if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
                        // The selection wraps around. With 4 items, DOWN at index 0 gives -1,
                        // which becomes 3.
                        m.selectedIndex--;
                        if (m.selectedIndex < 0) {
                            m.selectedIndex = m.items.size() - 1;
                        }
                    }
                    // up or 2: next item
                    else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
                        // With 4 items, UP at index 3 gives 4, which wraps to 0.
                        m.selectedIndex++;
                        if (m.selectedIndex > m.items.size() - 1) {
                            m.selectedIndex = 0;
                        }
                    }
                    // select (fire, 5, or left softkey)
                    else if ((gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == GameCanvas.leftSoftKeyCode) && CalendarCanvas.mode != CalendarCanvas.EXIT_MODE) {
                        // The menu closes before the chosen action runs, so a newly chosen screen
                        // is painted without the menu over it.
                        ItemScreen.active = false;
                        
                        // menu id 0: main menu
                        if (m.id == 0) {
                            // Labels must match exactly. A label not listed here leaves
                            // currentScreen unchanged, but the menu still closes.
                            if (m.getSelectedLabel().equals("help")) {
                                currentScreen = helpScreen;
                            } else if (m.getSelectedLabel().equals("world time")) {
                                currentScreen = worldTimeScreen;
                            } else if (m.getSelectedLabel().equals("reminder")) {
                                currentScreen = reminderScreen;
                            } else if (m.getSelectedLabel().equals("day calculator")) {
                                currentScreen = dayCalcScreen;
                            }
                        }
                        // menu id 1: world cities
                        else if (m.id == 1) {
                            // The selected item's id serves both as the saved-city key and as
                            // worldTimeScreen's mode.
                            WorldTimeScreen.loadSavedCity(m.getSelectedId());
                            worldTimeScreen.mode = m.getSelectedId();
                        }
                        // menu id 2: reminders
                        else if (m.id == 2) {
                            // The selected id is stored as the screen mode before the label is
                            // checked, so every reminder action sees the chosen id.
                            PositionParser.screenMode = m.getSelectedId();
                            if (m.getSelectedLabel().equals("Add New")) {
                                // A new reminder starts with an empty note.
                                reminderScreen.addNote = "";
                            } else if (m.getSelectedLabel().equals("Edit")) {
                                // Edit and Delete All run only when entries has items, whereas
                                // Delete and Delete B4 Date are called whatever its size. Edit and
                                // Delete act on PositionParser.selectedRow.
                                if (entries.size() > 0) {
                                    reminderScreen.loadForEdit(PositionParser.selectedRow);
                                }
                            } else if (m.getSelectedLabel().equals("Delete")) {
                                reminderScreen.deleteReminder(PositionParser.selectedRow);
                            } else if (m.getSelectedLabel().equals("Delete B4 Date")) {
                                reminderScreen.deleteBeforeDate();
                            } else if (m.getSelectedLabel().equals("Delete All")) {
                                if (entries.size() > 0) {
                                    reminderScreen.deleteAll();
                                }
                            }
                        }
                    }
                }
            } else {
                // left softkey opens the menu, other keys go to the current screen
                if (keyCode == GameCanvas.leftSoftKeyCode && currentScreen.initialized && !currentScreen.locked && CalendarCanvas.mode != CalendarCanvas.EXIT_MODE) {
                    // A non-menu key is forwarded as (keyCode, gameAction), matching onKey's
                    // (k, gKey) order.
                    ItemScreen.active = true;
                } else if (CalendarCanvas.mode != CalendarCanvas.EXIT_MODE) {
                    // In exit mode no key reaches the screen. The left softkey opens the menu only
                    // on an initialized, unlocked screen outside exit mode; otherwise it falls
                    // through to onKey like any other key.
                    currentScreen.onKey(keyCode, gameAction);
                }
            }
        }
    }
}
