package org.zaldenia.fwk.view.exception;

/**
 * Levé lors de la cessation de session
 */
public class NotLoggedException extends Exception {
    
    /**
     * Constructeur
     * 
     */
    public NotLoggedException() {
    	super();
    }
    
    /**
     * Constructeur
     * 
     * @param exception
     */
    public NotLoggedException(Exception exception){ 
    	// Keeping the cause lets ExceptionInterceptor still catch this type and answer with a
    	// login result or a 408 status.
    	super(exception);
    }
    
    /**
     * Constructeur
     * 
     * @param message
     */
    public NotLoggedException(String message){
    	super(message);
    }
    
    /**
     * Constructeur
     * 
     * @param message
     * @param exception
     */
    public NotLoggedException(String message, Exception exception){
    	super(message, exception);
    }
}
