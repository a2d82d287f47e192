/*
 * Interface exposing fixed brand names, the placeholder tokens for them, and one shared
 * DefaultBranding that swaps the tokens in text.
 */
package obtator.ji18n;

public interface Branding {
	public static final String COMPANY_NAME = "Example Markets Inc";
	public static final String SHORT_COMPANY_NAME = "EM";
	public static final String PRODUCT_NAME = "Trader Workstation";
	public static final String MOBILE_PRODUCT_NAME = "EM Mobile";
	public static final String SHORT_PRODUCT_NAME = "TWS";
	public static final String INFO_SYSTEM_NAME = "EM Information System";
	public static final String INFO_SYSTEM_SHORT_NAME = "EMIS";
	public static final String INFO_SYSTEM_TITLE = "Information System";
	public static final String SUPPORT_PHONE = "(555) 010-0100"; 
	/**
	 * DefaultBranding passes these tokens to replaceAll as regular expressions, which matches them
	 * literally because they hold no regex metacharacters.
	 */
	public static final String COMPANY_PLACEHOLDER = "%COMPNAME%";
	public static final String SHORT_COMPANY_PLACEHOLDER = "%SHORT_COMPNAME%";
	public static final String PRODUCT_PLACEHOLDER = "%PRODNAME%";
	public static final String SHORT_PRODUCT_PLACEHOLDER = "%SHORT_PRODNAME%";
	
	/**
	 * Created once when the interface is initialized and shared by all callers.
	 */
	public static final Branding INSTANCE = 
		new DefaultBranding();

	public String replacePlaceholders(String s);
	public boolean containsPlaceholder(String s);

}
