/*
 * Holds two ObjectList references as public fields, set directly by the two-argument constructor.
 */
package game14;

public final class NodePair {

	public ObjectList first;
	public ObjectList second;

	public NodePair(ObjectList object, ObjectList object2) {
		this.first = new ObjectList();
		this.second = new ObjectList();
		this.first = object;
		this.second = object2;
	}

	public NodePair() {
	}
}
