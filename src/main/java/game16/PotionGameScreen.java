/*
 * A modal panel in which the player spends a held potion item on a wheel-style draw. The
 * constructor fixes the panel geometry around the canvas centre and builds two widgets.
 * handleCommand either closes the panel or sends a packet carrying potion.key. advanceSpin is
 * called each tick and steps a state machine (0 idle, 1 to 4 spin and reveal) using the state,
 * timer and frame fields inherited from LuckyScreen; paint and renderWheel draw whatever that
 * machine has set. The icon images are static, shared by every instance, and are dropped by
 * clears.
 */
package game16;

public final class PotionGameScreen extends LuckyScreen {

    public static PotionGameScreen instance49;

    private static ScaledImage[] icons;
    public ItemTemplate potionItem;
    public boolean hasPotion = false;
    private int frame5 = 0;
    private Sprite potionHolder;
    private SpriteFrames potionSprite;
    public Item potion;
    private SpriteFrames badgeImage;

    public PotionGameScreen() {
        state = 0;
        // Panel size before clamping is 280 by 230.
        width = 250 + 30;
        height = 200 + 30;

        // Clamp height to available screen space
        if (height > GameCanvas.screenHeight) {
            height = GameCanvas.screenHeight;
        }

        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2;
        centerX = x + 110;
        centerY = y + height / 2 + 6;
        // With height 230 this gives (230 - 25) / 5 + 5 = 46, so labelY sits 68 pixels below the
        // panel top.
        rowHeight = (height - 25) / 5 + 5;
        labelX = x + width - 50;
        labelY = y + 22 + rowHeight;
        loadImages();
        spinButton = new Widget(UiText.CloseButton, -1, this);
        leftButton = new Widget("", 1, this);
        // Places the left button 2.5 rows below labelY, which is 115 pixels when rowHeight is 46.
        leftButton.configure(labelX + 1, labelY + rowHeight * 5 / 2, lucky6Sprite, "");
        widgets = new ItemList();
        widgets.add(leftButton);
        widgets.add(spinButton);
        // With pointer input, the close button sits near the top-right corner and never past
        // screenWidth - 9. Otherwise focus starts on index 1, which is spinButton because it was
        // added second.
        if (GameCanvas2.hasPointerEvents) {
            int closeX;
            if ((closeX = x + width - 13) > GameCanvas.screenWidth - 9) {
                closeX = GameCanvas.screenWidth - 9;
            }

            spinButton.configureLabel(closeX, y + 13, MenuPanel.fontNormal, "");
        } else {
            Draw.setButtonMode(spinButton, 2);
            fireImages = spinButton;
            selectedIndex = 1;
            leftButton.animated = true;
        }
    }

    @Override
    public final void handleCommand(int cmdId, int fromCmd) {
        switch (cmdId) {
            case -1:
                if (parent != null) {
                    parent.openFrom(parent.parent);
                } else {
                    GameCanvas2.messageBox.dismiss();
                }
                break;
            case 1:
                 PacketSender.getInstance().sendItemTriple((byte) 3, (byte) 1, potion.key);
                 break;
        }

    }

    @Override
    public final void loadImages() {
        // Icons load only once across instances. lucky6Sprite and badgeImage are rebuilt on every
        // call.
        if (icons == null) {
            icons = new ScaledImage[3];

            for (int i = 0; i < icons.length; i++) {
                icons[i] = ScaledImage.loadScaled("/interface/huyhieu" + i + ".png");
            }
        }

        lucky6Sprite = new SpriteFrames(ScaledImage.loadScaled("/interface/lucky6.png"), 40, 42);
        badgeImage = new SpriteFrames(ScaledImage.loadScaled("/interface/huyhieu3.png"), 12);
    }

