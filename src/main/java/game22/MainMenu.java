/*
 * Singleton menu screen with a name text field (listView) and a choice of type 1 to 5, shown
 * through a RemotePlayer preview whose equipment ids applyItemStyle rewrites on every type change.
 * The constructor fills itemList with one styled entry per type, drawn as a column of rows
 * itemHeight apart. The selected type changes through widget id 2 in handleDrag, keys 8 and 2 in
 * activateCurrent, and clicks on that column in updateWidgets. Widget 0 sends the name with the
 * selected type, hat and shield ids, and widget 1 goes back. Static state is built in the class
 * initializer and dropped by clears.
 */
package game22;

public final class MainMenu extends MenuScreen {

    private ButtonWidget firstButton;
    private ButtonWidget secondButton;
    private int itemWidth;
    private RemotePlayer selectedItem;
    private ObjectList itemList;
    private int itemHeight;
    /**
     * Jagged table whose rows hold two or three shorts, built by initItemTable and set to null by
     * clears.
     */
    private static short[][] iconTable;
    /**
     * Created lazily by getInstance; after clears sets it to null, the next getInstance builds a
     * new screen.
     */
    public static MainMenu instance;
    private Scrollbar listView;
    
    public static void initItemTable() {
       MainMenu.iconTable = new short[][]{{1, 41}, {-1, 2, 42}, {3, 43}, {44, 4}, {45, 24}, {-1, 46, 25}, {47, 26}, {48, 27}, {49, 28}, {-1, 29, 50}, {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58}, {34, 55}, {35, 56}, {36, 57}, {-1, 37}, {38, 59}, {39, 60}};
    }
    
    public static MainMenu getInstance() {
       if(MainMenu.instance == null) {
          MainMenu.instance = new MainMenu();
       }
       return MainMenu.instance;
    }
    
    public final void enterFrom(MenuScreen prev) {
       super.enterFrom(prev);
       // A new object, separate from the list entries, so later type edits never alter the rows;
       // the second coordinate is 10 less than the value given to the text field.
       this.selectedItem = new RemotePlayer((short)0, (byte)0, "", GameCanvas.centerX, this.itemWidth - 10);
       this.selectedItem.type = (byte)MathUtils.randomInRange(1, 6);
       // Must follow setting type, because applyItemStyle picks the ids from it.
       this.selectedItem = applyItemStyle(this.selectedItem, false);
       this.listView.setText("");
    }
    
    public final void resetMode() {
       MainCanvas.textY = 2;
    }
    
    public MainMenu() {
       this.itemList = new ObjectList((byte)0);
       this.itemHeight = 30;
       // Derived from screen height despite the name, e.g. height 320 gives 265, shared by the
       // text field and the preview.
       this.itemWidth = GameCanvas.screenHeight - 55;
       this.listView = new Scrollbar(GameCanvas.centerX - 40, this.itemWidth, 80);
       this.listView.setTitle(GameTextTable.characterNameLabel);
       this.firstButton = new ButtonWidget(GameTextTable.createLabel, 0, this);
       this.secondButton = new ButtonWidget(GameTextTable.backLabel, 1, this);
       // Without pointer events, centerWidget takes firstButton as positioned in slot 2 before
       // firstButton is positioned again in slot 0, and the text field's input widget becomes the
       // right slot.
       if(!MainCanvas.hasPointerEvents) {
          this.secondButton = InterfaceDrawer.positionWidget(this.secondButton, 1);
          this.firstButton = InterfaceDrawer.positionWidget(this.firstButton, 2);
          this.centerWidget = this.firstButton;
          this.firstButton = InterfaceDrawer.positionWidget(this.firstButton, 0);
          this.rightWidget = this.listView.inputWidget;
          this.leftWidget = this.secondButton;
       } else {
          this.secondButton = InterfaceDrawer.positionWidget(this.secondButton, 2);
          this.firstButton = InterfaceDrawer.positionWidget(this.firstButton, 1);
          this.leftWidget = this.firstButton;
          this.rightWidget = this.secondButton;
          this.lowerLeftWidget = this.secondButton;
          this.topWidget = this.firstButton;
       }
       if(MainCanvas.shouldShowSoftKeys()) {
          this.listView.setFocused(true);
       }
       // Builds one styled entry for each type 1 to 5; selectedItem is left on the type 5 entry
       // until enterFrom replaces it.
       if(this.itemList.size() == 0) {
          for(int i = 1; i < 6; ++i) {
             this.selectedItem = new RemotePlayer((short)0, (byte)0, "", 0, 0);
             this.selectedItem.type = (byte)i;
             this.selectedItem = applyItemStyle(this.selectedItem, false);
             this.itemList.add(this.selectedItem);
          }
          return;
       } else {
          return;
       }
    }
    
