package tr.com.ixtenia.mobilik.model;

import tr.com.ixtenia.mobilik.enums.MenuType;
import tr.com.ixtenia.mobilik.enums.UrlType;

/**
 * This class serves as a model to store the Constants Used in the program
 */
public class Constants {
    /**
     * Fixed at compile time, unlike the mutable fields below.
     */
    public final static UrlType urlType = UrlType.LIVE;
    /**
     * Process-wide mutable state, shared by services and screens. TravelService sets menuType.
     */
    public static MenuType menuType;
    public static String receiptNo = "";
    public static boolean isCheckedPopup = false;
    public static boolean isBordroWithoutSms = false;
    /**
     * Sent as slot 0 of every travel operation record.
     */
    public static String REINR = "";
    public static String SaveAbstypeList = "";
    public static String Operation_Message = "";
    public static boolean resetPassword = false;
    public static String expenseSelectedId = "";

}
