package game26;

public final class Placeholder2
{
    public Placeholder2()
    {
    }
    public Placeholder2(byte b){}

}
