/*
 * Replaces Movie's native decode and draw calls in Robolectric tests. nativeDecodeStream turns a
 * GIF stream into composited ARGB frames plus cumulative end times, and stores both on the shadow
 * of a Movie it builds itself. width, height and duration read those arrays. setTime moves the
 * current index, and nDraw hands the bitmap at that index to the canvas, so setTime must come
 * before a draw for anything past the first frame.
 */
package com.view.gif;

import android.graphics.BaseCanvas;
import android.graphics.Bitmap;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * Robolectric has no GIF movie decoder (Movie's natives decode nothing): these natives decode each
 * frame and its delay with the JDK's GIF reader and draw the frame at the movie's time, for GifView's
 * test and example. Movie's own Java code (decodeStream, draw) runs as on a device.
 */
@Implements(Movie.class)
public class ShadowMovie {
    /**
     * Full-screen frames, each already composited over the ones before it; all share the first
     * frame's size.
     */
    private Bitmap[] frames;
    /**
     * Running end time in milliseconds of each frame: ends[i] is the sum of the delays of frames 0
     * through i.
     */
    private int[] ends;
    /**
     * Index into frames that nDraw shows; it stays 0 until setTime moves it.
     */
    private int current;

    @Implementation
    protected static Movie nativeDecodeStream(InputStream in) {
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            // Passing true lets the reader scan the whole stream to count frames; an empty GIF
            // gives no movie.
            int count = reader.getNumImages(true);
            if (count == 0) {
                return null;
            }
            BufferedImage screen = null;
            Bitmap[] frames = new Bitmap[count];
            int[] ends = new int[count];
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                Element tree = (Element) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Element at = (Element) tree.getElementsByTagName("ImageDescriptor").item(0);
                Element control = (Element) tree.getElementsByTagName("GraphicControlExtension").item(0);
                // One canvas sized by the first frame; later frames are drawn onto it at their
                // offsets, so a partial frame shows over what came before.
                if (screen == null) {
                    screen = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
                }
                screen.createGraphics().drawImage(image, Integer.parseInt(at.getAttribute("imageLeftPosition")),
                        Integer.parseInt(at.getAttribute("imageTopPosition")), null);
                int[] pixels = screen.getRGB(0, 0, screen.getWidth(), screen.getHeight(), null, 0, screen.getWidth());
                frames[i] = Bitmap.createBitmap(pixels, screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                // GIF delays are in hundredths of a second, so a delay of 5 becomes 50 ms; a frame
                // without a control block adds nothing.
                int delay = control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
                // Delays of 100, 0 and 200 ms give ends of 100, 100 and 300.
                ends[i] = (i == 0 ? 0 : ends[i - 1]) + delay;
            }
            // Movie is built through its long constructor with a nonzero handle so that its shadow
            // exists; the arrays are set on that shadow only afterwards.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, from(long.class, 1L));
            ShadowMovie shadow = Shadow.extract(movie);
            shadow.frames = frames;
            shadow.ends = ends;
            return movie;
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected int width() {
        return frames[0].getWidth();
    }

    @Implementation
    protected int height() {
        return frames[0].getHeight();
    }

    @Implementation
    protected int duration() {
        return ends[ends.length - 1];
    }

    /** Shows the frame whose delay holds the time (past the end, the last one); true when the frame changed. */
    @Implementation
    protected boolean setTime(int time) {
        int frame = 0;
        // With ends 100, 300, 600: time 0 stays at frame 0, 150 stops at frame 1, and 700 stops at
        // index 2 because the loop never passes length - 1.
        while (frame < ends.length - 1 && time >= ends[frame]) {
            frame++;
        }
        boolean changed = frame != current;
        current = frame;
        return changed;
    }

    @Implementation
    protected void nDraw(long canvas, float x, float y, long paint) {
        // Draws through the canvas's native bitmap call; frames[current] must exist, so a decode
        // must have succeeded first.
        ReflectionHelpers.callStaticMethod(BaseCanvas.class, "nDrawBitmap", from(long.class, canvas),
                from(long.class, frames[current].getNativeInstance()), from(float.class, x), from(float.class, y),
                from(long.class, paint), from(int.class, 0), from(int.class, 0), from(int.class, 0));
    }
}
