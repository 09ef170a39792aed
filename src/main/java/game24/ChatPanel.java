/*
 * A tabbed chat overlay in which each tab is a MenuEntry2 holding chat lines, kept in vecTabChat,
 * with tabActive as the selected index and itemtabActive as the selected tab object; selectTab
 * keeps those two in step. Incoming text goes through addTabWithOffset, which finds a tab by exact
 * title or creates one, appends the prefixed line and posts a one-line preview as a type 2
 * SocialEntry. Two ScrollPhysics bodies drive the display: tabSlide scrolls the header strip
 * sideways and chatSlide scrolls the lines vertically, its range set by setScrollBar from the line
 * count. Inactive tabs are drawn half as wide as the active one. Drawing, pointer hit-testing and
 * key scrolling all rely on that layout and on the geometry the constructor derives from the panel
 * size.
 */
package game24;

public class ChatPanel extends MenuScreen
{

	public final void setMode()
	{
		Game.mode = 2;
	}

	/**
	 * Before the parent screen's openFrom runs, oversized histories are cut back and the active
	 * tab is reselected.
	 */
	public final void openFrom(MenuScreen screen)
	{
		// trim long chat histories down to their last 30 lines
		for(int i = 0; i < vecTabChat.size(); i++)
		{
			MenuEntry2 tab;
			// Tabs of kind 3 and 5 are never trimmed. Others are trimmed only after passing 40
			// items, and then down to 30, so the cut happens in batches. With 45 items, i1 = 15
			// lines are removed from the front and the newest 30 stay.
			if((tab = (MenuEntry2)vecTabChat.get(i)).kind != 3 && tab.kind != 5 && tab.items.size() > 40)
			{
				int i1 = tab.items.size() - 30;
				for(int i2 = 0; i2 < i1; i2++)
					tab.items.removeAt(0);

			}
		}

		// selectTab reloads itemtabActive and rebuilds chatSlide for the trimmed line count.
		selectTab(tabActive);
		super.openFrom(screen);
	}

	/**
	 * Dispatches widget actions by code. Case 0, and case 2 on the first tab, both activate
	 * btnSendChat, which the constructor builds with action code 1.
	 */
	public void onDrag(int action, int arg)
	{
		switch(action)
		{
		default:
			break;

		case 1:
			// Action 1 returns to the parent screen, opened over its own parent, or to the game
			// scene when there is no parent.
			if(parent != null)
			{
				parent.openFrom(parent.parent);
				return;
			}
			Game.scene.activate();
			return;

		case 2:
			if(tabActive == 0)
			{
				btnSendChat.activate();
				return;
			}
			// On any tab but the first, action 2 removes the active tab. The index is then passed
			// through clampIndex against the new last index and the tab is reselected, so
			// itemtabActive no longer refers to the removed tab.
			if(tabActive >= 0 && tabActive < vecTabChat.size())
				vecTabChat.removeAt(tabActive);
			tabActive = InterfaceDrawer.clampIndex(tabActive, vecTabChat.size() - 1, false);
			selectTab(tabActive);
			if(vecTabChat.size() == 1 && !Game.compactLayout)
				btnBackChat.label = GameTexts.closeLabel;
			break;

		case 0:
			btnSendChat.activate();
			return;

		case 3:
			// Action 3 submits a message under the session player's name, and only for tabs that
			// have an owner label.
			if(itemtabActive != null && itemtabActive.ownerLabel != null)
				itemtabActive.submitMessage(GameScene.session.playerName);
			break;
		}
	}

