/*
 * Saves and restores a per-user auto-restart descriptor, and decides whether auto-restart applies
 * to the current launch. writeFile serializes the descriptor's fields into memory with a
 * DataOutputStream and encrypts them with AES/CBC, using a key folded from the SHA-256 digest of a
 * bundled resource. It writes 64 random bytes and then the ciphertext into a file that is first
 * recreated with owner-only access. load and read skip those bytes, decrypt through the same
 * cipher helper and read the fields back in the same order. The remaining methods check jts.ini
 * settings, system properties and the login session to gate the feature and to choose the session
 * token.
 */
package obtator.autorestart;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jclient.SystemProperties;

import jutils.crypt.Base64Codec;
import jutils.crypt.CipherOpMode;
import jutils.crypt.CryptException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.autoupdate.AutoUpdateServiceProvider;
import obtator.ibgconnect.ConnectionStatus;
import obtator.jauthentication.AuthTokenConverter;
import obtator.jauthentication.AuthenticationHandler;
import obtator.jauthentication.AuthListener;
import obtator.jauthentication.TokenType;
import obtator.jclient.login.IJtsContext;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginNameUtils;
import obtator.jclient.login.LoginSession;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StreamUtils;
import obtator.jutils.StringUtils;
import obtator.trader.common.ResourceLoader;

public class AutoRestart {
    
    private static final Logger LOGGER = LogManager.getLogger(AutoRestart.class);
    
    /**
     * The same transformation serves both encryption and decryption, so files stay readable only
     * while it and the key inputs below stay unchanged.
     */
    private static final String CIPHER_TRANSFORM = "AES/CBC/PKCS5Padding";
    private static final String DIGEST_ALGORITHM = "SHA-256";
    private static final String AES_ALGORITHM = "AES";
    /**
     * The SHA-256 digest is reduced to this many bytes, giving a 128-bit AES key.
     */
    private static final int KEY_LENGTH = 16;
    /**
     * This many random bytes precede the ciphertext on disk, and read skips exactly this many
     * before decrypting.
     */
    private static final int HEADER_LENGTH = 64;
    
    /**
     * Passed as the CBC initialization vector in both directions; it must be 16 bytes, the AES
     * block size.
     */
    private static final byte[] IV = {
        0x01, 0x09, 0x02, 0x3c, 0x0f, 0x2d, 0x58, 0x16, 
        0x04, 0x02, 0x46, 0x30, 0x01, 0x01, 0x07, 0x01
    };
    /**
     * This resource's bytes are hashed to derive the key, so changing the resource makes existing
     * files undecryptable.
     */
    private static final String IMAGE_RESOURCE = "help-item-120";
    private static final String FILE_NAME = "autorestart";
    
    /**
     * No instances; every member is static.
     */
    private AutoRestart() {}

    /**
     * Determines whether the auto-restart feature is enabled.
     */
    public static boolean isEnabled(AutoRestartType autoRestartType) {
        Objects.requireNonNull(autoRestartType, 
                "autoRestartType is null");
        final JtsIniSettings settings = new JtsIniSettings();
        final LoginContext context = AppSettings.getStore();
        final boolean bridgeUnsetOrSplitLogin = 
                ConnectionStatus.isBridgeUnset() || context.isSplitLogin();
        // Because && binds tighter than ||, the bridge, split-login and TST checks apply only to
        // daily restarts. For example, an on-demand type run as an install4j service returns true
        // even when the TST feature is off. Without the service and without the fake-restart
        // setting, the result is always false.
        return (AutoUpdateServiceProvider.isInstall4jService() || 
                settings.isFakeAutoRestart()) &&
               (autoRestartType.isOnDemand() || 
                    autoRestartType.isDaily() && 
                    bridgeUnsetOrSplitLogin &&
                    context.isConnectionFeatureEnabled(
                            IJtsContext.CcpConnectionFeature.TST));
    }
    
