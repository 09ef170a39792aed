/*
 * Static handlers that each read one server message from a DataBuffer's input stream and apply it
 * to shared client state: the trade MatchPanel, the CraftPanel with BuildingPanel2's slot items,
 * DialogPanel, the player's inventory and stats, characters in GameScene2, stored login data and
 * on-screen notices. Each handler reads fields in a fixed order, so that order must match what the
 * server writes; one misread shifts every later field. Several handlers branch on a leading kind
 * byte and return early once a branch is done. Errors are caught inside each method and are
 * printed or ignored, so a short message can leave state partly updated. sendKeepAlive and
 * sendSyncRequest go out through PacketSender instead of reading.
 */
package game16;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketHandler extends Draw {

	/**
	 * Set to the posY of each Character built in handleSpawnObjects, so after a batch it holds the
	 * last one's value.
	 */
	public static int avatarTick;
	/**
	 * Replaced on every readRawPayload call with whatever bytes were left in the message.
	 */
	private static byte[] avatarFrame;

	/**
	 * Trade session messages: a kind byte and a side byte come first, where side 0 is the
	 * leftPlayer and any other value mostly means the rightPlayer.
	 */
	public static void handleSceneUpdate(DataBuffer buffer) {
		try {
			byte kind = buffer.getDataIn().readByte();
			byte side = buffer.getDataIn().readByte();
			// Any kind other than 0 works on MatchPanel.instance44, so a blank panel is made if
			// none exists rather than failing on null.
			if (kind != 0 && MatchPanel.instance44 == null) {
				MatchPanel.instance44 = new MatchPanel();
			}
			// Kind 0 replaces any existing panel with a fresh session, naming the partner on the
			// right and returning before the other branches run.
			if (kind == 0) {
				String name = buffer.getDataIn().readUTF();
				MatchPanel panel = new MatchPanel();
				MatchPanel.instance44 = panel;
				panel.rightPlayer.displayName = name;
				panel.pageIndex = 0;
				// Keypad mode preselects and focuses the first entry; otherwise selection stays at
				// -1 and nothing is focused.
				if (GameCanvas2.isKeypadMode()) {
					panel.selectedIndex = 0;
				} else {
					panel.selectedIndex = -1;
				}
				if (panel.selectedIndex >= 0) {
					panel.focusOn(panel.getSelectedEntry());
				}
				MatchPanel.instance44.attachDialog(GameCanvas2.messageBox);
				return;
			}
			if (kind == 1) {
				byte subKind;
				// Sub-kind 6 carries an int value for the side's matchValue; a side other than 0
				// or 1 reads the value and drops it.
				if ((subKind = buffer.getDataIn().readByte()) == 6) {
					int value = buffer.getDataIn().readInt();
					if (side == 0) {
						MatchPanel.instance44.leftPlayer.matchValue = value;
						return;
					}
					if (side == 1) {
						MatchPanel.instance44.rightPlayer.matchValue = value;
						return;
					}
				} else {
					// Source 1 adds an item read in full, with an encoding chosen by sub-kind 3, 7
					// or 4; any other sub-kind leaves item null and the message changes nothing.
					byte source = buffer.getDataIn().readByte();
					Item item = null;
					if (source == 1) {
						if (subKind == 3) {
							item = readFullItem(buffer);
						}
						if (subKind == 7) {
							item = readFixedItem(buffer, false);
						}
						if (subKind == 4) {
							item = readItem(buffer, false, subKind);
						}
					} else if (source == 0) {
						// Source 0 is a removal that carries only an id, so a temporary Item is
						// built just to match key and category.
						short id = buffer.getDataIn().readShort();
						item = new Item(subKind, id, (short) 0, (short) 1, (byte) 0, (byte) 0);
					}
					if (item != null) {
						MatchPanel panel = MatchPanel.instance44;
						Character2 player;
						// Unlike the other branches, any side except 0 lands on the right player
						// here.
						if (side == 0) {
							player = panel.leftPlayer;
						} else {
							player = panel.rightPlayer;
						}
						if (source == 0) {
							// Drop every listed item with the same key and category
							for (int i = 0; i < player.tradeItems.size(); i++) {
								Item listed;
								if ((listed = (Item) player.tradeItems.get(i)).key == item.key && listed.category == item.category) {
									player.tradeItems.remove(listed);
									// Stepping back after a removal stops the loop skipping the
									// element that shifts into slot i; with [A, A, B] and A
									// matching, both As are removed.
									i--;
								}
							}
						} else if (source == 1) {
							player.tradeItems.add(item);
						}
						// Only a change to the left player's list refreshes the panel's item view.
						if (side == 0) {
							panel.refreshItems();
						}
						return;
					}
				}
			} else if (kind == 3) {
				// Kind 3 sets status 1, kind 4 sets status 2; only side 0 also swaps the panel's
				// button set.
				if (side == 0) {
					MatchPanel.instance44.leftPlayer.statusCode = 1;
					MatchPanel.instance44.showIdleButtons();
					return;
				}
				if (side == 1) {
					MatchPanel.instance44.rightPlayer.statusCode = 1;
					return;
				}
			} else if (kind == 4) {
				if (side == 0) {
					MatchPanel.instance44.leftPlayer.statusCode = 2;
					MatchPanel.instance44.showEndButtons();
					return;
				}
				if (side == 1) {
					MatchPanel.instance44.rightPlayer.statusCode = 2;
					return;
				}
			} else if (kind == 2) {
				String text = buffer.getDataIn().readUTF();
				if (side == 0) {
					MatchPanel.instance44.leftPlayer.statusText = text;
					return;
				}
				if (side == 1) {
					MatchPanel.instance44.rightPlayer.statusText = text;
					return;
				}
			} else if (kind == 5) {
				// Kind 5 resets the message box before showing the text as a notice.
				String text2 = buffer.getDataIn().readUTF();
				GameCanvas2.messageBox.initResources();
				GameCanvas2.showNotice(text2);
				return;
			}else if (kind == 6) {
		        // Kind 6 posts an invite as a chat entry of type 4 under the trade invite title,
		        // with zero duration and priority.
		        short playerId = buffer.getDataIn().readShort();
		        String text = buffer.getDataIn().readUTF();
		        String title = UiText.TradeInviteTitle;
		        int duration = 0;
		        int priority = 0;
		        ChatEntry.postEntry(playerId, (byte) 4, text, title, duration, priority);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The kind byte and text are always read first, even for kinds that match no branch.
	 */
	public static void handleLoginResponse(DataBuffer buffer) {
		try {
			byte kind = buffer.getDataIn().readByte();
			String text = buffer.getDataIn().readUTF();
			if (kind == 0) {
				GameCanvas2.showNotice(text);
				// Kind 0 also carries an item id, kept in ItemMenu2.pendingSelect; selectPending
				// is set only when menuGroupB is the main screen.
				short itemId = buffer.getDataIn().readShort();
				ItemMenu2.pendingSelect = new Item((byte) 4, (short) -1, itemId);
				if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
					ItemMenu2.selectPending = true;
					return;
				}
			} else if (kind == 1) {
				// Kind 1 resets the message box only on menuGroupB, then shows the notice on any
				// screen.
				if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
					GameCanvas2.messageBox.initResources();
				}
				GameCanvas2.showNotice(text);
			} else if (kind == 2) {
				GameCanvas2.showNotice(text);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * A positive flag byte starts a timed mode and a zero or negative one ends it.
	 */
	public static void handleEnterGame(DataBuffer buffer) {
		try {
			// Starting resets the label to "999", clears the player's path and recent events, sets
			// inCutscene, shows a hint bubble and starts the timer with 999 and 9000.
			if (buffer.getDataIn().readByte() > 0) {
				ImageLoader.timerLabel.setText("999");
				GameScene2.playerState.resetPath();
				Player2.inCutscene = true;
				Player2.recentEvents.clear();
				SpeechBubble bubble = new SpeechBubble(UiText.SkillComboHintMsg, (byte) 0);
				bubble.setFont(Draw.loadFont(0));
				GameScreen2.addNotification(bubble);
				ImageLoader.startTimer((short) 999, ImageLoader.timerLabel, (short) 9000);
			} else {
				// Ending clears inCutscene and plays effect 84 at the player's x, 70 pixels above
				// posY.
				Player2.inCutscene = false;
				GameScene2.addEffectShort((short) 84, 0, GameScene2.playerState.posX, GameScene2.playerState.posY - 70, (byte) GameScene2.playerState.showChatBubbles, GameScene2.playerState);
				ImageLoader.timerLabel.setText("999");
			}
		} catch (Exception ignored) {
		}
	}

	public static void handleSpawnObjects(DataBuffer buffer) {
		try {
			// The count is a signed byte, so a value of 128 or more reads as negative and the loop
			// adds nothing.
			byte count = buffer.getDataIn().readByte();
			for (int i = 0; i < count; i++) {
				Character character2;
				// Each object is built from three shorts read in order, with type 2.
				avatarTick = (character2 = new Character(buffer.getDataIn().readShort(), buffer.getDataIn().readShort(), buffer.getDataIn().readShort(), (byte) 2)).posY;
				byte partCount;
				// A part count of zero or less leaves the Character's parts as the constructor set
				// them.
				if ((partCount = buffer.getDataIn().readByte()) > 0) {
					short[] parts = new short[partCount];
					for (int j = 0; j < parts.length; j++) {
						parts[j] = buffer.getDataIn().readShort();
					}
					character2.parts = parts;
				}
				GameScene2.addDrawable(character2, false);
			}
			// Once the batch is added, the first drawable whose id equals the player's mount id is
			// removed, and the search stops there.
			if (GameScene2.playerState.mount != null) {
				for (int i = 0; i < GameScene2.drawables.size(); i++) {
					Character character;
					if ((character = (Character) GameScene2.drawables.get(i)).id == GameScene2.playerState.mount.id) {
						GameScene2.removeDrawable(character);
						break;
					}
				}
			}
			MathUtil.isSubImage(TileMap.layers[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped while autoMode is positive or the player's state is not 0.
	 */
	public static void sendKeepAlive() {
		try {
			if (Player2.autoMode > 0 || GameScene2.playerState.state != 0) {
				return;
			}
			Effect keepAliveEffect;
			(keepAliveEffect = PacketSender.getInstance()).setModel((byte) 30);
			keepAliveEffect.render();
		} catch (Exception ignored) {
		}
	}

	public static void readRawPayload(DataBuffer buffer) {
		try {
			// The array is sized to the bytes still available, which takes the rest of the
			// message.
			avatarFrame = new byte[buffer.getDataIn().available()];
			buffer.getDataIn().read(avatarFrame);
		} catch (Exception ignored) {
		}
	}

	/**
	 * The username and the server index are written to the first-login file before the stored
	 * credentials, both login boxes and the session token are cleared.
	 */
	public static void saveLoginCredentials(DataBuffer buffer) {
		try {
			String username = buffer.getDataIn().readUTF();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream out;
			(out = new DataOutputStream(stream)).writeUTF(username);
			out.writeByte((byte) GameCanvas2.serverIndex);
			MathUtil.writeFile("MAIN_frist_login", stream.toByteArray());
			out.close();
			Screens.clearPref("MAIN_user_pass");
			GameCanvas2.loginScreen.accountBox.setText("");
			GameCanvas2.loginScreen.passwordBox.setText("");
			Screens.clearPref("MAIN_user_last");
			ClientUtils.sessionToken = "";
		} catch (Exception ignored) {
		}
	}

	public static void handleServerList(DataBuffer buffer) {
		try {
			short serverId = buffer.getDataIn().readShort();
			String name = buffer.getDataIn().readUTF();
			// The name count is one byte read after the server id and the title.
			String[] names = new String[buffer.getDataIn().readByte()];
			for (int i = 0; i < names.length; i++) {
				names[i] = buffer.getDataIn().readUTF();
			}
			// The list is stored in secondaryDialog with the title and id passed along.
			GameCanvas2.secondaryDialog = GameCanvas2.createSelectList(names, name, serverId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The received account and password are saved, the first-login record is cleared, and both are
	 * shown in one notice, one field per line.
	 */
	public static void handleAccountInfo(DataBuffer buffer) {
		try {
			String user = buffer.getDataIn().readUTF();
			String pass = buffer.getDataIn().readUTF();
			ClientUtils.saveCredentials(user, pass);
			Screens.clearPref("MAIN_frist_login");
			GameCanvas2.showNotice(UiText.RegisterSuccessMsg + "\n" + UiText.Account + ": " + user + "\n" + UiText.Password + ": " + pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id and value are always read, but are passed to each MenuPanel in menuGroupB.counter
	 * only when menuGroupB is the main screen.
	 */
	public static void notifyListeners(DataBuffer buffer) {
		try {
			short id = buffer.getDataIn().readShort();
			byte value = buffer.getDataIn().readByte();
			if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
				for (int i = 0; i < GameCanvas2.menuGroupB.counter.size(); i++) {
					((MenuPanel) GameCanvas2.menuGroupB.counter.get(i)).onAction(id, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 0 to 3 picks the background, text, border or highlight palette; any other mode reads
	 * the int and drops it.
	 */
	public static void handleCounterUpdate(DataBuffer buffer) {
		try {
			byte mode = buffer.getDataIn().readByte();
			int value = buffer.getDataIn().readInt();
			if (mode == 0) {
				MenuPanel.bgPalette.setValue(value);
			}
			if (mode == 1) {
				MenuPanel.textPalette.setValue(value);
			}
			if (mode == 2) {
				MenuPanel.borderPalette.setValue(value);
			}
			if (mode == 3) {
				MenuPanel.highlightPalette.setValue(value);
			}
		} catch (Exception ignored) {
		}
	}

	public static void handleObjectPathUpdate(DataBuffer buffer) {
		try {
			Character2 target;
			// Java evaluates arguments left to right, so the id short is read before the type
			// byte; if no character matches, the id list is left unread.
			if ((target = Character2.findCharacter((int) buffer.getDataIn().readShort(), buffer.getDataIn().readByte())) != null) {
				short[] ids = new short[buffer.getDataIn().readByte()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = buffer.getDataIn().readShort();
				}
				target.outfitIds = ids;
				// The mount gets the same ids only when its id equals the target's, together with
				// the target's flags.
				if (target.mount != null && target.mount.id == target.id) {
					target.mount.setParts(ids, target.flags);
				}
				// Open menu panels on menuGroupB get onLeave after the outfit change.
				if (GameCanvas2.mainScreen == GameCanvas2.menuGroupB) {
					for (int i = 0; i < GameCanvas2.menuGroupB.counter.size(); i++) {
						((MenuPanel) GameCanvas2.menuGroupB.counter.get(i)).onLeave();
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Byte 3 is sent only when BattleScreen.lastSelected is non-negative; tutorialShown is reset
	 * either way.
	 */
	public static void sendSyncRequest() {
		if (BattleScreen.lastSelected >= 0) {
			PacketSender.getInstance().sendByte((byte) 3);
		}
		Dialog.tutorialShown = false;
	}

	public static void handleQuestUpdate2(DataBuffer buffer) {
		try {
			byte kind = buffer.getDataIn().readByte();
			// A panel is created on demand, so every kind below may use DialogPanel.instance.
			if (DialogPanel.instance == null) {
				DialogPanel.instance = new DialogPanel();
			}
			// Kind 3 sets a new partner whose mode picks one layout; modes outside 1 to 5 keep the
			// RemotePlayer's own values.
			if (kind == 3) {
				String text = buffer.getDataIn().readUTF();
				byte flag = buffer.getDataIn().readByte();
				RemotePlayer remote;
				(remote = new RemotePlayer((short) 0, (byte) 0, text, 0, 0)).mode = flag;
				byte mode;
				switch (mode = (DialogPanel.instance.partner = remote).mode) {
					case 1:
						DialogPanel.instance.partner.startMode = 0;
						DialogPanel.instance.partner.leftIndex = 1;
						DialogPanel.instance.partner.rightIndex = -1;
						DialogPanel.instance.partner.midMode = 3;
						DialogPanel.instance.partner.endMode = 4;
						DialogPanel.instance.partner.spacing = -1;
						break;
					// From mode 2 on, midMode and endMode are leftIndex plus 2 and plus 3; for
					// mode 2 that gives 24, 26 and 27 with spacing 5.
					case 2:
						DialogPanel.instance.partner.startMode = 0;
						DialogPanel.instance.partner.leftIndex = 24;
						DialogPanel.instance.partner.rightIndex = -1;
						DialogPanel.instance.partner.midMode = 26;
						DialogPanel.instance.partner.endMode = 27;
						DialogPanel.instance.partner.spacing = 5;
						break;
					case 3:
						DialogPanel.instance.partner.startMode = 0;
						DialogPanel.instance.partner.leftIndex = 28;
						DialogPanel.instance.partner.rightIndex = -1;
						DialogPanel.instance.partner.midMode = 30;
						DialogPanel.instance.partner.endMode = 31;
						DialogPanel.instance.partner.spacing = 180;
						break;
					case 4:
						DialogPanel.instance.partner.startMode = 0;
						DialogPanel.instance.partner.leftIndex = 32;
						DialogPanel.instance.partner.rightIndex = -1;
						DialogPanel.instance.partner.midMode = 34;
						DialogPanel.instance.partner.endMode = 35;
						DialogPanel.instance.partner.spacing = 6;
						break;
					case 5:
						DialogPanel.instance.partner.startMode = 0;
						DialogPanel.instance.partner.leftIndex = 36;
						DialogPanel.instance.partner.rightIndex = -1;
						DialogPanel.instance.partner.midMode = 38;
						DialogPanel.instance.partner.endMode = 39;
						DialogPanel.instance.partner.spacing = 7;
						break;
				}
			} else if (kind == 4) {
				// A zero byte marks the left choice as present and any other value the right one.
				if (buffer.getDataIn().readByte() == 0) {
					DialogPanel.instance.hasLeftChoice = true;
				} else {
					DialogPanel.instance.hasRightChoice = true;
				}
			} else if (kind == 6) {
				String text = buffer.getDataIn().readUTF();
				DialogPanel.instance.setMessage(text);
			} else if (kind == 0) {
				DialogPanel.instance.playerCoins = buffer.getDataIn().readShort();
			}
			// setState gets every kind, including those with no payload, provided no read failed.
			DialogPanel.instance.setState(kind);
		} catch (Exception ignored) {
		}
	}

	public static void handleSetObjectName(DataBuffer buffer) {
		try {
			Character2 target;
			// Only characters of type 2 are looked up; if none matches, the text is left unread.
			if ((target = Character2.findCharacter(buffer.getDataIn().readShort(), (byte) 2)) == null) {
				return;
			}
			target.chatText = buffer.getDataIn().readUTF();
		} catch (Exception ignored) {
		}
	}

	public static void handleAddMessage(DataBuffer buffer) {
		try {
			String text = buffer.getDataIn().readUTF();
			// Each message becomes floating text at 0, 0 with a last argument of 7.
			Dialog.addEffect(new FloatingText(text, 0, 0, 7));
		} catch (Exception ignored) {
		}
	}

	public static void handleInventoryUpdate(DataBuffer buffer) {
		try {
			// The bonus and the inventory are cleared first, so the message replaces the whole
			// list.
			Player2.bonusTemp = 0;
			GameScene2.playerState.inventory.clear();
			byte count = buffer.getDataIn().readByte();
			for (int i = 0; i < count; i++) {
				MenuEntry entry = new MenuEntry(buffer.getDataIn().readByte(), buffer.getDataIn().readShort());
				GameScene2.playerState.inventory.add(entry);
				// An entry of type 25 sets bonusTemp to its id; if several appear, the last one
				// wins, and updateBonus runs after the full list.
				if (entry.type == 25) {
					Player2.bonusTemp = (short) entry.id;
				}
			}
			Player2.updateBonus();
		} catch (Exception ignored) {
		}
	}

	public static void handleStatsUpdate(DataBuffer buffer) {
		try {
			// Three ints in order: lighting effect, then the two actor cursor values.
			GameScene2.playerState.lightingEffect = buffer.getDataIn().readInt();
			GameScene2.playerState.actorCursor[0] = buffer.getDataIn().readInt();
			GameScene2.playerState.actorCursor[1] = buffer.getDataIn().readInt();
		} catch (Exception ignored) {
		}
	}

	public static void handleItemUpdate(DataBuffer buffer) {
		try {
			byte kind;
			// Any kind other than 0 is ignored until a kind 0 message has created the craft panel.
			if ((kind = buffer.getDataIn().readByte()) != 0 && CraftPanel.instance43 == null) {
				return;
			}
			if (kind == 0) {
				byte slot = buffer.getDataIn().readByte();
				CraftPanel.instance43 = new CraftPanel(slot);
				CraftPanel.instance43.attachDialog(GameCanvas2.messageBox);
				return;
			}
			int i;
			if (kind == 1) {
				i = 0;
				short id = buffer.getDataIn().readShort();
				byte type = buffer.getDataIn().readByte();
				// On panels of kind 1, 10 or 11, items whose type is not 3 go to slot 1, all
				// others to slot 0; for example, a kind 10 panel with type 2 fills slot 1.
				if ((CraftPanel.instance43.kind == 1 || CraftPanel.instance43.kind == 10 || CraftPanel.instance43.kind == 11) && type != 3) {
					i = 1;
				}
				short amount = buffer.getDataIn().readShort();
				Item item;
				if ((item = Item.findByType(type, id, Player2.enemies)) != null) {
					byte subType = item.subType;
					// Only type 3 keeps the found item's subType; every other type is stored with
					// subType 5.
					if (type != 3) {
						subType = 5;
					}
					Item newItem = new Item(type, item.key, item.imageId, amount, subType, item.level);
					newItem.hasTag = item.hasTag;
					BuildingPanel2.slotItems[i] = newItem;
				}
				CraftPanel.instance43.refreshFlags();
			} else {
				byte type;
				if (kind == 2) {
					short id = buffer.getDataIn().readShort();
					type = buffer.getDataIn().readByte();
					// Every slot holding an item with this key and category is cleared, not just
					// the first.
					for (i = 0; i < BuildingPanel2.slotItems.length; i++) {
						if (BuildingPanel2.slotItems[i] != null && BuildingPanel2.slotItems[i].key == id && BuildingPanel2.slotItems[i].category == type) {
							BuildingPanel2.slotItems[i] = null;
						}
					}
				} else if (kind == 3) {
					GameCanvas2.showNotice(buffer.getDataIn().readUTF());
				} else if (kind == 4) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 1;
				} else if (kind == 5) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					// One short is read and discarded before the item id and amount.
					buffer.getDataIn().readShort();
					short id = buffer.getDataIn().readShort();
					short amount = buffer.getDataIn().readShort();
					Item item;
					// The result item goes to slot 1, marked selected, only when it is found and
					// the amount is positive.
					if ((item = Item.findByType(type = buffer.getDataIn().readByte(), id, Player2.enemies)) != null && amount > 0) {
						Item newItem;
						(newItem = new Item(type, item.key, item.imageId, amount, item.subType, item.level)).selected = true;
						BuildingPanel2.slotItems[1] = newItem;
					}
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 1;
				} else if (kind == 6) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 1;
				} else if (kind == 7) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 1;
				} else if (kind == 20 || kind == 21 || kind == 22 || kind == 23) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					// Kinds 20 and 22 move the panel to state 1; 21 and 23 move it to state 3.
					if (kind == 20 || kind == 22) {
						CraftPanel.instance43.state = 1;
					} else {
						CraftPanel.instance43.state = 3;
					}
				} else if (kind == 25) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 1;
				} else if (kind == 28 || kind == 29) {
					// Kind 28 fills slot 0 and kind 29 fills slot 1, and both also store the
					// percent byte on the panel.
					i = 0;
					if (kind == 29) {
						i = 1;
					}
					short id = buffer.getDataIn().readShort();
					type = buffer.getDataIn().readByte();
					short amount = buffer.getDataIn().readShort();
					byte percent = buffer.getDataIn().readByte();
					Item item;
					if ((item = Item.findByType(type, id, Player2.enemies)) != null) {
						byte subType = item.subType;
						if (type != 3) {
							subType = 5;
						}
						Item newItem = new Item(type, item.key, item.imageId, amount, subType, item.level);
						BuildingPanel2.slotItems[i] = newItem;
					}
					CraftPanel.instance43.percent = percent;
				} else if (kind == 25) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 1;
				} else if (kind == 27 || kind == 30) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					// Kind 30 moves to state 3 and kind 27 to state 1.
					if (kind == 30) {
						CraftPanel.instance43.state = 3;
					} else {
						CraftPanel.instance43.state = 1;
					}
				} else if (kind == 31) {
					String text = buffer.getDataIn().readUTF();
					// Kind 31 reads a target id after the text and before the aux items are used.
					CraftPanel.instance43.targetId = buffer.getDataIn().readShort();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 1;
				} else if (kind == 32) {
					String text = buffer.getDataIn().readUTF();
					CraftPanel.instance43.useAuxItems();
					CraftPanel.instance43.pendingMessage = text;
					CraftPanel.instance43.state = 3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleChatMessage(DataBuffer buffer) {
		try {
			// The text is read before the short, following left-to-right argument evaluation.
			GameCanvas2.showTimedDialog(buffer.getDataIn().readUTF(), true, buffer.getDataIn().readShort(), null);
		} catch (Exception ignored) {
		}
	}

	public static void handleDisplaySettings(DataBuffer buffer) {
		try {
			// Two bytes, stored in order as TileMap.stateD and stateE.
			TileMap.stateD = buffer.getDataIn().readByte();
			TileMap.stateE = buffer.getDataIn().readByte();
		} catch (Exception ignored) {
		}
	}

	public static void handleObjectTimer(DataBuffer buffer) {
		try {
			// Only a leading byte of 1 carries a timer; anything else ends the message unread.
			if (buffer.getDataIn().readByte() != 1) {
				return;
			}
			short id = buffer.getDataIn().readShort();
			byte type = buffer.getDataIn().readByte();
			int value = buffer.getDataIn().readInt();
			Character2 target;
			if ((target = Character2.findCharacter((int) id, type)) == null) {
				return;
			}
			// A timer on the local player also switches autoMode from 0 to 1.
			if (target == GameScene2.playerState && Player2.autoMode == 0) {
				Player2.autoMode = 1;
			}
			target.startValue = value;
			// The start value is stamped with the canvas's last frame time, so later code can
			// measure elapsed time from it.
			target.startTime = GameCanvas2.lastTimeMillis;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
