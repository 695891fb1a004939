package zallara.tomcat;

/**
 * Checked exception because it extends ZallaraException, which extends Exception, so any method
 * that throws it must declare it. A catch of ZallaraException also catches this type. Catch this
 * type before ZallaraException, or the compiler rejects the later clause as unreachable.
 */
public class ExpiredLicenseException
  extends ZallaraException {

  /**
   * Default generated serializable ID
   */
  private static final long serialVersionUID = 1761506236793857910L;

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
  public ExpiredLicenseException(final Throwable cause) {

    // When cause is non-null, getMessage() returns cause.toString() rather than null. Code that
    // branches on a null message sees a difference here.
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
  public ExpiredLicenseException(final String message,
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
  public ExpiredLicenseException(final String message) {

    super(message);
  }

  /**
   * Constructs a new exception with null as its detail message. The cause is
   * not initialized, and may subsequently be initialized by a call to
   * initCause.
   */
  public ExpiredLicenseException() {

    // Both message and cause stay null, so a handler of this type must not rely on getMessage()
    // for text.
    super();
  }
}
