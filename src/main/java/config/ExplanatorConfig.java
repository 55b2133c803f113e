/*
 * Plain mutable holder with no validation. Every field starts at Java's default of null or zero
 * except alpha. isDestroyed asks the supplied callback on each call instead of storing a flag.
 */
package config;

import android.graphics.Point;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Settings of one tooltip: the parent view the spotlight and popup belong to, the highlight
 * padding, the popup's margin, corner radius, colour, arrow and button drawables and animation
 * style, and whether the tooltip was destroyed.
 */
public class ExplanatorConfig {
    private View parentView;
    /**
     * Null until set; the getter returns it as is.
     */
    private Point parentOffsets;
    private int padding;
    private int margin;
    /**
     * Starts fully opaque, unlike the other numbers, which start at zero.
     */
    private float alpha = 1f;
    private int animationStyle;
    private float cornerRadius;
    /**
     * Zero until set, which as an ARGB colour int is fully transparent.
     */
    private int backgroundColor;
    /**
     * Drawable resource ids; zero until set, which Android treats as no resource.
     */
    private int arrowDrawable;
    private int buttonDrawable;
    /**
     * Null until set, and isDestroyed then reports false.
     */
    private Function0<Boolean> destroyedProvider;

    public View getParentView() { return parentView; }
    public void setParentView(View parentView) { this.parentView = parentView; }

    public Point getParentOffsets() { return parentOffsets; }
    public void setParentOffsets(Point parentOffsets) { this.parentOffsets = parentOffsets; }

    public int getPadding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; }

    public int getMargin() { return margin; }
    public void setMargin(int margin) { this.margin = margin; }

    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }

    /** The popup's window animation style; 0 keeps the platform's. */
    public int getAnimationStyle() { return animationStyle; }
    public void setAnimationStyle(int animationStyle) { this.animationStyle = animationStyle; }

    public float getCornerRadius() { return cornerRadius; }
    public void setCornerRadius(float cornerRadius) { this.cornerRadius = cornerRadius; }

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }

    public int getArrowDrawable() { return arrowDrawable; }
    public void setArrowDrawable(int arrowDrawable) { this.arrowDrawable = arrowDrawable; }

    public int getButtonDrawable() { return buttonDrawable; }
    public void setButtonDrawable(int buttonDrawable) { this.buttonDrawable = buttonDrawable; }

    public void setDestroyedProvider(Function0<Boolean> destroyedProvider) { this.destroyedProvider = destroyedProvider; }

    public boolean isDestroyed() {
        // Boolean.TRUE.equals makes a null answer count as false, so only true marks the tooltip
        // destroyed; for example, a provider returning null gives false.
        return destroyedProvider != null && Boolean.TRUE.equals(destroyedProvider.invoke());
    }
}
