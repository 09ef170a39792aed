/*
 * A shop- and equipment-style item grid menu that turns button actions into outgoing packets,
 * popups and list menus, and previews the focused item on a shared Actor. The constructor sets the
 * preview from the local player's gear and creates the static buttons, whose action and flag
 * numbers come back through onDrag. buildItemList records the focused item as selectedItem, which
 * the later buy, confirm and quantity actions in onDrag then read. onRefresh relabels owned items
 * as equipped or owned, and onTick animates the preview, which drawFooter draws.
 */
package game18;

public final class ToolbarSprite extends ItemGridMenu {
	public static Button moveOption, attackOption, useOption, itemOption,
			talkOption, examineOption, dropOption, takeOption;

	private static Button healOption, specialOption;

	/**
	 * A single Actor shared by every instance. It is created by initRenderer and nulled by clears,
	 * so initRenderer or cinitclone must run again before applyPose, applyShape, drawFooter or
	 * onTick use it.
	 */
	private static Actor renderer;

	/**
	 * When false, buildItemList still records the focused item but returns null and leaves the
	 * preview unchanged.
	 */
	public boolean enabled = true;

	/**
	 * Quantities offered by the action 4 dialog. Each becomes an "xN" button with action 14 and
	 * flag N, so picking "x5" sends an amount of 5.
	 */
	private int[] amounts = { 1, 5, 20 };

	/**
	 * Holds the last value passed to setWeapon through applyPose mode 7, and stays -1 until then.
	 * onTick reads it together with frameCounter to cycle the weapon.
	 */
	private short currentFrame = -1;
	private short frameCounter = 0;

	static {
		Static.regClass(82);
		// Runs cinitclone so the shared renderer exists before any instance is built.
		cinitclone();
	}

	public static void cinitclone() {
		Class229.add(('#'));

		initRenderer();
	}

	public static void initRenderer() {
		renderer = new Actor();
	}

	public ToolbarSprite(String title, ObjectList items, byte mode,
			int colorScheme) {
		// The item count given to the superclass is the list size at construction time.
		super(title, items, items.size(), colorScheme);
		inputMode = mode;
		kind = 1;

		if (mode == 6) {
			kind = 8;
		}

		// Modes 103 and 112 copy the local player's gear onto the preview. Modes 105, 113 and 114
		// do the same through applyShape with a null shape.
		if (inputMode == 103) {
			applyPose(-1, 0);
		} else if (inputMode == 112) {
			applyPose(-1, 0);
		} else if (inputMode == 105 || inputMode == 113 || inputMode == 114) {
			applyShape(-1, null);
		}

		// These buttons are static, so each new instance replaces the ones built by the previous
		// instance. Their action numbers match the cases handled in onDrag.
		useOption = new Button(UiText.transportLabel, 11, this);
		takeOption = new Button(UiText.exchangeGoodsLabel, 12, this);
		dropOption = new Button(UiText.useLabel, 13, this);
		examineOption = new Button(UiText.unequipLabel, 13, this);
		primaryButton = new Button(UiText.selectLabel, 10, this);

		new StringBuffer(String.valueOf(inputMode)).append(" pppppppppp");

		itemOption = new Button(UiText.selectLabel, 3, 1, this);
		moveOption = new Button(UiText.buyLabel, 4, this);
		attackOption = new Button(UiText.buyLabel, 3, 0, this);
		talkOption = new Button(UiText.selectLabel, 3, 2, this);
		healOption = new Button(UiText.upgradeLabel, 15, this);
		specialOption = new Button(UiText.menuLabel, 16, this);

		// Modes 113 and 114 use flag 3, so action 3 shows a plain "name?" confirmation instead of
		// a price.
		if (inputMode == 113 || inputMode == 114) {
			itemOption = new Button(UiText.selectLabel, 3, 3, this);
		}

		activate();
	}

