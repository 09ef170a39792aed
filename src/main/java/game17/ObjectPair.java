/*
 * Pairs two ObjectList references. The two-argument constructor stores the lists it is given.
 */
package game17;

public final class ObjectPair {
	public game17.ObjectList obj1;
	public game17.ObjectList obj2;

	public ObjectPair(game17.ObjectList object1, game17.ObjectList object2) {
		this.obj1 = new game17.ObjectList();
		this.obj2 = new game17.ObjectList();
		this.obj1 = object1;
		this.obj2 = object2;
	}

	public ObjectPair() {}
}
