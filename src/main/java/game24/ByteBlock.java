/*
 * Holds five public byte fields that the constructor sets together and callers may later read or
 * overwrite directly.
 */
package game24;

public final class ByteBlock
{
    
    public ByteBlock(byte epsilon, byte alpha, byte beta, byte gamma, byte delta)
    {
        this.epsilon = epsilon;
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;
        this.delta = delta;
    }
    
    public byte epsilon;
    public byte alpha;
    public byte beta;
    public byte gamma;
    public byte delta;
}
