package zallara.tomcat;

/**
 * Checked subtype of ZallaraException, thrown when a licence that is present and not expired is
 * refused as invalid.
 */
public class InvalidLicenseException
  extends ZallaraException {

  /**
   * Default generated serializable ID
   */
  private static final long serialVersionUID = -3106723904581287513L;

  /**
   * Constructs a new exception with null as its detail message.
   */
  public InvalidLicenseException() {

    // Handlers of this type also catch the subclass of the same name in the exception package.
    super();
  }
}
