/*
 * Shows a modal profile of one actor: its name, clan badge (animated when it has several frames),
 * two stat boxes, a tenths-based percentage line and bar, a grid of item slots read from the
 * actor's chatLog under the slot index as a string key, and the actor's body layers. The
 * constructor fixes the panel size, the slot coordinates and the buttons. The static activeOffer
 * is shared by every window, and it decides whether an accept button appears. A slot is picked
 * either by keys in triggerOption or by pointer in updateHover, which set selectedOption and
 * selectedItem. onUpdate then counts frames before placing a detail popup that draw paints.
 */
package game11;

public final class TradeWindow2 extends MessagePanel2 {
	private static final int WIDTH = 160;
	private static final int TITLE_WIDTH = 120;
	private static final int TITLE_HEIGHT = 16;
	private Actor player;
	private int delay;
	private int[][] itemPositions;
	private Item selectedItem;
	private int detailX;
	private int detailY;
	private int extraHeight;
	private int space = 0;
	private boolean showDetails = false;
	private boolean infoTested = false;
	/**
	 * Static, so it outlives any one window. It is cleared by clearActiveOffer, clears and onClick
	 * options 0 and 1.
	 */
	public static SocialEntry activeOffer = null;
	private Button btnSendInfo;
	private int blink = 0;
	private int frame = 0;

	static {
		Static.regClass(144);
		cinitclone();
	}
	
	public static void clearActiveOffer() {
		activeOffer = null;
	}
	
	/**
	 * Runs from the static initializer, so activeOffer starts null when the class loads.
	 */
	public static void cinitclone() {
		StaticInit.init(109);
		clearActiveOffer();
	}
	
	public TradeWindow2(Actor entity) {
		player = entity;
		btnSendInfo = null;

		items.clear();
		closeButton = new Button(GameText.closeLabel, 1, this);
		closeButton = InterfaceDrawer.positionOption(closeButton, 2);
		
		// The accept button is built only when a pending offer names exactly the actor being
		// shown. Its button is then used as moveImages.
		if (activeOffer != null && activeOffer.name.compareTo(player.name) == 0) {
			btnSendInfo = new Button(GameText.acceptLabel, 2, this);
			btnSendInfo = InterfaceDrawer.positionOption(btnSendInfo, 0);
			btnSendInfo = InterfaceDrawer.positionOption(btnSendInfo, 1);
			moveImages = btnSendInfo;
		}
		
		fireImages = closeButton;
		width = WIDTH;
		space = 0;
		// Extra vertical room for a tall actor or an aura. For example, height 60 with an aura
		// gives space 8 + 15 = 23, so the panel becomes 140 + 8 = 148 px tall. The first 15 px of
		// space fit inside the base height.
		if (entity.height > 52) {
			space += entity.height - 52;
		}
		if (entity.auraLevel > 0) {
			space += 15;
		}
		height = 140;
		if (space > 15) {
			height += space - 15;
		}
		startX = GameView.centerX - width / 2;
		startY = GameView.centerY - height / 2;
		itemSize = 27;
		itemPositions = new int[NumberPadScreen.itemCount][];
		int itemOffsetY = startY + itemSize - 7 + 15;
		int itemOffsetX = startX + width / 6 - itemSize / 2;
		// Slots fill two columns row by row. The column offset is (160/3 << 1) + 2 = 108 px, and
		// the row is i/2 times 27 px. Slot 3, for example, sits at itemOffsetX + 108 and
		// itemOffsetY - 13 + 27. Slot 8 shifts right by 27*5/4 = 33 px and slot 9 shifts left by
		// 33 px. Both use one row less plus 6 px.
		for (int i = 0; i < itemPositions.length; ++i) {
			itemPositions[i] = new int[2];
			// slots 8 and 9 are pulled in toward the centre and raised
			if (i == 8) {
				itemPositions[i][0] = itemOffsetX + (i % 2) * ((width / 3 << 1) + 2) + itemSize * 5 / 4;
				itemPositions[i][1] = itemOffsetY - itemSize / 2 + i / 2 * itemSize - itemSize + itemSize / 4;
			} else if (i == 9) {
				itemPositions[i][0] = itemOffsetX + (i % 2) * ((width / 3 << 1) + 2) - itemSize * 5 / 4;
				itemPositions[i][1] = itemOffsetY - itemSize / 2 + i / 2 * itemSize - itemSize + itemSize / 4;
			} else {
				itemPositions[i][0] = itemOffsetX + (i % 2) * ((width / 3 << 1) + 2);
				itemPositions[i][1] = itemOffsetY - itemSize / 2 + i / 2 * itemSize;
			}
		}
		// With a pointer, nothing starts selected and the buttons go into items so that
		// updateHover and draw handle them. Without a pointer, the panel grows 10 px and the item
		// under the current selectedOption is loaded.
		if (MainCanvas.hasPointerEvents) {
			selectedOption = -1;
			closeButton.setPosition(startX + maxPanelWidth / 2 + TITLE_WIDTH / 2, startY - 20 + 8, InfoPanel.frameTop, "");
			items.add(closeButton);
			if (btnSendInfo != null) {
				btnSendInfo = InterfaceDrawer.positionOption(btnSendInfo, 0);
				items.add(btnSendInfo);
			}
		} else {
			height += 10;
			showDetails = false;
			selectedItem = (Item) entity.chatLog.get(String.valueOf(selectedOption));
		}
		pvpIcons = closeButton;
		infoTested = false;
	}

