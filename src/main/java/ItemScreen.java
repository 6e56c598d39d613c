/*
 * A screen holding a menu: setItemList marks it initialized, and here render and onKey do nothing.
 */
import javax.microedition.lcdui.Graphics;

public class ItemScreen {
  Menu itemList;
  static boolean active = false;
  boolean initialized = false;
  boolean locked = false;

  public final void setItemList(Menu value) {
    itemList = value;
    initialized = true;
  }

  void render(Graphics g) {
  }

  public void onKey(int k, int gKey) {
  }
}
