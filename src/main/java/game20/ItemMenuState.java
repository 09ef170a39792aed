/*
 * Runs the screen for creating a character: the player picks one of five styles and types a name,
 * then the name, style and two slot values are sent. The constructor builds the name field, the
 * create and back buttons, and five preview entries for styles 1 to 5. `selectedItem` is the
 * working preview, and its `styleIndex` is the current choice. Mouse action 2, key flags 8 and 2,
 * and hovering over the left column of rows all change that index. Each change runs through
 * `applyStyle` to refresh the slots, and `drawAll` highlights the row that matches.
 */
package game20;

public final class ItemMenuState extends ScreenState {

   /**
    * Single shared screen, created by `getInstance` and set back to null by `clearStatics`.
    */
   public static ItemMenuState instance;
   private MainScreen inputField;
   private ActionButton tabLeft;
   private ActionButton tabRight;
   /**
    * Screen height minus 55, the vertical position of both the name field and the preview.
    */
   private int contentHeight;
   /**
    * After construction this points at the last list entry (style 5); `enterFrom` replaces it with
    * a separate object.
    */
   private RemotePlayer selectedItem;
   /**
    * One preview per style 1 to 5, filled only while empty.
    */
   private ObjectList items = new ObjectList((byte)0);
   /**
    * Pixel pitch of the style rows, shared by drawing and hover hit-testing.
    */
   private int rowHeight = 30;
   private static short[][] iconTable;

   static {
      // Runs on first class load, before `getInstance` can build the screen.
      Static.regClass(96);
      initStaticData();
   }

   public static void initIconTable() {
      iconTable = new short[][]{{(short)1, (short)41}, {(short)-1, (short)2, (short)42}, {(short)3, (short)43}, {(short)44, (short)4}, {(short)45, (short)24}, {(short)-1, (short)46, (short)25}, {(short)47, (short)26}, {(short)48, (short)27}, {(short)49, (short)28}, {(short)-1, (short)29, (short)50}, {(short)30, (short)51}, {(short)31, (short)52}, {(short)32, (short)53}, {(short)-1, (short)33, (short)58}, {(short)34, (short)55}, {(short)35, (short)56}, {(short)36, (short)57}, {(short)-1, (short)37}, {(short)38, (short)59}, {(short)39, (short)60}};
   }

   public static void initStaticData() {
      IdRegistry.register(74);
      initIconTable();
   }

   public static ItemMenuState getInstance() {
      // Built on the first call, then reused.
      return instance == null?(instance = new ItemMenuState()):instance;
   }

   public final void enterFrom(ScreenState c) {
      super.enterFrom(c);
      // Preview is centred horizontally, 10 pixels above the name field.
      this.selectedItem = new RemotePlayer((short)0, (byte)0, "", GameCanvas.centerX, this.contentHeight - 10);
      // Starts on a random style, and `applyStyle` then fills the slots for it.
      this.selectedItem.styleIndex = (byte)MathUtil.randomRange(1, 6);
      this.selectedItem = applyStyle(this.selectedItem, false);
      // Clears any name left from an earlier visit.
      this.inputField.setText("");
   }

   public final void resetState() {
      MainCanvas.screenMode = 2;
   }

