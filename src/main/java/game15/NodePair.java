/*
 * Holds two ObjectList references; the two-argument constructor keeps the given lists, not fresh
 * ones.
 */
package game15;

public final class NodePair {
	public ObjectList first;
	public ObjectList second;

	public NodePair(ObjectList seq1, ObjectList seq2) {
		this.first = new ObjectList();
		this.second = new ObjectList();
		this.first = seq1;
		this.second = seq2;
	}

	public NodePair() {
	}
}
