/*
 * Draws a month grid with a header, a weekday row and day numbers, marks today and the selected
 * day, and shows the note of a matching reminder in a box above the grid. The navigation keys move
 * the selected day and roll over into the next or previous month through changeMonth. changeMonth
 * recomputes where the grid starts, resets the selection to day 1 and reloads the month's image
 * and colours from Theme. The month, year and grid fields are static: recomputeMonth sets them and
 * paintDays walks them. The right soft key switches to an exit mode in which render counts frames
 * before asking the midlet to exit.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CalendarCanvas extends ItemScreen {

    private Menu menu;
    static final int CALENDAR_MODE = 0;
    static final int EXIT_MODE = 1;
    /**
     * Indexed by the zero-based Calendar.MONTH value; recomputeMonth takes lastDay from here, and
     * onKey checks for day overflow against it.
     */
    static int[] daysInMonth =
    {
        31,29,31,30,
        31,30,31,31,
        30,31,30,31
    };
    static String[] monthNames =
    {
        "Jan","Feb","Mar","Apr","May","Jun",
        "Jul","Aug","Sept","Oct","Nov","Dec"
    };
 /**
  * Indexed by month like monthNames and appended to the header, so it needs one entry per month.
  */
 private static String[] cityNames={"Mecca","Madina","Baghdad","KGN","Khwaja Nizamuddin","Waris Ali","Ala Hazarat","Kalyar Sharif","Makhdum Shah","Haji Ali","Mama Haji Ali","Jama Masjid"};
    /**
     * Slot 0 is a blank filler; paintWeekdays starts at index 1, so SU lands in the first column.
     */
    static String[] weekdayNames =
    {
        " ","SU","MO","TU","WE","TH","FR","SA"
    };
    private int gridX;
    private Calendar calendar = Calendar.getInstance();
    /**
     * today, year and month come from the current date at construction; firstWeekday, firstCell
     * and lastDay are set by recomputeMonth; cellDay is the running counter that paintDays
     * advances.
     */
    static int today,year,month,firstWeekday;
    static int firstCell,cellDay,lastDay;
    /**
     * The selected day of the displayed month; onKey can push it out of range just before
     * changeMonth resets it to 1.
     */
    int selectedDay;
    /**
     * The month at launch; today's highlight is drawn only while the displayed month equals it.
     */
    private int startMonth;
     static int mode;
     private int exitCounter;
     /**
      * Cleared by every navigation key and set in paintDays when a matching reminder of type 0 to
      * 3 is drawn.
      */
     private boolean infoShown;
     boolean dirty;

    public CalendarCanvas() {
        today = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year=calendar.get(Calendar.YEAR);
        startMonth= month;
        selectedDay=today;
        // This must follow the month and year assignments, because the grid is built from them.
        recomputeMonth();
        // Ids 1 to 4 are what Menu.getSelectedId returns for these labels.
        menu=new Menu(0);

        menu.addItem(1,"help");
        menu.addItem(2,"reminder");
        menu.addItem(3,"world time");
        menu.addItem(4,"day calculator");

        setItemList(menu);
       
        infoShown=false;
        exitCounter=0;
        mode=CALENDAR_MODE;
    }
    
    /**
     * Finds the weekday of the 1st of month/year with a fresh Calendar and derives the grid start
     * from it. DAY_OF_WEEK runs from 1 (Sunday) to 7, so firstCell = 2 - firstWeekday puts day 1
     * under its weekday. For a month starting on Wednesday (4), firstCell is -2: columns 0 to 2
     * hold -2, -1 and 0 and stay blank, and day 1 falls in column 3, under WE.
     */
    void recomputeMonth(){
        Calendar calendar  = Calendar.getInstance();

        calendar.set(Calendar.DATE,1);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.YEAR,year);

        firstWeekday=calendar.get(Calendar.DAY_OF_WEEK);

        firstCell = -1*(firstWeekday - 2) ;
        cellDay=firstCell;

        lastDay = daysInMonth[month];
    }

    final void render(Graphics g) {
        if(mode==CALENDAR_MODE)
        {
         g.setColor(0);
        int fontheight=Font.getDefaultFont().getHeight();
        // A black strip one font height plus 6 pixels tall sits behind the header text.
        g.fillRect(0,0,GameCanvas.screenWidth,fontheight+6);

        g.setColor(255);
        // The header shows the month abbreviation, the year and the name at the same month index,
        // centred at the top.
        g.drawString(monthNames[month]+" "+year+" "+cityNames[month], GameCanvas.screenWidth>>1, 0,Graphics.HCENTER|Graphics.TOP);
        paintButtons(g);
        paintWeekdays(g);
        // paintDays starts from cellDay as it was left, which it resets to firstCell after
        // finishing each month.
        paintDays(g);
      
        }else if(mode==EXIT_MODE)
        {
        // In EXIT_MODE each frame adds one to the counter, and after 60 frames the end ad exit
        // runs.
        exitCounter++;
        if(exitCounter>=60)
            GameCanvas.midlet.exitMIDlet();
        }
    }
    private void paintButtons(Graphics g)
        {
        // Seven bar images 22 pixels apart starting at x=27, the same column pitch that the
        // weekday labels and day cells use.
        gridX=0;
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for(int column=0;column<7;column++)
        {
            g.drawImage(GamePlay.verticalBar,gridX+27,70 , Graphics.TOP|Graphics.LEFT);
           gridX=gridX+22;
        }
            g.setColor(0);
            int posx=GameCanvas.screenWidth-Font.getDefaultFont().stringWidth("About")-2;
            int posy=GameCanvas.screenHeight-Font.getDefaultFont().getHeight()-2;
            g.drawString("About", 2, posy, Graphics.TOP|Graphics.LEFT);
            g.drawString("Exit", posx,posy, Graphics.TOP|Graphics.LEFT);
        }
    private static void paintWeekdays(Graphics g){
    
        for(int day=1;day < weekdayNames.length;day++){
            // The label at index day goes in column day-1, at x = 28 + 22*(day-1), above the day
            // cells.
            GamePlay.drawSmallText(weekdayNames[day], 28+(day-1)*22, 72, g);
        }
    }
    /**
     * Walks up to 6 rows of 7 cells and gives each cell one cellDay value, drawing only positive
     * values so the cells before day 1 stay blank. Each cell's box sits at x = 28 + 22*j and y =
     * 88 + 16*i. Once lastDay is drawn, cellDay goes back to firstCell and the method returns, so
     * the next call starts again from the top-left.
     */
    private void paintDays(Graphics g){
        for(int i=0;i < 6; i++){
            for(int j=0;j < 7; j++) {
                if(cellDay > 0) {
                    // Today is marked only while the displayed month is the launch month.
                    if(cellDay == today&&month==startMonth) {
                        g.setColor(Theme.todayColor);
                        g.fillRect(28+j*22,88+(i<<4),15,13);
                    }
                    // The selected cell is filled and outlined over any today marking, and then
                    // the reminders are scanned for one on this day and month.
                    if(selectedDay == cellDay) {
                        g.setColor(Theme.bgColor);
                        g.fillRect(28+j*22,88+(i<<4),15,13);
                        g.setColor(0);
                        g.drawRect(28+j*22,88+(i<<4),15,13);
                        for(int count=0;count<GamePlay.entries.size();count++)
                        {
                            Reminder reminder=(Reminder) GamePlay.entries.elementAt(count);
                            // A reminder's day and month are strings; the month is converted by
                            // ReminderStore.monthIndex so it can be compared with month.
                            int reminderDay=Integer.parseInt(reminder.day);
                            int reminderMonth=ReminderStore.monthIndex(reminder.month);
                            if(selectedDay==reminderDay&&month==reminderMonth)
                            {
                                g.setColor(Theme.bgColor);
                                g.fillRect(40,44,100,16);
                                g.setColor(0);
                                g.drawRect(40, 44, 100, 16);
                                GamePlay.drawGlyphText(reminder.note, 40+2, 44+6, g, 1);
                                // Each reminder type index from 0 to 3 narrows the clip to a
                                // different small rectangle at x=10, y=44, left of the note box.
                                if(PositionParser.typeIndexOf(reminder.type)==0)
                                {
                                    g.setClip(10, 44, 15, 17);
                                    if(!infoShown)
                                    {
                                        Integer.parseInt(reminder.alarm);
                                        infoShown=true;
                                    }
                                }
                                else if(PositionParser.typeIndexOf(reminder.type)==1)
                                {
                                    g.setClip(10, 44, 21, 15);
                                    if(!infoShown)
                                    {
                                        Integer.parseInt(reminder.alarm);
                                        infoShown=true;
                                    }
                                }
                                else if(PositionParser.typeIndexOf(reminder.type)==2)
                                {
                                    g.setClip(10, 44, 17, 14);
                                    if(!infoShown)
                                    {
                                        Integer.parseInt(reminder.alarm);
                                        infoShown=true;
                                    }
                                }
                                else if(PositionParser.typeIndexOf(reminder.type)==3)
                                {
                                    g.setClip(10, 44, 20, 16);
                                    if(!infoShown)
                                    {
                                        Integer.parseInt(reminder.alarm);
                                        infoShown=true;
                                    }
                                }
                                // Only the first matching reminder is shown for the selected day.
                                break;
                            }
                        }
                    }
                    // One-digit numbers start 2 pixels further right so they sit nearer the middle
                    // of the cell.
                    if(cellDay<10)
                    GamePlay.drawSmallText(Integer.toString(cellDay),31+j*22,91+(i<<4),g);
                    else
                    GamePlay.drawSmallText(Integer.toString(cellDay),29+j*22,91+(i<<4),g);
                }
                // The counter also advances on blank cells, so the leading cells count up toward
                // day 1.
                cellDay++;
                if(cellDay > lastDay){
                    cellDay = firstCell;
                    return;
                }
            }
        }
    }

    // dir 0 moves to the next month, any other value to the previous one
    private void changeMonth(int dir){
        if(dir==0){
            month++;
            if(month > 11){
                // The month wraps from 11 to 0 and from 0 to 11; year is left as it is.
                month = 0;
            }
        }else{
            month--;
            if(month < 0){
                month = 11;
            }
        }

        recomputeMonth();
        // Day 1 is selected after every month change in either direction, so moving left from day
        // 1 lands on the 1st of the previous month.
        selectedDay = 1;
        // Loads and scales the image for the new month, copies it into the background, then
        // applies the colour pair for the same index, so the image and highlights follow the
        // displayed month.
        Theme.loadMonthImage(month);
        Theme.backgroundImage=Image.createImage(Theme.monthImage);
        Theme.setThemeColors(month);

    }
    public final void onKey(int keyCode, int gameAction)
    {
        // Keys 7 and 9 jump a whole month back or forward.
        if(keyCode==Canvas.KEY_NUM7)
                    {
                        infoShown=false;
                        changeMonth(1);
                        return;
                    }
                    else if(keyCode==Canvas.KEY_NUM9)
                    {
                        infoShown=false;
                        changeMonth(0);
                        return;
                    }
                    // The arrows and keypad 2/4/6/8 move the selection by one day or one week;
                    // leaving the month's range calls changeMonth in that direction and ends
                    // handling. Each navigation key clears infoShown so that paintDays handles the
                    // reminder of the newly selected day.
                    if (gameAction==Canvas.RIGHT||keyCode==Canvas.KEY_NUM6)
                    {
                        infoShown=false;
                        selectedDay++;
                        if (selectedDay>daysInMonth[month])
                        {
                            changeMonth(0);
                            return;
                        }
                    }
                    else if (gameAction==Canvas.LEFT||keyCode==Canvas.KEY_NUM4)
                    {
                        infoShown=false;
                        selectedDay--;
                        if (selectedDay<=0)
                        {
                            changeMonth(1);
                            return;
                        }
                    }
                    else if (gameAction==Canvas.UP||keyCode==Canvas.KEY_NUM2)
                    {
                        infoShown=false;
                        selectedDay-=7;
                        if (selectedDay<=0)
                        {
                            changeMonth(1);
                            return;
                        }
                    }
                    else if (gameAction==Canvas.DOWN||keyCode==Canvas.KEY_NUM8)
                    {
                        infoShown=false;
                        selectedDay+=7;
                        if (selectedDay>daysInMonth[month])
                        {
                            changeMonth(0);
                            return;
                        }
                    }
                    else if (gameAction==Canvas.FIRE||keyCode==Canvas.KEY_NUM5)
                    {
                        // fire opens the options menu
                        ItemScreen.active = true;
                    }
                    else if(keyCode==GameCanvas.leftSoftKeyCode)
                    {
                        // left soft key is ignored on this screen
                    }
                    else if (keyCode==GameCanvas.rightSoftKeyCode)
                    {
                    // From here render counts frames up to 60 and then asks the midlet to exit.
                    infoShown=false;
                    mode=EXIT_MODE;
                    }
    }
}
