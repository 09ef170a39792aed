/*
 * A modal dialog that runs in one of two modes, chosen by whichever show method ran last.
 * showSingle displays a wrapped message above a single text field, and showOptions displays one
 * labelled field per item, with an optional footer. Each frame, update calls navigate, then
 * layout, then the per-field updates, and paint draws the frame, the title and the content. Action
 * 0 collects the typed text, sends it with optionId through PacketSender, closes all dialogs and
 * shows a loading message. The static paddings and defaultButton are shared by every instance and
 * are overwritten by each constructor.
 */
package game16;

public final class MessageDialog extends Panel {
    
    /**
     * Room reserved below the content for the centred confirm button; it is set only when pointer
     * events exist and is zero otherwise.
     */
    private static int topPadding;
    /**
     * Gap between the header strip and the first content row. It is shared by all instances, so
     * the next constructor sets it to 15 again after resetPadding or clears zeroes it.
     */
    private static int extraPadding;
    
    private Slider scrollBar;
    /**
     * Selects which set of fields handleAction, paint, onSelect, update, navigate and layout work
     * on: optionFields when true, inputField when false.
     */
    private boolean multiChoice = false;
    
    public InputScreen[] optionFields;
    public InputScreen inputField;

    private String text;
    /**
     * Identifier passed to sendStringArray together with the collected texts; only showOptions
     * assigns it.
     */
    private short optionId;

    private Widget closeButton;
    private String[] optionLines;
    
    private Fonts messageFont = Fonts.normalFont;
    /**
     * Fallback confirm button for showOptions; every new instance replaces it.
     */
    private static Widget defaultButton;

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static void resetPadding() {
        topPadding = 0;
        extraPadding = 0;
    }

    public static void cinitclone() {
        Registry.register(113);
        resetPadding();
    }

    public MessageDialog() {
        // The close button reports action -1 and the done button reports action 0, matching the
        // cases in handleAction.
        closeButton = new Widget(UiText.CloseButton, -1);
        defaultButton = new Widget(UiText.DoneButton, 0);
        
        extraPadding = 15;
        if (GameCanvas2.hasPointerEvents) {
            topPadding = Widget.defaultHeight + 5; 
        }
    }    
 
    /**
     * Action -1 closes the active dialog if there is one, and the secondary dialog otherwise.
     * Either way, the action is still passed on to the superclass afterwards.
     */
    public final void handleAction(int action, int id) {
        switch (action) {
            case -1:
                if (GameCanvas2.activeDialog != null) {
                    GameCanvas2.activeDialog = null;
                } else {
                    GameCanvas2.secondaryDialog = null;
                }
                break;
            case 0:
                String[] payload;
                
                // optionFields is checked before inputField, so a non-null option array is sent
                // even while in single mode. If neither field exists, the method returns without
                // sending and without calling super.handleAction.
                if (optionFields != null) {
                    payload = new String[optionFields.length];
                    for (int i = 0; i < optionFields.length; i++) {
                        payload[i] = optionFields[i].getText();
                    }
                } else if (inputField != null) {
                    payload = new String[1];
                    payload[0] = inputField.getText();
                } else {
                    return;
                }
                
                // Sending happens before the dialogs close, so the texts are read while the fields
                // still exist. The loading message then covers the wait for a reply.
                PacketSender.getInstance().sendStringArray(optionId, payload);  
                GameCanvas2.closeAllDialogs();
                GameCanvas2.showLoading(UiText.PleaseWaitMsg, true);
                break;
            default:
                break;
        }
        super.handleAction(action, id);
    }
      
    /**
     * Resets all scroll and button state so nothing carries over from an earlier showOptions call,
     * then lays the window out from the bottom of the screen upward.
     */
    public final void showSingle(String msg, Widget confirmBtn, boolean numericOnly, String title) {
        this.scrollBar = null;
        this.multiChoice = false;
        this.actionButton = null;
        this.focusWidget = null;
        this.fallbackButton = null;
        
        if (confirmBtn == null) {
            GameCanvas2.activeDialog = null;
        }
        
        // Width is the screen width minus a 30 px margin, capped at 200; a 240 px screen gives
        // 210, which is capped to 200, while a 176 px screen gives 146.
        winW = GameCanvas.screenWidth - 30;
        if (winW > 200) {
            winW = 200;
        }
        
        lines = messageFont.wrap(msg, winW - 20);
        text = title;
        
        // Each wrapped line takes 15 px. For example, 3 lines give 10 + row height + 45 + header
        // height, plus both paddings.
        winH = 10 + InputScreen.getRowHeight() + (15 * lines.length) + GameCanvas2.headerHeight;
        winH += topPadding + extraPadding;
        
        winX = GameCanvas.centerX - winW / 2;
        // Anchors the window to the bottom: its lower edge sits 15 px below the point two header
        // heights above the screen bottom.
        winY = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1) - winH + 15;
        
