/**
 * Keeps only day and month; the other constructor arguments are ignored.
 */
final class IntPair {

    int day;
    int month;

    public IntPair() {
    }

    public IntPair(String title, int month, int day, String description, String note, int year, int index) {
        this.day = day;
        this.month = month;
    }
}
