/*
 * Shows a full-screen credits page and returns to the screen passed to the constructor when the
 * back key is pressed or the drawn "Back" label is tapped. paint draws a coloured background, the
 * "Back" label in the bottom-right corner, two centred credit lines and a contact string that
 * splitText breaks into lines that fit the width. pointerPressed turns a tap inside the label's
 * area into a keyPressed call with the same code that keyPressed checks for.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas extends Canvas
{
    private CalendarMidlet midlet;
    private Displayable returnScreen;
    private Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD|Font.STYLE_ITALIC,Font.SIZE_MEDIUM);
    /**
     * keyPressed compares the absolute value of the key code with this, so both 7 and -7 count as
     * back.
     */
    private static int backKey = 7;
    
    public AboutCanvas(CalendarMidlet midlet, Displayable returnScreen){
        // Full-screen mode gives up the soft key command bar, so the "Back" label has to be drawn
        // by paint itself.
        setFullScreenMode(true);
        this.midlet = midlet;
        this.returnScreen = returnScreen;
    }
    protected final void paint(Graphics g){
        g.setColor(228, 207, 36);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(255,255,255);
        g.setFont(Font.getDefaultFont());
        // The label is right-aligned with a 2-pixel margin and its top sits one default-font
        // height above the bottom edge; pointerPressed recomputes this same corner.
        g.drawString("Back",getWidth()-Font.getDefaultFont().stringWidth("Back")-2,getHeight()-Font.getDefaultFont().getHeight(),Graphics.TOP|Graphics.LEFT);
        g.setFont(font);// set font
       g.setColor(0x38, 0x99, 0xA9);// set color
       // Rows are placed relative to the vertical centre: the two credit lines sit above it by two
       // and one font heights, plus 20 and 10 pixels of spacing.
       g.drawString("Developed by", getWidth()>>1, (getHeight()>>1)-(font.getHeight()<<1)-20, Graphics.TOP|Graphics.HCENTER);// write first line
       g.drawString("Sam Rivers",getWidth()>>1, (getHeight()>>1)-(font.getHeight())-10, Graphics.TOP|Graphics.HCENTER);// write second line
       String email = "sam.rivers@mail.example";
       Vector lines = splitText(font, email, this);// split the text
       for(int i=0; i < lines.size(); i++){// Iterate the vector
           // Wrapped line i starts at the centre plus i font heights and i*10 pixels, so the lines
           // stack downward with 10-pixel gaps.
           g.drawString(""+lines.elementAt(i), getWidth()>>1 ,
               (getHeight()>>1) +(i*font.getHeight()) + (i*10), Graphics.TOP|Graphics.HCENTER);
       }
    }
    public final void keyPressed(int keyCode){
        System.out.println("keypressed:"+keyCode);
        if(Math.abs(keyCode) == backKey)
            midlet.display.setCurrent(returnScreen);
    }
     /**
      * Greedy per-character wrap: a chunk closes right after the character that pushes its width
      * plus a 20-pixel margin past the canvas width, so that character stays in the chunk. With a
      * 100-pixel canvas and 10-pixel characters, 9 characters give 90+20 > 100 and close the first
      * chunk. Any remainder becomes the last chunk, and an empty string gives an empty Vector.
      */
     private Vector splitText(Font font, String text, Canvas canvas){
        String temp = "";
        int textWidth = 0;
        Vector split = new Vector();
        for(int i=0; i < text.length(); i++){
            temp = temp+ text.charAt(i);
            textWidth = textWidth+ font.charWidth(text.charAt(i));
            if((textWidth+20) > canvas.getWidth()){
                split.addElement(temp);
                temp = "";
                textWidth = 0;
            }
        }
        if(temp.length() > 0) split.addElement(temp);
        return split;
    } 
   
    public final void pointerPressed(int x,int y){
        int posx=getWidth()-Font.getDefaultFont().stringWidth("Back")-2;
        int posy=getHeight()-Font.getDefaultFont().getHeight();
        // A tap counts if it lands at or to the right of and below the label's top-left corner; no
        // far edge is tested because that corner lies near the screen's bottom-right.
        if(x>=posx&&y>=posy)
            keyPressed(7);
    }
}
