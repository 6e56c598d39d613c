/*
 * Drives the day calculator's four boxes by key presses. Focus moves between the boxes, # toggles
 * editing, down and up step the value, and a day stepped past either end of a month carries into
 * the neighbouring month. The left soft key calculates, and the resulting months and days are read
 * back from the screen's private fields by reflection. Every test first makes sure the calculator
 * screen is open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

/** The day calculator: From and To dates, the day carry and the months and days between them. */
public class DayCalculatorTest {

    /**
     * These are row numbers: a row's month box has the row's id, and its day box has the row's id
     * plus 2.
     */
    private static final int FROM = 0, TO = 1;

    @Before
    public void open() throws Exception {
        Phone.start();
        if (GamePlay.currentScreen != GamePlay.dayCalcScreen) {
            Phone.open("day calculator");
        }
    }

    private static int value(String name) throws Exception {
        return Phone.number(GamePlay.dayCalcScreen, name);
    }

    /** Moves the focus to a box: 0 From month, 1 To month, 2 From day, 3 To day. */
    private static void focus(int box) throws Exception {
        while (value("activeId") != box) {
            // The loop relies on down switching between the From and To rows and right switching
            // between month and day within one row, so boxes of different parity need down.
            Phone.press(value("activeId") % 2 != box % 2 ? Phone.DOWN : Phone.RIGHT);
        }
    }

    private static void step(int box, String name, int target) throws Exception {
        focus(box);
        Phone.step(GamePlay.dayCalcScreen, name, target);
    }

    /** Sets a row's day and month (0-11) through day 1, so no step carries into another month. */
    private static void date(int row, int day, int month) throws Exception {
        step(row + 2, "d" + row, 1);
        step(row, "m" + row, month);
        step(row + 2, "d" + row, day);
    }

    private static String calculate(int fromDay, int fromMonth, int toDay, int toMonth) throws Exception {
        date(FROM, fromDay, fromMonth);
        date(TO, toDay, toMonth);
        Phone.press(Phone.LEFT_SOFT);
        return value("months0") + " months " + value("days") + " days";
    }

    @Test
    public void daysCarryIntoTheNextMonthsAndCalculateWorksInBothOrders() throws Exception {
        date(FROM, 1, 2);
        focus(2);
        // Up steps 1 March back past the start of the month, giving 28 February, which is month 1.
        Phone.press(Phone.POUND, Phone.UP, Phone.POUND);
        assertEquals("28 1", value("d0") + " " + value("m0"));
        date(TO, 31, 0);
        focus(3);
        // 8 steps 31 January forward past the end of the month to 1 February.
        Phone.press(Phone.POUND, '8', Phone.POUND);
        assertEquals("1 1", value("d1") + " " + value("m1"));

        assertEquals("1 months 16 days", calculate(20, 0, 5, 2));
        // Swapping From and To must give the same result.
        assertEquals("1 months 16 days", calculate(5, 2, 20, 0));
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(GamePlay.mainScreen, GamePlay.currentScreen);
    }

    @Test
    public void calculateCountsWholeMonthsAndLeftoverDays() throws Exception {
        assertEquals("0 months 7 days", calculate(12, 4, 5, 4));
        assertEquals("0 months 7 days", calculate(5, 4, 12, 4));
        assertEquals("0 months 0 days", calculate(5, 4, 5, 4));
        assertEquals("3 months 2 days", calculate(7, 8, 5, 5));
        assertEquals("3 months 2 days", calculate(5, 5, 7, 8));
    }
}
