package unnamed;

/**
 * Describes an exception raised by a component when the component
 * was not properly licensed.
 * 
 */
 
public final class LicenseException
  extends Exception
{

  public LicenseException(String message)
  {
    super(message);
  }
  
  public final String getLocalizedMessage()
  {
    
    // The localized text wraps the raw message in the exc.noLicenseInstalled template, while
    // getMessage stays unformatted.
    return Messages.formatMessage(
      "exc.noLicenseInstalled",
      super.getMessage()
    );

  }
  
};