    /**
     * Determines whether the auto-restart feature is enabled for the user with
     * the specified login name.
     */
    public static boolean isEnabledForUser(String loginName) {
        Objects.requireNonNull(loginName, "loginName is null");
        return new JtsIniSettings().isAutoRestart(loginName);
    }
    
    /**
     * Sets the daily auto restart flag for the user in jts.ini.
     */
    public static void setDailyRestart(LoginSession userCred, boolean enableDailyRestart) {
        Objects.requireNonNull(userCred, "userCred is null");
        
        final String loginName = userCred.getResolvedLoginName();
        if (enableDailyRestart) {
            LOGGER.info("Enabling daily auto-restart in jts.ini...");
        } else {
            LOGGER.info("Disabling daily auto-restart in jts.ini...");
            // The stored file is removed only when disabling; enabling leaves any existing file in
            // place.
            deleteAutoRestartFile(loginName, false);
        }
        
        JtsIniSettings.setAutoRestartFor(loginName, enableDailyRestart);
        // Clears the session token held by the credentials after the jts.ini flag changes.
        userCred.setSessionInfo((AuthListener)null);
    }
    
    /** This launch continues an automatic restart: the relaunch sets the "restart" property. */
    public static boolean isActive() {
        // Any non-empty value counts; the content of the property is not checked.
        return StringUtils.isNotEmpty(System.getProperty("restart"));
    }

    /**
     * Determines whether the platform currently supports the auto-restart
     * feature.
     */
    public static boolean isPlatformSupported() {
        return StringUtils.isEnabled(SystemProperties.getRestart());
    }
    
    /**
     * Deletes the auto-restart authentication file for the user with the 
     * specified login name.
     */
    public static void deleteAutoRestartFile(String loginName, 
            boolean loginNameIsAlreadyObfuscated) {
        Objects.requireNonNull(loginName, "loginName is null");
        
        // getFilePath expects the name as produced by LoginNameUtils, so a raw name is converted
        // first.
        final String obfuscatedLoginName = loginNameIsAlreadyObfuscated ? 
                loginName : LoginNameUtils.obfuscate(loginName);
        final Path path = getFilePath(obfuscatedLoginName);
        // A missing file is not an error, and nothing is logged for it.
        if (Files.exists(path)) {
            LOGGER.info("Deleting '{}'...", path.toAbsolutePath().toString());
            try {
                Files.delete(path);
            } catch (IOException e) {
                // A failed delete is only logged; callers such as writeFile's error path are not
                // interrupted.
                LOGGER.catching(e);
            }
        }
    }
    
    /**
     * Encrypts the given descriptor, writes the data to a file at the specified 
     * directory and sets its POSIX file permissions or ACLs, depending on the
     * runtime platform.
     */
    public static void writeToDir(AutoRestartDescriptor autoRestartDesc, Path dir) throws IOException {
        Objects.requireNonNull(dir, "dir is null");
        
        writeFile(autoRestartDesc, dir.resolve(FILE_NAME));
    }
    
