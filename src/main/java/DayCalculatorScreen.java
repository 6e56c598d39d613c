/*
 * Shows a two-row date form, From and To, each with a day box and a month box, and computes the
 * gap between the two dates as whole months plus leftover days. render draws the boxes, the
 * current values, the last result and a white outline around the selected box, which blinks while
 * editing. onKey moves the selection, steps the selected day or month in edit mode, and runs the
 * calculation on the left soft key. All values live in instance fields, so each key change shows
 * on the next render.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DayCalculatorScreen extends ItemScreen {

    /**
     * Row labels: index 0 is the From row and index 1 the To row, matching the loop in render.
     */
    private String dateString[] = {"From", "To"};
    /**
     * Days in each month by zero-based month index, with February fixed at 28; used both to wrap
     * days across months and in the day-gap arithmetic.
     */
    private static int[] noOfDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Month names shown in the month boxes, indexed by m0 and m1, so those must stay within 0 to
     * 11.
     */
    private static String[] months =
            {"January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"};
    /**
     * m0 and d0 hold the From date and m1 and d1 the To date, as a zero-based month and a day that
     * the normalize methods keep within 1 to noOfDays of that month; both dates start at the
     * calendar's current month and day.
     */
    private int m0 = CalendarCanvas.month, m1 = m0, d0 = CalendarCanvas.today, d1 = d0;
    /**
     * Toggled by the # key; while true, up and down change the selected value instead of moving
     * the selection, and left and right do nothing.
     */
    private boolean editMode = false;
    /**
     * Counts rendered frames from 1 to 10 and then restarts; drives the blinking of the selection
     * in edit mode.
     */
    private int frameCount;
    /**
     * Result of the last calculation as leftover days and whole months; both stay 0 until the left
     * soft key is first pressed.
     */
    private int days, months0;
    /**
     * Selected box: 0 From month, 1 To month, 2 From day, 3 To day, as drawn by drawSelection;
     * starts on the From day box.
     */
    private int activeId = 2;

