/*
 * Same nested-row shape as Item but with only text and description; the child list starts null.
 */
package tr.com.ixtenia.mobilik.model;

import java.util.List;

public class ItemReport {
    public int type;
    public String text, desc;
    public List<ItemReport> invisibleChildren;

    public ItemReport(int type, String text,String desc) {
        this.type = type;
        this.text = text;
        this.desc = desc;
    }
}
