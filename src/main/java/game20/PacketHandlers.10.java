/*
 * Turns incoming server packets into client-side state. Each handler reads fields from the
 * packet's data input in a fixed order and writes them into static state held by classes such as
 * ActionSlot, TradeWindow, DialogScreen, WorldScene and MainCanvas. Reads are positional, so the
 * read order must match the sender's field order exactly: one skipped or extra read shifts every
 * later value. Every handler that takes a Packet wraps its reads in a try block, so a short packet
 * stops decoding partway and keeps whatever was assigned before the failure. Two methods,
 * requestLayoutRefresh and sendPing, instead send small messages through PacketSender2.
 */
package game20;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketHandlers extends PanelRenderer {

    /**
     * Reads a string, then a short, and passes both to MainCanvas.showNamedMessage together with
     * true and null.
     */
    public static void showSystemMessage(Packet packet) {
        try {
            String s = packet.getInput().readUTF();
            short n = packet.getInput().readShort();
            MainCanvas.showNamedMessage(s, true, n, null);
        } catch (Exception ex) {}
    }

    /**
     * Reads two bytes, first into spareA and then into spareB. If the second read fails, spareA
     * has its new value while spareB keeps its old one.
     */
    public static void setDisplayMode(Packet packet) {
        try {
            WorldMap.spareA = packet.getInput().readByte();
            WorldMap.spareB = packet.getInput().readByte();
        } catch (Exception ex) {}
    }

    /**
     * Runs the ActionSlot upgrade flow from a leading subcommand byte. Code 0 creates the slot,
     * and every other code needs it to exist. Most result codes read a message, call
     * applyUpgrades, store the message and set state 1 or 3. Any code not handled below returns
     * without reading more.
     */
    public static void handleCharacterUpdate(Packet packet) {
        try {
            byte b = packet.getInput().readByte();
            // Only code 0 may run without an instance. The check comes before any further read, so
            // for other codes the rest of the packet is left unread.
            if (b != 0 && ActionSlot.instance == null) {
                return;
            }
            if (b == 0) {
                byte b2 = packet.getInput().readByte();
                // The byte read here is passed straight to the constructor. init must follow so
                // that the new slot is attached to the game screen.
                ActionSlot.instance = new ActionSlot(b2);
                ActionSlot.instance.init(MainCanvas.gameScreen);
            } else if (b == 1) {
                // b3 picks the index in UpgradePanel.slotItems. It is 0 by default and becomes 1
                // when upgradeType is 1, 10 or 11 and the category is not 3. Example: upgradeType
                // 10 with category 4 writes slot 1, while category 3 still writes slot 0.
                byte b3 = 0;
                // Field order for this code: item id as a short, category as a byte, then a short
                // that becomes the new Item's fourth constructor argument.
                final short n = packet.getInput().readShort();
                final byte b4 = packet.getInput().readByte();
                if ((ActionSlot.instance.upgradeType == 1 || ActionSlot.instance.upgradeType == 10 || ActionSlot.instance.upgradeType == 11) && b4 != 3) {
                    b3 = 1;
                }
                final short short1 = packet.getInput().readShort();
                // If Hero.inventory has no item with this category and id, the slot is left
                // unchanged, but refreshHeld still runs.
                final Item item = Item.findByCategoryAndId(b4, n, Hero.inventory);
                if (item != null) {
                    byte category = item.subtype;
                    // A copy of any item outside category 3 gets subtype 5 instead of its own
                    // subtype. Category 3 keeps the inventory subtype.
                    if (b4 != 3) {
                        category = 5;
                    }
                    // The slot receives a newly built Item, not the inventory entry itself. The
                    // copy carries the packet's short along with the inventory item's sprite,
                    // level and hasTitle.
                    final Item upgradePanel = new Item(b4, item.itemId, item.spriteId, short1, category, item.level);
                    upgradePanel.hasTitle = item.hasTitle;
                    UpgradePanel.slotItems[b3] = upgradePanel;
                }
                ActionSlot.instance.refreshHeld();
            } else if (b == 2) {
                // Reads an id short and then a category byte. Every slot that matches both is
                // cleared, so duplicates all go. With no match, every slot stays as it was.
                final int short2 = packet.getInput().readShort();
                final byte byte1 = packet.getInput().readByte();
                for (int i = 0; i < UpgradePanel.slotItems.length; ++i) {
                    if (UpgradePanel.slotItems[i] != null && UpgradePanel.slotItems[i].itemId == short2 && UpgradePanel.slotItems[i].category == byte1) {
                        UpgradePanel.slotItems[i] = null;
                    }
                }
            } else if (b == 3) {
                final String utf = packet.getInput().readUTF();
                MainCanvas.showMessage(utf);
            } else if (b == 4) {
                final String utf2 = packet.getInput().readUTF();
                ActionSlot.instance.applyUpgrades();
                ActionSlot.instance.messageText = utf2;
                ActionSlot.instance.state = 1;
            } else if (b == 5) {
                // The message is read first and applyUpgrades runs before the remaining fields.
                // The next short is read and discarded only to keep later fields aligned.
                final String utf3 = packet.getInput().readUTF();
                ActionSlot.instance.applyUpgrades();
                packet.getInput().readShort();
                final short short3 = packet.getInput().readShort();
                final short short4 = packet.getInput().readShort();
                final byte byte2 = packet.getInput().readByte();
                final Item item2 = Item.findByCategoryAndId(byte2, short3, Hero.inventory);
                // Slot 1 is filled only when the item is found and the short is positive. A zero
                // or negative value leaves slot 1 as it was.
                if (item2 != null && short4 > 0) {
                    final Item upgradePanel2 = new Item(byte2, item2.itemId, item2.spriteId, short4, item2.subtype, item2.level);
                    upgradePanel2.isSelected = true;
                    UpgradePanel.slotItems[1] = upgradePanel2;
                }
                ActionSlot.instance.messageText = utf3;
                ActionSlot.instance.state = 1;
            } else if (b == 6) {
                final String utf4 = packet.getInput().readUTF();
                ActionSlot.instance.applyUpgrades();
                ActionSlot.instance.messageText = utf4;
                ActionSlot.instance.state = 1;
            } else if (b == 7) {
                final String utf5 = packet.getInput().readUTF();
                ActionSlot.instance.applyUpgrades();
                ActionSlot.instance.messageText = utf5;
                ActionSlot.instance.state = 1;
            } else if (b == 20 || b == 21 || b == 22 || b == 23) {
                final String utf6 = packet.getInput().readUTF();
                ActionSlot.instance.applyUpgrades();
                ActionSlot.instance.messageText = utf6;
                if (b == 20 || b == 22) {
                    ActionSlot.instance.state = 1;
                } else {
                    ActionSlot.instance.state = 3;
                }
            } else if (b == 25) {
                final String utf7 = packet.getInput().readUTF();
                ActionSlot.instance.applyUpgrades();
                ActionSlot.instance.messageText = utf7;
                ActionSlot.instance.state = 1;
            } else if (b == 28 || b == 29) {
                // Codes 28 and 29 differ only in the target slot: 28 writes slot 0 and 29 writes
                // slot 1. The fields are id, category, the copy's short, and a byte stored as
                // percent.
                byte b5 = 0;
                if (b == 29) {
                    b5 = 1;
                }
                final short short5 = packet.getInput().readShort();
                final byte byte3 = packet.getInput().readByte();
                final short short6 = packet.getInput().readShort();
                final byte byte4 = packet.getInput().readByte();
                final Item item3 = Item.findByCategoryAndId(byte3, short5, Hero.inventory);
                if (item3 != null) {
                    byte subtype = item3.subtype;
                    if (byte3 != 3) {
                        subtype = 5;
                    }
                    final Item ceil = new Item(byte3, item3.itemId, item3.spriteId, short6, subtype, item3.level);
                    UpgradePanel.slotItems[b5] = ceil;
                }
                // percent is updated even when the item is not in the inventory.
                ActionSlot.instance.percent = byte4;
            } else if (b != 25) {
                // Code 27 ends in state 1 and code 30 in state 3. Both read only a message.
                if (b == 27 || b == 30) {
                    final String utf8 = packet.getInput().readUTF();
                    ActionSlot.instance.applyUpgrades();
                    ActionSlot.instance.messageText = utf8;
                    if (b == 30) {
                        ActionSlot.instance.state = 3;
                    } else {
                        ActionSlot.instance.state = 1;
                    }
                } else if (b == 31) {
                    final String utf9 = packet.getInput().readUTF();
                    // targetId is assigned before applyUpgrades, so that call already sees the new
                    // value.
                    ActionSlot.instance.targetId = packet.getInput().readShort();
                    ActionSlot.instance.applyUpgrades();
                    ActionSlot.instance.messageText = utf9;
                    ActionSlot.instance.state = 1;
                } else {
                    if (b != 32) {
                        return;
                    }
                    final String utf10 = packet.getInput().readUTF();
                    ActionSlot.instance.applyUpgrades();
                    ActionSlot.instance.messageText = utf10;
                    ActionSlot.instance.state = 3;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the single byte 3 only when lastSelectedSlot is zero or more, so a negative slot sends
     * nothing. exitPending is cleared in both cases.
     */
    public static void requestLayoutRefresh() {
        if (BattleScreen2.lastSelectedSlot >= 0) {
            PacketSender2.getInstance().sendByte((byte)3);
        }
        Dialog.exitPending = false;
    }

    /**
     * Finds a character by a short id and a byte type, then reads a count byte and that many
     * shorts as its worn items. If the character is not found, the rest of the packet is not read.
     * A negative count makes the array allocation throw, and the catch absorbs it.
     */
    public static void updateItemLayout(final Packet packet) {
        try {
            final Character character = Character.findCharacter((int) packet.getInput().readShort(), packet.getInput().readByte());
            if (character != null) {
                final short[] wearing = new short[packet.getInput().readByte()];
                for (int i = 0; i < wearing.length; ++i) {
                    wearing[i] = packet.getInput().readShort();
                }
                character.wearing = wearing;
                // When a character's leader has the same id as the character, the leader also gets
                // the new worn list through applyWearingVariant, using the character's variant.
                if (character.leader != null && character.leader.id == character.id) {
                    character.leader.applyWearingVariant(wearing, character.variant);
                }
                // Battle panels are refreshed only when MainCanvas.loginScreen refers to the same
                // object as battleScreen.
                if (MainCanvas.loginScreen == MainCanvas.battleScreen) {
                    for (int j = 0; j < MainCanvas.battleScreen.panels.size(); ++j) {
                        ((BattlePanel)MainCanvas.battleScreen.panels.get(j)).refresh();
                    }
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Set by loadMapObjects to the spawnId of the last sprite it created. It stays unchanged when
     * a packet has no entries.
     */
    public static int lastSpawnId;

    /**
     * Holds the bytes copied by storeRawBuffer. Each call replaces it.
     */
    private static byte[] buffer;

    /**
     * Drives the trade window. The first byte is the action and the second is the side: 0 for the
     * own panel and 1 for the other. Any action other than 0 creates a TradeWindow when none
     * exists, so updates that arrive before an init still have a target. Action 0 always replaces
     * the window.
     */
    public static void applyMatchUpdate(Packet packet) {
        try {
            byte b = packet.getInput().readByte();
            byte b2 = packet.getInput().readByte();

            if (b != 0 && TradeWindow.instance == null) {
                TradeWindow.instance = new TradeWindow();
            }

            if (b == 0) { // init
                String name = packet.getInput().readUTF();
                TradeWindow.instance = new TradeWindow();
                TradeWindow trade = TradeWindow.instance;
                trade.otherPanel.title = name;
                trade.state = 0;
                // Pointer input starts with the first entry selected. Otherwise the index is -1,
                // so containsItem runs only in pointer mode.
                if (MainCanvas.usesPointerInput()) {
                    trade.selectedIndex = 0;
                } else {
                    trade.selectedIndex = -1;
                }
                if (trade.selectedIndex >= 0) {
                    trade.containsItem(trade.selectItem());
                }
                TradeWindow.instance.init(MainCanvas.gameScreen);

            } else if (b == 1) { // item
                byte b3 = packet.getInput().readByte();
                Item item = null;

                // Category 6 is gold. It carries an int amount and no add/remove byte, and returns
                // right after. A side byte other than 0 or 1 changes nothing.
                if (b3 == 6) { // gold
                    int n = packet.getInput().readInt();
                    if (b2 == 0) {
                        TradeWindow.instance.ownPanel.gold = n;
                    } else if (b2 == 1) {
                        TradeWindow.instance.otherPanel.gold = n;
                    }
                    return;
                }

                // A flag of 1 means a full item record follows, decoded by the reader chosen for
                // category 3, 7 or 4. Any other category leaves item null and nothing changes. A
                // flag of 0 means only an id follows, and the placeholder Item built from it is
                // used only for matching during removal.
                byte b4 = packet.getInput().readByte();
                if (b4 == 1) {
                    if (b3 == 3) item = readEquipment(packet);
                    if (b3 == 7) item = readShopItem(packet, false);
                    if (b3 == 4) item = readItem(packet, false, b3);
                } else if (b4 == 0) {
                    short itemId = packet.getInput().readShort();
                    item = new Item((byte) b3, itemId, (short) 0, (short) 1, (byte) 0, (byte) 0);
                }

                if (item != null) {
                    TradeWindow trade = TradeWindow.instance;
                    // 0 removes every matching item from that side, 1 adds the item
                    Character side;
                    // Any side byte other than 0 is treated as the other panel here, unlike the
                    // gold branch.
                    if (b2 == 0) {
                        side = trade.ownPanel;
                    } else {
                        side = trade.otherPanel;
                    }
                    if (b4 == 0) {
                        // Decrementing i after a removal makes the loop look again at the element
                        // that shifted into index i, so every match is removed. Example: with [A,
                        // A, B] and A matching, index 0 is removed twice and B remains.
                        for (int i = 0; i < side.items.size(); i++) {
                            Item existing = (Item) side.items.get(i);
                            if (existing.itemId == item.itemId && existing.category == item.category) {
                                side.items.remove(existing);
                                i--;
                            }
                        }
                    } else if (b4 == 1) {
                        side.items.add(item);
                    }
                    // applyUpgrades runs only when the own side changes.
                    if (b2 == 0) {
                        trade.applyUpgrades();
                    }
                }

            } else if (b == 3) {
                // Action 3 sets status 1 and action 4 sets status 2. Only the own side also
                // switches buttons: showMainButtons for action 3 and showRemoveOnly for action 4.
                if (b2 == 0) {
                    TradeWindow.instance.ownPanel.status = 1;
                    TradeWindow.instance.showMainButtons();
                } else if (b2 == 1) {
                    TradeWindow.instance.otherPanel.status = 1;
                }

            } else if (b == 4) {
                if (b2 == 0) {
                    TradeWindow.instance.ownPanel.status = 2;
                    TradeWindow.instance.showRemoveOnly();
                } else if (b2 == 1) {
                    TradeWindow.instance.otherPanel.status = 2;
                }

            } else if (b == 2) { // label
                String label = packet.getInput().readUTF();
                if (b2 == 0) {
                    TradeWindow.instance.ownPanel.label = label;
                } else if (b2 == 1) {
                    TradeWindow.instance.otherPanel.label = label;
                }

            } else if (b == 5) {
                String text = packet.getInput().readUTF();
                // The game screen is reset before the closing message is shown.
                MainCanvas.gameScreen.reset();
                MainCanvas.showMessage(text);

            } else if (b == 6) {
                short id = packet.getInput().readShort();
                String label6 = packet.getInput().readUTF();
                // Adds a social entry of kind 4 that uses the trade-invite label and carries the
                // sender's id and text.
                SocialEntry.addEntry(id, (byte) 4, label6, GameText.tradeInviteLabel, 0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The kind byte and the text are read before branching, so every kind carries text. Kind 0
     * also carries an id short after the text. Kinds above 2 read the text and show nothing.
     */
    public static void handleServerMessage(Packet packet) {
        try {
            byte b = packet.getInput().readByte();
            String text = packet.getInput().readUTF();
            if (b == 0) {
                MainCanvas.showMessage(text);
                short id = packet.getInput().readShort();
                // The pending item is built from 4, -1 and the read id. pendingSelect is set only
                // while the battle screen is current.
                InventoryPanel.pendingItem = new Item((byte) 4, (short) -1, (short) id);
                if (MainCanvas.loginScreen == MainCanvas.battleScreen) {
                    InventoryPanel.pendingSelect = true;
                }
            } else if (b == 1) {
                if (MainCanvas.loginScreen == MainCanvas.battleScreen) {
                    MainCanvas.gameScreen.reset();
                }
                MainCanvas.showMessage(text);
            } else if (b == 2) {
                MainCanvas.showMessage(text);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A zero or negative byte unpauses Hero and spawns effect 84 at 70 units above the local
     * player. A positive byte pauses Hero, resets the player to idle, clears recent actions, shows
     * a notice and dispatches command 999 with 9000. Both paths set the command box text to 999
     * first.
     */
    public static void handleEnterGame(Packet packet) {
        try {
            byte b = packet.getInput().readByte();
            if (b <= 0) {
                Hero.paused = false;
                WorldScene.spawnEffect((short) 84, 0, WorldScene.localPlayer.x, WorldScene.localPlayer.y - 70, (byte) WorldScene.localPlayer.facing, WorldScene.localPlayer);

                ImageLoader.commandBox.setText("999");
            } else {
                ImageLoader.commandBox.setText("999");

                WorldScene.localPlayer.resetToIdle();
                Hero.paused = true;
                Hero.recentActions.clear();

                SpeechBubble speech = new SpeechBubble(GameText.awakenSkillSequenceMessage, (byte) 0);
                speech.chooseFont(getFont(0));
                BattleScreen.addNotice(speech);

                ImageLoader.dispatch((short) 999, ImageLoader.commandBox, (short) 9000);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads a count byte. Each entry has three shorts for the sprite, then a frame count and that
     * many frame shorts. frames keeps its default when the count is zero or negative. Each sprite
     * is added as a HUD layer.
     */
    public static void loadMapObjects(final Packet packet) {
        try {
            final byte byte1 = packet.getInput().readByte();
            for (int i = 0; i < byte1; ++i) {
                final PlayerSprite spawnPlayer = new PlayerSprite(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readShort(), (byte)2);
                lastSpawnId = spawnPlayer.spawnId;
                final byte byte2 = packet.getInput().readByte();
                if (byte2 > 0) {
                    final short[] array = new short[byte2];
                    for (int j = 0; j < array.length; ++j) {
                        array[j] = packet.getInput().readShort();
                    }
                    spawnPlayer.frames = array;
                }
                WorldScene.addHudLayer(spawnPlayer, false);
            }
            // After loading, the first HUD layer whose id equals the local player's leader id is
            // removed. The cast assumes every HUD layer is a PlayerSprite.
            if (WorldScene.localPlayer.leader != null) {
                for (int k = 0; k < WorldScene.hudLayers.size(); ++k) {
                    final PlayerSprite spawnPlayer2 = (PlayerSprite)WorldScene.hudLayers.get(k);
                    if (spawnPlayer2.id == WorldScene.localPlayer.leader.id) {
                        WorldScene.removeHudLayer(spawnPlayer2);
                        break;
                    }
                }
            }
            // Runs once after all sprites are added, on the fourth map layer.
            MathUtil.cos(WorldMap.layers[3]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets channel 30 and flushes, with no payload written here. It does this only when moveMode
     * is zero or less and actionLock is 0.
     */
    public static void sendPing() {
        try {
            if (Hero.moveMode <= 0 && WorldScene.localPlayer.actionLock == 0) {
                final Sender instance = PacketSender2.getInstance();
                instance.setChannel((byte)30);
                instance.flush();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Sizes the buffer from available() and then reads into it. Nothing else in this class reads
     * the buffer.
     */
    public static void storeRawBuffer(Packet packet) {
        try {
            final int available = packet.getInput().available();
            buffer = new byte[available];
            packet.getInput().read(buffer);
        }
        catch (Exception ex) {}
    }

    /**
     * Writes the received string and then loginFlag into an in-memory stream and stores the bytes
     * under the first-login key. The byte cast keeps only the low 8 bits of the flag. toByteArray
     * is taken before close, and DataOutputStream writes straight into the byte stream, so the
     * bytes are already there. The saved user and password entries, both login fields and lastUser
     * are then cleared.
     */
    public static void saveLoginCredentials(Packet packet) {
        try {
            final String utf = packet.getInput().readUTF();
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(stream);
            dataOutputStream.writeUTF(utf);
            byte b = (byte)MainCanvas.loginFlag;
            dataOutputStream.writeByte(b);
            MathUtil.writeBytes("MAIN_frist_login", stream.toByteArray());
            dataOutputStream.close();
            FileStore.remove("MAIN_user_pass");
            MainCanvas.loginPanel.usernameField.setText("");
            MainCanvas.loginPanel.passwordField.setText("");
            FileStore.remove("MAIN_user_last");
            ConfigLoader.lastUser = "";
        }
        catch (Exception ex) {}
    }

    public static void handleServerList(final Packet packet) {
        try {
            // Reads an id short, a title, a count byte and that many option strings. createPopup
            // receives them in the order options, title, id. A negative count throws before the
            // popup is built.
            final short short1 = packet.getInput().readShort();
            final String utf = packet.getInput().readUTF();
            final String[] array = new String[packet.getInput().readByte()];
            for (int i = 0; i < array.length; ++i) {
                array[i] = packet.getInput().readUTF();
            }
            MainCanvas.secondPopup = MainCanvas.createPopup(array, utf, short1);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads an account string and then a password string and saves them. It then removes the
     * first-login entry that saveLoginCredentials writes, and shows both values in the success
     * message.
     */
    public static void showAccountInfo(Packet packet) {
        try {
            final String utf = packet.getInput().readUTF();
            final String utf2 = packet.getInput().readUTF();
            ConfigLoader.saveCredentials(utf, utf2);
            FileStore.remove("MAIN_frist_login");
            MainCanvas.showMessage(GameText.registerSuccessMessage + "\n" + GameText.accountLabel + ": " + utf + "\n" + GameText.passwordLabel + ": " + utf2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void notifyPanelEvent(Packet packet) {
        try {
            // Both fields are read even when no battle screen is active, so the packet is always
            // fully consumed. They go to setCellState on every panel, in the order short, byte.
            final short short1 = packet.getInput().readShort();
            final byte byte1 = packet.getInput().readByte();
            if (MainCanvas.loginScreen == MainCanvas.battleScreen) {
                for (int i = 0; i < MainCanvas.battleScreen.panels.size(); ++i) {
                    ((BattlePanel)MainCanvas.battleScreen.panels.get(i)).setCellState(short1, byte1);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The selector byte 0, 1, 2 or 3 sets the hp, mp, exp or cooldown bar. Any other selector
     * reads the int and ignores it.
     */
    public static void updateCounter(final Packet packet) {
        try {
            final byte byte1 = packet.getInput().readByte();
            final int int1 = packet.getInput().readInt();
            if (byte1 == 0) {
                BattlePanel.hpBar.setValue(int1);
            }
            if (byte1 == 1) {
                BattlePanel.mpBar.setValue(int1);
            }
            if (byte1 == 2) {
                BattlePanel.expBar.setValue(int1);
            }
            if (byte1 == 3) {
                BattlePanel.cooldownBar.setValue(int1);
            }
        }
        catch (Exception ex) {}
    }

    public static void loadInventory(final Packet packet) {
        try {
            // bonusBase is reset and tokens are cleared first, so a list with no kind-25 token
            // leaves the bonus base at 0. Example: tokens (3,10) and (25,40) give a bonus base of
            // 40. With several kind-25 tokens, the last one wins. If a read fails partway,
            // updateBonus is skipped and the token list is partial.
            Hero.bonusBase = 0;
            WorldScene.localPlayer.tokens.clear();
            for (byte byte1 = packet.getInput().readByte(), b = 0; b < byte1; ++b) {
                final Token token = new Token(packet.getInput().readByte(), packet.getInput().readShort());
                WorldScene.localPlayer.tokens.add(token);
                if (token.kind == 25) {
                    Hero.bonusBase = (short)token.value;
                }
            }
            Hero.updateBonus();
        }
        catch (Exception ex) {}
    }

    /**
     * Reads three ints into hp, stats[0] and stats[1], in that order.
     */
    public static void setPlayerStats(Packet packet) {
        try {
            WorldScene.localPlayer.hp = packet.getInput().readInt();
            WorldScene.localPlayer.stats[0] = packet.getInput().readInt();
            WorldScene.localPlayer.stats[1] = packet.getInput().readInt();
        }
        catch (Exception ex) {}
    }

    public static void addMessage(Packet packet) {
        try {
            final String utf = packet.getInput().readUTF();
            // Shows the text as a floating label created with 0, 0 and 7.
            Dialog.addOverlay(new FloatingLabel(utf, 0, 0, 7));
        }
        catch (Exception ex) {}
    }

    /**
     * The character type is fixed at 2. The name is read only after the character is found, so an
     * unknown id leaves the name unread.
     */
    public static void setNameText(Packet packet) {
        try {
            final Character characterByIdAndType = Character.findCharacter(packet.getInput().readShort(), (byte)2);
            if (characterByIdAndType == null) {
                return;
            }
            characterByIdAndType.name = packet.getInput().readUTF();
        }
        catch (Exception ex) {}
    }

    /**
     * The mode byte selects a payload. DialogScreen is created when missing, and setMode runs at
     * the end for every mode, including modes with no payload. Mode 3 builds the partner, mode 4
     * shows one arrow, mode 6 sets text and mode 0 sets the level.
     */
    public static void applyButtonState(Packet packet) {
        try {
            byte b = packet.getInput().readByte();
            if (DialogScreen.instance == null) {
                DialogScreen.instance = new DialogScreen();
            }
            if (b == 3) {
                String label = packet.getInput().readUTF();
                byte role = packet.getInput().readByte();
                RemotePlayer remotePlayer = new RemotePlayer((short) 0, (byte) 0, label, 0, 0);
                remotePlayer.mode = role;
                DialogScreen.instance.partner = remotePlayer;
                // Each role sets a frame set where talkStart is idleFrame plus 2 and talkEnd is
                // idleFrame plus 3. Example: role 2 has idle 24, talk 26 to 27 and talkFrame 5.
                // Roles outside 1 to 5 keep the RemotePlayer defaults.
                switch (DialogScreen.instance.partner.mode) {
                    case 1: {
                        DialogScreen.instance.partner.baseFrame = 0;
                        DialogScreen.instance.partner.idleFrame = 1;
                        DialogScreen.instance.partner.hiddenFrame = -1;
                        DialogScreen.instance.partner.talkStart = 3;
                        DialogScreen.instance.partner.talkEnd = 4;
                        DialogScreen.instance.partner.talkFrame = -1;
                        break;
                    }
                    case 2: {
                        DialogScreen.instance.partner.baseFrame = 0;
                        DialogScreen.instance.partner.idleFrame = 24;
                        DialogScreen.instance.partner.hiddenFrame = -1;
                        DialogScreen.instance.partner.talkStart = 26;
                        DialogScreen.instance.partner.talkEnd = 27;
                        DialogScreen.instance.partner.talkFrame = 5;
                        break;
                    }
                    case 3: {
                        DialogScreen.instance.partner.baseFrame = 0;
                        DialogScreen.instance.partner.idleFrame = 28;
                        DialogScreen.instance.partner.hiddenFrame = -1;
                        DialogScreen.instance.partner.talkStart = 30;
                        DialogScreen.instance.partner.talkEnd = 31;
                        DialogScreen.instance.partner.talkFrame = 180;
                        break;
                    }
                    case 4: {
                        DialogScreen.instance.partner.baseFrame = 0;
                        DialogScreen.instance.partner.idleFrame = 32;
                        DialogScreen.instance.partner.hiddenFrame = -1;
                        DialogScreen.instance.partner.talkStart = 34;
                        DialogScreen.instance.partner.talkEnd = 35;
                        DialogScreen.instance.partner.talkFrame = 6;
                        break;
                    }
                    case 5: {
                        DialogScreen.instance.partner.baseFrame = 0;
                        DialogScreen.instance.partner.idleFrame = 36;
                        DialogScreen.instance.partner.hiddenFrame = -1;
                        DialogScreen.instance.partner.talkStart = 38;
                        DialogScreen.instance.partner.talkEnd = 39;
                        DialogScreen.instance.partner.talkFrame = 7;
                        break;
                    }
                }
            } else if (b == 4) {
                byte b2 = packet.getInput().readByte();
                // A byte of 0 shows the left arrow and any other value shows the right one. This
                // handler only sets arrows and never clears them.
                if (b2 == 0) {
                    DialogScreen.instance.leftArrowShown = true;
                } else {
                    DialogScreen.instance.rightArrowShown = true;
                }
            } else if (b == 6) {
                String text = packet.getInput().readUTF();
                DialogScreen.instance.setText(text);
            } else if (b == 0) {
                DialogScreen.instance.level = packet.getInput().readShort();
            }
            DialogScreen.instance.setMode(b);
        } catch (Exception ex) {
        }
    }

    public static void setEntityValue(Packet packet) {
        try {
            // Only subtype 1 is handled. Any other value returns after the first byte.
            if (packet.getInput().readByte() != 1) {
                return;
            }
            int short1 = packet.getInput().readShort();
            byte byte1 = packet.getInput().readByte();
            int int1 = packet.getInput().readInt();

            Character characterByIdAndType = Character.findCharacter(short1, byte1);
            if (characterByIdAndType == null) {
                return;
            }

            // The first value the local player receives while moveMode is 0 switches moveMode to
            // 1.
            if (characterByIdAndType == WorldScene.localPlayer && Hero.moveMode == 0) {
                Hero.moveMode = 1;
            }

            characterByIdAndType.value = int1;
            // The value is stamped with MainCanvas.lastTimeMillis at the moment it arrives.
            characterByIdAndType.valueTime = MainCanvas.lastTimeMillis;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
