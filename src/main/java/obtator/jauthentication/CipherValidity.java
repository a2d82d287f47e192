package obtator.jauthentication;

import obtator.jconnection.ssl.SslCertificateValidity;

/**
 * Why an in-band secure connection could not start (AuthMessageHandler): a refused protocol, a
 * self-signed certificate, or a certificate outside its validity.
 */
public enum CipherValidity {
   OK,
   INSECURE_BY_PROTOCOL,
   INSECURE_BY_SELFSIGNED,
   NOT_YET_VALID,
   EXPIRED;

   public static CipherValidity of(SslCertificateValidity validity) {
      return valueOf(validity.name());
   }
}
