package com.vivo.mobilead.unified.base.view.interact;

/** The bridge an interactive ad page calls: each ad view adds the calls its page makes. */
public class InteractJsInterface {
}
