/*
 * Keeps a set of items held only through WeakHashMap keys, so an item drops out once nothing else
 * refers to it. Membership uses the items' equals and hashCode. iterator and asSet expose the live
 * key set.
 */
package obtator.jutils;

import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakSet<T> implements Iterable<T> {
  private final WeakHashMap<T, Object> items = new WeakHashMap<T, Object>();

  public WeakSet() {
  }

  @Override
  public Iterator<T> iterator() {
    return items.keySet().iterator();
  }

  public void add(T item) {
    items.put(item, null);
  }

  public void remove(T item) {
    items.remove(item);
  }

  public Set<T> asSet() {
    return items.keySet();
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  public void clear() {
    items.clear();
  }

  public boolean contains(T item) {
    return items.containsKey(item);
  }
}
