package game19;

/**
 * Base list dialog over Contact entries. Subclasses supply drawEntry, prepare, onSelect, onConfirm
 * and onEntryClicked.
 */
public class ListDialog extends ButtonLayout {
   public String message = "";
   public int listHeight = 0;
   public ObjectList buttons = new ObjectList();
   public DragScroller scrollArea;
   public Contact selectedEntry;
   private int highlightTimer = 0;
   public int padding = 5;
   public int selectedRow = 0;
   public int focusIndex;
   public ObjectList entries;
   public String title = "";
   public Button confirmButton;
   public Button closeButton;
   public Button selectButton;
   public Button cancelButton;
   public Button helpButton;
   public Button backButton;
   public Button actionButton;
   public int cursorY;
   public boolean animating = false;
   public boolean pressPending = false;

   public ListDialog(byte var1, ObjectList var2, String var3, int var4, int var5) {
      super(var1);
      this.entries = var2;
      this.message = GameStrings.emptyFriendListMessage;
      this.title = var3;
      this.width = MainCanvas.screenWidth - 30;
      this.spacing = 34;
      // Width is the screen width less 30, capped at the requested width. Height is capped so the
      // dialog fits below the top bar.
      if(this.width > var4) {
         this.width = var4;
      }

      this.height = var5;
      if(this.height > MainCanvas.screenHeight - GameMain.topBarHeight) {
         this.height = MainCanvas.screenHeight - GameMain.topBarHeight;
      }

      this.originX = MainCanvas.centerX - this.width / 2;
      this.originY = MainCanvas.centerY - this.height / 2;
      this.listHeight = this.height - GameMain.topBarHeight - 10 - Button.defaultHeight;
      this.confirmButton = new Button(GameStrings.functionsLabel, 0, 0, this);
      this.closeButton = new Button(GameStrings.closeLabel, 2, 0, this);
      this.backButton = new Button(GameStrings.transferLabel, -1, 0, this);
      this.actionButton = new Button(GameStrings.menuLabel, 100, 0, this);
      this.buttons.clear();
      this.buttons.add(this.confirmButton);
      // With a pointer, the close button sits at the right of the title bar and is drawn through
      // firstButton. Without one, it joins the bottom button row.
      if(GameMain.hasPointer) {
         this.closeButton.setLayout(this.originX + 20 + this.width - 40, this.originY + GameMain.topBarHeight / 2 - 2 + 8, HudScreen.fontRegular, "");
         this.firstButton = this.closeButton;
      } else {
         this.buttons.add(this.closeButton);
      }

      this.focusIndex = 0;
      this.scrollArea = new DragScroller();
      this.layoutButtonsAt(0, this.buttons);
      // These buttons are not added to buttons, so they are neither laid out nor drawn here. They
      // are only offered through choice menus.
      this.selectButton = new Button(GameStrings.selectLabel, 4, 0, this);
      this.cancelButton = new Button(GameStrings.cancelLabel, 5, 0, this);
      this.helpButton = new Button(GameStrings.helpLabel, 6, 0, this);
      this.primaryButton = this.closeButton;
      this.tertiaryButton = this.actionButton;
      this.secondaryButton = this.confirmButton;
   }

   /**
    * Ids -1, 4, 5 and 6 act on the selected entry and do nothing when none is selected. Id 2
    * returns to the previous screen, or reinitialises the HUD when there is none.
    */
   public void onRelease(int var1, int var2) {
      switch(var1) {
      case -1:
         if(this.selectedEntry != null) {
            PacketSender2.getInstance().sendInt(this.selectedEntry.key);
            return;
         }
         break;
      case 0:
         this.onConfirm();
         return;
      case 1:
         this.onSelect();
         return;
      case 2:
         if(this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
            return;
         }

         GameMain.hud.initResources();
         return;
      case 4:
         if(this.selectedEntry != null) {
            GameView.sendChatText(this.selectedEntry.name);
            return;
         }
         break;
      case 5:
         if(this.selectedEntry != null) {
            GameMain.loginScreen.openWithDetails(this.selectedEntry.name, "", "", (byte)0, true);
            GameMain.loginScreen.enterFrom(GameMain.hud);
            return;
         }
         break;
      case 6:
         if(this.selectedEntry != null) {
            PacketSender2.getInstance().sendByteInt((byte)0, this.selectedEntry.key);
            return;
         }
         break;
      case 100:
         this.onSelect();
      default:
         return;
      }

   }

