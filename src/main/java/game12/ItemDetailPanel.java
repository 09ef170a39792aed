/*
 * Shows one item's details: the rubies spent, and a clipped, scrollable list of the avatar's sign
 * cards, with a close button. The constructor sizes the panel from ItemPanel2.instance and
 * pre-wraps each card's label and value. It also builds a ScrollPhysics for the list and a
 * ScrollBar2 track that reset keeps in step with it. handleKeyPrimary moves button focus and the
 * selected card by key and re-centres the scroll. Releasing id -1 hands control back to
 * ItemPanel2, and id 0 sends the item's uid.
 */
package game12;

public final class ItemDetailPanel extends ItemPanel
{

    public static void cinitclone()
    {
        Loader.addValue(73);
        initClass();
    }

    public static void initClass()
    {
    }

    public static void clears()
    {
    }

    public ItemDetailPanel(byte panelId, Item item)
    {
        super(panelId);
        widgets = new ObjectList();
        selectedRow = 0;
        scrollTrack = new ScrollBar2();
        this.item = item;
        // The panel is 20 px narrower than ItemPanel2 when that panel is wider than 180 px.
        // Otherwise it takes the same width.
        if(ItemPanel2.instance.width > 180) {
            width = ItemPanel2.instance.width - 20;
        } else {
            width = ItemPanel2.instance.width;
        }
        height = ItemPanel2.instance.height;
        originX = GameScreen.centerX - width / 2;
        originY = GameScreen.centerY - height / 2;
        focusIndex = 0;
        selectedRow = 0;
        spacing = 29;
        padding = 5;
        // The list height leaves 80 px for the title, the spend lines and margins, plus one
        // default button height.
        listHeight = (height - 80) - Button.defaultBoxHeight;
        closeButton = new Button(GameStrings.closeLabel, -1, this);
        widgets.clear();
        widgets.add(closeButton);
        layoutItems(0, widgets);
        // The scroll range is the card rows at 29 px each minus the visible height, plus padding
        // on both sides. For example, 8 cards with listHeight 100 give 232 - 100 + 10 = 142.
        int prefHeight = item.avatar.signCount * spacing - listHeight + (padding << 1);
        scrollBar = new ScrollPhysics(originX + 10, originY + 68, width - 20 - padding, listHeight, prefHeight, true);
        scrollTrack.setBounds(originX + width - 10, originY + 69, listHeight);
        for(int j = 0; j < item.avatar.signs.size(); j++) {
            Card card = (Card)item.avatar.signs.get(j);
            // Each card's label and value are joined with a space and wrapped to width - 70, which
            // leaves room for the card's own drawing.
            card.lines = Fonts.smallFont.wrap((new StringBuffer()).append(card.label).append(" ").append(card.value).toString(), width - 70);
        }

    }

    public void onRelease(int index, int state)
    {
        switch(index) {
        case -1: 
            // Closing passes the current player state back to ItemPanel2.
            ItemPanel2.instance.handleState(MainCanvas.playerState);
            break;

        case 0: // '\0'
            Network.getInstance().sendByteN((byte)item.uid);
            break;
        }
    }

    public void renderWidgets(Painter_ g)
    {
        if(parent != null) {
            parent.renderWidgets(g);
        }
        MainCanvas.renderFrame(g);
        int xOffset = originX + 10;
        int yOffset = originY + 38;
        drawTitle(g);
        Fonts.FontRenderer.draw(g, (new StringBuffer()).append(GameStrings.rubySpendLabel).append(" ").append(Hud.formatNumberShort(item.avatar.rubySpent)).append(" ").toString(), xOffset, yOffset, 0);
        Fonts.FontRenderer.draw(g, GameStrings.receivedColonLabel, xOffset, yOffset + 14, 0);
        InterfaceRenderer.drawLevelBox(g, xOffset, yOffset + 30, width - 20 - padding, listHeight, (byte)0, 4);
        MainCanvas.renderFrame(g);
        // Cards are drawn inside the list area, shifted up by the scroll offset. They start 5 px
        // below the list top.
        g.setClip(originX + 10, originY + 68, width - 20 - padding, listHeight);
        g.translate(0, -scrollBar.target);
        drawAttributes(g, originX + 10, originY + 73);
        MainCanvas.renderFrame(g);
        MainCanvas.renderFrame(g);
        // The track is drawn only when the cards overflow the list.
        if(scrollBar.maxOffset > 0) {
            scrollTrack.draw(g);
        }
        if(widgets != null) {
            for(int j = 0; j < widgets.size(); j++) {
                Button button = (Button)widgets.get(j);
                button.draw(g, button.x, button.y);
            }

        }
    }