   public ItemMenuState() {
      this.contentHeight = GameCanvas.screenHeight - 55;
      this.inputField = new MainScreen(GameCanvas.centerX - 40, this.contentHeight, 80);
      this.inputField.setLabel(GameText.characterNameLabel);
      this.tabLeft = new ActionButton(GameText.createLabel, 0, this);
      this.tabRight = new ActionButton(GameText.backLabel, 1, this);
      // The two layouts place the buttons in different slots. On desktop, `centerButton` keeps the
      // result of placing `tabLeft` in slot 2, before `tabLeft` is placed again in slot 0, and the
      // right soft button is the name field's confirm button.
      if(!MainCanvas.mobileLayout) {
         this.tabRight = PanelRenderer.placeWidget(this.tabRight, 1);
         this.tabLeft = PanelRenderer.placeWidget(this.tabLeft, 2);
         this.centerButton = this.tabLeft;
         this.tabLeft = PanelRenderer.placeWidget(this.tabLeft, 0);
         this.rightButton = this.inputField.confirmButton;
         this.leftButton = this.tabRight;
      } else {
         this.tabRight = PanelRenderer.placeWidget(this.tabRight, 2);
         this.tabLeft = PanelRenderer.placeWidget(this.tabLeft, 1);
         this.leftButton = this.tabLeft;
         this.rightButton = this.tabRight;
         this.cornerButton = this.tabRight;
         this.primaryButton = this.tabLeft;
      }

      if(MainCanvas.usesPointerInput()) {
         this.inputField.setCursorActive(true);
      }

      // Runs once per construction, since `items` starts empty.
      if(this.items.size() == 0) {
         for(int i = 1; i < 6; ++i) {
            this.selectedItem = new RemotePlayer((short)0, (byte)0, "", 0, 0);
            this.selectedItem.styleIndex = (byte)i;
            this.selectedItem = applyStyle(this.selectedItem, false);
            this.items.add(this.selectedItem);
         }
      }

   }

   public final void onMouseUp(int action, int arg) {
      switch(action) {
      // Action ids match those given to the buttons: 0 creates, 1 goes back, 2 steps to the next
      // style.
      case 0:
         if(this.inputField.getText().length() > 0) {
            // Sends the name, style index, `slotA` and `slotB`; an empty name only shows a
            // message.
            PacketSender2.getInstance().sendStringByteTwoShorts(this.inputField.getText(), this.selectedItem.styleIndex, this.selectedItem.slotA, this.selectedItem.slotB);
         } else {
            MainCanvas.showMessage(GameText.characterNameRequiredMessage);
         }
         break;
      case 1:
         if(this.previous != null) {
            // Passes the previous screen its own back link so that link is kept when it re-enters.
            this.previous.enterFrom(this.previous.previous);
         } else {
            MainCanvas.defaultScreen.activate();
         }
         break;
      case 2:
         ++this.selectedItem.styleIndex;
         // Wraps, so 5 steps to 1.
         if(this.selectedItem.styleIndex > 5) {
            this.selectedItem.styleIndex = 1;
         }

         this.selectedItem = applyStyle(this.selectedItem, false);
         break;
      default:
         break;
      }

      super.onMouseUp(action, arg);
   }

   public final void drawAll(Painter g) {
      if(MainCanvas.panelRenderer != null) {
         MainCanvas.panelRenderer.drawBackground(g);
         MainCanvas.panelRenderer.drawScrollBar(g);
         MainCanvas.panelRenderer.drawFrame(g);
      }

      // Row i is centred at `rowHeight/2 + i*rowHeight` plus `uiOffsetY`; row 2 is at 75 when the
      // offset is 0. Frame 1 marks the selected style.
      for(int i = 0; i < this.items.size(); ++i) {
         RemotePlayer item = (RemotePlayer)this.items.get(i);
         int frame = 0;
         if(item.styleIndex == this.selectedItem.styleIndex) {
            frame = 1;
         }

         // the border sprite is loaded on first use and drawn from the next frame on
         if(PanelRenderer.borderFrames == null) {
            PanelRenderer.borderFrames = new SpriteFrames(Picture.loadResource("/interface/border.png"), 26, 26);
         } else {
            PanelRenderer.borderFrames.draw(frame, this.rowHeight / 2, this.rowHeight / 2 + i * this.rowHeight + WorldScene.uiOffsetY, 0, 3, g);
         }

         // Character layers are drawn 2 pixels right of, and 37 pixels below, the border centre.
         Character.drawLayers(g, item.slotA, item.slotB, item.slotC, this.rowHeight / 2 + 2, this.rowHeight / 2 + i * this.rowHeight + 37 + WorldScene.uiOffsetY, 2);
      }

      MainCanvas.drawWidgets(g);
      this.inputField.drawAll(g);
      this.selectedItem.drawLabel(g, this.selectedItem.labelA);
      this.selectedItem.drawContent(g, this.selectedItem.labelA, this.selectedItem.labelB, true);
      if(this.selectedItem.badgeButton != null) {
         this.selectedItem.badgeButton.drawFrame(g);
      }

      super.drawAll(g);
   }