	/**
	 * Dispatches a button's action code, with its flag as the argument. Cases that need an item
	 * return early when selectedItem is null.
	 */
	public final void onDrag(int action, int flag) {
		switch (action) {
		case 10:
			ObjectList menuItems;
			// The result is null when nothing is focused or the menu is disabled, and then no menu
			// opens.
			if ((menuItems = buildItemList()) != null) {
				MainCanvas.secondaryListMenu.openMenu(menuItems, 2, UiText.menuLabel);
			}

			break;

		case 12:
			OutgoingPackets.getInstance().sendByteE((byte) 0);

			break;

		case 11:
			OutgoingPackets.getInstance().sendByteE((byte) 1);

			break;

		case 13:
			if (selectedItem == null) {
				break;
			}

			OutgoingPackets.getInstance().sendShortByteC(selectedItem.code,
					selectedItem.category);
			MainCanvas.showMessage(UiText.pleaseWaitMessage);

			break;

		case 3:
			if (selectedItem == null) {
				break;
			}

			// Modes 116 and 118 skip pricing and show an exchange confirmation that uses
			// displayName.
			if (inputMode == 116 || inputMode == 118) {
				MainCanvas.showPopupWithButton(new StringBuffer(String
						.valueOf(UiText.chooseFlagPrefix))
						.append(selectedItem.displayName).append(".")
						.toString(), new Button(UiText.exchangeGiftLabel, 5, 1, this),
						true);

				return;
			}

			// Flag 1 prices in the first currency and falls back to rarity in the second when cost
			// is 0. For example, cost 0 and rarity 50 gives "price 50 ruby.", while cost 0 and
			// rarity 0 gives no price text at all.
			if (flag == 1) {
				String str = new StringBuffer(String.valueOf(UiText.priceLabel))
						.append(" ").append(selectedItem.cost).append(" ")
						.append(UiText.beriCurrency).append(".").toString();

				if (selectedItem.cost == 0) {
					str = new StringBuffer(String.valueOf(UiText.priceLabel))
							.append(" ").append(selectedItem.rarity)
							.append(" ").append(UiText.rubyCurrency)
							.append(".").toString();
				}

				if (selectedItem.cost <= 0 && selectedItem.rarity <= 0) {
					str = "";
				}

				MainCanvas.showPopupWithButton(new StringBuffer(String
						.valueOf(UiText.wantToBuyPrefix))
						.append(selectedItem.baseName).append("?\n")
						.append(str).toString(), new Button(UiText.buyLabel, 5, 1,
						this), true);

				return;
			}

			// Flag 2 adds the rarity price only when it is non-zero.
			if (flag == 2) {
				if (selectedItem.rarity == 0) {
					MainCanvas.showPopupWithButton(new StringBuffer(String
							.valueOf(UiText.chooseFlagPrefix))
							.append(selectedItem.baseName)
							.append(UiText.flagSuffix).toString(),
							new Button(UiText.selectLabel, 5, 1, this), true);

					return;
				}

				MainCanvas.showPopupWithButton(new StringBuffer(String
						.valueOf(UiText.chooseFlagPrefix))
						.append(selectedItem.baseName)
						.append(UiText.flagSuffix).append(" ")
						.append(UiText.priceLabel).append(" ")
						.append(selectedItem.rarity).append(" ")
						.append(UiText.rubyCurrency).append(".")
						.toString(), new Button(UiText.selectLabel, 5, 1, this), true);

				return;
			}

			if (flag == 3) {
				MainCanvas.showPopupWithButton(new StringBuffer(String
						.valueOf(UiText.chooseFlagPrefix))
						.append(selectedItem.baseName).append("?").toString(),
						new Button(UiText.selectLabel, 5, 1, this), true);

				return;
			}

			// Any other flag asks to buy one unit. Each confirm button carries action 5 with flag
			// 1.
			MainCanvas.showPopupWithButton(new StringBuffer(String
					.valueOf(UiText.wantToBuyPrefix)).append("1 ")
					.append(selectedItem.baseName).append("?").toString(),
					new Button(UiText.buyLabel, 5, 1, this), true);

			break;

		case 4:
			if (selectedItem == null) {
				break;
			}

			if (inputMode == 116 || inputMode == 118) {
				MainCanvas.showPopupWithButton(new StringBuffer(String
						.valueOf(UiText.chooseFlagPrefix))
						.append(selectedItem.displayName).append(".")
						.toString(), new Button(UiText.exchangeGiftLabel, 5, 1, this),
						true);

				return;
			}

			ObjectList options = new ObjectList();
			String price;

			// The unit price shows cost when it is positive; otherwise it shows rarity in the
			// second currency.
			if (selectedItem.cost > 0) {
				price = new StringBuffer("(").append(selectedItem.cost)
						.append(" ").append(UiText.beriCurrency).append(" / 1 ")
						.append(UiText.itemUnit).append(")").toString();
			} else {
				price = new StringBuffer("(").append(selectedItem.rarity)
						.append(" ").append(UiText.rubyCurrency)
						.append(" / 1 ").append(UiText.itemUnit).append(")")
						.toString();
			}

			for (int i = 0; i < amounts.length; i++) {
				Button button = new Button(new StringBuffer("x")
						.append(amounts[i]).toString(), 14, amounts[i], this);

				// On pointer devices each quantity button gets an indent of 3.
				if (MainCanvas.hasPointerEvents) {
					button.indent = 3;
				}

				options.add(button);
			}

			MainCanvas
					.showPopupWithTitle(new StringBuffer(String
							.valueOf(UiText.buyQuantityPrompt)).append("\n")
							.append(price).toString(), options,
							selectedItem.baseName);

			break;

		case 14:
			// No packet is sent while cooldown is positive. After a send, cooldown becomes 5, so
			// repeated presses are ignored until it drops back to 0 or below.
			if (cooldown <= 0) {
				OutgoingPackets.getInstance().sendByteTwoShortsByte(
						inputMode, selectedItem.code, (short) flag,
						selectedItem.category);
				cooldown = 5;
			}

			break;

		case 5:
			if (selectedItem == null) {
				break;
			}

			// Action 5 always buys a quantity of 1 and shows a loading screen until a reply
			// arrives.
			OutgoingPackets.getInstance().sendByteTwoShortsByte(inputMode,
					selectedItem.code, (short) 1, selectedItem.category);
			MainCanvas.showLoading(UiText.pleaseWaitMessage, true);

			break;

		case 6:
			int amount;

			if (selectedItem == null) {
				break;
			}

			// The amount typed in the number dialog is parsed here. A negative or unparsable entry
			// becomes 1, so "-3" and "abc" both send 1, while "0" is sent as 0.
			try {
				if ((amount = Integer.parseInt(numberDialog.inputField
						.getText())) < 0) {
					amount = 1;
				}
			} catch (Exception e) {
				amount = 1;
			}

			MainCanvas.closeAll();
			MainCanvas.showMessage(UiText.pleaseWaitMessage);
			OutgoingPackets.getInstance().sendByteTwoShortsByte(inputMode,
					selectedItem.code, (short) amount, selectedItem.category);

			break;

		case 15:
			// The packet form depends on CraftPanel.kindCode: 18 and 15 each use their own
			// four-field send, and anything else uses the three-field one.
			if (CraftPanel.kindCode == 18) {
				OutgoingPackets.getInstance().sendUpgradeDial((byte) 7,
						(short) 0, (byte) 0, (byte) 0);

				break;
			}

			if (CraftPanel.kindCode == 15) {
				OutgoingPackets.getInstance().sendByteShortTwoBytes((byte) 7,
						(short) 0, (byte) 0, (byte) 0);

				break;
			}

			OutgoingPackets.getInstance()
					.sendByteShortByteAlt((byte) 7, (short) 0, (byte) 0);

			break;

		case 16:
			// Builds a submenu whose buttons all carry action 17, with flags 9, 12, 10 and 13.
			// Each flag is then sent as the leading byte.
			ObjectList actions = new ObjectList();

			actions.add(new Button(UiText.socketItemLabel, 17, 9, this));
			actions.add(new Button(UiText.combineGemLabel, 17, 12, this));
			actions.add(new Button(UiText.holePunchItemLabel, 17, 10, this));
			actions.add(new Button(UiText.takeGemLabel, 17, 13, this));

			MainCanvas.listMenu.openMenu(actions, 2, UiText.menuLabel);

			break;

		case 17:
			OutgoingPackets.getInstance().sendByteShortByteAlt(
					(byte) flag, (short) 0, (byte) 0);
		}
	}

