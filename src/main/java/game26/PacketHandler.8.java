/*
 * Decodes server messages from a DataBuffer's input stream and applies them to shared static
 * client state: the session character, characters looked up through Character2.find, the loading
 * queue, the reward spinner, the crafting panel slots and the current sound cue. Each handler
 * reads its fields in a fixed order, and that order must match the sender's layout, because one
 * extra or missing read shifts every later field. Most handlers catch and ignore exceptions, so a
 * short or malformed message stops partway and keeps whatever state was already changed. Resources
 * queued by handleFileReceived are later polled by handleConnected, and handleDialogCommand passes
 * its own instance to the buttons it builds.
 */
package game26;

public final class PacketHandler extends InterfaceDrawer {
	
	public static void handleAllianceList(DataBuffer buffer) {
		try {
			int result = buffer.getInput().readByte();
			// A nonzero leading result byte means the rest of the message is not read at all.
			if (result != 0) {
				return;
			}
			short id = buffer.getInput().readShort();
			String header = buffer.getInput().readUTF();
			short type = buffer.getInput().readShort();
			byte set = 0;
			// The trailing set byte is optional: when the stream is already exhausted it stays 0,
			// so messages with and without it are both accepted.
			if (buffer.getInput().available() > 0) {
				set = buffer.getInput().readByte();
			}
			ChatMessage.addMessage(id, (byte) 3, header, Strings.ALLIANCE, type, set);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plays one Effect on every listed target that resolves locally. With targetType 1 it first
	 * applies a separate effect to the character found by aoe and effectType, unless that
	 * character is the session. The effect type, sound and spin fields are reused as lookup and
	 * effect parameters rather than read for their names.
	 */
	public static void handleCharacterUpdate(DataBuffer buffer) {
		try {
			byte targetType = buffer.getInput().readByte();
			short spriteId = buffer.getInput().readShort();
			short aoe = buffer.getInput().readShort();
			byte effectType = buffer.getInput().readByte();
			short sound = buffer.getInput().readShort();
			short spin = buffer.getInput().readShort();
			int effectLifetime = buffer.getInput().readInt();
			byte count = buffer.getInput().readByte();
			byte numTargets = buffer.getInput().readByte();
			
			if ((int) targetType == 1) {
				Character2 ch = Character2.find((int) aoe, effectType);
				if (ch != null && ch != GameScene2.session) {
					ch.applyEffect((byte) 1, spin, (short) 0);
				}
			}
			Effect action = new Effect(spriteId);
			action.begin(effectLifetime);
			action.width = sound;
			ObjectList params = new ObjectList();
			// A list of extra sprites follows a target only when that target resolves to the
			// session character, so how many bytes this loop reads depends on the local lookups.
			for (int i = 0; i < numTargets; i++) {
				short g = buffer.getInput().readShort();
				Character2 ch = Character2.find((int) g, count);
				if (ch != null) {
					params.add(ch);
					if (ch == GameScene2.session) {
						byte size = buffer.getInput().readByte();
						for (int k = 0; k < size; k++) {
							ArgsHolder effect = new ArgsHolder(buffer.getInput().readByte(), buffer.getInput().readShort());
							action.extraSprites.add(effect);
						}
					}
					// effect 2057 replaces any existing type-3 buff on the target
					if (action.id == 2057) {
						// The duration is taken from the shared Effect, so every target of the
						// same message gets a type-3 buff of equal length.
						int duration = action.duration;
						for (int j = 0; j < ch.buffs.size(); j++) {
							StatusBuff buff = (StatusBuff) ch.buffs.get(j);
							if (buff != null && buff.type == 3) {
								ch.buffs.removeAt(j);
								j--;
							}
						}
						StatusBuff buff = new StatusBuff((short) 3, duration);
						ch.buffs.add(buff);
					}
					ch.addEffect(action);
				}
			}
			// A trailing byte equal to 3 introduces three anchor coordinates. The effect is then
			// marked active, and each character collected in params is re-synced so that it picks
			// up the new anchors.
			if (buffer.getInput().readByte() == 3) {
				short head = buffer.getInput().readShort();
				short body = buffer.getInput().readShort();
				short leg = buffer.getInput().readShort();
				
				action.active = true;
				action.anchorX = head;
				action.anchorY = body;
				action.anchorZ = leg;
				
				StringBuffer bf = new StringBuffer("head=");
				bf.append(head);
				bf.append("  body=");
				bf.append(body);
				bf.append("  leg=");
				bf.append(leg);
	
				for (int j = 0; j < params.size(); j++) {
					Character2 one = (Character2) params.get(j);
					one.syncState();
				}
				
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	
	public static void handleWorldEnter(DataBuffer buffer) {
		try {		
			// The stage and its entities are reset before any position field is read, so no entity
			// from the previous area is left while the session is placed.
			GameStage.stepMode = 0;
			PirateGame.gameStage.activate();
			PirateGame.worldMap.flags = PirateGame.worldMap.regionId;
			GameScene2.clearEntities();
			PirateGame.gameStage.lastDirection = buffer.getInput().readByte();
			
			byte mode = buffer.getInput().readByte();
			GameScene2.session.pendingDialog = null;
			GameScene2.session.x = buffer.getInput().readShort();
			GameScene2.session.y = buffer.getInput().readShort();
			GameScene2.session.maxHp = buffer.getInput().readInt();
			GameScene2.session.hp = buffer.getInput().readInt();
			GameScene2.session.maxMp = buffer.getInput().readInt();
			GameScene2.session.mp = buffer.getInput().readInt();
			GameStage.pendingMode = buffer.getInput().readByte();
			GameStage.pendingSlot = buffer.getInput().readShort();
			// GameStage.active is set only after every field has been read. A truncated message
			// leaves it unchanged, although the earlier resets and the partial session fields have
			// already been applied.
			GameStage.active = true;
			PirateGame.dialogStore.setMode(mode);
		} catch (Exception e) {
		}
	}

	public static void handleSkillList(DataBuffer buffer) {
		try {
			short g = buffer.getInput().readShort();
			byte eff = buffer.getInput().readByte();

			Character2 ch = Character2.find(g, (byte) 0);
			// The count is a signed byte, so the list holds at most 127 skills. If no type-0
			// character matches, the null dereference is caught and the old skill list stays.
			ch.skillIds = new short[eff];
			for (int i = 0; i < eff; i++) {
				ch.skillIds[i] = buffer.getInput().readShort();
			}
		} catch (Exception e) {
		}
	}

    public static void handleCompressedData(DataBuffer buffer) {
		try {
			// The length is a signed byte. For example, 0x80 reads as -128, and the array
			// allocation then throws, which is caught, so no menu is shown.
			byte size = buffer.getInput().readByte();
			byte data[] = new byte[size];
			for (int i = 0; i < size; i++) {
				data[i] = buffer.getInput().readByte();
			}

			SelectionMenu guimainroominfo = new SelectionMenu();
			guimainroominfo.init(data, (byte) 0);
			PirateGame.showMenu(guimainroominfo);
		} catch (Exception e) {
		}
	}

	public static void handleChatHistory(DataBuffer buffer) {
		try {
			int result = buffer.getInput().readByte();
			if (result != 0) {
				return;
			}

			String messages = buffer.getInput().readUTF();
			
			// The slot menu selection is moved back to the first entry before the notice appears.
			PirateGame.slotMenu.selectedIndex = 0;
			PirateGame.slotMenu.resetSelected();
			PirateGame.showNotice(messages);
		} catch (Exception e) {
		}
	}

	public static void handleEntityStatusUpdate(DataBuffer buffer) {
		try {
			short entityId = buffer.getInput().readShort();
			// Every entry whose id matches consumes its own status byte, and its respawn int too
			// when the status is nonzero, so ids are expected to be unique. When nothing matches,
			// the status is never read.
			for (int i = 0; i < LevelSelectScreen.levels.size(); i++) {
				Character2 ch = (Character2) LevelSelectScreen.levels.get(i);
				if (ch.id == entityId) {
					byte status = buffer.getInput().readByte();
					ch.state = status;
					if (ch.state != 0) {
						ch.respawnTime = buffer.getInput().readInt();
					}else{
						ch.respawnTime = 0;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public static void handleEntityRemove2(DataBuffer buffer) {
		try {
			short entityId = buffer.getInput().readShort();
			Character2 entity = Character2.find(entityId, (byte) 1);
			if (entity == null) {
				return;
			}
			// Only entities outside the horizontal camera span are cleared. With cameraX 100 and
			// screenWidth 240, an entity at x 300 is kept, while one at x 350 gets hp 0 and loses
			// its target.
			if (entity.x >= Screen.cachedResource.cameraX && entity.x <= Screen.cachedResource.cameraX + LoopCanvas.screenWidth) {
				return;
			}
			entity.hp = 0;
			entity.setTarget((Character2) null);
		} catch (Exception e) {
		}

	}

	public static void handleProgressMessage(DataBuffer buffer) {
		
		try {
			short targetId = buffer.getInput().readShort();
			byte type = buffer.getInput().readByte();
			short amount = buffer.getInput().readShort();
			short totalNeeded = buffer.getInput().readShort();

			// The line switches to the bold font once progress reaches the goal. For example,
			// amount 5 with totalNeeded 5 shows "label name: 5/5" in bold.
			Fonts color = Fonts.normalFont;
			if (amount >= totalNeeded) {
				color = Fonts.boldFont;
			}
			if (type == 1) {
				ItemDefinition def = Mob.getDefinition(targetId);
				StringBuffer st = new StringBuffer(String.valueOf(Strings.lowerLabel));
				st.append(" ");
				st.append(def.name);
				st.append(": ");
				st.append(amount);
				st.append("/");
				st.append(totalNeeded);
				PlayScreen.showWarning(st.toString(), color);
			} else if (type == 5) {
				// Type 5 indexes the status name table directly, so an id past its end is ignored
				// instead of throwing. Types other than 1 and 5 show nothing.
				if (targetId >= StatusNames.names.length) {
					return;
				}
				StringBuffer st = new StringBuffer(String.valueOf(Strings.gatherLabel));
				st.append(" ");
				st.append(StatusNames.names[targetId]);
				st.append(": ");
				st.append(amount);
				st.append("/");
				st.append(totalNeeded);
				PlayScreen.showWarning(st.toString(), color);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleEntityAction(DataBuffer buffer) {
		try {
			short targetId = buffer.getInput().readShort();
			byte g = buffer.getInput().readByte();
			short bossA = buffer.getInput().readShort();
			short bossB = buffer.getInput().readShort();
			Character2 ch = Character2.find((int) targetId, g);
			// The effect is spawned only when the character exists and isOnScreen returns false.
			if (ch == null || ch.isOnScreen()) {
				return;
			}
			
			GameScene2.spawnActionEffect((short) 56, 0, bossA, bossB, targetId, g, (byte) ch.facing, ch);

		} catch (Exception e) {
		}
	}

	public static void handleEntityAttack(DataBuffer buffer) {
		try {
			short targetId = buffer.getInput().readShort();
			byte targetType = buffer.getInput().readByte();
			ObjectList positions = new ObjectList();
			ObjectList targetList = new ObjectList();

			// The lookup happens before the action id is read. When the character is missing, or
			// isOnScreen returns true, the remaining fields are left unread.
			Character2 ch = Character2.find((int) targetId, targetType);
			if (ch == null || ch.isOnScreen()) {
				return;
			}
			
			short actionId = buffer.getInput().readShort();
			MapObject killer = new MapObject(ch.id, ch.type);

			short actionRange = buffer.getInput().readShort();
			byte effectCount = buffer.getInput().readByte();

			switch (actionId) {
			case 10014: {
				GameScene2.spawnActionEffect((short) 69, 0, 0, 0, targetId, targetType, (byte) ch.facing, ch);
				break;
			}

			case 10016: {
				// These two shorts are read and discarded to keep the stream aligned before the
				// count of coordinate pairs.
				buffer.getInput().readShort();
				buffer.getInput().readShort();
				byte effectCount2 = buffer.getInput().readByte();

				for (int k = 0; k < effectCount2; k++) {
					Particle particle = new Particle(buffer.getInput().readShort(), buffer.getInput().readShort());
					// Effect 70 is spawned once at each coordinate pair, all tied to the same
					// attacker and facing.
					GameScene2.spawnActionEffect((short) 70, 0, particle.x, particle.y, targetId, targetType,
							(byte) ch.facing, ch);
				}

				break;
			}

			default: {
				// Only the values 0 and 2 are passed on as flags. Any other value, such as 1 or 5,
				// becomes 0.
				if (effectCount != 0 && effectCount != 2) {
					effectCount = 0;
				}

				ActionRequest action = new ActionRequest((short) -1, actionId);
				action.setParams((byte) 2, (short) 0, actionRange);

				short startX = buffer.getInput().readShort();
				short startY = buffer.getInput().readShort();
				byte count = buffer.getInput().readByte();

				for (int i = 0; i < count; i++) {
					Particle p = new Particle(buffer.getInput().readShort(), buffer.getInput().readShort());
					targetList.add(p);
				}

				action.startX = startX;
				action.startY = startY;
				action.targets = targetList;
				action.flags = effectCount;
				
				// The attacker's id and type, wrapped in a MapObject, is the only entry passed to
				// queueAction beside the request itself.
				positions.add(killer);
				ch.queueAction(action, positions);
			}
			}
		} catch (Exception e) {
		}
	}

	public static void handleHpUpdate2(DataBuffer buffer) {
		try {
			short targetId = buffer.getInput().readShort();
			byte type = buffer.getInput().readByte();
			int hp = buffer.getInput().readInt();
			int maxhp = buffer.getInput().readInt();
			short actionId = buffer.getInput().readShort();
			short actionData = buffer.getInput().readShort();

			Character2 ch = Character2.find((int) targetId, type);

			if (ch == null || ch.isOnScreen()) {
				return;
			}
			
			ch.maxHp = maxhp;

			new StringBuffer("add hp eff name=").append(ch.name).append(" maxhp=").append(ch.maxHp);

			// The delta is computed before ch.hp is overwritten. With ch.hp 80, a new hp of 100
			// shows "+20" and a new hp of 50 shows "-30", because the negative number already
			// carries its sign. No text appears when the delta is zero.
			String add = new StringBuffer().append(hp - ch.hp).toString();
			if (hp > ch.hp) {
				add = new StringBuffer("+").append(hp - ch.hp).toString();
			}
			if ((hp - ch.hp) != 0) {
				// Integer division runs before the multiply, so a height of 42 places the text
				// 42/4*3 = 30 pixels above y.
				GameScene2.showFloatingText(add, ch.x, ch.y - (ch.height / 4 * 3), (byte) 3);
			}
			ch.hp = hp;
			// An action id of -1 means the position is left unchanged.
			if (actionId != -1) {
				ch.setPosition(actionId, actionData);
			}
			// When the update concerns the session, its current position is sent back right away.
			if (ch == GameScene2.session) {
				PacketSender2.getInstance();
				PacketSender2.sendPosition((short) ch.x, (short) ch.y);
			}

			new StringBuffer("nhan update HP=").append(hp).append("  ").append(maxhp).append(" ideff = ").append(actionId);
		} catch (Exception e) {
		}
	}

	public static void handleFileReceived(DataBuffer buffer) {
		try {
			// The counter goes up before any field is read, so it also counts messages that fail
			// to parse.
			LoadingScreen.receivedCount++;
			String name = buffer.getInput().readUTF();
			int avaiable = buffer.getInput().available();
			byte b[] = new byte[avaiable];
			// Everything after the name is taken as the resource payload, sized by what the stream
			// reports as available.
			buffer.getInput().read(b);
			Resource resource = new Resource(name, b);

			// Resources are only queued here. handleConnected later takes the first one from this
			// queue.
			PacketSender.delayedQueue.add(resource);
		} catch (Exception e) {
		}
	}

	public static void handleRedirect(DataBuffer buffer) {
		try {
			String name = buffer.getInput().readUTF();
			for (int i = 0; i < Strings.resourceFolderNames.length; i++) {
				// A name that matches an entry exactly is replaced by the entry that follows it
				// before it is displayed.
				if (name.compareTo(Strings.resourceFolderNames[i]) == 0) {
					name = Strings.resourceFolderNames[i + 1];
					break;
				}
			}
			LoadingScreen.showStatus(new StringBuffer(String.valueOf(Strings.loadingPrefix)).append(name).toString());
			short missing = buffer.getInput().readShort();
			LoadingScreen.setStep(missing);
		} catch (Exception e) {
		}
	}

	public static void handleConnected() {
		try {
			LoadingScreen.showStatus(Strings.loadingDataMessage);
			// Stage 3 and the first queued resource are set before connectScreen.update runs, so
			// that update already sees them.
			LoadingScreen.stage = 3;
			LoadingScreen.currentResource = (Resource) PacketSender.delayedQueue.poll();
			PirateGame.connectScreen.update();
		} catch (Exception e) {
		}
	}

	public static void handleShortListUpdate(DataBuffer buffer) {
		try {
			byte effCount = buffer.getInput().readByte();
			// A count of zero or less turns the spinner off. Both paths reset the selection to -1,
			// so no earlier pick carries over.
			if (effCount <= 0) {
				PlayScreen.spinnerIdle = false;
				Player.spinSelection = -1;
				PlayScreen.spinnerIndex = -1;
				return;
			}

			PlayScreen.spinnerIdle = true;
			Player.spinSelection = -1;
			Player.spinRewards = new short[effCount];
			for (int i = 0; i < effCount; i++) {
				Player.spinRewards[i] = buffer.getInput().readShort();
				
			}
			// A fresh spin starts with 30 steps and no highlighted index.
			PlayScreen.spinnerSteps = 30;
			PlayScreen.spinnerIndex = -1;
		} catch (Exception e) {
		}
	}

	public static void handlePlayerInfo(DataBuffer buffer) {
		try {
			// The character built here is used only to fill the SlotMenuPanel that is shown at the
			// end.
			Character2 ch = new Character2();
			ch.name = buffer.getInput().readUTF();
			ch.maxHp = buffer.getInput().readInt();
			ch.maxMp = buffer.getInput().readInt();
			ch.hp = buffer.getInput().readInt();
			ch.mp = buffer.getInput().readInt();
			ch.level = buffer.getInput().readShort();
			ch.classId = buffer.getInput().readShort();
			ch.setWeapon(buffer.getInput().readShort());
			ch.setHelmet(buffer.getInput().readShort());

			short groupId = buffer.getInput().readShort();
			// A negative group id means no group fields follow.
			if (groupId >= 0) {
				ch.groupInfo = new GameObject2();
				ch.groupInfo.id = groupId;
				ch.groupInfo.parentId = buffer.getInput().readShort();
				ch.groupInfo.name = StringUtil.normalize(buffer.getInput().readUTF());
			}

			byte amountNum = buffer.getInput().readByte();
			short chest[] = new short[amountNum];
			// Each slot starts as -1, and only worn slots are overwritten. With three slots and
			// only the middle one worn, the result is [-1, id, -1].
			for (int i = 0; i < chest.length; i++) {
				chest[i] = -1;
			}

			for (int i = 0; i < amountNum; i++) {
				byte isWear = buffer.getInput().readByte();
				// A worn slot carries an equipment record, stored in chatBubble under the slot
				// index as a string, and then its item id.
				if (isWear == 1) {
					Timer itemPlayer = PacketHandler.readEquipment(buffer);
					ch.chatBubble.put(String.valueOf(i), itemPlayer);
					chest[i] = buffer.getInput().readShort();	
				}
				new StringBuffer("isWear ").append(isWear).append(" mWear ").append(i).append(" = ").append(chest[i]);
			}
			
			ch.setEquipment(chest);
			
			byte areEquip = buffer.getInput().readByte();
			short sg = buffer.getInput().readShort();
			// The bonus short is always read to stay aligned, but it is applied only when areEquip
			// is 0.
			if (areEquip == 0) {
				ch.bonusValue = sg;
			}
			ch.fullSetId = buffer.getInput().readByte();
			new StringBuffer("fullset = ").append(ch.fullSetId);
			
			PirateGame.showSlotMenu(new SlotMenuPanel(ch));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleRawData(DataBuffer buffer) {
		try {
			int available = buffer.getInput().available();
			byte writeBuffer[] = new byte[available];
			buffer.getInput().read(writeBuffer);
			
			// The rest of the message, however long, is handed to the animation parser as a single
			// block.
			AnimationPlayer.parseAnimation(writeBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleCoinUpdate(DataBuffer buffer) {
		try {
			int amount = buffer.getInput().readInt();
			// The server sends the absolute coin total, so it replaces the current value rather
			// than adding to it.
			GameScene2.session.coins = amount;
		} catch (Exception e) {
		}
	}

	/**
	 * Holds the item id from the most recent type-1 dialog. Since it is static, each such message
	 * overwrites it for every instance.
	 */
	private static short itemId;
	
	public final void handleDialogCommand(DataBuffer buffer) {
		try {
			byte dialogType = buffer.getInput().readByte();
			// Every type except 7 first makes sure a crafting panel exists. Type 7 always builds a
			// new one and fills its children from the dialog store.
			if (dialogType != 7 && CraftPanel.instance == null) {
				CraftPanel.instance = new CraftPanel((byte) 5, -1);
			}
			if (dialogType == 0) {
				String messageText = buffer.getInput().readUTF();
				PirateGame.showNotice(messageText);
				return;
			}
			if (dialogType == 1) {
				String questionText = buffer.getInput().readUTF();
				int unloadAmount = buffer.getInput().readInt();
				short reloadAmount = buffer.getInput().readShort();
				itemId = buffer.getInput().readShort();
				
				ObjectList actionButtons = new ObjectList();
				
				// Only positive amounts get a button. The unload button gets id 1, the reload
				// button id 2, and close always gets id 0, and all three report back to this
				// instance.
				if (unloadAmount > 0) {
					ActionButton act = new ActionButton(new StringBuffer(String.valueOf(unloadAmount)).toString(), 1, 1, this);
					act.setLabelFont(InterfaceDrawer.labelFont, 1, 0, 0);
					actionButtons.add(act);
				}
				if (reloadAmount > 0) {
					ActionButton act = new ActionButton(new StringBuffer(String.valueOf(reloadAmount)).toString(), 1, 2, this);
					act.setLabelFont(InterfaceDrawer.labelFont, 1, 1, 0);
					actionButtons.add(act);
				}
				actionButtons.add(new ActionButton(Strings.closeLabel, 1, 0, this));
				PirateGame.showChoiceDialog(questionText, actionButtons, false);
				return;
			}
			if (dialogType == 2) {
				String messageText = buffer.getInput().readUTF();
				CraftPanel.instance.messageText = messageText;
				CraftPanel.instance.phase = 1;
				return;
			}
			if (dialogType == 3) {
				String messageText = buffer.getInput().readUTF();
				CraftPanel.instance.messageText = messageText;
				CraftPanel.instance.phase = 2;
				return;
			}
			if (dialogType == 4) {
				short inID = buffer.getInput().readShort();
				// The item is looked up in category 3 of Player.units and copied with quantity 1
				// into slot 0. Selection is refreshed even when the lookup finds nothing.
				InventoryItem localInvItem = InventoryItem.findItem((byte) 3, inID, Player.units);
				if (localInvItem != null) {
					InventoryItem invItem = new InventoryItem((byte) 3, localInvItem.id, localInvItem.spriteId, (short) 1, localInvItem.tag, localInvItem.enchantLevel);
					CraftPanel.slots[0] = invItem;
					CraftPanel.instance.loadRecipe();
				}
				CraftPanel.instance.selectItem();
				return;
			}
			if (dialogType == 5) {
				byte dsubtype = buffer.getInput().readByte();
				short dinId = buffer.getInput().readShort();
				// Subtype 0 clears slot 1 and resets the multiplier to 1. Otherwise a tier-4 item
				// sets it to 10 and a tier-2 item sets it to 20, while any other tier keeps the
				// previous value.
				if (dsubtype == 0) {
					CraftPanel.slots[1] = null;
					CraftPanel.statMultiplier = 1;
				} else {
					InventoryItem localInvItem = InventoryItem.findItem((byte) 7, dinId, Player.units);
					if (localInvItem != null) {
						if (localInvItem.tier == 4) {
							CraftPanel.statMultiplier = 10;
						} else if (localInvItem.tier == 2) {
							CraftPanel.statMultiplier = 20;
						}
						InventoryItem invItem = new InventoryItem((byte) 7, localInvItem.id, localInvItem.spriteId, (short) 1, localInvItem.tag, localInvItem.enchantLevel);
						CraftPanel.slots[1] = invItem;
					}
				}
				CraftPanel.instance.selectItem();
				return;
			}
			if (dialogType == 6) {
				byte dsubtype = buffer.getInput().readByte();
				short dinId = buffer.getInput().readShort();
				// Slot 2 works like slot 1, but it never changes the stat multiplier.
				if (dsubtype == 0) {
					CraftPanel.slots[2] = null;
				} else {
					InventoryItem localInvItem = InventoryItem.findItem((byte) 7, dinId, Player.units);
					if (localInvItem != null) {
						InventoryItem invItem = new InventoryItem((byte) 7, localInvItem.id, localInvItem.spriteId, (short) 1, localInvItem.tag, localInvItem.enchantLevel);
						CraftPanel.slots[2] = invItem;
					}
				}
				CraftPanel.instance.selectItem();
				return;
			}
			if (dialogType == 7) {
				CraftPanel.instance = new CraftPanel((byte) 5, -1);
				CraftPanel.instance.setChildren(PirateGame.dialogStore);
				return;
			}
			if (dialogType == 15) {
				if (AnimatedResultPanel.instance == null) {
					AnimatedResultPanel.instance = new AnimatedResultPanel();
				}
				AnimatedResultPanel.instance.setEntries(PirateGame.dialogStore);
				return;
			}
			// Types 16 and 17 expect a result panel from an earlier type-15 message. Without one,
			// the call throws, and the exception is caught and printed.
			if (dialogType == 16 || dialogType == 17) {
				String messageText = buffer.getInput().readUTF();
				AnimatedResultPanel.instance.showMessage(dialogType, messageText);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleMusicCommand(DataBuffer buffer) {
		// In low-graphics mode, or after the finishing cue, the message is ignored before any byte
		// is read.
		if (PirateGame.lowGraphic || GameStage.finished) {
			return;
		}
		try {

			byte music = buffer.getInput().readByte();
			byte loop = buffer.getInput().readByte();
			if (music < 0) {
				GameScene2.soundCue = null;
				return;
			}
			// The cue is stored before the special values are checked, so values 9, 8 and 1 also
			// set it. Value 9 also sets finished, so every later music command is ignored.
			GameScene2.soundCue = new SoundCue(music, loop);
			if (music == 9) {
				if (PirateGame.activeScreen != null) {
					PirateGame.activeScreen.clearAllInput();
				}
				GameStage.finished = true;
				return;
			}
			if (music == 8) {
				if (PirateGame.activeScreen != null) {
					PirateGame.activeScreen.clearKeys();
				}
				return;
			}
			if (music == 1 && PirateGame.activeScreen != null) {
				PirateGame.activeScreen.clearPointer();
			}
		} catch (Exception e) {
		}
	}
}
