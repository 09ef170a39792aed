/*
 * Holds one item entry; each constructor fills only its own fields, so slot stays -1 unless the
 * three-argument numeric constructor sets it.
 */
package game15;

public final class ItemStack {

    public byte type;
    public byte group;
    public byte subtype;
    public byte slot = -1;
    public int count;
    public String label;






    public ItemStack(byte gameType, int id) {
        type = gameType;
        count = id;
    }

    public ItemStack(byte type1, int count1, byte seconds) {
        type = type1;
        count = count1;
        slot = seconds;
    }

    public ItemStack(String num, byte item, byte execs) {
        label = num;
        group = item;
        subtype = execs;
        slot = -1;
    }
    public ItemStack(String num, int item) {
        label = num;
        count = item;
    }
}
