/*
 * AuthResult built by AuthResult.forValidity that keeps the given certificate validity and reports
 * it from getValidity, while isValid stays false.
 */
package obtator.jauthentication.crypt;

import obtator.jconnection.ssl.SslCertificateValidity;

final class InvalidCertResult extends AuthResult {
    final SslCertificateValidity validity;
    InvalidCertResult(final SslCertificateValidity validity) {
        this.validity = validity;
    }
    @Override
    public SslCertificateValidity getValidity() {
        return validity;
    }
}
