package obtator.jauthentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.LoginLauncher;
import obtator.jsetting.JtsIniSettings;

/** Token conversions: SHA-1 of the launcher prefix and the token. */
class AuthTokenConverterTest {
   private static final BigInteger TOKEN = new BigInteger("9f00ab12cd34ef56", 16);

   @TempDir
   static java.nio.file.Path home;

   /** The conversions run after the launch, which makes the launcher (and its id file in the home directory). */
   @BeforeAll
   static void launched() throws Exception {
      System.setProperty("user.home", home.toString());
      Constructor<LoginLauncher> constructor = LoginLauncher.class.getDeclaredConstructor(JtsIniSettings.class);
      constructor.setAccessible(true);
      Field instance = LoginLauncher.class.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, constructor.newInstance(new JtsIniSettings()));
   }

   private static BigInteger expected(String suffix, BigInteger token) throws Exception {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      String prefix = LoginLauncher.getInstance().getId() + suffix;
      digest.update(ByteUtils.stripLeadingZeros(new BigInteger(1, prefix.getBytes(StandardCharsets.US_ASCII)).toByteArray()));
      digest.update(ByteUtils.stripLeadingZeros(token.toByteArray()));
      return new BigInteger(1, digest.digest());
   }

   @Test
   void convertsByTypeWithItsOwnPrefix() throws Exception {
      AuthListener soft = new AuthListener(TOKEN, TokenType.SOFT);
      AuthListener rst = AuthTokenConverter.convertStToRst(soft);
      assertEquals(TokenType.TWSRO, rst.getType());
      assertEquals(expected("", TOKEN), rst.getValue());
      AuthListener tst = AuthTokenConverter.convertStToTst(soft);
      assertEquals(TokenType.TST, tst.getType());
      assertEquals(expected("TST", TOKEN), tst.getValue());
      AuthListener back = AuthTokenConverter.convertTstToSt(tst);
      assertEquals(TokenType.SOFT, back.getType());
      assertEquals(expected("ST", tst.getValue()), back.getValue());
   }

   @Test
   void otherTypesStayAndTokensAreMasked() {
      AuthListener permanent = new AuthListener(TOKEN, TokenType.PERMANENT);
      assertSame(permanent, AuthTokenConverter.convertStToRst(permanent));
      assertSame(permanent, AuthTokenConverter.convertTstToSt(permanent));
      assertEquals("9f00aXXXXX..", AuthTokenConverter.maskToken(TOKEN));
      assertEquals("NULL", AuthTokenConverter.maskToken(null));
   }
}
