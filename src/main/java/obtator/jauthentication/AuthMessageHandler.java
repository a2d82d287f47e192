/*
 * Handles the messages one channel receives before login completes. Each on* callback reads tokens
 * from the message's version-info tokenizer in a fixed order and passes the result either to the
 * CipherProvider (dialogs, retries, login) or to static ActionTarget helpers keyed by the
 * connection. A secure-start message validates a cipher handle, builds the encryptor and decryptor
 * from it and installs them on the connection. Later secure messages are decrypted with that
 * decryptor and fed back to the parser with this handler, so secure start must succeed first. Many
 * branches act only when BaseMessage.getUserName() is non-null.
 */
package obtator.jauthentication;

import java.util.StringTokenizer;

import obtator.jauthentication.crypt.AuthResult;
import obtator.jauthentication.crypt.CipherFactory;
import obtator.jauthentication.crypt.CipherHandle;
import obtator.jauthentication.crypt.CipherStatus;
import obtator.jauthentication.crypt.StringCipher;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.ReconnectableConnection;
import obtator.feature.welcome.WelcomeState;
import obtator.ji18n.Messages;
import obtator.jutils.StringUtils;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.common.url.MiscUrl;
import jutils.crypt.Base64Codec;

/**
 * The channel id is returned by getVersion and passed as the first argument of every provider
 * call, so dialogs and retries are routed to this channel.
 */
public class AuthMessageHandler implements NsMessageHandler {
	/**
	 * Package-private; passed as the key to the static ActionTarget helpers rather than called
	 * directly.
	 */
	final ActionTarget connection;

	private final LoginSession loginInfo;

	/**
	 * Passed to MiscUrl.applyMiscUrls; it stays false until setSecure is called.
	 */
	private boolean secure;

	/**
	 * Set only by onRedirect when the destination contains a colon, and cleared again by onReset;
	 * it stays null until then.
	 */
	private String redirectHost;

	private int redirectPort;

	private final CipherProvider authenticator;

	/**
	 * Fixed at construction and served by getVersion.
	 */
	private final int channelId;

	/**
	 * Both ciphers stay null until onSecureMessage validates a cipher. onSecureUnexpected calls
	 * isEnabled on the decryptor, so it relies on that earlier step.
	 */
	private StringCipher encryptor;

	private StringCipher decryptor;

	@Override
	public int getVersion() {
		return channelId;
	}

	@Override
	public StringCipher getEncryptor() {
		return encryptor;
	}

	@Override
	public StringCipher getDecryptor() {
		return decryptor;
	}

	public void setSecure(boolean value) {
		secure = value;
	}

	public AuthMessageHandler(ActionTarget connection,
							  int channelId,
							  CipherProvider authenticator,
							  LoginSession loginInfo) {
		this.connection = connection;
		redirectHost = null;
		redirectPort = 0;
		this.authenticator = authenticator;
		this.channelId = channelId;
		this.loginInfo = loginInfo;
	}

	@Override
	public void onRedirect(ParsedMessage msg) {
		ActionTarget.getLogger().info("Received NS_REDIRECT");
		String userName = BaseMessage.getUserName();
		// The first token is the redirect target in host:port form; for example, "h:7000" gives
		// host "h" and port 7000.
		String nsRedirectDestination = msg.getVersionInfo().nextToken();
		int colon = nsRedirectDestination.indexOf(':');
		// With no user name the handler returns before any field changes.
		if (userName == null) {
			return;
		}
		// The colon must come after at least one character. Without one, the host and port kept
		// from earlier (null and 0 after a reset) are forwarded unchanged. A port that is not
		// numeric makes parseInt throw.
		if (colon > 0) {
			this.redirectHost = nsRedirectDestination.substring(0, colon);
			this.redirectPort = Integer.parseInt(nsRedirectDestination.substring(colon + 1));
		}
		authenticator.handleTextCode(getVersion(), redirectHost, redirectPort);
	}

	@Override
	public void onReset() {
		redirectHost = null;
		redirectPort = 0;
	}

