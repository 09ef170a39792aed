/*
 * Decodes server packets from a StreamBuffer's data input and applies them to static client state:
 * the trade session in TradeScreen2.instance, the alchemy and upgrade slots, the dialog panel,
 * entity frames and names, skills, stats and stored login preferences. Each handler reads its
 * fields in a fixed order, so that order must match the packet layout exactly. A short or
 * malformed packet throws inside the handler's try block, which skips the rest of that handler
 * while keeping any state already written. Some handlers create a singleton on demand
 * (TradeScreen2, DialogPanel), and one only proceeds when its singleton already exists
 * (AlchemyStation). Two methods, sendHeartbeat and resetPendingAction, send messages through
 * MessageSender instead of reading one.
 */
package game24;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

// Packet handlers that update trade, dialog, entity and inventory state.
public final class PacketHandlers extends InterfaceDrawer {

    /**
     * Reads a type byte and a side byte, then dispatches on type. The side byte picks playerOne
     * for 0 and playerTwo for 1. Types 0 to 6 each read their own fields; any other type reads
     * nothing more and leaves the session as it is.
     */
    public static void handleStateUpdate(StreamBuffer stream) {
        try {
            byte type = stream.getInput().readByte();
            byte sub = stream.getInput().readByte();


            // 第一次接触，就新建一个交易
            if ((type != 0) && (TradeScreen2.instance == null)) {
                // A non-zero type that arrives before any type 0 packet still gets an empty
                // session, so the branches below can use TradeScreen2.instance without a null
                // check.
                TradeScreen2.instance = new TradeScreen2();
            }

            if (type == 0) {
                String text = stream.getInput().readUTF();

                // Type 0 always replaces the session, dropping any earlier offers and gold, and
                // stores the name from the packet on playerTwo.
                TradeScreen2 battle = new TradeScreen2();
                TradeScreen2.instance = battle;
                battle.playerTwo.name = text;
                battle.mode = 0;


                // The cursor is 0 when Game.isReady() is true and -1 otherwise; only cursor 0
                // opens the selectItem menu, so that step is skipped while the game is not ready.
                if (Game.isReady()) {
                    battle.cursor = 0;
                } else {
                    battle.cursor = -1;
                }
                if (battle.cursor >= 0) {
                    TextMenu child = battle.selectItem();
                    battle.setMenu(child);
                }
                // This runs on both paths and after the optional child menu, so the session always
                // ends up attached to Game.mainMenu.
                TradeScreen2.instance.setMenu(Game.mainMenu);

                return;
            } else if (type == 1) {
                //设置 我方 还是 对方 提供商品

                byte subtype;
                // Subtype 6 carries an int gold amount instead of an item. It sets the gold of the
                // side named by sub and returns; a side value other than 0 or 1 drops the amount.
                if ((subtype = stream.getInput().readByte()) == 6) {
                    int value = stream.getInput().readInt();

                    if (sub == 0) {
                        TradeScreen2.instance.playerOne.gold = value;
                        return;
                    } else if (sub == 1) {
                        TradeScreen2.instance.playerTwo.gold = value;
                        return;
                    }
                    return;
                }


                // Source 1 is followed by a full item record whose layout depends on the subtype.
                // Source 0 is followed only by a short item id.
                byte source = stream.getInput().readByte();
                Item item = null;

                if (source == 1) {


                    // For source 1, only subtypes 3, 7 and 4 produce an item; with any other
                    // subtype the item stays null and the offer lists are not touched.
                    if (subtype == 3) {
                        item = readEquipmentEntry(stream);
                    }
                    if (subtype == 7) {
                        item = readBagItem(stream, false);
                    }
                    if (subtype == 4) {
                        item = readItemStack(stream, false, subtype);
                    }


                } else if (source == 0) {


                    short itemId = stream.getInput().readShort();

                    // Only kind and itemId matter for this item, because the source 0 path below
                    // uses it just to find matching entries to remove.
                    item = new Item(subtype, itemId, (short) 0, (short) 1, (byte) 0, (byte) 0);
                }


                if (item != null) {
                    TradeScreen2 trade = TradeScreen2.instance;
                    Character side;
                    if (sub == 0) {
                        side = trade.playerOne;
                    } else {
                        side = trade.playerTwo;
                    }
                    // 0 removes the matching offered item, 1 adds it
                    if (source == 0) {
                        // Every offered entry with the same itemId and kind is removed, not only
                        // the first. For example, with [A, A, B] and a match on A, the first A
                        // goes at i=0, i drops to -1 and returns to 0, the second A goes, and B
                        // stays.
                        for (int i = 0; i < side.tradeItems.size(); i++) {
                            Item offered;
                            if ((offered = (Item) side.tradeItems.get(i)).itemId == item.itemId && offered.kind == item.kind) {
                                side.tradeItems.remove(offered);
                                // After a removal the later elements shift down one index, so
                                // stepping back re-checks the slot the next element moved into.
                                i--;
                            }
                        }
                    } else if (source == 1) {
                        side.tradeItems.add(item);
                    }
                    // Only a change to side 0 calls updateOwnOffer; a change to playerTwo's list
                    // only updates the list.
                    if (sub == 0) {
                        trade.updateOwnOffer();
                    }
                    return;
                }

                return;
            } else if (type == 3) {
                // Type 3 sets tradeState to 1 for the given side, and for side 0 it also calls
                // showBaseButtons.
                if (sub == 0) {
                    TradeScreen2.instance.playerOne.tradeState = 1;
                    TradeScreen2.instance.showBaseButtons();
                } else if (sub == 1) {
                    TradeScreen2.instance.playerTwo.tradeState = 1;
                }

                return;
            } else if (type == 4) {
                // 确定交易

                if (sub == 0) {
                    // Type 4 raises tradeState to 2; for side 0 the screen also calls
                    // showCancelOnly.
                    TradeScreen2.instance.playerOne.tradeState = 2;
                    TradeScreen2.instance.showCancelOnly();
                } else if (sub == 1) {
                    TradeScreen2.instance.playerTwo.tradeState = 2;
                }
                // 我们确认交易 0是我方交易 1是对方交易
                return;

            } else if (type == 2) {
                // Type 2 stores a status string on the side named by sub; any other side value
                // reads the string and drops it.
                String s_temp = stream.getInput().readUTF();
                if (sub == 0) {
                    //若是第一个 我方

                    TradeScreen2.instance.playerOne.statusText = s_temp;
                } else if (sub == 1) {
                    TradeScreen2.instance.playerTwo.statusText = s_temp;
                }
                return;
            } else if (type == 5) {
                String text = stream.getInput().readUTF();
                // Type 5 reactivates the main menu and shows the text; TradeScreen2.instance is
                // not cleared here.
                Game.mainMenu.activate();
                Game.showMessage(text);


                return;
            } else if (type == 6) {
                short id = stream.getInput().readShort();
                String name = stream.getInput().readUTF();

                // Type 6 adds or updates a SocialEntry keyed by the sender id with category byte 4
                // and the trade invite label, so a repeated invite from the same id updates the
                // entry instead of adding one.
                SocialEntry.addOrUpdate(
                        id, (byte) 4,
                        name,
                        GameTexts.tradeInviteLabel,
                        0,
                        0
                );
                return;

            }
        } catch (Exception ignored) {
            // The exception is printed and the handler stops; any fields set before the failure
            // keep their new values.
            ignored.printStackTrace();
        }
    }





