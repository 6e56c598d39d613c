/*
 * Presses keys on the running MIDlet and checks which canvas or screen becomes current. It covers
 * the calendar's soft keys, the calendar menu reached by fire, and the star key held down. All the
 * tests share one MIDlet, and each one ends back on the calendar screen.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The soft keys and fire reach About, the options menus and every screen. */
public class KeysTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void leftSoftKeyOnTheCalendarOpensAboutAndRightSoftKeyReturns() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.display().getCurrent() instanceof AboutCanvas);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(CalendarMidlet.canvas, Phone.display().getCurrent());
        assertSame(GamePlay.mainScreen, GamePlay.currentScreen);
    }

    @Test
    public void fireOpensTheCalendarMenuAndEachItemReachesItsScreen() throws Exception {
        Phone.press(Phone.FIRE);
        assertTrue(ItemScreen.active);
        // Fire at once selects help, the item the menu is on when it opens here.
        Phone.press(Phone.FIRE);
        assertSame(GamePlay.helpScreen, GamePlay.currentScreen);
        Phone.press(Phone.RIGHT_SOFT);

        // 5 and 2 select and move as fire and up do
        Phone.press('5', '2', '5');
        assertFalse(ItemScreen.active);
        assertSame(GamePlay.reminderScreen, GamePlay.currentScreen);
        // The left soft key opens the options menu over the list. The first right soft key closes
        // only that menu, and the second one returns to the calendar.
        Phone.press(Phone.LEFT_SOFT);
        assertTrue("the reminder list's options menu", ItemScreen.active);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(ItemScreen.active);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GamePlay.mainScreen, GamePlay.currentScreen);

        // The menu keeps the item chosen last, so one up from the reminder item reaches world
        // time.
        Phone.press(Phone.FIRE, Phone.UP, Phone.FIRE);
        assertSame(GamePlay.worldTimeScreen, GamePlay.currentScreen);
        Phone.press(Phone.RIGHT_SOFT);

        // down from the first item wraps to the last
        Phone.press(Phone.FIRE, Phone.DOWN, '8', '8', Phone.FIRE);
        assertSame(GamePlay.dayCalcScreen, GamePlay.currentScreen);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GamePlay.mainScreen, GamePlay.currentScreen);
    }

    @Test
    public void starShowsTheMonthImageWhileHeldExceptOnHelp() throws Exception {
        // down holds the key without releasing it, so the image is checked while star is held.
        Phone.down(Phone.STAR);
        assertTrue(showSplash());
        Phone.up(Phone.STAR);
        assertFalse(showSplash());

        Phone.open("help");
        Phone.down(Phone.STAR);
        assertFalse(showSplash());
        Phone.up(Phone.STAR);
        Phone.press(Phone.RIGHT_SOFT);
    }

    /**
     * Reads the canvas's private flag by reflection.
     */
    private static boolean showSplash() throws Exception {
        return ((Boolean) Phone.field(CalendarMidlet.canvas, "showSplash")).booleanValue();
    }
}
