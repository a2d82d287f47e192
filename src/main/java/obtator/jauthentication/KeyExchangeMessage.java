package obtator.jauthentication;

import java.math.BigInteger;
import obtator.jauthentication.crypt.CipherHandle;

/**
 * A key exchange message: flags, field version, and the Base64 encoded
 * modulus and exponent of the given cipher handle.
 * */
public class KeyExchangeMessage extends NsMessage {

    // ////////////////////////////////////////////////////////////////////////
    // Representation
    // ////////////////////////////////////////////////////////////////////////

    private final int paddedLength;

    private final BigInteger modulus;

    private final BigInteger exponent;

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getFieldVersion() {
        return this.paddedLength;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Construction/Initialization
    // ////////////////////////////////////////////////////////////////////////

    /**
     * @param clientVersion
     *            the message version.
     * @param serverVersion
     *            the version compared with the message version for the
     *            field version.
     * @param B
     *            not used.
     * @param serverTimeDiff
     *            not used.
     * @param cipherHandle
     *            supplies the modulus and exponent.
     */
    public KeyExchangeMessage(int clientVersion,
            int serverVersion,
            int B,
            boolean serverTimeDiff,
            CipherHandle cipherHandle) {
        super(532, clientVersion);
        this.paddedLength = differenceIfChanged(serverVersion, clientVersion);
        this.modulus = cipherHandle.getModulus();
        this.exponent = cipherHandle.getExponent();
    }

    // ////////////////////////////////////////////////////////////////////////
    // Encoding
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder(super.encode());
        builder.append(flags());
        builder.append(';');

        builder.append(this.paddedLength);
        builder.append(';');

        byte[] modulusBytes = this.modulus.toByteArray();
        modulusBytes = ByteUtils.resize(modulusBytes, 32);
        builder.append(ByteUtils.toBase64(modulusBytes));
        builder.append(';');

        byte[] exponentBytes = this.exponent.toByteArray();
        exponentBytes = ByteUtils.stripLeadingZeros(exponentBytes);
        exponentBytes = ByteUtils.resize(exponentBytes, 128);
        builder.append(ByteUtils.toBase64(exponentBytes));
        builder.append(';');

        return builder.toString();
    }

    /**
     * @return the flags field, always 0.
     */
    private int flags() {
        return 0;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Utility methods
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        return encode();
    }
}
// EOF
