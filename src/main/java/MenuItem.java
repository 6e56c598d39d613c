/*
 * Keeps one menu entry's id and label and draws it as a row 100 pixels wide, stacked upward from
 * near the bottom of the screen, filled with the theme colour or with the today colour when it is
 * its menu's selected entry.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class MenuItem {

    private final Menu owner;
    String label;
    int itemId;
    private int itemHeight;

    public MenuItem(Menu owner, int itemId, String label) {
        this.owner = owner;
        itemHeight=14;
        this.itemId = itemId;
        this.label = label;
    }

    final void paintItem(Graphics g,int index){

            g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

                   g.setColor(Theme.bgColor);
                   // The row at index n has its top at screenHeight - (n+1)*14 - 20, so index 0 is
                   // lowest: on a 320-pixel screen it spans y 286 to 300, and index 1 spans 272 to
                   // 286.
                   g.fillRect(0,GameCanvas.screenHeight-(1+index)*itemHeight-20,100,itemHeight);

               if(index==owner.selectedIndex){
                   g.setColor(Theme.todayColor);
                    g.fillRect(0,GameCanvas.screenHeight-(1+index)*itemHeight-20,100,itemHeight);
               }

              g.setColor(0);
              g.drawRect(0,GameCanvas.screenHeight-(1+index)*itemHeight-20,100,itemHeight);

              GamePlay.drawGlyphText(label, 3, 4+GameCanvas.screenHeight-(1+index)*itemHeight-20, g, 1);
    }
}
