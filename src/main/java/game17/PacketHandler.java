/*
 * Dispatches each incoming Packet by its type code to the routine that reads it. Most go to static
 * methods of PacketHandler2; some go to instance methods on GameCanvas2.packetHandler2. Three
 * types (-72, -54 and 80) are parsed inline. Type -72 fills parallel picture, length and checksum
 * arrays shared with PacketHandler2 and Fighter, and restarts GameScene timing. A single lazily
 * created instance is handed out by getInstance and dropped by clears. The static initializer
 * registers the class with Static and Loader once, when the class is initialized.
 */
package game17;

public final class PacketHandler extends PacketSender2 implements EventHandler {

	/**
	 * Shared instance. It is created on the first getInstance call after startup or after clears
	 * resets it to null.
	 */
	private static PacketHandler instance;

	static {
		Static.regClass(46);
		cinitclone();
	}

	public PacketHandler() {
		Marker marker1 = new Marker();
	}

	public static PacketHandler getInstance() {
		if (instance == null)
			instance = new PacketHandler();
		return instance;
	}

	/**
	 * start and stop both only ask GameCanvas2 to show its pending message; neither touches this
	 * handler's state.
	 */
	public final void start() {
		GameCanvas2.showPendingMessage();
	}

	public final void stop() {
		GameCanvas2.showPendingMessage();
	}

