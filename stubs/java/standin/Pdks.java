/*
 * Part of the SAP backend stand-in (see Sap): the forgotten-card (PDKS, "Kart Unutma") methods —
 * the list of a user's entries, the form of an entry and the operations that add, change and
 * delete one — over the entries of stubs/data/pdks.json, kept by the user's pernr.
 */
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class Pdks {

    private Pdks() {
    }

    /** The user's entries between I_BEGDA and I_ENDDA (yyyy-MM-dd; an empty date sets no bound). */
    static Sap.Reply list(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> entry : list(user)) {
            if (call.inPeriod((String) entry.get("ldate"))) {
                list.add(entry);
            }
        }
        return Sap.Reply.of("E_RESULT", Sap.map("pdks_list", list));
    }

    /** The form of a new entry ("N") or of the entry the record names, to view ("D") or change ("E"). */
    static Sap.Reply screen(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        String opr = call.text("tagOprType");
        Map<String, Object> entry = "N".equals(opr) ? Sap.map() : listed(entry(user, call));
        String enable = "D".equals(opr) ? "" : "X";
        List<Object> rows = new ArrayList<>();
        // The type of the entry (none on a new form, whose type is chosen before it); it can be
        // changed except on a view.
        rows.add(row("İşlem Tipi", entry.getOrDefault("satza_text", ""), "C", enable, ""));
        rows.add(row("Tarih", String.valueOf(entry.getOrDefault("ldate", "")).replace("-", ""), "D", enable, "X"));
        rows.add(row("Saat", String.valueOf(entry.getOrDefault("ltime", "")).replace(":", ""), "S", enable, "X"));
        rows.add(row("Kart Unutma Nedeni", entry.getOrDefault("reason", ""), "T", enable, "X"));
        return Sap.Reply.of("E_PDKS_RESULT", Sap.map("session", Sap.session(user), "table_detail", rows));
    }

    /** Adds ("N"), changes ("E") or deletes ("S") an entry; answers the user's new list. */
    static Sap.Reply operation(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        String opr = call.text("tagOprType");
        String message;
        if ("S".equals(opr)) {
            entries(user).remove(entry(user, call));
            message = "Kart unutma kaydınız silindi.";
        } else if ("N".equals(opr) || "E".equals(opr)) {
            String ldate = call.text("tagInfoTab", "LDATE");
            String ltime = call.text("tagInfoTab", "LTIME");
            if (!ldate.matches("\\d{8}") || !ltime.matches("\\d{6}")) {
                throw new SapFault("Tarih ve saat giriniz.");
            }
            if (ldate.compareTo(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) > 0) {
                throw new SapFault("İleri tarihli kart unutma kaydı girilemez.");
            }
            Map<String, Object> entry;
            if ("N".equals(opr)) {
                entry = Sap.map("pdsnr", nextNumber(), "satza", "1".equals(call.text("tagInfoTab", "TUR")) ? "P10" : "P20",
                        "sprps", "X", "status", "1");
                entries(user).add(entry);
                message = "Kart unutma kaydınız oluşturuldu.";
            } else {
                entry = entry(user, call);
                entry.put("satza", "1".equals(call.text("tagInfoTab", "TUR")) ? "P10" : "P20");
                message = "Kart unutma kaydınız güncellendi.";
            }
            entry.put("ldate", ldate.substring(0, 4) + "-" + ldate.substring(4, 6) + "-" + ldate.substring(6));
            entry.put("ltime", ltime.substring(0, 2) + ":" + ltime.substring(2, 4) + ":" + ltime.substring(4));
            entry.put("reason", call.text("tagInfoTab", "REASON"));
        } else {
            throw new SapFault("Geçersiz işlem tipi: " + opr);
        }
        return Sap.Reply.of("E_PDKS_RESULT", Sap.map("pdks_list", list(user), "session", Sap.session(user),
                call.wireName("tagMessagePdks"), message));
    }

    /** The user's entries as the app reads them, latest first. */
    private static List<Map<String, Object>> list(Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : entries(user)) {
            list.add(listed(entry));
        }
        list.sort(Comparator.comparing((Map<String, Object> e) -> e.get("ldate") + " " + e.get("ltime")).reversed());
        return list;
    }

    /** A stored entry as the app reads it, with the texts of its type (satza) and status. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> listed(Map<String, Object> entry) {
        Object status = ((Map<String, Object>) data().get("status")).get(entry.get("status"));
        return Sap.map("pdsnr", entry.get("pdsnr"), "satza", entry.get("satza"),
                "satza_text", ((Map<String, Object>) data().get("satza")).get(entry.get("satza")),
                "ldate", entry.get("ldate"), "ltime", entry.get("ltime"), "sprps", entry.get("sprps"),
                "status", entry.get("status"), "status_text", status, "status_aciklama", status, "reason", entry.get("reason"));
    }

    /** The stored entry the call's record (tagRecord PDSNR) names; a fault when the user has none such. */
    private static Map<String, Object> entry(Map<String, Object> user, SapCall call) throws SapFault {
        String pdsnr = call.text("tagRecord", "PDSNR");
        for (Map<String, Object> entry : entries(user)) {
            if (entry.get("pdsnr").equals(pdsnr)) {
                return entry;
            }
        }
        throw new SapFault("Kart unutma kaydı bulunamadı.");
    }

    private static Map<String, Object> row(String text, Object value, String inputType, String enable, String visible) {
        return Sap.map("text", text, "value", value, "input_type", inputType, "enable", enable, "visible", visible);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> entries(Map<String, Object> user) {
        Map<String, Object> entries = (Map<String, Object>) data().get("entries");
        return (List<Map<String, Object>>) entries.computeIfAbsent((String) user.get("pernr"), k -> new ArrayList<>());
    }

    /** One more than the highest entry number of any user, as ten digits. */
    @SuppressWarnings("unchecked")
    private static String nextNumber() {
        long max = 0;
        for (Object entries : ((Map<String, Object>) data().get("entries")).values()) {
            for (Map<String, Object> entry : (List<Map<String, Object>>) entries) {
                max = Math.max(max, Long.parseLong((String) entry.get("pdsnr")));
            }
        }
        return String.format("%010d", max + 1);
    }

    private static Map<String, Object> data() {
        return StandIns.data("pdks");
    }
}
