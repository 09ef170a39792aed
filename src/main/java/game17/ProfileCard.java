/*
 * Fixed 160 by 120 panel centered on the screen that shows a FriendEntry's profile details with a
 * single close button. The constructor stores the wrapped "rank title" text in profile.wrappedText
 * before any painting. Closing opens AuctionPanel.instance over the game state. Keypad hover and
 * activation follow the same pattern as CalendarMenu, over a list that holds only the close
 * button.
 */
package game17;

public final class ProfileCard extends RowLayout {
    private FriendEntry session;
    private Widget closeButton;
    private ObjectList buttons;
    private int selectedButton;

    static {
        Static.regClass(109);
        cinitclone();
    }

    public static void resetStatics(){

    }

    public static void cinitclone(){
        Loader.addValue(116);
        resetStatics();
    }

    public ProfileCard(final byte kind, final FriendEntry session) {
        super(kind);
        this.buttons = new ObjectList();
        this.session = session;
        this.width = 160;
        this.height = 120;
        this.x = TouchGameCanvas.centerX - this.width / 2;
        this.y = TouchGameCanvas.centerY - this.height / 2;
        this.selectedButton = 0;
        this.closeButton = new Widget(UiStrings.closeLabel, -1, this);
        this.buttons.add(this.closeButton);
        // With one button, layoutRow centers it horizontally and sets it near the panel bottom,
        // since yOffset is 0.
        this.layoutRow(0, this.buttons);
        // Wraps to 160 - 20 - 32 - 15 = 93 pixels. For example, rank 3 and title "Knight" wrap the
        // string "3 Knight". This dereferences session, so the constructor needs a non-null
        // session even though paint checks for null.
        session.profile.wrappedText = Fonts.font.wrapText(new StringBuffer(String.valueOf(session.profile.rank)).append(" ").append(session.profile.title).toString(), this.width - 20 - 32 - 15);
    }

    public final void onMouseUp(int buttonId, int state) {
        switch(buttonId){
            case -1:
                // Id -1 comes from closeButton, the only widget here.
                AuctionPanel.instance.open(GameCanvas2.gameState);
            break;
        default:
            break;
        }
    }

    public final void paint(GraphicsWrapper g) {
        if(this.parent != null) {
            this.parent.paint(g);
        }

        GameCanvas2.resetTranslation(g);
        PanelRenderer.drawFlatPanel(g, this.x, this.y, this.width, this.height, 0);
        g.setColor(-805042);
        // Header strip 16 pixels high, inset 10 pixels on each side; the info label is centered on
        // it.
        g.fillRoundRect(this.x + 10, this.y + 16, this.width - 20, 16);
        PanelRenderer.drawOutlinedText(g, UiStrings.infoLabel, this.x + this.width / 2, this.y + 18, 2, 6, 5);

        // The details area frame and drawDetails share the origin (x + 10, y + 40).
        PanelRenderer.drawSlotFrame(g, this.x + 10, this.y + 40, this.width - 20, 32, (byte)0, 4);

        if(session!=null){
            GameCanvas2.resetTranslation(g);
            session.profile.drawDetails(g, this.x + 10, this.y + 40);
        }

        GameCanvas2.resetTranslation(g);

        Widget button;
        if(this.buttons != null) {
            for(int i = 0; i < this.buttons.size(); ++i) {
                (button = (Widget)this.buttons.get(i)).draw(g, button.anchorX, button.anchorY);
            }
        }
    }

    public final void updateWidgets() {
        super.updateWidgets();
        if (this.buttons != null) {

            for(int i = 0; i < this.buttons.size(); ++i) {
                ((Widget)this.buttons.get(i)).updateHover();
            }

        }
    }

    public final void useQuickItem() {
        if(this.buttons != null){
            // Holds the button count, which is 1 here, so 0 is the only valid index.
            int firedId = this.buttons.size();
            if(GameCanvas2.isTouchControlOn()){
                if(firedId > 0){
                    int previous = this.selectedButton;
                    if(GameCanvas2.isDirectionPressed(0)){
                        --this.selectedButton;
                        GameCanvas2.clearDirection(0);
                    } else if(GameCanvas2.isDirectionPressed(2)){
                        ++this.selectedButton;
                        GameCanvas2.clearDirection(2);
                    }

                    this.selectedButton = PanelRenderer.clampIndex(this.selectedButton, firedId - 1, false);
                    if(previous != this.selectedButton && GameCanvas2.isTouchControlOn()){
                        int i;
                        Widget button;
                        for(i = 0; i < firedId; ++i) {
                            button = (Widget) this.buttons.get(i);
                            if(i == this.selectedButton) {
                                button.hovered = true;
                            } else {
                                button.hovered = false;
                            }
                        }
                    }
                }
            }
        }

        // Key 5 is consumed, then the selected widget is activated if the index is still in range.
        if(GameCanvas2.keyJustPressed[5]){
            GameCanvas2.clearKeyJustPressed(5);
            if(this.buttons != null && this.selectedButton < this.buttons.size()) {
                ((Widget)this.buttons.get(this.selectedButton)).activate();
            }
        }

        this.updateLayout();
    }

    public final void update() {
        // Unlike CalendarMenu, super.update runs before the parent is updated.
        super.update();
        if(this.parent != null) {
            this.parent.update();
        }
    }

    public static void clears(){

    }

}
