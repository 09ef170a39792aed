/*
 * A paged, ranked list dialog built on ListDialog that behaves differently for each kind byte
 * passed in. Next and previous buttons ask the server for an adjacent page by sending the kind
 * with level plus or minus one. Kind 15 makes the list reorderable instead: a position menu swaps
 * timestamp values between entries, and the done button sorts the list and sends it. drawRow,
 * drawRowHighlight and drawTitle supply the row, selection and frame drawing, and onSelectRow and
 * onConfirm build the context menus. One animation counter pair is shared by every animated row
 * icon.
 */
package game20;

public final class LevelSelectPanel extends ListDialog {
	private ActionButton nextLevelButton;
	private ActionButton prevLevelButton;
	private ActionButton confirmButton;
	private ActionButton closeButton;
	private ActionButton removeButton;
	/**
	 * Zero-based page number. drawTitle shows it as level + 1, and the paging actions send it plus
	 * or minus one.
	 */
	private byte level;
	public static LevelSelectPanel instance;
	/**
	 * One frame counter for the whole panel, so every animated world icon in the list steps on the
	 * same frame.
	 */
	private int lastFrameTick = 0;
	private int frameIndex = 0;

	static {
		Static.regClass(119);
		cinitclone();
	}

	/**
	 * Button action ids 12 to 17 are routed through onMouseUp. closeButton carries the sort label
	 * and action 15, which opens the position menu.
	 */
	public LevelSelectPanel(byte kind, ObjectList entryList, String title, byte level) {
		super(kind, entryList, title, 200, 180);
		this.level = level;
		this.nextLevelButton = new ActionButton(GameText.nextPageLabel, 12, this);
		this.prevLevelButton = new ActionButton(GameText.prevPageLabel, 13, this);
		this.confirmButton = new ActionButton(GameText.updateLabel, 14, this);
		this.closeButton = new ActionButton(GameText.sortLabel, 15, this);
		this.removeButton = new ActionButton(GameText.doneLabel, 17, this);
		if (MainCanvas.touchMode) {
			// In touch mode the filter field sits at the upper right of the panel and becomes the
			// right soft key.
			this.filterField.setup(this.originX + 20 + this.width - 34, this.originY - 10, BattlePanel.filterIcon, "");
			this.rightButton = this.filterField;
		}

		// Kind 15 replaces the inherited button row with the filter field, the sort button
		// (outside touch mode only) and the done button, and makes them the center and left keys.
		// Other kinds keep the inherited buttons and lay them out at the bottom margin plus 12.
		if (kind == 15) {
			this.closeButton = PanelRenderer.placeWidget(this.closeButton, (byte) 0);
			this.removeButton = PanelRenderer.placeWidget(this.removeButton, (byte) 1);
			this.centerButton = this.closeButton;
			this.leftButton = this.removeButton;
			this.buttons.clear();
			this.buttons.add(this.filterField);
			if (!MainCanvas.touchMode)
				this.buttons.add(this.closeButton);

			this.buttons.add(this.removeButton);
		} else {
			this.layoutChildrenAt(MainCanvas.bottomMargin + 12, this.buttons);
		}
	}

