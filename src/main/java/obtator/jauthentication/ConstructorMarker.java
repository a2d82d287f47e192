/*
 * Empty type used as an extra parameter, as in ParsedMessage's package-private constructor.
 */
package obtator.jauthentication;

class ConstructorMarker {
   ConstructorMarker() {
   }
}
