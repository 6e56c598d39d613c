import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The reminder screen: its list, its forms and the record store slots behind them. */
public class ReminderTest {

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

    /** Moves the form's focus box down until it is on the given box. */
    private static void focus(int box) throws Exception {
        while (((Integer) Phone.field(GamePlay.reminderScreen, "focus")).intValue() != box) {
            Phone.press(Phone.DOWN);
        }
    }

    /** Add New: moves the form's day by the given steps, types one letter and adds. */
    private static void add(int daySteps, int letterKey) throws Exception {
        Phone.option("Add New");
        focus(DAY);
        Phone.press(Phone.POUND);
        for (int i = 0; i < Math.abs(daySteps); i++) {
            Phone.press(daySteps > 0 ? Phone.DOWN : Phone.UP);
        }
        Phone.press(Phone.POUND);
        focus(NOTE);
        Phone.press(Phone.POUND, letterKey, Phone.POUND, Phone.LEFT_SOFT);
    }

    private static Reminder row(int i) {
        return (Reminder) GamePlay.entries.elementAt(i);
    }

    /** Selects the list row that holds the given slot and deletes it. */
    private static void deleteSlot(int slot) throws Exception {
        int row = 0;
        while (row(row).recordId != slot) {
            row++;
        }
        while (PositionParser.selectedRow < row) {
            Phone.press(Phone.DOWN);
        }
        while (PositionParser.selectedRow > row) {
            Phone.press(Phone.UP);
        }
        Phone.option("Delete");
    }

    @Test
    public void addAfterADeleteTakesAFreeSlot() throws Exception {
        add(1, '2');
        add(-1, '3');
        deleteSlot(1);
        add(0, '7');
        assertEquals(2, GamePlay.entries.size());
        String notes = row(0).note + row(1).note;
        assertTrue(notes, notes.equals("AP") || notes.equals("PA"));
        assertEquals(1, row(0).recordId + row(1).recordId);
    }

    @Test
    public void listStaysSortedAfterADelete() throws Exception {
        add(2, '2');
        add(-1, '3');
        add(-1, '7');
        deleteSlot(1);
        assertEquals(2, GamePlay.entries.size());
        Reminder first = row(0), second = row(1);
        int order = ReminderStore.monthIndex(first.month) * 100 + Integer.parseInt(first.day)
                - ReminderStore.monthIndex(second.month) * 100 - Integer.parseInt(second.day);
        assertTrue(first.day + " " + first.month + " before " + second.day + " " + second.month, order <= 0);
    }
}