	/**
	 * Options 0 and 1 clear the offer and still reach the superclass handler. Option 1 also closes
	 * every screen first.
	 */
	public final void onClick(int option, int value) {
		switch (option) {
		case 0:
			activeOffer = null;
			break;
		case 1:
			MainCanvas.closeAllScreens();
			activeOffer = null;
			break;
		case 2:
			// Accepting sends the offer's uid and then removes that same entry object from the
			// minimap list, matched by identity. This option returns before the superclass handler
			// runs.
			if (activeOffer != null) {
				CommandSender.getInstance().sendByteShortByte((byte) 1, (short) activeOffer.uid,  (byte) 0);
				if (MainCanvas.minimap.entry != null) {
					for (int i = 0; i < MainCanvas.minimap.entry.size(); ++i) {
						SocialEntry social;
						if ((social = (SocialEntry) MainCanvas.minimap.entry.get(i)) == activeOffer) {
							MainCanvas.minimap.entry.remove(social);
							break;
						}
					}
				}
			}
			return;
		}
		
		super.onClick(option, value);
	}

	public final void draw(Painter painter) {
		MainCanvas.drawScene(painter);
		int point = startY + 4;
		int centerX = startX + width / 2;
		drawBackground(painter, startX - 5, startY - 32, maxPanelWidth + 10, height + 44);
		painter.setColor(-805042);
		painter.fillRoundRect(startX + width / 2 - TITLE_WIDTH / 2, startY - 20, TITLE_WIDTH, TITLE_HEIGHT);
		InterfaceDrawer.drawOutlinedText(painter, player.name, startX + maxPanelWidth / 2, startY - 18, 2, 6, 5);
		// Clipping to the panel keeps slot and body drawing inside its frame.
		painter.setClip(GameView.centerX - maxPanelWidth / 2, startY, maxPanelWidth, height);
		point += 4;
		FrameInfo frameSmall;
		if (player.clanInfo != null && (frameSmall = Item2.findNormal(player.clanInfo.iconId)) != null && frameSmall.frame != null) {
			int offsetX = -Fonts.smallFont.widthOf(player.clanInfo.text) / 2;
			// scale holds the badge's frame count and is computed lazily the first time it is seen
			// as -1. A single frame is drawn as a plain image.
			if (frameSmall.scale == -1) {
				frameSmall.refreshScale();
			}
			if (frameSmall.scale <= 1) {
				painter.drawImage(frameSmall.frame, startX + width / 2 + offsetX, point, 3);
			} else {
				int delay;
				// Each frame stays for more than 3 counter ticks, but the last one holds for more
				// than 15, giving a pause before the loop restarts. blink stores the counter value
				// at the last advance.
				if (frame >= frameSmall.scale - 1) {
					delay = 15;
				} else {
					delay = 3;
				}
				if (MathUtil.elapsed(MainCanvas.frameCounter - blink) > delay) {
					frame++;
					if (frame >= frameSmall.scale) {
						frame = 0;
					}
					blink = MainCanvas.frameCounter;
				}
				// Frames are square and stacked vertically, so frame n starts at y = n * width in
				// the sheet.
				painter.drawImageRegion(frameSmall.frame, 0, frame * frameSmall.width, frameSmall.width, frameSmall.width, 0, startX + width / 2 + offsetX, point, 3);
			}
			Fonts.smallFont.draw(painter, player.clanInfo.text, startX + width / 2 + 9, point - 6, 2);
		}
		point += 15;
		TileSheet imgTrade;
		// At level 100 the special icon is used, and rankPoints with trophies replace level with
		// defenseStat.
		if (player.level == 100) {
			imgTrade = GameHud.tradeIconSpecial;
		} else {
			imgTrade = GameHud.tradeIconNormal;
		}
		painter.drawImage(imgTrade, centerX + 7 - 47, point, 0);
		GameHud.paintStatBox(painter, (byte) 1, player.baseLevel, player.levelTarget, centerX + 18 - 47, point, 0, 9, 66, 0, false, 0, false, player.shirtId);
		point += 10 + 1;
		GameHud.paintStatBox(painter, (byte) 2, player.lastLevel, player.levelStart, centerX + 18 - 47, point, 0, 9, 66, 0, false, 0, false, 0);
		point += 9;
		int percent;
		// The value is stored in tenths and shown with a comma. Example: 457 shows "45,7%" and
		// gives a bar of 45 * 65 / 100 = 29 px.
		if (player.level == 100) {
			Font font = Fonts.FontRenderer;
			StringBuffer sb;
			(sb = new StringBuffer()).append(player.rankPoints);
			sb.append(" + ");
			sb.append(player.trophies / 10);
			sb.append(',');
			sb.append(player.trophies % 10);
			sb.append('%');
			font.draw(painter, sb.toString(), centerX + 20 - 47, point, 0);
			point += 10;
			percent = player.trophies / 10 * 65 / 100;
		} else {
			Font font = Fonts.FontRenderer;
			StringBuffer sb;
			(sb = new StringBuffer()).append(player.level);
			sb.append(" + ");
			sb.append(player.defenseStat / 10);
			sb.append(',');
			sb.append(player.defenseStat % 10);
			sb.append('%');
			font.draw(painter, sb.toString(), centerX + 20 - 47, point, 0);
			point += 10;
			percent = player.defenseStat / 10 * 65 / 100;
		}
		// A 65 px track is drawn, then the filled part, then white ticks at 13, 26, 39 and 52 px
		// that split it into five equal segments.
		painter.setColor(-15519213);
		painter.fillRect(centerX + 18 - 47, point, 65, 2);
		if (percent > 0) {
			painter.setColor(-13263058);
			painter.fillRect(centerX + 18 - 47, point, percent, 2);
		}
		for (int i = 1; i < 5; ++i) {
			painter.setColor(-1);
			painter.fillRect(centerX + 18 - 47 + i * 13, point, 1, 2);
		}
		// Only the first eight slots get a tab frame; slots 8 and 9 show only when an item is
		// there. The selected slot gets two nested white rectangles.
		for (int i = 0; i < NumberPadScreen.itemCount; ++i) {
			if (i < 8) {
				InterfaceDrawer.drawTab(painter, itemPositions[i][0] - 1, itemPositions[i][1] - 1, itemSize - 2,
						itemSize - 2, (byte) 0, 3);
			}
			Item item;
			if ((item = (Item) player.chatLog.get(String.valueOf(i))) != null) {
				item.drawImage(painter, itemPositions[i][0] + itemSize / 2 - 1, itemPositions[i][1] + itemSize / 2 - 1,
						itemSize - 3);
				item.drawSelected(painter, itemPositions[i][0] + itemSize / 2 - 1,
						itemPositions[i][1] + itemSize / 2 - 1, itemSize);
			}
			if (selectedOption == i) {
				painter.setColor(-1);
				painter.drawRect(itemPositions[i][0], itemPositions[i][1], itemSize - 4, itemSize - 4);
				painter.drawRect(itemPositions[i][0] + 1, itemPositions[i][1] + 1, itemSize - 6, itemSize - 6);
			}
		}
		// Icons and body are pushed down by space, which onUpdate can raise after the first frame.
		player.drawIcons(painter, point + 26 + space, centerX);
		point = point + (50 + space);
		player.drawBodyLayers(painter, centerX, point, true);
		MainCanvas.drawScene(painter);
		if (items != null) {
			for (int i = 0; i < items.size(); ++i) {
				Button btn;
				(btn = (Button) items.get(i)).draw(painter, btn.posX, btn.posY);
			}
		}
		super.drawOverlay(painter);
		// The popup appears only after onUpdate has waited and set its position.
		if (showDetails && selectedItem != null) {
			InfoPanel.drawUnit(painter, selectedItem, null, (byte) 0, detailX, detailY, selectedItem.cellWidth, selectedItem.cellHeight, false, player, 0);
		}
	}