	@Override
	public void onDemoUserResponse(ParsedMessage msg) {
		ActionTarget.getLogger().info("Received NS_DEMO_USER_RESPONSE");
		String userName = BaseMessage.getUserName();
		// The first token is a status code. Only a status starting with 'S' goes on to read the
		// login name from the next token. An empty token makes charAt throw.
		String demoUserResponse = msg.getVersionInfo().nextToken();
		if (userName != null) {
			if (demoUserResponse.charAt(0) != 'S') {
				return;
			}
			loginInfo.setLoginName(msg.getVersionInfo().nextToken());
			authenticator.handleLogin(loginInfo);
		}
		// Reached after a successful demo login or when there is no user name. A non-'S' status
		// returns before this point, so the demo user is not stopped.
		ActionTarget.stopDemoUser(connection, true, false);
	}

	@Override
	public void onBackupHost(ParsedMessage msg) {
		ActionTarget.getLogger().info("Received NS_BACKUP_HOST (ignored)");
	}

	@Override
	public void onConnectResponse(ParsedMessage msg) {
		String userName = BaseMessage.getUserName();
		// The first token is skipped. The version comes from the message's version string and
		// decides which optional tokens follow.
		msg.getVersionInfo().nextToken();

		int version = Integer.parseInt(msg.getVersionString());

		ActionTarget.getLogger().info("Received NS_CONNECT_RESPONSE: version={}", version);

		// Below version 23 there is one extra leading token, which is discarded so that the legacy
		// IP lines up. For example, at version 25 with a user the order is: skipped, legacy IP,
		// accept token, gateway, key id, key, temporary password.
		if ((userName != null) && (version < 23)) {
			boolean hasMoreTokens = msg.getVersionInfo().hasMoreTokens();
			if ((userName != null) && hasMoreTokens) {
				msg.getVersionInfo().nextToken();
			}
		}

		String legacyIp = (userName != null && msg.getVersionInfo().hasMoreTokens()) ? msg.getVersionInfo().nextToken() : null;
		// From version 20 on, the next token is checked by acceptConnectResponse. If it is
		// rejected, the handler stops before the provider or the connection is finished.
		if (version >= 20 && !ActionTarget.acceptConnectResponse(connection, msg.getVersionInfo().hasMoreTokens() ? msg.getVersionInfo().nextToken() : null)) {
			return;
		}

		// A gateway host is read only from version 23 on, and only when a user name exists.
		// Otherwise it is null.
		String gwHost = (userName == null || version < 23 || !msg.getVersionInfo().hasMoreTokens())
									? null
									: msg.getVersionInfo().nextToken();

		// From version 24 on, log encryption is turned on only when both a non-empty key id and a
		// decodable Base64 key arrive. Any other case turns it off.
		if (version >= 24) {
			String logKeyId = msg.getVersionInfo().hasMoreTokens()
									  ? msg.getVersionInfo().nextToken()
									  : null;
			byte[] logKey = null;
			// the key itself follows only a non-empty key id
			if (logKeyId != null && !logKeyId.isEmpty() && msg.getVersionInfo().hasMoreTokens()) {
				String logKeyStr = msg.getVersionInfo().nextToken();
				try {
					logKey = Base64Codec.decode(logKeyStr);
				} catch (IllegalArgumentException e) {
					ActionTarget.getLogger().error("Invalid encoding for log encryption key: {}", e.getMessage());
				}
			}

			if (StringUtils.isEmpty(logKeyId) || logKey == null) {
				ActionTarget.getLogEncryption(connection).setEnabled(false);
				ActionTarget.getLogger().info("Log encryption support is disabled [logKeyId: {}].", logKeyId);
			} else {
				ActionTarget.getLogEncryption(connection).setKeyId(logKeyId);
				ActionTarget.getLogEncryption(connection).setKey(logKey);
				ActionTarget.getLogEncryption(connection).setEnabled(true);
				ActionTarget.getLogger().info("Log encryption support is enabled [logKeyId: {}].", logKeyId);
			}
		}
		// A temporary password is read only from version 25 on.
		String tmpPassword = (version >= 25) && msg.getVersionInfo().hasMoreTokens()
								 ? msg.getVersionInfo().nextToken()
								 : null;

		if (StringUtils.isNotEmpty(tmpPassword)) {
			// While the provider is not closed, the password is not accepted. A message is shown
			// and the connect is never finished.
			if (!authenticator.isClosed()) {
				authenticator.showMessage(getVersion(), TagKeys.NEED_SUPPORT_OF_LONG_USER_NAMES.getText());
				return;
			}
			authenticator.setPassword(tmpPassword);
		}
		// Called even when gwHost is null, which replaces any host set earlier.
		authenticator.setHost(gwHost);
		ActionTarget.finishConnect(connection, legacyIp);
	}

