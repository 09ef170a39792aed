package game19;

/**
 * Popup used both as a scrolling menu (kind 0) and as a message box with a row of buttons (kind
 * 1). Kind 2 uses horizontal dragging and a slide-out dismiss. Scroll state is kept as
 * scrollOffset, the target, and scrollSmooth, the value drawn, which eases toward the target.
 */
public class MenuPopup extends UiRenderer {
   public boolean active;
   public ObjectList items = new ObjectList((byte)0);
   public int selected;
   public int left;
   public int top;
   public int rowHeight;
   public int height;
   public int baseTop;
   private int fontHeight;
   public int scrollOffset;
   public int scrollSmooth;
   private int maxScroll;
   private int bounceAmount;
   private int position;
   public int visibleRows;
   private String title = "";
   private String[] lines;
   public TextBlock textBlock;
   private static boolean enabled;
   private static boolean shown;
   private static byte kind;
   public byte cooldown = 0;
   public MenuItem backItem;
   public int targetId;
   public int imageId;
   private byte imageStyle;
   private byte dismissState = 0;
   private int slideOffset;
   private int textScroll;
   private int stripOffset;
   public int width;
   private int idleFrames;
   private int dragStart;
   private int[] dragHistory = new int[3];
   private boolean dragging;
   private boolean flung;
   private int pendingAction;
   private int velocity;
   private int holdFrames = 2;
   private int springForce;
   private int springVelocity;
   private int padding = 10;

    static {
        Static.regClass(117);
        cinitclone();
    }

    public static void enable() {
      enabled = true;
      shown = true;
   }

   public static void cinitclone() {
      IntRegistry.addValue(23);
      enable();
   }

   /**
    * Builds a fresh back item on every open. It then clears whichever list was last assigned to
    * items, which may be a list a caller passed to an earlier open.
    */
   public final void resetMenu() {
      this.backItem = new MenuItem(GameStrings.closeLabel, 1, this);
      shown = false;
      this.pendingAction = 0;
      this.textBlock = null;
      rightPanel = null;
      this.selected = 0;
      this.items.clear();
      lowerPanel = this.backItem;
   }

   public final void openMenu(ObjectList var1, int var2, String var3) {
      this.resetMenu();
      kind = 0;
      this.title = var3;
      this.position = var2;
      // With a null or empty list only the reset above happens, the popup is made inactive, and no
      // layout is computed.
      active = false;
      if (var1 != null && var1.size() != 0) {
         this.items = var1;
         active = true;
         MenuItem var10;
         // Position -1 lays items out as a horizontal strip of 60-pixel cells; any other position
         // gives a vertical list.
         if (var2 == -1) {
            // items is the caller's list itself, so the back item is appended to that list, and
            // var1.size() below counts it.
            this.items.add(this.backItem);
            this.fontHeight = 0;
            this.rowHeight = 60;
            this.height = 60;

            for(int var7 = 0; var7 < var1.size(); ++var7) {
               var10 = (MenuItem)var1.get(var7);
               // Labels wider than the cell minus 8 pixels of margin are wrapped into lines.
               if (Fonts.tileFont.stringWidth(var10.label) > this.rowHeight - 8) {
                  var10.lines = Fonts.ellipsisFont.wrapLines(var10.label, this.rowHeight - 8);
               }
            }

            // Example: four items plus the back item give 5 * 60 - 1 = 299 pixels, before the
            // clamp to the screen width.
            this.width = var1.size() * this.rowHeight - 1;
            if (this.width > MainCanvas.screenWidth - 2) {
               this.width = MainCanvas.screenWidth - 2;
            }

            this.left = MainCanvas.centerX - this.width / 2;
            if (this.left <= 0) {
               this.left = 1;
            }

            this.top = MainCanvas.screenHeight - this.height - (GameMain.topBarHeight + 1);
            if (GameMain.hasPointer) {
               this.top -= 3;
            }

            this.top += 27;
            this.baseTop = this.top;
            // Example: eight cells on a 240-pixel screen give 480 - 240 = 240 pixels of horizontal
            // scroll.
            this.maxScroll = this.items.size() * this.rowHeight - MainCanvas.screenWidth;
            if (this.maxScroll < 0) {
               this.maxScroll = 0;
            }

            this.scrollOffset = 0;
            this.scrollSmooth = 0;
            this.bounceAmount = 50;
         } else {
            this.rowHeight = GameMain.topBarHeight;
            if (GameMain.hasPointer) {
               this.rowHeight = 32;
            }

            // Three quarters of the screen height in whole rows, minus one. The division by 4 runs
            // first, so a 320-pixel screen with 32-pixel rows gives 240 / 32 = 7, then 6.
            this.visibleRows = MainCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
            this.width = MainCanvas.screenWidth / 3;
            if (this.width < Fonts.labelFont.stringWidth(var3) + 30) {
               this.width = Fonts.labelFont.stringWidth(var3) + 30;
            }

            this.fontHeight = GameMain.topBarHeight;
            // The width is at least 120. Each label adds 30 pixels of padding, and any
            // contentWidth is added on top of that.
            int var9 = 120;

            for(int var8 = 0; var8 < var1.size(); ++var8) {
               var10 = (MenuItem)var1.get(var8);
               int var11;
               if ((var11 = Fonts.labelFont.stringWidth(var10.label) + 30) > var9) {
                  var9 = var11;
               }

               if (var10.contentWidth > 0 && var11 + var10.contentWidth > var9) {
                  var9 = var11 + var10.contentWidth;
               }
            }

            if (this.width < var9) {
               this.width = var9;
            }

            if (this.width > MainCanvas.screenWidth) {
               this.width = MainCanvas.screenWidth;
            }

            this.scrollOffset = 0;
            this.scrollSmooth = 0;
            MenuItem var4 = null;
            // With a pointer the back item is not a row; it becomes a close button in the title
            // bar's right corner. Without a pointer it is the last row.
            if (GameMain.hasPointer) {
               var4 = this.backItem;
            } else {
               this.items.add(this.backItem);
            }

            if (var1.size() > this.visibleRows) {
               // 8 pixels of frame margin. Example: 10 items, 6 visible, 32-pixel rows give height
               // 200 and maxScroll (10 - 6) * 32 = 128.
               this.height = this.visibleRows * this.rowHeight + 8;
               this.maxScroll = (var1.size() - this.visibleRows) * this.rowHeight;
            } else {
               this.height = var1.size() * this.rowHeight + 8;
               this.maxScroll = 0;
            }

            // placeByPosition reads width and height, so both must be final before this call.
            // Setting baseTop to top means no slide-in.
            this.placeByPosition();
            this.baseTop = this.top;
            if (var4 != null) {
               var4.setLayout(this.left + this.width - 11, this.top - this.fontHeight + GameMain.topBarHeight / 2 + 1 + 3, HudScreen.fontRegular, "");
               rightPanel = var4;
            }
         }

         // With virtual keys the first row starts highlighted; -1 means no row is highlighted
         // until a pointer selects one.
         if (GameMain.usesVirtualKeys()) {
            this.selected = 0;
         } else {
            this.selected = -1;
         }

         shown = true;
         this.clearDrag();
         GameMain.setMenu(GameMain.backupMenu);
      }
   }

