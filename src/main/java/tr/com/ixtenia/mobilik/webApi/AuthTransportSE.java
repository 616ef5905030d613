/*
 * Extends the ksoap2 HTTP transport so each connection it opens carries an HTTP Basic
 * Authorization header built from the stored credentials.
 */
package tr.com.ixtenia.mobilik.webApi;

import java.io.IOException;

import org.kobjects.base64.Base64;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;

public class AuthTransportSE extends HttpTransportSE {

  public String username;
  public String password;

  public AuthTransportSE(String url, int timeout, String username, String password) {
    super(url, timeout);
    this.username = username;
    this.password = password;
  }

  @Override
  public ServiceConnection getServiceConnection() throws IOException {
    // Replaces the inherited connection so the header is set before the request is sent.
    ServiceConnectionSE connection = new ServiceConnectionSE(url);
    addBasicAuthentication(connection);
    return connection;
  }

  /**
   * Header is "Basic " plus Base64 of "username:password", using platform-default bytes; e.g. "u"
   * and "p" give "Basic dTpw". Nothing is added if either field is null.
   */
  public final void addBasicAuthentication(ServiceConnection connection) throws IOException {
    if (username != null && password != null) {
      StringBuffer buf = new StringBuffer(username);
      buf.append(':').append(password);
      byte[] raw = buf.toString().getBytes();
      buf.setLength(0);
      buf.append("Basic ");
      Base64.encode(raw, 0, raw.length, buf);
      connection.setRequestProperty("Authorization", buf.toString());
    }
  }
}
