/*
 * Part of the SAP backend stand-in (see Sap): one SOAP call, its parameters read by the app's
 * string resource names of the tags, and the caller's user found by mobile id and session id.
 */
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.LinkedHashMap;
import java.util.Map;

public class SapCall {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final Map<String, String> strings;
    private final Element request;

    SapCall(Map<String, String> strings, Element request) {
        this.strings = strings;
        this.request = request;
    }

    /** The text of a parameter by its tag's string resource name; "" when absent or null. */
    public String text(String tag) {
        return text(Sap.firstChild(request, wireName(tag)));
    }

    /** The text of a record parameter's child element (e.g. tagRecord's PDSNR); "" when absent or null. */
    public String text(String tag, String child) {
        Element record = Sap.firstChild(request, wireName(tag));
        return record == null ? "" : text(Sap.firstChild(record, child));
    }

    /** Whether the call carries the parameter at all (empty or null included). */
    public boolean has(String tag) {
        return Sap.firstChild(request, wireName(tag)) != null;
    }

    /** Whether a yyyy-MM-dd date lies between the call's I_BEGDA and I_ENDDA, both included (empty: no bound). */
    public boolean inPeriod(String date) {
        String begda = text("tagBegda");
        String endda = text("tagEndda");
        return (begda.isEmpty() || date.compareTo(begda) >= 0) && (endda.isEmpty() || date.compareTo(endda) <= 0);
    }

    /** The user whose session the call's tagMobileId and tagSessionId name; else the session is over. */
    public Map<String, Object> user() throws SapFault {
        Map<String, Object> user = userByMobileId();
        String sessionId = text("tagSessionId");
        if (user == null || sessionId.isEmpty() || !sessionId.equals(Sap.sessionOf(user).get("session_app"))) {
            throw new SapFault("Oturum süreniz doldu. Lütfen tekrar giriş yapınız.");
        }
        return user;
    }

    /** The user whose latest login gave the call's tagMobileId, or null. */
    public Map<String, Object> userByMobileId() {
        String mobileId = text("tagMobileId");
        for (Map<String, Object> user : Sap.users()) {
            if (Sap.sessionOf(user) != null && !mobileId.isEmpty() && mobileId.equals(Sap.sessionOf(user).get("mobileid"))) {
                return user;
            }
        }
        return null;
    }

    /** The value of a string resource the wire uses (a tag, or a reply key such as tagMessagePdks). */
    String wireName(String tag) {
        String name = strings.get(tag);
        if (name == null) {
            throw new IllegalStateException("strings.xml has no " + tag);
        }
        return name;
    }

    private static String text(Element element) {
        return element == null || "true".equals(element.getAttributeNS(XSI, "null")) ? "" : element.getTextContent();
    }

    /**
     * The child elements of a record parameter (by its tag's resource name, or by its element name
     * where the app writes that literally, as I_EXPENSEDATA) as name to text; null when absent.
     */
    public Map<String, String> record(String tag) {
        Element record = Sap.firstChild(request, strings.containsKey(tag) ? wireName(tag) : tag);
        if (record == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Node node = record.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                fields.put(node.getLocalName(), text((Element) node));
            }
        }
        return fields;
    }
}
