package app.ui2;

/**
 * Something that flips between two states on a click (ActionClickListener kind 0).
 */
public interface ToggleHandler {
    void toggle();
}
