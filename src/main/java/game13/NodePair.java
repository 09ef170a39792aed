/*
 * Pairs two ObjectList references; the two-list constructor keeps the given lists and drops the
 * empty ones it makes first.
 */
package game13;

public final class NodePair
{

    public NodePair(ObjectList j, ObjectList k)
    {
        first = new ObjectList();
        second = new ObjectList();
        first = j;
        second = k;
    }

    public NodePair()
    {
    }

    public ObjectList first;
    public ObjectList second;
}