	/**
	 * Ids 12 to 14 return without reaching ListDialog.onMouseUp. Ids 15 to 17 and unknown ids also
	 * fall through to it.
	 */
	public final void onMouseUp(int actionId, int actionParam) {
		switch (actionId) {
			case 12:
				// Three bytes go out: 3, the kind, and the target page. The byte cast wraps a
				// level of 127 to -128.
				PacketSender2.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.level + 1));
				return;
			case 13:
				PacketSender2.getInstance().sendThreeBytes((byte) 3, this.kind, (byte) (this.level - 1));
				return;
			case 14:
				MainCanvas.panelManager.levelPanel.reloadSprites();
				this.showSprite = true;
				return;
			case 15:
				this.buildLevelList();
				break;
			case 16:
				// swap positions with the entry currently holding the chosen one
				if (this.selected != null) {
					// Worked example: the selected entry is at position 2 and actionParam is 5.
					// Every entry at 5 gets 2, then the selected entry gets 5. If actionParam
					// already equals the old position, nothing changes.
					int oldPosition = this.selected.timestamp;

					for (int index = 0; index < this.entries.size(); ++index) {
						SocialEntry entry;
						if ((entry = (SocialEntry) this.entries.get(index)).timestamp == actionParam) {
							entry.timestamp = oldPosition;
						}
					}

					this.selected.timestamp = actionParam;
				}
				break;
			case 17:
				// The list is reordered by MathUtil.sortList before it is sent. The filter field
				// is then activated.
				MathUtil.sortList(this.entries);
				PacketSender2.getInstance().sendList6(this.entries);
				this.filterField.activate();
				break;
			default:
				break;
		}

		super.onMouseUp(actionId, actionParam);
	}

	/**
	 * Builds one button per entry, labelled with positionLabel and a 1-based number, each carrying
	 * action 16 with the 0-based position as its parameter. With 3 entries, the labels end in 1 to
	 * 3 and the parameters are 0 to 2. Nothing opens without a selection.
	 */
	private void buildLevelList() {
		if (this.selected != null) {
			ObjectList menuItems = new ObjectList();
			int count = this.entries.size();

			for (int position = 0; position < count; ++position) {
				menuItems.add(new ActionButton(
						new StringBuffer(String.valueOf(GameText.positionLabel)).append(position + 1).toString(), 16,
						position, this));
			}

			MainCanvas.sortMenu.show(menuItems, (byte) 2, GameText.sortLabel);
		}
	}

	/**
	 * Kind 15 always opens the position menu. Other kinds open a menu only for entries other than
	 * the local player. That menu holds useButton when pendingState is 1 and cancelButton for kind
	 * 2, and it is skipped when empty.
	 */
	public final void onSelectRow() {
		if (this.entries.size() != 0) {
			this.selected = (SocialEntry) this.entries.get(this.selectedRow);
			if (this.kind == 15) {
				this.buildLevelList();
			} else {
				if (this.selected != null && this.selected.key != WorldScene.localPlayer.id) {
					ObjectList menuItems = new ObjectList();
					if (this.selected.pendingState == 1) {
						menuItems.add(this.useButton);
					}

					String menuTitle;
					if (this.kind == 2) {
						menuTitle = this.selected.name;
						menuItems.add(this.cancelButton);
					} else {
						menuTitle = this.selected.name;
					}

					if (menuItems.size() > 0) {
						MainCanvas.contextMenu.show(menuItems, (byte) 2, menuTitle);
					}
				}

			}
		}
	}

	/**
	 * Nine paged kinds get the next and previous buttons. Kind 2 gets confirm, plus cancel outside
	 * touch mode, and kind 15 gets the sort button. The menu is shown even when it is empty.
	 */
	public final void onConfirm() {
		String menuTitle = GameText.menuLabel;
		ObjectList menuItems = new ObjectList();
		if (this.entries.size() > 0) {
			this.selected = (SocialEntry) this.entries.get(this.selectedRow);
			if (this.selected != null && !MainCanvas.touchMode) {
				menuItems.add(this.useButton);
				menuTitle = this.selected.name;
			}
		}

		if (this.kind != 7 && this.kind != 6 && this.kind != 4 && this.kind != 11 && this.kind != 12
				&& this.kind != 13 && this.kind != 14 && this.kind != 17 && this.kind != 16) {
			if (this.kind == 2) {
				menuItems.add(this.confirmButton);
				if (!MainCanvas.touchMode)
					menuItems.add(this.cancelButton);
			} else if (this.kind == 15) {
				menuItems.add(this.closeButton);
			}
		} else {
			menuItems.add(this.nextLevelButton);
			menuItems.add(this.prevLevelButton);
		}

		MainCanvas.contextMenu.show(menuItems, (byte) 2, menuTitle);
	}

	/**
	 * Each row is two boxes: a 28-wide rank cell and a name cell of width - 92, each with a
	 * one-pixel border in a second colour.
	 */
	public final void drawRow(Painter painter, SocialEntry entry, int x, int y, int row,
			int rowWidth) {
		if (entry != null) {
			painter.setColor(-4942486);
			painter.fillRect(x, y - 1, 28, 29);
			painter.fillRect(x + 32, y - 1, this.width - 32 - 60, 29);
			painter.setColor(-7373732);
			painter.fillRect(x + 1, y, 26, 27);
			painter.fillRect(x + 32 + 1, y, this.width - 34 - 60, 27);
			// Kind 15 shows the 1-based position. Otherwise timestamps 0 to 2 get their own icon
			// frame, 3 to 9 share frame 3, and 10 and up show the 1-based number.
			if (this.kind == 15) {
				Fonts.numberFont.draw(painter, new StringBuffer(String.valueOf(entry.timestamp + 1)).toString(),
						x + 14, y + 8, 2);
			} else {
				SocialEntry rowEntry;
				if ((rowEntry = entry).timestamp < 10) {
					// the icon sheet is loaded on first use; that frame draws no icon
					if (PanelRenderer.rankIcons == null) {
						PanelRenderer.rankIcons = new SpriteFrames(Picture.loadResource("/interface/icontop.png"), 24, 24);
					} else if (rowEntry.timestamp < 3) {
						PanelRenderer.rankIcons.draw(rowEntry.timestamp, x + 14, y + 14, 0, 3, painter);
					} else {
						PanelRenderer.rankIcons.draw(3, x + 14, y + 14, 0, 3, painter);
					}
				} else {
					Fonts.numberFont.draw(painter, new StringBuffer(String.valueOf(rowEntry.timestamp + 1)).toString(),
							x + 14, y + 8, 2);
				}
			}

			x += 32;
			// In wide kinds, icon.ratio is the frame count, and -1 means it is not computed yet. A
			// ratio of 0 or 1 draws the whole image.
			if (isWideType(this.kind)) {
				FrameRef icon;
				if ((icon = Item2.getIconImage(entry.world)) != null && icon.sprite != null) {
					if (icon.ratio == -1) {
						icon.refreshRatio();
					}

					if (icon.ratio <= 1) {
						painter.drawImage(icon.sprite, x + 10, y + 8, 3);
					} else {
						// the last frame is held longer than the others
						int frameDelay;
						// Worked example with a ratio of 4: frames 0 to 2 advance once more than 3
						// ticks have passed, and frame 3 waits more than 15 before wrapping to 0.
						// abs lets a counter that moved backwards still trigger a step.
						if (this.frameIndex >= icon.ratio - 1) {
							frameDelay = 15;
						} else {
							frameDelay = 3;
						}

						if (MathUtil.abs(MainCanvas.frameCounter - this.lastFrameTick) > frameDelay) {
							++this.frameIndex;
							if (this.frameIndex >= icon.ratio) {
								this.frameIndex = 0;
							}

							this.lastFrameTick = MainCanvas.frameCounter;
						}

						// Frames are stacked vertically in square cells of icon.width, so frame n
						// starts at y = n * width.
						painter.drawRegion(icon.sprite, 0, (this.frameIndex % icon.ratio) * icon.width, icon.width, icon.width, 0,
								x + 10, y + 8, 3);
					}
				}

				Fonts.bodyFont.draw(painter, entry.name, x + 10 + 10, y + 2, 0);
				String displayName = entry.displayName;
				Fonts.FontRenderer.draw(painter, displayName, x + 2, y + 1 + MainCanvas.lineHeight, 0);
			} else {
				String name;
				if (this.kind == 15) {
					name = entry.name;
					if (entry.visible) {
						PanelRenderer.drawTextWithOutline(painter, name, x + 31 + 20, y, 2, (byte) 0, (byte) 7);
					} else {
						Fonts.bodyFont.draw(painter, name, x + 30 + 20, y, 2);
					}

					Fonts.FontRenderer.draw(painter, entry.displayName, x + 25 + 25, y + MainCanvas.lineHeight, 2);
				} else {
					name = entry.name;
					PanelRenderer.pendingStateIcons.draw(entry.pendingState, x + 25, y + 5, 0, 3, painter);
					if (entry.visible) {
						PanelRenderer.drawTextWithOutline(painter, name, x + 31, y, 0, (byte) 0, (byte) 7);
					} else {
						Fonts.bodyFont.draw(painter, name, x + 30, y, 0);
					}

					Fonts.FontRenderer.draw(painter, entry.displayName, x + 25, y + MainCanvas.lineHeight, 0);
					Character.drawColorSwatch(painter, entry.colorA, entry.colorB, entry.colorC, x + 10, y + this.gap / 2 + 32, 0);
				}
			}

		}
	}

	/**
	 * The boxes match drawRow's two cells, grown by one pixel, at the selected row's offset of
	 * selectedRow * gap.
	 */
	public final void drawRowHighlight(Painter painter, int x, int y, int highlightWidth) {
		painter.setColor(-4840926);
		painter.fillRect(x, y + this.selectedRow * this.gap, 29, 30);
		painter.fillRect(x + 31, y + this.selectedRow * this.gap, this.width - 32 - 60 + 1, 30);
	}

	public final void drawTitle(Painter painter) {
		// The frame starts 20 px above originY and is 20 px taller, which leaves room for the
		// title.
		PanelRenderer.drawFramedPanel(painter, this.originX, this.originY - 20, this.width, this.height + 20, (byte) 1);
		Fonts.titleFont.draw(painter, this.title, this.originX + this.width / 2, this.originY + MainCanvas.bottomMargin / 2 + 3, 2);
		// Only the paged kinds show a page label.
		if (this.kind != 15) {
			String pageText = new StringBuffer(String.valueOf(GameText.pagePrefix)).append(this.level + 1).toString();
			Fonts.bodyFont.draw(painter, pageText, this.originX + this.width / 2, this.originY + this.height
					- MainCanvas.bottomMargin / 2 - 20, 2);
		}

	}

	/**
	 * True for kinds 6, 11, 12, 13 and 14. All of them are among the paged kinds in onConfirm.
	 */
	public static boolean isWideType(byte kind) {
		boolean wide;
		if (kind != 6 && kind != 11 && kind != 12 && kind != 14 && kind != 13) {
			wide = false;
		} else {
			wide = true;
		}

		return wide;
	}

	public static void initStatics() {
	}

	/**
	 * Runs from the static initializer after Static.regClass.
	 */
	public static void cinitclone() {
		IdRegistry.register(49);
		initStatics();
	}

	/**
	 * Drops the static reference.
	 */
	public static void clears() {
		instance = null;
	}
}
