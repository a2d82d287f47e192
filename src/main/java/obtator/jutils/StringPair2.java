/*
 * Plain holder of two strings, readable through public fields or getters.
 */
package obtator.jutils;

public class StringPair2 {
	public String getFirst() {
		return this.first;
	}
	public String getSecond() {
		return this.second;
	}
	public StringPair2(String first, String second) {
		this.first = first;
		this.second = second;
	}
	public StringPair2() {
	}
	public String first;
	public String second;
}
