/*
 * Holds a Cell array sized by a type code, an int count starting at 0 and a last-access time
 * starting at -1.
 */
package game18;

public final class SlotSet {
    public int count = 0;
    public Cell[] entries;
    public long lastAccess = -1L;

    public SlotSet() {
    }

    /**
     * Types 0 to 5 give 5, 20, 15, 24, 2 and 2 slots. Any other type, like the no-argument
     * constructor, leaves entries null.
     */
    public SlotSet(int type) {
        if(type == 0) {
            this.entries = new Cell[5];
        }

        if(type == 2) {
            this.entries = new Cell[15];
        }

        if(type == 1) {
            this.entries = new Cell[20];
        }

        if(type == 4) {
            this.entries = new Cell[2];
        }

        if(type == 5) {
            this.entries = new Cell[2];
        }

        if(type == 3) {
            this.entries = new Cell[24];
        }
    }
}
