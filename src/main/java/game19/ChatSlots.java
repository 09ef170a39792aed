/*
 * Holds a FrameOffset slot array whose length is fixed by a type code, with a slot index and a
 * last-used time starting at -1.
 */
package game19;

public final class ChatSlots {
  public FrameOffset[] slots;
  public int slotIndex;
  public long lastUsedTime = -1L;

  public ChatSlots() {
  }

  /**
   * Codes outside 0 to 5 leave slots null.
   */
  public ChatSlots(int paramByte) {
    if (paramByte == 0) {
      this.slots = new FrameOffset[5];
    }

    if (paramByte == 2) {
      this.slots = new FrameOffset[15];
    }

    if (paramByte == 1) {
      this.slots = new FrameOffset[20];
    }

    if (paramByte == 4) {
      this.slots = new FrameOffset[2];
    }

    if (paramByte == 5) {
      this.slots = new FrameOffset[2];
    }

    if (paramByte == 3) {
      this.slots = new FrameOffset[24];
    }
  }

}
