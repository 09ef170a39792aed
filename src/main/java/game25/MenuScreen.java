package game25;

/**
 * Character creation screen. A column of five type rows sits on the left, and a preview and name
 * field sit at the bottom.
 */
public final class MenuScreen extends BaseScreen {
   public static MenuScreen instance;
   private ScrollBar scrollBar;
   private ObjectList entries = new ObjectList((byte)0);
   private Widget createButton;
   private Widget backButton;
   private int listHeight;
   private RemotePlayer currentEntry;
   /**
    * Height of one type row; the click area in updateButtons is five of these.
    */
   private int rowHeight = 30;
   private static short[][] slotIds;

   public static void initSlots() {
      slotIds = new short[][]{{(short)1, (short)41}, {(short)-1, (short)2, (short)42}, {(short)3, (short)43}, {(short)44, (short)4},
         {(short)45, (short)24}, {(short)-1, (short)46, (short)25}, {(short)47, (short)26}, {(short)48, (short)27}, {(short)49, (short)28},
         {(short)-1, (short)29, (short)50}, {(short)30, (short)51}, {(short)31, (short)52}, {(short)32, (short)53}, {(short)-1, (short)33, (short)58},
         {(short)34, (short)55}, {(short)35, (short)56}, {(short)36, (short)57}, {(short)-1, (short)37}, {(short)38, (short)59}, {(short)39, (short)60}};
   }

   public static void initClass() {
      IntRegistry.add(74);
      initSlots();
   }

   public static MenuScreen getInstance() {
      return instance == null?(instance = new MenuScreen()):instance;
   }

   public final void enter(BaseScreen var1) {
      super.enter(var1);
      // The preview is placed 10 pixels above the name field. For example, a screen height of 320
      // gives listHeight 265 and a preview y of 255.
      this.currentEntry = new RemotePlayer((short)0, (byte)0, "", LoopCanvas.centerX, this.listHeight - 10);
      this.currentEntry.type = (byte)MathUtil.randomRange(1, 6);
      this.currentEntry = configureEntry(this.currentEntry, false);
      this.scrollBar.setText("");
   }

   public final void resetMenuOffset() {
      GameMain.menuOffset = 2;
   }

   public MenuScreen() {
      // The name field sits 55 pixels above the bottom, and its left edge is centerX - 40 so its
      // 80-pixel width is centred.
      this.listHeight = LoopCanvas.screenHeight - 55;
      this.scrollBar = new ScrollBar(LoopCanvas.centerX - 40, this.listHeight, 80);
      this.scrollBar.setTitle(GameText.charTitleLabel);
      this.createButton = new Widget(GameText.createLabel, 0, this);
      this.backButton = new Widget(GameText.backLabel, 1, this);
      if(!GameMain.hasPointerEvents) {
         this.backButton = InterfacePanel.placeButton(this.backButton, 1);
         this.createButton = InterfacePanel.placeButton(this.createButton, 2);
         // bottomButton takes the result of placing at slot 2, before createButton is placed again
         // at slot 0.
         this.bottomButton = this.createButton;
         this.createButton = InterfacePanel.placeButton(this.createButton, 0);
         this.rightButton = this.scrollBar.upArrow;
         this.leftButton = this.backButton;
      } else {
         this.backButton = InterfacePanel.placeButton(this.backButton, 2);
         this.createButton = InterfacePanel.placeButton(this.createButton, 1);
         this.leftButton = this.createButton;
         this.rightButton = this.backButton;
         this.upperButton = this.backButton;
         this.topButton = this.createButton;
      }

      if(GameMain.canShowTouchUi()) {
         this.scrollBar.setEnabled(true);
      }

      // A new instance always has an empty list, so rows 0..4 hold types 1..5, and row i shows
      // type i + 1.
      if(this.entries.size() == 0) {
         for(int var1 = 1; var1 < 6; ++var1) {
            this.currentEntry = new RemotePlayer((short)0, (byte)0, "", 0, 0);
            this.currentEntry.type = (byte)var1;
            this.currentEntry = configureEntry(this.currentEntry, false);
            this.entries.add(this.currentEntry);
         }

      }
   }

   public final void onRelease(int var1, int var2) {
      switch(var1) {
      case 0:
         // A name is required; an empty field only shows a message and sends nothing.
         if(this.scrollBar.getText().length() > 0) {
            PacketSender3.getInstance().sendNamedRequest(this.scrollBar.getText(), this.currentEntry.type, this.currentEntry.iconA, this.currentEntry.iconE);
         } else {
            GameMain.showMessage(GameText.characterNameEmptyMessage);
         }
         break;
      case 1:
         if(this.parent != null) {
            // Back enters the parent with the parent's own parent, so the chain further up is
            // kept.
            this.parent.enter(this.parent.parent);
         } else {
            GameMain.tradeScreen.onLogout();
         }
         break;
      case 2:
         // Cycles the type 1..5, so 5 wraps to 1.
         this.currentEntry.type = (byte)(this.currentEntry.type + 1);
         if(this.currentEntry.type > 5) {
            this.currentEntry.type = 1;
         }

         this.currentEntry = configureEntry(this.currentEntry, false);
      }

      super.onRelease(var1, var2);
   }