	public void drawWidgets(Painter g)
	{
		// The parent is painted first, so this panel appears layered over it.
		if(parent != null)
			parent.drawWidgets(g);
		Game.drawBackground(g);
		InfoPanel.drawFrame(g, panelPosX, panelPosY, panelWidth, panelHeight);
		InterfaceDrawer.drawSlotFrame(g, contentPosX - offsetX, contentPosY - offsetX, contentWidth + (offsetX << 1), contentHeight + (offsetX << 1), (byte)0, 4);
		g.setClip(panelPosX + panelOffsetY / 2, panelPosY, panelWidth - panelOffsetY, panelOffsetY + (offsetX << 1));
		// The tab strip is shifted left by the tab scroll position. Inactive tabs take tabWidth/2
		// and the active one takes tabWidth. With tabWidth 60, tabActive 1 and three tabs, the
		// tabs start at contentPosX, contentPosX+30 (the active one, 60 wide) and contentPosX+90.
		g.translate(-tabSlide.targetOffset, 0);
		// tabs left of the active one
		int i = contentPosX;
		for(int j = 0; j < tabActive && j < vecTabChat.size(); j++)
		{
			MenuEntry2 tab = (MenuEntry2)vecTabChat.get(j);
			int style = 2;
			// A tab with a pending notice blinks, using style 1 for four frames out of every
			// eight. pendingAction shifts the phase of each tab.
			if(tab.hasPendingNotice && (tab.pendingAction + Game.frameCounter) % 8 < 4)
				style = 1;
			InterfaceDrawer.drawSlotFrame(g, i, panelPosY + panelOffsetY / 10 + offsetX / 2, tabWidth / 2, (panelOffsetY / 5) << 2, (byte)1, style);
			Fonts.textFont.draw(g, tab.shortTitle, i + 2, panelPosY + panelOffsetY / 10 + offsetX / 2 + 2, 0);
			i += tabWidth / 2;
		}

		// tabs right of the active one
		for(int k = vecTabChat.size() - 1; k > tabActive && (k < vecTabChat.size() && k >= 0); k--)
		{
			MenuEntry2 tab = (MenuEntry2)vecTabChat.get(k);
			int style = 2;
			if(tab.hasPendingNotice && (tab.pendingAction + Game.frameCounter) % 8 < 4)
				style = 1;
			InterfaceDrawer.drawSlotFrame(g, contentPosX + tabWidth / 2 + k * (tabWidth / 2), panelPosY + panelOffsetY / 10 + offsetX / 2, tabWidth / 2 + 1, (panelOffsetY / 5) << 2, (byte)1, style);
			Fonts.textFont.draw(g, tab.shortTitle, contentPosX + tabWidth / 2 + k * (tabWidth / 2) + 4, panelPosY + panelOffsetY / 10 + offsetX / 2 + 2, 0);
		}

		if(itemtabActive != null)
		{
			InterfaceDrawer.drawSlotFrame(g, contentPosX + tabWidth / 2 * tabActive, panelPosY + panelOffsetY / 10 + offsetX / 2, tabWidth, (panelOffsetY / 5) << 2, (byte)1, 4);
			int textShift = 0;
			if(tabActive == 0)
			{
				Game.updateIconState();
				textShift = 9;
				int icon = Game.iconIndex;
				// Icon 3 is skipped in normal mode because it is the icon used when iconMode is
				// not 0. So iconIndex 3 draws icon 4.
				if(Game.iconIndex >= 3)
					icon = Game.iconIndex + 1;
				MapScreen.iconSet.drawIcon(Game.iconMode == 0 ? icon : 3, contentPosX + tabWidth / 2 * tabActive + 9, panelPosY + panelOffsetY / 10 + offsetX / 2 + 2 + 5, 0, 3, g);
			}
			// On the first tab the title moves 9 pixels right to make room for the icon drawn
			// before it.
			Fonts.titleFont.draw(g, itemtabActive.abbreviatedTitle, contentPosX + tabWidth / 2 * tabActive + tabWidth / 2 + textShift, panelPosY + panelOffsetY / 10 + offsetX / 2 + 2, 2);
			Game.drawBackground(g);
			if(itemtabActive.ownerLabel != null)
				itemtabActive.ownerLabel.drawWidgets(g);
			// The line area loses the owner label's width from its height when a label is present.
			// Without a label it gains offsetX instead.
			g.setClip(contentPosX - offsetX, contentPosY - offsetX, contentWidth + (offsetX << 1), contentHeight - (itemtabActive.ownerLabel != null ? itemtabActive.ownerLabel.width : -offsetX) + 2);
			g.translate(0, -chatSlide.targetOffset);
			// only draw the lines visible in the scrolled view
			startLineIndex = chatSlide.targetOffset / Game.rowHeight - 2;
			if(startLineIndex < 0)
				startLineIndex = 0;
			// With rowHeight 12 and a scroll of 120, startLineIndex is 8 and lines up to
			// 8+lineCount are drawn. The two lines before the view and the +2 in lineCount cover
			// rows that are only partly visible. Indices outside the item list are skipped.
			endLineIndex = startLineIndex + lineCount;
			for(int i2 = startLineIndex; i2 <= endLineIndex; i2++)
			{
				if(i2 >= itemtabActive.items.size() || i2 < 0)
					continue;
				ChatEntry chatentry = (ChatEntry)itemtabActive.items.get(i2);
				// Each line's font is chosen by its entry kind.
				InterfaceDrawer.getFont(chatentry.kind).draw(g, chatentry.name, contentPosX, contentPosY + i2 * Game.rowHeight, 0);
			}

		}
		super.drawWidgets(g);
		// The scroll indicator is drawn only when the lines are taller than the view.
		if(itemtabActive != null && chatSlide.maxOffset > 0)
			itemtabActive.actionList.drawAnimated(g);
	}