	@Override
	public void onFixStart(ParsedMessage msg) {
		ActionTarget.getLogger().info("Received NS_FIX_START");

		// The provider state is set to 0 before the error code is handled.
		this.authenticator.setState(0);
		this.authenticator.handleErrorCode(getVersion());
	}

	@Override
	public void onMiscUrlResponse(ParsedMessage msg) {
		ActionTarget.getLogger().info("Received NS_MISC_URLS");

		String miscUrls = msg.getVersionInfo().nextToken();
		MiscUrl.applyMiscUrls(miscUrls, secure);
	}

	@Override
	public void onTestRequest(ParsedMessage msg) {
		ActionTarget.getLogger().info("Received NS_TEST_REQUEST");

		String testRequest = msg.getVersionInfo().nextToken();
		ActionTarget.handleTestRequest(connection, testRequest);
	}

	@Override
	public void onSecureMessage(ParsedMessage msg) {
		String userName = BaseMessage.getUserName();
		// A negative position means no delimiter was found. That case, or a missing user name, is
		// reported as a connection failure in the else branch.
		if (userName != null && msg.getPosition() >= 0) {
			// The message's version string becomes the connection's session id.
			int msgVersion = Integer.parseInt(msg.getVersionString());
			ActionTarget.getLogger()
					.info("set nsMsgVersion: context=SecureConnectionStart; version={}",
							msgVersion);
			ActionTarget.getConnection(connection).setSessionId(msgVersion);
			// The secure payload is the rest of the text after the delimiter.
			String secureCurbMsg = msg.getText()
			                          .substring(msg.getPosition() + msg.getDelimiter().length());
			CipherHandle cipher = this.authenticator.getCipher(getVersion(), false);
			AuthResult authenticationResult = cipher.validate2(secureCurbMsg);
			if (userName != null && authenticationResult.isValid()) {
				// Both directions come from the same validated handle; true selects the encrypting
				// side.
				encryptor = CipherFactory.createCipher(cipher, true);
				decryptor = CipherFactory.createCipher(cipher, false);
				if (userName != null && ActionTarget.getConnection(connection) != null) {
					ActionTarget.getConnection(connection).setCipherIn(decryptor);
					ActionTarget.getConnection(connection).setCipherOut(encryptor);
				}
				// A disabled cipher only logs and shows a message. Execution still goes on to
				// startSession.
				if (userName != null && !encryptor.isEnabled() || !decryptor.isEnabled()) {
					ActionTarget.getLogger().info("Decryptor or Encryptor is not valid");
					authenticator.showMessage(getVersion(), TagKeys.CONNECTION_FAILED.getText());
				}
				ActionTarget.startSession(connection, true, ActionTarget.shouldReconnect(connection));
			} else if (userName != null) {
				ActionTarget.getLogger().info("Cannot init CipherContext");
				// The validity code is mapped to a CipherValidity. Protocol and self-signed cases
				// get their own texts, and every other value falls back to a generic connection
				// failure.
				CipherValidity msgIdStr = CipherValidity.of(authenticationResult.getValidity());
				switch (msgIdStr) {
					case INSECURE_BY_PROTOCOL:
						authenticator.showMessage(getVersion(),
								TagKeys.INSECURE_PROTOCOL.getText());
						break;
					case INSECURE_BY_SELFSIGNED:
						authenticator.showMessage(getVersion(),
								TagKeys.SELF_SIGNED_CERTIFICATE.getText());
						break;
					default:
						authenticator.showMessage(getVersion(),
								TagKeys.CONNECTION_FAILED.getText());
				}
			}

		} else {
			ActionTarget.getLogger().info("Cannot parse NS_SECURE_CONNECTION_START  msg={}",
					msg.getText());
			authenticator.showMessage(getVersion(), TagKeys.CONNECTION_FAILED.getText());
		}
	}

