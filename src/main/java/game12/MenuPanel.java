/*
 * Lists the entries of the shared Player2.listD, each with an icon, a title and a caption, and
 * opens the chosen entry in a PopupDialog. Key moves and taps set state, and selectRow copies that
 * entry into selectedEntry and loads its title and caption into the two BounceText bars.
 * renderWidgets scrolls the selected row's text sideways by those bars' offsets, which reset
 * advances each frame. activate must run before the list is used, since it builds the scroller and
 * side bar from the list size at that moment.
 */
package game12;

public final class MenuPanel extends ItemSlotPanel {

	
	// 滚动物理
	private ScrollPhysics scroller;
	// 对话项
	private Npc3 selectedEntry;
	// 查看按钮
	public static MenuEntry hoverButton;
	// 名称文字条，说明文字条
	private BounceText nameBar, priceBar;
	// 滚动条
	private ScrollBar sideBar;
	// 可视行数
	private int visibleRows = 0;

	
	// 判断刷新
	public static boolean pendingRefresh = false;
	
	static {
		// Registration and initStatics run once, when the class is loaded.
		Static.regClass(79);
		initStatics();
	}


	// 构造
	public MenuPanel(String title) {
		// Both bars are replaced further down with widths taken from innerWidth.
		this.nameBar = new BounceText(0);
		this.priceBar = new BounceText(0);
		this.sideBar = new ScrollBar();
		this.visibleRows = 0;

		this.label = title;
		this.scroller = new ScrollPhysics();
		this.kind = 4;
		this.anchorX = 32;
		if (ItemSlotPanel.expired) {
			this.anchorX = 36;
		}
		// hoverButton carries action id 0, which onRelease turns into opening the selected entry;
		// the field is static, so each new MenuPanel replaces it.
		MenuPanel.hoverButton = new MenuEntry(GameStrings.displayLabel, 0, this);
		// Bar widths leave room for the icon column and scrollStep; the caption bar is 6 pixels
		// narrower, matching its indent of offset + 20 against offset + 14 for the title.
		this.nameBar = new BounceText(this.innerWidth - (this.scrollStep + 16 + 14));
		this.priceBar = new BounceText(this.innerWidth - (this.scrollStep + 16 + 20));
		// One extra row covers a partly shown row: innerHeight 200 with anchorX 32 gives 200 / 32
		// + 1 = 7.
		this.visibleRows = this.innerHeight / this.anchorX + 1;
	}

	// 激活
	@Override
	public final void activate() {
		// 滚动范围设置
		int contentHeight = Player2.listD.size() * this.anchorX - this.innerHeight + this.scrollStep * 3;
		// The range uses the list size at this call, so scrolling only covers rows added to listD
		// after activate runs again.
		this.scroller = new ScrollPhysics(this.titleX, this.contentY, this.innerWidth, this.innerHeight, contentHeight,
				true);
		// 设置侧边栏
		this.sideBar.setBounds(this.titleX + this.innerWidth + this.scrollStep, this.contentY + this.scrollStep / 2,
				this.innerHeight - (this.scrollStep << 1));
		// 触摸设备控制
		if (MainCanvas.isTouchMode()) {
			this.state = 0;
			// In touch mode the first entry is selected at once and its icon bound to the centre
			// key; an empty list clears that binding.
			if (Player2.listD.size() > 0) {
				this.selectRow(this.state);
				if (this.selectedEntry != null) {
					this.centreWidget = this.selectedEntry.getIcon();
				}
			} else {
				this.centreWidget = null;
			}
			this.topWidget = this.centreWidget;
		} else {
			this.state = -1;
		}
	}

	// 释放事件时检测
	@Override
	public final void onRelease(int eventId, int param) {
		switch (eventId) {
		case 0:
			if (this.selectedEntry == null) {
				return;
			}
			this.openSelected();
		
			break;
		}
	}

