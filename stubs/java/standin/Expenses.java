/*
 * Part of the SAP backend stand-in (see Sap): the expenses of a travel request — the expense
 * types, the expense form, the limit check, add / change / delete, send the expense document and
 * send the expenses for approval — over the requests and expense types of stubs/data/travel.json.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Expenses {

    private Expenses() {
    }

    /** The expense types, a JSON array of {id, text}; the app sends no parameters. */
    static Sap.Reply types(SapCall call) {
        return Sap.Reply.of("E_TRAVEL_RESULT", types());
    }

    /** The expense form: of the chosen type for "N", of the receipt named for "D" and "E". */
    static Sap.Reply screen(SapCall call, Map<String, Object> user) throws SapFault {
        Map<String, String> record = call.record("tagRecordExp");
        String opr = call.text("tagOprType");
        Map<String, Object> request = Travel.request(user, record.get("REINR"));
        Map<String, Object> expense = "N".equals(opr) ? null : expense(request, record.get("RECEIPT_NO"));
        List<Object> table = new ArrayList<>();
        for (Map<String, Object> row : Travel.rows("expense_form")) {
            Object target = row.get("target");
            Object value = expense != null ? expense.get(target) : "EXP_TYPE".equals(target) ? record.get("EXP_TYPE") : "";
            table.add(Sap.map("text", row.get("text"), "value", value, "target", target,
                    "input_type", row.get("input_type"), "required", row.get("required"),
                    "enable", "D".equals(opr) ? "" : "X", "visible", "X"));
        }
        Map<String, Object> detail = Travel.detail(user, request, false);
        detail.put("table_detail", table);
        detail.put("exp_list", types());
        detail.put("tax_list", Travel.data().get("tax_list"));
        detail.put("check_popup", checkPopup(request));
        return Sap.Reply.of("E_TRAVEL_RESULT", detail);
    }

    /** Compares REC_AMOUNT with the limit of the type in REC_CURR (none: no limit). */
    @SuppressWarnings("unchecked")
    static Sap.Reply checkLimit(SapCall call) {
        Map<String, String> data = call.record("I_EXPENSEDATA");
        double amount = Travel.amount(data.get("REC_AMOUNT"));
        for (Map<String, Object> type : (List<Map<String, Object>>) Travel.data().get("expense_types")) {
            Number limit = (Number) ((Map<String, Object>) type.get("limits")).get(data.get("REC_CURR"));
            if (type.get("id").equals(data.get("EXP_TYPE")) && limit != null && amount > limit.doubleValue()) {
                return Sap.Reply.of("E_RESULT", Sap.map("limit_above", "X", "message",
                        type.get("text") + " için belge tutarı limiti " + limit + " " + data.get("REC_CURR")
                                + "; girilen tutar limiti aşıyor. Yine de kaydetmek istiyor musunuz?"));
            }
        }
        return Sap.Reply.of("E_RESULT", Sap.map("limit_above", "", "message", ""));
    }

    /**
     * "N" adds an expense with a new receipt number, "E" changes the receipt named, "S" deletes it,
     * "M" sends the expense document, "O" sends the request's expenses for approval.
     */
    static Sap.Reply operations(SapCall call, Map<String, Object> user) throws SapFault {
        Map<String, String> record = call.record("tagRecordExp");
        String opr = call.text("tagOprType");
        Map<String, Object> request = Travel.request(user, record.get("REINR"));
        List<Map<String, Object>> expenses = Travel.expenses(request);
        String message;
        if ("N".equals(opr) || "E".equals(opr)) {
            Map<String, Object> expense;
            if ("N".equals(opr)) {
                int last = 0;
                for (Map<String, Object> other : expenses) {
                    last = Math.max(last, Integer.parseInt((String) other.get("RECEIPT_NO")));
                }
                expense = new LinkedHashMap<>();
                expense.put("RECEIPT_NO", String.format("%03d", last + 1));
                expense.put("P_DOC", "");
                expenses.add(expense);
            } else {
                expense = expense(request, record.get("RECEIPT_NO"));
            }
            for (Map<String, Object> row : Travel.rows("expense_form")) {
                expense.put((String) row.get("target"), record.getOrDefault(row.get("target"), ""));
            }
            expense.put("approval", "");
            message = expense.get("RECEIPT_NO") + " numaralı masraf kaydedildi.";
        } else if ("S".equals(opr)) {
            expenses.remove(expense(request, record.get("RECEIPT_NO")));
            message = record.get("RECEIPT_NO") + " numaralı masraf silindi.";
        } else if ("M".equals(opr)) {
            request.put("expenses_sent", "X");
            message = request.get("REINR") + " numaralı seyahatin masraf belgesi finansa iletildi.";
        } else if ("O".equals(opr)) {
            for (Map<String, Object> expense : expenses) {
                expense.put("approval", "X");
            }
            message = request.get("REINR") + " numaralı seyahatin masrafları onaya gönderildi.";
        } else {
            throw new SapFault("Geçersiz işlem tipi: " + opr);
        }
        Map<String, Object> detail = Travel.detail(user, request, false);
        detail.put("check_popup", checkPopup(request));
        detail.put(call.wireName("tagMessageTravel"), message);
        return Sap.Reply.of("E_TRAVEL_RESULT", detail);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> types() {
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> type : (List<Map<String, Object>>) Travel.data().get("expense_types")) {
            types.add(Sap.map("id", type.get("id"), "text", type.get("text")));
        }
        return types;
    }

    /** "X" while expenses of the request wait to be sent for approval. */
    private static String checkPopup(Map<String, Object> request) {
        for (Map<String, Object> expense : Travel.expenses(request)) {
            if (!"X".equals(expense.get("approval"))) {
                return "X";
            }
        }
        return "";
    }

    private static Map<String, Object> expense(Map<String, Object> request, String receiptNo) throws SapFault {
        for (Map<String, Object> expense : Travel.expenses(request)) {
            if (expense.get("RECEIPT_NO").equals(receiptNo)) {
                return expense;
            }
        }
        throw new SapFault(receiptNo + " numaralı masraf kaydı bulunamadı.");
    }
}