    /**
     * Ids 0 and 1 come from the create and back buttons; the base handler runs after every case.
     */
    public final void handleDrag(int sender, int eventData) {
       switch(sender) {
       case 0:
          // An empty name raises an alert and sends nothing.
          if(this.listView.getText().length() > 0) {
             PacketSender3.getInstance().sendStringByteShorts(this.listView.getText(), this.selectedItem.type, this.selectedItem.hatId, this.selectedItem.shieldId);
             break;
          }
          MainCanvas.showAlert(GameTextTable.emptyCharNameMessage);
          break;
       case 1:
          // Passes the earlier screen its own previous, so its back chain survives; with no
          // earlier screen it opens labelScreen.
          if(this.previous != null) {
             this.previous.enterFrom(this.previous.previous);
             break;
          }
          MainCanvas.labelScreen.open();
          break;
       case 2:
          // Any value above 5 after the increment wraps to 1.
          this.selectedItem.type++;
          if(this.selectedItem.type > 5) {
             this.selectedItem.type = 1;
          }
          this.selectedItem = applyItemStyle(this.selectedItem, false);
          break;
       default:
          break;
       }
       super.handleDrag(sender, eventData);
    }
    
    public final void drawInfo(Painter g) {
       if(MainCanvas.spriteSetA != null) {
          MainCanvas.spriteSetA.drawBackground(g);
          MainCanvas.spriteSetA.drawBorder(g);
          MainCanvas.spriteSetA.drawDecor(g);
       }
       // Row y is itemHeight/2 + index*itemHeight + listOffset; with height 30 and offset 0, row 2
       // draws its frame at y 75 and wearings at 15+60+37 = 112.
       for(int itemIndex = 0; itemIndex < this.itemList.size(); ++itemIndex) {
          Creature4 item = (RemotePlayer)this.itemList.get(itemIndex);
          int frame = 0;
          // Frame 1 highlights the row whose type matches the preview.
          if(item.type == this.selectedItem.type) {
             frame = 1;
          }
          // The border sprite loads on the first pass, and that row's frame is skipped then,
          // though its wearings still draw.
          if(InterfaceDrawer.labelSlot73 == null) {
             InterfaceDrawer.labelSlot73 = new FrameSequence(Picture.loadFromResource("/interface/border.png"), 26, 26);
          } else {
             InterfaceDrawer.labelSlot73.drawFrame(frame, this.itemHeight / 2, this.itemHeight / 2 + itemIndex * this.itemHeight + ScreenLayout.listOffset, 0, 3, g);
          }
          Creature4.drawWearings(g, item.hatId, item.shieldId, item.weaponId, this.itemHeight / 2 + 2, this.itemHeight / 2 + itemIndex * this.itemHeight + 37 + ScreenLayout.listOffset, 2);
       }
       // Clip is reset before the text field and preview are drawn over the rows.
       MainCanvas.resetClip(g);
       this.listView.draw(g);
       this.selectedItem.drawAt(g, this.selectedItem.posX);
       this.selectedItem.drawAt(g, this.selectedItem.posX, this.selectedItem.posY, true);
       if(this.selectedItem.bubble != null) {
          this.selectedItem.bubble.draw(g);
       }
       super.drawInfo(g);
    }
    
    public final void reset() {
       this.listView.clear();
       // Advances the preview with an argument of 10 and updates the sprite set when it exists.
       this.selectedItem.update(10);
       if(MainCanvas.spriteSetA != null) {
          MainCanvas.spriteSetA.update();
       }
    }
    
