/*
 * Decodes server packets from Packet.getDataInput() and writes the values into shared static game
 * state (GameScene, MainCanvas, CraftPanel, JourneyPanel, MapScreen, HeroUnit, Clock) or into
 * actors found through Actor.findActorAt. Each handler reads its fields in the fixed order the
 * packet carries them, so skipping or reordering one read shifts every later field. Nearly every
 * handler catches all exceptions, so a short or malformed packet stops the handler midway and
 * leaves whatever state it already wrote. During loading, handleFileData queues each received
 * resource on PacketSender.delayedSendQueue, and handleLoginComplete later takes one from that
 * queue into Clock.session.
 */
package game18;

/**
 * Instances act as the listener handed to the popup buttons built in handleDialogAction, which is
 * the only non-static handler here.
 */
public final class PacketHandlers extends PanelRenderer {

    /**
     * Set from the price popup (dialog action 1); it is static, so it outlives the call that
     * received it.
     */
    private static short itemId;

    /**
     * Sets or clears the scene overlay from an icon id and a duration. It returns at once on low
     * graphics or while resumePending is true, so after icon 9 sets that flag, later command
     * packets are ignored until something else clears it.
     */
    public static void handleCommand2(Packet packet) {
        if (MainCanvas.lowGraphic || GameScene2.resumePending) {
            return;
        }
        try {
            byte iconId = packet.getDataInput().readByte();
            byte duration = packet.getDataInput().readByte();
            // A negative icon id removes the overlay, and the duration byte read above goes
            // unused.
            if (iconId < 0) {
                GameScene.overlayLayer = null;
            } else {
                GameScene.overlayLayer = new CommandInfo(iconId, duration);
                // Icon 9 opens the full dialog and sets resumePending. Icons 8 and 1 close or open
                // the dialog only when dialogScreen exists. Any other id only sets the overlay.
                if (iconId == 9) {
                    MainCanvas.dialogScreen.openFull();
                    GameScene2.resumePending = true;
                } else if (iconId == 8) {
                    if (MainCanvas.dialogScreen != null) {
                        MainCanvas.dialogScreen.closeDialog();
                    }
                } else if (iconId == 1) {
                    if (MainCanvas.dialogScreen != null) {
                        MainCanvas.dialogScreen.openDialog();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first byte selects the action. Types 0 to 7 drive messages and the crafting panel, 15 to
     * 17 drive the journey panel, and any other value reads nothing more.
     */
    public final void handleDialogAction(Packet packet) {
        try {
            byte actionType = packet.getDataInput().readByte();
            // Type 7 is left out because it replaces the instance unconditionally below. Every
            // other type gets a CraftPanel.instance here, so the later branches can dereference
            // it.
            if (actionType != 7) {
                if (CraftPanel.instance == null) {
                    CraftPanel.instance = new CraftPanel((byte) 5, -1);
                }
            }
            if (actionType == 0) {
                String message = packet.getDataInput().readUTF();
                MainCanvas.showMessage(message);
                return;
            }
            // Price popup. A coin button is added only when goldCost > 0 and a gem button only
            // when gemCost > 0, and the close button is always added. For example, gold 500 with
            // gems 0 gives two buttons, "500" and close.
            if (actionType == 1) {
                String popupText = packet.getDataInput().readUTF();
                int goldCost = packet.getDataInput().readInt();
                short gemCost = packet.getDataInput().readShort();
                itemId = packet.getDataInput().readShort();
                ObjectList buttons = new ObjectList();
                if (goldCost > 0) {
                    // The third constructor argument is 1 for coin, 2 for gem and 0 for close. It
                    // is the only value that tells the three buttons apart for their shared
                    // listener.
                    Button coinBtn = new Button(new StringBuffer().append(goldCost).toString(), 1, 1, this);
                    coinBtn.setSpriteWithFrames(PanelRenderer.iconSheet, 1, 0, 0);
                    buttons.add(coinBtn);
                }
                if (gemCost > 0) {
                    Button gemBtn = new Button(new StringBuffer().append(gemCost).toString(), 1, 2, this);
                    gemBtn.setSpriteWithFrames(PanelRenderer.iconSheet, 1, 1, 0);
                    buttons.add(gemBtn);
                }
                Button cancelBtn = new Button(UiText.closeLabel, 1, 0, this);
                buttons.add(cancelBtn);
                MainCanvas.showPopup(popupText, buttons, false);
                return;
            }
            // Types 2 and 3 both store the sound name. They differ only in the panel state they
            // set, 1 or 2.
            if (actionType == 2) {
                String sound = packet.getDataInput().readUTF();
                CraftPanel.instance.soundName = sound;
                CraftPanel.instance.state = 1;
                return;
            }
            if (actionType == 3) {
                String sound = packet.getDataInput().readUTF();
                CraftPanel.instance.soundName = sound;
                CraftPanel.instance.state = 2;
                return;
            }
            // Looks up the category-3 item with this code in playerUnits.
            if (actionType == 4) {
                short targetId = packet.getDataInput().readShort();
                Item sourceItem = Item.findByCategoryAndCode((byte) 3, targetId, HeroUnit.playerUnits);
                if (sourceItem != null) {
                    // The slot gets a new Item with the same code, count, variant and animation,
                    // and 1 as its fourth argument, so the panel holds its own object rather than
                    // the inventory one.
                    Item newSlot = new Item((byte) 3, sourceItem.code, sourceItem.count, (short) 1, sourceItem.variant, sourceItem.animation);
                    CraftPanel.slots[0] = newSlot;
                    // loadRecipe runs only when the item was found, but selectItem below runs
                    // either way.
                    CraftPanel.instance.loadRecipe();
                }
                CraftPanel.instance.selectItem();
                return;
            }
            // Fills or clears material slot 1. Index 0 empties the slot and resets the multiplier
            // to 1.
            if (actionType == 5) {
                byte slotIdx = packet.getDataInput().readByte();
                short materialCode = packet.getDataInput().readShort();
                if (slotIdx == 0) {
                    CraftPanel.slots[1] = null;
                    CraftPanel.multiplier = 1;
                } else {
                    Item srcMaterial = Item.findByCategoryAndCode((byte) 7, materialCode, HeroUnit.playerUnits);
                    if (srcMaterial != null) {
                        // A tier-4 material sets the multiplier to 10 and tier 2 sets it to 20.
                        // Any other tier leaves the multiplier at its previous value.
                        if (srcMaterial.tier == 4) {
                            CraftPanel.multiplier = 10;
                        } else if (srcMaterial.tier == 2) {
                            CraftPanel.multiplier = 20;
                        }
                        Item newSlot = new Item((byte) 7, srcMaterial.code, srcMaterial.count, (short) 1, srcMaterial.variant, srcMaterial.animation);
                        CraftPanel.slots[1] = newSlot;
                    }
                }
                CraftPanel.instance.selectItem();
                return;
            }
            // Same as type 5 but for slot 2, and the multiplier is not touched.
            if (actionType == 6) {
                byte slotIdx = packet.getDataInput().readByte();
                short materialCode = packet.getDataInput().readShort();
                if (slotIdx == 0) {
                    CraftPanel.slots[2] = null;
                } else {
                    Item srcMaterial = Item.findByCategoryAndCode((byte) 7, materialCode, HeroUnit.playerUnits);
                    if (srcMaterial != null) {
                        Item newSlot = new Item((byte) 7, srcMaterial.code, srcMaterial.count, (short) 1, srcMaterial.variant, srcMaterial.animation);
                        CraftPanel.slots[2] = newSlot;
                    }
                }
                CraftPanel.instance.selectItem();
                return;
            }
            // Always builds a fresh CraftPanel and attaches it to gameState, replacing any
            // existing instance.
            if (actionType == 7) {
                CraftPanel.instance = new CraftPanel((byte) 5, -1);
                CraftPanel.instance.setChildren(MainCanvas.gameState);
                return;
            }
            // The journey panel is created once and reused. Each type-15 packet only reloads its
            // items.
            if (actionType == 15) {
                if (JourneyPanel.instance == null) {
                    JourneyPanel.instance = new JourneyPanel();
                }
                JourneyPanel.instance.setItems(MainCanvas.gameState);
                return;
            }
            // Types 16 and 17 pass the type itself to begin. If no earlier type 15 created
            // JourneyPanel.instance, the null dereference is caught and printed.
            if (actionType == 16 || actionType == 17) {
                String itemCode = packet.getDataInput().readUTF();
                JourneyPanel.instance.begin(actionType, itemCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes every remaining byte of the packet as one animation blob. available() sizes the
     * buffer, so the blob must be the last field in the packet.
     */
    public static void handleBinaryPacket(Packet packet) {
        try {
            byte[] payload = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(payload);
            AnimatedSprite.readAnimation(payload);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the local player's experience with the absolute value sent; it is not treated as
     * a delta.
     */
    public static void handleExpUpdate(Packet packet) {
        try {
            int exp = packet.getDataInput().readInt();
            GameScene.localPlayer.experience = exp;
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Builds a standalone Actor from the packet and shows it in a SummaryPanel, so no actor in the
     * scene is changed. Field order is name, then maxHp, maxMp, hp and mp as ints, then level,
     * rank, body and weapon as shorts, then the helm code.
     */
    public static void handlePlayerInfo2(Packet packet) {
        try {
            Actor target = new Actor();
            target.name = packet.getDataInput().readUTF();
            target.maxHp = packet.getDataInput().readInt();
            target.maxMp = packet.getDataInput().readInt();
            target.hp = packet.getDataInput().readInt();
            target.mp = packet.getDataInput().readInt();
            target.level = packet.getDataInput().readShort();
            target.rank = packet.getDataInput().readShort();
            target.setBody(packet.getDataInput().readShort());
            target.setWeapon(packet.getDataInput().readShort());
            short helmCode = packet.getDataInput().readShort();
            // The helm's parent code and name are present only when helmCode >= 0. A negative code
            // means those fields are absent from the packet.
            if (helmCode >= 0) {
                target.helmUnit = new Unit();
                target.helmUnit.code = helmCode;
                target.helmUnit.parentCode = packet.getDataInput().readShort();
                String helmName = packet.getDataInput().readUTF();
                helmName = Screens.normalizeText(helmName);
                target.helmUnit.name = helmName;
            }
            byte slotCount = packet.getDataInput().readByte();
            // All slots start at -1, so a slot whose flag is not 1 stays empty. For example, three
            // slots with only slot 1 worn give {-1, code, -1}.
            short[] equipSlots = new short[slotCount];
            for (int i = 0; i < equipSlots.length; i++) {
                equipSlots[i] = -1;
            }
            for (int i = 0; i < slotCount; i++) {
                byte hasItem = packet.getDataInput().readByte();
                if (hasItem == 1) {
                    // A worn slot carries an item template followed by a short code. The template
                    // is stored under the slot index written as a string.
                    Mission tmpl = readItemTemplate(packet);
                    target.chatBubble.put(String.valueOf(i), tmpl);
                    equipSlots[i] = packet.getDataInput().readShort();
                }
                new StringBuffer("isWear ").append(hasItem).append(" mWear ").append(i).append(" = ").append(equipSlots[i]);
            }
            target.setEquipment(equipSlots);
            // The cape code is always read to keep the field position, but it is applied only when
            // the flag is 0.
            byte capeFlag = packet.getDataInput().readByte();
            short capeCode = packet.getDataInput().readShort();
            if (capeFlag == 0) {
                target.capeItem = capeCode;
            }
            target.fullSetId = packet.getDataInput().readByte();
            new StringBuffer("fullset = ").append(target.fullSetId);
            SummaryPanel panel = new SummaryPanel(target);
            MainCanvas.setPanel(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of zero or less clears the map highlight state. Otherwise that many shorts replace
     * HeroUnit.scores and a 30-frame pulse starts.
     */
    public static void handleFlagList(Packet packet) {
        try {
            byte regionCount = packet.getDataInput().readByte();
            // The count is a signed byte, so a value above 127 arrives negative and takes this
            // clearing path.
            if (regionCount <= 0) {
                MapScreen.animDone = false;
                HeroUnit.homeIndex = -1;
                MapScreen.highlightIndex = -1;
                return;
            }
            MapScreen.animDone = true;
            HeroUnit.homeIndex = -1;
            HeroUnit.scores = new short[regionCount];
            for (int i = 0; i < regionCount; ++i) {
                short score = packet.getDataInput().readShort();
                HeroUnit.scores[i] = score;
            }
            MapScreen.pulseFrames = 30;
            MapScreen.highlightIndex = -1;
        } catch (Exception e) {
        }
    }

    /**
     * Runs after file loading. Stage 3 and the loading text are set before the queue take, so they
     * stay set even if the take throws and the login screen is never reset.
     */
    public static void handleLoginComplete() {
        try {
            Clock.setLoadingText(UiText.loadingDataMessage);
            Clock.loadStage = 3;
            Clock.session = PacketSender.delayedSendQueue.take();
            MainCanvas.loginScreen.onReset();
        } catch (Exception e) {
        }
    }

    /**
     * Shows loading text for a resource, then updates the progress value.
     */
    public static void handleTextRequest(Packet packet) {
        try {
            String resourceName = packet.getDataInput().readUTF();
            for (int i = 0; i < UiText.resourceFolderNames.length; ++i) {
                // A name that matches entry i is shown as entry i + 1. An unmatched name is shown
                // as sent.
                if (resourceName.compareTo(UiText.resourceFolderNames[i]) == 0) {
                    resourceName = UiText.resourceFolderNames[i + 1];
                    break;
                }
            }
            Clock.setLoadingText(new StringBuffer().append(UiText.loadingPrefix).append(resourceName).toString());
            short progressPercent = packet.getDataInput().readShort();
            Clock.setLoadingProgress(progressPercent);
        } catch (Exception e) {
        }
    }

    /**
     * packetCount goes up before parsing, so it also counts file packets that fail. The path comes
     * first, and all remaining bytes become the resource data.
     */
    public static void handleFileData(Packet packet) {
        try {
            ++Clock.packetCount;
            String resourcePath = packet.getDataInput().readUTF();
            byte[] rawData = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(rawData);
            NamedResource item = new NamedResource(resourcePath, rawData);
            PacketSender.delayedSendQueue.enqueue(item);
        } catch (Exception e) {
        }
    }

    /**
     * All six fields are read before the lookup. An actor that is missing, or for which
     * isTargetable returns true, is left unchanged.
     */
    public static void handleHpUpdate(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            byte entityType = packet.getDataInput().readByte();
            int currentHp = packet.getDataInput().readInt();
            int maxHp = packet.getDataInput().readInt();
            short idEffect = packet.getDataInput().readShort();
            short stateEffect = packet.getDataInput().readShort();
            Actor unit = Actor.findActorAt(entityId, entityType);
            if (unit == null || unit.isTargetable()) {
                return;
            }
            unit.maxHp = maxHp;
            new StringBuffer().append("add hp eff name=").append(unit.name).append(" maxhp=").append(unit.maxHp);
            // The floating text is the change from the stored hp. A drop from 120 to 90 shows
            // "-30" because the negative number carries its own sign, and a rise from 90 to 120
            // shows "+30".
            String hpText = new StringBuffer().append(currentHp - unit.hp).toString();
            if (currentHp > unit.hp) {
                hpText = new StringBuffer().append("+").append(currentHp - unit.hp).toString();
            }
            if (currentHp - unit.hp != 0) {
                // The height offset is divided before it is multiplied. A height of 40 puts the
                // text 40 / 4 * 3 = 30 above y, and a height of 2 puts it 0 above.
                GameScene.queueText(hpText, unit.x, unit.y - unit.height / 4 * 3, (byte) 3);
            }
            // hp is stored only after the change has been computed from the old value.
            unit.hp = currentHp;
            // An effect id of -1 means no timer effect is attached.
            if (idEffect != -1) {
                unit.addTimer(idEffect, stateEffect);
            }
            // For the local player only, the current position is sent back to the server after
            // each HP update.
            if (unit == GameScene.localPlayer) {
                OutgoingPackets.getInstance();
                OutgoingPackets.moveTo((short) unit.x, (short) unit.y);
            }
            new StringBuffer().append("nhan update HP=").append(currentHp).append("  ")
                    .append(maxHp).append(" ideff = ").append(idEffect);
        } catch (Exception e) {
        }
    }

    /**
     * Plays a skill cast by another actor. The sender is looked up before the skill code is read,
     * so for a missing sender the rest of the packet is never parsed.
     */
    public static void handleSkillAction(Packet packet) {
        try {
            Action action;
            short senderId = packet.getDataInput().readShort();
            byte senderType = packet.getDataInput().readByte();
            ObjectList targets = new ObjectList();
            ObjectList vec = new ObjectList();
            Actor senderEntity = Actor.findActorAt(senderId, senderType);
            if (senderEntity == null || senderEntity.isTargetable() == true) {
                return;
            }
            short skillCode = packet.getDataInput().readShort();
            MovementData md = new MovementData(senderEntity.id, senderEntity.kind);
            short effectId = packet.getDataInput().readShort();
            byte continuous = packet.getDataInput().readByte();
            switch (skillCode) {
                // Skill 10014 plays effect 69 on the sender and reads nothing more.
                case 10014:
                    GameScene.createEffectCopy((short) 69, 0, 0, 0, senderId, senderType, (byte) senderEntity.facing, senderEntity);
                    return;
                case 10016: {
                    // center coordinates are not used by this effect
                    packet.getDataInput().readShort();
                    packet.getDataInput().readShort();
                    // Skill 10016 plays effect 70 once at each listed hit point. For example, 3
                    // hits give 3 separate effect copies.
                    byte hitCount = packet.getDataInput().readByte();
                    for (int i = 0; i < hitCount; ++i) {
                        Particle hit = new Particle(packet.getDataInput().readShort(), packet.getDataInput().readShort());
                        GameScene.createEffectCopy((short) 70, 0, hit.positionX, hit.positionY, senderId, senderType, (byte) senderEntity.facing, senderEntity);
                    }
                    return;
                }
                default: {
                    // Any continuous flag other than 0 or 2 becomes 0.
                    if (continuous != 0 && continuous != 2) {
                        continuous = 0;
                    }
                    // The default path builds an Action whose start is the target point and whose
                    // hits are the listed points. It then starts it on the sender, with a target
                    // list holding a single MovementData built from the sender's own id and kind.
                    action = new Action((short) -1, skillCode);
                    action.configure((byte) 2, (short) 0, effectId);
                    short targetX = packet.getDataInput().readShort();
                    short targetY = packet.getDataInput().readShort();
                    byte hitCount = packet.getDataInput().readByte();
                    for (int i = 0; i < hitCount; ++i) {
                        Particle hit = new Particle(packet.getDataInput().readShort(), packet.getDataInput().readShort());
                        vec.add(hit);
                    }
                    action.startX = targetX;
                    action.startY = targetY;
                    action.hits = vec;
                    action.flag = continuous;
                    targets.add(md);
                    senderEntity.onEventStart(action, targets);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays effect 56 on a target actor, passing effectId and imgId in the two argument slots that
     * carry hit coordinates for effect 70.
     */
    public static void handleObjectAction(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte targetType = packet.getDataInput().readByte();
            short effectId = packet.getDataInput().readShort();
            short imgId = packet.getDataInput().readShort();
            Actor target = Actor.findActorAt(targetId, targetType);
            if (target == null || target.isTargetable() == true) {
                return;
            }
            GameScene.createEffectCopy((short) 56, 0, effectId, imgId, targetId, targetType, (byte) target.facing, target);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a progress line such as "label name: 4/5". The red font is used once current reaches
     * max, so 5/5 or 6/5 is red.
     */
    public static void handleStatusMessage(Packet packet) {
        try {
            short objectId = packet.getDataInput().readShort();
            byte recType = packet.getDataInput().readByte();
            short currentVal = packet.getDataInput().readShort();
            short maxVal = packet.getDataInput().readShort();
            Fonts textColor = Fonts.normalFont;
            if (currentVal >= maxVal) {
                textColor = Fonts.redFont;
            }
            if (recType == 1) {
                // Type 1 takes its name from the mob definition for objectId.
                MobTemplate item = Mob.getDefinition(objectId);
                MapScreen.setStatusLine(new StringBuffer().append(UiText.knockdownLabel).append(" ")
                        .append(item.name).append(": ").append(currentVal).append("/")
                        .append(maxVal).toString(), textColor);
                return;
            }
            // Type 5 shows text only when objectId indexes into Record.codes. Any other record
            // type shows nothing.
            if (recType == 5 && objectId < Record.codes.length) {
                MapScreen.setStatusLine(new StringBuffer().append(UiText.gatherLabel).append(" ")
                        .append(Record.codes[objectId]).append(": ").append(currentVal)
                        .append("/").append(maxVal).toString(), textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills an actor of type 1 by id, but only when it is outside the horizontal span from cameraX
     * to cameraX + Viewport.width.
     */
    public static void handleObjectRemove(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            Actor unit = Actor.findActorAt(entityId, (byte) 1);
            if (unit == null) {
                return;
            }
            // units still inside the visible area are left alone
            if (unit.x >= Screen.cache.cameraX && unit.x <= Screen.cache.cameraX + Viewport.width) {
                return;
            }
            // hp is zeroed before startDying, which is called with no killer.
            unit.hp = 0;
            unit.startDying((Actor) null);
        } catch (Exception e) {
        }
    }

    /**
     * Every battle unit with a matching id gets one flag byte from the packet, plus an int timer
     * only when the flag is nonzero. Each match consumes its own bytes.
     */
    public static void handleObjectTimer(Packet packet) {
        try {
            short entityId = packet.getDataInput().readShort();
            for (int i = 0; i < BattleScreen.units.size(); ++i) {
                Actor unit = (Actor) BattleScreen.units.get(i);
                if (unit.id != entityId) {
                    continue;
                }
                unit.buffFlag = packet.getDataInput().readByte();
                if (unit.buffFlag != 0) {
                    unit.buffTimer = packet.getDataInput().readInt();
                    continue;
                }
                // A zero flag resets the timer to 0 instead of reading one.
                unit.buffTimer = 0L;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads a length-prefixed byte block and opens it in a SelectionMenu. The length is a signed
     * byte, so a value above 127 gives a negative array size and the exception is swallowed.
     */
    public static void handleTimedMessage(Packet packet) {
        try {
            byte length = packet.getDataInput().readByte();
            byte[] raw = new byte[length];
            for (int i = 0; i < length; ++i) {
                raw[i] = packet.getDataInput().readByte();
            }
            SelectionMenu sf = new SelectionMenu();
            sf.open(raw, (byte) 0);
            MainCanvas.showPopupOrMenu(sf);
        } catch (Exception e) {
        }
    }

    /**
     * Only subtype 0 is handled. The chat screen is reset to mode 0 and its buttons rebuilt before
     * the message is shown.
     */
    public static void handleDialogText(Packet packet) {
        try {
            if (packet.getDataInput().readByte() != 0) return;
            String message = packet.getDataInput().readUTF();
            MainCanvas.chatScreen.mode = 0;
            MainCanvas.chatScreen.rebuildButtons();
            MainCanvas.showMessage(message);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the wearing array of the type-0 actor with slotCount codes in slot order. A missing
     * actor ends in the swallowed exception.
     */
    public static void handleEquipmentSlots(Packet packet) {
        try {
            short targetId = packet.getDataInput().readShort();
            byte slotCount = packet.getDataInput().readByte();
            Actor targetEntity = Actor.findActorAt(targetId, (byte) 0);
            targetEntity.wearing = new short[slotCount];
            for (int i = 0; i < slotCount; ++i) {
                targetEntity.wearing[i] = packet.getDataInput().readShort();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only subtype 0 is handled. It adds a type-3 notification from the sender using the duel
     * invite label.
     */
    public static void handleSystemMessage2(Packet packet) {
        try {
            if (packet.getDataInput().readByte() != 0) {
                return;
            }
            short fromId = packet.getDataInput().readShort();
            String fromName = packet.getDataInput().readUTF();
            short skillId = packet.getDataInput().readShort();
            byte monster = (byte) 0;
            // The trailing byte is optional and read only when data remains. Otherwise it defaults
            // to 0.
            if (packet.getDataInput().available() > 0) {
                monster = packet.getDataInput().readByte();
            }
            MessageEntry.addNotification(fromId, (byte) 3, fromName, UiText.duelInviteLabel, skillId, monster);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters the friend screen's scene. The current tile map id is saved into extraFlag before
     * resetScene, and the stats are read afterwards.
     */
    public static void handlePlayerStats(Packet packet) {
        try {
            GameScene2.controlMode = (byte) 0;
            MainCanvas.friendScreen.activate();
            MainCanvas.tileMap.extraFlag = MainCanvas.tileMap.currentId;
            GameScene.resetScene();
            MainCanvas.friendScreen.inputState = packet.getDataInput().readByte();
            byte invalidTabId = packet.getDataInput().readByte();
            GameScene.localPlayer.extraInfo = null;
            GameScene.localPlayer.x = packet.getDataInput().readShort();
            GameScene.localPlayer.y = packet.getDataInput().readShort();
            GameScene.localPlayer.maxHp = packet.getDataInput().readInt();
            GameScene.localPlayer.hp = packet.getDataInput().readInt();
            GameScene.localPlayer.maxMp = packet.getDataInput().readInt();
            GameScene.localPlayer.mp = packet.getDataInput().readInt();
            GameScene2.stageIndex = packet.getDataInput().readByte();
            GameScene2.scrollSpeed = packet.getDataInput().readShort();
            // ready becomes true only after every field has been read, so a short packet leaves it
            // unchanged. The tab removal runs last.
            GameScene2.ready = true;
            MainCanvas.gameState.removeAt(invalidTabId);
        } catch (Exception iex) {
        }
    }

    /**
     * Applies one buff to a list of actors. The header has nine fixed fields, and only then come
     * the target ids.
     */
    public static void handleUnitSpawn(Packet packet) {
        try {
            byte eventType = packet.getDataInput().readByte();
            short buffId = packet.getDataInput().readShort();
            short casterId = packet.getDataInput().readShort();
            byte casterType = packet.getDataInput().readByte();
            short subType = packet.getDataInput().readShort();
            short effectId = packet.getDataInput().readShort();
            int durationMs = packet.getDataInput().readInt();
            byte targetType = packet.getDataInput().readByte();
            byte targetCount = packet.getDataInput().readByte();
            Actor caster;
            // Event type 1 makes a caster other than the local player play effectId.
            if (eventType == 1 && (caster = Actor.findActorAt((int) casterId, casterType)) != null && caster != GameScene.localPlayer) {
                caster.sendTimerEvent((byte) 1, effectId, (short) 0);
            }
            // A single SpecialEffect object is shared by every victim in this packet.
            SpecialEffect effer = new SpecialEffect(buffId);
            effer.setDuration(durationMs);
            effer.subType = subType;
            ObjectList victims = new ObjectList();
            for (int i = 0; i < targetCount; ++i) {
                short actorId = packet.getDataInput().readShort();
                // The entry for the local player carries an extra parameter list right after its
                // id. Entries for other actors do not, so the packet layout depends on which id is
                // the local player.
                Actor audience = Actor.findActorAt((int) actorId, targetType);
                if (audience != null) {
                    victims.add(audience);
                    if (audience == GameScene.localPlayer) {
                        byte additionalEffectsLength = packet.getDataInput().readByte();
                        for (int j = 0; j < additionalEffectsLength; ++j) {
                            byte parameterType = packet.getDataInput().readByte();
                            short paramete = packet.getDataInput().readShort();
                            ConfigEntry parame = new ConfigEntry(parameterType, paramete);
                            effer.extraList.add(parame);
                        }
                    }
                    Actor actor = audience;
                    SpecialEffect buff = effer;
                    // replace any existing type-3 overlay with one lasting as long as this buff
                    if (buff.effectType == 2057) {
                        int timer = buff.duration;
                        Actor owner = actor;
                        for (int i2 = 0; i2 < owner.overlays.size(); ++i2) {
                            AnimatedSprite2 cd = (AnimatedSprite2) owner.overlays.get(i2);
                            if (cd != null && cd.skillId == 3) {
                                owner.overlays.removeAt(i2);
                            }
                        }
                        AnimatedSprite2 coolDown = new AnimatedSprite2((short) 3, timer);
                        owner.overlays.add(coolDown);
                    }
                    // The same effer object is added to each victim that is found; ids with no
                    // actor are skipped.
                    audience.addBuff(effer);
                }
            }
            // A trailing value of 3 pauses the effect and stores three shorts as its origin
            // fields. Then every victim reapplies its worn equipment.
            byte includeBuffStatsWhenApply = packet.getDataInput().readByte();
            if (includeBuffStatsWhenApply == 3) {
                short head = packet.getDataInput().readShort();
                short body = packet.getDataInput().readShort();
                short leg = packet.getDataInput().readShort();
                effer.paused = true;
                effer.originX = head;
                effer.originY = body;
                effer.originZ = leg;
                new StringBuffer("head=").append(head).append("  body=").append(body).append("  leg=").append(leg);
                for (int i = 0; i < victims.size(); ++i) {
                    ((Actor) victims.get(i)).restoreWearing();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
