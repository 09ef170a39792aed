/*
 * Shows a four-tab social panel over the session's EntityTemplate, sized to the screen, with a tab
 * strip, the active tab's content and one header button. The constructor computes the shared
 * layout, builds the four tab panels with identical content bounds and binds their item lists to
 * the template. Keyboard input (activateSlot) and mouse clicks on the strip (drawArrows) both
 * switch tabs through selectTab, which sets activeTab and rebuilds the child buttons. Static
 * helpers search or edit GameScene.session.template.primaryList. The static needsRedraw flag is
 * raised by markDirty and cleared by clearRedrawFlag or clears.
 */
package game24;

public final class TabbedPanel extends ChatPanel
{
	/**
	 * Static, so every instance shares it; each constructor replaces it, and clears() sets it to
	 * null.
	 */
	private static ActionButton headerWidget;
	private EntityTemplate session;
	public ListPanel statsTab;
	public ShopList chatTab;
	public ClanInfoPanel equipTab;
	public MessageBox2 mapTab;
	public static boolean needsRedraw;
	/**
	 * After rebuildChildren this holds only headerWidget; drawWidgets draws it and drawArrows
	 * updates it each frame.
	 */
	private ObjectList children;

	static {
		Static.regClass(98);
		cinitclone();
	}

	public static void clearRedrawFlag() { needsRedraw = false; }

	public static void cinitclone() {
		IntegerRegistry.register(132);
		clearRedrawFlag();
	}

	public TabbedPanel(EntityTemplate template) {
		this.children = new ObjectList();
		this.session = template;
		super.w = 240;
		super.h = 220;
		super.selectedTab = 0;
		// The panel starts at 240x220 and shrinks to fit; the height keeps Game.bottomHeight plus
		// 10 pixels free below.
		if(super.w > GameScreen.screenWidth) {
			super.w = GameScreen.screenWidth;
		}

		if(super.h > GameScreen.screenHeight - Game.bottomHeight - 10) {
			super.h = GameScreen.screenHeight - Game.bottomHeight - 10;
		}

		super.x = GameScreen.centerX - super.w / 2;
		// Compact layout centres the panel vertically; otherwise it is lifted by half of
		// bottomHeight.
		if(Game.compactLayout) {
			super.y = GameScreen.centerY - super.h / 2;
		} else {
			super.y = GameScreen.centerY - super.h / 2 - Game.bottomHeight / 2;
		}

		super.headerHeight = 24;
		super.contentX = super.x + super.headerHeight + super.padding;
		super.contentY = super.y + super.headerHeight + super.padding;
		super.contentHeight = super.h - super.headerHeight - super.padding - (super.padding << 1);
		super.contentWidth = super.w - (super.headerHeight << 1) - (super.padding << 1);
		// The strip holds four tabs, so the content width plus both paddings is split in four;
		// e.g. with w clamped to 230 and padding 4: contentWidth = 230-48-8 = 174, tabWidth =
		// 182/4 = 45, snapped contentWidth = 180-8 = 172.
		super.tabWidth = (super.contentWidth + (super.padding << 1)) / 4;
		// snap the content width to a whole number of tab widths
		super.contentWidth = (super.tabWidth << 2) - (super.padding << 1);
		// Two rows beyond those that fit fully in contentHeight.
		super.visibleRows = super.contentHeight / Game.rowHeight + 2;
		this.statsTab = new ListPanel(GameTexts.chatLabel);
		this.statsTab.setBounds(super.contentX, super.contentY, super.contentWidth, super.contentHeight, super.padding, super.visibleRows);
		// Insertion order fixes each tab's index, which drawWidgets uses for strip position and
		// icon choice.
		this.tabs.clear();
		this.tabs.add(this.statsTab);
		this.chatTab = new ShopList(GameTexts.brothersLabel);
		this.chatTab.setBounds(super.contentX, super.contentY, super.contentWidth, super.contentHeight, super.padding, super.visibleRows);
		this.tabs.add(this.chatTab);
		this.equipTab = new ClanInfoPanel(GameTexts.infoLabel, GameScene.session.template);
		this.equipTab.setBounds(super.contentX, super.contentY, super.contentWidth, super.contentHeight, super.padding, super.visibleRows);
		this.tabs.add(this.equipTab);
		this.mapTab = new MessageBox2(GameTexts.infoLabel);
		this.mapTab.setBounds(super.contentX, super.contentY, super.contentWidth, super.contentHeight, super.padding, super.visibleRows);
		this.tabs.add(this.mapTab);
		this.tabs.size();
		this.tabs.size();
		super.selectedTab = 0;
		// The id 5 matches the only action onDrag handles.
		headerWidget = new ActionButton(GameTexts.closeLabel, 5, this);
		if(Game.compactLayout) {
			headerWidget.setLabel(super.x + super.w - 13, super.y + 13, InfoPanel.skinLeft, "");
		} else {
			headerWidget = InterfaceDrawer.placeWidget(headerWidget, 2);
			this.activeWidget = headerWidget;
		}

		this.rebuildChildren();
		// Tab contents come from the template passed in, assigned after the tabs are built.
		this.chatTab.items = this.session.primaryList;
		this.equipTab.player = this.session;
		this.statsTab.items = this.session.secondaryList;
		this.mapTab.items = this.session.tertiaryList;
		this.parentWidget = headerWidget;
	}