   public final void openMenuAt(ObjectList var1, int var2, int var3, int var4, String var5) {
      this.resetMenu();
      this.title = var5;
      kind = 0;
      this.targetId = var3;
      this.imageId = var4;
      this.position = var2;
      active = true;
      this.items = new ObjectList();
      this.rowHeight = GameMain.topBarHeight;
      if (GameMain.hasPointer) {
         this.rowHeight = 32;
      }

      this.visibleRows = MainCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
      this.width = MainCanvas.screenWidth / 3;
      this.fontHeight = GameMain.topBarHeight;
      int var8 = 120;
      // The width is at least 120, or the title width plus 45 if that is larger.
      if (120 < Fonts.labelFont.stringWidth(var5) + 45) {
         var8 = Fonts.labelFont.stringWidth(var5) + 45;
      }

      for(int var9 = 0; var9 < var1.size(); ++var9) {
         MenuItem var7;
         (var7 = (MenuItem)var1.get(var9)).actionCode = 2;
         var7.listener = this;
         int var10 = Fonts.labelFont.stringWidth(var7.label) + 30;
         if (var7.icon != null) {
            var10 += var7.icon.width;
         }

         if (var7.marker != null) {
            // A marker adds 20 pixels to the row width.
            var10 += 20;
         }

         if (var10 > var8) {
            var8 = var10;
         }
      }

      this.items = var1;
      MenuItem var6 = null;
      if (GameMain.hasPointer) {
         var6 = this.backItem;
      } else {
         this.items.add(this.backItem);
      }

      this.width = var8;
      if (this.width > MainCanvas.screenWidth) {
         this.width = MainCanvas.screenWidth;
      }

      if (this.items.size() > this.visibleRows) {
         this.height = this.visibleRows * this.rowHeight + 8;
         this.maxScroll = (this.items.size() - this.visibleRows) * this.rowHeight;
      } else {
         this.height = this.items.size() * this.rowHeight + 8;
         this.maxScroll = 0;
      }

      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      this.placeByPosition();
      this.baseTop = this.top;
      if (var6 != null) {
         var6.setLayout(this.left + this.width - 8, this.top - this.fontHeight + GameMain.topBarHeight / 2 + 1 + 3, HudScreen.fontRegular, "");
         rightPanel = var6;
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
      GameMain.setMenu(GameMain.backupMenu);
   }

   /**
    * var5 set skips text wrapping. var7 set makes each button report its own index through code 3.
    */
   public final void openMessage(ObjectList var1, String var2, int var3, byte var4, boolean var5, int var6, boolean var7) {
      this.resetMenu();
      kind = 1;
      this.title = var2;
      this.imageId = var3;
      this.imageStyle = var4;
      this.textScroll = var6;
      if (var1 != null && var1.size() != 0) {
         this.items = var1;
      } else {
         this.items = new ObjectList();
      }

      for(int var8 = 0; var8 < this.items.size(); ++var8) {
         MenuItem var9 = (MenuItem)this.items.get(var8);
         if (!var5) {
            var9.wrapText();
         }

         if (var7) {
            var9.actionCode = 3;
            var9.actionParam = var8;
            var9.listener = this;
         }

         // Without a pointer the first button starts highlighted.
         if (var8 == 0 && !GameMain.hasPointer) {
            var9.hovered = true;
         }
      }

      active = true;
      this.rowHeight = GameMain.topBarHeight;
      if (GameMain.hasPointer) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.width = MainCanvas.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      this.lines = Fonts.wrapFont.wrapLines(var2, this.width - 20);
      this.fontHeight = GameMain.topBarHeight;
      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      int var10 = this.lines.length;
      MenuItem var11 = this.backItem;
      if (!var5) {
         var11.wrapText();
      }

      this.items.add(var11);
      // Room for the wrapped text plus two rows for name and margin, then one button height and 5
      // pixels.
      this.height = (var10 + 2) * GameMain.rowHeight + MenuItem.largeHeight + 5;
      this.maxScroll = 0;
      this.left = MainCanvas.centerX - this.width / 2;
      this.top = MainCanvas.screenHeight - this.height - 10;
      this.baseTop = this.top;
      this.textBlock = new TextBlock();
      this.textBlock.start(var2, this.left + 10, this.top + 10 + GameMain.rowHeight, this.width - 20, Fonts.bodyFont);
      int var12 = MenuItem.largeHeight;
      int var14;
      // buttons are laid out in a centred horizontal strip
      this.stripOffset = (var14 = this.items.size()) * ((MenuItem.defaultWidth + 6) / 2) - 3;

      for(int var15 = 0; var15 < var14; ++var15) {
         MenuItem var16 = (MenuItem)this.items.get(var15);
         var16.setLayout(this.left + MenuItem.defaultWidth / 2 + this.width / 2 - this.stripOffset + var15 * (MenuItem.defaultWidth + 6), this.top + this.height - var12 / 2 - 5, null, var16.label);
         if (GameMain.usesVirtualKeys() && var15 == 0) {
            var16.hovered = true;
         }
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
      GameMain.setMenu(GameMain.backupMenu);
   }

   public final void openMessageSimple(ObjectList var1, String var2, int var3, byte var4) {
      this.resetMenu();
      kind = 1;
      this.title = var2;
      this.imageId = var3;
      this.imageStyle = var4;
      this.textScroll = 0;
      if (var1.size() == 0) {
         this.items = new ObjectList();
      } else {
         this.items = var1;
      }

      active = true;
      this.rowHeight = GameMain.topBarHeight;
      if (GameMain.hasPointer) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.width = MainCanvas.screenWidth - 10;
      if (this.width > 300) {
         this.width = 300;
      }

      this.lines = Fonts.wrapFont.wrapLines(var2, this.width - 20);
      this.fontHeight = GameMain.topBarHeight;
      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      int var5;
      // Reserves at least three lines of text height even for short messages.
      if ((var5 = this.lines.length) < 3) {
         var5 = 3;
      }

      this.height = (var5 + 2) * GameMain.rowHeight + MenuItem.defaultHeight / 2;
      this.maxScroll = 0;
      this.left = MainCanvas.centerX - this.width / 2;
      this.top = MainCanvas.screenHeight - this.height - 10;
      this.baseTop = this.top;
      this.textBlock = new TextBlock();
      this.textBlock.start(var2, this.left + 10, this.top + 10 + GameMain.rowHeight, this.width - 20, Fonts.bodyFont);

      for(int var8 = 0; var8 < var1.size(); ++var8) {
         MenuItem var6 = (MenuItem)var1.get(var8);
         // Every button gets the same bottom-right position, and each one's region is the whole
         // box.
         var6.setLayout(this.left + this.width - MenuItem.defaultWidth / 2, this.top + this.height - MenuItem.defaultHeight / 2, null, var6.label);
         var6.setRegion(this.left, this.top, this.width, this.height);
         var6.setBlinking();
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
      GameMain.setMenu(GameMain.backupMenu);
   }

   public final void openItemList(ObjectList var1) {
      this.resetMenu();
      kind = 0;
      this.selected = 0;
      this.items = var1;
      active = true;
      this.fontHeight = GameMain.topBarHeight;
      // Uses the height and rowHeight left by the previous layout, so rowHeight must already be
      // non-zero.
      this.visibleRows = this.height / this.rowHeight;
      this.scrollOffset = 0;
      this.scrollSmooth = 0;
      if (this.visibleRows - 1 < var1.size()) {
         this.maxScroll = var1.size() * this.rowHeight - this.height;
      } else {
         this.maxScroll = 0;
      }

      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if (GameMain.usesVirtualKeys()) {
         this.selected = 0;
      } else {
         this.selected = -1;
      }

      shown = true;
      this.clearDrag();
   }

   /**
    * Also cancels any pending activation, fling and dismiss, so a new open never inherits them.
    */
   public final void clearDrag() {
      for(int var1 = 0; var1 < this.dragHistory.length; ++var1) {
         this.dragHistory[var1] = 0;
      }

      this.idleFrames = 0;
      this.dragStart = 0;
      this.dragging = false;
      this.flung = false;
      this.pendingAction = 0;
      this.velocity = 0;
      this.dismissState = 0;
      if (GameView.localPlayer != null) {
         GameView.localPlayer.resetWorld();
      }

   }

   /**
    * 0 is bottom-left, 1 bottom-right, 2 and 4 centred, 3 top-left. Any other value leaves left
    * and top unchanged. With a pointer, the bottom placements move down by one bar height.
    */
   private void placeByPosition() {
      switch(this.position) {
      case 0:
         this.left = 2;
         this.top = MainCanvas.screenHeight - GameMain.topBarHeight - this.height - 2;
         if (GameMain.hasPointer) {
            this.top += GameMain.topBarHeight;
         }
         break;
      case 1:
         this.left = MainCanvas.screenWidth - this.width - 2;
         this.top = MainCanvas.screenHeight - GameMain.topBarHeight - this.height - 2;
         if (GameMain.hasPointer) {
            this.top += GameMain.topBarHeight;
         }
         break;
      case 2:
      case 4:
         this.left = MainCanvas.centerX - this.width / 2;
         this.top = MainCanvas.screenHeight / 2 - this.height / 2 - 2 + this.rowHeight / 2 + 6 - GameMain.topBarHeight / 2;
         break;
      case 3:
         this.left = 2;
         this.top = 2;
      }

   }

   /**
    * Code 0 activates the selected row and code 1 closes. Codes 2 and 3 send imageId, targetId and
    * a row or button index, cast to short and byte, so indexes above 127 wrap negative.
    */
   public void onRelease(int var1, int var2) {
      switch(var1) {
      case 0:
         MenuItem var8;
         // A disabled item clears active before its action runs.
         if (!(var8 = (MenuItem)this.items.get(this.selected)).enabled) {
            this.active = false;
         }

         activateItem(var8);
         break;
      case 1:
         this.close();
         break;
      case 2:
         PacketSender2.getInstance().sendShortByteByte((short)this.imageId, (byte)this.targetId, (byte)this.selected);
         this.active = false;
         GameMain.pointerReleased = false;
         break;
      case 3:
         PacketSender2.getInstance().sendShortByteByte((short)this.imageId, (byte)this.targetId, (byte)var2);
         this.active = false;
         GameMain.pointerReleased = false;
      }

      super.onRelease(var1, var2);
   }

   public void update() {
      if (!enabled) {
         return;
      }
      boolean var1 = false;
      if (!active) {
         return;
      }

      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int var2;
      if (kind == 1) {
         var2 = this.selected;
         // Actions 0 and 1 move the button highlight back, 2 and 3 move it forward. Each action is
         // cleared so one press moves one step.
         if (!GameMain.isActionDown(0) && !GameMain.isActionDown(1)) {
            if (GameMain.isActionDown(2) || GameMain.isActionDown(3)) {
               ++this.selected;
               GameMain.clearAction(2);
               GameMain.clearAction(3);
            }
         } else {
            --this.selected;
            GameMain.clearAction(0);
            GameMain.clearAction(1);
         }

         this.selected = clampIndex(this.selected, this.items.size() - 1, false);
         if (var2 != this.selected && GameMain.usesVirtualKeys()) {
            for(int var3 = 0; var3 < this.items.size(); ++var3) {
               MenuItem var4 = (MenuItem)this.items.get(var3);
               if (var3 == this.selected) {
                  var4.hovered = true;
               } else {
                  var4.hovered = false;
               }
            }
         }

         if (GameMain.keyPressed[5]) {
            GameMain.clearKey(5);
            if (this.selected < this.items.size() && this.selected >= 0) {
               ((MenuItem)this.items.get(this.selected)).activate();
            }
         }
      } else if (kind == 0) {
         // The strip uses actions 0 and 2 and the list uses 1 and 3; both wrap around at the ends.
         if (this.position == -1) {
            if (GameMain.isActionDown(0)) {
               var1 = true;
               --this.selected;
               if (this.selected < 0) {
                  this.selected = this.items.size() - 1;
               }

               GameMain.clearAction(0);
            } else if (GameMain.isActionDown(2)) {
               var1 = true;
               ++this.selected;
               if (this.selected > this.items.size() - 1) {
                  this.selected = 0;
               }

               GameMain.clearAction(2);
            }
         } else if (GameMain.isActionDown(1)) {
            var1 = true;
            --this.selected;
            if (this.selected < 0) {
               this.selected = this.items.size() - 1;
            }

            GameMain.clearAction(1);
         } else if (GameMain.isActionDown(3)) {
            var1 = true;
            ++this.selected;
            if (this.selected > this.items.size() - 1) {
               this.selected = 0;
            }

            GameMain.clearAction(3);
         }
      }

      if (var1) {
         if (this.position == -1) {
            // Centres the selected cell. Example: cell 3, 60-pixel cells, 240-pixel screen give
            // 240 - 120 = 120 before clamping.
            this.scrollOffset = this.selected * this.rowHeight + this.rowHeight - MainCanvas.screenWidth / 2;
         } else {
            // Centres the selected row. Example: row 4, 32-pixel rows, height 200 give 160 - 100 =
            // 60.
            this.scrollOffset = (this.selected + 1) * this.rowHeight - this.height / 2;
         }

         if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
         }

         if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         // At the first or last row the view jumps straight to the target instead of easing.
         if (this.selected == this.items.size() - 1 || this.selected == 0) {
            this.scrollSmooth = this.scrollOffset;
         }
      }

      if (kind == 0) {
         if (this.position == -1) {
            this.updateDrag();
         } else {
            MenuItem var6;
            // Keys 5 and 12 both confirm. Keys are cleared first so the next frame does not
            // confirm again.
            if (GameMain.keyDown[5] && this.selected >= 0) {
               GameMain.clearPressedKeys();
               GameMain.clearHeldKeys();
               if (!(var6 = (MenuItem)this.items.get(this.selected)).enabled) {
                  this.close();
               }

               activateItem(var6);
            } else if (GameMain.keyDown[12] && this.selected >= 0) {
               GameMain.clearPressedKeys();
               GameMain.clearHeldKeys();
               if (!(var6 = (MenuItem)this.items.get(this.selected)).enabled) {
                  this.close();
               }

               activateItem(var6);
            }

            if (GameMain.pointerPressed) {
               // Filling the history with the start position makes the first delta zero. A touch
               // that stops a running fling is marked flung and does not select.
               if (!this.dragging && GameMain.isTapInside(this.left, this.top, this.width, this.height)) {
                  for(var2 = 0; var2 < this.dragHistory.length; ++var2) {
                     this.dragHistory[var2] = GameMain.pointerY;
                  }

                  this.dragStart = GameMain.pointerY;
                  this.dragging = true;
                  this.flung = this.velocity != 0;
                  this.velocity = 0;
               } else if (this.dragging) {
                  ++this.idleFrames;
                  // Holding still for more than holdFrames selects the row under the pointer.
                  // Setting dragStart to -1000 keeps this from firing again in the same drag.
                  // Example: scroll 64, pointer 40 below top, 32-pixel rows give row 3.
                  if (this.idleFrames > this.holdFrames && this.dragStart == GameMain.pointerY && !this.flung) {
                     this.dragStart = -1000;
                     this.selected = (this.scrollOffset + GameMain.pointerY - this.top) / this.rowHeight;
                  }

                  int var7;
                  // Any movement cancels the selection, so dragging never activates a row.
                  if ((var7 = GameMain.pointerY - this.dragHistory[0]) != 0 && this.selected != -1) {
                     this.selected = -1;
                  }

                  for(var2 = this.dragHistory.length - 1; var2 > 0; --var2) {
                     this.dragHistory[var2] = this.dragHistory[var2 - 1];
                  }

                  this.dragHistory[0] = GameMain.pointerY;
                  this.scrollOffset -= var7;
                  if (this.scrollOffset < 0) {
                     this.scrollOffset = 0;
                  }

                  if (this.scrollOffset > this.maxScroll) {
                     this.scrollOffset = this.maxScroll;
                  }

                  // Past either end the list follows at half speed. scrollOffset is clamped, but
                  // scrollSmooth may overshoot and spring back.
                  if (this.scrollSmooth < 0 || this.scrollSmooth > this.maxScroll) {
                     var7 /= 2;
                  }

                  this.scrollSmooth -= var7;
               }
            }

            if (GameMain.tapped && this.dragging) {
               int var8 = GameMain.pointerY - this.dragHistory[0];
               GameMain.tapped = false;
               // A tap is a release within 20 pixels of both the last sample and the start, and
               // not one that stopped a fling. pendingAction 1 makes the next animate call
               // activate the row.
               if (MathUtil.abs(var8) < 20 && MathUtil.abs(GameMain.pointerY - this.dragStart) < 20 && !this.flung && GameMain.pointerReleased) {
                  this.velocity = 0;
                  this.scrollOffset = this.scrollSmooth;
                  this.dragStart = -1000;
                  this.selected = (this.scrollOffset + GameMain.pointerY - this.top) / this.rowHeight;
                  this.idleFrames = 0;
                  this.pendingAction = 1;
               } else if (this.selected != -1 && this.idleFrames > this.holdFrames) {
                  this.idleFrames = 0;
                  this.pendingAction = 1;
               } else {
                  int var9;
                  // A release after a free drag either snaps back from an overshoot or starts a
                  // fling.
                  if (this.selected == -1 && !this.flung) {
                     this.cooldown = 0;
                     if (this.scrollSmooth < 0) {
                        this.scrollOffset = 0;
                     } else if (this.scrollSmooth > this.maxScroll) {
                        this.scrollOffset = this.maxScroll;
                     } else {
                        // fling speed from the last recorded pointer movement
                        int var11;
                        // The deltas telescope to pointerY - dragHistory[2], the movement over the
                        // last three samples. Only a movement of more than 10 pixels flings, at a
                        // fixed 10 pixels per frame.
                        if ((var11 = var9 = GameMain.pointerY - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                           var11 = 10;
                        } else if (var9 < -10) {
                           var11 = -10;
                        } else {
                           var11 = 0;
                        }

                        this.velocity = -var11 * 100;
                     }
                  }
               }

               this.dragging = false;
               this.idleFrames = 0;
            }

            // Holding on a selected row keeps the five-frame cooldown topped up.
            if (this.selected != -1 && GameMain.pointerPressed && !GameMain.dragging) {
               this.cooldown = 5;
            }

            if (GameMain.pointerDragged && this.dragging) {
               this.dragging = false;
            }
         }

         // A release outside the box closes it. The box includes the title bar above baseTop and a
         // 5-pixel margin.
         if (GameMain.pointerReleased && GameMain.activeMenu == this && !GameMain.isPointerInside(this.left - 5, this.baseTop - 5 - this.fontHeight, this.width + 10, this.height + 10 + this.fontHeight)) {
            this.close();
         }
      } else if (kind == 2) {
         this.updateDrag();
         // A release outside starts the slide-out, which closes the popup in animate.
         if (GameMain.pointerReleased && !GameMain.isPointerInside(this.left - 5, this.top - 5, this.width + 10, this.height + 10)) {
            this.dismissState = -1;
         }
      }

      super.activateSlot();
      this.updateSlots();
   }

   /**
    * Horizontal form of the drag handling in update, using pointerX. The hold wait is 5 frames,
    * and a tap here does not require pointerReleased.
    */
   private void updateDrag() {
      int var1;
      if (GameMain.pointerPressed) {
         if (!this.dragging && GameMain.isTapInside(this.left, this.top, this.width, this.height)) {
            for(var1 = 0; var1 < this.dragHistory.length; ++var1) {
               this.dragHistory[var1] = GameMain.pointerX;
            }

            this.dragStart = GameMain.pointerX;
            this.dragging = true;
            this.flung = this.velocity != 0;
            this.velocity = 0;
         } else if (this.dragging) {
            ++this.idleFrames;
            if (this.idleFrames > 5 && this.dragStart == GameMain.pointerX && !this.flung) {
               this.dragStart = -1000;
               this.selected = (this.scrollOffset + GameMain.pointerX - this.left) / this.rowHeight;
            }

            int var2;
            if ((var2 = GameMain.pointerX - this.dragHistory[0]) != 0 && this.selected != -1) {
               this.selected = -1;
            }

            for(var1 = this.dragHistory.length - 1; var1 > 0; --var1) {
               this.dragHistory[var1] = this.dragHistory[var1 - 1];
            }

            this.dragHistory[0] = GameMain.pointerX;
            this.scrollOffset -= var2;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }

            if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            }

            if (this.scrollSmooth < 0 || this.scrollSmooth > this.maxScroll) {
               var2 /= 2;
            }

            this.scrollSmooth -= var2;
         }
      }

      if (GameMain.tapped && this.dragging) {
         int var3 = GameMain.pointerX - this.dragHistory[0];
         GameMain.tapped = false;
         if (MathUtil.abs(var3) < 20 && MathUtil.abs(GameMain.pointerX - this.dragStart) < 20 && !this.flung) {
            this.velocity = 0;
            this.scrollOffset = this.scrollSmooth;
            this.dragStart = -1000;
            this.selected = (this.scrollOffset + GameMain.pointerX - this.left) / this.rowHeight;
            this.idleFrames = 0;
            this.pendingAction = 1;
         } else if (this.selected != -1 && this.idleFrames > 5) {
            this.idleFrames = 0;
            this.pendingAction = 1;
         } else {
            int var4;
            if (this.selected == -1 && !this.flung) {
               if (this.scrollSmooth < 0) {
                  this.scrollOffset = 0;
               } else if (this.scrollSmooth > this.maxScroll) {
                  this.scrollOffset = this.maxScroll;
               } else {
                  int var5;
                  if ((var5 = var4 = GameMain.pointerX - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                     var5 = 10;
                  } else if (var4 < -10) {
                     var5 = -10;
                  } else {
                     var5 = 0;
                  }

                  this.velocity = -var5 * 100;
               }
            }
         }

         this.dragging = false;
         this.idleFrames = 0;
         GameMain.tapped = false;
      }

      if (GameMain.pointerDragged && this.dragging) {
         this.dragging = false;
      }
   }

   public void paint(ScreenGraphics var1) {
      GameMain.paintScene(var1);
      if (!shown) {
         return;
      }

      int var2;
      int var3;
      int var4;
      int var6;
      MenuItem var7;
      if (kind == 1) {
         var2 = this.left + 6;
         var3 = this.top + 8;
         drawBorderedBox(var1, this.left, this.baseTop, this.width, this.height, (byte)2, 4);
         Character var5;
         // The body, text and buttons are drawn only when a character is found for imageId and
         // imageStyle.
         if ((var5 = Character.findCharacter(this.imageId, this.imageStyle)) != null) {
            drawShadowText(var1, var5.name, var2 + 10, var3, 0);
            if (this.textBlock != null) {
               this.textBlock.paint(var1, this.textScroll);
            }

            GameMain.paintScene(var1);

            for(var4 = 0; var4 < this.items.size(); ++var4) {
               (var7 = (MenuItem)this.items.get(var4)).drawAt(var1, var7.posX, var7.posY);
            }
         }
         return;
      }

      if (kind == 0) {
         var2 = this.left - this.padding;
         var3 = this.baseTop - GameMain.topBarHeight;
         // The frame extends padding pixels beyond the content on each side.
         var4 = this.width + (this.padding << 1);
         int var14 = this.height + GameMain.topBarHeight + this.padding;
         var6 = GameMain.topBarHeight;
         drawVerticalScroll(var1, var2, var3, var4, var14);
         var1.setColor(-805042);
         var1.fillRoundRect(this.left + this.padding, this.baseTop - GameMain.topBarHeight + this.padding / 2 + 3, this.width - (this.padding << 1), 16);
         drawTextEdged(var1, this.title, this.left + this.width / 2, this.baseTop - this.fontHeight + var6 / 4 + 1 + 3, 2, 6, 5);
         if (!enabled) {
            return;
         }

         if (this.position != -1) {
            // Clips to the box inset by 3 pixels and shifts by the eased scroll, so rows are drawn
            // in list coordinates.
            var1.setClip(this.left + 3, this.top + 3, this.width - 6, this.height - 6);
            var1.translate(0, -this.scrollSmooth);
            var1.setColor(plainColors[4]);
            if (this.position == 2 || this.position == 4 || this.position == 0) {
               // One separator between each pair of rows, so size - 1 of them.
               for(var3 = 0; var3 < this.items.size() - 1; ++var3) {
                  var1.setColor(plainColors[4]);
                  var1.fillRect(this.left + 8, this.top + 3 + this.rowHeight + var3 * this.rowHeight - 1, this.width - 16, 2);
                  var1.fillRect(this.left + 8 + 1, this.top + 3 + this.rowHeight + var3 * this.rowHeight - 2, this.width - 16 - 2, 4);
               }
            }

            // Draws from one row above the view to visibleRows + 2 rows. Example: scrollSmooth 96,
            // 32-pixel rows, 6 visible give rows 2 to 9, capped at the list end.
            if ((var3 = this.scrollSmooth / this.rowHeight - 1) < 0) {
               var3 = 0;
            }

            if ((var4 = var3 + this.visibleRows + 2) > this.items.size() && (var3 = (var4 = this.items.size()) - this.visibleRows - 2) < 0) {
               var3 = 0;
            }

            if (this.selected >= 0) {
               drawOutline(var1, this.left + 10, this.top + 7 + this.selected * this.rowHeight, this.width - 20, this.rowHeight - 8);
            }

            while(var3 < var4) {
               var7 = (MenuItem)this.items.get(var3);
               boolean var21 = false;
               if (this.selected == var3) {
                  var21 = true;
               }

               // Position 2 centres captions, 1 right-aligns them, and 0, 3 and 4 left-align them.
               if (this.position == 2) {
                  var7.drawCaption(var1, this.left + this.width / 2, this.top + 6 + this.rowHeight / 4 + var3 * this.rowHeight, 2, var21);
               } else if (this.position != 0 && this.position != 3) {
                  if (this.position == 1) {
                     var7.drawCaption(var1, this.left + this.width - 6, this.top + 6 + this.rowHeight / 4 + var3 * this.rowHeight, 1, var21);
                  } else if (this.position == 4) {
                     var7.drawCaption(var1, this.left + 12, this.top + 6 + this.rowHeight / 4 + var3 * this.rowHeight, 0, var21);
                  }
               } else {
                  var7.drawCaption(var1, this.left + 12, this.top + 6 + this.rowHeight / 4 + var3 * this.rowHeight, 0, var21);
               }

               ++var3;
            }

            GameMain.paintScene(var1);
            drawSlots(var1);
            return;
         }
      }

   }

   /**
    * active is cleared only if this is the active menu. Pointer release and tap are always cleared
    * and holding is set, so the release that closed the popup is consumed.
    */
   public final void close() {
      if (this == GameMain.activeMenu) {
         this.active = false;
      }

      GameMain.pointerReleased = false;
      GameMain.tapped = false;
      GameMain.holding = true;
   }

   public void animate() {
      // Slides by height pixels per frame toward width (in) or 0 (out). Finishing the slide-out
      // closes the popup.
      if (this.dismissState > 0) {
         ++this.dismissState;
         if (this.slideOffset < this.width) {
            this.slideOffset += this.height;
            if (this.slideOffset >= this.width) {
               this.slideOffset = this.width;
               this.dismissState = 0;
            }
         }
      } else if (this.dismissState < 0) {
         --this.dismissState;
         if (this.slideOffset > 0) {
            this.slideOffset -= this.height;
            if (this.slideOffset <= 0) {
               this.slideOffset = 0;
               this.dismissState = 0;
               this.close();
            }
         }
      }

      if (!shown) {
         return;
      } else {
         if (this.velocity != 0 && !this.dragging) {
            // velocity is in hundredths of a pixel, so 1000 moves 10 pixels a frame.
            this.scrollOffset += this.velocity / 100;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            } else if (this.scrollOffset > this.maxScroll) {
               this.scrollOffset = this.maxScroll;
            } else {
               this.scrollSmooth = this.scrollOffset;
            }

            // Decays by a tenth per frame and stops below 100. Example: 1000, 900, 810, and so on.
            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) {
               this.velocity = 0;
            }
         }

         // ease the displayed scroll position toward the target
         if (this.scrollSmooth != this.scrollOffset && !this.dragging) {
            // The gap times 4 accumulates in springVelocity, and the whole sixteenths move the
            // view. Keeping only the low 4 bits carries the remainder without building momentum.
            // Example: gap 10 gives 40, a move of 2 and a remainder of 8. A gap of -10 moves -3
            // with a remainder of 8.
            this.springForce = this.scrollOffset - this.scrollSmooth << 2;
            this.springVelocity += this.springForce;
            this.scrollSmooth += this.springVelocity >> 4;
            this.springVelocity &= 15;
         }

         int var1;
         if (kind == 1) {
            if (this.textBlock != null) {
               this.textBlock.advanceChar();
            }

            for(var1 = 0; var1 < this.items.size(); ++var1) {
               ((MenuItem)this.items.get(var1)).updateFade();
            }
         } else if (kind == 2 && !GameMain.dragging && this.dismissState == 0) {
            for(var1 = 0; var1 < this.items.size(); ++var1) {
               ((MenuItem)this.items.get(var1)).updateFocus(this.scrollSmooth);
            }
         }

         // Moves baseTop half the remaining gap toward top, at least 1 pixel. Example: a gap of 20
         // closes as 10, 5, 2, 1, 1, 1.
         if (this.baseTop > this.top) {
            if ((var1 = this.baseTop - this.top >> 1) <= 0) {
               var1 = 1;
            }

            this.baseTop -= var1;
         }

         // bounceAmount is only ever set to 50, so halving reaches 0 after six frames.
         if (this.bounceAmount != 0) {
            this.bounceAmount >>= 1;
            if (this.bounceAmount < 0) {
               this.bounceAmount = 0;
            }
         }

         // A tap sets this to 1, so activation runs on the next call. An index outside the list
         // just deactivates or closes the popup.
         if (this.pendingAction > 0) {
            --this.pendingAction;
            if (this.pendingAction == 0) {
               MenuItem var5;
               if (this.selected >= 0 && this.selected < this.items.size()) {
                  if (!(var5 = (MenuItem)this.items.get(this.selected)).enabled) {
                     if (this == GameMain.activeMenu) {
                        this.active = false;
                     } else {
                        this.close();
                     }
                  }

                  activateItem(var5);
                  this.cooldown = 5;
                  GameMain.clearPressedKeys();
                  GameMain.clearHeldKeys();
                  GameMain.holding = true;
                  GameMain.pointerReleased = false;
               } else if (this == GameMain.activeMenu) {
                  this.active = false;
               } else {
                  this.close();
               }
            }
         }

         super.updateFocus();
      }
   }

   /**
    * Only items without an owner forward their code and parameter to the listener. The pointer
    * release is cleared in either case.
    */
   private static void activateItem(MenuItem var0) {
      if (var0 != null) {
         if (var0.owner == null && var0.listener != null) {
            var0.listener.onRelease(var0.actionCode, var0.actionParam);
         }

         GameMain.pointerReleased = false;
      }
   }

   /**
    * Turns the popup off until enable is called: update does nothing and paint draws only the
    * scene.
    */
   public static void clears() {
      enabled = false;
      shown = false;
      kind = 0;
   }
}