	/**
	 * The name says "build list", but this records the focused item as selectedItem, returns that
	 * item's secondary options for the current mode and updates the preview. With no focused item,
	 * the preview falls back to the player's current weapon or head item, or to a null shape.
	 */
	public final ObjectList buildItemList() {
		Item selected;
		ObjectList menuItems = null;

		if ((selected = (Item) items.get(focusIndex)) != null) {
			selectedItem = selected;

			if (!enabled) {
				return null;
			}

			menuItems = selectedItem.getSecondaryOptions(inputMode);

			if (inputMode == 103) {
				applyPose(7, selectedItem.id);
			} else if (inputMode == 112) {
				applyPose(6, selectedItem.id);
			} else if (inputMode == 105 || inputMode == 113
					|| inputMode == 114) {
				applyShape(7, selectedItem.appearanceData);
			}
		} else {
			if (inputMode == 103) {
				applyPose(7, GameScene.localPlayer.weaponItem);
			} else if (inputMode == 112) {
				applyPose(6, GameScene.localPlayer.headItem);
			} else if (inputMode == 105 || inputMode == 113 || inputMode == 114) {
				applyShape(-1, null);
			}
		}

		return menuItems;
	}

	public final void drawItemOverlay(Canvas2D g, Item item, int x, int y) {
		// In mode 101, the item whose category and code match ItemGridMenu.savedItem gets an extra
		// icon.
		if (ItemGridMenu.savedItem != null
				&& item.category == ItemGridMenu.savedItem.category
				&& item.code == ItemGridMenu.savedItem.code
				&& inputMode == 101) {
			g.drawImage(PanelRenderer.iconSprite19, x, y, 40);
		}
	}

