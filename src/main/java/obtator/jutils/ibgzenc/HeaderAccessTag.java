/*
 * Declares an empty package-private class, used only as a parameter type of a package-private
 * FileHeader constructor.
 */
package obtator.jutils.ibgzenc;

class HeaderAccessTag {

}