	/**
	 * The parent is advanced first, then both scroll bodies are stepped, and the chat position and
	 * range are handed to the tab's action list.
	 */
	public void reset()
	{
		if(parent != null)
			parent.reset();
		tabSlide.step();
		chatSlide.step();
		if(itemtabActive != null)
			itemtabActive.actionList.handleMouse(chatSlide.targetOffset, chatSlide.maxOffset);
		if(itemtabActive.ownerLabel != null)
			itemtabActive.ownerLabel.reset();
		super.reset();
	}

	public void activateSlot()
	{
		int i = tabActive;
		// Only one key is handled per call because of the else-if chain. Keys 4 and 6 move between
		// tabs. Keys 2 and 8 scroll one row, clamped to the range 0..maxOffset.
		if(Game.keyStates[4])
		{
			Game.consumeKey(4);
			if(tabActive > 0)
				tabActive--;
		} else
		if(Game.keyStates[6])
		{
			Game.consumeKey(6);
			if(tabActive < vecTabChat.size() - 1)
				tabActive++;
		} else
		if(Game.keyStates[2])
		{
			Game.consumeKey(2);
			chatSlide.offset -= Game.rowHeight;
			if(chatSlide.offset < 0)
				chatSlide.offset = 0;
		} else
		if(Game.keyStates[8])
		{
			Game.consumeKey(8);
			chatSlide.offset += Game.rowHeight;
			if(chatSlide.offset > chatSlide.maxOffset)
				chatSlide.offset = chatSlide.maxOffset;
		}
		if(i != tabActive)
		{
			selectTab(tabActive);
			// Centres the new active tab in the panel. With the default geometry (panelPosX 7 on a
			// 240-wide screen, contentPosX 36, tabWidth 60) and tabActive 3, the offset is
			// 36+90+30-(7+112) = 37.
			tabSlide.setOffset(contentPosX + tabActive * tabWidth / 2 + tabWidth / 2 - (panelPosX + panelWidth / 2));
		}
		// After the base handling, key 5 and, in compact layout only, keys 12 and 13 trigger the
		// fire, left and right soft widgets. Each key is cleared and consumed before its widget
		// activates, so the press is not handled twice.
		super.activateSlot();
		// hotkeys for the fire and soft-key widgets
		if(Game.isKeyPressed(5))
		{
			if(fireWidget != null)
			{
				Game.clearKey(5);
				Game.consumeKey(5);
				fireWidget.activate();
				return;
			}
		} else
		if(Game.compactLayout && Game.isKeyPressed(12))
		{
			if(leftSoftWidget != null)
			{
				Game.clearKey(12);
				Game.consumeKey(12);
				leftSoftWidget.activate();
				return;
			}
		} else
		if(Game.compactLayout && Game.isKeyPressed(13) && rightSoftWidget != null)
		{
			Game.clearKey(13);
			Game.consumeKey(13);
			rightSoftWidget.activate();
		}
	}

