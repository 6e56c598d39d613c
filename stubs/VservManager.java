import java.util.Hashtable;

/**
 * Stand-in for the Vserv ad SDK: it shows no ads. At the start it hands straight over to the
 * MIDlet's main app; at the end it ends the MIDlet.
 */
public class VservManager {

    static boolean startMainApp = false;

    private CalendarMidlet midlet;

    public VservManager(CalendarMidlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
