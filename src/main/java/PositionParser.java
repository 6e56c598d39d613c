/*
 * Drives the reminder screen on an MIDP canvas: render draws the reminder list (screenMode 0, 3,
 * 4, 5), the add form (1) or the edit form (2), and onKey moves the selection or the form focus,
 * or changes a field value. Reminders come from the shared GamePlay.entries vector and are
 * written, deleted and reloaded through GamePlay.appState. The list and form code read an entry
 * into shared text fields through loadReminder. Form fields are addressed by focus codes 12 note,
 * 13 type, 14 alarm, 15 day and 16 month, and the # key switches between moving the focus and
 * changing the focused value, including multi-tap typing of the note. Several fields are static,
 * so the mode, selection, add-form alarm choice and multi-tap state outlive one instance.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Reminder screen: list of reminders plus the add and edit forms.
public final class PositionParser extends ItemScreen {
    
	/**
	 * Options menu handed to ItemScreen through setItemList; its item ids 1 to 5 are set in the
	 * constructor.
	 */
	private Menu menu ;
	/**
	 * Selects what render draws and how onKey reacts: 0 is the list, 1 the add form, 2 the edit
	 * form, and 3, 4 and 5 draw the list like 0. Static, so it keeps its value across instances.
	 */
	static int screenMode;
	/**
	 * In the add path this becomes the record id of the new reminder; deleteBeforeDate lowers it
	 * once per deleted record and deleteReminder sets it to the deleted index.
	 */
	private static int reminderCount;
    /**
     * Index into GamePlay.entries of the highlighted list row.
     */
    static int selectedRow;
    /**
     * Entry count cached by drawList; onKey clamps selectedRow with it, so it reflects the last
     * list draw.
     */
    private int listSize;
    /**
     * Alarm choice of the add form: 0 is shown as on and any other value as off. Static and not
     * reset here, so a new add form starts from the last choice.
     */
    private static byte alarmOn;
    /**
     * Letters of the last multi-tap key, set by handleDigit right before typeCharacter reads one
     * of them.
     */
    private static String keyLetters = "";
    /**
     * Row labels of both forms; the empty fourth label leaves the alarm row unlabelled, and that
     * row gets no box.
     */
    private String[] columnLabels = {
        "Date", "Note", "Type", ""
    };
    /**
     * Indexed by newType and editType (0 to 3); typeIndexOf maps a stored name back to its index,
     * so the spellings must match exactly.
     */
    private static String[] typeNames = {
        "Birthday", "Aniversary", "Meeting", "General"
    };
    /**
     * Focused form field: 12 note, 13 type, 14 alarm, 15 day, 16 month. It is not reset between
     * forms.
     */
    private int focus;
    /**
     * Date, type index and note of the add form; adjustNewDay keeps newDay and newMonth in range.
     */
    private int newDay;
    private int newMonth;
    private int newType;
    /**
     * Values of the edit form, filled by loadForEdit; editRecordId is passed to saveReminders so
     * the edit is stored under the same record id.
     */
    private int editDay;
    private int editMonth;
    private int editType;
    private int editRecordId;
    /**
     * Alarm value and record id of the reminder last passed to loadReminder.
     */
    private int storedAlarm;
    private int recordId;
    /**
     * Day of month captured at construction; deleteBeforeDate compares against it, not against a
     * freshly read date.
     */
    private int currentDay;
    /**
     * Text of the reminder last passed to loadReminder, or of the row being checked in
     * deleteBeforeDate; after drawList these hold the last row.
     */
    private String dayText;
    private String monthText;
    private String noteText;
    private String typeText;
    private String editNote = "";
    String addNote = "";
    /**
     * Zero or negative row shift of the list: each row is drawn at y = 50 + scrollOffset*20 +
     * index*20.
     */
    private int scrollOffset = 0;
    /**
     * Toggled by #: false means the direction keys move the form focus, true means they change the
     * focused value or type into the note.
     */
    private boolean textEntry;
    /**
     * Frame counter shared by the REMINDERS FULL blink and the focus blink during text entry.
     */
    private int blinkTick;
    /**
     * Frame counter for the note cursor: it shows while the counter is below 15, hides from 15 to
     * 19 and resets at 20.
     */
    private int cursorTick;
    /**
     * Multi-tap state: time and code of the previous typed key, and the index into keyLetters of
     * the last character placed.
     */
    private static long lastKeyTime = 0L;
    private static int lastKey = 0;
    private static int keyCycle;
    /**
     * Day and month index of the entry being checked in deleteBeforeDate.
     */
    private int parsedDay;
    private int parsedMonth;
    /**
     * Alarm value of the edit form, with the same encoding as alarmOn.
     */
    private int editAlarmOn;
    /**
     * Copies of newDay and newMonth used when the add form is drawn and saved.
     */
    private int displayDay;
    private int displayMonth;


		
	/**
	 * Starts in list mode, with the add form preset to today's date and both notes empty.
	 */
	public PositionParser() {
		// get current day and month

		
		currentDay = CalendarCanvas.today;
		
		addNote = "";
		newDay = currentDay;
		newMonth = CalendarCanvas.month;
		// Seeds reminderCount with the number of entries already loaded.
		reminderCount = (GamePlay.entries).size() ;
		listSize = 0;
		editNote = "";
		
		
		// option menu
		menu = new Menu(2);
		menu.addItem(1, "Add New");
        menu.addItem(2, "Edit");
        menu.addItem(3, "Delete");
        menu.addItem(4, "Delete B4 Date");
        menu.addItem(5, "Delete All");        
        setItemList(menu);	
        screenMode = 0;
        // Focus 15 is the day box, so a form first highlights the day.
        focus = 15;
	}


    /**
     * Draws one frame for the current screenMode and ends with a clip over the whole screen. Form
     * modes set super.locked to true and list modes set it to false.
     */
    final void render(Graphics g) {
        g.setColor(0);
        switch (screenMode) {
            case 0:
                super.locked = false;
                drawList(g);
                break;

            case 1:
                drawHeader(g);
                super.locked = true;

                Graphics g2 = g;

                
                // Adding is allowed only while there are fewer than capacity - 1 entries, the same
                // test onKey applies before saving; otherwise the warning shows on every third
                // frame.
                if (GamePlay.entries.size() < ReminderStore.capacity-1) {
                } else {
                    blinkTick++;
                    if (blinkTick % 3 == 0) {
                        GamePlay.drawSmallText("REMINDERS FULL ", 50, 76, g2);
                    }

                    if (blinkTick > 21) {
                        blinkTick = 0;
                    }
                }

                // Lays out four rows 20 pixels apart: labels at y 107, 127, 147 and 167, boxes at
                // y 103, 123 and 143. Row 0 holds the day box (x 60, width 25) and the month box
                // (x 90, width 70), rows 1 and 2 hold one box each, and row 3 has none.
                int i = 0;
                while (i < columnLabels.length) {
                    GamePlay.drawSmallText(columnLabels[i], 10, 127 + ((i) - 1) * 20, g2);
                    if (i < 3) {
                        if (i == 0) {
                            g2.setColor(Theme.bgColor);
                            g2.fillRect(60, 115 + 8 + (i - 1) * 20, 25, 16);
                            g2.fillRect(90, 115 + 8 + (i - 1) * 20, 70, 16);
                            g2.setColor(0);
                            g2.drawRect(60, 115 + 8 + (i - 1) * 20, 25, 16);
                            g2.drawRect(90, 115 + 8 + (i - 1) * 20, 70, 16);
                        } else {
                            g2.setColor(Theme.bgColor);
                            g2.fillRect(60, 115 + 8 + (i - 1) * 20, 100, 16);
                            g2.setColor(0);
                            g2.drawRect(60, 115 + 8 + (i - 1) * 20, 100, 16);
                        }
                    }
                    GamePlay.drawSmallText(columnLabels[i], 10, 127 + ((i) - 1) * 20, g2);
                    i++;
                    
                }


                g2 = g;
                displayDay = newDay;
                displayMonth = newMonth;
                // Values go into the boxes at x 64 and 94: day and month name in row 0, note in
                // row 1 and type in row 2.
                GamePlay.drawGlyphText("" + displayDay, 64, 107, g2, 1);
                GamePlay.drawGlyphText(CalendarCanvas.monthNames[displayMonth], 94, 107, g2, 1);
                GamePlay.drawGlyphText(typeNames[newType], 64, 147, g2, 1);
                GamePlay.drawGlyphText(addNote, 64, 127, g2, 1);

                // The cursor appears only while typing in the note field; with text it sits at
                // GamePlay.cursorX, otherwise at x 63 just inside the empty box.
                if (cursorTick < 15) {
                    if (textEntry && focus == 12) {
                        g2.setColor(0);
                        if (addNote.length() > 0) {
                            g2.drawString("|", GamePlay.cursorX, 123, 20);
                        } else {
                            g2.drawString("|", 63, 123, 20);
                        }
                    }
                } else if (cursorTick >= 20) {
                    cursorTick = 0;
                }

                cursorTick++;

                // alarmOn 0 reads as on and anything else as off; the label goes in the unboxed
                // fourth row.
                String alarmLabel = "";
                if (alarmOn == 0) {
                    alarmLabel = alarmLabel + " on ";
                } else {
                    alarmLabel = alarmLabel + " off";
                }
                GamePlay.drawGlyphText(alarmLabel, 64, 167, g2, 1);

                // While typing, the focus highlight is drawn only on every third frame so it
                // blinks; otherwise it is drawn on every frame. The counter then wraps once it
                // passes 9.
                blinkTick++;
                if (textEntry == false) {
                    drawFocus(g2);
                } else if (blinkTick % 3 == 0) {
                    drawFocus(g2);
                }

                if (blinkTick > 9) {
                    blinkTick = 0;
                }
        

                g2.setClip(20, 160, 16, 16);
                // Labels the soft keys that onKey handles: the left one saves the form and the
                // right one discards it.
                GamePlay.drawGlyphText("Add", 12, GameCanvas.screenHeight - 11, g2, 3);
                GamePlay.drawGlyphText("Back", 130, GameCanvas.screenHeight - 11, g2, 3);
                g2.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                break;

            case 2:
                drawHeader(g);
                super.locked = true;
                // With no entries, the edit mode draws the list, unlocked, instead of a form,
                // while screenMode stays 2.
                if (GamePlay.entries.size() > 0) {
                    drawEditForm(g);
                } else {
                    super.locked = false;
                    drawList(g);
                }
                break;

            case 3:
                super.locked = false;
                drawList(g);
                break;

            case 4:
                super.locked = false;
                drawList(g);
                break;

            case 5:
                super.locked = false;
                drawList(g);
                break;

            default:
                break;
        }

        // Restores a full-screen clip so the next drawer starts unclipped.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    

    }

	


    /**
     * Draws the Reminder title for the form modes and leaves a full-screen clip.
     */
    private static void drawHeader(Graphics g) {
        GamePlay.clearClip(g);
        GamePlay.drawDateText("Reminder", 50, 7, g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        g.setClip(20, 1, 18, 16);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Draws the entry rows inside a clip from y 40 to 40 pixels above the bottom, so rows shifted
     * outside it by scrollOffset are cut off, then the scroll marks, title, column headings and
     * soft key labels. It calls loadReminder for each row, so the shared text fields end up
     * holding the last entry.
     */
    private void drawList(Graphics g) {
        
        g.setClip(0, 22, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Caches the count that onKey uses to clamp selectedRow.
        listSize = GamePlay.entries.size();

        g.setClip(0, 40, GameCanvas.screenWidth, GameCanvas.screenHeight - 80);
        g.setColor(0);
        g.setFont(GameCanvas.boldFont);

        // An empty list shows a placeholder instead of rows.
        if (GamePlay.entries.size() <= 0) {
            g.drawString(" (  no reminders  ) ", 30, 90 + 14, 20);
        }

        for (int y = 0; y < GamePlay.entries.size(); y++) {
            Reminder entry = (Reminder) GamePlay.entries.elementAt(y);
            loadReminder(entry);
            // The selected row is drawn in style 2 and the rest in style 1. Example: with
            // scrollOffset -1, row 7 is drawn at y 50 - 20 + 140 = 170.
            if (selectedRow == y) {
                GamePlay.drawGlyphText("" + dayText, 30, 50 + scrollOffset * 20 + y * 20, g, 2);
                GamePlay.drawGlyphText(" , " + monthText, 40, 50 + scrollOffset * 20 + y * 20, g, 2);
                GamePlay.drawGlyphText(" " + noteText, 80, 50 + scrollOffset * 20 + y * 20, g, 2);
            } else {
                GamePlay.drawGlyphText("" + dayText, 30, 50 + scrollOffset * 20 + y * 20, g, 1);
                GamePlay.drawGlyphText(" , " + monthText, 40, 50 + scrollOffset * 20 + y * 20, g, 1);
                GamePlay.drawGlyphText(" " + noteText, 80, 50 + scrollOffset * 20 + y * 20, g, 1);
            }

            if (typeIndexOf(typeText) == 0) {
                g.setClip(5, 40 + scrollOffset * 20 + y * 20, 15, 17);
            } else if (typeIndexOf(typeText) == 1) {
                g.setClip(5, 40 + scrollOffset * 20 + y * 20, 21, 15);
            } else if (typeIndexOf(typeText) == 2) {
                g.setClip(5, 40 + scrollOffset * 20 + y * 20, 17, 14);
            } else if (typeIndexOf(typeText) == 3) {
                g.setClip(5, 40 + scrollOffset * 20 + y * 20, 20, 16);
            }

            
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Scroll marks appear only with more than 6 entries. There are two marks while the
        // selection is past row 6 and not on the last row, one mark when it is on or past the last
        // row, and a different single mark otherwise. Each mark is a part of scrollCursor seen
        // through a 10 by 7 clip, picked by shifting the image 1 or 11 pixels left.
        if (selectedRow > 6 && listSize > 6 && selectedRow < listSize - 1) {
            g.setClip(GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight - 40, 10, 7);
            g.drawImage(GamePlay.scrollCursor, (GameCanvas.screenWidth / 2 - 5) - 1, (GameCanvas.screenHeight - 40) - 1, 20);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.setClip(GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight - 30, 10, 7);
            g.drawImage(GamePlay.scrollCursor, (GameCanvas.screenWidth / 2 - 5) - 11, (GameCanvas.screenHeight - 30) - 1, 20);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (selectedRow >= listSize - 1 && listSize > 6) {
            g.setClip(GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight - 30, 10, 7);
            g.drawImage(GamePlay.scrollCursor, (GameCanvas.screenWidth / 2 - 5) - 1, (GameCanvas.screenHeight - 30) - 1, 20);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (listSize > 6) {
            g.setClip(GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight - 30, 10, 7);
            g.drawImage(GamePlay.scrollCursor, (GameCanvas.screenWidth / 2 - 5) - 11, (GameCanvas.screenHeight - 30) - 1, 20);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }

        GamePlay.drawDateText("Reminder", 50, 7, g);
        GamePlay.drawSmallText("DATE", 45, 26, g);
        GamePlay.drawSmallText("NOTE", 95, 26, g);

        

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setClip(20, 1, 18, 18);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Soft key labels switch to Select and Cancel while ItemScreen.active is set.
        GamePlay.drawGlyphText(ItemScreen.active ? "Select" : "Options", 10, GameCanvas.screenHeight - 11, g, 3);
        GamePlay.drawGlyphText(ItemScreen.active ? "Cancel" : "Back", 130, GameCanvas.screenHeight - 11, g, 3);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Copies one entry's fields into the shared text fields. entry.alarm must parse as an int;
     * otherwise Integer.parseInt throws NumberFormatException and the calling draw or load stops
     * there.
     */
    private void loadReminder(Reminder entry) {
        dayText = entry.day;
        monthText = entry.month;
        noteText = entry.note;
        typeText = entry.type;
        storedAlarm = Integer.parseInt(entry.alarm);
        recordId = entry.recordId;
    }

    /**
     * Draws the edit form with the add form's layout, cursor and blink rules, but from the edit
     * fields and with an Edit soft key label.
     */
    private void drawEditForm(Graphics g) {
        
        Graphics g2 = g;
        int i = 0;
        while (i < columnLabels.length) {
            GamePlay.drawSmallText(columnLabels[i], 10, 127 + ((i) - 1) * 20, g2);
            if (i < 3) {
                if (i == 0) {
                    g2.setColor(Theme.bgColor);
                    g2.fillRect(60, 115 + 8 + (i - 1) * 20, 25, 16);
                    g2.fillRect(90, 115 + 8 + (i - 1) * 20, 70, 16);
                    g2.setColor(0);
                    g2.drawRect(60, 115 + 8 + (i - 1) * 20, 25, 16);
                    g2.drawRect(90, 115 + 8 + (i - 1) * 20, 70, 16);
                } else {
                    g2.setColor(Theme.bgColor);
                    g2.fillRect(60, 115 + 8 + (i - 1) * 20, 100, 16);
                    g2.setColor(0);
                    g2.drawRect(60, 115 + 8 + (i - 1) * 20, 100, 16);
                }
            }
            GamePlay.drawSmallText(columnLabels[i], 10, 127 + ((i) - 1) * 20, g2);
            i++;
        }


        g2 = g;
        GamePlay.drawGlyphText("" + editDay, 64, 107, g2, 1);
        GamePlay.drawGlyphText(CalendarCanvas.monthNames[editMonth], 94, 107, g2, 1);
        GamePlay.drawGlyphText(typeNames[editType], 64, 147, g2, 1);
        GamePlay.drawGlyphText(editNote, 64, 127, g2, 1);

        if (cursorTick < 15) {
            if (textEntry && focus == 12) {
                g2.setColor(0);
                if (editNote.length() > 0) {
                    g2.drawString("|", GamePlay.cursorX, 115 + 8 + 3, 20);
                } else {
                    g2.drawString("|", 63, 115 + 8 + 3, 20);
                }
            }
        } else if (cursorTick >= 20) {
            cursorTick = 0;
        }

        cursorTick++;

        String alarmLabel = "";
        if (editAlarmOn == 0) {
            alarmLabel = alarmLabel + " on ";
        } else {
            alarmLabel = alarmLabel + " off";
        }
        GamePlay.drawGlyphText(alarmLabel, 64, 167, g2, 1);

        blinkTick++;
        if (textEntry == false) {
            drawFocus(g2);
        } else if (blinkTick % 3 == 0) {
            drawFocus(g2);
        }

        if (blinkTick > 9) {
            blinkTick = 0;
        }

        g2.setClip(20, 160, 16, 16);
        GamePlay.drawGlyphText("Edit", 12, GameCanvas.screenHeight - 11, g2, 3);
        GamePlay.drawGlyphText("Back", 130, GameCanvas.screenHeight - 11, g2, 3);
        g2.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Highlights the focused field: a white outline around the note box (12, y 123), the type box
     * (13, y 143), the day box (15) or the month box (16). For the alarm (14) it sets red for
     * value 0 and white otherwise, then redraws the alarm label of the current form in style 2.
     * Each highlighted case also sets super.locked.
     */
    private void drawFocus(Graphics g) {
        switch (focus) {
            case 12:
                super.locked = true;
                g.setColor(255, 255, 255);
                g.drawRect(60, 115 + 8, 100, 16);
                break;

            case 13:
                super.locked = true;
                g.setColor(255, 255, 255);
                g.drawRect(60, 115 + 28, 100, 16);
                break;

            case 14:
                super.locked = true;
                switch (screenMode) {
                    case 1:
                        String alarmLabel = "";
                        if (alarmOn == 0) {
                            g.setColor(255, 0, 0);
                            alarmLabel = alarmLabel + " on ";
                        } else {
                            g.setColor(255, 255, 255);
                            alarmLabel = alarmLabel + " off";
                        }
                        GamePlay.drawGlyphText(alarmLabel, 64, 167, g, 2);
                        break;

                    case 2:
                        alarmLabel = "";
                        if (editAlarmOn == 0) {
                            g.setColor(255, 0, 0);
                            alarmLabel = alarmLabel + " on ";
                        } else {
                            g.setColor(255, 255, 255);
                            alarmLabel = alarmLabel + " off";
                        }
                        GamePlay.drawGlyphText(alarmLabel, 64, 167, g, 2);
                        break;

                    default:
                        break;
                }

                break;

            case 15:
                super.locked = true;
                g.setColor(255, 255, 255);
                g.drawRect(60, 103, 25, 16);
                break;

            case 16:
                super.locked = true;
                g.setColor(255, 255, 255);
                g.drawRect(90, 103, 70, 16);
                break;

            default:
                break;
        }
    }

    /**
     * Edits the current form's note from a key code: -8 and 8 delete, 48 to 57 (the codes of keys
     * 0 to 9) choose a letter group and go on to typeCharacter, and any other code does nothing.
     */
    private void handleDigit(int key) {
        keyLetters = null;
        switch (key) {
            // Deletes one character of the note being edited; unlike 8, it leaves lastKey
            // unchanged.
            case -8:
                if (screenMode == 1) {
                    if (addNote.length() > 0) {
                        addNote = addNote.substring(0, addNote.length() - 1);
                        break;
                    }
                } else if (screenMode == 2) {
                    if (editNote.length() > 0) {
                        editNote = editNote.substring(0, editNote.length() - 1);
                        break;
                    }
                }
                break;

            // Key 8 deletes the last character. Once the note is empty, it also clears both the
            // add and the edit note. The next digit then starts a new character, not a multi-tap.
            case 8:
                lastKey = 0;
                if (screenMode == 1) {
                    if (addNote.length() > 0) {
                        addNote = addNote.substring(0, addNote.length() - 1);
                    }
                    if (addNote.length() == 0) {
                        editNote = "";
                        addNote = "";
                    }
                } else if (screenMode == 2) {
                    if (editNote.length() > 0) {
                        editNote = editNote.substring(0, editNote.length() - 1);
                    }
                    if (editNote.length() == 0) {
                        editNote = "";
                        addNote = "";
                    }
                }
                break;

            // Key 0 gives a space on every tap, since all four characters of its group are spaces.
            case 48:
                keyLetters = "    ";
                typeCharacter(key);
                break;

            case 49:
                keyLetters = ".,?!";
                typeCharacter(key);
                break;

            case 50:
                keyLetters = "abc2";
                typeCharacter(key);
                break;

            case 51:
                keyLetters = "def3";
                typeCharacter(key);
                break;

            case 52:
                keyLetters = "ghi4";
                typeCharacter(key);
                break;

            case 53:
                keyLetters = "jkl5";
                typeCharacter(key);
                break;

            case 54:
                keyLetters = "mno6";
                typeCharacter(key);
                break;

            case 55:
                keyLetters = "pqrs7";
                typeCharacter(key);
                break;

            case 56:
                keyLetters = "tuv8\ufffd";
                typeCharacter(key);
                break;

            case 57:
                keyLetters = "wxyz9";
                typeCharacter(key);
                break;

            default:
                break;
        }
    }

    /**
     * Multi-tap input: the same key again within 1000 ms replaces the last character with the next
     * one in keyLetters; otherwise the group's first character is appended. Example: pressing 2
     * twice quickly gives A, then B, because the note is uppercased after each key; a third press
     * more than a second later appends another A. keyCycle stays in 0 to 3, so only the first four
     * characters of a group are cycled.
     */
    private void typeCharacter(int key) {
        if (screenMode == 1) {
            // A note longer than 9 characters takes no more input, not even a cycled replacement;
            // appending below needs fewer than 9, so typing stops at 9 characters.
            if (addNote.length() > 9) {
                return;
            }
            if (addNote.length() < 0) {
                return;
            }
        } else if (screenMode == 2) {
            if (editNote.length() > 9) {
                return;
            }
            if (editNote.length() < 0) {
                return;
            }
        }

        // lastKeyTime is updated on every accepted key, so the 1000 ms window runs from the
        // previous press, not from the first press of a cycle.
        long delta = System.currentTimeMillis() - lastKeyTime;
        lastKeyTime = System.currentTimeMillis();

        if (lastKey == key) {
            if (delta <= 1000L) {
                if (keyCycle < 3) {
                    keyCycle++;
                } else {
                    keyCycle = 0;
                }

                if (screenMode == 1) {
                    addNote = addNote.substring(0, addNote.length() - 1) + keyLetters.charAt(keyCycle);
                } else if (screenMode == 2) {
                    editNote = editNote.substring(0, editNote.length() - 1) + keyLetters.charAt(keyCycle);
                }
            } else if (screenMode == 1) {
                if (addNote.length() < 9) {
                    keyCycle = 0;
                    addNote = addNote + keyLetters.charAt(keyCycle);
                }
            } else if (screenMode == 2) {
                if (editNote.length() < 9) {
                    keyCycle = 0;
                    editNote = editNote + keyLetters.charAt(keyCycle);
                }
            }
        } else if (screenMode == 1) {
            if (addNote.length() < 9) {
                keyCycle = 0;
                addNote = addNote + keyLetters.charAt(keyCycle);
            }
        } else if (screenMode == 2) {
            if (editNote.length() < 9) {
                keyCycle = 0;
                editNote = editNote + keyLetters.charAt(keyCycle);
            }
        }

        // Records the key for the next comparison, then uppercases the whole note.
        lastKey = key;
        if (screenMode == 1) {
            addNote = addNote.toUpperCase();
        } else if (screenMode == 2) {
            editNote = editNote.toUpperCase();
        }
    }

    /**
     * Resets CalendarCanvas grid state: cellDay and firstCell become 2 - firstWeekday (for example
     * -1 when firstWeekday is 3), and lastDay becomes the length of CalendarCanvas.month, the
     * calendar's own month rather than the form's.
     */
    private static void syncDateFields() {
        CalendarCanvas.cellDay = CalendarCanvas.firstCell = -1 * CalendarCanvas.firstWeekday + 2;
        CalendarCanvas.lastDay = CalendarCanvas.daysInMonth[CalendarCanvas.month];
    }

    /**
     * Rolls editDay into the neighbouring month when it leaves 1..days of editMonth, wrapping the
     * month across the year, and resyncs the calendar only when a roll happened. Example: editDay
     * 0 in month 2 moves to month 1 and becomes daysInMonth[1]; editDay 32 in a 31-day month 0
     * becomes 1 in month 1.
     */
    private void adjustEditDay() {
        if (editDay <= 0) {
            editMonth--;
            if (editMonth < 0) {
                editMonth = 11;
            }
            editDay += CalendarCanvas.daysInMonth[editMonth];
        } else if (editDay > CalendarCanvas.daysInMonth[editMonth]) {
            editDay -= CalendarCanvas.daysInMonth[editMonth];
            editMonth++;
            if (editMonth > 11) {
                editMonth = 0;
            }
        } else {
            return;
        }
        syncDateFields();
    }

    /**
     * Same roll-over as adjustEditDay, applied to newDay and newMonth of the add form.
     */
    private void adjustNewDay() {
        if (newDay <= 0) {
            newMonth--;
            if (newMonth < 0) {
                newMonth = 11;
            }
            newDay += CalendarCanvas.daysInMonth[newMonth];
        } else if (newDay > CalendarCanvas.daysInMonth[newMonth]) {
            newDay -= CalendarCanvas.daysInMonth[newMonth];
            newMonth++;
            if (newMonth > 11) {
                newMonth = 0;
            }
        } else {
            return;
        }
        syncDateFields();
    }

    /**
     * Deletes the entry at index from storage, then reloads. The entry is read first because the
     * vector is emptied before deleteStore and loadReminders run. With no entries it only returns
     * to list mode; an index outside the vector makes Vector.elementAt throw.
     */
    final void deleteReminder(int index) {
        if (GamePlay.entries.size() > 0) {
            Reminder entry = (Reminder) GamePlay.entries.elementAt(index);
            GamePlay.entries.removeAllElements();
            GamePlay.appState.deleteStore(entry.recordId);
            GamePlay.appState.loadReminders();
            selectedRow = 0;
            scrollOffset = 0;
            screenMode = 0;
            reminderCount = index;
        }
        screenMode = 0;
    }

    /**
     * Asks appState to reset every store when any entry exists, then resets the selection, scroll
     * and count and shows the list.
     */
    final void deleteAll() {
        if (GamePlay.entries.size() > 0) {
            GamePlay.appState.resetStores();
        }
        selectedRow = 0;
        scrollOffset = 0;
        reminderCount = 0;
        screenMode = 0;
    }

    /**
     * Deletes from storage each entry whose month index is before CalendarCanvas.month, or equal
     * to it with a day before currentDay; the year is not compared. Example: with month 3 and
     * currentDay 10, an entry on day 5 of month 3 and every entry in month 2 are deleted, while
     * day 12 of month 3 stays. The vector is not changed inside the loop, so indices stay valid,
     * and it is reloaded once afterwards.
     */
    final void deleteBeforeDate() {
        try {
            for (int i = 0; i < GamePlay.entries.size(); i++) {
                Reminder entry = (Reminder) GamePlay.entries.elementAt(i);
                dayText = entry.day;
                monthText = entry.month;
                parsedMonth = ReminderStore.monthIndex(monthText);
                parsedDay = Integer.parseInt(dayText);
                if (parsedMonth < CalendarCanvas.month) {
                    GamePlay.appState.deleteStore(entry.recordId);
                    reminderCount--;
                } else if (parsedMonth == CalendarCanvas.month && parsedDay < currentDay) {
                    GamePlay.appState.deleteStore(entry.recordId);
                    reminderCount--;
                }
            }
            GamePlay.appState.loadReminders();
            selectedRow = 0;
            scrollOffset = 0;
            screenMode = 0;
        } catch (Exception ex) {
            System.out.println("err in delete_B4_date() :" + ex);
        }
    }

    /**
     * Fills the edit form from the entry at index. loadReminder must run first, because editType
     * comes from the typeText it sets, and editAlarmOn and editRecordId come from storedAlarm and
     * recordId.
     */
    final void loadForEdit(int index) {
        Reminder entry = (Reminder) GamePlay.entries.elementAt(index);
        loadReminder(entry);
        editDay = Integer.parseInt(entry.day);
        editMonth = ReminderStore.monthIndex(entry.month);
        editNote = entry.note;
        editType = typeIndexOf(typeText);
        editAlarmOn = storedAlarm;
        editRecordId = recordId;
    }

    /**
     * Maps a stored type name to its index in typeNames; Birthday and any unknown name both give
     * 0. A null type throws NullPointerException.
     */
    static int typeIndexOf(String type) {
        if (type.equals("Birthday")) {
            return 0;
        }
        if (type.equals("Aniversary")) {
            return 1;
        }
        if (type.equals("Meeting")) {
            return 2;
        }
        return type.equals("General") ? 3 : 0;
    }

    /**
     * Handles one key. The right soft key leaves the form or the screen and the left soft key
     * saves the form. Direction keys move the selection or focus, or change a value, depending on
     * textEntry; # toggles textEntry in a form, and other keys type into the note while it is
     * being typed.
     */
    @Override
    public final void onKey(int key, int action) {
        // From a form, or from modes 3 to 5, the right soft key drops both unsaved notes and
        // returns to the list.
        if (screenMode != 0 && key == GameCanvas.rightSoftKeyCode) {
            GamePlay.mainScreen.dirty = false;
            addNote = "";
            editNote = "";
            screenMode = 0;
            return;
        }

        // From the list, the right soft key hands control back to GamePlay.mainScreen.
        if (screenMode == 0 && key == GameCanvas.rightSoftKeyCode) {
            GamePlay.mainScreen.dirty = false;
            GamePlay.currentScreen = GamePlay.mainScreen;
            return;
        }

        // The left soft key ends text entry first, so the next form starts in focus-moving mode.
        if (key == GameCanvas.leftSoftKeyCode) {
            textEntry = false;
            if (screenMode == 2) {
                if (GamePlay.entries.size() > 0) {
                    // Saving needs a non-empty note; the day and type checks test strings built
                    // from ints, which are never empty.
                    if (Integer.toString(editDay).length() > 0
                            && CalendarCanvas.monthNames[editMonth].length() > 0
                            && editNote.length() > 0
                            && Integer.toString(editType).length() > 0) {
                        // Fields are saved in the order day, month name, note, type name, alarm,
                        // record id; the record id is the one loadForEdit kept.
                        String[] fields = new String[6];
                        fields[0] = Integer.toString(editDay);
                        fields[1] = CalendarCanvas.monthNames[editMonth];
                        fields[2] = editNote;
                        fields[3] = typeNames[editType];
                        fields[4] = Integer.toString(editAlarmOn);
                        fields[5] = Integer.toString(editRecordId);
                        try {
                            GamePlay.appState.saveReminders(fields, editRecordId);
                        } catch (Exception ex) {
                            System.out.println("in editreminder : " + ex);
                        }
                        // The form closes even when saveReminders threw, since the exception is
                        // only printed; it stays open when the note is empty.
                        screenMode = 0;
                    }
                }
            } else if (screenMode == 1) {
                // Same capacity test as the REMINDERS FULL warning in render.
                if (GamePlay.entries.size() < ReminderStore.capacity - 1) {
                    if (Integer.toString(newDay).length() > 0
                            && CalendarCanvas.monthNames[newMonth].length() > 0
                            && addNote.length() > 0
                            && Integer.toString(newType).length() > 0) {
                        displayDay = newDay;
                        displayMonth = newMonth;
                        String[] fields = new String[6];
                        fields[0] = Integer.toString(displayDay);
                        fields[1] = CalendarCanvas.monthNames[displayMonth];
                        fields[2] = addNote;
                        fields[3] = typeNames[newType];
                        fields[4] = Integer.toString(alarmOn);
                        // A new reminder takes the lowest slot that no saved reminder holds, so
                        // it never overwrites one.
                        reminderCount = 0;
                        // Setting i to -1 restarts the scan, because the loop's i++ makes it 0.
                        // Example: with ids 0, 2, 1, id 0 matches so the count becomes 1; id 1
                        // then matches so it becomes 2; id 2 then matches so it becomes 3; a full
                        // pass with no match leaves 3 as the new id.
                        for (int i = 0; i < GamePlay.entries.size(); i++) {
                            if (((Reminder) GamePlay.entries.elementAt(i)).recordId == reminderCount) {
                                reminderCount++;
                                i = -1;
                            }
                        }
                        fields[5] = Integer.toString(reminderCount);
                        try {
                            GamePlay.appState.saveReminders(fields, reminderCount);
                            GamePlay.mainScreen.dirty = false;
                        } catch (Exception ex) {
                            System.out.println("in addreminder : " + ex);
                        }
                        screenMode = 0;
                    }
                    reminderCount++;
                }
            } else {
                // In the list modes, the left soft key only clears both notes and shows the list.
                addNote = "";
                editNote = "";
                screenMode = 0;
            }
            return;
        }

        // The digits 2/8/4/6 navigate as well as the game actions UP/DOWN/LEFT/RIGHT.
        if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
            // List modes and forms in text entry use UP to change a value; a form outside text
            // entry moves the focus instead, in the final else-if chain. Only mode 0 moves the
            // list selection.
            if (textEntry || (screenMode != 2 && screenMode != 1)) {
                if (screenMode == 0) {
                    // UP stops at row 0; each step up un-scrolls one row while scrollOffset is
                    // below 0.
                    if (selectedRow <= 0) {
                        selectedRow = 0;
                    } else {
                        selectedRow--;
                        if (scrollOffset < 0) {
                            scrollOffset++;
                        }
                    }
                } else if (screenMode == 1) {
                    switch (focus) {
                        case 12:
                            // With the note focused, the key goes to handleDigit, so KEY_NUM2
                            // types from the abc group; a key code outside handleDigit's cases
                            // does nothing.
                            if (textEntry) {
                                handleDigit(key);
                            }
                            break;

                        // The type index wraps from 0 to 3.
                        case 13:
                            if (newType > 0) {
                                newType--;
                            } else {
                                newType = 3;
                            }
                            break;

                        // Flips the alarm value between 0 and 1.
                        case 14:
                            if (textEntry) {
                                if (alarmOn == 0) {
                                    alarmOn = 1;
                                } else {
                                    alarmOn = 0;
                                }
                            }
                            break;

                        // The day moves by one, and adjustNewDay rolls it into the adjacent month
                        // at the edges: day 1 of month 4 becomes daysInMonth[3] of month 3.
                        case 15:
                            newDay--;
                            adjustNewDay();
                            break;

                        case 16:
                            // The month steps back; from month 0 it wraps to 11 with no day
                            // adjustment.
                            if (newMonth > 0) {
                                newMonth--;
                                adjustNewDay();
                            } else {
                                newMonth = 11;
                            }
                            break;

                        default:
                            break;
                    }
                } else if (screenMode == 2) {
                    switch (focus) {
                        case 12:
                            if (textEntry) {
                                handleDigit(key);
                            }
                            break;

                        case 13:
                            if (editType > 0) {
                                editType--;
                            } else {
                                editType = 3;
                            }
                            break;

                        case 14:
                            if (textEntry) {
                                if (editAlarmOn == 0) {
                                    editAlarmOn = 1;
                                } else {
                                    editAlarmOn = 0;
                                }
                            }
                            break;

                        case 15:
                            editDay--;
                            adjustEditDay();
                            break;

                        case 16:
                            if (editMonth > 0) {
                                editMonth--;
                                adjustEditDay();
                            } else {
                                editMonth = 11;
                            }
                            break;

                        default:
                            break;
                    }
                }
            } else if (focus == 15) {
                // Outside text entry, UP cycles the focus day or month → alarm → type → note →
                // day, the reverse of DOWN.
                focus = 14;
            } else if (focus == 16) {
                focus = 14;
            } else if (focus == 12) {
                focus = 15;
            } else if (focus == 13) {
                focus = 12;
            } else if (focus == 14) {
                focus = 13;
            }
        } else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            if (textEntry || (screenMode != 2 && screenMode != 1)) {
                if (screenMode == 0) {
                    // DOWN stops at the last row; with no entries, listSize - 1 makes selectedRow
                    // -1.
                    if (selectedRow >= listSize - 1) {
                        selectedRow = listSize - 1;
                    } else {
                        // Past row 6, each step down scrolls the list up by one row; moving to row
                        // 7 sets scrollOffset to -1.
                        selectedRow++;
                        if (selectedRow > 6 && scrollOffset < listSize - 1) {
                            scrollOffset--;
                        }
                    }
                } else if (screenMode == 1) {
                    switch (focus) {
                        case 12:
                            if (textEntry) {
                                handleDigit(key);
                            }
                            break;

                        case 13:
                            if (newType < 3) {
                                newType++;
                            } else {
                                newType = 0;
                            }
                            break;

                        case 14:
                            if (textEntry) {
                                if (alarmOn == 0) {
                                    alarmOn = 1;
                                } else {
                                    alarmOn = 0;
                                }
                            }
                            break;

                        case 15:
                            newDay++;
                            adjustNewDay();
                            break;

                        case 16:
                            if (newMonth < 11) {
                                newMonth++;
                                adjustNewDay();
                            } else {
                                newMonth = 0;
                            }
                            break;

                        default:
                            break;
                    }
                } else if (screenMode == 2) {
                    switch (focus) {
                        case 12:
                            if (textEntry) {
                                handleDigit(key);
                            }
                            break;

                        case 13:
                            if (editType < 3) {
                                editType++;
                            } else {
                                editType = 0;
                            }
                            break;

                        case 14:
                            if (textEntry) {
                                if (editAlarmOn == 0) {
                                    editAlarmOn = 1;
                                } else {
                                    editAlarmOn = 0;
                                }
                            }
                            break;

                        case 15:
                            editDay++;
                            adjustEditDay();
                            break;

                        case 16:
                            if (editMonth < 11) {
                                editMonth++;
                                adjustEditDay();
                            } else {
                                editMonth = 0;
                            }
                            break;

                        default:
                            break;
                    }
                }
            } else if (focus == 15) {
                // Outside text entry, DOWN cycles the focus day or month → note → type → alarm →
                // day.
                focus = 12;
            } else if (focus == 16) {
                focus = 12;
            } else if (focus == 12) {
                focus = 13;
            } else if (focus == 13) {
                focus = 14;
            } else if (focus == 14) {
                focus = 15;
            }
        } else if (action == Canvas.LEFT || key == Canvas.KEY_NUM4) {
            // In the note while typing, LEFT goes to handleDigit, so KEY_NUM4 types from the ghi
            // group; outside text entry in a form, it swaps the focus between the day and month
            // boxes. RIGHT below behaves the same way.
            if (focus == 12 && textEntry) {
                handleDigit(key);
            } else if (!textEntry && (screenMode == 2 || screenMode == 1)) {
                if (focus == 16) {
                    focus = 15;
                } else if (focus == 15) {
                    focus = 16;
                }
            }
        } else if (action == Canvas.RIGHT || key == Canvas.KEY_NUM6) {
            if (focus == 12 && textEntry) {
                handleDigit(key);
            } else if (!textEntry && (screenMode == 2 || screenMode == 1)) {
                if (focus == 16) {
                    focus = 15;
                } else if (focus == 15) {
                    focus = 16;
                }
            }
        } else if (key == Canvas.KEY_POUND && (screenMode == 2 || screenMode == 1)) {
            // # toggles text entry only in the two forms.
            textEntry = !textEntry;
        } else if (textEntry && focus == 12) {
            // Any remaining key, such as the other digits, -8 or 8, types into the note while it
            // is focused in text entry.
            handleDigit(key);
        }
    }
}
