/*
 * Decodes server packets and applies them to client state. Each public handler reads a leading
 * type byte from the DataBuffer's input stream, branches on it, and reads the remaining fields in
 * a fixed order. The values go into static state owned by other classes (CraftPanel,
 * ConfirmScreen, GameScreen2, Player2, GameScene2.playerState and the skill panel), or they open
 * dialogs and notices. handleCharacterUpdate hands member records to readPlayerEntry and message
 * records to handleChatLine, and both keep reading from the same stream position, so the field
 * order must match the sender exactly. Every method catches Exception, so a truncated packet stops
 * partway and keeps the assignments already made.
 */
package game16;

// Decodes server packets for rooms, counters, guild data, events and dialogs, and updates client state.
public final class PacketHandler extends Draw {

    /**
     * Set from the short that updateRoomList reads before its type branch, so every room packet
     * updates it whatever its type.
     */
    public static short cachedWidth;
    /**
     * cachedLeft and cachedTop remember the item key from a type-1 confirm packet whose slot index
     * is 0 or 1 respectively, and only when that key is found.
     */
    private static short cachedLeft;
    private static short cachedTop;
    /**
     * Holds the byte that follows the pending message in a type-3 confirm packet.
     */
    public static byte cachedMode;

    /**
     * Types 1 to 3 work on CraftPanel.instance43, while type 0 replaces it. A packet of any other
     * type is ignored after the panel has been ensured.
     */
    public final void handleConfirmDialog(DataBuffer data) {
        try {
            byte type = data.getDataIn().readByte();

            // Any nonzero type needs the panel, so it is created here if missing, because types 2
            // and 3 dereference it without another check. Type 0 is excluded because it always
            // builds a fresh panel below.
            if (type != 0 && CraftPanel.instance43 == null) {
                CraftPanel.instance43 = new CraftPanel((byte) 7);
            }
            if(type == 0){
                // Type 0 discards any existing panel and opens a new one over the message box, so
                // a pending message, state or count from earlier packets is dropped.
                CraftPanel.instance43 = new CraftPanel((byte)7);
                CraftPanel.instance43.open(GameCanvas2.messageBox);
                return;
            }else if(type == 1){
                // Type 1 carries a slot index and an item key. The key is searched among type-3
                // items in Player2.enemies, and if it is absent the packet has no effect beyond
                // consuming its fields.
                byte idx =  data.getDataIn().readByte();
                short sof=data.getDataIn().readShort();
                Item temp;
                if((temp = Item.findByType((byte)3, sof, Player2.enemies))!=null){
                    // Only indexes 0 and 1 update the cached fields. Any index is still written
                    // into BuildingPanel2.slotItems, so it must lie within that array or the write
                    // throws into the catch below.
                    if(idx == 0)
                        cachedLeft = sof;
                    else if(idx == 1)
                        cachedTop = sof;

                    // A new Item is built from the found entry's fields, with 1 as the fourth
                    // argument, so the slot holds its own object rather than the one in
                    // Player2.enemies.
                    temp = new Item((byte)3, temp.subType, temp.key, (short) 1, temp.imageId, temp.level);
                    BuildingPanel2.slotItems[idx] = temp;
                }
                return;
            }else if(type == 3){
                // pendingMessage is assigned before cachedMode is read and state is set last. If
                // the mode byte is missing, the message is kept but state is not switched to 1.
                String text = data.getDataIn().readUTF();
                CraftPanel.instance43.pendingMessage = text;
                cachedMode = data.getDataIn().readByte();
                CraftPanel.instance43.state = 1;
                return;
            }else if(type != 2)
                return;

            // For type 2, the count is shown twice: once in a label widget drawn with the icon
            // sprite, and once at the end of the prompt. A count of 50, for example, produces
            // TransformPrompt, then "50", a space, RubyCurrency and "?".
            CraftPanel.instance43.count = data.getDataIn().readShort();
            final ItemList temp = new ItemList();
            final Widget label = new Widget((new StringBuffer(String.valueOf(CraftPanel.instance43.count))).toString(), 4, this);
            label.setSpriteWithFrames(Draw.iconSprite, 1, 1, 0);
            temp.add(label);
            // The dialog has exactly two widgets, the count label and a close button, and
            // showDialog is given false as its third argument.
            temp.add(new Widget(UiText.CloseButton, 1, 0, this));
            GameCanvas2.showDialog(new StringBuffer(String.valueOf(UiText.TransformPrompt)).append(CraftPanel.instance43.count)
                    .append(" ").append(UiText.RubyCurrency).append("?").toString(), temp, false);
        } catch (Exception _ex) {
        }
    }

