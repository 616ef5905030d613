/*
 * Row of a nested list: a type code, three text fields, and a child list that the constructor
 * leaves null.
 */
package tr.com.ixtenia.mobilik.model;

import java.util.List;

public class Item {
    public int type;
    public String text, desc, num;
    public List<Item> invisibleChildren;

    public Item(int type, String text,String desc,String num) {
        this.type = type;
        this.text = text;
        this.desc = desc;
        this.num =num;
    }
}
