/*
 * Checks that the help screen's page, read by reflection, stays between 0 and 6, and that the
 * right soft key returns to the calendar.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class HelpTest {

    private static int page() throws Exception {
        return Phone.number(GamePlay.helpScreen, "page");
    }

    @Test
    public void pagesStopAtTheFirstAndLastOfSevenPages() throws Exception {
        Phone.start();
        Phone.open("help");
        Phone.press(Phone.UP);
        assertEquals(0, page());
        // Down and 8 both turn a page, so six presses from page 0 reach the last page, 6.
        Phone.press(Phone.DOWN, '8', Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(6, page());
        Phone.press(Phone.DOWN);
        assertEquals(6, page());
        Phone.press('2');
        assertEquals(5, page());
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GamePlay.mainScreen, GamePlay.currentScreen);
    }
}
