/*
 * Decodes incoming server messages from a DataBuffer's input stream and applies them to shared
 * client state: the player's guard level, stance and entity, the roster and inventory panels, list
 * screens, frame tables, the message box clip region and per-actor effects. Each public reader
 * first reads one subtype byte and then reads fields in the order that subtype expects, so the
 * read sequence must match the sender's layout exactly; one field too many or too few shifts every
 * later value. Several readers collect ChatEntry records into an ItemList, store it in a static
 * field or a new panel instance, and paint it onto GameCanvas2.messageBox. Every reader catches
 * its own exceptions, so a short or broken message keeps whatever was assigned before the failure.
 * clears() returns the static cache fields to their defaults.
 */
package game16;

/**
 * Only handleMessage needs an instance; every other method is static and works on static state
 * held here or in other classes.
 */
public final class PacketHandler extends Draw {
    /**
     * Within this class this flag is only written by clears(), which sets it to false.
     */
    public static boolean hasPending;
    /**
     * These cached values live across messages; within this class they are only written by
     * clears(), which sets each to zero.
     */
    private static short cachedX, cachedY, cachedZ, cachedLeft, cachedTop;
    public static int cachedCount;
    private static byte[] cachedBytes;
    public static ScaledImage[] cachedSlots;
    public static short cachedWidth;
    public static byte cachedMode;
    public static int cachedTimer;
    public static byte cachedKind;
    /**
     * Reset to null by clears(); no method in this class assigns it otherwise.
     */
    public static String message;