    /**
     * Reads a type and a text for every reply. Types 0 to 2 show the text, and any other type
     * reads the text but does nothing with it. Type 0 also reads a short id and stores a new Item
     * built from it in ItemGrid.pendingItem.
     */
    public static void handleLoginReply(StreamBuffer stream) {
        try {
            byte type = stream.getInput().readByte();
            String text = stream.getInput().readUTF();


            if (type == 0) {
                Game.showMessage(text);
                short id = stream.getInput().readShort();
                ItemGrid.pendingItem = new Item((byte) 4, (short)  -1, id);
                // pendingSelect is raised only while the main screen is current; pendingItem is
                // replaced either way.
                if (Game.currentScreen == Game.mainScreen) {
                    ItemGrid.pendingSelect = true;
                }
            } else if (type == 1) {
                // Type 1 reactivates the main menu only when the main screen is current, then
                // shows the text in all cases.
                if (Game.currentScreen == Game.mainScreen) {
                    Game.mainMenu.activate();
                }
                Game.showMessage(text);
            } else if (type == 2) {
                Game.showMessage(text);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * A leading byte of zero or less clears Player.dead and plays an effect on the session. A
     * positive byte sets Player.dead, clears targets and listC, shows a banner and schedules a
     * timer. Both paths set amountBox's text to "999".
     */
    public static void handleEnterWorld(StreamBuffer stream) {
        try {
            if (stream.getInput().readByte() <= 0) {
                Player.dead = false;
                // The effect is placed at the session's posX and 70 units above its posY, using
                // the session's facing.
                GameScene.addEffectSimple((short) 84, 0, GameScene.session.posX, GameScene.session.posY - 70, (byte) GameScene.session.facing, GameScene.session);
                Sprites.amountBox.setText("999");
                return;
            }
            Sprites.amountBox.setText("999");
            GameScene.session.resetTargets();
            Player.dead = true;
            Player.listC.clear();
            ChatBubble banner = new ChatBubble(GameTexts.awakenSkillMessage, (byte) 0);
            banner.setFont(InterfaceDrawer.getFont(0));
            // The banner uses font 0 from InterfaceDrawer and is handed to MapScreen for display.
            MapScreen.addBanner(banner);
            Sprites.scheduleTimer((short) 999, Sprites.amountBox, (short) 9000);
        } catch (Exception ignored) {

        }
    }

    /**
     * Holds the posY of the last Vehicle built by handleObjectSpawns, not an id field; a packet
     * whose count is 0 or less leaves it unchanged.
     */
    public static int lastSpawnedId;

    /**
     * Builds each Vehicle from three shorts with mode 2 and an optional list of frame shorts, then
     * adds it as a widget. It then drops the widget whose id matches the session partner and
     * re-sorts layer 3 by depth.
     */
    public static void handleObjectSpawns(StreamBuffer stream) {
        try {
            // The count is a signed byte, so at most 127 entries are read, and a value of 0 or
            // less skips the loop.
            byte count = stream.getInput().readByte();
            for (int i = 0; i < count; i++) {
                Vehicle vehicle;
                // Java evaluates the three readShort calls left to right, so their order in the
                // constructor call fixes the field order of each entry.
                lastSpawnedId = (vehicle = new Vehicle(stream.getInput().readShort(), stream.getInput().readShort(), stream.getInput().readShort(), (byte) 2)).posY;

                byte frameCount;
                // A frame count of 0 or less reads no shorts and leaves frames6 as the constructor
                // set it, so the next entry starts right after this byte.
                if ((frameCount = stream.getInput().readByte()) > 0) {
                    short[] frames = new short[frameCount];
                    for (int j = 0; j < frames.length; j++) {
                        frames[j] = stream.getInput().readShort();
                    }
                    vehicle.frames6 = frames;
                }
                GameScene.addWidget(vehicle, false);
            }

            if (GameScene.session.partner != null) {
                // Only the first widget whose id equals the partner's is removed. Each widget is
                // cast to Vehicle, so this loop relies on the list holding only Vehicle objects;
                // any other type throws and skips the sort below.
                for (int i = 0; i < GameScene.widgets.size(); i++) {
                    Vehicle vehicle;
                    if ((vehicle = (Vehicle) GameScene.widgets.get(i)).id == GameScene.session.partner.id) {
                        GameScene.removeWidget(vehicle);
                        break;
                    }
                }

            }
            // The depth sort runs last, after all additions and the removal.
            MathUtil.sortByDepth(TileMap.layers[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message 30 only when Player.autoMode is 0 or less and the session state is 0. The
     * message is allocated and flushed with no fields written here.
     */
    public static void sendHeartbeat() {
        try {
            if ((Player.autoMode > 0) || (GameScene.session.state != 0)) {
                return;
            }
            BufferedSender sender;
            (sender = MessageSender.getInstance()).allocate((byte) 30);
            sender.flush();
        } catch (Exception ignored) {

        }
    }

    /**
     * Holds the bytes of the last packet passed to receiveRawData, replaced on each call.
     */
    private static byte[] buffer;

    public static void receiveRawData(StreamBuffer stream) {
        try {
            // The array is sized by available() at the moment of the call, so it covers whatever
            // the stream reports as remaining.
            buffer = new byte[stream.getInput().available()];
            stream.getInput().read(buffer);
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads a user name and stores it with the game version in the "MAIN_frist_login" record. It
     * then clears the saved password and last-user preferences, the login form fields and
     * DataStore.lastLogin.
     */
    public static void saveLoginState(StreamBuffer stream) {
        try {
            String user = stream.getInput().readUTF();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out;
            (out = new DataOutputStream(bytes)).writeUTF(user);
            // The version is narrowed to one byte, so only its low 8 bits are stored; for example,
            // 300 is stored as 44.
            out.writeByte((byte) Game.version);

            // DataOutputStream writes straight through to the byte array stream, so toByteArray
            // already holds both fields before close is called.
            MathUtil.saveRecord("MAIN_frist_login", bytes.toByteArray());
            out.close();
            // The clearing steps come after the save, so if the save throws, the stored
            // preferences and form fields are left as they were.
            DeviceInfo.clearPref("MAIN_user_pass");
            Game.loginForm.usernameField.setText("");
            Game.loginForm.passwordField.setText("");

            DeviceInfo.clearPref("MAIN_user_last");
            DataStore.lastLogin = "";

        } catch (Exception ignored) {

        }
    }

    /**
     * Reads a dialog id, a title, a count byte and that many option strings. The new dialog goes
     * into Game.pendingDialog instead of being shown here.
     */
    public static void handleDialogOptions2(StreamBuffer stream) {
        try {
            short id = stream.getInput().readShort();
            String title = stream.getInput().readUTF();
            // The count is a signed byte; a negative value throws before any option is read and
            // leaves pendingDialog unchanged, and zero gives a dialog with no options.
            String[] options = new String[stream.getInput().readByte()];
            for (int i = 0; i < options.length; i++) {
                options[i] = stream.getInput().readUTF();
            }
            Game.pendingDialog = Game.createDialog(options, title, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCredentialsMessage(StreamBuffer stream) {
        try {
            // The user name is read before the password, and both go to DataStore before the
            // first-login record written by saveLoginState is cleared.
            String user = stream.getInput().readUTF();
            String pass = stream.getInput().readUTF();
            DataStore.saveCredentials(user, pass);
            DeviceInfo.clearPref("MAIN_frist_login");
            // Builds a message in three lines: the success text, then the account label and user,
            // then the password label and password.
            Game.showMessage(new StringBuffer(String.valueOf(GameTexts.registeredSuccessMessage)).append("\n").append(GameTexts.accountLabel).append(": ").append(user).append("\n").append(GameTexts.passwordLabel).append(": ").append(pass).toString());

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * The id and value are always read, so the packet is consumed even when the main screen is not
     * current and nothing is forwarded.
     */
    public static void dispatchToPanels(StreamBuffer stream) {
        try {
            short id = stream.getInput().readShort();
            byte value = stream.getInput().readByte();
            if (Game.currentScreen == Game.mainScreen) {
                // Each child is cast to InfoPanel, so this relies on the main screen's children
                // all being InfoPanel objects.
                for (int i = 0; i < Game.mainScreen.children.size(); i++) {
                    ((InfoPanel) Game.mainScreen.children.get(i)).onInput(id, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kinds 0 to 3 map to textBuffer1, textBuffer3, textBuffer2 and textBuffer4 in that order, so
     * kind 1 goes to buffer 3 and kind 2 to buffer 2. Other kinds read the int and drop it.
     */
    public static void handleStatUpdate(StreamBuffer stream) {
        try {
            byte kind = stream.getInput().readByte();
            int value = stream.getInput().readInt();
            if (kind == 0) {
                InfoPanel.textBuffer1.setValue(value);
            }
            if (kind == 1) {
                InfoPanel.textBuffer3.setValue(value);
            }
            if (kind == 2) {
                InfoPanel.textBuffer2.setValue(value);
            }
            if (kind == 3) {
                InfoPanel.textBuffer4.setValue(value);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Looks up an entity by id and kind, replaces its frame ids and passes them on to its partner
     * when that partner has the same id. It then calls onCancel on every main screen child.
     */
    public static void handleEntityUpdate(StreamBuffer stream) {
        try {
            Character entity;
            // Arguments are evaluated left to right, so the short id is read before the kind byte.
            // When no entity matches, the method returns before the frame list is read.
            if ((entity = Character.findById((int) stream.getInput().readShort(), stream.getInput().readByte())) == null) {
                return;
            }
            // A frame count of zero gives an empty array, and a negative count throws before
            // frameIds is touched.
            short[] frames = new short[stream.getInput().readByte()];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = stream.getInput().readShort();
            }
            entity.frameIds = frames;
            // The partner gets the new frames only when its id equals the entity's own id, and it
            // also receives the entity's spriteParam.
            if ((entity.partner != null) && (entity.partner.id == entity.id)) {
                entity.partner.setFrames(frames, entity.spriteParam);
            }
            if (Game.currentScreen == Game.mainScreen) {
                for (int i = 0; i < Game.mainScreen.children.size(); i++) {
                    ((InfoPanel) Game.mainScreen.children.get(i)).onCancel();
                }
            }
        } catch (Exception ignored) {


        }

    }

    /**
     * Sends action byte 3 only when LevelSelectScreen.lastChoice is 0 or more; exitRequested is
     * cleared in every case.
     */
    public static void resetPendingAction() {
        if (LevelSelectScreen.lastChoice >= 0) {
            MessageSender.getInstance().sendActionByte((byte) 3);
        }
        Dialog.exitRequested = false;
    }

    /**
     * Creates DialogPanel.instance on first use, then applies fields by type. Type 3 sets a new
     * opponent, type 4 shows an icon, type 6 sets a message and type 0 sets the level. Every type,
     * including unhandled ones, ends with setState(type).
     */
    public static void handleTutorialUpdate(StreamBuffer stream) {
        try {
            byte type = stream.getInput().readByte();
            if (DialogPanel.instance == null) {
                DialogPanel.instance = new DialogPanel();
            }
            if (type == 3) {
                String text = stream.getInput().readUTF();
                byte dialogType = stream.getInput().readByte();
                RemotePlayer opponent;
                (opponent = new RemotePlayer((short) 0, (byte) 0, text, 0, 0)).dialogType = dialogType;
                DialogPanel panel;
                (panel = DialogPanel.instance).opponent = opponent;

                DialogPanel p3;
                // dialogType values 1 to 5 pick fixed frame numbers. In every case frameStart is
                // 0, frameB is -1, and frameC and frameD are frameA plus 2 and plus 3; for
                // example, case 2 gives 24, 26 and 27. Any other value leaves the frames as the
                // constructor set them.
                switch ((p3 = panel).opponent.dialogType) {
                    case 1:
                        p3.opponent.frameStart = 0;
                        p3.opponent.frameA = 1;
                        p3.opponent.frameB = -1;
                        p3.opponent.frameC = 3;
                        p3.opponent.frameD = 4;
                        p3.opponent.iconId = -1;
                        break;
                    case 2:
                        p3.opponent.frameStart = 0;
                        p3.opponent.frameA = 24;
                        p3.opponent.frameB = -1;
                        p3.opponent.frameC = 26;
                        p3.opponent.frameD = 27;
                        p3.opponent.iconId = 5;
                        break;
                    case 3:
                        p3.opponent.frameStart = 0;
                        p3.opponent.frameA = 28;
                        p3.opponent.frameB = -1;
                        p3.opponent.frameC = 30;
                        p3.opponent.frameD = 31;
                        p3.opponent.iconId = 180;
                        break;
                    case 4:
                        p3.opponent.frameStart = 0;
                        p3.opponent.frameA = 32;
                        p3.opponent.frameB = -1;
                        p3.opponent.frameC = 34;
                        p3.opponent.frameD = 35;
                        p3.opponent.iconId = 6;
                        break;
                    case 5:
                        p3.opponent.frameStart = 0;
                        p3.opponent.frameA = 36;
                        p3.opponent.frameB = -1;
                        p3.opponent.frameC = 38;
                        p3.opponent.frameD = 39;
                        p3.opponent.iconId = 7;
                        break;
                }

            } else if (type == 4) {
                // A byte of 0 shows the left icon and any other value shows the right one; neither
                // flag is cleared here.
                if (stream.getInput().readByte() == 0) {
                    DialogPanel.instance.leftIconShown = true;
                } else {
                    DialogPanel.instance.rightIconShown = true;
                }
            } else if (type == 6) {
                String text = stream.getInput().readUTF();
                DialogPanel.instance.setMessage(text);
            } else if (type == 0) {
                DialogPanel.instance.level = stream.getInput().readShort();
            }
            // setState runs after the type-specific fields are set, so they are in place when the
            // state changes; a read failure above skips it.
            DialogPanel.instance.setState(type);
        } catch (Exception ignored) {

        }
    }

    public static void handleEntityName(StreamBuffer stream) {
        try {
            Character entity;
            // The lookup always uses kind 2; when no entity matches, the label string is left
            // unread.
            if ((entity = Character.findById(stream.getInput().readShort(), (byte) 2)) == null) {
                return;
            }
            entity.label = stream.getInput().readUTF();
        } catch (Exception ignored) {

        }
    }

    public static void handleNotice(StreamBuffer stream) {
        try {
            String text = stream.getInput().readUTF();
            // Each notice becomes a FallingItem with the fixed arguments 0, 0 and 7.
            Dialog.addFallingItem(new FallingItem(text, 0, 0, 7));
        } catch (Exception ignored) {

        }
    }

    /**
     * Replaces the session's skill list with count entries, each read as a type byte and a keyCode
     * short. bonusB takes the keyCode of the last entry whose type is 25, or stays 0 if there is
     * none; for example, entries (25,12), (3,4) and (25,40) leave it at 40.
     */
    public static void handleInventoryUpdate(StreamBuffer stream) {
        try {
            Player.bonusB = 0;
            GameScene.session.skills.clear();
            // The count is a signed byte, so a value of 0 or less leaves the skill list empty.
            byte count = stream.getInput().readByte();
            for (int i = 0; i < count; i++) {
                KeyBinding skill = new KeyBinding(stream.getInput().readByte(), stream.getInput().readShort());
                GameScene.session.skills.add(skill);

                if (skill.type == 25) {
                    Player.bonusB = (short) skill.keyCode;
                }
            }
            // updateBonus runs only after the whole list parses; a failure partway leaves the list
            // partly filled and the bonus not recomputed.
            Player.updateBonus();
        } catch (Exception ignored) {

        }
    }

    public static void handleResourceUpdate(StreamBuffer stream) {
        try {
            // The three ints are read in a fixed order: xp, then stats[0], then stats[1].
            GameScene.session.xp = stream.getInput().readInt();
            GameScene.session.stats[0] = stream.getInput().readInt();
            GameScene.session.stats[1] = stream.getInput().readInt();
        } catch (Exception ignored) {

        }
    }

    /**
     * Type 0 creates the AlchemyStation; every other type needs an existing station and otherwise
     * returns without reading further. Types 1, 2, 5, 28 and 29 fill or clear
     * UpgradePanel2.slotItems, and most others record a result label and state.
     */
    public static void handleEquipmentUpdate(StreamBuffer stream) {
        try {
            int i;
            short itemId;
            byte kind;

            byte type;
            if ((type = stream.getInput().readByte()) != 0 && AlchemyStation.instance == null) {
                return;
            }


            if (type == 0) {
                byte panelType = stream.getInput().readByte();
                (AlchemyStation.instance = new AlchemyStation(panelType)).setMenu(Game.mainMenu);
                return;
            } else if (type == 1) {
                // The slot is 0 by default and 1 when panelType is 1, 10 or 11 and kind is not 3.
                // For example, panelType 10 with kind 2 goes to slot 1, and with kind 3 to slot 0.
                i = 0;
                itemId = stream.getInput().readShort();
                kind = stream.getInput().readByte();
                if ((AlchemyStation.instance.panelType == 1 || AlchemyStation.instance.panelType == 10 || AlchemyStation.instance.panelType == 11) && kind != 3) {
                    i = 1;
                }
                short count = stream.getInput().readShort();
                Item source;
                // The source item comes from Player.allEntities. The copy takes the packet count,
                // forces slotType 5 for any kind other than 3, and copies group from the source.
                if ((source = Item.findByKindAndId(kind, itemId, Player.allEntities)) != null) {
                    byte slotType = source.slotType;
                    if (kind != 3) {
                        slotType = 5;
                    }
                    Item item;
                    (item = new Item(kind, source.itemId, source.imageId, count, slotType, source.level)).group = source.group;
                    UpgradePanel2.slotItems[i] = item;
                }


                // refreshHeld runs even when no source item was found and no slot changed.
                AlchemyStation.instance.refreshHeld();
                return;
            } else if (type == 2) {
                itemId = stream.getInput().readShort();
                kind = stream.getInput().readByte();

                //删除一个商品
                for (i = 0; i < UpgradePanel2.slotItems.length; i++) {
                    // Every slot whose itemId and kind match is cleared, not just the first.
                    if ((UpgradePanel2.slotItems[i] != null) && (UpgradePanel2.slotItems[i].itemId == itemId) && (UpgradePanel2.slotItems[i].kind == kind)) {
                        UpgradePanel2.slotItems[i] = null;
                    }
                }
                return;
            } else if (type == 3) {
                Game.showMessage(stream.getInput().readUTF());
                return;
            } else if (type == 4) {
                //commands == 4
                String text = stream.getInput().readUTF();
                // Types 4, 6, 7 and 25 all consume the slots, store the text as the label and set
                // state 1.
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                AlchemyStation.instance.state = 1;
                return;
            } else if (type == 5) {
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                Item source = null;
                short count = 0;

                // skipped field
                stream.getInput().readShort();
                // The order here is id, count and then kind, which differs from type 1's order of
                // id, kind and count.
                itemId = stream.getInput().readShort();
                count = stream.getInput().readShort();
                // Slot 1 is filled and flagged only when the source exists and the count is
                // positive; consumeSlots has already run, so otherwise the slots stay consumed.
                if ((source = Item.findByKindAndId(kind = stream.getInput().readByte(), itemId, Player.allEntities)) != null && count > 0) {
                    Item item;
                    (item = new Item(kind, source.itemId, source.imageId, count, source.slotType, source.level)).flag = true;
                    UpgradePanel2.slotItems[1] = item;
                }


                AlchemyStation.instance.label = text;
                AlchemyStation.instance.state = 1;
                return;
            } else if (type == 6) {
                //commands == 6
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                AlchemyStation.instance.state = 1;
                return;
            } else if (type == 7) {
                //commands == 7
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                AlchemyStation.instance.state = 1;
                return;
            } else if ((type == 20) || (type == 21) || (type == 22) || (type == 23)) {
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                // Types 20 and 22 set state 1, while 21 and 23 set state 3.
                if ((type == 20) || (type == 22)) {
                    AlchemyStation.instance.state = 1;
                } else {
                    AlchemyStation.instance.state = 3;
                }

                return;
            }


            else if (type == 25) {
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                AlchemyStation.instance.state = 1;
                return;
            }

            else if ((type == 28) || (type == 29)) {
                // Type 28 writes slot 0 and type 29 writes slot 1, whatever the panel type. Unlike
                // type 1, group is not copied.
                i = 0;
                if (type == 29) {
                    i = 1;
                }
                itemId = stream.getInput().readShort();
                kind = stream.getInput().readByte();
                short count = stream.getInput().readShort();
                byte percent = stream.getInput().readByte();
                Item source;
                if ((source = Item.findByKindAndId(kind, itemId, Player.allEntities)) != null) {
                    byte slotType = source.slotType;
                    if (kind != 3) {
                        slotType = 5;
                    }


                    Item item = new Item(kind, source.itemId, source.imageId, count, slotType, source.level);
                    UpgradePanel2.slotItems[i] = item;

                }
                // percent4 is set from the packet even when no source item was found.
                AlchemyStation.instance.percent4 = percent;
                return;
            } else if (type == 25) {
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                AlchemyStation.instance.state = 1;
                return;
            } else if (type == 27 || type == 30) {
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                // Type 30 sets state 3 and type 27 sets state 1.
                if (type == 30) {
                    AlchemyStation.instance.state = 3;
                } else {
                    AlchemyStation.instance.state = 1;
                }
                return;
            } else if (type == 31) {
                String text = stream.getInput().readUTF();
                // The target item id follows the text and is stored before the slots are consumed.
                AlchemyStation.instance.targetItemId = stream.getInput().readShort();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                AlchemyStation.instance.state = 1;
                return;
            } else if (type == 32) {
                String text = stream.getInput().readUTF();
                AlchemyStation.instance.consumeSlots();
                AlchemyStation.instance.label = text;
                // Type 32 sets state 3. Types not handled in this chain read nothing more and
                // change nothing.
                AlchemyStation.instance.state = 3;
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleSystemMessage(StreamBuffer stream) {
        try {
            // The text is read before the short, and the created dialog is not kept here.
            Game.createDialog(stream.getInput().readUTF(), true, stream.getInput().readShort(), null);
        } catch (Exception ignored) {

        }
    }

    public static void handleDisplayMode(StreamBuffer stream) {
        try {
            // Two bytes are read in order, flagC first and then flagD.
            TileMap.flagC = stream.getInput().readByte();
            TileMap.flagD = stream.getInput().readByte();
        } catch (Exception ignored) {

        }
    }

    /**
     * Proceeds only when the first byte is exactly 1. It then reads an id, a kind and an int
     * value, and stores the value as safeTime on the matching entity together with the current
     * time.
     */
    public static void handleCooldownUpdate(StreamBuffer stream) {
        try {
            if (stream.getInput().readByte() != 1) {
                return;
            }
            short id = stream.getInput().readShort();
            byte kind = stream.getInput().readByte();
            int value = stream.getInput().readInt();
            Character entity;
            if ((entity = Character.findById((int) id, kind)) == null) {
                return;
            }
            // Only an autoMode of exactly 0 is raised to 1, and only when the entity is the
            // session; other values are left as they are.
            if ((entity == GameScene.session) && (Player.autoMode == 0)) {
                Player.autoMode = 1;
            }
            entity.safeTime = value;
            entity.lastActionTime = Game.currentTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
