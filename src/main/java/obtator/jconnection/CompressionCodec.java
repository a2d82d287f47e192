/*
 * Contract for a named codec that compresses byte arrays, exposes a StringCipher and carries a
 * settable finished flag.
 */
package obtator.jconnection;

import obtator.jauthentication.crypt.StringCipher;

public interface CompressionCodec {
  public boolean isFinished();

  public void setFinished(boolean finished);

  public boolean isCompressed();

  public StringCipher getCipher();

  public String getName();

  byte[] compress(byte[] value);
}
