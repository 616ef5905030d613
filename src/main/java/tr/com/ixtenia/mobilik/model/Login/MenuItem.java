package tr.com.ixtenia.mobilik.model.Login;

/**
 * One tile of the main menu; menu is its text.
 */
public class MenuItem {

    public String menu;

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}