	/**
	 * Runs only the base screen's key handling and skips the tab and scroll keys above. ChatWindow
	 * uses this after doing its own tab switching.
	 */
	public final void processKeys()
	{
		super.activateSlot();
	}

	public void drawArrows()
	{
		tabSlide.updateY();
		chatSlide.updateX();
		if(Game.isMouseOver(panelPosX + panelOffsetY / 2, panelPosY, panelWidth - panelOffsetY, panelOffsetY + (offsetX << 1)))
		{
			// map the pointer position to a tab; the active tab is twice as wide
			int i;
			// Maps the pointer to a half-width slot. Any slot past the active tab is decremented
			// because the active tab spans two slots. With tabWidth 60 and tabActive 1, an x of
			// 100 gives slot 3, which becomes tab 2, while 70 gives slot 2, which becomes tab 1.
			// Hovering alone selects a tab.
			if((i = (tabSlide.targetOffset + Game.mouseX - contentPosX) / (tabWidth / 2)) > tabActive)
				i--;
			if(i >= 0 && i < vecTabChat.size() && i != tabActive)
				selectTab(i);
		}
		if(itemtabActive.ownerLabel != null)
			itemtabActive.ownerLabel.drawArrows();
		super.drawArrows();
	}

	public final void scroll(int i)
	{
		if(itemtabActive.ownerLabel != null)
			itemtabActive.ownerLabel.scroll(i);
		super.scroll(i);
	}

	/**
	 * Mode 0 rebuilds the chat scroll and jumps to the newest line. Mode 1 keeps the existing
	 * body, updates its range for the current line count, and moves by `lines` added rows as
	 * decided below. The view height excludes the owner label.
	 */
	public final void setScrollBar(int lines, byte mode)
	{
		int viewHeight = contentHeight;
		if(itemtabActive.ownerLabel != null)
			viewHeight -= itemtabActive.ownerLabel.width;
		if(itemtabActive != null)
		{
			if(mode == 1)
			{
				// 0: stick to bottom, 1: keep position, 2: scroll by the added lines
				int oldOffset = chatSlide.offset, scrollState;
				// An offset of 0 or maxOffset follows the newest line. An offset more than one
				// content height above the bottom keeps its place, because the reader is in older
				// history. Anything nearer the bottom shifts with the new lines. With maxOffset
				// 300 and contentHeight 140, an offset of 100 stays put, while 200 with 2 new
				// lines of 12 moves to 224.
				if(oldOffset == 0 || oldOffset == chatSlide.maxOffset)
					scrollState = 0;
				else
				if(oldOffset < chatSlide.maxOffset - contentHeight)
					scrollState = 1;
				else
					scrollState = 2;
				if(chatSlide == null)
				{
					chatSlide = new ScrollPhysics(contentPosX, contentPosY, contentWidth, viewHeight, itemtabActive.items.size() * Game.rowHeight - viewHeight, true);
				} else
				{
					chatSlide.maxOffset = itemtabActive.items.size() * Game.rowHeight - viewHeight;
					if(chatSlide.maxOffset < 0)
						chatSlide.maxOffset = 0;
				}
				if(scrollState == 0)
					chatSlide.setOffset(chatSlide.maxOffset);
				else
				if(scrollState == 1)
				{
					chatSlide.setOffset(oldOffset);
					// Setting targetOffset as well as the offset places the view at once, without
					// an animated scroll.
					chatSlide.targetOffset = oldOffset;
				} else
				{
					chatSlide.setOffset(oldOffset + lines * Game.rowHeight);
				}
			} else
			if(mode == 0)
			{
				chatSlide = new ScrollPhysics(contentPosX, contentPosY, contentWidth, viewHeight, itemtabActive.items.size() * Game.rowHeight - viewHeight, true);
				chatSlide.setOffset(chatSlide.maxOffset);
				chatSlide.targetOffset = chatSlide.maxOffset;
			}
		}
	}

