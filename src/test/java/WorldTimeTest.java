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
        // The key clears the saved name, so the keys type into an empty field.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(keys);
    }

    /** A saved city, read on the event thread, where the frames read them too. */
    private static String city(final int slot) throws Exception {
        final String[] name = new String[1];
        Phone.run(new Runnable() {
            public void run() {
                name[0] = GamePlay.appState.getCity(slot);
            }
        });
        return name[0];
    }

    /** The last row's time, read on the event thread: each frame rewrites it row by row. */
    private static int shownMinutes() throws Exception {
        // A one-element array lets the Runnable hand its result back.
        final int[] minutes = new int[1];
        Phone.run(new Runnable() {
            public void run() {
                try {
                    minutes[0] = Phone.number(GamePlay.worldTimeScreen, "hour24") * 60
                            + Phone.number(GamePlay.worldTimeScreen, "minuteOfHour");
                } catch (Exception e) {
                    // Runnable.run cannot throw the checked reflection exceptions, so they are
                    // wrapped.
                    throw new RuntimeException(e);
                }
            }
        });
        return minutes[0];
    }

    @Test
    public void rowsShowTheClockOfTheSavedLocalCityShiftedByEachCityOffset() throws Exception {
        // "KA" by multi-tap lists KABUL, KARACHI, KATHMANDU; down browses to the third
        enter("set local city", '5', '5', '2', Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.LEFT_SOFT);
        // '2' three times gives C and '4' twice gives H. One down selects the first match,
        // CHICAGO, saved in slot 3.
        enter("set city2", '2', '2', '2', '4', '4', Phone.DOWN, Phone.LEFT_SOFT);
        assertEquals("KATHMANDU", city(1));
        assertEquals("CHICAGO", city(3));
        assertEquals(0, GamePlay.worldTimeScreen.mode);

        // after a frame the time fields hold the last row: CHICAGO, -6:00 from a clock on +5:45
        Calendar now = Calendar.getInstance();
        // 345 is 5:45 and 360 is 6:00 in minutes. 1440 keeps the sum positive before the modulo: a
        // clock at 10:00 gives 600 - 705 + 1440 = 1335, 22:15.
        int expected = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - 345 - 360 + 1440) % 1440;
        int shown = shownMinutes();
        // The minute may turn between the two readings, so one minute either way passes. 1439 is
        // -1.
        int off = (shown - expected + 1440) % 1440;
        assertTrue("shown " + shown + ", expected " + expected, off <= 1 || off == 1439);
    }

    @Test
    public void entryRefusesUnknownNamesAndStopsAtThirteenCharacters() throws Exception {
        String saved = city(2);
        // '0' starts no known name, so nothing is typed.
        enter("set city1", '0');
        assertEquals("", Phone.field(GamePlay.worldTimeScreen, "input"));
        // KA is only a prefix, so saving is refused: the panel stays in mode 2 and the saved city
        // is unchanged.
        Phone.press('5', '5', '2', Phone.LEFT_SOFT);
        assertEquals("KA", Phone.field(GamePlay.worldTimeScreen, "input"));
        assertEquals(2, GamePlay.worldTimeScreen.mode);
        assertEquals(saved, city(2));

        // Thirteen more presses would give 15 characters. Input stops at 13.
        Phone.press('3', '4', '3', '4', '3', '4', '3', '4', '3', '4', '3', '4', '3');
        assertEquals("KADGDGDGDGDGD", Phone.field(GamePlay.worldTimeScreen, "input"));

        // the right soft key clears the name, then goes back
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, GamePlay.worldTimeScreen.mode);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, GamePlay.worldTimeScreen.mode);
    }
}