	public final void onUpdate() {
		// delay counts update calls since the selection changed, and the popup opens on the tenth.
		// It is centred under the slot and kept 8 px inside the screen.
		if (selectedItem != null && !showDetails) {
			++delay;
			if (delay >= 10) {
				showDetails = true;
				Item item;
				int x = itemPositions[selectedOption][0] + itemSize / 2;
				int y = itemPositions[selectedOption][1] + itemSize;
				int cw = 100;
				int ch = 40;
				if ((item = selectedItem) != null) {
					cw = item.cellWidth;
					ch = item.cellHeight;
				}
				// The left bound is applied after the right bound, so on a screen narrower than
				// the popup the left margin wins. Example: slot centre 200 and width 100 give 150.
				// On a 240 px screen, 150 + 100 exceeds 232, so it becomes 132.
				detailX = x - cw / 2;
				if (detailX + cw > GameView.screenWidth - 8) {
					detailX = GameView.screenWidth - cw - 8;
				}
				if (detailX < 8) {
					detailX = 8;
				}
				detailY = y;
				// The bottom bound also leaves room for the bottom bar.
				if (detailY + ch > GameView.screenHeight - MainCanvas.bottomBarHeight - 8) {
					detailY = GameView.screenHeight - MainCanvas.bottomBarHeight - ch - 8;
				}
				if (detailY < 8) {
					detailY = 8;
				}
			}
		}
		// Done once per window. The first live type-0 scene actor with the same name supplies the
		// top and bottom icons, and each present icon adds 15 px. space only grows. Returning on a
		// match skips the superclass update for that frame.
		if (!infoTested) {
			infoTested = true;
			for (int i = 0; i < GameScene.entities.size(); ++i) {
				Actor other;
				if ((other = (Actor) GameScene.entities.get(i)) != null && !other.removed && other.actorType == 0
						&& other.name.compareTo(player.name) == 0) {
					player.bottomIcon = other.bottomIcon;
					player.topIcon = other.topIcon;
					if (player.bottomIcon >= 0) {
						extraHeight += 15;
					}
					if (player.topIcon >= 0) {
						extraHeight += 15;
					}
					if (extraHeight > space) {
						space = extraHeight;
					}
					return;
				}
			}
		}
		super.onUpdate();
	}