	@Override
	public void onSecureUnexpected(ParsedMessage parsedMessage) {
		String userName = BaseMessage.getUserName();
		if (userName != null && parsedMessage.getPosition() >= 0) {
			// Only the first token after the delimiter, split on ActionTarget.TOKEN_DELIMITERS, is
			// taken as the encrypted payload.
			String secureCurbMsg =
					new StringTokenizer(parsedMessage.getText()
					                         .substring(parsedMessage.getPosition()
					                                                 + parsedMessage.getDelimiter()
					                                                                .length()),
							ActionTarget.TOKEN_DELIMITERS)
							.nextToken();

			if (userName != null && this.decryptor.isEnabled()) {
				try {
					// The decrypted bytes are parsed again with this handler, so inner pre-auth
					// messages arrive back at these callbacks. A null result is reported as a
					// connection failure.
					byte[] messageByteArray = decryptor.decrypt(secureCurbMsg);
					if (userName != null && messageByteArray != null) {
						parsedMessage.getParser().processNSMessage(messageByteArray,
								messageByteArray.length,
								false,
								this);
					} else if (userName != null) {
						ActionTarget.getLogger().info("Cannot decrypt NS_SECURE_MESSAGE");
						authenticator.showMessage(getVersion(),
								TagKeys.CONNECTION_FAILED.getText());
					}
				} catch (Exception e) {
					ActionTarget.getLogger().catching(e);
					authenticator.showMessage(getVersion(), TagKeys.CONNECTION_FAILED.getText());
				}
			} else {
				ActionTarget.getLogger().info("Decryptor is not valid");
				this.authenticator.showMessage(getVersion(), TagKeys.CONNECTION_FAILED.getText());
			}

		} else {
			ActionTarget.getLogger().info("Cannot parse NS_SECURE_MESSAGE  msg={}", parsedMessage.getText());
			authenticator.showMessage(getVersion(), TagKeys.CONNECTION_FAILED.getText());
		}
	}

	@Override
	public void onSecureError(ParsedMessage parsedMessage) {
		// Tokens arrive in order as error code, then a flag. Only the exact string "1" allows
		// proceeding.
		String errCode = parsedMessage.getVersionInfo().nextToken();
		String userName = BaseMessage.getUserName();
		boolean okToProceed = "1".equals(parsedMessage.getVersionInfo().nextToken());

		ActionTarget.getLogger().error("NS_SECURE_ERROR: {}; okToProceed: {}", errCode, okToProceed);

		if (userName != null && okToProceed) {
			// Only a ReconnectableConnection is marked INSECURE_BY_REJECT and stopped, possibly to
			// reconnect. Other connection types are only logged.
			if (userName != null && ActionTarget.getConnection(connection) instanceof ReconnectableConnection) {
				((ReconnectableConnection) ActionTarget.getConnection(connection))
						.setCipherStatus(CipherStatus.INSECURE_BY_REJECT);
				ActionTarget.stopDemoUser(connection, true, ActionTarget
						                                         .shouldReconnect(connection));
			} else {
				ActionTarget.getLogger().warn("Unexpected connection:{}",
						new Object[] { ActionTarget.getConnection(connection) });
			}
		} else if (userName != null) {
			authenticator.showMessage(getVersion(), TagKeys.CONNECTION_FAILED.getText());
		}
	}

