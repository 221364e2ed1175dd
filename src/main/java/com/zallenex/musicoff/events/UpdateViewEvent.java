package com.zallenex.musicoff.events;

/**
 * The stored timer or auto mode changed outside the screen (a widget button): redraw it.
 */
public class UpdateViewEvent {
}
