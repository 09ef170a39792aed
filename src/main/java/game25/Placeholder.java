package game25;

public final class Placeholder {
  public Placeholder(byte unused) {}
  
  public Placeholder() {}
}
