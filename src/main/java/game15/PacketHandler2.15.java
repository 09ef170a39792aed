/*
 * Decodes several kinds of server packets and applies them to the client's shared static state:
 * player and group info, list panels, entity pages and board screens, map ID tables, the camera
 * viewport and per-character effects. Each reader takes a Packet and reads a leading sub-type byte
 * from its input stream. It then reads that sub-type's fields in a fixed order, so each read must
 * match the sender's field order exactly. Results go into static fields of other classes, or into
 * new panels attached to GameMain.hud. Read errors are caught inside each reader, and any state
 * already written stays as it is.
 */
package game15;

/**
 * The readers use no PanelRenderer members. readPlayerUpdate is an instance method and the rest
 * are static, so a caller needs an instance only for the player update path.
 */
public final class PacketHandler2 extends PanelRenderer {

    /**
     * None of the packet readers in this class read or write the static fields below. Only clears
     * touches them, returning each to zero, false or null.
     */
    public static boolean active;
    private static short entryCounter;
    private static short dialogId;
    private static short itemId;
    public static int amount;
    private static byte[] byteBuffer;
    public static short pendingSlot;
    public static ListEntry[] entries;
    private static short fromSlot;
    private static short selectedSlot;
    public static byte mode;
    public static int cooldown;
    public static byte status;
    public static String pendingText;