	// 绘制
	public final void renderWidgets(CanvasPainter canvas) {
		MainCanvas.resetPaint(canvas);
		// 设置背景
		InterfaceRenderer.drawLevelBox(canvas, this.titleX, this.contentY, this.innerWidth,
				this.innerHeight - this.scrollStep, (byte) 0, 4);
		// 操作区域确定
		this.setupClip(canvas);
		// 起始y坐标
		int currentY = this.scrollStep << 1;
		// 图标偏移量
		int offset = this.scrollStep + 16;
		// Drawing starts at the first row at or above the view top; row y is 2 * scrollStep +
		// index * anchorX in list coordinates.
		int startIndex = this.scroller.target / this.anchorX;
		int endIndex = startIndex + this.visibleRows;
		// 行
		int row = currentY + this.anchorX * startIndex;

		for (int i = startIndex; i < endIndex; ++i) {
			if (i >= 0 && i < Player2.listD.size()) {
				Npc3 npc3 = (Npc3)Player2.listD.get(i);
				InterfaceRenderer.spareTexture69.drawTexture(npc3.type + 1, offset + 6, row + this.anchorX / 4, 0, 3,
						canvas);
				// 判断是否滚动
				if (!(this.nameBar.visible || this.priceBar.visible) || this.state != i || !Widget.isAnyOn()
						|| this.scroller.target != this.scroller.offset) {
					// Rows are drawn plainly unless this is the selected row, a bar is visible,
					// widgets are on and the scroll has settled with target equal to offset.
					if (npc3.type == 0) {
						Fonts.titleFont.drawText(canvas,
								new StringBuffer(String.valueOf(GameStrings.newQuestLabel))
										.append(npc3.category == 0 ? npc3.getTypeName() : "").toString(),
								offset + 14, row - 2, 0);
					} else {
						Fonts.boldFont.drawText(canvas,
								new StringBuffer(String.valueOf(npc3.name)).append(npc3.getTypeName()).toString(),
								offset + 14, row - 2, 0);
					}
					Fonts.symbolFont.drawText(canvas, npc3.caption, offset + 20,
							row + MainCanvas.lineHeight - 2 - 2, 0);
				} else {
					// Scrolled text is clipped to nameBar.maxWidth and shifted left by each bar's
					// own offset.
					canvas.setClip(offset + 14, row - 2, this.nameBar.maxWidth, this.anchorX);
					if (npc3.type == 0) {
						Fonts.titleFont.drawText(canvas,
								new StringBuffer(String.valueOf(GameStrings.newQuestLabel))
										.append(npc3.category == 0 ? npc3.getTypeName() : "").toString(),
								offset + 14 - this.nameBar.offset, row - 2, 0);
					} else {
						Fonts.boldFont.drawText(canvas,
								new StringBuffer(String.valueOf(npc3.name)).append(npc3.getTypeName()).toString(),
								offset + 14 - this.nameBar.offset, row - 2, 0);
					}
					Fonts.symbolFont.drawText(canvas, npc3.caption, offset + 20 - this.priceBar.offset,
							row + MainCanvas.lineHeight - 2 - 2, 0);
					// setClip replaced the list clip, so setupClip restores it and the scrolled
					// translation for the remaining rows.
					this.setupClip(canvas);
				}
				if (this.state == i && Widget.isAnyOn()) {
					// The cursor moves 0 to 2 pixels left as tickCounter / 2 cycles mod 3.
					canvas.drawRegion(InterfaceRenderer.spareSprite8, 0, 0, 12, 16, 4,
							offset - MainCanvas.tickCounter / 2 % 3, row + 4, 10);
				}
			}
			row += this.anchorX;
		}
		if (Widget.isAnyOn()) {
			super.renderWidgets(canvas);
			// The side bar is drawn only when the list is taller than the view.
			if (this.scroller.maxOffset > 0) {
				this.sideBar.draw(canvas);
			}
		}
	}

	// 操作区域构造
	private void setupClip(CanvasPainter canvas) {
		MainCanvas.resetPaint(canvas);
		canvas.setClip(this.titleX - 1, this.contentY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.scrollStep - 1);
		canvas.translate(this.titleX, this.contentY);
		canvas.translate(0, -this.scroller.target);
	}

