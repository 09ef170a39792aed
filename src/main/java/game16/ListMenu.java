/*
 * Side menu at originX that lists MenuPanel pages and shows the selected page beside the list. In
 * mode 0, up and down keys browse the list and left or right enters the page. In mode 1 the page
 * itself takes input, and pointer devices start in this mode. loadSelected and refreshPanel keep
 * currentItem, the overlays and the focused cursor in step with selectedIndex. A static list of
 * floating components, filled by addComponent, is advanced in tick and drawn last in paint.
 */
package game16;

public final class ListMenu extends Screen2 {
  public ItemList items = new ItemList((byte) 0);
  public MenuPanel currentItem = null;
  private Widget cursor;
  public byte mode = 0;
  private byte layout;
  public int selectedIndex = 0;
  public boolean highlighted = false;
  public int originX = 0;

  private static ItemList components;
  public static boolean pendingRefresh;

  public ListMenu(int originX) {
    int[] slotOrder = new int[6];
    slotOrder[1] = 1;
    slotOrder[2] = 2;
    slotOrder[3] = 5;
    slotOrder[4] = 3;
    slotOrder[5] = 4;
    this.originX = originX;
    this.layout = 0;
    this.cursor = new Widget(UiText.CloseButton, 0, this);
    // Right edge of a block three quarters of panelWidth wide, centred in the content area that
    // starts 22 pixels right of originX. With originX 0 and panelWidth 120 this is 22+49-45+90 =
    // 116. The cursor is placed there only on pointer devices.
    int cursorX = (this.originX + 22) + (MenuPanel.panelWidth - 22) / 2 - (MenuPanel.panelWidth / 4 * 3) / 2
        + MenuPanel.panelWidth / 4 * 3;
    if (GameCanvas2.hasPointerEvents) {
      this.cursor.configure(cursorX, MenuPanel.panelY + 7 + 8, MenuPanel.fontNormal, "");
    }

    this.activeControl = this.cursor;
    this.defaultControl = this.cursor;
  }

  /**
   * loadSelected runs first so that refreshPanel or open act on the panel at selectedIndex.
   */
  public final void openFrom(Screen2 previous) {
    if (!GameCanvas2.hasPointerEvents) {
      this.mode = 0;
      this.loadSelected();
      this.refreshPanel();
    } else {
      this.mode = 1;
      this.loadSelected();
      this.currentItem.open();
    }

    super.openFrom(previous);
  }

  public final void resetState() {
    GameCanvas2.statusBarHeight = 2;
  }

  public final void onCommand(int command, int argument) {
    switch (command) {
      // On pointer devices the close cursor always leaves to the parent, reopening it under its
      // own parent. With keys it leaves only from mode 0; from mode 1 it just returns to the list.
      case 0:
        if (GameCanvas2.hasPointerEvents) {
          this.parent.openFrom(this.parent.parent);
          if (GameScene2.lastOption == 16) {
            GameScene2.addPopup(16, 1);
          }
        } else if (this.mode == 0) {
          this.parent.openFrom(this.parent.parent);
        } else if (this.mode == 1) {
          this.mode = 0;
        }
      default:
    }
  }

  public final void setItems(ItemList newItems) {
    this.items = newItems;
    // The first entry is picked only when nothing is current yet. An existing currentItem and
    // selectedIndex are kept when the list is replaced.
    if (this.currentItem == null && this.items.size() > 0) {
      this.currentItem = (MenuPanel) this.items.get(0);
      this.selectedIndex = 0;
    }

  }

  public final void paint(Painter painter) {
    if (this.parent != null) {
      this.parent.paint(painter);
    }

    GameCanvas2.setClipToScreen(painter);
    MenuPanel.drawScreen(painter, this.originX, this.highlighted, (byte) 0);
    MenuPanel.drawList(painter, this.originX, this.items, this.selectedIndex);
    GameScreen2.drawHudControls(painter, -GameScreen2.buttonX + 8, 0);
    super.paint(painter);
    if (this.currentItem != null) {
      this.currentItem.paint(painter);
      if (this.currentItem.kind == 2 && GameCanvas2.hasPointerEvents) {
        this.cursor.draw(painter, this.cursor.posX, this.cursor.posY);
      }
    }

    for (int index = 0; index < components.size(); ++index) {
      SteeringAgent component;
      if ((component = (SteeringAgent) components.get(index)) != null && !component.hidden && !component.disabled) {
        component.drawBackground(painter);
      }
    }

  }

  public final void tick() {
    ++MenuPanel.blinkFrame;
    if (this.parent != null) {
      this.parent.tick();
    }

    if (!GameCanvas2.hasPointerEvents) {
      if (this.mode == 0) {
        // On key devices the cursor label follows the mode: Close while browsing, Back inside a
        // page.
        if (this.cursor.text != UiText.CloseButton) {
          this.cursor.text = UiText.CloseButton;
        }
      } else if (this.mode == 1 && this.cursor.text != UiText.BackButton) {
        this.cursor.text = UiText.BackButton;
      }
    }

    if (this.currentItem != null) {
      this.currentItem.tick();
      // pendingRefresh is cleared before onPress, so each setting fires once.
      if (pendingRefresh) {
        pendingRefresh = false;
        this.currentItem.onPress();
      }
    }

    for (int index = 0; index < components.size(); ++index) {
      SteeringAgent component;
      if ((component = (SteeringAgent) components.get(index)) != null && !component.hidden && !component.disabled) {
        component.advance();
      }
    }

  }

