import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/** World time: the three saved cities, the entry panel and the times shown. */
public class WorldTimeTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.open("world time");
        assertSame(GamePlay.worldTimeScreen, GamePlay.currentScreen);
    }

    /** Opens the entry panel for a slot, clears the saved name and presses the keys. */
    private static void enter(String option, int... keys) throws Exception {
        Phone.option(option);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(keys);
    }

    private static int shownMinutes() throws Exception {
        return ((Integer) Phone.field(GamePlay.worldTimeScreen, "hour24")).intValue() * 60
                + ((Integer) Phone.field(GamePlay.worldTimeScreen, "minuteOfHour")).intValue();
    }

    @Test
    public void rowsShowTheClockOfTheSavedLocalCityShiftedByEachCityOffset() throws Exception {
        // "KA" by multi-tap lists KABUL, KARACHI, KATHMANDU; down browses to the third
        enter("set local city", '5', '5', '2', Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.LEFT_SOFT);
        enter("set city2", '2', '2', '2', '4', '4', Phone.DOWN, Phone.LEFT_SOFT);
        assertEquals("KATHMANDU", GamePlay.appState.getCity(1));
        assertEquals("CHICAGO", GamePlay.appState.getCity(3));
        assertEquals(0, GamePlay.worldTimeScreen.mode);

        // after a frame the time fields hold the last row: CHICAGO, -6:00 from a clock on +5:45
        Calendar now = Calendar.getInstance();
        int expected = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - 345 - 360 + 1440) % 1440;
        int off = (shownMinutes() - expected + 1440) % 1440;
        assertTrue("shown " + shownMinutes() + ", expected " + expected, off <= 1 || off == 1439);
    }
}
