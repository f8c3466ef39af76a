/*
 * Callback with one action, toggle, that flips between two states.
 */
package app.ui;

/**
 * Something that flips between two states on a click (ActionClickListener kind 0).
 */
public interface ToggleHandler {
    void toggle();
}
