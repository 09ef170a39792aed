/*
 * Decodes server packets from a PacketBuffer's input stream and writes the results into static
 * screen and game state: the workshop, battle-slot and item-list screens, the dialog and
 * task-board panels, character fields, rewards, effects, name caches and the queued-packet list.
 * Each handler reads a leading selector, usually a byte, then reads fields in a fixed order, so
 * every read must match the sender's layout; a skipped or reordered read shifts every later field.
 * Every handler catches all exceptions, so a truncated packet or a missing screen instance ends
 * that handler; some print the stack trace and others stay silent. Only handleHitSplatPacket is an
 * instance method, because it keeps floatOffset between calls.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

public final class PacketHandler2 extends PanelRenderer
{
	/**
	 * Vertical stagger for hit and heal text, cycling 0, 10, 20, 0: after 20 the next +10 gives
	 * 30, which is above 20 and resets to 0.
	 */
	private int floatOffset =0;
    /**
     * Written only by command sub-packet 98, which sets it to 30.
     */
    public static int cooldown;


	/**
	 * The first byte picks the sub-packet. 20 builds and opens a new Workshop, and 21 stores its
	 * result. 13 opens a new BattleSlot, and 17 and 19 update it. 8 opens a new ItemListScreen2,
	 * and 12 stores its result. 9, 10, 14 and 15 fill or clear Workshop.slotItems. 11 and 16 only
	 * show a message. Any other byte reads nothing more.
	 */
	public static void handleInterfacePacket(PacketBuffer packet)
    {

        try
        {
            byte pacID;
            if ((pacID = packet.getInputStream().readByte()) == 20) {
                try {
                    String name = packet.getInputStream().readUTF();
                    byte size;
                    // The size byte is signed and sets how many slot entries follow; one extra
                    // array element holds the receiving item. Example: size 3 gives length 4, with
                    // indexes 0 to 2 filled by the loop and index 3 filled by blank. A negative
                    // size throws during allocation or at the last-index store, and the inner
                    // catch ends the handler.
                    ItemTemplate[] templates = new ItemTemplate[(size = packet.getInputStream().readByte()) + 1];

                    for (int i = 0; i < size; i++) {
                        short inventorySlot = packet.getInputStream().readShort();
                        short count = packet.getInputStream().readShort();
                        byte slot = packet.getInputStream().readByte();
                        short id = packet.getInputStream().readShort();

                        ItemTemplate clone = new ItemTemplate(slot, id, inventorySlot);
                        clone.maxCount = count;
                        templates[i] = clone;

                        ItemTemplate temp;

                        // maxCount keeps the count sent by the server. currentCount is copied from
                        // the matching inventory item and keeps its default when no item matches.
                        if ((temp = ItemTemplate.findByType(slot, inventorySlot, Player.inventory)) != null) {

                            clone.currentCount = temp.currentCount;

                        }

                    }
                    int capacity = packet.getInputStream().readInt();
                    short type = packet.getInputStream().readShort();
                    int receivingTime = packet.getInputStream().readInt();
                    short state = packet.getInputStream().readShort();
                    short slot = packet.getInputStream().readShort();
                    byte receivingType = packet.getInputStream().readByte();
                    short receivingID = packet.getInputStream().readShort();
                    byte receivingState = packet.getInputStream().readByte();

                    // The receiving item is built from receivingType, receivingID and the short
                    // named state, in the position that holds inventorySlot in the loop above. Its
                    // currentCount comes from the short named slot.
                    ItemTemplate blank = new ItemTemplate(receivingType, receivingID, state);
                    blank.currentCount = slot;

                    templates[templates.length - 1] = blank;

                    // Workshop.instance must be the new object before the next lines, because the
                    // title, slotItems and open all go through it. open runs last, so the screen
                    // opens with its stats, items and title already set.
                    Workshop.instance = new Workshop((byte) 20, size);
                    Workshop.setStats(receivingState, capacity, type, receivingTime);
                    Workshop workshop = Workshop.instance;
                    ItemTemplate[] templates1 = templates;
                    Workshop.slotItems = templates1;
                    workshop.nextSlot = 0;
                    Workshop.instance.title = name;
                    Workshop.instance.open(GameMain.hud);
                    return;

                } catch (Exception exception51) {
                    exception51.printStackTrace();
                }
                return;
            }

            // Result of a workshop action. 1 sets state 1 and any other value sets state 2.
            // Without an open Workshop.instance this throws, and the outer catch ends the handler.
            if (pacID == 21) {

                byte success = packet.getInputStream().readByte();
                String message = packet.getInputStream().readUTF();
                Workshop.instance.message = message;
                if (success == 1) {

                    Workshop.instance.state = 1;
                    return;
                }
                Workshop.instance.state = 2;
                return;

            }
            // Each 13 replaces BattleSlot.currentSlot with a fresh slot built with 8 and opens it
            // on the HUD.
            if (pacID == 13)
            {
                (BattleSlot.currentSlot = new BattleSlot((byte) 8)).open(GameMain.hud);
                return;

            }

            // Copies a matching inventory item into Workshop.slotItems[slot] under the new id2. If
            // no inventory item matches, nothing changes. A slot outside the array throws and is
            // caught.
            if (pacID == 14)
            {
                byte slot = packet.getInputStream().readByte();
                short id1 = packet.getInputStream().readShort();
                byte type = packet.getInputStream().readByte();
                short id2 = packet.getInputStream().readShort();

                ItemTemplate temp;

                if ((temp = ItemTemplate.findByType(type, id1, Player.inventory)) != null)
                {

                    byte state = temp.variant;

                    // Only type 3 keeps the item's own variant; every other type gets state 5.
                    // Example: type 2 with variant 1 is stored with state 5.
                    if (type != 3) {
                        state = 5;
                    }

                    ItemTemplate copy = new ItemTemplate(type, temp.typeId, temp.itemId, id2, state, temp.level);
                    Workshop.slotItems[slot] = copy;

                }
                return;
            }

            // Empties every entry but keeps the array and its length. This needs slotItems to be
            // non-null.
            if (pacID == 15)
            {
                for (int i = 0; i < Workshop.slotItems.length; i++)
                {
                    Workshop.slotItems[i] = null;
                }
                return;
            }
            if (pacID == 16) {
                GameMain.showMessage(packet.getInputStream().readUTF());
                return;
            }

            // Battle-slot result. 1 sets state 1 and any other value sets state 3.
            if (pacID == 17)
            {
                byte state = packet.getInputStream().readByte();
                String message = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.message = message;

                if (state == 1)
                {
                    BattleSlot.currentSlot.state = 1;
                    return;
                }
                BattleSlot.currentSlot.state = 3;
                return;
            }

            // Stores the byte as sent, with no range check.
            if (pacID == 19)
            {
                byte percent2 = packet.getInputStream().readByte();
                BattleSlot.currentSlot.percent2 = percent2;
                return;
            }

            // allocateSlots runs before open, so the screen is shown with its slots ready.
            if (pacID == 8)
            {
                (ItemListScreen2.instance = new ItemListScreen2()).allocateSlots();
                ItemListScreen2.instance.open(GameMain.hud);
                return;
            }

            // Same layout and copy rule as sub-packet 14, except for type 104 below.
            if (pacID == 9) {

                byte slot = packet.getInputStream().readByte();
                short id1 = packet.getInputStream().readShort();
                byte type = packet.getInputStream().readByte();
                short id2 = packet.getInputStream().readShort();
                // Type 104 takes its template from Gear.findById instead of the inventory and
                // always uses state 0.
                if (type == 104) {
                    ItemTemplate temp = Gear.findById(id1);
                    ItemTemplate copy = new ItemTemplate(type, temp.typeId, temp.itemId, id2, (byte) 0, temp.level);
                    Workshop.slotItems[slot] = copy;
                    return;
                }

                ItemTemplate temp;

                if ((temp = ItemTemplate.findByType(type, id1, Player.inventory)) != null)
                {
                    byte state = temp.variant;
                    if (type != 3) {
                        state = 5;
                    }
                    ItemTemplate copy = new ItemTemplate(type, temp.typeId, temp.itemId, id2, state, temp.level);
                    Workshop.slotItems[slot] = copy;
                }
                return;
            } else if (pacID == 10)
            {
                // Sub-packet 10 clears the slots in the same way as 15.
                for (int i = 0; i < Workshop.slotItems.length; i++)
                {
                    Workshop.slotItems[i] = null;
                }
                return;

            }

            if (pacID == 11) {
                GameMain.showMessage(packet.getInputStream().readUTF());
                return;
            }

            // Every id not handled above ends here, so only 12 reads further.
            if (pacID != 12) {
                return;
            }

            // Item-list result. 1 sets state 1 and any other value sets state 3.
            byte state = packet.getInputStream().readByte();

            String message = packet.getInputStream().readUTF();

            ItemListScreen2.instance.message = message;

            if (state == 1) {

                ItemListScreen2.instance.state = 1;
                return;
            }
            ItemListScreen2.instance.state = 3;
            return;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


	/**
	 * The byte selects the action. 2 loads data into the dialog, 3 initialises and shows it, and 1
	 * closes all popups. Exceptions are swallowed with no output.
	 */
	public static void handleMusicPacket(PacketBuffer packet)
    {
        try
        {
            byte pacID;
            pacID = packet.getInputStream().readByte();
            if (pacID == 2)
            {
                // A dialog created by sub-packet 2 gets init once. Sub-packet 3 calls init every
                // time, whether the dialog is new or reused.
                if (GameMain.dialog == null)
                {
                    (GameMain.dialog = new TablePanel()).init();
                }

                // The length byte is signed, so only 0 to 127 bytes work. A larger value reads as
                // negative, allocation throws, and the handler ends silently.
                byte[] data = new byte[packet.getInputStream().readByte()];

                for (int i = 0; i < data.length; i++)
                {

                    data[i] = packet.getInputStream().readByte();
                }

                GameMain.dialog.setData(data);
                return;

            }
            if (pacID == 3)
            {
                if (GameMain.dialog == null)
                {
                    GameMain.dialog = new TablePanel();
                }
                GameMain.dialog.init();
                GameMain.showSubPanel(GameMain.dialog);
                return;
            }
            if (pacID != 1)
            {
                return;

            }
            GameMain.closeAllPopups();
            return;

        } catch (Exception ex )
        {

        }
    }

	/**
	 * The first byte is only used as the constructor argument when a task-board panel has to be
	 * created. The second byte selects the action: 2 applies counts, 3 sets slots and shows the
	 * panel, and 1 closes all popups.
	 */
	public static void handleSoundPacket(PacketBuffer packet)
    {
        try {
            byte id = packet.getInputStream().readByte();
            byte pacID;
            if ((pacID = packet.getInputStream().readByte()) == 2) {
                // An existing menuBar is kept even if this id differs from the one it was built
                // with.
                if (GameMain.menuBar == null) {
                    (GameMain.menuBar = new TaskBoardPanel(id)).setSlots((short[][])null);
                }

                // The entry count is one signed byte, 0 to 127. Each entry is a short type
                // followed by a byte count, read in pairs.
                short[] types = new short[packet.getInputStream().readByte()];
                byte[] counts = new byte[types.length];

                for (int i = 0; i < types.length; i++) {
                    types[i] = packet.getInputStream().readShort();
                    counts[i] = packet.getInputStream().readByte();
                }

                GameMain.menuBar.applyCounts(types, counts);
                return;
            }

            if (pacID == 3) {
                if (GameMain.menuBar == null) {
                    GameMain.menuBar = new TaskBoardPanel(id);
                }

                // Builds a jagged array: a short row count, then for each row its own short length
                // and its values. Example: rows of 3 and 1 arrive as 2, 3, a, b, c, 1, d.
                short[][] slots = new short[packet.getInputStream().readShort()][];

                for (int i = 0; i < slots.length; i++) {
                    short len = packet.getInputStream().readShort();
                    slots[i] = new short[len];

                    for (int j = 0; j < slots[i].length; j++) {
                        slots[i][j] = packet.getInputStream().readShort();
                    }
                }

                GameMain.menuBar.setSlots(slots);
                GameMain.showSubPanel(GameMain.menuBar);
                return;
            }

            if (pacID != 1) {
                return;
            }

            GameMain.closeAllPopups();
            return;

        }catch (Exception ex)
        {

        }
    }

	/**
	 * Looks up the character by uid and type and stores its duration and state code. If no
	 * character is found, the first field write throws and the handler ends silently.
	 */
	public static void handleObjectStatePacket(PacketBuffer packet)
    {
        try
        {
            short uid = packet.getInputStream().readShort();
            byte type = packet.getInputStream().readByte();
            Character2 creature;
            creature = Character2.findByType(uid, type);
            creature.duration = packet.getInputStream().readShort();
            creature.stateCode = packet.getInputStream().readByte();
            // Stores local receipt time next to the duration that was just read.
            creature.timestamp = System.currentTimeMillis();
            new StringBuffer("id ").append(uid).append(" cat ").append(type).append(" time ").append(creature.duration).append(" state").append(creature.stateCode);
            return;

    }catch (Exception ex)
    {

    }
    }

	/**
	 * Reads the sub-id, then copies the byte count reported by available() into its own
	 * DataInputStream. The loaders therefore read from a separate stream that holds only those
	 * bytes.
	 */
	public static void handleCommandPacket(PacketBuffer packet)
    {
        try{
            byte packetID = packet.getInputStream().readByte();
            byte[] bytes = new byte[packet.getInputStream().available()];
            packet.getInputStream().read(bytes);
            ByteArrayInputStream bs = new ByteArrayInputStream(bytes);
            DataInputStream ds = new DataInputStream(bs);
            if (packetID == 4)
            {
                ItemDef.loadOne(ds);
                ItemDef.refreshItems();
                return;
            }
            if (packetID == 1) {
                ItemDef2.readItem(ds);
                return;

            }
            // 98 loads a tile-map item, sets cooldown to 30 and lowers TileMap.ticks by one.
            if (packetID == 98)
            {
                TileMap.loadItem(ds);
                cooldown = 30;
                TileMap.ticks--;
                return;
            }
            if (packetID == 97)
            {
                Attack.read(ds);
                return;
            }

            // 96 stores a name under its byte id, converted to a string key, and then calls
            // TimedItem.removeEmpty.
            if (packetID != 96) {
                return;
            }


                byte id = ds.readByte();
            String name = ds.readUTF();
            // The key is the decimal text of a signed byte, so 200 on the wire is stored under
            // "-56".
            ItemTemplate.cache.put(String.valueOf(id), name);
            TimedItem.removeEmpty();
            return;


    }catch (Exception ex)
    {
        return;
    }
    }

	/**
	 * Saves the text as the pending message, then opens a packet with code -84 and flushes it with
	 * no body.
	 */
	public static void handleNamePacket(PacketBuffer packet)
    {
        try
        {
            GameMain.pendingMessage = packet.getInputStream().readUTF();

            StreamHolder holder;

            (holder = PacketSender2.getInstance()).open((byte)-84);

            holder.flush();
            return;

        }catch (Exception ex)
        {
            return;
        }
    }

	/**
	 * The selector byte and a frameCount short are always read before branching. 0 rebuilds the
	 * effect list, 1 updates one effect, and 2 refreshes and opens the effect screen.
	 */
	public static void handleItemListPacket(PacketBuffer packet)
    {
        try {
            byte id = packet.getInputStream().readByte();

            Player.frameCount = packet.getInputStream().readShort();
            if (id == 0) {
                // The old list is cleared before the new one is built. If a read fails mid-loop,
                // Player.effects stays the emptied old list.
                Player.effects.clear();
                ObjectList slots = new ObjectList();
                byte size = packet.getInputStream().readByte();

                for (int i = 0; i < size; i++) {

                    short itemID = packet.getInputStream().readShort();
                    // The name is read only to move past it and is discarded. The three shorts
                    // become x, y and z of the Point3D.
                    packet.getInputStream().readUTF();
                    slots.add(new Point3D(itemID, packet.getInputStream().readShort(), packet.getInputStream().readShort()));
                }

                Player.effects = slots;
                return;
            }

            Point3D slot;

            if (id == 1) {
                short effectId = packet.getInputStream().readShort();

                if (Player.effects != null) {
                    // A new short is read for every entry whose x matches. Two matching entries
                    // consume two shorts; no match consumes none.
                    for (int i = 0; i < Player.effects.size(); i++) {
                        if ((slot = (Point3D) Player.effects.get(i)).x == effectId) {
                            slot.y = packet.getInputStream().readShort();
                        }
                    }
                }
                return;
            }

            if (id != 2) {
                return;
            }


            EffectScreen.update().refreshPanels();
            EffectScreen.update().open(GameMain.hud);
            return;

        }catch (Exception ex)
        {
            return;
        }
    }

	/**
	 * Byte 4 stores an int on the local player. Every other value first makes sure a SaveSlotMenu
	 * exists. 5 passes an int to setOkState, and any other byte becomes the menu mode.
	 */
	public static void handleVarPacket(PacketBuffer packet)
    {
        try {
            byte slot;

            if ((slot = packet.getInputStream().readByte()) == 4) {
                GameScreen3.localPlayer.pendingValue = packet.getInputStream().readInt();
                return;
            }

            if (SaveSlotMenu.instance == null) {
                SaveSlotMenu.instance = new SaveSlotMenu();
            }

            if (slot == 5) {
                int pos = packet.getInputStream().readInt();
                SaveSlotMenu.instance.setOkState(pos);
                return;
            }

            // Any byte except 4 and 5 goes straight to setMode, including bytes the menu may not
            // use.
            SaveSlotMenu.instance.setMode(slot);
            return;

        }catch (Exception ex)
        {
            return;
        }
    }

	/**
	 * 0 stores a new TimedItem in Player.rewards[slot], and 1 clears that slot. The branch for 0
	 * does not return early, but the id check below then ends the handler.
	 */
	public static void handleItemDefinitionPacket(PacketBuffer packet)
    {
        try
        {
            byte packetID;

            if ((packetID = packet.getInputStream().readByte()) == 0) {
                byte slot = packet.getInputStream().readByte();
                short room1 = packet.getInputStream().readShort();
                short room2 = packet.getInputStream().readShort();
                byte state = packet.getInputStream().readByte();

                String name = packet.getInputStream().readUTF();
                short id2 = packet.getInputStream().readShort();
                short capacity = packet.getInputStream().readShort();
                short standTime = packet.getInputStream().readShort();

                // The constructor takes capacity before id2, although id2 is read first on the
                // wire.
                TimedItem item = new TimedItem(state, room1, room2, name, capacity, id2, standTime);

                Player.rewards[slot] = item;

            }

            if (packetID != 1) {
                return;
            }

            byte slot = packet.getInputStream().readByte();

            Player.rewards[slot] = null;
            return;

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

	/**
	 * Sets the main scene to mode 1 and then opens it on the login scene.
	 */
	public static void refreshPanels()
    {

        GameMain.mainScene.setMode(1);
        GameMain.mainScene.open(GameMain.loginScene);
    }

	/**
	 * The selector byte picks the update. 0 sets sprite values, 1 sets character badges, 2 adds a
	 * floating notice, 3 sets the view rectangle, and 4 sets alpha.
	 */
	public static void handleUiPacket(PacketBuffer packet)
    {
        try
        {
            byte id;

            if ((id = packet.getInputStream().readByte()) == 0) {

                byte count = packet.getInputStream().readByte();

                for (int i = 0; i < count; i++) {

                    // Bytes beyond the table length stay unread. This does no harm, because
                    // nothing is read after the loop.
                    if (i < GameScreen.stoneSpriteData.length) {

                        GameScreen.stoneSpriteData[i][1] = packet.getInputStream().readByte();
                    }
                }
                return;
            }
            short itemID;
            Character2 character;
            if (id == 1) {
                byte size = packet.getInputStream().readByte();

                for (int i = 0; i < size; i++) {

                    itemID = packet.getInputStream().readShort();
                    byte slot = packet.getInputStream().readByte();
                    // Badges apply only to characters of type 1. Unknown ids are skipped, but
                    // their bytes are still consumed.
                    if ((character = Character2.findByType(itemID, (byte)1)) != null) {
                        character.badge = slot;
                    }
                }
                return;
            }

            if (id == 2) {
                byte slot = packet.getInputStream().readByte();
                byte scale = packet.getInputStream().readByte();
                String from = packet.getInputStream().readUTF();

                // The slot byte indexes formationNames directly. A value outside the array throws,
                // and the notice is dropped silently. Example: from "Ann" and slot 2 gives "Ann: "
                // followed by formationNames[2].
                FloatingText chatLine = new FloatingText(new StringBuffer(String.valueOf(from)).append(": ").append(GameStrings.formationNames[slot]).toString(), scale);

                GameScreen.floatingNotices.addFirst(chatLine);
            } else {
                if (id == 3) {

                    // The four shorts arrive as x, y, width, height in that order.
                    GameScreen.viewX = packet.getInputStream().readShort();
                    GameScreen.viewY = packet.getInputStream().readShort();
                    GameScreen.viewWidth = packet.getInputStream().readShort();
                    GameScreen.viewHeight = packet.getInputStream().readShort();
                    return;
                }

                if (id != 4) {
                    return;
                }

                // Alpha is a signed byte, so wire values above 127 are stored as negative numbers.
                GameScreen.alpha = packet.getInputStream().readByte();
                return;
            }

        }catch (Exception ex)
        {
            return;
        }
    }

	/**
	 * Drops the packet unless gameplay is active, then adds it to the shared queue.
	 */
	public static void queuePacket(PacketBuffer packet)
    {
        try {
            if (!GameplayScreen.active) {
                return;
            }

            // In low-graphics mode a queue larger than 20 loses its element at index 1 before the
            // add, so it never grows past 21. Index 0 is always kept. Example: 21 entries become
            // 20, then 21 again after the add.
            if (GameMain.lowGraphic && GameScreen3.packetQueue.size() > 20) {
                GameScreen3.packetQueue.removeAt(1);
            }

            GameScreen3.packetQueue.add(packet);
            return;

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

	/**
	 * Sets Player.phaseState to 6.
	 */
	public static void setStateDefault()
    {

        Player.phaseState = 6;


    }

	/**
	 * The message byte indexes recruitmentMessages and is range-checked first. Unknown characters
	 * or out-of-range values are ignored. The formatted text always becomes the character's chat
	 * text.
	 */
	public static void handleMessagePacket(PacketBuffer packet)
    {
        try
        {

            short id = packet.getInputStream().readShort();
            byte type = packet.getInputStream().readByte();
            byte message = packet.getInputStream().readByte();
            Character2 character;

            if ((character = Character2.findByType((int)id, type)) != null && message >= 0 && message < GameStrings.recruitmentMessages.length) {
                String text = TextFormatter.format(GameStrings.recruitmentMessages[message]);
                character.chatText = text;

                // Only characters of type 0 also get an inbox entry, shown as "name: text".
                if (character.type != 0) {
                    return;
                }

                GameMain.mainScene.add(GameStrings.inboxLabel, "", new StringBuffer(String.valueOf(character.name)).append(": ").append(text).toString(), (byte)1, false);
                return;
            }

        }catch (Exception ex)
        {
            return;
        }
    }

	/**
	 * Caches the name under the short id as a decimal string, then passes it to
	 * ItemDef.updateName.
	 */
	public static void handleSettingPacket(PacketBuffer packet)
    {
        try
        {
            short slot = packet.getInputStream().readShort();
            String name = packet.getInputStream().readUTF();
            ItemDef.cache.put(String.valueOf(slot), name);
            ItemDef.updateName(slot, name);
            return;

        }catch (Exception ex)
        {
            return;
        }
    }

	/**
	 * Only characters of type 0 are updated. For an unknown id the handler returns before reading
	 * rank, hp and maxHp.
	 */
	public static void handleObjectStatsPacket(PacketBuffer packet)
    {
        try {
            short id = packet.getInputStream().readShort();
            Character2 creature;

            if ((creature = Character2.findByType(id, (byte)0)) == null) {
                return;
            }

            creature.rank = packet.getInputStream().readByte();
            creature.hp = packet.getInputStream().readShort();
            creature.maxHp = packet.getInputStream().readShort();
            return;

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

	/**
	 * Applies a hit or heal report to a character. It reads further only if the character exists
	 * and canMove returns false; otherwise it returns and leaves the rest of the packet unread.
	 */
	public final void handleHitSplatPacket(PacketBuffer packet)
    {
        try {
            short uid = packet.getInputStream().readShort();
            byte type = packet.getInputStream().readByte();
            Character2 creature;

            // Reads the HP part first: a display-kind byte, hpAfter, lastHit and the change value.
            // The MP part follows only for types other than 1.
            if ((creature = Character2.findByType(uid, type)) != null && !creature.canMove()) {

                    byte type2 = packet.getInputStream().readByte();
                    creature.hpAfter = packet.getInputStream().readInt();
                    int lastHit = packet.getInputStream().readInt();
                    int value = packet.getInputStream().readInt();

                    // A zero change shows no text and leaves creature.lastHit unchanged. The
                    // state-4 check below then sees the previous lastHit.
                    if (value != 0) {

                        String text = String.valueOf(value);

                        if (value > 0) {
                            text = "+".concat(String.valueOf(value));
                        }

                        creature.lastHit = lastHit;
                        if (type2 == 1) {
                            // Kind 1 passes the number itself and draws it at the creature's top.
                            // Other kinds draw the signed text 12 left of centre and
                            // three-quarters of the height up, less floatOffset. Example: height
                            // 42 gives 42/4 = 10, then 10*3 = 30.
                            GameScreen3.addFloatingText(value, 0, creature.x, creature.y - creature.height, (byte)20);
                        } else {
                            GameScreen3.addFloatingText(text, creature.x - 12, creature.y - creature.height / 4 * 3 - floatOffset, (byte)3);
                        }
                    }
                    // A character in state 4 with a positive lastHit is reset.
                    if( creature.state == 4 && creature.lastHit > 0)
                    {
                        creature.reset11();
                    }
                    ChatEntry entry;
                    // Only type 0 can match an upgrade entry. The first entry with the same uid
                    // gets the new values, and the loop stops there.
                    for (int i = 0; i < Player.upgrades.size(); i++) {

                        if ((entry = (ChatEntry)Player.upgrades.get(i)).entryId == uid && type == 0) {

                            entry.setPosition(lastHit, creature.hpAfter, creature.power);
                            break;
                        }
                    }

                // Here lastHit and value are reused for the MP part. A non-zero change sets
                // lastHeal and draws text 12 right of centre.
                if (type != 1) {
                    creature.mpNow = packet.getInputStream().readInt();

                    lastHit =  packet.getInputStream().readInt();
                    value = packet.getInputStream().readInt();

                    if (value != 0)
                    {
                        String text = String.valueOf(value);

                        if(value > 0)
                        {
                            text = "+".concat(String.valueOf(value));
                        }
                        creature.lastHeal = lastHit;
                        GameScreen3.addFloatingText(text, creature.x + 12, creature.y - creature.height / 4 * 3 - floatOffset, (byte)4);
                    }
                }

                // Advances the stagger after each applied report, so the next hit or heal text
                // sits higher.
                floatOffset+=10;

                if(floatOffset>20)
                {
                    floatOffset = 0;
                }
                return;
            }
            return;

        }catch (Exception ex)
        {
            return;
        }
    }

	/**
	 * Reads an action id and two character references with their parameters. The first reference
	 * is read as a uid and a second short uid_2 with type; target is found from uid_2. The second
	 * reference is a sub-character with a byte parameter and an int. Both references are always
	 * read, whatever the action id.
	 */
	public static void handleActionPacket(PacketBuffer packet)
    {
        try
        {
            byte id = packet.getInputStream().readByte();
            short uid = packet.getInputStream().readShort();
            short uid_2 = packet.getInputStream().readShort();
            byte type2 = packet.getInputStream().readByte();

            // This byte is read only to keep the stream aligned.
            packet.getInputStream().readByte();
            int param3 = packet.getInputStream().readInt();
            Character2 target, sub1;
            target = Character2.findByType(uid_2, type2);
            DecorSprite sprite;
            // Every action except 11 on an existing target spawns effect 143 50 above it. For the
            // local player it also adds a DecorSprite numbered id + 400 that lasts 1500.
            if(target != null)
            {
                if(id!= 11) {
                    GameScreen3.spawnEffect((short) 143, id, target.x, target.y - 50, (byte) 0, target);
                    if(target == GameScreen3.localPlayer)
                    {
                        GameScreen.addEffect(sprite = new DecorSprite((short)(id + 400), id, 1500));
                        // The timer value is the uid short times 1000, computed as an int.
                        // Example: 5 gives 5000. The result cannot overflow, because a short is at
                        // most 32767.
                        Player.startTimer(sprite.slot,  uid * 1000, true, (byte)0);

                    }
                }

            }

            // The sub-character fields are always read, even for actions that ignore them.
            short subUid = packet.getInputStream().readShort();
            byte subType = packet.getInputStream().readByte();

            byte param2 = packet.getInputStream().readByte();
            int subParam = packet.getInputStream().readInt();

            sub1 = Character2.findByType(subUid, subType);

            // Actions 0 and 5 add animation 11 or 12 to target. Actions 1, 6 and 11 show param3 as
            // style 21 text. Actions 2 and 10 set the sub-character's stance. Actions 3 and 4 show
            // the negated subParam on it. Actions 8 and 9 reset counters. Every step is skipped
            // when its character is missing.
            switch(id)
            {

                case 1:
                    if(target != null) {
                        GameScreen3.addFloatingText(param3, 0, target.x, target.y - target.height, (byte) 21);
                    }
                    break;
                case 0:
                    if(target != null) {
                        Animation animation = new Animation(target, (short)11, (short) param3);
                        target.animations.add(animation);
                    }
                    break;

                case 2:
                case 10:
                    if(sub1 != null)
                    {
                        sub1.setStance(param2, (short)subParam);
                    }
                    break;

                case 4:
                    if(sub1 != null)
                    {
                        // The value is negated before display. Example: subParam 30 shows as -30.
                        GameScreen3.addFloatingText(-subParam, 0, sub1.x, sub1.y - sub1.height, (byte) 21);
                        break;
                    }
                    break;

                case 5:
                    if(target != null) {
                        Animation animation = new Animation(target, (short)12, (short) param3);
                        target.animations.add(animation);
                    }
                    break;

                case 6:
                    if(target != null) {
                        GameScreen3.addFloatingText(param3, 0, target.x, target.y - target.height, (byte) 21);
                    }
                    break;

                    case 3:
                    if(sub1 != null)
                    {
                        GameScreen3.addFloatingText(- subParam, 0, sub1.x, sub1.y - sub1.height, (byte) 22);
                    }
                    break;

                case 11:
                    if(target != null) {
                        GameScreen3.addFloatingText(param3, 0, target.x, target.y - target.height, (byte) 21);
                    }
                    break;

                case 9:
                case 8:
                    // Only for the local player: every counter of kind 1 has its value set to 0,
                    // and counters of other kinds are left as they are.
                    if(target != null && target == GameScreen3.localPlayer)
                    {
                        Enumeration enumeration = Player.counters.keys();
                        while(enumeration.hasMoreElements())
                        {
                            String key = (String)enumeration.nextElement();
                            FloatingText2 text2 = (FloatingText2)Player.counters.get(key);
                            if(text2.kind == 1)
                            {
                                text2.value = 0;
                            }
                        }
                    }
                    break;


            }
            return;

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
