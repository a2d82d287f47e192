/*
 * Lookup table indexed by SslCertificateValidity ordinal that maps NOT_YET_VALID to 1, EXPIRED to
 * 2 and every other constant to 0.
 */
package obtator.jauthentication;

import obtator.jconnection.ssl.SslCertificateValidity;

class SslValidityOrdinalMap
{
  static final int[] validityOrdinals = new int[SslCertificateValidity.values().length];

  static  {
    // Each assignment has its own try, so a NoSuchFieldError for one constant still lets the other
    // slot be set.
    try {
      validityOrdinals[SslCertificateValidity.NOT_YET_VALID.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      validityOrdinals[SslCertificateValidity.EXPIRED.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
