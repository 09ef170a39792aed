package game17;

public class SpawnInfo {
      public byte kind;
      public short posX;
      public short posY;
      public short size;
      public boolean active;

      public SpawnInfo() {
            active = false;
      }

      public SpawnInfo(byte kind, short posX, short posY, short size) {
            active = false;
            this.kind = kind;
            this.posX = posX;
            this.posY = posY;
            this.size = size;
      }
}
