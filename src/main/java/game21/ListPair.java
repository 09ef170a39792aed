/*
 * Pairs two ObjectList references; the two-argument constructor ends up holding exactly the lists
 * it was given, null included.
 */
package game21;

public final class ListPair {

	public ObjectList left;
	public ObjectList right;

	public ListPair(ObjectList obj, ObjectList obj2) {
		this.left = new ObjectList();
		this.right = new ObjectList();

		this.left = obj;
		this.right = obj2;
	}

	public ListPair() {
	}
}
