import static org.junit.Assert.assertEquals;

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
    public void opensOnTodayOfTheCurrentYear() throws Exception {
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), CalendarCanvas.year);
        assertEquals(now.get(Calendar.DATE), GamePlay.mainScreen.selectedDay);
        now.set(Calendar.DATE, 1);
        assertEquals(now.get(Calendar.DAY_OF_WEEK), CalendarCanvas.firstWeekday);
    }
}
