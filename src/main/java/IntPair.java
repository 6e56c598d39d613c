/**
 * Keeps only a city's GMT offset, in hours and minutes; the other constructor arguments are
 * ignored.
 */
final class IntPair {

    int minutes;
    int hours;

    public IntPair() {
    }

    public IntPair(String name, int hours, int minutes, String latitude, String longitude, int mapX, int mapY) {
        this.minutes = minutes;
        this.hours = hours;
    }
}
