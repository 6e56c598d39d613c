/**
 * One saved reminder: the strings its record store slot holds, and that slot's number.
 */
final class Reminder {

    String day;
    String month;
    String note;
    String type;
    String alarm;
    /**
     * Slot number the strings were read from; rows are matched to store slots by this, not by list
     * position.
     */
    int recordId;

    /**
     * Creates an empty reminder whose fields are filled in one by one.
     */
    public Reminder() {
    }

    public Reminder(String day, String month, String note, String type, String alarm, int recordId) {
        this.day = day;
        this.month = month;
        this.note = note;
        this.type = type;
        this.alarm = alarm;
        this.recordId = recordId;
    }
}