	@Override
	public void onAuthStart(ParsedMessage parsedMessage) {
		String userName = BaseMessage.getUserName();
		// The welcome progress records step "Step0" and the login's elapsed time in whole seconds;
		// for example, 1999 ms gives 1.
		if (userName != null && authenticator.isConnected()) {
			WelcomeState.setStep("Step0", ActionTarget.getWelcomeInfo(this.connection));
			WelcomeState.setElapsedSeconds(
					(int) (ActionTarget.getLoginContext(this.connection).getElapsedMillis() / 1000L));
		}

		if (userName != null && parsedMessage.getPosition() >= 0) {
			int msgVersion = Integer.parseInt(parsedMessage.getVersionString());
			ActionTarget.getLogger()
					.info(String.format("set nsMsgVersion: context=%s; version=%s",
							"AuthStart",
							msgVersion));
			// As in onSecureMessage, the version string becomes the session id before the payload
			// is handed on.
			ActionTarget.getConnection(connection).setSessionId(msgVersion);
			String curbMessage = parsedMessage.getText()
			                                  .substring(parsedMessage.getPosition() + parsedMessage.getDelimiter()
			                                                                                        .length());
			// Protocol parameters go to the local auth starter when the auth provider is turned
			// off or local auth applies. Otherwise the provider receives "version;payload".
			if (userName == null ||
					!this.connection.isAuthProviderEnabled() || ActionTarget.isLocalAuth(this.connection)) {
				ActionTarget.getAuthStarter(this.connection)
						.processProtocolParams(getVersion(),
								parsedMessage.getVersionString(),
								curbMessage,
								ActionTarget.getLoginContext(this.connection));
			} else {
				((ServerAuthProvider) authenticator).onServerMessage(getVersion(), parsedMessage.getVersionString() + ';' + curbMessage);
			}


			// Login handling and login state 2 follow, whichever path processed the parameters.
			authenticator.handleLogin(loginInfo);
			ActionTarget.setLoginState(connection, 2);
			ActionTarget.getConnection(connection);
			// Authentication is started only on a ReconnectableConnection.
			if (userName == null || ActionTarget.getConnection(connection) instanceof ReconnectableConnection) {
				((ReconnectableConnection) ActionTarget.getConnection(connection)).startAuthentication();
			}


		} else {
			ActionTarget.getLogger().info("Cannot parse NS_AUTH_START  msg={}", parsedMessage.getText());
			// The raw message text is shown to the user as well as logged.
			authenticator.showMessage(getVersion(),
					"Cannot parse NS_AUTH_START  msg="
							+ parsedMessage
									  .getText());
		}
	}

	@Override
	public void onUnknown(ParsedMessage msg) {
		ActionTarget.getLogger().info("Unknown pre-auth msg type {}", msg.getMessageType());
		authenticator.showMessage(getVersion(), TagKeys.CONNECTION_FAILED.getText());
	}

