/*
 * Mutable pair of strings with public fields and getters; the no-argument constructor leaves both
 * null.
 */
package obtator.jutils;

public class StringPair {
    public String first;
    public String second;
    
    public String getFirst() { return first; }
    
    public String getSecond() { return second; }
    
    
    public StringPair( String key, String value) {
        this.first = key;
        this.second = value;
    }

    
    public StringPair() { }
}
