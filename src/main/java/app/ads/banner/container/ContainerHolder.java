package app.ads.banner.container;

import android.view.View;

/** Holds an overlay ad's layout: the root view and the ids of its text, frame and custom layout. */
public class ContainerHolder {

    public static class OverlayLayoutIds {
        public final View root;
        public int textId;
        public int frameId;
        public int layoutId;

        public OverlayLayoutIds(View root) {
            this.root = root;
        }

        public void setTextId(int textId) {
            this.textId = textId;
        }

        public void setFrameId(int frameId) {
            this.frameId = frameId;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }
    }
}
