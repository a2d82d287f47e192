/*
 * Classifies a certificate's dates against the current time by calling
 * X509Certificate.checkValidity and mapping its two exceptions to EXPIRED and NOT_YET_VALID.
 * SslErrorDialog uses the result to choose which date bullet to show.
 */
package obtator.jconnection.ssl;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import obtator.jutils.StringUtils;

public enum SslCertificateValidity {
    OK,
    NOT_YET_VALID,
    EXPIRED;

    public static SslCertificateValidity evaluateValidity(X509Certificate certificate) {
        StringUtils[] flowState = CertificateCheckException.getSharedState();
        X509Certificate checked = certificate;
        if (flowState == null) {
            // While the shared state is null, a null certificate is reported as NOT_YET_VALID
            // instead of reaching checkValidity.
            if (checked == null) {
                return NOT_YET_VALID;
            }

            checked = certificate;
        }

        try {
            checked.checkValidity();
        } catch (CertificateExpiredException e) {
            return EXPIRED;
        } catch (CertificateNotYetValidException e) {
            return NOT_YET_VALID;
        }

        return OK;
    }
}
