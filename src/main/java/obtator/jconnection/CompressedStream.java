package obtator.jconnection;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jauthentication.crypt.StringCipher;

/**
 * Buffers written data and hands the buffered bytes to CompressionUtil.
 */
public class CompressedStream implements CompressionCodec {
  private static final Logger LOG = LogManager.getLogger(CompressedStream.class);

  /**
   * @return null
   */
  @Override
  public String getName() {
    // No codec name is given; callers get null.
    return null;
  }


  private final boolean compressed;
  private final StringCipher cipher;
  private final ByteArrayOutputStream buffer;
  /**
   * Wraps buffer, so written bytes reach buffer only on flush or close.
   */
  private final BufferedOutputStream bufferedOut;
  /**
   * Read and written only through the synchronized accessors, under this object's lock.
   */
  private boolean finished;

  /**
   * @return the finished flag
   */
  @Override
  public synchronized boolean isFinished() {
    return finished;
  }

  /**
   * @return true if the stream shall be compressed, otherwise `false`.
   */
  @Override
  public boolean isCompressed() {
    return compressed;
  }

  /**
   * @return the cipher used by this stream, or null if no
   * cipher is used by this stream.
   */
  @Override
  public StringCipher getCipher() {
    return cipher;
  }

  /**
   * Sets the finished flag.
   */
  @Override
  public synchronized void setFinished(final boolean finished) {
    this.finished = finished;
  }

  /**
   * Constructs a new CompressedStream.
   */
  public CompressedStream(final boolean compressed, final StringCipher cipher) {
    this.compressed = compressed;
    this.cipher = cipher;
    buffer = new ByteArrayOutputStream();
    bufferedOut = new BufferedOutputStream(buffer);
  }

  /**
   * Writes the incoming byte array to the buffered output
   * stream, closes it and returns the bytes produced by
   * CompressionUtil from the buffer.
   * 
   * @param data to be written
   * @return the output bytes
   */
  @Override
  public byte[] compress(final byte[] data) {
    try {
      bufferedOut.write(data, 0, data.length);
      // Closing flushes the buffered bytes into buffer before CompressionUtil reads it.
      bufferedOut.close();
    } catch (IOException e) {
      // The error is only logged; whatever reached buffer is still handed to CompressionUtil.
      LOG.error("Error in data compression", e);
    }
    return CompressionUtil.getOutputBytes(this, buffer);
  }
}