	public final void drawFooter(Canvas2D g, int x, int y) {
		// Mode 102 draws one effect per frameData slot. At the selected item's slot, hasSocket, it
		// draws that item's maxLevel instead, so the footer previews the change. A final call with
		// index 100 follows the loop.
		if (inputMode == 102) {
			if (GameScene.localPlayer.frameData != null) {
				for (int i = 0; i < GameScene.localPlayer.frameData.length; i++) {
					if (selectedItem != null && i == selectedItem.hasSocket) {
						Mount.drawEffect(g, selectedItem.maxLevel,
								selectedItem.hasSocket, x, y, 0, 0);
					} else {
						Mount.drawEffect(g,
								GameScene.localPlayer.frameData[i], i,
								x, y, 0, 0);
					}
				}

				Mount.drawEffect(g, (short) 0, 100, x, y, 0, 0);
			}
		} else if (inputMode == 103 || inputMode == 105 || inputMode == 112
				|| inputMode == 113 || inputMode == 114) {
			// Other preview modes draw the shared renderer 4 pixels below the given point.
			renderer.drawAtOffset(g, x, y + 4);
			renderer.draw(g, x, y + 4, true);
		}

	}

	/**
	 * Marks the first item that matches both category and code as owned. Its prices are zeroed,
	 * its attribute lines are replaced with the owned label, it is locked and its description is
	 * re-added.
	 */
	public final void onSelect(short code, byte category) {
		for (int i = 0; i < items.size(); i++) {
			Item item;

			if ((item = ((Item) items.get(i))).category == category
					&& item.code == code) {
				item.cost = 0;
				item.rarity = 0;
				item.attributes.clear();
				item.insertLine(UiText.ownedLabel, (byte) 1);
				item.locked = true;

				if (item.description != null && item.description.length() > 0) {
					item.addDescription(item.description);
				}

				item.variant = 1;

				break;
			}
		}
	}

	public final void onRefresh() {
		// Only items with cost and rarity both 0 count as owned and are relabelled. An owned item
		// is marked equipped (variant 4) when it matches the player's weapon (mode 103) or head
		// item (mode 112); otherwise it is marked owned (variant 1).
		if (inputMode == 103 || inputMode == 112) {
			short equipped = GameScene.localPlayer.weaponItem;

			if (inputMode == 112) {
				equipped = GameScene.localPlayer.headItem;
			}

			for (int i = 0; i < items.size(); i++) {
				Item item;

				if ((item = (Item) items.get(i)).cost == 0
						&& item.rarity == 0) {
					item.attributes.clear();

					if (item.id == equipped) {
						item.insertLine(UiText.equippedLabel, (byte) 4);
						item.variant = 4;
					} else {
						item.insertLine(UiText.ownedLabel, (byte) 1);
						item.variant = 1;
					}
				}
			}
		} else if (inputMode == 102 && GameScene.localPlayer.frameData != null) {
			// An item counts as equipped in its slot, hasSocket, when its maxLevel equals
			// frameData at that slot. Items whose slot is outside frameData are left unchanged.
			for (int i = 0; i < items.size(); i++) {
				Item item;

				if ((item = (Item) items.get(i)).cost == 0
						&& item.rarity == 0) {
					for (int j = 0; j < GameScene.localPlayer.frameData.length; j++) {
						if (item.hasSocket == j) {
							item.attributes.clear();

							if (item.maxLevel == GameScene.localPlayer.frameData[j]) {
								item.variant = 4;
								item.insertLine(UiText.equippedLabel, (byte) 4);
							} else {
								item.variant = 1;
								item.insertLine(UiText.ownedLabel, (byte) 1);
							}
						}
					}
				}
			}
		} else if (inputMode == 105 || inputMode == 113) {
			// In modes 105 and 113, the owned item whose code equals HeroUnit.lastTarget is marked
			// equipped. Both branches lock the item and re-add a non-empty description.
			for (int i = 0; i < items.size(); i++) {
				Item item;

				if ((item = (Item) items.get(i)).cost == 0
						&& item.rarity == 0) {
					item.attributes.clear();

					if (item.code == HeroUnit.lastTarget) {
						item.insertLine(UiText.equippedLabel, (byte) 4);
						item.variant = 4;
						item.locked = true;

						if (item.description.length() > 0) {
							item.addDescription(item.description);
						}
					} else {
						item.insertLine(UiText.ownedLabel, (byte) 1);
						item.variant = 1;
						item.locked = true;

						if (item.description.length() > 0) {
							item.addDescription(item.description);
						}
					}
				}
			}
		}

		// Rebuild item list.
		this.setItems(buildItemList());
	}

