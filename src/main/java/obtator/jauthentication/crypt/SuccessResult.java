/*
 * Result behind AuthResult.SUCCESS, whose isValid returns true.
 */
package obtator.jauthentication.crypt;

final class SuccessResult extends AuthResult {
    @Override
    public boolean isValid() {
        return true;
    }
}
