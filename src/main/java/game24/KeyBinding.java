/*
 * Holds one binding, built either from a type and key code (optionally with a modifier), or from a
 * name with a group and subtype, or from a name with a key code; modifier stays -1 unless the
 * three-argument constructor sets it.
 */
package game24;

public final class KeyBinding {
   public byte type;
   public byte group;
   public byte subtype;
   public byte modifier = -1;
   public int keyCode;
   public String name;

   public KeyBinding(byte type, int keyCode) {
      this.type = type;
      this.keyCode = keyCode;
   }

   public KeyBinding(byte type, int keyCode, byte modifier) {
      this.type = type;
      this.keyCode = keyCode;
      this.modifier = modifier;
   }

   public KeyBinding(String name, byte group, byte subtype) {
      this.name = name;
      this.group = group;
      this.subtype = subtype;
      this.modifier = -1;
   }

   public KeyBinding(String name, int keyCode) {
      this.name = name;
      this.keyCode = keyCode;
   }
}
