package game12;

public final class EmptyMessage {
    public EmptyMessage(){}
    
    public EmptyMessage(final byte b) {}
}
