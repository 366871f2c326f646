package org.zaldenia.fwk.util.xml;

/**
 * <p>
 *   Encapsulation des exception XML
 * </p>
 */
public class XmlException extends Exception {

    /**
     * Constructor
     */
    public XmlException() {
        super();
    }

    /**
     * Constructor
     *
     * @param message
     */
    public XmlException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param cause
     */
    public XmlException(Exception cause) {
        // The XML helpers wrap each underlying failure with this constructor or the
        // message-and-cause one, keeping the original as getCause().
        super(cause);
    }

    /**
     * Constructor
     *
     * @param message
     * @param cause
     */
    public XmlException(String message, Exception cause) {
        super(message, cause);
    }

}
