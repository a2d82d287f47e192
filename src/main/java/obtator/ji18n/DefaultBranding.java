/*
 * Implements Branding by substituting each placeholder token with its fixed name.
 */
package obtator.ji18n;

import obtator.jutils.StringUtils;

final class DefaultBranding implements Branding {
	@Override
	public String replacePlaceholders(String s) {
		// Empty input is returned as is.
		if (StringUtils.isEmpty(s)) {
			return s;
		}
		
		// Order doesn't matter: "%PRODNAME%" never occurs inside "%SHORT_PRODNAME%", because of
		// the underscore before PRODNAME.
		return s
			.replaceAll(PRODUCT_PLACEHOLDER, PRODUCT_NAME)
			.replaceAll(COMPANY_PLACEHOLDER, COMPANY_NAME)
			.replaceAll(SHORT_PRODUCT_PLACEHOLDER, SHORT_PRODUCT_NAME)
			.replaceAll(SHORT_COMPANY_PLACEHOLDER, SHORT_COMPANY_NAME);
	}

	@Override
	public boolean containsPlaceholder(String s) {
		if (StringUtils.isEmpty(s)) {
			return false;
		}
		
		return 
			s.contains(PRODUCT_PLACEHOLDER) ||
			s.contains(COMPANY_PLACEHOLDER) ||
			s.contains(SHORT_PRODUCT_PLACEHOLDER) ||
			s.contains(SHORT_COMPANY_PLACEHOLDER);
	}
}
