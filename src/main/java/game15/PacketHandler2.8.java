/*
 * Decodes server messages and applies them to the client's shared static game state: the local
 * player, units found through Character2.findByType, the login/loading flow, the workshop and
 * mini-game screens, popups and the HUD. Each handler reads its fields from the packet's input
 * stream in one fixed order, and some reads depend on earlier values (counts, flags, whether a
 * target is the local player), so the field order must match the sender exactly. Resource payloads
 * are queued on PacketSender.delayedQueue by handleResourceData, and handleConnected takes the
 * head of that queue when loading begins. Most handlers catch every exception and return, so a
 * short packet keeps whatever fields were assigned before the failing read.
 */
package game15;

// readEquipItem(PacketBuffer) is declared in another part of this class.
public final class PacketHandler2 extends PanelRenderer {
	/**
	 * Only subtype 0 carries a message; before showing it, the world scene's selection is reset to
	 * the first entry and its buttons are rebuilt.
	 */
	public static void handleStringCommand(PacketBuffer packet) {
		try {
			byte op = packet.getInputStream().readByte();
			if (op != 0)
				return;
			String str = packet.getInputStream().readUTF();
			GameMain.worldScene.selectedIndex = 0;
			GameMain.worldScene.rebuildButtons();
			GameMain.showMessage(str);
		} catch (Exception e) {
		}
	}

	/**
	 * The count is a signed byte, so a negative count makes the array allocation throw, and a unit
	 * id with no type-0 match throws on the assignment; both are caught before the array is
	 * replaced.
	 */
	public static void handleEquipmentState(PacketBuffer packet) {
		try {
			short cid = packet.getInputStream().readShort();
			byte arrLength = packet.getInputStream().readByte();
			Character2 target = Character2.findByType((int) cid, (byte) 0);
			target.wearing = new short[arrLength];
			for (int i = 0; i < arrLength; i++)
				target.wearing[i] = packet.getInputStream().readShort();
		} catch (Exception e) {
		}
	}

	/**
	 * The file name is read first; whatever bytes remain in the stream become the payload, sized
	 * by available().
	 */
	public static void handleResourceData(PacketBuffer packet) {
		try {
			Login.packetCount++;

			String fileName = packet.getInputStream().readUTF();
			byte data[] = new byte[packet.getInputStream().available()];
			packet.getInputStream().read(data);
			PacketSender.delayedQueue.add(new ResourceEntry(fileName, data));
		} catch (Exception e) {
		}
	}

	/**
	 * Moves login into state 3 and takes the first queued resource as pending data before the
	 * inventory data is reset.
	 */
	public static void handleConnected() {
		try {
			Login.showStatus(GameStrings.loadingDataMessage);
			Login.state = 3;
			Login.pendingData = PacketSender.delayedQueue.poll();
			GameMain.inventoryData.reset();
		} catch (Exception e) {
		}
	}

	public static void handleExpUpdate(PacketBuffer packet) {
		try {
			GameScreen3.localPlayer.exp = packet.getInputStream().readInt();
		} catch (Exception e) {
		}
	}