   public void rebuildScrollArea() {
      // This uses the same range formula as the list height. With spacing 34, 6 entries,
      // listHeight 150 and padding 5, it gives 204 − 150 + 10 = 64.
      int var1 = this.entries.size() * this.spacing - this.listHeight + (this.padding << 1);
      this.scrollArea = new DragScroller(this.originX, this.originY + GameMain.topBarHeight, this.width, this.listHeight, var1, true);
   }

   public final void enterFrom(MenuScreen var1) {
      super.enterFrom(var1);
      // prepare runs before refreshSelection, so entries filled there count toward the scroll
      // range and selection bounds.
      this.prepare();
      this.refreshSelection();
   }

   public void prepare() {
   }

   public void drawPanel(ScreenGraphics var1) {
      if(this.previous != null) {
         this.previous.drawPanel(var1);
      }

      // While the login screen is the main screen, only the previous screen is drawn.
      if(GameMain.mainScreen == GameMain.loginScreen) {
         return;
      }

      GameMain.prepareGraphics(var1);
      this.drawTitle(var1);
      var1.setClip(this.originX, this.originY + GameMain.topBarHeight + this.padding, this.width, this.listHeight - this.padding);
      var1.translate(0, -this.scrollArea.target);
      int var2 = this.originX + 30;
      int var3 = this.originY + GameMain.topBarHeight + 10;
      if(this.animating) {
         // The animation frame advances once every 6 frames. For example, frameCounter 40 shows
         // frame 6 modulo frameCount.
         DialogWidget.animation.drawFrame(GameMain.frameCounter / 6 % DialogWidget.animation.frameCount, this.originX + this.width / 2, var3 + this.spacing, 0, 3, var1);
      } else if(this.entries.size() == 0) {
         Fonts.fontRenderer.drawText(var1, this.message, this.originX + this.width / 2, this.originY + this.height / 2, 2);
      } else {
         // The highlight is always shown with virtual keys. With a pointer, it shows only while
         // highlightTimer runs after a tap.
         if(this.selectedRow >= 0 && (GameMain.usesVirtualKeys() || this.highlightTimer > 0)) {
            this.drawHighlight(var1, var2, var3 - 2, this.width - 40);
         }

         for(int var4 = 0; var4 < this.entries.size(); ++var4) {
            this.drawEntry(var1, (Contact)this.entries.get(var4), var2, var3, var4, this.width - 60);
            var3 += this.spacing;
         }
      }

      GameMain.prepareGraphics(var1);
      if(this.buttons != null) {
         for(var2 = 0; var2 < this.buttons.size(); ++var2) {
            Button var5;
            (var5 = (Button)this.buttons.get(var2)).drawAt(var1, var5.posX, var5.posY);
         }
      }

      if(this.firstButton != null) {
         this.firstButton.drawAt(var1, this.firstButton.posX, this.firstButton.posY);
      }

   }

   public void drawTitle(ScreenGraphics var1) {
      this.drawBackground(var1, this.originX, this.originY, this.width, this.height);
      var1.setColor(-805042);
      var1.fillRoundRect(this.originX + 20, this.originY + GameMain.topBarHeight / 2 - 2, this.width - 40, 16);
      Fonts.titleFont.drawText(var1, this.title, this.originX + this.width / 2, this.originY + GameMain.topBarHeight / 2, 2);
   }

   public void drawHighlight(ScreenGraphics var1, int var2, int var3, int var4) {
      var2 -= 10;
      var1.setColor(-4147789);
      // The highlight sits at the selected row's offset, starting 10 pixels left of the row text
      // plus half the padding.
      var1.fillRect(var2 + this.padding / 2, var3 + this.selectedRow * this.spacing, var4 - this.padding / 2, this.spacing);
   }

   public void drawEntry(ScreenGraphics var1, Contact var2, int var3, int var4, int var5, int var6) {
   }

   public void reset() {
      this.scrollArea.applyMomentum();
      if(this.previous != null) {
         this.previous.reset();
      }

      // The tap highlight counts down only while no overlay is shown. A tap sets it to 5, so it
      // lasts about 5 reset calls.
      if(!GameMain.activeMenu.active && GameMain.overlay == null && this.highlightTimer > 0) {
         --this.highlightTimer;
      }

   }

