/*
 * Shows a settings dialog with two percentage bars and a two-way choice, and keeps all three
 * values in static fields shared across panels. Up and down move the focus between the three rows.
 * Left and right step the focused bar by 10 or flip the choice, and dragging on a bar or tapping
 * an icon sets the same values. Each frame clearState advances the notice, shrinks or grows the
 * window, handles keys when canUseTouch is true, and then handles pointer input. State 4 turns on
 * LocalPlayer.autoAttack, clears the session's two targets, closes the dialog and saves to
 * Storage.
 */
package game14;

public final class PercentSettingsPanel extends MessageBox {

    /**
     * adjustValue keeps both percentages in steps of 10 between 0 and 90, and initValues starts
     * them at 30.
     */
    public static int secondPercent;

    public static int firstPercent;

    /**
     * Either 0 or 1: the index of the chosen icon on the third row.
     */
    public static int toggleIndex;

    public static void initValues() {
        secondPercent = 30;
        firstPercent = 30;
        toggleIndex = 0;
    }

    public final void drawOverlay(Painter painter) {
        GameCanvas.applyCamera(painter);
        int baseY = y;
        int baseX = x + 30;
        WidgetRenderer.drawPanelBorder(painter, GameLoopCanvas.centerX - currentWidth / 2, baseY, currentWidth, height, 0);
        painter.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);
        baseY += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(x + 10, baseY, width - 20, 16);
        baseY += 3;
        WidgetRenderer.drawOutlinedText(painter, TextResources.Settings, x + width / 2, baseY, 2, 6, 5);
        baseY += spacing;
        if (GameCanvas.canUseTouch()) {
            // highlight the row currently focused by the keys
            int rowY = baseY - spacing / 4 - 1;
            int rowX = baseX;
            painter.setColor(-2458);
            painter.fillRect(rowX - spacing / 2 + marginY / 2, rowY + scrollOffset * spacing, 100 + spacing - marginY / 2, spacing);
        }

        // Each bar's icon is a 10x10 cell of levelIcon: the top cell for the first bar and the one
        // below it for the second.
        painter.drawRegion(GameScreen.levelIcon, 0, 0, 10, 10, 0, baseX + 4,
                baseY + 6, 3);

        GameScreen.paintBar(painter, (byte) 1, firstPercent * 10, 100, baseX + 10, baseY, 0, 12, 90, 1, false, 0, false, 0);
        baseY += spacing;

        painter.drawRegion(GameScreen.levelIcon, 0, 10, 10, 10, 0, baseX + 4,
                baseY + 6, 3);

        GameScreen.paintBar(painter, (byte) 2, secondPercent * 10, 100, baseX + 10,
                baseY, 0, 12, 90, 1, false, 0, false, 0);
        baseY += spacing;
        Fonts.textFont.draw(painter, TextResources.Priority, baseX, baseY, 0);

        // The cursor sits over icon 0 at baseX + 55, or over icon 1 thirty pixels to its right.
        painter.drawImage(WidgetRenderer.selectionCursor, baseX + 55 + 30 * toggleIndex, baseY + 6, 3);

        // The sprite sheet loads on the first pass, and the two icons appear from the next frame.
        if (spareSprite == null) {
            spareSprite = new Animation(SpriteImage.loadResource("/interface/automphp.png"), 20, 20);
        } else {
            spareSprite.draw(0, baseX + 55, baseY + 6, 0, 3, painter);
            spareSprite.draw(1, baseX + 85, baseY + 6, 0, 3, painter);
        }

