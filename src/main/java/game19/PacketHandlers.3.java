/*
 * Static packet handlers that read fields from a packet's input stream in a fixed order and apply
 * them to shared game state: characters found through Character.findCharacter, the GameView entity
 * list and packet queue, the static Hero fields and several UI screens. Many handlers return early
 * when the looked-up character is missing or isActive() is true, and every handler catches
 * exceptions from its reads, so a short packet stops at the failing read and keeps whatever fields
 * were already assigned. loadCharacterInfo hands the embedded upgrade list to readObjectList
 * partway through its own reads, so the two must consume the stream in the order the server writes
 * it. handleDialog is the only instance method, because its menu items are given `this` as their
 * handler.
 */
package game19;

public final class PacketHandlers extends UiRenderer {

	// Spawns or updates a mob and adds it to the view.
	public static void updateEntity(Packet packet) {
		try {
			// Packets that arrive before the level is ready are dropped without being read, so
			// their data is lost rather than deferred.
			if (!PlayState.levelReady) {
				return;
			}
			short id = packet.getInputStream().readShort();
			short kind = packet.getInputStream().readShort();

			Character oldC;
			// An existing type-1 character with the same id is only flagged leftScreen; a fresh
			// mob is always created below instead of reusing it.
			if ((oldC = Character.findCharacter(id, (byte) 1)) != null) {
				oldC.leftScreen = true;
			}

			// The two shorts passed as the second and third arguments are read left to right,
			// following Java's argument evaluation order, right after id and kind.
			Character c = Mob.create(id, packet.getInputStream().readShort(), packet.getInputStream().readShort(), kind);
			// If Mob.create returns null, the rest of the packet is left unread and nothing is
			// added to the view.
			if (c == null) {
				return;
			}
			c.level = packet.getInputStream().readShort();
			c.maxHp = packet.getInputStream().readInt();
			c.hp = packet.getInputStream().readInt();
			short attack = packet.getInputStream().readShort();
			c.attack = new AttackAction((short) -1, attack);
			c.extraId = packet.getInputStream().readShort();
			c.subtype = packet.getInputStream().readByte();
			c.visible = true;
			// The tier byte is optional: it is read only when bytes remain, so packets with or
			// without it are both accepted.
			if (packet.getInputStream().available() > 0) {
				c.count = packet.getInputStream().readByte();
				if (c.count > 0) {
					// For example, a count of 3 appends tierLabel followed by "3" to the name, and
					// measureName then recomputes its size from the longer text.
					c.name += GameStrings.tierLabel + c.count;
					c.measureName();
				}
			}
			GameView.addEntity(c);
			if (c.effectCount > 0) {
				GameView.spawnEffect((short) 32, 0, c.x, c.y, c.id, c.type,
						(byte) c.nameColor, null);
			}
			// An NPC sent with no max hp is marked fadeDone with lastSeen reset to 0 straight
			// after it is added.
			if (c.isNpc() && c.maxHp <= 0) {
				c.fadeDone = true;
				c.lastSeen = 0L;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Queues the packet for later processing, dropping an old one when the queue is long on low graphics.
	public static void processTick(Packet packet) {
		try {
			if (!PlayState.levelReady) {
				return;
			}
			// Under low graphics, once more than 20 packets are queued, the entry at index 1 is
			// removed before the new one is appended, so index 0 is kept; with 21 queued the count
			// stays at 21.
			if (GameMain.lowGraphics && GameView.incomingPackets.size() > 20) {
				GameView.incomingPackets.removeAt(1);
			}
			packet.version = 1;
			GameView.incomingPackets.add(packet);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Clears a mob's queued command, target and owner.
	public static void removeEntity(Packet packet) {
		try {
			short id = packet.getInputStream().readShort();
			Mob mob;
			// Type-1 lookups are cast to Mob; any exception here ends up in the empty catch below
			// and the packet is ignored.
			if ((mob = (Mob) Character.findCharacter(id, (byte) 1)) == null
					|| mob.isActive()) {
				return;
			}
			// A mob in state 4 with a negative extraId is left completely untouched; in state 4
			// otherwise it is reset before its command, target and owner are cleared.
			if (mob.state == 4) {
				if (mob.extraId < 0) {
					return;
				}
				mob.resetState();
			}
			if (mob.queuedCommand != null) {
				mob.clearCommand();
			}
			mob.scripted = false;
			mob.target = null;
			mob.owner = null;
			return;
		} catch (Exception e) {
		}
	}

	// Kill event: the killer's hp drops to zero and it is killed by the target.
	public static void swapEntityStats(Packet packet) {
		try {
			// All five fields are read before any lookup, so the stream is fully consumed
			// whichever early return follows.
			short targetId = packet.getInputStream().readShort();
			byte targetType = packet.getInputStream().readByte();
			short killerId = packet.getInputStream().readShort();
			byte killerType = packet.getInputStream().readByte();
			short skillId = packet.getInputStream().readShort();
			Character killer = Character.findCharacter(killerId, killerType);
			Character target = Character.findCharacter(targetId, targetType);
			// The cooldown of a type-0 target is set even when the killer is missing or active
			// further down.
			if (targetType == 0 && target != null && !target.isActive()) {
				target.cooldown = skillId;
			}
			if (killer == null || killer.isActive()) {
				return;
			}
			// Because the next step sets maxHp to 0, a repeated packet for the same killer returns
			// here and kill runs only once.
			if (killer.maxHp <= 0) {
				return;
			}
			killer.maxHp = 0;
			killer.kill(target);
			if (killer == GameView.localPlayer || (killer.type == 0 && MathUtil.randomBelow(3) == 0)) {
				if (killer.stance != 4) {
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// HP/MP update of a character.
	public static void updateEntityPosition(Packet packet) {
		try {
			// After the id and type, only hp and mp are read, and resetState runs once both are
			// stored.
			short id = packet.getInputStream().readShort();
			byte type = packet.getInputStream().readByte();
			Character c;
			if ((c = Character.findCharacter(id, type)) == null || c.isActive()) {
				return;
			}
			c.hp = packet.getInputStream().readInt();
			c.mp = packet.getInputStream().readInt();
			c.resetState();
			return;
		} catch (Exception e) {
		}
	}

	// Add experience
	public static void addExperience(Packet packet) {
		try {
			short id = packet.getInputStream().readShort();
			Character c;
			if ((c = Character.findCharacter(id, (byte) 0)) == null
					|| c.isActive()) {
				return;
			}
			// At level 100 the short goes into skillTarget instead of exp; either way one short is
			// consumed, so the xp int that follows is at the same offset.
			if (c.level == 100) {
				c.skillTarget = packet.getInputStream().readShort();
			} else {
				c.exp = packet.getInputStream().readShort();
			}
			int xp = packet.getInputStream().readInt();
			// The floating "xp" text appears for every character unless low graphics is on, where
			// only the local player's gain is shown; style 1 here, 24 for skill experience.
			if (!GameMain.lowGraphics || c == GameView.localPlayer) {
				GameView.addFloatingText(new StringBuffer(String.valueOf(xp))
						.append("xp").toString(), c.x, c.y - c.hitHeight,
						(byte) 1);
			}
			// The chat line is added only for the local player and only while showXpPopup is set.
			if (c != GameView.localPlayer || !GameView.showXpPopup) {
				return;
			}
			GameMain.chatScreen.addChatLine(GameStrings.xpLabel, "+Xp: ",
					String.valueOf(xp), (byte) 1, false);
		} catch (Exception e) {
		}
	}

	// Add skill experience
	public static void addSkillExperience(Packet packet) {
		try {
			short id = packet.getInputStream().readShort();
			Character c;
			if ((c = Character.findCharacter(id, (byte) 0)) == null
					|| c.isActive()) {
				return;
			}
			// Unlike addExperience, no level-dependent short comes before the xp int.
			int xp = packet.getInputStream().readInt();
			if (!GameMain.lowGraphics || c == GameView.localPlayer) {
				GameView.addFloatingText(new StringBuffer(String.valueOf(xp))
						.append("xp").toString(), c.x, c.y - c.hitHeight,
						(byte) 24);
			}
			if (c != GameView.localPlayer || !GameView.showXpPopup) {
				return;
			}
			GameMain.chatScreen.addChatLine(GameStrings.xpLabel, "+XpSkill: ",
					String.valueOf(xp), (byte) 1, false);
		} catch (Exception e) {
		}
	}

	// Stores two scene values sent by the server.
	public static void setWorldOffset(Packet packet) {
		try {
			// Two ints are read in this order; an exception leaves any value already stored in
			// place.
			MapRegion.sceneFlagB = packet.getInputStream().readInt();
			MapRegion.sceneFlagC = packet.getInputStream().readInt();
		} catch (Exception e) {
		}
	}

	// Main character info; the first time it also creates the hero and resets the client state.
	public static void loadCharacterInfo(Packet packet) {
		try {
			// This reset block runs only while no hero exists; later info packets skip straight to
			// the field reads and just refresh the existing hero.
			if (GameView.localPlayer == null) {
				GameView.localPlayer = new Hero();
				ConfigLoader.loadAreaConfig(GameMain.gameScreen.scrollX.getValue(),
						GameMain.gameScreen.scrollY.getValue());
				// The hero is added to the entity list only here, so later info packets do not add
				// it again.
				GameView.entities.add(GameView.localPlayer);
				GameMain.chatScreen.chatLog.clear();
				Hero.queuedItems.clear();
				Hero.allyIds = new short[0];
				GameMain.rootPanel.slideStep = 0;
				GameMain.rootPanel.updateTasks();
				GameMain.rootPanel.scrollY.reset();
				PlayScreen.pendingSummons.clear();
				PlayScreen.pendingNotices.clear();
				PlayScreen.activeEffectA = null;
				PlayScreen.activeEffectB = null;
				PlayScreen.activeEffectC = null;
				PlayScreen.rankEntries = null;
				CharacterSelectScreen.instance = null;
				MapRegion.definitionCache.clear();
				MapRegion.loadCount = 0;
				Hero.lockedItems.clear();
				Hero.inventoryB.clear();
				Hero.inventoryA.clear();
				Hero.equipment.clear();
				Hero.effectIds = null;
				Hero.hudFlags = 0;
				Hero.paused = false;
				Hero.rankTime = 0L;
				HudScreen.textPaint.setColor(0);
				HudScreen.borderPaint.setColor(0);
				HudScreen.panelPaint.setColor(0);
				HudScreen.highlightPaint.setColor(0);
				MapRegion.pathMode = 0;
				GameView.lastMenuId = -1;
				GameView.sceneObjects = null;
				GameMain.chatScreen.addChatLine(GameStrings.incomingMessagesLabel,
						"", GameStrings.notificationLabel, (byte) 1, false);
				GameMain.chatScreen.setChatScroll(0);
				GameMain.chatScreen.refreshChat();
				GameView.selectedCount = 0;
				FriendListPage.needsRefresh = false;
				Hero.autoPickup = true;
				Hero.autoSkill = true;
				Hero.defaultMoveMode = 1;
				Hero.moveMode = 0;
				Hero.lastMode = -1;
				// The window slots are nulled in place; the array itself is kept.
				for (int i = 0; i < Hero.windows.length; i++) {
					Hero.windows[i] = null;
				}
				GameView.localPlayer.pendingTrade = null;
				GameMain.pickerA = null;
				OptionsMenu.items = null;
				ItemListScreen.current = null;
				Hero.setMoveMode(false);
				// Ten requests with first byte 0 and second byte 1 to 10 are sent after the local
				// state is cleared, so their replies arrive into reset state.
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 1, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 8, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 2, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 3, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 4, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 5, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 6, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 7, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 9, null);
				PacketSender2.getInstance().sendByteByteString((byte) 0,(byte) 10, null);
				if (Hero.specialMode == 1) {
					PlayScreen.setTip(GameStrings.autoReviveOnLabel,
							Fonts.defaultFont);
				}
			}
			// Field order must match the server exactly; the stream is not self-describing.
			GameView.localPlayer.id = packet.getInputStream().readShort();
			GameView.localPlayer.name = packet.getInputStream().readUTF();
			ConfigLoader.saveName(GameView.localPlayer.name);
			GameView.localPlayer.hp = packet.getInputStream().readInt();
			GameView.localPlayer.mp = packet.getInputStream().readInt();
			GameView.localPlayer.maxHp = packet.getInputStream().readInt();
			GameView.localPlayer.maxMp = packet.getInputStream().readInt();
			GameView.localPlayer.level = packet.getInputStream().readShort();
			GameView.localPlayer.exp = packet.getInputStream().readShort();
			GameView.localPlayer.count = packet.getInputStream().readShort();
			GameView.localPlayer.skillTarget = packet.getInputStream().readShort();
			GameView.localPlayer.expNext = packet.getInputStream().readInt();
			GameView.localPlayer.stance = packet.getInputStream().readByte();
			GameView.localPlayer.visible = true;
			GameView.localPlayer.cooldown = packet.getInputStream().readInt();
			Hero.turnDelay = packet.getInputStream().readShort();
			GameView.localPlayer.rank = packet.getInputStream().readByte();
			// One byte is read and discarded to keep the following fields aligned.
			packet.getInputStream().readByte();
			Hero.hudMode = packet.getInputStream().readByte();
			GameView.localPlayer.weather = packet.getInputStream().readByte();
			// bonusBase is zeroed before the action list so it stays 0 unless an action of kind 25
			// arrives.
			Hero.bonusBase = 0;
			// The upgrade list sits in the middle of this packet; readObjectList swallows its own
			// exceptions, so if it fails, the reads below continue from wherever it stopped.
			readObjectList(packet);
			Hero.extraRange = packet.getInputStream().readShort();
			byte keyCount;
			// Both arrays share one count: all key codes are read first, then all key modes.
			Hero.keyCodes = new byte[keyCount = packet.getInputStream().readByte()];
			Hero.keyModes = new byte[keyCount];
			for (int i = 0; i < Hero.keyCodes.length; i++) {
				Hero.keyCodes[i] = packet.getInputStream().readByte();
			}
			for (int i = 0; i < Hero.keyModes.length; i++) {
				Hero.keyModes[i] = packet.getInputStream().readByte();
			}
			GameView.localPlayer.actionList.clear();
			byte actionCount = packet.getInputStream().readByte();
			for (int i = 0; i < actionCount; i++) {
				ActionDef c;
				// Actions of kind 5 to 9 are not added to actionList but still update graphTable
				// and bonusBase; for example kind 7 is left out of the list, while kind 25 is
				// added and also sets bonusBase.
				if ((c = new ActionDef(packet.getInputStream()
						.readByte(), packet.getInputStream()
						.readInt())).kind <= 4 || c.kind >= 10) {
					GameView.localPlayer.actionList.add(c);
				}
				// Row 0 of graphTable holds action kinds and row 1 receives the id of the matching
				// action; a later action of the same kind overwrites an earlier one.
				for (int i1 = 0; i1 < Hero.graphTable[0].length; i1++) {
					if (c.kind == Hero.graphTable[0][i1]) {
						Hero.graphTable[1][i1] = c.id;
					}
				}
				if (c.kind == 25) {
					Hero.bonusBase = (short) c.id;
				}
			}
			// updateBonus runs after the loop so it sees the final bonusBase.
			Hero.updateBonus();
			Hero.labels[0] = Item.formatValue(Hero.graphTable[1][0],
					(byte) 0);
			Hero.labels[1] = Item.formatValue(Hero.graphTable[1][1],
					(byte) 1);
			// Integer arithmetic: with values 200 and 150 in rows 2 and 3, the label is 200 +
			// 200*150/1000 = 230.
			Hero.labels[2] = new StringBuffer().append(
					Hero.graphTable[1][2]
							+ Hero.graphTable[1][2] * Hero.graphTable[1][3] / 1000)
					.toString();
			Hero.labels[3] = Item.formatValue(
					Hero.graphTable[1][4], (byte) 1);
			Hero.labels[4] = Item.formatValue(
					Hero.graphTable[1][5], (byte) 1);
			Hero.labels[5] = Item.formatValue(
					Hero.graphTable[1][6], (byte) 1);
			short slotA;
			// Each quick-slot short is optional: a failed read becomes -1 and the setter is still
			// called.
			try {
				slotA = packet.getInputStream().readShort();
			} catch (Exception e) {
				slotA = -1;
			}
			GameView.localPlayer.setQuickSlotA(slotA);
			short slotB;
			try {
				slotB = packet.getInputStream().readShort();
			} catch (Exception e) {
				slotB = -1;
			}
			GameView.localPlayer.setQuickSlotB(slotB);
			short slotC;
			try {
				slotC = packet.getInputStream().readShort();
			} catch (Exception e) {
				slotC = -1;
			}
			GameView.localPlayer.setQuickSlotC(slotC);
			short slotD;
			try {
				slotD = packet.getInputStream().readShort();
			} catch (Exception e) {
				slotD = -1;
			}
			GameView.localPlayer.setQuickSlotD(slotD);
			new StringBuffer("Main_char_Info name = ")
					.append(GameView.localPlayer.name)
					.append(" bay : ").append(slotA).append(" ")
					.append(slotB).append(" ").append(slotC).append(" ")
					.append(slotD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the first short of the most recent dialog packet, written by handleDialog before the
	 * rest is read.
	 */
	private static short cachedY;

	// Reads the upgrade item list, each entry with its action stats.
	public static void readObjectList(Packet packet) {
		try {
			byte count;
			// The array is sized by a count byte; each entry reads a name, price, id and a
			// byte-counted list of actions.
			Loader[] loaders = new Loader[count = packet.getInputStream().readByte()];
			for (int i = 0; i < count; i++) {
				String name = packet.getInputStream().readUTF();
				short price = packet.getInputStream().readShort();
				short id = packet.getInputStream().readShort();
				ActionDef[] actions = new ActionDef[packet.getInputStream().readByte()];
				for (int i1 = 0; i1 < actions.length; i1++) {
					actions[i1] = new ActionDef(
							packet.getInputStream().readByte(),
							packet.getInputStream().readInt());
				}
				loaders[i] = new Loader(price, id, name, actions);
			}
			// setItems is called only after the whole list is read; on any failure it is not
			// called at all.
			UpgradePanel.setItems(loaders);
		} catch (Exception e) {
		}
	}

	// NPC dialog: a list of menu options, shown in one of several dialog kinds.
	public final void handleDialog(Packet packet) {
		// While the notice screen is the main screen, the overlay and popup are cleared and the
		// packet is not read.
		if (GameMain.mainScreen == GameMain.notice) {
			GameMain.overlay = null;
			GameMain.popup = null;
			return;
		}
		try {
			cachedY = packet.getInputStream().readShort();
			byte kind = packet.getInputStream().readByte();
			String title = packet.getInputStream().readUTF();
			String text = packet.getInputStream().readUTF();
			ObjectList items = new ObjectList();
			byte itemCount = packet.getInputStream().readByte();
			for (int i = 0; i < itemCount; i++) {
				String label = packet.getInputStream().readUTF();
				byte action = packet.getInputStream().readByte();
				MenuItem menuItem = new MenuItem(label, 0, action, this);
				byte iconId;
				// A negative icon byte means no icon; otherwise an Item of type 100 with that icon
				// is attached.
				if ((iconId = packet.getInputStream().readByte()) >= 0) {
					byte icon = iconId;
					MenuItem iconItem = menuItem;
					iconItem.setIcon(new Item((byte) 100, icon, (short) 0));
					menuItem = iconItem;
				}
				items.add(menuItem);
			}
			// Kinds 0 and 2 differ only in the flag passed to showOptions; kind 1 shows the text
			// and title and ignores the items; kind 3 reads one more int; kind 4 reads an entry
			// list; other kinds do nothing after the items are read.
			if (kind == 0) {
				GameMain.showOptions(text, items, true);
				return;
			} else if (kind == 1) {
				DialogWidget dialog;
				(dialog = new DialogWidget()).open(text, title);
				GameMain.setMenu(dialog);
				return;
			} else if (kind == 2) {
				GameMain.showOptions(text, items, false);
				return;
			} else if (kind == 3) {
				GameMain.showItemDialog(text, false, packet.getInputStream().readInt(), items);
				return;
			} else if (kind == 4) {
				byte count;
				// Each entry becomes a Projectile whose first argument is its index in the list
				// and whose position is 0,0, with the bonus set afterwards.
				Projectile[] projectiles = new Projectile[count = packet.getInputStream().readByte()];
				for (int i = 0; i < count; i++) {
					byte entryType = packet.getInputStream().readByte();
					String entryName = packet.getInputStream().readUTF();
					short entryItemId = packet.getInputStream().readShort();
					int entryBonus = packet.getInputStream().readInt();
					byte entryCategory = packet.getInputStream().readByte();
					projectiles[i] = new Projectile((short) i, entryType, entryName, 0, 0, entryItemId, entryCategory);
					projectiles[i].bonus = entryBonus;
				}
				ItemDialog itemDialog = new ItemDialog();
				DialogWidget dialog = itemDialog;
				itemDialog.open((byte) 1, title, text, projectiles, (short) -1);
				ObjectList children = items;
				DialogWidget layoutTarget = dialog;
				// The option items become the dialog's children and are then laid out with
				// layoutItems(-2, false) before it is shown.
				dialog.children = children;
				layoutTarget.layoutItems(-2, false);
				GameMain.setMenu(dialog);
				return;
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Item drop list: items are scattered in rings around the source character.
	public static void handleStructureList(Packet packet) {
		try {
			ObjectList items = new ObjectList();
			byte count = packet.getInputStream().readByte();
			for (int i = 0; i < count; i++) {
				short id = packet.getInputStream().readShort();
				byte typeId = packet.getInputStream().readByte();
				short range = packet.getInputStream().readShort();
				byte category = packet.getInputStream().readByte();
				String name = packet.getInputStream().readUTF();
				Item item;
				(item = new Item(typeId, id, range, name, (byte) 0)).category = category;
				items.add(item);
			}
			short sourceId = packet.getInputStream().readShort();
			byte sourceType = packet.getInputStream().readByte();
			short targetId = packet.getInputStream().readShort();
			// This default origin is used when neither the source nor the target character is
			// found.
			int originX = 456;
			int originY = 240;
			Character source;
			// The source is looked up with its sent type; the fallback target is always looked up
			// as type 0.
			if ((source = Character.findCharacter((int) sourceId, sourceType)) != null) {
				originX = source.x;
				originY = source.y;
			} else {
				Character target;
				if ((target = Character.findCharacter(targetId, (byte) 0)) != null) {
					originX = target.x;
					originY = target.y;
				}
			}
			// Three or fewer items all spawn at the origin without a ring position.
			if (items.size() <= 3) {
				for (int i = 0; i < items.size(); i++) {
					Item item = (Item) items.get(i);
					GameView.addEntity(new Projectile(item.typeId, item.kind,
							item.baseName, originX, originY, item.itemId, item.category));
				}
				return;
			}
			// Items are laid out in rings: indexes 0–7 at distance 40 with step 45, 8–19 at 60
			// with step 30, 20–35 at 80 with step 22, and 36 onward at 100 with step 15; each ring
			// starts at a random angle below its step, and step times ring size comes to about a
			// full turn (45×8=360, 30×12=360, 22×16=352).
			int distance = 40;
			int angleStep = 45;
			int angle = MathUtil.randomBelow(45);
			for (int i = 0; i < items.size(); i++) {
				if (i == 8) {
					distance = 60;
					angleStep = 30;
					angle = MathUtil.randomBelow(30);
				} else if (i == 20) {
					distance = 80;
					angleStep = 22;
					angle = MathUtil.randomBelow(22);
				} else if (i == 36) {
					distance = 100;
					angleStep = 15;
					angle = MathUtil.randomBelow(15);
				}
				// Dividing by 1000 treats the MathUtil.cos and sin results as scaled by 1000; a
				// value of 707 at distance 40 gives an offset of 28.
				int x = originX + (MathUtil.cos(MathUtil.normalizeAngle(angle)) * distance) / 1000;
				int y = originY + (MathUtil.sin(MathUtil.normalizeAngle(angle)) * distance) / 1000;
				Item item = (Item) items.get(i);
				// Both the origin and the ring point are passed, unlike the three-or-fewer case
				// above.
				GameView.addEntity(new Projectile(item.typeId, item.kind,
						item.baseName, originX, originY, item.itemId, item.category, x, y));
				angle += angleStep;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A projectile reaches its target; for the local player this may advance a quest counter.
	public static void handleAttack(Packet packet) {
		try {
			short attackerId = packet.getInputStream().readShort();
			byte type = packet.getInputStream().readByte();
			short targetId = packet.getInputStream().readShort();
			Projectile proj;
			// Characters found here are cast to Projectile; an exception ends in the empty catch
			// and the packet is ignored.
			if ((proj = (Projectile) Character.findCharacter(
					(int) attackerId, type)) == null || proj.isActive()) {
				return;
			}
			Character target;
			// If the target is missing or active, the projectile is only flagged leftScreen.
			if ((target = Character.findCharacter(targetId, (byte) 0)) != null && !target.isActive()) {
				if (target == GameView.localPlayer) {
					// The tutorial advances only when lastMenuId is 9, but type-8 steps are
					// dismissed every time the local player is the target.
					if (GameView.lastMenuId == 9) {
						TutorialStep.advanceTutorial(false);
					}
					TutorialStep.dismissStepsOfType(8);
				}
				if (!GameMain.lowGraphics || target == GameView.localPlayer) {
					// Type 4 with defaultColor 5 uses specialFont; type 3 or 4 with a positive
					// color uses the negated color as its style, so 2 becomes -2; everything else
					// uses style 5.
					if (proj.type == 4 && proj.defaultColor == 5) {
						GameView.addFloatingTextStyled(proj.name, target.x,
								target.y - target.hitHeight / 2, (byte) 10, UiRenderer.specialFont, 0);
					} else if (proj.type == 3 || proj.type == 4) {
						if (proj.defaultColor > 0) {
							GameView.addFloatingText(proj.name, target.x,
									target.y - target.hitHeight / 2,
									(byte) (-proj.defaultColor));
						}else
							GameView.addFloatingText(proj.name, target.x,
								target.y - target.hitHeight / 2, (byte) 5);
					} else
						GameView.addFloatingText(proj.name, target.x,
								target.y - target.hitHeight / 2, (byte) 5);
				}
				proj.target = target;
				// Only type-5 projectiles reaching the local player count toward a quest record.
				if (target == GameView.localPlayer && type == 5) {
					short targetProfileWidth = proj.guildId;
					Quest bestSkill = null;
					int foundPassive = 0;
					// Among quests with status 1, a candidate replaces the current pick when the
					// pick's kind is greater than or equal to its own, and it needs a kind-2
					// record whose width equals the projectile's guildId and whose frames are
					// below its height; picking a kind-1 quest ends the search. For example,
					// eligible kinds 3 then 2 end with 2.
					for (int i = 0; i < Hero.skillList.size()
							&& foundPassive == 0; i++) {
						Quest skill;
						if ((skill = (Quest) Hero.skillList
								.get(i)).status == 1
								&& (bestSkill == null || bestSkill.kind >= skill.kind)) {
							for (int j = 0; j < skill.panel.size(); j++) {
								ProfileData record;
								if ((record = (ProfileData) skill.panel
										.get(j)).kind == 2
										&& record.width == targetProfileWidth
										&& record.frames < record.height) {
									bestSkill = skill;
									if (skill.kind == 1) {
										foundPassive = 1;
									}
									break;
								}
							}
						}
					}
					// The first matching record of the chosen quest gets one more frame; the
					// frames-below-height check keeps the count from going past height.
					if (bestSkill != null) {
						for (int i = 0; i < bestSkill.panel.size(); i++) {
							ProfileData record;
							if ((record = (ProfileData) bestSkill.panel
									.get(i)).kind == 2
									&& record.width == targetProfileWidth
									&& record.frames < record.height) {
								record.frames++;
								break;
							}
						}
					}
				}
			} else {
				proj.leftScreen = true;
			}
			return;
		} catch (Exception e) {
		}
	}
}
