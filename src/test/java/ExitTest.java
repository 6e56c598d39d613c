/*
 * Checks that the right soft key on the calendar puts the canvas into exit mode, and that the
 * MIDlet ends with its exit counter at sixty frames or more.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void rightSoftKeyOnTheCalendarEndsTheMidletAfterSixtyFrames() throws Exception {
        Phone.start();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(CalendarCanvas.EXIT_MODE, CalendarCanvas.mode);
        assertSame(GameCanvas.midlet, MIDletBridge.getCurrentMIDlet());

        long end = System.currentTimeMillis() + 10000;
        // Each repaint drives one frame, and the loop waits up to ten seconds for the MIDlet to
        // stop being the current one.
        while (MIDletBridge.getCurrentMIDlet() == GameCanvas.midlet && System.currentTimeMillis() < end) {
            CalendarMidlet.canvas.repaint();
            Thread.sleep(10);
        }
        assertTrue("the MIDlet did not end", MIDletBridge.getCurrentMIDlet() != GameCanvas.midlet);
        assertTrue(Phone.number(GamePlay.mainScreen, "exitCounter") >= 60);
    }
}
