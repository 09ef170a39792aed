/*
 * Plain value holder in which each constructor fills a different subset of kind, value, text,
 * group and flags; extra stays -1 unless the three-argument numeric constructor sets it.
 */
package game20;

public final class Token {
   public byte kind;
   public byte group;
   public byte flags;
   public byte extra = -1;
   public int value;
   public String text;

   public Token(byte kind, int value) {
      this.kind = kind;
      this.value = value;
   }

   public Token(byte kind, int value, byte extra) {
      this.kind = kind;
      this.value = value;
      this.extra = extra;
   }

   public Token(String text, byte group, byte flags) {
      this.text = text;
      this.group = group;
      this.flags = flags;
      this.extra = -1;
   }

   public Token(String text, int value) {
      this.text = text;
      this.value = value;
   }
}