	public final void triggerOption() {
		boolean changed = false;
		int prev = selectedOption;
		// From no selection, any direction key first selects slot 0.
		if (selectedOption == -1
				&& (MainCanvas.isKeyGroupHeld(0) || MainCanvas.isKeyGroupHeld(2)
						|| MainCanvas.isKeyGroupHeld(1) || MainCanvas.isKeyGroupHeld(3))) {
			selectedOption = 0;
			MainCanvas.clearKeyDown();
			changed = true;
		}
		// Groups 0 and 2 step by one slot. Groups 1 and 3 step by a row of two and are ignored at
		// the top or bottom row.
		if (MainCanvas.isKeyGroupHeld(0)) {
			selectedOption--;
			MainCanvas.clearKeyGroup(0);
			changed = true;
		} else if (MainCanvas.isKeyGroupHeld(2)) {
			selectedOption++;
			MainCanvas.clearKeyGroup(2);
			changed = true;
		} else if (MainCanvas.isKeyGroupHeld(1)) {
			if (selectedOption >= 2) {
				selectedOption -= 2;
			}
			MainCanvas.clearKeyGroup(1);
			changed = true;
		} else if (MainCanvas.isKeyGroupHeld(3)) {
			if (selectedOption < NumberPadScreen.itemCount - 2) {
				selectedOption += 2;
			}
			MainCanvas.clearKeyGroup(3);
			changed = true;
		}
		if (changed) {
			// Moving onto an empty slot 8 or 9 jumps to the other one if it holds an item. If
			// neither does, the move is undone and the method returns without calling the
			// superclass.
			if (selectedOption == 8) {
				if ((Item) player.chatLog.get(String.valueOf(selectedOption)) == null) {
					if ((Item) player.chatLog.get("9") != null) {
						selectedOption = 9;
					} else {
						selectedOption = prev;
						return;
					}
				}
			} else if (selectedOption == 9 && (Item) player.chatLog.get(String.valueOf(selectedOption)) == null) {
				if ((Item) player.chatLog.get("8") != null) {
					selectedOption = 8;
				} else {
					selectedOption = prev;
					return;
				}
			}
			// Stepping outside the grid, for example group 0 at slot 0 giving -1, drops the
			// selection entirely. Any real change of slot restarts the popup delay.
			if (selectedOption < 0 || selectedOption >= NumberPadScreen.itemCount) {
				selectedOption = -1;
				showDetails = false;
				selectedItem = null;
			} else if (prev != selectedOption) {
				showDetails = false;
				delay = 0;
				selectedItem = (Item) player.chatLog.get(String.valueOf(selectedOption));
			}
		}
		super.triggerOption();
	}

