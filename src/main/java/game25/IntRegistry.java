/*
 * Keeps one shared static list of boxed ints; callers append to it, clear it, or drop its last
 * half.
 */
package game25;

public final class IntRegistry {

	public static ObjectList integers = new ObjectList();

	static public void add(int integer) {
		integers.add(new Integer(integer));
	}

	static public void clearAll() {
		integers.reset();
	}

	static public void clearLastHalf() {
		integers.removeLastHalf();
	}
}
