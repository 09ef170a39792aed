/*
 * Builds a settings panel where the player picks an auto-attack mode, switches each qualifying
 * owned item on or off, and flips one extra flag, then writes these choices into Hero2 statics.
 * init collects the items and sizes and centers the panel. onUpdate runs each frame: it slides the
 * panel, sends keys through triggerOption and moveSelection, and sends taps through updateHover.
 * Both paths edit the same fields. cursorRow picks the row: 0 is the mode, 1 is the item grid, 2
 * is the flag and 3 is the Done button. Done sends code 9 to onClick, which commits everything and
 * calls Account.applySettings.
 */
package game11;

public final class OptionsScreen extends MessagePanel2 {
 private int rowHeight8;
 /**
  * Index into GameText.skillAutoOptions. Index 0 commits as defaultMode 1, index 1 as mode 2, and
  * any other index as -1.
  */
 private int selectedOption;
 /**
  * Holds 0 or 1 and is committed to Hero2.hungerEnabled.
  */
 private int optionToggle;
 /**
  * Shared by all instances. Each entry is {itemId, flag}, where flag 1 means enabled and 0
  * disabled. It is null until init finds an item and again after clears.
  */
 public static short[][] enabledItems;
 private int labelOffsetX;
 private int iconOffsetX;
 /**
  * Keyboard cursor into enabledItems, used only while cursorRow is 1.
  */
 private int selectedItem;
 private Button confirmButton;
		 
 static {
		Static.regClass(2);
		cinitclone();
    }

	public OptionsScreen() {
		this.selectedOption = 0;
		this.optionToggle = 0;
		this.selectedItem = 0;
	}

    /**
     * Acts only on code 9, which is the code init gives confirmButton.
     */
    public final void onClick(int code, int arg) {
     switch (code) {
      case 9:
       this.closing = true;
       // autoMode is switched only when it holds the other of modes 1 and 2, so any other autoMode
       // value is kept. The last option sets both fields to -1.
       if (selectedOption == 0) {
        Hero2.defaultMode = 1;
        if (Hero2.autoMode == 2)
         Hero2.autoMode = 1;
       }
       else if (this.selectedOption == 1) {
        Hero2.defaultMode = 2;
        if (Hero2.autoMode == 1)
         Hero2.autoMode = 2;
       }
       else {
        Hero2.defaultMode = -1;
        Hero2.autoMode = -1;
       }
       // autoTarget becomes 1 if at least one item is still enabled, else 0. It is left unchanged
       // when there is no list.
       if (enabledItems != null) {
        Hero2.autoTarget = 0;
        short[][] dy = enabledItems;
        for (int i = 0; i < dy.length; ++i)
         if (dy[i][1] == 1)
          Hero2.autoTarget = 1;
       }
       Hero2.hungerEnabled = (byte)this.optionToggle;
       // Called after every Hero2 field above is written, so it sees the full set of choices.
       Account.applySettings();
       break;
     }
    }

    public final void init() {
     this.font = Fonts.defaultFont;
     this.reset();
     // The only widget is the Done button, so widget index 0 is that button.
     this.widgets = new ObjectList();
     this.confirmButton = new Button(GameText.doneLabel, 9, this);
     this.widgets.add(confirmButton);
     // Width is the screen width capped at 180: a 240-pixel screen gives 180, and a 160-pixel
     // screen gives 160.
     this.panelWidth2 = GameView.screenWidth;
     if (this.panelWidth2 > 180)
      this.panelWidth2 = 180;
     this.maxPanelWidth = this.panelWidth2;
     // panelWidth starts at 5 while maxPanelWidth keeps the full width. draw uses panelWidth for
     // the border and the clip.
     this.panelWidth = 5;
     this.rowHeight8 = 28;
     this.itemSpacing = 24;
     this.panelHeight = 160;
     int count = 0;
     short[] ids = new short[10];
     // Keeps the ids of items with slotIndex >= 0 and kind 2, in a buffer of ten.
     for (int j = 0; j < Hero2.shopItems.size(); ++j) {
      Item3 c1;
      if ((c1 = (Item3)Hero2.shopItems.get(j)).slotIndex >= 0 && c1.kind == 2) {
       ids[count] = c1.itemId;
       ++count;
      }
     }
     if (count > 0) {
      enabledItems = new short[count][];
      for (int j = 0; j < enabledItems.length; ++j) {
       enabledItems[j] = new short[2];
       enabledItems[j][0] = ids[j];
       // Every item starts enabled, so each init replaces earlier on/off choices.
       enabledItems[j][1] = 1;
      }
     }
     // More than three items take a second row of the three-wide grid, which adds 28 to the height
     // of 160.
     if (count > 3)
      this.panelHeight += this.rowHeight8;
     this.panelX = GameView.centerX - this.panelWidth2 / 2;
     this.panelY = GameView.centerY - this.panelHeight / 2 - 5;
     this.selectedItem = 0;
     // Reverses the mapping in onClick, so reopening shows the stored mode.
     this.selectedOption = Hero2.defaultMode == 1 ? 0 : Hero2.defaultMode == 2 ? 1 : GameText.skillAutoOptions.length - 1;
     this.optionToggle = Hero2.hungerEnabled;
     // Label widths become the x offsets where each row's value starts.
     this.labelOffsetX = font.stringWidth(GameText.attackLabel);
     this.iconOffsetX = font.stringWidth(GameText.supportStatLabel);
     this.layoutButtons(-2, false);
    }

