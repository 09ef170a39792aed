/*
 * Small record pairing a short id with a kind byte and a level byte.
 */
package game26;

public final class PackedEntry {
   public short id;
   public byte kind;
   public byte level;
}
