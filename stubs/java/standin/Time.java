/*
 * Part of the SAP backend stand-in (see Sap): time management — the user's leave and excuse
 * records with the types (getEmployeeMethod), the form of a type or a record with the remaining
 * balance (getTimeMethod), and adding, changing and withdrawing records (getTimeOperationMethod),
 * over the types, excuse reasons, balances and records of stubs/data/time.json.
 */
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Time {

    /** The InfoTab fields a record keeps besides type and dates, kept under their lower-case names. */
    private static final List<String> VALUES = Arrays.asList("BEGUZ", "ENDUZ", "GOREV", "GOREVYERI", "ADRES", "ACIKLAMA", "NEDEN");

    private Time() {
    }

    /** The records overlapping I_BEGDA..I_ENDDA (yyyy-MM-dd; an empty date bounds nothing), and the types. */
    static Sap.Reply employees(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        String begda = call.text("tagBegda");
        String endda = call.text("tagEndda");
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> record : records(user)) {
            if ((begda.isEmpty() || begda.compareTo((String) record.get("endda")) <= 0)
                    && (endda.isEmpty() || endda.compareTo((String) record.get("begda")) >= 0)) {
                shown.add(record);
            }
        }
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> type : types()) {
            types.add(Sap.map("awart", type.get("awart"), "atext", type.get("atext"),
                    "aciklama1", type.get("aciklama1"), "aciklama2", type.get("aciklama2")));
        }
        return Sap.Reply.of("E_RESULT", Sap.map("employee_list", list(shown), "table_abstype", types));
    }

    /**
     * The form rows of a type ("N", tagRecord SUBTY) or of a record ("D" read-only, "E"): the title,
     * the dates, the remaining balance (less the days of I_BEGDA..I_ENDDA when given, a changed
     * record's own days given back) and the type's fields. Renews the session.
     */
    @SuppressWarnings("unchecked")
    static Sap.Reply screen(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        String opr = call.text("tagOprType");
        Map<String, Object> record = "N".equals(opr) ? null : find(user, call);
        String awart = record == null ? call.text("tagRecord", "SUBTY") : (String) record.get("subty");
        Map<String, Object> type = type(awart);
        boolean dated = !call.text("tagBegda").isEmpty() || !call.text("tagEndda").isEmpty();
        List<Object> rows = new ArrayList<>();
        rows.add(row("Tip", type.get("atext"), "", "", "", ""));
        rows.add(row("Başlangıç tarihi", record == null ? "" : compact(record.get("begda")), "D", "", "", "BEGDA"));
        rows.add(row("Bitiş tarihi", record == null ? "" : compact(record.get("endda")), "D", "", "", "ENDDA"));
        if (balances(user).get(awart) != null) {
            long left = remaining(user, awart, dated ? record : null)
                    - (dated ? days(date(call.text("tagBegda")), date(call.text("tagEndda"))) : 0);
            rows.add(row("Bakiye", left + " gün", "", "", "X", ""));
        }
        List<Object> excuses = new ArrayList<>();
        for (Object item : (List<?>) type.get("fields")) {
            Map<?, ?> field = (Map<?, ?>) item;
            String target = (String) field.get("target");
            String value = record == null ? "" : String.valueOf(record.getOrDefault(target.toLowerCase(), ""));
            String input = (String) field.get("input_type");
            Map<String, Object> row = row(field.get("text"), "S".equals(input) ? value.replace(":", "") : value,
                    input, "D".equals(opr) ? "" : "X", "X", target);
            row.put("required", field.get("required"));
            rows.add(row);
            if ("C".equals(input)) {
                excuses = (List<Object>) StandIns.data("time").get("excuses");
            }
        }
        Sap.sessionOf(user).put("session_app", Sap.id());
        return Sap.Reply.of("E_RESULT", Sap.map("table_detail", rows, "excuse_list", excuses, "session", Sap.session(user)));
    }

    /**
     * "N" adds a record from tagInfoTab, "E" changes the record tagRecord names, "S" withdraws it.
     * A request past the remaining balance or ending before it starts is refused.
     */
    static Sap.Reply operation(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        String opr = call.text("tagOprType");
        String message;
        if ("N".equals(opr) || "E".equals(opr)) {
            Map<String, Object> old = "E".equals(opr) ? find(user, call) : null;
            String awart = call.text("tagInfoTab", "ABSTYPE");
            Map<String, Object> type = type(awart);
            LocalDate begda = date(call.text("tagInfoTab", "BEGDA"));
            LocalDate endda = date(call.text("tagInfoTab", "ENDDA"));
            long days = days(begda, endda);
            if (balances(user).get(awart) != null && days > remaining(user, awart, old)) {
                throw new SapFault("İzin bakiyeniz yetersiz: kalan " + remaining(user, awart, old)
                        + " gün, talep edilen " + days + " gün.");
            }
            Map<String, Object> record = old == null ? new LinkedHashMap<>() : old;
            record.put("subty", awart);
            record.put("atext", type.get("atext"));
            record.put("infty", type.get("infty"));
            record.put("begda", begda.toString());
            record.put("endda", endda.toString());
            for (String target : VALUES) {
                record.put(target.toLowerCase(), call.text("tagInfoTab", target));
            }
            record.put("beguz", time((String) record.get("beguz")));
            record.put("enduz", time((String) record.get("enduz")));
            record.put("sprps", "X");
            record.put("status", "1");
            record.put("status_aciklama", "Onay bekliyor");
            if (old == null) {
                records(user).add(record);
            }
            message = old == null ? "Talebiniz kaydedildi ve onaya gönderildi." : "Talebiniz güncellendi ve onaya gönderildi.";
        } else if ("S".equals(opr)) {
            records(user).remove(find(user, call));
            message = "Talebiniz geri çekildi.";
        } else {
            throw new SapFault("Geçersiz işlem tipi: " + opr);
        }
        return Sap.Reply.of("E_RESULT", Sap.map("employee_list", list(records(user)),
                "session", Sap.session(user), call.wireName("tagMessage"), message));
    }

    // Over the data.

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> types() {
        return (List<Map<String, Object>>) StandIns.data("time").get("types");
    }

    private static Map<String, Object> type(String awart) throws SapFault {
        for (Map<String, Object> type : types()) {
            if (!awart.isEmpty() && awart.equals(type.get("awart"))) {
                return type;
            }
        }
        throw new SapFault("İzin türü bulunamadı: " + awart);
    }

    /** The user's time data {balances, records}; a user without any gets an empty one. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> of(Map<String, Object> user) {
        Map<String, Object> users = (Map<String, Object>) StandIns.data("time").get("users");
        return (Map<String, Object>) users.computeIfAbsent((String) user.get("pernr"),
                pernr -> Sap.map("balances", new LinkedHashMap<>(), "records", new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Map<String, Object> user) {
        return (List<Map<String, Object>>) of(user).get("records");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> balances(Map<String, Object> user) {
        return (Map<String, Object>) of(user).get("balances");
    }

    /** The record tagRecord names by type, dates and start time, as the list gave them. */
    private static Map<String, Object> find(Map<String, Object> user, SapCall call) throws SapFault {
        for (Map<String, Object> record : records(user)) {
            if (record.get("subty").equals(call.text("tagRecord", "SUBTY"))
                    && record.get("begda").equals(call.text("tagRecord", "BEGDA"))
                    && record.get("endda").equals(call.text("tagRecord", "ENDDA"))
                    && record.get("beguz").equals(call.text("tagRecord", "BEGUZ"))) {
                return record;
            }
        }
        throw new SapFault("Kayıt bulunamadı.");
    }

    /** The balance of a type less the days of its records that are not rejected, but for the one left out. */
    private static long remaining(Map<String, Object> user, String awart, Map<String, Object> leftOut) throws SapFault {
        long left = ((Number) balances(user).get(awart)).longValue();
        for (Map<String, Object> record : records(user)) {
            if (record != leftOut && awart.equals(record.get("subty")) && !"Reddedildi".equals(record.get("status_aciklama"))) {
                left -= days(date((String) record.get("begda")), date((String) record.get("endda")));
            }
        }
        return left;
    }

    /** Calendar days from begda to endda, both counted. */
    private static long days(LocalDate begda, LocalDate endda) throws SapFault {
        if (endda.isBefore(begda)) {
            throw new SapFault("Bitiş tarihi başlangıç tarihinden önce olamaz.");
        }
        return ChronoUnit.DAYS.between(begda, endda) + 1;
    }

    /** A date as yyyyMMdd or yyyy-MM-dd. */
    private static LocalDate date(String text) throws SapFault {
        try {
            return LocalDate.parse(text.replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new SapFault("Başlangıç ve bitiş tarihlerini giriniz.");
        }
    }

    private static String compact(Object date) {
        return ((String) date).replace("-", "");
    }

    /** HHmmss as the list gives times, HH:mm:ss; empty stays empty. */
    private static String time(String text) {
        return text.length() < 6 ? "" : text.substring(0, 2) + ":" + text.substring(2, 4) + ":" + text.substring(4, 6);
    }

    private static Map<String, Object> row(Object text, Object value, String input, String enable, String visible, String target) {
        return Sap.map("text", text, "value", value, "input_type", input, "enable", enable,
                "visible", visible, "required", "", "target", target);
    }

    /** The records as the app's Employee list (every field a string). */
    private static List<Object> list(List<Map<String, Object>> records) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> record : records) {
            Map<String, Object> employee = new LinkedHashMap<>();
            for (String key : Arrays.asList("subty", "begda", "endda", "beguz", "enduz", "sprps", "atext", "status", "infty", "status_aciklama")) {
                employee.put(key, String.valueOf(record.getOrDefault(key, "")));
            }
            list.add(employee);
        }
        return list;
    }
}