    public final void draw(Painter c1) {
     MainCanvas.drawScene(c1);
     int y = this.panelY;
     int x = panelX + 15;
     InterfaceDrawer.drawPanelBorder(c1, GameView.centerX - this.panelWidth / 2, y, this.panelWidth, this.panelHeight, 0);
     // Clipping to the current panelWidth hides content outside the width reached so far.
     c1.setClip(GameView.centerX - this.panelWidth / 2, 0, this.panelWidth, GameView.screenHeight);
     y += 12;
     c1.setColor(-805042);
     c1.fillRoundRect(this.panelX + 10, y, this.panelWidth2 - 20, 16);
     y += 3;
     InterfaceDrawer.drawOutlinedText(c1, GameText.settingsLabel, this.panelX + this.panelWidth2 / 2, y, 2, 6, 5);
     int rows;
     // rows counts grid rows beyond the first: 1–3 items give 0, 4–6 give 1, and 7 gives 2.
     if (enabledItems == null)
      rows = 0;
     else
      rows = (enabledItems.length - 1) / 3;
     int rowY = y + this.rowHeight8;
     // The highlight for row 1 covers every grid row, and row 2 moves down by the extra rows. For
     // example, with rows=1 and cursorRow 2, hy = rowY - 8 + 3*28.
     if (MainCanvas.canShowTouchUi() && cursorRow < 3) {
      int h = this.rowHeight8;
      int hy = rowY - this.rowHeight8 / 4 - 1 + cursorRow * this.rowHeight8;
      if (cursorRow == 1)
       h = this.rowHeight8 * (rows + 1);
      if (cursorRow == 2)
       hy = rowY - this.rowHeight8 / 4 - 1 + (this.cursorRow + rows) * this.rowHeight8;
      drawBox(c1, panelX, hy, this.panelWidth2, h);
     }
     Fonts.labelFont.drawString(c1, GameText.attackLabel, x, rowY, 0);
     InterfaceDrawer.drawText(c1, new StringBuffer(" ").append(GameText.skillAutoOptions[this.selectedOption]).toString(), x + this.labelOffsetX, rowY);
     int rowY2 = rowY + this.rowHeight8;
     Fonts.labelFont.drawString(c1, GameText.supportStatLabel, x, rowY2, 0);
     if (enabledItems != null) {
      for (int i = 0; i < enabledItems.length; ++i) {
       Item c2 = Item3.findById(enabledItems[i][0]);
       // Columns step by itemSpacing+8 (32 pixels) and rows by 28. Item 4 lands in column 1 of the
       // second row.
       int ix = x + this.iconOffsetX + this.itemSpacing / 2 + (this.itemSpacing + 8) * (i % 3);
       int iy = rowY2 + this.itemSpacing / 4 + i / 3 * this.rowHeight8;
       if (cursorRow == 1 && selectedItem == i) {
        c1.setColor(-1);
        c1.drawRect(ix - this.rowHeight8 / 2 - 1, iy - this.rowHeight8 / 2 - 1, this.rowHeight8 + 1, this.rowHeight8);
        c1.setColor(0);
        c1.drawRect(ix - this.rowHeight8 / 2, iy - this.rowHeight8 / 2, this.rowHeight8 - 2 + 1, this.rowHeight8 - 2);
       }
       Item3.drawIcon(c1, ix, iy, c2.id, c2.hidden);
       // Disabled items get an overlay frame drawn over their icon.
       if (enabledItems[i][1] == 0)
        InterfaceDrawer.cachedFontQ.drawFrame(0, ix, iy, 0, 3, c1);
      }
     } else
      Fonts.FontRenderer.drawString(c1, new StringBuffer(" ").append(GameText.noSupportSkillMessage).toString(), x + this.iconOffsetX, rowY2, 0);
     // bottomY sits below the last grid row, so the flag row moves down as items are added.
     int bottomY = rowY2 + rowHeight8 * (rows + 1);
     c1.drawLine(InterfaceDrawer.starIcon, x + 5, bottomY + 5, 3);
     if (this.optionToggle == 1)
      InterfaceDrawer.cachedFontG.drawFrame(2, x + 5, bottomY + 5, 0, 3, c1);
     Fonts.labelFont.drawString(c1, GameText.autoReviveItemLabel, x + 15, bottomY, 0);
     this.drawNotice(c1);
     if (this.widgets != null)
      for (int i = 0; i < this.widgets.size(); ++i) {
       Button c2 = (Button)this.widgets.get(i);
       c2.draw(c1, c2.posX, c2.posY);
      }
    }