	public final void onDrag(int action, int unused) {
		switch(action) {
		case 5:
			Game.chatInput.updateInput();
			break;
		default:
			break;
		}
	}

	public final void drawWidgets(Painter painter) {
		if(this.parent != null) {
			this.parent.drawWidgets(painter);
		}

		Game.drawOverlay(painter);
		InfoPanel.drawFrame(painter, super.x, super.y, super.w, super.h);
		// Draw order: parent first, then frame and content slot, then the tab strip under a clip,
		// then the active tab, then child buttons unless a dialog is open.
		InterfaceDrawer.drawSlotFrame(painter, super.contentX - super.padding, super.contentY - super.padding, super.contentWidth + (super.padding << 1) - 1, super.contentHeight + (super.padding << 1), (byte)0, 4);
		painter.setClip(super.x + super.headerHeight / 2, super.y, super.w - super.headerHeight, super.headerHeight + (super.padding << 1));

		int i;
		for(i = 0; i < this.tabs.size(); ++i) {
			MenuEntry2 tab = (MenuEntry2)this.tabs.get(i);
			int selected = 0;
			if(i == super.selectedTab) {
				selected = 1;
			}

			// Each tab is two 25x19 sprite pieces, the second drawn with transform 2 at the tab's
			// right end; the source row is 19 pixels lower when selected.
			painter.drawRegion(InterfaceDrawer.tabSprite, 0, selected * 19, 25, 19, 0, super.contentX - super.padding + i * super.tabWidth, super.y + super.headerHeight - 18, 0);
			painter.drawRegion(InterfaceDrawer.tabSprite, 0, selected * 19, 25, 19, 2, super.contentX - super.padding + i * super.tabWidth + super.tabWidth - 25, super.y + super.headerHeight - 18, 0);
			// Icons alternate per tab, so the index is 2i plus selected; tab 2 selected gives icon
			// 5.
			InterfaceDrawer.tabIcons.drawIcon((i << 1) + selected, super.contentX - super.padding + i * super.tabWidth + super.tabWidth / 2, super.y + super.headerHeight / 2 + 3, 0, 3, painter);
			if(tab.hasPendingNotice) {
				painter.drawImage(CardListPanel.badgeImage, super.contentX - super.padding + i * super.tabWidth + 5, super.y + 7, 0);
			}
		}

		Game.drawOverlay(painter);
		if(this.activeTab != null) {
			Game.drawOverlay(painter);
			this.activeTab.drawWidgets(painter);
		}

		if(!Game.isDialogOpen()) {
			for(i = 0; i < this.children.size(); ++i) {
				ActionButton button;
				(button = (ActionButton)this.children.get(i)).drawAt(painter, button.posX, button.posY);
			}

		}
	}

	public final void reset() {
		if(this.parent != null) {
			this.parent.reset();
		}

		if(this.activeTab != null) {
			this.activeTab.reset();
			// Showing the active tab clears its notice badge.
			if(this.activeTab.hasPendingNotice) {
				this.activeTab.hasPendingNotice = false;
			}
		}

		InfoPanel.textBuffer5.clear();
	}