	@Override
	public void onErrorResponse(ParsedMessage parsedMessage) {
		String userName = BaseMessage.getUserName();
		// The first token must be numeric or parseInt throws. The second token is the server's
		// error text.
		int errorCode = Integer.parseInt(parsedMessage.getVersionInfo().nextToken());
		String textualError = parsedMessage.getVersionInfo().nextToken();

		if (userName != null && errorCode == 1) {
			ActionTarget.getLogger().info("NSErrorResponse.INVALID_USERNAME_OR_BAD_IP");
			// Error code 1 is split by its text. A message about an IP address shows the bad-IP
			// text. A message without "lockedout" leads to an invalid-login dialog or a retry. A
			// lockout leads to a warning.
			if (userName != null && textualError.indexOf("IP address") != -1) {
				authenticator.showMessage(getVersion(),
						Messages.getString("BadIP"));
				return;
			}
			if (userName == null || textualError.indexOf("lockedout") == -1) {
				// The version string is used here as a threshold. A legacy login below 25 shows
				// invalid-login, and every other case is retried.
				int webLoginErrorCode = Integer.parseInt(parsedMessage.getVersionString());
				if ((userName != null && ActionTarget.isLegacyLogin(connection)
						&& webLoginErrorCode < 25)) {
					authenticator.showMessage(getVersion(),
							TagKeys.INVALID_LOGIN.getText());
				} else {
					authenticator.handleRetry(getVersion());
				}
			} else {
				authenticator.handleWarning(getVersion());
			}
		} else if (userName != null && errorCode == 4) {
			ActionTarget.getLogger().error("NSErrorResponse.SITE_DOWN");
			authenticator.clearState(getVersion());
		} else if (userName != null && errorCode == 5) {
			ActionTarget.getLogger().error("NSErrorResponse.SITE_NOT_READY");
			authenticator.resetCode(getVersion());
		} else if (userName != null && errorCode == 10) {
			authenticator.showError(getVersion(),
					Messages.getString("OFAC_restriction_message"));
		} else if (userName != null && errorCode == 11) {
			authenticator.showError(getVersion(),
					Messages.getString("PROXY_restriction_message"));
		} else if (userName != null && errorCode == 12) {
			authenticator.showError(getVersion(),
					Messages.getString("Unknown_restriction_message"));
		} else if (userName != null && errorCode == 13) {
			ActionTarget.getLogger().info("NSErrorResponse.DEMO_USERNAME_IS_NOT_ALLOCATED");
			authenticator.handleDemoNotAllocated(getVersion(),
					ActionTarget.getLoginContext(this.connection));
		} else if (userName != null && errorCode == 14) {
			ActionTarget.getLogger().info("NSErrorResponse.PROD_PAPER_INVALID_CHOICE");
			authenticator.handleTagRequestWithIcon(getVersion(), NsMessageProcessor.PROD_PAPER_INVALID_CHOICE, DefaultIcons.WARNING_ICON);
		} else if (userName != null && errorCode == 15) {
			ActionTarget.getLogger().info("NSErrorResponse.NO_PAPER_MAPPING");
			authenticator.handleNoPaperMapping(getVersion(),
					ActionTarget.getLoginContext(this.connection));
		} else if (userName != null && errorCode == 16) {
			ActionTarget.getLogger().info("NSErrorResponse.MULTIPLE_PAPER_ERROR");
			authenticator.showMessage(getVersion(),
					NsMessageProcessor.MULTIPLE_PAPER_ERROR);
		} else if (userName != null && errorCode == 17) {
			ActionTarget.getLogger().info("NSErrorResponse.WRONG_PROD_USER");
			authenticator.showMessage(getVersion(),
					NsMessageProcessor.WRONG_PROD_USER);
		} else if (userName != null && errorCode == 18) {
			ActionTarget.getLogger().info("NSErrorResponse.INVALID_PROD_USERNAME");
			authenticator.showMessage(getVersion(),
					NsMessageProcessor.INVALID_PROD_USERNAME);
		} else if (userName != null && errorCode == 19) {
			ActionTarget.getLogger().info("NSErrorResponse.INVALID_PAPER_USERNAME");
			authenticator.showMessage(getVersion(),
					NsMessageProcessor.INVALID_PAPER_USERNAME);
		} else if (userName != null && errorCode == 22) {
			ActionTarget.getLogger().info("NSErrorResponse.UNCONFIRMED_EMAIL");
			authenticator.showMessage(getVersion(),
					NsMessageProcessor.UNCONFIRMED_EMAIL);
		} else if (userName != null && errorCode == 23) {
			ActionTarget.getLogger().info("NSErrorResponse.UNCONFIRMED_EMAIL");
			authenticator.showMessage(getVersion(),
					NsMessageProcessor.EMAIL_NOT_CONFIRMED);
		} else if (userName != null && errorCode == 20) {
			ActionTarget.getLogger().info("NSErrorResponse.PROD_INVALID_FOR_PREVIEW");
			authenticator.handleTagRequestWithIcon(getVersion(), NsMessageProcessor.PROD_INVALID_FOR_PREVIEW, DefaultIcons.WARNING_ICON);
		} else {
			ActionTarget.getLogger().info("Received NS_ERROR_RESPONSE type={} msg={}", errorCode, textualError);
			authenticator.showMessage(getVersion(), textualError);
		}
	}
}