    public final void drawBox(Painter c1, int x, int y, int w, int h) {
     c1.setColor(-2458);
     // The fill is inset by margin on both sides.
     c1.fillRect(x + this.margin, y, w - (this.margin << 1), h);
    }

    public final void onUpdate() {
     this.tickNotice();
     // While closing, the panel only slides out and takes no input.
     if (this.closing) {
      this.slideOut();
      return;
     }
     this.slideIn();
     // Key handling runs only when canShowTouchUi is true, but updateHover always runs.
     if (MainCanvas.canShowTouchUi())
      this.triggerOption();
     this.updateHover();
     if (MainCanvas.canShowTouchUi()) {
      if (this.cursorRow == 3) {
       this.confirmButton.hovered = true;
       return;
      }
      this.confirmButton.hovered = false;
     }
    }

    /**
     * Groups 1 and 3 move cursorRow within 0..3, and groups 0 and 2 step the value in the current
     * row. Key 5 acts on the row. Each handled key is cleared so that one press acts once.
     */
    public final void triggerOption() {
     if (MainCanvas.isKeyGroupHeld(1)) {
      if (this.cursorRow > 0)
       --this.cursorRow;
      MainCanvas.clearKeyGroup(1);
     } else if (MainCanvas.isKeyGroupHeld(3)) {
      if (this.cursorRow < 3)
       ++this.cursorRow;
      MainCanvas.clearKeyGroup(3);
     } else if (MainCanvas.isKeyGroupHeld(0)){
      this.moveSelection(-1);
      MainCanvas.clearKeyGroup(0);
     } else if (MainCanvas.isKeyGroupHeld(2)) {
      this.moveSelection(1);
      MainCanvas.clearKeyGroup(2);
     } else if (MainCanvas.keyDown[5]) {
      MainCanvas.releaseKeyDown(5);
      if (this.cursorRow == 1) {
       if (enabledItems != null) {
        if (enabledItems[this.selectedItem][1] == 0) {
         enabledItems[this.selectedItem][1] = 1;
        } else {
         enabledItems[this.selectedItem][1] = 0;
        }
        Item c1;
        if ((c1 = Item3.findById(enabledItems[this.selectedItem][0])) != null)
         this.setNotice(new StringBuffer().append(GameText.attackAutoOptions[3 + enabledItems[this.selectedItem][1]]).append(c1.baseName).toString());
       }
      } else if (this.cursorRow == 3 && this.widgets != null && listIndex < this.widgets.size())
       ((Button)this.widgets.get(listIndex)).activate();
     }
     // Runs after whichever branch was taken, even when no key was handled.
     this.updateNavigation();
    }
    
