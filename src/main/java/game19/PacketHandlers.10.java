/*
 * Decodes server messages for trading, crafting, notices, login, spawning and per-entity updates,
 * and sends two small client messages. Each handler reads its fields from the packet's input
 * stream in the exact order the server wrote them, then writes the results into shared static
 * state such as TradeWindow.instance66, ActionSlot.instance65, CraftWindow.slotItems,
 * ResultMenu.instance and GameView.localPlayer. A window is built by an opening action (trade
 * action 0, craft result 0), and later actions act on that same instance. Each packet handler
 * catches any Exception, so a short packet stops partway with its earlier fields already applied.
 */
package game19;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Handlers for incoming server packets. Each handler reads its fields in order from
 * the packet's input stream and updates the matching client state.
 */
public final class PacketHandlers extends UiRenderer {

    /**
     * Overwritten once per creature in handleObjectSpawn, so after a packet it holds the last
     * creature's count; a packet with no creatures leaves it unchanged.
     */
    public static int cachedCount;      // value taken from the last spawned creature
    /**
     * Replaced with a new array on every readPayload call, sized to the stream's available() byte
     * count at that moment.
     */
    private static byte[] buffer;       // raw payload of the last readPayload call

    /**
     * Every action first reads an action byte and a player byte. For gold, status and message
     * actions, player 0 writes to playerOne, 1 writes to playerTwo, and other values are read but
     * ignored.
     */
    public static void handleDuelUpdate(Packet msg) {
        try {
            // Trade / duel state.
            byte actionType = (byte) msg.getInputStream().readByte(); // trade action
            byte playerIdOne = (byte) msg.getInputStream().readByte();

            // Any non-zero action builds a window if none exists, so the dereferences of
            // instance66 below have an object even when no action 0 came first.
            if ((actionType != 0) && (TradeWindow.instance66 == null)) {
                TradeWindow.instance66 = new TradeWindow();
            }
            if (actionType == 0) {
                // 0: opened a new trade.
                String playerName = msg.getInputStream().readUTF();
                // Action 0 always replaces any existing window, which drops both sides' earlier
                // offers.
                TradeWindow.instance66 = new TradeWindow();

                TradeWindow playMenu = TradeWindow.instance66;
                playMenu.playerTwo.displayName = playerName;
                playMenu.acceptState = 0;
                // With virtual keys the first entry starts selected (0). Otherwise -1 means no
                // selection, and the check below builds children only for a selection of 0 or
                // more.
                if(GameMain.usesVirtualKeys()){
                    playMenu.selectedIndex = 0;
                }else{
                    playMenu.selectedIndex = -1;
                }
                if(playMenu.selectedIndex >= 0){
                    playMenu.setChildren(playMenu.selectItem());
                }
                TradeWindow.instance66.attachTo(GameMain.hud);
                return;
            }

            if(actionType == 1){
                // 1: add or remove an item
                byte count = (byte) msg.getInputStream().readByte();
                // Count 6 carries a gold amount and no kind byte, so the handler returns before
                // reading one.
                if(count == 6){
                    int gold = msg.getInputStream().readInt();
                    if(playerIdOne == 0){
                        TradeWindow.instance66.playerOne.tradeGold = gold;
                    }else if(playerIdOne == 1){
                        TradeWindow.instance66.playerTwo.tradeGold = gold;
                    }
                    return;
                }
                // Kind 1 adds and kind 0 removes. On add, count picks the reader: 3 for
                // readItemDefinition, 7 for readSpecialItem, 4 for readItemStack. Any other count
                // reads no item bytes and leaves tradeItem null, so the offers stay as they were.
                byte kind = (byte) msg.getInputStream().readByte();
                Item tradeItem = null;

                if(kind == 1){
                    //add
                    if(count == 3){
                        tradeItem = readItemDefinition(msg);
                    }
                    if(count == 7){
                        tradeItem = readSpecialItem(msg, false);
                    }
                    if(count == 4){
                        tradeItem = readItemStack(msg, false, count);
                    }
                }else if(kind == 0){
                    //removed
                    short item_a = (short) msg.getInputStream().readShort();
                    // A removal carries only a short id, so a placeholder item is built from it
                    // and the count byte; the loop below matches offers against its typeId and
                    // kind.
                    tradeItem = new Item(count, item_a, (short) 0, (short) 1, (byte) 0, (byte) 0);
                }
                if(tradeItem != null){
                    TradeWindow playMenu = TradeWindow.instance66;
                    Item item = tradeItem;
                    byte addOrRemove = kind;
                    byte player = playerIdOne;

                    TradeWindow menu = playMenu;
                    Character entity;
                    // Unlike the gold and status branches, any player value other than 0 falls
                    // through to playerTwo here.
                    if(player == 0){
                        entity = menu.playerOne;
                    }else{
                        entity = menu.playerTwo;
                    }
                    if(addOrRemove == 0){
                        //remove
                        for(int j = 0; j < entity.offers.size(); j++){
                            Item item2;
                            if(((Item)(item2 = (Item) entity.offers.get(j))).typeId == item.typeId && item2.kind == item.kind){
                                entity.offers.remove(item2);
                                j--;
                            }
                        }
                    }else if(addOrRemove == 1){
                        //add
                        entity.offers.add(item);
                    }

                    // Only changes to playerOne's offers call consumeMaterials.
                    if(player == 0){
                        menu.consumeMaterials();
                    }
                }
                return;
            }

            // Action 3 sets tradeStatus 1 and action 4 sets it to 2. Only a playerOne change also
            // switches the visible buttons (showTradeButtons or showAcceptOnly).
            if(actionType == 3){
                // Trade Status
                if(playerIdOne == 0){
                    TradeWindow.instance66.playerOne.tradeStatus = 1;
                    TradeWindow.instance66.showTradeButtons();
                }else if(playerIdOne == 1){
                    TradeWindow.instance66.playerTwo.tradeStatus = 1;
                }
                return;
            }

            if(actionType == 4){
                if(playerIdOne == 0){
                    TradeWindow.instance66.playerOne.tradeStatus = 2;
                    TradeWindow.instance66.showAcceptOnly();
                }else if(playerIdOne == 1){
                    TradeWindow.instance66.playerTwo.tradeStatus = 2;
                }
                return;
            }

            if(actionType == 2){
                //Message
                String specialMessage = msg.getInputStream().readUTF();
                if(playerIdOne == 0){
                    TradeWindow.instance66.playerOne.pendingMessage = specialMessage;
                }else if(playerIdOne == 1){
                    TradeWindow.instance66.playerTwo.pendingMessage = specialMessage;
                }
                return;
            }

            // Updates the HUD input before showing the text.
            if(actionType == 5){
                String message = msg.getInputStream().readUTF();
                GameMain.hud.updateInput();
                GameMain.showMessage(message);
                return;
            }

            // Action 6 reads a short and a string and passes them to Contact.updateEntry with the
            // fixed tag 4 and the trade invite label.
            if(actionType == 6){
                // trade invite entry
                short a = (short) msg.getInputStream().readShort();
                String s = msg.getInputStream().readUTF();

                Contact.updateEntry(a, (byte) 4, s, GameStrings.tradeInviteLabel, 0, 0);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a mode byte and a message, and the mode decides what follows. Mode 0 shows the text
     * before it reads the trailing short, so the message still appears if that short is missing.
     * The short then goes into a new ItemGrid.lastSelectedItem. Other modes than 0–2 read the text
     * and do nothing with it.
     */
    public static void handleNoticeUpdate(Packet msg) {
        try {
            byte x = (byte) msg.getInputStream().readByte();
            String s = msg.getInputStream().readUTF();
            if (x == 0) {
                GameMain.showMessage(s);
                short islandId = (short) msg.getInputStream().readShort();

                ItemGrid.lastSelectedItem = new Item((byte) 4, (short) -1, islandId);
                // restoreSelection is raised only while the side panel is the main screen, but
                // lastSelectedItem is replaced either way.
                if(GameMain.mainScreen == GameMain.sidePanel){
                    ItemGrid.restoreSelection = true;
                }
            } else if (x == 1) {
                if(GameMain.mainScreen == GameMain.sidePanel){
                    GameMain.hud.updateInput();
                }
                GameMain.showMessage(s);
            } else if (x == 2) {
                GameMain.showMessage(s);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The count byte is signed. Zero or below unpauses Hero and spawns projectile 84 at 70 above
     * the local player, facing the player's direction. A positive count stops motion, pauses Hero,
     * clears pending events, shows a notice and schedules timer 999 on commandBox with 9000. Both
     * paths set commandBox's text to "999".
     */
    public static void handleLogoutReply(Packet msg) {
        try {
            int logoutCountdown = msg.getInputStream().readByte();

            if (logoutCountdown <= 0) {
                Hero.paused = false;
                GameView.spawnProjectile((short) 84, 0, GameView.localPlayer.x,
                        (GameView.localPlayer.y - 70),
                        (byte) GameView.localPlayer.direction, GameView.localPlayer);
                ImageCache.commandBox.setText("999");
            } else {
                ImageCache.commandBox.setText("999");
                GameView.localPlayer.resetMotion();
                Hero.paused = true;
                Hero.pendingEvents.clear();
                ChatBubble b = new ChatBubble(GameStrings.skillSequenceMessage, (byte) 0);
                b.applyFont(UiRenderer.selectFont(0));
                Hud.addNotice(b);
                ImageCache.scheduleTimer((short) 999, ImageCache.commandBox, (short) 9000);
            }
        } catch (Exception ex) {
        }
    }

    public static void handleObjectSpawn(Packet packet) {
        try{
        // The signed count means 0 or a negative byte skips the loop. Each creature takes three
        // shorts, then a frame-count byte and that many frame shorts.
        byte spawnCount = packet.getInputStream().readByte();
        for (int i = 0; i < spawnCount; i++) {
            Creature npc = new Creature((short) packet.getInputStream().readShort(),
                    (short) packet.getInputStream().readShort(),
                    (short) packet.getInputStream().readShort(),
                    (byte) 2);
            cachedCount = npc.count;
            byte tag = packet.getInputStream().readByte();
            // A frame count of 0 or less reads no frame shorts and leaves the creature's own
            // frames in place. Example: a count of 2 reads two shorts into a two-element array.
            if (tag > 0) {
                short[] animFrames = new short[tag];
                for (int k = 0; k < animFrames.length; k++) {
                    animFrames[k] = (short) packet.getInputStream().readShort();
                }

                npc.frames = animFrames;
            }

            GameView.addSprite(npc, false);
        }

        // After the spawns, the first UI layer whose id equals the local player's mount id is
        // removed. That entry is taken out of the layer list.
        if (GameView.localPlayer.mount != null) {
            for (int j = 0; j < GameView.uiLayers.size(); j++) {
                Creature t = (Creature) GameView.uiLayers.get(j);
                if (t.id == GameView.localPlayer.mount.id) {
                    GameView.removeSprite(t);
                    break;
                }
            }
        }
        MathUtil.cos(MapRegion.layers[3]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendKeepAlive() {
        // Keep-alive: sends an empty message of type 30.
        try {
            // No keep-alive is sent while Hero.moveMode is positive or the local player's state is
            // non-zero. handleEntityStat can set moveMode to 1, which pauses these sends.
            if (Hero.moveMode > 0 || GameView.localPlayer.state != 0) {
                return;
            }
            MessageSender msg = Network.getInstance();
            // Nothing is written between createMessage and send, so the message has only its type.
            msg.createMessage((byte) 30);
            msg.send();
        } catch (Exception e) {
        }
    }

    public static void readPayload(Packet msg) {
        // Read the whole incoming payload into {@link #buffer}.
        try {
            // The array length comes from available(), so its size depends on how many bytes the
            // stream reports at this point.
            buffer = new byte[msg.getInputStream().available()];
            // 数据流读取全部数据
            msg.getInputStream().read(buffer);
        } catch (Exception e) {
        }
    }

    /**
     * Stores a user number and the current server index under the key "MAIN_frist_login", then
     * forgets saved login data. Whatever reads that key back must read a UTF string first and then
     * one byte.
     */
    public static void handleSaveLogin(Packet msg) {
        try {
            String userNo = msg.getInputStream().readUTF();

            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(data);
            dataOut.writeUTF(userNo);
            dataOut.writeByte((byte) GameMain.serverIndex);

            // The bytes are taken before close; DataOutputStream writes straight through to the
            // ByteArrayOutputStream, so nothing is left unflushed.
            MathUtil.writeFile("MAIN_frist_login", data.toByteArray());
            dataOut.close();

            // Deletes the stored user/pass and last-user keys, empties both login text fields and
            // clears lastUsername, so no earlier login data is offered again.
            TextUtil.deleteKey("MAIN_user_pass");
            GameMain.worldScreen.userField.setText("");
            GameMain.worldScreen.passwordField.setText("");
            TextUtil.deleteKey("MAIN_user_last");
            ConfigLoader.lastUsername = "";
        } catch (Exception e) {
        }
    }

    /**
     * Wire order is a short action index, a title string, a count byte and then that many option
     * strings. A negative count makes the array allocation throw; the exception is printed and the
     * popup is left as it was.
     */
    public static void handleLoginPrompt(Packet msg) {
        try {
            // Option prompt with a title and a list of choices.
            short actIndex = (short) msg.getInputStream().readShort();

            String s = msg.getInputStream().readUTF();
            String[] menu = new String[msg.getInputStream().readByte()];
            for (int i = 0; i < menu.length; i++) {
                menu[i] = msg.getInputStream().readUTF();
            }

            // The new option box replaces whatever GameMain.popup held.
            GameMain.popup = GameMain.createOptionBox(menu, s, actIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a username and a password in that order, saves them through ConfigLoader and deletes
     * the "MAIN_frist_login" key that handleSaveLogin writes.
     */
    public static void handleAccountInfo(Packet msg) {
        try {
            // Save the received account and password, then show them.
            String username = msg.getInputStream().readUTF();
            String password = msg.getInputStream().readUTF();

            ConfigLoader.saveCredentials(username, password);
            TextUtil.deleteKey("MAIN_frist_login");
            // The message joins the success text, the account label with the username and the
            // password label with the password, each on its own line.
            GameMain.showMessage(new StringBuffer(String.valueOf(GameStrings.registerSuccessMessage)).append(
                    "\n").append(GameStrings.accountLabel).append(": ").append(
                    username).append("\n").append(GameStrings.passwordLabel).append(
                    ": ").append(password).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The widget id and menu byte go to onAction on every child of the side panel, only while the
     * side panel is the main screen. Otherwise the two values are read and dropped.
     */
    public static void handleWidgetEvent(Packet msg) {
        try {
            short widget = (short) msg.getInputStream().readShort();
            byte menu = (byte) msg.getInputStream().readByte();

            // The cast assumes every child of the side panel is a HudScreen.
            if (GameMain.mainScreen == GameMain.sidePanel) {
                for (int i = 0; i < GameMain.sidePanel.children.size(); i++) {
                    ((HudScreen) GameMain.sidePanel.children.get(i)).onAction(widget, menu);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id byte picks one of four paints (0 panel, 1 text, 2 border, 3 highlight) to receive the
     * int. Any other id reads the int and changes nothing.
     */
    public static void handleListUpdate(Packet msg) {
        try {
            byte id = (byte) msg.getInputStream().readByte();
            int layoutId = msg.getInputStream().readInt();

            if (id == 0) {
                HudScreen.panelPaint.setValue(layoutId);
            }
            if (id == 1) {
                HudScreen.textPaint.setValue(layoutId);
            }
            if (id == 2) {
                HudScreen.borderPaint.setValue(layoutId);
            }
            if (id == 3) {
                HudScreen.highlightPaint.setValue(layoutId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The character is found by a short id and a type byte. If none is found the handler returns
     * before reading the sprite list, and those bytes stay unread.
     */
    public static void handleEntityPath(Packet msg) {
        try {
            // Entity frame array.
            Character entity = Character.findCharacter((int) msg.getInputStream().readShort(), (byte) msg.getInputStream().readByte());
            if (entity == null) {
                return;
            }

            short[] sprites = new short[msg.getInputStream().readByte()];
            for (int i = 0; i < sprites.length; i++) {
                sprites[i] = msg.getInputStream().readShort();
            }

            entity.sprites = sprites;
            // A mount whose id equals the character's id gets the same sprite array along with the
            // character's current frameIndex.
            if (entity.mount != null && entity.mount.id == entity.id) {
                entity.mount.setFrames(entity.sprites, entity.frameIndex);
            }

            // While the side panel is the main screen, onClose is called on each of its children
            // after the sprites change.
            if (GameMain.mainScreen == GameMain.sidePanel) {
                for (int i = 0; i < GameMain.sidePanel.children.size(); i++) {
                    ((HudScreen) GameMain.sidePanel.children.get(i)).onClose();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The tagged byte 0x03 is sent only when PartyScreen.firstSlot is 0 or more. exitPending is
     * cleared in every case.
     */
    public static void resetPendingState() {
        // Reset pending dialog state.
        if (PartyScreen.firstSlot >= 0) {
            Network.getInstance().sendByteTagged((byte) 0x03);
        }
        DialogWidget.exitPending = false;
    }

    /**
     * The first byte is a state code. The menu is created on demand, the branch for the state
     * reads its extra fields, and setState gets the code for every value, including ones with no
     * branch.
     */
    public static void handleSettingsUpdate2(Packet msg) {
        try {
            byte palettesState = (byte) msg.getInputStream().readByte();
            if(ResultMenu.instance == null){
                ResultMenu.instance = new ResultMenu();
            }
            if(palettesState == 3){
                String t = msg.getInputStream().readUTF();
                byte mode = msg.getInputStream().readByte();
                RemotePlayer tmpList = new RemotePlayer((short) 0, (byte) 0, t, 0, 0);
                tmpList.mode = mode;
                ResultMenu menu = ResultMenu.instance;
                menu.otherPlayer = tmpList;
                // Sets the other player's display indices for modes 1–5; any other mode keeps the
                // constructor defaults. In every case variant is 0 and stepValue is -1, altIndex
                // is fromIndex + 2 and sideIndex is fromIndex + 3. Example: mode 3 gives fromIndex
                // 28, altIndex 30, sideIndex 31 and iconIndex 180.
                switch(menu.otherPlayer.mode){
                    case 1:
                        menu.otherPlayer.variant = 0;
                        menu.otherPlayer.fromIndex = 1;
                        menu.otherPlayer.stepValue = -1;
                        menu.otherPlayer.altIndex = 3;
                        menu.otherPlayer.sideIndex = 4;
                        menu.otherPlayer.iconIndex = -1;
                        break;
                    case 2: menu.otherPlayer.variant = 0;
                        menu.otherPlayer.fromIndex = 24;
                        menu.otherPlayer.stepValue = -1;
                        menu.otherPlayer.altIndex = 26;
                        menu.otherPlayer.sideIndex = 27;
                        menu.otherPlayer.iconIndex = 5;
                        break;
                    case 3: menu.otherPlayer.variant = 0;
                        menu.otherPlayer.fromIndex = 28;
                        menu.otherPlayer.stepValue = -1;
                        menu.otherPlayer.altIndex = 30;
                        menu.otherPlayer.sideIndex = 31;
                        menu.otherPlayer.iconIndex = 180;
                        break;
                    case 4: menu.otherPlayer.variant = 0;
                        menu.otherPlayer.fromIndex = 32;
                        menu.otherPlayer.stepValue = -1;
                        menu.otherPlayer.altIndex = 34;
                        menu.otherPlayer.sideIndex = 35;
                        menu.otherPlayer.iconIndex = 6;
                        break;
                    case 5: menu.otherPlayer.variant = 0;
                        menu.otherPlayer.fromIndex = 36;
                        menu.otherPlayer.stepValue = -1;
                        menu.otherPlayer.altIndex = 38;
                        menu.otherPlayer.sideIndex = 39;
                        menu.otherPlayer.iconIndex = 7;
                        break;
                }
            }else if(palettesState == 4){
                // A byte of 0 sets leftHit; any other value sets rightHit. A flag is only set
                // here, never cleared.
                byte i = msg.getInputStream().readByte();
                if(i == 0){
                    ResultMenu.instance.leftHit = true;
                }else{
                    ResultMenu.instance.rightHit = true;
                }
            }else if(palettesState == 6){
                String t = msg.getInputStream().readUTF();
                ResultMenu.instance.setMessage(t);
            }else if(palettesState == 0){
                // State 0 carries a short score. States 3, 4 and 6 carry the fields read above,
                // and other states carry no extra data.
                ResultMenu.instance.score = msg.getInputStream().readShort();
            }
            ResultMenu.instance.setState(palettesState);
        } catch (Exception e) {
        }
    }

    public static void handleEntityName(Packet msg) {
        try {
            // The lookup always uses type 2, so the short must be the id of a type-2 character. An
            // unknown id leaves the name string unread.
            Character entity = Character.findCharacter((short) msg.getInputStream().readShort(), (byte) 2);
            if (entity == null) {
                return;
            }
            entity.description = msg.getInputStream().readUTF();
        } catch (Exception ex) {
        }
    }

    public static void handleChatMessage(Packet msg) {
        try {
            String s = msg.getInputStream().readUTF();
            // Wraps the text in a FloatingLabel at (0, 0) with the value 7 and passes it to
            // DialogWidget.showLabel.
            DialogWidget.showLabel(new FloatingLabel(s, 0, 0, 7));
        } catch (Exception ex) {
        }
    }

    public static void handleInventoryUpdate(Packet msg) {
        try {
            // Rebuilds the local player's skill list.
            Hero.bonusAccum = 0;
            GameView.localPlayer.skillList.clear();
            byte count = (byte) msg.getInputStream().readByte();

            for (int i = 0; i < count; i++) {
                // Each entry is a kind byte followed by a short id. When more than one entry has
                // kind 25, the last one's id ends up in bonusAccum.
                ActionDef skill = new ActionDef((byte) msg.getInputStream().readByte(),
                        (short) msg.getInputStream().readShort());
                GameView.localPlayer.skillList.add(skill);
                if (skill.kind == 25) {
                    Hero.bonusAccum = (short) skill.id;
                }
            }

            // If a read fails partway, the exception jumps past this call, leaving a partial list
            // and a bonus that was not recomputed.
            Hero.updateBonus();
        } catch (Exception ex) {
        }
    }

    public static void handleStatsUpdate(Packet msg) {
        try {
            // Energy and two offsets of the local player.
            GameView.localPlayer.energy = msg.getInputStream().readInt();
            GameView.localPlayer.offsets[0] = msg.getInputStream().readInt();
            GameView.localPlayer.offsets[1] = msg.getInputStream().readInt();
        } catch (Exception ex) {
        }
    }

    public static void handleItemUpdate(Packet msg) {
        try {
            byte result = (byte) msg.getInputStream().readByte();
            // Every result except 0 needs an open craft slot. With none open, the handler returns
            // before reading any more bytes.
            if (result != 0 && ActionSlot.instance65 == null) {
                return;
            }

            if (result == 0) {
                // open craft panel
                byte mode = (byte) msg.getInputStream().readByte();
                // Result 0 always builds a new slot with the mode byte and attaches it to the HUD,
                // replacing any earlier instance.
                ActionSlot.instance65 = new ActionSlot(mode);
                ActionSlot.instance65.attachTo(GameMain.hud);
                return;
            }

            if (result == 1) {
                // select item
                short itemTypeId = (short) msg.getInputStream().readShort();
                byte rule = (byte) msg.getInputStream().readByte();
                byte index = 0;

                // Chooses which CraftWindow slot to fill: 1 for slot types 1, 10 and 11 unless
                // rule is 3, otherwise 0. Example: slot type 10 with rule 2 gives 1; with rule 3
                // it gives 0.
                if((ActionSlot.instance65.slotType == 1
                || ActionSlot.instance65.slotType == 10
                || ActionSlot.instance65.slotType == 11) && rule != 3){
                    index = 1;
                }
                // This short is read before the inventory lookup, so it is consumed even when no
                // item is found.
                short itemId = (short) msg.getInputStream().readShort();
                // The item is found in Hero.inventoryA by rule and type id. If none matches, the
                // slot is left as it was but the highlight is still refreshed.
                Item tradeItem = Item.findByKindAndId(rule, itemTypeId, Hero.inventoryA);
                if (tradeItem != null) {
                    byte cat = (byte) tradeItem.category;
                    // Rule 3 keeps the inventory item's category; every other rule forces category
                    // 5. The packet's short replaces the copied item's fourth constructor value,
                    // and extraHeight is copied from the inventory item.
                    if (rule != 3) {
                        cat = 5;
                    }
                    Item newItem = new Item(rule, tradeItem.typeId, tradeItem.itemId, itemId, cat, tradeItem.enhanceLevel);
                    newItem.extraHeight = tradeItem.extraHeight;
                    CraftWindow.slotItems[index] = newItem;
                }

                ActionSlot.instance65.refreshHighlight();
                return;
            }

            if (result == 2) {
                // remove item
                short itemTypeId = (short) msg.getInputStream().readShort();
                byte rule = (byte) msg.getInputStream().readByte();
                // Clears every slot whose item matches both the type id and the rule, not just the
                // first one.
                for (int i = 0; i < CraftWindow.slotItems.length; i++) {
                    if (CraftWindow.slotItems[i] != null && CraftWindow.slotItems[i].typeId == itemTypeId && (CraftWindow.slotItems[i].kind == rule)) {
                        CraftWindow.slotItems[i] = null;
                    }
                }
                return;
            }

            if (result == 3) {
                String s = (String) msg.getInputStream().readUTF();
                GameMain.showMessage(s);
                return;
            }

            // Results 4, 6, 7 and 25 share one pattern: read a text, call consumeMaterials, store
            // the text and set phase 1.
            if (result == 4) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                ActionSlot.instance65.phase = 1;
                return;
            }

            if (result == 5) {
                String sss = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                // The first short after the text is read and dropped so the next fields line up.
                msg.getInputStream().readShort();
                short itemTypeId = (short) msg.getInputStream().readShort();
                short qty = (short) msg.getInputStream().readShort();
                byte rule = (byte) msg.getInputStream().readByte();
                Item tradeItem = Item.findByKindAndId(rule, itemTypeId, Hero.inventoryA);
                // The result goes into slot 1 only when the item is found and the quantity is
                // positive, and it is marked selectable. The text and phase 1 are set either way.
                if (tradeItem != null && qty > 0) {
                    Item newItem = new Item(rule, tradeItem.typeId, tradeItem.itemId, qty, tradeItem.category, tradeItem.enhanceLevel);

                    newItem.isSelectable = true;
                    CraftWindow.slotItems[1] = newItem;
                }
                ActionSlot.instance65.pendingText = sss;
                ActionSlot.instance65.phase = 1;
                return;
            }

            if (result == 6) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                ActionSlot.instance65.phase = 1;
                return;
            }
            if (result == 7) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                ActionSlot.instance65.phase = 1;
                return;
            }

            // All four results read a text and consume materials. 20 and 22 set phase 1; 21 and 23
            // set phase 3.
            if (result == 20 || result == 21 || result == 22 || result == 23) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                if (result == 20 || result == 22) {
                    ActionSlot.instance65.phase = 1;
                } else {
                    ActionSlot.instance65.phase = 3;
                }
                return;
            }

            if (result == 25) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                ActionSlot.instance65.phase = 1;
                return;
            }
            // Result 28 fills slot 0 and 29 fills slot 1, with the same category rule as result 1
            // but without copying extraHeight. The percent byte is stored even when no inventory
            // item matches.
            if (result == 28 || result == 29) {
                byte progSlot = 0;
                if (result == 29) {
                    progSlot = 1;
                }

                short itemTypeId = (short) msg.getInputStream().readShort();
                byte rule = (byte) msg.getInputStream().readByte();
                short itemId = (short) msg.getInputStream().readShort();

                byte percent = (byte) msg.getInputStream().readByte();
                Item tradeItem = Item.findByKindAndId(rule, itemTypeId, Hero.inventoryA);
                if (tradeItem != null) {
                    byte cat = (byte) tradeItem.category;
                    if (rule != 3) {
                        cat = 5;
                    }
                    Item newItem = new Item(rule, tradeItem.typeId, tradeItem.itemId, itemId, cat, tradeItem.enhanceLevel);
                    CraftWindow.slotItems[progSlot] = newItem;
                }

                ActionSlot.instance65.percent = percent;
                return;
            }
            if (result == 25) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                ActionSlot.instance65.phase = 1;
                return;
            }
            // Result 30 sets phase 3 and result 27 sets phase 1.
            if (result == 27 || result == 30) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                if(result == 30){
                    ActionSlot.instance65.phase = 3;
                }else{
                    ActionSlot.instance65.phase = 1;
                }
                return;
            }
            // Reads the target id after the text and before consumeMaterials, matching the wire
            // order of a string followed by a short.
            if (result == 31) {
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.targetId = msg.getInputStream().readShort();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                ActionSlot.instance65.phase = 1;
                return;
            }
            // Result 32 sets phase 3. Results with no branch here are read up to the result byte
            // only and change nothing.
            if(result == 32){
                String s = (String) msg.getInputStream().readUTF();
                ActionSlot.instance65.consumeMaterials();
                ActionSlot.instance65.pendingText = s;
                ActionSlot.instance65.phase = 3;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleSystemMessage(Packet packet) {
        try{
            // Java evaluates arguments from left to right, so the text is read before the short,
            // matching the wire order.
            GameMain.showTimedNotice((String) packet.getInputStream().readUTF(),
                    true, (short) packet.getInputStream().readShort(), null);
        } catch (Exception e) {
        }
    }

    public static void handleDisplaySettings(Packet msg) {
        try {
            // Wall and floor modes of the map.
            MapRegion.wallMode = (byte) msg.getInputStream().readByte();
            MapRegion.floorMode = (byte) msg.getInputStream().readByte();
        } catch (Exception ex) {
        }
    }

    public static void handleEntityStat(Packet msg) {
        try {
            // Only sub-type 1 is handled. Any other first byte returns before the id, type and
            // value are read.
            if ((byte) msg.getInputStream().readByte() != 1) {
                return;
            }
            short entityId = (short) msg.getInputStream().readShort();
            byte type = (byte) msg.getInputStream().readByte();

            int damage = (int) msg.getInputStream().readInt();
            Character entity = Character.findCharacter((int) entityId, (byte) type);
            if (entity == null) {
                return;
            } else {
                // A hit on the local player while moveMode is 0 raises it to 1, which also stops
                // sendKeepAlive from sending.
                if (entity == GameView.localPlayer && Hero.moveMode == 0) {
                    Hero.moveMode = 1;
                }
                entity.hitValue = damage;
                // The value and the time of the last tick are stored together, so each hit is
                // tagged with the moment it arrived.
                entity.hitTime = GameMain.lastTickMillis;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
