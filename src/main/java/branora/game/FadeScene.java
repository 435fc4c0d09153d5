/*
 * Shows one or two centred images in turn, each revealed by a clip rectangle that grows from the
 * centre over the first second of a 2000 ms period. stage starts as the number of images loaded.
 * Each expired period lowers it and shows firstImage, and reaching 1 starts the splash sound. Once
 * stage is below 1, any key bakes a darkened copy of firstImage into OdysseyMain.logo, stops sound
 * and opens the main menu.
 */
package branora.game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FadeScene extends Scene {

    private final long fadeDuration = 2000L;
    /**
     * Counts down from 2000 ms. It is refilled on each expiry, so every image gets its own reveal.
     */
    private long fadeTimer = fadeDuration;
    private Image firstImage;
    private Image secondImage;
    private Image currentImage;
    private boolean fadeOut = false;

    private long stage = 0;
    private int clipX, clipY, clipW, clipH;

    /**
     * Set by startSound; keyPressed relies on it after stage has passed 1.
     */
    public SoundManager soundManager;

    public FadeScene(String firstPath, String secondPath, boolean fadeOut) {
        this.fadeOut = fadeOut;

        try {
            if (firstPath != null) {
                this.firstImage = Image.createImage(firstPath);
                this.currentImage = this.firstImage;
                this.stage = 1L;
            }

            if (secondPath != null) {
                this.secondImage = Image.createImage(secondPath);
                this.currentImage = this.secondImage;
                this.stage = 2L;
            }
        } catch (IOException e) {
            System.out.println(this.getClass().getName());
        }

        // With a single image, sound starts at once, because update will never see stage become 1.
        if (this.stage == 1L) {
            this.startSound();
        }

    }

    private void startSound() {
        this.soundManager = SoundManager.instance;
        this.soundManager.resume();
        this.soundManager.playSplash();
    }

    public void update(long delta) {
        this.fadeTimer -= delta;
        if (this.fadeTimer <= 0L) {
            this.fadeTimer = fadeDuration;
            --this.stage;
            if (this.stage == 1L) {
                this.startSound();
            }

            // Once stage is spent, the clip is no longer recomputed and stays full screen.
            if (this.stage <= 0L) {
                return;
            }

            this.currentImage = this.firstImage;
        }
        long halfDuration = 1000L;
        long elapsed = fadeDuration - this.fadeTimer;
        if (elapsed >= halfDuration) {
            this.clipX = 0;
            this.clipY = 0;
            this.clipW = this.width;
            this.clipH = this.height;
        } else {
            // the visible rectangle grows from the centre during the first second
            this.clipW = (int) (this.width - (halfDuration - elapsed) * this.width / halfDuration);
            this.clipH = (int) (this.height - (halfDuration - elapsed) * this.height / halfDuration);
            this.clipX = (this.width - this.clipW) / 2;
            this.clipY = (this.height - this.clipH) / 2;
        }


    }

    public void render(Graphics graphics) {
        graphics.setClip(this.clipX, this.clipY, this.clipW, this.clipH);
        graphics.drawImage(this.currentImage, (this.width - this.currentImage.getWidth()) / 2, (this.height - this.currentImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        // Resetting the clip keeps later drawing on the same Graphics from being cut to the reveal
        // rectangle.
        graphics.setClip(0, 0, this.width, this.height);
    }

    public void keyPressed(int keyCode) {
        if (this.stage < 1L) {
            buildFadeImage();
            this.soundManager.stopAll();
            AppController.instance.changeState(AppController.MAIN_MENU);
        }

    }

    private void buildFadeImage() {
        int[] xs = new int[]{0, this.width, this.width, 0};
        int[] ys = new int[]{0, 0, this.height, this.height};
        // Drawing goes into a mutable off-screen image. createImage(image) then keeps an immutable
        // copy with the translucent fill over firstImage.
        Image image = Image.createImage(this.width, this.height);
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(image.getGraphics());
        directGraphics.drawImage(this.firstImage, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
        directGraphics.fillPolygon(xs, 0, ys, 0, 4, 0x6f000000);
        OdysseyMain.logo = Image.createImage(image);

    }
}
