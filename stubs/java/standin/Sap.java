/*
 * Stand-in for the SAP backend (R.string.url): a plain replacement, not the real ERP. It answers
 * the SOAP 1.1 calls of the app, routing on the Body's first element, and computes each reply from
 * the request and the data of stubs/data/sap.json, held in memory (StandIns.data("sap")).
 * Business errors come back as SOAP faults whose text the app shows.
 */
package standin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

public class Sap implements HttpHandler {

    /** One SOAP method of the backend. */
    public interface Method {
        Reply answer(SapCall call) throws SapFault;
    }

    /** The JSON a method answers and the result element (E_RESULT, C_RESULT...) the app reads it from. */
    public static final class Reply {
        final String element;
        final Object json;

        private Reply(String element, Object json) {
            this.element = element;
            this.json = json;
        }

        public static Reply of(String element, Object json) {
            return new Reply(element, json);
        }
    }

    /** The methods by the app's string resource name of the method; one line each. */
    private static Map<String, Method> methods() {
        Map<String, Method> methods = new HashMap<>();
        methods.put("getLoginMethod", Access::login);
        methods.put("getSmsVerifyMethod", Access::smsVerify);
        methods.put("resetPasswordService", Access::resetPassword);
        methods.put("changePassowordService", Access::changePassword);
        methods.put("checkVersionService", Access::checkVersion);
        methods.put("getPDKSList", Pdks::list);
        methods.put("getPDKSScreen", Pdks::screen);
        methods.put("getPDKSOperation", Pdks::operation);
        methods.put("getBordroVerifyMethod", Payroll::payroll);
        methods.put("getReportMethod", Payroll::report);
        methods.put("getCardList", Card::list);
        methods.put("getCardOperation", Card::operation);
        methods.put("getEmployeeMethod", Time::employees);
        methods.put("getTimeMethod", Time::screen);
        methods.put("getTimeOperationMethod", Time::operation);
        methods.put("getTravelList", Travel::list);
        methods.put("getTravelScreen", Travel::screen);
        methods.put("getTravelOperations", Travel::operations);
        methods.put("getPdf", Travel::pdf);
        methods.put("getExpenseList", Expenses::types);
        methods.put("travelCheckLimit", Expenses::checkLimit);
        return methods;
    }

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Random RANDOM = new Random();

    private final Map<String, String> strings;
    private final Map<String, Method> byWireName = new HashMap<>();

    Sap(Map<String, String> strings) {
        this.strings = strings;
        for (Map.Entry<String, Method> method : methods().entrySet()) {
            byWireName.put(strings.get(method.getKey()), method.getValue());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, "text/html; charset=utf-8",
                        "<html><body><h1>Logon Error Message</h1><p>Kullanıcı adı veya şifre hatalı.</p></body></html>");
                return;
            }
            Document document;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                document = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            } catch (Exception e) {
                send(exchange, 500, "text/xml; charset=utf-8", fault("İstek okunamadı: " + e.getMessage()));
                return;
            }
            Element body = firstChild(document.getDocumentElement(), "Body");
            Element request = body == null ? null : firstChild(body, null);
            String name = request == null ? "" : request.getLocalName();
            Method method = byWireName.get(name);
            Map<String, Object> data = data();
            Reply reply;
            try {
                if (method == null) {
                    throw new SapFault("Fonksiyon bulunamadı: " + name);
                }
                synchronized (data) {
                    reply = method.answer(new SapCall(strings, request));
                }
            } catch (SapFault fault) {
                send(exchange, 500, "text/xml; charset=utf-8", fault(fault.getMessage()));
                return;
            }
            send(exchange, 200, "text/xml; charset=utf-8",
                    "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap-env:Header/>"
                            + "<soap-env:Body><n0:" + name + "Response xmlns:n0=\"" + strings.get("namespace") + "\">"
                            + "<" + reply.element + ">" + escape(json(reply.json)) + "</" + reply.element + ">"
                            + "</n0:" + name + "Response></soap-env:Body></soap-env:Envelope>");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/xml; charset=utf-8", fault("Sistem hatası: " + e));
        }
    }

    private boolean authorized(String header) {
        Map<String, Object> config = config();
        String expected = config.get("soap_user") + ":" + config.get("soap_password");
        return header != null && header.startsWith("Basic ") && expected.equals(
                new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8));
    }

    private String fault(String message) {
        return "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap-env:Header/>"
                + "<soap-env:Body><soap-env:Fault><faultcode>soap-env:Client</faultcode>"
                + "<faultstring>" + escape(message) + "</faultstring><detail>"
                + "<n0:ZMIK_EXCEPTION xmlns:n0=\"" + strings.get("namespace") + "\"><Name>ZMIK_EXCEPTION</Name>"
                + "<Text>" + escape(message) + "</Text></n0:ZMIK_EXCEPTION></detail></soap-env:Fault>"
                + "</soap-env:Body></soap-env:Envelope>";
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first child element of parent, with the given local name or any when name is null. */
    static Element firstChild(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Shared helpers over the data, for every method class.

    public static Map<String, Object> data() {
        return StandIns.data("sap");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> config() {
        return (Map<String, Object>) data().get("config");
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> users() {
        return (List<Map<String, Object>>) data().get("users");
    }

    /** The user of a phone number as the app sends it (digits, with or without the leading 0), or null. */
    public static Map<String, Object> userByPhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "").replaceFirst("^0(?=\\d{10}$)", "");
        for (Map<String, Object> user : users()) {
            if (digits.equals(user.get("phone"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Gives the user a fresh session (new ids), kept in the user's "session" entry. With verified
     * false the session_app stays empty: the session only carries the mobile id to the SMS step.
     */
    public static void newSession(Map<String, Object> user, boolean verified) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("session_app", verified ? id() : "");
        session.put("session_payroll", verified ? id() : "");
        session.put("mobileid", id());
        user.put("session", session);
    }

    /** The user's session {session_app, session_payroll, mobileid}, or null before any login. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> sessionOf(Map<String, Object> user) {
        return (Map<String, Object>) user.get("session");
    }

    /** The session of a user in the form replies carry: [{session_app, session_payroll, mobileid}]. */
    public static List<Object> session(Map<String, Object> user) {
        return Collections.singletonList(new LinkedHashMap<>(sessionOf(user)));
    }

    /** Keeps the mobile id, renews the rest: a session that passed the SMS step. */
    public static void verifySession(Map<String, Object> user) {
        Map<String, Object> session = sessionOf(user);
        session.put("session_app", id());
        session.put("session_payroll", id());
    }

    static String id() {
        return String.format("%016X%016X", RANDOM.nextLong(), RANDOM.nextLong());
    }

    static String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }

    /** A map in insertion order from key, value pairs: Sap.map("a", 1, "b", 2). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        try {
            return JSON.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
