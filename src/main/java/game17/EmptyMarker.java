package game17;

public final class EmptyMarker {

      public EmptyMarker() {
      }

      public EmptyMarker(byte flag) {
      }
}
