/*
 * A marker interface with no methods. Implementing it adds only the type, which code can test with
 * instanceof.
 */
package obtator.jtscomponents;

public interface Flagged {}
