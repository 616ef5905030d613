/*
 * Part of the SAP backend stand-in (see Sap): travel requests — their list, the request form,
 * create / change / delete / send to finance, and the travel and expense documents as one-page
 * PDFs written here — over the requests of stubs/data/travel.json, kept by the user's pernr.
 * The expense parts of the shared methods are in Expenses.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Travel {

    /** The fields of a request, as the app's TravelRecordTab names them. */
    static final List<String> FIELDS = Arrays.asList("REINR", "DATE_BEG", "TIME_BEG", "DATE_END", "TIME_END",
            "COUNTRY", "LOCATION", "ACTIVITY_TYPE", "REQUEST_REASON", "MASRAF_YERI", "MASRAF_TEXT", "MASRAF_YUZDE",
            "PYP_OGE", "PYP_TEXT", "ADVANCE_AMOUNT", "ADVANCE_CURR", "CASH");

    private static final List<String> LISTS = Arrays.asList("country_list", "activity_list", "myer_list",
            "pyp_list", "curr_list");

    private Travel() {
    }

    /** The user's requests that start between I_BEGDA and I_ENDDA (yyyy-MM-dd; empty: open), with a fresh session. */
    static Sap.Reply list(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        Sap.sessionOf(user).put("session_app", Sap.id());
        return Sap.Reply.of("E_RESULT", Sap.map("travel_list",
                travelList(user, call.text("tagBegda"), call.text("tagEndda")), "session", Sap.session(user)));
    }

    /**
     * The request form (option "T"): empty for "N", the request of the record's REINR for "D", "E"
     * and "S"; option "E" asks for the expense form (Expenses).
     */
    static Sap.Reply screen(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        if ("E".equals(call.text("tagOption"))) {
            return Expenses.screen(call, user);
        }
        String opr = call.text("tagOprType");
        Map<String, Object> request = "N".equals(opr) ? null : request(user, call.record("tagRecord").get("REINR"));
        return Sap.Reply.of("E_TRAVEL_RESULT", detail(user, request, !"D".equals(opr) && !"S".equals(opr)));
    }

    /**
     * With the travel record: "N" create, "E" change, "S" delete, "M" send the travel document to
     * finance; with the expense record, the expense operations (Expenses).
     */
    static Sap.Reply operations(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        if (call.record("tagRecordExp") != null) {
            return Expenses.operations(call, user);
        }
        Map<String, String> record = call.record("tagRecord");
        String opr = call.text("tagOprType");
        List<Map<String, Object>> requests = requests(user);
        Map<String, Object> request;
        String message;
        if ("N".equals(opr)) {
            request = new LinkedHashMap<>();
            request.put("REINR", newReinr());
            for (String field : FIELDS.subList(1, FIELDS.size())) {
                request.put(field, record.get(field) == null ? "" : record.get(field));
            }
            request.put("statu_txt", "Onay bekliyor");
            request.put("sent", "");
            request.put("expenses", new ArrayList<>());
            checkDates(request);
            requests.add(request);
            message = request.get("REINR") + " numaralı seyahat talebi oluşturuldu.";
        } else {
            request = request(user, record.get("REINR"));
            if ("E".equals(opr)) {
                Map<String, Object> changed = new LinkedHashMap<>(request);
                for (Map<String, Object> row : rows("travel_form")) {
                    changed.put((String) row.get("target"), record.getOrDefault(row.get("target"), ""));
                }
                checkDates(changed);
                request.putAll(changed);
                message = request.get("REINR") + " numaralı seyahat talebi güncellendi.";
            } else if ("S".equals(opr)) {
                requests.remove(request);
                message = request.get("REINR") + " numaralı seyahat talebi silindi.";
            } else if ("M".equals(opr)) {
                request.put("sent", "X");
                request.put("statu_txt", "Finansa iletildi");
                message = request.get("REINR") + " numaralı seyahat belgesi finansa iletildi.";
            } else {
                throw new SapFault("Geçersiz işlem tipi: " + opr);
            }
        }
        return Sap.Reply.of("E_TRAVEL_RESULT", Sap.map("travel_list", travelList(user, "", ""),
                "session", Sap.session(user), call.wireName("tagMessageTravel"), message));
    }

    /** The travel ("T") or expense ("E") document of the request I_REINR names, as a base64 PDF. */
    static Sap.Reply pdf(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        Map<String, Object> request = request(user, call.text("tagReinr"));
        List<String> lines = new ArrayList<>();
        if ("T".equals(call.text("tagOption"))) {
            lines.add("Seyahat Talebi " + request.get("REINR"));
            lines.add("Personel: " + user.get("ename") + " (" + user.get("pernr") + ")");
            lines.add("Başlangıç: " + date(request.get("DATE_BEG")) + " " + time(request.get("TIME_BEG")));
            lines.add("Dönüş: " + date(request.get("DATE_END")) + " " + time(request.get("TIME_END")));
            lines.add("Ülke: " + text("country_list", request.get("COUNTRY")));
            lines.add("Kalınan Yer: " + request.get("LOCATION"));
            lines.add("Faaliyet Türü: " + text("activity_list", request.get("ACTIVITY_TYPE")));
            lines.add("Talep Nedeni: " + request.get("REQUEST_REASON"));
            lines.add("Masraf Yeri: " + text("myer_list", request.get("MASRAF_YERI")));
            lines.add("Avans: " + request.get("ADVANCE_AMOUNT") + " " + request.get("ADVANCE_CURR")
                    + ("X".equals(request.get("CASH")) ? " (nakit)" : ""));
            lines.add("Durum: " + request.get("statu_txt"));
        } else if ("E".equals(call.text("tagOption"))) {
            lines.add("Masraf Belgesi - Seyahat Talebi " + request.get("REINR") + " (" + request.get("LOCATION") + ")");
            lines.add("Personel: " + user.get("ename") + " (" + user.get("pernr") + ")");
            for (Map<String, Object> cost : costs(request)) {
                lines.add(cost.get("receipt_no") + "  " + date(cost.get("rec_date").toString().replace("-", "")) + "  "
                        + cost.get("exp_text") + "  " + cost.get("rec_amount") + " " + cost.get("rec_curr")
                        + "  " + cost.get("shorttxt"));
            }
        } else {
            throw new SapFault("Geçersiz belge tipi: " + call.text("tagOption"));
        }
        return Sap.Reply.of("E_TRAVEL_RESULT", Sap.map("pdf_base64",
                Base64.getEncoder().encodeToString(pdf(lines)), "session", Sap.session(user)));
    }

    /** The travel detail the app shows: the request form (with the request's values) and its lists. */
    static Map<String, Object> detail(Map<String, Object> user, Map<String, Object> request, boolean enabled) {
        List<Object> table = new ArrayList<>();
        for (Map<String, Object> row : rows("travel_form")) {
            table.add(Sap.map("text", row.get("text"), "value", request == null ? "" : request.get(row.get("target")),
                    "target", row.get("target"), "input_type", row.get("input_type"), "required", row.get("required"),
                    "enable", enabled ? "X" : "", "visible", "X"));
        }
        Map<String, Object> detail = Sap.map("session", Sap.session(user), "table_detail", table,
                "expense_list", request == null ? new ArrayList<>() : costs(request),
                "exp_list", new ArrayList<>(), "tax_list", new ArrayList<>(), "check_popup", "",
                "opr_travel_msg", "", "opr_msg", "");
        for (String list : LISTS) {
            detail.put(list, data().get(list));
        }
        return detail;
    }

    /** The expenses of a request as the app's CostModel reads them. */
    static List<Map<String, Object>> costs(Map<String, Object> request) {
        List<Map<String, Object>> costs = new ArrayList<>();
        for (Map<String, Object> expense : expenses(request)) {
            String date = (String) expense.get("REC_DATE");
            costs.add(Sap.map("reinr", request.get("REINR"), "receipt_no", expense.get("RECEIPT_NO"),
                    "p_doc", expense.get("P_DOC"), "exp_type", expense.get("EXP_TYPE"),
                    "exp_text", text("expense_types", expense.get("EXP_TYPE")),
                    "rec_amount", amount((String) expense.get("REC_AMOUNT")),
                    "rec_curr", expense.get("REC_CURR"), "tax_code", expense.get("TAX_CODE"),
                    "rec_date", date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : date,
                    "shorttxt", expense.get("SHORTTXT"), "paper_receipt", expense.get("PAPER_RECEIPT"),
                    "descript", expense.get("DESCRIPT"), "kisi", expense.get("KISI")));
        }
        return costs;
    }

    /** An amount as the app sends it ("12,5", "12.5" or ""). */
    static double amount(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim().replace(',', '.'));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> expenses(Map<String, Object> request) {
        return (List<Map<String, Object>>) request.get("expenses");
    }

    /** The user's request of that number; else a fault. */
    static Map<String, Object> request(Map<String, Object> user, String reinr) throws SapFault {
        for (Map<String, Object> request : requests(user)) {
            if (request.get("REINR").equals(reinr)) {
                return request;
            }
        }
        throw new SapFault(reinr + " numaralı seyahat talebi bulunamadı.");
    }

    static Map<String, Object> data() {
        return StandIns.data("travel");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(String form) {
        return (List<Map<String, Object>>) data().get(form);
    }

    /** The text of an entry of one of the data's {id, text} lists, or the id when none has it. */
    @SuppressWarnings("unchecked")
    static String text(String list, Object id) {
        for (Map<String, Object> entry : (List<Map<String, Object>>) data().get(list)) {
            if (entry.get("id").equals(id)) {
                return (String) entry.get("text");
            }
        }
        return String.valueOf(id);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> requests(Map<String, Object> user) {
        Map<String, Object> requests = (Map<String, Object>) data().get("requests");
        return (List<Map<String, Object>>) requests.computeIfAbsent((String) user.get("pernr"), k -> new ArrayList<>());
    }

    private static List<Object> travelList(Map<String, Object> user, String begda, String endda) {
        String from = begda.replace("-", "");
        String to = endda.replace("-", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> request : requests(user)) {
            String date = (String) request.get("DATE_BEG");
            if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                list.add(Sap.map("reinr", request.get("REINR"), "date_beg", date.isEmpty() ? "" : date.substring(0, 4)
                        + "-" + date.substring(4, 6) + "-" + date.substring(6), "statu_txt", request.get("statu_txt"),
                        "location", request.get("LOCATION")));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static String newReinr() {
        long max = 100000;
        for (Object requests : ((Map<String, Object>) data().get("requests")).values()) {
            for (Map<String, Object> request : (List<Map<String, Object>>) requests) {
                max = Math.max(max, Long.parseLong((String) request.get("REINR")));
            }
        }
        return String.format("%010d", max + 1);
    }

    private static void checkDates(Map<String, Object> request) throws SapFault {
        String begin = "" + request.get("DATE_BEG") + request.get("TIME_BEG");
        String end = "" + request.get("DATE_END") + request.get("TIME_END");
        if (end.compareTo(begin) < 0) {
            throw new SapFault("Dönüş tarihi ve saati başlangıç tarihi ve saatinden önce olamaz.");
        }
    }

    private static String date(Object yyyymmdd) {
        String date = String.valueOf(yyyymmdd);
        return date.length() < 8 ? date : date.substring(6, 8) + "." + date.substring(4, 6) + "." + date.substring(0, 4);
    }

    private static String time(Object hhmmss) {
        String time = String.valueOf(hhmmss);
        return time.length() < 4 ? time : time.substring(0, 2) + ":" + time.substring(2, 4);
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    /**
     * A one-page A4 PDF with the lines in Helvetica (WinAnsi encoding, so Turkish letters that it
     * lacks are written without their marks): catalog, pages, page, font, content, cross-reference.
     */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td");
        for (String line : lines) {
            String plain = line.replace('ğ', 'g').replace('Ğ', 'G').replace('ş', 's').replace('Ş', 'S')
                    .replace('ı', 'i').replace('İ', 'I');
            content.append(" (").append(plain.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*");
        }
        content.append(" ET");
        Charset ansi = Charset.forName("windows-1252");
        byte[] stream = content.toString().getBytes(ansi);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >>"
                        + " /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + stream.length + " >>\nstream\n"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n".getBytes(ansi));
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            write(out, ((i + 1) + " 0 obj\n" + objects[i]).getBytes(ansi));
            if (i == objects.length - 1) {
                write(out, stream);
                write(out, "\nendstream".getBytes(ansi));
            }
            write(out, "\nendobj\n".getBytes(ansi));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, tail.toString().getBytes(ansi));
        return out.toByteArray();
    }
}