	public final void updateHover() {
		if (items != null) {
			for (int i = 0; i < items.size(); ++i) {
				((Button) items.get(i)).updateInput();
			}
		}
		// A click hits a slot when it lands in an itemSize box starting 2 px above and left of the
		// slot. A hit selects the slot and consumes the click, while a click on no slot clears the
		// selection.
		if (MainCanvas.pointerClicked) {
			boolean reset = true;
			for (int i = 0; i < NumberPadScreen.itemCount; ++i) {
				// Slots 8 and 9 of the shown actor are skipped while empty, since they are not
				// drawn then.
				if ((i == 8 || i == 9) && (Item) player.chatLog.get(String.valueOf(i)) == null) {
					continue;
				}
				if (MainCanvas.isPointerClickedIn(itemPositions[i][0] - 2, itemPositions[i][1] - 2, itemSize, itemSize)) {
					reset = false;
					if (i != selectedOption) {
						selectedOption = i;
						showDetails = false;
						delay = 0;
						selectedItem = (Item) player.chatLog.get(String.valueOf(selectedOption));
					}
					MainCanvas.pointerClicked = false;
					break;
				}
			}
			if (reset) {
				selectedItem = null;
				showDetails = false;
				selectedOption = -1;
			}
		}
		super.updateHover();
	}

	/**
	 * Does the same as clearActiveOffer.
	 */
	public static void clears() {
		activeOffer = null;
	}
}
