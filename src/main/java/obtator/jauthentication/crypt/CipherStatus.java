/*
 * Fixed set of four status values, UNKNOWN declared first.
 */
package obtator.jauthentication.crypt;

public enum CipherStatus {
	UNKNOWN, SECURE, INSECURE, INSECURE_BY_REJECT;
}
