/*
 * Routes each incoming PacketBuffer to a handler chosen by its kind byte, through one shared,
 * lazily created instance. Most kinds go either to static PacketHandlers methods or through the
 * shared GameCanvas.playerData object, and each of those handlers reads its own payload. Three
 * kinds are decoded inline: a tracked-entity protocol, a timed round that loads sprite images, and
 * a paged text dialog for a character. Inline decoding reads fields from packet.getInput() in wire
 * order. Any exception ends the handling of that packet without being rethrown.
 */
package game14;

import java.io.IOException;

public final class PacketDispatcher extends SoundSlot implements EventHandler {

	/**
	 * The single shared dispatcher; it is not created until getInstance first runs.
	 */
	private static PacketDispatcher instance;

	public PacketDispatcher() {
		new EmptyHolder();
	}

	public static PacketDispatcher getInstance() {
		if (instance == null) {
			instance = new PacketDispatcher();
		}
		return instance;
	}

	/**
	 * Both reset and update only show the pending message held by GameCanvas.
	 */
	public final void reset() {
		GameCanvas.showPendingMessage();
	}

	public final void update() {
		GameCanvas.showPendingMessage();
	}

	/**
	 * Kind values are signed, so the negative cases are separate wire codes; a kind with no case
	 * goes to the default branch, which reads nothing from the packet.
	 */
	public final void handleEvent(PacketBuffer packet) {
		switch (packet.kind) {
			case 0:
				GameCanvas.playerData.readLevelSelect(packet);
				break;
			case 1:
				PacketHandlers.readEntries(packet);
				break;
			case 2:
				PacketHandlers.handleKeepAlive(packet);
				break;
			case 3:
				PacketHandlers.handleTargetAction(packet);
				break;
			case 4:
				PacketHandlers.handleEntityUpdate(packet);
				break;
			case 5:
				PacketHandlers.handleEntityRemove(packet);
				break;
			case 6:
				PacketHandlers.handleEntityStats(packet);
				break;
			case 7:
				PacketHandlers.handleItemMove(packet);
				break;
			case 9:
				PacketHandlers.handleCameraPosition(packet);
				break;
			case 10:
				PacketHandlers.handleXpGain(packet);
				break;
			case 11:
				PacketHandlers.handleItemSpawns(packet);
				break;
			case 12:
				PacketHandlers.handleDamage(packet);
				break;
			case 13:
				PacketHandlers.markItemDeleted(packet);
				break;
			case 14:
				PacketHandlers.updateCharacterFlags(packet);
				break;
			case 15:
				PacketHandlers.loadShortArray(packet);
				break;
			case 16:
				PacketHandlers.loadItemTemplates(packet);
				break;
			case 17:
				PacketHandlers.handleSpeechBubble(packet);
				break;
			case 18:
				PacketHandlers.handleChatMessage(packet);
				break;
			case 19:
				GameCanvas.playerData.handleCharacterUpdate(packet);
				break;
			case 20:
				PacketHandlers.applyItemUpdate(packet);
				break;
			case 21:
				PacketHandlers.loadPlayerState(packet);
				break;
			case 22:
				PacketHandlers.setItemSlots(packet);
				break;
			case 23:
				PacketHandlers.receiveBinaryData(packet);
				break;
			case 24:
				PacketHandlers.removeActor(packet);
				break;
			case 25:
				PacketHandlers.showStatusMessage(packet);
				break;
			case 26:
				PacketHandlers.applyEffectToActor(packet);
				break;
			case 27:
				PacketHandlers.applySkillEffect(packet);
				break;
			case 28:
				PacketHandlers.updateActorHp(packet);
				break;
			case 29:
				PacketHandlers.setTargetList(packet);
				break;
			case 30:
				// The ping reply takes no arguments, so this packet's payload is not read.
				PacketHandlers.sendPing();
				break;
			case 31:
				PacketHandlers.handleSetName(packet);
				break;
			case 32:
				PacketHandlers.handleSkills(packet);
				break;
			case 33:
				PacketHandlers.linkSlotItem(packet);
				break;
			case 35:
				GameCanvas.playerData.handleSelectItem(packet);
				break;
			case 36:
				PacketHandlers.handleChatMode(packet);
				break;
			case 37:
				PacketHandlers.handleContacts(packet);
				break;
			case 38:
				PacketHandlers.handleRecords(packet);
				break;
			case 39:
				PacketHandlers.handleItemType(packet);
				break;
			case 40:
				PacketHandlers.handleDialog(packet);
				break;
			case 41:
				PacketHandlers.handleObjectTimer(packet);
				break;
			case 42:
				PacketHandlers.handleItemDrop(packet);
				break;
			case 44:
				GameCanvas.playerData.handleTradeWindow(packet);
				break;
			case 45:
				GameCanvas.playerData.handleInterfaceUpdate(packet);
				break;
			case 47:
				PacketHandlers.handleMusicPacket(packet);
				break;
			case 48:
				PacketHandlers.handleCacheDataPacket(packet);
				break;
			case 49:
				PacketHandlers.handleListUpdatePacket(packet);
				break;
			case 50:
				// Like kinds 61, -88, -40 and -2, this call ignores the packet body.
				PacketHandlers.resetDisplay();
				break;
			case 51:
				PacketHandlers.handleMiscUpdatePacket(packet);
				break;
			case 52:
				PacketHandlers.handleMessageTextPacket(packet);
				break;
			case 53:
				PacketHandlers.handleEntityUpdatePacket(packet);
				break;
			case 54:
				PacketHandlers.handleShopUpdate(packet);
				break;
			case 55:
				GameCanvas.playerData.handleHitSplat(packet);
				break;
			case 57:
				PacketHandlers.handleSpecialEffectPacket(packet);
				break;
			case 58:
				PacketHandlers.setActionSlot(packet);
				break;
			case 59:
				PacketHandlers.setPendingMessage(packet);
				break;
			case 60:
				PacketHandlers.handleDialogOpen(packet);
				break;
			case 61:
				PacketHandlers.refreshClient();
				break;
			case 62:
				PacketHandlers.handleListRefresh(packet);
				break;
			case 63:
				PacketHandlers.handleCharacterInfo(packet);
				break;
			case 64:
				PacketHandlers.updateObjectAnimations(packet);
				break;
			case 65:
				PacketHandlers.updateGameObjectFlags(packet);
				break;
			case 66:
				GameCanvas.playerData.handleItemUpdate3(packet);
				break;
			case 67:
				PacketHandlers.skipByte(packet);
				break;
			case 69:
				PacketHandlers.handleDialogOpenWithTarget(packet);
				break;
			case 70:
				PacketHandlers.handleSkillXpGain(packet);
				break;
			case 71:
				PacketHandlers.handleTimerStatePacket(packet);
				break;
			case 72:
				PacketHandlers.readTables(packet);
				break;
			case 73:
				PacketHandlers.readViewport(packet);
				break;
			case 74:
			// Kinds 74 and 76 are parsed by the same reader, which expects the same payload layout
			// for both.
			case 76:
				PacketHandlers.readItemUpdate(packet);
				break;
			case 75:
				PacketHandlers.handleSoundDataPacket(packet);
				break;
			case 77:
				PacketHandlers.handleBankUpdate(packet);
				break;
			case 79:
				PacketHandlers.handleMinimapUpdate(packet);
				break;
			// Inline tracked-entity protocol: a type byte and an action byte select the operation,
			// and every path returns, so control never falls into case 81.
			case 80: {
				// Kept as the listener for the menu buttons built by action 4.
				PacketHandlers handlers = GameCanvas.playerData;
				try {
					byte type = packet.getInput().readByte();
					byte action = packet.getInput().readByte();
					new StringBuffer("type ").append(type).append(" action ").append(action);
					// Type 0 carries actions 0 to 4 on the current tracked entity; any other
					// action of type 0 is ignored.
					if (type == 0) {
						// Action 0 creates the entity from a name, an id, three ints and five
						// bytes, read in that order; the first byte goes to the constructor and
						// the other four go to setFlags.
						if (action == 0) {
							String name = packet.getInput().readUTF();
							short id = packet.getInput().readShort();
							int value1 = packet.getInput().readInt();
							int value2 = packet.getInput().readInt();
							int value3 = packet.getInput().readInt();
							byte b2 = packet.getInput().readByte();
							byte b3 = packet.getInput().readByte();
							byte b4 = packet.getInput().readByte();
							byte b5 = packet.getInput().readByte();
							byte b6 = packet.getInput().readByte();
							(TrackedEntity.current = new TrackedEntity(name, value2, value1, value3, b2, id))
									.setFlags(b3, b4, b5, b6, false);
							// The new entity becomes TrackedEntity.current and is attached to the
							// event panel, so later type 0 actions update it.
							TrackedEntity.current.attach(GameCanvas.eventPanel);
							return;
						}
						// Actions 1 to 3 modify TrackedEntity.current and so rely on an earlier
						// action 0; if it is still null, the NullPointerException is caught and
						// printed below.
						if (action == 1) {
							int value1 = packet.getInput().readInt();
							int value2 = packet.getInput().readInt();
							int value3 = packet.getInput().readInt();
							byte b2 = packet.getInput().readByte();
							// As in the constructor and in setPoint, the second int read is passed
							// before the first.
							TrackedEntity.current.setValues(value2, value1, value3, b2);
							return;
						}
						if (action == 2) {
							byte b2 = packet.getInput().readByte();
							byte b3 = packet.getInput().readByte();
							byte b4 = packet.getInput().readByte();
							byte b5 = packet.getInput().readByte();
							// Unlike action 0, setFlags gets true here as its last argument.
							TrackedEntity.current.setFlags(b2, b3, b4, b5, true);
							return;
						}
						if (action == 3) {
							int value1 = packet.getInput().readInt();
							int value2 = packet.getInput().readInt();
							TrackedEntity.current.setPoint(value2, value1);
							return;
						}
						if (action == 4) {
							// The count is a signed byte: zero or below leaves the list empty, and
							// at most 127 labels are read.
							byte count = packet.getInput().readByte();
							ObjectList list = new ObjectList();
							for (int i = 0; i < count; i++) {
								String label = packet.getInput().readUTF();
								// Each label becomes a button with code 100 that reports to the
								// shared handlers object.
								list.add(new Button(label, 100, handlers));
							}
							GameCanvas.menuControllerAlt.showList(list, 2, TextResources.MenuTitle);
							return;
						}
						return;
					}
					// For type 1, only action 0 does anything, marking the event panel finished;
					// every other type and action pair is ignored.
					if (type != 1 || action != 0) {
						return;
					}
					GameCanvas.eventPanel.setFinished(true);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			case 81:
				GameCanvas.playerData.handleShopUpdate2(packet);
				break;
			case 82:
				PacketHandlers.handleShopWindowUpdate(packet);
				break;
			case 99:
				PacketHandlers.skipString(packet);
				break;
			case 100:
				PacketHandlers.handleQueuedPacket(packet);
				break;
			case 101:
				GameCanvas.playerData.handleChatList(packet);
				break;
			case -108:
				GameCanvas.playerData.handleStateUpdate(packet);
				break;
			case -105:
				PacketHandlers.handleStringUpdatePacket(packet);
				break;
			case -104:
				PacketHandlers.handleObjectUpdate(packet);
				break;
			case -103:
				PacketHandlers.handleLayoutInit(packet);
				break;
			case -101:
			case -51:
				// Kinds -101 and -51 go to the same handler.
				PacketHandlers.dispatchRecordByCode(packet);
				break;
			case -100:
				PacketHandlers.readRawData(packet);
				break;
			case -97:
				PacketHandlers.readTradeList(packet);
				break;
			case -96:
				PacketHandlers.readBankList(packet);
				break;
			case -95:
				PacketHandlers.handleQuestDialog(packet);
				break;
			case -94:
				GameCanvas.playerData.handleItemInsuranceUpdate(packet);
				break;
			case -93:
			case -92:
				// Kinds -93 and -92 share one handler on the shared player data object.
				GameCanvas.playerData.handleTypedMessage(packet);
				break;
			case -91:
				PacketHandlers.handleItemListUpdate(packet);
				break;
			case -90:
				PacketHandlers.handleGroupUpdate(packet);
				break;
			case -89:
				PacketHandlers.readPlayerList(packet);
				break;
			case -88:
				PacketHandlers.setGameMode();
				break;
			case -86:
				PacketHandlers.handleItemUpdatePacket(packet);
				break;
			case -85:
				PacketHandlers.handleVarpPacket(packet);
				break;
			case -84:
				PacketHandlers.handleChatNamePacket(packet);
				break;
			case -83:
				GameCanvas.playerData.applyDamageText(packet);
				break;
			case -82:
				PacketHandlers.handleTableData(packet);
				break;
			case -81:
				PacketHandlers.handleDialogOptions(packet);
				break;
			case -80:
				PacketHandlers.handleInventoryUpdate(packet);
				break;
			case -79:
				PacketHandlers.onRecordUpdate(packet);
				break;
			case -78:
				PacketHandlers.readQuestList(packet);
				break;
			case -77:
				GameCanvas.playerData.onPromptUpdate(packet);
				break;
			// Java matches case labels by value, so this default runs only for kinds with no case,
			// whatever its position among the cases.
			default:
				StringBuffer sb;
				(sb = new StringBuffer(">>>>>>>>client k co cmd=")).append(packet.kind);
				break;
			case -75:
				PacketHandlers.onStatsUpdate(packet);
				break;
			case -74:
				PacketHandlers.onGroupUpdate(packet);
				break;
			case -73:
				PacketHandlers.onSlotUpdate(packet);
				break;
			case -72:
				// Inline round protocol keyed by a sub-operation byte; every branch and the catch
				// return, so control never falls into case -71.
				PacketBuffer packetBuffer = packet;
				try {
					byte n2;
					// Sub-operations 0 and 3 load a fresh set of images; 1, 2, 4 and 5 end a round
					// and clear them; any other value is ignored.
					if ((n2 = packetBuffer.getInput().readByte()) == 0) {
						// A negative count makes the array allocations throw, and the catch below
						// prints the error.
						byte n4 = packetBuffer.getInput().readByte();
						// Sub-operation 0 switches GameScene into state 0 before reading the
						// images, while 3 instead sets the GameScene2 session status to 1.
						GameScene.enterState((byte) 0);
						PacketHandlers.entries = new SpriteImage[n4];
						// Fighter.intBuffer and Fighter.byteBuffer run parallel to entries: for
						// each image they keep its byte length and the checksum of its bytes.
						Fighter.intBuffer = new int[n4];
						Fighter.byteBuffer = new byte[n4];

						// Each image is an int length followed by that many bytes.
						for (byte n3 = 0; n3 < n4; n3++) {
							final int n = packetBuffer.getInput().readInt();
							// Rejecting a length that is negative or larger than the bytes still
							// available stops a bad length from allocating a huge array; the
							// IOException leaves the later entries null.
							if (n < 0 || n > packetBuffer.getInput().available()) {
								throw new IOException("length " + n);
							}
							byte[] array = new byte[n];

							packetBuffer.getInput().read(array);
							PacketHandlers.entries[n3] = SpriteImage.fromBytes(array);
							byte checksum = Fighter.checksum(array);
							Fighter.intBuffer[n3] = n;
							Fighter.byteBuffer[n3] = checksum;

						}
						// After the images comes the time limit; the start is stamped with the
						// current frame time, so the countdown runs from when the packet arrived.
						GameScene.timeLeft = packetBuffer.getInput().readInt();
						GameScene.startTime = GameCanvas.lastFrameTime;
						// Target selection and the cooldown are reset for the new round.
						LocalPlayer.lastTargetIdx = -1;
						GameScene.cooldown = 0;
						return;
					}
					if (n2 == 1) {
						// The fail and pass outcomes drop the loaded images, show the matching
						// banner and move GameScene to state 1 or 2 respectively.
						PacketHandlers.entries = null;
						GameScreen.setBanner(TextResources.RedlineFailed, Fonts.font);
						LocalPlayer.lastTargetIdx = -1;
						GameScene.enterState((byte) 1);
						return;
					}
					if (n2 == 2) {
						PacketHandlers.entries = null;
						GameScreen.setBanner(TextResources.RedlinePassed, Fonts.font);
						LocalPlayer.lastTargetIdx = -1;
						GameScene.enterState((byte) 2);
						return;
					}
					if (n2 == 3) {
						// Same layout as sub-operation 0: a count byte, the length-prefixed
						// images, then the time limit int.
						byte n4 = packetBuffer.getInput().readByte();
						GameScene2.session.status = 1;
						PacketHandlers.entries = new SpriteImage[n4];
						Fighter.intBuffer = new int[n4];
						Fighter.byteBuffer = new byte[n4];

						for (byte n3 = 0; n3 < n4; n3++) {
							final int n = packetBuffer.getInput().readInt();
							if (n < 0 || n > packetBuffer.getInput().available()) {
								throw new IOException("length " + n);
							}
							byte[] array2 = new byte[n];

							packetBuffer.getInput().read(array2);

							PacketHandlers.entries[n3] = SpriteImage.fromBytes(array2);
							byte checksum = Fighter.checksum(array2);
							Fighter.intBuffer[n3] = n;
							Fighter.byteBuffer[n3] = checksum;

						}
						GameScene.timeLeft = packetBuffer.getInput().readInt();
						GameScene.startTime = GameCanvas.lastFrameTime;
						LocalPlayer.lastTargetIdx = -1;
						GameScene.cooldown = 0;
						return;
					}
					// Sub-operation 5 shows the pass banner and then changes state only for path
					// modes 8 and 12, each through a different screen class; other modes keep just
					// the banner.
					if (n2 == 5) {
						PacketHandlers.entries = null;
						GameScreen.setBanner(TextResources.TrialPassed, Fonts.font);
						LocalPlayer.lastTargetIdx = -1;

						if (TileMap.pathMode == 8) {
							StageScene.setState((byte) 3);
							return;
						}
						if (TileMap.pathMode == 12) {
							LevelScreen.setState((byte) 3);
							return;
						}
						return;
					} else {
						// Only sub-operation 4 remains here: it shows the failure banner and puts
						// StageScene in state 2 whatever the path mode.
						if (n2 != 4) {
							return;
						}
						PacketHandlers.entries = null;
						GameScreen.setBanner(TextResources.TrialFailed, Fonts.font);
						LocalPlayer.lastTargetIdx = -1;
						StageScene.setState((byte) 2);
						return;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
			case -71:
				PacketHandlers.handleObjectInfo(packet);
				break;
			case -70:
				PacketHandlers.handleSettings(packet);
				break;
			case -69:
				PacketHandlers.handleNotice(packet);
				break;
			case -67:
				PacketHandlers.handleItemUpdate(packet);
				break;
			case -66:
				PacketHandlers.handleStats(packet);
				break;
			case -56:
				PacketHandlers.handleObjectList(packet);
				break;
			case -64:
				PacketHandlers.handleChatLine(packet);
				break;
			case -63:
				PacketHandlers.handleQuestUpdate(packet);
				break;
			case -62:
				PacketHandlers.handleSetSlots(packet);
				break;
			case -61:
				PacketHandlers.handleCounter(packet);
				break;
			case -60:
				PacketHandlers.handleEvent(packet);
				break;
			case -59:
				PacketHandlers.handleWelcome(packet);
				break;
			case -58:
				PacketHandlers.handleServerInfo(packet);
				break;
			case -57:
				PacketHandlers.saveLogin(packet);
				break;
			case -55:
				PacketHandlers.handleLoginReply(packet);
				break;
			case -53:
				PacketHandlers.handleMessage(packet);
				break;
			// Inline paged text for a character: a short id, then one UTF string whose pages are
			// separated by backspace characters.
			case -54: {
				PacketHandlers handlers = GameCanvas.playerData;
				try {
					short n5;
					Character character;
					// The lookup uses type 2; a missing or removed character ends handling before
					// the text is read, leaving the text in the stream.
					if ((character = Character.find(n5 = packet.getInput().readShort(), (byte) 2)) == null || character.removed) {
						return;
					}
					// Pages go into shared Character state with partIndex reset to 0; only page 0
					// is shown here, with a Next button carrying code 3 and the character id.
					Character.parts = Fonts.split(packet.getInput().readUTF(), "\b");
					Character.partIndex = 0;
					ObjectList objectList;
					(objectList = new ObjectList()).add(new Button(TextResources.Next, 3, n5, handlers));
					GameCanvas.menuControllerAlt.show(objectList, Character.parts[0], n5, (byte) 2, true, 2, false);
					return;
				} catch (Exception ex2) {
					return;
				}
			}
			case -52:
				GameCanvas.playerData.onCharacterUpdate(packet);
				break;
			case -50:
				GameCanvas.playerData.handleItemListUpdate2(packet);
				break;
			case -49:
				GameCanvas.playerData.handleStateUpdate2(packet);
				break;
			case -48:
				GameCanvas.playerData.handleInterfaceUpdate2(packet);
				break;
			case -47:
				PacketHandlers.handleSystemCommand(packet);
				break;
			case -45:
				PacketHandlers.setPlayerValue(packet);
				break;
			case -44:
				PacketHandlers.loadCompressedData(packet);
				break;
			case -42:
				GameCanvas.playerData.receiveCharacterData(packet);
				break;
			case -41:
				PacketHandlers.showLocalizedMessage(packet);
				break;
			case -40:
				PacketHandlers.resetLoginState();
				break;
			case -39:
				PacketHandlers.receiveFileChunk(packet);
				break;
			case -37:
				PacketHandlers.updateItemFlags(packet);
				break;
			case -35:
				PacketHandlers.receiveNotice(packet);
				break;
			case -34:
				PacketHandlers.handleMenuData(packet);
				break;
			case -33:
				PacketHandlers.handleBinaryData(packet);
				break;
			case -32:
				GameCanvas.playerData.updateChest(packet);
				break;
			case -31:
				PacketHandlers.handleSkillUpdate(packet);
				break;
			case -30:
				GameCanvas.playerData.handleCharacterGroup(packet);
				break;
			case -29:
				GameCanvas.playerData.handleActorList(packet);
				break;
			case -28:
				GameCanvas.playerData.handleInventoryUpdate2(packet);
				break;
			case -26:
				PacketHandlers.resetAndOpenWorld(packet);
				break;
			case -25:
				PacketHandlers.handleCharacterList(packet);
				break;
			case -24:
				PacketHandlers.handleItemSlotUpdate(packet);
				break;
			case -23:
				GameCanvas.playerData.handleItemUpdate2(packet);
				break;
			case -20:
				GameCanvas.playerData.handleItemList(packet);
				break;
			case -19:
				GameCanvas.playerData.handleShopInfo(packet);
				break;
			case -15:
				GameCanvas.playerData.handleObjectAction(packet);
				break;
			case -13:
				PacketHandlers.removeInventoryItem(packet);
				break;
			case -12:
				GameCanvas.playerData.updateInventory(packet);
				break;
			case -11:
				GameCanvas.playerData.handleDialog2(packet);
				break;
			case -10:
				GameCanvas.playerData.handleLogin(packet);
				break;
			case -7:
				GameCanvas.playerData.handleDataPacket(packet);
				break;
			case -6:
				PacketHandlers.handleDataVersions(packet);
				break;
			case -5:
				GameCanvas.playerData.handleCharInfo(packet);
				break;
			case -4:
				PacketHandlers.readPlayers(packet);
				break;
			case -2:
				PacketHandlers.resetSync();
				break;
		}
	}

	public static void staticHook() {
	}

	/**
	 * Called from the static initializer, so this registration runs when the class is initialized.
	 */
	public static void cinitclone() {
		Loader.add(136);
		staticHook();
	}

	/**
	 * Dropping the instance makes the next getInstance call construct a new dispatcher.
	 */
	public static void clears() {
		PacketDispatcher.instance = null;
	}

	static {
		Static.regClass(46);
		cinitclone();
	}
}