    /**
     * Keeps Player widgets in GameScene2.widgets keyed by side. Type 0 appends one, and types 1 to
     * 3 change the first widget whose side matches, then stop. Each lookup casts widgets to
     * Player, so any non-Player widget ahead of the match throws into the catch.
     */
    public static void updateBuffList(DataBuffer data) {
        try {
            byte type = data.getDataIn().readByte();

            // Type 0 does not look for an existing widget with the same side. Two type-0 packets
            // for one side therefore add two widgets, and the later lookups only ever reach the
            // first of them.
            if (type == 0) {
                byte side = data.getDataIn().readByte();
                int hitHeight = data.getDataIn().readInt();
                int hurtHeight = data.getDataIn().readInt();
                Player temp = new Player(side);
                temp.hitHeight = hitHeight;
                temp.hurtHeight = hurtHeight;
                GameScene2.widgets.add(temp);

            } else if (type == 1) {
                byte side = data.getDataIn().readByte();
                int hitWidth = data.getDataIn().readInt();
                int hurtWidth = data.getDataIn().readInt();
                // Only the widths are set here, while the heights come from the type-0 packet. If
                // no widget has the side, the widths read are dropped.
                for (int i = 0; i < GameScene2.widgets.size(); i++) {
                    Player temp = (Player) GameScene2.widgets.get(i);
                    if (temp.side == side) {
                        temp.hitWidth = hitWidth;
                        temp.hurtWidth = hurtWidth;
                        return;
                    }
                }
            } else if (type == 2) {
                byte side = data.getDataIn().readByte();
                int buffTime = data.getDataIn().readInt();

                for (int i = 0; i < GameScene2.widgets.size(); i++) {
                    Player temp = (Player) GameScene2.widgets.get(i);
                    if (temp.side == side) {
                        // Action 1 is applied first, and then the buff time is stored in label.
                        temp.setAction((byte) 1);
                        temp.label = buffTime;
                        return;
                    }
                }

            } else if (type == 3) {
                byte side = data.getDataIn().readByte();

                for (int i = 0; i < GameScene2.widgets.size(); i++) {
                    Player temp = (Player) GameScene2.widgets.get(i);
                    if (temp.side == side) {
                        // Type 3 switches the matching widget to action 3 and reads nothing else.
                        temp.setAction((byte) 3);
                        return;
                    }
                }
            }
        } catch (Exception _ex) {
        }
    }

