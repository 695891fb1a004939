package zallara.tomcat;

/**
 * Checked subtype of ZallaraException, thrown when the licence's number of web connections is
 * already in use.
 */
public class TooManyConnectionsException
  extends ZallaraException {

  /**
   * Default generated serializable ID
   */
  private static final long serialVersionUID = 7203195648215734861L;

  /**
   * Constructs a new exception with null as its detail message.
   */
  public TooManyConnectionsException() {

    // Handlers of this type also catch the subclass of the same name in the exception package.
    super();
  }
}
