/*
 * Pairs a resource name with its byte data and an id.
 */
package game11;

public final class ResourceFile {
   public short id;
   public byte[] data;
   public String name;

   public ResourceFile(String name, byte[] data) {
      this.name = name;
      this.data = data;
   }
}
