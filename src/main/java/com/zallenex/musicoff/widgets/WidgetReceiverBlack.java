package com.zallenex.musicoff.widgets;

/**
 * Black widget.
 */
public class WidgetReceiverBlack extends MOWidgetReceiver {
}
