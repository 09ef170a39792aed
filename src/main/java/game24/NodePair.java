/*
 * Pairs two ObjectList references; the argument constructor stores the given lists, and the empty
 * constructor leaves both null.
 */
package game24;

public final class NodePair
{
    
    public NodePair(ObjectList arg0, ObjectList arg1)
    {
        first = new ObjectList();
        second = new ObjectList();
        first = arg0;
        second = arg1;
    }
    
    public NodePair()
    {
    }
    
    public ObjectList first;
    public ObjectList second;
}