    @Override
    public final void paint(Painter g) {
        // The parent screen is drawn first so this panel overlays it.
        if (parent != null) {
            parent.paint(g);
        }

        GameCanvas2.setClipToScreen(g);
        Draw.drawPanel(g, x, y, width, height, 0);
        Draw.drawTitle(g, UiText.TitleText, GameCanvas.centerX, y - 20, 2, 6, 5);


        renderWheel(g);
        int slotY;
        // Draws a 32 by 32 slot centred on (labelX, slotY), where slotY is 1.5 rows below labelY,
        // and draws the potion on top of it.
        Draw.drawRoundButton(g, labelX - 16, (slotY = labelY + rowHeight * 3 / 2) - 16, 32, 32, (byte) 1, 4);
        if (potion != null) {
            potion.paint(g, labelX, slotY);
        }
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget;
            (widget = (Widget) widgets.get(i)).drawDefault(g, widget.posX, widget.posY);
        }
        MenuPanel.drawStatusPanel(g, GameCanvas.screenWidth - 78, 4 + GameScene2.hudOffset, false);

        renderEffects(g);
    }

    @Override
    public final void renderWheel(Painter g) {
        // If clears emptied the icons, they are reloaded and this frame skips drawing.
        if (icons == null) {
                        loadImages();
            return;
        }
        g.drawImage(icons[2], labelX, labelY, 3);
        new StringBuffer("numpotion quay ").append(potion.count);
        // Reads potion.count, so painting also requires potion to be non-null.
        Draw.drawCenteredText(g, new StringBuffer().append(potion.count).toString(), labelX + 1, labelY + 13, 2, 5);
        Fonts.smallFont.drawText(g, "0", labelX + 1, labelY + 23, 2);
        int column = 0;
        int row = 0;
        // The wheel cell comes from the cell tables only during state 3; in every other state
        // column 0 and row 0 are drawn.
        if (state == 3) {
            column = cellColumns[frame];
            row = cellSpins[frame];
        }
        // The same 90 by 180 strip is drawn twice, the second time with transform 2 and anchored
        // at centerX, to form both halves of the wheel.
        g.drawRegion(icons[0], column * 90, 0, 90, 180, 0, centerX - 89, centerY - 89, 0);
        g.drawRegion(icons[0], column * 90, 0, 90, 180, 2, centerX, centerY - 89, 0);
        g.drawRegion(icons[1], 0, row * 105, 105, 105, 0, centerX, centerY, 3);
        badgeImage.draw(frame5, centerX + 3, centerY - 8, 0, 3, g);
    }

    @Override
    public final void advanceSpin() {
        // Rebuilds potionSprite every tick from the item icon, but only when the image is at least
        // twice as tall as it is wide. For example, a 24 by 48 image yields 24 by 24 frames.
        if (this.potionItem != null) {
            this.potionHolder = ItemTemplate.findIcon(this.potionItem.iconId);
        }
        final Sprite holder = this.potionHolder;
        if (holder != null && holder.image != null) {


            final int frameSize = ScaledImage.getScaledWidth(this.potionHolder.image.image);
            if (ScaledImage.getScaledHeight(this.potionHolder.image.image) / 2 >= frameSize) {
                this.potionSprite = new SpriteFrames(this.potionHolder.image, frameSize, frameSize);
            }
        }

        ++timer;
        // In the idle state the badge frame cycles from 0 to 5, advancing every 4 ticks; at timer
        // 23 it is 5.
        if (state == 0) {
            frame5 = (timer / 4) % 6;
            return;
        }
        // At tick 5, an effect flies from the button chosen by choiceMode to the wheel centre. At
        // tick 33 the machine enters state 2 with timer set to -10. The timer >= 100 branch makes
        // the same switch.
        if (state == 1) {
            frame5 = 0;
            if (timer == 5) {
                if (choiceMode == 0) {
                    effects.add(GameScene2.createOverlayFull((short) 78, 1, leftButton.posX, leftButton.posY, centerX - 5, centerY - 5));
                } else {
                    effects.add(GameScene2.createOverlayFull((short) 78, 2, rightButton.posX, rightButton.posY, centerX - 5, centerY - 5));
                }
            }
            if (timer == 33) {
                state = 2;
                timer = -10;
                frame = 0;
                effects.add(GameScene2.createOverlayFull((short) 53, 0, centerX, centerY, centerX, centerY));
                revealCount = 0;
            }
            if (timer >= 100) {
                state = 2;
                timer = -10;
                frame = 0;
                effects.add(GameScene2.createOverlayFull((short) 53, 0, centerX, centerY, centerX, centerY));
                revealCount = 0;
                return;
            }
        } else if (state == 2) {
            // Frame advances only after the 10-tick lead-in and is clamped to the last cellRows
            // index. At timer 10 the machine moves to state 3 with timer set to -5.
            if (timer >= 0) {
                frame++;
            }
            if (frame >= cellRows.length) {
                frame = cellRows.length - 1;
            }
            if (timer >= 10) {
                state = 3;
                timer = -5;
                frame = 0;
            }
            // Between timer 0 and 9, revealCount increases at ticks 0, 5, 6 and 9.
            if (timer >= 0) {
                int previousCount = revealCount;
                if (timer < 6) {
                    if (timer % 5 == 0) {
                        ++revealCount;
                    }
                } else if (timer < 16) {
                    if (timer % 3 == 0) {
                        ++revealCount;
                    }
                } else if (timer % 2 == 0) {
                    ++revealCount;
                }
                if (revealCount != previousCount) {
                    return;
                }
            }
        } else if (state == 3) {
            // spinPos advances every second frame-counter tick and wraps to 0 once it reaches the
            // wheelItems size.
            if (GameCanvas2.frameCounter % 2 == 0) {
                spinPos++;
            }
            if (LuckyScreen.wheelItems != null && spinPos >= LuckyScreen.wheelItems.size()) {
                spinPos = 0;
            }
            if (timer >= 0) {
                frame++;
            }
            if (frame >= cellColumns.length) {
                frame = cellColumns.length - 1;
            }
            // Because timer restarted at -5, state 3 lasts 105 ticks.
            if (timer >= 100) {
                state = 4;
                timer = 0;
                return;
            }
        } else if (state == 4) {
            // For the first 36 ticks the badge frame counts from 0 up to 11. At tick 36 the aux
            // panel opens and one of two results plays. With no potion, two effects play, using
            // type 3 when worldType is 1. Otherwise the potion reward plays with potionSprite, and
            // hasPotion is cleared so the next spin starts empty.
            revealCount = 0;
            if (timer < 36) {
                frame5 = timer / 3;
            }
            if (timer == 36) {

                Hud.showAuxPanel = true;
                if (!hasPotion) {
                    int effectType = 1;
                    if (GameCanvas2.worldType == 1) {
                        effectType = 3;
                    }
                    sendEffect((short) 79, effectType, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
                    sendEffect((short) 77, 0, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
                } else {
                    new StringBuffer("potionNhan cat ").append(potionItem.category).append(" icon ").append(potionItem.iconId);
                    sendEffect((short) 53, 0, centerX + 3, centerY - 15, centerX + 3, centerY - 15);
                    this.addEffect("", centerX + 3, centerY - 15, (byte) 3, this.potionSprite, 0);
                    hasPotion = false;
                }
            }
            // After tick 100 the machine returns to idle.
            if (timer == 100) {
                state = 0;
                timer = 0;
            }
        }
    }

    /**
     * Queues an AnimatedSprite2 built with a zero flag and no extra data into effects, which paint
     * draws through renderEffects.
     */
    private void sendEffect(short id, int type, int x, int y, int x2, int y2) {
        AnimatedSprite2 effect = new AnimatedSprite2(id, (byte) type, x, y, x2, y2, (byte) 0, null);
        effects.add(effect);
    }

    public static void touchStatics() {
    }

    /**
     * Runs from the static initializer right after the class is registered.
     */
    public static void cinitclone() {
        Loader.addValue(55);
        touchStatics();
    }

    /**
     * Clears the shared instance and the icons so that the next loadImages reloads them.
     */
    public static void clears() {
        instance49 = null;
        icons = null;
    }

    static {
        Static.regClass(136);
        cinitclone();
    }

}