   public final void paint(Painter var1) {
      if(GameMain.fontNormal != null) {
         GameMain.fontNormal.drawTitle(var1);
         GameMain.fontNormal.drawRows(var1);
         GameMain.fontNormal.drawFooter(var1);
      }

      for(int var2 = 0; var2 < this.entries.size(); ++var2) {
         Mob var3 = (RemotePlayer)this.entries.get(var2);
         int var4 = 0;
         if(var3.type == this.currentEntry.type) {
            var4 = 1;
         }

         // On the first pass the sheet is only loaded, so borders appear from the next pass on.
         if(borderSprite == null) {
            borderSprite = new SpriteSheet(GameImage.loadScaled("/interface/border.png"), 26, 26);
         } else {
            // Frame 1 marks the selected type. Row y is rowHeight/2 + i * rowHeight + panelOffset,
            // so with a row height of 30, row 2 is at 75 plus the offset.
            borderSprite.draw(var4, this.rowHeight / 2, this.rowHeight / 2 + var2 * this.rowHeight + GameScreen.panelOffset, 0, 3, var1);
         }

         Mob.drawEntry(var1, var3.iconA, var3.iconE, var3.iconF, this.rowHeight / 2 + 2, this.rowHeight / 2 + var2 * this.rowHeight + 37 + GameScreen.panelOffset, 2);
      }

      GameMain.applyCameraOffset(var1);
      this.scrollBar.paint(var1);
      this.currentEntry.paintAtX(var1, this.currentEntry.posX);
      this.currentEntry.paintAt(var1, this.currentEntry.posX, this.currentEntry.posY, true);
      if(this.currentEntry.overlay != null) {
         this.currentEntry.overlay.draw(var1);
      }

      super.paint(var1);
   }

   public final void onTick() {
      this.scrollBar.onTick();
      this.currentEntry.updateAnimation(10);
      if(GameMain.fontNormal != null) {
         GameMain.fontNormal.update();
      }

   }

   public final void pressKeyButton() {
      int var1 = this.currentEntry.type;
      super.pressKeyButton();
      if(GameMain.keyTapped[8]) {
         GameMain.clearKeyTapped(8);
         // Key 8 steps forward and key 2 steps back, wrapping within 1..5. For example, 1 minus 1
         // gives 0, which becomes 5.
         ++var1;
      } else if(GameMain.keyTapped[2]) {
         GameMain.clearKeyTapped(2);
         --var1;
      }

      if(var1 != this.currentEntry.type) {
         if(var1 > 5) {
            this.currentEntry.type = 1;
         } else if(var1 <= 0) {
            this.currentEntry.type = 5;
         } else {
            this.currentEntry.type = (byte)var1;
         }

         this.currentEntry = configureEntry(this.currentEntry, false);
      }
   }

   public final void updateButtons() {
      this.scrollBar.update();
      if(GameMain.isPointerClicked(0, 0 + GameScreen.panelOffset, this.rowHeight, this.rowHeight * 5)) {
         int var1;
         // Row index from the pointer, clamped to 4. For example, pointerY - panelOffset = 95
         // gives 95 / 30 = 3, which is type 4.
         if((var1 = (GameMain.pointerY - GameScreen.panelOffset) / this.rowHeight) > 4) {
            var1 = 4;
         }

         this.currentEntry.type = (byte)(var1 + 1);
         this.currentEntry = configureEntry(this.currentEntry, false);
         // Consumes the click so the base button handling does not also act on it.
         GameMain.pointerClicked = false;
      }

      super.updateButtons();
   }

   public final void onKey(int var1) {
      this.scrollBar.onDrag(var1);
   }

   private static RemotePlayer configureEntry(RemotePlayer var0, boolean var1) {
      switch(var0.type) {
      case 1:
         var0.iconA = 0;
         var0.iconE = 1;
         var0.iconF = -1;
         var0.iconB = 3;
         var0.iconC = 4;
         var0.iconD = -1;
         var0.spriteIndex = 33;
         break;
      case 2:
         var0.iconA = 0;
         var0.iconE = 24;
         var0.iconF = -1;
         var0.iconB = 26;
         var0.iconC = 27;
         var0.iconD = 5;
         var0.spriteIndex = 15;
         break;
      case 3:
         var0.iconA = 0;
         var0.iconE = 28;
         var0.iconF = -1;
         var0.iconB = 30;
         var0.iconC = 31;
         var0.iconD = 180;
         var0.spriteIndex = 44;
         break;
      case 4:
         var0.iconA = 0;
         var0.iconE = 32;
         var0.iconF = -1;
         var0.iconB = 34;
         var0.iconC = 35;
         var0.iconD = 6;
         var0.spriteIndex = 51;
         break;
      case 5:
         var0.iconA = 0;
         var0.iconE = 36;
         var0.iconF = -1;
         var0.iconB = 38;
         var0.iconC = 39;
         var0.iconD = 7;
         var0.spriteIndex = 7;
         break;
      case 6:
         var0.iconA = 8;
         var0.iconE = -1;
         var0.iconF = 11;
         var0.iconB = 9;
         var0.iconC = 10;
         var0.iconD = -1;
         var0.spriteIndex = 7;
      }

      // The type is used directly as an index, and the description is left unchanged when the
      // table is too short.
      if(var0.type < GameText.weaponDescriptions.length) {
         var0.description = GameText.weaponDescriptions[var0.type];
      }

      return var0;
   }

   public static void resetStatics() {
      // getInstance builds a new screen afterwards, but slotIds stays null until initSlots runs
      // again.
      instance = null;
      slotIds = null;
   }

   static {
      Static.regClass(96);
      initClass();
   }
}