  public final void handleInput() {
    int previousIndex;
    if (this.mode == 0) {
      previousIndex = this.selectedIndex;
      if (GameCanvas2.isDirectionKeyHeld(1)) {
        --this.selectedIndex;
        GameCanvas2.clearDirectionKeys(1);
      } else if (GameCanvas2.isDirectionKeyHeld(3)) {
        ++this.selectedIndex;
        GameCanvas2.clearDirectionKeys(3);
      }

      if (GameCanvas2.isDirectionKeyHeld(0) || GameCanvas2.isDirectionKeyHeld(2)) {
        this.mode = 1;
        this.currentItem.open();
        GameCanvas2.clearDirectionKeys(0);
        GameCanvas2.clearDirectionKeys(2);
      }

      if (previousIndex != this.selectedIndex) {
        MenuPanel.blinkFrame = 0;
        // The index is clamped only after a change has been detected. The blink then restarts, and
        // the new page is loaded, its overlay is rebuilt and the page is opened.
        this.selectedIndex = Draw.clampIndex(this.selectedIndex, this.items.size() - 1, true);
        this.loadSelected();
        this.refreshPanel();
        this.currentItem.open();
      }
    } else {
      if (this.currentItem != null) {
        this.currentItem.handleInput();
      }

      // Overlays are rebuilt only if the page's input returned the menu to mode 0.
      if (this.mode == 0) {
        this.refreshPanel();
      }
    }

    super.handleInput();
    this.refreshFocus();
  }

  public final void handlePointer() {
    int rowX = this.originX + 22 - MenuPanel.rowHeight / 2;
    int rowY;
    // Rows normally start 36 pixels below panelY and are centred instead if they would run past
    // the panel bottom. With panelY 20, panelHeight 100, rowHeight 20 and 5 items, 46+100 > 120,
    // so rowY becomes 20+50-50 = 20. A click at pointerY 65 then hits row (65-20)/20 = 2.
    if ((rowY = MenuPanel.panelY + 36 - MenuPanel.rowHeight / 2)
        + this.items.size() * MenuPanel.rowHeight > MenuPanel.panelY + MenuPanel.panelHeight) {
      rowY = MenuPanel.panelY + MenuPanel.panelHeight / 2 - this.items.size() * MenuPanel.rowHeight / 2;
    }

    int rowHeight = MenuPanel.rowHeight;
    if (GameCanvas2.isPointerClicked(rowX, rowY, rowHeight, rowHeight * this.items.size())) {
      int row = (GameCanvas2.pointerY - rowY) / MenuPanel.rowHeight;
      int count = this.items.size();
      if (row >= 0 && row < count) {
        GameCanvas2.pointerClicked = false;
        if (row != this.selectedIndex) {
          this.selectedIndex = row;
          this.loadSelected();
          this.currentItem.open();
        }

        if (!Screen2.hasActiveSelection()) {
          Screen2.setSelectedValue((byte) 1);
        }
      }
    }

    if (this.currentItem != null) {
      this.currentItem.onUpdate();
    }

    super.handlePointer();
  }

  /**
   * There is no bounds check, so selectedIndex must be a valid index into items.
   */
  public final void loadSelected() {
    this.currentItem = (MenuPanel) this.items.get(this.selectedIndex);
  }

  private void refreshPanel() {
    this.overlay = null;
    this.secondaryOverlay = null;
    this.activeControl = this.cursor;
    if (this.currentItem != null) {
      this.overlay = this.currentItem.getOverlay();
    }

  }

  public static void addComponent(String text, int x, int y, SpriteFrames frames, int color) {
    FloatingText floatingText = new FloatingText(text, x, y, 10, frames, color);
    int slot;
    // A free-slot index equal to the list size means no slot is free, so the component is
    // appended; otherwise it overwrites that slot.
    if ((slot = GameScene2.indexOfFreeSlot(components)) == components.size()) {
      components.add(floatingText);
    } else {
      components.set(floatingText, slot);
    }

  }

  public final void updateItem(byte itemIndex, ItemList newItems) {
    if (itemIndex >= 0 && itemIndex < this.items.size()) {
      for (int index = 0; index < this.items.size(); ++index) {
        MenuPanel panel;
        // Panels are matched by their own selectedIndex field, not by position, and only the first
        // match is updated.
        if ((panel = (MenuPanel) this.items.get(index)).selectedIndex == itemIndex) {
          panel.setItems(newItems);
          return;
        }
      }

    }
  }

  /**
   * clears leaves components null while paint and tick iterate it, so resetStatics must run before
   * either is used again.
   */
  public static void clears() {
    pendingRefresh = false;
    components = null;
  }

  public static void resetStatics() {
    pendingRefresh = false;
    components = new ItemList((byte) 0);
  }  static {
    Static.regClass(106);
    cinitclone();
  }

  public static void cinitclone() {
    Loader.addValue(38);
    resetStatics();
  }
}
