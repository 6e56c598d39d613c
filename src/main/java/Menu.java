/*
 * Holds labelled items in insertion order together with a selection index; the getters read the
 * item at selectedIndex, which has to be within 0..items.size()-1.
 */
import java.util.Vector;

final class Menu {
   
    Vector items;
    /**
     * Both constructors leave this at 0, so the first added item is selected until it is changed.
     */
    int selectedIndex;
    int id;

    public Menu(){
     items=new Vector();   
    }
    public Menu(int id) {
        this.items = new Vector();
        this.id = id;
    }
    
    final void addItem(int itemId,String label){

        MenuItem item =new MenuItem(this,itemId,label);
        items.addElement(item);
        
    }

    final String getSelectedLabel(){
        MenuItem item = (MenuItem) items.elementAt(selectedIndex);
        return item.label;
    }
    final int getSelectedId(){
        MenuItem item = (MenuItem) items.elementAt(selectedIndex);
        return item.itemId;
    }

}
