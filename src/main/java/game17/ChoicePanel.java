/*
 * Hosts a column of HudPanel items in a HUD frame and shows the selected panel in detail. In mode
 * 0 the list has focus: directions 1 and 3 change selectedIndex, and direction 0 or 2 switches to
 * mode 1, where keypad input goes to the selected panel. The close button leaves to the parent's
 * parent, or on keypad devices in mode 1 returns to mode 0. A static overlay list is shared by
 * every instance; addOverlay fills it, and update and paint advance and draw it. The static
 * needsReload flag makes the next update call onShow on the selected panel.
 */
package game17;

public final class ChoicePanel extends Screen {
    public static boolean needsReload;
    public ObjectList items = new ObjectList((byte)0);
    /**
     * Slots are reused through GameScreen.findFreeSlot, so entries are replaced rather than
     * removed. clears sets the list to null, and paint, update and addOverlay need it recreated by
     * resetStatics or cinitclone.
     */
    private static ObjectList overlays;
    public HudPanel selected = null;
    private Widget titleButton;
    /**
     * 0 means the list has focus; 1 means the selected panel receives keypad input.
     */
    public byte mode = 0;
    private byte phase;
    /**
     * Position of selected in items; it is kept in step with selected through selectCurrent.
     */
    public int selectedIndex = 0;
    public boolean highlighted = false;
    public int originX = 0;

    static {
        Static.regClass(106);
        cinitclone();
    }

    public static void resetStatics(){
        needsReload = false;
        overlays = new ObjectList((byte)0);
    }

    public static void cinitclone(){
        Loader.addValue(38);
        needsReload = false;
        overlays = new ObjectList((byte)0);
    }

    public ChoicePanel(int x) {
        this.originX = x;
        this.phase = 0;
        this.titleButton = new Widget(UiStrings.closeLabel, 0, this);
        // Places the button three quarters of a panel width to the right of the list column. For
        // example, originX 0 and panelWidth 100 give 22 + 39 - 37 + 75 = 99.
        int buttonX = originX + 22 + (HudPanel.panelWidth - 22) / 2 - HudPanel.panelWidth / 4 * 3 / 2 + HudPanel.panelWidth / 4 * 3;
        // The button is only given a position on touch devices.
        if(GameCanvas2.touchEnabled){
            this.titleButton.setup(buttonX, HudPanel.originY + 7 + 8, HudPanel.frameTop, "");
        }

        // The inherited fireImages and pvpIcons slots are both pointed at the close button;
        // refreshView sets fireImages again.
        this.fireImages = this.titleButton;
        this.pvpIcons = this.titleButton;
    }

    /**
     * Requires items to hold an entry at selectedIndex. The touch path calls activate on selected
     * straight away.
     */
    public final void open(Screen previous) {
        if(!GameCanvas2.touchEnabled){
            this.mode = 0;
            this.selectCurrent();
            this.refreshView();
        } else {
            this.mode = 1;
            this.selectCurrent();
            this.selected.activate();
        }

        super.open(previous);
    }

    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    public final void onMouseUp(int buttonId, int state) {
        switch(buttonId) {
        case 0:
            if(GameCanvas2.touchEnabled){
                // On touch devices, close always leaves to the parent's parent, whatever the mode.
                this.parent.open(this.parent.parent);

                // When GameScreen.currentMode is 16, request (16, 1) is queued after leaving.
                if(GameScreen.currentMode == 16){
                    GameScreen.queueRequest(16, 1);
                }
                return;
            }

            if(this.mode == 0) {
                this.parent.open(this.parent.parent);
                return;
            }

            if(this.mode == 1) {
                // Falls through into default, which does nothing more.
                this.mode = 0;
            }
        default:
            break;
        }
    }

    public final void setItems(ObjectList list) {
        this.items = list;
        // A new first item is picked only when nothing is selected yet, so an earlier selection is
        // kept even after the list is replaced.
        if(this.selected == null && this.items.size() > 0) {
            this.selected = (HudPanel)this.items.get(0);
            this.selectedIndex = 0;
        }

    }

    public final void paint(GraphicsWrapper g) {
        if(this.parent != null) {
            this.parent.paint(g);
        }

        GameCanvas2.resetTranslation(g);
        HudPanel.drawPanel(g, this.originX, this.highlighted, (byte)0);
        // selectedIndex is passed so the list can mark the current row.
        HudPanel.drawPlayerList(g, this.originX, this.items, this.selectedIndex);

        PvpScreen.drawTop(g, -PvpScreen.buttonX + 8, 0);

        super.paint(g);

        if(this.selected != null){
            this.selected.paint(g);
            // The close button is drawn only on touch devices when the selected panel's kind is 2.
            if(this.selected.kind == 2 && GameCanvas2.touchEnabled){
                this.titleButton.draw(g, this.titleButton.anchorX, this.titleButton.anchorY);
            }
        }

        for(int i = 0; i < overlays.size(); ++i) {
            Steering overlay;
            // Only entries that are non-null, not active and not blocked are drawn; update uses
            // the same test to advance them.
            if((overlay = (Steering)overlays.get(i)) != null && !overlay.active && !overlay.blocked) {
                overlay.drawDebug(g);
            }
        }
    }