   public final void tick() {
      this.inputField.tick();
      this.selectedItem.scrollBy(10);
      if(MainCanvas.panelRenderer != null) {
         MainCanvas.panelRenderer.loadSprites();
      }

   }

   public final void activateShortcut() {
      // Style is read before the base handler runs, and the later comparison detects a key change.
      int style = this.selectedItem.styleIndex;
      super.activateShortcut();
      if(MainCanvas.keyPressed[8]) {
         MainCanvas.consumeKey(8);
         ++style;
      } else if(MainCanvas.keyPressed[2]) {
         MainCanvas.consumeKey(2);
         --style;
      }

      // Wraps both ways: style 1 with key 2 gives 0, which becomes 5; style 5 with key 8 gives 6,
      // which becomes 1.
      if(style != this.selectedItem.styleIndex) {
         if(style > 5) {
            this.selectedItem.styleIndex = 1;
         } else if(style <= 0) {
            this.selectedItem.styleIndex = 5;
         } else {
            this.selectedItem.styleIndex = (byte)style;
         }

         this.selectedItem = applyStyle(this.selectedItem, false);
      }

   }

   public final void updateHover() {
      this.inputField.updateHover();
      // Hit area is one row wide and five rows tall. A pointer at `uiOffsetY + 65` gives row 65/30
      // = 2, which is style 3. The clamp holds the bottom edge at row 4.
      if(MainCanvas.isPointerInside(0, 0 + WorldScene.uiOffsetY, this.rowHeight, this.rowHeight * 5)) {
         int row = (MainCanvas.pointerY - WorldScene.uiOffsetY) / this.rowHeight;
         if(row > 4) {
            row = 4;
         }

         this.selectedItem.styleIndex = (byte)(row + 1);
         this.selectedItem = applyStyle(this.selectedItem, false);
         MainCanvas.pointerReleased = false;
      }

      super.updateHover();
   }

   public final void onScroll(int amount) {
      this.inputField.onScroll(amount);
   }

   /**
    * Mutates and returns the same object, and callers store the result. Only styles 1 to 6 set
    * slots; other values leave them unchanged. The description changes only when the index is
    * within `classDescriptions`.
    */
   private static RemotePlayer applyStyle(RemotePlayer item, boolean ignored) {
      switch(item.styleIndex) {
      case 1:
         item.slotA = 0;
         item.slotB = 1;
         item.slotC = -1;
         item.altA = 3;
         item.altB = 4;
         item.altC = -1;
         item.iconIndex = 33;
         break;
      case 2:
         item.slotA = 0;
         item.slotB = 24;
         item.slotC = -1;
         item.altA = 26;
         item.altB = 27;
         item.altC = 5;
         item.iconIndex = 15;
         break;
      case 3:
         item.slotA = 0;
         item.slotB = 28;
         item.slotC = -1;
         item.altA = 30;
         item.altB = 31;
         item.altC = 180;
         item.iconIndex = 44;
         break;
      case 4:
         item.slotA = 0;
         item.slotB = 32;
         item.slotC = -1;
         item.altA = 34;
         item.altB = 35;
         item.altC = 6;
         item.iconIndex = 51;
         break;
      case 5:
         item.slotA = 0;
         item.slotB = 36;
         item.slotC = -1;
         item.altA = 38;
         item.altB = 39;
         item.altC = 7;
         item.iconIndex = 7;
         break;
      case 6:
         item.slotA = 8;
         item.slotB = -1;
         item.slotC = 11;
         item.altA = 9;
         item.altB = 10;
         item.altC = -1;
         item.iconIndex = 7;
         break;
      default:
         break;
      }

      if(item.styleIndex < GameText.classDescriptions.length) {
         item.description = GameText.classDescriptions[item.styleIndex];
      }

      return item;
   }

   /**
    * Lets the next `getInstance` build a fresh screen. `iconTable` stays null until
    * `initIconTable` runs again.
    */
   public static void clearStatics() {
      instance = null;
      iconTable = null;
   }

}
