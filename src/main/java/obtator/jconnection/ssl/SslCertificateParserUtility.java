package obtator.jconnection.ssl;

import java.math.BigInteger;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

/**
 * Reads the details of a certificate shown in the certificate view.
 */
public final class SslCertificateParserUtility {
    private SslCertificateParserUtility() {
    }

    public enum CertificateDetailProperties {
        ISSUED_ON_KEY,
        EXPIRES_ON_KEY,
        SAN_KEY,
        SERIAL_NUMBER_KEY,
        FINGER_PRINT_SHA1_KEY,
        FINGER_PRINT_MD5_KEY,
        SIGNATURE_KEY;

        /**
         * Returns a display string for this property; DER or hash bytes are shown as colon-separated
         * hex.
         */
        public String getFrom(X509Certificate certificate) {
            StringUtils[] flowState = CertificateCheckException.getSharedState();

            switch (this) {
                case ISSUED_ON_KEY:
                    return certificate.getNotBefore().toString();
                case EXPIRES_ON_KEY:
                    return certificate.getNotAfter().toString();
                case SIGNATURE_KEY:
                    return SslCertificateUtils.bytesToHex(certificate.getSignature(), ":");
                case FINGER_PRINT_SHA1_KEY:
                    return SslCertificateUtils.bytesToHex(SslCertificateUtils.getCertificateHash(certificate, "SHA-1"), ":");
                case FINGER_PRINT_MD5_KEY:
                    return SslCertificateUtils.bytesToHex(SslCertificateUtils.getCertificateHash(certificate, "MD5"), ":");
                case SERIAL_NUMBER_KEY:
                    BigInteger serialNumber = certificate.getSerialNumber();
                    // small serial numbers are shown in decimal, larger ones as hex bytes
                    if (flowState == null) {
                        // Values with a bitLength below 32 fit in an int, so intValue is exact; for
                        // example, 4096 is shown as "4096".
                        if (serialNumber.bitLength() < 32) {
                            return Integer.toString(serialNumber.intValue());
                        }
                    }

                    // toByteArray can include a leading zero byte for positive values whose top bit is
                    // set.
                    return SslCertificateUtils.bytesToHex(serialNumber.toByteArray(), ":");
                case SAN_KEY:
                    String retval;
                    try {
                        retval = StringUtils.join(", ", SslCertificateUtils.getSubjectAltNames(certificate));
                    } catch (CertificateParsingException e) {
                        // If parsing fails, the exception message is shown in place of the names.
                        retval = e.getMessage();
                        Logs.logInfoThrowable(e);
                    }

                    return retval;
                default:
                    return null;
            }
        }
    }
}
