package app.ui;

import app.control.Controller;

/**
 * Supplies a controller along with an int session type.
 */
public interface ControllerSource {
    Controller getController();

    int getSessionType();
}
