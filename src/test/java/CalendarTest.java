/*
 * Checks that the calendar opens on a month of the current year whose first weekday agrees with
 * java.util.Calendar, and how the selected day moves. Arrows and digit keys step it by one day or
 * one week, 7 and 9 change the month, and stepping past either end of a month lands on day 1 of
 * the neighbouring month, wrapping between December and January.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/** The month calendar: the month it opens on and the moves of the selected day. */
public class CalendarTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void monthsAreLaidOutInTheCurrentYear() throws Exception {
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), CalendarCanvas.year);
        now.set(Calendar.DATE, 1);
        now.set(Calendar.MONTH, CalendarCanvas.month);
        // firstWeekday uses Calendar's numbering, 1 for Sunday through 7 for Saturday.
        assertEquals(now.get(Calendar.DAY_OF_WEEK), CalendarCanvas.firstWeekday);
    }

    private static void at(int month, int day) {
        assertEquals("month", month, CalendarCanvas.month);
        assertEquals("day", day, GamePlay.mainScreen.selectedDay);
    }

    @Test
    public void arrowsAndDigitsMoveTheDayAndStepPastEitherEndOfTheMonth() throws Exception {
        while (CalendarCanvas.month != 10) {
            Phone.press('9');
        }
        Phone.press('9');
        at(11, 1);
        // Right and 6 add one day each, and down and 8 add seven: 1 + 1 + 1 + 7 + 7 = 17.
        Phone.press(Phone.RIGHT, '6', Phone.DOWN, '8');
        at(11, 17);
        Phone.press(Phone.LEFT, '4', Phone.UP, '2');
        at(11, 1);
        Phone.press(Phone.UP);
        at(10, 1);

        // past the last day of December: January, day 1, with its own colours and image
        Phone.press('9', '8', '8', '8', '8');
        // December 1 plus four presses of 8 is 1 + 28 = 29, so the next week step runs past the
        // month's end.
        at(11, 29);
        int decemberColor = Theme.bgColor;
        Object decemberImage = Theme.backgroundImage;
        Phone.press(Phone.DOWN);
        at(0, 1);
        assertTrue(decemberColor != Theme.bgColor);
        assertNotSame(decemberImage, Theme.backgroundImage);
        Phone.press('7');
        at(11, 1);
        Phone.press('9');
        at(0, 1);
    }
}