	/**
	 * Only mode 0 is handled; the entry is posted as chat kind 3 using the duel invite label.
	 */
	public static void handleNamedEffect(PacketBuffer packet) {
		try {
			byte mode = packet.getInputStream().readByte();
			if (mode != 0)
				return;

			short senderId = packet.getInputStream().readShort();
			String sender = packet.getInputStream().readUTF();
			short duration = packet.getInputStream().readShort();
			byte grid = 0;
			// the trailing byte is optional
			if (packet.getInputStream().available() > 0)
				grid = packet.getInputStream().readByte();
			ChatEntry.postEntry(senderId, (byte) 3, sender, GameStrings.duelInviteLabel, duration, grid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout: fixed header, then indexCount unit ids, each followed by an item list only when it
	 * resolves to the local player, then one trailing type byte; an id that resolves to nothing or
	 * to another unit consumes only its two bytes.
	 */
	public static void handleUnitBatch(PacketBuffer packet) {
		try {
			byte kind = packet.getInputStream().readByte();
			short category = packet.getInputStream().readShort();
			short extra = packet.getInputStream().readShort();
			byte extraKind = packet.getInputStream().readByte();
			short x = packet.getInputStream().readShort();
			short y = packet.getInputStream().readShort();
			int ms = packet.getInputStream().readInt();
			byte effectOnTarget = packet.getInputStream().readByte();
			byte indexCount = packet.getInputStream().readByte();

			Character2 effectChar = null;

			// For kind 1 the source unit named by extra and extraKind gets effect 1 with y as its
			// value, except when it is the local player.
			if (kind == 1) {
				effectChar = Character2.findByType((int) extra, extraKind);
				if (effectChar != null && effectChar != GameScreen3.localPlayer)
					effectChar.applyEffect((byte) 1, y, (short) 0);
			}

			// One StageEffect instance is shared by every target, and items from the local
			// player's block are appended to its extras.
			StageEffect effect = new StageEffect(category);
			effect.startTimer(ms);
			effect.spacing = x;

			ObjectList targetList = new ObjectList();

			// Example: indexCount 2, the first id is the local player with len 1, so the reads are
			// short, byte 1, byte type, short id, then the second target's short.
			for (int i = 0; i < indexCount; i++) {
				int p = packet.getInputStream().readShort();
				Character2 pl = Character2.findByType(p, effectOnTarget);
				if (pl != null) {
					targetList.add(pl);
					if (pl == GameScreen3.localPlayer) {
						byte len = packet.getInputStream().readByte();

						for (int j = 0; j < len; j++) {
							byte type = packet.getInputStream().readByte();
							short id = packet.getInputStream().readShort();
							ItemStack it = new ItemStack(type, id);
							effect.extras.add(it);
						}
					}
					Character2 player = pl;
					StageEffect current = effect;
					// For effect type 2057 the target's effects with id 3 are removed, then a
					// fresh id-3 EffectPlayer lasting the stage effect's duration is added.
					if (current.type == 2057) {
						// replace any existing effect with id 3
						int l = current.duration;
						for (int k = 0; k < player.effects.size(); k++) {
							EffectPlayer sp = (EffectPlayer) player.effects.get(k);
							if (sp != null && sp.effectId == 3)
								player.effects.removeAt(k);
						}
						EffectPlayer sp = new EffectPlayer((short) 3, l);
						player.effects.add(sp);
					}

					pl.register(effect);
				}
			}
			byte strtype = 0;
			// This byte is always read; value 3 adds a head/body/leg outfit override that is
			// applied to every resolved target.
			strtype = packet.getInputStream().readByte();
			if (strtype == 3) {
				short head = packet.getInputStream().readShort();
				short body = packet.getInputStream().readShort();
				short leg = packet.getInputStream().readShort();
				effect.isStartGame = true;
				effect.head = head;
				effect.body = body;
				effect.leg = leg;

				StringBuffer sb = new StringBuffer();
				sb.append("head=").append(head);
				sb.append("  body=").append(body);
				sb.append("  leg=").append(leg);
				for (int i = 0; i < targetList.size(); i++) {
					Character2 player = (Character2) targetList.get(i);
					player.applyOverrideWearing();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set only by dialog type 1; the itemId locals in dialog types 5 and 6 and in handleUnitInfo
	 * shadow it.
	 */
	private static short itemId;

	/**
	 * Every type except 7 first ensures a Workshop exists, so types 2–6 can use Workshop.instance;
	 * type 7 always replaces it and attaches the HUD. Types 0x10 and 0x11 need a MiniGameScreen
	 * created by an earlier 0x0F.
	 */
	public final void handleDialogPacket(PacketBuffer packet) {
		try {
			byte mType = packet.getInputStream().readByte();
			if (mType != 7) {
				if (Workshop.instance == null)
					Workshop.instance = new Workshop((byte) 5, -1);
			}
			if (mType == 0) {
				String t34 = packet.getInputStream().readUTF();
				GameMain.showMessage(t34);

			} else if (mType == 1) {
				String title = packet.getInputStream().readUTF();
				int pointGift = packet.getInputStream().readInt();
				short dartGift = packet.getInputStream().readShort();
				itemId = packet.getInputStream().readShort();
				Widget label1;
				ObjectList list = new ObjectList();
				// Gift labels appear only for positive amounts, each with an icon from column 1 of
				// the icon sheet, row 0 for points and row 1 for darts; the close button is always
				// added.
				if (pointGift > 0) {
					label1 = new Widget(new StringBuffer().append(pointGift).toString(), 1, 1, this);
					label1.setSpriteLayout(PanelRenderer.iconSheet, 1, 0, 0);
					list.add(label1);
				}
				if (dartGift > 0) {
					label1 = new Widget(new StringBuffer().append(dartGift).toString(), 1, 2, this);
					label1.setSpriteLayout(PanelRenderer.iconSheet, 1, 1, 0);
					list.add(label1);
				}
				Widget button = new Widget(GameStrings.closeLabel, 1, 0, this);
				list.add(button);
				GameMain.showPopup(title, list, false);

			} else if (mType == 2) {
				String msg = packet.getInputStream().readUTF();
				Workshop.instance.message = msg;
				Workshop.instance.state = 1;
			} else if (mType == 3) {
				String msg = packet.getInputStream().readUTF();
				Workshop.instance.message = msg;
				Workshop.instance.state = 2;

			} else if (mType == 4) {

				// choose 1 recipe from your recipe book
				short rId = packet.getInputStream().readShort();
				// The recipe is looked up as category 3 in the inventory and copied with quantity
				// 1 into slot 0; selectItem runs even when no recipe is found.
				ItemTemplate temp = ItemTemplate.findByType((byte) 3, rId, Player.inventory);
				if (temp != null) {
					ItemTemplate tmp1 = new ItemTemplate((byte) 3, temp.typeId, temp.itemId, (short) 1, temp.variant,
							temp.level);
					Workshop.slotItems[0] = tmp1;
					Workshop.instance.loadRecipe();

				}
				Workshop.instance.selectItem();
			} else if (mType == 5) {
				byte index = packet.getInputStream().readByte();
				short itemId = packet.getInputStream().readShort();
				// Index 0 clears slot 1 and resets the price factor to 1; otherwise the factor
				// becomes 10 for flags 4, 20 for flags 2, and stays unchanged for any other flags.
				if (index == 0) {
					Workshop.slotItems[1] = null;
					Workshop.priceFactor = 1;
				} else {
					ItemTemplate temp = ItemTemplate.findByType((byte) 7, itemId, Player.inventory);
					if (temp != null) {
						if (temp.flags == 4) {
							Workshop.priceFactor = 10;
						} else if (temp.flags == 2) {
							Workshop.priceFactor = 20;
						}
						ItemTemplate tmp1 = new ItemTemplate((byte) 7, temp.typeId, temp.itemId, (short) 1,
								temp.variant, temp.level);
						Workshop.slotItems[1] = tmp1;
					}

				}
				Workshop.instance.selectItem();

			} else if (mType == 6) {
				byte index = packet.getInputStream().readByte();
				short itemId = packet.getInputStream().readShort();
				// Same as type 5 but for slot 2, with no price factor.
				if (index == 0) {
					Workshop.slotItems[2] = null;
				} else {
					ItemTemplate temp = ItemTemplate.findByType((byte) 7, itemId, Player.inventory);
					if (temp != null) {
						ItemTemplate tmp1 = new ItemTemplate((byte) 7, temp.typeId, temp.itemId, (short) 1,
								temp.variant, temp.level);
						Workshop.slotItems[2] = tmp1;
					}

				}
				Workshop.instance.selectItem();

			} else if (mType == 7) {
				Workshop.instance = new Workshop((byte) 5, -1);
				Workshop.instance.setHud(GameMain.hud);

			} else if (mType == 0x0F) {
				// The mini-game screen is created once and reused; only the HUD attachment
				// repeats.
				if (MiniGameScreen.instance == null)
					MiniGameScreen.instance = new MiniGameScreen();
				MiniGameScreen.instance.attachHud(GameMain.hud);
			} else if (mType == 0x10 || mType == 0x11) {
				String data = packet.getInputStream().readUTF();
				MiniGameScreen.instance.start(mType, data);
			}

		} catch (Exception e4) {
			e4.printStackTrace();
		}
	}

	/**
	 * Entering a stage: mode, chat scene and player list are reset before any field is read, while
	 * the active flag and HUD layout are set only after every read succeeds.
	 */
	public static void handlePlayerStats(PacketBuffer packet) {
		try {
			GameplayScreen.mode = 0;
			GameMain.chatScene.init();
			// The current zone is copied into mapFlags before players are cleared.
			GameMain.sessionManager.mapFlags = GameMain.sessionManager.zone;

			GameScreen3.clearPlayers();

			GameMain.chatScene.selectedTab = packet.getInputStream().readByte();
			byte viewMode = packet.getInputStream().readByte();
			GameScreen3.localPlayer.pendingMessage = null;

			GameScreen3.localPlayer.x = packet.getInputStream().readShort();
			GameScreen3.localPlayer.y = packet.getInputStream().readShort();
			GameScreen3.localPlayer.maxHp = packet.getInputStream().readInt();
			GameScreen3.localPlayer.currentHp = packet.getInputStream().readInt();
			GameScreen3.localPlayer.maxResource = packet.getInputStream().readInt();
			GameScreen3.localPlayer.resource = packet.getInputStream().readInt();
			GameplayScreen.dropMode = packet.getInputStream().readByte();
			GameplayScreen.levelSeed = packet.getInputStream().readShort();

			GameplayScreen.active = true;
			GameMain.hud.layoutForScreen(viewMode);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a separate Character2 for the inspection panel; it is not added to the unit list.
	 */
	public static void handleUnitInfo(PacketBuffer packet) {
		try {
			Character2 player = new Character2();
			player.name = packet.getInputStream().readUTF();
			player.maxHp = packet.getInputStream().readInt();
			player.maxResource = packet.getInputStream().readInt();
			player.currentHp = packet.getInputStream().readInt();
			player.resource = packet.getInputStream().readInt();
			player.level = packet.getInputStream().readShort();
			player.rank = packet.getInputStream().readShort();
			player.setHatId(packet.getInputStream().readShort());
			player.setFaceId(packet.getInputStream().readShort());
			short itemId = packet.getInputStream().readShort();
			// A negative item id means no info block follows, so the slot and label are read only
			// when it is zero or more.
			if (itemId >= 0) {
				player.info = new PlayerInfo();
				player.info.itemId = itemId;
				player.info.slot = packet.getInputStream().readShort();
				String label = TextFormatter.format(packet.getInputStream().readUTF());
				player.info.label = label;
			}
			// Slots default to -1; each slot has a flag byte, and flag 1 is followed by an equip
			// item and a short id. Example: count 3 with flags 1,0,1 gives mWear [a,-1,b] and
			// wearMap keys "0" and "2".
			byte arrLength = packet.getInputStream().readByte();
			short mWear[] = new short[arrLength];
			for (int i = 0; i < mWear.length; i++) {
				mWear[i] = -1;
			}
			for (int i = 0; i < arrLength; i++) {
				byte isWear = packet.getInputStream().readByte();

				if (isWear == 1) {
					EquipItem item = readEquipItem(packet);
					player.wearMap.put(String.valueOf(i), item);
					mWear[i] = packet.getInputStream().readShort();
				}
				new StringBuffer("isWear ").append(isWear).append(" mWear ").append(i).append(" = ").append(mWear[i]);
			}
			player.setWearing(mWear);

			byte hasFullset = packet.getInputStream().readByte();
			short fullsetId = packet.getInputStream().readShort();

			// The fullset id is always read to keep the stream aligned but is stored only when the
			// flag byte is 0.
			if (hasFullset == (byte) 0)
				player.fullsetId = fullsetId;
			player.fullset = packet.getInputStream().readByte();

			StringBuffer sb = new StringBuffer();
			sb.append("fullset = ").append(player.fullset);

			GameMain.showGridPanel(new GridPanel(player));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All fields are read before the lookup, and the update applies only to a found unit whose
	 * canMove() is false.
	 */
	public static void handleHpUpdate(PacketBuffer packet) {
		try {
			short cid = packet.getInputStream().readShort();
			byte type = packet.getInputStream().readByte();
			int curHP = packet.getInputStream().readInt();
			int maxHP = packet.getInputStream().readInt();
			short idEff = packet.getInputStream().readShort();
			short skillId = packet.getInputStream().readShort();
			Character2 target = Character2.findByType((int) cid, type);
			if (target != null && !target.canMove()) {
				target.maxHp = maxHP;

				StringBuffer sb1 = new StringBuffer();
				sb1.append("add hp eff name=").append(target.name);
				sb1.append(" maxhp=").append(target.maxHp);

				// The floating text shows the change: going from 80 to 100 gives "+20", from 80 to
				// 60 gives "-20", and no change shows nothing.
				String s1 = new StringBuffer().append(curHP - target.currentHp).toString();
				if (curHP > target.currentHp)
					s1 = new StringBuffer().append("+").append(curHP - target.currentHp).toString();
				if (curHP - target.currentHp != 0)
					GameScreen3.showFloatingText(s1, target.x, target.y - target.spriteHeight / 4 * 3, (byte) 3);
				target.currentHp = curHP;

				if (idEff != -1) {
					target.addScript(idEff, skillId);
				}
				// When the local player is updated, its current coordinates are passed to
				// PacketSender2.applyCoords.
				if (target == GameScreen3.localPlayer) {
					PacketSender2.getInstance();
					PacketSender2.applyCoords((short) target.x, (short) target.y);
				}

				StringBuffer s = new StringBuffer();
				s.append("nhan update HP=").append(curHP);
				s.append("  ").append(maxHP);
				s.append(" ideff = ").append(idEff);
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * The script id, direction and buff byte are read only when the unit is found and canMove() is
	 * false. Script 10014 queues action 69, 10016 queues action 70 at each listed point, and any
	 * other id builds a SkillScript.
	 */
	public static void handleScriptAction(PacketBuffer packet) {
		try {
			short pID = packet.getInputStream().readShort();
			byte type = packet.getInputStream().readByte();
			ObjectList renderList = new ObjectList();
			ObjectList ex = new ObjectList();
			Character2 player = Character2.findByType((int) pID, type);
			if (player != null && !player.canMove()) {
				short id = packet.getInputStream().readShort();
				RenderData renderData = new RenderData(player.id, player.type);
				short dir = packet.getInputStream().readShort();
				byte buff = packet.getInputStream().readByte();

				switch (id) {
				case 10014:
					GameScreen3.queueAction((short) 69, 0, 0, 0, pID, type, (byte) player.facing, player);
					break;
				case 10016:
					// These two shorts are read only to advance the stream.
					packet.getInputStream().readShort();
					packet.getInputStream().readShort();

					short length = packet.getInputStream().readByte();
					for (int i = 0; i < length; i++) {
						Particle p = new Particle(packet.getInputStream().readShort(), packet.getInputStream().readShort());
						GameScreen3.queueAction((short) 70, 0, p.x, p.y, pID, type, (byte) player.facing, player);
					}

					break;
				default:
					// Buff values other than 0 and 2 are treated as 0.
					if (buff != 0 && buff != 2) {
						buff = 0;
					}
					SkillScript scriptFile = new SkillScript((short) -1, id);
					scriptFile.configure((byte) 2, (short) 0, dir);
					short x = packet.getInputStream().readShort();
					short y = packet.getInputStream().readShort();
					length = packet.getInputStream().readByte();
					for (int i = 0; i < length; i++) {
						Particle p = new Particle(packet.getInputStream().readShort(), packet.getInputStream().readShort());
						ex.add(p);
					}
					scriptFile.x = x;
					scriptFile.y = y;
					scriptFile.points = ex;
					scriptFile.buff = buff;

					renderList.add(renderData);
					player.enqueueAction(scriptFile, renderList);
					break;
				}

			}
		} catch (Exception e3) {
		}
	}

	/**
	 * The action and direction are passed through as queued action 56 with the unit's current
	 * facing.
	 */
	public static void handleCastAction(PacketBuffer packet) {
		try {
			short pID = packet.getInputStream().readShort();
			byte type = packet.getInputStream().readByte();
			short action = packet.getInputStream().readShort();
			short dir = packet.getInputStream().readShort();
			Character2 player = Character2.findByType((int) pID, type);
			if (player != null && !player.canMove()) {
				GameScreen3.queueAction((short) 56, 0, action, dir, pID, type, (byte) player.facing, player);
			}
		} catch (Exception e3) {
		}
	}

	/**
	 * A type-1 unit is killed only when its x lies outside the span from camera.x to camera.x plus
	 * the screen width; onAttacked receives no attacker.
	 */
	public static void handleRemoveUnit(PacketBuffer packet) {
		try {
			Character2 player = Character2.findByType(packet.getInputStream().readShort(), (byte) 1);
			if (player != null) {
				// units still on screen are left alone
				if (player.x < BaseScreen.camera.x || player.x > BaseScreen.camera.x + GameScreen2.screenWidth) {
					player.currentHp = 0;
					player.onAttacked((Character2) null);
				}
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Each unit matching the id reads a flag byte; a nonzero flag is followed by an int end time,
	 * and zero clears the end time.
	 */
	public static void handleUpdateTimer(PacketBuffer packet) {
		try {
			short id = packet.getInputStream().readShort();
			for (int i = 0; i < BattleScreen.units.size(); i++) {
				Character2 p = (Character2) BattleScreen.units.get(i);
				if (p.id == id) {
					p.effectFlag = packet.getInputStream().readByte();
					if (p.effectFlag != 0) {
						p.statusEndTime = packet.getInputStream().readInt();
					} else {
						p.statusEndTime = 0L;
					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * A signed count byte is followed by that many bytes, which open an item grid in mode 0.
	 */
	public static void handleRawData(PacketBuffer packet) {
		try {
			int count = packet.getInputStream().readByte();
			byte data[] = new byte[count];

			for (int i = 0; i < count; i++) {
				data[i] = packet.getInputStream().readByte();
			}

			ItemGrid win = new ItemGrid();
			win.open(data, (byte) 0);
			GameMain.showItemGrid(win);
		} catch (Exception e) {
		}
	}

	/**
	 * Style switches to done once current reaches required, e.g. 3/5 shows progress and 5/5 shows
	 * done. Kind 1 names a mob, kind 5 names an item if its id is within the name table, and other
	 * kinds show nothing.
	 */
	public static void handleQuestProgress(PacketBuffer packet) {
		try {
			short targetId = packet.getInputStream().readShort();
			byte kind = packet.getInputStream().readByte();
			short current = packet.getInputStream().readShort();
			short required = packet.getInputStream().readShort();
			TextStyle style = TextStyle.progress;
			if (current >= required)
				style = TextStyle.done;
			if (kind == 1) {
				MobTemplate mob = DataTables.getMobTemplate(targetId);
				GameScreen.addNotice(new StringBuffer(String.valueOf(GameStrings.killProgressLabel)).append(" ")
						.append(mob.name).append(": ").append(current).append("/").append(required).toString(), style);
				return;
			}
			if (kind != 5 || targetId >= ItemNames.names.length)
				return;
			GameScreen.addNotice(new StringBuffer(String.valueOf(GameStrings.collectProgressLabel)).append(" ")
					.append(ItemNames.names[targetId]).append(": ").append(current).append("/").append(required)
					.toString(), style);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleServerSelect(PacketBuffer packet) {
		try {
			String statusText = packet.getInputStream().readUTF();
			// entries come in pairs: the name sent by the server, then the one to show
			for (int i = 0; i < GameStrings.assetFolderNames.length; i++) {
				if (statusText.compareTo(GameStrings.assetFolderNames[i]) == 0) {
					statusText = GameStrings.assetFolderNames[i + 1];
					break;
				}
			}
			Login.showStatus(new StringBuffer().append(GameStrings.loadingLabel).append(statusText).toString());
			// The progress percent follows the status text.
			short percent = (short) packet.getInputStream().readShort();
			Login.setProgress(percent);
		} catch (Exception e) {
		}
	}

	public static void handleRandomList(PacketBuffer packet) {
		try {
			// A positive length enables the saved list, stores that many ids and sets refresh
			// ticks to 30; zero or negative disables it. Both paths reset preferredId and
			// savedIndex to -1.
			byte length = packet.getInputStream().readByte();
			if (length > 0) {
				GameScreen.savedEnabled = true;
				Player.preferredId = -1;
				Player.savedIds = new short[length];
				for (int i = 0; i < length; i++) {
					Player.savedIds[i] = packet.getInputStream().readShort();
				}
				GameScreen.refreshTicks = 30;
				GameScreen.savedIndex = -1;

			} else {
				GameScreen.savedEnabled = false;
				Player.preferredId = -1;
				GameScreen.savedIndex = -1;

			}

		} catch (Exception e2) {
		}
	}

	/**
	 * Ignored while loading or once the stage has ended. A negative type clears the event; other
	 * types are stored, then 9 ends the stage and sets stageEnded so later events are ignored, 8
	 * updates the panel, and 1 starts it.
	 */
	public static void handleStageEvent(PacketBuffer packet) {
		if (!GameMain.isLoading && !GameplayScreen.stageEnded) {
			try {
				byte eventType = packet.getInputStream().readByte();
				byte eventArg = packet.getInputStream().readByte();
				if (eventType < 0) {
					GameScreen3.stageEvent = null;
					return;
				}
				GameScreen3.stageEvent = new StageEvent(eventType, eventArg);
				if (eventType == 9) {
					if (GameMain.stagePanel != null)
						GameMain.stagePanel.onStageEnd();
					GameplayScreen.stageEnded = true;
					return;
				}
				if (eventType == 8) {
					if (GameMain.stagePanel != null)
						GameMain.stagePanel.onStageUpdate();
					return;
				}
				if (eventType != 1 || GameMain.stagePanel == null)
					return;
				GameMain.stagePanel.onStageStart();
			} catch (Exception e) {
			}
		}
	}

	public static void handleRawBlock(PacketBuffer packet) {
		try {
			// The rest of the packet is passed as one block to the sprite frame decoder.
			byte data[] = new byte[packet.getInputStream().available()];
			packet.getInputStream().read(data);
			SpriteAnimation.decodeFrames(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
