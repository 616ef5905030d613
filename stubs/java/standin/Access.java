/*
 * Part of the SAP backend stand-in (see Sap): the access methods — login, SMS verification,
 * password reset and change, version check — over the users of stubs/data/sap.json.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Access {

    private Access() {
    }

    /** Login: phone and password (the app sends the password in tagMobileId). */
    static Sap.Reply login(SapCall call) throws SapFault {
        Map<String, Object> user = Sap.userByPhone(call.text("tagMobilePhone"));
        if (user == null || !user.get("password").equals(call.text("tagMobileId"))) {
            throw new SapFault("Telefon numarası veya şifre hatalı.");
        }
        if ("X".equals(user.get("sms_verify"))) {
            // No register yet: the session only carries the mobile id to the SMS step.
            Sap.newSession(user, false);
            return Sap.Reply.of("E_RESULT", Sap.map("session", Sap.session(user), "bsno", user.get("bsno"),
                    "personal_info", personalInfo(user), "payroll_time", user.get("payroll_time"),
                    "change_password", user.get("change_password"), "sms_verify", "X"));
        }
        Sap.newSession(user, true);
        return Sap.Reply.of("E_RESULT", register(user));
    }

    /** SMS code check. Type "A": the code of a login whose user must verify by SMS. */
    static Sap.Reply smsVerify(SapCall call) throws SapFault {
        String type = call.text("tagSmsType");
        if ("A".equals(type)) {
            Map<String, Object> user = call.userByMobileId();
            if (user == null || !"".equals(Sap.sessionOf(user).get("session_app"))) {
                throw new SapFault("Oturum süreniz doldu. Lütfen tekrar giriş yapınız.");
            }
            if (call.text("tagVerifyCode").isEmpty() || !call.text("tagVerifyCode").equals(user.get("sms_code"))) {
                throw new SapFault("Doğrulama kodu hatalı.");
            }
            Sap.verifySession(user);
            return Sap.Reply.of("E_RESULT", register(user));
        }
        // Types "P" (payroll code) and "C" (payroll without SMS) belong to the payroll methods.
        if ("P".equals(type) || "C".equals(type)) {
            return Payroll.smsVerify(call, type);
        }
        throw new SapFault("Geçersiz doğrulama tipi: " + type);
    }

    /** Sets a temporary password (kept in the data as the user's password) to be sent by SMS. */
    static Sap.Reply resetPassword(SapCall call) throws SapFault {
        Map<String, Object> user = Sap.userByPhone(call.text("tagTCCep"));
        if (user == null) {
            throw new SapFault("Bu telefon numarasına ait kullanıcı bulunamadı.");
        }
        user.put("password", Sap.digits(6));
        user.put("change_password", "X");
        return Sap.Reply.of("F_RESULT", Sap.map("sonuc_txt",
                "Geçici şifreniz " + user.get("phone") + " numaralı telefona SMS ile gönderildi."));
    }

    static Sap.Reply changePassword(SapCall call) throws SapFault {
        Map<String, Object> user = Sap.userByPhone(call.text("tagTCCep"));
        if (user == null || !user.get("password").equals(call.text("tagOldPassword"))) {
            throw new SapFault("Telefon numarası veya eski şifre hatalı.");
        }
        user.put("password", call.text("tagNewPassword"));
        user.put("change_password", "");
        return Sap.Reply.of("C_RESULT", Sap.map("sonuc_txt", "Şifreniz değiştirildi."));
    }

    static Sap.Reply checkVersion(SapCall call) {
        return Sap.Reply.of("C_RESULT", Sap.map("surum", Sap.config().get("version")));
    }

    /** The full register a logged-in user gets; other areas add their parts of it here. */
    public static Map<String, Object> register(Map<String, Object> user) {
        List<Object> menuItems = new ArrayList<>();
        for (Object menu : (List<?>) user.get("menu")) {
            menuItems.add(Sap.map("menu", menu));
        }
        return Sap.map("menu_items", menuItems, "personal_info", personalInfo(user),
                "session", Sap.session(user), "bsno", user.get("bsno"), "payroll_time", user.get("payroll_time"),
                "change_password", user.get("change_password"), "sms_verify", user.get("sms_verify"),
                "general_parameters", Sap.config().get("general_parameters"));
    }

    private static List<Object> personalInfo(Map<String, Object> user) {
        List<Object> info = new ArrayList<>();
        info.add(Sap.map("pernr", user.get("pernr"), "ename", user.get("ename"), "bukrs", user.get("bukrs")));
        return info;
    }
}