    public final void activateCurrent() {
       // Type is read before the base class handles input; key 8 is checked first, so it wins when
       // both keys are set.
       int newType = this.selectedItem.type;
       super.activateCurrent();
       if(MainCanvas.keyPressed[8]) {
          // Clearing the key makes one press move one step.
          MainCanvas.clearKeyPressedAt(8);
          ++newType;
       } else if(MainCanvas.keyPressed[2]) {
          MainCanvas.clearKeyPressedAt(2);
          --newType;
       }
       if(newType != this.selectedItem.type) {
          // Wraps both ways, e.g. type 1 with key 2 gives 0, which becomes 5.
          if(newType > 5) {
             this.selectedItem.type = 1;
          } else if(newType <= 0) {
             this.selectedItem.type = 5;
          } else {
             this.selectedItem.type = (byte)newType;
          }
          this.selectedItem = applyItemStyle(this.selectedItem, false);
       }
    }
    
    public final void updateWidgets() {
       this.listView.update();
       // Hit area is itemHeight wide and five rows tall from listOffset; pointerY 100 with offset
       // 10 and height 30 gives row (100-10)/30 = 3, type 4.
       if(MainCanvas.pointerClickHit(0, 0 + ScreenLayout.listOffset, this.itemHeight, this.itemHeight * 5)) {
          int row;
          if((row = (MainCanvas.pointerY - ScreenLayout.listOffset) / this.itemHeight) > 4) {
             row = 4;
          }
          this.selectedItem.type = (byte)(row + 1);
          this.selectedItem = applyItemStyle(this.selectedItem, false);
          // Clears the click before the base widgets update.
          MainCanvas.pointerClicked = false;
       }
       super.updateWidgets();
    }
    
    public final void scroll(int dir) {
       this.listView.scroll(dir);
    }
    
    // Applies the default equipment and icon for the item's type.
    private static RemotePlayer applyItemStyle(RemotePlayer item, boolean flag) {
       // Changes the given object in place and returns it; a type outside 1 to 6 matches no case
       // and keeps its ids.
       switch(item.type) {
       case 1:
          item.hatId = 0;
          item.shieldId = 1;
          item.weaponId = -1;
          item.bodyId = 3;
          item.headId = 4;
          item.legsId = -1;
          item.iconId = 33;
          break;
       case 2:
          item.hatId = 0;
          item.shieldId = 24;
          item.weaponId = -1;
          item.bodyId = 26;
          item.headId = 27;
          item.legsId = 5;
          item.iconId = 15;
          break;
       case 3:
          item.hatId = 0;
          item.shieldId = 28;
          item.weaponId = -1;
          item.bodyId = 30;
          item.headId = 31;
          item.legsId = 180;
          item.iconId = 44;
          break;
       case 4:
          item.hatId = 0;
          item.shieldId = 32;
          item.weaponId = -1;
          item.bodyId = 34;
          item.headId = 35;
          item.legsId = 6;
          item.iconId = 51;
          break;
       case 5:
          item.hatId = 0;
          item.shieldId = 36;
          item.weaponId = -1;
          item.bodyId = 38;
          item.headId = 39;
          item.legsId = 7;
          item.iconId = 7;
          break;
       case 6:
          item.hatId = 8;
          item.shieldId = -1;
          item.weaponId = 11;
          item.bodyId = 9;
          item.headId = 10;
          item.legsId = -1;
          item.iconId = 7;
       }
       // The type is used directly as the index; at or past the table length the old description
       // stays.
       if(item.type < GameTextTable.crewRoleDescriptions.length) {
          item.description = GameTextTable.crewRoleDescriptions[item.type];
       }
       return item;
    }
    
    public static void cinitclone() {
       IntList.add(74);
       initItemTable();
    }
    
    /**
     * getInstance rebuilds the screen, but iconTable stays null until initItemTable runs again.
     */
    public static void clears() {
       instance = null;
       iconTable = null;
    }
    
    static {
       // Registers the class and runs cinitclone once, when the class loads.
       Static.regClass(96);
       cinitclone();
    }
}