// day calculator
    final void render(Graphics graphics) {
        GamePlay.clearClip(graphics);
        GamePlay.drawDateText("Day Calculator", 50, 7, graphics);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setClip(20, 1, 17, 20);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Soft-key labels: the left soft key runs the calculation and the right one goes back, as
        // onKey handles them.
        GamePlay.drawGlyphText("Calculate", 6, GameCanvas.screenHeight - 11, graphics, 3);
        GamePlay.drawGlyphText("Back", 130, GameCanvas.screenHeight - 11, graphics, 3);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // draeing Days and Months box
        GamePlay.drawSmallText("Days", 60, 157, graphics);
        GamePlay.drawSmallText("Months", 100, 157, graphics);
        //drawing From - Days, Months

        for (int i = 0; i < 2; i++) {
            // Row positions come from 135 + (i - 1) * 20, so the From row sits at y 115 and the To
            // row at y 135; drawSelection repeats these coordinates.
            GamePlay.drawSmallText(dateString[i], 10, 140 + ((i - 1) * 20), graphics);

            graphics.setColor(Theme.bgColor);

            // draeing day boxes --editable
            graphics.fillRect(60, 135 + ((i - 1) * 20), 25, 16);

            // draeing Months boxes --editable
            graphics.fillRect(90, 135 + ((i - 1) * 20), 70, 16);

            graphics.setColor(0x0);

            graphics.drawRect(60, 135 + ((i - 1) * 20), 25, 16);
            graphics.drawRect(90, 135 + ((i - 1) * 20), 70, 16);
        }

        graphics.setColor(Theme.bgColor);

        // draeing Results'd days and months
        graphics.fillRect(60, 166, 25, 16);
        graphics.fillRect(100, 166, 25, 16);

        graphics.setColor(0x0);

        graphics.drawRect(60, 166, 25, 16);
        graphics.drawRect(100, 166, 25, 16);

        //drawing From -- values 
        GamePlay.drawGlyphText(d0 + "", 64, 120, graphics, 1);
        // Text at y 120 and 140 sits five pixels inside the From and To boxes at 115 and 135.
        GamePlay.drawGlyphText(months[m0], 94, 120, graphics, 1);

        // drawing To --values 
        GamePlay.drawGlyphText(d1 + "", 64, 140, graphics, 1);
        GamePlay.drawGlyphText(months[m1], 94, 140, graphics, 1);

        //drawing Results
        GamePlay.drawGlyphText(days + "", 64, 170, graphics, 1);
        GamePlay.drawGlyphText(months0 + "", 104, 170, graphics, 1);

        // The counter is advanced before the blink test, so the test sees the values 1 to 10 and
        // the outline shows on 3, 6 and 9, three frames in ten.
        ++frameCount;

        // drawing cursor and editoing the fields
        if (!editMode) {
            /* edit mode is OFF <- */
            drawSelection(graphics);
        } else if (frameCount % 3 == 0) {
            /* editmode is ON <= stamping rate can be changed */
            drawSelection(graphics);
        }

        if (frameCount > 9) {
            frameCount = 0;
        }
    } // paint ends

    /**
     * Outlines the selected box in white over the black outline from render; the rectangles repeat
     * render's box geometry, so moving a box means changing both places. An activeId outside 0 to
     * 3 draws nothing.
     */
    private void drawSelection(Graphics graphics) {
        switch (activeId) {
            case 0:
                graphics.setColor(0xffffff);

                // draeing Months boxes --editable
                graphics.drawRect(90, 115, 70, 16);

                break;
            case 1:
                graphics.setColor(0xffffff);

                // draeing Months boxes --editable
                graphics.drawRect(90, 135, 70, 16);

                break;
            case 2:
                graphics.setColor(0xffffff);

                // draeing day boxes --editable
                graphics.drawRect(60, 115, 25, 16);

                break;
            case 3:
                graphics.setColor(0xffffff);

                // draeing day boxes --editable
                graphics.drawRect(60, 135, 25, 16);

                break;
            default:
                break;
        }
    }

    /**
     * Sets CalendarCanvas.cellDay and firstCell to 2 minus firstWeekday, so a firstWeekday of 3
     * gives -1, and lastDay to the length of CalendarCanvas.month; it reads the calendar's own
     * month, not m0 or m1.
     */
    private static void syncCalendarState() {
        CalendarCanvas.cellDay = CalendarCanvas.firstCell =
                (-1 * CalendarCanvas.firstWeekday) + 2;
        CalendarCanvas.lastDay = CalendarCanvas.daysInMonth[CalendarCanvas.month];
    }

    /**
     * Brings d0 back into 1 to noOfDays[m0] by moving one month, with the month index wrapping
     * between 0 and 11. Examples: March 0 becomes February 28, and January 32 becomes February 1.
     * Stepping the month of March 31 up to February gives February 31, which rolls forward to
     * March 3.
     */
    private void normalizeFromDate() {
        if (d0 <= 0) {
            m0--;
            if (m0 < 0) {
                m0 = 11;
            }
            d0 = noOfDays[m0] + d0;
            syncCalendarState();
            return;
        }
        if (d0 > noOfDays[m0]) {
            d0 -= noOfDays[m0];
            m0++;
            if (m0 > 11) {
                m0 = 0;
            }
            syncCalendarState();
        }
    }

    /**
     * Same rule as normalizeFromDate, applied to m1 and d1.
     */
    private void normalizeToDate() {
        if (d1 <= 0) {
            m1--;
            if (m1 < 0) {
                m1 = 11;
            }
            d1 = noOfDays[m1] + d1;
            syncCalendarState();
            return;
        }
        if (d1 > noOfDays[m1]) {
            d1 -= noOfDays[m1];
            m1++;
            if (m1 > 11) {
                m1 = 0;
            }
            syncCalendarState();
        }
    }

    /**
     * Soft keys are matched by keyCode; the other keys match by game action or by the equivalent
     * number key.
     */
    public final void onKey(int keyCode, int gameAction) {
        if (keyCode == GameCanvas.rightSoftKeyCode) {
            editMode = false;
            // Going back resets edit mode and the selection, while the dates and the last result
            // stay for the next visit.
            activeId = 2;
            GamePlay.currentScreen = GamePlay.mainScreen;
        } else if (keyCode == GameCanvas.leftSoftKeyCode) {
            editMode = false;
            System.out.println("calulating days");
            // Gives an unsigned gap whatever the order of the dates, borrowing the length of the
            // earlier month when the later date has the smaller day.
            if (m0 > m1) {
                if (d0 < d1) {
                    // From June 10 (m0 5) to March 20 (m1 2): days = (31 - 20) + 10 = 21 and
                    // months0 = 3 - 1 = 2.
                    days = (noOfDays[m1] - d1) + d0;
                    months0 = (m0 - m1) - 1;
                } else {
                    days = d0 - d1;
                    months0 = m0 - m1;
                }
            } else if (m0 == m1) {
                if (d0 > d1) {
                    days = d0 - d1;
                    months0 = 0;
                } else if (d0 < d1) {
                    days = d1 - d0;
                    months0 = 0;
                } else {
                    days = 0;
                    months0 = 0;
                }
            } else if (m0 < m1) {
                if (d0 > d1) {
                    // From January 25 to March 5: days = (31 - 25) + 5 = 11 and months0 = 2 - 1 =
                    // 1.
                    days = (noOfDays[m0] - d0) + d1;
                    months0 = (m1 - m0) - 1;
                } else {
                    days = d1 - d0;
                    months0 = m1 - m0;
                }
            }
            // After calculating, the selection returns to the From day box while the result stays
            // on screen.
            activeId = 2;
        } else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
            // Up lowers the selected value by one; a month wraps from 0 to 11 before the day is
            // checked against the new month.
            if (editMode) {
                switch (activeId) {
                    case 0:
                        m0--;
                        if (m0 < 0) {
                            m0 = 11;
                        }
                        normalizeFromDate();
                        break;
                    case 1:
                        m1--;
                        if (m1 < 0) {
                            m1 = 11;
                        }
                        normalizeToDate();
                        break;
                    case 2:
                        d0--;
                        normalizeFromDate();
                        break;
                    case 3:
                        d1--;
                        normalizeToDate();
                        break;
                }
            } else {
                // Outside edit mode, up only swaps rows within a column because there are two
                // rows; down does the same.
                if (activeId == 0) {
                    activeId = 1;
                } else if (activeId == 1) {
                    activeId = 0;
                } else if (activeId == 2) {
                    activeId = 3;
                } else if (activeId == 3) {
                    activeId = 2;
                }
            }
        } else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
            // Down raises the selected value by one, mirroring the up branch.
            if (editMode) {
                switch (activeId) {
                    case 0:
                        m0++;
                        if (m0 > 11) {
                            m0 = 0;
                        }
                        normalizeFromDate();
                        break;
                    case 1:
                        m1++;
                        if (m1 > 11) {
                            m1 = 0;
                        }
                        normalizeToDate();
                        break;
                    case 2:
                        d0++;
                        normalizeFromDate();
                        break;
                    case 3:
                        d1++;
                        normalizeToDate();
                        break;
                }

            } else {
                if (activeId == 0) {
                    activeId = 1;
                } else if (activeId == 1) {
                    activeId = 0;
                } else if (activeId == 2) {
                    activeId = 3;
                } else if (activeId == 3) {
                    activeId = 2;
                }
            }
        } else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
            // switches between the day and month boxes of a row
            if (!editMode) {
                if (activeId == 0) {
                    activeId = 2;
                } else if (activeId == 1) {
                    activeId = 3;
                } else if (activeId == 2) {
                    activeId = 0;
                } else if (activeId == 3) {
                    activeId = 1;
                }
            }
        } else if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
            // Left does the same as right, since each row has just two boxes.
            if (!editMode) {
                if (activeId == 0) {
                    activeId = 2;
                } else if (activeId == 1) {
                    activeId = 3;
                } else if (activeId == 2) {
                    activeId = 0;
                } else if (activeId == 3) {
                    activeId = 1;
                }
            }
        } else if (keyCode == Canvas.KEY_POUND) {
            // # switches edit mode on and off and leaves the selection where it is.
            editMode = !editMode;
        }
    }
}
