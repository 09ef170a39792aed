/*
 * Decodes server packets and applies them to the client's game state: a character's health and
 * mana, an entity's pose and flags, a pending id list, per-character action effects, actor
 * definitions, and the shop, list and potion screens. Each handler reads its fields from
 * dt.getDataIn() strictly in wire order, so every read, even of a discarded value, keeps later
 * fields aligned. Results go into static state shared with other classes, chiefly GameScene2,
 * GameCanvas2 and Player2. Each handler wraps its reads in a try block and abandons the packet on
 * any exception; work done before the failure stays applied.
 */
package game16;

public final class PacketHandler extends Draw {

    /**
     * Per-instance shift subtracted from the y of floating health and mana text; updateMobHealth
     * steps it through 0, 10 and 20 on successive calls, then starts again at 0.
     */
    private int floatOffset = 0;

    /**
     * Reads an id short and a type byte, then maxHp, current hp and the hp change, then for every
     * type except 1 the same three mana ints; an unknown or removable character returns before any
     * value is read past the type byte.
     */
    public final void updateMobHealth(Packet dt) {
        try {
            short mobId = dt.getDataIn().readShort();
            byte mobType = dt.getDataIn().readByte();
            
            Character2 mob = Character2.findCharacter((int)mobId, mobType);
            // Returning here also skips the floatOffset step, so only updates that reach the end
            // move the text stack.
            if(mob == null || mob.isRemovable()) {
                return;
            }
            mob.maxHp = dt.getDataIn().readInt();
            int currentHp = dt.getDataIn().readInt();
            int hpChange = dt.getDataIn().readInt();
            
            // A zero change draws no text, but hp is still overwritten below.
            if(hpChange != 0) {
                String text;
                String p;
                // Only positive numbers need an explicit sign, because String.valueOf already puts
                // "-" on negatives: 15 becomes "+15" and -8 stays "-8".
                if (hpChange > 0) {
                	text = String.valueOf(hpChange);
                    p = "+"+text;
                }else{
                	text = String.valueOf(hpChange);
                	p = text;
                }
                if(mob == GameScene2.playerState) {
                    // Text is drawn only for the local player, 12 pixels left of centre and three
                    // quarters of the height above posY; with height 42, 42/4 is 10 by integer
                    // division, times 3 is 30, so posY 100 with offset 10 gives y 60.
                    GameScene2.addOverlayText(p, mob.posX - 12, mob.posY - mob.height / 4 * 3 - floatOffset, (byte)3);
                }
            }
            mob.hp = currentHp;
            // The test uses hp after the assignment above, so onDefeated runs only when state is 4
            // and the new hp is above zero.
            if(mob.state == (short)4 && mob.hp > 0) {
                mob.onDefeated();
            }
            
            // For type 0, every Player2.shopItems entry whose key equals the id gets the new hp,
            // maxHp and level, so duplicate keys are all updated.
            if(mobType == (byte)0) {
                for(int i = 0; i < Player2.shopItems.size(); ++ i) {
                    ChatEntry item;
                    if((item = (ChatEntry)Player2.shopItems.get(i)).key == mobId && mobType == (byte)0) {
                        item.setWindow(currentHp, mob.maxHp, mob.level);
                    }
                }
            }
            
            // The mana block is read only for types other than 1, so a type 1 packet ends after
            // the three hp ints.
            if(mobType != (byte)1) {
                mob.maxMp = dt.getDataIn().readInt();
                int currentMp = dt.getDataIn().readInt();
                int mpChange = dt.getDataIn().readInt();
                if(mpChange != 0) {
                    String p2;
                    if (mpChange > 0) {

                        p2 = "+"+ String.valueOf(mpChange);
                    }else{
                    	p2 = String.valueOf(mpChange);
                    }

                    if(mob == GameScene2.playerState) {
                        // Mana text sits 12 pixels right of centre, mirroring the hp text on the
                        // left at the same height, so both can show at once.
                        GameScene2.addOverlayText(p2, mob.posX + 12, mob.posY - mob.height / 4 * 3 - floatOffset, (byte)4);
                    }
                }
                mob.mp = currentMp;
            }
            // cycles the vertical offset so consecutive texts don't overlap
            floatOffset += 10;
            // After the step to 30 the test resets to 0, so the three offsets in use are 0, 10 and
            // 20.
            if(floatOffset > 20) {
                floatOffset = 0;
            }
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Reads an id, a new pose, poseParam and poseExtra, looking up only type 0 characters; the
     * player also gets button text, a tooltip and possibly an outgoing packet; then one short is
     * skipped and redline and autoRevive are read.
     */
    public static void updateEntityState(Packet dt) {
        try {
            short mobId = dt.getDataIn().readShort();
            byte newState = dt.getDataIn().readByte();
            byte newDir = dt.getDataIn().readByte();
            byte newVariant = dt.getDataIn().readByte();
            
            Character2 cur = Character2.findCharacter(mobId, (byte)0);
            // An unknown or removable character returns before the three trailing fields are read.
            if(cur == null || cur.isRemovable()) {
                return;
            } else {
                // The old pose is kept before the overwrite because the tooltip choice below
                // depends on it.
                byte oriState = cur.pose;
                cur.pose = newState;
                cur.poseParam = newDir;
                cur.poseExtra = newVariant;
                if(cur == GameScene2.playerState) {
                    // The default label is set first and replaced only when the new pose is 0, so
                    // every player update leaves exactly one of the two labels.
                    GameCanvas2.messageBox.buttonPanel.text = UiText.SlaughterButton;
                    if(newState == (byte)0) {
                        GameCanvas2.messageBox.buttonPanel.text = UiText.DisableSlaughterButton;
                    }
                    // Echoes the new pose back through PacketSender, paired with 1, only while
                    // TileMap.pathMode is 1.
                    if(TileMap.pathMode == 1) {
                        PacketSender.getInstance().sendBytePair(newState, (byte)1);
                    }
                    // The old pose wins: old 0 shows the disable message whatever the new pose;
                    // old 2 to new 0 shows SlaughterStateOnMsg; old 2 to new 3 shows nothing.
                    if(oriState == (byte)0) {
                        GameScreen2.setTooltip(UiText.DisableSlaughterStateMsg, Fonts.tooltipFont);
                    } else
                    if(newState == (byte)0) {
                        GameScreen2.setTooltip(UiText.SlaughterStateOnMsg, Fonts.tooltipFont);
                    }
                }
                // The short is discarded but must be consumed so redline and autoRevive come from
                // the right bytes; these fields are set for any found character, not only the
                // player.
                dt.getDataIn().readShort();
                cur.redline = dt.getDataIn().readByte();
                cur.autoRevive = dt.getDataIn().readByte();
                
                return;
            }
        } catch(Exception e) {
            // Failures print a stack trace; a pose already written stays written.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Replaces Player2.pendingFriendIds with a fresh array sized by a signed count byte, then
     * fills it in order with that many shorts.
     */
    public static void readShortArray(Packet dt) {
        try {
            // The count is a signed byte, so at most 127 ids fit; 0 gives an empty array, and a
            // negative count throws before the assignment, leaving the old array.
            byte v = dt.getDataIn().readByte();
            Player2.pendingFriendIds = new short[v];
            for(int i = 0; i < v; ++i) {
                Player2.pendingFriendIds[i] = dt.getDataIn().readShort();
            }

            return;
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Every action starts with the same header: action byte, character id short, type byte and a
     * short t that is passed on to playAction and the timed effects; some actions then read a
     * payload of their own.
     */
    public static void handleEntityAction(Packet dt) {
        try {
            byte mobType;
            byte actionId = dt.getDataIn().readByte();
            short mobId = dt.getDataIn().readShort();
            
            mobType = dt.getDataIn().readByte();
            short t = dt.getDataIn().readShort();
            
            Character2 cur = Character2.findCharacter((int)mobId, mobType);
            // Packets for a missing or removable character are dropped, except actions 16 to 18,
            // which do not use cur.
            if((cur == null || cur.isRemovable()) && ((actionId < (byte)16) || (actionId > (byte)18))) {
                return;
            }
            // The cases below use cur freely because the guard above has already returned for a
            // missing or removable cur, except in cases 16 to 18.
            switch(actionId) {
                case 0: {
                    if(cur == GameScene2.playerState) {
                        if(GameScene2.lastOption == 13) {
                            GameScene2.addPopup(13, 0);
                        } else if(GameScene2.playerState.level == (byte)20) {
                            GameScene2.addPopup(19, 0);
                        }
                        int i = 0;
                        Item ite;
                        // Walks Player2.enemies for entries of category 3 whose speed equals the
                        // player's level, and sets typeCode to 4 on every attribute whose level
                        // equals ItemInfo.pendingLevel.
                        for(; i < Player2.enemies.size(); ++ i) {
                            if((ite = (Item)Player2.enemies.get(i)).category == (byte)3 && ite.speed == GameScene2.playerState.level) {
                                int k = 0;
                                ItemInfo anItem;
                                for(; k < ite.attributes.size(); ++ k) {
                                    if((anItem = (ItemInfo)ite.attributes.get(k)).level == ItemInfo.pendingLevel) {
                                        anItem.typeCode = 4;
                                    }
                                }
                                
                            }
                        }
                    }
                        
                    GameScene2.addEffectFull((short)28, (byte)0, cur.posX, cur.posY, cur.facing, cur.type, (byte)cur.flavor, cur);
                    break;
                }
                case 1: {
                    if(cur == GameScene2.playerState) {
                        // Closes the message box only while the main screen is one of the two list
                        // menus, so other screens are left alone.
                        if((GameCanvas2.mainScreen == GameCanvas2.menuGroup) || (GameCanvas2.mainScreen == GameCanvas2.menuGroupB)) {
                            GameCanvas2.messageBox.close();
                        }
                    }
                    cur.playAction((byte)3, (short)165, (short)0);
                    break;
                }
                case 2: {
                    // Position arrives in units scaled by 24 before storage: 5 and 3 become 120
                    // and 72; the short cast wraps any value above 1365, since 1366 times 24
                    // exceeds 32767.
                    short x = (short)(dt.getDataIn().readShort() * 24);
                    short y = (short)(dt.getDataIn().readShort() * 24);
                    cur.posX = x;
                    cur.posY = y;
                    cur.playAction((byte)3, (short)17, t);
                    break;
                }
                case 3: {
                	if(cur != null){
                		GameScene2.addEffectFull((short)46, (byte)0, cur.posX, cur.posY, cur.facing, cur.type, (byte)cur.flavor, cur);
                	}
                    
                    break;
                }
                case 4: {
                    // The extra short and byte are passed straight through as the timed effect's
                    // parameters.
                    short angleItemId = dt.getDataIn().readShort();
                    byte color = dt.getDataIn().readByte();
                    
                    GameScene2.addEffectTimed((short)96, (byte)0, cur.posX, cur.posY, angleItemId, color, (byte)cur.flavor, cur, t);
                    
                    break;
                }
                case 5: {
                    short damage = dt.getDataIn().readShort();
                    byte damageItemId = dt.getDataIn().readByte();
                    
                    GameScene2.addEffectTimed((short)97, (byte)0, cur.posX, cur.posY, damage, damageItemId, (byte)cur.flavor, cur, t);
                    
                    break;
                }
                case 6: {
                    short receiveId = dt.getDataIn().readShort();
                    byte receiveType = dt.getDataIn().readByte();
                    
                    // The second character only supplies the effect's position and facing; cur
                    // owns the effect, and cur's animation is reset even when the receiver is not
                    // found.
                    Character2 rec = Character2.findCharacter((int)receiveId, receiveType);
                    if(rec != null) {
                        GameScene2.addEffectFull((short)101, (byte)0, rec.posX, rec.posY, rec.facing, rec.type, (byte)0, cur);
                    }
                    cur.resetAnim();
                    break;
                }
                case 7: {
                    GameScene2.addEffectFull((short)101, (byte)0, cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                case 8: {
                    // Cases 8 and 9 read one more byte inline as the effect's second argument, so
                    // it is consumed only inside these cases.
                    GameScene2.addEffectFull((short)104, dt.getDataIn().readByte(), cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                case 9: {
                    GameScene2.addEffectFull((short)105, dt.getDataIn().readByte(), cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                case 10: {
                    GameScene2.addEffectFull((short)106, 0, cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                case 11: {
                    // Case 11 uses the shorter addEffect overload, with no facing, type or flavour
                    // from cur.
                    GameScene2.addEffect((short)115, 0, cur.posX, cur.posY, 0, (byte)0, cur);
                    
                    break;
                }
                case 12: {
                    // Reads a short, a speed byte and an asset short, then picks a frame by exact
                    // asset match; an unlisted asset keeps frame 0, so 182 gives 2 and 611 gives
                    // 24.
                    short angleItemId = dt.getDataIn().readShort();
                    byte speed = dt.getDataIn().readByte();
                    
                    short asset = dt.getDataIn().readShort();
                    byte frame = 0;
                    if(asset == (short)180) {
                        frame = 0;
                    } else
                    if(asset == (short)181) {
                        frame = 1;
                    } else
                    if(asset == (short)182) {
                        frame = 2;
                    } else
                    if(asset == (short)193) {
                        frame = 3;
                    } else
                    if(asset == (short)233) {
                        frame = 4;
                    } else
                    if(asset == (short)234) {
                        frame = 5;
                    } else
                    if(asset == (short)235) {
                        frame = 6;
                    } else
                    if(asset == (short)577) {
                        frame = 7;
                    } else  if(asset == (short)611) {
                        frame = 24;
                    }
                    new StringBuffer("con song >>>").append(asset).append(" frame ").append(frame);
                    
                    GameScene2.addEffectFull((short)127, frame, cur.posX, cur.posY, angleItemId, speed, (byte)0, cur);
                    break;
                }
                case 13: {
                    short angleItemId = dt.getDataIn().readShort();
                    byte speed = dt.getDataIn().readByte();
                    
                    short asset = dt.getDataIn().readShort();
                    // Same lookup as case 12 starting from 10; the char literals compare and
                    // assign as their code points 235, 16 and 17, so each asset maps to case 12's
                    // frame plus 10, except 611, which stays 24, and an unlisted asset keeps 10.
                    byte frame = 10;
                    if(asset == (short)180) {
                        frame = 10;
                    } else
                    if(asset == (short)181) {
                        frame = 11;
                    } else
                    if(asset == (short)182) {
                        frame = 12;
                    } else
                    if(asset == (short)193) {
                        frame = 13;
                    } else
                    if(asset == (short)233) {
                        frame = 14;
                    } else
                    if(asset == (short)234) {
                        frame = 15;
                    } else
                    if(asset == '\u00eb') {
                        frame = '\u0010';
                    } else
                    if(asset == (short)577) {
                        frame = '\u0011';
                    } else  if(asset == (short)611) {
                        frame = 24;
                    }
                    new StringBuffer("con song fali >>>").append(asset).append(" frame ").append(frame);
                    
                    GameScene2.addEffectFull((short)127, frame, cur.posX, cur.posY, angleItemId, speed, (byte)0, cur);
                    break;
                }
                case 14: {
                    // Cases 14 and 15 pass the header's own id and type as effect parameters
                    // instead of facing and type.
                    GameScene2.addEffectTimed((short)130, 0, cur.posX, cur.posY, mobId, mobType, (byte)0, cur, t);
                    
                    break;
                }
                case 15: {
                    GameScene2.addEffectTimed((short)131, 0, cur.posX, cur.posY, mobId, mobType, (byte)0, cur, t);
                    
                    break;
                }
                case 16: {
                    // Runs even when cur is missing; affects every type 0 actor with no master or
                    // with a master whose sequence differs from the read short, giving each status
                    // 1 and a timed effect.
                    short des1 = dt.getDataIn().readShort();

                    for(int i = 0; i < GameScene2.actors.size(); ++ i) {
                        Character2 o;
                        if(((o = (Character2)GameScene2.actors.get(i)).type == (byte)0) && ((o.master == null) || (des1 != o.master.sequence))) {
                            o.setStatus((short)1, t);
                        
                            GameScene2.addEffectTimed((short)149, 0, o.posX, o.posY, o.facing, o.type, (byte)0, o, t);
                        }
                    }
                    
                    break;
                }
                case 17: {
                    // Same filter as case 16, but each matching actor gets two effects, the second
                    // with t/10 by integer division, so t 55 gives 5.
                    short des2 = dt.getDataIn().readShort();

                    for(int i = 0; i < GameScene2.actors.size(); ++ i) {
                        Character2 o;
                        if(!((o = (Character2)GameScene2.actors.get(i)).type != (byte)0)) {
                            if((o.master == null) || (o.master.sequence != des2)) {
                                GameScene2.addEffectTimed((short)151, 0, o.posX, o.posY, o.facing, o.type, (byte)0, o, t);
                                GameScene2.addEffectTimed((short)150, 0, o.posX, o.posY, o.facing, o.type, (byte)0, o, t / 10);
                            }
                        }
                    }
                    
                    break;
                }
                case 18: {
                    // The opposite filter: only type 0 actors whose master exists and whose
                    // master's sequence equals the read short get the effect and status 11.
                    short des3 = dt.getDataIn().readShort();
                    Character2 o;
                    for(int i = 0; i < GameScene2.actors.size(); ++ i) {
                        if(((o = (Character2)GameScene2.actors.get(i)).type == (byte)0) && (o.master != null) && (o.master.sequence == des3)) {
                            GameScene2.addEffectTimed((short)151, 1, o.posX, o.posY, o.facing, o.type, (byte)0, o, t);
                            o.setStatus((short)11, t);
                        }
                    }
                    
                    break;
                }
                case 19: {
                    // The first effect is drawn half the height above posY and has no owner; the
                    // second uses t/10.
                    GameScene2.addEffectShort((short)80, 0, cur.posX, cur.posY - cur.height / (byte)2, (byte)0, null);

                    GameScene2.addEffectTimed((short)152, 0, cur.posX, cur.posY, mobId, mobType, (byte)0, cur, t / 10);
                    
                    break;
                }
                case 20: {
                    // Cases 20, 23 and 25 close the list menu for any character, unlike case 1,
                    // which checks for the local player first.
                    if((GameCanvas2.mainScreen == GameCanvas2.menuGroup) || (GameCanvas2.mainScreen == GameCanvas2.menuGroupB)) {
                        GameCanvas2.messageBox.close();
                    }
                    GameScene2.addEffectFull((short)153, 0, cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                case 21: {
                    GameScene2.addEffectTimed((short)156, 0, cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur, t);
                    
                    break;
                }
                case 22: {
                    GameScene2.addEffectFull((short)159, 0, cur.posX, cur.posY, cur.facing, cur.type, (byte)cur.flavor, cur);
                    
                    break;
                }
                case 23: {
                    if((GameCanvas2.mainScreen == GameCanvas2.menuGroup) || (GameCanvas2.mainScreen == GameCanvas2.menuGroupB)) {
                        GameCanvas2.messageBox.close();
                    }
                    GameScene2.addEffectFull((short)158, 0, cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                case 24: {
                    // This effect is drawn two pixels above posY.
                    GameScene2.addEffectFull((short)162, 0, cur.posX, cur.posY - 2, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                case 25: {
                    if((GameCanvas2.mainScreen == GameCanvas2.menuGroup) || (GameCanvas2.mainScreen == GameCanvas2.menuGroupB)) {
                        GameCanvas2.messageBox.close();
                    }
                    GameScene2.addEffectFull((short)178, 0, cur.posX, cur.posY, cur.facing, cur.type, (byte)0, cur);
                    
                    break;
                }
                // An unknown action returns at once, leaving any payload it might carry unread.
                default: {
                    return;
                }
            }

            return;
        } catch(Exception e) {
            // Errors print a stack trace; effects added before the failure stay in the scene.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Clears dead actors, then reads a signed count byte and builds that many Avatar actors, each
     * from a fixed header followed by either a pose pair or a head, body and equipment block
     * chosen by the variant byte.
     */
    public static void loadObjectDefinitions(Packet dt) {
        int count;
        // This runs outside the try, so dead actors are removed even when the packet then fails to
        // parse.
        GameScene2.removeDeadActors();
        
        boolean loadSecondary = false;
        try {
            byte size = dt.getDataIn().readByte();
            count = 0;
            // A count of zero or less reads no records.
            while(count < size) {
                short baseAssetId = dt.getDataIn().readShort();
                String type = dt.getDataIn().readUTF();
                String name = dt.getDataIn().readUTF();
                String titleType = dt.getDataIn().readUTF();
                short baseIcon = dt.getDataIn().readShort();
                short iconId = dt.getDataIn().readShort();
                byte type2 = dt.getDataIn().readByte();
                byte flavor = dt.getDataIn().readByte();
                byte skill = dt.getDataIn().readByte();
                byte metin = dt.getDataIn().readByte();
                byte variant = dt.getDataIn().readByte();

                Avatar a;
                (a = new Avatar(type, name, baseAssetId, baseIcon, iconId, skill, metin, variant)).mode = type2;
                a.group = titleType;
                a.variant = flavor;
                // Variant 0 reads two pose bytes; any other value reads head, body and a slot
                // list, and fixes height and offsetY.
                if(variant == (byte)0) {
                    a.setPose(dt.getDataIn().readByte(), dt.getDataIn().readByte());
                } else {
                    a.setHead(dt.getDataIn().readShort());
                    a.setBody(dt.getDataIn().readShort());
                    a.height = 52;
                    a.offsetY = 26;
                    // TileMap.pathMode 4 overrides the vertical offset from 26 to 100.
                    if(TileMap.pathMode == 4) {
                        a.offsetY = 100;
                    }
                    // Slots start at -1 and each slot has a flag byte, with a short following only
                    // when the flag is 1; three slots flagged 1, 0, 1 with ids 7 and 9 give {7,
                    // -1, 9}.
                    short[] temp = new short[dt.getDataIn().readByte()];
                    
                    for(int i = 0; i < temp.length; i ++){
                    	temp[i] = -1;
                    }
                    
                    int i = 0;
                    while(i < temp.length) {
                        if(dt.getDataIn().readByte() == (byte)1) {
                            temp[i] = dt.getDataIn().readShort();
                        }
                        ++ i;
                    }
                    a.setWearing(temp);
                }
                a.locked = false;
                a.visible = true;
                // The actor is added to the scene before updateVisuals, so the refresh sees it
                // registered.
                GameScene2.addActor(a);
                a.updateVisuals();
                // The first mode 98 record in a packet makes the sender set model 63 and render;
                // loadSecondary keeps later mode 98 records in the same packet from repeating it.
                if((type2 == (byte)98) && !loadSecondary) {
                    PacketClient client;
                    (client = PacketSender.getInstance()).setModel((byte)63);
                    client.render();
                    loadSecondary = true;
                }
                ++ count;
            }
            
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Dispatches on a leading byte: 0 and 1 build list menus, 2 selects an item in the shop panel,
     * and 3 opens or updates the potion screen; any other value is ignored.
     */
    public static void handleQuestPacket(Packet dt) {
        try {
            byte type = dt.getDataIn().readByte();
            if(type == (byte)0) {
                String title = dt.getDataIn().readUTF();
                short so = dt.getDataIn().readShort();

                ItemList itemList = new ItemList();
                // Each entry carries id, name, info, icon, a price string, then a byte count of
                // attribute pairs, each a byte and a short.
                for(int i = 0; i < so; ++i) {
                    short id = dt.getDataIn().readShort();
                    String name = dt.getDataIn().readUTF();
                    String info = dt.getDataIn().readUTF();
                    short icon = dt.getDataIn().readShort();
                    String price = dt.getDataIn().readUTF();
                    
                    Item item = new ItemTemplate(id, icon, name, info, (short)0);

                    byte numberOfAttributes = dt.getDataIn().readByte();

                    for(int k = 0; k < numberOfAttributes;++k) {
                        item.addStatEntry(dt.getDataIn().readByte(), dt.getDataIn().readShort(),
                        ItemInfo.rangeHigh0);
                    }
                    // An empty price string adds no line.
                    if(!"".equals(price)) {
                        item.addLine(price, (byte)5);
                    }
                    // The price label is inserted only after all attribute entries are added;
                    // bonus is checked first, so an item with both bonus and range shows only the
                    // bonus amount.
                    if(item.bonus > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(UiText.PriceLabel)).append(" ").append(item.bonus).append(" ").append(UiText.BeriCurrency).toString(), (byte)5);
                    } else if(item.range > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(UiText.PriceLabel)).append(" ").append(item.range).append(" ").append(UiText.RubyCurrency).toString(), (byte)5);
                    }

                    itemList.add(item);
                }
                
                // Each packet replaces menuGroupB with a new menu holding one non-closable panel;
                // it is opened from the message box, and loadSelected runs only after
                // selectedIndex and mode are set.
                GameCanvas2.menuGroupB = new ListMenu(MenuPanel.screenX);
                ItemList itemList2 = new ItemList();

                GameCanvas2.menuGroupB.highlighted = true;
                
                GameCanvas2.inventoryMenu.setTabType((byte)1);
                ItemListPanel listPanel;
                (listPanel = new ItemListPanel(title, itemList, (byte)107, MenuPanel.screenX)).closable = false;
                itemList2.add(listPanel);
                GameCanvas2.menuGroupB.setItems(itemList2);
                GameCanvas2.menuGroupB.selectedIndex = 0;
                GameCanvas2.menuGroupB.openFrom(GameCanvas2.messageBox);
                GameCanvas2.menuGroupB.mode = 1;
                GameCanvas2.menuGroupB.loadSelected();
                
                return;
            }
            if(type == (byte)1) {
                short so = dt.getDataIn().readShort();
                
                ItemList itemList = new ItemList();
                for(int i = 0; i < so; ++i) {
                    short id = dt.getDataIn().readShort();
                    String name = dt.getDataIn().readUTF();
                    String info = dt.getDataIn().readUTF();
                    short icon = dt.getDataIn().readShort();
                    
                    // Each entry here has an equipped flag byte between icon and attribute count;
                    // flag 1 inserts the equipped label and sets subType 1.
                    Item item = new Rock(id, icon, name, info);

                    if(dt.getDataIn().readByte() == 1) {
                        item.insertLine(UiText.EquippedLabel, (byte)1);
                        item.subType = 1;
                    }
                    byte mo = dt.getDataIn().readByte();

                    for(int k = 0; k < mo; ++k) {
                        item.addStatEntry(dt.getDataIn().readByte(), dt.getDataIn().readShort(), ItemInfo.rangeHigh0);
                    }

                    itemList.add(item);
                }
                
                GameCanvas2.menuGroupB = new ListMenu(MenuPanel.screenX);
                ItemList itemList2 = new ItemList();
                GameCanvas2.menuGroupB.highlighted = true;
                (GameCanvas2.questMenu = new ShopPanel(UiText.shopTitle, itemList, (byte)6, MenuPanel.screenX)).buildButtons();
                itemList2.add(GameCanvas2.questMenu);
                GameCanvas2.menuGroupB.setItems(itemList2);
                GameCanvas2.menuGroupB.selectedIndex = 0;
                GameCanvas2.menuGroupB.openFrom(GameCanvas2.skillPanel);
                GameCanvas2.menuGroupB.mode = 1;
                GameCanvas2.menuGroupB.loadSelected();
                
                return;
            }
            if(type == (byte)2) {
                short idItem = dt.getDataIn().readShort();
                // Uses the questMenu left by the most recent subtype 1 packet; if none has
                // arrived, the call fails and the catch ends the handler.
                GameCanvas2.questMenu.selectItemById(idItem);
                return;
            }
            if(type != (byte)3) {
                return;
            }
            // Subtype 3 carries a second selector byte: 0 opens a new potion screen, 1 updates the
            // one already open, and anything else is ignored.
            byte type2 = dt.getDataIn().readByte();
            if(type2 == (byte)0) {
                short id = dt.getDataIn().readShort();
                short vipid = dt.getDataIn().readShort();
                byte cat = dt.getDataIn().readByte();
                short img = dt.getDataIn().readShort();
                new StringBuffer("id num cat icon = ").append(id).append(" , ").append(vipid).append(" , ").append(cat).append(" , ").append(img);
                
                // A new PotionGameScreen becomes the shared instance on each subtype 0 packet, so
                // a later subtype 1 packet updates this one.
                ItemTemplate vip = new ItemTemplate(cat, id, vipid, false);
                vip.imageId = img;
                (PotionGameScreen.instance = new PotionGameScreen()).potion = vip;
                PotionGameScreen.instance.openFrom(GameCanvas2.messageBox);

                return;
            }
            if(type2 != (byte)1) {
                return;
            }
            // Both outcomes below hide the aux panel and restart the potion screen at state 1 with
            // timer 0.
            GameScreen2.showAuxPanel = false;

            PotionGameScreen.instance.potion.remaining = dt.getDataIn().readShort();
            short icon = dt.getDataIn().readShort();
            new StringBuffer("xu hanh trinh con lai = ").append(PotionGameScreen.instance.potion.remaining);
            
            // An icon of -1 means no potion: no type byte follows and hasPotion is cleared.
            if(icon == (short)-1) {
                PotionGameScreen.instance.hasPotion = false;
                PotionGameScreen.instance.state = 1;
                PotionGameScreen.instance.timer = 0;
                return;
            }
            byte potionType = dt.getDataIn().readByte();
            // Otherwise a potion type byte follows, and a template is built from it with id -1 and
            // the received icon.
            ItemTemplate potion = new ItemTemplate(potionType, (short)-1, icon, "", (byte)0);
            new StringBuffer("potionNhan type ").append(type2).append(" icon ").append(icon);
            
            PotionGameScreen.instance.potionItem = potion;
            PotionGameScreen.instance.hasPotion = true;
            PotionGameScreen.instance.state = 1;
            PotionGameScreen.instance.timer = 0;
            return;
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