    public static void updateRoomList(DataBuffer data) {
        try {
            byte type = data.getDataIn().readByte();

            cachedWidth = data.getDataIn().readShort();
            // Type 0 rebuilds the member list from scratch. initialized is cleared first and set
            // back to true only when the first entry's key equals the player's key.
            if (type == 0) {
                ConfirmScreen.initialized = false;

                ConfirmScreen.itemList.clear();
                final String title = data.getDataIn().readUTF();

                byte size = data.getDataIn().readByte();
                for (int i = 0; i < size; i++) {

                    short id = data.getDataIn().readShort();

                    final ChatEntry temp = new ChatEntry(id);
                    // Java evaluates arguments left to right, so the stream must hold the name and
                    // then the short that follows it.
                    temp.configure(data.getDataIn().readUTF(), data.getDataIn().readShort(), (byte) 0, (byte) 0);
                    // the first entry is the room owner
                    if (i == 0) {
                        temp.stage = 1;
                        if (temp.key == GameScene2.playerState.playerKey) {
                            ConfirmScreen.initialized = true;
                        }
                    }
                    ConfirmScreen.itemList.add(temp);
                }
                // A new ConfirmScreen is built over the refilled list and opened for every type-0
                // packet.
                ConfirmScreen.instance = new ConfirmScreen(ConfirmScreen.itemList, title);
                ConfirmScreen.instance.open(GameCanvas2.messageBox);
                return;
            } else if (type == 1) {
                short id = data.getDataIn().readShort();
                // Types 1 and 3 guard against a null list, while types 0 and 2 call clear on it
                // directly. An unknown id is ignored.
                if(ConfirmScreen.itemList==null)return;
                for (int i = 0; i < ConfirmScreen.itemList.size(); i++) {
                    final ChatEntry temp = (ChatEntry) ConfirmScreen.itemList.get(i);
                    if (temp.key == id) {
                        temp.stage = 1;
                        return;
                    }
                }
                return;
            } else if (type == 2) {
                // Type 2 empties the member list, closes the message box unless it is the main
                // screen, and then shows the text as a notice.
                String message = data.getDataIn().readUTF();

                ConfirmScreen.itemList.clear();
                if (GameCanvas2.mainScreen != GameCanvas2.messageBox) {
                    GameCanvas2.messageBox.close();
                }
                GameCanvas2.showNotice(message);
                return;
            } else if (type == 3) {
                final short id = data.getDataIn().readShort();
                if(ConfirmScreen.itemList==null)return;
                for (int i = 0; i < ConfirmScreen.itemList.size(); i++) {
                    final ChatEntry temp23 = (ChatEntry) ConfirmScreen.itemList.get(i);
                    if (temp23.key == id) {
                        // Type 3 differs from type 1 only in the stage it sets, 2 instead of 1.
                        temp23.stage = 2;
                        return;
                    }
                }
            }
        } catch (Exception _ex) {
        }
    }

    public static void updateItemInfo(DataBuffer data) {
        try {
            byte type = data.getDataIn().readByte();

            // Types 0 and 2 share one layout, an id and a text for pvpCounter. mode records which
            // of the two arrived, and type 3 uses the same layout for otherCounter.
            if (type == 0 || type == 2) {
                short id = data.getDataIn().readShort();
                String text = data.getDataIn().readUTF();
                GameScreen2.pvpCounter.setId(id);
                GameScreen2.pvpCounter.text = text;
                GameScreen2.pvpCounter.mode = type;
            } else if (type == 1) {
                // Type 1 carries two ints and does not touch either counter.
                GameScreen2.headerCount = data.getDataIn().readInt();
                GameScreen2.headerId = data.getDataIn().readInt();

            } else if (type == 3) {
                short id = data.getDataIn().readShort();
                String text = data.getDataIn().readUTF();
                GameScreen2.otherCounter.setId(id);
                GameScreen2.otherCounter.text = text;
                GameScreen2.otherCounter.mode = type;

            } else if (type == 4) {
                // mode is set before any field is read, so a truncated type-4 packet still changes
                // the counter's mode.
                GameScreen2.pvpCounter.mode = type;

                short id = data.getDataIn().readShort();
                byte a = data.getDataIn().readByte();
                byte b = data.getDataIn().readByte();

                GameScreen2.pvpCounter.setId(id);
                GameScreen2.pvpCounter.extraA = a;
                GameScreen2.pvpCounter.extraB = b;
            } else if (type == 5) {

                // narrow screens fall back to mode 4
                if (GameCanvas.screenWidth >= 300) {
                    // This handler only ever sets autoTarget to true and never clears it.
                    GameScene2.autoTarget = true;
                    GameScreen2.pvpCounter.mode = type;
                } else
                    GameScreen2.pvpCounter.mode = 4;

                short id = data.getDataIn().readShort();
                byte a = data.getDataIn().readByte();
                byte b = data.getDataIn().readByte();

                GameScreen2.pvpCounter.setId(id);
                GameScreen2.pvpCounter.extraA = a;
                GameScreen2.pvpCounter.extraB = b;

                // The star count is read whichever branch the width test took. At a width of 240,
                // for example, the counter shows mode 4 and autoTarget stays unchanged, yet
                // starCount is still updated.
                GameScreen2.starCount = data.getDataIn().readByte();
            }
        } catch (Exception ex) {ex.printStackTrace();
        }
    }

