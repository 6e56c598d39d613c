/*
 * Exercises the reminder screen through its options menu and forms, and checks the reminders held
 * in GamePlay.entries, each tied to a record store slot by its recordId. A reminder is either
 * typed in through the Add New form by key presses or saved straight to a slot on the event
 * thread. The class opens the screen once and deletes all reminders before each test, so every
 * test starts on an empty list with free slots. The checks read the list's order, the slots'
 * contents and the screen's private fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assume.assumeTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The reminder screen: its list, its forms and the record store slots behind them. */
public class ReminderTest {

    /**
     * These are the ids of the form's note box and day box, as the screen's focus field holds
     * them.
     */
    private static final int NOTE = 12, DAY = 15;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.open("reminder");
        assertSame(GamePlay.reminderScreen, GamePlay.currentScreen);
    }

    @Before
    public void emptyList() throws Exception {
        if (GamePlay.entries.size() > 0) {
            Phone.option("Delete All");
        }
        assertEquals(0, GamePlay.entries.size());
    }

    private static int value(String name) throws Exception {
        return Phone.number(GamePlay.reminderScreen, name);
    }

    /** Moves the form's focus box down until it is on the given box. */
    private static void focus(int box) throws Exception {
        // Only down is pressed, so the loop relies on down cycling through every box.
        while (value("focus") != box) {
            Phone.press(Phone.DOWN);
        }
    }

    /** Add New on the given day and month (0-11), with a one-letter note typed by one key. */
    private static void add(int day, int month, int letterKey) throws Exception {
        Phone.option("Add New");
        focus(DAY);
        // The day goes to 1 before the month changes, and right and left move between the day box
        // and the month box.
        Phone.step(GamePlay.reminderScreen, "newDay", 1);
        Phone.press(Phone.RIGHT);
        Phone.step(GamePlay.reminderScreen, "newMonth", month);
        Phone.press(Phone.LEFT);
        Phone.step(GamePlay.reminderScreen, "newDay", day);
        focus(NOTE);
        // # starts typing, one press of the key gives its first letter, # stops typing, and the
        // left soft key saves.
        Phone.press(Phone.POUND, letterKey, Phone.POUND, Phone.LEFT_SOFT);
    }

    private static Reminder row(int i) {
        return (Reminder) GamePlay.entries.elementAt(i);
    }

    /**
     * Finds the entry whose recordId is the slot, or returns null when no entry has it.
     */
    private static Reminder slot(int slot) {
        for (int i = 0; i < GamePlay.entries.size(); i++) {
            if (row(i).recordId == slot) {
                return row(i);
            }
        }
        return null;
    }

    /** Moves the list's selection to the row that holds the given slot. */
    private static void select(int slot) throws Exception {
        int row = GamePlay.entries.indexOf(slot(slot));
        while (PositionParser.selectedRow < row) {
            Phone.press(Phone.DOWN);
        }
        while (PositionParser.selectedRow > row) {
            Phone.press(Phone.UP);
        }
    }

    /** Saves a reminder straight to a slot, on the event thread, as the forms do. */
    private static void save(final int slot, final String day, final String month) throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                // The fields are the day, the month name, the note, the type, the alarm and the
                // slot as text, and the slot is passed again as the second argument.
                GamePlay.appState.saveReminders(new String[] {day, month, "N" + slot, "General", "0", "" + slot}, slot);
            }
        });
    }

    @Test
    public void addEditAndReadBackFromTheRecordStores() throws Exception {
        add(20, 11, '2');
        add(21, 11, '3');
        // Add with an empty note saves nothing and stays on the form
        Phone.option("Add New");
        Phone.press(Phone.LEFT_SOFT);
        // Mode 1 is the add form, so the save was refused.
        assertEquals(1, PositionParser.screenMode);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, GamePlay.entries.size());

        select(0);
        Phone.option("Edit");
        assertEquals(2, PositionParser.screenMode);
        focus(NOTE);
        // Typing 9 on the edit form appends W to the note A, which gives AW.
        Phone.press(Phone.POUND, '9', Phone.POUND, Phone.LEFT_SOFT);
        assertEquals(0, PositionParser.screenMode);

        Phone.run(new Runnable() {
            public void run() {
                // A fresh ReminderStore is built on the event thread, so the entries checked below
                // are the ones read back from the record stores.
                new ReminderStore();
            }
        });
        assertEquals(2, GamePlay.entries.size());
        Reminder edited = slot(0), other = slot(1);
        assertEquals("20 Dec AW Birthday 0", edited.day + " " + edited.month + " " + edited.note + " " + edited.type + " " + edited.alarm);
        assertEquals("21 Dec D", other.day + " " + other.month + " " + other.note);
    }

    @Test
    public void deleteDeleteBeforeDateAndDeleteAll() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // On the first of January, yesterday falls in December, a later month than the one shown,
        // so the test is skipped.
        assumeTrue("no earlier date in this year", day.get(Calendar.MONTH) <= CalendarCanvas.month);
        add(CalendarCanvas.today, CalendarCanvas.month, '2');
        add(day.get(Calendar.DATE), day.get(Calendar.MONTH), '3');
        // Slots 0, 1 and 2 hold A for today, D for yesterday and P for today.
        add(CalendarCanvas.today, CalendarCanvas.month, '7');

        select(2);
        Phone.option("Delete");
        assertEquals(2, GamePlay.entries.size());
        assertEquals(null, slot(2));
        // Delete B4 Date removes only yesterday's D, which leaves today's A.
        Phone.option("Delete B4 Date");
        assertEquals(1, GamePlay.entries.size());
        assertEquals("A", row(0).note);
        Phone.option("Delete All");
        assertEquals(0, GamePlay.entries.size());
    }

    @Test
    public void addAfterADeleteTakesAFreeSlot() throws Exception {
        add(20, 11, '2');
        add(5, 11, '3');
        select(1);
        Phone.option("Delete");
        // The new reminder P takes slot 1, which the delete freed, and not slot 2.
        add(9, 11, '7');
        assertEquals(2, GamePlay.entries.size());
        assertEquals("A", slot(0).note);
        assertEquals("P", slot(1).note);
    }

    @Test
    public void listStaysSortedAfterADelete() throws Exception {
        add(20, 11, '2');
        add(10, 11, '3');
        add(5, 11, '7');
        select(1);
        Phone.option("Delete");
        // Deleting the reminder on day 10 leaves days 5 and 20 in order.
        assertEquals("5 20", row(0).day + " " + row(1).day);
    }

    @Test
    public void listIsSortedByMonthThenDayAsNumbers() throws Exception {
        save(0, "10", "Mar");
        save(1, "1", "Sept");
        save(2, "9", "Mar");
        save(3, "20", "Jan");
        String order = "";
        for (int i = 0; i < GamePlay.entries.size(); i++) {
            order += row(i).day + " " + row(i).month + ", ";
        }
        // Days compare as numbers, so 9 Mar comes before 10 Mar, and months compare by their
        // index, so Sept comes after Mar.
        assertEquals("20 Jan, 9 Mar, 10 Mar, 1 Sept, ", order);
        assertEquals(8, ReminderStore.monthIndex("Sept"));
        // Sept maps to 8, while Sep gives 0, the same index as Jan.
        assertEquals(0, ReminderStore.monthIndex("Sep"));
    }

    @Test
    public void aLongRecordIsReadWithTheSlotsAfterIt() throws Exception {
        // The 250-character note makes slot 0 a long record, and the slot after it must still be
        // read.
        final String note = new String(new char[250]).replace('\0', 'N');
        Phone.run(new Runnable() {
            public void run() {
                GamePlay.appState.saveReminders(new String[] {"1", "Jan", note, "General", "0", "0"}, 0);
            }
        });
        save(1, "2", "Jan");
        assertEquals(2, GamePlay.entries.size());
        assertEquals(note, row(0).note);
    }

    @Test
    public void deleteScrollsTheListBackToTheTop() throws Exception {
        for (int i = 0; i < 8; i++) {
            save(i, "" + (i + 1), "Jan");
        }
        select(7);
        // With eight rows the list scrolls to show the last one, and the offset then reads -1.
        assertEquals(-1, value("scrollOffset"));
        Phone.option("Delete");
        assertEquals(0, value("scrollOffset"));
    }

    @Test
    public void theCalendarBoxesTheSelectedDaysFirstReminder() throws Exception {
        save(0, "1", "Dec");
        // The right soft key returns to the calendar, and 9 then steps to November and once more
        // to December, which selects its day 1.
        Phone.press(Phone.RIGHT_SOFT);
        int startMonth = CalendarCanvas.month;
        while (CalendarCanvas.month != 10) {
            Phone.press('9');
        }
        Phone.press('9');
        // Day 1 holds the saved reminder, so its box is shown, while day 2 has no reminder.
        assertEquals(true, Phone.field(GamePlay.mainScreen, "infoShown"));
        Phone.press(Phone.RIGHT);
        assertEquals(false, Phone.field(GamePlay.mainScreen, "infoShown"));
        // 9 wraps from December through January back to the month the test began on, and the
        // reminder screen is opened again for the tests that follow.
        while (CalendarCanvas.month != startMonth) {
            Phone.press('9');
        }
        Phone.open("reminder");
    }

    @Test
    public void noteCyclesByMultiTapAndStopsAtNineCharacters() throws Exception {
        Phone.option("Add New");
        focus(NOTE);
        Phone.press(Phone.POUND, '2', '2', '2');
        assertEquals("C", GamePlay.reminderScreen.addNote);
        Phone.press('2', '2');
        // Five taps of 2 wrap back to A.
        assertEquals("A", GamePlay.reminderScreen.addNote);
        // clear, then the same key at once: a new letter, not the next one of the cleared letter
        Phone.press(Phone.CLEAR, '2');
        assertEquals("A", GamePlay.reminderScreen.addNote);
        // Each new key starts a new letter. After A only eight more letters fit, so the last two
        // presses are dropped.
        Phone.press('3', '4', '5', '4', '5', '4', '5', '4', '5', '4');
        assertEquals("ADGJGJGJG", GamePlay.reminderScreen.addNote);
        Phone.press(Phone.POUND, Phone.RIGHT_SOFT);
        // Leaving the form clears the note typed on it.
        assertEquals("", GamePlay.reminderScreen.addNote);
    }

    @Test
    public void fifteenRemindersAtMost() throws Exception {
        for (int i = 0; i < 15; i++) {
            save(i, "1", "Jan");
        }
        assertEquals(15, GamePlay.entries.size());
        Phone.option("Add New");
        focus(NOTE);
        // With fifteen reminders saved, a sixteenth reminder with the note M is refused and the
        // form stays open.
        Phone.press(Phone.POUND, '6', Phone.POUND, Phone.LEFT_SOFT);
        assertEquals(1, PositionParser.screenMode);
        assertEquals(15, GamePlay.entries.size());
        Phone.press(Phone.RIGHT_SOFT);
    }
}
