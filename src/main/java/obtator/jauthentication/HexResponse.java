/*
 * Encodes and handles the steps of a hex-based SRP-style password login as one message kind. Its
 * nine string fields are serialized in the same order in every message, each as a length-prefixed
 * ASCII string. The step number from getType decides which fields carry data and how dispatch
 * reacts: a received type 2 (modulus, generator) produces a type 3 with the client value, a
 * received type 4 (salt, server key) produces a type 5 with the proof, and a type 6 carries the
 * final result. Numbers computed along the way are stored in the shared AuthenticationProtocol, so
 * the type 4 step needs the values that type 2 left there. Most branches also depend on
 * ControlFlag.get() being non-null; when it is null, dispatch, toString and string padding follow
 * other rules.
 */
package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class HexResponse extends obtator.jauthentication.ProtocolMessage {

    private static final String STATUS_PASSED = "PASSED";
    private static final String STATUS_NEEDSSL = "NEEDSSL";

    public static final String TYPE_M = "M";
    public static final String TYPE_C = "C";
    public static final String TYPE_S = "s";
    public static final String TYPE_A = "A";
    public static final String TYPE_B = "B";
    public static final String TYPE_M1 = "M1";
    public static final String TYPE_M2 = "M2";

   
   	/**
   	 * Value that getFormat reports for every instance of this message.
   	 */
   	public static final int MESSAGE_ID = 777;
   	private static final int STATUS_CODE_5 = 5;
   	private static final int STATUS_CODE_6 = 6;
   	
    /**
     * All nine fields hold text exactly as read from or written to the stream; dispatch parses the
     * numeric ones as base-16.
     */
    private String modulus;
    private String generator;
    private String hashSeed;
    private String salt;
    private String clientPublicKey;
    private String serverPublicKey;
    private String clientProof;
    
    private String extraField;
    private String authResult;

  /**
   * Placed between the user name and the description when sha1Concat hashes the identity.
   */
  private  static final byte SEPARATOR_BYTE = (byte) ':';

  	public String getModulus() {
        return modulus;
    }

    public String getGenerator() {
        return generator;
    }

    public String getSalt() {
        return salt;
    }

    public String getServerPublicKey() {
        return serverPublicKey;
    }

    // With the flag set only message type 5 qualifies, otherwise every odd type does
    public boolean isEnabled() {
    	String flag = ControlFlag.get();
    	int type = this.getType();
    	if ((flag != null)) {
    		return type == 5;
    	} else {
    		return (type&1)==1;
    	}
    }

    public void setClientPublicKey(String clientPublicKey) {
        this.clientPublicKey = clientPublicKey;
    }

    public void setClientProof(String clientProof) {
        this.clientProof = clientProof;
    }

    /** The key of the opening message (type 1): the login's user name as hex, sent in the extra field. */
    public void setKey(String key) {
        this.extraField = key;
    }

    public HexResponse() {
    }

    /**
     * Creates an outgoing message for one step; dispatch uses it to build steps 3 and 5.
     */
    public HexResponse(int type) {
       super(false);
       setMessageType(type);
    }

    @Override
    public int getFormat() {
        return MESSAGE_ID;
    }

    @Override
    public void reset() {
      // Returns the message to type 0 with every field null, so an instance can be reused for
      // another read.
      super.reset();
      setMessageType(0);
        modulus = null;
        generator = null;
        hashSeed = null;
        salt = null;
        clientPublicKey = null;
        serverPublicKey = null;
        clientProof = null;

        extraField = null;
        authResult = null;
    }

    @Override
    public String toString() {
        // Builds text such as "0001|3|<clientPublicKey>|" for a type 3 with the flag set; only the
        // current type's fields are appended, and null fields print as "null".
        final StringBuffer b = new StringBuffer();
        b.append("0001");
        String flag = ControlFlag.get();
        b.append("|");
        try {
	        int type = this.getType();
	        b.append((new Integer(type)).toString());
	        b.append("|");
	        // A fixed placeholder is printed in place of the user key.
	        if ((flag!=null&&type==1)) {
	          b.append( "_USERNAME_");
	          b.append("|");
	        }
	        if ((flag!=null&&type==2)) {
	          b.append(modulus);
	          b.append("|");
	          b.append(generator);
	          b.append("|");
	          b.append(hashSeed);
	          b.append("|");
	        }
	        if ((flag!=null&&type==3)) {
	          b.append(clientPublicKey);
	          b.append("|");
	        }
	        if ((flag!=null&&type==4)) {
	          b.append(salt);
	          b.append("|");
	          b.append(serverPublicKey);
	          b.append("|");
	        }
	        if ((flag!=null&&type==5)) {
	          b.append(clientProof);
	          b.append("|");
	        }
	        // without the flag the last fields are written for message type 1
	        if ((flag!=null ? type==6 : type==1)) {
	            b.append(extraField);
	            b.append("|");
	            b.append(authResult);
	            b.append("|");
	        }
        } catch (Exception e) {
        	// the text built so far is returned
        }
        
        return b.toString();
    }

    @Override
    protected void readBody(ByteArrayInputStream in) throws Exception {

        // Reads all nine fields in the order writeBody writes them, whatever the type; changing
        // the order on one side corrupts every later field.
        modulus = readString2(in);
        generator = readString2(in);
        hashSeed = readString2(in);

        salt = readString2(in);
        clientPublicKey = readString2(in);
        serverPublicKey = readString2(in);

        clientProof = readString2(in);

        extraField = readString2(in);
        authResult = readString2(in);
    }

    @Override
    protected void writeBody(ByteArrayOutputStream out) throws Exception {
        // With the flag set, null fields go out as zero-length strings, so every type still writes
        // all nine slots.
        writeString2(out, modulus);
        writeString2(out, generator);
        writeString2(out, hashSeed);

        writeString2(out, salt);
        writeString2(out, clientPublicKey);
        writeString2(out, serverPublicKey);

        writeString2(out, clientProof);

        writeString2(out, extraField);
        writeString2(out, authResult);
    }

    public static int readInt2(InputStream in) throws Exception {
        byte[] intBuf = new byte[4];

        in.read(intBuf, 0, 4);

        return fromBytes(intBuf);
    }

    public static void writeInt2(OutputStream out, int v) throws Exception {
        out.write(toBytes(v));
    }

    public static String readString2(final InputStream in) throws Exception {
        // Each string is a 4-byte big-endian length, then the ASCII bytes, then zero padding.
        byte[] arrbuf = new byte[4];
        
        in.read(arrbuf, 0, 4);
        
        String flag = ControlFlag.get();
        int len = fromBytes(arrbuf);
        // A negative length, or one longer than the bytes left in an in-memory stream, is rejected
        // before the buffer is allocated.
        if (len < 0 || (in instanceof ByteArrayInputStream && len > in.available())) {
            throw new Exception("Invalid string length " + len);
        }
        byte[] strbuf = new byte[len];
        
        in.read(strbuf, 0, len);
        String str = new String(strbuf, "US-ASCII");
        // Example: length 5 gives modulo 1, so 3 pad bytes are skipped and the field takes 4 + 5 +
        // 3 = 12 bytes.
        int modulo = len % 4;
        // skip the padding up to the next 4-byte boundary
        if ((flag != null && modulo > 0)) {
            in.read(arrbuf, 0, 4 - modulo);
        }
        
        return str;
    }

    public static void writeString2(final OutputStream out, String str) throws Exception {
        String flag = ControlFlag.get();
        if ((flag != null)) {
        	if (str==null)
        		str = "";
        }
        
        byte[] strbuf = str.getBytes("US-ASCII");
        
        out.write(toBytes(strbuf.length));
        out.write(strbuf);
        
        // Example with the flag set: 6 bytes leave modulo 2, so two zero bytes follow; a length of
        // 8 returns here without padding.
        int modulo = strbuf.length % 4;
        if ((flag != null && modulo <= 0
          )) {
            return;
        }
        
        byte[] arrbuf = new byte[4];

        arrbuf[0] = (byte) 0;
        arrbuf[1] = (byte) 0;
        arrbuf[2] = (byte) 0;
        arrbuf[3] = (byte) 0;
        
        out.write(arrbuf, 0, 4 - modulo);
    }

    /**
     * Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] toBytes(int v) {
        byte[] b = new byte[4];

        b[0] = (byte) (0xFF & v >> 24);
        b[1] = (byte) (0xFF & v >> 16);
        b[2] = (byte) (0xFF & v >> 8);
        b[3] = (byte) (0xFF & v >> 0);
        
        return b;
    }

    public static int fromBytes(byte[] b) {
        // Each byte is masked with 0xFF, so a byte of 0xFF adds 255 instead of sign-extending to
        // -1 and setting the upper bits.
        return   (b[0]&0xFF) << 24 |
                (b[1]&0xFF) << 16 |
                (b[2]&0xFF) << 8 |
                (b[3]&0xFF);
    }

    @Override
    public void dispatch( int credentialType, final AuthenticationProtocol protocol, 
                          final AuthCallback protocolCallback, final AuthListener3 authListener3,
                          final AuthListener2 authListener2 ) throws Exception {

        String flag = ControlFlag.get();
        HexResponse response = null;
		int type = this.getType();
        if (flag != null && type == 2) {
            Logs.logInfo( "Received AUTH_PARAMS" );
            String modulus = getModulus();
            String generator = getGenerator();
            // The modulus is stored through setClientPublic and the generator through
            // setServerPublic, and later steps read them back under those names.
            protocol.setClientPublic( new BigInteger(modulus, 16));
        	protocol.setServerPublic( new BigInteger(generator, 16));
        	// The random exponent has as many bits as the modulus, and the value sent is
        	// generator^exponent mod modulus.
        	protocol.setMultiplier( new BigInteger(protocol.getClientPublic().bitLength(), SrpUtils.random));
        	protocol.setPrivateKey( protocol.getServerPublic().modPow(protocol.getMultiplier(), protocol.getClientPublic()));

            // Compute and send client private key
            HexResponse clientKeys = new HexResponse(3);
        	response = clientKeys;
        	clientKeys.setClientPublicKey( protocol.getPrivateKey().toString(16));
        } else if (flag != null && type == 4) {
            Logs.logInfo("Received SERVER_PARAMS");

            String hexServerPublicKey = getServerPublicKey();
            String salt = getSalt();
            // The server key is kept as the premaster secret and the salt as the proof, both
            // parsed from hex.
            protocol.setPremasterSecret(new BigInteger(hexServerPublicKey, 16));
            protocol.setProof(new BigInteger(salt, 16));

            MessageDigest digest = null;
            
            try {
                digest = MessageDigest.getInstance("SHA-1");

            } catch (Exception e) {
            	String errorMsg = "Cannot create Hash function.";
            	Logs.logInfo(errorMsg);
            	throw new Exception (errorMsg);
            }

            
            // x = SHA-1(salt bytes || SHA-1(user name ':' sub-type description)), with the salt's
            // leading zero bytes stripped.
            byte[] HashSRPxValue = hashWithLabel(SrpUtils.stripLeadingZeros(protocol.getProof().toByteArray()), protocol.getLoginUserName(), protocol.getSubTypeDescription());
            BigInteger x = new BigInteger(1,HashSRPxValue);
            // u is the SHA-1 of the client value followed by the server key, each taken as
            // unsigned bytes.
            digest.update(SrpUtils.stripLeadingZeros(protocol.getPrivateKey().toByteArray()));
            digest.update( SrpUtils.stripLeadingZeros(protocol.getPremasterSecret().toByteArray()) );
            
            byte [] HashaValue = digest.digest();
            BigInteger u = new BigInteger(1, HashaValue);

            // calculates and updates value for m
            BigInteger c3 = new BigInteger("3");
            // Computes (B - 3*g^x)^(a + u*x) mod N, where B is the server key, g the generator, N
            // the modulus and a the random exponent; the session key is the SHA-1 of that result.
            BigInteger mTempValue = protocol.getServerPublic().modPow(x, protocol.getClientPublic());
            BigInteger mtargetValue = protocol.getPremasterSecret().subtract(c3.multiply(mTempValue));

            BigInteger mValue = mtargetValue.modPow( protocol.getMultiplier().add(u.multiply(x)), protocol.getClientPublic());
            digest.update(SrpUtils.stripLeadingZeros(mValue.toByteArray()));
            // digest() resets the digest, so each later hash starts empty.
            byte [] mHashValue = digest.digest();
            BigInteger mHash = new BigInteger(1,mHashValue);
            
            // Session token obtained
            Logs.logInfo(String.format("Session Token received in AuthenticationMessageXYZ=%s, messageId=%s", AuthTokenConverter.maskToken(mHash), "SERVER_KEY (4)"));
            AuthListener originalToken = new AuthListener( mHash, TokenType.SOFT);
            // When the protocol reports a valid session, the token is converted through
            // AuthTokenConverter, and the change is logged.
            AuthListener authListener = protocol.isSessionValid() ? AuthTokenConverter.convertStToRst(originalToken) : originalToken;
            
            if (( originalToken != authListener )) {
                Logs.logInfo(String.format("In %s: changing to read-only token: originalToken=%s newReadOnlyToken=%s", "AuthenticationMessageXYZ-SimulatedTradingLoginWithLiveUser", originalToken, authListener));
            }
            protocol.setSessionToken(authListener);
            
            // Process additional SRP steps
            byte [] hashUser = digest.digest(protocol.getLoginUserName().getBytes("US-ASCII"));
            byte [] hashN = digest.digest(SrpUtils.stripLeadingZeros(protocol.getClientPublic().toByteArray()));
            byte [] hashG = digest.digest(SrpUtils.stripLeadingZeros(protocol.getServerPublic().toByteArray()));

            // Both inputs are 20-byte SHA-1 results, so the full length of hashN covers both.
            byte [] hashXor = xorBytes(hashN, hashG, hashN.length);

            // The proof is the SHA-1 of H(N) xor H(g), H(user), salt, client value, server key and
            // session key, in that order; the receiver has to hash the same sequence.
            digest.update( hashXor);  
            digest.update( hashUser);  
            digest.update( SrpUtils.stripLeadingZeros(protocol.getProof().toByteArray()) );

            digest.update( SrpUtils.stripLeadingZeros(protocol.getPrivateKey().toByteArray()) );
            digest.update( SrpUtils.stripLeadingZeros(protocol.getPremasterSecret().toByteArray()) );
            digest.update( SrpUtils.stripLeadingZeros(mHash.toByteArray()) );

            byte [] finalHashValue = digest.digest();
            BigInteger pValue = new BigInteger(1, finalHashValue);

            // Compute and send value p
            final HexResponse pMessage = new HexResponse(5);
        	response = pMessage;
        	pMessage.setClientProof( pValue.toString(16) );
            
        } else {
            // without the flag the result handling runs for message type 2
            final boolean isResult = flag != null ? type == 6 : type == 2;
            if (isResult) {
                Logs.logInfo("Received AUTH_RESULT");

                // The result text is compared with PASSED; with the flag set, a pass ends the
                // exchange when the attempt count is 5, or 6 or more with auth state 0.
                final String authResult = this.authResult;
                final boolean isAuthPass = StringUtils.isEqual(STATUS_PASSED, authResult);

                if (flag != null && isAuthPass) {
                	Logs.logInfo("Passed pwd authentication.");
                	if (protocol.getAttemptCount()==5 || 
                			(protocol.getAttemptCount()>=6 && protocol.getAuthState()==0)) 
                		protocol.setFinished(true);
                	// Auth state 0 marks the login as authenticated; any other state hands off to
                	// continueAuthentication with the same callbacks.
                	if (protocol.getAuthState()==0) 
                		protocol.setAuthenticated(true);
                	else
                		protocol.continueAuthentication( credentialType, protocolCallback, authListener3, authListener2);
                } else { 
                	// With the flag set, only NEEDSSL asks for SSL; without it, the pass check
                	// decides instead.
                	final boolean needsSsl = flag != null ? StringUtils.isEqual(STATUS_NEEDSSL, authResult) : isAuthPass;
                	if (needsSsl) {
                		protocol.setFinished(true);
                		protocolCallback.onSslRequired( credentialType);
                	}
                	// With the flag set, exactly one of the two callbacks runs; without it, the
                	// failure callback runs every time.
                	if (flag == null || !needsSsl) {
                		protocol.setFinished(true);
                		protocolCallback.onAuthenticationFailed( credentialType);
                	}
                }
            }
            // Logged for every non-result type and, without the flag, for every type.
            if (flag == null || !isResult)
            	Logs.logInfoMessage("Received unknown msg id " + type);
        }

        // response stays null in the result branch and for unhandled types, and it is still passed
        // to sendMessage.
        protocolCallback.sendMessage( credentialType, response);
    }

    private static byte[] hashWithLabel(final byte[] bytes, final String label1, final String label2) throws Exception {
        // Both labels are encoded as US-ASCII before hashing.
        final byte[] data1 = label1.getBytes("US-ASCII");
        final byte[] data2 = label2.getBytes("US-ASCII");
        return sha1Concat(bytes, data1, data2);
    }

    private static byte[] sha1Concat(final byte[] bytes1, final byte[] bytes2, final byte[] bytes3) throws Exception {
    	// First hashes label1 ':' label2, then hashes bytes1 followed by that inner hash; digest()
    	// resets the digest between the two.
    	MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update( bytes2, 0, bytes2.length );
        digest.update( SEPARATOR_BYTE );
        digest.update( bytes3, 0, bytes3.length );

        byte [] hashValue = digest.digest();
        digest.update( bytes1, 0, bytes1.length );
        digest.update( hashValue, 0, hashValue.length );
        
        return digest.digest();
    }

    
    private static final byte[] xorBytes( byte[] left, byte[] right, int len)
    {
        String flag = ControlFlag.get();
        byte[] retVal = new byte[len];

        // without the flag the zero-filled array is returned
        for (int i = 0; (flag != null && i < len); i++)
        {
            // Reads left and right up to len, so both need at least len bytes.
            retVal[i] = (byte) (left[i] ^ right[i]);
        }

        return retVal;
    }
}
