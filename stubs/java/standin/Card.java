/*
 * Part of the SAP backend stand-in (see Sap): the check-in/out methods — the history between two
 * dates, and a check-in or check-out with its description, location and remote-work flag — over the
 * records of stubs/data/card.json, kept by the user's pernr, newest first.
 */
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Card {

    private Card() {
    }

    /** The user's records between I_BEGDA and I_ENDDA (yyyy-MM-dd, both included; an empty date sets no bound). */
    static Sap.Reply list(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> card : cards(user)) {
            if (call.inPeriod((String) card.get("ldate"))) {
                list.add(card);
            }
        }
        return Sap.Reply.of("E_RESULT", Sap.map("card_list", list));
    }

    /** Records the CardRecord (TYPE "1" in, "2" out) at the server's date and time; answers the new list. */
    static Sap.Reply operation(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        String type = call.text("tagRecord", "TYPE");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new SapFault("Geçersiz kayıt tipi: " + type);
        }
        String text = "1".equals(type) ? "Giriş" : "Çıkış";
        LocalDateTime now = LocalDateTime.now();
        cards(user).add(0, Sap.map("ldate", now.format(DateTimeFormatter.ISO_LOCAL_DATE),
                "ltime", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                "satza", "1".equals(type) ? "P10" : "P20", "satza_text", text, "subty", "",
                "uzaktan", call.text("tagRecord", "REMOTE"), "aciklama", call.text("tagRecord", "DESCRIPTION"),
                "koordinat_e", call.text("tagRecord", "LATITUDE"), "koordinat_b", call.text("tagRecord", "LONGITUDE")));
        return Sap.Reply.of("E_CARD_RESULT", Sap.map("card_list", cards(user), "session", Sap.session(user),
                call.wireName("tagMessageCard"), text + " kaydınız alındı."));
    }

    /** The user's records (the data's own list, so that changes stay for the run). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cards(Map<String, Object> user) {
        Map<String, Object> cards = (Map<String, Object>) StandIns.data("card").get("cards");
        return (List<Map<String, Object>>) cards.computeIfAbsent((String) user.get("pernr"), pernr -> new ArrayList<>());
    }
}
