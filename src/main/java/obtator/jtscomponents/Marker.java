/*
 * Empty package-private class with no members.
 */
package obtator.jtscomponents;

class Marker {}
