/*
 * Part of the SAP backend stand-in (see Sap): a business error, answered as a SOAP fault whose
 * message the app shows to the user.
 */
package standin;

public class SapFault extends Exception {

    public SapFault(String message) {
        super(message);
    }
}