	public final void addOrSelectTab(String title, String prefix, String message)
	{
		// When isAllowed(2, title) is true, the message is added only if a tab with that exact
		// title already exists. Otherwise it is always added. In both cases the tab is not
		// selected.
		if(SpamOptionsScreen.isAllowed(2, title))
		{
			for(int i = 0; i < vecTabChat.size(); i++)
				if(((MenuEntry2)vecTabChat.get(i)).title.compareTo(title) == 0)
				{
					addTab(title, prefix, message, (byte) 0, false);
					return;
				}

		} else
		{
			addTab(title, prefix, message, (byte) 0, false);
		}
	}

	public final void addTab(String title, String prefix, String message, byte type, boolean select)
	{
		// An offset of -1 is passed to MenuEntry2.addItems.
		addTabWithOffset(title, prefix, message, type, select, -1);
	}

	public final void addTabWithOffset(String title, String prefix, String message, byte type, boolean select, int offset)
	{
		// A null message is ignored. An empty message still finds or creates the tab but adds no
		// line and posts no preview.
		if(message == null)
			return;
		if(message.length() > 0)
		{
			String lines[];
			// The preview is the first line of the message wrapped to cardWidth-50, with "..."
			// added when the message wraps onto more lines. selectTab later marks the matching
			// type 2 social entry inactive.
			String preview = (lines = Fonts.textFont.wrapText(message, CardListPanel.cardWidth - 50))[0];
			if(lines.length > 1)
				preview = new StringBuffer(String.valueOf(preview)).append("...").toString();
			SocialEntry.addOrUpdate(-1, (byte) 2, title, preview, 0, 0);
		}
		for(int j = 0; j < vecTabChat.size(); j++)
		{
			MenuEntry2 tab;
			// Tabs are matched by exact title, and the first match wins. When select is set, only
			// the index changes here; itemtabActive follows on the next selectTab.
			if((tab = (MenuEntry2)vecTabChat.get(j)).title.compareTo(title) == 0)
			{
				if(select)
					tabActive = j;
				if(message.length() > 0)
					tab.addItems(new StringBuffer(String.valueOf(prefix)).append(message).toString(), title, offset);
				return;
			}
		}

		MenuEntry2 newTab = new MenuEntry2(title, type);
		if(message.length() > 0)
			newTab.addItems(new StringBuffer(String.valueOf(prefix)).append(message).toString(), title, offset);
		vecTabChat.add(newTab);
		if(select)
			tabActive = vecTabChat.size() - 1;
		if(!Game.compactLayout)
			btnBackChat.label = GameTexts.closeLabel;
		int k;
		// The strip width counts the active tab twice: (n+1) half-widths. With 6 tabs of width 60
		// and contentWidth 167, the range becomes 210-167 = 43. The range is only ever raised
		// here.
		if((k = (vecTabChat.size() + 1) * tabWidth / 2 - contentWidth) > 0)
			tabSlide.maxOffset = k;
	}

	/**
	 * tabActive is stored even when i is out of range, but itemtabActive and the rest change only
	 * for a valid index.
	 */
	public void selectTab(int i)
	{
		tabActive = i;
		if(tabActive >= 0 && tabActive < vecTabChat.size())
		{
			itemtabActive = (MenuEntry2)vecTabChat.get(tabActive);
			if(Game.social != null && Game.social.entries != null)
			{
				for(int j = 0; j < Game.social.entries.size(); j++)
				{
					SocialEntry socialentry;
					if((socialentry = (SocialEntry)Game.social.entries.get(j)).name.compareTo(itemtabActive.title) == 0 && socialentry.type == 2)
					{
						socialentry.active = false;
						break;
					}
				}

			}
			itemtabActive.hasPendingNotice = false;
			setScrollBar(0, (byte) 0);
			// When Game.canSwitchTab() allows it, a tab with an owner label exposes that label's
			// widget on the right (not in compact layout) and btnCloseChat in the centre. Other
			// tabs clear both slots.
			if(Game.canSwitchTab() && itemtabActive != null)
				if(itemtabActive.ownerLabel != null)
				{
					if(!Game.compactLayout)
						rightWidget = itemtabActive.ownerLabel.ownerWidget;
					itemtabActive.ownerLabel.setActive(true);
					centerWidget = btnCloseChat;
				} else
				{
					rightWidget = null;
					centerWidget = null;
				}
			// Opening the system tab empties Player.logText.
			if(itemtabActive.title.compareTo(GameTexts.systemLabel) == 0)
				Player.logText = "";
		}
	}

