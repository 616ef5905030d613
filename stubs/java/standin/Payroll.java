/*
 * Part of the SAP backend stand-in (see Sap): the e-payroll (E-Bordro) methods — the payroll check,
 * the payroll SMS step (types "P" and "C"), a chosen period's payroll — and the leave report, over
 * the data of stubs/data/payroll.json, kept by the user's phone.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Payroll {

    private Payroll() {
    }

    /**
     * getBordroVerifyMethod in both of the app's forms: the check answers whether the user's payroll
     * asks for the SMS code; with the period elements, the rows of that period and a fresh session.
     */
    static Sap.Reply payroll(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        Map<String, Object> data = of(user);
        if (!call.has("tagfpper")) {
            return Sap.Reply.of("E_RESULT", Sap.map("sms_verify", data.get("payroll_sms")));
        }
        if (!call.text("tagSessionIdPay").equals(Sap.sessionOf(user).get("session_payroll"))) {
            throw new SapFault("Bordro oturumunuz sona erdi. Lütfen tekrar giriş yapınız.");
        }
        for (Map<String, Object> term : terms(data)) {
            if (term.get("fpper").equals(call.text("tagfpper"))
                    && term.get("srtza").toString().trim().equals(call.text("tagSrtza").trim())) {
                Sap.verifySession(user);
                return Sap.Reply.of("E_RESULT", Sap.map("sms_verify", "", "payroll", term.get("rows"),
                        "session", Sap.session(user)));
            }
        }
        throw new SapFault("Seçilen döneme ait bordro bulunamadı.");
    }

    /**
     * getSmsVerifyMethod types "P" (the code the user typed) and "C" (no code, for a payroll that
     * asks for none): the full register with the payroll terms and the current period's rows.
     */
    static Sap.Reply smsVerify(SapCall call, String type) throws SapFault {
        Map<String, Object> user = call.user();
        Map<String, Object> data = of(user);
        String code = call.text("tagVerifyCode");
        if ("P".equals(type) && (code.isEmpty() || !code.equals(user.get("sms_code")))) {
            throw new SapFault("Doğrulama kodu hatalı.");
        }
        if ("C".equals(type) && "X".equals(data.get("payroll_sms"))) {
            throw new SapFault("Bordronuzu görmek için SMS doğrulaması gereklidir.");
        }
        List<Object> terms = new ArrayList<>();
        for (Map<String, Object> term : terms(data)) {
            Map<String, Object> payrollTerm = new LinkedHashMap<>(term);
            payrollTerm.remove("rows");
            terms.add(payrollTerm);
        }
        Map<String, Object> register = Access.register(user);
        register.put("payroll_term", terms);
        register.put("payroll", terms(data).get(0).get("rows"));
        return Sap.Reply.of("E_RESULT", register);
    }

    /** getReportMethod: the user's leave report rows (header rows and their child rows by parent_id). */
    static Sap.Reply report(SapCall call) throws SapFault {
        Map<String, Object> user = call.user();
        return Sap.Reply.of("E_RESULT", Sap.map("leave_report", of(user).get("leave_report"),
                "session", Sap.session(user)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> of(Map<String, Object> user) throws SapFault {
        Map<String, Object> data = (Map<String, Object>) StandIns.data("payroll").get(user.get("phone"));
        if (data == null) {
            throw new SapFault("Bordro ve izin bilgileriniz bulunamadı.");
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> terms(Map<String, Object> data) {
        return (List<Map<String, Object>>) data.get("terms");
    }
}
