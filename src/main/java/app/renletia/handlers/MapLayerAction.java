package app.renletia.handlers;

import actions.Action;
import targets.TextTarget;

/**
 * Carries fixed text and writes it to whatever target it is applied to.
 */
public final class MapLayerAction extends Action {
    public final String text;

    public MapLayerAction(String text) {
        super();
        this.text = text;
    }

    @Override
    public final void applyTo(TextTarget target) {
        target.setText(text, 0.0F);
    }
}
