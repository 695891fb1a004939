package zallara.tomcat;

/**
 * Checked subtype of ZallaraException, so a broad ZallaraException handler also catches it. Place
 * a specific catch for this type ahead of that handler, or the compiler reports it unreachable.
 * The serialVersionUID must stay fixed for serialized instances to read back.
 */
public class UserAlreadyConnectedException
  extends ZallaraException {

  /**
   * Default generated serializable ID
   */
  private static final long serialVersionUID = -8710439157011771345L;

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
  public UserAlreadyConnectedException(final Throwable cause) {

    // With a non-null cause and no message, getMessage() returns cause.toString(). A null cause
    // yields a null message.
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
  public UserAlreadyConnectedException(final String message,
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
  public UserAlreadyConnectedException(final String message) {

    super(message);
  }

  /**
   * Constructs a new exception with null as its detail message. The cause is
   * not initialized, and may subsequently be initialized by a call to
   * initCause.
   */
  public UserAlreadyConnectedException() {

    // Message and cause both remain null. Only the exception type itself conveys the condition.
    super();
  }
}