    /**
     * Reads one subtype byte and runs the branch for that value. A value with no branch consumes
     * only that byte and changes nothing. Some branches return early without reading their
     * payload, which leaves the rest of the buffer unread.
     */
    public final void handleMessage(DataBuffer dataBuffer) {
        try {
            byte messageType = dataBuffer.getDataIn().readByte();
            // Subtype 3 rebuilds the mode menu from these fields in order: guard level byte, title
            // value byte, level short, option short, then a byte count of extra text rows.
            if (messageType == 3) {
                String string3;
                ItemList itemList = new ItemList();
                byte guardLevel = dataBuffer.getDataIn().readByte();
                // The level is stored before the zero check, so a level of 0 clears the stored
                // level and skips the menu, and the remaining fields stay unread.
                Player2.guardLevel = guardLevel;
                if (guardLevel != 0) {
                    // Levels 2 and 1 each pick a suffix for the first row. Any other nonzero level
                    // gives an empty label, and that row is still added.
                    if (guardLevel == 2) {
                        string3 = new StringBuffer(String.valueOf(UiText.ModePrefix)).append(UiText.ModeSuffixB).toString();
                    } else if (guardLevel == 1) {
                        string3 = new StringBuffer(String.valueOf(UiText.ModePrefix)).append(UiText.ModeSuffixA).toString();
                    } else {
                        string3 = "";
                    }
                    itemList.add(new MenuEntry(string3, 0));
                    // This byte is passed as the second argument of the title row, where the other
                    // rows pass 0.
                    byte readByte2 = dataBuffer.getDataIn().readByte();
                    itemList.add(new MenuEntry(UiText.ModeTitle, readByte2));
                    short readShort = dataBuffer.getDataIn().readShort();
                    short currentOption = dataBuffer.getDataIn().readShort();
                    new StringBuffer().append("Read SUDO lvExp = ").append((int)readShort).append(" exp = ").append((int)currentOption);
                    itemList.add(new MenuEntry(UiText.HeaderLabel, 0));
                    itemList.add(new MenuEntry(new StringBuffer(String.valueOf(UiText.LevelAbbrev)).append(": ").append((int)readShort).toString(), 0));
                    // The option short becomes the row the menu highlights, for example 2 marks
                    // the third row if the menu counts from zero.
                    PlayerMenu.instance.highlightIndex = currentOption;
                    // The count is a signed byte, so a value above 127 reads as negative and the
                    // loop adds no rows.
                    int readByte3 = dataBuffer.getDataIn().readByte();
                    for (int i2 = 0; i2 < readByte3; i2++) {
                        String readUTF = dataBuffer.getDataIn().readUTF();
                        itemList.add(new MenuEntry(readUTF, 0));
                    }
                    // The list is published before layoutRows runs, so the layout measures the new
                    // rows; the panel is shown last, after its content is ready.
                    PlayerMenu.players = itemList;
                    PlayerMenu.instance.layoutRows();
                    GameCanvas2.buffPanel.show(GameCanvas2.messageBox);
                }
            } else if (messageType == 2) {
                ItemList itemList = new ItemList();
                byte readByte = dataBuffer.getDataIn().readByte();
                for (int i2 = 0; i2 < readByte; i2++) {
                    ChatEntry typeLabel = new ChatEntry(-1);
                    String string = dataBuffer.getDataIn().readUTF();
                    String string2 = dataBuffer.getDataIn().readUTF();
                    short sinceLastZoom = dataBuffer.getDataIn().readShort();
                    short fireBuff = dataBuffer.getDataIn().readShort();
                    short readShort = dataBuffer.getDataIn().readShort();
                    typeLabel.note = string;
                    typeLabel.name = string2;
                    typeLabel.setAnchor(sinceLastZoom, fireBuff, readShort);
                    new StringBuffer().append("Read SUDO ").append(string).append(" ").append(string2).append(" ").append((int)sinceLastZoom).append(" ").append((int)fireBuff).append(" ").append((int)readShort);
                    typeLabel.group = dataBuffer.getDataIn().readByte();
                    typeLabel.slot = dataBuffer.getDataIn().readShort();
                    typeLabel.description = dataBuffer.getDataIn().readUTF();
                    typeLabel.stage = dataBuffer.getDataIn().readByte();
                    itemList.add(typeLabel);
                    // When an entry's name equals the local player's name, that entry's group also
                    // becomes the stored guard level, so the roster and the menu agree.
                    if (string2.compareTo(GameScene2.playerState.name) == 0) {
                        Player2.guardLevel = typeLabel.group;
                    }
                }
                // The whole roster is swapped at once; entries from the previous list are not
                // merged.
                RosterPanel.entries = itemList;
            } else if (messageType == 0) {
                if (GameScene2.playerState.entity == null) {
                    GameScene2.playerState.entity = new Entity(dataBuffer.getDataIn().readShort(), dataBuffer.getDataIn().readUTF());
                } else {
                    GameScene2.playerState.entity.typeId = dataBuffer.getDataIn().readShort();
                    GameScene2.playerState.entity.name = dataBuffer.getDataIn().readUTF();
                }
            } else if (messageType == 1) {
                if (GameScene2.playerState.entity == null) {
                    PacketSender.getInstance().sendTypedItem((byte) 9, "", 0, (byte)0);
                    return;
                }
                String string = dataBuffer.getDataIn().readUTF();
                byte readByte = dataBuffer.getDataIn().readByte();
                ChatEntry typeLabel;
                if ((typeLabel = InventoryPanel.findItemByName(string)) != null) {
                    typeLabel.variant = readByte;
                    // Only when the matched entry belongs to the local player does the variant
                    // byte also set the player's maximum stance.
                    if (typeLabel.name.compareTo(GameScene2.playerState.name) == 0) {
                        Player2.maxStance = readByte;
                    }
                }
            } else if (messageType == 4) {
                if (GameScene2.playerState.entity == null) {
                    PacketSender.getInstance().sendTypedItem((byte) 9, "", 0, (byte)0);
                    return;
                }
                short experience = dataBuffer.getDataIn().readShort();
                short stamina = dataBuffer.getDataIn().readShort();
                short[] offsets = new short[5];
                for (int i = 0; i < 5; i++) {
                    offsets[i] = dataBuffer.getDataIn().readShort();
                }
                GameScene2.playerState.entity.experience = stamina;
                GameScene2.playerState.entity.stamina = experience;
                Entity temp = GameScene2.playerState.entity;
                temp.offsets = offsets;
            } else if (messageType == 13) {
                Character2 playerState;
                if ((playerState = Character2.findCharacter(dataBuffer.getDataIn().readShort(), (byte) 0)) != null) {
                    // This short is read and discarded to keep the stream aligned with the mode
                    // byte that follows.
                    dataBuffer.getDataIn().readShort();
                    byte mode = dataBuffer.getDataIn().readByte();
                    // A chat source is created only if missing, so an existing one and its
                    // contents are kept.
                    if (playerState.chatSource == null) {
                        playerState.chatSource = new ChatSource((byte) 0);
                    }
                    if (playerState == GameScene2.playerState) {
                        Player2.maxStance = mode;
                    }

                    // The trailing short and string are consumed without being used.
                    dataBuffer.getDataIn().readShort();
                    dataBuffer.getDataIn().readUTF();
                }
            } else if (messageType == 8) {
                // Subtype 8 needs both the entity and the skill panel; it reads one line with mode
                // 0 and then redraws the stats tab so the new line appears.
                if (GameScene2.playerState.entity != null && GameCanvas2.skillPanel != null) {
                    handleChatLine(dataBuffer, 0);
                    InventoryPanel temp = GameCanvas2.skillPanel;
                    temp.requestRedraw(temp.statsTab);
                }
            } else if (messageType == 7) {
                // Java evaluates arguments from left to right, so the int is read before the
                // string, which matches the wire order for subtype 7.
                ChatEntry.postEntry(dataBuffer.getDataIn().readInt(), (byte)8, dataBuffer.getDataIn().readUTF(), UiText.NoticeTitle, 0, 0);
            } else if (messageType == 9) {
                if (GameScene2.playerState.entity != null && GameCanvas2.skillPanel != null) {
                    GameScene2.playerState.entity.backlog.clear();
                    short count = dataBuffer.getDataIn().readShort();
                    for (int i = 0; i < count; i++) {
                        handleChatLine(dataBuffer, 0);
                    }
                }
            } else if (messageType == 11) {
                if (GameScene2.playerState.entity != null && GameCanvas2.skillPanel != null) {
                    short entityId = dataBuffer.getDataIn().readShort();
                    GameCanvas2.skillPanel.statsTab.selectById(entityId);
                }
            } else if (messageType == 10) {
                Character2 playerState;
                if ((playerState = Character2.findCharacter(dataBuffer.getDataIn().readShort(), (byte) 0)) != null && playerState.chatSource != null) {
                    playerState.chatSource = null;
                }
                // When the character is the local player and the buff panel is the current screen,
                // the message box is destroyed, the buff panel reference is cleared and the last
                // action is reset to -1.
                if (playerState == GameScene2.playerState && GameCanvas2.mainScreen == GameCanvas2.buffPanel) {
                    GameCanvas2.messageBox.onDestroy();
                    GameCanvas2.buffPanel = null;
                    Player2.lastAction = -1;
                }
            } else if (messageType == 12) {
                if (GameScene2.playerState.entity != null && GameCanvas2.skillPanel != null) {
                    byte readByte = dataBuffer.getDataIn().readByte();
                    if (readByte == 0) {
                        readPlayerEntry(dataBuffer);
                    } else if (readByte == 1) {
                        InventoryPanel.removeItemByName(dataBuffer.getDataIn().readUTF());
                    }
                    InventoryPanel temp = GameCanvas2.skillPanel;
                    temp.requestRedraw(temp.skillsTab);
                }
            } else if (messageType == 13) {
                int shadeIndex = dataBuffer.getDataIn().readInt();
                Lighting.shadowPalette.setShade(shadeIndex);
                int timeout = dataBuffer.getDataIn().readInt();
                ChatEntry typeLabel;
                if ((typeLabel = InventoryPanel.findItemByName(GameScene2.playerState.equippedName)) != null) {
                    typeLabel.timeout = timeout;
                }
            } else if (messageType == 14) {
                if (GameScene2.playerState.entity != null && GameCanvas2.skillPanel != null) {
                    String caption = dataBuffer.getDataIn().readUTF();
                    GameScene2.playerState.entity.caption = caption;
                    GameCanvas2.skillPanel.equipTab.setText(caption, GameCanvas2.skillPanel.equipTab.width - 6);
                    InventoryPanel temp = GameCanvas2.skillPanel;
                    temp.requestRedraw(temp.equipTab);
                }
            } else if (messageType == 15) {
                short[] buffValues = new short[5];
                for (int i = 0; i < 5; i++) {
                    buffValues[i] = dataBuffer.getDataIn().readShort();
                }
                for (int i = 0; i < Player2.buffSlots.length; i++) {
                    ImageLoader2 imageLoaderEssence = Player2.buffSlots[i];
                    // Only the first five slots receive a value; any slot at index 5 or above
                    // keeps its old value, and with fewer than five slots the extra values are
                    // dropped.
                    if (i < 5) {
                        imageLoaderEssence.slotValue = buffValues[i];
                    }
                }
            } else if (messageType == 16) {
                // Subtype 16 returns without reading when no entity exists; otherwise it reads a
                // visibility byte and a health int.
                if (GameScene2.playerState.entity == null) return;
                GameScene2.playerState.entity.visibility = dataBuffer.getDataIn().readByte();
                GameScene2.playerState.entity.health = dataBuffer.getDataIn().readInt();
            } else if (messageType == 17) {
                // Subtype 17 sets the entity position from two ints, x first and then y.
                if (GameScene2.playerState.entity == null) return;
                GameScene2.playerState.entity.posX = dataBuffer.getDataIn().readInt();
                GameScene2.playerState.entity.posY = dataBuffer.getDataIn().readInt();
            } else if (messageType == 19) {
                updateVault(dataBuffer);
            } else if (messageType == 20) {
                if (GameScene2.playerState.entity != null && GameCanvas2.skillPanel != null) {
                    GameCanvas2.skillPanel.mapTab.items.clear();
                    while (dataBuffer.getDataIn().available() > 0) {
                        handleChatLine(dataBuffer, 1);
                    }
                    InventoryPanel temp = GameCanvas2.skillPanel;
                    temp.requestRedraw(temp.mapTab);
                }
            } else if (messageType == 21) {
                String notice = dataBuffer.getDataIn().readUTF();
                // A notice closes the message box first only when the current screen is
                // menuGroupB; on any other screen the notice is shown over it.
                if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
                    GameCanvas2.messageBox.onDestroy();
                }
                GameCanvas2.showNotice(notice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtype 0 builds a new category panel, and subtype 2 sets a value by id on that panel, so
     * subtype 2 works on the instance created by an earlier subtype 0.
     */
    public static void readSkillLevels(DataBuffer dataBuffer) {
        try {
            byte messageType = dataBuffer.getDataIn().readByte();
            if (messageType == 0) {
                // Per category the layout is: id short, int, byte row count, then each row as
                // title, byte, short, short, byte.
                byte categoryCount = dataBuffer.getDataIn().readByte();
                ItemList typeLabels = new ItemList();
                for (int i = 0; i < categoryCount; i++) {
                    short categoryId = dataBuffer.getDataIn().readShort();
                    int questId = dataBuffer.getDataIn().readInt();
                    // The category's position in the message becomes the entry id, so the first
                    // category gets 0, the second 1.
                    ChatEntry typeLabel = new ChatEntry(i);
                    byte typeId = dataBuffer.getDataIn().readByte();
                    // The row count read just before is passed to the list as its third argument,
                    // and the list's type byte is always 1.
                    typeLabel.target = new ScrollList(categoryId, (byte)1, typeId);
                    // The int read for the category becomes the list's starting x value.
                    typeLabel.target.startX = questId;
                    ItemList dialogButtons = new ItemList();
                    for (int j = 0; j < typeId; j++) {
                        String title = dataBuffer.getDataIn().readUTF();
                        byte questCount = dataBuffer.getDataIn().readByte();
                        short level = dataBuffer.getDataIn().readShort();
                        short state = dataBuffer.getDataIn().readShort();
                        byte dialogId = dataBuffer.getDataIn().readByte();
                        dialogButtons.add(new MultiLineLabel(title, questCount, level, state, dialogId));
                    }
                    typeLabel.target.items = dialogButtons;
                    typeLabels.add(typeLabel);
                }
                // The static instance is replaced before painting, so later subtype 2 messages
                // update this new panel.
                ItemListPanel3 cpdLayer = ItemListPanel3.instance = new ItemListPanel3(typeLabels);
                cpdLayer.paint(GameCanvas2.messageBox);
            } else if (messageType == 2) {
                short group = dataBuffer.getDataIn().readShort();
                int slot = dataBuffer.getDataIn().readInt();
                ItemListPanel3.instance.setValueById(group, slot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtype 0 builds a new trade panel from an int panel id and a byte group count; subtype 2
     * marks a selection on the current panel by a byte.
     */
    public static void readTradeItems(DataBuffer dataBuffer) {
        try {
            byte messageType;
            if ((messageType = dataBuffer.getDataIn().readByte()) == 0) {
                int typeId = dataBuffer.getDataIn().readInt();
                byte questCount = dataBuffer.getDataIn().readByte();
                ItemList typeLabels = new ItemList();
                int dialogIndex = 0;
                while (dialogIndex < questCount) {
                    // Per group the layout is: id byte, slot int, item count byte, short row
                    // count, then rows laid out as in readSkillLevels.
                    byte typeId2 = dataBuffer.getDataIn().readByte();
                    ChatEntry typeLabel = new ChatEntry(typeId2);
                    int slotId = dataBuffer.getDataIn().readInt();
                    byte itemCount = dataBuffer.getDataIn().readByte();
                    short questCount2 = dataBuffer.getDataIn().readShort();
                    // Slot, item count and row count are passed in that order to build the group's
                    // list.
                    typeLabel.target = new ScrollList(slotId, itemCount, questCount2);
                    ItemList dialogButtons = new ItemList();
                    int j = 0;
                    while (j < questCount2) {
                        String title = dataBuffer.getDataIn().readUTF();
                        byte questCount3 = dataBuffer.getDataIn().readByte();
                        short level = dataBuffer.getDataIn().readShort();
                        short progress = dataBuffer.getDataIn().readShort();
                        byte state = dataBuffer.getDataIn().readByte();
                        dialogButtons.add(new MultiLineLabel(title, questCount3, level, progress, state));
                        j++;
                    }
                    typeLabel.target.items = dialogButtons;
                    typeLabels.add(typeLabel);
                    dialogIndex++;
                }
                // The panel id read first is passed with the groups, and the static instance is
                // replaced before painting.
                InventoryPanelList hedPanel = InventoryPanelList.instance = new InventoryPanelList(typeLabels, typeId);
                hedPanel.paint(GameCanvas2.messageBox);
            } else if (messageType == 2) {
                byte target = dataBuffer.getDataIn().readByte();
                InventoryPanelList ownLayer = InventoryPanelList.instance;
                ownLayer.markSelected(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtypes 0 and 3 build a paged list of players, subtypes 1, 4 and 5 open a form for one
     * player, and any other subtype returns without reading further.
     */
    public static void readPlayerList(DataBuffer dataBuffer) {
        try {
            byte messageType = dataBuffer.getDataIn().readByte();
            PagedItemScreen cpaSearchLayer;
            ItemList typeLabels;
            switch (messageType) {
                case 0:
                    typeLabels = new ItemList();
                    short count = dataBuffer.getDataIn().readShort();
                    for (int i = 0; i < count; i++) {
                        // Subtype 0 reads a short count, then per player the shared fields from
                        // readPlayerEntry2 followed by a stage byte.
                        ChatEntry playerEntry = readPlayerEntry2(dataBuffer);
                        playerEntry.stage = dataBuffer.getDataIn().readByte();
                        if (playerEntry != null) {
                            typeLabels.add(playerEntry);
                        }
                    }
                    // The subtype is passed as the screen mode, and the portrait flag is turned
                    // off after painting.
                    cpaSearchLayer = PagedItemScreen.instance = new PagedItemScreen(messageType, typeLabels);
                    cpaSearchLayer.paint(GameCanvas2.messageBox);
                    PagedItemScreen.instance.showingPortrait = false;
                    break;
                case 3:
                    typeLabels = new ItemList();
                    short count2 = dataBuffer.getDataIn().readShort();
                    for (int i = 0; i < count2; i++) {
                        ChatEntry playerEntry = readPlayerEntry2(dataBuffer);
                        // Subtype 3 follows the shared fields with a title string and two icon
                        // bytes instead of a stage byte.
                        playerEntry.title = dataBuffer.getDataIn().readUTF();
                        playerEntry.icon = dataBuffer.getDataIn().readByte();
                        playerEntry.icon2 = dataBuffer.getDataIn().readByte();
                        if (playerEntry != null) {
                            typeLabels.add(playerEntry);
                        }
                    }
                    cpaSearchLayer = PagedItemScreen.instance = new PagedItemScreen(messageType, typeLabels);
                    cpaSearchLayer.paint(GameCanvas2.messageBox);
                    PagedItemScreen.instance.showingPortrait = false;
                    break;
                case 1:
                case 4:
                case 5:
                    // This inner handler logs a failure and leaves the switch, so the form is only
                    // shown when every field read succeeds.
                    try {
                        short questId = dataBuffer.getDataIn().readShort();
                        ChatEntry playerEntry = new ChatEntry(questId);
                        playerEntry.owner = new Character2();
                        // Unlike readPlayerEntry2, this layout reads the owner name before the
                        // uid.
                        playerEntry.owner.name = dataBuffer.getDataIn().readUTF();
                        playerEntry.owner.uid = dataBuffer.getDataIn().readInt();
                        playerEntry.owner.rank = dataBuffer.getDataIn().readShort();
                        short slot0 = dataBuffer.getDataIn().readShort();
                        short slot1 = dataBuffer.getDataIn().readShort();
                        // A byte count of slot ids follows the hat and outfit shorts.
                        int slots = dataBuffer.getDataIn().readByte();
                        short[] slotIds = new short[slots];
                        for (int i = 0; i < slots; i++) {
                            slotIds[i] = dataBuffer.getDataIn().readShort();
                        }
                        // Indexes 0, 1, 3 and 5 are used, so at least six ids are needed; with ids
                        // [a, b, c, d, e, f] the layers get F=b, D=d, C=f and B=a. With fewer, the
                        // index error is caught by the inner handler and no form opens.
                        short slot2 = slotIds[1];
                        short slot3 = slotIds[3];
                        short slot4 = slotIds[5];
                        short slot5 = slotIds[0];
                        if (playerEntry.owner == null) {
                            playerEntry.owner = new Character2();
                        }
                        playerEntry.owner.setHat(slot0);
                        playerEntry.owner.setOutfit(slot1);
                        playerEntry.owner.layerF = slot2;
                        playerEntry.owner.layerD = slot3;
                        playerEntry.owner.layerC = slot4;
                        playerEntry.owner.layerB = slot5;
                        // Subtypes 4 and 5 add an icon byte and only subtype 5 adds a second one,
                        // so subtype 1 ends after the slot ids.
                        if (messageType == 4 || messageType == 5) {
                            playerEntry.icon = dataBuffer.getDataIn().readByte();
                        }
                        if (messageType == 5) {
                            playerEntry.icon2 = dataBuffer.getDataIn().readByte();
                        }
                        // The subtype is passed to the form so it can tell the three variants
                        // apart.
                        MainMenu cpfForm = new MainMenu(messageType, playerEntry);
                        cpfForm.paint(GameCanvas2.messageBox);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields shared by the player list rows: id short, name, uid int, owner name, rank
     * short and three layer shorts. On a read failure it prints the error and returns the entry
     * built so far, which is null if the first read failed.
     */
    private static ChatEntry readPlayerEntry2(DataBuffer dataBuffer) {
        ChatEntry playerEntry = null;
        try {
            short questId = dataBuffer.getDataIn().readShort();
            playerEntry = new ChatEntry(questId);
            playerEntry.name = dataBuffer.getDataIn().readUTF();
            // An entry whose name equals the local player's name is marked hidden.
            if (playerEntry.name.compareTo(GameScene2.playerState.name) == 0) {
                playerEntry.hidden = true;
            }
            if (playerEntry.owner == null) {
                playerEntry.owner = new Character2();
            }
            playerEntry.owner.uid = dataBuffer.getDataIn().readInt();
            playerEntry.owner.name = dataBuffer.getDataIn().readUTF();
            playerEntry.owner.rank = dataBuffer.getDataIn().readShort();
            short state = dataBuffer.getDataIn().readShort();
            short level = dataBuffer.getDataIn().readShort();
            short start = dataBuffer.getDataIn().readShort();
            if (playerEntry.owner == null) {
                playerEntry.owner = new Character2();
            }
            // The three shorts fill layers E, A and F in the order they are read.
            playerEntry.owner.layerE = state;
            playerEntry.owner.layerA = level;
            playerEntry.owner.layerF = start;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playerEntry;
    }

    /**
     * Loads frame tables, each as a short count followed by that many shorts. Subtype 0 fills the
     * pending frames, 3 the last frames, 1 the cursor and icon frames, and 2 three alternate frame
     * tables.
     */
    public static void readTileTables(DataBuffer dataBuffer) {
        try {
            switch ((byte)dataBuffer.getDataIn().readByte()) {
                case 0: {
                    int questId = dataBuffer.getDataIn().readShort();
                    // Subtypes 0 and 3 replace their table only when the count is above zero, so a
                    // count of 0 keeps the previous table.
                    if (questId > 0) {
                        Character2.pendingFrames = new short[questId];
                        for (int i = 0; i < questId; i++) {
                            Character2.pendingFrames[i] = dataBuffer.getDataIn().readShort();
                        }
                    }
                    break;
                }
                case 3: {
                    int questId = dataBuffer.getDataIn().readShort();
                    if (questId > 0) {
                        Character2.lastFrames = new short[questId];
                        for (int i = 0; i < questId; i++) {
                            Character2.lastFrames[i] = dataBuffer.getDataIn().readShort();
                        }
                    }
                    break;
                }
                case 1: {
                    int questId = dataBuffer.getDataIn().readShort();
                    // Subtypes 1 and 2 always replace their tables, so a count of 0 installs an
                    // empty array.
                    Item.cursorFrames = new short[questId];
                    for (int i = 0; i < questId; i++) {
                        Item.cursorFrames[i] = dataBuffer.getDataIn().readShort();
                    }
                    questId = dataBuffer.getDataIn().readShort();
                    Item.iconFrames = new short[questId];
                    for (int i = 0; i < questId; i++) {
                        Item.iconFrames[i] = dataBuffer.getDataIn().readShort();
                    }
                    break;
                }
                case 2: {
                    int questId = dataBuffer.getDataIn().readShort();
                    Character2.altFramesA = new short[questId];
                    for (int i = 0; i < questId; i++) {
                        Character2.altFramesA[i] = dataBuffer.getDataIn().readShort();
                    }
                    questId = dataBuffer.getDataIn().readShort();
                    Character2.altFramesB = new short[questId];
                    for (int i = 0; i < questId; i++) {
                        Character2.altFramesB[i] = dataBuffer.getDataIn().readShort();
                    }
                    questId = dataBuffer.getDataIn().readShort();
                    Character2.altFramesC = new short[questId];
                    for (int i = 0; i < questId; i++) {
                        Character2.altFramesC[i] = dataBuffer.getDataIn().readShort();
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Subtype 0 sets the message box clip rectangle and color from four shorts and an int; subtype
     * 1 reads nothing more and changes nothing.
     */
    public static void readCameraBounds(DataBuffer dataBuffer) {
        try {
            switch (dataBuffer.getDataIn().readByte()) {
                case 0: {
                    // Clipping starts disabled and is enabled only when width and height are both
                    // zero: 0 by 0 turns it on, 100 by 0 leaves it off.
                    GameCanvas2.messageBox.clipEnabled = false;
                    GameCanvas2.messageBox.clipX = dataBuffer.getDataIn().readShort();
                    GameCanvas2.messageBox.clipY = dataBuffer.getDataIn().readShort();
                    GameCanvas2.messageBox.clipWidth = dataBuffer.getDataIn().readShort();
                    GameCanvas2.messageBox.clipHeight = dataBuffer.getDataIn().readShort();
                    GameCanvas2.messageBox.clipColor = dataBuffer.getDataIn().readInt();
                    if (GameCanvas2.messageBox.clipWidth == 0 && GameCanvas2.messageBox.clipHeight == 0) {
                        GameCanvas2.messageBox.clipEnabled = true;
                    }
                    break;
                }
                case 1: {
                    break;
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Subtype 0 passes the rest of the buffer to the effect loader; subtype 1 adds a timed effect
     * to an actor and subtype 2 removes one.
     */
    public static void readMapObjects(DataBuffer dataBuffer) {
        try {
            switch ((byte)dataBuffer.getDataIn().readByte()) {
                case 0: {
                    // The array is sized from the bytes still available, so this payload must be
                    // the last thing in the message.
                    int available = dataBuffer.getDataIn().available();
                    byte[] data = new byte[available];
                    dataBuffer.getDataIn().read(data);
                    EffectPlayer.loadFromBytes(data);
                    break;
                }
                case 1: {
                    // Subtype 1 layout: actor id short, effect id short, delay int and two extra
                    // bytes, all read even when no actor matches.
                    short targetId = dataBuffer.getDataIn().readShort();
                    short effectId = dataBuffer.getDataIn().readShort();
                    int delay = dataBuffer.getDataIn().readInt();
                    byte extraA = dataBuffer.getDataIn().readByte();
                    byte extraB = dataBuffer.getDataIn().readByte();
                    Character2 target = null;
                    target = GameScene2.findActor(targetId);
                    if (target != null) {
                        // Entries with the same effect id are removed before the new effect is
                        // appended at the end of the list.
                        for (int i = 0; i < target.effectList.size(); i++) {
                            EffectPlayer fx = (EffectPlayer)target.effectList.get(i);
                            if (fx == null || fx.effectId != effectId) continue;
                            target.effectList.removeAt(i);
                        }
                        EffectPlayer newFx = new EffectPlayer(effectId, delay, extraA, extraB);
                        target.effectList.add(newFx);
                    }
                    break;
                }
                case 2: {
                    // Subtype 2 reads the actor and effect ids and only removes entries; an
                    // unknown actor leaves everything unchanged.
                    short targetId = dataBuffer.getDataIn().readShort();
                    short effectId = dataBuffer.getDataIn().readShort();
                    Character2 target = null;
                    target = GameScene2.findActor(targetId);
                    if (target != null) {
                        for (int i = 0; i < target.effectList.size(); i++) {
                            EffectPlayer fx = (EffectPlayer)target.effectList.get(i);
                            if (fx == null || fx.effectId != effectId) continue;
                            target.effectList.removeAt(i);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Resets every static field declared in this class to false, zero or null.
     */
    public static void clears() {
        PacketHandler.hasPending = false;
        PacketHandler.cachedX = 0;
        PacketHandler.cachedY = 0;
        PacketHandler.cachedZ = 0;
        PacketHandler.cachedCount = 0;
        PacketHandler.cachedBytes = null;
        PacketHandler.cachedWidth = 0;
        PacketHandler.cachedSlots = null;
        PacketHandler.cachedLeft = 0;
        PacketHandler.cachedTop = 0;
        PacketHandler.cachedMode = 0;
        PacketHandler.cachedTimer = 0;
        PacketHandler.cachedKind = 0;

        PacketHandler.message = null;
    }
}
