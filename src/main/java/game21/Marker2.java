package game21;

public final class Marker2 {
   public Marker2() {
   }

   public Marker2(byte b) {
   }
}