	// 重置面板
	@Override
	public final void reset() {
		this.scroller.applyInertia();
		this.sideBar.updateScroll(this.scroller.target, this.scroller.maxOffset);
		this.nameBar.update();
		final BounceText priceBar = this.priceBar;
		// nameBar advances in its own update, while priceBar is stepped here: after 10 ticks its
		// offset grows by step each frame, and once it reaches extra, or whenever the bar is
		// hidden, offset and tick return to 0 so the scroll restarts.
		if (priceBar.visible) {
			++priceBar.tick;
			if (priceBar.tick > 10) {
				priceBar.offset += priceBar.step;
			}
			if (priceBar.offset < priceBar.extra) {
				return;
			}
		}
		priceBar.offset = 0;
		priceBar.tick = 0;
	}

	// 按键检测
	@Override
	public final void handleKeyPrimary() {
		boolean flag = false;
		if (MainCanvas.isKeyHeld(1)) {
			--this.state;
			MainCanvas.consumeKey(1);
			flag = true;
		} else if (MainCanvas.isKeyHeld(3)) {
			++this.state;
			MainCanvas.consumeKey(3);
			flag = true;
		}
		if (MainCanvas.isKeyHeld(0) || MainCanvas.isKeyHeld(2)) {
			Widget.setCurrentValue((byte) 0);
			MainCanvas.consumeKey(0);
			MainCanvas.consumeKey(2);
		}
		if (flag) {
			this.state = InterfaceRenderer.clampValue(this.state, Player2.listD.size() - 1, false);
			this.selectRow(this.state);
			if (this.selectedEntry != null) {
				this.centreWidget = this.selectedEntry.getIcon();
				this.topWidget = this.centreWidget;
			}
			if (MainCanvas.isTouchMode()) {
				// Puts the row just below the view centre: state 4 with anchorX 32 and innerHeight
				// 200 gives 5 * 32 - 100 = 60.
				this.scroller.setOffset((this.state + 1) * this.anchorX - this.innerHeight / 2);
			}
		}
		super.handleKeyPrimary();
	}

	// 触屏更新
	@Override
	public final void tickWidgets() {
		this.scroller.updateVertical();
		if (MainCanvas.pointerClicked && Player2.listD.size() > 0) {
			if (MainCanvas.isPointerInArea(this.titleX, this.contentY, this.innerWidth, this.innerHeight)) {
				// Taps map to rows as (pointerY - contentY + target) / anchorX, and only indexes
				// inside the list are acted on.
				int line = (MainCanvas.pointerY - this.contentY + this.scroller.target) / this.anchorX;
				if (line >= 0 && line < Player2.listD.size()) {
					// Tapping the selected row opens it; tapping another row only selects it.
					if (line == this.state) {
						this.openSelected();
					} else {
						this.state = line;
					}
					this.selectRow(this.state);
					this.centreWidget = this.selectedEntry.getIcon();
				}
				MainCanvas.pointerClicked = false;
			}
		}
		super.tickWidgets();
	}

	// 对话项
	private void selectRow(int index) {
		// index must be a position in listD; activate checks the size first, key moves clamp it
		// and taps check it.
		this.selectedEntry = (Npc3)Player2.listD.get(index);
		if (this.selectedEntry != null) {
			String caption = new StringBuffer(String.valueOf(this.selectedEntry.name))
					.append(this.selectedEntry.getTypeName()).toString();
			if (this.selectedEntry.type == 0) {
				// Type 0 entries show the new-quest label instead of the name, plus the type name for category 0.
				caption = new StringBuffer(String.valueOf(GameStrings.newQuestLabel))
						.append(this.selectedEntry.category == 0 ? this.selectedEntry.getTypeName() : "").toString();
			}
			// These are the title and caption that renderWidgets scrolls for the selected row.
			this.nameBar.show(caption, Fonts.bodyFont);
			this.priceBar.show(this.selectedEntry.caption, Fonts.FontRenderer);
		}
	}

	// 选择的对话项打开
	private void openSelected() {
		PopupDialog npcDialog = new PopupDialog();
		npcDialog.showNpc(this.selectedEntry, false);
		MainCanvas.showPopup(npcDialog);
	}

	// 重置某些参数
	public static void resetPending() {
		pendingRefresh = false;
	}

	// 初始化自定义静态参数
	public static void initStatics() {
		Loader.addValue(70);
		resetPending();
	}

	// 重置某些参数
	public static void clearState() {
		// Drops the static button shared by all instances together with the pending flag.
		MenuPanel.hoverButton = null;
		MenuPanel.pendingRefresh = false;
	}
}