        drawNotice(painter);
        if (children != null) {
            for (int k = 0; k < children.size(); k++) {
                Button button;
                (button = (Button) children.get(k)).draw(painter, button.x, button.y);
            }

        }
    }

    public final void clearState() {
        tickNotice();
        if (closing) {
            shrinkWindow();
            return;
        }
        growWindow();
        if (GameCanvas.canUseTouch()) {
            activateSlot();
        }
        handleSlotClicks();
    }

    public final void activateSlot() {
        // Only one key is handled per frame, each cleared after use, and activateTab runs
        // afterwards regardless.
        if (GameCanvas.isDirectionHeld(1)) {
            if (scrollOffset > 0) {
                scrollOffset--;
            }
            GameCanvas.clearDirectionKeys(1);
        } else if (GameCanvas.isDirectionHeld(3)) {
            if (scrollOffset < 2) {
                scrollOffset++;
            }
            GameCanvas.clearDirectionKeys(3);
        } else if (GameCanvas.isDirectionHeld(0)) {
            adjustValue(-1);
            GameCanvas.clearDirectionKeys(0);
        } else if (GameCanvas.isDirectionHeld(2)) {
            adjustValue(1);
            GameCanvas.clearDirectionKeys(2);
        } else if (GameCanvas.keyHeldStates[5]) {
            GameCanvas.clearKeyState(5);
            if (children != null && selectedIndex < children.size()) {
                ((Button) children.get(selectedIndex)).activate();
            }
        }
        activateTab();
    }

    /**
     * Rows 0 and 1 step by 10 and clamp to 0..90, so 90 plus one step stays 90. Row 2 flips
     * toggleIndex whichever way delta points.
     */
    private void adjustValue(int delta) {
        if (scrollOffset == 0) {
            firstPercent += delta * 10;
            if (firstPercent > 90) {
                firstPercent = 90;
            }
            if (firstPercent < 0) {
                firstPercent = 0;
            }
            setNotice(TextResources.PotionUsageOptions[0] + firstPercent + "%");
        } else if (scrollOffset == 1) {
            secondPercent += delta * 10;
            if (secondPercent > 90) {
                secondPercent = 90;
            }
            if (secondPercent < 0) {
                secondPercent = 0;
            }
            setNotice(TextResources.PotionUsageOptions[1] + secondPercent + "%");
        } else if (scrollOffset == 2) {
            toggleIndex++;
            if (toggleIndex > 1) {
                toggleIndex = 0;
            }
            setNotice(TextResources.PotionUsageOptions[2 + toggleIndex]);
        }
    }

    public final void handleSlotClicks() {
        {
            int baseY = y;
            int baseX = x + 30;
            // Hit rows start a quarter spacing above each drawn row, which matches the highlight
            // bar.
            baseY += 15 + spacing - spacing / 4;
            if (GameCanvas.isPressStartIn(baseX + 10, baseY, 90, spacing)) {
                // Checking where the press started lets a drag keep setting the bar even after the
                // pointer leaves it.
                if (GameCanvas.pointerDown || GameCanvas.pointerLongDrag) {
                    // Maps the pointer to a tens value at 9 pixels per step, with 5 pixels of
                    // rounding: 40 pixels into the bar gives 45 / 9 = 5, so 50, which clampIndex
                    // then limits against 90.
                    firstPercent = WidgetRenderer.clampIndex(((GameCanvas.pointerX - (baseX + 10) + 5) / 9) * 10, 90, false);
                    setNotice(TextResources.PotionUsageOptions[0] + firstPercent + "%");
                }
            } else if (GameCanvas.isPressStartIn(baseX + 10, baseY + spacing, 90, spacing)) {
                if (GameCanvas.pointerDown || GameCanvas.pointerLongDrag) {
                    PercentSettingsPanel.secondPercent = WidgetRenderer.clampIndex(((GameCanvas.pointerX - (baseX + 10) + 5) / 9) * 10, 90, false);
                    setNotice(TextResources.PotionUsageOptions[1] + PercentSettingsPanel.secondPercent + "%");
                }
            } else if (GameCanvas.isPointerIn(baseX + 55 - 15, baseY + (spacing << 1), 60, spacing) && GameCanvas.pointerMoved) {
                if (GameCanvas.pointerX < baseX + 55 + 15) {
                    toggleIndex = 0;
                } else {
                    toggleIndex = 1;
                }
                // Clearing pointerMoved consumes the tap.
                GameCanvas.pointerMoved = false;
                setNotice(TextResources.PotionUsageOptions[2 + toggleIndex]);
            }
        }

        super.handleSlotClicks();
    }

    public final void onPress(int btnState, int i2) {
        switch (btnState) {
            case 4:
                LocalPlayer.autoAttack = true;
                closing = true;
                // Both session targets are cleared before the settings are saved.
                GameScene2.session.attackTarget = null;
                GameScene2.session.secondaryTarget = null;
                Storage.save();
                break;
            default:
                break;
        }
    }

    public static void cinitclone() {
        Loader.add(94);
        initValues();
    }

    public static void clears() {
        secondPercent = 0;
        firstPercent = 0;
        toggleIndex = 0;
    }

    static {
        Static.regClass(7);
        cinitclone();
    }
}
