package com.vivo.mobilead.unified.base.view.overlay;

/** Listens to the end card's player. */
public interface PlayerListener {
}
