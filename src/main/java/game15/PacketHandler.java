/*
 * Routes each incoming packet, by its type code, to a handler that reads its fields and updates
 * game state. onEvent is the single entry point: one switch sends most codes to static
 * PacketHandler2 methods, some to the GameMain.playerData object, and three codes to private
 * methods here. Those private methods handle two scene protocols and an item selection prompt,
 * reading sub-codes from the packet's input stream and writing shared static state in
 * RedlineScene, Fighter, PacketHandler2, EventSession and GameMain.menu. One instance is kept in a
 * static field, created on first getInstance and dropped by clears.
 */
package game15;

import java.io.EOFException;
import java.io.IOException;

public final class PacketHandler extends StreamHolder implements EventListener {
	/**
	 * Shared instance handed out by getInstance; null until first requested and again after
	 * clears.
	 */
	private static PacketHandler instance;

	public PacketHandler() {
		new Constants();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call
	 * until clears resets the field.
	 */
	public static PacketHandler getInstance() {
		if (instance == null) {
			instance = new PacketHandler();
		}
		return instance;
	}

	/**
	 * The start and stop callbacks both only show any pending message through GameMain, so the two
	 * events are handled alike.
	 */
	public void onStart() {
		GameMain.showPendingMessage();
	}

	public void onStop() {
		GameMain.showPendingMessage();
	}

	/**
	 * Each case hands the packet to one handler and returns at once, so exactly one handler runs
	 * per packet; a type with no case matches nothing and its body is left unread.
	 */
	public void onEvent(PacketBuffer packet) {
		// Several codes share a handler: -101 with -51, -93 with -92, and 74 with 76.
		switch (packet.type) {
		case -108:
			GameMain.playerData.readPlayerUpdate(packet);
			return;
		case -105:
			PacketHandler2.handleSettingPacket(packet);
			return;
		case -104:
			PacketHandler2.handleObjectValue(packet);
			return;
		case -103:
			PacketHandler2.readUiLayout(packet);
			return;
		case -101:
		case -51:
			PacketHandler2.handleSpawnList(packet);
			return;
		case -100:
			PacketHandler2.readRemainingBytes(packet);
			return;
		case -97:
			PacketHandler2.readInventory(packet);
			return;
		case -96:
			PacketHandler2.readShop(packet);
			return;
		case -95:
			PacketHandler2.handleQuestPacket(packet);
			return;
		case -94:
			GameMain.playerData.handleBuffUpdate(packet);
			return;
		case -93:
		case -92:
			PacketHandler2.handleFlaggedEntity(packet);
			return;
		case -91:
			PacketHandler2.readShopItems(packet);
			return;
		case -90:
			PacketHandler2.readMarketItems(packet);
			return;
		case -89:
			PacketHandler2.readEntityUpdate(packet);
			return;
		case -88:
			// Code -88 calls its handler without the packet, so any body it carries is not read;
			// codes -40, -2, 30, 50 and 61 do the same.
			PacketHandler2.setStateDefault();
			return;
		case -86:
			PacketHandler2.handleItemDefinitionPacket(packet);
			return;
		case -85:
			PacketHandler2.handleVarPacket(packet);
			return;
		case -84:
			PacketHandler2.handleNamePacket(packet);
			return;
		case -83:
			GameMain.playerData.applyHpChange(packet);
			return;
		case -82:
			PacketHandler2.handleStatTable(packet);
			return;
		case -81:
			PacketHandler2.handleStringList(packet);
			return;
		case -80:
			PacketHandler2.handlePetInventory(packet);
			return;
		case -79:
			PacketHandler2.handleSkillUpdate(packet);
			return;
		case -78:
			PacketHandler2.readQuests(packet);
			return;
		case -77:
			GameMain.playerData.handleRubyAction(packet);
			return;
		case -75:
			PacketHandler2.handleTimeSync(packet);
			return;
		case -74:
			PacketHandler2.handleMemberList(packet);
			return;
		case -73:
			PacketHandler2.handleCharacterInfo(packet);
			return;
		case -72:
			// Code -72 is parsed in this class rather than in PacketHandler2; see
			// handleRedLifePacket0.
			handleRedLifePacket0(packet);
			return;
		case -71:
			PacketHandler2.handleActorSpawn(packet);
			return;
		case -70:
			PacketHandler2.handleTimeSettings(packet);
			return;
		case -69:
			PacketHandler2.handleSystemMessage(packet);
			return;
		case -67:
			PacketHandler2.handleNpcDialog(packet);
			return;
		case -66:
			PacketHandler2.handleCoordinates(packet);
			return;
		case -64:
			PacketHandler2.handleChatMessage2(packet);
			return;
		case -63:
			PacketHandler2.handleShopUpdate2(packet);
			return;
		case -62:
			PacketHandler2.handleActorUpdate(packet);
			return;
		case -61:
			PacketHandler2.handleStatUpdate(packet);
			return;
		case -60:
			PacketHandler2.dispatchEvent(packet);
			return;
		case -59:
			PacketHandler2.handleLoginInfo2(packet);
			return;
		case -58:
			PacketHandler2.handleServerList(packet);
			return;
		case -57:
			PacketHandler2.saveLoginCredentials(packet);
			return;
		case -56:
			PacketHandler2.handleSpawnObjects(packet);
			return;
		case -55:
			PacketHandler2.handleEnterWorld(packet);
			return;
		case -54:
			// Code -54 opens a one-entry selection menu for an item; see handleSelectPart.
			handleSelectPart(packet);
			return;
		case -53:
			PacketHandler2.handleLoginResult(packet);
			return;
		case -52:
			GameMain.playerData.handleGroupAction(packet);
			return;
		case -50:
			PacketHandler2.handleInventoryMessage(packet);
			return;
		case -49:
			PacketHandler2.handleBattleUpdate(packet);
			return;
		case -48:
			GameMain.playerData.handleDialogPacket(packet);
			return;
		case -47:
			PacketHandler2.handleSoundCommand(packet);
			return;
		case -45:
			PacketHandler2.handleExpUpdate(packet);
			return;
		case -44:
			PacketHandler2.handleRawBlock(packet);
			return;
		case -42:
			PacketHandler2.handleUnitInfo(packet);
			return;
		case -41:
			PacketHandler2.handleServerSelect(packet);
			return;
		case -40:
			PacketHandler2.handleConnected();
			return;
		case -39:
			PacketHandler2.handleResourceData(packet);
			return;
		case -37:
			PacketHandler2.handleUpdateTimer(packet);
			return;
		case -35:
			PacketHandler2.handleNamedEffect(packet);
			return;
		case -34:
			PacketHandler2.handleOptionList2(packet);
			return;
		case -33:
			PacketHandler2.handleSetData(packet);
			return;
		case -32:
			GameMain.playerData.onChestUpdate(packet);
			return;
		case -31:
			PacketHandler2.handleMessageBox(packet);
			return;
		case -30:
			PacketHandler2.handleShopOpen(packet);
			return;
		case -29:
			PacketHandler2.handleListUpdate(packet);
			return;
		case -28:
			PacketHandler2.handleItemUpdate(packet);
			return;
		case -26:
			PacketHandler2.handleStringCommand(packet);
			return;
		case -25:
			PacketHandler2.handleCharList(packet);
			return;
		case -24:
			PacketHandler2.handleItemChange(packet);
			return;
		case -23:
			PacketHandler2.handleTaskPacket(packet);
			return;
		case -20:
			PacketHandler2.handleShopUpdate(packet);
			return;
		case -19:
			PacketHandler2.handleShopData(packet);
			return;
		case -15:
			PacketHandler2.handleActionCode(packet);
			return;
		case -13:
			PacketHandler2.removeInventoryItem(packet);
			return;
		case -12:
			GameMain.playerData.onPlayerInventory(packet);
			return;
		case -11:
			GameMain.playerData.handleDialog2(packet);
			return;
		case -10:
			PacketHandler2.handleLoginInfo(packet);
			return;
		case -7:
			GameMain.playerData.handlePacket2(packet);
			return;
		case -6:
			PacketHandler2.handleDataVersions(packet);
			return;
		case -5:
			PacketHandler2.handleCharInfo(packet);
			return;
		case -4:
			PacketHandler2.readEntityList(packet);
			return;
		case -2:
			PacketHandler2.resetPendingState();
			return;
		case 0:
			GameMain.playerData.handlePacket(packet);
			return;
		case 1:
			PacketHandler2.readEffects(packet);
			return;
		case 2:
			PacketHandler2.handleAck(packet);
			return;
		case 3:
			PacketHandler2.handleStateUpdate(packet);
			return;
		case 4:
			PacketHandler2.handleSpawn(packet);
			return;
		case 5:
			PacketHandler2.handleEntityRemove(packet);
			return;
		case 6:
			PacketHandler2.handleHealthUpdate(packet);
			return;
		case 7:
			PacketHandler2.handleTargetChange(packet);
			return;
		case 9:
			PacketHandler2.handleServerCoords(packet);
			return;
		case 10:
			PacketHandler2.handleXpGain(packet);
			return;
		case 11:
			PacketHandler2.handleInventoryLayout(packet);
			return;
		case 12:
			PacketHandler2.handleHit(packet);
			return;
		case 13:
			PacketHandler2.markItemDeleted(packet);
			return;
		case 14:
			PacketHandler2.applyPlayerState(packet);
			return;
		case 15:
			PacketHandler2.readShortArray(packet);
			return;
		case 16:
			PacketHandler2.readMonsterList(packet);
			return;
		case 17:
			PacketHandler2.handleNameChange(packet);
			return;
		case 18:
			PacketHandler2.handleChatMessage(packet);
			return;
		case 19:
			PacketHandler2.handleCharacterUpdate(packet);
			return;
		case 20:
			PacketHandler2.handleUnitBatch(packet);
			return;
		case 21:
			PacketHandler2.handlePlayerStats(packet);
			return;
		case 22:
			PacketHandler2.handleItemSlots(packet);
			return;
		case 23:
			PacketHandler2.handleRawData(packet);
			return;
		case 24:
			PacketHandler2.handleRemoveUnit(packet);
			return;
		case 25:
			PacketHandler2.handleStatusMessage(packet);
			return;
		case 26:
			PacketHandler2.handleActionA(packet);
			return;
		case 27:
			PacketHandler2.handleActionB(packet);
			return;
		case 28:
			PacketHandler2.handleHpUpdate(packet);
			return;
		case 29:
			PacketHandler2.handleRandomList(packet);
			return;
		case 30:
			PacketHandler2.sendKeepAlive();
			return;
		case 31:
			PacketHandler2.handleNameChange2(packet);
			return;
		case 32:
			PacketHandler2.handleInventory(packet);
			return;
		case 33:
			PacketHandler2.updateItemState(packet);
			return;
		case 35:
			GameMain.playerData.handlePendingChange(packet);
			return;
		case 36:
			PacketHandler2.handleSetMode(packet);
			return;
		case 37:
			PacketHandler2.handleMenuUpdate(packet);
			return;
		case 38:
			PacketHandler2.handleOptionList(packet);
			return;
		case 39:
			PacketHandler2.handleObjectState(packet);
			return;
		case 40:
			PacketHandler2.handleDialog(packet);
			return;
		case 41:
			PacketHandler2.handleObjectAction(packet);
			return;
		case 42:
			PacketHandler2.handleItemDrop(packet);
			return;
		case 44:
			PacketHandler2.handleShopRefresh(packet);
			return;
		case 45:
			PacketHandler2.handleInterfacePacket(packet);
			return;
		case 47:
			PacketHandler2.handleMusicPacket(packet);
			return;
		case 48:
			PacketHandler2.handleCommandPacket(packet);
			return;
		case 49:
			PacketHandler2.handleItemListPacket(packet);
			return;
		case 50:
			PacketHandler2.refreshPanels();
			return;
		case 51:
			PacketHandler2.handleUiPacket(packet);
			return;
		case 52:
			PacketHandler2.handleMessagePacket(packet);
			return;
		case 53:
			PacketHandler2.handleObjectStatsPacket(packet);
			return;
		case 54:
			PacketHandler2.readMenuItems(packet);
			return;
		case 55:
			GameMain.playerData.handleHitSplatPacket(packet);
			return;
		case 57:
			PacketHandler2.handleActionPacket(packet);
			return;
		case 58:
			PacketHandler2.updateSlot(packet);
			return;
		case 59:
			PacketHandler2.readPendingText(packet);
			return;
		case 60:
			PacketHandler2.readDialogOpen(packet);
			return;
		case 61:
			PacketHandler2.refreshView();
			return;
		case 62:
			PacketHandler2.readFriendList(packet);
			return;
		case 63:
			PacketHandler2.readCharInfo(packet);
			return;
		case 64:
			PacketHandler2.readObjectEffects(packet);
			return;
		case 65:
			PacketHandler2.readObjectState(packet);
			return;
		case 66:
			GameMain.playerData.handleItemUpdate2(packet);
			return;
		case 67:
			PacketHandler2.skipByte(packet);
			return;
		case 69:
			PacketHandler2.readDialogWithOption(packet);
			return;
		case 70:
			PacketHandler2.handleSkillXpGain(packet);
			return;
		case 71:
			PacketHandler2.handleObjectStatePacket(packet);
			return;
		case 72:
			PacketHandler2.readMapTiles(packet);
			return;
		case 73:
			PacketHandler2.readViewport(packet);
			return;
		case 74:
		case 76:
			PacketHandler2.readItemLayers(packet);
			return;
		case 75:
			PacketHandler2.handleSoundPacket(packet);
			return;
		case 77:
			PacketHandler2.readDialogState(packet);
			return;
		case 79:
			PacketHandler2.readMinimap(packet);
			return;
		case 80:
			// Code 80 carries a type and action pair; see handleRedLifePacket2.
			handleRedLifePacket2(packet);
			return;
		case 81:
			GameMain.playerData.handleSkinUpdate(packet);
			return;
		case 82:
			PacketHandler2.handleSpecialItem(packet);
			return;
		case 99:
			PacketHandler2.skipString(packet);
			return;
		case 100:
			PacketHandler2.queuePacket(packet);
			return;
		case 101:
			GameMain.playerData.handleMapUpdate(packet);
			return;
		}
		StringBuffer message = new StringBuffer(">>>>>>>>client k co cmd=");
		message.append(packet.type);
	}

	/**
	 * Reads a leading mode byte and acts on it: 0 and 3 load a set of image blocks plus a time
	 * limit, 1 and 2 end the scene with a failed or passed banner, 4 and 5 show the waterfall
	 * failed or passed banner, and any other value is ignored. Any exception, including a short
	 * read, is printed and the method returns with whatever state had already been written.
	 */
	private static void handleRedLifePacket0(PacketBuffer packet) {
		try {
			int count;
			// The mode byte is read into count and reused: in modes 0 and 3 it is overwritten by
			// the real block count read next.
			if ((count = packet.getInputStream().readByte()) == 0) {
				count = packet.getInputStream().readByte();
				// Mode 0 notifies RedlineScene before loading, which mode 3 does not do.
				RedlineScene.handleEvent((byte) 0);
				// Three parallel arrays indexed by block number hold the decoded image, the
				// block's byte length and its checksum; a negative count byte throws here and
				// lands in the catch.
				PacketHandler2.entries = new ScaledImage[count];
				Fighter.cachedInts = new int[count];
				Fighter.cachedBytes = new byte[count];
				int i = 0;
				// Runs count times; e.g. count 2 reads two length-prefixed blocks and then the
				// trailing int time limit, so the time limit must follow the last block on the
				// wire.
				while (true) {
					int size;
					byte[] buffer;
					if (i >= count) {
						// Only after all blocks: startTime is stamped with the current tick, focus
						// is cleared to -1 and the cooldown reset.
						RedlineScene.timeLimit = packet.getInputStream().readInt();
						RedlineScene.startTime = GameMain.lastTickMillis;
						Player.focusId = -1;
						RedlineScene.cooldown = 0;
						return;
					}

					// readBlock throws EOFException on a bad length, which leaves later array
					// slots null or zero and the time limit unchanged.
					buffer = readBlock(packet);
					size = buffer.length;
					PacketHandler2.entries[i] = ScaledImage.fromBytes(buffer);
					// Length and checksum are kept beside each image at the same index i.
					byte checksum = Fighter.checksum(buffer);
					Fighter.cachedInts[i] = size;
					Fighter.cachedBytes[i] = checksum;
					i++;
				}
			}

			// Modes 1 and 2 drop the loaded images and clear the focus before showing their banner
			// and passing the mode on to RedlineScene.
			if (count == 1) {
				PacketHandler2.entries = null;
				GameScreen.showBanner(GameStrings.redLineFailedMessage, Fonts.defaultFont);
				Player.focusId = -1;
				RedlineScene.handleEvent((byte) 1);
				return;
			}

			if (count == 2) {
				PacketHandler2.entries = null;
				GameScreen.showBanner(GameStrings.redLinePassedMessage, Fonts.defaultFont);
				Player.focusId = -1;
				RedlineScene.handleEvent((byte) 2);
				return;
			}

			// Mode 3 repeats the mode 0 loading steps but sets the local hero's frames to 1 and
			// sends no RedlineScene event first.
			if (count == 3) {
				count = packet.getInputStream().readByte();
				Hero.localPlayer.frames = 1;
				PacketHandler2.entries = new ScaledImage[count];
				Fighter.cachedInts = new int[count];
				Fighter.cachedBytes = new byte[count];
				int i = 0;
				while (true) {
					int size;
					byte[] buffer;
					if (i >= count) {
						RedlineScene.timeLimit = packet.getInputStream().readInt();
						RedlineScene.startTime = GameMain.lastTickMillis;
						Player.focusId = -1;
						RedlineScene.cooldown = 0;
						return;
					}

					buffer = readBlock(packet);
					size = buffer.length;
					PacketHandler2.entries[i] = ScaledImage.fromBytes(buffer);
					byte checksum = Fighter.checksum(buffer);
					Fighter.cachedInts[i] = size;
					Fighter.cachedBytes[i] = checksum;
					i++;
				}
			}

			// Mode 5 only changes stage state on level 8 (StageBackground phase 3) or level 12
			// (AxeGame state 3); on other levels it just shows the banner.
			if (count == 5) {
				PacketHandler2.entries = null;
				GameScreen.showBanner(GameStrings.passedWaterfallLabel, Fonts.defaultFont);
				Player.focusId = -1;
				if (TileMap.levelId == 8) {
					StageBackground.setPhase((byte) 3);
				} else if (TileMap.levelId == 12) {
					AxeGame.setState((byte) 3);
				}
				return;
			}

			// Modes outside 0 to 5 are ignored; only mode 4 reaches the code below.
			if (count != 4) {
				return;
			}

			// Mode 4 sets StageBackground to phase 2 regardless of level, unlike mode 5.
			PacketHandler2.entries = null;
			GameScreen.showBanner(GameStrings.failedWaterfallLabel, Fonts.defaultFont);
			Player.focusId = -1;
			StageBackground.setPhase((byte) 2);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Reads a 4-byte length followed by that many bytes; a length below zero or above the stream's
	 * available() count raises EOFException before any allocation, e.g. length 300 with 200 bytes
	 * available fails without creating the array.
	 */
	private static byte[] readBlock(PacketBuffer packet) throws IOException {
		int size = packet.getInputStream().readInt();
		if (size < 0 || size > packet.getInputStream().available()) {
			throw new EOFException();
		}
		byte[] buffer = new byte[size];
		packet.getInputStream().read(buffer);
		return buffer;
	}

	/**
	 * Shows a one-command menu for an item of kind 2 whose id comes first in the packet, followed
	 * by a UTF text whose '\b'-separated pieces become GameItem.lines.
	 */
	private static void handleSelectPart(PacketBuffer packet) {
		PacketHandler2 owner = GameMain.playerData;
		try {
			short itemId;
			GameItem item;
			// Stops without reading the text when the item is unknown or hidden, so the rest of
			// the packet is left unread.
			if ((item = GameItem.find(itemId = packet.getInputStream().readShort(), (byte) 2)) == null || item.hidden) {
				return;
			}
			// The split lines and lineIndex are static on GameItem, so this replaces whatever
			// lines an earlier prompt left there; the first line becomes the menu title.
			GameItem.lines = Fonts.split(packet.getInputStream().readUTF(), "\b");
			GameItem.lineIndex = 0;
			ObjectList commands = new ObjectList();
			// The single command carries code 3 and the item id, with playerData as its owner.
			commands.add(new MenuCommand(GameStrings.selectLabel, 3, itemId, owner));
			GameMain.menu.showWithTitle(commands, GameItem.lines[0], itemId, (byte) 2, true, 2, false);
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Reads a type byte and an action byte. Type 0 drives EventSession.current: action 0 creates
	 * it from the packet, actions 1 to 3 update it, and action 4 shows a list menu; type 1 with
	 * action 0 closes GameMain.eventScreen. Other combinations are read and ignored, and
	 * exceptions are printed.
	 */
	private static void handleRedLifePacket2(PacketBuffer packet) {
		PacketHandler2 owner = GameMain.playerData;
		try {
			byte type = packet.getInputStream().readByte();
			byte action = packet.getInputStream().readByte();
			new StringBuffer("type ").append(type).append(" action ").append(action);
			if (type == 0) {
				// Wire order is name, short, three ints, a flag byte and four more bytes; the
				// constructor receives the second int before the first.
				if (action == 0) {
					String name = packet.getInputStream().readUTF();
					short shortValue = packet.getInputStream().readShort();
					int firstInt = packet.getInputStream().readInt();
					int secondInt = packet.getInputStream().readInt();
					int thirdInt = packet.getInputStream().readInt();
					byte flag = packet.getInputStream().readByte();
					byte value1 = packet.getInputStream().readByte();
					byte value2 = packet.getInputStream().readByte();
					byte value3 = packet.getInputStream().readByte();
					byte value4 = packet.getInputStream().readByte();
					(EventSession.current = new EventSession(name, secondInt, firstInt, thirdInt, flag, shortValue))
							.setFlags(value1, value2, value3, value4, false);
					// The new session replaces any previous one in EventSession.current and is
					// attached to the shared event screen.
					EventSession.current.attach(GameMain.eventScreen);
					return;
				}
				// Actions 1 to 3 call methods on EventSession.current, so they rely on a session
				// set up earlier, such as by action 0.
				if (action == 1) {
					int firstInt = packet.getInputStream().readInt();
					int secondInt = packet.getInputStream().readInt();
					int thirdInt = packet.getInputStream().readInt();
					byte flag = packet.getInputStream().readByte();
					// As in action 0, the second int is passed before the first.
					EventSession.current.update(secondInt, firstInt, thirdInt, flag);
					return;
				}
				if (action == 2) {
					byte value1 = packet.getInputStream().readByte();
					byte value2 = packet.getInputStream().readByte();
					byte value3 = packet.getInputStream().readByte();
					byte value4 = packet.getInputStream().readByte();
					// Same four bytes as action 0, but setFlags gets true as its last argument
					// instead of false.
					EventSession.current.setFlags(value1, value2, value3, value4, true);
					return;
				}
				if (action == 3) {
					int firstInt = packet.getInputStream().readInt();
					int secondInt = packet.getInputStream().readInt();
					// The pair is passed reversed as well: secondInt first, then firstInt.
					EventSession.current.setValues(secondInt, firstInt);
					return;
				}
				if (action == 4) {
					// The count is a signed byte; zero or a negative value adds no commands and an
					// empty menu is still shown.
					byte count = packet.getInputStream().readByte();
					ObjectList commands = new ObjectList();
					for (int i = 0; i < count; i++) {
						String label = packet.getInputStream().readUTF();
						// Each label becomes a command with code 100 and playerData as owner, in
						// wire order.
						commands.add(new MenuCommand(label, 100, owner));
					}
					GameMain.menu.show(commands, 2, GameStrings.listTitle);
					return;
				}
				return;
			}
			// Of type 1 only action 0 is handled; it closes the event screen and reads nothing
			// more.
			if (type != 1 || action != 0) {
				return;
			}
			GameMain.eventScreen.setClosed(true);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	static {
		// Runs once when the class loads: registers with Static, then cinitclone adds an entry to
		// IntList and calls noop.
		Static.regClass(46);
		cinitclone();
	}

	public static void noop() {
	}

	public static void cinitclone() {
		IntList.add(136);
		PacketHandler.noop();
	}

	/**
	 * Drops the shared instance so the next getInstance call builds a fresh PacketHandler, running
	 * its constructor again.
	 */
	public static void clears() {
		instance = null;
	}
}
