package com.zallenex.musicoff.widgets;

/**
 * White widget.
 */
public class WidgetReceiverWhite extends MOWidgetReceiver {
}
