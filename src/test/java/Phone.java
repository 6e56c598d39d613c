import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless runner and presses the phone's keys the way the
 * host does: queued on the emulator's event thread, then waited for and painted.
 */
final class Phone {

    /**
     * Negative codes are the emulated device's soft, arrow, fire and clear keys. STAR and POUND
     * are the character codes of '*' and '#', as digits are passed as '0' to '9'.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
            FIRE = -5, CLEAR = -8, STAR = 42, POUND = 35;

    private static boolean started;

    /** Starts the MIDlet once per test JVM and waits until the calendar has loaded. */
    static synchronized void start() throws Exception {
        // Headless.main runs only once per JVM. Later calls only wait until the calendar is
        // loaded.
        if (!started) {
            started = true;
            // The system class loader makes the MIDlet's classes the same ones the tests
            // reference, so their static fields are shared.
            Headless.main(new String[] {"--appclassloader", "system", "CalendarMidlet"});
        }
        // Loading gets 20 s before the start fails.
        long end = System.currentTimeMillis() + 20000;
        while (!loaded() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("the calendar did not load", loaded());
        Thread.sleep(300);
        settle();
    }

    /** The canvas is shown and has left its loading state for the calendar. */
    private static boolean loaded() throws Exception {
        return CalendarMidlet.canvas != null && Theme.backgroundImage != null
                && display().getCurrent() == CalendarMidlet.canvas
                && ((Byte) field(CalendarMidlet.canvas, "state")).byteValue() == 2;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void down(int code) throws Exception {
        // Settling after every key makes the next key and any assertion see its effect.
        display().keyPressed(code);
        settle();
    }

    static void up(int code) throws Exception {
        display().keyReleased(code);
        settle();
    }

    static void press(int... codes) throws Exception {
        for (int code : codes) {
            down(code);
            up(code);
        }
    }

    /** From the calendar: fire opens its menu, up moves to the item, fire selects it. */
    static void open(String label) throws Exception {
        press(FIRE);
        choose(GamePlay.mainScreen, label);
    }

    /** Opens the current screen's options menu with the left soft key and selects the item. */
    static void option(String label) throws Exception {
        press(LEFT_SOFT);
        choose(GamePlay.currentScreen, label);
    }

    private static void choose(ItemScreen screen, String label) throws Exception {
        assertTrue(ItemScreen.active);
        // The loop is bounded by the item count, so a label that is missing stops after one full
        // cycle and fires on whatever is then selected.
        for (int i = 0; i < screen.itemList.items.size() && !screen.itemList.getSelectedLabel().equals(label); i++) {
            press(UP);
        }
        press(FIRE);
    }

    /** A screen's private state, read as the program holds it. */
    static Object field(Object screen, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    static int number(Object screen, String name) throws Exception {
        // Only int fields can be read this way; another type fails the cast.
        return ((Integer) field(screen, name)).intValue();
    }

    /** With editing toggled on by #, steps a value with down and up until it is the target. */
    static void step(Object screen, String name, int target) throws Exception {
        press(POUND);
        while (number(screen, name) != target) {
            // Down raises the value and up lowers it.
            press(number(screen, name) < target ? DOWN : UP);
        }
        press(POUND);
    }

    /** Runs work on the event thread, where keys and paints run, and waits for it. */
    static void run(final Runnable work) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so its completion means earlier keys
        // have been handled.
        Display.getDisplay(GameCanvas.midlet).callSerially(new Runnable() {
            public void run() {
                work.run();
                done.countDown();
            }
        });
        // An event thread that is blocked fails the test after 10 s instead of hanging it.
        assertTrue("the event thread did not answer", done.await(10, TimeUnit.SECONDS));
    }

    /** Waits until the event thread has handled what was queued, then for a painted frame. */
    static void settle() throws Exception {
        run(new Runnable() {
            public void run() {
            }
        });
        // serviceRepaints returns only after the requested paint has finished.
        CalendarMidlet.canvas.repaint();
        CalendarMidlet.canvas.serviceRepaints();
    }
}
