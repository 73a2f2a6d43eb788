/*
 * Lets a colour be typed as hex text in a dialog and keeps it as an int preference. Binding the
 * dialog fills the field from the stored value. Closing it with the positive button parses the
 * text and persists the colour only if it parses and the change listener accepts it.
 */
package com.brinonia.electricPulse;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.brinonia.electricPulsePro.R;

/** Stores the colour typed as #RRGGBB or #AARRGGBB as an int under its key. */
public class ColorPickerPreference extends DialogPreference {

    private EditText hexVal;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_color_picker);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        hexVal = view.findViewById(R.id.hex_val);
        // With nothing stored the field shows #FF00806F. %08X always writes eight digits, so a
        // stored 0x00806F shows as #0000806F, with its zero alpha.
        hexVal.setText(String.format("#%08X", getPersistedInt(0xFF00806F)));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        try {
            int color = Color.parseColor(hexVal.getText().toString().trim());
            if (callChangeListener(color)) {
                persistInt(color);
            }
        } catch (IllegalArgumentException e) {
            // Not a colour: the stored one stays.
        }
    }
}
