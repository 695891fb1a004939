package zallara.tomcat;

/**
 * Checked subtype of ZallaraException. Callers catching ZallaraException also receive this. Any
 * catch clause for this type must come before a ZallaraException clause, or compilation fails.
 */
public class NoLicenseException
  extends ZallaraException {

  /**
   * Default generated serializable ID
   */
  private static final long serialVersionUID = 1499215095937352321L;

  /**
   * Constructs a new exception with the specified cause and a detail message of
   * (cause==null ? null : cause.toString()) (which typically contains the class
   * and detail message of cause). This constructor is useful for exceptions
   * that are little more than wrappers for other throwables (for example,
   * PrivilegedActionException).
   * 
   * @param cause the cause (which is saved for later retrieval by the
   *          getCause() method). (A null value is permitted, and indicates that
   *          the cause is nonexistent or unknown.)
   */
  public NoLicenseException(final Throwable cause) {

    // Passing a cause without a message makes getMessage() equal cause.toString(), and null only
    // when cause is null.
    super(cause);
  }

  /**
   * Constructs a new exception with the specified detail message and cause.
   * 
   * @param message the detail message (which is saved for later retrieval by
   *          the getMessage() method).
   * @param cause the cause (which is saved for later retrieval by the
   *          getCause() method). (A null value is permitted, and indicates that
   *          the cause is nonexistent or unknown.)
   */
  public NoLicenseException(final String message,
                            final Throwable cause) {

    super(message, cause);
  }

  /**
   * Constructs a new exception with the specified detail message. The cause is
   * not initialized, and may subsequently be initialized by a call to
   * initCause.
   * 
   * @param message the detail message. The detail message is saved for later
   *          retrieval by the getMessage() method.
   */
  public NoLicenseException(final String message) {

    super(message);
  }

  /**
   * Constructs a new exception with null as its detail message. The cause is
   * not initialized, and may subsequently be initialized by a call to
   * initCause.
   */
  public NoLicenseException() {

    // Leaves message and cause null. Handlers that print getMessage() will print "null" for this
    // form.
    super();
  }
}
