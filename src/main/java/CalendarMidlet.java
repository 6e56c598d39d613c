/*
 * MIDlet entry point that runs an ad-manager step before and after the main calendar app. On first
 * entry, startApp builds a configuration table and hands control to the manager's start routine.
 * Once the manager's static startMainApp flag is set, startApp shows the shared GameCanvas
 * instead. constructorMainApp has to run before startMainApp, because it creates the display and
 * canvas that startMainApp shows. exitMIDlet clears the display and passes a fresh table to the
 * manager's end routine.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CalendarMidlet extends MIDlet 
{
    public Display display;
    public static GameCanvas canvas;
    static Hashtable configHashTable;
    /**
     * Stops a repeated startApp call, made before the flag is set, from building a second manager.
     */
    static boolean isStartInstanceRunning = false;
    protected void startMainApp() 
    {
        display.setCurrent(canvas);
    }
    protected void pauseMainApp() 
    {
    }
    protected void destroyApp(boolean unconditional) 
    {
	display.setCurrent(null);
    }
    
    public void exitMIDlet() 
    {
	// destroyApp only clears the current screen here, and the end routine runs after it.
	destroyApp(true);
	configHashTable = new Hashtable();
        configHashTable.put("cache","ZONE_ID_PLACEHOLDER");
        configHashTable.put("staticAdOnlyOnFailure","false");
        configHashTable.put("viewMandatory","false");
        configHashTable.put("zoneId","ZONE_ID_PLACEHOLDER");
        configHashTable.put("showAt","both");
        // Screen sizes are given as WIDTHxHEIGHT entries joined by '|'.
        configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition","0");
        configHashTable.put("showAds","true");
        VservManager vservManager=new VservManager(this, configHashTable);
        vservManager.showAtEnd();
    }
    
     protected void pauseApp()
    {
        // Before the main app has started, there is nothing to pause.
        if(!VservManager.startMainApp)
             return;
        pauseMainApp();
    }

    public void constructorMainApp()
    {
        display=Display.getDisplay(this);
        canvas=new GameCanvas(this);
        return ;
    }
   protected void startApp() 
   {
        if(VservManager.startMainApp)
        {
            startMainApp();
            return;
        }
       if(isStartInstanceRunning)
           return ;
       isStartInstanceRunning=true;
        configHashTable = new Hashtable();
        configHashTable.put("cache","ZONE_ID_PLACEHOLDER");
        configHashTable.put("staticAdOnlyOnFailure","false");
        configHashTable.put("zoneId","ZONE_ID_PLACEHOLDER");
        configHashTable.put("viewMandatory","false");
        configHashTable.put("staticAdPosition","0");
        configHashTable.put("showAt","both");
        configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds","true");
        VservManager vservManager=new VservManager(this, configHashTable);
        vservManager.showAtStart();
    }
}
