package obtator.jfix;

/**
 * The cipher an obtator.jclient.encrypt.Encryptor builds; no caller uses a member of it.
 */
public interface ChunkCipherUtil
{
}
