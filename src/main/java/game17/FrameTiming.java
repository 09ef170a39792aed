/*
 * Plain record of a short duration and two byte offsets.
 */
package game17;

public final class FrameTiming {
   public short duration;
   public byte dx;
   public byte dy;
}
