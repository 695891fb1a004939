package zallara.tomcat;

/**
 * Common checked base for ExpiredLicenseException, InvalidLicenseException, NoLicenseException,
 * TooManyConnectionsException and UserAlreadyConnectedException. Because it extends Exception and
 * not RuntimeException, every throwing method must declare it or a subtype. Changing the parent
 * class changes that contract for all of these types.
 */
public class ZallaraException
  extends Exception {

  /**
   * Default generated serializable ID
   */
  private static final long serialVersionUID = -9065748274424132238L;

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
  public ZallaraException(final Throwable cause) {

    // The detail message is derived from the cause, as cause.toString(), when cause is non-null.
    // Subclasses inherit this through their own single-argument constructors.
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
  public ZallaraException(final String message,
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
  public ZallaraException(final String message) {

    super(message);
  }

  /**
   * Constructs a new exception with null as its detail message. The cause is
   * not initialized, and may subsequently be initialized by a call to
   * initCause.
   */
  public ZallaraException() {

    // No message and no cause are set, so only the class name identifies the failure.
    super();
  }
}