    private void drawTitle(Painter_ g)
    {
        InterfaceRenderer.drawPanel(g, originX, originY, width, height, 0);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
        InterfaceRenderer.drawTextOutlined(g, GameStrings.detailTitle, originX + width / 2, originY + 18, 2, 6, 5);
    }

    private void drawAttributes(Painter_ g, int xPos, int yPos)
    {
        if(item == null) {
            return;
        }
        // This reads the first signCount entries of signs, so that list must hold at least that
        // many.
        for(int i = 0; i < item.avatar.signCount; i++) {
            Card card = (Card)item.avatar.signs.get(i);
            card.drawLabel(g, xPos + padding, yPos);
            yPos += spacing;
        }

    }

    public void reset()
    {
        // The parent is reset first so the panel underneath keeps updating while this one is open.
        if(parent != null) {
            parent.reset();
        }
        super.reset();
        scrollBar.applyInertia();
        scrollTrack.updateScroll(scrollBar.target, scrollBar.maxOffset);
    }

    public void handleKeyPrimary()
    {
        label0: {
            boolean flag = false;
            if(widgets != null) {
                int i = widgets.size();
                // Keys 0 and 2 move focus between the widgets, limited by clampValue against the
                // last index. Only the focused button is marked hovered.
                if(MainCanvas.isTouchMode() && i > 0) {
                    int j = focusIndex;
                    if(MainCanvas.isKeyPressed(0)) {
                        focusIndex--;
                        MainCanvas.consumeKey(0);
                    } else
                    if(MainCanvas.isKeyPressed(2)) {
                        focusIndex++;
                        MainCanvas.consumeKey(2);
                    }
                    focusIndex = InterfaceRenderer.clampValue(focusIndex, i - 1, false);
                    if(j != focusIndex && MainCanvas.isTouchMode()) {
                        for(int k = 0; k < i; k++) {
                            Button button = (Button)widgets.get(k);
                            if(k == focusIndex) {
                                button.hovered = true;
                                continue;
                            }
                            button.hovered = false;
                        }

                    }
                }
            }
            if(MainCanvas.isKeyPressed(1)) {
                selectedRow--;
                MainCanvas.consumeKey(1);
                flag = true;
            } else
            if(MainCanvas.isKeyPressed(3)) {
                selectedRow++;
                MainCanvas.consumeKey(3);
                flag = true;
            }
            // Keys 1 and 3 move the selected card, limited to the last card, and the scroll is
            // re-centred on it.
            if(flag) {
                selectedRow = InterfaceRenderer.clampValue(selectedRow, item.avatar.signCount - 1, false);
                scrollBar.setOffset((selectedRow + 1) * spacing - listHeight / 2);
            }
            if(MainCanvas.keyPressed[5]) {
                MainCanvas.clearKeyAt(5);
                if(widgets == null) {
                    // Leaving the block skips activation, but handleKeySecondary still runs.
                    break label0;
                }
                if(focusIndex >= widgets.size()) {
                    break label0;
                }
                ((Button)widgets.get(focusIndex)).activate();
            }
        }
        handleKeySecondary();
    }

    public void tickWidgets()
    {
        super.tickWidgets();
        scrollBar.updateVertical();
        if(widgets != null) {
            for(int i = 0; i < widgets.size(); i++) {
                Button button = (Button)widgets.get(i);
                button.update();
            }

        }
    }

    static 
    {
        Static.regClass(123);
        cinitclone();
    }

    private ScrollPhysics scrollBar;
    private Item item;
    private Button closeButton;
    private ObjectList widgets;
    private int focusIndex;
    private int selectedRow;
    private int listHeight;
    private int padding;
    private ScrollBar2 scrollTrack;
}
