/*
 * Lets a label tell its UI whether to paint a bevelled background.
 */
package obtator.jtable.basic;

public interface Bevelable {
  boolean isBevelled();
}
