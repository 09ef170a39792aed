/*
 * Holds one menu entry built from a type and id with an optional slot, a name with category and
 * flags, or a name and id; slot stays -1 unless given.
 */
package game16;

public final class MenuEntry {
    public int id;
	public byte type;

    public byte flags;
    public byte category;
    public byte slot = -1;

    public String name;

	public MenuEntry(byte type, int id) {
		this.type = type;
		this.id = id;
	}

	public MenuEntry(byte type, int id, byte slot_index) {
		this.type = type;
		this.id = id;
        this.slot = slot_index;
	}

	public MenuEntry(String name, byte category, byte flags) {
		this.name = name;
        this.category = category;
        this.flags = flags;
        this.slot = -1;
	}

	public MenuEntry(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
