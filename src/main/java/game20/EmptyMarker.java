/*
 * Declares a stateless final class with only an empty public constructor.
 */
package game20;

public final class EmptyMarker {
   public EmptyMarker() {
   }
}
