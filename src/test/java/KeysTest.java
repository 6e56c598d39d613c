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
        Phone.press(Phone.FIRE);
        assertSame(GamePlay.helpScreen, GamePlay.currentScreen);
        Phone.press(Phone.RIGHT_SOFT);

        ItemScreen[] next = {GamePlay.reminderScreen, GamePlay.worldTimeScreen, GamePlay.dayCalcScreen};
        for (int i = 0; i < next.length; i++) {
            Phone.press(Phone.FIRE, Phone.UP, Phone.FIRE);
            assertFalse(ItemScreen.active);
            assertSame(next[i], GamePlay.currentScreen);
            if (next[i] == GamePlay.reminderScreen) {
                Phone.press(Phone.LEFT_SOFT);
                assertTrue("the reminder list's options menu", ItemScreen.active);
                Phone.press(Phone.RIGHT_SOFT);
                assertFalse(ItemScreen.active);
            }
            Phone.press(Phone.RIGHT_SOFT);
            assertSame(GamePlay.mainScreen, GamePlay.currentScreen);
        }
    }
}
