/*
 * Keeps a scrolling list of MessageEntry lines. configure wraps each message, marks its first line
 * as the head of a button block and appends a timestamp line. drawAllSlots draws only a window of
 * lines around the scroll position. onTick refreshes the elapsed-time text every 500 ticks, and
 * activateSlot moves the selected line with the up/down keys and scrolls to it.
 */
package game10;

/**
 * MessageBox shows a scrolling list of messages. Each message is drawn on a button, followed by a line with the
 * time since it arrived.
 */
public final class MessageBox extends TextPanel {

	// Instance variables
	private int firstVisibleLine;
	private int lastVisibleLine;
	
	public MessageBox(String title) {
		super(title,(byte)5);
	}
	
	public final void setLayout(int left,int top,int width,int height,int shadowOffset,int padding) {
		this.left=left;
		this.top=top;
		this.width=width;
		this.height=height;
		this.shadowOffset=shadowOffset;
		this.padding=padding;
		updateScroll(0,(byte)0);
	}
	
	public final void reset() {
		scrollBar.targetPosition=0;
		scrollBar.position=0;
		selectedIndex=0;
		layoutLines();
	}
	
	public final void drawAllSlots(ScreenGraphics g) {
		if (titleLabel!=null) {
			titleLabel.drawAllSlots(g);
		}
		g.setClip(left-shadowOffset,top-2,width+(shadowOffset<<1),height-(titleLabel!=null?titleLabel.width:-shadowOffset)+(2));
		g.translate(0,-scrollBar.targetPosition);
		firstVisibleLine=(scrollBar.targetPosition/GameCanvas.lineHeight)-8;
		if (firstVisibleLine<0) {
			firstVisibleLine=0;
		}
		lastVisibleLine=firstVisibleLine+padding+10;
		for (int i=firstVisibleLine;i<=lastVisibleLine;i++) {
			if (i<entries.size()&&i>=0) {
				MessageEntry messageEntry=(MessageEntry)entries.get(i);
				// A positive flagC marks the first line of a message and holds the height of its
				// block in lines, so the button spans flagC*lineHeight-3 pixels behind the whole
				// message. Other lines draw their timeAgo text when timestamp is above -1, and
				// otherwise their name.
				if (messageEntry.flagC>0) {
					drawButton(g, messageEntry.flagA, (byte)-1, 0, (messageEntry.flagC*GameCanvas.lineHeight)-3, top+(i*GameCanvas.lineHeight), false);
					BoardPainter.drawOutlinedText(g, messageEntry.name, left+shadowOffset+2, top+(i*GameCanvas.lineHeight)+1, 0, messageEntry.kind, 7);
				}
				else {
					if (messageEntry.timestamp>-1) {
						Fonts.FontRenderer.draw(g, messageEntry.timeAgo, left-shadowOffset+width, top+(i*GameCanvas.lineHeight)-2, 1);
					}
					else {
						Fonts.titleFont.draw(g, messageEntry.name, left+shadowOffset+2, top+(i*GameCanvas.lineHeight), 0);
					}
				}
				if (messageEntry.text.length()>0) {
					Fonts.labelFont.draw(g, messageEntry.text, left+width-shadowOffset, top+(i*GameCanvas.lineHeight)+1, 1);
				}
			}
		}
	}
	
	public final void onTick() {
		scrollBar.settle();
		if (titleLabel!=null) {
			titleLabel.onTick();
		}
		// Only the relative-time strings change, so they are rebuilt every 500 ticks rather than
		// every frame.
		if (GameCanvas.tickCounter%500==0) {
			layoutLines();
		}
	}
	
	private void layoutLines() {
		for (int i=0;i<entries.size();i++) {
			MessageEntry messageEntry=(MessageEntry)entries.get(i);
			// Only entries with a positive timestamp have their text recomputed.
			if (messageEntry.timestamp>0) {
				messageEntry.updateTimeAgo();
			}
		}
	}
	
	public final void updateSlotTimers() {
		scrollBar.update();
		if (titleLabel!=null) {
			titleLabel.updateSlotTimers();
		}
	}
	
	/**
	 * New message...
	 */
	public final void configure(short unused,String text,String name,String icon,byte param1,byte param2,short param3,long timestamp) {
		// Set the message
		if (text.length()>0) {
			// The name goes on its own line before wrapping, and the wrap width is
			// hudScreen.slideDelta minus 12; slideDelta 200 wraps at 188 pixels.
			text=new StringBuffer(String.valueOf(name)).append("\n").append(text).toString();
			int contentWidth=GameCanvas.hudScreen.slideDelta-12;
			String[] wrappedLines=Fonts.wrapFont.wrap(text,contentWidth);
			MessageEntry[] messageEntries=TextPanel.toEntries(wrappedLines,(byte)0);
			if (messageEntries!=null) {
				for (int i=0;i<messageEntries.length;i++) {
					if (i==0) {
						// flagC is the line count plus one, so the button also covers the
						// timestamp line appended below; a message that wraps to 3 lines gets
						// flagC 4.
						messageEntries[0].flagC=(byte)(messageEntries.length+1);
						messageEntries[0].flagA=param1;
					}
					entries.add(messageEntries[i]);
				}
				MessageEntry messageEntry;
				messageEntry=new MessageEntry("",(byte)0);
				messageEntry.timestamp=timestamp;
				messageEntry.updateTimeAgo();
				entries.add(messageEntry);
			}
			updateExtent();
			// Scrolls by the wrapped line count only when the content is taller than the box.
			if (overflow>0) {
				updateScroll(wrappedLines.length,(byte)1);
			}
		}
	}
	
	/**
	 * Handle keys to scroll...
	 */
	public final void activateSlot() {
		int lastSelection=selectedIndex;
		if (GameCanvas.keyState[2]) {
			GameCanvas.clearKey(2);
			// LineUp...
			if (selectedIndex>0) {
				selectedIndex--;
			}
		}
		else if (GameCanvas.keyState[8]) {
			GameCanvas.clearKey(8);
			// Line down...
			if (selectedIndex<entries.size()-1) {
				selectedIndex++;
			}
		}
		if (lastSelection!=selectedIndex) {
			int newPos=selectedIndex*GameCanvas.lineHeight;
			// If the new line lies past the scroll range, selectedIndex is clamped to the line
			// after maxPosition, while the scroller is still given newPos.
			if (newPos>scrollBar.maxPosition) {
				selectedIndex=(scrollBar.maxPosition/GameCanvas.lineHeight)+1;
			}
			scrollBar.setPosition(newPos);
		}
		super.activateSlot();
	}
}
