/*
 * Holds either a Gear or a Command2 for a grid slot, and setting one clears the other. getType
 * reports -1 when empty, 0 for a Gear and 1 for a Command2.
 */
package game23;

public final class SlotHolder {
    public Gear item;
    public Command2 player;

    public final void setItem(Gear gear) {
        this.item = gear;
        this.player = null;
    }

    /**
     * Looks up the Equipment for the command's itemId. Equipment of type3 2 sets the state to (1,
     * 46, 0), and flagB is copied to flag in every case.
     */
    public final void setPlayer(Command2 command, short state) {
        this.player = command;
        this.player.slot = state;
        this.item = null;
        Equipment equipment;
        if ((equipment = Equipment.findById(command.itemId)).type3 == 2) {
            this.player.setState((byte) 1, (short) 46, (short) 0);
        }
        this.player.flag = equipment.flagB;
    }

    public final byte getType() {
        byte result = -1;
        if (this.item != null) {
            result = 0;
        } else if (this.player != null) {
            result = 1;
        }
        return result;
    }

    /**
     * Replaces every Gear in Player2.slots whose type and itemId both match, not just the first
     * one. Slots holding a Command2 are left alone.
     */
    public static void updateGrid(Gear newItem) {
        for (int row = 0; row < Player2.slots.length; ++row) {
            for (int col = 0; col < Player2.slots[row].length; ++col) {
                if (Player2.slots[row][col].item != null
                        && Player2.slots[row][col].item.type == newItem.type
                        && Player2.slots[row][col].item.itemId == newItem.itemId) {
                    Player2.slots[row][col].item = newItem;
                }
            }
        }
    }
}