    /**
     * 解析玩家状态包
     * Parse player state packet; the first byte selects the sub-type.
     */
    public final void readPlayerUpdate(Packet packet) {
        // One try covers the whole dispatch. If a read fails partway through a packet, parsing
        // stops there, the exception is printed, and fields assigned before the failure keep their
        // new values.
        try {
            // The sub-type byte selects one branch of the if-chain. Values with no branch reach
            // the final else and are ignored without reading further.
            byte readByte = packet.getInputStream().readByte();
            if (readByte == 3) {
                ObjectList vector = new ObjectList();
                byte b = packet.getInputStream().readByte();
                // Player.levelNo is stored before the zero check. A value of 0 still records level
                // 0, but no info rows are built and the info panel is left unchanged.
                Player.levelNo = b;
                if (b != 0) {
                    // The title row depends on the byte. With 2 it is the title label plus the
                    // disciple label, with 1 it is the title label plus the support role label,
                    // and any other nonzero value gives an empty string.
                    String str = b == 2 ? new StringBuffer(String.valueOf(GameStrings.titleLabel)).append(GameStrings.discipleLabel).toString() : b == 1 ? new StringBuffer(String.valueOf(GameStrings.titleLabel)).append(GameStrings.supportRoleLabel).toString() : "";
                    vector.add(new ItemStack(str, 0));
                    byte b2 = packet.getInputStream().readByte();
                    // The second byte is passed as the ItemStack's second argument next to the
                    // sudo label. The other rows in this list pass 0.
                    vector.add(new ItemStack(GameStrings.sudoLabel, b2));
                    short readShort = packet.getInputStream().readShort();
                    short readShort2 = packet.getInputStream().readShort();
                    new StringBuffer("Read SUDO lvExp = ").append((int) readShort).append(" exp = ").append((int) readShort2);
                    vector.add(new ItemStack(GameStrings.personalMasteryLabel, 0));
                    // The level row joins the label with the first short. For example, readShort
                    // 12 yields the levelLabel text followed by ": 12".
                    vector.add(new ItemStack(new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(": ").append((int) readShort).toString(), 0));
                    // The second short is not added to the rows. It goes into
                    // ShopPanel2.instance.selectedItem, so that instance must already exist.
                    ShopPanel2.instance.selectedItem = readShort2;

                    // readByte is signed, so a count byte of 200 reads as -56 and the loop adds no
                    // extra rows. Each counted row is one UTF string with value 0.
                    byte readByte2 = packet.getInputStream().readByte();
                    for (int i = 0; i < readByte2; i++) {
                        String readUTF = packet.getInputStream().readUTF();
                        vector.add(new ItemStack(readUTF, 0));
                    }
                    // The rows are installed before resizeScroll so the scroll range is computed
                    // from the new list. Only after that is the info panel attached to the HUD.
                    ShopPanel2.infoItems = vector;
                    ShopPanel2.instance.resizeScroll();
                    GameMain.infoPanel.attach(GameMain.hud);
                    return;
                }
                return;
            } else if (readByte == 2) {
                // For the roster sub-type, each entry has a fixed layout: label UTF, title UTF,
                // three crop shorts, lastState byte, slot short, detail UTF and state byte.
                ObjectList vector2 = new ObjectList();
                byte readByte3 = packet.getInputStream().readByte();
                for (int j = 0; j < readByte3; j++) {
                    ChatEntry elemData = new ChatEntry(-1);
                    String readUTF2 = packet.getInputStream().readUTF();
                    String readUTF3 = packet.getInputStream().readUTF();
                    short readShort3 = packet.getInputStream().readShort();
                    short readShort4 = packet.getInputStream().readShort();
                    short readShort5 = packet.getInputStream().readShort();
                    elemData.label = readUTF2;
                    elemData.title = readUTF3;
                    elemData.setCropRect(readShort3, readShort4, readShort5);
                    new StringBuffer("Read SUDO ").append(readUTF2).append(" ").append(readUTF3).append(" ").append((int) readShort3).append(" ").append((int) readShort4).append(" ").append((int) readShort5);
                    elemData.lastState = packet.getInputStream().readByte();
                    elemData.slot = packet.getInputStream().readShort();
                    elemData.detail = packet.getInputStream().readUTF();
                    elemData.state = packet.getInputStream().readByte();
                    vector2.add(elemData);
                    // compareTo returning 0 means an exact, case-sensitive name match. Only the
                    // local player's own row copies its lastState into Player.levelNo.
                    if (readUTF3.compareTo(GameScreen3.localPlayer.name) == 0) {
                        Player.levelNo = elemData.lastState;
                    }
                }
                // The whole roster list is replaced, not merged, so entries absent from this
                // packet disappear.
                RosterPanel.entries = vector2;
                return;
            } else if (readByte == 0) {
                if (GameScreen3.localPlayer.subInfo == null) {
                    // Java evaluates constructor arguments left to right, so the short is read
                    // before the UTF. This is the same order the update path below uses.
                    GameScreen3.localPlayer.subInfo = new PlayerInfo(packet.getInputStream().readShort(), packet.getInputStream().readUTF());
                    return;
                }
                GameScreen3.localPlayer.subInfo.itemId = packet.getInputStream().readShort();
                GameScreen3.localPlayer.subInfo.label = packet.getInputStream().readUTF();
                return;
            } else if (readByte == 1) {
                if (GameScreen3.localPlayer.subInfo == null) {
                    // Without subInfo, the body of this packet is left unread and a request with
                    // code 9 is sent instead. The same happens for sub-type 4.
                    PacketSender2.getInstance().sendSudoLike((byte) 9, "", 0, (byte) 0);
                    return;
                }
                String readUTF4 = packet.getInputStream().readUTF();
                byte readByte4 = packet.getInputStream().readByte();
                ChatEntry findItemByName;
                // The entry is looked up by name. A missing name leaves everything unchanged. A
                // found entry gets the flag byte, and if its title is the local player's name,
                // Player.rank is set too.
                if ((findItemByName = TabPanel.findItemByName(readUTF4)) != null) {
                    findItemByName.flags = readByte4;
                    if (findItemByName.title.compareTo(GameScreen3.localPlayer.name) == 0) {
                        Player.rank = readByte4;
                        return;
                    }
                    return;
                }
                return;
            } else if (readByte == 4) {
                if (GameScreen3.localPlayer.subInfo == null) {
                    PacketSender2.getInstance().sendSudoLike((byte) 9, "", 0, (byte) 0);
                    return;
                }
                // The first short goes to maxStack and the second to minLevel, which is the
                // reverse of the order the fields are assigned below. The five shorts after them
                // replace the skills array outright.
                short readShort6 = packet.getInputStream().readShort();
                short readShort7 = packet.getInputStream().readShort();
                short[] array = new short[5];
                for (int k = 0; k < 5; k++) {
                    array[k] = packet.getInputStream().readShort();
                }
                GameScreen3.localPlayer.subInfo.minLevel = readShort7;
                GameScreen3.localPlayer.subInfo.maxStack = readShort6;
                PlayerInfo subInfo = GameScreen3.localPlayer.subInfo;
                final short[] array2 = array;
                subInfo.skills = array2;
                return;
            } else if (readByte == 13) {
                final Character2 avatarByType;
                // If no character of this type is found, nothing more is read. Otherwise a short
                // is skipped, the rank byte is read, a Host is created if absent, and the trailing
                // short and UTF are read and discarded.
                if ((avatarByType = Character2.findByType(packet.getInputStream().readShort(), (byte) 0)) != null) {
                    packet.getInputStream().readShort();
                    byte rank = packet.getInputStream().readByte();
                    if (avatarByType.host == null) {
                        avatarByType.host = new Host((byte) 0);
                    }
                    if (avatarByType == GameScreen3.localPlayer) {
                        Player.rank = rank;
                    }
                    packet.getInputStream().readShort();
                    packet.getInputStream().readUTF();
                    return;
                }
                return;
            } else if (readByte == 8) {
                if (GameScreen3.localPlayer.subInfo != null && GameMain.hintPanel != null) {
                    // This appends one entry through readMessageEntry with mode 0, then flags
                    // messageTab as changed. It does nothing unless both subInfo and hintPanel
                    // exist.
                    readMessageEntry(packet, 0);
                    TabPanel hintPanel = GameMain.hintPanel;
                    hintPanel.markChanged(hintPanel.messageTab);
                    return;
                }
                return;
            } else if (readByte == 7) {
                // Arguments are evaluated left to right, so the int is read before the UTF. Both
                // are passed to showRequest with type 8 and the request label.
                ChatEntry.showRequest(packet.getInputStream().readInt(), (byte) 8, packet.getInputStream().readUTF(), GameStrings.requestLabel, 0, 0);
                return;
            } else if (readByte == 9) {
                if (GameScreen3.localPlayer.subInfo != null && GameMain.hintPanel != null) {
                    // The message list is cleared before the entries are read, so afterwards it
                    // holds only this packet's messages. A negative count short leaves it empty.
                    GameScreen3.localPlayer.subInfo.messages.clear();
                    short messageCount = packet.getInputStream().readShort();
                    for (int m = 0; m < messageCount; m++) {
                        readMessageEntry(packet, 0);
                    }
                    return;
                }
                return;
            } else if (readByte == 11) {
                if (GameScreen3.localPlayer.subInfo != null && GameMain.hintPanel != null) {
                    short selected = packet.getInputStream().readShort();
                    // The short is passed straight to messageTab.select as the new selection.
                    GameMain.hintPanel.messageTab.select(selected);
                    return;
                }
                return;
            } else if (readByte == 10) {
                Character2 character;
                // The matched character's host is dropped. If no character matches, character is
                // null and the screen reset below is skipped.
                if ((character = Character2.findByType(packet.getInputStream().readShort(), (byte) 0)) != null && character.host != null) {
                    character.host = null;
                }
                // The HUD is restored only when the local player lost its host while the info
                // panel is the current screen. In that case infoPanel is set to null and
                // Player.panelIndex to -1.
                if (character == GameScreen3.localPlayer && GameMain.currentScreen == GameMain.infoPanel) {
                    GameMain.hud.init();
                    GameMain.infoPanel = null;
                    Player.panelIndex = -1;
                    return;
                }
                return;
            } else if (readByte == 12) {
                if (GameScreen3.localPlayer.subInfo != null && GameMain.hintPanel != null) {
                    byte memberAction;
                    // Action 0 adds a member through readMemberEntry, and action 1 removes one by
                    // name. Any other action reads nothing more, but memberTab is still flagged as
                    // changed.
                    if ((memberAction = packet.getInputStream().readByte()) == 0) {
                        readMemberEntry(packet);
                    } else if (memberAction == 1) {
                        TabPanel.removeItemByName(packet.getInputStream().readUTF());
                    }
                    TabPanel hintPanel = GameMain.hintPanel;
                    hintPanel.markChanged(hintPanel.memberTab);
                    return;
                }
                return;
            } else if (readByte == 13) {
                // never reached: sub-type 13 is handled above
                int readInt = packet.getInputStream().readInt();
                GameState.counter.setValue(readInt);
                int readInt2 = packet.getInputStream().readInt();
                ChatEntry ownEntry;
                if ((ownEntry = TabPanel.findItemByName(GameScreen3.localPlayer.displayName)) != null) {
                    ownEntry.points = readInt2;
                    return;
                }
                return;
            } else if (readByte == 14) {
                if (GameScreen3.localPlayer.subInfo != null && GameMain.hintPanel != null) {
                    String notice = packet.getInputStream().readUTF();
                    // The notice is stored on subInfo and also laid out in noticeTab at a width
                    // six less than the tab's own width.
                    GameScreen3.localPlayer.subInfo.notice = notice;
                    GameMain.hintPanel.noticeTab.setText(notice, GameMain.hintPanel.noticeTab.width - 6);
                    TabPanel hintPanel = GameMain.hintPanel;
                    hintPanel.markChanged(hintPanel.noticeTab);
                    return;
                }
                return;
            } else if (readByte == 15) {
                // All five shorts are always read, even when fewer effect slots exist. With three
                // slots, the last two values are dropped. With more than five slots, the slots
                // past index 4 keep their old values.
                short[] array5 = new short[5];
                for (int l = 0; l < 5; l++) {
                    array5[l] = packet.getInputStream().readShort();
                }
                for (int n5 = 0; n5 < Player.effectSlots.length; n5++) {
                    final ImageLoader2 imageLoader2 = Player.effectSlots[n5];
                    if (n5 < 5) {
                        imageLoader2.value = array5[n5];
                    }
                }
                return;
            } else if (readByte == 16) {
                if (GameScreen3.localPlayer.subInfo == null) {
                    return;
                }
                // Sub-types 16 and 17 return without reading anything when subInfo is missing. The
                // bytes that follow stay in the stream.
                GameScreen3.localPlayer.subInfo.rarity = packet.getInputStream().readByte();
                GameScreen3.localPlayer.subInfo.maxHealth = packet.getInputStream().readInt();
                return;
            } else if (readByte == 17) {
                if (GameScreen3.localPlayer.subInfo == null) {
                    return;
                }
                GameScreen3.localPlayer.subInfo.count = packet.getInputStream().readInt();
                GameScreen3.localPlayer.subInfo.cooldown = packet.getInputStream().readInt();
                return;
            } else if (readByte == 19) {
                // The shop update is handed to onShopUpdate, which reads the rest of this packet.
                onShopUpdate(packet);
                return;
            } else if (readByte == 20) {
                if (GameScreen3.localPlayer.subInfo == null || GameMain.hintPanel == null) {
                    return;
                }
                // The skill list is cleared. Entries are then read in mode 1 until the stream
                // reports no bytes available, so each readMessageEntry call must consume input for
                // the loop to end.
                GameMain.hintPanel.skillTab.content.clear();
                for (; packet.getInputStream().available() > 0; readMessageEntry(packet, 1)) {
                }
                GameMain.hintPanel.markChanged(GameMain.hintPanel.skillTab);
                return;
            } else {
                if (readByte != 21) {
                    return;
                }
                String readUTF6 = packet.getInputStream().readUTF();
                // When the submenu is the current screen, the HUD is reinitialised before the
                // message is shown.
                if (GameMain.currentScreen == GameMain.subMenu) {
                    GameMain.hud.init();
                }
                GameMain.showMessage(readUTF6);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 读取列表包
     * Read list panel packet
     *
     * subType 0 = 全量，2 = 数值更新
     * subType 0 = full list, 2 = value update
     */
    public static void readInventory(Packet packet) {
        try {
            // Sub-type 0 builds a new list panel. Sub-type 2 updates one value on the panel
            // already built, and other values are ignored.
            byte readByte = packet.getInputStream().readByte();
            if (readByte == 0) {
                byte readByte2 = packet.getInputStream().readByte();
                ObjectList vector = new ObjectList();
                // Each entry is laid out as an id short, an int value, a label-count byte, and
                // then that many labels. The entry's ChatEntry id is its position i in the packet.
                for (int i = 0; i < readByte2; i++) {
                    short readShort = packet.getInputStream().readShort();
                    int readInt = packet.getInputStream().readInt();
                    ChatEntry elemData = new ChatEntry(i);
                    byte b = packet.getInputStream().readByte();
                    // The id short, the constant 1 and the label count are passed to
                    // ScrollingList. The int is stored afterwards as its x.
                    elemData.target = new ScrollingList(readShort, (byte)1, b);
                    elemData.target.x = readInt;
                    ObjectList vector2 = new ObjectList();
                    for (int j = 0; j < b; j++) {
                        // Each label's arguments are read left to right: UTF text, byte, short,
                        // short, byte. A count byte above 127 reads as negative and gives no
                        // labels.
                        vector2.add(new TextLabel(packet.getInputStream().readUTF(), packet.getInputStream().readByte(), packet.getInputStream().readShort(), packet.getInputStream().readShort(), packet.getInputStream().readByte()));
                    }
                    elemData.target.items = vector2;
                    vector.add(elemData);
                }
                // The previous ItemListPanel4 instance is replaced by a new one, which is attached
                // to the HUD.
                ItemListPanel4.instance = new ItemListPanel4(vector);
                ItemListPanel4.instance.attach(GameMain.hud);
                return;
            } else if (readByte == 2) {
                short readShort2 = packet.getInputStream().readShort();
                int readInt2 = packet.getInputStream().readInt();
                // This needs an instance left by an earlier sub-type 0 packet. Without one, the
                // call fails and the exception is printed.
                ItemListPanel4.instance.setValueById(readShort2, readInt2);
                return;
            } else {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 读取列表包
     * Read list panel packet
     *
     * subType 0 = 全量，2 = 高亮槽位
     * subType 0 = full list, 2 = highlight slot
     */
    public static void readShop(Packet packet) {
        try {
            byte readByte;
            if ((readByte = packet.getInputStream().readByte()) == 0) {
                // The leading int is passed to the panel constructor, not stored on any entry.
                int readInt = packet.getInputStream().readInt();
                byte readByte2 = packet.getInputStream().readByte();
                ObjectList vector = new ObjectList();
                for (int i = 0; i < readByte2; i++) {
                    // Unlike the inventory list, each entry's id comes from the packet as a byte.
                    // Its ScrollingList gets the int, the byte and the label-count short in that
                    // order.
                    byte readByte3 = packet.getInputStream().readByte();
                    ChatEntry elemData = new ChatEntry(readByte3);
                    int readInt2 = packet.getInputStream().readInt();
                    byte b = packet.getInputStream().readByte();
                    short readShort = packet.getInputStream().readShort();
                    elemData.target = new ScrollingList(readInt2, b, readShort);
                    ObjectList vector2 = new ObjectList();
                    for (int j = 0; j < readShort; j++) {
                        vector2.add(new TextLabel(packet.getInputStream().readUTF(), packet.getInputStream().readByte(), packet.getInputStream().readShort(), packet.getInputStream().readShort(), packet.getInputStream().readByte()));
                    }
                    elemData.target.items = vector2;
                    vector.add(elemData);
                }
                // ItemListPanel3.instance is replaced and attached. Sub-type 2 below depends on
                // this instance existing.
                ItemListPanel3.instance = new ItemListPanel3(vector, readInt);
                ItemListPanel3.instance.attach(GameMain.hud);
                return;
            } else if (readByte == 2) {
                byte b2 = packet.getInputStream().readByte();
                // The slot byte is passed to highlightSlot on the current instance.
                ItemListPanel3.instance.highlightSlot(b2);
                return;
            } else {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 读取实体/角色列表包
     * Read entity/character list packet
     *
     * subType:
     *   0, 3 = ItemPageScreen 实体列表 / entity list page
     *   1, 4, 5 = BoardScreen 单个实体 / board screen for one entity
     */
    public static void readEntityUpdate(Packet packet) {
        try {
            byte readByte = packet.getInputStream().readByte();
            // One shared list collects entries for both page sub-types, 0 and 3.
            ObjectList vector = new ObjectList();
            switch (readByte) {
                case 0: {
                    short readShort = packet.getInputStream().readShort();
                    for (int i = 0; i < readShort; i++) {
                        ChatEntry elemData;
                        (elemData = readPlayerEntry(packet)).state = packet.getInputStream().readByte();
                        if (elemData != null) {
                            vector.add(elemData);
                        }
                    }
                    ItemPageScreen.instance = new ItemPageScreen(readByte, vector);
                    ItemPageScreen.instance.attach(GameMain.hud);
                    // dirty is cleared only after the new page is attached.
                    ItemPageScreen.instance.dirty = false;
                    return;
                }
                case 1:
                case 4:
                case 5: {
                    try {
                        // The board layout is id short, name UTF, exp int, cloth short, hat short,
                        // face short, style-count byte, then that many style shorts. Here the name
                        // comes before exp, which is the reverse of readPlayerEntry.
                        short readShort3 = packet.getInputStream().readShort();
                        ChatEntry elemData3;
                        (elemData3 = new ChatEntry(readShort3)).owner = new Character2();
                        elemData3.owner.name = packet.getInputStream().readUTF();
                        elemData3.owner.exp = packet.getInputStream().readInt();
                        elemData3.owner.clothId = packet.getInputStream().readShort();
                        short hatId = packet.getInputStream().readShort();
                        short faceId = packet.getInputStream().readShort();
                        byte styleCount;
                        short[] styleIds = new short[styleCount = packet.getInputStream().readByte()];
                        for (byte b8 = 0; b8 < styleCount; b8++) {
                            styleIds[b8] = packet.getInputStream().readShort();
                        }
                        // Style indices 1, 3, 5 and 0 are used, so at least six style ids are
                        // needed. With a count of 4, styleIds[5] throws, the inner catch prints
                        // it, and no board screen is built.
                        short frameE = styleIds[1];
                        short frameA = styleIds[3];
                        short frameB = styleIds[5];
                        short frameC = styleIds[0];
                        ChatEntry chatEntry = elemData3;
                        if (elemData3.owner == null) {
                            chatEntry.owner = new Character2();
                        }
                        chatEntry.owner.setHatId(hatId);
                        chatEntry.owner.setFaceId(faceId);
                        chatEntry.owner.frameE = frameE;
                        chatEntry.owner.frameA = frameA;
                        chatEntry.owner.frameB = frameB;
                        chatEntry.owner.frameC = frameC;
                        // Sub-types 4 and 5 add an alignment byte, and 5 also adds a font style
                        // byte. Sub-type 1 has neither.
                        if (readByte == 4 || readByte == 5) {
                            elemData3.alignment = packet.getInputStream().readByte();
                        }
                        if (readByte == 5) {
                            elemData3.fontStyle = packet.getInputStream().readByte();
                        }
                        // The BoardScreen is attached to the HUD without a reference being kept
                        // here.
                        new BoardScreen(readByte, elemData3).attach(GameMain.hud);
                        return;
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                        break;
                    }
                }
                case 3: {
                    short readShort2 = packet.getInputStream().readShort();
                    for (int i = 0; i < readShort2; ++i) {
                        final ChatEntry elemData2;
                        (elemData2 = readPlayerEntry(packet)).note = packet.getInputStream().readUTF();
                        elemData2.alignment = packet.getInputStream().readByte();
                        elemData2.fontStyle = packet.getInputStream().readByte();
                        if (elemData2 != null) {
                            vector.add(elemData2);
                        }
                    }
                    ItemPageScreen.instance = new ItemPageScreen(readByte, vector);
                    ItemPageScreen.instance.attach(GameMain.hud);
                    ItemPageScreen.instance.dirty = false;
                    return;
                }
                default: {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads one common player entry: id short, title UTF, exp int, owner name UTF, cloth short,
     * then three shorts that go to frameF, frameD and frameE. A title equal to the local player's
     * name marks the entry hidden. If a read fails, the exception is printed and the partly filled
     * entry is returned. If the first read fails, null is returned.
     */
    private static ChatEntry readPlayerEntry(Packet packet) {
        ChatEntry elemData = null;
        try {
            short readShort;
            (elemData = new ChatEntry(readShort = packet.getInputStream().readShort())).title = packet.getInputStream().readUTF();
            if (elemData.title.compareTo(GameScreen3.localPlayer.name) == 0) {
                elemData.hidden = true;
            }
            if (elemData.owner == null) {
                elemData.owner = new Character2();
            }
            elemData.owner.exp = packet.getInputStream().readInt();
            elemData.owner.name = packet.getInputStream().readUTF();
            elemData.owner.clothId = packet.getInputStream().readShort();
            short readShort2 = packet.getInputStream().readShort();
            short readShort3 = packet.getInputStream().readShort();
            short readShort4 = packet.getInputStream().readShort();
            final ChatEntry entry = elemData;
            if (elemData.owner == null) {
                entry.owner = new Character2();
            }
            entry.owner.frameF = readShort2;
            entry.owner.frameD = readShort3;
            entry.owner.frameE = readShort4;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return elemData;
    }

    /**
     * 读取地图元素 ID 表包
     * Read map element ID table packet; the first byte selects which tables follow.
     */
    public static void readMapTiles(Packet packet) {
        try {
            // Each sub-type replaces whole static ID arrays rather than editing them. The catch
            // below swallows errors silently.
            switch (packet.getInputStream().readByte()) {
                case 0: {
                    final short readShort;
                    // A count of zero or less leaves the previous nearbyIds array in place.
                    // Sub-type 3 treats extraIds the same way.
                    if ((readShort = packet.getInputStream().readShort()) > 0) {
                        Character2.nearbyIds = new short[readShort];
                        for (int i = 0; i < readShort; i++) {
                            Character2.nearbyIds[i] = packet.getInputStream().readShort();
                        }
                        return;
                    }
                    return;
                }
                case 1: {
                    final short readShort2;
                    // Sub-types 1 and 2 replace their arrays unconditionally, so a count of 0
                    // installs an empty array. A negative count throws before that array is
                    // replaced, but arrays already replaced earlier in the same packet stay new.
                    ItemTemplate.spriteIds = new short[readShort2 = packet.getInputStream().readShort()];
                    for (int j = 0; j < readShort2; j++) {
                        ItemTemplate.spriteIds[j] = packet.getInputStream().readShort();
                    }
                    final short readShort3;
                    ItemTemplate.spriteIdsAlt = new short[readShort3 = packet.getInputStream().readShort()];
                    for (int k = 0; k < readShort3; k++) {
                        ItemTemplate.spriteIdsAlt[k] = packet.getInputStream().readShort();
                    }
                    return;
                }
                case 2: {
                    final short readShort4;
                    // The three tables are read back to back in this order: decoration, passed,
                    // entering. Each is a count short followed by that many shorts.
                    Character2.decorationIds = new short[readShort4 = packet.getInputStream().readShort()];
                    for (int l = 0; l < readShort4; l++) {
                        Character2.decorationIds[l] = packet.getInputStream().readShort();
                    }
                    final short readShort5;
                    Character2.passedIds = new short[readShort5 = packet.getInputStream().readShort()];
                    for (int n = 0; n < readShort5; n++) {
                        Character2.passedIds[n] = packet.getInputStream().readShort();
                    }
                    final short readShort6;
                    Character2.enteringIds = new short[readShort6 = packet.getInputStream().readShort()];
                    for (int n2 = 0; n2 < readShort6; n2++) {
                        Character2.enteringIds[n2] = packet.getInputStream().readShort();
                    }
                    return;
                }
                case 3: {
                    final short readShort7;
                    if ((readShort7 = packet.getInputStream().readShort()) > 0) {
                        Character2.extraIds = new short[readShort7];
                        for (int n3 = 0; n3 < readShort7; n3++) {
                            Character2.extraIds[n3] = packet.getInputStream().readShort();
                        }
                        return;
                    }
                    return;
                }
                default: {
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * 读取视口包
     * Read viewport packet
     *
     * subType 0 = 服务器驱动视口更新 / server-driven viewport update
     * subType 1 = 忽略 / ignored
     */
    public static void readViewport(Packet packet) {
        try {
            switch (packet.getInputStream().readByte()) {
                case 0: {
                    // Clipping is switched off before the camera fields are read. It is switched
                    // back on only when the focus point is exactly (0,0). If a read fails partway,
                    // clipping stays off and the camera is left partly updated.
                    GameMain.hud.clipEnabled = false;
                    GameMain.hud.camX = packet.getInputStream().readShort();
                    GameMain.hud.camY = packet.getInputStream().readShort();
                    GameMain.hud.focusX = packet.getInputStream().readShort();
                    GameMain.hud.focusY = packet.getInputStream().readShort();
                    // The int after the four shorts is stored as viewTag.
                    GameMain.hud.viewTag = packet.getInputStream().readInt();
                    if (GameMain.hud.focusX == 0 && GameMain.hud.focusY == 0) {
                        GameMain.hud.clipEnabled = true;
                        return;
                    }
                    return;
                }
                case 1: {
                    return;
                }
                default: {
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * 读取特效包
     * Read effect packet
     *
     * subType:
     *   0 = 字节数组，解析为特效 / parse bytes as effect
     *   1 = 替换角色上的特效 / replace effect on a character
     *   2 = 移除角色上的特效 / remove effect from a character
     */
    public static void readItemLayers(Packet packet) {
        try {
            switch (packet.getInputStream().readByte()) {
                case 0: {
                    // Sub-type 0 sizes the buffer from the bytes still available and passes them
                    // to parseEffectFile.
                    final byte[] array15 = new byte[packet.getInputStream().available()];
                    packet.getInputStream().read(array15);
                    EffectPlayer.parseEffectFile(array15);
                    return;
                }
                case 1: {
                    // The layout is character id short, effect id short, int, byte, byte. All five
                    // fields are read before the lookup, so a missing character consumes them and
                    // changes nothing.
                    final short readShort = packet.getInputStream().readShort();
                    final short readShort2 = packet.getInputStream().readShort();
                    final int readInt = packet.getInputStream().readInt();
                    final byte readByte = packet.getInputStream().readByte();
                    final byte readByte2 = packet.getInputStream().readByte();
                    final Character2 findCharacter;
                    if ((findCharacter = GameScreen3.findCharacter(readShort)) != null) {
                        final short n = readShort2;
                        final byte b = readByte2;
                        final int n2 = readInt;
                        final byte b2 = readByte;
                        final Character2 character = findCharacter;
                        // Entries with the same effect id are removed before the new EffectPlayer
                        // is appended. Its constructor gets the effect id, the int, and the two
                        // bytes in the order they were read.
                        for (int i = 0; i < character.effectList.size(); ++i) {
                            final EffectPlayer effectPlayer;
                            if ((effectPlayer = (EffectPlayer) character.effectList.get(i)) != null && effectPlayer.effectId == n) {
                                character.effectList.removeAt(i);
                            }
                        }
                        final EffectPlayer effectPlayer2 = new EffectPlayer(n, n2, b2, b);
                        character.effectList.add(effectPlayer2);
                        return;
                    }
                    return;
                }
                case 2: {
                    final short readShort3 = packet.getInputStream().readShort();
                    final short readShort4 = packet.getInputStream().readShort();
                    final Character2 findCharacter2;
                    if ((findCharacter2 = GameScreen3.findCharacter(readShort3)) != null) {
                        final short n4 = readShort4;
                        final Character2 character3 = findCharacter2;
                        // Sub-type 2 only removes entries with the given effect id, and adds
                        // nothing.
                        for (int k = 0; k < character3.effectList.size(); ++k) {
                            final EffectPlayer effectPlayer4;
                            if ((effectPlayer4 = (EffectPlayer) character3.effectList.get(k)) != null && effectPlayer4.effectId == n4) {
                                character3.effectList.removeAt(k);
                            }
                        }
                        return;
                    }
                    return;
                }
                default: {}
            }
        } catch (Exception ex) {
        }
    }

    public static void clears() {
        PacketHandler2.active = false;
        // The chained assignment sets amount to 0 first. That 0 is then cast to short for itemId,
        // dialogId and entryCounter in turn.
        PacketHandler2.entryCounter = (short)(PacketHandler2.dialogId = (short)(PacketHandler2.itemId = (short)(PacketHandler2.amount = 0)));
        PacketHandler2.byteBuffer = null;
        PacketHandler2.entries = null;
        // pendingSlot, fromSlot and selectedSlot are all set to 0 in one chain. The same is done
        // for mode and status below.
        PacketHandler2.pendingSlot = (PacketHandler2.fromSlot = (PacketHandler2.selectedSlot = 0));
        PacketHandler2.mode = (PacketHandler2.status = 0);
        PacketHandler2.cooldown = 0;
        PacketHandler2.pendingText = null;
    }
}