    public final void update(){
        // Counts frames for the panel animation; useQuickItem resets it to 0 when the selection
        // changes.
        ++HudPanel.animFrame;
        if(this.parent != null) {
            this.parent.update();
        }

        if(!GameCanvas2.touchEnabled){
            if(this.mode == 0){
                // The label is compared by reference and is only reassigned when it differs.
                if(this.titleButton.label != UiStrings.closeLabel){
                    this.titleButton.label = UiStrings.closeLabel;
                }
            } else if(this.mode == 1) {
                if (this.titleButton.label != UiStrings.backLabel) {
                    this.titleButton.label = UiStrings.backLabel;
                }
            }
        }

        if(this.selected != null) {
            this.selected.update();
            // The flag is cleared before onShow runs, so one request triggers exactly one onShow.
            if(needsReload) {
                needsReload = false;
                this.selected.onShow();
            }
        }

        for(int i = 0; i < overlays.size(); ++i) {
            Steering overlay;
            if((overlay = (Steering)overlays.get(i)) != null && !overlay.active && !overlay.blocked) {
                overlay.advance();
            }
        }

    }

    public final void useQuickItem() {
        if(this.mode == 0){
            int previousIndex = this.selectedIndex;
            if(GameCanvas2.isDirectionPressed(1)) {
                --this.selectedIndex;
                GameCanvas2.clearDirection(1);
            } else if(GameCanvas2.isDirectionPressed(3)) {
                ++this.selectedIndex;
                GameCanvas2.clearDirection(3);
            }

            // Checked after the index step, so a press of 0 or 2 activates the panel that was
            // selected before the index changed below.
            if(GameCanvas2.isDirectionPressed(0) || GameCanvas2.isDirectionPressed(2)){
                this.mode = 1;
                this.selected.activate();
                GameCanvas2.clearDirection(0);
                GameCanvas2.clearDirection(2);
            }

            if(previousIndex != this.selectedIndex) {
                HudPanel.animFrame = 0;
                // The bound is only applied when the index changed. A value of true is passed,
                // whereas CalendarMenu and ProfileCard pass false.
                this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.items.size() - 1, true);
                this.selectCurrent();
                this.refreshView();
                this.selected.activate();
            }
        } else {
            if (this.selected != null) {
                this.selected.useQuickItem();
            }

            // refreshView runs here only if mode reads 0 after the selected panel has handled
            // input.
            if(this.mode == 0){
                this.refreshView();
            }
        }


        super.useQuickItem();
        this.updateLayout();
    }

    public final void updateWidgets() {
        // The hit box is one row wide and centered on originX + 22. It starts 36 pixels below
        // originY and is recentered when the list would overrun the panel. For example, rowHeight
        // 20, 5 items, originY 0 and panelHeight 80 give top = 26, which overruns (126 > 80), so
        // top becomes 40 - 50 = -10.
        int left = this.originX + 22 - HudPanel.rowHeight / 2;
        int top = HudPanel.originY + 36 - HudPanel.rowHeight / 2;
        if(top + this.items.size() * HudPanel.rowHeight > HudPanel.originY + HudPanel.panelHeight) {
            top = HudPanel.originY + HudPanel.panelHeight / 2 - this.items.size() * HudPanel.rowHeight / 2;
        }

        int cellWidth = HudPanel.rowHeight;
        int listHeight = HudPanel.rowHeight * this.items.size();
        if(GameCanvas2.wasPointerTappedIn(left, top, cellWidth, listHeight)) {
            // With top -10 and pointerY 35, row = 45 / 20 = 2.
            int row = (GameCanvas2.pointerY - top) / HudPanel.rowHeight;
            int count = this.items.size();

            if(row >= 0 && row < count) {

                // Clearing pointerTapped consumes the tap, so later handlers in this frame do not
                // see it.
                GameCanvas2.pointerTapped = false;
                if(row != this.selectedIndex) {
                    this.selectedIndex = row;
                    this.selectCurrent();
                    this.selected.activate();
                }

                // Sets the shared active value to 1 only when none is set.
                if(!Screen.isAnyActive()) {
                    Screen.setActiveValue((byte)1);
                }

            }
        }

        if(this.selected != null) {
            this.selected.updateWidgets();
        }

        super.updateWidgets();
    }

    public final void selectCurrent() {
        this.selected = (HudPanel)this.items.get(this.selectedIndex);
    }

    private void refreshView() {
        // otherImages is cleared and moveImages is taken from the selected panel's selection, or
        // left null when nothing is selected.
        this.moveImages = null;
        this.otherImages = null;
        this.fireImages = this.titleButton;
        if(this.selected != null) {
            this.moveImages = this.selected.getSelection();
        }
    }

    public static void addOverlay(String text, int x, int y, Sprite sprite, int duration){
        FlyingText overlay = new FlyingText(text, x, y, 10, sprite, duration);
        int slot;
        // findFreeSlot returning overlays.size() means no slot is free, so the entry is appended;
        // any other value is an index to overwrite.
        if((slot = GameScreen.findFreeSlot(overlays)) == overlays.size()) {
            overlays.add(overlay);
        } else {
            overlays.set(overlay, slot);
        }
    }

    public final void setSubItems(byte index, ObjectList list){
        // The index is checked against the list size, but the match below compares each panel's
        // own selectedIndex field, not its position. Only the first matching panel receives the
        // list.
        if (index >= 0 && index < items.size()) {

            for(int i=0;i<items.size();i++){
                HudPanel panel;
                if ((panel = (HudPanel)this.items.get(i)).selectedIndex == index) {
                    panel.setItems(list);
                    return;
                }
            }

            return;
        }
    }

    public static void clears(){
        needsReload=(false);overlays=null;
    }

}