   public void activateSlot() {
      if(this.buttons != null) {
         int var1 = this.buttons.size();
         if(GameMain.usesVirtualKeys() && var1 > 0) {
            int var2 = this.focusIndex;
            if(GameMain.isActionDown(0)) {
               --this.focusIndex;
               GameMain.clearAction(0);
            } else if(GameMain.isActionDown(2)) {
               ++this.focusIndex;
               GameMain.clearAction(2);
            }

            this.focusIndex = UiRenderer.clampIndex(this.focusIndex, var1 - 1, false);
            if(var2 != this.focusIndex && GameMain.usesVirtualKeys()) {
               for(var2 = 0; var2 < var1; ++var2) {
                  Button var3 = (Button)this.buttons.get(var2);
                  if(var2 == this.focusIndex) {
                     var3.hovered = true;
                  } else {
                     var3.hovered = false;
                  }
               }
            }
         }
      }

      boolean var4 = false;
      if(GameMain.isActionDown(1)) {
         --this.selectedRow;
         GameMain.clearAction(1);
         var4 = true;
      } else if(GameMain.isActionDown(3)) {
         ++this.selectedRow;
         GameMain.clearAction(3);
         var4 = true;
      }

      if(var4) {
         this.selectedRow = UiRenderer.clampIndex(this.selectedRow, this.entries.size() - 1, false);
         // This centres the chosen row. For example, row 2 with listHeight 150 gives 3 × 34 − 75 =
         // 27.
         this.scrollArea.setPosition((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
      }

      if(GameMain.keyPressed[5]) {
         GameMain.clearKey(5);
         if(this.buttons != null && this.focusIndex < this.buttons.size()) {
            ((Button)this.buttons.get(this.focusIndex)).activate();
         }
      }

      this.handleInput();
   }

   public void updateSlots() {
      this.scrollArea.updateY();
      super.updateSlots();
      if(this.buttons != null) {
         for(int var1 = 0; var1 < this.buttons.size(); ++var1) {
            ((Button)this.buttons.get(var1)).updateInput();
         }
      }

      if(GameMain.pointerReleased && this.entries.size() > 0 && GameMain.isPointerInside(this.originX, this.originY + GameMain.topBarHeight, this.width, this.listHeight)) {
         // The release is consumed here so no other handler reacts to the same tap.
         GameMain.pointerReleased = false;
         // map the pointer position to a list row
         int var2;
         // The row index is the pointer offset into the list plus the scroll, divided by spacing.
         // For example, (150 − 60 + 20) / 34 = 3.
         if((var2 = (GameMain.pointerY - (this.originY + GameMain.topBarHeight) + this.scrollArea.target) / this.spacing) >= 0 && var2 < this.entries.size()) {
            if(this.pressPending) {
               // When pressPending is set, a tap within 15 pixels of the entry's right edge calls
               // onEntryClicked instead of selecting. Row 0 is excluded.
               if(GameMain.pointerX < this.originX + 30 + (this.width - 60) + 15 && GameMain.pointerX > this.originX + 30 + (this.width - 60) - 15 && var2 > 0) {
                  this.onEntryClicked((Contact)this.entries.get(var2));
                  return;
               }

               this.selectedRow = var2;
               this.onSelect();
               this.highlightTimer = 5;
               return;
            }

            this.selectedRow = var2;
            this.onSelect();
            this.highlightTimer = 5;
         }
      }

   }

   public final void refreshSelection() {
      this.rebuildScrollArea();
      // Without a pointer, an empty list gets row −1 so no highlight is drawn. A row left past the
      // end is reset to 0.
      if(!GameMain.hasPointer) {
         if(this.entries.size() == 0) {
            this.selectedRow = -1;
         }

         if(this.selectedRow >= this.entries.size()) {
            this.selectedRow = 0;
         }
      }

   }

   /**
    * This only sets the clip from cursorY and the scroll shift. Callers draw afterwards.
    */
   public final void drawCursor(ScreenGraphics var1) {
      GameMain.prepareGraphics(var1);
      var1.setClip(this.originX, this.originY + this.cursorY - 1, this.width, this.listHeight - this.padding);
      var1.translate(0, -this.scrollArea.target);
   }

   public void onSelect() {
   }

   public void onConfirm() {
   }

   public void onEntryClicked(Contact var1) {
   }
}
