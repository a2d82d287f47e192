/*
 * Empty package-private class with no fields or methods.
 */
package obtator.jutils;

class PrivateCtorToken { }