	/**
	 * For nearly every type, the chosen routine reads the packet's stream itself and this method
	 * reads nothing. Some codes share a routine: -101 and -51, -93 and -92, 74 and 76. Routines
	 * reached through GameCanvas2.packetHandler2 are instance methods, so that field must be set
	 * before such packets arrive.
	 */
	public final void handleEvent(Packet packet) {
		switch (packet.type) {

			case -108 :
				GameCanvas2.packetHandler2.onCmdNeg108(packet);
				break;

			case -105 :
				PacketHandler2.readKeyValue(packet);
				break;

			case -104 :
				PacketHandler2.handleObjectUpdate(packet);
				break;

			case -103 :
				PacketHandler2.handleWindowSetup(packet);
				break;

			case -101 :
			case -51 :
				PacketHandler2.handleMessage(packet);
				break;

			case -100 :
				PacketHandler2.readRemainingBytes(packet);
				break;

			case -97 :
				PacketHandler2.handleMapObjects(packet);
				break;

			case -96 :
				PacketHandler2.handleMapState(packet);
				break;

			case -95 :
				PacketHandler2.handleTradeUpdate(packet);
				break;

			case -94 :
				GameCanvas2.packetHandler2.handleEquipmentStateUpdate(packet);
				break;

			case -93 :
			case -92 :
				PacketHandler2.onCmdNeg93(packet);
				break;

			case -91 :
				PacketHandler2.updateInventoryItems(packet);
				break;

			case -90 :
				PacketHandler2.updateSkillData(packet);
				break;

			case -89 :
				PacketHandler2.handleEntityList(packet);
				break;

			// Like -40, -2, 30, 50 and 61, this type's routine is called without the packet, so
			// any payload it carries is not read.
			case -88 :
				PacketHandler2.onCmdNeg88();
				break;

			case -86 :
				PacketHandler2.readItemDefinition(packet);
				break;

			case -85 :
				PacketHandler2.readVarPacket(packet);
				break;

			case -84 :
				PacketHandler2.onCmdNeg84(packet);
				break;

			case -83 :
				GameCanvas2.packetHandler2.handleDamageText(packet);
				break;

			case -82 :
				PacketHandler2.onCmdNeg82(packet);
				break;

			case -81 :
				PacketHandler2.handleStringList(packet);
				break;

			case -80 :
				PacketHandler2.handleInventoryUpdate2(packet);
				break;

			case -79 :
				PacketHandler2.handleStatusEffectUpdate(packet);
				break;

			case -78 :
				PacketHandler2.readGroupList(packet);
				break;

			case -77 :
				GameCanvas2.packetHandler2.handleRequestUpdate(packet);
				break;

			case -75 :
				PacketHandler2.handleStatsUpdate2(packet);
				break;

			case -74 :
				PacketHandler2.handlePartyUpdate(packet);
				break;

			case -73 :
				PacketHandler2.handleItems(packet);
				break;

			// Reads a status byte first. Statuses 0 and 3 carry a list of images followed by a
			// time limit. Statuses 1, 2, 4 and 5 clear entityTypes and show a title. Any other
			// status reads nothing more. Every exception is caught and printed, and arrays
			// replaced before the failure stay replaced.
			case -72 :
				try {
					byte status;
					if ((status = packet.getInputStream().readByte()) == 0) {
						byte count = packet.getInputStream().readByte();
						// Status 0 switches GameScene to mode 0 before the new image arrays are
						// built.
						GameScene.setMode((byte) 0);
						// The three arrays are parallel and indexed by image position: a decoded
						// Picture, its byte length and its checksum. A negative count byte makes
						// allocation throw NegativeArraySizeException, which the catch below
						// absorbs.
						PacketHandler2.entityTypes = new Picture[count];
						Fighter.pixelBuffer = new int[count];
						Fighter.dataBuffer = new byte[count];
						for (byte index = 0; index < count; index++) {
							// Each image is an int length followed by that many bytes. For
							// example, length 1200 with 5000 bytes available passes, and the next
							// length prefix starts 1200 bytes later.
							int length = readImageLength(packet);
							byte[] imageBytes = new byte[length];
							packet.getInputStream().read(imageBytes);
							PacketHandler2.entityTypes[index] = Picture.fromBytes(imageBytes);
							byte sum = Fighter.checksum(imageBytes);
							Fighter.pixelBuffer[index] = length;
							Fighter.dataBuffer[index] = sum;
						}
						// The int time limit follows the last image. startTime pins the round's
						// start to the current frame clock, so elapsed time counts from receipt.
						GameScene.timeLimit = packet.getInputStream().readInt();
						GameScene.startTime = GameCanvas2.lastUpdateMillis;
						// The target and cooldown are reset so the new round starts with no
						// carried-over target or delay.
						Player2.lastTargetId = -1;
						GameScene.cooldown = 0;
						break;
					}
					// Statuses 1 and 2 differ only in the title shown and the GameScene mode set,
					// 1 or 2.
					if (status == 1) {
						PacketHandler2.entityTypes = null;
						Hud.setTitle(UiStrings.redLineFailedMessage, Fonts.defaultFont);
						Player2.lastTargetId = -1;
						GameScene.setMode((byte) 1);
						break;
					}
					if (status == 2) {
						PacketHandler2.entityTypes = null;
						Hud.setTitle(UiStrings.redLinePassedMessage, Fonts.defaultFont);
						Player2.lastTargetId = -1;
						GameScene.setMode((byte) 2);
						break;
					}
					// Same wire layout as status 0. Instead of setting GameScene mode 0, it sets
					// GameState3.gameState.stuckCount to 1.
					if (status == 3) {
						byte count = packet.getInputStream().readByte();
						GameState3.gameState.stuckCount = 1;
						PacketHandler2.entityTypes = new Picture[count];
						Fighter.pixelBuffer = new int[count];
						Fighter.dataBuffer = new byte[count];
						for (byte index = 0; index < count; index++) {
							int length = readImageLength(packet);
							byte[] imageBytes = new byte[length];
							packet.getInputStream().read(imageBytes);
							PacketHandler2.entityTypes[index] = Picture.fromBytes(imageBytes);
							byte sum = Fighter.checksum(imageBytes);
							Fighter.pixelBuffer[index] = length;
							Fighter.dataBuffer[index] = sum;
						}
						GameScene.timeLimit = packet.getInputStream().readInt();
						GameScene.startTime = GameCanvas2.lastUpdateMillis;
						Player2.lastTargetId = -1;
						GameScene.cooldown = 0;
						break;
					}
					// Status 5's phase change depends on MapRegion.pathMode: 8 sets GameStage
					// phase 3, 12 sets LevelScreen mode 3, and any other value only shows the
					// title.
					if (status == 5) {
						PacketHandler2.entityTypes = null;
						Hud.setTitle(UiStrings.passedThacMessage, Fonts.defaultFont);
						Player2.lastTargetId = -1;
						if (MapRegion.pathMode == 8) {
							GameStage.setPhase((byte) 3);
						} else if (MapRegion.pathMode == 12) {
							LevelScreen.setMode((byte) 3);
						}
					} else if (status == 4) {
						PacketHandler2.entityTypes = null;
						Hud.setTitle(UiStrings.failedThacMessage, Fonts.defaultFont);
						Player2.lastTargetId = -1;
						GameStage.setPhase((byte) 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case -71 :
				PacketHandler2.handleObjectTimer(packet);
				break;

			case -70 :
				PacketHandler2.handleDisplaySettings(packet);
				break;

			case -69 :
				PacketHandler2.handleServerMessage(packet);
				break;

			case -67 :
				PacketHandler2.handleQuestProgress(packet);
				break;

			case -66 :
				PacketHandler2.onCmdNeg66(packet);
				break;

			case -64 :
				PacketHandler2.handleSystemMessage2(packet);
				break;

			case -63 :
				PacketHandler2.handleTutorialState(packet);
				break;

			case -62 :
				PacketHandler2.handleObjectAppearance(packet);
				break;

			case -61 :
				PacketHandler2.onCmdNeg61(packet);
				break;

			case -60 :
				PacketHandler2.handleBroadcastEvent(packet);
				break;

			case -59 :
				PacketHandler2.handleAccountInfo(packet);
				break;

			case -58 :
				PacketHandler2.onCmdNeg58(packet);
				break;

			case -57 :
				PacketHandler2.saveLoginCredentials(packet);
				break;

			case -56 :
				PacketHandler2.handleObjectSpawns(packet);
				break;

			case -55 :
				PacketHandler2.handleWorldEntry(packet);
				break;

			// Reads a player id and looks it up with kind 2. A missing or hidden player ends
			// handleEvent at once; nothing follows the switch, so this acts like break, but the
			// message text stays unread. Read failures are swallowed without output.
			case -54 : {
				PacketHandler2 handler = GameCanvas2.packetHandler2;
				try {
					short playerId = packet.getInputStream().readShort();
					Player3 localPlayer3 = Player3.findById(playerId, (byte) 2);
					if (localPlayer3 == null) {
						return;
					}
					if (localPlayer3.hidden) {
						return;
					}
					// The text is split on "\b" into pages. messageIndex restarts at 0, so paging
					// begins at the first page, which is shown below.
					Player3.messageLines = Fonts.split(packet.getInputStream().readUTF(), "\b");
					Player3.messageIndex = 0;
					ObjectList localObjectList = new ObjectList();
					// The single button carries action 3 and the player id, with
					// GameCanvas2.packetHandler2 as its receiver.
					localObjectList.add(new Widget(UiStrings.nextLabel, 3, playerId, handler));
					GameCanvas2.controlPanelAlt.showPanel(localObjectList, Player3.messageLines[0], playerId, (byte) 2, true, 2, false);
				} catch (Exception e) {
				}
				break;
			}

			case -53 :
				PacketHandler2.handleLoginReply(packet);
				break;

			case -52 :
				GameCanvas2.packetHandler2.onCmdNeg52(packet);
				break;

			case -50 :
				PacketHandler2.handleTradePacket(packet);
				break;

			case -49 :
				PacketHandler2.onCmdNeg49(packet);
				break;

			case -48 :
				GameCanvas2.packetHandler2.onCmdNeg48(packet);
				break;

			case -47 :
				PacketHandler2.handleMinigameState(packet);
				break;

			case -45 :
				PacketHandler2.handleSetExp(packet);
				break;

			case -44 :
				PacketHandler2.handleRawData(packet);
				break;

			case -42 :
				PacketHandler2.handleReadPlayerInfo(packet);
				break;

			case -41 :
				PacketHandler2.handleNextChannel(packet);
				break;

			case -40 :
				PacketHandler2.enterGame();
				break;

			case -39 :
				PacketHandler2.handleResourceData(packet);
				break;

			case -37 :
				PacketHandler2.handleUpdateItemValue(packet);
				break;

			case -35 :
				PacketHandler2.handleNotice2(packet);
				break;

			case -34 :
				PacketHandler2.onCmdNeg34(packet);
				break;

			case -33 :
				PacketHandler2.handleDataBlock(packet);
				break;

			case -32 :
				GameCanvas2.packetHandler2.updateChest(packet);
				break;

			case -31 :
				PacketHandler2.handleAbilityUpdate(packet);
				break;

			case -30 :
				PacketHandler2.handleDialogOpen2(packet);
				break;

			case -29 :
				PacketHandler2.handleEntityGroup(packet);
				break;

			case -28 :
				PacketHandler2.handleItemUpdate(packet);
				break;

			case -26 :
				PacketHandler2.handleSystemMessage(packet);
				break;

			case -25 :
				PacketHandler2.applyEntityUpdate(packet);
				break;

			case -24 :
				PacketHandler2.receiveItemUpdate(packet);
				break;

			case -23 :
				PacketHandler2.onCmdNeg23(packet);
				break;

			case -20 :
				PacketHandler2.receiveMenuList(packet);
				break;

			case -19 :
				PacketHandler2.receiveTradeItems(packet);
				break;

			case -15 :
				PacketHandler2.handleEffectAction(packet);
				break;

			case -13 :
				PacketHandler2.removeItem(packet);
				break;

			case -12 :
				GameCanvas2.packetHandler2.updateInventory(packet);
				break;

			case -11 :
				GameCanvas2.packetHandler2.onNpcDialog(packet);
				break;

			case -10 :
				PacketHandler2.onPlayerInfo(packet);
				break;

			case -7 :
				GameCanvas2.packetHandler2.onCmdNeg7(packet);
				break;

			case -6 :
				PacketHandler2.handleResourceVersions(packet);
				break;

			case -5 :
				PacketHandler2.readCharInfo(packet);
				break;

			case -4 :
				PacketHandler2.readRoster(packet);
				break;

			case -2 :
				PacketHandler2.resetPendingState();
				break;

			case 0 :
				GameCanvas2.packetHandler2.readSelection(packet);
				break;

			case 1 :
				PacketHandler2.readEvents(packet);
				break;

			case 2 :
				PacketHandler2.onKeepAlive(packet);
				break;

			case 3 :
				PacketHandler2.handleCharAction(packet);
				break;

			case 4 :
				PacketHandler2.onObjectSpawn(packet);
				break;

			case 5 :
				PacketHandler2.onObjectDespawn(packet);
				break;

			case 6 :
				PacketHandler2.onObjectStats(packet);
				break;

			case 7 :
				PacketHandler2.onObjectMove(packet);
				break;

			case 9 :
				PacketHandler2.onWorldOffset(packet);
				break;

			case 10 :
				PacketHandler2.onCmd10(packet);
				break;

			case 11 :
				PacketHandler2.onLootDrop(packet);
				break;

			case 12 :
				PacketHandler2.onHitSplat(packet);
				break;

			case 13 :
				PacketHandler2.handleItemRemove(packet);
				break;

			case 14 :
				PacketHandler2.handleCharacterStatus(packet);
				break;

			case 15 :
				PacketHandler2.onCmd15(packet);
				break;

			case 16 :
				PacketHandler2.onCmd16(packet);
				break;

			case 17 :
				PacketHandler2.handleSpeechBubble(packet);
				break;

			case 18 :
				PacketHandler2.handleChatMessage(packet);
				break;

			case 19 :
				PacketHandler2.handleCharacterUpdate2(packet);
				break;

			case 20 :
				PacketHandler2.onCmd20(packet);
				break;

			case 21 :
				PacketHandler2.handleLoadPlayerData(packet);
				break;

			case 22 :
				PacketHandler2.handleSetEquipment(packet);
				break;

			case 23 :
				PacketHandler2.handleDataBlock2(packet);
				break;

			case 24 :
				PacketHandler2.handleRemoveActor(packet);
				break;

			case 25 :
				PacketHandler2.handleShowProgress(packet);
				break;

			case 26 :
				PacketHandler2.handleActorAction(packet);
				break;

			case 27 :
				PacketHandler2.handleSkillEffect(packet);
				break;

			case 28 :
				PacketHandler2.handleUpdateHp(packet);
				break;

			case 29 :
				PacketHandler2.handleSetTargetList(packet);
				break;

			case 30 :
				PacketHandler2.sendActionRequest();
				break;

			case 31 :
				PacketHandler2.handleObjectName(packet);
				break;

			case 32 :
				PacketHandler2.handleInventoryList(packet);
				break;

			case 33 :
				PacketHandler2.handleItemState(packet);
				break;

			case 35 :
				GameCanvas2.packetHandler2.handleDeferredPacket(packet);
				break;

			case 36 :
				PacketHandler2.handleSetMode(packet);
				break;

			case 37 :
				PacketHandler2.handleListUpdate(packet);
				break;

			case 38 :
				PacketHandler2.handleEntryList(packet);
				break;

			case 39 :
				PacketHandler2.onCmd39(packet);
				break;

			case 40 :
				PacketHandler2.handleDialogOpen(packet);
				break;

			case 41 :
				PacketHandler2.handleObjectFlag(packet);
				break;

			case 42 :
				PacketHandler2.handleItemDrop(packet);
				break;

			case 44 :
				PacketHandler2.onCmd44(packet);
				break;

			case 45 :
				PacketHandler2.onCmd45(packet);
				break;

			case 47 :
				PacketHandler2.readSoundPacket(packet);
				break;

			case 48 :
				PacketHandler2.readCommandPacket(packet);
				break;

			case 49 :
				PacketHandler2.readStatListPacket(packet);
				break;

			case 50 :
				PacketHandler2.onCmd50();
				break;

			case 51 :
				PacketHandler2.readSettingsPacket(packet);
				break;

			case 52 :
				PacketHandler2.readNameMessage(packet);
				break;

			case 53 :
				PacketHandler2.readStatusFlags(packet);
				break;

			case 54 :
				PacketHandler2.onCmd54(packet);
				break;

			case 55 :
				GameCanvas2.packetHandler2.readHitSplat(packet);
				break;

			case 57 :
				PacketHandler2.readEffectPacket(packet);
				break;

			case 58 :
				PacketHandler2.updateSlotEntry(packet);
				break;

			case 59 :
				PacketHandler2.readPendingInfo(packet);
				break;

			case 60 :
				PacketHandler2.receiveMenuData(packet);
				break;

			case 61 :
				PacketHandler2.clearCachedState();
				break;

			case 62 :
				PacketHandler2.updateFriendList(packet);
				break;

			case 63 :
				PacketHandler2.readPlayerInfo2(packet);
				break;

			case 64 :
				PacketHandler2.updateObjectEffects(packet);
				break;

			case 65 :
				PacketHandler2.updateObjectState(packet);
				break;

			case 66 :
				GameCanvas2.packetHandler2.onCmd66(packet);
				break;

			case 67 :
				PacketHandler2.skipBytePacket(packet);
				break;

			case 69 :
				PacketHandler2.receiveMenuWithItem(packet);
				break;

			case 70 :
				PacketHandler2.onCmd70(packet);
				break;

			case 71 :
				PacketHandler2.readTimedStatus(packet);
				break;

			case 72 :
				PacketHandler2.handleSpriteTables(packet);
				break;

			case 73 :
				PacketHandler2.handleViewport(packet);
				break;

			case 74 :
			case 76 :
				PacketHandler2.onCmd74(packet);
				break;

			case 75 :
				PacketHandler2.readSparseDataPacket(packet);
				break;

			case 77 :
				PacketHandler2.updateTradeData(packet);
				break;

			case 79 :
				PacketHandler2.updateMinimap(packet);
				break;

			// Reads a type byte and an action byte. Type 0 drives TaiXiuPanel. Action 0 builds a
			// new panel. Actions 1 to 3 update TaiXiuPanel.instance, so they need an earlier
			// action 0; otherwise the NullPointerException is caught and printed. Type 1 with
			// action 0 activates the game state. Any other combination is read and otherwise
			// ignored.
			case 80 : {
				PacketHandler2 handler = GameCanvas2.packetHandler2;
				try {
					byte type = packet.getInputStream().readByte();
					byte action = packet.getInputStream().readByte();
					new StringBuffer().append("type ").append(type).append(" action ").append(action);
					if (type == 0) {
						if (action == 0) {
							String title = packet.getInputStream().readUTF();
							short roundId = packet.getInputStream().readShort();
							int amountA = packet.getInputStream().readInt();
							int amountB = packet.getInputStream().readInt();
							int amountC = packet.getInputStream().readInt();
							byte state = packet.getInputStream().readByte();
							byte result1 = packet.getInputStream().readByte();
							byte result2 = packet.getInputStream().readByte();
							byte result3 = packet.getInputStream().readByte();
							byte result4 = packet.getInputStream().readByte();
							// The wire order is A, B, C, but the panel receives B, A, C.
							// setBetState and setTotals below apply the same first-two swap.
							TaiXiuPanel.instance = new TaiXiuPanel(title, amountB, amountA, amountC, state, roundId);
							// The final flag is false here and true for action 2, which shows
							// results on an existing panel.
							TaiXiuPanel.instance.showResult(result1, result2, result3, result4, false);
							TaiXiuPanel.instance.attach(GameCanvas2.gameState);
						} else if (action == 1) {
							int amountA = packet.getInputStream().readInt();
							int amountB = packet.getInputStream().readInt();
							int amountC = packet.getInputStream().readInt();
							byte state = packet.getInputStream().readByte();
							TaiXiuPanel.instance.setBetState(amountB, amountA, amountC, state);
						} else if (action == 2) {
							byte result1 = packet.getInputStream().readByte();
							byte result2 = packet.getInputStream().readByte();
							byte result3 = packet.getInputStream().readByte();
							byte result4 = packet.getInputStream().readByte();
							TaiXiuPanel.instance.showResult(result1, result2, result3, result4, true);
						} else if (action == 3) {
							int totalA = packet.getInputStream().readInt();
							int totalB = packet.getInputStream().readInt();
							TaiXiuPanel.instance.setTotals(totalB, totalA);
						} else if (action == 4) {
							// Builds count choices, each a Widget with action id 100 aimed at the
							// shared handler. A zero or negative count byte gives an empty list.
							byte count = packet.getInputStream().readByte();
							ObjectList localObjectList = new ObjectList();
							for (int i = 0; i < count; i++) {
								String label = packet.getInputStream().readUTF();
								localObjectList.add(new Widget(label, 100, handler));
							}
							GameCanvas2.controlPanelAlt.showChoices(localObjectList, 2, UiStrings.lastTargetLabel);
						}
					} else if (type == 1) {
						if (action == 0) {
							GameCanvas2.gameState.setActive(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			case 81 :
				GameCanvas2.packetHandler2.onCmd81(packet);
				break;

			case 82 :
				PacketHandler2.updateLabelData(packet);
				break;

			case 99 :
				PacketHandler2.skipUtfPacket(packet);
				break;

			case 100 :
				PacketHandler2.readQueuedPacket(packet);
				break;

			case 101 :
				GameCanvas2.packetHandler2.updateRankingList(packet);
				break;

			// For an unrecognized type nothing is read and the packet has no effect.
			default :
				new StringBuffer().append(">>>>>>>>client k co cmd=").append(packet.type);
				break;
		}
	}

	/**
	 * Rejects a negative length, or one larger than the stream's available() count, with an
	 * IOException before any array is sized from it. For example, length 800 with 600 bytes
	 * available throws, and case -72 catches it.
	 */
	private static int readImageLength(Packet packet) throws java.io.IOException {
		int length = packet.getInputStream().readInt();
		if (length < 0 || length > packet.getInputStream().available())
			throw new java.io.IOException();
		return length;
	}

	public static void noop(){}

	/**
	 * Called from the static initializer. It is public, so a later call would add 136 to Loader
	 * again.
	 */
	public static void cinitclone() {
		Loader.addValue(136);
		noop();
	}

	/**
	 * Drops the shared instance so the next getInstance builds a new one. The static registration
	 * does not run again, since class initialization happens only once.
	 */
	public static void clears() {
		instance=null;
	}
}