    public static void updateWorldStatus(DataBuffer data) {
        try {
            Player2.lootId = data.getDataIn().readShort();
            Player2.bonusBase = data.getDataIn().readShort();
            // updateBonus runs after bonusBase is stored but before costPercent is read, so it
            // sees the previous costPercent.
            Player2.updateBonus();
            Player2.costPercent = data.getDataIn().readShort();
        } catch (Exception _ex) {
        }
    }

    /**
     * Most types need GameScene2.playerState.profile. When it is missing, types 1 to 4 send
     * sendTypedItem with code 9 and an empty string, while the other checked types just return. In
     * every case the rest of the packet is left unread.
     */
    public final void handleCharacterUpdate(DataBuffer data) {
        try {
            byte type = data.getDataIn().readByte();

            if (type == 0) {
                if (GameScene2.playerState.profile == null) {
                    // Type 0 creates the profile from a short and a name, read in that order, or
                    // overwrites those two fields in the existing profile.
                    GameScene2.playerState.profile = new Entity(data.getDataIn().readShort(), data.getDataIn().readUTF());
                } else {
                    GameScene2.playerState.profile.typeId = data.getDataIn().readShort();
                    GameScene2.playerState.profile.name = data.getDataIn().readUTF();
                }
                return;
            }
            if(type == 1){
                if (GameScene2.playerState.profile == null) {
                    PacketSender.getInstance().sendTypedItem((byte) 9, "", 0, (byte) 0);
                    return;
                }

                String sName = data.getDataIn().readUTF();
                byte chucvu = data.getDataIn().readByte();
                // Type 1 changes a member's rank by name. When that member is the player,
                // Player2.maxStance follows the new chucvu.
                ChatEntry temp = InventoryPanel.findItemByName(sName);
                if (temp != null) {
                    temp.channel = chucvu;
                    if(temp.name.compareTo(GameScene2.playerState.playerName) == 0){

                        Player2.maxStance = chucvu;
                    }

                }
                return;
            }

            if (type == 2) {
                if (GameScene2.playerState.profile == null) {
                    PacketSender.getInstance().sendTypedItem((byte) 9, "", 0, (byte) 0);
                    return;
                } else {

                    Entity temp = GameScene2.playerState.profile;
                    // all values are read before the profile is changed
                    short slot = data.getDataIn().readShort();
                    String description = data.getDataIn().readUTF();
                    short level = data.getDataIn().readShort();
                    int health = data.getDataIn().readInt();
                    int maxHealth = data.getDataIn().readInt();
                    byte attack = data.getDataIn().readByte();
                    byte defence = data.getDataIn().readByte();
                    int mana = data.getDataIn().readInt();
                    String caption = data.getDataIn().readUTF();

                    temp.slot = slot;
                    temp.description = description;
                    temp.level = level;
                    temp.health = health;
                    temp.maxHealth = maxHealth;
                    temp.attack = attack;
                    temp.defence = defence;
                    temp.mana = mana;
                    temp.caption = Screens.normalizeText(caption);
                    // The first type-2 packet after lastAction reaches 0 creates the skill panel
                    // if needed and redraws it. lastAction then becomes 1 so later type-2 packets
                    // only refresh fields, and type 10 sets it to -1, which also skips this block.
                    if (Player2.lastAction == 0) {
                        if (GameCanvas2.skillPanel == null) {
                            GameCanvas2.skillPanel = new InventoryPanel(GameScene2.playerState.profile);
                        }
                        GameCanvas2.skillPanel.requestRedraw(GameCanvas2.messageBox);
                        Player2.lastAction = 1;
                    }

                    // state and extent are read after the redraw request, so they are stored after
                    // the panel has been asked to draw.
                    temp.state = data.getDataIn().readByte();
                    GameScene2.playerState.profile.extent = data.getDataIn().readInt();
                }
            } else if (type == 3) {
                if (GameScene2.playerState.profile == null) {
                    PacketSender.getInstance().sendTypedItem((byte) 9, "", 0, (byte) 0);
                } else {
                    // Type 3 reads a member count and then that many member records. Each record
                    // is merged by name into the profile's stack, and afterwards the flash timer
                    // is set to 10.
                    byte size = data.getDataIn().readByte();
                    for (int i = 0; i < size; i++) {
                        readPlayerEntry(data);
                    }
                    ItemList2.flashTimer = 10;
                    return;
                }
            } else if (type == 4) {
                if (GameScene2.playerState.profile == null) {
                    PacketSender.getInstance().sendTypedItem((byte) 9, "", 0, (byte) 0);
                    return;
                }
                else{

                    // Type 4 reads stamina, then experience, then five shorts. The new array
                    // replaces the profile's offsets rather than being copied into them.
                    short in1 = data.getDataIn().readShort();
                    short exp = data.getDataIn().readShort();

                    short at[] = new short[5];
                    for (int j = 0; j < (byte) 5; j++) {
                        at[j] = data.getDataIn().readShort();
                    }
                    GameScene2.playerState.profile.experience = exp;
                    GameScene2.playerState.profile.stamina = in1;
                    GameScene2.playerState.profile.offsets = at;
                }
            } else if (type == 5){
                Character2 role;
                // Type 5 looks up a character by id. If none is found, its remaining fields stay
                // unread and the mount check is skipped.
                if ((role = Character2.findCharacter(data.getDataIn().readShort(), (byte) 0)) != null) {
                    short typeId = data.getDataIn().readShort();
                    short slot = data.getDataIn().readShort();
                    byte speed = data.getDataIn().readByte();

                    if (role.profile == null) {
                        role.profile = new Entity(typeId, slot, speed);
                    } else {
                        role.profile.typeId = typeId;
                        role.profile.slot = slot;
                        role.profile.speed = speed;
                    }
                    // Only the player's own character feeds speed into Player2.maxStance.
                    if (role == GameScene2.playerState) {
                        Player2.maxStance = speed;
                    }
                    byte priority = data.getDataIn().readByte();
                    role.profile.priority = priority;
                }
                if (role != null && role.mount != null) {
                    role.mount.checkTimeout();
                }
            } else if (type == 8){
                if (GameScene2.playerState.profile == null || GameCanvas2.skillPanel == null)
                    return;
                // Type 8 adds one message to the stats tab and redraws it.
                handleChatLine(data, 0);
                GameCanvas2.skillPanel.requestRedraw(GameCanvas2.skillPanel.statsTab);
            } else if (type == 7){
                // An int and then a UTF string are read in argument order and posted as a crew
                // invite entry.
                ChatEntry.postEntry(data.getDataIn().readInt(), (byte) 6, data.getDataIn().readUTF(), UiText.CrewInviteTitle, 0, 0);
            } else if (type == 9){
                if (GameScene2.playerState.profile == null || GameCanvas2.skillPanel == null)
                    return;
                // Type 9 clears the backlog and then reads a short count of messages into the
                // stats tab, without a redraw.
                GameScene2.playerState.profile.backlog.clear();
                short size = data.getDataIn().readShort();
                for (int i = 0; i < size; i++) {
                    handleChatLine(data, 0);
                }
            } else if (type == 11){
                if (GameScene2.playerState.profile == null || GameCanvas2.skillPanel == null)
                    return;
                short id = data.getDataIn().readShort();
                GameCanvas2.skillPanel.statsTab.removeMessages(id);
            } else if (type == 10){
                Character2 role;

                // Type 10 removes a character's profile. If that character is the player and the
                // skill panel is the main screen, the panel is closed and dropped.
                if ((role = Character2.findCharacter(data.getDataIn().readShort(), (byte) 0)) != null) {

                    if (role.profile != null) {
                        role.profile = null;

                    }
                }
                // When the player's profile is removed while the panel is not the main screen,
                // skillPanel and lastAction keep their values.
                if (role == GameScene2.playerState) {
                    if (GameCanvas2.mainScreen == GameCanvas2.skillPanel) {
                        GameCanvas2.messageBox.close();
                        GameCanvas2.skillPanel = null;
                        Player2.lastAction    = -1;
                        return;
                    }
                }
            } else if (type == 12){
                if (GameScene2.playerState.profile == null || GameCanvas2.skillPanel == null)
                    return;

                // op 0 merges one member record, op 1 removes a member by name, and any other op
                // only triggers the redraw.
                byte op = data.getDataIn().readByte();
                if (op == 0) {
                    readPlayerEntry(data);
                } else if (op == 1) {
                    InventoryPanel.removeItemByName(data.getDataIn().readUTF());

                }
                GameCanvas2.skillPanel.requestRedraw(GameCanvas2.skillPanel.skillsTab);
            } else if (type == 13){
                // The colour goes to the shadow palette. The time goes to the player's own member
                // entry, found by player key, if that entry is listed.
                int color = data.getDataIn().readInt();
                MenuPanel.shadowPalette.setColor(color);
                int time = data.getDataIn().readInt();
                ChatEntry temp;
                if((temp = InventoryPanel.findItemById(GameScene2.playerState.playerKey)) != null){
                    temp.timeout = time;
                }
            } else if (type == 14){
                if (GameScene2.playerState.profile == null || GameCanvas2.skillPanel == null)
                    return;
                String title = data.getDataIn().readUTF();
                GameScene2.playerState.profile.caption = title;
                // The caption is wrapped to the equip tab's width minus 6 pixels.
                GameCanvas2.skillPanel.equipTab.setTextWithWidth(title, GameCanvas2.skillPanel.equipTab.width - 6);
                GameCanvas2.skillPanel.requestRedraw(GameCanvas2.skillPanel.equipTab);
            }else if(type == 15){
                // All five shorts are always read. Only the first five buff slots receive values,
                // so with seven slots the last two keep theirs, and with three slots the last two
                // values are dropped.
                short at[] = new short[5];
                for (int j = 0; j < (byte) 5; j++) {
                    at[j] = data.getDataIn().readShort();
                }
                for(int i = 0; i < Player2.buffSlots.length; i++){
                    final ImageLoader2 temp554 = Player2.buffSlots[i];

                    if(i < 5)
                        temp554.slotValue = at[i];
                }
            } else if (type == 16){
                if (GameScene2.playerState.profile == null)
                    return;
                // Type 16 stores visibility and health, and type 17 stores a position read as x
                // then y.
                GameScene2.playerState.profile.visibility = data.getDataIn().readByte();
                GameScene2.playerState.profile.health = data.getDataIn().readInt();
            } else if (type == 17){
                if (GameScene2.playerState.profile == null)
                    return;
                GameScene2.playerState.profile.posX = data.getDataIn().readInt();
                GameScene2.playerState.profile.posY = data.getDataIn().readInt();
            } else if (type == 19){
                updateVault(data);
            } else if (type == 20){
                if (GameScene2.playerState.profile == null || GameCanvas2.skillPanel == null)
                    return;

                // Type 20 replaces the map tab's entries with every message record left in the
                // stream, reading until available() reports 0.
                GameCanvas2.skillPanel.mapTab.entries.clear();
                while(data.getDataIn().available()>0)
                    handleChatLine(data, 1);

                GameCanvas2.skillPanel.requestRedraw(GameCanvas2.skillPanel.mapTab);

            } else if (type == 21){
                String text = data.getDataIn().readUTF();
                // Type 21 closes the message box only while menuGroupB is the main screen, and
                // shows the notice either way.
                if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
                    GameCanvas2.messageBox.close();
                }
                GameCanvas2.showNotice(text);
            }
        } catch (Exception ex) {ex.printStackTrace();
        }
    }

    /**
     * Reads one member entry, updating the existing entry with the same name or adding a new one.
     */
    private static void readPlayerEntry(DataBuffer data) {
        try {
            short playerId = data.getDataIn().readShort();
            String sName = data.getDataIn().readUTF();
            // Members are matched by name, not by id. An existing entry keeps its original key
            // even when the packet's playerId differs.
            ChatEntry one = InventoryPanel.findItemByName(sName);
            boolean isNew = false;
            ChatEntry temp;;
            if(one==null){
                isNew = true;
                temp = new ChatEntry(playerId);
            }else
                temp = one;
            // Every field is read before any is assigned, so a short record leaves an existing
            // entry unchanged. The mapping is level to slot, chucvu to channel, numdo to timeout,
            // numruby to score, numq to priority and congHien to rank.
            short level = data.getDataIn().readShort();
            byte chucvu = data.getDataIn().readByte();
            short numdo = data.getDataIn().readShort();
            short numruby = data.getDataIn().readShort();
            short numq = data.getDataIn().readShort();
            int congHien = data.getDataIn().readInt();

            temp.name = sName;
            temp.slot = level;
            temp.channel = chucvu;
            temp.timeout = numdo;
            temp.score = numruby;
            temp.priority = numq;
            temp.rank = congHien;

            StringBuffer sb = new StringBuffer();
            sb.append("name=").append(sName).append(" lv=").append(level)
                    .append("chucvu=")
                    .append(temp.channel).append("numdo=").append(numdo)
                    .append("numq=").append(numq).append("numruby=")
                    .append(numruby).append("congHien=").append(congHien);


            // The three anchor shorts are read left to right in argument order and are followed by
            // the stage byte.
            temp.setAnchor(data.getDataIn().readShort(), data.getDataIn()
                    .readShort(), data.getDataIn().readShort());
            byte stage = data.getDataIn().readByte();

            temp.stage = stage;
            // Only new entries are appended to the profile's stack, which keeps names unique
            // there. This step needs a non-null profile, which both callers check before calling.
            if (isNew) {
                GameScene2.playerState.profile.stack.add(temp);
            }
            if(sName.compareTo(GameScene2.playerState.playerName) == 0){
                Player2.maxStance = temp.channel;
            }
            // The type-3 caller does not require the skill panel, so the scroll update is skipped
            // when the panel is absent.
            if (GameCanvas2.skillPanel == null)
                return;
            GameCanvas2.skillPanel.skillsTab.updateScroll();

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    // choice 0 adds the line to the stats tab, 1 to the map tab
    private static void handleChatLine(DataBuffer data, int choice){
        try {

            // Each record is a type byte, two shorts, a name, a message and a long time, always
            // read in that order.
            byte type = data.getDataIn().readByte();
            short playerId = data.getDataIn().readShort();
            short val = data.getDataIn().readShort();
            String name = data.getDataIn().readUTF();
            String msg = data.getDataIn().readUTF();
            // The time becomes relative by subtracting GameCanvas2.lastTimeCheck from the value
            // sent.
            long time = data.getDataIn().readLong() - GameCanvas2.lastTimeCheck;
            if(choice == 0){
                // The caller must ensure that skillPanel exists. The rank label comes from the
                // sender's member entry and is empty when the sender is not a member.
                ChatWindow list = GameCanvas2.skillPanel.statsTab;
                ChatEntry selected = InventoryPanel.findItemByName(name);
                String chucvu = "";
                if (selected != null) {
                    chucvu = ChatEntry.kindLabel(selected.channel);
                }

                // Types map to display styles: -1 uses 1 for the player's own key and 0 otherwise,
                // 1 uses 3, -2 uses 2, -3 uses 3 and -4 uses 5. Type 1 alone passes 1 instead of
                // -1, and -3 puts CrewNoticeTitle in the name position. Records of any other type
                // are read and dropped.
                if (type == -1) {
                    if(val == GameScene2.playerState.playerKey){
                        list.onEvent(playerId, msg, name, chucvu, (byte) 1, (byte) -1, val, time);
                    }else
                        list.onEvent(playerId, msg, name, chucvu, (byte) 0, (byte) -1, val, time);
                } else if (type == 1) {
                    list.onEvent(playerId, msg, name, "", (byte) 3, (byte) 1, val, time);
                } else if (type == -2) {
                    list.onEvent(playerId, msg, name, "", (byte) 2, (byte) -1, val, time);
                } else if (type == -3) {
                    list.onEvent(playerId, msg, UiText.CrewNoticeTitle, name, (byte) 3, (byte) -1, val, time);
                }else if (type == -4)
                    list.onEvent(playerId, msg, name, chucvu, (byte) 5, (byte) -1, val, time);
            }else if(choice == 1){
                ChatList list = GameCanvas2.skillPanel.mapTab;
                ChatEntry selected = InventoryPanel.findItemByName(name);
                String chucvu = "";
                if (selected != null) {
                    chucvu = ChatEntry.kindLabel(selected.channel);
                }
                // The map tab uses style 9 for every record whatever its type, and still attaches
                // the sender's rank label.
                list.onEvent(playerId, msg, name, chucvu, (byte) 9, (byte) -1, val, time);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
