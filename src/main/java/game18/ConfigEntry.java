/*
 * Holds one configuration value, either numeric with a kind, amount and optional subKind, or keyed
 * by a string with a group and flags.
 */
package game18;

public final class ConfigEntry {
   public byte kind;
   public byte group;
   public byte flags;
   public byte subKind = -1;
   public int amount;
   public String key;

   /**
    * The parameter named group is stored in kind and key in amount; subKind keeps its default of
    * -1.
    */
   public ConfigEntry(byte group, int key) {
      this.kind = group;
      this.amount = key;
   }

   public ConfigEntry(byte group, int key, byte flags) {
      this.kind = group;
      this.amount = key;
      this.subKind = flags;
   }

   public ConfigEntry(String val, byte group, byte flags) {
      this.key = val;
      this.group = group;
      this.flags = flags;
      this.subKind = -1;
   }

   public ConfigEntry(String key, int val) {
      this.key = key;
      this.amount = val;
   }
}
