package obtator.jconnection;

/**
 * Declares three encryption choices: none, encryption without SSL, and encryption over SSL.
 */
enum Compression$EncryptionAction
{
    NO_ENCRYPTION, ENCRYPTION_NO_SSL, ENCRYPTION_USE_SSL
}