    /**
     * The mode and the item index are clamped at their ends, not wrapped. Row 2 flips the flag
     * whatever the sign of delta.
     */
    private void moveSelection(int delta) {
        if (cursorRow == 0) {
            selectedOption += delta;
            if (selectedOption < 0) {
                selectedOption = 0;
            }
            if (selectedOption >= GameText.skillAutoOptions.length) {
                this.selectedOption = GameText.skillAutoOptions.length - 1;
            }
            String s;
            Item c1;
            s = GameText.attackAutoOptions[selectedOption];
            // The notice for mode 1 appends the name of the first shop item.
            if (selectedOption == 1 && (c1 = (Item3)Hero2.shopItems.get(0)) != null) {
                s = new StringBuffer().append(s).append(c1.baseName).toString();
            }
            setNotice(s);
        } else if (cursorRow == 1) {
            if (enabledItems != null) {
                selectedItem += delta;
                if (selectedItem < 0) {
                    selectedItem = 0;
                }
                if (selectedItem >= enabledItems.length) {
                	selectedItem = enabledItems.length - 1;
                }
            }
        } else if (cursorRow == 2) {
            if (optionToggle == 0) {
                optionToggle = 1;
            } else {
                optionToggle = 0;
            }
            setNotice(GameText.useReviveItemMessage);
        }
    }

    /**
     * There are three stacked hit areas: the mode row at rowY, which is panelY + 33 when
     * itemSpacing is 24, then the grid of height h2, then the flag row.
     */
    public final void updateHover() {
     int y = panelY;
     int x = panelX + 15;
     int rowY = y + (15 + itemSpacing - itemSpacing / 4);
     if (MainCanvas.pointerClicked) {
      if (MainCanvas.isPointerAt(x + 10, rowY, panelWidth2, rowHeight8)) {
       // A tap cycles the mode forward and wraps past the last option to 0, unlike the clamped
       // keys.
       ++selectedOption;
       if (selectedOption >= GameText.skillAutoOptions.length)
       	selectedOption = 0;
       String s = GameText.attackAutoOptions[selectedOption];
       // Clearing pointerClicked stops the later checks and super.updateHover from handling the
       // same tap.
       MainCanvas.pointerClicked = false;
       Item c1;
       if (selectedOption == 1 && (c1 = (Item3)Hero2.shopItems.get(0)) != null)
        s = new StringBuffer().append(s).append(c1.baseName).toString();
       this.setNotice(s);
      }
      int rows;
      if (enabledItems == null)
       rows = 0;
      else
       rows = (enabledItems.length - 1) / 3;
      int h2 = (rows + 1) * rowHeight8;
      if (MainCanvas.isPointerAt(x + 10, rowY + rowHeight8, panelWidth2, h2) && enabledItems != null) {
       if (enabledItems != null) {
        for (int i = 0; i < enabledItems.length; ++i) {
         // Each icon's hit box is 36 wide and 28 tall, laid out in the same three-column grid as
         // in draw.
         if (MainCanvas.isPointerAt(x + iconOffsetX + (itemSpacing + 8) * (i % 3) - 4, rowY + rowHeight8 - itemSpacing / 4 + i / 3 * rowHeight8, rowHeight8 + 8, rowHeight8)) {
          if (enabledItems[i][1] == 0) {
           enabledItems[i][1] = 1;
          } else {
           enabledItems[i][1] = 0;
          }
          Item c1;
          if ((c1 = Item3.findById(enabledItems[i][0])) != null)
           this.setNotice(new StringBuffer().append(GameText.attackAutoOptions[3 + enabledItems[i][1]]).append(c1.baseName).toString());
         }
        }
       }
       // Any tap inside the grid area is consumed, even when it hits no icon.
       MainCanvas.pointerClicked = false;
      }
      if (MainCanvas.isPointerAt(x, rowY + rowHeight8 + h2, panelWidth2, rowHeight8)) {
       if (optionToggle == 0) {
        optionToggle = 1;
       } else {
        optionToggle = 0;
       }
       setNotice(GameText.useReviveItemMessage);
       MainCanvas.pointerClicked = false;
      }
     }
     // Runs after this screen's own rows, which clear pointerClicked when they take a tap.
     super.updateHover();
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        IntList.add(100);
        initStatic();
    }

 /**
  * Drops the shared item list. draw then shows the no-item message until an init finds a
  * qualifying item.
  */
 public static void clears() {
  enabledItems = null;
 }
}
