/*
 * A package-private class with no members. An instance carries only its type and identity.
 */
package obtator.jtscomponents;

class EmptyHolder {
}
