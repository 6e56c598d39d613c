/*
 * Checks that the MIDlet starts on the calendar of the current month even when no platform
 * property is set. It also checks that resuming after another screen took the display makes the
 * calendar current again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.util.MIDletSystemProperties;

public class StartTest {

    @Test
    public void startShowsTheCalendarOfTheCurrentMonthAndResumeShowsItAgain() throws Exception {
        // a phone that does not report its platform
        MIDletSystemProperties.applyToJavaSystemProperties = false;
        // With the emulator's properties no longer copied to system properties, clearing this one
        // leaves the MIDlet with no platform to read.
        System.clearProperty("microedition.platform");
        Phone.start();
        assertSame(CalendarMidlet.canvas, Phone.display().getCurrent());
        assertSame(GamePlay.mainScreen, GamePlay.currentScreen);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), CalendarCanvas.month);

        // another screen took the display while the MIDlet was paused
        MIDletBridge.getMIDletAccess().pauseApp();
        Phone.display().setCurrent(new Form("paused"));
        MIDletBridge.getMIDletAccess().startApp();
        // settle waits for the event thread and a painted frame before the display is checked.
        Phone.settle();
        assertSame(CalendarMidlet.canvas, Phone.display().getCurrent());
    }
}
