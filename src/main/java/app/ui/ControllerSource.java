/*
 * Interface exposing a controller object and an integer session type.
 */
package app.ui;


public interface ControllerSource {
    i1.a_2 getController();

    int getSessionType();
}
