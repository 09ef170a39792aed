/*
 * A small value record with a type and either an int value or text, plus group, flags and slot.
 * Each constructor fills a different subset of fields, and slot defaults to -1.
 */
package game25;

public final class Token {
   public byte type;
   public byte group;
   public byte flags;
   public byte slot = -1;
   public int value;
   public String text;

   public Token(byte type, int value) {
      this.type = type;
      this.value = value;
   }

   public Token(byte type, int value, byte slot) {
      this.type = type;
      this.value = value;
      this.slot = slot;
   }

   public Token(String text, byte group, byte flags) {
      this.text = text;
      this.group = group;
      this.flags = flags;
      this.slot = -1;
   }

   /**
    * The type is left at 0 and the slot at -1.
    */
   public Token(String text, int value) {
      this.text = text;
      this.value = value;
   }
}
