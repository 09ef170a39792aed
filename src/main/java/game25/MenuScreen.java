/*
 * Lets the user pick one of five entry types and type a name before sending a request. The types
 * are shown as a column of preview rows beside a large animated preview. A tap on a row, a key tap
 * or the button with id 2 changes the type, and each change runs configureEntry to restamp the
 * icons, sprite index and description on the shared currentEntry. The button with id 0 sends the
 * name, the type and two icon values, and id 1 returns to the parent screen.
 */
package game25;

public final class MenuScreen extends BaseScreen {
   public static MenuScreen instance;
   private ScrollBar scrollBar;
   private ObjectList entries = new ObjectList((byte)0);
   private Widget createButton;
   private Widget backButton;
   private int listHeight;
   private RemotePlayer currentEntry;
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
      // The shared instance is created on first call; after resetStatics clears it, the next call
      // builds a fresh screen.
      return instance == null?(instance = new MenuScreen()):instance;
   }

   public final void enter(BaseScreen caller) {
      super.enter(caller);
      // Each entry builds a new preview at the horizontal centre, 10 pixels above the name bar,
      // with a random type and an empty name.
      this.currentEntry = new RemotePlayer((short)0, (byte)0, "", LoopCanvas.centerX, this.listHeight - 10);
      this.currentEntry.type = (byte)MathUtil.randomRange(1, 6);
      this.currentEntry = configureEntry(this.currentEntry, false);
      this.scrollBar.setText("");
   }

   public final void resetMenuOffset() {
      GameMain.menuOffset = 2;
   }

   public MenuScreen() {
      // The name bar sits 55 pixels above the bottom of the screen and is 80 wide, centred by
      // starting 40 left of centerX.
      this.listHeight = LoopCanvas.screenHeight - 55;
      this.scrollBar = new ScrollBar(LoopCanvas.centerX - 40, this.listHeight, 80);
      this.scrollBar.setTitle(GameText.charTitleLabel);
      this.createButton = new Widget(GameText.createLabel, 0, this);
      this.backButton = new Widget(GameText.backLabel, 1, this);
      // Without pointer events the buttons are mapped to keys, with the scroll bar's up arrow on
      // the right. With pointer events, create and back go to other slots and also take the upper
      // and top positions.
      if(!GameMain.hasPointerEvents) {
         this.backButton = InterfacePanel.placeButton(this.backButton, 1);
         this.createButton = InterfacePanel.placeButton(this.createButton, 2);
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

      // Fills the left column with one preview per type from 1 to 5 in order, so row i shows type
      // i + 1.
      if(this.entries.size() == 0) {
         for(int type = 1; type < 6; ++type) {
            this.currentEntry = new RemotePlayer((short)0, (byte)0, "", 0, 0);
            this.currentEntry.type = (byte)type;
            this.currentEntry = configureEntry(this.currentEntry, false);
            this.entries.add(this.currentEntry);
         }

      }
   }

   public final void onRelease(int id, int value) {
      switch(id) {
      case 0:
         // An empty name is rejected with a message and nothing is sent.
         if(this.scrollBar.getText().length() > 0) {
            PacketSender3.getInstance().sendNamedRequest(this.scrollBar.getText(), this.currentEntry.type, this.currentEntry.iconA, this.currentEntry.iconE);
         } else {
            GameMain.showMessage(GameText.characterNameEmptyMessage);
         }
         break;
      case 1:
         // Going back re-enters the parent with its own parent as caller, which keeps the back
         // chain intact; with no parent, the trade screen's logout runs instead.
         if(this.parent != null) {
            this.parent.enter(this.parent.parent);
         } else {
            GameMain.tradeScreen.onLogout();
         }
         break;
      case 2:
         // Steps to the next type, wrapping from 5 back to 1.
         this.currentEntry.type = (byte)(this.currentEntry.type + 1);
         if(this.currentEntry.type > 5) {
            this.currentEntry.type = 1;
         }

         this.currentEntry = configureEntry(this.currentEntry, false);
      }

      super.onRelease(id, value);
   }

   public final void paint(Painter g) {
      if(GameMain.fontNormal != null) {
         GameMain.fontNormal.drawTitle(g);
         GameMain.fontNormal.drawRows(g);
         GameMain.fontNormal.drawFooter(g);
      }

      for(int i = 0; i < this.entries.size(); ++i) {
         Mob entry = (RemotePlayer)this.entries.get(i);
         int frame = 0;
         // Frame 1 of the border marks the row whose type matches the current selection.
         if(entry.type == this.currentEntry.type) {
            frame = 1;
         }

         // The border sheet is loaded on first use, and on that pass no border is drawn for that
         // row. Rows are rowHeight apart, so with a height of 30 the centre of row 2 is at 15 + 60
         // = 75 plus panelOffset.
         if(borderSprite == null) {
            borderSprite = new SpriteSheet(GameImage.loadScaled("/interface/border.png"), 26, 26);
         } else {
            borderSprite.draw(frame, this.rowHeight / 2, this.rowHeight / 2 + i * this.rowHeight + GameScreen.panelOffset, 0, 3, g);
         }

         Mob.drawEntry(g, entry.iconA, entry.iconE, entry.iconF, this.rowHeight / 2 + 2, this.rowHeight / 2 + i * this.rowHeight + 37 + GameScreen.panelOffset, 2);
      }

      // The row column is drawn before applyCameraOffset is called, and the name bar and large
      // preview are drawn after it.
      GameMain.applyCameraOffset(g);
      this.scrollBar.paint(g);
      this.currentEntry.paintAtX(g, this.currentEntry.posX);
      this.currentEntry.paintAt(g, this.currentEntry.posX, this.currentEntry.posY, true);
      if(this.currentEntry.overlay != null) {
         this.currentEntry.overlay.draw(g);
      }

      super.paint(g);
   }

   public final void onTick() {
      this.scrollBar.onTick();
      this.currentEntry.updateAnimation(10);
      if(GameMain.fontNormal != null) {
         GameMain.fontNormal.update();
      }

   }

   public final void pressKeyButton() {
      // Works on a copy of the type, and configureEntry runs only if a tap of key 8 or key 2
      // changed it.
      int type = this.currentEntry.type;
      super.pressKeyButton();
      if(GameMain.keyTapped[8]) {
         GameMain.clearKeyTapped(8);
         ++type;
      } else if(GameMain.keyTapped[2]) {
         GameMain.clearKeyTapped(2);
         --type;
      }

      if(type != this.currentEntry.type) {
         // The type wraps both ways: 5 plus a tap of key 8 gives 6, stored as 1, and 1 minus a tap
         // of key 2 gives 0, stored as 5.
         if(type > 5) {
            this.currentEntry.type = 1;
         } else if(type <= 0) {
            this.currentEntry.type = 5;
         } else {
            this.currentEntry.type = (byte)type;
         }

         this.currentEntry = configureEntry(this.currentEntry, false);
      }
   }

   public final void updateButtons() {
      this.scrollBar.update();
      // A click in the left column, rowHeight wide and five rows tall from panelOffset, picks a
      // row. With rowHeight 30, a click 95 below panelOffset gives row 3 and type 4. The row is
      // capped at 4 so the bottom edge still maps to type 5.
      if(GameMain.isPointerClicked(0, 0 + GameScreen.panelOffset, this.rowHeight, this.rowHeight * 5)) {
         int row;
         if((row = (GameMain.pointerY - GameScreen.panelOffset) / this.rowHeight) > 4) {
            row = 4;
         }

         this.currentEntry.type = (byte)(row + 1);
         this.currentEntry = configureEntry(this.currentEntry, false);
         // The click is consumed here, before super.updateButtons runs.
         GameMain.pointerClicked = false;
      }

      super.updateButtons();
   }

   public final void onKey(int key) {
      this.scrollBar.onDrag(key);
   }

   private static RemotePlayer configureEntry(RemotePlayer player, boolean unused) {
      // Types outside 1 to 6 leave the icon fields and spriteIndex as they were.
      switch(player.type) {
      case 1:
         player.iconA = 0;
         player.iconE = 1;
         player.iconF = -1;
         player.iconB = 3;
         player.iconC = 4;
         player.iconD = -1;
         player.spriteIndex = 33;
         break;
      case 2:
         player.iconA = 0;
         player.iconE = 24;
         player.iconF = -1;
         player.iconB = 26;
         player.iconC = 27;
         player.iconD = 5;
         player.spriteIndex = 15;
         break;
      case 3:
         player.iconA = 0;
         player.iconE = 28;
         player.iconF = -1;
         player.iconB = 30;
         player.iconC = 31;
         player.iconD = 180;
         player.spriteIndex = 44;
         break;
      case 4:
         player.iconA = 0;
         player.iconE = 32;
         player.iconF = -1;
         player.iconB = 34;
         player.iconC = 35;
         player.iconD = 6;
         player.spriteIndex = 51;
         break;
      case 5:
         player.iconA = 0;
         player.iconE = 36;
         player.iconF = -1;
         player.iconB = 38;
         player.iconC = 39;
         player.iconD = 7;
         player.spriteIndex = 7;
         break;
      case 6:
         player.iconA = 8;
         player.iconE = -1;
         player.iconF = 11;
         player.iconB = 9;
         player.iconC = 10;
         player.iconD = -1;
         player.spriteIndex = 7;
      }

      // The description is taken only when the type indexes inside weaponDescriptions; otherwise
      // the previous description stays.
      if(player.type < GameText.weaponDescriptions.length) {
         player.description = GameText.weaponDescriptions[player.type];
      }

      return player;
   }

   public static void resetStatics() {
      // Clearing instance makes getInstance build a new screen; slotIds stays null until initSlots
      // runs again.
      instance = null;
      slotIds = null;
   }

   static {
      // When the class loads, this registers it and runs initClass, which also builds slotIds.
      Static.regClass(96);
      initClass();
   }
}