        // Places the field just above the reserved topPadding strip, leaving 8 px under the row.
        inputField = new InputScreen(winX + 10, winY + winH - topPadding - (InputScreen.getRowHeight() + 8), winW - 20);
        inputField.setMaxLength(100);
        
        if (numericOnly) {
            inputField.setInputType(1);
        }
        
        inputField.setText("");
        
        // On pointer devices, the confirm button is centred near the bottom edge, the close button
        // sits in the top-right corner, and the message also becomes the field's prompt. On other
        // devices, focus goes straight into the text field, and the close button becomes the
        // action button.
        if (GameCanvas2.hasPointerEvents) {
            int offset = Widget.defaultHeight / 2;
            
            confirmBtn.configure(winX + winW / 2, winY + winH - offset - 5, null, confirmBtn.text);
            closeButton.configure(winX + winW - 13, winY + 13, MenuPanel.fontNormal, "");
            
            this.focusWidget = closeButton;
            this.actionButton = confirmBtn;
            inputField.prompt = msg;
            
            if (GameCanvas2.canUseTouch()) {
                inputField.setFocused(true);
            }
            
            // Saves the pointer-mode focus and action widgets after they have been assigned.
            this.savedFocus = this.focusWidget;
            this.savedAction = this.actionButton;
        } else {
            this.fallbackButton = confirmBtn;
            this.actionButton = closeButton;
            
            inputField.setFocused(true);
            this.focusWidget = inputField.focusWidget;
        }
    }
        
    /**
     * Builds one InputScreen per item and uses the items themselves as their labels. A null
     * confirm button falls back to the shared defaultButton.
     */
    public final void showOptions(String[] items, String title, short id, Widget confirmBtn, String footer) {
        if (confirmBtn == null) {
            confirmBtn = defaultButton;
        }
        
        this.scrollBar = null;
        this.optionLines = null;
        this.optionId = id;
        this.multiChoice = true;
        this.actionButton = null;
        this.focusWidget = null;
        this.fallbackButton = null;
        
        winW = GameCanvas.screenWidth - 30;
        if (winW > 160) {
            winW = 160;
        }
        
        optionFields = new InputScreen[items.length];
        lines = items;
        text = title;
        
        int maxHeight = GameCanvas2.headerHeight;
        // Each option row takes the row height plus 18 px, which covers the label and the field.
        // The same step is used again for field placement, painting and scroll targets.
        winH = 6 + maxHeight + ((InputScreen.getRowHeight() + 18) * lines.length);
        winH += topPadding + extraPadding;
        
        if (footer != null && footer.length() > 0) {
            optionLines = Fonts.wrapFont.wrap(footer, winW - 10);
            // The footer is wrapped 10 px narrower than the window and adds one lineHeight per
            // wrapped line.
            winH += (GameCanvas2.lineHeight * optionLines.length);
        }
        
        // a window taller than the screen is clipped and gets a scroll bar
        int scrollMax = 0;
        // The height limit is screen height minus one header on pointer devices and minus two
        // headers otherwise. For example, with a screen of 320 and a header of 20 on a pointer
        // device, a 400 px window is cut to 300 and scrollMax keeps 400.
        if (GameCanvas2.hasPointerEvents) {
            if (winH > GameCanvas.screenHeight - maxHeight) {
                scrollMax = winH;
                winH = GameCanvas.screenHeight - maxHeight;
            }
        } else {
            if (winH > GameCanvas.screenHeight - (maxHeight << 1)) {
                scrollMax = winH;
                winH = GameCanvas.screenHeight - (maxHeight << 1);
            }
        }
        
        winX = GameCanvas.centerX - winW / 2;
        winY = GameCanvas.screenHeight - (maxHeight << 1) - winH + 15;
        
        if (scrollMax > 0) {
            int scrollOffset;
            if (GameCanvas2.hasPointerEvents) {
                scrollOffset = GameCanvas.screenHeight - maxHeight;
            } else {
                scrollOffset = GameCanvas.screenHeight - (maxHeight << 1);
            }
            
            // When scrolling is needed, the window's bottom is moved to the same limit used above,
            // and the slider range becomes the hidden height: 400 minus 300 gives 100 in the
            // example.
            winY = scrollOffset - winH + 15;
            scrollBar = new Slider(winX, winY, winW, winH, scrollMax - winH, true);
        }
        
        for (int i = 0; i < optionFields.length; i++) {
            // Field i sits i rows below the first field, using the same row step as the label
            // positions in paint.
            int fieldY = winY + 8 + (i * (InputScreen.getRowHeight() + 18)) + extraPadding + maxHeight;
            optionFields[i] = new InputScreen(winX + 10, fieldY, winW - 20);
            optionFields[i].setText("");
        }
        
        if (GameCanvas2.hasPointerEvents) {
            int btnOffset = Widget.defaultHeight / 2;
            
            closeButton.configure(winX + winW - 13, winY + 13, MenuPanel.fontNormal, "");
            this.focusWidget = closeButton;
            
            confirmBtn.configure(winX + winW / 2, winY + winH - btnOffset - 3, null, confirmBtn.text);
            this.actionButton = confirmBtn;
            
            // On touch devices the first field receives focus and the widgets are saved. Without
            // touch, the save is skipped in this mode.
            if (GameCanvas2.canUseTouch()) {
                optionFields[0].setFocused(true);
                this.savedFocus = this.focusWidget;
                this.savedAction = this.actionButton;
            }
        } else {
            this.fallbackButton = confirmBtn;
            this.actionButton = closeButton;
        }
        
        // Non-pointer devices route focus through the first field's own focus widget.
        if (!GameCanvas2.hasPointerEvents) {
            optionFields[0].setFocused(true);
            this.focusWidget = optionFields[0].focusWidget;
        }
    }

    @Override
    public final void paint(Painter g) {
        GameCanvas2.setClipToScreen(g);
        Draw.drawFrame(g, winX, winY, winW, winH, (byte) 2, 4);
        
        g.setColor(-805042);
        g.fillRoundRect(winX + 15, winY + 5, winW - 25, 16);
        
        Fonts.titleFont.drawString(g, text, winX + winW / 2, winY + 7, 2);
        
        // Content starts below the header and extraPadding. When scrolling, the clip is narrowed
        // to the content area, which on pointer devices leaves one more header height for the
        // confirm button.
        int contentY = winY + extraPadding + GameCanvas2.headerHeight;
        
        if (scrollBar != null) {
            if (GameCanvas2.hasPointerEvents) {
                g.setClip(winX, contentY - GameCanvas2.headerHeight / 2, winW, 
                          winH - (GameCanvas2.headerHeight << 1) - GameCanvas2.headerHeight / 2);
            } else {
                g.setClip(winX, contentY - GameCanvas2.headerHeight / 2, winW, 
                          winH - GameCanvas2.headerHeight - GameCanvas2.headerHeight / 2);
            }
            // Shifts the drawing up by the slider's current target so the content scrolls.
            g.translate(0, -scrollBar.target);
        }
        
        if (multiChoice) {
            for (int i = 0; i < optionFields.length; i++) {
                // Labels are drawn at the screen's horizontal centre with anchor 2, the same
                // anchor the title uses; each label sits 5 px above its row.
                messageFont.drawString(g, lines[i], GameCanvas.screenWidth / 2, 
                                      contentY - 5 + i * (InputScreen.getRowHeight() + 18), 2);
                optionFields[i].draw(g);
            }
            
            if (optionLines != null) {
                // The footer starts right after the last option row and is drawn left-aligned, 5
                // px in from the window edge.
                int footerY = contentY - 5 + optionFields.length * (InputScreen.getRowHeight() + 18);
                for (int i = 0; i < optionLines.length; i++) {
                    Fonts.detailFont.drawString(g, optionLines[i], winX + 5, footerY + i * GameCanvas2.lineHeight, 0);
                }
            }
        } else {
            for (int i = 0; i < lines.length; i++) {
                messageFont.drawString(g, lines[i], GameCanvas.screenWidth / 2, contentY + i * 15 - 5, 2);
            }
            inputField.paint(g);
        }
        
        if (scrollBar != null) {
            // Restores the full-screen clip before the controls are drawn, so the buttons are not
            // cut off by the content clip.
            GameCanvas2.setClipToScreen(g);
        }
        
        super.paintControls(g);
    }

    @Override
    public final void onSelect(int index) {
        if (multiChoice) {
            for (int i = 0; i < optionFields.length; i++) {
                if (optionFields[i].isFocused()) {
                    optionFields[i].handleKey(index);
                    return;
                }
            }
        } else {
            inputField.handleKey(index);
        }
    }
    
    @Override
    public final void update() {
        navigate();
        layout();
        
        if (multiChoice) {
            if (scrollBar != null) {
                scrollBar.updateTick();
            }
            
            for (int i = 0; i < optionFields.length; i++) {
                optionFields[i].update();
            }
        } else if (inputField != null) {
            inputField.update();
            
            // In non-pointer single mode, the input field can change its focus widget during
            // update, so the dialog takes the new one each frame.
            if (!GameCanvas2.hasPointerEvents && this.focusWidget != inputField.focusWidget) {
                this.focusWidget = inputField.focusWidget;
            }
        }
        
        super.update();
    }

    public final void navigate() {
        if (multiChoice) {
            // Held key 8 moves focus to the next field and wraps from the last field to the first;
            // held key 2 moves it back and wraps from the first to the last. Only the first
            // focused field is moved, and the key is cleared afterwards so one press moves focus
            // once.
            if (GameCanvas2.keyHeld[8]) {
                for (int i = 0; i < optionFields.length; i++) {
                    if (optionFields[i].isFocused()) {
                        optionFields[i].setFocused(false);
                        
                        if (i < optionFields.length - 1) {
                            optionFields[i + 1].setFocused(true);
                            
                            if (!GameCanvas2.hasPointerEvents) {
                                this.focusWidget = optionFields[i + 1].focusWidget;
                            }
                            
                            if (scrollBar != null) {
                                // Scrolls so the newly focused row sits about a quarter of the
                                // window height below the top; this value can be negative for the
                                // early rows.
                                int offset = (i + 1) * (InputScreen.getRowHeight() + 18) - winH / 4;
                                scrollBar.setValue(offset);
                            }
                        } else {
                            optionFields[0].setFocused(true);
                            
                            if (!GameCanvas2.hasPointerEvents) {
                                this.focusWidget = optionFields[0].focusWidget;
                            }
                            
                            if (scrollBar != null) {
                                scrollBar.setValue(0);
                            }
                        }
                        break;
                    }
                }
                GameCanvas2.clearHeldKey(8);
            } else if (GameCanvas2.keyHeld[2]) {
                for (int i = 0; i < optionFields.length; i++) {
                    if (optionFields[i].isFocused()) {
                        optionFields[i].setFocused(false);
                        
                        if (i > 0) {
                            optionFields[i - 1].setFocused(true);
                            
                            if (!GameCanvas2.hasPointerEvents) {
                                this.focusWidget = optionFields[i - 1].focusWidget;
                            }
                            
                            if (scrollBar != null) {
                                int offset = (i - 1) * (InputScreen.getRowHeight() + 18) - winH / 4;
                                scrollBar.setValue(offset);
                            }
                        } else {
                            optionFields[optionFields.length - 1].setFocused(true);
                            
                            if (!GameCanvas2.hasPointerEvents) {
                                this.focusWidget = optionFields[optionFields.length - 1].focusWidget;
                            }
                            
                            if (scrollBar != null) {
                                // Wrapping to the last field scrolls fully down, and wrapping to
                                // the first scrolls back to 0.
                                scrollBar.setValue(scrollBar.maxValue);
                            }
                        }
                        break;
                    }
                }
                GameCanvas2.clearHeldKey(2);
            }
        }
        
        super.navigate();
        // Runs after super.navigate so that offsets are reset last.
        resetOffsets();
    }
    
    @Override
    public final void layout() {
        if (multiChoice) {
            if (scrollBar != null) {
                scrollBar.updateFrame();
                
                int contentY = winY + extraPadding + GameCanvas2.headerHeight / 2;
                // The scroll offset is handed to the fields only while the pointer is inside the
                // content area. Without a scroll bar, each field lays itself out instead.
                if (GameCanvas2.isPointerInside(winX, contentY, winW, winH - (GameCanvas2.headerHeight << 1))) {
                    for (int i = 0; i < optionFields.length; i++) {
                        optionFields[i].setScroll(scrollBar.target);
                    }
                }
            } else {
                for (int i = 0; i < optionFields.length; i++) {
                    optionFields[i].layout();
                }
            }
        } else if (inputField != null) {
            inputField.layout();
        }
        super.layout();
    }
    
    /**
     * Unlike resetPadding, this also drops the shared defaultButton, so showOptions has no
     * fallback button until another instance is constructed.
     */
    public static void clears() {
        topPadding = 0;
        extraPadding = 0;
        defaultButton = null;
    }
}
