package com.zallenex.musicoff.widgets;

/**
 * Brown widget.
 */
public class WidgetReceiverBrown extends MOWidgetReceiver {
}
