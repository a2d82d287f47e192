/*
 * Declares an empty package-private class with no members.
 */
package obtator.jtscomponents.plaf.modern;

class ModernPlaceholder {
}