	public final void activateSlot() {
		int previous = super.selectedTab;
		// Key indices 4 and 6 step the selection down or up, held within 0 to tabs.size()-1;
		// selectTab runs only if the index changed.
		if(Game.keyDown[4]) {
			Game.consumeKey(4);
			if(super.selectedTab > 0) {
				--super.selectedTab;
			}
		} else if(Game.keyDown[6]) {
			Game.consumeKey(6);
			if(super.selectedTab < this.tabs.size() - 1) {
				++super.selectedTab;
			}
		}

		if(previous != super.selectedTab) {
			this.selectTab(super.selectedTab);
		}

		if(this.activeTab != null) {
			this.activeTab.activateSlot();
		}

		this.refreshLayout();
		this.refreshState();
	}

	public final void drawArrows() {
		if(this.children != null) {
			for(int i = 0; i < this.children.size(); ++i) {
				((ActionButton)this.children.get(i)).updateInput();
			}
		}

		if(this.activeTab != null) {
			this.activeTab.drawArrows();
		}

		// The hit area spans the whole strip; the click is consumed even when no tab index
		// results.
		if(Game.mouseClicked && Game.isInArea(super.contentX - super.padding, super.y + super.headerHeight - 24, super.contentWidth + (super.padding << 1), 28)) {
			int index;
			// The tab is the x offset divided by tabWidth; with tabWidth 48 an offset of 100 picks
			// tab 2.
			if((index = (Game.mouseX - (super.contentX - super.padding)) / super.tabWidth) >= 0 && index < this.tabs.size()) {
				super.selectedTab = index;
				this.selectTab(super.selectedTab);
			}

			Game.mouseClicked = false;
		}
	}

	/**
	 * Switching tabs rebuilds the child buttons and resets the new tab's delay.
	 */
	public final void selectTab(int index) {
		super.selectedTab = index;
		if(index >= 0 && index <= this.tabs.size()) {
			this.activeTab = (MenuEntry2)this.tabs.get(index);
			this.rebuildChildren();
			this.activeTab.resetDelay();
		}
	}

	private void rebuildChildren() {
		this.children.clear();
		this.children.add(headerWidget);
	}

	/**
	 * Returns the first entry whose key equals id; entries with key -1 are skipped, so id -1 finds
	 * nothing.
	 */
	public static SocialEntry findItemById(short id) {
		if(GameScene.session.template == null) {
			return null;
		} else {
			for(int i = 0; i < GameScene.session.template.primaryList.size(); ++i) {
				SocialEntry entry;
				if((entry = (SocialEntry)GameScene.session.template.primaryList.get(i)).key != -1 && entry.key == id) {
					return entry;
				}
			}

			return null;
		}
	}

	/**
	 * Returns the first entry whose name matches exactly, or null when there is no template or no
	 * match.
	 */
	public static SocialEntry findItemByName(String name) {
		if(GameScene.session.template == null) {
			return null;
		} else {
			for(int i = 0; i < GameScene.session.template.primaryList.size(); ++i) {
				SocialEntry entry = (SocialEntry)GameScene.session.template.primaryList.get(i);
				if(name.compareTo(entry.name) == 0) {
					return entry;
				}
			}

			return null;
		}
	}

	/**
	 * Removes only the first matching entry and then stops.
	 */
	public static void removeItemByName(String name) {
		if(GameScene.session.template != null) {
			for(int i = 0; i < GameScene.session.template.primaryList.size(); ++i) {
				if(((SocialEntry)GameScene.session.template.primaryList.get(i)).name.compareTo(name) == 0) {
					GameScene.session.template.primaryList.removeAt(i);
					return;
				}
			}

		}
	}

	/**
	 * Only a tab other than the active one gets a badge, and only while some tab is active; the
	 * redraw flag is set in every case.
	 */
	public final void markDirty(MenuEntry2 tab) {
		if(this.activeTab != null && this.activeTab != tab) {
			tab.hasPendingNotice = true;
		}

		needsRedraw = true;
	}

	/**
	 * Resets the shared static state, dropping the header button.
	 */
	public static void clears() {
		headerWidget = null;
		needsRedraw = false;
	}
}
