/*
 * Plain holder pairing a short value with kind and flag bytes.
 */
package game20;

public final class ValueRecord
{
    public short value;
    public byte kind;
    public byte flags;

    public ValueRecord()
    {
    }
}