    /**
     * Encrypts the given descriptor, writes the data to a file at the specified 
     * path and sets its POSIX file permissions or ACLs, depending on the runtime
     * platform.
     */
    public static void writeFile(AutoRestartDescriptor autoRestartDesc, Path path) throws IOException {
        Objects.requireNonNull(path, "path is null");
        
        final String pathStr = path.toAbsolutePath().toString();
        // Read before the try block so the catch handler can remove the user's file. A null
        // descriptor fails here with a NullPointerException, not a checked error.
        final String loginName = autoRestartDesc.getLoginName();//unobfuscated
        try {
            // The file gets owner-only permissions before any secret data reaches it; if that step
            // throws, nothing is written.
            createPrivateFile(path);
            
            LOGGER.info("Writing data to '{}' [autoRestartDesc={}]...", 
                    pathStr, autoRestartDesc);

            // All fields are serialized into memory first, because the cipher encrypts the whole
            // payload in one doFinal call.
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                try (DataOutputStream dos = new DataOutputStream(baos)) {
                    try (BufferedOutputStream bos = new BufferedOutputStream(Files.newOutputStream(path))) {
                        final AuthListener sessionToken = autoRestartDesc.getSessionToken();

                        // Field order here is the wire format that read depends on: int type, UTF
                        // session id, UTF login name, long token type, UTF Base64 token, boolean
                        // paper mode.
                        dos.writeInt(autoRestartDesc.getAutoRestartType().getValue());
                        dos.writeUTF(autoRestartDesc.getSessionId());
                        dos.writeUTF(loginName);
                        dos.writeLong(sessionToken.getType().getValue());
                        // writeUTF accepts at most 65535 encoded bytes, so a larger token raises
                        // UTFDataFormatException, an IOException handled by the catch below.
                        dos.writeUTF(Base64Codec.encode(sessionToken.getValue().toByteArray()));
                        dos.writeBoolean(autoRestartDesc.isPaperMode());
                        // Flushed so that baos.toByteArray sees every field.
                        dos.flush();

                        // The header is random filler; decryption never uses it and only skips
                        // past it.
                        final SecureRandom random = new SecureRandom();
                        final byte[] header = new byte[HEADER_LENGTH];
                        random.nextBytes(header);

                        bos.write(header);
                        bos.write(cipher(CipherOpMode.ENCRYPT_MODE, baos.toByteArray()));
                    }
                }
            }
        } catch (CryptException | IllegalArgumentException | IOException e) {
            // Any failure removes the user's file under the settings directory, so no partial or
            // unencrypted file is left for loadForLogin to find.
            deleteAutoRestartFile(loginName, false);
            throw new IOException(String.format("Error writing data to '%s'", 
                    pathStr), e);
        }
    }
    
    /**
     * Loads, decrypts and returns the auto-restart file data for the
     * given user.
     */
    public static AutoRestartDescriptor loadForLogin(String obfuscatedLoginName) 
            throws IOException {
        Objects.requireNonNull(obfuscatedLoginName, 
                "obfuscatedLoginName is null");
        return load(getFilePath(obfuscatedLoginName));
    }
    
    /**
     * Loads, decrypts and returns the descriptor data at the specified path.
     */
    public static AutoRestartDescriptor load(Path path) throws IOException {
        Objects.requireNonNull(path, "path is null");
        
        AutoRestartDescriptor desc = null;
        try {
            desc = read(path);
        } catch (CryptException | IllegalArgumentException | IOException e) {
            // Crypto, argument and I/O failures all reach the caller as one IOException naming the
            // path, with the cause attached.
            throw new IOException(String.format("Error reading data from '%s'", 
                    path.toAbsolutePath().toString()), e);
        }
        return desc;
    }
    
    /**
     * Returns the session token of the given user credentials, falling back to
     * the authentication handler's token.
     * <p>
     * Note that a RST token is converted to a SOFT token for restart logins, and
     * a SOFT token is converted to its TST equivalent otherwise when the
     * auto-restart feature is enabled for the given user.
     */
    public static AuthListener getSessionToken(LoginSession userCred) {
        Objects.requireNonNull(userCred, "userCred is null");
        
        AuthListener sessionToken = null;
        // When the platform does not support auto-restart, the token in the credentials is ignored
        // and the handler's token is used instead.
        if (isPlatformSupported()) {
            sessionToken = userCred.getSessionInfo();
        }
        if (sessionToken == null) {
            LOGGER.warn("Session token is not set in the user credentials.");
            
            sessionToken = AuthenticationHandler.getSessionToken();
            if (sessionToken == null) {
                LOGGER.warn("Session token is not set in the authentication handler.");
            }
        }
        if (sessionToken != null) {
            final TokenType tokenType = sessionToken.getType();
            // On a restart login an RST token keeps its value but is retyped as SOFT. Otherwise a
            // SOFT token becomes TST only if jts.ini enables auto-restart for this user. Other
            // combinations pass through unchanged, and null is returned when neither source has a
            // token.
            if (LoginSession.isRestartLogin(userCred)) {
                if (TokenType.isRst(tokenType)) {
                    sessionToken = new AuthListener(
                            sessionToken.getValue(), TokenType.SOFT);
                }
            } else if (TokenType.isSoft(tokenType) && 
                    isEnabledForUser(userCred.getResolvedLoginName())) {
                sessionToken = AuthTokenConverter.convertStToTst(
                        sessionToken);
            }
        }
        return sessionToken;
    }
    
    private static byte[] cipher(CipherOpMode mode, byte[] data) throws CryptException {
        // The resource is located and read again on every call; its absence is reported as a
        // CryptException.
        final URL url = new ResourceLoader(true).findUrl(IMAGE_RESOURCE);
        if (url == null) {
            throw new CryptException(String.format("Error loading '%s' image resource",
                    IMAGE_RESOURCE)); 
        }
        try (InputStream is = url.openStream()) {
            final byte[] imageData = StreamUtils.readAllBytes(is);
            // SHA-256 yields 32 bytes, so the folding branch below is the one normally taken.
            byte[] digest = MessageDigest.getInstance(DIGEST_ALGORITHM).digest(imageData);
            byte[] key;
            // Guards against a digest shorter than the key, which the loop below would otherwise
            // read past.
            if (digest.length < KEY_LENGTH) {
                throw new CryptException("Invalid digest algorithm");
            }
            if (digest.length > KEY_LENGTH) {
                // Fold the digest down to the key length
                key = new byte[KEY_LENGTH];
                for (int i=0; i < key.length; i++) {
                    // Each key byte XORs a byte from the front of the digest with its mirror from
                    // the back. For a 32-byte digest, key[0] = digest[0] ^ digest[31] and key[15]
                    // = digest[15] ^ digest[16].
                    key[i] = (byte)(digest[i] ^ digest[digest.length - i - 1]);
                }
            } else {
                key = digest;
            }
            final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORM);
            final AlgorithmParameters aesParams = 
                    AlgorithmParameters.getInstance(AES_ALGORITHM);
            // The fixed IV makes encryption deterministic, so the same payload always produces the
            // same ciphertext; the random header is what changes the file's contents between
            // writes.
            aesParams.init(new IvParameterSpec(IV));

            cipher.init(mode.value(), new SecretKeySpec(key, AES_ALGORITHM), 
                    aesParams);
            // A wrong key, a changed resource or truncated ciphertext usually surfaces here as
            // BadPaddingException or IllegalBlockSizeException.
            final byte[] result = cipher.doFinal(data);
            // Key material is zeroed after use. When the digest is exactly 16 bytes, key and
            // digest are the same array.
            Arrays.fill(digest, (byte)0);
            Arrays.fill(key, (byte)0);
            return result;
        } catch (IOException | BadPaddingException | 
                 IllegalBlockSizeException | 
                 InvalidAlgorithmParameterException |
                 InvalidKeyException | 
                 InvalidParameterSpecException | 
                 NoSuchAlgorithmException | 
                 NoSuchPaddingException e) {
            // Every checked crypto or I/O failure is wrapped in a single CryptException type for
            // writeFile and read to handle.
            throw new CryptException(e);
        }
    }
    
    private static void createPrivateFile(Path path) throws IOException {
        final String pathStr = path.toAbsolutePath().toString();
        LOGGER.info("Creating '{}'...", pathStr);
        // Deleting first means createFile does not fail on an old file and the new file starts
        // with fresh attributes before they are tightened.
        Files.deleteIfExists(path);
        Files.createFile(path);

        // Windows uses ACLs, and other platforms use POSIX permissions; if the matching view is
        // unavailable, an exception is thrown instead of writing with default permissions.
        if (StringUtils.isWindows()) {
            final AclFileAttributeView aclFileAttrView = 
                    Files.getFileAttributeView(path, AclFileAttributeView.class);
            if (aclFileAttrView != null) {
                final AclEntry aclEntry = AclEntry.newBuilder()
                        .setType(AclEntryType.ALLOW)
                        .setPrincipal(Files.getOwner(path))
                        .setPermissions(EnumSet.allOf(AclEntryPermission.class))
                        .build();
                LOGGER.debug("Setting ACLs on '{}'...", pathStr);
                // The single-entry list replaces the whole ACL, leaving only the owner with
                // access, and that owner holds every permission.
                aclFileAttrView.setAcl(Collections.singletonList(aclEntry));
            } else {
                throw new IOException(String.format("Unable to make '%s' private (ACLs are not supported)", 
                        pathStr));
            }
        } else {
            if (Files.getFileStore(path).supportsFileAttributeView(PosixFileAttributeView.class)) {
                final EnumSet<PosixFilePermission> permissions = 
                        EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE);
                LOGGER.debug("Setting POSIX permissions on '{}'...", pathStr);
                // Owner read and write only, equivalent to mode 0600.
                Files.setPosixFilePermissions(path, permissions);
            } else {
                throw new IOException(String.format("Unable to make '%s' private (POSIX permissions are not supported)", 
                        pathStr));
            }
        }
    }
    
    private static Path getFilePath(String obfuscatedLoginName) {
        // Resolves to <settings dir>/<converted login name>/autorestart, so each user has one
        // file.
        return Paths.get(AppSettings.getSettingsDir(), 
                obfuscatedLoginName, FILE_NAME);
    }
    
    private static AutoRestartDescriptor read(Path path) 
            throws CryptException, IllegalArgumentException, IOException {
        LOGGER.info("Reading data from '{}'...", 
                path.toAbsolutePath().toString());

        AutoRestartDescriptor desc = null;
        BufferedInputStream bis = null;
        DataInputStream dis = null;
        try {
            bis = new BufferedInputStream(Files.newInputStream(path));
            // Skip the random header written in front of the encrypted data
            bis.skip(HEADER_LENGTH);
            final byte[] data = cipher(CipherOpMode.DECRYPT_MODE, 
                    StreamUtils.readAllBytes(bis));
            dis = new DataInputStream(new ByteArrayInputStream(data));
            // Fields must be read in exactly the order writeFile wrote them; any mismatch corrupts
            // every later field or ends in EOFException.
            final AutoRestartType autoRestartType = 
                    AutoRestartType.forValue(dis.readInt());
            final String sessionId = dis.readUTF();
            final String loginName = dis.readUTF();//unobfuscated
            // The token type is stored as its long value and passed as-is to the AuthListener
            // constructor.
            final long sessionTokenStandard = dis.readLong();
            final byte[] sessionTokenValue = Base64Codec.decode(dis.readUTF());
            boolean paperMode = false;
            // The field may be missing; fall back to the default value
            try {
                // Files written without the trailing boolean end here, and paperMode keeps its
                // false default.
                paperMode = dis.readBoolean();
            } catch (EOFException e) {
                LOGGER.warn("Setting the 'paperMode' field to the default value ({}).", paperMode);
            }
            desc = AutoRestartDescriptorBuilder.create()
                        .setAutoRestartType(autoRestartType)
                        .setSessionId(sessionId)
                        .setLoginName(loginName)
                        .setSessionToken(new AuthListener(sessionTokenValue, sessionTokenStandard))
                        .setPaperMode(paperMode)
                        .build();
            LOGGER.info(desc);
        } finally {
            // Both streams are closed in the finally block, so the file handle is released even
            // when decryption or parsing fails.
            if (dis != null) {
                dis.close();
            }
            if (bis != null) {
                bis.close();
            }
        }
        return desc;
    }

}
