/*
 * Declares an empty package-private class with no fields or methods.
 */
package obtator.jtscomponents.plaf;

class PlafPlaceholder {
}
