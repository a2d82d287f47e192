/*
 * Stand-in for the login gateway, the server that the client's ReconnectableConnection and
 * MiscUrlsConnection talk to. It is not that server: one user, one
 * password, 127.0.0.1 only. It answers the NS messages (NS_CONNECT_RESPONSE, NS_AUTH_START with
 * version=1, NS_MISC_URLS, NS_ERROR_RESPONSE 1 for an unknown user (at 777/1), NS_TEST_REQUEST, NS_FIX_START),
 * runs the server side of the 770-781 exchange (config, SRP-6 with SHA-1 and k = 3 as the client's
 * HexResponse computes it, optionally a temporary code as second factor), and after NS_FIX_START
 * the FIX heartbeat / test request exchange. Every answer is computed from what the client sent,
 * with the client's own classes for the framing and fields (target/classes, and its dependencies
 * for the logging that FixMessage reaches: mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt).
 * FIX messages travel in the same "#%#%" + length frames as the NS messages.
 *
 *   java -cp "target/classes:$(cat target/cp.txt)" stubs/GatewayStandIn.java --port 4001 --user alice --password secret
 *        [--ssl-port 4002 [--need-ssl]] [--second-factor 123456 [--security-code]] [--demo] [--locked-out] [--misc-urls "ssl=0|demo=1"] [--heartbeat 10] [--log-key]
 *
 * --need-ssl: on the plain port the right password gets NEEDSSL (the client's "need SSL" prompt);
 * with --ssl-port the plain port also answers a TLS hello with TLS, as the client's SSL reconnect
 * goes to the same port. --security-code: the second factor is a code sent by SMS (775), not a
 * temporary code (776). --demo: the client's built-in demo account ("Try demo") logs in as well. A
 * paper login (521 flag 8192) gets its paper account in NS_AUTH_START. --locked-out: the user is
 * refused as locked out (the client's password lockout notice). --log-key: the connect response
 * carries a log key id and a 128-bit log key made at random (printed at start, Base64), with which the
 * client also writes its log encrypted (.ibgzenc files beside launcher.log).
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import jfix.DelimiterScanner;
import obtator.jauthentication.AuthCallback;
import obtator.jauthentication.AuthListener2;
import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AuthenticationProtocol;
import obtator.jauthentication.MessageCodec;
import obtator.jauthentication.NsMessage;
import obtator.jauthentication.NsMessageProcessor;
import obtator.jauthentication.Packet;
import obtator.jauthentication.ProtocolMessage;
import obtator.jauthentication.SrpUtils;
import obtator.jclient.login.LoginSession;
import obtator.jfix.FixMessage;
import obtator.jfix.HeartbeatMessage;
import obtator.jfix.TestRequestMessage;

public class GatewayStandIn implements Closeable {
   public static final String LOCALHOST = "127.0.0.1";
   /** Results of the 771, 772, 776 and 777 messages, as the client compares them. */
   private static final String PASSED = "PASSED";
   private static final String FAILED = "FAILED";
   private static final String NEEDSSL = "NEEDSSL";
   /** Flag of the 521 connect request for a paper login (NsConnectRequest), and the paper accounts' prefix. */
   private static final int PAPER_CONNECT = 8192;
   static final String PAPER_PREFIX = "DU";
   /** Auth state of config 770/2: 0 the password alone, 5 a security code, 6 a temporary code after it (AuthenticationProtocol). */
   private static final int STATE_SECURITY_CODE = 5;
   private static final int STATE_TEMPORARY_CODE = 6;
   private static final SecureRandom RANDOM = new SecureRandom();
   private static final NsMessageProcessor PROCESSOR = new NsMessageProcessor(false);
   private static final String SEPARATOR = String.valueOf(NsMessage.SEPARATOR);

   /** The one user the gateway knows; any other name is refused with NS_ERROR_RESPONSE 1. */
   public volatile String user;
   private final String password;
   private final String secondFactor;
   private final String miscUrls;
   private final int heartbeatSeconds;
   /** NEEDSSL for the right password on a plain connection (--need-ssl). */
   public volatile boolean needSsl;
   /** The second factor is a security code (775, --security-code) instead of a temporary code (776). */
   public volatile boolean securityCode;
   /** The client's built-in demo account (LoginSession.DEMO) logs in too (--demo). */
   public volatile boolean demo;
   /** The user is locked out: the gateway refuses it with NS_ERROR_RESPONSE 1 "lockedout" (--locked-out). */
   public volatile boolean lockedOut;
   /** The log key of the connect response and its id (--log-key); null: no log key. */
   public volatile byte[] logKey;
   public volatile String logKeyId;
   /** The TLS of listenTls, also answered on the plain port when the client opens with a TLS hello. */
   private volatile SSLContext tls;
   /** SRP group: a prime made at start, and g = 2. */
   private final BigInteger n = BigInteger.probablePrime(1024, RANDOM);
   private final BigInteger g = BigInteger.TWO;
   private final List<Closeable> open = new CopyOnWriteArrayList<>();
   /** The key K of the user's last password login, which a session token (772) proves. */
   private volatile BigInteger lastSessionKey;
   private final AtomicInteger sessionCount = new AtomicInteger();

   public GatewayStandIn(String user, String password, String secondFactor, String miscUrls, int heartbeatSeconds) {
      this.user = user;
      this.password = password;
      this.secondFactor = secondFactor;
      this.miscUrls = miscUrls == null ? "" : miscUrls;
      this.heartbeatSeconds = heartbeatSeconds;
   }

   public static void main(String[] args) throws Exception {
      Map<String, String> opts = new HashMap<>();
      for (int i = 0; i < args.length; i++) {
         opts.put(args[i].replaceFirst("^--", ""), args[i].matches("--need-ssl|--security-code|--demo|--locked-out|--log-key") ? "" : args[++i]);
      }
      if (!opts.containsKey("user") || !opts.containsKey("password") || !(opts.containsKey("port") || opts.containsKey("ssl-port"))) {
         System.err.println("usage: GatewayStandIn --port N [--ssl-port N [--need-ssl]] --user U --password P [--second-factor CODE [--security-code]] [--demo] [--locked-out] [--misc-urls QUERY] [--heartbeat SECONDS] [--log-key]");
         System.exit(2);
      }
      GatewayStandIn gateway = new GatewayStandIn(opts.get("user"), opts.get("password"), opts.get("second-factor"),
            opts.get("misc-urls"), Integer.parseInt(opts.getOrDefault("heartbeat", "10")));
      gateway.needSsl = opts.containsKey("need-ssl");
      gateway.securityCode = opts.containsKey("security-code");
      gateway.demo = opts.containsKey("demo");
      gateway.lockedOut = opts.containsKey("locked-out");
      if (opts.containsKey("log-key")) {
         gateway.newLogKey();
         log("log key id " + gateway.logKeyId + ", key " + Base64.getEncoder().encodeToString(gateway.logKey));
      }
      if (opts.containsKey("port")) {
         log("listening on " + LOCALHOST + ":" + gateway.listen(Integer.parseInt(opts.get("port"))));
      }
      if (opts.containsKey("ssl-port")) {
         log("listening with TLS on " + LOCALHOST + ":" + gateway.listenTls(Integer.parseInt(opts.get("ssl-port"))));
      }
      Thread.currentThread().join();
   }

   /** Makes a log key and its id at random, for the connect responses from now on. */
   public void newLogKey() {
      byte[] key = new byte[16];
      RANDOM.nextBytes(key);
      logKeyId = new BigInteger(32, RANDOM).toString(16);
      logKey = key;
   }

   /** Listens on the port (0: any free one) and returns the port. */
   public int listen(int port) throws IOException {
      return accept(new ServerSocket(port, 50, InetAddress.getByName(LOCALHOST)));
   }

   /** Listens with TLS, with a self-signed key that the JDK's keytool makes into a temporary key store. */
   public int listenTls(int port) throws Exception {
      Path dir = Files.createTempDirectory("gateway-standin");
      Path store = dir.resolve("gateway.p12");
      String pass = new BigInteger(80, RANDOM).toString(36);
      String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
      Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "30", "-dname", "CN=" + LOCALHOST, "-ext", "SAN=ip:" + LOCALHOST, "-storetype", "PKCS12",
            "-keystore", store.toString(), "-storepass", pass, "-keypass", pass).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      if (process.waitFor() != 0) {
         throw new IOException("keytool failed: " + process.exitValue());
      }
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (InputStream in = Files.newInputStream(store)) {
         keys.load(in, pass.toCharArray());
      }
      Files.delete(store);
      Files.delete(dir);
      KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      factory.init(keys, pass.toCharArray());
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(factory.getKeyManagers(), null, null);
      tls = context;
      return accept(context.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName(LOCALHOST)));
   }

   private int accept(ServerSocket server) {
      open.add(server);
      Thread thread = new Thread(() -> {
         while (!server.isClosed()) {
            try {
               Socket socket = server.accept();
               open.add(socket);
               new Thread(new Session(socket, sessionCount.incrementAndGet()), "gateway-session").start();
            } catch (IOException e) {
               if (!server.isClosed()) {
                  log("accept failed: " + e);
               }
            }
         }
      }, "gateway-accept-" + server.getLocalPort());
      thread.setDaemon(true);
      thread.start();
      return server.getLocalPort();
   }

   @Override
   public void close() throws IOException {
      for (Closeable c : open) {
         c.close();
      }
   }

   private static void log(String text) {
      System.out.println("[gateway] " + text);
   }

   private static byte[] bytes(BigInteger value) {
      return SrpUtils.stripLeadingZeros(value.toByteArray());
   }

   private static byte[] sha1(byte[]... parts) {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-1");
         for (byte[] part : parts) {
            digest.update(part);
         }
         return digest.digest();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   private static BigInteger hex(String value) {
      return new BigInteger(value.isEmpty() ? "0" : value, 16);
   }

   /** One client connection: NS messages first, then the authentication frames, then FIX. */
   private final class Session implements Runnable {
      private final Socket socket;
      private final int id;
      private OutputStream out;
      private String version = String.valueOf(NsMessage.DEFAULT_VERSION);
      /** The account of 777/1: the user, or the demo account. */
      private String accountName;
      private String accountPassword;
      private BigInteger clientPublic;
      private BigInteger salt;
      private BigInteger serverPublic;
      private BigInteger sessionKey;
      private BigInteger nonce;
      private BigInteger challenge;
      private volatile boolean connected;
      private boolean secure;
      private boolean passwordPassed;
      private volatile boolean fixSpoken;
      private volatile String pendingTest;
      private int fixSeq;
      private int testCount;

      Session(Socket socket, int id) {
         this.socket = socket;
         this.id = id;
      }

      @Override
      public void run() {
         log("S" + id + " connected from " + socket.getRemoteSocketAddress());
         Thread keepAlive = new Thread(this::keepAlive, "gateway-keepalive-S" + id);
         keepAlive.setDaemon(true);
         try (Socket plain = socket) {
            // a TLS record starts with 22 (handshake); the plain NS frames with '#'
            InputStream head = plain.getInputStream();
            int first = tls == null || plain instanceof SSLSocket ? -1 : head.read();
            Socket s = first == 22 ? tls.getSocketFactory().createSocket(plain, new ByteArrayInputStream(new byte[] {22}), true) : plain;
            secure = s instanceof SSLSocket;
            out = s.getOutputStream();
            DataInputStream in = new DataInputStream(first < 0 || secure ? s.getInputStream()
                  : new SequenceInputStream(new ByteArrayInputStream(new byte[] {(byte) first}), head));
            keepAlive.start();
            byte[] frame;
            while ((frame = readFrame(in)) != null) {
               handle(Arrays.copyOfRange(frame, NsMessageProcessor.HEADER_LENGTH, frame.length));
            }
         } catch (Exception e) {
            log("S" + id + " " + e);
         } finally {
            keepAlive.interrupt();
            open.remove(socket);
            log("S" + id + " closed");
         }
      }

      /** "#%#%", the 4-byte body length, the body; null at the end of the stream. */
      private byte[] readFrame(DataInputStream in) throws IOException {
         byte[] head = in.readNBytes(NsMessageProcessor.HEADER_LENGTH);
         if (head.length < NsMessageProcessor.HEADER_LENGTH) {
            return null;
         }
         if (!new String(head, 0, 4, StandardCharsets.ISO_8859_1).equals(NsMessage.PREFIX)) {
            throw new IOException("no frame marker");
         }
         byte[] frame = Arrays.copyOf(head, PROCESSOR.readLength(head));
         in.readFully(frame, head.length, frame.length - head.length);
         return frame;
      }

      private void handle(byte[] body) throws Exception {
         String text = new String(body, StandardCharsets.ISO_8859_1);
         if (text.startsWith("8=FIX")) {
            onFix(body);
         } else if (!text.isEmpty() && (Character.isDigit(text.charAt(0)) || text.startsWith("MISC"))) {
            onNs(text);
         } else {
            onAuth(body);
         }
      }

      // NS messages: [details]version;id;field;... (NsMessage.encode and its subclasses)

      private void onNs(String text) throws IOException {
         int start = 0;
         while (start < text.length() && !Character.isDigit(text.charAt(start))) {
            start++;
         }
         DelimiterScanner fields = new DelimiterScanner(text.substring(start), SEPARATOR);
         version = fields.nextToken();
         int messageId = Integer.parseInt(fields.nextToken());
         log("S" + id + " <- NS " + messageId + " " + text);
         switch (messageId) {
            case 521:
               onConnect(fields.nextToken(), fields.hasMoreTokens() ? Integer.parseInt(fields.nextToken()) : 0);
               break;
            case 528:
            case 531:
               sendNs(NsMessageProcessor.NS_MISC_URLS, miscUrls);
               break;
            case 534:
               String echo = fields.nextToken();
               log("S" + id + " test request answered " + (echo.equals(pendingTest) ? "correctly" : "with " + echo));
               break;
            default:
               log("S" + id + " nothing to answer to NS " + messageId);
         }
      }

      /**
       * 521: a login names its session with a hex time (AuthClient) and sends the user name in
       * 777/1; a requester without a label, such as MiscUrlConnection, sends its description.
       */
      private void onConnect(String sessionName, int flags) throws IOException {
         // skipped token, legacy address, accept token, gateway host, log key id and key (AuthMessageHandler.onConnectResponse)
         byte[] key = logKey;
         if (key == null) {
            sendNs(NsMessageProcessor.NS_CONNECT_RESPONSE, sessionName, LOCALHOST, "S" + id, LOCALHOST, "");
         } else {
            sendNs(NsMessageProcessor.NS_CONNECT_RESPONSE, sessionName, LOCALHOST, "S" + id, LOCALHOST, logKeyId, Base64.getEncoder().encodeToString(key));
         }
         connected = true;
         if (sessionName.contains(" ")) {
            sendNs(NsMessageProcessor.NS_MISC_URLS, miscUrls);
         } else if ((flags & PAPER_CONNECT) != 0) {
            // a paper login: the auth parameters name the user's paper account (BaseAuthenticationHandler)
            sendNs(NsMessageProcessor.NS_AUTH_START, "version=1", "paperuser=" + PAPER_PREFIX + user);
         } else {
            sendNs(NsMessageProcessor.NS_AUTH_START, "version=1");
         }
      }

      private void sendNs(int messageId, String... fields) throws IOException {
         StringBuilder text = new StringBuilder(version).append(SEPARATOR).append(messageId).append(SEPARATOR);
         for (String field : fields) {
            text.append(field).append(SEPARATOR);
         }
         log("S" + id + " -> NS " + messageId + " " + text);
         send(text.toString().getBytes(StandardCharsets.ISO_8859_1));
      }

      private void send(byte[] body) throws IOException {
         byte[] length = Packet.encodeInt(body.length);
         synchronized (this) {
            out.write(NsMessage.PREFIX.getBytes(StandardCharsets.ISO_8859_1));
            out.write(length);
            out.write(body);
            out.flush();
         }
      }

      // The 770-781 exchange (AuthenticationHandler.processXYZMessage on the client)

      private void onAuth(byte[] body) throws Exception {
         int format = MessageCodec.readIntAt(body, 4);
         AuthFrame in = new AuthFrame(format, 0);
         if (format != ConfigFrame.FORMAT) {
            in.parse(body);
         } else {
            in.setType(MessageCodec.readIntAt(body, 12));
         }
         log("S" + id + " <- " + format + "/" + in.getType());
         switch (format * 10 + in.getType()) {
            case 7701:
               reply(new ConfigFrame(secondFactor == null ? AuthenticationProtocol.NO_SECOND_FACTOR : securityCode ? STATE_SECURITY_CODE : STATE_TEMPORARY_CODE));
               break;
            case 7771:
               onUserName(in);
               break;
            case 7773:
               onClientPublic(in.field(4));
               break;
            case 7775:
               onClientProof(in.field(6));
               break;
            case 7721:
               nonce = new BigInteger(128, RANDOM);
               reply(new AuthFrame(772, 2, nonce.toString(16), "", ""));
               break;
            case 7723:
            case 7813:
               onSessionToken(in.field(1));
               break;
            case 7751:
            case 7761:
               sendChallenge();
               break;
            case 7753:
               onCode(775, challenge != null && secondFactor.equals(in.field(1)));
               break;
            case 7763:
               onTemporaryCode(in.field(1));
               break;
            default:
               log("S" + id + " unsupported " + format + "/" + in.getType());
         }
      }

      /** 777/1: the user name in hex; the answer is N, g and a seed. */
      private void onUserName(AuthFrame in) throws Exception {
         String name = new String(bytes(hex(in.field(7))), StandardCharsets.US_ASCII);
         boolean demoAccount = demo && name.equals(LoginSession.DEMO.getUsername());
         accountName = demoAccount ? name : user;
         accountPassword = demoAccount ? LoginSession.DEMO.getPassword() : password;
         if (!name.equals(accountName) || lockedOut) {
            log("S" + id + (lockedOut ? " locked out " : " unknown user ") + name);
            sendNs(NsMessageProcessor.NS_ERROR_RESPONSE, "1", (lockedOut ? "User lockedout " : "Unknown user ") + name);
            return;
         }
         reply(HexFrame.of(2, 0, n.toString(16), 1, g.toString(16), 2, new BigInteger(64, RANDOM).toString(16)));
      }

      /** 777/3: A; the answer is the salt and B = k*v + g^b with v = g^x, x = H(s | H(user ":" password)). */
      private void onClientPublic(String a) throws Exception {
         clientPublic = hex(a);
         salt = new BigInteger(64, RANDOM).setBit(63);
         BigInteger x = new BigInteger(1, sha1(bytes(salt), sha1((accountName + ":" + accountPassword).getBytes(StandardCharsets.US_ASCII))));
         BigInteger verifier = g.modPow(x, n);
         BigInteger b = new BigInteger(256, RANDOM);
         serverPublic = verifier.multiply(BigInteger.valueOf(3)).add(g.modPow(b, n)).mod(n);
         BigInteger u = new BigInteger(1, sha1(bytes(clientPublic), bytes(serverPublic)));
         BigInteger premaster = clientPublic.multiply(verifier.modPow(u, n)).modPow(b, n);
         sessionKey = new BigInteger(1, sha1(bytes(premaster)));
         reply(HexFrame.of(4, 3, salt.toString(16), 5, serverPublic.toString(16)));
      }

      /** 777/5: M1 = H(H(N) xor H(g) | H(user) | s | A | B | K); the answer is the result. */
      private void onClientProof(String m1) throws Exception {
         if (sessionKey == null) {
            reply(HexFrame.result(FAILED));
            return;
         }
         byte[] hn = sha1(bytes(n));
         byte[] hg = sha1(bytes(g));
         for (int i = 0; i < hn.length; i++) {
            hn[i] ^= hg[i];
         }
         BigInteger expected = new BigInteger(1, sha1(hn, sha1(accountName.getBytes(StandardCharsets.US_ASCII)), bytes(salt),
               bytes(clientPublic), bytes(serverPublic), bytes(sessionKey)));
         boolean passed = expected.equals(hex(m1));
         log("S" + id + " password " + (passed ? "right" : "wrong"));
         if (passed && needSsl && !secure) {
            reply(HexFrame.result(NEEDSSL));
            return;
         }
         if (passed) {
            passwordPassed = true;
            lastSessionKey = sessionKey;
         }
         reply(HexFrame.result(passed ? PASSED : FAILED));
         if (passed && secondFactor == null) {
            startFix();
         }
      }

      /**
       * 772/3 (781/3 with the salt): SHA1(nonce | K). After this session's password step it leads
       * to the second factor; as a login of its own it proves the last password login's K, and a
       * refused token is followed by the config again, which restarts the client with the password.
       */
      private void onSessionToken(String digest) throws Exception {
         BigInteger key = passwordPassed ? sessionKey : lastSessionKey;
         boolean passed = key != null && nonce != null && hex(digest).equals(new BigInteger(1, sha1(bytes(nonce), bytes(key))));
         log("S" + id + " session token " + (passed ? "right" : "refused"));
         reply(new AuthFrame(772, 4, "", "", passed ? PASSED : FAILED));
         if (passed && passwordPassed) {
            sendChallenge();
         } else if (passed) {
            reply(new AuthFrame(771, 3, PASSED));
            startFix();
         } else {
            reply(new ConfigFrame(secondFactor == null ? AuthenticationProtocol.NO_SECOND_FACTOR : securityCode ? STATE_SECURITY_CODE : STATE_TEMPORARY_CODE));
         }
      }

      /** 776/2: a challenge id; the client answers SHA1(id | code) (AuthenticationTask); or 775/2. */
      private void sendChallenge() throws Exception {
         challenge = new BigInteger(64, RANDOM).setBit(63);
         if (securityCode) {
            // 775/2 version 6: a 6-digit challenge id, code, result, identifier and the flag that the
            // code comes by SMS (SecurityCodeChallenge.readBody); the client answers with the code
            reply(new AuthFrame(775, 2, String.format("%06d", challenge.mod(BigInteger.valueOf(1000000))), "", "", "", 1) {
               @Override
               public int getVersion() {
                  return 6;
               }
            });
            return;
         }
         reply(new AuthFrame(776, 2, challenge.toString(16), "", ""));
      }

      private void onTemporaryCode(String token) throws Exception {
         onCode(776, challenge != null && hex(token).equals(new BigInteger(1,
               sha1(bytes(challenge), bytes(new BigInteger(1, secondFactor.getBytes(StandardCharsets.US_ASCII)))))));
      }

      /** 775/4 or 776/4: the result of the second factor; when it passed, the login goes on. */
      private void onCode(int format, boolean passed) throws Exception {
         log("S" + id + " code " + format + " " + (passed ? "right" : "wrong"));
         reply(new AuthFrame(format, 4, "", "", passed ? PASSED : FAILED));
         if (passed) {
            reply(new AuthFrame(771, 3, PASSED));
            startFix();
         }
      }

      private void reply(ProtocolMessage message) throws Exception {
         log("S" + id + " -> " + message.getFormat() + "/" + message.getType());
         send(message.toBytes());
      }

      // FIX after NS_FIX_START: the client speaks first (its handler replaces the login's), then
      // test requests and heartbeats go both ways, each in a "#%#%" frame like the NS messages.

      private void startFix() throws IOException {
         sendNs(NsMessageProcessor.NS_FIX_START);
      }

      private void onFix(byte[] body) throws IOException {
         String text = new String(body, StandardCharsets.ISO_8859_1);
         if (text.startsWith("8=FIXCOMP")) {
            // CompressionUtil: "8=FIXCOMP", maybe 8098, "9=" and maybe the length, then the deflated messages
            int start = text.indexOf("9=") + 2;
            while (Character.isDigit(text.charAt(start))) {
               start++;
            }
            if (text.charAt(start) == FixMessage.SOH) {
               start++;
            }
            try (InputStream inflater = new InflaterInputStream(new ByteArrayInputStream(body, start, body.length - start))) {
               text = new String(inflater.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
         }
         fixSpoken = true;
         while (!text.isEmpty()) {
            text = onFixMessage(text);
         }
      }

      /** Checks the body length and checksum of the first message, answers it, returns the rest. */
      private String onFixMessage(String text) throws IOException {
         int bodyStart = text.indexOf(FixMessage.SOH, text.indexOf("9=")) + 1;
         int bodyLength = Integer.parseInt(text.substring(text.indexOf("9=") + 2, bodyStart - 1));
         int checksumAt = bodyStart + bodyLength;
         int end = text.indexOf(FixMessage.SOH, checksumAt) + 1;
         int sum = 0;
         for (int i = 0; i < checksumAt; i++) {
            sum += text.charAt(i);
         }
         Map<String, String> tags = new HashMap<>();
         for (String field : text.substring(0, end).split(FixMessage.SOH_STRING)) {
            int eq = field.indexOf('=');
            tags.put(field.substring(0, eq), field.substring(eq + 1));
         }
         boolean valid = text.startsWith("10=", checksumAt) && Integer.parseInt(tags.get("10")) == sum % 256;
         log("S" + id + " <- FIX " + FixMessage.escapeSoh(text.substring(0, end)) + (valid ? "" : " (bad length or checksum)"));
         String testId = tags.get(String.valueOf(FixMessage.TAG_TEST_REQ_ID));
         if (valid && "1".equals(tags.get(String.valueOf(FixMessage.TAG_MSG_TYPE)))) {
            sendFix(new HeartbeatMessage(testId), '0');
         } else if (valid && testId != null) {
            log("S" + id + " heartbeat " + (testId.equals(pendingTest) ? "answers our test request" : "for " + testId));
         }
         return text.substring(end);
      }

      private void sendFix(FixMessage message, char type) throws IOException {
         String text;
         synchronized (this) {
            text = message.encode(++fixSeq, type, null);
         }
         log("S" + id + " -> FIX " + FixMessage.escapeSoh(text));
         send(FixMessage.toBytes(text));
      }

      /**
       * Every few seconds a test request, so that the client's ping hears the gateway: NS_TEST_REQUEST
       * until the client speaks FIX (also while it downloads the application after NS_FIX_START), then FIX.
       */
      private void keepAlive() {
         try {
            while (!Thread.interrupted()) {
               Thread.sleep(heartbeatSeconds * 1000L);
               if (!connected) {
                  continue;
               }
               pendingTest = "T" + id + "-" + (++testCount);
               if (fixSpoken) {
                  sendFix(new TestRequestMessage(pendingTest), '1');
               } else {
                  sendNs(NsMessageProcessor.NS_TEST_REQUEST, pendingTest);
               }
            }
         } catch (InterruptedException | IOException e) {
            // the session ends
         }
      }
   }

   /**
    * A 770-781 message as the gateway writes and reads it: ProtocolMessage's header and MessageCodec's
    * fields. The client's message classes read the server's fields but have no setters for them.
    */
   static class AuthFrame extends ProtocolMessage {
      private final int format;
      final List<Object> fields = new ArrayList<>();

      AuthFrame(int format, int type, Object... values) {
         this.format = format;
         setType(type);
         fields.addAll(Arrays.asList(values));
      }

      String field(int index) {
         return index < fields.size() ? String.valueOf(fields.get(index)) : "";
      }

      @Override
      public int getFormat() {
         return format;
      }

      @Override
      protected void readBody(ByteArrayInputStream in) throws Exception {
         while (in.available() > 0) {
            fields.add(readString(in));
         }
      }

      @Override
      protected void writeBody(ByteArrayOutputStream out) throws Exception {
         for (Object value : fields) {
            if (value instanceof Integer) {
               writeInt(out, (Integer) value);
            } else if (value instanceof Long) {
               writeLong(out, (Long) value);
            } else {
               writeString(out, (String) value);
            }
         }
      }

      @Override
      public void dispatch(int id, AuthenticationProtocol protocol, AuthCallback callback, AuthListener3 listener3, AuthListener2 listener2) {
         throw new UnsupportedOperationException("the gateway does not dispatch");
      }
   }

   /** 770/2 as ConfigMessage reads it: mode, auth state, soft token mode, timestamp. */
   static final class ConfigFrame extends AuthFrame {
      static final int FORMAT = 770;

      ConfigFrame(int authState) {
         super(FORMAT, 2, 1, authState, 0, System.currentTimeMillis());
      }
   }

   /** 777 as HexResponse reads it: nine strings, N g seed salt A B M1 key result. */
   static final class HexFrame extends AuthFrame {
      private HexFrame(int type) {
         super(777, type, "", "", "", "", "", "", "", "", "");
      }

      /** The type, then pairs of field index and value. */
      static HexFrame of(int type, Object... indexValues) {
         HexFrame frame = new HexFrame(type);
         for (int i = 0; i + 1 < indexValues.length; i += 2) {
            frame.fields.set((Integer) indexValues[i], indexValues[i + 1]);
         }
         return frame;
      }

      static HexFrame result(String result) {
         return of(6, 8, result);
      }
   }
}
