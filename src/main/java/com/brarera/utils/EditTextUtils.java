/*
 * Reports whether an EditText holds no characters; spaces still count as text.
 */
package com.brarera.utils;

import android.widget.EditText;

public class EditTextUtils {

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }
}