	public final void createTabScroll()
	{
		// Uses the same (n+1) half-width formula as addTabWithOffset, but here the result is not
		// clamped at zero.
		tabSlide = new ScrollPhysics(panelPosX, panelPosY, contentWidth, panelOffsetY + (offsetX << 1), (vecTabChat.size() + 1) * tabWidth / 2 - contentWidth, true);
	}

	/**
	 * The panel is 225x194, clamped to the screen and to the space above the footer, and centred.
	 * In non-compact layout it is raised by half the footer. With offsetX 5 and a 24-pixel header,
	 * the content area is 225-48-10 = 167 wide and 194-24-15 = 155 tall.
	 */
	public ChatPanel()
	{
		panelWidth = 225;
		panelHeight = 194;
		offsetX = 5;
		vecTabChat = new ObjectList((byte) 0);
		tabActive = 0;
		if(panelWidth > GameScreen.screenWidth)
			panelWidth = GameScreen.screenWidth;
		if(panelHeight > GameScreen.screenHeight - Game.footerHeight - 10)
			panelHeight = GameScreen.screenHeight - Game.footerHeight - 10;
		panelPosX = GameScreen.centerX - panelWidth / 2;
		if(Game.compactLayout)
			panelPosY = GameScreen.centerY - panelHeight / 2;
		else
			panelPosY = GameScreen.centerY - panelHeight / 2 - Game.footerHeight / 2;
		panelOffsetY = 24;
		contentPosX = panelPosX + panelOffsetY + offsetX;
		contentPosY = panelPosY + panelOffsetY + offsetX;
		contentHeight = panelHeight - panelOffsetY - offsetX - (offsetX << 1);
		contentWidth = panelWidth - (panelOffsetY << 1) - (offsetX << 1);
		// lineCount is the number of whole rows that fit in the view plus two, to cover rows cut
		// at the top and bottom.
		lineCount = contentHeight / Game.rowHeight + 2;
		chatSlide = new ScrollPhysics();
		tabSlide = new ScrollPhysics();
		tabWidth = 60;
		btnBackChat = new ActionButton(GameTexts.closeLabel, 0, this);
		if(Game.compactLayout)
			btnBackChat.setLabel(panelPosX + panelWidth - panelOffsetY / 2, panelPosY + panelOffsetY / 10 + offsetX / 2 + 2 * (panelOffsetY / 5), InfoPanel.skinLeft, "");
		else
			btnBackChat = InterfaceDrawer.placeWidget(btnBackChat, 1);
		leftWidget = btnBackChat;
		// The back button also serves as the left soft-key widget used in compact layout.
		leftSoftWidget = leftWidget;
		btnSendChat = new ActionButton(new StringBuffer(String.valueOf(GameTexts.closeLabel)).append(" ").append(GameTexts.chatTalkLabel).toString(), 1, this);
		new ActionButton(new StringBuffer(String.valueOf(GameTexts.closeLabel)).append(" ").append(GameTexts.thisItemLabel).toString(), 2, this);
		btnCloseChat = new ActionButton(GameTexts.chatLabel, 3, this);
	}

	/**
	 * Tabs of type MenuEntry2, in the order they appear in the strip.
	 */
	public ObjectList vecTabChat;
	public int tabActive;
	public int panelPosX;
	public int panelPosY;
	public int panelWidth;
	public int panelHeight;
	public int offsetX;
	public int contentPosX;
	public int contentPosY;
	public int contentWidth;
	public int contentHeight;
	public int panelOffsetY;
	public int lineCount;
	public int tabWidth;
	/**
	 * Tab found at tabActive by the last selectTab with a valid index.
	 */
	public MenuEntry2 itemtabActive;
	private int startLineIndex;
	private int endLineIndex;
	private ScrollPhysics chatSlide;
	private ScrollPhysics tabSlide;
	private ActionButton btnBackChat;
	private ActionButton btnSendChat;
	private ActionButton btnCloseChat;
}