	/**
	 * Gives the heal button (action 15) in mode 6 and the special button (action 16) in mode 111;
	 * other modes get null.
	 */
	public final Button buildDefaultButton() {
		if (inputMode == 6) {
			return healOption;
		}

		if (inputMode == 111) {
			return specialOption;
		}

		return null;
	}

	public final void onTick() {
		if (inputMode == 103 || inputMode == 105 || inputMode == 112
				|| inputMode == 113 || inputMode == 114) {
			if (renderer != null) {
				// Every 100 ticks the preview's facing flips between 0 and 1.
				if (MainCanvas.tickCounter % 100 == 0) {
					if (renderer.facing == 1) {
						renderer.facing = 0;
					} else {
						renderer.facing = 1;
					}
				}

				// With a weapon value of 772 in mode 103, every 60 ticks the weapon cycles through
				// currentFrame + frameCounter % 3. For example, counters 0, 1, 2 and 3 give 772,
				// 773, 774 and 772.
				if (inputMode == 103 && currentFrame == 772
						&& MainCanvas.tickCounter % 60 == 0) {
					renderer.setWeapon((short) (currentFrame + frameCounter
							% 3));
					renderer.hatFrame = 0;
					frameCounter++;
				}
			}
		}
	}

	/**
	 * Mode -1 copies the local player's equipment onto the preview and does nothing if there is no
	 * local player. Mode 7 sets the weapon and remembers it in currentFrame. Mode 6 sets the body.
	 */
	private void applyPose(int mode, int value) {
		if (mode == -1) {
			if (GameScene.localPlayer != null) {
				renderer.setBody(GameScene.localPlayer.headItem);
				renderer.setWeapon(GameScene.localPlayer.weaponItem);

				renderer.bodyItem = GameScene.localPlayer.bodyItem;
				renderer.legsItem = GameScene.localPlayer.legsItem;
				renderer.hatItem = GameScene.localPlayer.hatItem;
				renderer.race = GameScene.localPlayer.race;

				renderer.hatFrame = 0;
				renderer.refreshDelay = 0;

				renderer.refreshEquipment();
			}
		} else if (mode == 7) {
			renderer.setWeapon((short) value);
			currentFrame = (short) value;

			renderer.hatFrame = 0;
			renderer.refreshDelay = 0;
		} else if (mode == 6) {
			renderer.setBody((short) value);
		}
	}

	private static void applyShape(int mode, short[] shape) {
		// The shape is stored even when it is null, before any null check on the player.
		HudOverlay.shortBuffer = shape;

		if (GameScene.localPlayer != null) {
			renderer.setBody(GameScene.localPlayer.headItem);
			renderer.setWeapon(GameScene.localPlayer.weaponItem);

			renderer.bodyItem = GameScene.localPlayer.bodyItem;
			renderer.legsItem = GameScene.localPlayer.legsItem;
			renderer.hatItem = GameScene.localPlayer.hatItem;
			renderer.shieldItem = GameScene.localPlayer.shieldItem;

			renderer.hatFrame = 0;
			renderer.refreshDelay = 0;
			renderer.race = GameScene.localPlayer.race;

			renderer.refreshEquipment();
		}

		// Mode -1 stops after copying the gear. Any other mode applies the shape as an equipment
		// delta and refreshes.
		if (mode == -1) {
			return;
		}

		renderer.setEquipmentDelta(shape);

		renderer.race = GameScene.localPlayer.race;
		renderer.refreshEquipment();
	}

	/**
	 * Releases all static buttons and the shared renderer.
	 */
	public static void clears() {
		moveOption = null;
		attackOption = null;
		useOption = null;
		itemOption = null;
		talkOption = null;
		examineOption = null;
		dropOption = null;
		takeOption = null;
		healOption = null;
		specialOption = null;
		renderer = null;
	}
}
