// Small replacement for the colour picker library (not served here): only the wheel types that are named.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
