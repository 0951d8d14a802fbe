package app.colorpicker;

/** The screen that opened the colour picker and gets the colour chosen (the Now Playing options). */
public interface ColorPickerHost {
}
