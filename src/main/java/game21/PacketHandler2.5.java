/*
 * Decodes server messages into client state: each public method reads fields from the message
 * reader in a fixed wire order and applies them to actors, monsters, shared game data or dialogs.
 * The reads must match the sender's layout exactly, because each field is located only by the
 * bytes consumed before it. Most handlers look an actor up by id and type and return early when it
 * is absent or removed, leaving the rest of the message unread. Exceptions are caught inside each
 * method and are either ignored or printed, and any state changed before the failure stays
 * changed.
 */
package game21;

public final class PacketHandler2 extends BaseHandler {
	// Vertical offset for stacked floating numbers, cycles 0, 10, 20.
	private int classId = 0;

	/**
	 * Applies an HP update and, unless the type byte is 1, an MP update to one actor. The wire
	 * order is id, type, maxHp, hp, hp delta, then maxMp, mp and mp delta. Floating numbers appear
	 * only for the player's own character, with HP in color 3 to the left and MP in color 4 to the
	 * right.
	 */
	public final void Method35(Message packet) {
		try {
			short readShort = packet.reader().readShort();
			byte readByte = packet.reader().readByte();
			Actor P = Actor.find((int) readShort, readByte);
			if (P == null) return;
			if (P.isRemoved()) return;
			P.maxHp = packet.reader().readInt();
			int readInt = packet.reader().readInt();
			int readInt2 = packet.reader().readInt();
			// A zero delta shows nothing. Otherwise a delta of -35 shows "-35" and a delta of 40
			// shows "+40".
			if (readInt2 != 0) {
				String st = String.valueOf(readInt2);
				if (readInt2 > 0) st = "+" + String.valueOf(readInt2);
				// Integer division applies before the multiply: with height 42, 42/4 is 10, times
				// 3 is 30, so an offset of 10 places the text 40 pixels above the actor's y.
				if (P == GameScreen.myChar) GameScreen.addFlyText(st,P.x - 12, P.y - P.height / 4 * 3 - this.classId,(byte) 3);
			}
			P.hp = readInt;
			// The new hp is stored before this check, so an actor in state 4 revives as soon as
			// the server reports positive hp.
			if (P.state == 4) {
				if (P.hp > 0) P.revive();
			}
			// Only type 0 actors are matched against the member list, and every entry with this id
			// is refreshed.
			if (readByte == 0) {
				for (int n = 0; n < GameData.members.size(); ++n) {
					MemberInfo _cShopInfo = (MemberInfo) GameData.members.get(n);
					if (_cShopInfo.actorId == readShort && readByte == 0) _cShopInfo.update(readInt,P.maxHp,
							P.level);
				}
			}
			if (readByte != 1) {
				P.maxMp = packet.reader().readInt();
				int readInt3 = packet.reader().readInt();
				int ratal = packet.reader().readInt();
				if (ratal != 0) {
					String st = String.valueOf(ratal);
					if (ratal > 0) st = "+" + String.valueOf(ratal);
					if (P == GameScreen.myChar) GameScreen.addFlyText(st,P.x + 12,P.y - P.height / 4 * 3 - this.classId,(byte) 4);
				}
				P.mp = readInt3;
			}
			// The offset advances on every processed update, even when no text was shown, and
			// wraps from 20 to 0.
			this.classId += 10;
			if (this.classId > 20) this.classId = 0;
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the fight mode, level and flag of a type 0 actor, then reads and skips one short before
	 * reading the title type and level.
	 */
	public static void Method36(Message m) {
		try {
			short i = m.reader().readShort();
			byte b1 = m.reader().readByte();
			byte b2 = m.reader().readByte();
			byte b3 = m.reader().readByte();
			Actor b4 = Actor.find(i, (byte) 0);
			if (b4 == null) return;
			if (b4.isRemoved()) return;
			// The previous mode is kept so that notices appear only on a change between zero and
			// nonzero.
			byte b5 = b4.fightMode;
			b4.fightMode = b1;
			b4.fightLevel = b2;
			b4.fightFlag = b3;
			if (b4 == GameScreen.myChar) {
				Ui.mainScreen.titleBar.text = Texts.fightOn;
				if (b1 == 0) Ui.mainScreen.titleBar.text = Texts.fightOff;
				if (Settings.platform == 1) SoundManager.get().setMode(b1, (byte) 1);
				// From 0 to a nonzero mode shows the enabled notice, from nonzero to 0 shows the
				// disabled notice, and other changes show nothing.
				if (b5 == 0) {
					if (b1 != 0) Notifier.show(Texts.fightModeEnabled, Colors.defaultColor);
				} else if (b1 == 0) Notifier.show(Texts.fightModeDisabled, Colors.defaultColor);
			}
			// These trailing reads happen only when the actor was found.
			m.reader().readShort();
			b4.titleType = m.reader().readByte();
			b4.titleLevel = m.reader().readByte();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the shared id list with a count-prefixed list of shorts. The count is a signed
	 * byte, so a count above 127 is negative, array creation throws, the exception is swallowed
	 * and the old list stays in place.
	 */
	public static void Method37(Message m) {
		try {
			byte b = m.reader().readByte();
			GameData.idList = new short[b];
			for (int i = 0; i < b; ++i) GameData.idList[i] = m.reader().readShort();
		} catch (Exception _ex) {
		}
	}

	/**
	 * Plays a visual action selected by the first byte on the actor identified by the id short and
	 * type byte. The second short serves as the effect duration or action parameter in most cases.
	 * Cases 12 and 13 instead replace it with a target id read from the message.
	 */
	public static void Method38(Message m) {
		try {
			byte b = m.reader().readByte();
			short i = m.reader().readShort();
			byte b2 = m.reader().readByte();
			short i2 = m.reader().readShort();
			Actor p = Actor.find(i, b2);
			// Cases 16 to 18 act on all players and do not need the actor.
			if (p == null || p.isRemoved()) if (b < 16 || b > 18) return;
			// Used only by cases 12 and 13 as the effect frame.
			int a = 0;
			switch (b) {
				case 0 :
					if (p == GameScreen.myChar) {
						if (GameScreen.state == 13) {
							GameScreen.setState(13, 0);
						} else if (GameScreen.myChar.level == 20) {
							GameScreen.setState(19, 0);
						}
						// For the player's own character, every category 3 item whose level equals
						// the character's level has its level-kind options recolored to 4.
						for (int cmom = 0; cmom < GameData.items.size(); ++cmom) {
							Item m2 = (Item) GameData.items.get(cmom);
							if (m2.category == 3) if (m2.level == GameScreen.myChar.level) {
								for (int j = 0; j < m2.options.size(); ++j) {
									ItemOption p2 = (ItemOption) m2.options.get(j);
									if (p2.kind == ItemOption.LEVEL_KIND) p2.color = 4;
								}
							}
						}
					}
					// This effect is added for any actor, not just the player's own character.
					GameScreen.addEffect((short) 28, 0, p.x, p.y, p.id, p.type, (byte) p.direction,p);
					break;
				case 1 :
					// Cases 20, 23 and 25 close the same dialogs for any actor, while this case
					// closes them only for the player's own character.
					if (p == GameScreen.myChar) if (Ui.currentDialog == Ui.marketDialog || Ui.currentDialog == Ui.petDialog) Ui.mainScreen.hideDialog();
					p.startAction((byte) 3, (short) 165, (short) 0);
					break;
				case 2 :
					// The server sends tile coordinates, and multiplying by 24 gives pixels, so
					// tile 5 becomes 120. Tiles above 1365 exceed the short range after the cast.
					short x = (short) (m.reader().readShort() * 24);
					short y = (short) (m.reader().readShort() * 24);
					p.x = x;
					p.y = y;
					p.startAction((byte) 3, (short) 17, i2);
					break;
				case 3 :
					if (p != null) GameScreen.addEffect((short) 46, 0, p.x, p.y, p.id,p.type,(byte) p.direction,p);
					break;
				case 4 :
					short targetId = m.reader().readShort();
					byte j = m.reader().readByte();
					GameScreen.addTimedEffect((short) 96, 0, p.x, p.y, targetId, j, (byte) p.direction, p, i2);
					break;
				case 5 :
					targetId = m.reader().readShort();
					j = m.reader().readByte();
					GameScreen.addTimedEffect((short) 97, 0, p.x, p.y, targetId, j, (byte) p.direction, p, i2);
					break;
				case 6 :
					short x2 = m.reader().readShort();
					byte y2 = m.reader().readByte();
					// The second actor only positions the effect. The target is cleared even when
					// that actor is not found.
					Actor ms = Actor.find(x2, y2);
					if (ms != null) GameScreen.addEffect((short) 101, 0, ms.x, ms.y, ms.id, ms.type, (byte) 0, p);
					p.clearTarget();
					break;
				case 7 :
					GameScreen.addEffect((short) 101, 0, p.x, p.y, p.id, p.type, (byte) 0, p);
					break;
				case 8 :
					j = m.reader().readByte();
					GameScreen.addEffect((short) 104, j, p.x, p.y, p.id, p.type, (byte) 0,p);
					break;
				case 9 :
					j = m.reader().readByte();
					GameScreen.addEffect((short) 105, j, p.x, p.y, p.id, p.type, (byte) 0,p);
					break;
				case 10 :
					GameScreen.addEffect((short) 106, 0, p.x, p.y, p.id, p.type, (byte) 0,p);
					break;
				case 11 :
					GameScreen.addPlainEffect((short) 115, 0, p.x, p.y, 0, (byte) 0, p);
					break;
				case 12 :
					i2 = m.reader().readShort();
					j = m.reader().readByte();
					short Field = m.reader().readShort();
					a = 0;
					// Each listed value selects a frame from 0 to 7, and 611 selects 24. Any other
					// value keeps frame 0.
					if (Field == 180) {
						a = 0;
					} else if (Field == 181) {
						a = 1;
					} else if (Field == 182) {
						a = 2;
					} else if (Field == 193) {
						a = 3;
					} else if (Field == 233) {
						a = 4;
					} else if (Field == 234) {
						a = 5;
					} else if (Field == 235) {
						a = 6;
					} else if (Field == 577) {
						a = 7;
					} else if (Field == 611) {
						a = 24;
					}
					new StringBuffer("con song >>>").append(Field).append(" frame ").append(a);
					GameScreen.addEffect((short) 127, a, p.x, p.y, i2, j, (byte) 0, p);
					break;
				case 13 :
					i2 = m.reader().readShort();
					j = m.reader().readByte();
					Field = m.reader().readShort();
					// This mirrors case 12 with frames shifted by 10, so 181 gives 11. An unlisted
					// value keeps 10, and 611 still gives 24.
					a = 10;
					if (Field == 180) {
						a = 10;
					} else if (Field == 181) {
						a = 11;
					} else if (Field == 182) {
						a = 12;
					} else if (Field == 193) {
						a = 13;
					} else if (Field == 233) {
						a = 14;
					} else if (Field == 234) {
						a = 15;
					} else if (Field == 235) {
						a = 16;
					} else if (Field == 577) {
						a = 17;
					} else if (Field == 611) {
						a = 24;
					}
					new StringBuffer("con song fali >>>").append(Field).append(" frame ").append(a);
					GameScreen.addEffect((short) 127, a, p.x, p.y, i2, j, (byte) 0, p);
					break;
				case 14 :
					// These effects are keyed by the id and type from the message header rather
					// than read from the actor.
					GameScreen.addTimedEffect((short) 130, 0, p.x, p.y, i, b2, (byte) 0, p, i2);
					break;
				case 15 :
					GameScreen.addTimedEffect((short) 131, 0, p.x, p.y, i, b2, (byte) 0, p, i2);
					break;
				case 16 :
					targetId = m.reader().readShort();
					// Every type 0 actor with no group, or with a group id different from the one
					// read, gets buff 1 and effect 149.
					for (int n = 0; n < GameScreen.actors.size(); ++n) {
						Actor P2 = (Actor) GameScreen.actors.get(n);
						if (P2.type == 0) if (P2.group == null || targetId != P2.group.id) {
							P2.addBuff((short) 1, i2);
							GameScreen.addTimedEffect((short) 149, 0, P2.x,P2.y,P2.id,P2.type,(byte) 0,P2, i2);
						}
					}
					break;
				case 17 :
					targetId = m.reader().readShort();
					for (int n = 0; n < GameScreen.actors.size(); ++n) {
						Actor P2 = (Actor) GameScreen.actors.get(n);
						if (P2.type == 0) if (P2.group == null || P2.group.id != targetId) {
							GameScreen.addTimedEffect((short) 151, 0, P2.x,P2.y,P2.id,P2.type,(byte) 0,P2, i2);
							// The second effect lasts a tenth of the duration with integer
							// division, so 55 becomes 5.
							GameScreen.addTimedEffect((short) 150,0,P2.x,P2.y,P2.id,P2.type,(byte) 0,P2, i2 / 10);
						}
					}
					break;
				case 18 :
					targetId = m.reader().readShort();
					for (int n = 0; n < GameScreen.actors.size(); ++n) {
						Actor P2 = (Actor) GameScreen.actors.get(n);
						// Unlike cases 16 and 17, only actors in the group with the read id are
						// affected, and grouped actors are required here.
						if (P2.type == 0) if (P2.group != null && P2.group.id == targetId) {
							GameScreen.addTimedEffect((short) 151,1,P2.x,P2.y,P2.id,P2.type,(byte) 0,P2, i2);
							P2.addBuff((short) 11, i2);
						}
					}
					break;
				case 19 :
					// The first effect is placed at half the actor's height above its y and has no
					// owner.
					GameScreen.addEffectAt((short) 80, 0, p.x,p.y - p.height / 2, (byte) 0, null);
					GameScreen.addTimedEffect((short) 152, 0, p.x, p.y, i, b2, (byte) 0, p, i2 / 10);
					break;
				case 20 :
					if (Ui.currentDialog == Ui.marketDialog || Ui.currentDialog == Ui.petDialog) Ui.mainScreen.hideDialog();
					GameScreen.addEffect((short) 153, 0, p.x, p.y, p.id, p.type, (byte) 0, p);
					break;
				case 21 :
					GameScreen.addTimedEffect((short) 156, 0, p.x, p.y, p.id, p.type, (byte) 0,p, i2);
					break;
				case 22 :
					GameScreen.addEffect((short) 159, 0, p.x, p.y, p.id, p.type,(byte) p.direction,p);
					break;
				case 23 :
					if (Ui.currentDialog == Ui.marketDialog || Ui.currentDialog == Ui.petDialog) Ui.mainScreen.hideDialog();
					GameScreen.addEffect((short) 158, 0, p.x, p.y, p.id, p.type, (byte) 0, p);
					break;
				case 24 :
					GameScreen.addEffect((short) 162, 0, p.x, p.y - 2, p.id, p.type, (byte) 0,p);
					break;
				case 25 :
					if (Ui.currentDialog == Ui.marketDialog || Ui.currentDialog == Ui.petDialog) Ui.mainScreen.hideDialog();
					GameScreen.addEffect((short) 178, 0, p.x, p.y, p.id, p.type, (byte) 0, p);
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Rebuilds the monster list from a count-prefixed sequence of monster records.
	 */
	public static void Method39(Message m) {
		// Clearing happens before the try block, so the old list is gone even if parsing fails.
		// Monsters added before a failure remain.
		GameScreen.clearMonsters();
		try {
			byte n = m.reader().readByte();
			boolean isPlaySoundBoss = false;
			for (int i = 0; i < n; ++i) {
				short mobId = m.reader().readShort();
				String mobIco = m.reader().readUTF();
				String name = m.reader().readUTF();
				String desc = m.reader().readUTF();
				short r = m.reader().readShort();
				short hp = m.reader().readShort();
				byte b1 = m.reader().readByte();
				byte b2 = m.reader().readByte();
				byte b3 = m.reader().readByte();
				byte b4 = m.reader().readByte();
				byte b5 = m.reader().readByte();
				Monster mb = new Monster(mobIco, name, mobId, r, hp, (byte) b3,(byte) b4,(byte) b5);
				mb.kind = b1;
				mb.description = desc;
				mb.rank = b2;
				// A nonzero value of the last byte selects a fixed 52-pixel-high sprite with
				// image, frame and variation data. Zero reads two size bytes instead.
				if (b5 != 0) {
					mb.setImageId(m.reader().readShort());
					mb.setFrameId(m.reader().readShort());
					mb.height = 52;
					mb.width = Settings.platform == 4 ? 100 : 26;
					// Every slot starts at -1 and gets a short only when its flag byte is 1. With
					// 3 slots and flags 1, 0, 1, the result is {s1, -1, s2}.
					short[] variations = new short[m.reader().readByte()];
					for (int k = 0; k < variations.length; ++k) variations[k] = -1;
					for (int k = 0; k < variations.length; ++k) if (m.reader().readByte() == 1) variations[k] = m.reader().readShort();
					mb.setVariations(variations);
				} else {
					mb.setSize(m.reader().readByte(), m.reader().readByte());
				}
				mb.paused = false;
				mb.active = true;
				GameScreen.addMonster(mb);
				mb.init();
				// The sound plays at most once per message, however many kind 98 monsters arrive.
				if (b1 == 98) if (!isPlaySoundBoss) {
					Sound m3 = SoundManager.get();
					m3.load((byte) 63);
					m3.play();
					isPlaySoundBoss = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Dispatches on a subtype byte. Type 0 shows a read-only pet list, type 1 opens the pet
	 * market, type 2 removes a pet from the market tab, and type 3 drives the travel dialog.
	 */
	public static void Method40(Message m) {
		try {
			byte type = m.reader().readByte();
			if (type == 0) {
				String name_pet = m.reader().readUTF();
				short size = m.reader().readShort();
				ItemList v = new ItemList();
				for (int i = 0; i < size; ++i) {
					short HeadId = m.reader().readShort();
					String Name = m.reader().readUTF();
					String Type = m.reader().readUTF();
					short Level = m.reader().readShort();
					String note = m.reader().readUTF();
					Item cmom = new PetItem(HeadId, Level, Name,Type,(short) 0);
					byte size2 = m.reader().readByte();
					for (int j = 0; j < size2; ++j) {
						byte id = m.reader().readByte();
						short coin = m.reader().readShort();
						cmom.addOption(id, coin, ItemOption.SKILL_KIND);
					}
					// An empty note string adds no note line.
					if (!"".equals(note)) cmom.addNote(note, (byte) 5);
					// A coin price takes priority, and the gold price is shown only when no coin
					// price is set.
					if (cmom.coinPrice > 0) {
						cmom.addLine(String.valueOf(Texts.priceLabel)
								.concat(" ")
								.concat(String.valueOf(cmom.coinPrice))
								.concat(" ")
								.concat(Texts.coinUnit), (byte) 5);
					} else if (cmom.goldPrice > 0) {
						cmom.addLine(String.valueOf(Texts.priceLabel)
								.concat(" ")
								.concat(String.valueOf(cmom.goldPrice))
								.concat(" ")
								.concat(Texts.goldUnit), (byte) 5);
					}
					v.add(cmom);
				}
				// Each message replaces the shared dialog object instead of updating the one
				// already open.
				Ui.petDialog = new TabDialog(Layout.defaultStyle);
				ItemList h = new ItemList();
				Ui.petDialog.modal = true;
				Ui.menu.select((byte) 1);
				PetTab tabPet = new PetTab(name_pet, v,
						(byte) 107, Layout.defaultStyle);
				tabPet.editable = false;
				h.add(tabPet);
				Ui.petDialog.setTabs(h);
				Ui.petDialog.selectedTab = 0;
				Ui.petDialog.setOwner(Ui.mainScreen);
				Ui.petDialog.mode = 1;
				Ui.petDialog.show();
			} else if (type == 1) {
				short size = m.reader().readShort();
				ItemList v = new ItemList();
				for (int i = 0; i < size; ++i) {
					short HeadId = m.reader().readShort();
					String Name = m.reader().readUTF();
					String Type = m.reader().readUTF();
					short Level = m.reader().readShort();
					Item cmom = new PetEntry(HeadId, Level, Name, Type);
					byte add = m.reader().readByte();
					// A value of exactly 1 marks the entry, and any other value leaves it
					// unmarked.
					if (add == 1) {
						cmom.addLine(Texts.markedLabel, (byte) 1);
						cmom.marked = 1;
					}
					byte size2 = m.reader().readByte();
					
					for (int j = 0; j < size2; ++j) {
						byte id = m.reader().readByte();
						short coin = m.reader().readShort();
						cmom.addOption(id, coin, ItemOption.SKILL_KIND);
					}
					v.add(cmom);
				}
				Ui.petDialog = new TabDialog(Layout.defaultStyle);
				ItemList h = new ItemList();
				Ui.petDialog.modal = true;
				// The tab is stored globally because type 2 messages later remove pets from it.
				Ui.petTab = new PetMarketTab(
						Texts.petMarketTitle, v,
						(byte) 6,
						Layout.defaultStyle);
				Ui.petTab.init();
				h.add(Ui.petTab);
				Ui.petDialog.setTabs(h);
				Ui.petDialog.selectedTab = 0;
				Ui.petDialog.setOwner(Ui.inventoryScreen);
				Ui.petDialog.mode = 1;
				Ui.petDialog.show();

			} else if (type == 2) {
				short HeadCode_pet = m.reader().readShort();
				// The market tab must already exist from a type 1 message. Otherwise the call
				// throws and the exception is only printed.
				Ui.petTab.removePet(HeadCode_pet);
			} else if (type == 3) {
				byte type2 = m.reader().readByte();
				if (type2 == 0) {
					short Level = m.reader().readShort();
					short HeadId = m.reader().readShort();
					byte slot = m.reader().readByte();
					short Expire = m.reader().readShort();
					new StringBuffer("id num cat icon = ").append(Level)
							.append(" , ").append(HeadId).append(" , ").append(
									slot).append(" , ").append(Expire);
					// The fields are used as named in the order read, and the last short becomes
					// the icon.
					PetItem cpp = new PetItem((byte) slot, Level, HeadId, false);
					cpp.iconId = Expire;
					TravelDialog.instance = new TravelDialog();
					TravelDialog.instance.item = cpp;
					TravelDialog.instance.open(Ui.mainScreen);
				} else if (type2 == 1) {
					// This branch requires a travel dialog created earlier by subtype 0.
					Notifier.waiting = false;
					TravelDialog.instance.item.remaining = m.reader().readShort();
					short HeadId1 = m.reader().readShort();
					new StringBuffer("xu hanh trinh con lai = ").append(
							TravelDialog.instance.item.remaining);
					// An id of -1 means no reward follows, so the slot byte is not read.
					if (HeadId1 == -1) {
						TravelDialog.instance.hasReward = false;
						TravelDialog.instance.step = 1;
						TravelDialog.instance.timer = 0;
						return;
					}
					byte slot1 = m.reader().readByte();
					PetItem cpp2 = new PetItem((byte) slot1, (short) -1, HeadId1, "",(byte) 0);
					new StringBuffer("potionNhan type ").append(type2).append(
							" icon ").append(HeadId1);
					// With or without a reward, the dialog moves to step 1 and its timer restarts
					// from 0.
					TravelDialog.instance.reward = cpp2;
					TravelDialog.instance.hasReward = true;
					TravelDialog.instance.step = 1;
					TravelDialog.instance.timer = 0;
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
