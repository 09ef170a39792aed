/*
 * An empty final class with only a public no-argument constructor.
 */
package game12;

public final class Placeholder {
   public Placeholder() {
   }

}
