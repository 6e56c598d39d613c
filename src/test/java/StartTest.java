import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void startShowsTheCalendarOfTheCurrentMonthAndResumeShowsItAgain() throws Exception {
        Phone.start();
        assertSame(CalendarMidlet.canvas, Phone.display().getCurrent());
        assertSame(GamePlay.mainScreen, GamePlay.currentScreen);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), CalendarCanvas.month);

        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.display().getCurrent() instanceof AboutCanvas);
        MIDletBridge.getMIDletAccess().startApp();
        Phone.settle();
        assertSame(CalendarMidlet.canvas, Phone.display().getCurrent());
    }
}
