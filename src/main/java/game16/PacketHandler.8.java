/*
 * Decodes incoming server packets and applies each one to the client's shared static game state,
 * such as the world scene, canvas dialogs, login progress and the building panel. Each handler
 * reads its fields from the buffer's data stream in a fixed order, so the order of reads is the
 * packet layout and any early return leaves the rest of the payload unread. Most handlers catch
 * every exception, so a short or malformed payload stops the update part way through. Some packets
 * depend on earlier ones: file packets fill the slow queue that enterLoadingState counts, and menu
 * types 2 to 6 and 16 to 17 use panels that earlier menu types create.
 */
package game16;

public final class PacketHandler extends Draw {

	/**
	 * Holds the last short read by menu type 1 in readMenuCommand and keeps it across calls.
	 */
	private static short cachedZ;

	/** Handle notice packet **/
	public static void readNotice(DataBuffer paramMessage) {
		try {
			// Only notice type 0 is handled; for any other type the method returns before reading
			// the id, text or scroll position.
			byte type = paramMessage.getDataIn().readByte(); // loại tin
			if (type != 0)
				return;
			short iCharacterId = paramMessage.getDataIn().readShort(); // id
			String strChat = paramMessage.getDataIn().readUTF(); // nội dung tin nhắn
			short iSrollPosition = paramMessage.getDataIn().readShort();

			byte type2 = 0;
			// The trailing byte is optional: when the payload ends after the scroll position,
			// type2 stays 0 instead of the read throwing at end of stream.
			if (paramMessage.getDataIn().available() > 0) {
				type2 = paramMessage.getDataIn().readByte(); // loại 2
			}
			// The notice is posted as entry kind 3 under the challenge invite title, with the
			// scroll position and secondary type passed through.
			ChatEntry.postEntry(iCharacterId, (byte) 3, strChat, UiText.ChallengeInviteTitle, // Tiêu đề
					iSrollPosition, type2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Read effect to apply to objects **/
	public static void readEquipUpdate(DataBuffer paramMessage) {
		try {
			byte type = paramMessage.getDataIn().readByte(); // loại
			short toEffectId = paramMessage.getDataIn().readShort();
			short subId = paramMessage.getDataIn().readShort(); // id thực hiện
			byte subType = paramMessage.getDataIn().readByte(); // loại thực hiện

			short effectId = paramMessage.getDataIn().readShort(); // Effect id
			short effId = paramMessage.getDataIn().readShort();
			int duration = paramMessage.getDataIn().readInt(); // duration
			byte myType = paramMessage.getDataIn().readByte();
			byte targetCount = paramMessage.getDataIn().readByte();
			EffectSprite effectSprite;
			Character2 object;
			// For type 1 the acting character plays effect 1 with effId, except when that
			// character is the local player.
			if (type == 1) {
				object = Character2.findCharacter(subId, subType);
				if (object != null && object != GameScene2.playerState) {
					object.applyEffect((byte) 1, effId, (short) 0);
				}
			}

			// A single EffectSprite is built and shared by every target below, so all targets hold
			// the same instance and its timer.
			effectSprite = new EffectSprite(toEffectId);
			effectSprite.startTimer(duration);
			effectSprite.secondaryId = effectId;

			ItemList myList = new ItemList();
			// Each target contributes one id read with myType; only when that id resolves to the
			// local player does an extra block follow, a count byte and then that many (byte,
			// short) pairs added to the sprite's particle pool. An id that resolves to no
			// character adds nothing to myList.
			for (int i = 0; i < targetCount; i++) {
				Character2 obj = Character2.findCharacter(paramMessage.getDataIn().readShort(), myType);
				if (obj != null) {
					myList.add(obj);
					if (obj == GameScene2.playerState) {
						byte effectCount = paramMessage.getDataIn().readByte();
						for (int j = 0; j < effectCount; j++) {
							MenuEntry myItemData = new MenuEntry(paramMessage.getDataIn().readByte(),
									paramMessage.getDataIn().readShort());
							effectSprite.particlePool.add(myItemData);
						}
					}

					Character2 enemy = obj;
					EffectSprite eff = effectSprite;
					// For effect 2057 each target ends up with exactly one type-3 EffectPlayer,
					// carrying the sprite's duration.
					if (effectSprite.effectId == 2057) {
						int effectDuration = eff.duration;
						// Drop existing effects of type 3 before adding a new one
						for (int j = 0; j < enemy.effects.size(); j++) {
							EffectPlayer id = (EffectPlayer) enemy.effects.get(j);
							if (id != null && id.effectId == 3) {
								enemy.effects.removeAt(j);
								// Stepping back after removeAt makes sure the element that shifted
								// into index j is also checked.
								j--;
							}
						}

						enemy.effects.add(new EffectPlayer((short) 3, effectDuration));
					}
					obj.addEffect(effectSprite);
				}
			}

			// A trailing byte of 3 means three shorts follow; they are stored on the shared sprite
			// as originX, originY and extent, and the sprite is flagged.
			byte isRide = paramMessage.getDataIn().readByte();
			if (isRide == 3) {
				short head = paramMessage.getDataIn().readShort();
				short body = paramMessage.getDataIn().readShort();
				short leg = paramMessage.getDataIn().readShort();
				effectSprite.flagged = true;
				effectSprite.originX = head;
				effectSprite.originY = body;
				effectSprite.extent = leg;
				(new StringBuffer("head=")).append(head).append("  body=").append(body).append("  leg=").append(leg);

				// Only targets that were found are in myList, so only their views are refreshed
				// after the sprite changes.
				for (int i = 0; i < myList.size(); i++) {
					Character2 item = (Character2) myList.get(i);
					item.refreshView();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Received player info packet **/
	public static void readPlayerInfo(DataBuffer paramMessage) {
		try {
			// The screen mode, chat screen and world are reset before any player fields are read,
			// so values from the previous map cannot survive.
			GameScreen3.mode = 0;
			GameCanvas2.chatScreen.reset();

			// The clock panel's current mapId is copied into markerCount before the world is
			// cleared.
			GameCanvas2.clockPanel.markerCount = GameCanvas2.clockPanel.mapId;
			GameScene2.clearWorld();
			GameCanvas2.chatScreen.chatMode = paramMessage.getDataIn().readByte();
			// This slot byte is read here but used only at the end, to remove the matching message
			// box entry after the player fields are set.
			byte slot = paramMessage.getDataIn().readByte();

			GameScene2.playerState.crewNotice = null;
			GameScene2.playerState.posX = paramMessage.getDataIn().readShort();
			GameScene2.playerState.posY = paramMessage.getDataIn().readShort();
			// Maximum values are read before current ones for both HP and mana, matching the
			// packet layout.
			GameScene2.playerState.maxHp = paramMessage.getDataIn().readInt();
			GameScene2.playerState.hp = paramMessage.getDataIn().readInt();
			GameScene2.playerState.maxMana = paramMessage.getDataIn().readInt();
			GameScene2.playerState.mana = paramMessage.getDataIn().readInt();

			GameScreen3.lives = paramMessage.getDataIn().readByte();
			GameScreen3.score = paramMessage.getDataIn().readShort();
			// gameRunning is set only after lives and score are read, so a failed read leaves it
			// unchanged.
			GameScreen3.gameRunning = true;

			GameCanvas2.messageBox.removeAt(slot);
		} catch (Exception ex) {

		}
	}

	/** Read short array for an object **/
	public static void readShortArray2(DataBuffer paramMessage) {
		try {
			short cId = paramMessage.getDataIn().readShort(); // id
			// The byte is the element count; a negative value makes the array allocation throw,
			// and that is swallowed.
			byte cType = paramMessage.getDataIn().readByte(); // số lượng

			// The lookup always uses object type 0; if no character matches, the field access
			// throws and nothing is logged.
			Character2 object = Character2.findCharacter(cId, (byte) 0);
			object.outfit = new short[cType];
			for (int i = 0; i < cType; i++) {
				object.outfit[i] = paramMessage.getDataIn().readShort();
			}
		} catch (Exception ex) {

		}
	}

	/** Read data block **/
	public static void readDataBlock(DataBuffer paramMessage) {
		try {
			// The first byte gives the length of the raw block that follows; a length of 0 opens
			// the menu with an empty array.
			byte[] inputItemBytes = new byte[paramMessage.getDataIn().readByte()]; // Số lượng
			for (int i = 0; i < inputItemBytes.length; i++) {
				inputItemBytes[i] = paramMessage.getDataIn().readByte();
			}

			ItemMenu inputItem = new ItemMenu();
			// The block is opened with mode 0 and the menu then becomes the active dialog.
			inputItem.open(inputItemBytes, (byte) 0);
			GameCanvas2.setActiveDialog(inputItem);
		} catch (Exception ex) {
		}
	}

	/** Server notice message **/
	public static void readServerMessage(DataBuffer paramMessage) {
		try {
			// As in readNotice, only type 0 is shown; any other type returns with the text unread.
			byte noticeType = paramMessage.getDataIn().readByte(); // loại tin
			if (noticeType != 0)
				return;
			String strNotice = paramMessage.getDataIn().readUTF(); // Tin nhắn

			// Reset
			GameCanvas2.loginScreen.loginStep = 0;
			// The login screen goes back to step 0 and its fields are cleared before the notice
			// appears.
			GameCanvas2.loginScreen.clearFields();

			GameCanvas2.showNotice(strNotice);
		} catch (Exception ex) {
		}
	}

	/** Read item timer info **/
	public static void readItemTimer(DataBuffer paramMessage) {
		try {
			short cId = paramMessage.getDataIn().readShort();

			// The flag byte, and the expire time when the flag is non-zero, are read inside the
			// loop for each unit whose id matches. If no unit matches they are never read, and a
			// second unit with the same id would consume bytes that follow.
			for (int j = 0; j < BattleScreen.unitList.size(); j++) {
				Character2 obj = (Character2) BattleScreen.unitList.get(j);
				if (obj.id == cId) {
					obj.flag = paramMessage.getDataIn().readByte();
					if (obj.flag != 0) {
						obj.expireTime = paramMessage.getDataIn().readInt();
					} else {
						// A zero flag carries no time field, so the expiry is reset to 0 locally.
						obj.expireTime = 0;
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/** Remove object (NPC/Player) **/
	public static void readRemoveObject(DataBuffer paramMessage) {
		try {
			short removeId = paramMessage.getDataIn().readShort(); // id
			// Only characters of object type 1 are looked up for removal.
			Character2 object = Character2.findCharacter(removeId, (byte) 1);
			if (object == null)
				return;
			// The object is only dropped when it lies horizontally outside the view; for example
			// with viewLeft 100 and width 240, posX 50 or 400 sets hp to 0, while posX 200 leaves
			// it untouched.
			if (object.posX < Screen2.cache.viewLeft
					|| object.posX > Screen2.cache.viewLeft + GameCanvas.screenWidth) {
				object.hp = 0;
				object.setTarget(null);
			}
		} catch (Exception ex) {
		}
	}

	/** Read progress message **/
	public static void readProgressMessage(DataBuffer paramMessage) {
		try {
			short itemId = paramMessage.getDataIn().readShort(); // id vật phẩm
			byte progressType = paramMessage.getDataIn().readByte(); // loại vật phẩm
			short current = paramMessage.getDataIn().readShort(); // số lượng hiện tại
			short total = paramMessage.getDataIn().readShort(); // số lượng đủ

			Fonts color = Fonts.normal;
			// The tooltip turns bold once the goal is met, for example 5/5 or 6/5.
			if (current >= total) {
				color = Fonts.bold;
			}

			// Only progress types 1 and 5 show a tooltip; any other type is read and then ignored.
			switch (progressType) {
			case 1: // Đánh bại
				ItemDefinition mItemTemplate = Mob.getInfo(itemId);
				GameScreen2.setTooltip((new StringBuffer()).append(UiText.DefeatTab)
						.append(" ").append(mItemTemplate.name).append(": ").append
						(current).append("/").append(total).toString(), color);
				break;
			case 5: // Thu thập
				// The id indexes Record.codes directly, so ids past its end show nothing.
				if (itemId < Record.codes.length) {
					GameScreen2.setTooltip((new StringBuffer()).append(UiText.GatherTab)
							.append(" ").append(Record.codes[itemId]).append(": ").append(current)
							.append("/").append(total).toString(), color);
				}

				break;

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Received object action **/
	public static void readObjectAction(DataBuffer paramMessage) {
		try {
			short subId = paramMessage.getDataIn().readShort(); // id của object
			byte subType = paramMessage.getDataIn().readByte(); // type
			short effectId = paramMessage.getDataIn().readShort();
			short effId = paramMessage.getDataIn().readShort();

			Character2 npcObject = Character2.findCharacter(subId, subType);
			// Characters that are missing or removable get no effect.
			if (npcObject == null || npcObject.isRemovable())
				return;
			// Timed effect 56 is attached to the character, with effectId and effId as its
			// parameters and the character's current facing direction.
			GameScene2.addTimedEffect((short) 56, 0, effectId, effId, subId, subType,
					(byte) npcObject.direction, npcObject);
		} catch (Exception ex) {
		}
	}

	/** Received skill use of an object **/
	public static void readObjectSkill(DataBuffer paramMessage) {
		try {
			short subId = paramMessage.getDataIn().readShort();
			byte subType = paramMessage.getDataIn().readByte();
			ItemList ownerList = new ItemList();
			ItemList pointList = new ItemList();

			// The caster is resolved before the skill fields are read, so an unknown caster
			// returns with the rest of the payload unread.
			Character2 caster = Character2.findCharacter(subId, subType);
			if (caster == null || caster.isRemovable())
				return;
			short skillId = paramMessage.getDataIn().readShort();
			TargetInfo casterInfo = new TargetInfo(caster.id, caster.objectType);
			short skillValue = paramMessage.getDataIn().readShort();
			byte castMode = paramMessage.getDataIn().readByte();

			// Skill 10014 only plays effect 69 on the caster, and its remaining fields are not
			// read.
			switch (skillId) {
			case 10014:
				GameScene2.addTimedEffect((short) 69, 0, 0, 0, subId, subType, (byte) caster.direction, caster);
				return;
			case 10016: {
				// For skill 10016 the two target shorts are read and discarded; only the point
				// list is used, with one effect 70 placed at each point.
				paramMessage.getDataIn().readShort();
				paramMessage.getDataIn().readShort();
				byte pointCount = paramMessage.getDataIn().readByte();
				for (int i = 0; i < pointCount; i++) {
					GridPoint point = new GridPoint(paramMessage.getDataIn().readShort(),
							paramMessage.getDataIn().readShort());
					GameScene2.addTimedEffect((short) 70, 0, point.x, point.y, subId, subType,
							(byte) caster.direction, caster);
				}
				return;
			}
			default: {
				// Only modes 0 and 2 are accepted
				if (castMode != 0 && castMode != 2) {
					castMode = 0;
				}
				SkillCast cast = new SkillCast((short) -1, skillId);
				// The cast is initialised with mode 2, zero and the skill value taken from the
				// packet.
				cast.init((byte) 2, (short) 0, skillValue);
				short targetX = paramMessage.getDataIn().readShort();
				short targetY = paramMessage.getDataIn().readShort();
				byte pointCount = paramMessage.getDataIn().readByte();
				for (int i = 0; i < pointCount; i++) {
					pointList.add(new GridPoint(paramMessage.getDataIn().readShort(),
							paramMessage.getDataIn().readShort()));
				}
				cast.targetX = targetX;
				cast.targetY = targetY;
				cast.targetPoints = pointList;
				cast.castMode = castMode;
				// The owner list holds only the caster's id and object type.
				ownerList.add(casterInfo);
				caster.castSkill(cast, ownerList);
				break;
			}
			}
		} catch (Exception ex) {
		}
	}

	/** Update HP **/
	public static void readHpUpdate(DataBuffer paramMessage) {
		try {

			short id = paramMessage.getDataIn().readShort();
			byte type = paramMessage.getDataIn().readByte();
			int newHp = paramMessage.getDataIn().readInt();
			int newMp = paramMessage.getDataIn().readInt();
			short effectId = paramMessage.getDataIn().readShort();
			short effId = paramMessage.getDataIn().readShort();

			Character2 object = Character2.findCharacter(id, type);
			if (object == null || object.isRemovable())
				return;

			// The second int from the packet is stored as maxHp.
			object.maxHp = newMp;
			(new StringBuffer()).append("add hp eff name=").append(object.name).append(" maxhp=").append(object.maxHp);

			// The popup text is the signed change: hp 80 to 100 gives "+20", and 100 to 80 gives
			// "-20" from the integer's own sign.
			String add = "" + (newHp - object.hp);
			if (newHp > object.hp) {
				add = "+" + (newHp - object.hp);
			}

			// No popup appears when HP is unchanged; it is placed height/4*3 pixels above the
			// position, for example 36 for a height of 50 because of integer division.
			if (newHp - object.hp != 0)
				GameScene2.addOverlayText(add, object.posX, object.posY - object.height / 4 * 3, (byte) 3);

			object.hp = newHp;
			if (effectId != -1) {
				object.setEffect(effectId, effId);
			}
			// When the local player's HP changes, its current coordinates are sent back to the
			// server.
			if (object == GameScene2.playerState) {
				PacketSender.getInstance();
				PacketSender.sendCoordinates((short) object.posX, (short) object.posY);
			}
			(new StringBuffer("nhan update HP=")).append(newHp).append("  ").append(newMp).append(" ideff = ")
					.append(effectId);
		} catch (Exception ex) {
		}
	}

	/** Received file packet **/
	public static void readFileData(DataBuffer message) {
		try {
			// The count goes up before anything is read, so a packet that fails to decode still
			// counts as received.
			Login.receivedCount++;
			String fileName = message.getDataIn().readUTF(); // Tên file
			// The rest of the payload after the name is the file body, sized by available().
			byte[] data = new byte[message.getDataIn().available()]; // dữ liệu
			message.getDataIn().read(data);

			// Files are not applied here; they wait in the slow queue, whose size
			// enterLoadingState records.
			ActionSender.slowQueue.add(new NamedResource(fileName, data));
		} catch (Exception ex) {

		}
	}

	/** Next screen packet **/
	public static void readNextScreen(DataBuffer message) {
		try {
			String nextScreen = message.getDataIn().readUTF(); // tên màn hình

			// A name that matches a label is replaced with the label that follows it in the array
			// before it is shown.
			for (int i = 0; i < UiText.ResourceLabels.length; i++) {
				if ((nextScreen).compareTo(UiText.ResourceLabels[i]) == 0) {
					nextScreen = UiText.ResourceLabels[i + 1];
					break;
				}
			}

			Login.setStatus(UiText.LoadingPrefix + nextScreen); // Đang tải
			// The progress value comes after the screen name in the packet.
			Login.setProgress(message.getDataIn().readShort());
		} catch (Exception ex) {

		}
	}

	/** Enter the data loading state **/
	public static void enterLoadingState() {
		try {
			Login.setStatus(UiText.LoadingDataMsg); // Tải dữ liệu
			// Switching to state 3 also records how many queued files are waiting at this moment.
			Login.loadingState = 3;
			Login.queuedCount = ActionSender.slowQueue.size();

			GameCanvas2.inputState.reset();
		} catch (Exception ex) {
		}
	}

	/**
	 * A length of zero or below clears the pending state; otherwise the shorts are stored and a
	 * 30-step animation is scheduled, and both paths reset the waypoint and index to -1.
	 */
	public static void readSkillSlots(DataBuffer message) {
		try {
			byte length = message.getDataIn().readByte();

			if (length <= 0) {
				GameScreen2.animDone = false;
				Player2.waypointX = -1;
				GameScreen2.currentIndex = -1;
			} else {
				GameScreen2.animDone = true;
				Player2.waypointX = -1;

				Player2.unusedShorts = new short[length];

				for (int i = 0; i < length; i++) {
					Player2.unusedShorts[i] = message.getDataIn().readShort();
				}

				GameScreen2.animPending = 30;
				GameScreen2.currentIndex = -1;
			}

		} catch (Exception ex) {
		}
	}

	/** Read player data **/
	public static void readPlayerData(DataBuffer dataInput) {
		try {
			// A separate character is built here only for the upgrade panel; it is not added to
			// the world.
			Character2 player = new Character2();
			player.name = dataInput.getDataIn().readUTF(); // Tên
			player.maxHp = dataInput.getDataIn().readInt(); // tối đa HP
			player.maxMana = dataInput.getDataIn().readInt(); // Tối đa MP
			player.hp = dataInput.getDataIn().readInt(); // HP
			player.mana = dataInput.getDataIn().readInt(); // MP
			player.level = dataInput.getDataIn().readShort(); // cấp độ
			player.rank = dataInput.getDataIn().readShort(); // Thứ hạng
			player.setHat(dataInput.getDataIn().readShort()); // Mũ đội đầu
			player.setBody(dataInput.getDataIn().readShort()); // Body

			short secondaryType = dataInput.getDataIn().readShort(); // loại 2
			// A negative secondary type means there is no entity, and its slot and name fields are
			// absent from the packet.
			if (secondaryType >= 0) {
				player.entity = new Entity();
				player.entity.typeId = (secondaryType);
				player.entity.slot = dataInput.getDataIn().readShort();
				String petLoc = Screens.cleanText(dataInput.getDataIn().readUTF());
				player.entity.name = petLoc;
			}

			byte wearCount = dataInput.getDataIn().readByte(); // mặc
			// Empty slots keep -1; only slots flagged with 1 carry a full item followed by a
			// short.
			short[] mWear = new short[wearCount];
			for (int i = 0; i < mWear.length; i++) {
				mWear[i] = -1;
			}

			for (int i = 0; i < wearCount; i++) {
				byte isWear = dataInput.getDataIn().readByte(); // mặc
				if (isWear == 1) {

					TimedItemTooltip wear = readFullItem(dataInput);
					// Worn items are keyed by the slot index written as a decimal string, for
					// example "0" or "3".
					player.wearSlots.put(String.valueOf(i), wear);

					mWear[i] = dataInput.getDataIn().readShort();
				}
				(new StringBuffer("isWear ")).append(isWear).append(" mWear ").append(i).append(" = ")
						.append(mWear[i]);
			}
			player.setWearing(mWear);

			byte isRide = dataInput.getDataIn().readByte();
			// The ride short is always present, but it is only applied when the preceding byte is
			// 0.
			short ride = dataInput.getDataIn().readShort();
			if (isRide == 0) {
				player.activeSlot = ride;
			}

			player.fullSet = dataInput.getDataIn().readByte();
			(new StringBuffer("fullset = ")).append(player.fullSet);
			// The finished character opens in a new upgrade panel as the active dialog.
			GameCanvas2.setActiveDialog(new UpgradePanel2(player));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/** Decode the remaining bytes as an animation set **/
	public static void readMapData(DataBuffer message) {
		try {

			// The whole remaining payload is taken as one animation set.
			byte[] data = new byte[message.getDataIn().available()];
			message.getDataIn().read(data);
			AnimatedSprite.decodeAnimSet(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void readMoney(DataBuffer message) {
		try {
			// The single int from this packet is stored as the player's experience.
			GameScene2.playerState.experience = message.getDataIn().readInt();
		} catch (Exception ex) {

		}
	}

	/** Read environment effect command **/
	public static void readSoundCommand(DataBuffer message) {
		// With low graphics or a pending save, the packet is ignored without being read, and once
		// type 9 sets savePending every later command is ignored here.
		if (GameCanvas2.lowGraphic || GameScreen3.savePending) {
			return;
		}

		try {
			byte soundType = message.getDataIn().readByte();
			byte soundVolume = message.getDataIn().readByte();

			// A negative type clears the current weather effect; any other type replaces it.
			if (soundType >= 0) {
				GameScene2.weatherEffect = new Notice(soundType, soundVolume);
				// Types 9, 8 and 1 also hide, show or activate the left panel when it exists.
				if (soundType == 9) {
					if (GameCanvas2.leftPanel != null) {
						GameCanvas2.leftPanel.hide();
					}
					GameScreen3.savePending = true;
				} else if (soundType == 8) {
					if (GameCanvas2.leftPanel != null) {
						GameCanvas2.leftPanel.show();
					}
				} else if (soundType == 1) {
					if (GameCanvas2.leftPanel != null) {
						GameCanvas2.leftPanel.activate();
					}
				}
			} else {
				GameScene2.weatherEffect = null;
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * An instance method because the dialog buttons take this handler as their listener.
	 */
	public final void readMenuCommand(DataBuffer message) {
		try {
			byte menuType = message.getDataIn().readByte(); // Loại menu
			// Every type except 7 creates the building panel only if it is missing, while type 7
			// always replaces it.
			if (menuType != 7) {
				if (BuildingPanel2.instance == null)
					BuildingPanel2.instance = new BuildingPanel2((byte) 5, -1);
			}

			if (menuType == 0) {
				String noticeMessage = message.getDataIn().readUTF(); // thông báo
				GameCanvas2.showNotice(noticeMessage);
			} else if (menuType == 1) {
				String chatMessage = message.getDataIn().readUTF();
				int roleCount = message.getDataIn().readInt();
				short taskId = message.getDataIn().readShort();
				cachedZ = message.getDataIn().readShort();

				ItemList menuList = new ItemList();
				// Buttons 1 and 2 appear only for positive values, and the close button with id 0
				// is always added last.
				if (roleCount > 0) {
					Widget button = new Widget(roleCount + "", 1, 1, this); // button id=1
					button.setSpriteWithFrames(Draw.iconSprite, 1, 0, 0);
					menuList.add(button);
				}

				if (taskId > 0) {
					Widget button = new Widget(taskId + "", 1, 2, this);
					button.setSpriteWithFrames(Draw.iconSprite, 1, 1, 0);
					menuList.add(button);
				}
				menuList.add(new Widget(UiText.CloseButton, 1, 0, this));

				GameCanvas2.showDialog(chatMessage, menuList, false);
			} else if (menuType == 2) {
				String message1 = message.getDataIn().readUTF();

				// Types 2 and 3 store the message and set panel state 1 or 2.
				BuildingPanel2.instance.pendingMessage = message1;
				BuildingPanel2.instance.state = 1;
			} else if (menuType == 3) {
				String message1 = message.getDataIn().readUTF();

				BuildingPanel2.instance.pendingMessage = message1;
				BuildingPanel2.instance.state = 2;
			} else if (menuType == 4) {
				Item newArrayOfItem = null;
				short itemId = message.getDataIn().readShort();
				// The type-3 item is looked up in Player2.enemies and copied with quantity 1 into
				// slot 0 before the recipe is loaded.
				if ((newArrayOfItem = Item.findByType((byte) 3, itemId, Player2.enemies)) != null) {
					Item newItem = new Item((byte) 3, newArrayOfItem.key, newArrayOfItem.imageId, (short) 1, newArrayOfItem.subType, newArrayOfItem.level);
					BuildingPanel2.slotItems[0] = newItem;
					BuildingPanel2.instance.loadRecipe();
				}
				BuildingPanel2.instance.refreshSelection();
			} else if (menuType == 5) {
				byte addState = message.getDataIn().readByte(); // Trạng thái thêm
				short itemId = message.getDataIn().readShort();
				// Add state 0 empties slot 1 and resets the percent scale to 1.
				if (addState == 0) {
					BuildingPanel2.slotItems[1] = null;
					BuildingPanel2.percentScale = 1;
				} else {
					Item newArrayOfItem = null;
					if ((newArrayOfItem = Item.findByType((byte) 7, itemId, Player2.enemies)) != null) {
						// minUse 4 sets the scale to 10 and minUse 2 sets it to 20; any other
						// value keeps the previous scale.
						if (newArrayOfItem.minUse == 4) {
							BuildingPanel2.percentScale = 10;
						} else if (newArrayOfItem.minUse == 2) {
							BuildingPanel2.percentScale = 20;
						}
						Item newItem = new Item((byte) 7, newArrayOfItem.key, newArrayOfItem.imageId, (short) 1, newArrayOfItem.subType, newArrayOfItem.level);
						BuildingPanel2.slotItems[1] = newItem;
					}
				}
				BuildingPanel2.instance.refreshSelection();
			} else if (menuType == 6) {
				byte addState = message.getDataIn().readByte(); // Trạng thái thêm
				short itemId = message.getDataIn().readShort();

				if (addState == 0) {
					BuildingPanel2.slotItems[2] = null;
				} else {
					Item newArrayOfItem = null;
					if ((newArrayOfItem = Item.findByType((byte) 7, itemId, Player2.enemies)) != null) {
						Item newItem = new Item((byte) 7, newArrayOfItem.key, newArrayOfItem.imageId, (short) 1, newArrayOfItem.subType, newArrayOfItem.level);
						BuildingPanel2.slotItems[2] = newItem;
					}
				}
				BuildingPanel2.instance.refreshSelection();
			} else if (menuType == 7) {
				BuildingPanel2.instance = new BuildingPanel2((byte) 5, -1);
				BuildingPanel2.instance.setButtons(GameCanvas2.messageBox);
			} else if (menuType == 15) {
				// Type 15 creates the status panel if needed, and types 16 and 17 then rely on it
				// already existing.
				if (StatusPanel.instance46 == null)
					StatusPanel.instance46 = new StatusPanel();
				StatusPanel.instance46.setEntries(GameCanvas2.messageBox);
			} else if (menuType == 16 || menuType == 17) {
				String message1 = message.getDataIn().readUTF();
				StatusPanel.instance46.begin(menuType, message1);
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
	}

}
